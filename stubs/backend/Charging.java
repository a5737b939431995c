/*
 * Handles the charging-order calls under one lock on the shared store: handle turns away calls
 * that have no logged-in user, and own sends each call on to order, coupon, payment or
 * offline-record handling. start creates the order, ties the charger to it and schedules later().
 * Each timer task moves the order on only if its status still matches the expected one, so a
 * manual stop or cancel makes any pending step do nothing. Fees are worked out again from power,
 * elapsed time and per-kWh prices whenever a charging order is viewed or stopped. pay can apply a
 * coupon and then either takes the money from the wallet or creates a provider charge, while paid
 * marks the coupon used and adds points.
 */
package backend;

// Backend replacement for tests/start: orders and charging. The charger is a simulated device with a plain
// state machine: startCharge -> 0 (created) -> 100 (waiting for the plug) -> 200 (charging: energy and fee
// grow with time) -> stopCharge -> 250 (closing) -> 300 (completed) -> 800 (finished, unpaid). Payment
// only moves on through the wallet balance; charges for the payment provider are created and stay unpaid.
// Also the polling call (order status + red-dot counts), coupons and offline (Bluetooth) orders.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class Charging implements Server.Family {
    /** Seconds the device takes for each automatic step; -Dbackend.charger.step=... */
    static int step() {
        return Integer.getInteger("backend.charger.step", 3);
    }
    /** A charge stops by itself after this many seconds (battery full). */
    static final int FULL_AFTER = Integer.getInteger("backend.charger.full", 4 * 3600);

    private final Store st;
    private final Accounts accounts;

    Charging(Store st) {
        this.st = st;
        this.accounts = new Accounts(st);
    }

    @Override
    public Server.Res handle(String name, Server.Req r) throws Exception {
        synchronized (st) {
            switch (name) {
                case "startCharge": case "lockControl": case "stopCharge": case "orderList": case "orderDetail":
                case "orderRealtimeInfo": case "orderStatusInfo": case "pollingMessage": case "changeStatus": case "btOrder":
                case "offlineOrder": case "paymentChargeCreate": case "getOrderDetils": case "getCoupons": case "getCouponsForPulg":
                    if (r.user == null) {
                        if (name.equals("startCharge")) return Server.Res.fail(2, "请先登录", "data", Store.obj("orderId", null));
                        return Server.Res.fail(2, "请先登录");
                    }
                    return own(name, r, r.user, r.uid());
                default:
                    return null;
            }
        }
    }

    private JsonObject order(Server.Req r, String uid) {
        JsonObject o = st.orders.get(r.s("orderId", "id", "transactionId"));
        return o != null && uid.equals(Store.str(o, "userId")) ? o : null;
    }

    private Server.Res own(String name, Server.Req r, JsonObject me, String uid) throws Exception {
        switch (name) {
            case "startCharge":
                return start(r, me, uid);
            case "stopCharge": {
                JsonObject o = order(r, uid);
                if (o == null) return Server.Res.fail(1, "订单不存在");
                int s = Store.num(o, "status");
                if (s == 0 || s == 100) {
                    o.addProperty("endTime", Store.now());
                    setStatus(o, -800);
                    freeCharger(o);
                } else if (s == 200) {
                    stop(o);
                } else if (s != 250) {
                    return Server.Res.fail(1, "订单当前状态不能停止充电");
                }
                return Server.Res.ok(null);
            }
            case "lockControl": {
                JsonObject[] sc = null;
                for (JsonObject c : st.spots.containsKey(r.s("spotId")) ? st.chargers(st.spots.get(r.s("spotId"))) : new ArrayList<JsonObject>()) {
                    if (r.s("lockId") != null && r.s("lockId").equals(Store.str(c, "lockId"))) sc = new JsonObject[]{st.spots.get(r.s("spotId")), c};
                }
                if (sc == null) return Server.Res.fail(1, "未找到地锁");
                String user = Store.str(sc[1], "chargingUserId");
                if (user != null && !user.equals(uid)) return Server.Res.fail(1, "该车位正在被他人使用");
                sc[1].addProperty("lockStatus", r.i(0, "status"));
                st.touchSpot(sc[0]);
                return Server.Res.ok(null);
            }
            case "orderList": {
                int cat = r.i(200, "category");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject o : st.orders.values()) {
                    if (!uid.equals(Store.str(o, "userId"))) continue;
                    int s = Store.num(o, "status");
                    boolean in = cat == 500 ? s < 0 : cat == 2000 ? s >= 1000 : s >= 0 && s <= 800;
                    if (in) l.add(o);
                }
                Store.sortDesc(l, "ctime");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject o : Store.page(l, r.i(1, "page"), r.i(10, "pageSize"))) out.add(view(o));
                return Server.Res.ok(Store.arr(out));
            }
            case "orderDetail": {
                JsonObject o = order(r, uid);
                return o == null ? Server.Res.fail(1, "订单不存在") : Server.Res.ok(view(o));
            }
            case "orderRealtimeInfo": {
                JsonObject o = order(r, uid);
                if (o == null) return Server.Res.fail(1, "订单不存在");
                JsonObject v = view(o);
                return Server.Res.ok(Store.obj("curTime", Store.now(), "orderFees", v.get("orderFees"),
                        "chargingInfo", v.get("chargingInfo"), "status", Store.num(o, "status")));
            }
            case "orderStatusInfo":
                return Server.Res.ok(statusInfo(current(uid, null)));
            case "pollingMessage": {
                JsonObject cur = current(uid, r.s("orderId"));
                int charging = 0, unpaid = 0;
                for (JsonObject o : st.orders.values()) {
                    if (!uid.equals(Store.str(o, "userId"))) continue;
                    int s = Store.num(o, "status");
                    if (s >= 0 && s < 800) charging++;
                    if (s == 800 || s == 1000) unpaid++;
                }
                JsonObject unread = Store.objOf(me, "unread");
                JsonObject msg = Store.obj("userId", uid, "system", Store.num(unread, "system"), "timeline", Store.num(unread, "dynamic"),
                        "bookorder", unpaid, "letter", Store.num(unread, "letter"), "fans", Store.num(unread, "follow"),
                        "newSpot", 0, "coupon", Store.num(unread, "coupon"), "atme", Store.num(unread, "atme"),
                        "messageCenter", Store.num(unread, "system") + Store.num(unread, "dynamic") + Store.num(unread, "follow")
                                + Store.num(unread, "letter"), "time", (int) Store.now());
                return Server.Res.ok(Store.obj("orderCount", charging + unpaid, "countType", charging > 0 ? 200 : unpaid > 0 ? 800 : 0,
                        "orderStatusInfo", statusInfo(cur), "message", msg));
            }
            case "paymentChargeCreate":
                return pay(r, me, uid);
            case "changeStatus": {
                // the app calls this when the payment SDK reports success: the order waits for the provider's
                // confirmation, which never comes from the stand-in, so it stays unpaid
                JsonObject o = order(r, uid);
                if (o == null) return Server.Res.fail(1, "订单不存在");
                if (Store.str(o, "chargeId") == null) return Server.Res.fail(1, "订单未支付");
                JsonObject c = st.charges.get(Store.str(o, "chargeId"));
                if (c != null && Store.bool(c, "paid")) paid(o, Store.str(c, "channel"));
                else if (Store.num(o, "status") == 800) setStatus(o, 1000);
                return Server.Res.ok(null);
            }
            case "getOrderDetils": {
                JsonObject o = order(r, uid);
                return Server.Res.ok(String.valueOf(o == null ? 0 : Store.lng(o, "faults")));
            }
            case "getCoupons": {
                String orderId = r.s("orderId");
                JsonObject o = orderId == null ? null : order(r, uid);
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : coupons(uid)) {
                    if (o != null && !fits(c, Store.lng(o, "originalAmount"))) continue;
                    l.add(c);
                }
                return Server.Res.ok(Store.obj("records", Store.arr(Store.page(l, r.i(1, "page"), r.i(20, "limit")))));
            }
            case "getCouponsForPulg": {
                JsonObject coupon = null;
                for (JsonObject c : coupons(uid)) if (String.valueOf(Store.lng(c, "id")).equals(r.s("couponId"))) coupon = c;
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject s : st.spots.values()) {
                    if (coupon != null && coupon.has("spotIds") && !Store.arr(coupon, "spotIds").toString().contains("\"" + Store.str(s, "id") + "\"")) continue;
                    l.add(st.spotView(s, me, null, null, false));
                }
                return Server.Res.ok(Store.obj("records", Store.arr(Store.page(l, r.i(1, "page"), r.i(20, "limit")))));
            }
            case "btOrder": {
                JsonObject b;
                try {
                    b = new com.google.gson.JsonParser().parse(r.s0("{}", "data")).getAsJsonObject();
                } catch (Exception e) {
                    return Server.Res.fail(1, "数据格式错误");
                }
                b.addProperty("user_id", uid);
                b.addProperty("submitStatus", 1);
                String tid = Store.str(b, "transactionId") == null ? st.newId() : Store.str(b, "transactionId");
                b.addProperty("transactionId", tid);
                st.records.put("bt:" + tid, b);
                return Server.Res.ok(null);
            }
            case "offlineOrder": {
                JsonObject b = st.records.get("bt:" + r.s("transactionId"));
                if (b == null) return Server.Res.fail(1, "订单不存在");
                byte[] enc = Zips.teaBase64(Server.GSON.toJson(b));
                if (enc == null) return Server.Res.fail(1, "加密不可用");
                return Server.Res.ok(new String(enc, "UTF-8"));
            }
            default:
                return null;
        }
    }

    /** An unused coupon fits an order of this amount (fen) from its minimum on. */
    private static boolean fits(JsonObject c, long amount) {
        return Store.num(c, "status") == 1 && amount >= Store.lng(c, "minConsumption");
    }

    private List<JsonObject> coupons(String uid) {
        List<JsonObject> l = st.rows(uid, "coupon");
        if (l.isEmpty() && !st.records.containsKey("coupons:" + uid)) {
            st.records.put("coupons:" + uid, new JsonObject());
            for (JsonElement e : Store.arr(st.seed, "coupons")) {
                JsonObject c = Store.copy(e.getAsJsonObject());
                c.addProperty("id", Long.parseLong(st.newId()));
                c.addProperty("status", 1); // as the app reads it: 1 usable, 2 used
                l.add(c);
            }
        }
        return l;
    }

    /** The user's order to show: the one asked for, else the newest one still running or unpaid. */
    private JsonObject current(String uid, String orderId) {
        if (orderId != null && st.orders.containsKey(orderId) && uid.equals(Store.str(st.orders.get(orderId), "userId"))) {
            return st.orders.get(orderId);
        }
        JsonObject best = null, last = null;
        for (JsonObject o : st.orders.values()) {
            int s = Store.num(o, "status");
            if (uid.equals(Store.str(o, "userId")) && s >= 0 && s <= 800) best = o;
            if (uid.equals(Store.str(o, "userId"))) last = o;
        }
        // an order the charger never answered (open timeout) is reported until the user's next order
        return best == null && last != null && Store.num(last, "status") == -10 ? last : best;
    }

    private Server.Res start(Server.Req r, JsonObject me, String uid) {
        JsonObject none = Store.obj("orderId", null);
        String code = r.s("startChargingCode", "chargerId", "scanCode");
        JsonObject[] sc = st.findCharger(code);
        if (sc == null || (r.s("spotId") != null && !r.s("spotId").equals(Store.str(sc[0], "id")))) {
            return Server.Res.fail(1, "未找到该充电桩", "data", none);
        }
        JsonObject spot = sc[0], charger = sc[1];
        for (JsonObject o : st.orders.values()) {
            if (!uid.equals(Store.str(o, "userId"))) continue;
            int s = Store.num(o, "status");
            if (s >= 0 && s < 800) {
                // a re-sent request for the same charger gets the same order
                if (code.equals(Store.str(o, "startChargingCode")) && Store.now() - Store.lng(o, "ctime") < 120) {
                    return Server.Res.ok(Store.obj("orderId", Store.str(o, "orderId")));
                }
                return Server.Res.fail(6, "您有正在进行的订单", "data", Store.obj("orderId", Store.str(o, "orderId")));
            }
            if (s == 800 || s == 1000) return Server.Res.fail(7, "您有未支付的订单", "data", Store.obj("orderId", Store.str(o, "orderId")));
        }
        int cs = Store.num(charger, "status");
        if (cs == -1) return Server.Res.fail(400002, "充电桩未联网", "data", none);
        if (cs == -2) return Server.Res.fail(400002, "充电桩维护中", "data", none);
        if (cs != 0) return Server.Res.fail(400002, "充电桩正在使用中", "data", none);
        if (Store.num(charger, "bond") == 1 && Store.num(Store.objOf(me, "margin"), "status") != 1) {
            return Server.Res.fail(400003, "请先缴纳押金", "data", none);
        }
        if (Store.num(me, "balance") < 100) return Server.Res.fail(400002, "余额不足，请先充值", "data", none);
        String id = st.newId();
        long now = Store.now();
        boolean fast = Store.num(Store.objOf(charger, "chargerModel"), "spotType") == 1 || Store.num(spot, "currentType") == 1;
        JsonObject o = Store.obj("orderId", id, "transactionId", "T" + id, "userId", uid, "spotId", Store.str(spot, "id"),
                "chargerId", Store.str(charger, "chargerId"), "startChargingCode", code, "status", 0, "ctime", now, "mtime", now,
                "fast", fast, "powerW", fast ? 60000 : 7000, "pricePerKwh", spot.has("pricePerKwh") ? Store.num(spot, "pricePerKwh") : 120,
                "servicePerKwh", spot.has("servicePerKwh") ? Store.num(spot, "servicePerKwh") : 80,
                "pinCode", String.format("%04d", st.random.nextInt(10000)), "isCommented", 0, "faults", 0);
        st.orders.put(id, o);
        charger.addProperty("status", 10);
        charger.addProperty("chargingUserId", uid);
        charger.addProperty("orderId", id);
        changed(spot);
        // a charger off the network (link false) never answers the open command: the order times out
        if (charger.has("link") && !Store.bool(charger, "link")) later(o, 0, -10, Integer.getInteger("backend.charger.openWait", 60));
        else later(o, 0, 100, step());
        return Server.Res.ok(Store.obj("orderId", id));
    }

    /** Moves the order from one status to the next after some seconds, if nothing else moved it meanwhile. */
    private void later(final JsonObject o, final int from, final int to, int seconds) {
        st.timer.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (st) {
                    if (Store.num(o, "status") != from) return;
                    step(o, to);
                }
            }
        }, seconds, TimeUnit.SECONDS);
    }

    private void step(JsonObject o, int to) {
        JsonObject[] sc = st.findCharger(Store.str(o, "chargerId"));
        switch (to) {
            case 100:
                setStatus(o, 100);
                if (sc != null) sc[1].addProperty("status", 20);
                later(o, 100, 200, step());
                break;
            case 200:
                o.addProperty("startTime", Store.now());
                o.addProperty("linkTime", Store.now());
                setStatus(o, 200);
                if (sc != null) sc[1].addProperty("status", 30);
                later(o, 200, 250, FULL_AFTER);
                break;
            case 250:
                stop(o);
                break;
            case 300:
                setStatus(o, 300);
                later(o, 300, 800, step());
                break;
            case -10:
                setStatus(o, -10);
                freeCharger(o);
                break;
            case 800:
                setStatus(o, 800);
                freeCharger(o);
                break;
            default:
                break;
        }
        if (sc != null) changed(sc[0]);
    }

    private void stop(JsonObject o) {
        o.addProperty("endTime", Store.now());
        fees(o);
        o.addProperty("amount", Store.lng(o, "originalAmount"));
        setStatus(o, 250);
        later(o, 250, 300, step());
    }

    private void freeCharger(JsonObject o) {
        JsonObject[] sc = st.findCharger(Store.str(o, "chargerId"));
        if (sc != null && Store.str(o, "orderId").equals(Store.str(sc[1], "orderId"))) {
            sc[1].addProperty("status", 0);
            sc[1].remove("chargingUserId");
            sc[1].remove("orderId");
            changed(sc[0]);
        }
    }

    private void changed(JsonObject spot) {
        st.touchSpot(spot);
        if (st.mqtt != null) st.mqtt.spotChanged(Store.str(spot, "id"), Store.num(spot, "status"));
    }

    private void setStatus(JsonObject o, int status) {
        o.addProperty("status", status);
        o.addProperty("mtime", Math.max(Store.now(), Store.lng(o, "mtime") + 1));
        if (st.mqtt != null) st.mqtt.toUser(Store.str(o, "userId"), 41);
    }

    /** Energy and fees so far: power x charging time, priced per kWh (fen). */
    private void fees(JsonObject o) {
        long start = Store.lng(o, "startTime");
        long end = o.has("endTime") ? Store.lng(o, "endTime") : Store.now();
        double kwh = start == 0 ? 0 : Store.num(o, "powerW") / 1000d * Math.max(0, end - start) / 3600d;
        long power = Math.round(kwh * Store.num(o, "pricePerKwh"));
        long service = Math.round(kwh * Store.num(o, "servicePerKwh"));
        o.addProperty("kwh", kwh);
        o.addProperty("powerFee", power);
        o.addProperty("serviceFee", service);
        o.addProperty("originalAmount", power + service);
    }

    private JsonObject statusInfo(JsonObject o) {
        if (o == null) return null;
        return Store.obj("orderId", Store.str(o, "orderId"), "transactionId", Store.str(o, "transactionId"),
                "status", Store.num(o, "status"), "userId", Store.str(o, "userId"), "chargerId", Store.str(o, "chargerId"),
                "spotId", Store.str(o, "spotId"), "orderCount", 1, "mtime", Store.lng(o, "mtime"),
                "linkTime", Store.lng(o, "linkTime"), "calcFeeIng", Store.num(o, "status") == 250 ? 1 : 0,
                "timeoutTip", "");
    }

    /** The Order bean as the app reads it. */
    private JsonObject view(JsonObject o) {
        int s = Store.num(o, "status");
        if (s == 200) fees(o);
        JsonObject spot = st.spots.get(Store.str(o, "spotId"));
        JsonObject[] sc = st.findCharger(Store.str(o, "chargerId"));
        String area = null;
        if (spot != null && sc != null) {
            for (JsonElement a : Store.arr(Store.objOf(spot, "detailInfo"), "parks")) {
                if (Store.arr(a.getAsJsonObject(), "parkingSpotList").toString().contains("\"" + Store.str(o, "chargerId") + "\"")) {
                    area = Store.str(a.getAsJsonObject(), "name");
                }
            }
        }
        double kwh = Store.dbl(o, "kwh");
        JsonArray fees = new JsonArray();
        fees.add(Store.obj("name", "电费", "amount", Store.lng(o, "powerFee"), "originalAmount", Store.lng(o, "powerFee"),
                "numberDesc", String.format("%.2f度", kwh)));
        fees.add(Store.obj("name", "服务费", "amount", Store.lng(o, "serviceFee"), "originalAmount", Store.lng(o, "serviceFee"),
                "numberDesc", String.format("%.2f度", kwh)));
        boolean fast = Store.bool(o, "fast");
        long start = Store.lng(o, "startTime");
        long end = o.has("endTime") ? Store.lng(o, "endTime") : Store.now();
        JsonObject info = Store.obj("calcFeeIng", s == 250 ? 1 : 0, "current", s == 200 ? (fast ? 120 : 32) : 0,
                "currentSoc", s == 200 || s >= 250 ? Math.min(100, 20 + (int) (kwh * 2)) : 0, "isDC", fast ? 1 : 0,
                "phaseMode", fast ? 3 : 1, "power", s == 200 ? Store.num(o, "powerW") / 1000 : 0, "voltage", fast ? 500 : 220);
        JsonObject coupon = o.has("coupon") ? o.getAsJsonObject("coupon") : null;
        boolean usable = false; // an unused coupon fits the unpaid order, as pay() takes one
        if (coupon == null && (s == 800 || s == 1000)) {
            for (JsonObject c : coupons(Store.str(o, "userId"))) {
                usable |= fits(c, Store.lng(o, "originalAmount"));
            }
        }
        return Store.obj("orderId", Store.str(o, "orderId"), "ctime", Store.lng(o, "ctime"), "mtime", Store.lng(o, "mtime"),
                "status", s, "startTime", start, "time", start == 0 ? 0 : Math.max(0, end - start),
                "amount", o.has("amount") ? Store.lng(o, "amount") : Store.lng(o, "originalAmount"),
                "originalAmount", Store.lng(o, "originalAmount"), "balance", Store.num(st.users.get(Store.str(o, "userId")), "balance"),
                "accountBalance", Store.num(st.users.get(Store.str(o, "userId")), "balance"), "coupon", coupon,
                "hasDiscount", coupon != null || usable ? 1 : 0, "discount", coupon != null ? Store.lng(coupon, "price") : 0, "hasCloudDiscount", 0,
                "pinCode", Store.str(o, "pinCode"), "chargelogDesc", OrderText.desc(s), "isCommented", Store.num(o, "isCommented"),
                "payChannel", payChannels(), "refreshTime", 5, "isfree", 0, "curTime", (int) Store.now(),
                "chargingInfo", info, "orderFees", fees, "timeoutTip", "",
                "orderSpot", Store.obj("name", spot == null ? null : Store.str(spot, "name"),
                        "spotType", spot == null ? 0 : Store.num(spot, "spotType"), "spotId", Store.str(o, "spotId"),
                        "chargerId", Store.str(o, "chargerId"), "areaName", area,
                        "parkNo", sc == null ? null : Store.str(sc[1], "parkNo"), "chargeTempDesc", fast ? "直流快充" : "交流慢充",
                        "showPinCode", 0, "parkStatus", sc == null ? 0 : Store.num(sc[1], "status")));
    }

    private static JsonArray payChannels() {
        JsonArray a = new JsonArray();
        a.add("wx");
        a.add("alipay");
        a.add("balance");
        return a;
    }

    /** Pays an unpaid order: from the wallet when asked and enough, otherwise a provider charge (left unpaid). */
    private Server.Res pay(Server.Req r, JsonObject me, String uid) {
        JsonObject o = order(r, uid);
        if (o == null) return Server.Res.fail(1, "订单不存在");
        int s = Store.num(o, "status");
        if (s == 2000) return Server.Res.fail(1, "订单已支付");
        if (s != 800 && s != 1000) return Server.Res.fail(1, "订单尚未结束");
        long amount = Store.lng(o, "originalAmount");
        String couponId = r.s("couponId");
        o.remove("coupon");
        if (couponId != null) {
            for (JsonObject c : coupons(uid)) {
                if (couponId.equals(String.valueOf(Store.lng(c, "id"))) && fits(c, amount)) {
                    amount = Math.max(0, amount - Store.lng(c, "price"));
                    o.add("coupon", Store.copy(c));
                    o.getAsJsonObject("coupon").addProperty("endAmount", amount); // what is left to pay
                }
            }
            if (!o.has("coupon")) return Server.Res.fail(1, "优惠券不可用");
        }
        o.addProperty("amount", amount);
        boolean wallet = r.i(0, "scanCode") == 1;
        long balance = Store.num(me, "balance");
        if (amount == 0 || (wallet && balance >= amount)) {
            me.addProperty("balance", balance - amount);
            st.rows(uid, "wallet").add(Store.obj("subject", "充电消费", "originalAmount", -amount, "ctime", Store.now(),
                    "channel", "balance", "transid", Store.str(o, "transactionId")));
            paid(o, "balance");
            return Server.Res.env(0, "支付成功", Store.obj("payInfo", null));
        }
        JsonObject charge = accounts.newCharge(uid, r.s0("wx", "channel"), wallet ? amount - balance : amount, "充电订单", Store.str(o, "orderId"));
        o.addProperty("chargeId", Store.str(charge, "id"));
        return Server.Res.ok(Store.obj("payInfo", charge));
    }

    private void paid(JsonObject o, String channel) {
        if (o.has("coupon")) {
            for (JsonObject c : coupons(Store.str(o, "userId"))) {
                if (Store.lng(c, "id") == Store.lng(o.getAsJsonObject("coupon"), "id")) c.addProperty("status", 2);
            }
        }
        o.addProperty("payChannelUsed", channel);
        setStatus(o, 2000);
        JsonObject u = st.users.get(Store.str(o, "userId"));
        long points = Store.lng(o, "amount") / 100;
        if (u != null && points > 0) {
            u.addProperty("integration", Store.lng(u, "integration") + points);
            st.rows(Store.str(u, "id"), "bonus").add(Store.obj("id", Long.parseLong(st.newId()), "actionDesc", "充电消费",
                    "value", points, "ctime", Store.now()));
        }
    }

    /** Short texts of the order states for chargelogDesc. */
    static final class OrderText {
        static String desc(int s) {
            Map<Integer, String> m = new java.util.HashMap<>();
            m.put(0, "订单已创建");
            m.put(100, "等待连接车辆");
            m.put(200, "充电中");
            m.put(250, "正在结束充电");
            m.put(300, "充电已完成");
            m.put(800, "待支付");
            m.put(1000, "支付中");
            m.put(2000, "已支付");
            m.put(-800, "订单已取消");
            String d = m.get(s);
            return d == null ? "订单异常" : d;
        }
    }
}
