/*
 * Walks through the mine page's money features in the UI and cross-checks balances through the
 * server API. The main field holds one signed-in MainActivity per test: open signs in lazily on
 * first use, while the exchange test sets main directly because page searches main's fragments.
 * exchange, page and pullUp wrap the confirm-dialog flow, the nested-fragment lookup and the
 * load-more drag. Balances carry across the steps of a test: 50 points plus 100 from one swap
 * gives 150, and a 40-point gift then leaves 110.
 */
package cn.melbelia.dollmachine2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.melbelia.dollmachine2.Driver;
import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.StandInTest;
import cn.melbelia.dollmachine2.api.HomeApi;
import cn.melbelia.dollmachine2.api.IntegralApi;
import cn.melbelia.dollmachine2.api.InviteApi;
import cn.melbelia.dollmachine2.ui.MainActivity;
import cn.melbelia.dollmachine2.ui.mine.CurrencyDetailActivity;
import cn.melbelia.dollmachine2.ui.mine.DollCurrencyFragment;
import cn.melbelia.dollmachine2.ui.mine.GiftFragment;
import cn.melbelia.dollmachine2.ui.mine.IntegralDetailActivity;
import cn.melbelia.dollmachine2.ui.mine.InviteFriendsActivity;
import cn.melbelia.dollmachine2.ui.mine.PayCompleteActivity;
import cn.melbelia.dollmachine2.ui.mine.RechargeActivity;
import cn.melbelia.dollmachine2.wxapi.WXEntryActivity;
import cn.melbelia.dollmachine2.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine page's money rows and the points exchange tab: recharge, coin and points logs, exchange, invite. */
public class WalletJobsTest extends StandInTest {

    /**
     * JUnit builds a fresh instance per test, so this starts null in each test and is filled by
     * open or by the first line of the exchange test.
     */
    private MainActivity main;

    @Test
    public void rechargePaysOnlyWhenWeChatSaysPaid() throws Exception {
        RechargeActivity recharge = open(R.id.tv_recharge, RechargeActivity.class);
        Driver.showsWithin(recharge, "余额：100娃娃币", "60娃娃币", "¥6", "300娃娃币", "赠送30娃娃币", "¥30", "¥98");
        AdapterView<?> prices = (AdapterView<?>) recharge.findViewById(R.id.grid_view);
        // Item 1 is the 300-coin price. While the SDK does not report payment, its answer screen
        // only toasts a cancel and no further activity opens.
        Driver.tapItem(prices, 1);
        Driver.nextOf(WXPayEntryActivity.class);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertNull(Driver.next());
        // A static switch on WXAPIFactory. The finally block restores the unpaid default even if
        // an assertion throws, so later tests are not affected.
        WXAPIFactory.testOnlyPaid = true;
        try {
            Driver.tapItem(prices, 1);
            Activity answer = Driver.nextOf(WXPayEntryActivity.class);
            Driver.nextOf(PayCompleteActivity.class).findViewById(R.id.btn_know).performClick();
            // The prepay id taken from the answer's PayResp extra settles the order on the server,
            // and pay must return true.
            assertTrue(server.pay(((PayResp) answer.getIntent().getSerializableExtra("_wxapi_resp")).prepayId));
        } finally {
            WXAPIFactory.testOnlyPaid = false;
        }
        // 100 to start, plus 300 bought, plus the 30 given as a bonus on that price, makes 430.
        Driver.showsWithin(open(R.id.tv_recharge, RechargeActivity.class), "余额：430娃娃币");
    }

    @Test
    public void coinAndPointLogsArePaged() throws Exception {
        Driver.showsWithin(open(R.id.tv_currency_detail, CurrencyDetailActivity.class), "暂无数据");
        // eleven entries in each log: a daily sign-in, a friend's code and ten swaps of 10 coins for 100 points
        ok(api(HomeApi.class).toDaily());
        ok(api(InviteApi.class).giveIntegral("DM10002"));
        for (int i = 0; i < 10; i++) {
            ok(api(IntegralApi.class).exchangeBalance(1));
        }
        // Both logs hold the same eleven entries. Each is expected to show a first page of 10 rows
        // and then load the 11th after a drag past its end.
        for (Activity log : new Activity[]{open(R.id.tv_currency_detail, CurrencyDetailActivity.class),
                open(R.id.tv_integral_detail, IntegralDetailActivity.class)}) {
            RecyclerView list = (RecyclerView) log.findViewById(R.id.recycler_view);
            Driver.showsWithin(log, "游戏币兑换积分");
            assertEquals(10, list.getAdapter().getItemCount());
            pullUp(list);
            Driver.idleUntil(() -> list.getAdapter().getItemCount() == 11);
        }
    }

    @Test
    public void pointsBuyGiftsAndCoinsBuyPoints() throws Exception {
        main = Driver.signIn();
        main.findViewById(R.id.tv_tab_exchange).performClick();
        // Both pages are child fragments of a tab fragment, and page waits until each view exists.
        View gifts = page(GiftFragment.class), coins = page(DollCurrencyFragment.class);
        Driver.showsWithin(gifts, "我的积分：50", "全部", "生活用品", "数码配件", "保温杯", "100积分", "毛绒拖鞋", "数据线");
        // a gift that costs more points than there are
        exchange((AdapterView<?>) gifts.findViewById(R.id.grid_view), 0, "确定花费100积分兑换保温杯？", "积分不足");
        // Driver.tap inside idleUntil retries until a view with that text is present and has been
        // tapped, which switches to the coins page.
        Driver.idleUntil(() -> Driver.tap(main.getWindow().getDecorView(), "娃娃币"));
        Driver.showsWithin(coins, "100积分", "10娃娃币", "550积分", "50娃娃币");
        // Before the swap there are 100 coins and 50 points.
        Driver.shows(coins, "100", "50");
        exchange((AdapterView<?>) coins.findViewById(R.id.list_view), 0, "确定用10娃娃币兑换100积分？", "兑换成功");
        // After one swap there are 100 - 10 = 90 coins and 50 + 100 = 150 points.
        Driver.shows(coins, "90", "150");
        Driver.idleUntil(() -> Driver.tap(main.getWindow().getDecorView(), "礼品"));
        Driver.shows(gifts, "我的积分：150");
        // The digital-accessories filter leaves a single gift, the 40-point cable, so item 0 is
        // that cable.
        Driver.idleUntil(() -> Driver.tap(gifts, "数码配件"));
        AdapterView<?> grid = (AdapterView<?>) gifts.findViewById(R.id.grid_view);
        Driver.idleUntil(() -> grid.getAdapter().getCount() == 1);
        exchange(grid, 0, "确定花费40积分兑换数据线？", "兑换成功");
        Driver.showsWithin(gifts, "我的积分：110");
        // 150 - 40 = 110, which must match the server's wallet as well as the screen.
        assertEquals(110, ok(api(IntegralApi.class).getWallet(0)).getBalance());
    }

    @Test
    public void inviteSharesTheCodeAndTakesAFriendsCode() throws Exception {
        InviteFriendsActivity invite = open(R.id.tv_invite_friends, InviteFriendsActivity.class);
        Driver.showsWithin(invite, "我的邀请码：DM10001");
        // the share reward (5 points) once a day
        for (String answer : new String[]{"分享成功", "今天已领取过分享奖励"}) {
            invite.findViewById(R.id.btn_invite_friend).performClick();
            // An always-true wait just runs the looper until the share dialog is up. The reset
            // stops an earlier toast from satisfying the wait below.
            Driver.idleUntil(() -> true);
            ShadowToast.reset();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat).performClick();
            Driver.nextOf(WXEntryActivity.class);
            Driver.idleUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(55, ok(api(IntegralApi.class).getWallet(0)).getBalance());
        }
        // The user's own code and an unknown code are refused. Only the friend's code adds points,
        // taking the balance from 55 to 75.
        for (String[] tried : new String[][]{{"DM10001", "不能填写自己的邀请码"}, {"DM99999", "邀请码不存在"}, {"DM10002", "互赠成功"}}) {
            ((EditText) invite.findViewById(R.id.et_code)).setText(tried[0]);
            Driver.idleUntil(() -> true);
            ShadowToast.reset();
            invite.findViewById(R.id.btn_submit).performClick();
            Driver.idleUntil(() -> tried[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(75, ok(api(IntegralApi.class).getWallet(0)).getBalance());
    }

    /** Taps an item, confirms the dialog's question and waits for the toast. */
    private static void exchange(AdapterView<?> list, int item, String question, String toast) throws Exception {
        Driver.tapItem(list, item);
        // Matching the question first proves that the tapped item is the intended one. The toast
        // reset stops an earlier toast with the same text from ending the wait.
        Driver.showsWithin(ShadowDialog.getLatestDialog().getWindow().getDecorView(), question);
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Driver.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The view of one page of the exchange tab. */
    private View page(Class<? extends Fragment> type) throws Exception {
        // A one-element array lets the lambda store a result, because a lambda cannot assign a
        // local variable.
        Fragment[] found = new Fragment[1];
        Driver.idleUntil(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    // Scans every tab's child fragments on each pass and keeps a page only once
                    // its view is created; the wait ends when one is found.
                    found[0] = type.isInstance(page) && page.getView() != null ? page : found[0];
                }
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    /** Drags the log up from its last row, as far as a finger goes. */
    private static void pullUp(RecyclerView list) throws Exception {
        // Scrolling to the last row first makes the drag start at the end of the list, where
        // loading more is expected; the wait holds until no further downward scroll is possible.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Driver.idleUntil(() -> !list.canScrollVertically(1));
        View layout = (View) list.getParent();
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 500},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            // The events go to the list's parent layout at x 100, moving from y 600 through 500 to
            // 100, a 500-pixel upward drag.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 100, touch[1], 0));
        }
    }

    /** Signs in once, then opens a row of the mine page. */
    private <T extends Activity> T open(int row, Class<T> type) throws Exception {
        // Signs in only on the first call, so a second open in the same test reuses the same main
        // activity and its balances.
        main = main == null ? Driver.signIn() : main;
        return Driver.openFromMinePage(main, row, type);
    }
}
