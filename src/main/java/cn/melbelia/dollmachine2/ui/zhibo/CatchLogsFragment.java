package cn.melbelia.dollmachine2.ui.zhibo;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.ZhiBoApi;
import cn.melbelia.dollmachine2.dto.CatchLogsDto;
import cn.melbelia.dollmachine2.ui.zhibo.adapter.CatchLogsAdapter;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseFragment;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.widget.TipLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 抓取记录: the latest catches in the room, newest first.
 */
public class CatchLogsFragment extends BaseFragment {

    @InjectView(R.id.list_view)
    ListView mListView;
    @InjectView(R.id.tip_layout)
    TipLayout mTipLayout;

    private List<CatchLogsDto> mData = new ArrayList<>();
    private CatchLogsAdapter mAdapter;
    private ZhiBoApi zhiBoApi = Http.http.createApi(ZhiBoApi.class);

    @Override
    protected int getViewId() {
        return R.layout.fragment_catch_list;
    }

    @Override
    protected void init(Bundle bundle) {
        mAdapter = new CatchLogsAdapter(context, mData);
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
        zhiBoApi.getCatchLogs()
                .compose(this.<List<CatchLogsDto>>applySchedulers())
                .subscribe(new RequestCallBack<List<CatchLogsDto>>() {
                    @Override
                    public void success(List<CatchLogsDto> result) {
                        // A reply after the page's views are gone is dropped.
                        if (mTipLayout == null) {
                            return;
                        }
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
                        ToastUtils.showToast(context, errorCode, error);
                    }
                });
    }
}
