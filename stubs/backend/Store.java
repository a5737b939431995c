/*
 * Holds the whole state of this in-memory backend in maps and sets of Gson trees, which the
 * constructor fills once from the first seed.json it finds: the backend.seed system property, then
 * the working directory, then each parent of the code location, then the classpath. Relations such
 * as follows, blocks and favourites are kept as "a>b" key strings, and ledger rows under
 * "uid/kind" keys, so counts and lookups scan or match those strings. userView, spotView,
 * socialView and summary build new trees for the app rather than returning the stored ones. They
 * call one another, add the viewer's own follow, like and favourite state, and pass some fields
 * through tea. touchSpot, refreshSpotScore and notify write derived values back into the stored
 * trees: free charger counts with an mtime that rises on every touch, the average review score,
 * and per-kind unread counters, with an MQTT message when a broker is attached.
 */
package backend;

// Backend replacement for tests/start: the in-memory state of the server (users, tokens, spots, social items,
// orders, ledgers, chats ...) kept as Gson trees, seeded from stubs/backend/seed.json, and the views
// (AccountUser, Spot, SocialModel ...) in the shapes the app's beans read.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicLong;

class Store {
    final String baseUrl;
    final String mqttUrl;
    Mqtt mqtt;
    final JsonObject seed;
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    final Random random = new Random();
    private final AtomicLong ids = new AtomicLong(100000);

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();         // token -> user id
    final Map<String, String> codes = new HashMap<>();          // phone or email -> last code sent
    final Set<String> follows = new HashSet<>();                // "a>b": a follows b
    final Set<String> blocks = new HashSet<>();                 // "a>b": a blocks b
    final Map<String, JsonObject> spots = new LinkedHashMap<>();
    final Map<String, Long> favourites = new LinkedHashMap<>(); // "uid>spotId" -> time
    final Map<String, JsonObject> social = new LinkedHashMap<>(); // modelId -> social item (posts, topics, comments)
    final Map<String, Set<String>> likes = new HashMap<>();     // modelId -> user ids
    final Map<String, Long> socialFavs = new LinkedHashMap<>(); // "uid>modelId" -> time
    final Set<String> ignored = new HashSet<>();                // "uid>modelId"
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, JsonObject> charges = new HashMap<>();    // created payment charges, never paid here
    final Map<String, List<JsonObject>> ledger = new HashMap<>(); // "uid/kind" -> rows (wallet, margin, bonus, notices ...)
    final List<JsonObject> messages = new ArrayList<>();        // chat messages
    final Set<String> hiddenSessions = new HashSet<>();         // "uid>sessionId"
    final Map<String, byte[]> files = new HashMap<>();          // uploaded images by name
    final Map<String, JsonObject> records = new LinkedHashMap<>(); // misc stored submissions by id
    final Map<String, String> devices = new HashMap<>();        // user id -> MQTT device id
    int spotUpdateTime;

    Store(String baseUrl, String mqttUrl) {
        this.baseUrl = baseUrl;
        this.mqttUrl = mqttUrl;
        this.seed = loadSeed();
        long now = now();
        for (JsonElement e : arr(seed, "users")) {
            JsonObject u = Store.copy(e.getAsJsonObject());
            if (!u.has("registerTime")) u.addProperty("registerTime", now - 86400 * 30);
            users.put(str(u, "id"), u);
            for (JsonElement f : arr(u, "follows")) follows.add(str(u, "id") + ">" + f.getAsString());
        }
        for (JsonElement e : arr(seed, "spots")) {
            JsonObject s = Store.copy(e.getAsJsonObject());
            if (!s.has("ctime")) s.addProperty("ctime", now - 86400 * 60);
            s.addProperty("mtime", now - 3600);
            spots.put(str(s, "id"), s);
        }
        spotUpdateTime = (int) (now - 3600);
        // the config of this server (its hosts, its broker) is newer than any the app holds
        objOf(seed, "config").addProperty("updateTime", now);
        int age = 0;
        for (JsonElement e : arr(seed, "social")) {
            JsonObject m = Store.copy(e.getAsJsonObject());
            if (!m.has("ctime")) m.addProperty("ctime", now - 3600 * (++age));
            social.put(str(m, "modelId"), m);
            for (JsonElement l : arr(m, "likedBy")) likesOf(str(m, "modelId")).add(l.getAsString());
        }
        for (JsonObject s : spots.values()) refreshSpotScore(str(s, "id"));
        // seeded ledger rows: "<userId>/<kind>" (wallet, bonus, margin) -> records
        JsonObject ledgerSeed = objOf(seed, "ledger");
        for (Map.Entry<String, JsonElement> k : ledgerSeed.entrySet()) {
            for (JsonElement e : k.getValue().getAsJsonArray()) ledger(k.getKey()).add(Store.copy(e.getAsJsonObject()));
        }
        for (JsonElement e : arr(seed, "systemNotices")) {
            for (JsonObject u : users.values()) rows(str(u, "id"), "system").add(Store.copy(e.getAsJsonObject()));
        }
    }

    void shutdown() {
        timer.shutdownNow();
    }

    private static JsonObject loadSeed() {
        List<File> tries = new ArrayList<>();
        if (System.getProperty("backend.seed") != null) tries.add(new File(System.getProperty("backend.seed")));
        tries.add(new File("stubs/backend/seed.json"));
        try {
            File f = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; f != null; f = f.getParentFile()) tries.add(new File(f, "stubs/backend/seed.json"));
        } catch (Exception ignored) {
        }
        try {
            for (File f : tries) {
                if (f.isFile()) return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
            if (in != null) {
                return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend seed: " + e, e);
        }
        throw new IllegalStateException("backend seed.json not found (set -Dbackend.seed=...)");
    }

    // ---- small helpers ----

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static JsonElement tree(Object o) {
        if (o == null) return JsonNull.INSTANCE;
        if (o instanceof JsonElement) return (JsonElement) o;
        return Server.GSON.toJsonTree(o);
    }

    /** A field the app reads through its Tea adapters (TeaStringAdapter): Base64(XXTEA(value)). */
    static String tea(String v) {
        return v == null || v.isEmpty() ? v : new String(Zips.teaBase64(v), StandardCharsets.UTF_8);
    }

    /** A deep copy (JsonObject.deepCopy is not public in this Gson). */
    static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static JsonArray arr(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return a;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonObject objOf(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static int num(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? (int) o.get(k).getAsDouble() : 0;
    }

    static long lng(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0L;
    }

    static double dbl(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0d;
    }

    static boolean bool(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return false;
        JsonPrimitive p = o.getAsJsonPrimitive(k);
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsInt() != 0 : "true".equals(p.getAsString());
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) size = 20;
        if (page <= 0) page = 1;
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Items strictly older than pageTime (0 = from the newest), newest first, at most size. */
    static List<JsonObject> before(List<JsonObject> all, String timeKey, long pageTime, int size) {
        List<JsonObject> l = new ArrayList<>(all);
        sortDesc(l, timeKey);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) {
            if (pageTime > 0 && lng(o, timeKey) >= pageTime) continue;
            out.add(o);
            if (out.size() >= (size <= 0 ? 20 : size)) break;
        }
        return out;
    }

    static void sortDesc(List<JsonObject> l, final String key) {
        Collections.sort(l, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(lng(b, key), lng(a, key));
            }
        });
    }

    static JsonObject pager(int page, int size, int total) {
        return obj("page", page, "pageSize", size, "total", total, "hasMore", page * size < total);
    }

    List<JsonObject> rows(String uid, String kind) {
        return ledger(uid + "/" + kind);
    }

    private List<JsonObject> ledger(String k) {
        List<JsonObject> l = ledger.get(k);
        if (l == null) ledger.put(k, l = new ArrayList<>());
        return l;
    }

    Set<String> likesOf(String modelId) {
        Set<String> s = likes.get(modelId);
        if (s == null) likes.put(modelId, s = new java.util.LinkedHashSet<>());
        return s;
    }

    // ---- users ----

    JsonObject userByToken(String token) {
        if (token == null) return null;
        synchronized (this) {
            String id = tokens.get(token);
            return id == null ? null : users.get(id);
        }
    }

    JsonObject userByPhone(String phone) {
        if (phone == null) return null;
        for (JsonObject u : users.values()) if (phone.equals(str(u, "phone")) || phone.equals(str(u, "email"))) return u;
        return null;
    }

    JsonObject newUser(String phone, String nickname) {
        JsonObject u = obj("id", newId(), "phone", phone, "nickname", nickname, "registerTime", now(),
                "accountStatus", 2, "isFirstLogin", true, "balance", 0, "freeGold", 0, "integration", 0, "type", 0);
        users.put(str(u, "id"), u);
        return u;
    }

    /** Issues a token for the user: the login answer (AccountUser with accountInfo.token). */
    JsonObject login(JsonObject u) {
        String t = newToken();
        tokens.put(t, str(u, "id"));
        u.addProperty("token", t);
        JsonObject view = userView(u, u, true);
        u.addProperty("isFirstLogin", false);
        return view;
    }

    boolean isFollow(String a, String b) {
        return a != null && follows.contains(a + ">" + b);
    }

    int countFollows(String uid, boolean fans) {
        int n = 0;
        for (String f : follows) if (fans ? f.endsWith(">" + uid) : f.startsWith(uid + ">")) n++;
        return n;
    }

    /** AccountUser as the app reads it; full = the owner's own view with accountInfo. */
    JsonObject userView(JsonObject u, JsonObject viewer, boolean full) {
        if (u == null) return null;
        String id = str(u, "id");
        String vid = viewer == null ? null : str(viewer, "id");
        JsonObject v = obj("id", id, "nickname", str(u, "nickname"), "image", str(u, "image"),
                "signature", str(u, "signature"), "type", num(u, "type"),
                "isFollow", isFollow(vid, id) ? 1 : 0, "followed", isFollow(id, vid) ? 1 : 0, "postStatus", 0);
        int topics = 0;
        for (String f : socialFavs.keySet()) if (f.startsWith(id + ">topic:")) topics++;
        v.add("detailInfo", obj("followNums", countFollows(id, false), "fansNums", countFollows(id, true),
                "followedTopicNums", topics, "registerTime", lng(u, "registerTime"), "eid", str(u, "eid"),
                "sex", num(u, "sex"), "cityCode", str(u, "cityCode"),
                "movePhone", tea(bool(u, "setToMovePhone") || full ? (u.has("movePhone") ? str(u, "movePhone") : str(u, "phone")) : null),
                "isBlockListUser", vid != null && blocks.contains(vid + ">" + id)));
        if (full) {
            JsonObject car = null;
            StringBuilder brands = new StringBuilder();
            int certified = 0;
            for (JsonElement c : arr(u, "cars")) {
                if (num(c.getAsJsonObject(), "status") == 1) {
                    certified++;
                    if (car == null) car = c.getAsJsonObject();
                    if (brands.length() > 0) brands.append(',');
                    String bit = str(c.getAsJsonObject(), "brandId");
                    for (JsonElement b : arr(seed, "vehicleMap")) if (bit != null && bit.equals(str(b.getAsJsonObject(), "id"))) bit = str(b.getAsJsonObject(), "codeBit");
                    brands.append(bit);
                }
            }
            JsonObject margin = objOf(u, "margin");
            v.add("accountInfo", obj("token", str(u, "token"), "bindingPhone", tea(str(u, "phone")),
                    "nationalCode", u.has("nationalCode") ? str(u, "nationalCode") : "86",
                    "pwdSet", u.has("password") ? 1 : 0, "bindCode", num(u, "bindCode"), "certified", certified > 0 ? 1 : 0,
                    "vinCertified", certified > 0 ? 1 : 0, "certifiedNum", certified, "myCarsNum", arr(u, "cars").size(),
                    "marginStatus", num(margin, "status"), "setToMovePhone", bool(u, "setToMovePhone"),
                    "allowOperator", bool(u, "allowOperator"), "accountStatus", num(u, "accountStatus"),
                    "isFirstLogin", bool(u, "isFirstLogin"), "isAdmin", bool(u, "isAdmin"), "isCollect", bool(u, "isCollect"),
                    "isCouponUser", bool(u, "isCouponUser"), "supportBTCharge", bool(u, "supportBTCharge"), "supportPay", true,
                    "codeBitList", brands.toString(), "myCarBrands", brands.toString(), "cerCar", car,
                    "plugSearchFilter", u.get("filter"), "QRCode", baseUrl + "/share/userqrcode?userqrcodeId=" + id,
                    "cardId", str(u, "cardId"), "fillSign", str(u, "signature") != null, "loginPlatform", 0));
        }
        return v;
    }

    List<JsonObject> userList(List<String> ids, JsonObject viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (String i : ids) if (users.containsKey(i)) out.add(userView(users.get(i), viewer, false));
        return out;
    }

    // ---- spots ----

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000d, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Every charger (ChargingParkingSpot) of a spot, with its parking area. */
    List<JsonObject> chargers(JsonObject spot) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement a : arr(objOf(spot, "detailInfo"), "parks")) {
            for (JsonElement c : arr(a.getAsJsonObject(), "parkingSpotList")) out.add(c.getAsJsonObject());
        }
        return out;
    }

    JsonObject[] findCharger(String code) {
        if (code == null) return null;
        for (JsonObject s : spots.values()) {
            for (JsonObject c : chargers(s)) {
                if (code.equals(str(c, "chargerId")) || code.equals(str(c, "startChargingCode")) || code.equals(str(c, "parkingSpotId"))) {
                    return new JsonObject[]{s, c};
                }
            }
        }
        return null;
    }

    /** Recomputes the free counts of a spot from its chargers and marks it changed for the packages. */
    void touchSpot(JsonObject spot) {
        int fastLeft = 0, fastTotal = 0, slowLeft = 0, slowTotal = 0;
        for (JsonObject c : chargers(spot)) {
            boolean fast = num(objOf(c, "chargerModel"), "spotType") == 1 || num(spot, "currentType") == 1;
            if (fast) fastTotal++;
            else slowTotal++;
            if (num(c, "status") == 0) {
                if (fast) fastLeft++;
                else slowLeft++;
            }
        }
        if (fastTotal + slowTotal > 0) {
            spot.addProperty("fastLeft", fastLeft);
            spot.addProperty("fastTotle", fastTotal);
            spot.addProperty("slowLeft", slowLeft);
            spot.addProperty("slowTotle", slowTotal);
            spot.addProperty("quantity", fastTotal + slowTotal);
        }
        spotUpdateTime = Math.max(spotUpdateTime + 1, (int) now());
        spot.addProperty("mtime", spotUpdateTime);
    }

    void refreshSpotScore(String spotId) {
        JsonObject spot = spots.get(spotId);
        if (spot == null) return;
        double sum = 0;
        int n = 0, comments = 0;
        for (JsonObject m : social.values()) {
            if (!spotId.equals(str(m, "spotId")) || bool(m, "deleted")) continue;
            int t = num(m, "modelType");
            if (t == 11 || t == 12) comments++;
            if (t == 11 && dbl(m, "score") > 0) {
                sum += dbl(m, "score");
                n++;
            }
        }
        if (n > 0) spot.addProperty("score", Math.round(sum / n * 10) / 10d);
        objOf(spot, "simpleInfo").addProperty("numOfComments", comments);
    }

    /** The Spot as sent: the stored tree plus the viewer's favourite flag and the distance. */
    JsonObject spotView(JsonObject s, JsonObject viewer, Double lat, Double lng, boolean detail) {
        JsonObject v = Store.copy(s);
        if (!detail) v.remove("detailInfo");
        else {
            JsonObject d = objOf(v, "detailInfo");
            JsonArray ver = new JsonArray();
            boolean verified = false; // whether the viewer has verified this spot
            for (JsonObject r : rows("spot:" + str(s, "id"), "verification")) {
                ver.add(r);
                if (viewer != null && str(viewer, "id").equals(str(r, "verifierUserId"))) verified = true;
            }
            d.add("verificationList", ver);
            d.addProperty("didSubmitVerification", verified ? 1 : 0);
            for (JsonElement a : arr(d, "parks")) {
                a.getAsJsonObject().addProperty("quantity", arr(a.getAsJsonObject(), "parkingSpotList").size());
                for (JsonElement c : arr(a.getAsJsonObject(), "parkingSpotList")) chargerView(c.getAsJsonObject(), viewer);
            }
        }
        String vid = viewer == null ? null : str(viewer, "id");
        v.addProperty("favorite", vid != null && favourites.containsKey(vid + ">" + str(s, "id")) ? 1 : 0);
        if (lat != null && lng != null) v.addProperty("distance", Math.round(distance(lat, lng, dbl(s, "latitude"), dbl(s, "longitude"))));
        if (!v.has("deleted")) v.addProperty("deleted", 0);
        v.addProperty("address", tea(str(s, "address")));
        v.addProperty("cityCode", tea(str(s, "cityCode")));
        v.remove("ownerId");
        if (str(s, "ownerId") != null) v.add("owner", userView(users.get(str(s, "ownerId")), viewer, false));
        return v;
    }

    /** Fills a charger view in place: the user charging on it. */
    void chargerView(JsonObject c, JsonObject viewer) {
        String uid = str(c, "chargingUserId");
        c.remove("chargingUserId");
        c.remove("orderId");
        if (uid != null) c.add("chargingUser", userView(users.get(uid), viewer, false));
    }

    // ---- social ----

    JsonObject summary(JsonObject m, JsonObject viewer) {
        if (m == null) return null;
        return obj("modelId", str(m, "modelId"), "modelType", num(m, "modelType"), "content", str(m, "content"),
                "title", str(m, "title"), "image", str(m, "image"), "images", m.get("images"), "spotId", str(m, "spotId"),
                "score", dbl(m, "score"), "author", userView(users.get(str(m, "authorId")), viewer, false),
                "ctime", lng(m, "ctime"), "imageCount", arr(m, "images").size());
    }

    List<JsonObject> commentsOf(String modelId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : social.values()) {
            if (num(m, "modelType") == 3 && modelId.equals(str(m, "rootId")) && !bool(m, "deleted")) out.add(m);
        }
        return out;
    }

    /** SocialModel as sent, with the viewer's like/favourite/follow state and the comment count. */
    JsonObject socialView(JsonObject m, JsonObject viewer) {
        if (m == null) return null;
        String id = str(m, "modelId");
        String vid = viewer == null ? null : str(viewer, "id");
        JsonObject v = Store.copy(m);
        v.remove("authorId");
        v.remove("likedBy");
        v.remove("rootId");
        v.remove("rawId");
        v.remove("deleted");
        v.addProperty("isDeleted", bool(m, "deleted"));
        v.add("author", userView(users.get(str(m, "authorId")), viewer, false));
        Set<String> l = likesOf(id);
        List<String> some = new ArrayList<>(l);
        v.add("adorableStatus", obj("adored", vid != null && l.contains(vid), "adoredNumber", l.size(),
                "adoredUserList", userList(page(some, 1, 10), viewer)));
        Long fav = vid == null ? null : socialFavs.get(vid + ">" + id);
        v.add("favoriteStatus", obj("favorite", fav != null, "favoriteTime", fav == null ? 0 : fav));
        if (!v.has("adminStatus")) v.add("adminStatus", obj("featured", false, "hide", false));
        int t = num(m, "modelType");
        if (t >= 20) {
            v.addProperty("follow", vid != null && socialFavs.containsKey(vid + ">topic:" + id));
            int posts = 0;
            for (JsonObject p : social.values()) if (arr(p, "topicIds").toString().contains("\"" + id + "\"")) posts++;
            v.addProperty("popularity", posts + l.size());
        }
        List<JsonObject> cs = commentsOf(id);
        sortDesc(cs, "ctime");
        List<JsonObject> few = new ArrayList<>();
        for (JsonObject c : page(cs, 1, 3)) few.add(commentView(c, viewer));
        v.add("commentInfo", obj("commentNumber", cs.size(), "commentList", arr(few)));
        if (str(m, "spotId") != null && spots.containsKey(str(m, "spotId")) && t >= 11 && t <= 13) {
            v.add("spot", spotView(spots.get(str(m, "spotId")), viewer, null, null, false));
        }
        if (str(m, "rawId") != null) {
            // a reply: rootComment is the top comment of its thread (top comments have none), rawComment the one answered
            JsonObject top = social.get(str(m, "rawId"));
            while (top != null && str(top, "rawId") != null) top = social.get(str(top, "rawId"));
            v.add("rootComment", summary(top, viewer));
            v.add("rawComment", summary(social.get(str(m, "rawId")), viewer));
        }
        if (str(m, "modelId") != null && t != 3 && t != 4) v.addProperty("shareUrl", baseUrl + (t >= 20 ? "/share/topic?topicId=" : "/share/post?postId=") + id);
        return v;
    }

    JsonObject commentView(JsonObject c, JsonObject viewer) {
        JsonObject v = socialView(c, viewer);
        v.remove("commentInfo");
        return v;
    }

    JsonObject timelineView(JsonObject m, JsonObject viewer) {
        return obj("timelineId", "t" + str(m, "modelId"), "timelineType", num(m, "modelType"),
                "timelineTime", lng(m, "ctime"), "timelineReason", m.has("timelineReason") ? str(m, "timelineReason") : "",
                "modelData", socialView(m, viewer));
    }

    /** A notice row for a user (likes, comments, @, follows): kept for the notice lists and the red dots. */
    void notify(String toUid, String kind, JsonObject row) {
        if (toUid == null || !users.containsKey(toUid)) return;
        row.addProperty("ctime", now());
        row.addProperty("noticeId", newId());
        rows(toUid, kind).add(row);
        JsonObject u = users.get(toUid);
        objOf(u, "unread").addProperty(kind, num(objOf(u, "unread"), kind) + 1);
        if (mqtt != null) mqtt.toUser(toUid, 31);
    }
}
