/*
 * A fragment, despite its name, that shows two tabs in a ViewPager tied to a sliding tab strip,
 * one page from GiftFragment and one from DollCurrencyFragment. init builds the title array and
 * the fragment list in the same order, and the pager adapter reads both by position.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;

import com.flyco.tablayout.SlidingTabLayout;
import com.library.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:积分兑换
 * <p/>
 */
public class IntegralExchangeActivity extends BaseFragment {
    @InjectView(R.id.title_toolbar)
    Toolbar mTitleToolbar;
    @InjectView(R.id.view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.tabLayout)
    SlidingTabLayout tabLayout;

    private String[] mTitles;
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentPagerAdapter mVpAdapter;

    @Override
    protected int getViewId() {
        return R.layout.activity_integral_exchange;
    }

    @Override
    protected void init(Bundle mBundle) {
        context.setUnBackToolBar(mTitleToolbar,"积分兑换");
        mTitles = new String[]{"礼品", "娃娃币"};
        fragmentList.add(new GiftFragment());
        fragmentList.add(new DollCurrencyFragment());
        // The child fragment manager is used because the pages sit inside this fragment. getCount
        // follows mTitles, so adding a title without adding a fragment would make getItem index
        // past the end of the list.
        mVpAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        };

        mViewPager.setAdapter(mVpAdapter);
        // A limit of 1 keeps the neighbouring page alive; with only two pages, both tabs'
        // fragments stay loaded.
        mViewPager.setOffscreenPageLimit(1);
        tabLayout.setViewPager(mViewPager, mTitles);
    }

    @Override
    protected void initListener() {

    }

}
