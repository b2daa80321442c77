/*
 * Drives the user's doll and address screens under Robolectric through Driver, then checks the
 * server through the APIs. Each test signs in with Driver.signIn and keeps MainActivity in main.
 * Won dolls are added by win, which plays games on machine 303 directly over ZhiBoApi. The tab
 * helper selects a MyDollActivity tab and waits until its RecyclerView shows an exact list of
 * names, so each tab check fixes both content and order. An address form is built from the intent
 * the list asked with, and its result is then handed back to the list with receiveResult.
 */
package cn.melbelia.dollmachine2.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.melbelia.dollmachine2.Driver;
import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.StandInTest;
import cn.melbelia.dollmachine2.api.AddressApi;
import cn.melbelia.dollmachine2.api.IntegralApi;
import cn.melbelia.dollmachine2.api.MyDollApi;
import cn.melbelia.dollmachine2.api.ZhiBoApi;
import cn.melbelia.dollmachine2.dialog.HintDialog;
import cn.melbelia.dollmachine2.dialog.IntegralDialog;
import cn.melbelia.dollmachine2.dto.MyAddressDto;
import cn.melbelia.dollmachine2.dto.StartCatchDto;
import cn.melbelia.dollmachine2.ui.MainActivity;
import cn.melbelia.dollmachine2.ui.mine.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's dolls (tabs, detail, swap, logistics, shipment) and addresses. */
public class DollsJobsTest extends StandInTest {

    /**
     * Set by each test from Driver.signIn; the doll and address screens are opened from its mine
     * page.
     */
    private MainActivity main;

    @Test
    public void dollTabsDetailSwapForPointsAndLogistics() throws Exception {
        main = Driver.signIn();
        // Two wins, so the kept tab below holds two 喵星人 beside the seeded 兔兔抱枕.
        win(2);
        MyDollActivity dolls = Driver.openFromMinePage(main, "我的娃娃", MyDollActivity.class);
        tab(dolls, 2, "[胖胖熊]");
        tab(dolls, 3, "[喵星人]");
        tab(dolls, 0, "[喵星人, 喵星人, 兔兔抱枕]");
        // idleUntil repeats the tap until the row is laid out and found.
        Driver.idleUntil(() -> Driver.tap(dolls.getWindow().getDecorView(), "兔兔抱枕"));
        DollDetailActivity rabbit = Driver.nextOf(DollDetailActivity.class);
        // The detail screen shows the name, the kept status and the doll's worth of 30 points.
        Driver.shows(rabbit, "兔兔抱枕", "寄存中", "30");
        rabbit.findViewById(R.id.btn_recharge).performClick();
        // IntegralDialog appears once the exchange call has returned, so waiting for it orders the
        // wallet read after the exchange.
        Driver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof IntegralDialog);
        // points up on the server, the doll out of the kept tab
        assertEquals(50 + 30, ok(api(IntegralApi.class).getWallet(0)).getBalance());
        Driver.shows(rabbit, "已兑换");
        tab(dolls, 0, "[喵星人, 喵星人]");
        // The exchanged doll appears ahead of the older entry, so this tab lists the newest first.
        tab(dolls, 3, "[兔兔抱枕, 喵星人]");

        tab(dolls, 2, "[胖胖熊]");
        Driver.idleUntil(() -> Driver.tap(dolls.getWindow().getDecorView(), "胖胖熊"));
        DollDetailActivity bear = Driver.nextOf(DollDetailActivity.class);
        Driver.shows(bear, "已发货");
        bear.findViewById(R.id.btn_logistics).performClick();
        SeeLogicsActivity logistics = Driver.nextOf(SeeLogicsActivity.class);
        // The logistics screen shows the carrier, the tracking number and both tracking events.
        Driver.shows(logistics, "顺丰速运", "SF7000000002", "【顺丰速运】快件已签收，感谢使用", "【顺丰速运】快递员已揽件");
        // Copying puts the tracking number on the clipboard and confirms with a toast.
        logistics.findViewById(R.id.tv_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) logistics.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF7000000002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shipmentRequestedToAPickedAddressAndDollsSwapped() throws Exception {
        main = Driver.signIn();
        // Three wins plus the seeded kept doll give the four items the grid waits for.
        win(3);
        // A second address gives the picker two to choose from.
        ok(api(AddressApi.class).toAddress(address()));
        MyDollActivity dolls = Driver.openFromMinePage(main, "我的娃娃", MyDollActivity.class);
        dolls.findViewById(R.id.btn_send).performClick();
        RequestShipmentActivity ship = Driver.nextOf(RequestShipmentActivity.class);
        AdapterView<?> grid = ship.findViewById(R.id.gridView);
        Driver.idleUntil(() -> grid.getChildCount() == 4);
        // Confirming with nothing picked must fail with a toast and open nothing.
        ship.findViewById(R.id.btn_confrim).performClick();
        assertEquals("请选择娃娃", ShadowToast.getTextOfLatestToast());
        pick(grid, 0);
        pick(grid, 1);
        ship.findViewById(R.id.btn_confrim).performClick();
        SelectAddressActivity select = Driver.nextOf(SelectAddressActivity.class);
        Driver.shows(select, "小明", "小红");
        Driver.idleUntil(() -> Driver.tap(select.getWindow().getDecorView(), "小红"));
        select.findViewById(R.id.btn_confirm).performClick();
        HintDialog hint = (HintDialog) ShadowDialog.getLatestDialog();
        // Lets the dialog finish showing before its button is pressed.
        Driver.idleUntil(() -> true);
        hint.findViewById(R.id.btn_confirm).performClick();
        // Both screens close once the shipment is accepted.
        Driver.idleUntil(() -> select.isFinishing() && ship.isFinishing());
        // The list for argument 3 must now hold exactly the two shipped dolls.
        assertEquals(2, ok(api(MyDollApi.class).getDollsList3(1, 10, 3)).getDollList().size());
        tab(dolls, 1, "[喵星人, 喵星人]");

        // swap mode: the two dolls left
        dolls.findViewById(R.id.btn_exchange).performClick();
        // The same screen opened from btn_exchange is the swap mode, offering only the two dolls
        // still kept.
        RequestShipmentActivity swap = Driver.nextOf(RequestShipmentActivity.class);
        AdapterView<?> kept = swap.findViewById(R.id.gridView);
        Driver.idleUntil(() -> kept.getChildCount() == 2);
        pick(kept, 0);
        pick(kept, 1);
        swap.findViewById(R.id.btn_confrim).performClick();
        Driver.idleUntil(swap::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // The expected total is the starting 50 plus the points of the two swapped dolls.
        assertEquals(50 + 45 + 30, ok(api(IntegralApi.class).getWallet(0)).getBalance());
        // Nothing is left kept, and tab 3 lists both swapped dolls ahead of the seeded one.
        tab(dolls, 0, "[]");
        tab(dolls, 3, "[喵星人, 兔兔抱枕, 喵星人]");
    }

    @Test
    public void addressesListedAddedWithTheRegionPickerEditedDeletedAndPicked() throws Exception {
        main = Driver.signIn();
        MyAddressActivity list = Driver.openFromMinePage(main, "我的地址", MyAddressActivity.class);
        // The seeded address is shown with its region and detail joined.
        Driver.shows(list, "小明", "13800138000", "广东省深圳市南山区科技园路1号");
        list.findViewById(R.id.btn_confirm).performClick();
        // Request code 100 marks an add; the edit below uses 101.
        IntentForResult add = Driver.askedForResult(list, 100);
        // The form is built from the intent the list asked with, so it gets the same extras it
        // would get in the app.
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, add.intent).setup().get();
        fill(form, "小红", "13900139000", "福华路3号");
        form.findViewById(R.id.rb_female).performClick();
        region(form, "广东省", "深圳市", "福田区");
        save(form, null);
        // Hands the form's result back to the list, which must then show the new address.
        shadowOf(list).receiveResult(add.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Driver.shows(list, "小红", "广东省深圳市福田区福华路3号");

        Driver.idleUntil(() -> Driver.tapInRow(list, "小明", R.id.tv_edit));
        IntentForResult edit = Driver.askedForResult(list, 101);
        form = Robolectric.buildActivity(AddAddressActivity.class, edit.intent).setup().get();
        // The edit keeps the region, so the shown address still begins with the old region.
        fill(form, "小明哥", "13800138001", "科技园路1号");
        save(form, null);
        shadowOf(list).receiveResult(edit.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Driver.shows(list, "小明哥", "13800138001", "广东省深圳市南山区科技园路1号");

        Driver.idleUntil(() -> Driver.tapInRow(list, "小红", R.id.tv_delete));
        Driver.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete only the edited address remains on the server, renamed and with its
        // region.
        List<MyAddressDto> left = ok(api(AddressApi.class).getAddressList());
        assertEquals(1, left.size());
        assertEquals("小明哥 广东省深圳市南山区", left.get(0).getUserName() + " " + left.get(0).getAddress());

        // picking (no screen opens it so yet): with isWaWaDetail a tap answers the address
        ok(api(AddressApi.class).toAddress(address()));
        // With isWaWaDetail set, tapping a row finishes the picker with RESULT_OK instead of
        // opening the form.
        Intent picking = new Intent(main, MyAddressActivity.class).putExtra("isWaWaDetail", true);
        MyAddressActivity picker = Robolectric.buildActivity(MyAddressActivity.class, picking).setup().get();
        Driver.idleUntil(() -> Driver.tap(picker.getWindow().getDecorView(), "小红"));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result joins region and detail into address, and addressId must match the second
        // server entry, the one just added.
        assertEquals("上海市上海市浦东新区世纪大道2号", shadowOf(picker).getResultIntent().getStringExtra("address"));
        assertEquals(ok(api(AddressApi.class).getAddressList()).get(1).getId(),
                shadowOf(picker).getResultIntent().getLongExtra("addressId", 0));
    }

    @Test
    public void addressFormRefusesEmptyFieldsAndAPhoneNotOf11Digits() throws Exception {
        main = Driver.signIn();
        MyAddressActivity list = Driver.openFromMinePage(main, "我的地址", MyAddressActivity.class);
        list.findViewById(R.id.btn_confirm).performClick();
        IntentForResult add = Driver.askedForResult(list, 100);
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, add.intent).setup().get();
        // Each save checks one rule, so fields are filled one at a time in the order the form
        // checks them: name, sex, phone, phone length, region, detail.
        save(form, "姓名不能为空");
        fill(form, "小红", "", "");
        save(form, "性别不能为空");
        form.findViewById(R.id.rb_female).performClick();
        save(form, "手机号不能为空");
        // A ten-digit phone fails the length rule.
        fill(form, "小红", "1390013900", "");
        save(form, "请输入11位的手机号码");
        fill(form, "小红", "13900139000", "");
        save(form, "地址不能为空");
        region(form, "北京市", "北京市", "海淀区");
        save(form, "详细地址不能为空");
        // No refused save may reach the server, so only the seeded address remains.
        assertEquals(1, ok(api(AddressApi.class).getAddressList()).size());
    }

    // ---- helpers ----

    /** Won dolls: games on machine 303, which every game wins. */
    private static void win(int games) {
        // Each round starts a game on machine 303 of type 3, sends "seize" with its message id,
        // then calls setOutControl, all without entering the room.
        ZhiBoApi room = api(ZhiBoApi.class);
        for (int i = 0; i < games; i++) {
            StartCatchDto game = ok(room.getStartCatch("303", "3"));
            ok(room.setControl(game.getMessageId(), "seize", "303"));
            ok(room.setOutControl("303", "3"));
        }
    }

    /**
     * A payload for toAddress whose name and region differ from the seeded address, so the lists
     * can tell the two apart.
     */
    private static Map<String, Object> address() {
        Map<String, Object> map = new HashMap<>();
        map.put("userName", "小红");
        map.put("phone", "13900139000");
        map.put("address", "上海市上海市浦东新区");
        map.put("detailAddress", "世纪大道2号");
        return map;
    }

    /** Taps MyDollActivity's tab; its list must come to show these names. */
    private static void tab(MyDollActivity dolls, int tab, String names) throws Exception {
        ((TabLayout) dolls.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        Driver.idleUntil(() -> {
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so the
            // tab's page is found by its position.
            Fragment page = dolls.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab);
            RecyclerView list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recycler_view);
            List<String> shown = new ArrayList<>();
            // Rows count only while the list is shown, so a hidden page reads as "[]" and passes
            // only when that is expected.
            for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
                shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
            }
            // List.toString, such as "[a, b]", compares names and order in one string.
            return list != null && names.equals(shown.toString());
        });
    }

    private static void pick(AdapterView<?> grid, int position) throws Exception {
        Driver.tapItem(grid, position);
        // Idling on a condition that is already true lets the tap's queued work run before the
        // next pick.
        Driver.idleUntil(() -> true);
    }

    /**
     * Sets only the three text fields; sex and region are set separately.
     */
    private static void fill(AddAddressActivity form, String name, String phone, String detail) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone_num)).setText(phone);
        ((EditText) form.findViewById(R.id.et_address)).setText(detail);
    }

    /** Saves the form: refused with the message, or (null) answered and closed. */
    private static void save(AddAddressActivity form, String refused) throws Exception {
        Driver.idleUntil(() -> true);
        form.findViewById(R.id.btn_add_address).performClick();
        // A null refused value means the save must succeed and close the form; otherwise the
        // latest toast must be that refusal.
        if (refused != null) {
            assertEquals(refused, ShadowToast.getTextOfLatestToast());
        } else {
            Driver.idleUntil(form::isFinishing);
        }
    }

    private static void region(AddAddressActivity form, String... names) throws Exception {
        Driver.idleUntil(() -> true);
        form.findViewById(R.id.rl_choose_dist).performClick();
        // The region picker opens as a dialog, taken as the latest one shown.
        Dialog picker = ShadowDialog.getLatestDialog();
        int[] lists = {R.id.lv_province, R.id.lv_city, R.id.lv_area};
        // Province, city and district lists are tapped in turn, each retried until its list holds
        // the name.
        for (int i = 0; i < 3; i++) {
            View list = picker.findViewById(lists[i]);
            String name = names[i];
            Driver.idleUntil(() -> Driver.tap(list, name));
        }
        // The form then shows the three names joined, such as 北京市北京市海淀区.
        Driver.shows(form, String.join("", names));
    }
}
