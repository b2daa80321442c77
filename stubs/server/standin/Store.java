package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in server: the in-memory state of the game's backend, seeded from stubs/server/seed.json.
 * Every handler runs while holding this object's lock.
 */
final class Store {

    static final class User {
        String id, openId, nickname, avatar, inviteCode, invitedBy, agent, currentMachine;
        int sex, coins, points;
        LocalDate lastShare;
        final TreeSet<LocalDate> signed = new TreeSet<>();
    }

    static final class DollType {
        String id, category, name, image, price, content;
        int integral;
        final List<String> images = new ArrayList<>();
        final List<Machine> machines = new ArrayList<>();
    }

    /** One claw machine and who is on it, watching it and queued for it. */
    static final class Machine {
        String id, name;
        DollType type;
        int sysPinch, winEvery, redEvery, played;
        final Set<String> fixedWatchers = new HashSet<>();
        final Map<String, Long> seen = new LinkedHashMap<>();
        final LinkedList<String> queue = new LinkedList<>();
        final Map<String, Integer> pinch = new HashMap<>();
        String catchUser, turnUser;
        long turnToken;
        Order game;
        boolean leaveAfterGame;
    }

    /** One game; a won game is also the won doll's order. status: 0 none, 1 kept, 3 awaiting shipment, 4 shipped, 5 exchanged. */
    static final class Order {
        long id, time, endTime, addressId, sentAt, shippedAt;
        String userId, messageId, snapshot, moving;
        Machine machine;
        boolean playing, won, guarded;
        int status;
    }

    static final class Address {
        long id;
        String userId, userName, phone, address, detailAddress;
        int sex;
        boolean selected;
    }

    static final class Log {
        long id, time;
        String userId, remark;
        int wallet, amount;
    }

    static final class Message {
        int id;
        String userId, title, content;
        long time;
        final Set<String> readBy = new HashSet<>();
    }

    static final class Recharge {
        String orderId, prepayId, userId, price;
        int coins, payType;
        boolean paid;
    }

    static final class RedPacket {
        String uuid;
        Machine machine;
        int times;
        long created;
        final List<String> openers = new ArrayList<>();
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final List<JsonObject> categories = new ArrayList<>();
    final Map<String, DollType> types = new LinkedHashMap<>();
    final Map<String, Machine> machines = new LinkedHashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Map<Long, Address> addresses = new LinkedHashMap<>();
    final List<Log> logs = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Map<String, Object>> balanceList = new ArrayList<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>();
    final Map<String, Recharge> recharges = new LinkedHashMap<>();
    final Map<String, RedPacket> redPackets = new HashMap<>();
    final Map<String, Long> qiniuTokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Set<String> usedCodes = new HashSet<>();
    final Map<String, String> wxTokens = new HashMap<>();

    JsonObject wechat, version, kefu, rewards, redPacket, express, timing;
    JsonArray ads, priceList, integralList, giftCategories, goods, agents;
    long nextOrder = 1000, nextAddress = 100, nextLog = 1, nextRecord = 1;
    int nextMessage = 100, nextUser = 10100;

    /** Reads the seed; "{base}" in it stands for this server's own address. */
    static Store load(String seedText, String base) {
        JsonObject j = new Gson().fromJson(seedText.replace("{base}", base), JsonObject.class);
        Store s = new Store();
        long now = System.currentTimeMillis();
        s.wechat = j.getAsJsonObject("wechat");
        s.version = j.getAsJsonObject("version");
        s.kefu = j.getAsJsonObject("kefu");
        s.rewards = j.getAsJsonObject("rewards");
        s.redPacket = j.getAsJsonObject("redPacket");
        s.express = j.getAsJsonObject("express");
        s.timing = j.getAsJsonObject("timing");
        s.ads = j.getAsJsonArray("ads");
        s.priceList = j.getAsJsonArray("priceList");
        s.integralList = j.getAsJsonArray("integralList");
        s.giftCategories = j.getAsJsonArray("giftCategories");
        s.goods = j.getAsJsonArray("goods");
        s.agents = j.getAsJsonArray("agents");
        for (JsonElement e : j.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "id");
            u.openId = str(o, "openId");
            u.nickname = str(o, "nickname");
            u.avatar = str(o, "avatar");
            u.sex = num(o, "sex");
            u.coins = num(o, "coins");
            u.points = num(o, "points");
            u.inviteCode = str(o, "inviteCode");
            if (o.has("signedDaysAgo")) {
                for (JsonElement d : o.getAsJsonArray("signedDaysAgo")) {
                    u.signed.add(LocalDate.now().minusDays(d.getAsInt()));
                }
            }
            s.users.put(u.id, u);
        }
        for (JsonElement e : j.getAsJsonArray("categories")) {
            s.categories.add(e.getAsJsonObject());
        }
        for (JsonElement e : j.getAsJsonArray("dollTypes")) {
            JsonObject o = e.getAsJsonObject();
            DollType t = new DollType();
            t.id = str(o, "id");
            t.category = str(o, "category");
            t.name = str(o, "name");
            t.image = str(o, "image");
            t.price = str(o, "price");
            t.content = str(o, "content");
            t.integral = num(o, "integral");
            for (JsonElement i : o.getAsJsonArray("images")) {
                t.images.add(i.getAsString());
            }
            for (JsonElement me : o.getAsJsonArray("machines")) {
                JsonObject mo = me.getAsJsonObject();
                Machine m = new Machine();
                m.id = str(mo, "id");
                m.name = str(mo, "name");
                m.type = t;
                m.sysPinch = num(mo, "sysPinchValue");
                m.winEvery = num(mo, "winEvery");
                m.redEvery = mo.has("redEvery") ? num(mo, "redEvery") : 3;
                if (mo.has("watchers")) {
                    for (JsonElement w : mo.getAsJsonArray("watchers")) {
                        m.fixedWatchers.add(w.getAsString());
                    }
                }
                t.machines.add(m);
                s.machines.put(m.id, m);
            }
            s.types.put(t.id, t);
        }
        for (JsonElement e : j.getAsJsonArray("addresses")) {
            JsonObject o = e.getAsJsonObject();
            Address a = new Address();
            a.id = o.get("id").getAsLong();
            a.userId = str(o, "userId");
            a.userName = str(o, "userName");
            a.sex = num(o, "sex");
            a.phone = str(o, "phone");
            a.address = str(o, "address");
            a.detailAddress = str(o, "detailAddress");
            a.selected = o.has("selected") && o.get("selected").getAsBoolean();
            s.addresses.put(a.id, a);
            s.nextAddress = Math.max(s.nextAddress, a.id + 1);
        }
        for (JsonElement e : j.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            Order d = new Order();
            d.id = o.get("id").getAsLong();
            d.userId = str(o, "userId");
            d.machine = s.machines.get(str(o, "dollId"));
            d.time = now - num(o, "ago") * 60000L;
            d.endTime = d.time + 30000;
            d.won = o.get("won").getAsBoolean();
            d.status = num(o, "status");
            d.messageId = "msg" + d.id;
            if (d.status >= 3 && d.status <= 4) {
                d.addressId = o.get("addressId").getAsLong();
                d.sentAt = d.endTime + 60000;
                d.shippedAt = d.status == 4 ? d.sentAt + 3600000 : 0;
            }
            s.orders.put(d.id, d);
            s.nextOrder = Math.max(s.nextOrder, d.id + 1);
        }
        for (JsonElement e : j.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            Message m = new Message();
            m.id = num(o, "id");
            m.title = str(o, "title");
            m.content = str(o, "content");
            m.time = now - num(o, "ago") * 60000L;
            s.messages.add(m);
        }
        return s;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** The catalog object of the array whose "id" is id, or null. */
    static JsonObject byId(JsonArray a, String id) {
        for (JsonElement e : a) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
