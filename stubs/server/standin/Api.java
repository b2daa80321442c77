package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Store.Address;
import standin.Store.DollType;
import standin.Store.Machine;
import standin.Store.Message;
import standin.Store.Order;
import standin.Store.RedPacket;
import standin.Store.User;

/**
 * Stand-in server: the table of API paths (every path of every *Api interface of the app) and what
 * each does with the state. A handler answers the envelope's data (a Map/List in the shape of the
 * DTO its method returns) or throws {@link Fail} for a non-success status with a Chinese message:
 * 5000100 refused, 5000101 bad or missing field, 5000102 not logged in, 5000103 not enough coins,
 * 5000104 not enough points, 5000105 unknown id, 5000111 app already up to date.
 * <p>
 * The game's rules (all deterministic; times from the seed's "timing"):
 * <ul>
 * <li>To play, a user queues (setAppointmentCatch); on a free machine the first in the queue gets
 * the turn (appointmentUserId) and has turnSeconds to call getStartCatch, else the turn passes on.
 * getStartCatch on a machine that is free with nobody queued also starts. It costs the type's price
 * in coins, makes the user catchUser and answers the order id and messageId; on an occupied
 * machine it answers id "0".</li>
 * <li>setControl "seize" (or playSeconds without it) ends the game; who wins is in
 * {@link #endGame}. The result is pushed catchDelayMs later to tag_&lt;userId&gt;: 1003
 * {"type":"catchSuccess_&lt;dollId&gt;_&lt;userId&gt;"} or {"type1":"catchFail_..."}, or 1010 "" for a
 * guarded win. A win adds the doll (status 1, kept) to the user's dolls.</li>
 * <li>After a game the machine stays the player's for replaySeconds (play again: getStartCatch);
 * setOutControl, outRoom or the end of that time frees it, and the next in the queue gets the turn
 * with push 1004 "appointment_&lt;dollId&gt;_&lt;dollTypeId&gt;" to tag_&lt;userId&gt;.</li>
 * <li>After every redEvery-th game of a machine (3 in the seed), push 3000 to luckyred_&lt;dollId&gt;
 * {"luckyred":"{\"redUuId\",\"times\",\"dollId\"}"}; getLiveRedPackets gives each user once the
 * next of the seed's redPacket.amounts in coins, for times + 60 seconds.</li>
 * <li>Shipping requested (status 3) ships (status 4) express.shipAfterSeconds later; a recharge
 * adds its coins only when WeChat pay says it was paid (/wx/pay/notify or StandInServer.pay).</li>
 * </ul>
 */
final class Api {

    static final int OK = 2000000, FAIL = 5000100, BAD = 5000101, LOGIN = 5000102, NO_COINS = 5000103,
            NO_POINTS = 5000104, NOT_FOUND = 5000105, LATEST = 5000111;
    static final String LOGIN_PATH = "api/app/auth/login.json";
    static final List<String> MOVES = Arrays.asList("front", "back", "left", "right");
    static final String[] DOLL_STATUS = {"", "寄存中", "", "待发货", "已发货", "已兑换"};

    interface H {
        Object handle(Req r);
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One API call: its form/query fields, the session's user and session id. */
    static final class Req {
        final Map<String, String> p;
        final User u;
        final String sid;

        Req(Map<String, String> p, User u, String sid) {
            this.p = p;
            this.u = u;
            this.sid = sid;
        }

        String str(String... keys) {
            for (String k : keys) {
                String v = p.get(k);
                if (v != null) {
                    return v.trim();
                }
            }
            return null;
        }

        String need(String key, String what) {
            String v = str(key);
            if (v == null || v.isEmpty()) {
                throw new Fail(BAD, what + "不能为空");
            }
            return v;
        }

        int num(String key, int def) {
            String v = str(key);
            if (v == null || v.isEmpty()) {
                return def;
            }
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new Fail(BAD, "参数" + key + "格式错误");
            }
        }

        long id(String key, String what) {
            try {
                return Long.parseLong(need(key, what));
            } catch (NumberFormatException e) {
                throw new Fail(BAD, what + "格式错误");
            }
        }
    }

    final Map<String, H> routes = new LinkedHashMap<>();
    private final Store s;
    private final StandInServer srv;

    Api(Store s, StandInServer srv) {
        this.s = s;
        this.srv = srv;
        auth();
        address();
        wallet();
        home();
        integral();
        mine();
        dolls();
        room();
    }

    private void on(String path, H h) {
        routes.put(path, h);
    }

    // ---- LoginApi, PersonInfoApi, SettingApi, InviteApi, MessageCenterApi, com.library HomeApi ----

    private void auth() {
        on(LOGIN_PATH, r -> {
            String openId = r.need("openId", "openId");
            User u = null;
            for (User x : s.users.values()) {
                if (openId.equals(x.openId)) {
                    u = x;
                }
            }
            if (u == null) {
                u = new User();
                do {
                    u.id = String.valueOf(s.nextUser++);
                } while (s.users.containsKey(u.id));
                u.openId = openId;
                u.nickname = or(r.str("nickName"), "玩家" + u.id);
                u.avatar = or(r.str("avatar"), srv.base + "img/avatar_" + u.id + ".png");
                u.sex = r.num("sex", 0);
                u.inviteCode = "DM" + u.id;
                s.users.put(u.id, u);
                coins(u, Store.num(s.rewards, "newUser"), "新用户注册赠送");
            }
            String sid = StandInServer.randomHex(32);
            s.sessions.put(sid, u.id);
            return m("id", u.id, "account", "dm_" + u.id, "sign", StandInServer.hash("SHA-1", "im:dm_" + u.id),
                    "nickname", u.nickname, "avatar", u.avatar, "sessionId", sid);
        });
        on("api/app/auth/logout.json", r -> {
            s.sessions.remove(r.sid);
            return m();
        });
        on("api/app/common/qiniuToken.json", r -> m("token", srv.qiniuToken()));
        on("api/app/common/kefu.json", r -> pick(s.kefu, "phone", "qq", "wechat"));
        on("api/app/user/getUserInfo.json", r -> m("id", r.u.id, "nickname", r.u.nickname, "avatar", r.u.avatar,
                "balance", r.u.coins));
        on("api/app/user/modUserInfo.json", r -> {
            int type = r.num("type", 0);
            if (type != 1 && type != 2) {
                throw new Fail(BAD, "修改类型错误");
            }
            String v = r.need("value", type == 1 ? "昵称" : "头像");
            if (type == 1 && v.length() > 20) {
                throw new Fail(BAD, "昵称不能超过20个字");
            }
            if (type == 1) {
                r.u.nickname = v;
            } else {
                r.u.avatar = v;
            }
            return m();
        });
        on("api/app/user/version.json", r -> {
            String v = r.need("version", "版本号");
            String latest = Store.str(s.version, "version");
            if (compareVersions(v, latest) >= 0) {
                throw new Fail(LATEST, "当前已是最新版本");
            }
            return pick(s.version, "version", "comment", "url");
        });
        on("api/app/user/toFeedback.json", r -> {
            String content = or(r.str("content"), "");
            String images = or(r.str("images"), "");
            if (content.isEmpty() && images.isEmpty()) {
                throw new Fail(BAD, "反馈内容不能为空");
            }
            if (content.length() > 500) {
                throw new Fail(BAD, "反馈内容不能超过500字");
            }
            s.feedbacks.add(m("userId", r.u.id, "content", content, "images", images,
                    "createTimeString", time(now())));
            message(r.u.id, "意见反馈已收到", "感谢您的反馈：“" + content + "”，我们会尽快处理。");
            return m();
        });
        on("api/app/user/getInviteInfo.json", r -> m("code", r.u.inviteCode, "flag", r.u.invitedBy == null ? 0 : 1,
                "url", srv.base + "page/invite?code=" + r.u.inviteCode));
        on("api/app/user/shareGainIntegral.json", r -> {
            if (LocalDate.now().equals(r.u.lastShare)) {
                throw new Fail(FAIL, "今天已领取过分享奖励");
            }
            r.u.lastShare = LocalDate.now();
            points(r.u, Store.num(s.rewards, "share"), "分享奖励");
            return m();
        });
        on("api/app/user/giveIntegral.json", r -> {
            String code = r.need("code", "邀请码");
            User friend = null;
            for (User x : s.users.values()) {
                if (code.equalsIgnoreCase(x.inviteCode)) {
                    friend = x;
                }
            }
            if (friend == null) {
                throw new Fail(NOT_FOUND, "邀请码不存在");
            }
            if (friend == r.u) {
                throw new Fail(FAIL, "不能填写自己的邀请码");
            }
            if (r.u.invitedBy != null) {
                throw new Fail(FAIL, "您已填写过邀请码");
            }
            r.u.invitedBy = friend.id;
            int reward = Store.num(s.rewards, "invite");
            points(r.u, reward, "填写邀请码奖励");
            points(friend, reward, "邀请好友奖励（" + r.u.nickname + "）");
            return m();
        });
        on("api/app/user/getMessageTitleList.json", r -> {
            List<Object> out = new ArrayList<>();
            for (Message x : page(visibleMessages(r.u), r)) {
                out.add(m("id", x.id, "title", x.title, "createTimeString", time(x.time),
                        "isRead", x.readBy.contains(r.u.id) ? 1 : 0));
            }
            return out;
        });
        on("api/app/user/getMessageDetails.json", r -> {
            int id = r.num("mesId", -1);
            for (Message x : visibleMessages(r.u)) {
                if (x.id == id) {
                    x.readBy.add(r.u.id);
                    return m("id", x.id, "title", x.title, "content", x.content, "createTimeString", time(x.time));
                }
            }
            throw new Fail(NOT_FOUND, "消息不存在");
        });
        on("api/app/user/tProxyAssociation.json", r -> {
            String code = r.need("agentsCode", "代理码");
            boolean known = false;
            for (JsonElement e : s.agents) {
                known |= e.getAsString().equals(code);
            }
            if (!known) {
                throw new Fail(NOT_FOUND, "代理码无效");
            }
            if (r.u.agent != null) {
                throw new Fail(FAIL, code.equals(r.u.agent) ? "您已绑定该代理" : "您已绑定其他代理");
            }
            r.u.agent = code;
            return m();
        });
    }

    // ---- AddressApi ----

    private void address() {
        on("api/app/user/toAddress.json", r -> {
            Address a = new Address();
            a.userId = r.u.id;
            fill(a, r, true);
            a.id = s.nextAddress++;
            boolean first = myAddresses(r.u).isEmpty();
            s.addresses.put(a.id, a);
            if (first || "1".equals(r.str("isDefaults"))) {
                select(a);
            }
            return m();
        });
        on("api/app/user/modAddress.json", r -> {
            Address a = myAddress(r.u, r.id("id", "地址id"));
            fill(a, r, false);
            if ("1".equals(r.str("isDefaults"))) {
                select(a);
            }
            return m();
        });
        on("api/app/user/delAddress.json", r -> {
            Address a = myAddress(r.u, r.id("id", "地址id"));
            s.addresses.remove(a.id);
            List<Address> left = myAddresses(r.u);
            if (a.selected && !left.isEmpty()) {
                select(left.get(0));
            }
            return m();
        });
        on("api/app/user/getAddressList.json", r -> {
            List<Object> out = new ArrayList<>();
            for (Address a : myAddresses(r.u)) {
                out.add(m("id", a.id, "userName", a.userName, "sex", a.sex, "phone", a.phone, "address", a.address,
                        "detailAddress", a.detailAddress, "selected", a.selected));
            }
            return out;
        });
    }

    private void fill(Address a, Req r, boolean all) {
        String name = r.str("userName", "name"), phone = r.str("phone"), area = r.str("address", "area");
        String house = r.str("detailAddress", "house");
        if (all || name != null) {
            a.userName = required(name, "收件人姓名");
        }
        if (all || phone != null) {
            if (phone == null || !phone.matches("\\d{11}")) {
                throw new Fail(BAD, "请输入11位的手机号码");
            }
            a.phone = phone;
        }
        if (all || area != null) {
            a.address = required(area, "地址");
        }
        if (all || house != null) {
            a.detailAddress = required(house, "详细地址");
        }
        a.sex = r.num("sex", a.sex);
    }

    private void select(Address a) {
        for (Address x : myAddresses(s.users.get(a.userId))) {
            x.selected = x == a;
        }
    }

    private List<Address> myAddresses(User u) {
        List<Address> out = new ArrayList<>();
        for (Address a : s.addresses.values()) {
            if (a.userId.equals(u.id)) {
                out.add(a);
            }
        }
        return out;
    }

    private Address myAddress(User u, long id) {
        Address a = s.addresses.get(id);
        if (a == null || !a.userId.equals(u.id)) {
            throw new Fail(NOT_FOUND, "地址不存在");
        }
        return a;
    }

    // ---- DollCurrencyApi, IntegralApi (wallets) ----

    private void wallet() {
        on("api/app/wallet/v2/getPriceList.json", r -> m("priceList", pickAll(s.priceList, "id", "price", "amount", "give"),
                "integralList", pickAll(s.integralList, "id", "balance", "integral")));
        on("api/app/wallet/getWallet.json", r -> {
            int type = r.num("type", -1);
            if (type != 0 && type != 1) {
                throw new Fail(BAD, "钱包类型错误");
            }
            return m("balance", type == 0 ? r.u.points : r.u.coins);
        });
        on("api/app/wallet/getWalletLogList.json", r -> {
            String amountType = r.str("amountType");
            int wallet = amountType != null ? ("2".equals(amountType) ? 0 : "1".equals(amountType) ? 1 : -1)
                    : r.num("type", 1);
            if (wallet != 0 && wallet != 1) {
                throw new Fail(BAD, "钱包类型错误");
            }
            List<Store.Log> mine = new ArrayList<>();
            for (Store.Log l : s.logs) {
                if (l.userId.equals(r.u.id) && l.wallet == wallet) {
                    mine.add(0, l);
                }
            }
            List<Object> out = new ArrayList<>();
            for (Store.Log l : page(mine, r)) {
                out.add(m("id", l.id, "remark", l.remark, "amount", l.amount, "createTimeString", time(l.time)));
            }
            return out;
        });
        on("api/app/wallet/toRecharge.json", this::recharge);
        on("api/app/wallet/v2/toRecharge.json", this::recharge);
        on("api/app/wallet/exchangeBalance.json", r -> {
            JsonObject item = Store.byId(s.integralList, String.valueOf(r.num("integralId", -1)));
            if (item == null) {
                throw new Fail(NOT_FOUND, "兑换项不存在");
            }
            int cost = Store.num(item, "balance");
            if (r.u.coins < cost) {
                throw new Fail(NO_COINS, "游戏币不足");
            }
            coins(r.u, -cost, "游戏币兑换积分");
            points(r.u, Store.num(item, "integral"), "游戏币兑换积分");
            return m("balance", r.u.coins, "integral", r.u.points);
        });
    }

    private Object recharge(Req r) {
        String price = r.need("price", "充值金额");
        JsonObject item = null;
        for (JsonElement e : s.priceList) {
            try {
                if (new BigDecimal(Store.str(e.getAsJsonObject(), "price")).compareTo(new BigDecimal(price)) == 0) {
                    item = e.getAsJsonObject();
                }
            } catch (NumberFormatException ignored) {
                // not a number: no match
            }
        }
        if (item == null) {
            throw new Fail(BAD, "充值金额有误");
        }
        Store.Recharge c = new Store.Recharge();
        c.orderId = "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (s.nextRecord++);
        c.prepayId = "wx" + StandInServer.randomHex(28);
        c.userId = r.u.id;
        c.price = Store.str(item, "price");
        c.coins = Store.num(item, "amount") + Store.num(item, "give");
        c.payType = r.num("payType", 0);
        s.recharges.put(c.orderId, c);
        String appId = Store.str(s.wechat, "appid"), partner = Store.str(s.wechat, "partnerId");
        String nonce = StandInServer.randomHex(16), ts = String.valueOf(now() / 1000);
        String sign = StandInServer.hash("MD5", "appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + partner + "&prepayid=" + c.prepayId + "&timestamp=" + ts + "&key=standin").toUpperCase();
        return m("orderId", c.orderId, "appId", appId, "partnerId", partner, "prepayId", c.prepayId,
                "packageValue", "Sign=WXPay", "nonceStr", nonce, "timeStamp", ts, "sign", sign);
    }

    /** WeChat pay's notice that a recharge order (by order id or prepay id) was paid: adds its coins once. */
    boolean pay(String id) {
        for (Store.Recharge c : s.recharges.values()) {
            if (!c.paid && (c.orderId.equals(id) || c.prepayId.equals(id))) {
                c.paid = true;
                coins(s.users.get(c.userId), c.coins, "充值" + c.price + "元");
                return true;
            }
        }
        return false;
    }

    // ---- HomeApi ----

    private void home() {
        on("api/app/doll/getTypes.json", r -> pickAll(s.categories, "id", "title"));
        on("api/app/common/getAdList.json", r -> {
            int type = r.num("type", 0);
            List<Object> out = new ArrayList<>();
            for (JsonElement e : s.ads) {
                if (type == 0 || Store.num(e.getAsJsonObject(), "slot") == type) {
                    out.add(pick(e.getAsJsonObject(), "id", "title", "image", "url", "content"));
                }
            }
            return out;
        });
        on("api/app/doll/getDollTypes.json", r -> {
            String cat = r.str("type");
            List<DollType> list = new ArrayList<>();
            for (DollType t : s.types.values()) {
                if (cat == null || cat.isEmpty() || "0".equals(cat) || cat.equals(t.category)) {
                    list.add(t);
                }
            }
            List<Object> out = new ArrayList<>();
            for (DollType t : page(list, r)) {
                out.add(m("id", t.id, "name", t.name, "image", t.image, "price", t.price,
                        "amount", String.valueOf(t.machines.size())));
            }
            return out;
        });
        on("api/app/doll/getDollInfos.json", r -> {
            DollType t = s.types.get(r.need("dollTypeId", "娃娃类型"));
            if (t == null) {
                throw new Fail(NOT_FOUND, "娃娃类型不存在");
            }
            List<Object> out = new ArrayList<>();
            for (Machine m : page(t.machines, r)) {
                out.add(m("id", m.id, "typeId", t.id, "name", m.name, "image", t.image, "price", t.price,
                        "status", m.catchUser == null ? 0 : 1));
            }
            return out;
        });
        on("api/app/common/getDaily.json", r -> m("day", r.u.signed.contains(LocalDate.now()) ? streak(r.u) : 0));
        on("api/app/common/getDailyNumber.json", r -> m("day", streak(r.u)));
        on("api/app/common/getDailyList.json", r -> {
            List<String> out = new ArrayList<>();
            for (LocalDate d : r.u.signed) {
                out.add(d.toString());
            }
            return out;
        });
        on("api/app/common/toDaily.json", r -> {
            if (!r.u.signed.add(LocalDate.now())) {
                throw new Fail(FAIL, "今天已经签到过了");
            }
            int day = streak(r.u);
            JsonArray daily = s.rewards.getAsJsonArray("daily");
            coins(r.u, daily.get((day - 1) % daily.size()).getAsInt(), "签到奖励（连续" + day + "天）");
            return m();
        });
        on("api/app/redpacket/getLiveRedPackets.json", r -> {
            RedPacket p = s.redPackets.get(r.need("redUuId", "红包"));
            String dollId = r.str("dollId");
            if (p == null || (dollId != null && !dollId.isEmpty() && !dollId.equals(p.machine.id))) {
                throw new Fail(NOT_FOUND, "红包不存在");
            }
            if (now() > p.created + (p.times + 60) * 1000L) {
                throw new Fail(FAIL, "红包已过期");
            }
            if (p.openers.contains(r.u.id)) {
                throw new Fail(FAIL, "您已经领取过这个红包");
            }
            JsonArray amounts = s.redPacket.getAsJsonArray("amounts");
            if (p.openers.size() >= amounts.size()) {
                throw new Fail(FAIL, "红包已被抢完");
            }
            int amount = amounts.get(p.openers.size()).getAsInt();
            p.openers.add(r.u.id);
            coins(r.u, amount, "直播间红包");
            return m("amount", amount, "balance", r.u.coins);
        });
    }

    // ---- IntegralApi (gift shop) ----

    private void integral() {
        on("api/app/wallet/getTypes.json", r -> pickAll(s.giftCategories, "id", "title"));
        on("api/app/wallet/getGoodsList.json", r -> {
            String type = r.str("type");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.goods) {
                if (type == null || type.isEmpty() || "0".equals(type) || type.equals(Store.str(e.getAsJsonObject(), "category"))) {
                    list.add(e.getAsJsonObject());
                }
            }
            return pickAll(page(list, r), "id", "name", "image", "integral");
        });
        on("api/app/wallet/exchangeGoods.json", r -> {
            JsonObject g = Store.byId(s.goods, String.valueOf(r.num("goodsId", -1)));
            if (g == null) {
                throw new Fail(NOT_FOUND, "礼品不存在");
            }
            if (Store.num(g, "stock") <= 0) {
                throw new Fail(FAIL, "礼品已兑完");
            }
            int cost = Store.num(g, "integral");
            if (r.u.points < cost) {
                throw new Fail(NO_POINTS, "积分不足");
            }
            points(r.u, -cost, "兑换礼品（" + Store.str(g, "name") + "）");
            g.addProperty("stock", Store.num(g, "stock") - 1);
            s.balanceList.add(0, m("id", s.nextRecord++, "userId", r.u.id, "name", Store.str(g, "name"),
                    "image", Store.str(g, "image"), "integral", cost, "createTimeString", time(now()), "statusString", "待发货"));
            return m("integral", r.u.points);
        });
        on("api/app/wallet/getBalanceList.json", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> x : s.balanceList) {
                if (r.u.id.equals(x.get("userId"))) {
                    Map<String, Object> y = new LinkedHashMap<>(x);
                    y.remove("userId");
                    mine.add(y);
                }
            }
            return page(mine, r);
        });
    }

    // ---- MyDollApi (won dolls, shipping, records) ----

    private void mine() {
        on("api/app/user/getDollsList.json", r -> record(r.u, r));
        on("api/app/user/v2/getDollsList3.json", r -> {
            int status = r.num("status", 0);
            List<Object> out = new ArrayList<>();
            for (Order o : page(won(r.u.id, status), r)) {
                Map<String, Object> b = dollBean(o);
                b.put("status", o.status);
                b.put("statusString", DOLL_STATUS[o.status]);
                b.put("integral", String.valueOf(o.machine.type.integral));
                out.add(b);
            }
            return m("dollList", out);
        });
        on("api/app/user/getDollsList2.json", r -> m("dollList", keptBeans(page(won(r.u.id, 1), r))));
        on("api/app/user/getRecordList.json", r -> {
            List<Order> games = new ArrayList<>();
            for (Order o : s.orders.values()) {
                if (o.userId.equals(r.u.id) && !o.playing) {
                    games.add(o);
                }
            }
            List<Object> out = new ArrayList<>();
            for (Order o : page(newestFirst(games), r)) {
                Map<String, Object> b = dollBean(o);
                if (!o.won && o.snapshot != null) {
                    b.put("image", o.snapshot);
                }
                b.put("status", o.won ? 1 : 0);
                b.put("statusString", o.won ? "抓取成功" : "抓取失败");
                out.add(b);
            }
            return out;
        });
        on("api/app/user/getOrderDetail.json", r -> {
            Order o = myOrder(r.u, r.id("orderId", "订单id"));
            DollType t = o.machine.type;
            return m("orderId", o.id, "dollName", t.name, "image", t.image,
                    "dollNo", "DM" + new SimpleDateFormat("yyyyMMdd").format(new Date(o.time)) + String.format("%06d", o.id),
                    "createTimeString", time(o.endTime), "status", o.won ? 1 : 0, "statusString", o.won ? "抓取成功" : "抓取失败",
                    "orderStatus", o.status, "orderStatusString", o.won ? DOLL_STATUS[o.status] : "未抓中",
                    "type", o.status == 1 ? 1 : 2, "integral", String.valueOf(t.integral));
        });
        on("api/app/user/requestSend.json", r -> {
            Order o = kept(r.u, r.id("orderId", "订单id"));
            send(o, myAddress(r.u, r.id("addressId", "地址")));
            return m();
        });
        on("api/app/user/requestSends.json", r -> {
            List<Order> list = keptList(r.u, r.str("orderIds", "orderId"));
            Address a = myAddress(r.u, r.id("addressId", "地址"));
            for (Order o : list) {
                send(o, a);
            }
            return m("dollList", keptBeans(list));
        });
        on("api/app/user/getExpress.json", r -> {
            Order o = myOrder(r.u, r.id("orderId", "订单id"));
            if (o.status != 4) {
                throw new Fail(FAIL, "该订单暂无物流信息");
            }
            List<Object> steps = new ArrayList<>();
            Address a = s.addresses.get(o.addressId);
            steps.add(m("time", time(o.sentAt), "content", "发货申请已受理，收货地址："
                    + (a == null ? "（地址已删除）" : a.address + a.detailAddress)));
            long[] after = {0, 3600000L, 86400000L, 108000000L};
            String[] what = {"快递员已揽件", "快件已发出，正在运往目的地", "快件正在派送中，请保持电话畅通", "快件已签收，感谢使用"};
            for (int i = 0; i < after.length && o.shippedAt + after[i] <= now(); i++) {
                steps.add(0, m("time", time(o.shippedAt + after[i]), "content", "【" + Store.str(s.express, "name") + "】" + what[i]));
            }
            return m("expressname", Store.str(s.express, "name"), "expressnum", expressNo(o), "express", steps);
        });
        on("api/app/user/dollExchange.json", r -> {
            exchange(kept(r.u, r.id("orderId", "订单id")));
            return m();
        });
        on("api/app/user/v2/dollExchanges.json", r -> {
            for (Order o : keptList(r.u, r.str("orderIds"))) {
                exchange(o);
            }
            return m();
        });
    }

    private List<Order> won(String userId, int status) {
        List<Order> out = new ArrayList<>();
        for (Order o : s.orders.values()) {
            if (o.userId.equals(userId) && o.won && (status == 0 || o.status == status)) {
                out.add(o);
            }
        }
        return newestFirst(out);
    }

    private Map<String, Object> dollBean(Order o) {
        return m("orderId", String.valueOf(o.id), "dollName", o.machine.type.name, "image", o.machine.type.image,
                "createTimeString", time(o.endTime));
    }

    private List<Object> keptBeans(List<Order> list) {
        List<Object> out = new ArrayList<>();
        for (Order o : list) {
            Map<String, Object> b = dollBean(o);
            b.put("integral", String.valueOf(o.machine.type.integral));
            b.put("check", false);
            out.add(b);
        }
        return out;
    }

    /** The user's game record: who and the dolls caught (MyDollDto). */
    private Object record(User u, Req r) {
        List<Order> all = won(u.id, 0);
        List<Object> list = new ArrayList<>();
        for (Order o : page(all, r)) {
            list.add(dollBean(o));
        }
        return m("user", m("userId", u.id, "userName", u.nickname, "avatar", u.avatar, "count", all.size()), "dollList", list);
    }

    private Order myOrder(User u, long id) {
        Order o = s.orders.get(id);
        if (o == null || !o.userId.equals(u.id) || o.playing) {
            throw new Fail(NOT_FOUND, "订单不存在");
        }
        return o;
    }

    private Order kept(User u, long id) {
        Order o = myOrder(u, id);
        if (!o.won) {
            throw new Fail(FAIL, "这局没有抓中娃娃");
        }
        if (o.status != 1) {
            throw new Fail(FAIL, "该娃娃" + DOLL_STATUS[o.status] + "，不能再操作");
        }
        return o;
    }

    private List<Order> keptList(User u, String ids) {
        List<Order> out = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            if (!id.trim().isEmpty()) {
                try {
                    Order o = kept(u, Long.parseLong(id.trim()));
                    if (!out.contains(o)) {
                        out.add(o);
                    }
                } catch (NumberFormatException e) {
                    throw new Fail(BAD, "订单id格式错误");
                }
            }
        }
        if (out.isEmpty()) {
            throw new Fail(BAD, "请选择娃娃");
        }
        return out;
    }

    private void send(Order o, Address a) {
        o.status = 3;
        o.addressId = a.id;
        o.sentAt = now();
    }

    private void exchange(Order o) {
        o.status = 5;
        points(s.users.get(o.userId), o.machine.type.integral, "娃娃兑换积分（" + o.machine.type.name + "）");
    }

    private String expressNo(Order o) {
        return Store.str(s.express, "prefix") + (7000000000L + o.id);
    }

    /** The courier: an order awaiting shipment ships express.shipAfterSeconds after it was requested. */
    void shipDue() {
        long after = Store.num(s.express, "shipAfterSeconds") * 1000L;
        for (Order o : s.orders.values()) {
            if (o.status == 3 && o.sentAt + after <= now()) {
                o.status = 4;
                o.shippedAt = o.sentAt + after;
                message(o.userId, "发货通知", "您的娃娃「" + o.machine.type.name + "」已发货，"
                        + Store.str(s.express, "name") + "单号 " + expressNo(o));
            }
        }
    }

    // ---- ZhiBoApi: other users' records, details, rankings ----

    private void dolls() {
        on("api/app/doll/getRecordList.json", r -> record(user(r.need("userId", "用户id")), r));
        on("api/app/user/getDollsListByUserId.json", r -> {
            List<Object> list = new ArrayList<>();
            for (Order o : page(won(user(r.need("userId", "用户id")).id, 0), r)) {
                list.add(dollBean(o));
            }
            return m("dollList", list);
        });
        on("api/app/doll/getDollDetails.json", r -> {
            DollType t = s.types.get(r.need("dollTypeId", "娃娃类型"));
            if (t == null) {
                throw new Fail(NOT_FOUND, "娃娃类型不存在");
            }
            return m("id", t.id, "name", t.name, "image", t.image, "price", t.price, "content", t.content, "images", t.images);
        });
        on("api/app/doll/getCatchLogs.json", r -> {
            List<Object> out = new ArrayList<>();
            for (Order o : roomWins(r.u)) {
                User w = s.users.get(o.userId);
                if (out.size() < 30) {
                    out.add(m("userId", w.id, "userName", w.nickname, "userAvatar", w.avatar, "times", o.endTime));
                }
            }
            return out;
        });
        on("api/app/doll/getCatchUsers.json", r -> {
            final Map<String, Integer> counts = new LinkedHashMap<>();
            for (Order o : roomWins(r.u)) {
                counts.put(o.userId, counts.containsKey(o.userId) ? counts.get(o.userId) + 1 : 1);
            }
            List<String> ids = new ArrayList<>(counts.keySet());
            Collections.sort(ids, (a, b) -> counts.get(b) - counts.get(a));
            List<Object> out = new ArrayList<>();
            for (String id : ids) {
                User w = s.users.get(id);
                out.add(m("userId", id, "userName", w.nickname, "userAvatar", w.avatar, "counts", counts.get(id),
                        "sort", String.valueOf(out.size() + 1)));
            }
            return out;
        });
    }

    /** Wins on the doll type of the room the user is in (all types when in none), newest first. */
    private List<Order> roomWins(User u) {
        Machine here = u.currentMachine == null ? null : s.machines.get(u.currentMachine);
        List<Order> out = new ArrayList<>();
        for (Order o : s.orders.values()) {
            if (o.won && (here == null || o.machine.type == here.type)) {
                out.add(o);
            }
        }
        return newestFirst(out);
    }

    private static List<Order> newestFirst(List<Order> list) {
        Collections.sort(list, (a, b) -> Long.compare(b.endTime, a.endTime));
        return list;
    }

    private User user(String id) {
        User u = s.users.get(id);
        if (u == null) {
            throw new Fail(NOT_FOUND, "用户不存在");
        }
        return u;
    }

    // ---- ZhiBoApi / HomeApi: the room and the game ----

    private void room() {
        on("api/app/doll/inRoom.json", r -> {
            touch(machine(r), r.u);
            return m();
        });
        on("api/app/doll/getRoomsInfo.json", r -> {
            Machine m = machine(r);
            User u = r.u;
            touch(m, u);
            List<Object> watchers = new ArrayList<>();
            for (String id : watchers(m)) {
                watchers.add(bean(s.users.get(id)));
            }
            User c = m.catchUser == null ? null : s.users.get(m.catchUser);
            return m("watchUsers", watchers, "catchUser", c == null ? m("userId", "0", "userName", "", "userAvatar", "") : bean(c),
                    "groupId", "room_" + m.id, "playUrl1", srv.base + "live/" + m.id + "/front.flv",
                    "playUrl2", srv.base + "live/" + m.id + "/side.flv", "pinchValue", pinch(m, u.id), "sysPinchValue", m.sysPinch,
                    "isAppointment", m.queue.contains(u.id) || u.id.equals(m.turnUser) ? 1 : 0,
                    "appointment", m.queue.size() + (m.turnUser == null ? 0 : 1),
                    "appointmentUserId", m.turnUser == null ? "0" : m.turnUser, "balance", u.coins);
        });
        on("api/app/doll/outRoom.json", r -> {
            Machine m = machine(r);
            m.seen.remove(r.u.id);
            if (m.id.equals(r.u.currentMachine)) {
                r.u.currentMachine = null;
            }
            if (r.u.id.equals(m.catchUser)) {
                if (m.game != null && m.game.playing) {
                    m.leaveAfterGame = true;
                } else {
                    release(m);
                }
            }
            return m();
        });
        on("api/app/doll/setOutControl.json", r -> {
            Machine m = machine(r);
            if (r.u.id.equals(m.catchUser)) {
                if (m.game != null && m.game.playing) {
                    throw new Fail(FAIL, "本局游戏尚未结束");
                }
                release(m);
            } else if (r.u.id.equals(m.turnUser)) {
                m.turnUser = null;
                giveTurn(m, true);
            }
            return m();
        });
        on("api/app/doll/getCurrentPinchValue.json", r -> {
            Machine m = machine(r);
            return m("pinchValue", pinch(m, r.u.id), "sysPinchValue", m.sysPinch);
        });
        on("api/app/doll/setAppointmentCatch.json", r -> {
            Machine m = machine(r);
            if (r.u.id.equals(m.catchUser)) {
                throw new Fail(FAIL, "您正在这台娃娃机上游戏");
            }
            if (m.queue.contains(r.u.id) || r.u.id.equals(m.turnUser)) {
                throw new Fail(FAIL, "您已经预约过这台娃娃机");
            }
            if (r.u.coins < price(m)) {
                throw new Fail(NO_COINS, "游戏币不足，请先充值");
            }
            m.queue.add(r.u.id);
            giveTurn(m, false);
            return m();
        });
        on("api/app/doll/cancelAppointmentCatch.json", r -> {
            Machine m = machine(r);
            if (r.u.id.equals(m.turnUser)) {
                m.turnUser = null;
                giveTurn(m, true);
            } else if (!m.queue.remove(r.u.id)) {
                throw new Fail(FAIL, "您没有预约这台娃娃机");
            }
            return m();
        });
        on("api/app/doll/getStartCatch.json", this::startCatch);
        on("api/app/doll/checkDroppedCoin.json", r -> {
            Order g = byMessage(r.need("messageId", "游戏编号"));
            if (g == null || !g.userId.equals(r.u.id)) {
                throw new Fail(FAIL, "投币未成功，请重试");
            }
            return m();
        });
        on("api/app/doll/setControl.json", r -> {
            Machine m = machine(r);
            String mid = r.need("messageId", "游戏编号"), c = r.need("control", "操作");
            Order g = m.game;
            if (g == null || !mid.equals(g.messageId) || !g.userId.equals(r.u.id)) {
                throw new Fail(FAIL, "您当前不在游戏中");
            }
            if (!g.playing) {
                throw new Fail(FAIL, "本局游戏已结束");
            }
            if ("seize".equals(c)) {
                endGame(m);
            } else if (MOVES.contains(c)) {
                g.moving = c;
            } else {
                throw new Fail(BAD, "未知的操作：" + c);
            }
            return m();
        });
        on("api/app/doll/outControl.json", r -> {
            Machine m = machine(r);
            Order g = byMessage(r.need("messageId", "游戏编号"));
            String c = r.need("control", "操作");
            if (g == null || g.machine != m || !g.userId.equals(r.u.id)) {
                throw new Fail(FAIL, "您当前不在游戏中");
            }
            if (!MOVES.contains(c)) {
                throw new Fail(BAD, "未知的操作：" + c);
            }
            if (c.equals(g.moving)) {
                g.moving = null;
            }
            return m();
        });
        on("api/app/common/updateImage.json", r -> {
            String url = r.need("url", "图片地址"), id = or(r.str("id"), r.u.id);
            Machine m = s.machines.get(id);
            if (m == null && !id.equals(r.u.id)) {
                throw new Fail(NOT_FOUND, "娃娃机不存在");
            }
            Order last = null;
            for (Order o : s.orders.values()) {
                if (o.userId.equals(r.u.id) && !o.playing && (m == null || o.machine == m)
                        && (last == null || o.endTime >= last.endTime)) {
                    last = o;
                }
            }
            if (last == null) {
                throw new Fail(NOT_FOUND, "没有可更新的游戏记录");
            }
            last.snapshot = url;
            return m();
        });
    }

    private Object startCatch(Req r) {
        final Machine m = machine(r);
        User u = r.u;
        touch(m, u);
        if (u.id.equals(m.catchUser) && m.game != null && m.game.playing) {
            return m("id", String.valueOf(m.game.id), "messageId", m.game.messageId);
        }
        boolean free = m.catchUser == null && m.turnUser == null && m.queue.isEmpty();
        if (!free && !u.id.equals(m.catchUser) && !u.id.equals(m.turnUser)) {
            return m("id", "0", "messageId", "");
        }
        for (Machine o : s.machines.values()) {
            if (o != m && u.id.equals(o.catchUser) && o.game != null && o.game.playing) {
                throw new Fail(FAIL, "您正在其他娃娃机上游戏");
            }
        }
        if (u.coins < price(m)) {
            throw new Fail(NO_COINS, "游戏币不足，请先充值");
        }
        coins(u, -price(m), "抓娃娃（" + m.type.name + "）");
        if (u.id.equals(m.turnUser)) {
            m.turnUser = null;
        }
        m.queue.remove(u.id);
        final Order g = new Order();
        g.id = s.nextOrder++;
        g.userId = u.id;
        g.machine = m;
        g.time = now();
        g.playing = true;
        g.messageId = "msg" + g.id + "_" + StandInServer.randomHex(6);
        s.orders.put(g.id, g);
        m.catchUser = u.id;
        m.game = g;
        m.leaveAfterGame = false;
        srv.later(srv.playMs, () -> {
            if (m.game == g && g.playing) {
                endGame(m);
            }
        });
        return m("id", String.valueOf(g.id), "messageId", g.messageId);
    }

    /**
     * The claw closes. Who wins: a guarded win when the player's pinch value on this machine plus
     * this game reaches sysPinchValue (when above 0); otherwise a win on every winEvery-th game the
     * machine plays; otherwise a loss, which raises the pinch value by 1. A win resets it to 0.
     */
    private void endGame(final Machine m) {
        final Order g = m.game;
        g.playing = false;
        g.moving = null;
        g.endTime = now();
        m.played++;
        int pv = pinch(m, g.userId);
        g.guarded = m.sysPinch > 0 && pv + 1 >= m.sysPinch;
        g.won = g.guarded || (m.winEvery > 0 && m.played % m.winEvery == 0);
        m.pinch.put(g.userId, g.won ? 0 : pv + 1);
        String tag = "tag:tag_" + g.userId;
        long delay = srv.catchDelayMs;
        if (g.won) {
            g.status = 1;
            message(g.userId, "抓取成功", "恭喜您抓中了「" + m.type.name + "」，娃娃已放入寄存中。");
        }
        if (g.guarded) {
            srv.push(delay, tag, "", 1010);
        } else if (g.won) {
            srv.push(delay, tag, "{\"type\":\"catchSuccess_" + m.id + "_" + g.userId + "\"}", 1003);
        } else {
            srv.push(delay, tag, "{\"type1\":\"catchFail_" + m.id + "_" + g.userId + "\"}", 1003);
        }
        if (m.redEvery > 0 && m.played % m.redEvery == 0) {
            RedPacket p = new RedPacket();
            p.uuid = StandInServer.randomHex(32);
            p.machine = m;
            p.times = Store.num(s.redPacket, "times");
            p.created = now();
            s.redPackets.put(p.uuid, p);
            String lucky = srv.gson.toJson(m("redUuId", p.uuid, "times", p.times, "dollId", m.id));
            srv.push(delay + 1, "tag:luckyred_" + m.id, srv.gson.toJson(m("luckyred", lucky)), 3000);
        }
        if (m.leaveAfterGame) {
            release(m);
        } else {
            srv.later(srv.replayMs, () -> {
                if (m.game == g && !g.playing) {
                    release(m);
                }
            });
        }
    }

    private void release(Machine m) {
        m.catchUser = null;
        m.game = null;
        m.leaveAfterGame = false;
        giveTurn(m, true);
    }

    /** Gives the free machine to the first in the queue, who has turnMs to start; push says so. */
    private void giveTurn(final Machine m, boolean push) {
        if (m.catchUser != null || m.turnUser != null || m.queue.isEmpty()) {
            return;
        }
        final String uid = m.queue.poll();
        final long token = ++m.turnToken;
        m.turnUser = uid;
        if (push) {
            srv.push(0, "alias:" + uid, "appointment_" + m.id + "_" + m.type.id, 1004);
        }
        srv.later(srv.turnMs, () -> {
            if (m.turnToken == token && uid.equals(m.turnUser)) {
                m.turnUser = null;
                giveTurn(m, true);
            }
        });
    }

    private Machine machine(Req r) {
        Machine m = s.machines.get(r.need("dollId", "娃娃机id"));
        String type = r.str("dollTypeId");
        if (m == null || (type != null && !type.isEmpty() && !type.equals(m.type.id))) {
            throw new Fail(NOT_FOUND, "娃娃机不存在");
        }
        return m;
    }

    private void touch(Machine m, User u) {
        m.seen.put(u.id, now());
        u.currentMachine = m.id;
    }

    /** Users in the room: seen within watcherMs (the room polls every 4 s), the player, and the seed's fixed watchers. */
    private List<String> watchers(Machine m) {
        List<String> out = new ArrayList<>();
        m.seen.values().removeIf(t -> t + srv.watcherMs < now());
        out.addAll(m.seen.keySet());
        if (m.catchUser != null && !out.contains(m.catchUser)) {
            out.add(m.catchUser);
        }
        for (String id : m.fixedWatchers) {
            if (!out.contains(id) && s.users.containsKey(id)) {
                out.add(id);
            }
        }
        return out;
    }

    private Order byMessage(String messageId) {
        for (Order o : s.orders.values()) {
            if (messageId.equals(o.messageId)) {
                return o;
            }
        }
        return null;
    }

    private int pinch(Machine m, String userId) {
        Integer v = m.pinch.get(userId);
        return v == null ? 0 : v;
    }

    private static int price(Machine m) {
        return Integer.parseInt(m.type.price);
    }

    // ---- helpers ----

    private void coins(User u, int amount, String remark) {
        u.coins += amount;
        log(u, 1, amount, remark);
    }

    private void points(User u, int amount, String remark) {
        u.points += amount;
        log(u, 0, amount, remark);
    }

    private void log(User u, int wallet, int amount, String remark) {
        Store.Log l = new Store.Log();
        l.id = s.nextLog++;
        l.userId = u.id;
        l.wallet = wallet;
        l.amount = amount;
        l.remark = remark;
        l.time = now();
        s.logs.add(l);
    }

    private void message(String userId, String title, String content) {
        Message x = new Message();
        x.id = s.nextMessage++;
        x.userId = userId;
        x.title = title;
        x.content = content;
        x.time = now();
        s.messages.add(x);
    }

    private List<Message> visibleMessages(User u) {
        List<Message> out = new ArrayList<>();
        for (Message x : s.messages) {
            if (x.userId == null || x.userId.equals(u.id)) {
                out.add(x);
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(b.time, a.time));
        return out;
    }

    private int streak(User u) {
        LocalDate d = LocalDate.now();
        if (!u.signed.contains(d)) {
            d = d.minusDays(1);
        }
        int n = 0;
        for (; u.signed.contains(d); d = d.minusDays(1)) {
            n++;
        }
        return n;
    }

    private static Map<String, Object> bean(User u) {
        return m("userId", u.id, "userName", u.nickname, "userAvatar", u.avatar);
    }

    /** pageNumber (from 1) and pageSize (default 10) of a list. */
    static <T> List<T> page(List<T> all, Req r) {
        int n = Math.max(1, r.num("pageNumber", 1)), size = Math.min(100, Math.max(1, r.num("pageSize", 10)));
        long from = (long) (n - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            out.put((String) kv[i], kv[i + 1]);
        }
        return out;
    }

    private static Map<String, Object> pick(JsonObject o, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) {
            out.put(k, o.get(k));
        }
        return out;
    }

    private static List<Object> pickAll(Iterable<? extends JsonElement> a, String... keys) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(pick(e.getAsJsonObject(), keys));
        }
        return out;
    }

    private static String required(String v, String what) {
        if (v == null || v.isEmpty()) {
            throw new Fail(BAD, what + "不能为空");
        }
        return v;
    }

    private static String or(String v, String def) {
        return v == null || v.isEmpty() ? def : v;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? digits(x[i]) : 0, q = i < y.length ? digits(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int digits(String v) {
        String d = v.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d.length() > 8 ? d.substring(0, 8) : d);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

}
