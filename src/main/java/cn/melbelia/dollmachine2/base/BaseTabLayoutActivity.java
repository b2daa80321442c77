/*
 * Base screen that shows a list of fragments as swipeable pages with a tab strip above them. init
 * builds a pager adapter that reads straight from the fragments list and ties the tabs to the
 * pager, then hands off to the subclass's initView to fill the list. Subclasses add pages with
 * addFragment and then call notifyDataChanged so the adapter and the tabs pick up the new count
 * and titles.
 */
package cn.melbelia.dollmachine2.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;

import com.library.activity.BaseActivity;
import com.library.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabLayoutActivity extends BaseActivity {

    @InjectView(R.id.tabLayout)
    protected TabLayout tabLayout;
    @InjectView(R.id.viewPager)
    protected ViewPager viewPager;
    protected List<BaseFragment> fragments;
    protected FragmentPagerAdapter adapter;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Starts empty, so the pager shows no pages until initView adds fragments and
        // notifyDataChanged runs.
        fragments = new ArrayList<>();

        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Each page title comes from a "title" String in that fragment's arguments, so
                // every added fragment needs an arguments Bundle holding that key. With no Bundle,
                // getArguments() returns null here.
                return fragments.get(position).getArguments().getString("title");
            }
        };

        // Both views are dereferenced here, so they must already be bound when init runs.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        initView();
    }

    /**
     * FragmentPagerAdapter reuses the fragment it already created for a position, so getItem is
     * asked only for positions it has not yet built. Tabs are then rebuilt from the adapter's
     * current count and titles.
     */
    protected void notifyDataChanged() {
        adapter.notifyDataSetChanged();
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    protected void addFragment(BaseFragment fragment) {
        // Only appends; nothing is shown until notifyDataChanged is called.
        fragments.add(fragment);
    }

    protected abstract void initView();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @InjectView fields on this activity's content view once the super call has set
        // it up.
        ButterKnife.inject(this);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_base_tab_layout;
    }
}
