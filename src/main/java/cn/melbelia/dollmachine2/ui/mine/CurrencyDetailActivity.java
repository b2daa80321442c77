/*
 * Shows a paged list of wallet log entries. init attaches the adapter to mData and loads page 1.
 * Pulling down resets to page 1, pulling up moves to the next page, and the tip layout's reload
 * button asks for the current page again. requestServer sends the page fields and either replaces
 * the rows (page 1) or appends to them. onLoad then ends the refresh and allows pulling up only
 * after a page of at least 10 rows.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.DollCurrencyApi;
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

public class CurrencyDetailActivity extends BaseActivity {
    private CurrencyDetailAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is changed in place and then notified, never swapped
     * for a new list.
     */
    private List<WalletLogListDto> mData = new ArrayList<>();
    /**
     * Pages count from 1; page 1 is the one that clears old rows.
     */
    private int pageNumber = 1;
    /**
     * onLoad's threshold of 10 matches this size, so changing one without the other breaks
     * detection of the last page.
     */
    private int pageSize = 10;

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @InjectView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @InjectView(R.id.tip_layout)
    TipLayout mTipLayout;
    private DollCurrencyApi mDollCurrencyApi = Http.http.createApi(DollCurrencyApi.class);

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, "明细");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new CurrencyDetailAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
        requestServer();
    }

    private void requestServer(){
        Map<String,Object> map = new HashMap<>();
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        map.put("amountType", "1");
        //请求服务器
        showLoadingDialog();
        mDollCurrencyApi.getWalletLogList(map).compose(applySchedulers()).subscribe(new RequestCallBack<List<WalletLogListDto>>() {
            @Override
            public void success(List<WalletLogListDto> dtoList) {
                dismissLoadingDialog();
                // A null list changes no rows or tips; onLoad takes it as an empty page.
                if (dtoList != null){
                    // Page 1 replaces the list; later pages append to it.
                    if (pageNumber == 1) {
                        mData.clear();
                    }
                    mData.addAll(dtoList);
                    mAdapter.notifyDataSetChanged();

                    // Emptiness is judged on the whole list, so an empty later page still shows
                    // the earlier rows.
                    if (mData.size() == 0) {//没有内容
                        mTipLayout.showEmpty();
                    } else {//展示数据
                        mTipLayout.showContent();
                    }
                    // The size of this page drives paging: 10 rows sets BOTH, allowing another
                    // pull-up, while 7 rows sets TOP and ends paging.
                    onLoad(dtoList.size());
                } else {
                    onLoad(0);
                }
            }

            @Override
            public void fail(int code, String msg) {
                dismissLoadingDialog();
                mTipLayout.showNetError();
                ToastUtils.showToast(context, code,msg);
                // -1 is below 10, so a failed load also turns off pull-up; pageNumber keeps any
                // increment from a pull-up, so a reload asks for that same page.
                onLoad(-1);
            }
        });
    }

    @Override
    protected void initListener() {
        //重新加载
        mTipLayout.setOnReloadClick(new TipLayout.OnReloadClick(){
            @Override
            public void onReload(){
                // Uses the current pageNumber unchanged.
                requestServer();//重新加载数据
            }
        });
        //刷新监听
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pageNumber = 1;
                requestServer();
            }

            @Override
            public void onPullUpToRefresh() {
                pageNumber ++ ;
                requestServer();
            }
        });
    }


    private void onLoad(int num){
        // The refresh layout is null after the injector's reset, so a reply arriving then changes
        // nothing.
        if (mRefreshLayout == null){
            return;
        }
        if (mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }
        // Fewer than 10 rows means there are no more pages, so only pull-down stays enabled.
        if (num < 10){
            mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }
    }

    @Override
    protected int getViewId() {
        // A shared list template; it must contain all four ids the injector requires.
        return R.layout.template_recyclerview;
    }
}
