/*
 * Shows a paged list of wallet log entries. init sets up the list and loads page one; pull-down
 * reloads page one and pull-up loads the next page. Each load goes through requestServer, whose
 * callback appends rows to the shared mData list that the adapter reads, switches the tip layout
 * between empty, content and error, and passes the row count to onLoad. onLoad then keeps pull-up
 * enabled only while the last page came back full.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.IntegralApi;
import cn.melbelia.dollmachine2.dto.WalletLogListDto;
import cn.melbelia.dollmachine2.ui.mine.adapter.CurrencyDetailAdapter;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.widget.TipLayout;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:我的积分明细
 * <p/>
 */
public class IntegralDetailActivity extends BaseActivity {

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.title_toolbar)
    Toolbar mTitleToolbar;
    @InjectView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @InjectView(R.id.tip_layout)
    TipLayout mTipLayout;

    private IntegralApi mIntegralApi = Http.http.createApi(IntegralApi.class);
    private List<WalletLogListDto> mData=new ArrayList<>();
    private CurrencyDetailAdapter mAdapter;

    /**
     * Page index starting at 1. requestServer sends it, and when it is 1 the callback replaces
     * mData instead of appending to it.
     */
    private int pageNumber=1;
    private int pageSize=10;

    @Override
    protected int getViewId() {
        return R.layout.template_recyclerview;
    }

    @Override
    protected void init(Bundle mBundle) {
        setToolbar(mTitleToolbar,"明细");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter holds this same mData list, so the callback only changes that list and then
        // calls notifyDataSetChanged.
        mAdapter=new CurrencyDetailAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
        requestServer();
    }

    @Override
    protected void initListener() {
        mTipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                requestServer();
            }
        });
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pageNumber=1;
                requestServer();
            }

            @Override
            public void onPullUpToRefresh() {
                // The page number goes up before the request, so the callback sees a value above 1
                // and appends rather than clears.
                pageNumber++;
                requestServer();
            }
        });
    }
    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    private void requestServer() {
        Map<String, Object> map=new HashMap<>();
        map.put("pageNumber",pageNumber);
        map.put("pageSize",pageSize);
        // amountType is sent as the fixed string "2" on every page of this screen.
        map.put("amountType","2");
        showLoadingDialog();
        mIntegralApi.getWalletLogList(map).compose(applySchedulers()).subscribe(new RequestCallBack<List<WalletLogListDto>>() {
            @Override
            public void success(List<WalletLogListDto> dto) {
                dismissLoadingDialog();
                // A null body changes no rows or tips; onLoad takes it as an empty page.
                if(dto!=null){
                    // The first page replaces the list and later pages append to it; for example,
                    // page 2 with 10 rows grows a 10-row list to 20.
                    if(pageNumber==1){
                        mData.clear();
                    }
                    mData.addAll(dto);
                    mAdapter.notifyDataSetChanged();

                    // Empty is judged on the whole list, not on this page, so a later empty page
                    // still shows content.
                    if(mData.size()==0){
                        mTipLayout.showEmpty();
                    }else{
                        mTipLayout.showContent();
                    }
                    onLoad(dto.size());
                }else{
                    onLoad(0);
                }
            }

            @Override
            public void fail(int resultCode, String msg) {
                dismissLoadingDialog();
                mTipLayout.showNetError();
                ToastUtils.showToast(context,resultCode,msg);
                // -1 is below any pageSize, so after a failure only pull-down stays enabled.
                onLoad(-1);
            }
        });
    }
    private void onLoad(int size) {
        // Returns without touching the layout when the field is null, for example once the view
        // fields have been reset.
        if(mRefreshLayout==null){
            return;
        }
        if(mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }

        // With pageSize 10, a page of 7 rows means there is no further page, so only pull-down
        // stays enabled; 10 rows enables both directions, even if the next page turns out empty.
        if(size<pageSize) {
            mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }
    }
}
