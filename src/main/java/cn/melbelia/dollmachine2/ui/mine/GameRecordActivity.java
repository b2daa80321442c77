/*
 * Lists game records ten at a time, with pull-down to reload from page 1 and pull-up to fetch the
 * next page. pageNumber is the shared cursor: the refresh listener sets it, requestServer sends
 * it, and the success callback reads it to decide between replacing and appending mData. onLoad
 * then stops the spinner and keeps pull-up enabled only while the last reply came back full. A
 * tapped row's record supplies the order id for the detail screen.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.MyDollApi;
import cn.melbelia.dollmachine2.dto.RecordListDto;
import cn.melbelia.dollmachine2.ui.mine.adapter.GameRecordAdapter;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.widget.TipLayout;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏记录: the user's games, newest first, ten per page. A tap opens the game's detail
 * (DollDetailActivity with the order id as "ordId").
 */
public class GameRecordActivity extends BaseActivity {

    @InjectView(R.id.title_toolbar)
    Toolbar mTitleToolbar;
    @InjectView(R.id.list_view)
    ListView mListView;
    @InjectView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @InjectView(R.id.tip_layout)
    TipLayout mTipLayout;

    /**
     * Shared by the adapter and the click handler, so a row position maps directly to a record
     * here.
     */
    private List<RecordListDto> mData = new ArrayList<>();
    private GameRecordAdapter mAdapter;
    private MyDollApi mDollApi = Http.http.createApi(MyDollApi.class);
    /**
     * A 1-based page cursor, sent unchanged with each request.
     */
    private int pageNumber = 1;
    /**
     * This is also the threshold onLoad uses to decide whether another page may exist.
     */
    private int pageSize = 10;

    @Override
    protected int getViewId() {
        return R.layout.activity_game_record;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(mTitleToolbar, "游戏记录");
        mAdapter = new GameRecordAdapter(context, mData);
        mListView.setAdapter(mAdapter);
        requestServer();
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("ordId", mData.get(position).getOrderId());
                startActivity(bundle, DollDetailActivity.class);
            }
        });
        // Reload keeps the current pageNumber, so after a failed pull-up it asks for that same
        // page again.
        mTipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                requestServer();
            }
        });
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pageNumber = 1;
                requestServer();
            }

            @Override
            public void onPullUpToRefresh() {
                // The page number is raised before the request. For example, with pages 1 and 2
                // shown, pull-up asks for page 3 and its rows are appended.
                pageNumber++;
                requestServer();
            }
        });
    }

    private void requestServer() {
        // Every request, including pull-to-refresh, also shows the blocking loading dialog.
        showLoadingDialog();
        mDollApi.getRecordList(pageNumber, pageSize)
                .compose(context.<List<RecordListDto>>applySchedulers())
                .subscribe(new RequestCallBack<List<RecordListDto>>() {
                    @Override
                    public void success(List<RecordListDto> result) {
                        dismissLoadingDialog();
                        if (result != null) {
                            // Page 1 replaces the list and later pages append.
                            if (pageNumber == 1) {
                                mData.clear();
                            }
                            mData.addAll(result);
                            mAdapter.notifyDataSetChanged();
                            if (mData.size() == 0) {
                                mTipLayout.showEmpty();
                            } else {
                                mTipLayout.showContent();
                            }
                            // Passing the reply size lets onLoad detect a short page: 10 rows keep
                            // pull-up on, while 7 rows mean the end was reached.
                            onLoad(result.size());
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        dismissLoadingDialog();
                        mTipLayout.showNetError();
                        ToastUtils.showToast(context, code, msg);
                        // -1 is below any pageSize, so after a failure only pull-down stays
                        // enabled.
                        onLoad(-1);
                    }
                });
    }

    /**
     * Stops the refresh spinner. A page shorter than pageSize is the last, leaving only pull-down.
     */
    private void onLoad(int size) {
        if (mRefreshLayout == null) {
            return;
        }
        // The spinner is stopped only if it is running.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // With pageSize 10, a reply of 10 sets BOTH, while 0 to 9 or -1 sets TOP. A full last page
        // leaves pull-up on; the next pull-up then returns fewer rows and turns it off.
        if (size < pageSize) {
            mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }
    }
}
