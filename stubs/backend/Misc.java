package backend;

// Backend replacement for tests/start: system calls (ads, notices, service list, update check, feedback),
// route planning and plan records, user-contributed stations (collect/share, device models, charger
// applications, H5 forms) and the uploaded files and plain pages under the same host.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Misc implements Server.Family {
    private final Store st;
    private final Accounts accounts;

    Misc(Store st) {
        this.st = st;
        this.accounts = new Accounts(st);
    }

    @Override
    public Server.Res handle(String name, Server.Req r) throws Exception {
        synchronized (st) {
            Server.Res res = open(name, r);
            if (res != null || !mine(name)) return res;
            if (r.user == null) return Server.Res.fail(2, "请先登录");
            return own(name, r, r.user, r.uid());
        }
    }

    private static boolean mine(String name) {
        switch (name) {
            case "plan": case "savePlanRecord": case "getUserVehicle": case "saveManualPlanRecord": case "getUserPlanRecord":
            case "removePlanRecord": case "submitStationInfo": case "addEquipment": case "myShare": case "applyForCharger":
            case "collectparkfee": case "getPlugShare": case "getPlugCollect": case "sharePlug": case "cencelSharePlug":
            case "getZzManager": case "getShareDetail": case "h5": case "savesuper": case "feedback":
                return true;
            default:
                return false;
        }
    }

    private static JsonObject json(String s) {
        try {
            return s == null ? new JsonObject() : new JsonParser().parse(s).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private Server.Res open(String name, Server.Req r) {
        switch (name) {
            case "files": {
                byte[] b = st.files.get(r.path.substring("/files/".length()));
                return b == null ? null : Server.Res.bytes(b, "image/jpeg");
            }
            case "ic_launcher.png":
                return Server.Res.bytes(Zips.PNG_1PX, "image/png");
            case "getAdvertisementList":
                return Server.Res.ok(Store.arr(st.seed, "advertisements"));
            case "notice":
                if (!r.path.startsWith("/system")) return null;
                JsonArray notices = new JsonArray(); // notice pictures as full URLs on this host
                for (JsonElement e : Store.arr(st.seed, "notices")) {
                    JsonObject n = Store.copy(e.getAsJsonObject());
                    String image = Store.str(n, "image");
                    if (image != null && image.startsWith("/")) n.addProperty("image", st.baseUrl + image);
                    notices.add(n);
                }
                return Server.Res.ok(notices);
            case "serviceList":
                return Server.Res.ok(Store.objOf(st.seed, "services"));
            case "checkUpdate": // the update on offer: -Dbackend.update=<json> (read per call), else the seed's
                String offered = System.getProperty("backend.update");
                return Server.Res.ok(null, "update", offered != null ? new JsonParser().parse(offered) : Store.objOf(st.seed, "update"));
            case "search": {
                if (!r.path.contains("equipment")) return null;
                String kw = r.s("keyword"), company = r.s("developCompany");
                JsonArray out = new JsonArray();
                for (JsonObject d : devices()) {
                    String text = Store.str(d, "deviceName") + " " + Store.str(d, "developCompany") + " " + Store.str(d, "deviceProductor");
                    if (kw != null && !text.contains(kw)) continue;
                    if (company != null && !company.equals(Store.str(d, "developCompany"))) continue;
                    out.add(d);
                }
                return Server.Res.ok(out);
            }
            case "getPropertyTypes": { // the choices of the share and collect forms: property types (app config) and car brands (vehicle map)
                JsonArray types = new JsonArray();
                for (JsonElement e : Store.arr(Store.objOf(st.seed, "config"), "spotPropertyTypes")) {
                    JsonObject t = e.getAsJsonObject();
                    types.add(Store.obj("propertyTypeId", String.valueOf(Store.num(t, "type")), "propertyTypeName", Store.str(t, "name")));
                }
                JsonArray brands = new JsonArray();
                for (JsonElement e : Store.arr(st.seed, "vehicleMap")) {
                    JsonObject b = e.getAsJsonObject();
                    brands.add(Store.obj("id", Store.str(b, "id"), "name", Store.str(b, "name"), "logo", Store.str(b, "icon"), "codeBit", Store.str(b, "codeBit")));
                }
                return Server.Res.ok(Store.obj("propertyTypes", types, "carBrands", brands));
            }
            case "collectDetail": {
                JsonObject s = st.records.get("station:" + r.s0("", "id", "plugId"));
                if (s == null) s = st.records.get("station:" + r.s0("", "plugId"));
                if (s != null) return Server.Res.ok(withDevices(s.getAsJsonObject("data")));
                JsonObject spot = st.spots.get(r.s0("", "plugId", "id"));
                if (spot == null) return Server.Res.fail(1, "站点不存在");
                return Server.Res.ok(Store.obj("name", Store.str(spot, "name"), "plugId", Store.str(spot, "id"),
                        "location", Store.obj("longitude", Store.dbl(spot, "longitude"), "latitude", Store.dbl(spot, "latitude"),
                                "province", Store.str(spot, "province"), "city", Store.str(spot, "city"),
                                "district", Store.str(spot, "district"), "address", Store.str(spot, "address"))));
            }
            default:
                return null;
        }
    }

    /** A collected station as the app reads it back: its areas' devices (sent as ids) with their models. */
    private JsonObject withDevices(JsonObject data) {
        if (data == null) return null;
        data = Store.copy(data);
        for (JsonElement p : Store.arr(data, "park")) {
            for (JsonElement i : Store.arr(p.getAsJsonObject(), "deviceInfos")) {
                JsonObject info = i.getAsJsonObject();
                String id = info.has("deviceInfo") && info.get("deviceInfo").isJsonPrimitive() ? info.get("deviceInfo").getAsString() : null;
                for (JsonObject d : devices()) if (id != null && id.equals(Store.str(d, "deviceId"))) info.add("deviceInfo", d);
            }
        }
        return data;
    }

    private List<JsonObject> devices() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : Store.arr(st.seed, "deviceFactories")) l.add(e.getAsJsonObject());
        for (Map.Entry<String, JsonObject> e : st.records.entrySet()) if (e.getKey().startsWith("device:")) l.add(e.getValue());
        return l;
    }

    private Server.Res own(String name, Server.Req r, JsonObject me, String uid) {
        switch (name) {
            case "feedback": {
                if (r.s("content") == null) return Server.Res.fail(1, "请输入内容");
                st.records.put("feedback:" + st.newId(), Store.obj("userId", uid, "content", r.s("content"), "contact", r.s("contact"), "ctime", Store.now()));
                return Server.Res.ok(null);
            }
            case "getUserVehicle": {
                // the app reads this record's electricRange in metres (the cars keep kilometres)
                JsonObject car = null;
                for (JsonElement c : Store.arr(me, "cars")) if (car == null && Store.num(c.getAsJsonObject(), "status") == 1) car = c.getAsJsonObject();
                JsonArray cars = Store.arr(me, "cars");
                if (car == null && cars.size() > 0) car = cars.get(0).getAsJsonObject();
                if (car != null) {
                    car = Store.copy(car);
                    car.addProperty("electricRange", Store.num(car, "electricRange") * 1000);
                }
                return Server.Res.ok(car);
            }
            case "plan":
                return plan(r, me);
            case "savePlanRecord": {
                JsonObject p = json(r.s("planRecord"));
                if (!p.has("origin") || !p.has("destination")) return Server.Res.fail(1, "路线不完整");
                return Server.Res.ok(savePlan(p, uid));
            }
            case "saveManualPlanRecord": {
                JsonArray a;
                try {
                    a = new JsonParser().parse(r.s0("[]", "planRecords")).getAsJsonArray();
                } catch (Exception e) {
                    return Server.Res.fail(1, "数据格式错误");
                }
                for (JsonElement e : a) if (e.isJsonObject()) savePlan(e.getAsJsonObject(), uid);
                return Server.Res.ok(null);
            }
            case "getUserPlanRecord": {
                List<JsonObject> l = new ArrayList<>(st.rows(uid, "plan"));
                Store.sortDesc(l, "createTime");
                return Server.Res.ok(Store.arr(Store.page(l, r.i(1, "page"), r.i(20, "pageSize"))));
            }
            case "removePlanRecord": {
                String id = r.s("planRecordId", "id");
                boolean removed = false;
                List<JsonObject> l = st.rows(uid, "plan");
                for (int i = l.size() - 1; i >= 0; i--) {
                    if (Store.str(l.get(i), "id").equals(id)) {
                        l.remove(i);
                        removed = true;
                    }
                }
                return removed ? Server.Res.ok(null) : Server.Res.fail(1, "路线不存在");
            }
            case "submitStationInfo":
            case "sharePlug": {
                String id = r.s("id");
                JsonObject rec = id == null ? null : st.records.get("station:" + id);
                if (rec != null && !uid.equals(Store.str(rec, "uid"))) return Server.Res.fail(1, "没有权限");
                if (rec == null) {
                    id = st.newId();
                    rec = Store.obj("id", id, "uid", uid, "ctime", Store.now(), "kind", "submitStationInfo".equals(name) ? "collect" : "share",
                            "applyChargerStatus", 0, "applyChargerTime", 0);
                    st.records.put("station:" + id, rec);
                }
                JsonObject data;
                if ("submitStationInfo".equals(name)) {
                    data = json(r.s("data"));
                } else {
                    data = new JsonObject();
                    for (Map.Entry<String, List<String>> e : r.params.entrySet()) if (!e.getKey().startsWith("parkImgs")) data.addProperty(e.getKey(), e.getValue().get(0));
                    JsonArray imgs = new JsonArray();
                    for (Map<String, String> i : r.objects("parkImgs")) imgs.add(Store.obj("filename", i.get("filename"), "width", toInt(i.get("width")), "height", toInt(i.get("height"))));
                    data.add("parkImgs", imgs);
                    JsonArray types = new JsonArray(); // the form sends the property type ids joined by spaces; the detail reads a list
                    for (String t : r.s0("", "propertyType").split(" ")) if (!t.isEmpty()) types.add(t);
                    data.add("propertyType", types);
                    if (r.s("brandsNew") != null) data.addProperty("supportBrandsNew", r.s("brandsNew"));
                    data.add("location", Store.obj("longitude", r.d("lng"), "latitude", r.d("lat"), "province", r.s("province"),
                            "city", r.s("city"), "district", r.s("district"), "address", r.s("address"), "addressExt", r.s("addressExt")));
                }
                JsonArray pics = new JsonArray();
                for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                    JsonObject img = accounts.saveImage(f.getValue());
                    pics.add(Store.obj("filename", Store.str(img, "imageUrl"), "filepath", Store.str(img, "imageUrl"),
                            "width", Store.num(img, "width"), "height", Store.num(img, "height")));
                }
                if (pics.size() > 0 && "sharePlug".equals(name)) { // a share lists its pictures as parkImgs
                    Store.arr(data, "parkImgs").addAll(pics);
                } else if (pics.size() > 0) {
                    JsonObject image = Store.objOf(data, "image");
                    JsonArray all = Store.arr(image, "images");
                    all.addAll(pics);
                    image.add("images", all);
                }
                data.addProperty("id", id);
                data.addProperty("plugId", id);
                rec.add("data", data);
                rec.addProperty("name", Store.str(data, "name"));
                rec.addProperty("status", "sharePlug".equals(name) && r.i(0, "status") == -1 ? 20 : r.i(0, "status")); // a new share (-1) waits for review
                rec.addProperty("editStatus", r.i(0, "editStatus"));
                rec.addProperty("plugType", r.i(0, "plugType", "chargeSpeed")); // the form's charger speed (chargeType is its fee type)
                rec.addProperty("mtime", Store.now());
                return Server.Res.ok(Store.obj("id", id));
            }
            case "cencelSharePlug": {
                JsonObject rec = st.records.get("station:" + r.s0("", "id"));
                if (rec == null || !uid.equals(Store.str(rec, "uid"))) return Server.Res.fail(1, "分享不存在");
                rec.addProperty("status", r.i(1, "type") == 1 ? 9999 : 0);
                return Server.Res.ok(null);
            }
            case "getShareDetail": {
                JsonObject rec = st.records.get("station:" + r.s0("", "id"));
                return rec == null ? Server.Res.fail(1, "分享不存在") : Server.Res.ok(rec.get("data"));
            }
            case "getPlugShare":
            case "getPlugCollect":
            case "getZzManager":
            case "myShare": {
                String kind = "getPlugCollect".equals(name) ? "collect" : "share";
                List<JsonObject> l = new ArrayList<>();
                for (Map.Entry<String, JsonObject> e : st.records.entrySet()) {
                    JsonObject rec = e.getValue();
                    if (!e.getKey().startsWith("station:") || !uid.equals(Store.str(rec, "uid"))) continue;
                    if (!"getZzManager".equals(name) && !kind.equals(Store.str(rec, "kind"))) continue;
                    if ("myShare".equals(name)) {
                        JsonObject d = rec.getAsJsonObject("data");
                        l.add(Store.obj("name", Store.str(rec, "name"), "plugId", Store.str(rec, "id"), "plugType", Store.num(rec, "plugType"),
                                "status", Store.num(rec, "status"), "paymentType", Store.str(d, "payType"), "operator", Store.str(d, "operator"),
                                "priceRational", Store.str(d, "chargePrice"), "score", 0, "ctime", Store.lng(rec, "ctime")));
                    } else {
                        l.add(Store.obj("id", Store.str(rec, "id"), "name", Store.str(rec, "name"), "status", Store.num(rec, "status"),
                                "ctime", Store.lng(rec, "ctime"), "plugType", Store.num(rec, "plugType"), "editStatus", Store.num(rec, "editStatus"),
                                "applyChargerStatus", Store.num(rec, "applyChargerStatus"), "applyChargerTime", Store.lng(rec, "applyChargerTime")));
                    }
                }
                return Server.Res.ok(null, "list", Store.arr(Store.before(l, "ctime", r.l(0, "time"), r.i(20, "limit"))));
            }
            case "applyForCharger": {
                String id = r.s("id");
                JsonObject rec = id == null ? null : st.records.get("station:" + id);
                if (rec != null) {
                    rec.addProperty("applyChargerStatus", 1);
                    rec.addProperty("applyChargerTime", Store.now());
                }
                JsonObject a = new JsonObject();
                for (Map.Entry<String, List<String>> e : r.params.entrySet()) a.addProperty(e.getKey(), e.getValue().get(0));
                a.addProperty("userId", uid);
                st.records.put("chargerApply:" + st.newId(), a);
                return Server.Res.ok(null);
            }
            case "addEquipment": {
                JsonObject info = json(r.s("data"));
                String id = st.newId();
                JsonArray images = new JsonArray();
                for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                    JsonObject img = accounts.saveImage(f.getValue());
                    images.add(Store.obj("filename", Store.str(img, "imageUrl"), "filepath", Store.str(img, "imageUrl"),
                            "width", Store.num(img, "width"), "height", Store.num(img, "height")));
                }
                JsonObject d = Store.obj("deviceId", id, "deviceType", Store.num(info, "deviceType"), "deviceName", Store.str(info, "deviceName"),
                        "deviceDesc", Store.str(info, "deviceDescription"), "deviceProductor", Store.str(info, "deviceProductor"),
                        "developCompany", Store.str(info, "deviceProductor"), "images", images); // a device row has no "total": the app takes rows with one for group headers
                info.addProperty("deviceId", id);
                d.add("deviceInfoCache", info);
                st.records.put("device:" + id, d);
                return Server.Res.ok(d);
            }
            case "collectparkfee": {
                JsonObject a = new JsonObject();
                for (Map.Entry<String, List<String>> e : r.params.entrySet()) a.addProperty(e.getKey(), e.getValue().get(0));
                a.addProperty("pictures", r.files.size());
                a.addProperty("userId", uid);
                a.addProperty("kind", "parkfee");
                st.records.put("parkfee:" + st.newId(), a);
                return Server.Res.ok(null);
            }
            case "h5":
            case "savesuper": {
                JsonObject a = new JsonObject();
                for (Map.Entry<String, List<String>> e : r.params.entrySet()) a.addProperty(e.getKey(), e.getValue().get(0));
                a.addProperty("userId", uid);
                a.addProperty("pictures", r.files.size());
                String id = st.newId();
                st.records.put("h5apply:" + id, a);
                // the app hands this body, as its text, to the page's script
                return Server.Res.env(0, "提交成功", Store.obj("id", id));
            }
            default:
                return null;
        }
    }

    private static int toInt(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject savePlan(JsonObject p, String uid) {
        JsonObject c = Store.copy(p);
        if (Store.str(c, "id") == null || "0".equals(Store.str(c, "id"))) c.addProperty("id", st.newId());
        if (Store.lng(c, "createTime") == 0) c.addProperty("createTime", Store.now());
        if (!c.has("type")) c.addProperty("type", 2);
        List<JsonObject> l = st.rows(uid, "plan");
        for (int i = l.size() - 1; i >= 0; i--) if (Store.str(l.get(i), "id").equals(Store.str(c, "id"))) l.remove(i);
        l.add(c);
        return c;
    }

    /**
     * A straight-line planner: origin -> destination, with a charging stop whenever the remaining range
     * would not reach the destination, chosen among the spots nearest to the point 80% of the range ahead.
     */
    private Server.Res plan(Server.Req r, JsonObject me) {
        JsonObject origin = json(r.s("origin"));
        JsonObject dest = json(r.s("destination"));
        JsonObject cond = json(r.s("condition"));
        if (!origin.has("latitude") || !dest.has("latitude")) return Server.Res.fail(1, "请选择起点和终点");
        double range = Store.dbl(cond, "currentElectricRange");
        JsonObject vehicle = cond.has("vehicle") && cond.get("vehicle").isJsonObject() ? cond.getAsJsonObject("vehicle") : null;
        double full = vehicle != null && Store.num(vehicle, "electricRange") > 0 ? (double) Store.num(vehicle, "electricRange") : 250000d; // metres, as the app sends it
        if (range <= 0) range = full;
        double lat = Store.dbl(origin, "latitude"), lng = Store.dbl(origin, "longitude");
        double dLat = Store.dbl(dest, "latitude"), dLng = Store.dbl(dest, "longitude");
        JsonArray via = new JsonArray();
        List<Integer> legs = new ArrayList<>();
        List<String> used = new ArrayList<>();
        long total = 0;
        for (int guard = 0; guard < 20; guard++) {
            double left = Store.distance(lat, lng, dLat, dLng) * 1.2; // roads are longer than the straight line
            if (left <= range * 0.9) {
                legs.add((int) left);
                total += (long) left;
                break;
            }
            double f = Math.min(1, range * 0.8 / left);
            double tLat = lat + (dLat - lat) * f, tLng = lng + (dLng - lng) * f;
            JsonObject best = null;
            double bestD = Double.MAX_VALUE;
            for (JsonObject s : st.spots.values()) {
                if (Store.num(s, "deleted") != 0 || used.contains(Store.str(s, "id"))) continue;
                double reach = Store.distance(lat, lng, Store.dbl(s, "latitude"), Store.dbl(s, "longitude")) * 1.2;
                double d = Store.distance(tLat, tLng, Store.dbl(s, "latitude"), Store.dbl(s, "longitude"));
                if (reach <= range * 0.95 && d < bestD
                        && Store.distance(Store.dbl(s, "latitude"), Store.dbl(s, "longitude"), dLat, dLng) < Store.distance(lat, lng, dLat, dLng)) {
                    best = s;
                    bestD = d;
                }
            }
            if (best == null) return Server.Res.fail(1, "续航不足，沿途没有可用的充电站");
            double leg = Store.distance(lat, lng, Store.dbl(best, "latitude"), Store.dbl(best, "longitude")) * 1.2;
            legs.add((int) leg);
            total += (long) leg;
            used.add(Store.str(best, "id"));
            via.add(st.spotView(best, me, null, null, false));
            lat = Store.dbl(best, "latitude");
            lng = Store.dbl(best, "longitude");
            range = full;
        }
        JsonArray dl = new JsonArray();
        for (Integer i : legs) dl.add(i);
        long duration = total / 20 + via.size() * 3600L; // 72 km/h, one hour per charging stop
        JsonObject p = Store.obj("id", st.newId(), "type", 1, "origin", origin, "destination", dest, "distance", total,
                "duration", duration, "planDescription", via.size() == 0 ? "无需充电" : "途经" + via.size() + "个充电站",
                "distansList", dl, "viaSpots", via, "planData", Store.obj("strategy", 0, "mStrategy", 0), "createTime", Store.now());
        JsonArray out = new JsonArray();
        out.add(p);
        return Server.Res.ok(out);
    }
}
