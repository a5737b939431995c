package backend;

// Backend replacement for tests/start: the community (timeline, posts, spot reviews and questions, topics,
// comments, likes, favourites, follows, hides, reports, activity sign-ups), the notice feeds and the chat.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Community implements Server.Family {
    private final Store st;

    Community(Store st) {
        this.st = st;
    }

    @Override
    public Server.Res handle(String name, Server.Req r) throws Exception {
        synchronized (st) {
            Server.Res res = open(name, r);
            if (res != null) return res;
            if (!mine(name)) return null;
            if (r.user == null) return Server.Res.fail(2, "请先登录");
            return own(name, r, r.user, r.uid());
        }
    }

    private static boolean mine(String name) {
        switch (name) {
            case "ignore": case "cancelIgnore": case "action": case "publishPost": case "publishComment": case "uploadVideo":
            case "activityRegistation": case "applyActivity": case "report": case "shareCallBack": case "getFavoriteTimelineList":
            case "getFavoriteTopicList": case "delCollect": case "pubAdorable": case "delAdorable": case "delPost": case "delComment":
            case "getAtMe": case "getMyComment": case "getNewSpotNotify": case "getSessionList": case "getNewMessage": case "getHistoryMessage":
            case "publishMessage": case "hideSession": case "getDynamicNotify": case "getFollowNotify": case "getSystemNotify":
                return true;
            default:
                return false;
        }
    }

    private boolean visible(JsonObject m, String uid) {
        if (Store.bool(m, "deleted")) return false;
        if (uid == null) return !Store.bool(m, "hidden");
        if (Store.bool(m, "hidden") && !uid.equals(Store.str(m, "authorId"))) return false;
        return !st.ignored.contains(uid + ">" + Store.str(m, "modelId")) && !st.blocks.contains(uid + ">" + Store.str(m, "authorId"));
    }

    private static boolean isTopic(JsonObject m) {
        return Store.num(m, "modelType") >= 20;
    }

    private static boolean inTopic(JsonObject m, String topicId) {
        for (JsonElement e : Store.arr(m, "topicIds")) if (e.getAsString().equals(topicId)) return true;
        return false;
    }

    /** A category holds the posts of its topic (topic category), of its city (same-city category) or all. */
    private boolean inCategory(JsonObject m, String cat) {
        if (cat.equals(Store.str(m, "categoryId"))) return true;
        for (JsonElement e : Store.arr(st.seed, "categories")) {
            JsonObject c = e.getAsJsonObject();
            if (!cat.equals(Store.str(c, "categoryId"))) continue;
            if (Store.str(c, "topicId") != null) return inTopic(m, Store.str(c, "topicId"));
            if (Store.str(c, "cityCode") != null) return sameCity(Store.str(c, "cityCode"), Store.str(m, "cityCode"));
            return true;
        }
        return false;
    }

    /** The seed's categories, each with postNumber (N帖子) counted from the posts it holds that the user sees. */
    private JsonArray categories(String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.arr(st.seed, "categories")) {
            JsonObject c = Store.copy(e.getAsJsonObject());
            int n = 0;
            for (JsonObject m : st.social.values()) {
                if (Store.num(m, "modelType") == 2 && visible(m, uid) && inCategory(m, Store.str(c, "categoryId"))) n++;
            }
            c.addProperty("postNumber", n);
            out.add(c);
        }
        return out;
    }

    /** City codes of one city share their first four digits (110100 = 北京, 110105 = 朝阳区). */
    private static boolean sameCity(String a, String b) {
        return a != null && b != null && a.length() >= 4 && b.startsWith(a.substring(0, 4));
    }

    private JsonObject view(JsonObject m, JsonObject viewer) {
        JsonObject v = st.socialView(m, viewer);
        if (Store.num(m, "modelType") == 23 && viewer != null) {
            JsonObject a = Store.objOf(v, "activityInfo");
            a.addProperty("Applied", st.records.containsKey("apply:" + Store.str(viewer, "id") + ">" + Store.str(m, "modelId")));
        }
        if (viewer != null && isTopic(m)) v.addProperty("isUserIgnore", st.ignored.contains(Store.str(viewer, "id") + ">" + Store.str(m, "modelId")));
        return v;
    }

    private List<JsonObject> timelineRows(List<JsonObject> items, JsonObject viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : items) {
            JsonObject t = st.timelineView(m, viewer);
            t.add("modelData", view(m, viewer));
            out.add(t);
        }
        return out;
    }

    /** Calls that also work without a token. */
    private Server.Res open(String name, Server.Req r) {
        JsonObject me = r.user;
        String uid = r.uid();
        switch (name) {
            case "timelineList":
            case "checkRefresh": {
                String topic = r.s("topicId"), brand = r.s("brandId"), city = r.s("categoryCityCode"), cat = r.s("categoryId");
                int filter = r.i(0, "filter");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : st.social.values()) {
                    int t = Store.num(m, "modelType");
                    if (t == 3 || t == 20 || !visible(m, uid)) continue;
                    if (topic != null && !inTopic(m, topic)) continue;
                    if (brand != null && !brand.equals("0") && !brand.equals(Store.str(m, "brandId"))) continue;
                    if (city != null && !sameCity(city, Store.str(m, "cityCode"))) continue;
                    if (cat != null && !inCategory(m, cat) && topic == null) continue;
                    if (filter == 1 && !st.isFollow(uid, Store.str(m, "authorId"))) continue;
                    l.add(m);
                }
                int size = r.i(20, "pageSize");
                List<JsonObject> pageRows = Store.before(l, "ctime", "checkRefresh".equals(name) ? 0 : r.l(0, "pageTime"), size);
                return Server.Res.ok(Store.arr(timelineRows(pageRows, me)), "pager", Store.obj("page", 1, "pageSize", size,
                        "total", l.size(), "hasMore", pageRows.size() >= size));
            }
            case "detail": {
                String id = r.s("modelId", "timelineId");
                if (id != null && id.startsWith("t")) id = id.substring(1);
                JsonObject m = st.social.get(id);
                if (m == null || Store.bool(m, "deleted")) return Server.Res.fail(1, "内容已删除");
                if (r.path.startsWith("/timeline")) return Server.Res.ok(timelineRows(Collections.singletonList(m), me).get(0));
                return Server.Res.ok(view(m, me));
            }
            case "banner":
                return Server.Res.ok(Store.arr(st.seed, "banners"));
            case "list": {
                if (!r.path.startsWith("/topic")) return null;
                int type = r.i(2, "type");
                String kw = r.s("keyword");
                String who = r.s0(uid, "userId");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : st.social.values()) {
                    if (!isTopic(m) || !visible(m, null)) continue;
                    int t = Store.num(m, "modelType");
                    if (type == 0 && kw != null && !(Store.str(m, "name") + Store.str(m, "title")).contains(kw)) continue;
                    if (type == 1 && (who == null || !st.socialFavs.containsKey(who + ">topic:" + Store.str(m, "modelId")))) continue;
                    if (type == 2 && t != 20) continue;
                    if (type == 3 && t != 22) continue;
                    if (type == 4 && t != 23) continue;
                    l.add(m);
                }
                List<JsonObject> views = new ArrayList<>();
                for (JsonObject m : l) views.add(view(m, me));
                if (type == 2) {
                    Collections.sort(views, new java.util.Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return Store.num(b, "popularity") - Store.num(a, "popularity");
                        }
                    });
                } else {
                    Store.sortDesc(views, "ctime");
                }
                return Server.Res.ok(Store.arr(Store.page(views, r.i(1, "page"), r.i(20, "pageSize"))));
            }
            case "getCategoryList": {
                // one same-city category: the city asked for (picked in the province list), else the first
                List<JsonObject> l = new ArrayList<>();
                JsonObject city = null;
                for (JsonElement e : categories(uid)) {
                    JsonObject c = e.getAsJsonObject();
                    if (Store.str(c, "cityCode") == null) l.add(c);
                    else if (city == null || Store.str(c, "cityCode").equals(r.s("localCategoryCityCode"))) city = c;
                }
                if (city != null) l.add(0, city);
                return Server.Res.ok(Store.arr(l));
            }
            case "getCityCategoryList": {
                List<JsonObject> city = new ArrayList<>(), local = new ArrayList<>();
                for (JsonElement e : categories(uid)) {
                    JsonObject c = e.getAsJsonObject();
                    if (Store.str(c, "cityCode") != null) city.add(c);
                    if (sameCity(Store.str(c, "cityCode"), Store.str(me, "cityCode"))) local.add(c);
                }
                return Server.Res.ok(Store.obj("cityCategoryList", Store.arr(city), "localCategoryList", Store.arr(local)));
            }
            case "getCommentList": {
                String id = r.s("modelId");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : st.commentsOf(id == null ? "" : id)) if (visible(c, uid)) l.add(st.commentView(c, me));
                Store.sortDesc(l, "ctime");
                return Server.Res.ok(Store.arr(l));
            }
            case "getAtUserList": {
                List<String> official = new ArrayList<>(), users = new ArrayList<>();
                for (JsonObject u : st.users.values()) {
                    String id = Store.str(u, "id");
                    if (id.equals(uid)) continue;
                    if (Store.num(u, "type") == 1) official.add(id);
                    else if (uid == null || st.isFollow(uid, id) || st.isFollow(id, uid)) users.add(id);
                }
                return Server.Res.ok(Store.obj("officialUserList", Store.arr(st.userList(official, me)), "userList", Store.arr(st.userList(users, me))));
            }
            case "getIdols": {
                String topic = r.s("topicId");
                List<String> ids = new ArrayList<>();
                for (String k : st.socialFavs.keySet()) if (k.endsWith(">topic:" + topic)) ids.add(k.substring(0, k.indexOf('>')));
                return Server.Res.ok(Store.arr(st.userList(Store.page(ids, r.i(1, "page"), r.i(20, "pageSize")), me)));
            }
            case "getAdorables": {
                List<String> ids = new ArrayList<>(st.likesOf(r.s0("", "modelId")));
                Collections.reverse(ids);
                return Server.Res.ok(Store.arr(st.userList(Store.page(ids, r.i(1, "page"), r.i(20, "pageSize")), me)));
            }
            case "getDynamic": {
                String who = r.s0(uid, "userId");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : st.social.values()) {
                    int t = Store.num(m, "modelType");
                    if (who != null && who.equals(Store.str(m, "authorId")) && t != 3 && t != 4 && !isTopic(m) && visible(m, uid)) l.add(m);
                }
                List<JsonObject> rows = Store.before(l, "ctime", r.l(0, "pageTime"), r.i(20, "limit", "pageSize"));
                return Server.Res.ok(Store.obj("list", Store.arr(timelineRows(rows, me))));
            }
            default:
                return null;
        }
    }

    private Server.Res own(String name, Server.Req r, JsonObject me, String uid) {
        switch (name) {
            case "ignore": {
                String id = r.i(0, "type") == 1 ? r.s("topicId") : r.s("timelineId");
                if (id != null && id.startsWith("t")) id = id.substring(1);
                if (id != null) st.ignored.add(uid + ">" + id);
                return Server.Res.ok(null);
            }
            case "cancelIgnore":
                st.ignored.remove(uid + ">" + r.s("topicId"));
                return Server.Res.ok(null);
            case "action":
                return action(r.list(r.has("modelIds") ? "modelIds" : "modelId"), r.i(2, "modelType"), r.i(0, "action"), me, uid);
            case "pubAdorable":
            case "delAdorable":
                return action(r.list("pid"), r.i(2, "type"), "pubAdorable".equals(name) ? 2 : 3, me, uid);
            case "delPost":
                return action(r.list("pid"), 2, 8, me, uid);
            case "delComment":
                return action(r.list("id"), 3, 8, me, uid);
            case "delCollect":
                return action(r.list("pid"), r.i(2, "type"), 7, me, uid);
            case "publishPost":
                return publish(r, me, uid);
            case "publishComment": {
                JsonObject target = st.social.get(r.s0("", "modelId"));
                String content = r.s("content");
                if (target == null || Store.bool(target, "deleted")) return Server.Res.fail(1, "内容已删除");
                if (content == null || content.trim().isEmpty()) return Server.Res.fail(1, "请输入评论内容");
                if (st.blocks.contains(Store.str(target, "authorId") + ">" + uid)) return Server.Res.fail(1, "对方已将你拉黑");
                boolean reply = Store.num(target, "modelType") == 3;
                JsonObject c = Store.obj("modelId", st.newId(), "modelType", 3, "authorId", uid, "content", content,
                        "ctime", Store.now(), "rootId", reply ? Store.str(target, "rootId") : Store.str(target, "modelId"),
                        "rawId", reply ? Store.str(target, "modelId") : null);
                st.social.put(Store.str(c, "modelId"), c);
                JsonObject root = st.social.get(Store.str(c, "rootId"));
                if (root != null && Store.str(root, "spotId") != null) st.refreshSpotScore(Store.str(root, "spotId"));
                if (!uid.equals(Store.str(target, "authorId"))) {
                    // actionType 1 = a comment, 2 = a like (MessageDynamicAdapter)
                    st.notify(Store.str(target, "authorId"), "dynamic", Store.obj("authorId", uid, "noticeContent", content,
                            "actionType", 1, "modelId", Store.str(c, "modelId"), "rootId", Store.str(c, "rootId")));
                }
                return Server.Res.ok(st.commentView(c, me));
            }
            case "uploadVideo": {
                // the video in part "file", its cover image in part "data"; answered under videoURL
                byte[] video = r.files.get("file");
                if (video == null || !r.files.containsKey("data")) return Server.Res.fail(1, "没有视频");
                String id = st.newId();
                st.files.put(id + ".mp4", video);
                JsonObject v = new Accounts(st).saveImage(r.files.get("data"));
                v.addProperty("videoUrl", st.baseUrl + "/files/" + id + ".mp4");
                return Server.Res.ok(null, "videoURL", v);
            }
            case "activityRegistation":
            case "applyActivity": {
                JsonObject t = st.social.get(r.s0("", "topicId"));
                if (t == null || Store.num(t, "modelType") != 23) return Server.Res.fail(1, "活动不存在");
                JsonObject a = Store.objOf(t, "activityInfo");
                if (!Store.bool(a, "canApply") || Store.num(a, "status") != 1) return Server.Res.fail(1, "活动报名已结束");
                String key = "apply:" + uid + ">" + Store.str(t, "modelId");
                if (st.records.containsKey(key)) return Server.Res.fail(1, "您已报名");
                if (Store.bool(a, "needInfoForApply") && r.s("addressId") == null) return Server.Res.fail(1, "请填写报名信息");
                st.records.put(key, Store.obj("addressId", r.s("addressId"), "remark", r.s("remark"), "ctime", Store.now()));
                return Server.Res.ok(null);
            }
            case "report":
            case "shareCallBack": {
                JsonObject o = new JsonObject();
                for (Map.Entry<String, List<String>> e : r.params.entrySet()) o.addProperty(e.getKey(), e.getValue().get(0));
                o.addProperty("userId", uid);
                o.addProperty("ctime", Store.now());
                st.records.put(name + ":" + st.newId(), o);
                return Server.Res.ok(null);
            }
            case "getFavoriteTimelineList":
            case "getFavoriteTopicList": {
                boolean topics = "getFavoriteTopicList".equals(name);
                List<JsonObject> l = new ArrayList<>();
                for (Map.Entry<String, Long> e : st.socialFavs.entrySet()) {
                    if (!e.getKey().startsWith(uid + ">") || e.getKey().contains(">topic:")) continue;
                    JsonObject m = st.social.get(e.getKey().substring(uid.length() + 1));
                    if (m == null || !visible(m, uid) || isTopic(m) != topics) continue;
                    JsonObject x = Store.copy(m);
                    x.addProperty("favTime", e.getValue());
                    l.add(x);
                }
                int size = r.i(20, "pageSize");
                List<JsonObject> rows = Store.before(l, "favTime", r.l(0, "pageTime"), size);
                for (JsonObject x : rows) x.remove("favTime");
                if (topics) {
                    List<JsonObject> out = new ArrayList<>();
                    for (JsonObject m : rows) out.add(view(m, me));
                    return Server.Res.ok(Store.arr(out));
                }
                return Server.Res.ok(Store.arr(timelineRows(rows, me)), "pager", Store.obj("page", 1, "pageSize", size,
                        "total", l.size(), "hasMore", rows.size() >= size));
            }
            case "getAtMe": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : st.social.values()) if (Store.arr(m, "atUserIds").toString().contains("\"" + uid + "\"") && visible(m, uid)) l.add(m);
                Store.objOf(me, "unread").addProperty("atme", 0);
                List<JsonObject> rows = Store.before(l, "ctime", r.l(0, "pageTime"), r.i(20, "pageSize", "limit"));
                return Server.Res.ok(Store.obj("total", l.size(), "timelineList", Store.arr(timelineRows(rows, me))));
            }
            case "getMyComment": {
                int type = r.i(11, "socialType", "type");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : st.social.values()) {
                    if (uid.equals(Store.str(m, "authorId")) && Store.num(m, "modelType") == type && !Store.bool(m, "deleted")) l.add(m);
                }
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : Store.before(l, "ctime", r.l(0, "pageTime"), r.i(20, "limit", "pageSize"))) out.add(view(m, me));
                return Server.Res.ok(Store.obj("spotCommentlist", Store.arr(out), "total", l.size()));
            }
            case "getDynamicNotify":
            case "getFollowNotify":
            case "getSystemNotify":
                return notices(name, r, me, uid);
            case "getNewSpotNotify": { // 新增电站: the spots, newest first, paged by the creation time of the last one held
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject s : st.spots.values()) if (Store.num(s, "deleted") == 0) l.add(s);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject s : Store.before(l, "ctime", r.l(0, "time"), r.i(20, "limit"))) out.add(st.spotView(s, me, null, null, false));
                return Server.Res.ok(Store.arr(out));
            }
            case "getSessionList":
            case "getNewMessage":
            case "getHistoryMessage":
            case "publishMessage":
            case "hideSession":
                return chat(name, r, me, uid);
            default:
                return null;
        }
    }

    private Server.Res action(List<String> ids, int modelType, int action, JsonObject me, String uid) {
        if (ids.isEmpty()) return Server.Res.fail(1, "参数错误");
        long now = Store.now();
        for (String id : ids) {
            if (modelType == 1) {
                if (!st.users.containsKey(id) || id.equals(uid)) return Server.Res.fail(1, "用户不存在");
                if (action == 4) {
                    if (st.blocks.contains(id + ">" + uid)) return Server.Res.fail(1, "对方已将你拉黑");
                    if (st.follows.add(uid + ">" + id)) st.notify(id, "follow", Store.obj("authorId", uid));
                } else if (action == 5) {
                    st.follows.remove(uid + ">" + id);
                }
                continue;
            }
            JsonObject m = st.social.get(id);
            if (m == null || Store.bool(m, "deleted")) return Server.Res.fail(1, "内容已删除");
            boolean owner = uid.equals(Store.str(m, "authorId")) || Store.bool(me, "isAdmin");
            switch (action) {
                case 2:
                    if (st.likesOf(id).add(uid) && !uid.equals(Store.str(m, "authorId"))) {
                        // the notice's root is the post itself, or the post a liked comment is under
                        st.notify(Store.str(m, "authorId"), "dynamic", Store.obj("authorId", uid, "noticeContent", "赞了你",
                                "actionType", 2, "modelId", id, "rootId", Store.str(m, "rootId") != null ? Store.str(m, "rootId") : id));
                    }
                    break;
                case 3:
                    st.likesOf(id).remove(uid);
                    break;
                case 4:
                case 6:
                    if (isTopic(m) && action == 4) st.socialFavs.put(uid + ">topic:" + id, now);
                    else st.socialFavs.put(uid + ">" + id, now);
                    break;
                case 5:
                case 7:
                    st.socialFavs.remove(uid + ">topic:" + id);
                    if (action == 7 || !isTopic(m)) st.socialFavs.remove(uid + ">" + id);
                    break;
                case 8:
                    if (!owner) return Server.Res.fail(1, "只能删除自己发布的内容");
                    m.addProperty("deleted", true);
                    if (Store.str(m, "spotId") != null) st.refreshSpotScore(Store.str(m, "spotId"));
                    if (Store.str(m, "rootId") != null) {
                        JsonObject root = st.social.get(Store.str(m, "rootId"));
                        if (root != null && Store.str(root, "spotId") != null) st.refreshSpotScore(Store.str(root, "spotId"));
                    }
                    break;
                case 9:
                case 10:
                    if (!owner) return Server.Res.fail(1, "没有权限");
                    m.addProperty("hidden", action == 9);
                    Store.objOf(m, "adminStatus").addProperty("hide", action == 9);
                    break;
                default:
                    return Server.Res.fail(1, "不支持的操作");
            }
        }
        return Server.Res.ok(Store.obj("modelId", ids.get(0), "modelType", modelType, "action", action));
    }

    private Server.Res publish(Server.Req r, JsonObject me, String uid) {
        int type = r.i(2, "type");
        String content = r.s("content");
        List<Map<String, String>> imgs = r.objects("imageUrl");
        if ((content == null || content.trim().isEmpty()) && imgs.isEmpty()) return Server.Res.fail(1, "请输入内容");
        JsonObject m = Store.obj("modelId", st.newId(), "modelType", type, "authorId", uid, "content", content, "ctime", Store.now(),
                "publishTime", Store.now(), "brandId", r.s("brandId"), "cityCode", r.s("cityCode"));
        JsonArray images = new JsonArray();
        for (Map<String, String> i : imgs) {
            images.add(Store.obj("imageId", i.get("id"), "imageUrl", i.get("url"), "width", toInt(i.get("width")), "height", toInt(i.get("height"))));
        }
        m.add("images", images);
        m.addProperty("imageCount", images.size());
        if (images.size() > 0) m.addProperty("image", images.get(0).getAsJsonObject().get("imageUrl").getAsString());
        JsonArray topics = new JsonArray();
        for (String t : r.list("topicId")) if (st.social.containsKey(t)) topics.add(t);
        m.add("topicIds", topics);
        JsonArray at = new JsonArray();
        for (String a : r.list("atUserIds")) if (st.users.containsKey(a)) at.add(a);
        m.add("atUserIds", at);
        if (r.s("videoUrl") != null) m.addProperty("videoUrl", r.s("videoUrl"));
        if (type == 11 || type == 12 || type == 13) {
            String spotId = r.s("spotId");
            if (!st.spots.containsKey(spotId)) return Server.Res.fail(300000, "该站点已删除");
            m.addProperty("spotId", spotId);
            if (type == 11) {
                float score = (float) r.i(5, "score");
                if (score < 1 || score > 5) return Server.Res.fail(1, "请评分");
                m.addProperty("score", score);
                for (String k : new String[]{"scoreEnvironment", "scoreService", "scorePrice"}) m.addProperty(k, r.i(0, k));
                String orderId = r.s("orderId");
                if (orderId != null) {
                    JsonObject o = st.orders.get(orderId);
                    if (o == null || !uid.equals(Store.str(o, "userId"))) return Server.Res.fail(1, "订单不存在");
                    o.addProperty("isCommented", 1);
                    m.addProperty("orderId", orderId);
                }
            }
        }
        st.social.put(Store.str(m, "modelId"), m);
        if (Store.str(m, "spotId") != null) st.refreshSpotScore(Store.str(m, "spotId"));
        for (JsonElement a : at) {
            st.notify(a.getAsString(), "dynamic", Store.obj("authorId", uid, "noticeContent", content, "actionType", 1,
                    "modelId", Store.str(m, "modelId"), "rootId", Store.str(m, "modelId")));
            JsonObject target = st.users.get(a.getAsString());
            Store.objOf(target, "unread").addProperty("atme", Store.num(Store.objOf(target, "unread"), "atme") + 1);
        }
        return Server.Res.ok(view(m, me));
    }

    private static int toInt(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Server.Res notices(String name, Server.Req r, JsonObject me, String uid) {
        String kind = "getDynamicNotify".equals(name) ? "dynamic" : "getFollowNotify".equals(name) ? "follow" : "system";
        Store.objOf(me, "unread").addProperty(kind, 0);
        long time = r.l(0, "lastWatch", "time", "pageTime");
        int limit = r.i(20, "pageSize", "limit");
        List<JsonObject> rows = Store.before(st.rows(uid, kind), "ctime", time, limit);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : rows) {
            if (kind.equals("system")) {
                out.add(n);
            } else if (kind.equals("follow")) {
                out.add(Store.obj("user", st.userView(st.users.get(Store.str(n, "authorId")), me, false), "ctime", Store.lng(n, "ctime")));
            } else {
                JsonObject model = st.social.get(Store.str(n, "modelId"));
                JsonObject root = st.social.get(Store.str(n, "rootId"));
                out.add(Store.obj("noticeId", Store.str(n, "noticeId"), "ctime", Store.lng(n, "ctime"),
                        "author", st.userView(st.users.get(Store.str(n, "authorId")), me, false),
                        "noticeContent", Store.str(n, "noticeContent"), "actionType", Store.num(n, "actionType"),
                        "actionModel", model == null ? null : st.commentView(model, me), "rootModel", st.summary(root, me),
                        "rootDeleted", root != null && Store.bool(root, "deleted") ? 1 : 0));
            }
        }
        if (kind.equals("dynamic")) {
            Store.objOf(me, "unread").addProperty("atme", 0);
            return Server.Res.ok(Store.obj("noticeList", Store.arr(out)));
        }
        return Server.Res.ok(Store.arr(out));
    }

    // ---- chat ----

    private static String session(String a, String b) {
        return a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
    }

    private JsonObject msgView(JsonObject m, JsonObject viewer) {
        JsonObject v = Store.copy(m);
        v.remove("authorId");
        v.remove("targetId");
        v.remove("read");
        v.add("author", st.userView(st.users.get(Store.str(m, "authorId")), viewer, false));
        if (!v.has("localId") || v.get("localId").isJsonNull()) v.addProperty("localId", "");
        return v;
    }

    private Server.Res chat(String name, Server.Req r, JsonObject me, String uid) {
        String target = r.s("targetUserId");
        String sid = r.s("sessionId");
        if (sid == null && target != null) sid = session(uid, target);
        if (target == null && sid != null) target = sid.replace(uid, "").replace("_", "");
        long pageId = r.l(0, "pageMessageId");
        switch (name) {
            case "getSessionList": {
                Map<String, JsonObject> last = new LinkedHashMap<>();
                Map<String, Integer> unread = new LinkedHashMap<>();
                for (JsonObject m : st.messages) {
                    String s = Store.str(m, "sessionId");
                    if (!s.startsWith(uid + "_") && !s.endsWith("_" + uid)) continue;
                    last.put(s, m);
                    if (!uid.equals(Store.str(m, "authorId")) && !Store.bool(m, "read")) unread.put(s, (unread.containsKey(s) ? unread.get(s) : 0) + 1);
                }
                long listTime = r.l(0, "listTime");
                List<JsonObject> sessions = new ArrayList<>();
                for (Map.Entry<String, JsonObject> e : last.entrySet()) {
                    String hideKey = uid + ">" + e.getKey();
                    if (st.hiddenSessions.contains(hideKey) && !unread.containsKey(e.getKey())) continue;
                    if (listTime > 0 && Store.lng(e.getValue(), "ctime") >= listTime) continue;
                    String other = e.getKey().replace(uid, "").replace("_", "");
                    sessions.add(Store.obj("sessionId", e.getKey(), "targetUser", st.userView(st.users.get(other), me, false),
                            "unreadMsgNum", unread.containsKey(e.getKey()) ? unread.get(e.getKey()) : 0,
                            "lastMessage", msgView(e.getValue(), me), "ctime", Store.lng(e.getValue(), "ctime")));
                }
                Store.sortDesc(sessions, "ctime");
                sessions = Store.page(sessions, 1, r.i(20, "listSize"));
                long next = sessions.isEmpty() ? 0 : Store.lng(sessions.get(sessions.size() - 1), "ctime");
                return Server.Res.ok(Store.obj("listTime", next, "sessionList", Store.arr(sessions)));
            }
            case "hideSession":
                st.hiddenSessions.add(uid + ">" + sid);
                return Server.Res.ok(null);
            case "publishMessage": {
                if (target == null || !st.users.containsKey(target)) return Server.Res.fail(1, "用户不存在");
                if (st.blocks.contains(target + ">" + uid)) return Server.Res.fail(1, "对方已将你拉黑");
                String content = r.s("content");
                if ((content == null || content.isEmpty()) && r.s("media") == null) return Server.Res.fail(1, "请输入内容");
                JsonObject m = Store.obj("messageId", st.newId(), "localId", r.s0("", "localId"), "sessionId", session(uid, target),
                        "authorId", uid, "targetId", target, "ctime", Store.now(), "messageType", r.i(0, "messageType"),
                        "messageContent", content, "media", r.s("media"));
                st.messages.add(m);
                st.hiddenSessions.remove(target + ">" + Store.str(m, "sessionId"));
                JsonObject t = st.users.get(target);
                Store.objOf(t, "unread").addProperty("letter", Store.num(Store.objOf(t, "unread"), "letter") + 1);
                if (st.mqtt != null) st.mqtt.toUser(target, 21);
                sid = Store.str(m, "sessionId");
                // fall through: answer the messages after pageMessageId, the new one included
            }
            case "getNewMessage":
            case "getHistoryMessage": {
                boolean history = "getHistoryMessage".equals(name);
                List<JsonObject> l = new ArrayList<>();
                int unreadRead = 0;
                for (JsonObject m : st.messages) {
                    if (!Store.str(m, "sessionId").equals(sid)) continue;
                    long id = Store.lng(m, "messageId");
                    if (history ? (pageId > 0 && id >= pageId) : id <= pageId) continue;
                    l.add(m);
                }
                if (history) l = l.subList(Math.max(0, l.size() - r.i(10, "pageSize")), l.size());
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject m : l) {
                    if (!uid.equals(Store.str(m, "authorId")) && !Store.bool(m, "read")) {
                        m.addProperty("read", true);
                        unreadRead++;
                    }
                    out.add(msgView(m, me));
                }
                JsonObject u = Store.objOf(me, "unread");
                u.addProperty("letter", Math.max(0, Store.num(u, "letter") - unreadRead));
                return Server.Res.ok(Store.arr(out));
            }
            default:
                return null;
        }
    }
}
