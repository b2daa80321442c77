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
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server: the in-memory state of the game's backend, read by Gson from stubs/server/seed.json
 * (transient: not in the seed). Every handler runs while holding this object's lock.
 */
final class Store {

    static final class User {
        String id, openId, nickname, avatar, inviteCode, invitedBy, agent, currentMachine;
        int sex, coins, points;
        int[] signedDaysAgo = {};
        transient LocalDate lastShare;
        final transient TreeSet<LocalDate> signed = new TreeSet<>();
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
        int sysPinch, winEvery, redEvery = 3, played;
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
        long id, time, endTime, addressId, sentAt, shippedAt, ago;
        String userId, dollId, messageId, snapshot;
        Machine machine;
        boolean playing, won;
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
        long time, ago;
        final Set<String> readBy = new HashSet<>();
    }

    static final class Recharge {
        String orderId, prepayId, userId, price;
        int coins;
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
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Set<String> usedCodes = new HashSet<>();
    final Map<String, String> wxTokens = new HashMap<>();

    JsonObject wechat, version, kefu, rewards, redPacket, express, timing;
    JsonArray ads, priceList, integralList, giftCategories, goods, agents;
    long nextOrder = 1000, nextAddress = 100, nextLog = 1, nextRecord = 1;
    int nextMessage = 100, nextUser = 10100;

    /** Reads the seed; "{base}" in it stands for this server's own address. */
    static Store load(String seedText, String base) {
        Store s = new Gson().fromJson(seedText.replace("{base}", base), Store.class);
        long now = System.currentTimeMillis();
        for (Map.Entry<String, User> e : s.users.entrySet()) {
            e.getValue().id = e.getKey();
            for (int d : e.getValue().signedDaysAgo) {
                e.getValue().signed.add(LocalDate.now().minusDays(d));
            }
        }
        for (Map.Entry<String, DollType> e : s.types.entrySet()) {
            e.getValue().id = e.getKey();
            for (Machine m : e.getValue().machines) {
                m.type = e.getValue();
                s.machines.put(m.id, m);
            }
        }
        for (Map.Entry<Long, Address> e : s.addresses.entrySet()) {
            e.getValue().id = e.getKey();
            s.nextAddress = Math.max(s.nextAddress, e.getKey() + 1);
        }
        for (Map.Entry<Long, Order> e : s.orders.entrySet()) {
            Order d = e.getValue();
            d.id = e.getKey();
            d.machine = s.machines.get(d.dollId);
            d.time = now - d.ago * 60000L;
            d.endTime = d.time + 30000;
            d.messageId = "msg" + d.id;
            if (d.status >= 3 && d.status <= 4) {
                d.sentAt = d.endTime + 60000;
                d.shippedAt = d.status == 4 ? d.sentAt + 3600000 : 0;
            }
            s.nextOrder = Math.max(s.nextOrder, d.id + 1);
        }
        for (Message m : s.messages) {
            m.time = now - m.ago * 60000L;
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
