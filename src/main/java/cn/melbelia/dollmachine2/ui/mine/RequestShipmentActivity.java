/*
 * Shows the user's dolls in a paged grid where tapping a cell toggles its check mark; on confirm,
 * the checked order ids are joined into one string. The from value read from the bundle decides
 * what confirm does: 1 opens SelectAddressActivity with the ids, and 2 sends them to the exchange
 * API and closes the screen on reply. pageNumber is shared state: pull-down resets it to 1 and
 * pull-up increments it before each initData call. The success callback clears mData only on page
 * 1, so later pages append, and onLoad then allows pull-up only when the last page came back full.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.HomeApi;
import cn.melbelia.dollmachine2.api.MyDollApi;
import cn.melbelia.dollmachine2.dto.DollsListDto;
import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.ui.mine.adapter.RequestShipmentAdapter;
import cn.melbelia.dollmachine2.utils.ListUtil;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.StringUtil;
import com.library.widget.TipLayout;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 我的娃娃界面  from 1 代表申请发货  from 2 代表兑换娃娃
 */
public class RequestShipmentActivity extends BaseActivity {
    @Override
    protected int getViewId() {
        return R.layout.activity_list;
    }

    @InjectView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @InjectView(R.id.gridView)
    GridView gridView;
    @InjectView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @InjectView(R.id.tipLayout)
    TipLayout tipLayout;
    @InjectView(R.id.btn_confrim)
    Button btnConfrim;
    /**
     * Page counter sent with each list request; starting at 1 makes the first load replace rather
     * than append.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private RequestShipmentAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must keep this identity.
     */
    private List<DollsListDto.DollListBean> mData = new ArrayList<>();
    private MyDollApi mDollApi = Http.http.createApi(MyDollApi.class);
    /**
     * Any value other than 1 or 2 makes confirm do nothing after the empty-selection check.
     */
    private int mFrom = 1;//1是发货 2是兑换


    @Override
    protected void onGetBundle(Bundle bundle) {
        // Defaults to 1 when the bundle has no from entry.
        mFrom = bundle.getInt("from", 1);
    }

    @Override
    protected void init(Bundle bundle) {
        setToolbar(titleToolbar, "我的娃娃");
        // The adapter must exist before initData, because its success callback calls
        // notifyDataSetChanged on it.
        mAdapter = new RequestShipmentAdapter(context, mData);
        gridView.setAdapter(mAdapter);
        initData();
    }

    private void initData() {
        showLoadingDialog();
        mDollApi.getDollsList2(pageNumber, pageSize)
                .compose(applySchedulers()).subscribe(new RequestCallBack<DollsListDto>() {
            @Override
            public void success(DollsListDto dto) {
                dismissLoadingDialog();
                if (dto != null) {
                    // Page 1 is a fresh load or a pull-down, so the old rows are dropped; later
                    // pages are appended after them.
                    if (pageNumber == 1) {
                        mData.clear();
                    }
                    mData.addAll(dto.getDollList());
                    mAdapter.notifyDataSetChanged();
                    // The empty tip is chosen from the whole list, not from this page, so an empty
                    // later page keeps the grid shown.
                    if (mData.size() == 0) {
                        tipLayout.showEmpty();
                        tipLayout.setVisibility(View.VISIBLE);
                    }else {
                        tipLayout.showContent();
                        tipLayout.setVisibility(View.GONE);
                    }
                    // Passing this page's size rather than the list size lets onLoad detect a
                    // short last page: 10 dolls and then 3 give counts 10 and 3, and the 3 turns
                    // pull-up off.
                    onLoad(dto.getDollList().size());
                }
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                ToastUtils.showToast(context, code, message);
                // -1 is below 10, so a failed load stops the spinner and leaves only pull-down
                // enabled.
                onLoad(-1);
            }
        });
    }


    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The check lives on the row object itself, so page 1 reloads, which clear mData,
                // drop every selection.
                mData.get(position).setCheck(!mData.get(position).isCheck());
                mAdapter.notifyDataSetChanged();
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {

            @Override
            public void onPullDownToRefresh() {
                pageNumber = 1;
                initData();

            }

            @Override
            public void onPullUpToRefresh() {
                pageNumber++;
                initData();

            }
        });
    }

    private void onLoad(int count) {
        // Returns early in case the view fields have already been reset when a reply arrives.
        if (refreshLayout == null) return;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // The literal 10 matches pageSize. A page with fewer rows is treated as the last one, so
        // only pull-down (TOP) stays active, while a full page allows BOTH directions.
        if (count < 10) {
            refreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }
    }


    @OnClick({ R.id.btn_confrim})
    public void onViewClicked(View v) {
        switch (v.getId()) {

            case R.id.btn_confrim:
                List<String> dislList = new ArrayList<>();
                // Collects the order id of every checked row, in list order.
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isCheck()) {
                        dislList.add(mData.get(i).getOrderId());
                    }
                }
                if (dislList.size() == 0) {
                    showMessage("请选择娃娃");
                    return;
                }
                switch (mFrom) {
                    case 1:
                        Bundle bundle = new Bundle();
                        // ListUtil.listToString joins the ids into one string, which is passed
                        // under the key orderIds.
                        bundle.putString("orderIds", ListUtil.listToString(dislList));
                        startActivity(bundle, SelectAddressActivity.class);
                        break;
                    case 2:
                        dollExchanges(ListUtil.listToString(dislList));
                        break;
                }
                break;
        }
    }

    /**
     * 娃娃兑换
     *
     * @param ids
     */
    private void dollExchanges(String ids) {
        // Second guard on the joined string, after the caller's empty-list check.
        if (StringUtil.isEmpty(ids)) {
            showToast("请选择娃娃");
            return;
        }
        Http.http.createApi(HomeApi.class).dollExchanges(ids).compose(applySchedulers())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto dto) {
                        showToast("兑换成功");
                        // The doll tabs reload on 2000, as after a swap in DollDetailActivity.
                        EventBus.getDefault().post(new MessageEvent(2000));
                        finish();
                    }

                    @Override
                    public void fail(int code, String message) {
                        showToast(message);
                        // The screen closes on failure as well, after showing the server message.
                        finish();
                    }
                });
    }


    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // super handles every event first; code 3000 additionally closes this screen.
        if (event.getEventCode() == 3000) {
            finish();
        }
    }
}
