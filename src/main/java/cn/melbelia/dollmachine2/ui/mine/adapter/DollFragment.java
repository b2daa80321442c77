package cn.melbelia.dollmachine2.ui.mine.adapter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.MyDollApi;
import cn.melbelia.dollmachine2.dto.MyDollListDto;
import cn.melbelia.dollmachine2.ui.mine.DollDetailActivity;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseFragment;
import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.listener.OnItemListener;
import com.library.utils.GlideUtil;
import com.library.widget.TipLayout;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * One MyDollActivity tab: the user's dolls in the order state given by the "state" argument
 * (1 kept, 3 awaiting shipment, 4 shipped, 5 exchanged), ten a page. A tap opens the doll's detail.
 */
public class DollFragment extends BaseFragment {

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @InjectView(R.id.tip_layout)
    TipLayout mTipLayout;

    private MyDollApi mDollApi = Http.http.createApi(MyDollApi.class);
    private List<MyDollListDto.DollListBean> mData = new ArrayList<>();
    private DollAdapter mAdapter;
    private int state;
    private int pageNumber = 1;
    private int pageSize = 10;

    @Override
    protected int getViewId() {
        return R.layout.fragment_doll;
    }

    @Override
    protected void init(Bundle bundle) {
        if (bundle != null) {
            state = bundle.getInt("state");
        }
        // The pager may build this view again for the same fragment; start again at page 1.
        pageNumber = 1;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new DollAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
        mTipLayout.showLoading();
        requestServer();
    }

    private void requestServer() {
        mDollApi.getDollsList3(pageNumber, pageSize, state)
                .compose(this.<MyDollListDto>applySchedulers())
                .subscribe(new RequestCallBack<MyDollListDto>() {
                    @Override
                    public void success(MyDollListDto dto) {
                        // The tab's views are gone when the pager dropped it before the answer.
                        if (mRecyclerView == null) {
                            return;
                        }
                        if (dto != null && dto.getDollList() != null) {
                            // Page 1 replaces the list and later pages append.
                            if (pageNumber == 1) {
                                mData.clear();
                            }
                            mData.addAll(dto.getDollList());
                            mAdapter.notifyDataSetChanged();
                            if (mData.size() == 0) {
                                mTipLayout.showEmpty();
                            } else {
                                mTipLayout.showContent();
                            }
                            onLoad(dto.getDollList().size());
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        if (mRecyclerView == null) {
                            return;
                        }
                        mTipLayout.showNetError();
                        ToastUtils.showToast(context, code, message);
                        // -1 is below the page size, so only pull-down stays on.
                        onLoad(-1);
                    }
                });
    }

    @Override
    protected void initListener() {
        mTipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                mTipLayout.showLoading();
                pageNumber = 1;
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
                pageNumber++;
                requestServer();
            }
        });
        mAdapter.setOnItemClickListener(new OnItemListener() {
            @Override
            public void onItem(View view, int position) {
                // DollDetailActivity reads the order id as the string extra "ordId".
                Bundle bundle = new Bundle();
                bundle.putString("ordId", mData.get(position).getOrderId());
                startActivity(bundle, DollDetailActivity.class);
            }
        });
    }

    /**
     * A page shorter than pageSize is the last one, leaving only pull-down.
     */
    private void onLoad(int size) {
        if (mRefreshLayout == null) {
            return;
        }
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (size < pageSize) {
            mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // 2000: a doll was swapped for points (DollDetailActivity); 3000: dolls were sent for
        // shipment (SelectAddressActivity). Either moves dolls between tabs, so reload.
        if (event.getEventCode() == 2000 || event.getEventCode() == 3000) {
            pageNumber = 1;
            requestServer();
        }
    }

    /**
     * Rows of the tab, built from item_my_doll: picture, name, catch time and state.
     */
    static class DollAdapter extends RecyclerAdapter<MyDollListDto.DollListBean> {

        DollAdapter(List<MyDollListDto.DollListBean> data) {
            super(data, R.layout.item_my_doll);
        }

        @Override
        public BaseViewHolder holder(View view, int viewType) {
            return new ViewHolder(view);
        }

        static class ViewHolder extends BaseViewHolder<MyDollListDto.DollListBean> {
            @InjectView(R.id.iv_image)
            ImageView ivImage;
            @InjectView(R.id.tv_name)
            TextView tvName;
            @InjectView(R.id.tv_time)
            TextView tvTime;
            @InjectView(R.id.tv_state)
            TextView tvState;

            ViewHolder(View view) {
                // BaseViewHolder injects the fields and sends taps to the adapter's OnItemListener.
                super(view);
            }

            @Override
            public void build(MyDollListDto.DollListBean bean, int position) {
                GlideUtil.loadPicture(bean.getImage(), ivImage);
                tvName.setText(bean.getDollName());
                tvTime.setText(bean.getCreateTimeString());
                tvState.setText(bean.getStatusString());
            }
        }
    }
}
