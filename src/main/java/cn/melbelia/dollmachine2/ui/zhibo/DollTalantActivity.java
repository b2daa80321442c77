package cn.melbelia.dollmachine2.ui.zhibo;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.base.BaseTabLayoutActivity;

/**
 * Room details in three tabs: the doll (0), the catch logs (1) and the players (2). The
 * "position" extra from CatchDollActivity picks the tab shown first; "dollTypeId" names the doll.
 */
public class DollTalantActivity extends BaseTabLayoutActivity {

    @InjectView(R.id.title_toolbar)
    Toolbar mTitleToolbar;

    private int position;
    private String dollTypeId;

    @Override
    protected int getViewId() {
        return R.layout.activity_doll_talant;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        position = bundle.getInt("position", 0);
        dollTypeId = bundle.getString("dollTypeId");
    }

    @Override
    protected void initView() {
        setToolbar(mTitleToolbar, "娃娃详情");

        // BaseTabLayoutActivity reads each page's tab text from its "title" argument.
        Bundle details = new Bundle();
        details.putString("title", "娃娃详情");
        details.putString("dollTypeId", dollTypeId);
        DollDetailsFragment detailsFragment = new DollDetailsFragment();
        detailsFragment.setArguments(details);

        Bundle logs = new Bundle();
        logs.putString("title", "抓取记录");
        CatchLogsFragment logsFragment = new CatchLogsFragment();
        logsFragment.setArguments(logs);

        Bundle users = new Bundle();
        users.putString("title", "达人榜");
        CatchUsersFragment usersFragment = new CatchUsersFragment();
        usersFragment.setArguments(users);

        addFragment(detailsFragment);
        addFragment(logsFragment);
        addFragment(usersFragment);
        notifyDataChanged();
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void initListener() {

    }
}
