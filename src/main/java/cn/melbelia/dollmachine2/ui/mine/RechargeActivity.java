/*
 * Shows a price grid and the coin balance, and starts WeChat payment for the tapped price. init
 * creates the WeChat API handle and the adapter over mData, then loads the price list once.
 * onResume reloads the balance every time. A grid tap reads the price at that position in mData
 * and calls toRecharge. toRecharge builds a PayReq from the server's order answer and passes it to
 * the handle.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.DollCurrencyApi;
import cn.melbelia.dollmachine2.dto.PriceListDto;
import cn.melbelia.dollmachine2.dto.ToRechargeDto;
import cn.melbelia.dollmachine2.dto.WalletDto;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.adapter.MBaseAdapter;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.widget.NGridView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值: the coin balance (read again in every onResume) and the price list. Tapping a price makes
 * a recharge order and hands its pay request to WeChat; WXPayEntryActivity gets the answer.
 */
public class RechargeActivity extends BaseActivity {

    @InjectView(R.id.title_toolbar)
    Toolbar mTitleToolbar;
    @InjectView(R.id.tv_balance)
    TextView mTvBalance;
    @InjectView(R.id.grid_view)
    NGridView mGridView;

    private DollCurrencyApi mDollCurrencyApi = Http.http.createApi(DollCurrencyApi.class);
    /**
     * The adapter and the click handler share this list. It is only changed in place with clear
     * and addAll, so replacing the reference would leave the adapter on the old list.
     */
    private List<PriceListDto.PriceListBean> mData = new ArrayList<>();
    private MBaseAdapter<PriceListDto.PriceListBean> mAdapter;
    /**
     * Set in init; toRecharge uses it, so a tap before init has run would find it null.
     */
    private IWXAPI api;

    @Override
    protected int getViewId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(mTitleToolbar, "充值");
        // The third argument asks the WeChat SDK to check the app signature. registerApp then
        // registers the same app id from the string resources.
        api = WXAPIFactory.createWXAPI(context, getString(R.string.wx_app_id), true);
        api.registerApp(getString(R.string.wx_app_id));

        // newView does nothing; holderView sets all three texts on every bind, so a recycled cell
        // never shows an earlier price.
        mAdapter = new MBaseAdapter<PriceListDto.PriceListBean>(context, mData, R.layout.item_recharge_price) {
            @Override
            protected void newView(View convertView, int position) {

            }

            @Override
            protected void holderView(View convertView, PriceListDto.PriceListBean bean, int position) {
                ((TextView) convertView.findViewById(R.id.tv_amount)).setText(bean.getAmount() + "娃娃币");
                TextView tvGive = (TextView) convertView.findViewById(R.id.tv_give);
                // A bonus of 0 or less sets an empty string instead of leaving a recycled cell's
                // old text; a bonus of 10 shows "赠送10娃娃币".
                tvGive.setText(bean.getGive() > 0 ? "赠送" + bean.getGive() + "娃娃币" : "");
                ((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + bean.getPrice());
            }
        };
        mGridView.setAdapter(mAdapter);
        // The price list loads once per creation, unlike the balance, which reloads on every
        // resume.
        getPriceList();
    }

    @Override
    protected void initListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mData directly; it matches the grid because the adapter
                // shows this same list.
                toRecharge(mData.get(position).getPrice());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from WeChat after paying resumes this activity, so a finished recharge shows
        // up in the balance.
        getWallet();
    }

    /**
     * 获取游戏币价格列表
     */
    private void getPriceList() {
        showLoadingDialog();
        mDollCurrencyApi.getPriceList()
                .compose(this.<PriceListDto>applySchedulers())
                .subscribe(new RequestCallBack<PriceListDto>() {
                    @Override
                    public void success(PriceListDto dto) {
                        dismissLoadingDialog();
                        // A null answer or null list keeps the items already shown; the dialog has
                        // been dismissed either way.
                        if (dto != null && dto.getPriceList() != null) {
                            mData.clear();
                            mData.addAll(dto.getPriceList());
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, code, msg);
                    }
                });
    }

    /**
     * 游戏币余额
     */
    private void getWallet() {
        // No loading dialog is used here, so the balance refreshes quietly; a null answer leaves
        // the previous text.
        mDollCurrencyApi.getWallet(1)
                .compose(this.<WalletDto>applySchedulers())
                .subscribe(new RequestCallBack<WalletDto>() {
                    @Override
                    public void success(WalletDto dto) {
                        if (dto != null) {
                            // For example, a balance of 30 shows as "余额：30娃娃币".
                            mTvBalance.setText("余额：" + dto.getBalance() + "娃娃币");
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.showToast(context, code, msg);
                    }
                });
    }

    /**
     * 下单，再交给微信支付
     */
    private void toRecharge(String price) {
        showLoadingDialog();
        // type 1: the game-coin wallet (as in getWallet); payType 1: WeChat pay
        mDollCurrencyApi.toRecharge3(1, price, 1)
                .compose(this.<ToRechargeDto>applySchedulers())
                .subscribe(new RequestCallBack<ToRechargeDto>() {
                    @Override
                    public void success(ToRechargeDto dto) {
                        dismissLoadingDialog();
                        // With a null answer the dialog is already closed, nothing goes to WeChat,
                        // and no message is shown.
                        if (dto == null) {
                            return;
                        }
                        // Each field is copied unchanged from the server's answer, and the app
                        // computes no signature itself. WeChat checks the server's sign against
                        // these exact values, so none may be altered.
                        PayReq req = new PayReq();
                        req.appId = dto.getAppId();
                        req.partnerId = dto.getPartnerId();
                        req.prepayId = dto.getPrepayId();
                        req.packageValue = dto.getPackageValue();
                        req.nonceStr = dto.getNonceStr();
                        req.timeStamp = dto.getTimeStamp();
                        req.sign = dto.getSign();
                        // The loading dialog closed above, before WeChat opens.
                        api.sendReq(req);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // No order was made, so WeChat is never opened on this path.
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, code, msg);
                    }
                });
    }
}
