package backend;

// Backend replacement for tests/start: charging spots (search with filters/sort/paging by distance, detail,
// chargers and parking areas, favourites, verifications, search preferences, corrections), the spot package
// zip (password-protected, spots.json) and the config zip (config.json, vehicleMap.json, operatorMap.json,
// mqttConfig.json, icons).

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Spots implements Server.Family {
    private final Store st;

    Spots(Store st) {
        this.st = st;
    }

    @Override
    public Server.Res handle(String name, Server.Req r) throws Exception {
        synchronized (st) {
            return handleLocked(name, r);
        }
    }

    private Server.Res handleLocked(String name, Server.Req r) throws Exception {
        JsonObject me = r.user;
        String uid = r.uid();
        switch (name) {
            case "searchSpot":
                return search(r);
            case "getSpotSimple": {
                JsonObject s = st.spots.get(r.s("spotId", "id"));
                return s == null ? Server.Res.json(new JsonObject()) : Server.Res.json(st.spotView(s, me, null, null, false));
            }
            case "getSpot":
            case "getSpotDetail": {
                JsonObject s = st.spots.get(r.s("spotId", "id"));
                if (s == null || Store.num(s, "deleted") != 0) return Server.Res.fail(300000, "该站点已删除");
                return Server.Res.ok(st.spotView(s, me, r.d("latitude"), r.d("longitude"), true));
            }
            case "getChargingPostInfo": {
                // a charger's QR text may end in /<gun id>-<pin><bluetooth><online>
                String scan = r.s0("", "scanCode", "chargerId", "code");
                JsonObject[] sc = st.findCharger(scan.substring(scan.lastIndexOf('/') + 1).split("-")[0]);
                if (sc == null) return Server.Res.fail(1, "未找到该充电桩");
                JsonObject c = Store.copy(sc[1]);
                st.chargerView(c, me);
                return Server.Res.ok(Store.obj("spot", st.spotView(sc[0], me, null, null, false), "chargingPost", c));
            }
            case "getChargingParkList": {
                JsonObject s = st.spots.get(r.s("spotId"));
                if (s == null) return Server.Res.fail(300000, "该站点已删除");
                String area = r.s("parkingAreaId");
                JsonObject found = null;
                for (JsonElement a : Store.arr(Store.objOf(st.spotView(s, me, null, null, true), "detailInfo"), "parks")) {
                    if (found == null || (area != null && area.equals(Store.str(a.getAsJsonObject(), "parkingAreaId")))) found = a.getAsJsonObject();
                }
                return Server.Res.ok(found == null ? Store.obj("parkingSpotList", new JsonArray()) : found);
            }
            case "submitRepairRequest": {
                JsonObject[] sc = st.findCharger(r.s("chargerId"));
                if (sc == null) return Server.Res.fail(1, "未找到该充电桩");
                record("repair", r);
                return Server.Res.ok(null);
            }
            case "submitSpotVerification": {
                if (me == null) return Server.Res.fail(2, "请先登录");
                String spotId = r.s("spotId");
                if (!st.spots.containsKey(spotId)) return Server.Res.fail(300000, "该站点已删除");
                List<JsonObject> rows = st.rows("spot:" + spotId, "verification");
                rows.add(0, Store.obj("brandId", r.s("brand", "brandId"), "vehichleId", r.s("model", "vehicleId"),
                        "succeed", r.i(1, "status"), "verifyTime", Store.now(), "verifierName", Store.str(me, "nickname"),
                        "verifierUserId", uid));
                return Server.Res.ok(null);
            }
            case "getSpotVerificationList": {
                List<JsonObject> all = new ArrayList<>();
                int type = r.i(0, "type");
                String brand = r.s("brandId");
                for (JsonObject v : st.rows("spot:" + r.s("spotId"), "verification")) {
                    if (type == 1 && brand != null && !brand.equals(Store.str(v, "brandId"))) continue;
                    all.add(v);
                }
                List<JsonObject> pageRows = Store.before(all, "verifyTime", r.l(0, "pageTime"), r.i(20, "pageSize"));
                return Server.Res.ok(Store.arr(pageRows), "nums", all.size());
            }
            case "getSpotSearchFilter":
                if (me == null) return Server.Res.fail(2, "请先登录");
                return Server.Res.ok(me.has("filter") ? me.get("filter") : Store.obj("free", 0, "spotType", 0, "operateType", 0));
            case "submitSpotSearchFilter": {
                if (me == null) return Server.Res.fail(2, "请先登录");
                JsonObject f = Store.obj("codeBitList", r.s("codeBitList"), "operatorKeys", r.s("operatorKeys"),
                        "spotType", r.i(0, "spotType"), "free", r.i(0, "free"), "operateType", r.i(0, "operateType"), "tags", r.s("tags"));
                me.add("filter", f);
                return Server.Res.ok(f);
            }
            case "send": // PlugAdviceApi.getPlugAdvice: feedback about a spot, answered with the service user id
                record("advice", r);
                return Server.Res.ok(null, "serviceUid", serviceUid());
            case "SubmitUpdateError":
                if (!st.spots.containsKey(r.s("id"))) return Server.Res.fail(300000, "该站点已删除");
                record("correction", r);
                return Server.Res.ok(null);
            case "favoriteSpecial":
            case "delFavoriteSpecial":
            case "collect": {
                if (me == null) return Server.Res.fail(2, "请先登录");
                boolean add = "favoriteSpecial".equals(name) || ("collect".equals(name) && r.i(1, "flag", "type", "status", "isCollect") == 1);
                for (String id : r.list(r.has("pid") ? "pid" : r.has("spotId") ? "spotId" : r.has("spotIds") ? "spotIds" : "id")) {
                    if (!st.spots.containsKey(id)) continue;
                    if (add) st.favourites.put(uid + ">" + id, Store.now());
                    else st.favourites.remove(uid + ">" + id);
                }
                return Server.Res.ok(null);
            }
            case "getFavoriteSpotList": {
                if (me == null) return Server.Res.fail(2, "请先登录");
                List<JsonObject> l = new ArrayList<>();
                List<String> keys = new ArrayList<>(st.favourites.keySet());
                Collections.reverse(keys);
                for (String k : keys) {
                    if (!k.startsWith(uid + ">")) continue;
                    JsonObject s = st.spots.get(k.substring(uid.length() + 1));
                    if (s != null) l.add(st.spotView(s, me, null, null, false));
                }
                return Server.Res.ok(Store.arr(Store.page(l, r.i(1, "page"), r.i(20, "limit", "pageSize"))));
            }
            case "getSpotCommentList": {
                String spotId = r.s("spotId");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : st.social.values()) {
                    int t = Store.num(m, "modelType");
                    if (spotId != null && spotId.equals(Store.str(m, "spotId")) && (t == 11 || t == 12) && !Store.bool(m, "deleted")) l.add(m);
                }
                Store.sortDesc(l, "ctime");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : Store.page(l, 1, r.i(1000, "pageSize"))) out.add(st.socialView(m, me));
                return Server.Res.ok(Store.arr(out));
            }
            case "getSpotPackage":
                return Server.Res.bytes(spotPackage(r.path), "application/zip");
            case "getAppConfig": {
                long t = r.l(0, "time");
                if (t >= Store.lng(Store.objOf(st.seed, "config"), "updateTime")) return Server.Res.noContent();
                return Server.Res.bytes(configZip(), "application/zip");
            }
            default:
                return null;
        }
    }

    private String serviceUid() {
        for (JsonObject u : st.users.values()) if (Store.num(u, "type") == 1) return Store.str(u, "id");
        return null;
    }

    private void record(String kind, Server.Req r) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) o.addProperty(e.getKey(), e.getValue().get(0));
        o.addProperty("userId", r.uid());
        o.addProperty("ctime", Store.now());
        o.addProperty("kind", kind);
        st.records.put(st.newId(), o);
    }

    private static boolean csvHit(String filter, String value) {
        if (filter == null || filter.isEmpty()) return true;
        if (value == null) return false;
        for (String f : filter.split(",")) {
            for (String v : value.split(",")) if (f.trim().equals(v.trim())) return true;
        }
        return false;
    }

    private Server.Res search(Server.Req r) {
        final Double lat = r.d("latitude");
        final Double lng = r.d("longitude");
        Double dist = r.d("distance");
        String keyword = r.s("keyword");
        String city = r.s("cityCode");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject s : st.spots.values()) {
            if (Store.num(s, "deleted") != 0) continue;
            if (keyword != null && !(Store.str(s, "name") + " " + Store.str(s, "address")).contains(keyword)) continue;
            // a city (1101 00) or province (11 0000) code takes in its districts
            if (city != null && !city.equals("0") && !String.valueOf(Store.str(s, "cityCode")).startsWith(city.replaceAll("(00)+$", ""))) continue;
            if (lat != null && lng != null && dist != null && dist > 0
                    && Store.distance(lat, lng, Store.dbl(s, "latitude"), Store.dbl(s, "longitude")) > dist) continue;
            // "free" is free parking: the spots tagged 2 (the config's free-parking tag)
            if (r.i(0, "userFilter[free]") == 1 && !csvHit("2", Store.str(s, "tags"))) continue;
            if (r.i(0, "userFilter[link]") == 1 && Store.num(s, "link") != 1) continue;
            if (r.i(0, "userFilter[maintain]") == 1 && Store.num(s, "status") != 0) continue;
            if (r.i(0, "userFilter[certifiedCharger]") == 1 && Store.num(s, "serviceCode") != 1) continue;
            int ct = r.i(0, "userFilter[currentType]");
            if (ct != 0 && (Store.num(s, "currentType") & ct) == 0) continue;
            int stype = r.i(0, "userFilter[spotType]");
            // spotType and operateType come as masks of the picked types (1, 2, 4)
            if (stype != 0 && (Store.num(s, "spotType") & stype) == 0) continue;
            int otype = r.i(0, "userFilter[operateType]");
            if (otype != 0 && (Store.num(s, "operateType") & otype) == 0) continue;
            if (!csvHit(r.s("userFilter[operatorKeys]"), Store.str(s, "operatorTypes"))) continue;
            if (!csvHit(r.s("userFilter[codeBitList]"), Store.str(s, "codeBitList"))) continue;
            if (!csvHit(r.s("userFilter[tags]"), Store.str(s, "tags"))) continue;
            hits.add(st.spotView(s, r.user, lat, lng, false));
        }
        final int sort = r.i(0, "sort");
        Collections.sort(hits, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                switch (sort) {
                    case 2:
                        return Double.compare(Store.dbl(b, "score"), Store.dbl(a, "score"));
                    case 3:
                        return Double.compare(Store.dbl(a, "feeMin"), Store.dbl(b, "feeMin"));
                    case 1:
                        return Double.compare(Store.dbl(a, "distance"), Store.dbl(b, "distance"));
                    default: // smart: free chargers first, then nearer
                        int fa = Store.num(a, "fastLeft") + Store.num(a, "slowLeft"), fb = Store.num(b, "fastLeft") + Store.num(b, "slowLeft");
                        if ((fa > 0) != (fb > 0)) return fa > 0 ? -1 : 1;
                        return Double.compare(Store.dbl(a, "distance"), Store.dbl(b, "distance"));
                }
            }
        });
        int page = Math.max(1, r.i(1, "page"));
        int limit = r.i(10, "limit");
        JsonArray data = Store.arr(Store.page(hits, page, limit));
        return Server.Res.ok(data, "list", data, "pager", Store.pager(page, limit, hits.size()));
    }

    /** The spots of a package as spots.json: all of them ("all" or no name) or those changed after "since<time>". */
    byte[] spotPackage(String path) throws Exception {
        String pkg = path.length() > "/spot/getSpotPackage/".length() ? path.substring("/spot/getSpotPackage/".length()) : "";
        long since = pkg.startsWith("since") ? Long.parseLong(pkg.substring(5)) : 0;
        JsonArray a = new JsonArray();
        for (JsonObject s : st.spots.values()) {
            if (since > 0 && Store.lng(s, "mtime") <= since) continue;
            JsonObject v = st.spotView(s, null, null, null, false);
            // a package holds what plugs.db stores; the simple info comes with the spot's detail
            v.remove("simpleInfo");
            a.add(v);
        }
        return Zips.spotPackage(Server.GSON.toJson(a).getBytes(StandardCharsets.UTF_8));
    }

    /** The config zip: config.json, vehicleMap.json, operatorMap.json, mqttConfig.json (Tea) and icon/. */
    byte[] configZip() throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ZipOutputStream z = new ZipOutputStream(bo);
        JsonObject config = Store.copy(Store.objOf(st.seed, "config"));
        config.addProperty("apiRootUrl", st.baseUrl);
        config.addProperty("webPageHost", st.baseUrl);
        config.addProperty("sharePageHost", st.baseUrl);
        config.addProperty("imageRootUrl", st.baseUrl + "/files/");
        put(z, "config.json", Server.GSON.toJson(config).getBytes(StandardCharsets.UTF_8));
        put(z, "vehicleMap.json", Server.GSON.toJson(Store.arr(st.seed, "vehicleMap")).getBytes(StandardCharsets.UTF_8));
        put(z, "operatorMap.json", Server.GSON.toJson(Store.arr(st.seed, "operatorMap")).getBytes(StandardCharsets.UTF_8));
        String[] hp = st.mqttUrl.replace("tcp://", "").split(":");
        byte[] mqtt = Zips.teaBase64(Server.GSON.toJson(Store.obj("host", hp[0], "port", Integer.parseInt(hp[1]),
                "username", "app", "password", "app")));
        if (mqtt != null) put(z, "mqttConfig.json", mqtt);
        put(z, "icon/ic_spot_default.png", Zips.PNG_1PX);
        z.close();
        return bo.toByteArray();
    }

    private static void put(ZipOutputStream z, String name, byte[] b) throws Exception {
        z.putNextEntry(new ZipEntry(name));
        z.write(b);
        z.closeEntry();
    }
}
