/*
 * Shows the points balance, a row of gift-category tabs and a paged grid of gifts for the selected
 * category, and exchanges points for a gift the user confirms. type and pageNumber form the shared
 * query state: tab selection, pull-down, pull-up and reload change or reuse them, and
 * requestServer sends them to getGoodsList. mCategoryData mirrors the tabs by position, with a
 * local id "0" entry at index 0 whenever the tabs are filled. The points text is set from three
 * sources: the wallet request, a gift-exchange reply and event 2001.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.IntegralApi;
import cn.melbelia.dollmachine2.dialog.HintDialog;
import cn.melbelia.dollmachine2.dialog.IntegralDialog;
import cn.melbelia.dollmachine2.dto.ExchangeGoodsDto;
import cn.melbelia.dollmachine2.dto.GiftCategoryDto;
import cn.melbelia.dollmachine2.dto.GoodsListDto;
import cn.melbelia.dollmachine2.dto.IntegralDto;
import cn.melbelia.dollmachine2.ui.mine.adapter.GoodsAdapter;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseFragment;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.widget.TipLayout;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品: IntegralExchangeActivity's first page. The points balance, the gift categories as tabs
 * (a local "全部" first, type "0") and the chosen category's gifts in a paged grid. Tapping a gift
 * asks for confirmation, then swaps points for it.
 */
public class GiftFragment extends BaseFragment {

    @InjectView(R.id.tv_integral)
    TextView mTvIntegral;
    @InjectView(R.id.tab_layout)
    TabLayout mTabLayout;
    @InjectView(R.id.grid_view)
    GridView mGridView;
    @InjectView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @InjectView(R.id.tip_layout)
    TipLayout mTipLayout;

    private IntegralApi integralApi = Http.http.createApi(IntegralApi.class);
    /**
     * Tab position i corresponds to mCategoryData.get(i); getTypes rebuilds both together.
     */
    private List<GiftCategoryDto> mCategoryData = new ArrayList<>();
    /**
     * The grid click handler indexes this list by position to find the gift to exchange.
     */
    private List<GoodsListDto> mData = new ArrayList<>();
    private GoodsAdapter mAdapter;
    /** Category id sent to getGoodsList; "0" is every category. */
    private String type = "0";
    private int pageNumber = 1;
    /**
     * The page length, which is also the full-page threshold used in onLoad.
     */
    private int pageSize = 10;

    @Override
    protected int getViewId() {
        return R.layout.fragment_gift;
    }

    @Override
    protected void init(Bundle bundle) {
        mAdapter = new GoodsAdapter(context, mData);
        mGridView.setAdapter(mAdapter);
        // The tabs are rebuilt with "全部" selected, so a re-created page starts there too.
        type = "0";
        pageNumber = 1;
        getWallet();
        getTypes();
        requestServer();
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

    /**
     * 2001: the 娃娃币 page swapped coins for points; the data is the points left.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        // Other event codes are ignored. The text uses the same 我的积分： prefix as getWallet, so data
        // 300 shows 我的积分：300.
        if (event.getEventCode() == 2001 && mTvIntegral != null) {
            mTvIntegral.setText("我的积分：" + event.getData());
        }
    }

    @Override
    protected void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Filling the tabs selects the first one, which is the category already shown.
                String id = mCategoryData.get(tab.getPosition()).getId();
                // The tab position indexes mCategoryData: tab 0 gives "0" (全部) and tab 2 gives the
                // second server category. A matching id is ignored, so the selection made while
                // filling the tabs does not load page 1 a second time.
                if (id.equals(type)) {
                    return;
                }
                // A new category restarts paging at 1, so requestServer replaces the grid instead
                // of appending the other category's gifts.
                type = id;
                pageNumber = 1;
                requestServer();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The gift is final so the confirm callback sends this gift's id even if the grid
                // is refilled before the user confirms.
                final GoodsListDto goods = mData.get(position);
                // For example, integral 500 and a gift named X give 确定花费500积分兑换X？
                HintDialog dialog = new HintDialog(context, "确定花费" + goods.getIntegral() + "积分兑换" + goods.getName() + "？");
                dialog.show();
                dialog.setCallback(new IntegralDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        exchangeGoods(goods.getId());
                    }
                });
            }
        });
        mTipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                // Reload keeps both type and pageNumber, so it retries the same category and page.
                requestServer();
            }
        });
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down keeps the selected category and only restarts at page 1.
                pageNumber = 1;
                requestServer();
            }

            @Override
            public void onPullUpToRefresh() {
                pageNumber++;
                requestServer();
            }
        });
    }

    /**
     * 积分账户 (wallet type 0)
     */
    private void getWallet() {
        // Only the points wallet is needed here, and the reply replaces the whole text with the
        // prefixed balance.
        integralApi.getWallet(0)
                .compose(this.<IntegralDto>applySchedulers())
                .subscribe(new RequestCallBack<IntegralDto>() {
                    @Override
                    public void success(IntegralDto result) {
                        if (result != null && mTvIntegral != null) {
                            mTvIntegral.setText("我的积分：" + result.getBalance());
                        }
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                        ToastUtils.showToast(context, errorCode, error);
                    }
                });
    }

    /**
     * 礼品分类
     */
    private void getTypes() {
        integralApi.getTypes()
                .compose(this.<List<GiftCategoryDto>>applySchedulers())
                .subscribe(new RequestCallBack<List<GiftCategoryDto>>() {
                    @Override
                    public void success(List<GiftCategoryDto> result) {
                        // If the tab view is already unbound, this is skipped and the old
                        // categories and tabs are left untouched.
                        if (result != null && mTabLayout != null) {
                            mCategoryData.clear();
                            // The 全部 entry is built locally, never fetched, and is added before
                            // the server categories so that it becomes the first tab.
                            GiftCategoryDto all = new GiftCategoryDto();
                            all.setId("0");
                            all.setTitle("全部");
                            mCategoryData.add(all);
                            mCategoryData.addAll(result);
                            // The tabs are rebuilt from scratch so their positions line up with
                            // mCategoryData again. Adding the first tab selects it, and the
                            // listener ignores that selection when type is already "0".
                            mTabLayout.removeAllTabs();
                            for (GiftCategoryDto dto : mCategoryData) {
                                mTabLayout.addTab(mTabLayout.newTab().setText(dto.getTitle()));
                            }
                        }
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                        ToastUtils.showToast(context, errorCode, error);
                    }
                });
    }

    /**
     * 礼品列表 of the chosen category
     */
    private void requestServer() {
        // The blocking dialog covers every grid load, including tab switches and pulls.
        context.showLoadingDialog();
        integralApi.getGoodsList(pageNumber, pageSize, type)
                .compose(this.<List<GoodsListDto>>applySchedulers())
                .subscribe(new RequestCallBack<List<GoodsListDto>>() {
                    @Override
                    public void success(List<GoodsListDto> result) {
                        context.dismissLoadingDialog();
                        if (result != null && mTipLayout != null) {
                            // Page 1 replaces the grid and later pages append.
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
                            // For example, 10 gifts keep pull-up on, while 4 gifts mark the last
                            // page of this category.
                            onLoad(result.size());
                        }
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                        context.dismissLoadingDialog();
                        if (mTipLayout != null) {
                            mTipLayout.showNetError();
                        }
                        // -1 leaves only pull-down after any failure. pageNumber is not rolled
                        // back, so a reload retries the page that failed.
                        onLoad(-1);
                        ToastUtils.showToast(context, errorCode, error);
                    }
                });
    }

    /**
     * 积分兑换礼品; the reply carries the points left.
     */
    private void exchangeGoods(int goodsId) {
        // The dialog stays up until one of the callbacks dismisses it.
        context.showLoadingDialog();
        integralApi.exchangeGoods(goodsId)
                .compose(this.<ExchangeGoodsDto>applySchedulers())
                .subscribe(new RequestCallBack<ExchangeGoodsDto>() {
                    @Override
                    public void success(ExchangeGoodsDto result) {
                        context.dismissLoadingDialog();
                        if (result != null && mTvIntegral != null) {
                            // Only the points text changes here; the grid is not reloaded and no
                            // event is posted.
                            mTvIntegral.setText("我的积分：" + result.getIntegral());
                        }
                        context.showMessage("兑换成功");
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                        context.dismissLoadingDialog();
                        ToastUtils.showToast(context, errorCode, error);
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
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // This uses the same rule as the record list: with pageSize 10, sizes 0 to 9 and the
        // failure value -1 leave only pull-down.
        if (size < pageSize) {
            mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }
    }
}
