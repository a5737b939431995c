/*
 * Answers account and wallet calls from the shared in-memory Store, holding the store's lock for
 * the whole call. open tries the calls that need no token first, and own runs only when open gives
 * nothing and a user is signed in. A signed-out caller of a name listed in needsUser gets failure
 * code 2, and a name that neither method knows gives null.
 */
package backend;

// Backend replacement for tests/start: accounts (sign-in, codes, passwords, profile, SNS bindings, cars,
// addresses, follows, block list, user search, image uploads) and the wallet (balance, deposit, points,
// products and payment charges, which stay unpaid: no payment provider runs here).

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

class Accounts implements Server.Family {
    private final Store st;

    Accounts(Store st) {
        this.st = st;
    }

    private static Server.Res loggedOut() {
        return Server.Res.fail(2, "请先登录");
    }

    @Override
    public Server.Res handle(String name, Server.Req r) throws Exception {
        synchronized (st) {
            Server.Res res = open(name, r);
            if (res != null || r.user == null) {
                if (res == null && needsUser(name)) return loggedOut();
                return res;
            }
            return own(name, r, r.user, r.uid());
        }
    }

    private static boolean needsUser(String name) {
        switch (name) {
            case "logout": case "getUserInfo": case "updateDetailProfile": case "updateMovePhone": case "updateAllowOperator":
            case "block": case "getMyCar": case "addCar": case "addCarBrand": case "deleteMyCar": case "getAddressList":
            case "updateAddress": case "deleteAddress": case "bindPushInfo": case "editPassword": case "snsBind": case "snsUnbind":
            case "myBindSns": case "phoneBind": case "getMyBalance": case "myMargin": case "marginDetail": case "withdraw":
            case "myWallet": case "getMyIntegralDetail": case "chargeCreate": case "javachargeCreate": case "getBlockList":
                return true;
            default:
                return false;
        }
    }

    /** Calls that work without a token. */
    private Server.Res open(String name, Server.Req r) throws Exception {
        switch (name) {
            case "phoneVerificationCode":
            case "emailVerificationCode": {
                String to = r.s("phone", "email", "account", "mobile");
                if (to == null) return Server.Res.fail(1, "请输入手机号");
                int type = r.i(0, "type");
                JsonObject u = st.userByPhone(to);
                if (type == 6 && u != null && Store.num(u, "accountStatus") != 2) return Server.Res.fail(1, "该手机号已注册");
                if ((type == 3 || type == 8) && u == null) return Server.Res.fail(1, "该账号未注册");
                String code = String.format("%06d", st.random.nextInt(1000000));
                st.codes.put(to, code);
                return Server.Res.ok(null, "vcode", code);
            }
            case "login": {
                String account = r.s("account", "phone", "username", "email");
                String pw = r.s("password", "code", "vcode");
                JsonObject u = st.userByPhone(account);
                if (u == null) return Server.Res.fail(1, "账号不存在");
                boolean byCode = pw != null && pw.equals(st.codes.get(account));
                if (!byCode && (pw == null || !pw.equals(Store.str(u, "password")))) return Server.Res.fail(1, "账号或密码错误");
                if (byCode) st.codes.remove(account);
                return Server.Res.ok(st.login(u));
            }
            case "registeAndLogIn": {
                String phone = r.s("phone", "account");
                String code = r.s("smsCode", "vcode", "code");
                if (phone == null || code == null || !code.equals(st.codes.get(phone))) return Server.Res.fail(1, "验证码错误");
                st.codes.remove(phone);
                JsonObject u = st.userByPhone(phone);
                if (u == null) {
                    u = st.newUser(phone, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                    u.addProperty("nationalCode", r.s0("86", "nationalCode"));
                }
                return Server.Res.ok(st.login(u));
            }
            case "snsLogin": {
                String platform = r.s0("wechat", "platform");
                String usid = r.s("unionid", "usid");
                if (usid == null) return Server.Res.fail(1, "授权失败");
                JsonObject u = null;
                for (JsonObject x : st.users.values()) if (usid.equals(Store.str(Store.objOf(x, "sns"), platform))) u = x;
                if (u == null) {
                    u = st.newUser(null, r.s0("用户", "nickname"));
                    u.addProperty("image", r.s("avatar", "image"));
                    Store.objOf(u, "sns").addProperty(platform, usid);
                    u.addProperty("bindCode", snsBit(platform));
                }
                return Server.Res.ok(st.login(u));
            }
            case "phoneResetPassword":
            case "emailResetPassword":
            case "setPassword": {
                String to = r.s("phone", "email", "account");
                String code = r.s("vcode", "code", "smsCode");
                String pw = r.s("password", "newPassword");
                JsonObject u = st.userByPhone(to);
                if (u == null && r.user != null && "setPassword".equals(name)) u = r.user;
                if (u == null) return Server.Res.fail(1, "该账号未注册");
                if (code == null || !code.equals(st.codes.get(to))) return Server.Res.fail(1, "验证码错误");
                if (pw == null || pw.length() < 6) return Server.Res.fail(1, "密码至少6位");
                st.codes.remove(to);
                u.addProperty("password", pw);
                return Server.Res.ok(null);
            }
            case "getInfo": {
                JsonObject u = st.users.get(r.s("userId", "id"));
                if (u == null) return Server.Res.fail(1, "用户不存在");
                return Server.Res.ok(st.userView(u, r.user, u == r.user));
            }
            case "followList":
            case "fansList": {
                String uid = r.s0(r.uid(), "userId");
                if (uid == null) return loggedOut();
                List<String> ids = new ArrayList<>();
                boolean fans = "fansList".equals(name);
                for (String f : st.follows) {
                    String[] ab = f.split(">");
                    if (fans ? ab[1].equals(uid) : ab[0].equals(uid)) ids.add(fans ? ab[0] : ab[1]);
                }
                return Server.Res.ok(st.userList(Store.page(ids, r.i(1, "page"), r.i(20, "pageSize", "limit")), r.user));
            }
            case "search":
                if (r.path.contains("equipment")) return null;
                // fall through
            case "friends": {
                String kw = r.s("keyword");
                int type = "search".equals(name) ? r.i(1, "type") : 1;
                List<String> ids = new ArrayList<>();
                Map<String, String> reasons = new HashMap<>(); // what the search found in each user
                for (JsonObject u : st.users.values()) {
                    String id = Store.str(u, "id");
                    if (id.equals(r.uid()) || (r.uid() != null && st.blocks.contains(r.uid() + ">" + id))) continue;
                    String reason = kw == null ? "" : found(u, type, kw);
                    if (reason == null) continue;
                    if ("friends".equals(name) && st.isFollow(r.uid(), id)) continue;
                    ids.add(id);
                    reasons.put(id, reason);
                }
                List<JsonObject> l = st.userList(Store.page(ids, r.i(1, "page"), r.i(20, "limit", "pageSize")), r.user);
                for (JsonObject v : l) v.addProperty("reasonContent", reasons.get(Store.str(v, "id")));
                if ("friends".equals(name)) return Server.Res.ok(Store.arr(l));
                JsonArray a = new JsonArray();
                a.add(Store.obj("userList", Store.arr(l), "total", ids.size()));
                return Server.Res.ok(a);
            }
            case "uploadImg": {
                byte[] img = r.files.isEmpty() ? null : r.files.values().iterator().next();
                if (img == null) return Server.Res.fail(1, "没有图片");
                return Server.Res.ok(saveImage(img));
            }
            case "getProductList":
            case "getJavaProductList": {
                String type = r.s0("getJavaProductList".equals(name) ? "1" : "4", "type", "productType");
                JsonArray a = new JsonArray();
                for (JsonElement e : Store.arr(st.seed, "products")) {
                    if (type.equals(Store.str(e.getAsJsonObject(), "type"))) a.add(e);
                }
                return Server.Res.ok(a);
            }
            default:
                return null;
        }
    }

    /** Stores an uploaded image and answers its ImageURL. */
    JsonObject saveImage(byte[] img) {
        String id = st.newId();
        st.files.put(id + ".jpg", img);
        int w = 0, h = 0;
        try {
            BufferedImage bi = ImageIO.read(new ByteArrayInputStream(img));
            if (bi != null) {
                w = bi.getWidth();
                h = bi.getHeight();
            }
        } catch (Exception ignored) {
        }
        return Store.obj("imageId", id, "imageUrl", st.baseUrl + "/files/" + id + ".jpg", "width", w, "height", h);
    }

    /** What a user search of the type (1 nickname, 3 plate, 4 VIN, 5 charger number) finds in the user, or null. */
    private static String found(JsonObject u, int type, String kw) {
        List<String> values = new ArrayList<>();
        if (type == 3 || type == 4) {
            for (JsonElement c : Store.arr(u, "cars")) values.add(Store.str(c.getAsJsonObject(), type == 3 ? "carNo" : "vin"));
        } else {
            values.add(Store.str(u, type == 5 ? "eid" : "nickname"));
        }
        for (String v : values) if (v != null && v.toUpperCase().contains(kw.toUpperCase())) return v;
        return null;
    }

    private static int snsBit(String platform) {
        return "qq".equals(platform) ? 1 : "sina".equals(platform) ? 2 : 4;
    }

    private Server.Res own(String name, Server.Req r, JsonObject me, String uid) throws Exception {
        switch (name) {
            case "logout":
                st.tokens.remove(r.token());
                st.devices.remove(uid);
                return Server.Res.ok(null);
            case "getUserInfo":
                return Server.Res.ok(st.userView(me, me, true));
            case "updateDetailProfile": {
                String[][] keys = {{"imageUrl", "image"}, {"nickname", "nickname"}, {"sex", "sex"}, {"cityCode", "cityCode"},
                        {"signature", "signature"}, {"eid", "eid"}, {"phone", "movePhone"}};
                for (String[] k : keys) {
                    String v = r.s(k[0]);
                    if (v == null) continue;
                    if (k[1].equals("sex")) me.addProperty("sex", Integer.parseInt(v));
                    else me.addProperty(k[1], v);
                }
                if (Store.num(me, "accountStatus") == 2 && Store.str(me, "nickname") != null) me.addProperty("accountStatus", 1);
                return Server.Res.ok(st.userView(me, me, true));
            }
            case "updateMovePhone":
                me.addProperty("setToMovePhone", r.i(0, "setToMovePhone", "status", "flag", "movePhone") == 1);
                return Server.Res.ok(st.userView(me, me, true));
            case "updateAllowOperator":
                me.addProperty("allowOperator", r.i(0, "allowOperator", "status", "flag") == 1);
                return Server.Res.ok(st.userView(me, me, true));
            case "block": {
                String other = r.s("userId", "id");
                if (r.i(1, "block", "flag", "status", "type") == 1) st.blocks.add(uid + ">" + other);
                else st.blocks.remove(uid + ">" + other);
                return Server.Res.ok(null);
            }
            case "getBlockList": {
                List<String> ids = new ArrayList<>();
                for (String b : st.blocks) if (b.startsWith(uid + ">")) ids.add(b.substring(uid.length() + 1));
                return Server.Res.ok(st.userList(ids, me));
            }
            case "editPassword": {
                String old = r.s("oldPassword", "oldPasswordOrCode", "password", "code");
                String pw = r.s("newPassword");
                boolean ok = old != null && (old.equals(Store.str(me, "password")) || old.equals(st.codes.get(Store.str(me, "phone"))));
                if (!ok) return Server.Res.fail(1, "原密码错误");
                if (pw == null || pw.length() < 6) return Server.Res.fail(1, "密码至少6位");
                me.addProperty("password", pw);
                return Server.Res.ok(null);
            }
            case "phoneBind": {
                String phone = r.s("phone");
                String code = r.s("vcode", "code");
                if (phone == null || code == null || !code.equals(st.codes.get(phone))) return Server.Res.fail(1, "验证码错误");
                JsonObject other = st.userByPhone(phone);
                if (other != null && other != me) return Server.Res.fail(1, "该手机号已绑定其他账号");
                st.codes.remove(phone);
                me.addProperty("phone", phone);
                if (r.s("password") != null) me.addProperty("password", r.s("password"));
                return Server.Res.ok(null);
            }
            case "snsBind": {
                String platform = r.s0("wechat", "platform", "sns");
                String usid = r.s("usid", "unId", "unionid");
                for (JsonObject x : st.users.values()) {
                    if (x != me && usid != null && usid.equals(Store.str(Store.objOf(x, "sns"), platform))) {
                        return Server.Res.fail(1, "该账号已绑定其他用户");
                    }
                }
                Store.objOf(me, "sns").addProperty(platform, usid);
                me.addProperty("bindCode", Store.num(me, "bindCode") | snsBit(platform));
                return Server.Res.ok(Store.obj("bindCode", Store.num(me, "bindCode")));
            }
            case "snsUnbind": {
                String platform = r.s0("wechat", "platform", "sns");
                Store.objOf(me, "sns").remove(platform);
                me.addProperty("bindCode", Store.num(me, "bindCode") & ~snsBit(platform));
                return Server.Res.ok(null);
            }
            case "myBindSns":
                return Server.Res.ok(null, "bind", Store.num(me, "bindCode"));
            case "getMyCar": {
                JsonArray cars = new JsonArray();
                for (JsonElement c : Store.arr(me, "cars")) cars.add(carView(c.getAsJsonObject()));
                return Server.Res.ok(cars);
            }
            case "addCar":
            case "addCarBrand": {
                JsonArray cars = Store.arr(me, "cars");
                me.add("cars", cars);
                JsonObject car = null;
                String id = r.s("id", "carId");
                for (JsonElement c : cars) if (id != null && id.equals(Store.str(c.getAsJsonObject(), "id"))) car = c.getAsJsonObject();
                if (car == null) {
                    car = Store.obj("id", st.newId(), "status", 0, "hasFetchCar", false);
                    cars.add(car);
                }
                String vehicleId = r.s("vehicleId");
                if (vehicleId != null) {
                    car.addProperty("vehicleId", vehicleId);
                    JsonObject model = vehicleModel(vehicleId);
                    if (model != null) {
                        car.addProperty("brandId", Store.str(model, "brandId"));
                        car.addProperty("electricRange", Store.num(model, "electricRange"));
                        car.addProperty("supportSocket", Store.num(model, "supportSocket"));
                        car.addProperty("supportChargingType", Store.num(model, "supportChargingType"));
                    }
                }
                for (String k : new String[]{"vin", "engine", "carNo", "shortProvince"}) if (r.s(k) != null) car.addProperty(k, r.s(k));
                if (r.s("hasFetchCar") != null) car.addProperty("hasFetchCar", "1".equals(r.s("hasFetchCar")) || "true".equals(r.s("hasFetchCar")));
                for (String k : new String[]{"snImage", "driveImage"}) {
                    if (r.files.containsKey(k)) {
                        JsonObject img = saveImage(r.files.get(k));
                        car.addProperty(k, Store.str(img, "imageUrl"));
                        car.addProperty(k + "Id", Store.str(img, "imageId"));
                    } else if (r.s(k) != null) { // the id of an image uploaded before
                        car.addProperty(k, st.baseUrl + "/files/" + r.s(k) + ".jpg");
                        car.addProperty(k + "Id", r.s(k));
                    }
                }
                // a car with a licence photo and a VIN, or with a purchase invoice photo, goes to review (-1 审核中); a brand alone stays uncertified
                boolean complete = Store.str(car, "driveImage") != null && Store.str(car, "vin") != null || Store.str(car, "snImage") != null;
                car.addProperty("status", complete ? -1 : 0);
                return Server.Res.ok(Store.obj("accountUser", st.userView(me, me, true), "vehicle", carView(car)));
            }
            case "deleteMyCar": {
                String id = r.s("carId", "id");
                JsonArray cars = Store.arr(me, "cars");
                for (int i = cars.size() - 1; i >= 0; i--) {
                    if (id != null && id.equals(Store.str(cars.get(i).getAsJsonObject(), "id"))) cars.remove(i);
                }
                return Server.Res.ok(null);
            }
            case "getAddressList":
                return Server.Res.ok(Store.arr(me, "addresses"));
            case "updateAddress": {
                JsonArray list = Store.arr(me, "addresses");
                me.add("addresses", list);
                String id = r.s("addressId", "id");
                JsonObject a = null;
                for (JsonElement e : list) if (id != null && id.equals(Store.str(e.getAsJsonObject(), "addressId"))) a = e.getAsJsonObject();
                if (a == null) {
                    a = Store.obj("addressId", st.newId());
                    list.add(a);
                }
                for (String k : new String[]{"name", "province", "city", "district", "address", "phone"}) {
                    if (r.s(k) != null) a.addProperty(k, r.s(k));
                }
                a.addProperty("cityCode", r.s0(Store.str(a, "city"), "district", "city"));
                a.addProperty("addressStr", Store.str(a, "address"));
                boolean def = r.i(0, "isDefault") == 1 || list.size() == 1;
                if (def) for (JsonElement e : list) e.getAsJsonObject().addProperty("isDefault", false);
                a.addProperty("isDefault", def);
                return Server.Res.ok(a);
            }
            case "deleteAddress": {
                String id = r.s("addressId", "id");
                JsonArray list = Store.arr(me, "addresses");
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (id != null && id.equals(Store.str(list.get(i).getAsJsonObject(), "addressId"))) list.remove(i);
                }
                return Server.Res.ok(null);
            }
            case "bindPushInfo":
                me.addProperty("pushId", r.s("pushId", "id"));
                return Server.Res.ok(null);
            case "getMyBalance":
                return Server.Res.ok(Store.obj("amount", Store.num(me, "balance"), "freeGold", Store.num(me, "freeGold"),
                        "integration", Store.lng(me, "integration"), "freezeAmount", Store.num(me, "freezeAmount")));
            case "myMargin": {
                JsonObject m = Store.objOf(me, "margin");
                int need = Store.num(Store.objOf(st.seed, "deposit"), "amount");
                return Server.Res.ok(Store.obj("status", Store.num(m, "status"), "balanceMargin", Store.lng(m, "balanceMargin"),
                        "needPayAmount", Store.num(m, "status") == 1 ? 0 : need,
                        "brieDesc", Store.str(Store.objOf(st.seed, "deposit"), "brieDesc"),
                        "detailDesc", Store.str(Store.objOf(st.seed, "deposit"), "detailDesc")));
            }
            case "marginDetail":
                return rowsPage(uid, "margin", r);
            case "myWallet":
                return rowsPage(uid, "wallet", r);
            case "getMyIntegralDetail": {
                List<JsonObject> all = new ArrayList<>(st.rows(uid, "bonus"));
                Store.sortDesc(all, "ctime");
                long lastId = r.l(0, "lastId", "id");
                List<JsonObject> out = new ArrayList<>();
                boolean started = lastId == 0;
                for (JsonObject o : all) {
                    if (started) out.add(o);
                    else if (Store.lng(o, "id") == lastId) started = true;
                    if (out.size() >= r.i(20, "limit")) break;
                }
                return Server.Res.ok(Store.arr(out));
            }
            case "withdraw": {
                JsonObject m = Store.objOf(me, "margin");
                if (Store.num(m, "status") != 1) return Server.Res.fail(600004, "未缴纳押金");
                for (JsonObject o : st.orders.values()) {
                    if (uid.equals(Store.str(o, "userId")) && Store.num(o, "status") >= 0 && Store.num(o, "status") < 800) {
                        return Server.Res.fail(600005, "正在充电，无法退押金");
                    }
                    if (uid.equals(Store.str(o, "userId")) && (Store.num(o, "status") == 800 || Store.num(o, "status") == 1000)) {
                        return Server.Res.fail(600004, "有未支付的订单");
                    }
                }
                // the refund goes back through the payment provider: it is only requested here
                m.addProperty("status", 2);
                // a record's value is positive, flag 2 gives its minus sign; status 1 = refund in progress
                st.rows(uid, "margin").add(Store.obj("subject", "退押金申请", "value", Store.lng(m, "balanceMargin"), "ctime", Store.now(),
                        "status", 1, "flag", 2, "channelDesc", "原路退回"));
                return Server.Res.ok(null);
            }
            case "chargeCreate":
            case "javachargeCreate": {
                String pid = r.s("productId", "id", "pId", "data");
                JsonObject product = null;
                for (JsonElement e : Store.arr(st.seed, "products")) if (pid != null && pid.equals(Store.str(e.getAsJsonObject(), "id"))) product = e.getAsJsonObject();
                long amount = product != null ? Store.lng(product, "money") : 0;
                if (product == null && pid != null && pid.startsWith("{")) {
                    try {
                        amount = (long) Store.dbl(new com.google.gson.JsonParser().parse(pid).getAsJsonObject(), "amount");
                    } catch (Exception ignored) {
                    }
                }
                // the recharge screen sends the amount itself (in fen, e.g. "5000" or "1250.0") as productId
                if (product == null && "javachargeCreate".equals(name) && pid != null && pid.matches("\\d+(\\.\\d+)?")) {
                    amount = (long) Double.parseDouble(pid);
                }
                if (amount <= 0) return Server.Res.fail(1, "商品不存在");
                return Server.Res.ok(newCharge(uid, r.s0("wx", "channel"), amount, product == null ? "支付" : Store.str(product, "subject"), null));
            }
            default:
                return null;
        }
    }

    /** A car as sent: the app reads electricRange in metres, as getUserVehicle sends it (the cars keep kilometres). */
    private static JsonObject carView(JsonObject car) {
        JsonObject v = Store.copy(car);
        v.addProperty("electricRange", Store.num(car, "electricRange") * 1000);
        return v;
    }

    private JsonObject vehicleModel(String vehicleId) {
        for (JsonElement b : Store.arr(st.seed, "vehicleMap")) {
            for (JsonElement m : Store.arr(b.getAsJsonObject(), "vehicleModels")) {
                if (vehicleId.equals(Store.str(m.getAsJsonObject(), "id"))) {
                    JsonObject o = Store.copy(m.getAsJsonObject());
                    o.addProperty("brandId", Store.str(b.getAsJsonObject(), "id"));
                    return o;
                }
            }
        }
        return null;
    }

    private Server.Res rowsPage(String uid, String kind, Server.Req r) {
        List<JsonObject> all = new ArrayList<>(st.rows(uid, kind));
        Store.sortDesc(all, "ctime");
        return Server.Res.ok(Store.arr(Store.page(all, r.i(1, "page"), r.i(20, "limit", "pageSize"))));
    }

    /** A payment charge as the payment SDK takes it. Nothing here ever marks it paid. */
    JsonObject newCharge(String uid, String channel, long amount, String subject, String orderId) {
        String id = "ch_" + st.newToken().substring(0, 24);
        JsonObject c = Store.obj("id", id, "object", "charge", "created", Store.now(), "livemode", false, "paid", false,
                "refunded", false, "app", "app_backend", "channel", channel, "order_no", orderId == null ? st.newId() : orderId,
                "client_ip", "127.0.0.1", "amount", amount, "amount_settle", amount, "currency", "cny", "subject", subject,
                "body", subject, "time_paid", null, "time_expire", Store.now() + 7200, "transaction_no", null,
                "amount_refunded", 0, "failure_code", null, "failure_msg", null, "metadata", Store.obj("userId", uid),
                "credential", Store.obj("object", "credential", channel, Store.obj()), "description", null);
        st.charges.put(id, c);
        return c;
    }
}
