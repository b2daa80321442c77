/*
 * Shows one doll order's details fetched from the server and lets the user exchange the doll for
 * integral or open its logistics page. init sets the toolbar title and calls requestServer.
 * requestServer reads the order id from the "ordId" intent extra, shows the loading state, fills
 * the views from the DollDetailDto response and stores the response's order id in mOrderId. The
 * recharge and logistics buttons both rely on that stored id, so they act on the last loaded
 * order. A failed load switches tipLayout to its network error view, whose reload action calls
 * requestServer again.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.MyDollApi;
import cn.melbelia.dollmachine2.dialog.IntegralDialog;
import cn.melbelia.dollmachine2.dto.DollDetailDto;
import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;
import com.library.widget.TipLayout;

import org.greenrobot.eventbus.EventBus;

public class DollDetailActivity extends BaseActivity {

    @InjectView(R.id.title_toolbar)
    Toolbar mTitleToolbar;
    @InjectView(R.id.iv_head)
    CircleImageView mIvHead;
    @InjectView(R.id.tv_toy_name)
    TextView mTvToyName;
    @InjectView(R.id.tv_time)
    TextView mTvTime;
    @InjectView(R.id.tv_state)
    TextView mTvState;
    @InjectView(R.id.tv_count)
    TextView mTvCount;
    @InjectView(R.id.tv_num)
    TextView mTvNum;
    @InjectView(R.id.tv_toy_state)
    TextView mTvToyState;
    @InjectView(R.id.tv_recharge_integral)
    TextView mTvRechargeIntegral;
    @InjectView(R.id.btn_recharge)
    Button mBtnRecharge;
    @InjectView(R.id.rl_recharge_integral)
    RelativeLayout mRlRechargeIntegral;
    /**
     * Created once per activity instance from the shared Http client and reused for both the
     * detail call and the exchange call.
     */
    private MyDollApi mDollApi = Http.http.createApi(MyDollApi.class);
    /**
     * Stays 0 until the first successful detail response sets it; the exchange and logistics
     * actions send whatever value it holds at the time.
     */
    private long mOrderId;
    @InjectView(R.id.ll_change)
    LinearLayout llChange;
    @InjectView(R.id.tipLayout)
    TipLayout tipLayout;
    @InjectView(R.id.btn_logistics)
    Button btnLogistics;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.arrow)
    ImageView mArrow;
    @InjectView(R.id.right_btn)
    Button mRightBtn;

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(mTitleToolbar, "娃娃详情");
        // The first fetch starts here; initListener later lets tipLayout repeat it.
        requestServer();
    }

    private void requestServer() {
        // The id is read again on every call, so a reload after an error requests the same order.
        // It travels as a string and is parsed to long, so the extra must hold a decimal number.
        String ordId = getIntent().getStringExtra("ordId");
        tipLayout.showLoading();
        mDollApi.getOrderDetail(Long.parseLong(ordId)).
                compose(context.<DollDetailDto>applySchedulers()).
                subscribe(new RequestCallBack<DollDetailDto>() {
                    @Override
                    public void success(DollDetailDto dollDetailDto) {
                        tipLayout.showContent();
                        // A null body still switches to the content view but leaves every field as
                        // it was.
                        if (dollDetailDto != null) {
                            GlideUtil.loadAvatarPicture(dollDetailDto.getImage(), mIvHead);
                            mTvToyName.setText(dollDetailDto.getDollName());
                            mTvState.setText(dollDetailDto.getStatusString());
                            mTvTime.setText(dollDetailDto.getCreateTimeString());
                            mTvNum.setText(dollDetailDto.getDollNo());
                            mTvToyState.setText(dollDetailDto.getOrderStatusString());
                            mTvRechargeIntegral.setText(dollDetailDto.getIntegral());
                            // Saved here because the exchange and logistics buttons have no other
                            // source for the id.
                            mOrderId = dollDetailDto.getOrderId();
                            // Only types 2 and 1 change the integral row and the recharge button;
                            // any other type leaves their visibility as it was, whether set by the
                            // layout or by an earlier response.
                            if (dollDetailDto.getType() == 2) {
                                mRlRechargeIntegral.setVisibility(View.GONE);
                                mBtnRecharge.setVisibility(View.GONE);
                            } else if (dollDetailDto.getType() == 1) {
                                mRlRechargeIntegral.setVisibility(View.VISIBLE);
                                mBtnRecharge.setVisibility(View.VISIBLE);
                            }
                            // Any order status other than 1 hides llChange.
                            if (dollDetailDto.getOrderStatus() != 1) {
                                llChange.setVisibility(View.GONE);
                            } else {
                                llChange.setVisibility(View.VISIBLE);
                            }
                            // The logistics button depends on the exact status text, not on the
                            // numeric status, so any other wording hides it.
                            if (dollDetailDto.getOrderStatusString().equals("已发货")) {
                                btnLogistics.setVisibility(View.VISIBLE);
                            } else {
                                btnLogistics.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Replaces the loading view with the error view; its reload click is wired
                        // in initListener.
                        tipLayout.showNetError();
                        ToastUtils.showToast(context, code, msg);
                    }
                });
    }

    @Override
    protected void initListener() {
        tipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                requestServer();
            }
        });
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_doll_detail;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @OnClick({R.id.btn_recharge, R.id.btn_logistics})
    public void onViewClicked(View view) {
        // Only the logistics branch uses the bundle.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_recharge:
                // The loading dialog is dismissed in both success and fail, so it does not stay up
                // after the request ends.
                showLoadingDialog();
                mDollApi.dollExchange(mOrderId).compose(context.<EmptyDto>applySchedulers()).subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto emptyDto) {
                        dismissLoadingDialog();
                        // Reloading fetches the updated order, so the type and status checks in
                        // requestServer can hide or change the buttons after the exchange.
                        requestServer();
                        // Posted on the default EventBus, so any subscriber there receives a
                        // MessageEvent carrying 2000.
                        EventBus.getDefault().post(new MessageEvent(2000));
                        final IntegralDialog dialog = new IntegralDialog(context, "提示", "兑换积分成功，可在我的积分中查看", "我知道了");
                        dialog.show();
                        dialog.setCallback(new IntegralDialog.Callback() {
                            @Override
                            public void onConfirm() {
                            }
                        });
                    }

                    @Override
                    public void fail(int code, String msg) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, code, msg);
                    }
                });
                break;
            case R.id.btn_logistics:
                // Appending "" turns the long id into its decimal string under the key "orderId";
                // for example, 42 becomes "42".
                bundle.putString("orderId", mOrderId + "");
                startActivity(bundle, SeeLogicsActivity.class);
                break;
        }
    }

}
