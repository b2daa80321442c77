package cn.melbelia.dollmachine2.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.ui.auth.LoginActivity;
import cn.melbelia.dollmachine2.ui.home.HomeFragment;
import cn.melbelia.dollmachine2.ui.mine.IntegralExchangeActivity;
import cn.melbelia.dollmachine2.ui.mine.MineFragment;

import com.library.activity.BaseActivity;
import com.library.dto.MessageEvent;
import com.library.tool.PreferenceKey;
import com.orhanobut.hawk.Hawk;

/**
 * Launcher. Without a login it opens LoginActivity and closes; otherwise it holds three pages
 * (首页, 积分兑换, 我的) in fl_content, switched by the bottom tabs. A page is added the first
 * time it is shown, then shown and hidden.
 */
public class MainActivity extends BaseActivity {

    @InjectView(R.id.tv_tab_home)
    TextView mTvTabHome;
    @InjectView(R.id.tv_tab_exchange)
    TextView mTvTabExchange;
    @InjectView(R.id.tv_tab_mine)
    TextView mTvTabMine;

    // tags of the three pages, by tab index
    private static final String[] TAGS = {"home", "exchange", "mine"};
    private Fragment[] fragments = new Fragment[3];
    private int current = -1;

    @Override
    protected int getViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (!Hawk.get(PreferenceKey.HAS_LOGIN, false)) {
            startActivity(null, LoginActivity.class);
            finish();
            return;
        }
        // Pages the system restored after a restart are taken back by their tags.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAGS.length; i++) {
            fragments[i] = fm.findFragmentByTag(TAGS[i]);
        }
        if (fragments[0] == null) {
            fragments[0] = new HomeFragment();
        }
        if (fragments[1] == null) {
            fragments[1] = new IntegralExchangeActivity();
        }
        if (fragments[2] == null) {
            fragments[2] = new MineFragment();
        }
        showPage(0);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Shows page index (0 首页, 1 积分兑换, 2 我的) and hides the others.
     */
    public void showPage(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i].isAdded()) {
                ft.hide(fragments[i]);
            }
        }
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            ft.add(R.id.fl_content, fragments[index], TAGS[index]);
        }
        ft.commitAllowingStateLoss();
        current = index;

        TextView[] tabs = {mTvTabHome, mTvTabExchange, mTvTabMine};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? Color.parseColor("#ff6f91") : Color.parseColor("#666666"));
        }
    }

    @OnClick({R.id.tv_tab_home, R.id.tv_tab_exchange, R.id.tv_tab_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_home:
                showPage(0);
                break;
            case R.id.tv_tab_exchange:
                showPage(1);
                break;
            case R.id.tv_tab_mine:
                showPage(2);
                break;
        }
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // 1006: HomeFragment's iv_back asks for the mine page.
        if (event.getEventCode() == 1006) {
            showPage(2);
        }
    }
}
