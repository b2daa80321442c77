/*
 * Base for list pages that fetch one list from ZhiBoApi and show it in a ListView. Subclasses
 * supply the adapter and the request. init builds an adapter over the shared mData list and starts
 * the first request, and the tip layout's reload starts it again. Each successful reply replaces
 * mData's contents in place and notifies the adapter, then picks the empty or the content state
 * from the new size.
 */
package cn.melbelia.dollmachine2.ui.zhibo;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.ZhiBoApi;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseFragment;
import com.library.adapter.MBaseAdapter;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestCallBack;
import com.library.widget.TipLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * A list page of DollTalantActivity: what request() answers, shown through adapter(), with the
 * tip layout's loading, empty and reload states.
 */
public abstract class CatchListFragment<T> extends BaseFragment {

    @InjectView(R.id.list_view)
    ListView mListView;
    @InjectView(R.id.tip_layout)
    TipLayout mTipLayout;

    /**
     * The fragment owns this list and hands it to the adapter once, so it is changed in place
     * rather than replaced; a new list object would leave the adapter showing the old one.
     */
    private List<T> mData = new ArrayList<>();
    private MBaseAdapter<T> mAdapter;
    private ZhiBoApi zhiBoApi = Http.http.createApi(ZhiBoApi.class);

    protected abstract MBaseAdapter<T> adapter(List<T> data);

    protected abstract Observable<JsonResult<List<T>>> request(ZhiBoApi zhiBoApi);

    @Override
    protected int getViewId() {
        return R.layout.fragment_catch_list;
    }

    @Override
    protected void init(Bundle bundle) {
        // mAdapter must exist before requestServer runs, because the success callback notifies it.
        mAdapter = adapter(mData);
        mListView.setAdapter(mAdapter);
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
    }

    private void requestServer() {
        mTipLayout.showLoading();
        request(zhiBoApi)
                .compose(this.<List<T>>applySchedulers())
                .subscribe(new RequestCallBack<List<T>>() {
                    @Override
                    public void success(List<T> result) {
                        // A reply after the page's views are gone is dropped.
                        if (mTipLayout == null) {
                            return;
                        }
                        // Clearing first keeps a reload from appending duplicates, and a null
                        // result leaves the list empty. Three items give showContent; null or an
                        // empty list gives showEmpty.
                        mData.clear();
                        if (result != null) {
                            mData.addAll(result);
                        }
                        mAdapter.notifyDataSetChanged();
                        if (mData.size() == 0) {
                            mTipLayout.showEmpty();
                        } else {
                            mTipLayout.showContent();
                        }
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                        if (mTipLayout != null) {
                            mTipLayout.showNetError();
                        }
                        // The toast is shown even when the views have already been cleared.
                        ToastUtils.showToast(context, errorCode, error);
                    }
                });
    }
}
