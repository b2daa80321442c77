/*
 * Builds pager pages from a list of tab entries. Each addTab call records a title, a Fragment
 * class and its arguments, and getItem creates that Fragment by class name when the pager asks for
 * the page. The view-wiring constructors set this adapter on the ViewPager before linking the
 * TabLayout to it, so the tabs are built from getCount and getPageTitle.
 */
package com.library.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.library.activity.BaseActivity;
import com.library.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter that connects a ViewPager with a TabLayout and creates
 * each tab's Fragment from its class and arguments.
 */
public class TabsAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private List<TabInfo> mTabs = new ArrayList<TabInfo>();

    /**
     * One tab entry. Its class is instantiated by name, so it needs a public no-argument
     * constructor.
     */
    class TabInfo {
        private Class mClazz;
        private CharSequence mTitle;
        private Bundle mArgs;

        public TabInfo(CharSequence charSequence, Class<?> clazz, Bundle args) {
            this.mTitle = charSequence;
            this.mClazz = clazz;
            this.mArgs = args;
        }
    }

    public TabsAdapter(FragmentActivity activity, ViewPager viewPager, TabLayout tabLayout, TabLayout.OnTabSelectedListener tabSelectedListener) {
        this(activity.getSupportFragmentManager());
        mContext = activity;
        mViewPager = viewPager;
        mTabLayout = tabLayout;
        mViewPager.setAdapter(this);
        mTabLayout.setupWithViewPager(mViewPager);
        // Only this constructor registers a tab-selection listener, and it adds the listener after
        // the tabs are linked.
        mTabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    public TabsAdapter(BaseActivity activity, ViewPager viewPager, TabLayout tabLayout) {
        this(activity.getSupportFragmentManager());
        mContext = activity;
        mViewPager = viewPager;
        mTabLayout = tabLayout;
        mViewPager.setAdapter(this);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public TabsAdapter(BaseFragment fragment, ViewPager viewPager, TabLayout tabLayout) {
        // The child fragment manager nests the tab fragments inside the given fragment rather than
        // inside the activity.
        this(fragment.getChildFragmentManager());
        mContext = fragment.getContext();
        mViewPager = viewPager;
        mTabLayout = tabLayout;
        mViewPager.setAdapter(this);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Used alone, this constructor leaves the context, pager and tab layout unset.
     */
    public TabsAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public void addTab(CharSequence charSequence, Class<?> clz, Bundle args) {
        final TabInfo info = new TabInfo(charSequence, clz, args);
        mTabs.add(info);
        // Notifying makes the pager and the linked tabs pick up the new count and title.
        notifyDataSetChanged();
    }

    public void addTabNoNotify(CharSequence charSequence, Class<?> clz, Bundle args) {
        final TabInfo info = new TabInfo(charSequence, clz, args);
        mTabs.add(info);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        final TabInfo info = mTabs.get(position);
        // For example, a tab added with a class and a Bundle yields a new instance of that class
        // with the Bundle as its arguments, whenever the pager needs a new fragment for that
        // position.
        return Fragment.instantiate(mContext, info.mClazz.getName(), info.mArgs);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).mTitle;
    }

    public void setOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {

    }
}
