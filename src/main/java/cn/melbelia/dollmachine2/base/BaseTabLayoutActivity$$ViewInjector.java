/*
 * Binds the tab strip and pager views of a BaseTabLayoutActivity to its fields by resource id.
 * inject fails if either view is absent, and reset clears both references.
 */
package cn.melbelia.dollmachine2.base;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

public class BaseTabLayoutActivity$$ViewInjector<T extends BaseTabLayoutActivity> implements ButterKnife.Injector<T> {
    /**
     * castView checks that the found view matches the declared field type before the assignment.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {        target.tabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'"), R.id.tabLayout, "field 'tabLayout'");
            target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
        }

    @Override
    public void reset(T target) {        target.tabLayout = null;
            target.viewPager = null;
        }
}
