/*
 * Shows the coin and points balances with a list of coins-to-points offers, and performs the swap
 * the user confirms. init attaches the adapter to mData, then starts the two wallet requests and
 * the price-list request; these run independently and each writes only its own views. mData is
 * shared by the adapter, the click handler and requestServer. Most callbacks check a bound view
 * for null first, because the injector's reset sets those fields to null. A confirmed offer goes
 * through exchangeBalance, whose reply overwrites both balances and is broadcast as event 2001.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.DollCurrencyApi;
import cn.melbelia.dollmachine2.api.IntegralApi;
import cn.melbelia.dollmachine2.dialog.HintDialog;
import cn.melbelia.dollmachine2.dialog.IntegralDialog;
import cn.melbelia.dollmachine2.dto.ExchangeBalanceDto;
import cn.melbelia.dollmachine2.dto.IntegralDto;
import cn.melbelia.dollmachine2.dto.PriceListDto;
import cn.melbelia.dollmachine2.dto.WalletDto;
import cn.melbelia.dollmachine2.ui.mine.adapter.ExchangeIntegralAdapter;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseFragment;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.widget.TipLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 娃娃币: IntegralExchangeActivity's second page. The coin and points balances, and the price
 * list's coins-to-points offers (integralList); tapping one asks for confirmation, then
 * exchangeBalance swaps the coins and both balances show the reply; the points left go to the
 * 礼品 page as event 2001.
 */
public class DollCurrencyFragment extends BaseFragment {

    @InjectView(R.id.tv_balance)
    TextView mTvBalance;
    @InjectView(R.id.tv_integral)
    TextView mTvIntegral;
    @InjectView(R.id.list_view)
    ListView mListView;
    @InjectView(R.id.tip_layout)
    TipLayout mTipLayout;

    /**
     * Both API proxies are created from the shared Http.http instance when the fragment is
     * constructed, before any view is bound.
     */
    private IntegralApi integralApi = Http.http.createApi(IntegralApi.class);
    private DollCurrencyApi dollCurrencyApi = Http.http.createApi(DollCurrencyApi.class);
    /**
     * requestServer refills this same list in place, and the click handler indexes it by the
     * tapped row position.
     */
    private List<PriceListDto.IntegralListBean> mData = new ArrayList<>();
    private ExchangeIntegralAdapter mAdapter;

    @Override
    protected int getViewId() {
        return R.layout.fragment_doll_currency;
    }

    @Override
    protected void init(Bundle bundle) {
        // The adapter must exist before requestServer runs, because the success callback calls
        // notifyDataSetChanged on it.
        mAdapter = new ExchangeIntegralAdapter(context, mData);
        mListView.setAdapter(mAdapter);
        // The wallet and price-list requests do not depend on each other, so their replies may
        // arrive in any order.
        getWallet();
        requestServer();
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is final so the confirm callback, which runs later, still sends this
                // offer's id even if the list is refilled in the meantime.
                final PriceListDto.IntegralListBean bean = mData.get(position);
                // The prompt shows the offer's coin cost and points gain; for example, balance 10
                // and integral 100 give 确定用10娃娃币兑换100积分？
                HintDialog dialog = new HintDialog(context, "确定用" + bean.getBalance() + "娃娃币兑换" + bean.getIntegral() + "积分？");
                dialog.show();
                // Only onConfirm is handled, so the exchange starts only from the dialog's confirm
                // action.
                dialog.setCallback(new IntegralDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        exchangeBalance(bean.getId());
                    }
                });
            }
        });
        // Reload reruns only the price list; the two balances are not fetched again.
        mTipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                requestServer();
            }
        });
    }

    /**
     * Both wallets: 0 points, 1 coins.
     */
    private void getWallet() {
        // The two wallet calls go to different APIs and each writes only its own text view, so one
        // can fail while the other still shows a value.
        integralApi.getWallet(0)
                .compose(this.<IntegralDto>applySchedulers())
                .subscribe(new RequestCallBack<IntegralDto>() {
                    @Override
                    public void success(IntegralDto result) {
                        // The view check skips the update once reset has set the field to null.
                        if (result != null && mTvIntegral != null) {
                            mTvIntegral.setText(String.valueOf(result.getBalance()));
                        }
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                        ToastUtils.showToast(context, errorCode, error);
                    }
                });
        dollCurrencyApi.getWallet(1)
                .compose(this.<WalletDto>applySchedulers())
                .subscribe(new RequestCallBack<WalletDto>() {
                    @Override
                    public void success(WalletDto result) {
                        if (result != null && mTvBalance != null) {
                            mTvBalance.setText(String.valueOf(result.getBalance()));
                        }
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                        ToastUtils.showToast(context, errorCode, error);
                    }
                });
    }

    /**
     * The offers are the price list's integralList.
     */
    private void requestServer() {
        // The loading state is replaced by empty, content or net-error in the callback. There is
        // no paging: the whole offer list comes in one reply.
        mTipLayout.showLoading();
        dollCurrencyApi.getPriceList()
                .compose(this.<PriceListDto>applySchedulers())
                .subscribe(new RequestCallBack<PriceListDto>() {
                    @Override
                    public void success(PriceListDto result) {
                        // Returning before mData is touched leaves the list and the adapter as
                        // they were when the views are gone.
                        if (mTipLayout == null) {
                            return;
                        }
                        // Clearing first means that a null reply or a null integralList shows the
                        // empty state instead of the old offers.
                        mData.clear();
                        if (result != null && result.getIntegralList() != null) {
                            mData.addAll(result.getIntegralList());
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
                        // On failure mData is kept as it was, and only the tip layout switches to
                        // its error view with the reload action.
                        if (mTipLayout != null) {
                            mTipLayout.showNetError();
                        }
                        ToastUtils.showToast(context, errorCode, error);
                    }
                });
    }

    /**
     * 游戏币兑积分; the reply carries both balances after the swap.
     */
    private void exchangeBalance(int integralId) {
        // The blocking dialog stays up until one of the two callbacks dismisses it.
        context.showLoadingDialog();
        integralApi.exchangeBalance(integralId)
                .compose(this.<ExchangeBalanceDto>applySchedulers())
                .subscribe(new RequestCallBack<ExchangeBalanceDto>() {
                    @Override
                    public void success(ExchangeBalanceDto result) {
                        context.dismissLoadingDialog();
                        // Both balances come from the exchange reply itself, not from a new
                        // getWallet call. For example, a reply with balance 40 and integral 300
                        // shows 40 and 300 and posts MessageEvent(2001, 300).
                        if (result != null && mTvBalance != null) {
                            mTvBalance.setText(String.valueOf(result.getBalance()));
                            mTvIntegral.setText(String.valueOf(result.getIntegral()));
                            //礼品页显示兑换后的积分
                            EventBus.getDefault().post(new MessageEvent(2001, result.getIntegral()));
                        }
                        // The success message appears even when the reply is null and the balances
                        // are left unchanged.
                        context.showMessage("兑换成功");
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                        context.dismissLoadingDialog();
                        ToastUtils.showToast(context, errorCode, error);
                    }
                });
    }
}
