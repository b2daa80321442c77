/*
 * Shows the user's dolls on four tabs inside a pager tied to a tab strip. Each tab is a
 * DollFragment that is told which state to list. The back arrow in the title bar closes the
 * screen, and the title bar's right button opens the game record. The exchange and send buttons
 * open RequestShipmentActivity in two different modes. The activity is registered for the event
 * bus and calls requestServer for event codes 2000 and 3000.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.MyDollApi;
import cn.melbelia.dollmachine2.dto.MyDollDto;
import cn.melbelia.dollmachine2.ui.mine.adapter.DollFragment;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.adapter.TabsAdapter;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.widget.TipLayout;

public class MyDollActivity extends BaseActivity {


    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.arrow)
    ImageView mArrow;
    @InjectView(R.id.right_btn)
    Button mRightBtn;
    @InjectView(R.id.title_toolbar)
    Toolbar mTitleToolbar;
    @InjectView(R.id.tab_layout)
    TabLayout mTabLayout;
    @InjectView(R.id.view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.btn_exchange)
    Button mBtnExchange;
    @InjectView(R.id.btn_send)
    Button mBtnSend;
    @InjectView(R.id.tip_layout)
    TipLayout mTipLayout;

    private TabsAdapter mTabsAdapter;

    private MyDollApi mDollApi;


    public MyDollActivity() {

        mDollApi = Http.http.createApi(MyDollApi.class);

    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(mTitleToolbar, "我的娃娃");

        mRightBtn.setVisibility(View.VISIBLE);
        // Setting the background alpha to 0 leaves only the button's text visible in the title
        // bar.
        mRightBtn.getBackground().setAlpha(0);
        mRightBtn.setText("游戏记录");

        // TabsAdapter is given the pager and the tab strip together. The order of the addTab calls
        // below is the order of the tabs.
        mTabsAdapter = new TabsAdapter(this, mViewPager, mTabLayout);
        Bundle bundle1 = new Bundle();
        // Each tab's fragment receives a state int under the key state: 1, 3, 4 and 5 for the
        // first through fourth tab.
        bundle1.putInt("state", 1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("state", 3);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("state", 4);

        Bundle bundle5 = new Bundle();
        bundle5.putInt("state", 5);
        mTabsAdapter.addTab("寄存中", DollFragment.class, bundle1);
        mTabsAdapter.addTab("待发货", DollFragment.class, bundle2);
        mTabsAdapter.addTab("已发货", DollFragment.class, bundle3);
        mTabsAdapter.addTab("已兑换", DollFragment.class, bundle5);
    }

    /**
     * Shows the loading dialog and dismisses it whether the call succeeds or fails. On failure it
     * also shows a toast with the error code and message.
     */
    private void requestServer() {
        showLoadingDialog();
        mDollApi.getDollsList(1, 10)
                .compose(this.context.<MyDollDto>applySchedulers())
                .subscribe(new RequestCallBack<MyDollDto>() {
                    @Override
                    public void success(MyDollDto myDollDto) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, code, msg);
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @InjectView fields and @OnClick handlers through MyDollActivity$$ViewInjector
        // once super.onCreate has returned.
        ButterKnife.inject(this);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_my_doll;
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.arrow, R.id.btn_exchange, R.id.btn_send, R.id.right_btn})
    public void onViewClicked(View view) {

        // A Bundle is built on every click, but only the two shipment cases fill it: from is 2 for
        // exchange and 1 for send.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.arrow:
                finish();
                break;
            case R.id.btn_exchange:
                bundle.putInt("from", 2);
                startActivity(bundle, RequestShipmentActivity.class);
                break;
            case R.id.btn_send:
                bundle.putInt("from", 1);
                startActivity(bundle, RequestShipmentActivity.class);
                break;
            case R.id.right_btn:
                startActivity(null, GameRecordActivity.class);
                break;
        }
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        // The base handler runs first. After it, codes 2000 and 3000 both call requestServer, and
        // any other code does nothing more here.
        super.onMessageEvent(event);
        int eventCode = event.getEventCode();
        switch (eventCode) {
            case 2000:
                requestServer();
                break;
                //当娃娃在状态变化时，刷新列表
            case 3000:
                requestServer();
                break;
        }

    }
}
