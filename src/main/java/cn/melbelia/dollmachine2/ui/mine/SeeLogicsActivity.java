/*
 * Shows the courier and tracking number for one order, taken from the orderId bundle entry, and
 * lists its tracking entries below them. initData moves the tip layout from loading to either
 * content or network error, and the tip layout's reload action repeats the same request. The last
 * successful reply is kept in dto so the copy view can put its tracking number on the clipboard.
 * Until a request succeeds, copying does nothing.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.MyDollApi;
import cn.melbelia.dollmachine2.dto.ExpressDto;
import cn.melbelia.dollmachine2.ui.mine.adapter.SeeLogicsAdapter;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.widget.NListView;
import com.library.widget.TipLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 查看物流信息
 */
public class SeeLogicsActivity extends BaseActivity {
    @Override
    protected int getViewId() {
        return R.layout.activity_see_logistics;
    }


    @InjectView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @InjectView(R.id.tv_com)
    TextView tvCom;
    @InjectView(R.id.tv_bn)
    TextView tvBn;
    @InjectView(R.id.tv_copy)
    TextView tvCopy;
    @InjectView(R.id.listView)
    NListView listView;
    @InjectView(R.id.tipLayout)
    TipLayout tipLayout;


    /**
     * Stays null when the bundle is null or has no orderId, and is then sent to getExpress as it
     * is.
     */
    private String orderId;
    private List<ExpressDto.ExpressBean> mData = new ArrayList<>();
    private SeeLogicsAdapter mAdapter;
    private MyDollApi myDollApi = Http.http.createApi(MyDollApi.class);
    private ExpressDto dto;

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            orderId = bundle.getString("orderId");
        }
    }


    @Override
    protected void init(Bundle bundle) {
        setToolbar(titleToolbar, "物流信息");
        mAdapter = new SeeLogicsAdapter(context, mData);
        listView.setAdapter(mAdapter);
        initData();
    }

    private void initData() {
        tipLayout.showLoading();
        myDollApi.getExpress(orderId).compose(applySchedulers()).subscribe(new RequestCallBack<ExpressDto>() {
            @Override
            public void success(ExpressDto dto) {
                // Content is shown even when dto is null; in that case the text views and list
                // keep what they showed before.
                tipLayout.showContent();
                if (dto != null) {
                    SeeLogicsActivity.this.dto = dto;
                    tvCom.setText(dto.getExpressname());
                    tvBn.setText(dto.getExpressnum());
                    // Clearing before adding makes each reload replace the entries rather than
                    // duplicate them.
                    mData.clear();
                    mData.addAll(dto.getExpress());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(int code, String message) {
                // The error state is where the reload action set in initListener is offered.
                tipLayout.showNetError();
                ToastUtils.showToast(context, code, message);
            }
        });
    }

    @Override
    protected void initListener() {
        tipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                initData();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    @OnClick({R.id.tv_copy})
    public void onViewClicked(View v){
        switch (v.getId()){
            case R.id.tv_copy:
                // dto is set only by a successful reply, so nothing is copied before the first
                // load succeeds.
                if(dto==null){
                    return;
                }
                ClipboardManager clip  = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cld=ClipData.newPlainText("Label",dto.getExpressnum());
                clip.setPrimaryClip(cld);
                showMessage("复制成功");
                break;
        }
    }
}
