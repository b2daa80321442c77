package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import static standin.Store.num;
import static standin.Store.str;

import standin.Store.Address;
import standin.Store.DollType;
import standin.Store.Machine;
import standin.Store.Message;
import standin.Store.Order;
import standin.Store.RedPacket;
import standin.Store.User;

/**
 * Stand-in server: what each path of every *Api interface does with the state. A handler answers the
 * envelope's data, shaped as its DTO, or throws {@link Fail}. Game rules in short (times: the seed's
 * "timing"): queued users get a free machine in turn (push 1004); getStartCatch costs the price; "seize"
 * or playSeconds ends the game ({@link #endGame}), its result pushed 1003 or 1010 (guarded win); the
 * machine stays the player's for replaySeconds; every redEvery-th game pushes a red packet (3000).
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

        String str(String key) {
            return p.get(key) == null ? null : p.get(key).trim();
        }

        String need(String key, String what) {
            return required(str(key), what);
        }

        int num(String key, int def) {
            String v = str(key);
            try {
                return v == null || v.isEmpty() ? def : Integer.parseInt(v);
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

    /** Handles api/app/&lt;path&gt;.json. */
    private void on(String path, H h) {
        routes.put("api/app/" + path + ".json", h);
    }

    /** A handler that answers no data. */
    private void act(String path, Consumer<Req> c) {
        on(path, r -> {
            c.accept(r);
            return m();
        });
    }

    private static void check(boolean ok, int status, String message) {
        if (!ok) {
            throw new Fail(status, message);
        }
    }

    // ---- LoginApi, PersonInfoApi, SettingApi, InviteApi, MessageCenterApi, com.library HomeApi ----

    private void auth() {
        on("auth/login", r -> {
            String openId = r.need("openId", "openId");
            User u = last(s.users.values(), x -> openId.equals(x.openId));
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
                coins(u, num(s.rewards, "newUser"), "新用户注册赠送");
            }
            String sid = StandInServer.randomHex(32);
            s.sessions.put(sid, u.id);
            return m("id", u.id, "account", "dm_" + u.id, "sign", StandInServer.hash("SHA-1", "im:dm_" + u.id),
                    "nickname", u.nickname, "avatar", u.avatar, "sessionId", sid);
        });
        act("auth/logout", r -> s.sessions.remove(r.sid));
        on("common/qiniuToken", r -> m("token", srv.qiniuToken()));
        on("common/kefu", r -> pick(s.kefu, "phone", "qq", "wechat"));
        on("user/getUserInfo", r -> m("id", r.u.id, "nickname", r.u.nickname, "avatar", r.u.avatar,
                "balance", r.u.coins));
        act("user/modUserInfo", r -> {
            int type = r.num("type", 0);
            check(type == 1 || type == 2, BAD, "修改类型错误");
            String v = r.need("value", type == 1 ? "昵称" : "头像");
            check(type == 2 || v.length() <= 20, BAD, "昵称不能超过20个字");
            if (type == 1) {
                r.u.nickname = v;
            } else {
                r.u.avatar = v;
            }
        });
        on("user/version", r -> {
            check(compareVersions(r.need("version", "版本号"), str(s.version, "version")) < 0, LATEST, "当前已是最新版本");
            return pick(s.version, "version", "comment", "url");
        });
        act("user/toFeedback", r -> {
            String content = or(r.str("content"), ""), images = or(r.str("images"), "");
            check(!content.isEmpty() || !images.isEmpty(), BAD, "反馈内容不能为空");
            check(content.length() <= 500, BAD, "反馈内容不能超过500字");
            s.feedbacks.add(m("userId", r.u.id, "content", content, "images", images,
                    "createTimeString", time(now())));
            message(r.u.id, "意见反馈已收到", "感谢您的反馈：“" + content + "”，我们会尽快处理。");
        });
        on("user/getInviteInfo", r -> m("code", r.u.inviteCode, "flag", r.u.invitedBy == null ? 0 : 1,
                "url", srv.base + "page/invite?code=" + r.u.inviteCode));
        act("user/shareGainIntegral", r -> {
            check(!LocalDate.now().equals(r.u.lastShare), FAIL, "今天已领取过分享奖励");
            r.u.lastShare = LocalDate.now();
            points(r.u, num(s.rewards, "share"), "分享奖励");
        });
        act("user/giveIntegral", r -> {
            String code = r.need("code", "邀请码");
            User friend = last(s.users.values(), x -> code.equalsIgnoreCase(x.inviteCode));
            check(friend != null, NOT_FOUND, "邀请码不存在");
            check(friend != r.u, FAIL, "不能填写自己的邀请码");
            check(r.u.invitedBy == null, FAIL, "您已填写过邀请码");
            r.u.invitedBy = friend.id;
            int reward = num(s.rewards, "invite");
            points(r.u, reward, "填写邀请码奖励");
            points(friend, reward, "邀请好友奖励（" + r.u.nickname + "）");
        });
        on("user/getMessageTitleList", r -> each(page(visibleMessages(r.u), r), x -> m("id", x.id, "title", x.title,
                "createTimeString", time(x.time), "isRead", x.readBy.contains(r.u.id) ? 1 : 0)));
        on("user/getMessageDetails", r -> {
            int id = r.num("mesId", -1);
            Message x = last(visibleMessages(r.u), y -> y.id == id);
            check(x != null, NOT_FOUND, "消息不存在");
            x.readBy.add(r.u.id);
            return m("id", x.id, "title", x.title, "content", x.content, "createTimeString", time(x.time));
        });
        act("user/tProxyAssociation", r -> {
            String code = r.need("agentsCode", "代理码");
            check(s.agents.contains(new JsonPrimitive(code)), NOT_FOUND, "代理码无效");
            check(r.u.agent == null, FAIL, code.equals(r.u.agent) ? "您已绑定该代理" : "您已绑定其他代理");
            r.u.agent = code;
        });
    }

    // ---- AddressApi ----

    private void address() {
        act("user/toAddress", r -> {
            Address a = new Address();
            a.userId = r.u.id;
            fill(a, r, true);
            a.id = s.nextAddress++;
            boolean first = myAddresses(r.u).isEmpty();
            s.addresses.put(a.id, a);
            if (first || "1".equals(r.str("isDefaults"))) {
                select(a);
            }
        });
        act("user/modAddress", r -> {
            Address a = myAddress(r.u, r.id("id", "地址id"));
            fill(a, r, false);
            if ("1".equals(r.str("isDefaults"))) {
                select(a);
            }
        });
        act("user/delAddress", r -> {
            Address a = myAddress(r.u, r.id("id", "地址id"));
            s.addresses.remove(a.id);
            List<Address> left = myAddresses(r.u);
            if (a.selected && !left.isEmpty()) {
                select(left.get(0));
            }
        });
        on("user/getAddressList", r -> each(myAddresses(r.u), a -> m("id", a.id, "userName", a.userName, "sex", a.sex,
                "phone", a.phone, "address", a.address, "detailAddress", a.detailAddress, "selected", a.selected)));
    }

    private void fill(Address a, Req r, boolean all) {
        String name = r.str("userName"), phone = r.str("phone"), area = r.str("address"), house = r.str("detailAddress");
        if (all || name != null) {
            a.userName = required(name, "收件人姓名");
        }
        if (all || phone != null) {
            check(phone != null && phone.matches("\\d{11}"), BAD, "请输入11位的手机号码");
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
        return only(s.addresses.values(), a -> a.userId.equals(u.id));
    }

    private Address myAddress(User u, long id) {
        Address a = s.addresses.get(id);
        check(a != null && a.userId.equals(u.id), NOT_FOUND, "地址不存在");
        return a;
    }

    // ---- DollCurrencyApi, IntegralApi (wallets) ----

    private void wallet() {
        on("wallet/v2/getPriceList", r -> m("priceList", pickAll(s.priceList, "id", "price", "amount", "give"),
                "integralList", pickAll(s.integralList, "id", "balance", "integral")));
        on("wallet/getWallet", r -> {
            int type = r.num("type", -1);
            check(type == 0 || type == 1, BAD, "钱包类型错误");
            return m("balance", type == 0 ? r.u.points : r.u.coins);
        });
        on("wallet/getWalletLogList", r -> {
            String amountType = r.str("amountType");
            int wallet = amountType != null ? ("2".equals(amountType) ? 0 : "1".equals(amountType) ? 1 : -1)
                    : r.num("type", 1);
            check(wallet == 0 || wallet == 1, BAD, "钱包类型错误");
            List<Store.Log> mine = only(s.logs, l -> l.userId.equals(r.u.id) && l.wallet == wallet);
            Collections.reverse(mine);
            return each(page(mine, r), l -> m("id", l.id, "remark", l.remark, "amount", l.amount, "createTimeString", time(l.time)));
        });
        on("wallet/toRecharge", this::recharge);
        on("wallet/v2/toRecharge", this::recharge);
        on("wallet/exchangeBalance", r -> {
            JsonObject item = Store.byId(s.integralList, String.valueOf(r.num("integralId", -1)));
            check(item != null, NOT_FOUND, "兑换项不存在");
            int cost = num(item, "balance");
            check(r.u.coins >= cost, NO_COINS, "游戏币不足");
            coins(r.u, -cost, "游戏币兑换积分");
            points(r.u, num(item, "integral"), "游戏币兑换积分");
            return m("balance", r.u.coins, "integral", r.u.points);
        });
    }

    private Object recharge(Req r) {
        String price = r.need("price", "充值金额");
        JsonObject item = null;
        for (JsonElement e : s.priceList) {
            try {
                if (new BigDecimal(str(e.getAsJsonObject(), "price")).compareTo(new BigDecimal(price)) == 0) {
                    item = e.getAsJsonObject();
                }
            } catch (NumberFormatException ignored) {
                // not a number: no match
            }
        }
        check(item != null, BAD, "充值金额有误");
        Store.Recharge c = new Store.Recharge();
        c.orderId = "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (s.nextRecord++);
        // The prepay id is made up here, while WeChat pay issues it from its unified order when a
        // merchant server places the order.
        c.prepayId = "wx" + StandInServer.randomHex(28);
        c.userId = r.u.id;
        c.price = str(item, "price");
        c.coins = num(item, "amount") + num(item, "give");
        r.num("payType", 0); // checked, not kept
        s.recharges.put(c.orderId, c);
        String appId = str(s.wechat, "appid"), partner = str(s.wechat, "partnerId");
        String nonce = StandInServer.randomHex(16), ts = String.valueOf(now() / 1000);
        // This is signed the way WeChat pay's app payment asks (fields in key order, MD5, upper
        // case), but with a fixed key where a merchant's API key belongs.
        String sign = StandInServer.hash("MD5", "appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + partner + "&prepayid=" + c.prepayId + "&timestamp=" + ts + "&key=standin").toUpperCase();
        return m("orderId", c.orderId, "appId", appId, "partnerId", partner, "prepayId", c.prepayId,
                "packageValue", "Sign=WXPay", "nonceStr", nonce, "timeStamp", ts, "sign", sign);
    }

    /** WeChat pay's notice that a recharge order (by order id or prepay id) was paid: adds its coins once. */
    boolean pay(String id) {
        Store.Recharge c = last(s.recharges.values(), x -> !x.paid && (x.orderId.equals(id) || x.prepayId.equals(id)));
        if (c != null) {
            c.paid = true;
            coins(s.users.get(c.userId), c.coins, "充值" + c.price + "元");
        }
        return c != null;
    }

    // ---- HomeApi ----

    private void home() {
        on("doll/getTypes", r -> pickAll(s.categories, "id", "title"));
        on("common/getAdList", r -> {
            int type = r.num("type", 0);
            return pickAll(only(s.ads, e -> type == 0 || num(e.getAsJsonObject(), "slot") == type),
                    "id", "title", "image", "url", "content");
        });
        on("doll/getDollTypes", r -> {
            String cat = r.str("type");
            return each(page(only(s.types.values(), t -> all(cat) || cat.equals(t.category)), r), t -> m("id", t.id,
                    "name", t.name, "image", t.image, "price", t.price, "amount", String.valueOf(t.machines.size())));
        });
        on("doll/getDollInfos", r -> {
            DollType t = type(r);
            return each(page(t.machines, r), m -> m("id", m.id, "typeId", t.id, "name", m.name, "image", t.image,
                    "price", t.price, "status", m.catchUser == null ? 0 : 1));
        });
        on("common/getDaily", r -> m("day", r.u.signed.contains(LocalDate.now()) ? streak(r.u) : 0));
        on("common/getDailyNumber", r -> m("day", streak(r.u)));
        on("common/getDailyList", r -> each(r.u.signed, LocalDate::toString));
        act("common/toDaily", r -> {
            check(r.u.signed.add(LocalDate.now()), FAIL, "今天已经签到过了");
            int day = streak(r.u);
            JsonArray daily = s.rewards.getAsJsonArray("daily");
            coins(r.u, daily.get((day - 1) % daily.size()).getAsInt(), "签到奖励（连续" + day + "天）");
        });
        on("redpacket/getLiveRedPackets", r -> {
            RedPacket p = s.redPackets.get(r.need("redUuId", "红包"));
            String dollId = r.str("dollId");
            check(p != null && (dollId == null || dollId.isEmpty() || dollId.equals(p.machine.id)), NOT_FOUND, "红包不存在");
            check(now() <= p.created + (p.times + 60) * 1000L, FAIL, "红包已过期");
            check(!p.openers.contains(r.u.id), FAIL, "您已经领取过这个红包");
            JsonArray amounts = s.redPacket.getAsJsonArray("amounts");
            check(p.openers.size() < amounts.size(), FAIL, "红包已被抢完");
            int amount = amounts.get(p.openers.size()).getAsInt();
            p.openers.add(r.u.id);
            coins(r.u, amount, "直播间红包");
            return m("amount", amount, "balance", r.u.coins);
        });
    }

    /** No category filter: absent, empty or "0". */
    private static boolean all(String category) {
        return category == null || category.isEmpty() || "0".equals(category);
    }

    private DollType type(Req r) {
        DollType t = s.types.get(r.need("dollTypeId", "娃娃类型"));
        check(t != null, NOT_FOUND, "娃娃类型不存在");
        return t;
    }

    // ---- IntegralApi (gift shop) ----

    private void integral() {
        on("wallet/getTypes", r -> pickAll(s.giftCategories, "id", "title"));
        on("wallet/getGoodsList", r -> {
            String type = r.str("type");
            return pickAll(page(only(s.goods, e -> all(type) || type.equals(str(e.getAsJsonObject(), "category"))), r),
                    "id", "name", "image", "integral");
        });
        on("wallet/exchangeGoods", r -> {
            JsonObject g = Store.byId(s.goods, String.valueOf(r.num("goodsId", -1)));
            check(g != null, NOT_FOUND, "礼品不存在");
            check(num(g, "stock") > 0, FAIL, "礼品已兑完");
            int cost = num(g, "integral");
            check(r.u.points >= cost, NO_POINTS, "积分不足");
            points(r.u, -cost, "兑换礼品（" + str(g, "name") + "）");
            g.addProperty("stock", num(g, "stock") - 1);
            s.balanceList.add(0, m("id", s.nextRecord++, "userId", r.u.id, "name", str(g, "name"),
                    "image", str(g, "image"), "integral", cost, "createTimeString", time(now()), "statusString", "待发货"));
            return m("integral", r.u.points);
        });
        on("wallet/getBalanceList", r -> each(page(only(s.balanceList, x -> r.u.id.equals(x.get("userId"))), r), x -> {
            Map<String, Object> y = new LinkedHashMap<>(x);
            y.remove("userId");
            return y;
        }));
    }

    // ---- MyDollApi (won dolls, shipping, records) ----

    private void mine() {
        on("user/getDollsList", r -> record(r.u, r));
        on("user/v2/getDollsList3", r -> m("dollList", each(page(won(r.u.id, r.num("status", 0)), r), o -> with(dollBean(o),
                "status", o.status, "statusString", DOLL_STATUS[o.status], "integral", String.valueOf(o.machine.type.integral)))));
        on("user/getDollsList2", r -> m("dollList", keptBeans(page(won(r.u.id, 1), r))));
        on("user/getRecordList", r -> each(page(newestFirst(only(s.orders.values(), o -> o.userId.equals(r.u.id) && !o.playing)), r), o -> with(dollBean(o),
                "image", !o.won && o.snapshot != null ? o.snapshot : o.machine.type.image, "status", o.won ? 1 : 0,
                "statusString", o.won ? "抓取成功" : "抓取失败")));
        on("user/getOrderDetail", r -> {
            Order o = myOrder(r.u, r.id("orderId", "订单id"));
            DollType t = o.machine.type;
            return m("orderId", o.id, "dollName", t.name, "image", t.image,
                    "dollNo", "DM" + new SimpleDateFormat("yyyyMMdd").format(new Date(o.time)) + String.format("%06d", o.id),
                    "createTimeString", time(o.endTime), "status", o.won ? 1 : 0, "statusString", o.won ? "抓取成功" : "抓取失败",
                    "orderStatus", o.status, "orderStatusString", o.won ? DOLL_STATUS[o.status] : "未抓中",
                    "type", o.status == 1 ? 1 : 2, "integral", String.valueOf(t.integral));
        });
        act("user/requestSend", r -> send(kept(r.u, r.id("orderId", "订单id")), myAddress(r.u, r.id("addressId", "地址"))));
        on("user/requestSends", r -> {
            List<Order> list = keptList(r.u, r.str("orderIds"));
            Address a = myAddress(r.u, r.id("addressId", "地址"));
            for (Order o : list) {
                send(o, a);
            }
            return m("dollList", keptBeans(list));
        });
        on("user/getExpress", r -> {
            Order o = myOrder(r.u, r.id("orderId", "订单id"));
            check(o.status == 4, FAIL, "该订单暂无物流信息");
            List<Object> steps = new ArrayList<>();
            Address a = s.addresses.get(o.addressId);
            steps.add(m("time", time(o.sentAt), "content", "发货申请已受理，收货地址："
                    + (a == null ? "（地址已删除）" : a.address + a.detailAddress)));
            long[] after = {0, 3600000L, 86400000L, 108000000L};
            String[] what = {"快递员已揽件", "快件已发出，正在运往目的地", "快件正在派送中，请保持电话畅通", "快件已签收，感谢使用"};
            for (int i = 0; i < after.length && o.shippedAt + after[i] <= now(); i++) {
                steps.add(0, m("time", time(o.shippedAt + after[i]), "content", "【" + str(s.express, "name") + "】" + what[i]));
            }
            return m("expressname", str(s.express, "name"), "expressnum", expressNo(o), "express", steps);
        });
        act("user/dollExchange", r -> exchange(kept(r.u, r.id("orderId", "订单id"))));
        act("user/v2/dollExchanges", r -> keptList(r.u, r.str("orderIds")).forEach(this::exchange));
    }

    private List<Order> won(String userId, int status) {
        return newestFirst(only(s.orders.values(), o -> o.userId.equals(userId) && o.won && (status == 0 || o.status == status)));
    }

    private Map<String, Object> dollBean(Order o) {
        return m("orderId", String.valueOf(o.id), "dollName", o.machine.type.name, "image", o.machine.type.image,
                "createTimeString", time(o.endTime));
    }

    private List<Object> keptBeans(List<Order> list) {
        return each(list, o -> with(dollBean(o), "integral", String.valueOf(o.machine.type.integral), "check", false));
    }

    /** The user's game record: who and the dolls caught (MyDollDto). */
    private Object record(User u, Req r) {
        List<Order> all = won(u.id, 0);
        return m("user", m("userId", u.id, "userName", u.nickname, "avatar", u.avatar, "count", all.size()),
                "dollList", each(page(all, r), this::dollBean));
    }

    private Order myOrder(User u, long id) {
        Order o = s.orders.get(id);
        check(o != null && o.userId.equals(u.id) && !o.playing, NOT_FOUND, "订单不存在");
        return o;
    }

    private Order kept(User u, long id) {
        Order o = myOrder(u, id);
        check(o.won, FAIL, "这局没有抓中娃娃");
        check(o.status == 1, FAIL, "该娃娃" + DOLL_STATUS[o.status] + "，不能再操作");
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
        check(!out.isEmpty(), BAD, "请选择娃娃");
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
        return str(s.express, "prefix") + (7000000000L + o.id);
    }

    /** The courier: an order awaiting shipment ships express.shipAfterSeconds after it was requested. */
    void shipDue() {
        long after = num(s.express, "shipAfterSeconds") * 1000L;
        for (Order o : only(s.orders.values(), o -> o.status == 3 && o.sentAt + after <= now())) {
            o.status = 4;
            o.shippedAt = o.sentAt + after;
            message(o.userId, "发货通知", "您的娃娃「" + o.machine.type.name + "」已发货，"
                    + str(s.express, "name") + "单号 " + expressNo(o));
        }
    }

    // ---- ZhiBoApi: other users' records, details, rankings ----

    private void dolls() {
        on("doll/getRecordList", r -> record(user(r.need("userId", "用户id")), r));
        on("user/getDollsListByUserId", r -> m("dollList", each(page(won(user(r.need("userId", "用户id")).id, 0), r), this::dollBean)));
        on("doll/getDollDetails", r -> {
            DollType t = type(r);
            return m("id", t.id, "name", t.name, "image", t.image, "price", t.price, "content", t.content, "images", t.images);
        });
        on("doll/getCatchLogs", r -> {
            List<Order> wins = roomWins(r.u);
            return each(wins.subList(0, Math.min(30, wins.size())), o -> with(bean(s.users.get(o.userId)), "times", o.endTime));
        });
        on("doll/getCatchUsers", r -> {
            final Map<String, Integer> counts = new LinkedHashMap<>();
            for (Order o : roomWins(r.u)) {
                counts.put(o.userId, counts.containsKey(o.userId) ? counts.get(o.userId) + 1 : 1);
            }
            List<String> ids = new ArrayList<>(counts.keySet());
            Collections.sort(ids, (a, b) -> counts.get(b) - counts.get(a));
            return each(ids, id -> with(bean(s.users.get(id)), "counts", counts.get(id), "sort", String.valueOf(ids.indexOf(id) + 1)));
        });
    }

    /** Wins on the doll type of the room the user is in (all types when in none), newest first. */
    private List<Order> roomWins(User u) {
        Machine here = u.currentMachine == null ? null : s.machines.get(u.currentMachine);
        return newestFirst(only(s.orders.values(), o -> o.won && (here == null || o.machine.type == here.type)));
    }

    private static List<Order> newestFirst(List<Order> list) {
        Collections.sort(list, (a, b) -> Long.compare(b.endTime, a.endTime));
        return list;
    }

    private User user(String id) {
        User u = s.users.get(id);
        check(u != null, NOT_FOUND, "用户不存在");
        return u;
    }

    // ---- ZhiBoApi / HomeApi: the room and the game ----

    private void room() {
        act("doll/inRoom", r -> touch(machine(r), r.u));
        on("doll/getRoomsInfo", r -> {
            Machine m = machine(r);
            User u = r.u;
            touch(m, u);
            User c = m.catchUser == null ? null : s.users.get(m.catchUser);
            return m("watchUsers", each(watchers(m), id -> bean(s.users.get(id))),
                    "catchUser", c == null ? m("userId", "0", "userName", "", "userAvatar", "") : bean(c),
                    "groupId", "room_" + m.id, "playUrl1", srv.base + "live/" + m.id + "/front.flv",
                    "playUrl2", srv.base + "live/" + m.id + "/side.flv", "pinchValue", pinch(m, u.id), "sysPinchValue", m.sysPinch,
                    "isAppointment", m.queue.contains(u.id) || u.id.equals(m.turnUser) ? 1 : 0,
                    "appointment", m.queue.size() + (m.turnUser == null ? 0 : 1),
                    "appointmentUserId", m.turnUser == null ? "0" : m.turnUser, "balance", u.coins);
        });
        act("doll/outRoom", r -> {
            Machine m = machine(r);
            m.seen.remove(r.u.id);
            if (m.id.equals(r.u.currentMachine)) {
                r.u.currentMachine = null;
            }
            if (r.u.id.equals(m.catchUser)) {
                if (playing(m)) {
                    m.leaveAfterGame = true;
                } else {
                    release(m);
                }
            }
        });
        act("doll/setOutControl", r -> {
            Machine m = machine(r);
            if (r.u.id.equals(m.catchUser)) {
                check(!playing(m), FAIL, "本局游戏尚未结束");
                release(m);
            } else if (r.u.id.equals(m.turnUser)) {
                m.turnUser = null;
                giveTurn(m, true);
            }
        });
        on("doll/getCurrentPinchValue", r -> {
            Machine m = machine(r);
            return m("pinchValue", pinch(m, r.u.id), "sysPinchValue", m.sysPinch);
        });
        act("doll/setAppointmentCatch", r -> {
            Machine m = machine(r);
            check(!r.u.id.equals(m.catchUser), FAIL, "您正在这台娃娃机上游戏");
            check(!m.queue.contains(r.u.id) && !r.u.id.equals(m.turnUser), FAIL, "您已经预约过这台娃娃机");
            check(r.u.coins >= price(m), NO_COINS, "游戏币不足，请先充值");
            m.queue.add(r.u.id);
            giveTurn(m, false);
        });
        act("doll/cancelAppointmentCatch", r -> {
            Machine m = machine(r);
            if (r.u.id.equals(m.turnUser)) {
                m.turnUser = null;
                giveTurn(m, true);
            } else {
                check(m.queue.remove(r.u.id), FAIL, "您没有预约这台娃娃机");
            }
        });
        on("doll/getStartCatch", this::startCatch);
        act("doll/checkDroppedCoin", r -> {
            Order g = byMessage(r.need("messageId", "游戏编号"));
            check(g != null && g.userId.equals(r.u.id), FAIL, "投币未成功，请重试");
        });
        act("doll/setControl", r -> {
            Machine m = machine(r);
            String mid = r.need("messageId", "游戏编号"), c = r.need("control", "操作");
            Order g = m.game;
            check(g != null && mid.equals(g.messageId) && g.userId.equals(r.u.id), FAIL, "您当前不在游戏中");
            check(g.playing, FAIL, "本局游戏已结束");
            check("seize".equals(c) || MOVES.contains(c), BAD, "未知的操作：" + c);
            if ("seize".equals(c)) {
                endGame(m);
            }
        });
        act("doll/outControl", r -> {
            Machine m = machine(r);
            Order g = byMessage(r.need("messageId", "游戏编号"));
            String c = r.need("control", "操作");
            check(g != null && g.machine == m && g.userId.equals(r.u.id), FAIL, "您当前不在游戏中");
            check(MOVES.contains(c), BAD, "未知的操作：" + c);
        });
        act("common/updateImage", r -> {
            String url = r.need("url", "图片地址"), id = or(r.str("id"), r.u.id);
            Machine m = s.machines.get(id);
            check(m != null || id.equals(r.u.id), NOT_FOUND, "娃娃机不存在");
            Order last = null;
            for (Order o : s.orders.values()) {
                if (o.userId.equals(r.u.id) && !o.playing && (m == null || o.machine == m)
                        && (last == null || o.endTime >= last.endTime)) {
                    last = o;
                }
            }
            check(last != null, NOT_FOUND, "没有可更新的游戏记录");
            last.snapshot = url;
        });
    }

    private Object startCatch(Req r) {
        final Machine m = machine(r);
        User u = r.u;
        touch(m, u);
        if (u.id.equals(m.catchUser) && playing(m)) {
            return m("id", String.valueOf(m.game.id), "messageId", m.game.messageId);
        }
        boolean free = m.catchUser == null && m.turnUser == null && m.queue.isEmpty();
        if (!free && !u.id.equals(m.catchUser) && !u.id.equals(m.turnUser)) {
            return m("id", "0", "messageId", "");
        }
        check(last(s.machines.values(), o -> o != m && u.id.equals(o.catchUser) && playing(o)) == null,
                FAIL, "您正在其他娃娃机上游戏");
        check(u.coins >= price(m), NO_COINS, "游戏币不足，请先充值");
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
        srv.later(seconds("playSeconds"), () -> {
            if (m.game == g && g.playing) {
                endGame(m);
            }
        });
        return m("id", String.valueOf(g.id), "messageId", g.messageId);
    }

    /** The claw closes: a guarded win when pinch value + 1 reaches sysPinch (above 0), else a win every winEvery-th game. */
    private void endGame(final Machine m) {
        final Order g = m.game;
        g.playing = false;
        g.endTime = now();
        m.played++;
        int pv = pinch(m, g.userId);
        boolean guarded = m.sysPinch > 0 && pv + 1 >= m.sysPinch;
        g.won = guarded || (m.winEvery > 0 && m.played % m.winEvery == 0);
        m.pinch.put(g.userId, g.won ? 0 : pv + 1);
        String tag = "tag:tag_" + g.userId;
        long delay = num(s.timing, "catchDelayMs");
        if (g.won) {
            g.status = 1;
            message(g.userId, "抓取成功", "恭喜您抓中了「" + m.type.name + "」，娃娃已放入寄存中。");
        }
        if (guarded) {
            srv.push(delay, tag, "", 1010);
        } else {
            srv.push(delay, tag, "{\"" + (g.won ? "type\":\"catchSuccess_" : "type1\":\"catchFail_") + m.id + "_" + g.userId + "\"}", 1003);
        }
        if (m.redEvery > 0 && m.played % m.redEvery == 0) {
            RedPacket p = new RedPacket();
            p.uuid = StandInServer.randomHex(32);
            p.machine = m;
            p.times = num(s.redPacket, "times");
            p.created = now();
            s.redPackets.put(p.uuid, p);
            String lucky = srv.gson.toJson(m("redUuId", p.uuid, "times", p.times, "dollId", m.id));
            srv.push(delay + 1, "tag:luckyred_" + m.id, srv.gson.toJson(m("luckyred", lucky)), 3000);
        }
        if (m.leaveAfterGame) {
            release(m);
        } else {
            srv.later(seconds("replaySeconds"), () -> {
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

    /** Gives the free machine to the first in the queue, who has turnSeconds to start; push says so. */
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
        srv.later(seconds("turnSeconds"), () -> {
            if (m.turnToken == token && uid.equals(m.turnUser)) {
                m.turnUser = null;
                giveTurn(m, true);
            }
        });
    }

    private Machine machine(Req r) {
        Machine m = s.machines.get(r.need("dollId", "娃娃机id"));
        String type = r.str("dollTypeId");
        check(m != null && (type == null || type.isEmpty() || type.equals(m.type.id)), NOT_FOUND, "娃娃机不存在");
        return m;
    }

    private void touch(Machine m, User u) {
        m.seen.put(u.id, now());
        u.currentMachine = m.id;
    }

    /** Users seen within watcherSeconds (the room polls every 4 s), the player, the seed's fixed watchers. */
    private List<String> watchers(Machine m) {
        m.seen.values().removeIf(t -> t + seconds("watcherSeconds") < now());
        List<String> out = new ArrayList<>(m.seen.keySet());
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
        return last(s.orders.values(), o -> messageId.equals(o.messageId));
    }

    private int pinch(Machine m, String userId) {
        Integer v = m.pinch.get(userId);
        return v == null ? 0 : v;
    }

    private static int price(Machine m) {
        return Integer.parseInt(m.type.price);
    }

    // ---- helpers ----

    /** A timing of the seed in seconds, as milliseconds. */
    private long seconds(String key) {
        return num(s.timing, key) * 1000L;
    }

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
        List<Message> out = only(s.messages, x -> x.userId == null || x.userId.equals(u.id));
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

    private static boolean playing(Machine m) {
        return m.game != null && m.game.playing;
    }

    /** map with more keys and values put in. */
    static Map<String, Object> with(Map<String, Object> map, Object... more) {
        map.putAll(m(more));
        return map;
    }

    /** pageNumber (from 1) and pageSize (default 10) of a list. */
    static <T> List<T> page(List<T> all, Req r) {
        int n = Math.max(1, r.num("pageNumber", 1)), size = Math.min(100, Math.max(1, r.num("pageSize", 10)));
        long from = (long) (n - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    /** The items that keep matches. */
    static <T> List<T> only(Iterable<T> all, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : all) {
            if (keep.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    /** The last item that matches, or null. */
    static <T> T last(Iterable<T> all, Predicate<T> match) {
        List<T> found = only(all, match);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** f of each item. */
    static <T> List<Object> each(Iterable<T> all, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T t : all) {
            out.add(f.apply(t));
        }
        return out;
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
        return each(a, e -> pick(e.getAsJsonObject(), keys));
    }

    private static String required(String v, String what) {
        check(v != null && !v.isEmpty(), BAD, what + "不能为空");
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
