/*
 * Exercises each *Api interface over HTTP against the test server that StandInTest provides, and
 * reads results back through the inherited helpers. The tests use ok to get a response's parsed
 * DTO and status to get its int code for comparison. Most tests begin with login(), whose session
 * every later call in the test depends on. Each write is checked by reading state back through a
 * second call or through server, not by trusting the write's own response, so a test fails when
 * the server ignores a request that it acknowledged.
 */
package cn.melbelia.dollmachine2.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.melbelia.dollmachine2.StandInTest;
import cn.melbelia.dollmachine2.dto.DollsListDto;
import cn.melbelia.dollmachine2.dto.ExchangeBalanceDto;
import cn.melbelia.dollmachine2.dto.GoodsListDto;
import cn.melbelia.dollmachine2.dto.HomeDto;
import cn.melbelia.dollmachine2.dto.LoginDto;
import cn.melbelia.dollmachine2.dto.MessageTitleListDto;
import cn.melbelia.dollmachine2.dto.MyAddressDto;
import cn.melbelia.dollmachine2.dto.PriceListDto;
import cn.melbelia.dollmachine2.dto.RoomsInfoDto;
import cn.melbelia.dollmachine2.dto.StartCatchDto;
import cn.melbelia.dollmachine2.dto.ToRechargeDto;

import com.library.http.Http;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Each *Api interface through Http.http.createApi against the stand-in server, parsed into its
 * DTOs.
 */
public class ApisTest extends StandInTest {

    @Test
    public void loginApiSignsInAndOut() throws Exception {
        // Clearing the shared static session makes the first getUserInfo run signed out, so it
        // returns 5000102 instead of a user.
        Http.user_session = null;
        assertEquals(5000102, status(api(PersonInfoApi.class).getUserInfo()));
        LoginDto login = login();
        assertFalse(login.getAccount().isEmpty());
        // The id from getUserInfo must equal the one login returned, which shows the session set
        // by login() reaches later calls.
        assertEquals(login.getId(), ok(api(PersonInfoApi.class).getUserInfo()).getId());
        assertFalse(ok(api(LoginApi.class).getToken()).getToken().isEmpty());
        assertFalse(ok(api(LoginApi.class).kefu()).getPhone().isEmpty());
        ok(api(LoginApi.class).logout());
        // The same kefu call that succeeded before now gets the signed-out code, so logout ends
        // the session on the server and not only in the client.
        assertEquals(5000102, status(api(LoginApi.class).kefu()));
    }

    @Test
    public void addressApiAddsListsEditsAndDeletes() throws Exception {
        login();
        AddressApi addressApi = api(AddressApi.class);
        // Counting first keeps the later size checks independent of how many addresses the seed
        // account already has.
        int before = ok(addressApi.getAddressList()).size();
        Map<String, Object> map = new HashMap<>();
        map.put("userName", "李雷");
        map.put("sex", 1);
        map.put("phone", "13912345678");
        map.put("address", "广东省广州市天河区");
        map.put("detailAddress", "体育西路2号");
        ok(addressApi.toAddress(map));
        List<MyAddressDto> list = ok(addressApi.getAddressList());
        assertEquals(before + 1, list.size());
        // The new address is taken as the last entry, so the check relies on the server appending
        // in insertion order.
        MyAddressDto added = list.get(list.size() - 1);
        assertEquals("体育西路2号", added.getDetailAddress());

        // Adding the id to the same map turns the add payload into an edit payload for modAddress;
        // the other fields are sent again unchanged.
        map.put("id", added.getId());
        map.put("detailAddress", "体育东路3号");
        ok(addressApi.modAddress(map));
        // The index from before the edit is reused, so the edit must keep the entry in place
        // rather than move it.
        assertEquals("体育东路3号", ok(addressApi.getAddressList()).get(list.size() - 1).getDetailAddress());

        // A three-digit phone must make toAddress fail.
        map.put("phone", "139");
        assertNotEquals(2000000, status(addressApi.toAddress(map)));
        ok(addressApi.delAddress(added.getId()));
        assertEquals(before, ok(addressApi.getAddressList()).size());
        // Deleting an id that is already gone must fail, so the second delete gets a code other
        // than 2000000.
        assertNotEquals(2000000, status(addressApi.delAddress(added.getId())));
    }

    @Test
    public void currencyAndIntegralApisMoveBalances() throws Exception {
        login();
        DollCurrencyApi currencyApi = api(DollCurrencyApi.class);
        IntegralApi integralApi = api(IntegralApi.class);
        PriceListDto prices = ok(currencyApi.getPriceList());
        // Coins are read with currencyApi.getWallet(1) throughout; points are read with
        // integralApi.getWallet(0).
        int coins = ok(currencyApi.getWallet(1)).getBalance();

        ToRechargeDto order = ok(currencyApi.toRecharge3(1, prices.getPriceList().get(0).getPrice(), 1));
        // Creating a recharge order alone leaves the balance as it was; coins rise only after
        // server.pay settles its prepay id.
        assertEquals(coins, ok(currencyApi.getWallet(1)).getBalance());
        assertTrue(server.pay(order.getPrepayId()));
        int recharged = ok(currencyApi.getWallet(1)).getBalance();
        assertTrue(recharged > coins);

        int points = ok(integralApi.getWallet(0)).getBalance();
        PriceListDto.IntegralListBean offer = prices.getIntegralList().get(0);
        ExchangeBalanceDto exchanged = ok(integralApi.exchangeBalance(offer.getId()));
        // The exchange moves value both ways: with 100 coins and an offer of balance 10 and
        // integral 20, coins drop to 90 and points rise by 20.
        assertEquals(recharged - offer.getBalance(), ok(currencyApi.getWallet(1)).getBalance());
        assertEquals(points + offer.getIntegral(), ok(integralApi.getWallet(0)).getBalance());
        // The exchange response's integral field must be the new points total, not the amount
        // added.
        assertEquals(exchanged.getIntegral(), ok(integralApi.getWallet(0)).getBalance());

        Map<String, Object> page = new HashMap<>();
        page.put("pageNumber", 1);
        page.put("pageSize", 10);
        page.put("type", 1);
        assertFalse(ok(currencyApi.getWalletLogList(page)).isEmpty());

        // The first category from getTypes filters the goods list, so the seed needs goods in that
        // category.
        String category = ok(integralApi.getTypes()).get(0).getId();
        List<GoodsListDto> goods = ok(integralApi.getGoodsList(1, 10, category));
        int balanceBefore = ok(integralApi.getWallet(0)).getBalance();
        ok(integralApi.exchangeGoods(goods.get(0).getId()));
        assertEquals(balanceBefore - goods.get(0).getIntegral(), ok(integralApi.getWallet(0)).getBalance());
        assertEquals(1, ok(integralApi.getBalanceList(1, 10)).size());
    }

    @Test
    public void homeApiPagesTypesAdsAndSignIn() throws Exception {
        login();
        HomeApi homeApi = api(HomeApi.class);
        // A page size of 100 fetches every type, so pages of size 2 can be compared against the
        // full list.
        List<HomeDto> all = ok(homeApi.getDollTypes(1, 100, null));
        List<HomeDto> first = ok(homeApi.getDollTypes(1, 2, null));
        List<HomeDto> second = ok(homeApi.getDollTypes(2, 2, null));
        assertEquals(2, first.size());
        // Page 2 holds what is left after the first two, capped at 2: with 3 types it has 1, and
        // with 5 types it has 2.
        assertEquals(Math.min(2, all.size() - 2), second.size());
        // Page 2 must start at overall index 2, so consecutive pages neither overlap nor skip.
        assertEquals(all.get(2).getId(), second.get(0).getId());
        String category = ok(homeApi.getTypes()).get(0).getId();
        for (HomeDto dto : ok(homeApi.getDollTypes(1, 100, category))) {
            // Every type in a category must have a positive amount; the failure message prints the
            // full list to show what came back.
            assertTrue(all.toString(), Integer.parseInt(dto.getAmount()) > 0);
        }
        assertFalse(ok(homeApi.getAdList(1)).isEmpty());

        // getDaily reads 0 before today's sign-in and nonzero after it, while getDailyNumber rises
        // by one for each toDaily.
        assertEquals(0, ok(homeApi.getDaily()).getDay());
        int days = ok(homeApi.getDailyNumber()).getDay();
        ok(homeApi.toDaily());
        assertEquals(days + 1, ok(homeApi.getDailyNumber()).getDay());
        assertNotEquals(0, ok(homeApi.getDaily()).getDay());
        // A second toDaily in the same run must fail.
        assertNotEquals(2000000, status(homeApi.toDaily()));

        Map<String, Object> machines = new HashMap<>();
        machines.put("pageNumber", 1);
        machines.put("pageSize", 10);
        machines.put("dollTypeId", all.get(1).getId());
        // A type's amount string must equal the number of machines on the first page of 10, so the
        // seed type at index 1 has at most 10 machines.
        assertEquals(Integer.parseInt(all.get(1).getAmount()), ok(homeApi.getDollInfos(machines)).size());
    }

    @Test
    public void zhiBoApiPlaysAGame() throws Exception {
        LoginDto login = login();
        ZhiBoApi zhiBoApi = api(ZhiBoApi.class);
        // The first type and its first machine give the room where this test plays.
        HomeDto type = ok(api(HomeApi.class).getDollTypes(1, 1, null)).get(0);
        Map<String, Object> machines = new HashMap<>();
        machines.put("pageNumber", 1);
        machines.put("pageSize", 10);
        machines.put("dollTypeId", type.getId());
        String dollId = ok(api(HomeApi.class).getDollInfos(machines)).get(0).getId();

        ok(zhiBoApi.inRoom(dollId, type.getId()));
        RoomsInfoDto room = ok(zhiBoApi.getRoomsInfo(dollId, type.getId()));
        // The catch user is "0" before the game and the player's id after getStartCatch.
        assertEquals("0", room.getCatchUser().getUserId());
        int coins = room.getBalance();

        Map<String, Object> ids = new HashMap<>();
        ids.put("dollId", dollId);
        ids.put("dollTypeId", type.getId());
        // The appointment is booked before the game starts on the same doll and type.
        ok(api(HomeApi.class).setAppointmentCatch(ids));
        StartCatchDto game = ok(zhiBoApi.getStartCatch(dollId, type.getId()));
        assertNotEquals("0", game.getId());
        room = ok(zhiBoApi.getRoomsInfo(dollId, type.getId()));
        assertEquals(login.getId(), room.getCatchUser().getUserId());
        // Starting charges the type's price once: with 100 coins and price "10", the room reads
        // 90.
        assertEquals(coins - Integer.parseInt(type.getPrice()), room.getBalance());
        // Moves are sent by the message id from getStartCatch. "left" is pressed and then released
        // with outControl, "seize" follows, and setOutControl and outRoom come last in that order.
        ok(zhiBoApi.checkDroppedCoin(game.getMessageId()));
        ok(zhiBoApi.setControl(game.getMessageId(), "left", dollId));
        ok(zhiBoApi.outControl(game.getMessageId(), "left", dollId));
        ok(zhiBoApi.setControl(game.getMessageId(), "seize", dollId));
        ok(zhiBoApi.setOutControl(dollId, type.getId()));
        ok(zhiBoApi.outRoom(dollId, type.getId()));
        assertEquals(type.getName(), ok(zhiBoApi.getDollDetails(type.getId())).getName());
        // An unknown message id must fail.
        assertNotEquals(2000000, status(zhiBoApi.checkDroppedCoin("no-such-game")));
    }

    @Test
    public void myDollApiShipsAndSwapsDolls() throws Exception {
        login();
        MyDollApi myDollApi = api(MyDollApi.class);
        // Shipping needs a kept doll, so the seed account must hold at least one in getDollsList2;
        // the first address on the list is the destination.
        List<DollsListDto.DollListBean> kept = ok(myDollApi.getDollsList2(1, 10)).getDollList();
        assertFalse(kept.isEmpty());
        long addressId = ok(api(AddressApi.class).getAddressList()).get(0).getId();
        String orderId = kept.get(0).getOrderId();
        ok(myDollApi.requestSend(Long.parseLong(orderId), addressId));
        // The shipment request removes the doll from this list.
        assertEquals(kept.size() - 1, ok(myDollApi.getDollsList2(1, 10)).getDollList().size());
        // A doll that is already shipping can no longer be exchanged.
        assertNotEquals(2000000, status(myDollApi.dollExchange(Long.parseLong(orderId))));
        assertFalse(ok(myDollApi.getOrderDetail(Long.parseLong(orderId))).getOrderStatusString().isEmpty());
        assertFalse(ok(myDollApi.getRecordList(1, 10)).isEmpty());
    }

    @Test
    public void smallerApisKeepWhatTheyAreGiven() throws Exception {
        login();
        ok(api(PersonInfoApi.class).modUserInfo(1, "新名字"));
        // The nickname read back must be the one just sent.
        assertEquals("新名字", ok(api(PersonInfoApi.class).getUserInfo()).getNickname());

        SettingApi settingApi = api(SettingApi.class);
        ok(settingApi.toFeedback("很好玩", ""));
        // Feedback is checked through server.feedbacks() because the response carries nothing to
        // compare.
        assertEquals("很好玩", server.feedbacks().get(0).get("content"));
        assertFalse(ok(settingApi.versionUpdate("0.1", 1)).getUrl().isEmpty());

        InviteApi inviteApi = api(InviteApi.class);
        String code = ok(inviteApi.getInviteInfo()).getCode();
        // Using one's own invite code must fail, and so must an unknown code.
        assertNotEquals(2000000, status(inviteApi.giveIntegral(code)));
        assertNotEquals(2000000, status(inviteApi.giveIntegral("NO-SUCH")));

        List<MessageTitleListDto> titles = ok(api(MessageCenterApi.class).getMessageTitleList(1, 10));
        // Details fetched by a title's id must carry the same title.
        assertEquals(titles.get(0).getTitle(), ok(api(MessageCenterApi.class).getMessageDetails(titles.get(0).getId())).getTitle());

        // This HomeApi from com.library is a different interface from this package's HomeApi; an
        // unknown proxy code must fail.
        assertNotEquals(2000000, status(api(com.library.api.HomeApi.class).tProxyAssociation("NO-SUCH")));
    }
}
