/*
 * Binds the exchange screen's toolbar, pager and tab strip to the target's fields by resource id,
 * casting each to its field type. reset clears the three fields so the target stops holding the
 * views.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

import com.flyco.tablayout.SlidingTabLayout;

public class IntegralExchangeActivity$$ViewInjector<T extends IntegralExchangeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_toolbar, "field 'mTitleToolbar'");
    target.mTitleToolbar = (Toolbar) finder.castView(view, R.id.title_toolbar, "field 'mTitleToolbar'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    // This id and field are spelled tabLayout, without the m prefix; both must match the layout
    // and the field exactly.
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (SlidingTabLayout) finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
  }

  @Override public void reset(T target) {
    target.mTitleToolbar = null;
    target.mViewPager = null;
    target.tabLayout = null;
  }
}
