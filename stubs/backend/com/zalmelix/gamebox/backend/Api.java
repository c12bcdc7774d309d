// Stand-in for the app server's API: the handler table, one small lambda per HttpUrl path (see Backend).
package com.zalmelix.gamebox.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import static com.zalmelix.gamebox.backend.Backend.*;

/**
 * Registers request handlers. on() maps each space-separated path to one lambda in the routes
 * table, and routes() first fills each game server's start_time and servestop, then registers the
 * paths. Handlers read request values through Req and get the caller's row with me() or user(),
 * which throws Fail when there is none. They then read or change the JSON tables through the
 * statically imported helpers. One-time actions are kept as flag keys such as sign:uid:day and
 * tested with has(). pendingScores holds a doubled 1–5 rating until that user's next top-level
 * comment on the game, and gold() and money() change a balance and append a bill.
 */
class Api {

    static final Map<String, Integer> pendingScores = new HashMap<>();
    static final String[] DEAL_STATUS = {"已下架", "审核未通过", "审核中", "出售中", "已出售", "已购买"}; // -2..3
    static final String[] RECYCLE_STATUS = {"全部", "已出售", "审核中", "审核未通过", "已下架", "可赎回", "已赎回"};
    static final int[] RECYCLE_CODE = {0, 2, 0, -1, 1, 3, 4}; // filter status 1..6 -> the adapter's status

    static void on(String paths, Handler h) {
        for (String p : paths.split(" ")) routes.put(p, h);
    }

    // ---------- users ----------

    static JsonObject me(Req q) {
        JsonObject u = byId("users", q.s("uid"));
        return u != null ? u : find("users", "username", q.s("username"));
    }

    static JsonObject user(Req q) throws Fail {
        JsonObject u = me(q);
        if (u == null) throw fail("请先登录");
        return u;
    }

    static String id(JsonObject o) { return s(o, "id"); }

    static String nick(String uid) {
        JsonObject u = byId("users", uid);
        return u == null ? "游客" : s(u, "nicename").isEmpty() ? s(u, "username") : s(u, "nicename");
    }

    static String avatar(String uid) { return s(byId("users", uid), "avatar"); }
    static int level(String uid) { return n(byId("users", uid), "supermemberlevel"); }

    /** Records that the user did something today (for tasks). */
    static void mark(JsonObject u, String what) {
        flag(what + ":" + id(u));
        flag(what + ":" + id(u) + ":" + today());
    }

    static void gold(JsonObject u, int by, String title) {
        inc(u, "gold", by);
        add("bills", o("uid", id(u), "kind", by > 0 ? "1" : "2", "title", title, "money", Math.abs(by) + "金币", "time", now()));
    }

    static void money(JsonObject u, int by, String title) {
        inc(u, "money", by);
        add("bills", o("uid", id(u), "kind", by > 0 ? "1" : "2", "title", title, "money", Math.abs(by) + "平台币", "time", now()));
    }

    /** Signs the user in for today, with its reward; false if that is done already. */
    static boolean sign(JsonObject u) {
        if (has("sign:" + id(u) + ":" + today())) return false;
        mark(u, "sign");
        gold(u, 10, "每日签到");
        return true;
    }

    static boolean smsOk(String phone, String code) {
        boolean ok = !code.isEmpty() && code.equals(smsCodes.get(phone));
        if (ok) smsCodes.remove(phone);
        return ok;
    }

    static JsonObject sendSms(String phone) {
        String c = code();
        smsCodes.put(phone, c);
        System.out.println("backend: SMS code " + c + " -> " + phone);
        return ok("验证码已发送", "");
    }

    // ---------- games ----------

    static JsonObject game(String gid) { return byId("games", gid); }
    static boolean h5(JsonObject g) { return "1".equals(s(g, "h5")); }

    /** edition "0" BT, "1" discount, "2"/"3" H5, "" all. */
    static List<JsonObject> edition(String ed) {
        boolean h5 = ed.equals("2") || ed.equals("3");
        return where("games", g -> ed.isEmpty() || (h5 ? h5(g) : !h5(g) && s(g, "edition").equals(ed)));
    }

    /** A game's plain fields and fuli, for list rows. */
    static JsonObject flat(JsonObject g) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : g.entrySet()) {
            if (e.getValue().isJsonPrimitive() || e.getKey().equals("fuli")) o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    static List<JsonObject> flat(List<JsonObject> gs) { return map(gs, Api::flat); }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static List<JsonObject> servers(BiPredicate<JsonObject, JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : all("games")) {
            for (JsonObject sv : objs(arr(g, "servers"))) {
                if (f.test(g, sv)) {
                    JsonObject r = pick(g, "gamename", "pic1", "game_tag", "h5");
                    r.addProperty("gid", id(g));
                    for (Map.Entry<String, JsonElement> e : sv.entrySet()) r.add(e.getKey(), e.getValue());
                    l.add(r);
                }
            }
        }
        return sort(l, "start_time", false);
    }

    static List<JsonObject> sortGames(List<JsonObject> gs, String rank) {
        return sort(gs, rank.equals("2") ? "id" : rank.equals("3") ? "scoreavg" : "downloadnum", true);
    }

    static List<JsonObject> byType(List<JsonObject> gs, String type) {
        return keep(gs, g -> type.isEmpty() || type.startsWith("全部") || s(g, "gametype").equals(type));
    }

    static List<JsonObject> search(String key, String type, boolean withH5) {
        return byType(where("games", g -> s(g, "gamename").contains(key) && (withH5 || !h5(g))), type);
    }

    static List<JsonObject> typeNames(List<JsonObject> gs) {
        Map<String, JsonObject> types = new LinkedHashMap<>();
        types.put("全部游戏", o("name", "全部游戏"));
        for (JsonObject g : gs) types.put(s(g, "gametype"), o("name", s(g, "gametype")));
        return new ArrayList<>(types.values());
    }

    static JsonObject findIn(String list, String id) {
        for (JsonObject g : all("games")) {
            for (JsonObject x : objs(arr(g, list))) {
                if (id(x).equals(id)) {
                    x.addProperty("gid", id(g));
                    return x;
                }
            }
        }
        return null;
    }

    // ---------- comments ----------

    static List<JsonObject> comments(String gid, String kind, String pid) {
        return where("comments", c -> s(c, "gid").equals(gid) && s(c, "kind").equals(kind) && s(c, "pid").equals(pid));
    }

    /** Average of the 10-point scores in a game's comments (hist counts their stars), else the game's own score. */
    static float score(JsonObject g, int[] hist) {
        int sum = 0, count = 0;
        for (JsonObject c : comments(id(g), "c", "0")) {
            int sc = n(c, "gamescore");
            if (sc >= 2 && sc <= 10) {
                hist[sc / 2 - 1]++;
                sum += sc;
                count++;
            }
        }
        return count == 0 ? (float) Double.parseDouble("0" + s(g, "scoreavg")) : Math.round(sum * 10f / count) / 10f;
    }

    static JsonObject comment(JsonObject c, Req q, String kind) {
        List<JsonObject> replies = where("comments", r -> s(r, "pid").equals(id(c)) && s(r, "gid").equals(s(c, "gid")) && s(r, "kind").equals(kind));
        return o("id", id(c), "gamescore", n(c, "gamescore"), "score", n(c, "score"), "full_name", nick(s(c, "uid")),
                "avatar", avatar(s(c, "uid")), "content", s(c, "content"), "createtime", s(c, "createtime"),
                "number_reply", replies.size(), "supermemberlevel", level(s(c, "uid")), "good", n(c, "good"),
                "isgood", has("cgood:" + id(c) + ":" + q.s("uid")) ? 1 : 0,
                "listscomments", map(replies, r -> o("full_name", nick(s(r, "uid")), "content", s(r, "content"))),
                "dataflag", o("fz", "0", "pl", "0", "qd", "0", "th", "0"));
    }

    static JsonObject addComment(Req q, String kind, String done) throws Fail {
        JsonObject u = user(q);
        if (q.s("content").isEmpty()) throw fail("内容不能为空");
        Integer sc = "c".equals(kind) && q.s("pid").equals("0") ? pendingScores.remove(id(u) + ":" + q.s("gid")) : null;
        add("comments", o("gid", q.s("gid"), "uid", id(u), "kind", kind, "pid", q.s("pid").isEmpty() ? "0" : q.s("pid"),
                "content", q.s("content"), "createtime", now(), "gamescore", sc == null ? 0 : sc, "good", 0));
        mark(u, "comment");
        return ok(done);
    }

    // ---------- deals, recycling ----------

    static JsonObject xiaohao(JsonObject u, String id) throws Fail {
        JsonObject x = byId("xiaohao", id);
        if (x == null || !s(x, "uid").equals(id(u))) throw refused("请选择您的小号");
        return x;
    }

    /** Taken in by a recycle: the platform's until it is redeemed. */
    static boolean recycled(JsonObject x) {
        return !where("recycles", r -> s(r, "xiaohao_id").equals(id(x)) && n(r, "st") == 5).isEmpty();
    }

    /** An offer's refusal: the app reads the answer only when it carries c. */
    static Fail refused(String b) { return new Fail(o("a", "-1", "b", b, "c", "")); }

    static List<String> saveFiles(Req q) {
        List<String> urls = new ArrayList<>();
        for (byte[] f : q.files) {
            String name = "file/" + (++seq) + ".png";
            uploads.put(name, f);
            urls.add(BASE + name);
        }
        return urls;
    }

    /** A sale (table deals) or recycle offer (table recycles) from the multipart form. */
    static JsonObject offer(Req q, String table, boolean modify) throws Fail {
        JsonObject u = user(q);
        JsonObject x = xiaohao(u, q.s("xiaohao_id"));
        if (!smsOk(s(u, "phone"), q.s("code"))) throw refused("验证码错误");
        boolean deal = table.equals("deals");
        if (deal && toInt(q.s("price")) <= 0) throw refused("请输入出售价格");
        JsonObject d = modify ? byId(table, q.s("id")) : new JsonObject();
        if (d == null || modify && !s(d, "uid").equals(id(u))) throw refused("记录不存在");
        for (String k : new String[]{"gid", "title", "describe", "server", "secondary_code", "device", "gathering"}) {
            d.addProperty(k, q.s(k));
        }
        d.addProperty("uid", id(u));
        d.addProperty("xiaohao_id", id(x));
        d.addProperty("prices", deal ? q.s("price") : s(x, "price"));
        d.addProperty("time", now());
        List<String> pics = saveFiles(q);
        if (!pics.isEmpty() || !modify) d.add("pic", el(pics));
        if (deal) {
            d.addProperty("status", "1");
        } else if (!modify) {
            d.addProperty("id", "r" + (++seq));
            d.addProperty("st", 5); // taken in at once: coins paid, redeemable
            money(u, n(x, "price") * 10, "小号回收");
        }
        if (!modify) add(table, d);
        return o("a", "1", "b", modify ? "修改成功" : "提交成功", "c", id(d));
    }

    static JsonObject dealRow(JsonObject d, String status) {
        JsonObject g = game(s(d, "gid"));
        List<String> pics = strings(arr(d, "pic"));
        return o("id", id(d), "gamename", s(g, "gamename"), "pic1", pics.isEmpty() ? s(g, "pic1") : pics.get(0),
                "pic", pics.isEmpty() ? s(g, "pic1") : pics.get(0), "title", s(d, "title"), "prices", s(d, "prices"),
                "time", s(d, "time"), "sell", "2".equals(s(d, "status")) ? 1 : 0, "status", status,
                "status_str", DEAL_STATUS[toInt(status) + 2], "auditing_remark", s(d, "auditing_remark"));
    }

    // ---------- posts, topics ----------

    static JsonObject post(JsonObject p, Req q) {
        String uid = s(p, "uid");
        List<JsonObject> pics = objs(arr(p, "pic"));
        return o("id", id(p), "uid", uid, "topicid", s(p, "topicid"), "user_nicename", nick(uid), "full_name", s(byId("users", uid), "username"),
                "avatar", avatar(uid), "title", s(p, "title"), "content", s(p, "content"), "createtime", s(p, "createtime"),
                "good", String.valueOf(n(p, "good") + arr(p, "likes").size()),
                "is_good", strings(arr(p, "likes")).contains(q.s("uid")) ? "1" : "0",
                "total", String.valueOf(posts(x -> s(x, "pid").equals(id(p))).size()), "share", s(p, "share"),
                "pic", pics.isEmpty() ? null : pics.get(0));
    }

    static List<JsonObject> posts(Predicate<JsonObject> f) {
        return where("posts", p -> !p.has("deleted") && f.test(p));
    }

    static JsonObject postPage(List<JsonObject> l, Req q) {
        return ok("", page(map(l, p -> {
            JsonObject r = post(p, q);
            if (r.get("pic").isJsonPrimitive()) r.remove("pic");
            return r;
        }), q, "nowpage", "totalpage"));
    }

    static JsonObject topicComment(JsonObject c, Req q) {
        String uid = s(c, "uid");
        int replies = where("topiccomments", r -> s(r, "pid").equals(id(c))).size();
        return o("id", id(c), "full_name", nick(uid), "head", avatar(uid), "avatar", avatar(uid), "content", s(c, "content"),
                "createtime", s(c, "createtime"), "good", String.valueOf(n(c, "good")),
                "isGood", has("tgood:" + id(c) + ":" + q.s("uid")) ? 1 : 0, "isgood", has("tgood:" + id(c) + ":" + q.s("uid")) ? 1 : 0,
                "svip", level(uid), "score", 0, "number_reply", String.valueOf(replies),
                "interaction_bar", o("count", String.valueOf(replies), "good", String.valueOf(n(c, "good"))));
    }

    // ---------- tasks, coin treasure ----------

    /** "-1" to do, "0" done (reward ready), "1" reward taken. */
    static String taskState(JsonObject t, JsonObject u) {
        if (u == null) return "-1";
        String day = s(t, "tasktype").equals("1") ? ":" + today() : "";
        if (has("task:" + s(t, "tid") + ":" + id(u) + day)) return "1";
        String need = s(t, "need");
        boolean done = has(need + ":" + id(u) + day) || need.equals("phone") && !s(u, "phone").isEmpty()
                || need.equals("realname") && !s(u, "realname").isEmpty();
        return done ? "0" : "-1";
    }

    /** "-1" not taken, "0" in progress, "1" reward ready (game downloaded), "2" reward taken. */
    static String tryState(JsonObject t, JsonObject u) {
        String k = s(t, "tid") + ":" + (u == null ? "" : id(u));
        return u == null || !has("try:" + k) ? "-1" : has("tryreward:" + k) ? "2"
                : has("played:" + id(u) + ":" + s(t, "gameid")) ? "1" : "0";
    }

    static JsonObject tryTask(JsonObject t, JsonObject u) {
        JsonObject r = pick(t, "tid", "title", "content", "pic", "score", "timeString", "taskString", "rule", "people", "fuli", "gameid");
        r.addProperty("gamename", s(game(s(t, "gameid")), "gamename"));
        r.addProperty("finished", tryState(t, u));
        return r;
    }

    static JsonObject round(Req q) throws Fail {
        JsonObject c = byId("coins", q.s("id"));
        if (c == null) throw fail("夺宝不存在");
        return c;
    }

    static int sold(JsonObject c) {
        int n = 0;
        for (JsonObject b : objs(arr(c, "buys"))) n += arr(b, "codes").size();
        return n;
    }

    static List<String> codesOf(JsonObject c, String uid) {
        List<String> l = new ArrayList<>();
        for (JsonObject b : objs(arr(c, "buys"))) if (s(b, "uid").equals(uid)) l.addAll(strings(arr(b, "codes")));
        return l;
    }

    static JsonObject payData(Req q, String orderId, String price) {
        add("orders", o("orderid", orderId, "username", q.s("username"), "price", price, "payway", q.s("payway"),
                "title", q.s("title"), "time", now()));
        String data = q.s("payway").equals("wx") || q.path.endsWith("wx")
                ? o("appid", "wx_standin", "partnerid", "1000", "prepayid", orderId, "noncestr", code(),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", "standin").toString()
                : "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + orderId + "&total_amount=" + price + "&sign=standin";
        return o("code", "1", "msg", "下单成功", "data", data);
    }

    static void routes() {
        for (JsonObject g : all("games")) {
            for (JsonObject sv : objs(arr(g, "servers"))) {
                if (!sv.has("start_time")) {
                    sv.addProperty("start_time", day(n(sv, "day")) + " " + s(sv, "time"));
                    sv.addProperty("servestop", s(sv, "start_time").compareTo(now()) <= 0 ? "已开服" : "未开服");
                }
            }
        }

        // ----- files and web pages -----
        on("img/", q -> png(q.path.substring(q.path.lastIndexOf('/') + 1)));
        on("file/", q -> uploads.getOrDefault(q.path.substring(q.path.indexOf("file/")), png("missing")));
        on("apk/ video/", q -> ("stand-in file " + q.path).getBytes("UTF-8"));
        on("welcome/agreement", q -> html("用户协议"));
        on("welcome/privacy", q -> html("隐私协议"));
        on("welcome/jump welcome/h5", q -> html(s(game(q.s("gid")), "gamename")));
        on("Gamebox/user/login", q -> { // an H5 game's login: marks the game played and goes on to its page
            JsonObject u = find("users", "username", q.s("username")), g = find("games", "weburl", q.s("url"));
            if (u == null || !s(u, "password").equals(q.s("password"))) return html("登录失败");
            if (g != null) flag("played:" + id(u) + ":" + id(g));
            return html("", "<meta http-equiv=\"refresh\" content=\"0;url=" + q.s("url") + "\">");
        });
        on("welcome/message", q -> html(s(byId("messages", q.s("id")), "title"), s(byId("messages", q.s("id")), "content")));
        on("welcome/index", q -> html("邀请好友: " + nick(q.s("uid"))));
        on("welcome/news", q -> html(s(byId("news", q.s("id")), "post_title")));
        on("welfare/transfer", q -> html("福利转游申请: " + nick(q.s("uid")), "<form method=\"post\" action=\"apply?uid=" + q.s("uid")
                + "\">原游戏 <input name=\"from\"><br>转入游戏 <input name=\"to\"><br>角色名 <input name=\"role\"><br>备注 <input name=\"note\"><br>"
                + "<button type=\"submit\">提交申请</button></form>"));
        on("welfare/apply", q -> {
            JsonObject u = byId("users", q.s("uid"));
            if (u == null || q.s("from").isEmpty() || q.s("to").isEmpty() || q.s("role").isEmpty()) return html("请先登录并填写原游戏, 转入游戏和角色名");
            add("transfers", o("uid", id(u), "from", q.s("from"), "to", q.s("to"), "role", q.s("role"), "note", q.s("note"), "time", now()));
            return html("申请已提交, 请等待审核");
        });
        on("Qiandao/index", q -> {
            JsonObject u = find("users", "username", q.s("username"));
            return html("签到", u == null ? "请先登录" : sign(u) ? "签到成功, 获得10金币" : "今天已经签到过了");
        });

        // ----- home, lists, search -----
        on("home/index", q -> {
            List<JsonObject> gs = edition(q.s("edition")), flat = flat(gs), coupons = new ArrayList<>();
            for (JsonObject g : gs) {
                for (JsonObject c : objs(arr(g, "coupons"))) {
                    if (s(c, "time").compareTo(today()) >= 0) coupons.add(pick(c, "name", "coupon_money", "pay_money"));
                }
            }
            return o("slide", all("slides"), "fanli", all("fanli"), "day", flat.subList(0, Math.min(1, flat.size())),
                    "jp", flat, "homegamelists", Arrays.asList(flat), "newgame", sortGames(flat(gs), "2"),
                    "getserver", servers((g, sv) -> gs.contains(g) && n(sv, "day") >= 0), "editor", Arrays.asList(flat),
                    "getrecommendation", map(typeNames(gs).subList(1, Math.min(4, typeNames(gs).size())), t ->
                            o("name", s(t, "name"), "games", sortGames(flat(byType(new ArrayList<>(gs), s(t, "name"))), "1"))),
                    "gamestypesall", typeNames(gs), "coupons", coupons);
        });
        on("game/rank h5/rank", q -> page(flat(sortGames(edition(q.s("edition")), q.s("pktype").equals("new") ? "2" : "1")), q));
        on("game/all game/typegame", q -> page(flat(byType(sortGames(edition(q.s("edition")), q.s("ranknumber")), q.s("gametype"))), q));
        on("h5/typegame", q -> page(flat(byType(edition("3"), q.s("gametype"))), q));
        on("game/typeall game/types", q -> ok("", typeNames(all("games"))));
        on("h5/types", q -> ok("", typeNames(edition("3"))));
        on("game/hotsearch", q -> {
            List<JsonObject> l = flat(sortGames(all("games"), "1"));
            return l.subList(0, Math.min(6, l.size()));
        });
        on("game/lookup", q -> flat(search(q.s("val"), q.s("gametype"), true)));
        on("game/search", q -> flat(search(q.s("val"), "", !q.s("all").equals("0"))));
        on("game/booklist", q -> page(map(where("games", g -> g.has("bookable")), g -> {
            JsonObject r = flat(g);
            JsonObject u = me(q);
            r.addProperty("booking", u != null && has("book:" + id(g) + ":" + id(u)) ? "1" : "0");
            return r;
        }), q));
        on("server/list", q -> {
            int t = q.n("servertype");
            List<JsonObject> sv = q.page() > 1 ? new ArrayList<>() : servers((g, x) -> t == 3 ? n(x, "day") == 0
                    : t == 4 ? n(x, "day") > 0 : n(x, "day") < 0);
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            boolean marked = false;
            for (JsonObject x : sv) {
                String time = s(x, "start_time");
                if (!groups.containsKey(time)) {
                    boolean target = !marked && time.compareTo(now()) >= 0;
                    marked |= target;
                    groups.put(time, o("startTime", time, "code", target ? "1" : "0", "game", new JsonArray()));
                }
                arr(groups.get(time), "game").add(x);
            }
            return o("server", new ArrayList<>(groups.values()));
        });
        on("news/list", q -> page(sort(where("news", x -> s(x, "index").equals(q.s("index"))), "post_date", true), q));
        on("h5/news", q -> page(where("news", x -> s(x, "gid").equals(q.s("gid"))), q));
        on("h5/slide", q -> all("slides"));
        on("h5/recommend h5/week h5/day", q -> map(edition("3"), g -> pick(g, "id", "gamename", "pic1", "fuli")));
        on("h5/newgame h5/hotgame", q -> page(flat(sortGames(edition("3"), q.path.endsWith("newgame") ? "2" : "1")), q));
        on("game/played h5/played", q -> {
            JsonObject u = me(q);
            boolean h5 = q.path.contains("h5/");
            return page(flat(where("games", g -> u != null && h5(g) == h5 && has("played:" + id(u) + ":" + id(g)))), q);
        });
        on("game/gamepk", q -> page(map(sortGames(edition(q.s("edition")), q.s("pktype").equals("new") ? "2" : "1"),
                g -> pick(g, "id", "gamename", "apkname", "pic1")), q));

        // ----- game detail -----
        on("game/detail h5/detail", q -> {
            JsonObject g = game(q.s("gid"));
            if (g == null) return no("游戏不存在");
            JsonObject c = g.deepCopy();
            c.addProperty("commentsnum", comments(id(g), "c", "0").size());
            c.addProperty("dealnum", where("deals", d -> s(d, "gid").equals(id(g)) && s(d, "status").equals("1")).size());
            c.addProperty("scorenumbertotal", String.valueOf(comments(id(g), "c", "0").size()));
            c.addProperty("scoreavg", score(g, new int[5]));
            return ok("", c);
        });
        on("game/welfare", q -> {
            JsonObject g = game(q.s("gid")), u = me(q);
            if (g == null) return no("游戏不存在");
            String uid = u == null ? "" : id(u);
            JsonObject c = o("lists", map(where("news", x -> s(x, "gid").equals(id(g))), x -> pick(x, "post_title", "openurl")),
                    "fanli", s(g, "fanli"), "box_content", s(g, "box_content"),
                    "coupons", map(keep(objs(arr(g, "coupons")), x -> s(x, "time").compareTo(today()) >= 0
                            && !has("coupon:" + id(x) + ":" + uid)), x -> pick(x, "id", "coupon_money", "pay_money", "time")));
            for (String k : new String[]{"card", "cardpay"}) {
                c.add(k, el(map(objs(arr(g, k)), x -> {
                    JsonObject r = pick(x, "id", "name", "excerpt", "end_time", "card_image", "card_context");
                    r.addProperty("remain_num", String.valueOf(n(x, "num") - where("giftcodes", y -> s(y, "cardid").equals(id(x))).size()));
                    r.addProperty("status", find("giftcodes", "key", id(x) + ":" + uid) != null ? "1" : "0");
                    return r;
                })));
            }
            return ok("", c);
        });
        on("game/like", q -> {
            List<JsonObject> l = map(sortGames(where("games", g -> !id(g).equals(q.s("gid"))), "1"), g -> pick(g, "id", "gamename", "pic1", "h5"));
            return l.subList(0, Math.min(4, l.size()));
        });
        on("game/server h5/server", q -> map(objs(arr(game(q.s("gid")) == null ? new JsonObject() : game(q.s("gid")), "servers")),
                x -> pick(x, "servername", "start_time", "servestop")));
        on("comment/list", q -> {
            JsonObject g = game(q.s("gid"));
            if (g == null) return no("游戏不存在");
            int[] hist = new int[5];
            float avg = score(g, hist);
            return ok("", o("game", o("scoreavg", avg, "scorenumber1", hist[0], "scorenumber2", hist[1], "scorenumber3", hist[2],
                    "scorenumber4", hist[3], "scorenumber5", hist[4]), "datanews", o("gl", arr(g, "gl")),
                    "comments", page(map(sort(comments(id(g), "c", "0"), "createtime", true), c -> comment(c, q, "c")), q)));
        });
        on("comment/score", q -> {
            int sc = q.n("score");
            if (sc < 1 || sc > 5) return no("请选择评分");
            pendingScores.put(id(user(q)) + ":" + q.s("gid"), sc * 2);
            return ok("评分成功", "");
        });
        on("comment/send h5/comment", q -> addComment(q, "c", "评论成功"));
        on("answer/send h5/question", q -> addComment(q, q.s("pid").equals("0") ? "q" : s(byId("comments", q.s("pid")), "kind").equals("c") ? "c" : "a",
                q.s("pid").equals("0") ? "提问成功" : "回答成功")); // a reply to a game comment stays a comment reply
        on("comment/good", q -> {
            JsonObject u = user(q), c = byId("comments", q.s("id"));
            if (c == null) return no("评论不存在");
            if (!flag("cgood:" + id(c) + ":" + id(u))) return no("您已经点过赞了");
            inc(c, "good", 1);
            return ok("点赞成功");
        });
        on("answer/list h5/answer", q -> {
            boolean questions = q.s("pid").equals("0") || q.s("pid").isEmpty();
            List<JsonObject> l = questions ? comments(q.s("gid"), "q", "0") : where("comments", c -> !s(c, "kind").equals("q") && s(c, "pid").equals(q.s("pid"))
                    && s(c, "gid").equals(q.s("gid")));
            JsonObject c = page(map(sort(l, "createtime", true), x -> comment(x, q, "a")), q);
            c.addProperty("isgame", me(q) != null && has("played:" + id(me(q)) + ":" + q.s("gid")) ? 1 : 0);
            return ok("", c);
        });
        on("game/book", q -> {
            JsonObject u = user(q);
            if (!flag("book:" + q.s("gid") + ":" + id(u))) return no("您已预约过该游戏");
            add("bookings", o("gid", q.s("gid"), "uid", id(u), "time", now()));
            return ok("预约成功");
        });
        on("game/download one/game", q -> {
            JsonObject g = game(q.s("gid")), u = me(q);
            if (g == null || s(g, "apkname").isEmpty()) return o("a", "-1", "b", "该游戏暂无下载地址", "c", "");
            if (u != null) flag("played:" + id(u) + ":" + id(g));
            inc(g, "downloadnum", 1);
            return ok("", BASE + "apk/" + s(g, "apkname") + ".apk");
        });

        // ----- user, messages, invite -----
        on("user/info", q -> {
            JsonObject v = find("users", "username", q.s("username")), viewer = byId("users", q.s("uid"));
            if (v == null) return no("用户不存在");
            int good = 0;
            for (JsonObject p : posts(p -> s(p, "uid").equals(id(v)))) good += n(p, "good") + arr(p, "likes").size();
            return ok("", o("fans", "" + where("cares", c -> s(c, "touid").equals(id(v))).size(),
                    "collect", "" + where("cares", c -> s(c, "uid").equals(id(v))).size(), "getgood", "" + good,
                    "qiandao", has("sign:" + id(v) + ":" + today()) ? "1" : "0",
                    "iscollect", viewer != null && !where("cares", c -> s(c, "uid").equals(id(viewer)) && s(c, "touid").equals(id(v))).isEmpty() ? "1" : "0",
                    "uinfo", o("nicename", nick(id(v)), "login2", s(v, "username"), "avatar", s(v, "avatar"))));
        });
        on("user/sign", q -> sign(user(q)) ? ok("签到成功, 获得10金币") : no("今天已经签到过了"));
        on("message/list", q -> {
            JsonObject u = me(q);
            if (u == null) return o("a", "-1", "b", "请先登录");
            List<JsonObject> l = map(sort(where("messages", m -> s(m, "uid").isEmpty() || s(m, "uid").equals(id(u))), "addtime", true), m -> {
                JsonObject r = pick(m, "id", "title", "content", "addtime");
                r.addProperty("url", BASE + "welcome/message?id=" + id(m));
                r.addProperty("status", has("read:" + id(u) + ":" + id(m)) ? "1" : "0");
                return r;
            });
            return o("a", "1", "b", "", "nowpage", Math.min(q.page(), pages(l)), "allnum", pages(l), "c", slice(l, q));
        });
        on("message/read", q -> {
            flag("read:" + id(user(q)) + ":" + q.s("id"));
            return ok("已读");
        });
        on("invite/info", q -> {
            JsonObject u = me(q);
            int num = u == null ? 0 : where("users", x -> s(x, "inviter").equals(id(u))).size();
            return o("c", o("number", "" + num, "money", "" + num * 50, "bigword", s(db.getAsJsonObject("invite"), "bigword")));
        });
        on("invite/share", q -> o("a", 1, "c", pick(db.getAsJsonObject("invite"), "title", "excerpt", "img")));
        on("push/register", q -> {
            flag("push:" + q.s("username") + ":" + q.s("registration_id"));
            return ok("");
        });
        on("splash/img", q -> o("a", "1", "b", s(db.getAsJsonObject("splash"), "img"), "c", s(db.getAsJsonObject("splash"), "gid")));
        on("vip/price", q -> all("vipprice"));
        on("gift/mine", q -> {
            JsonObject u = me(q);
            return o("c", page(map(sort(where("giftcodes", x -> u != null && s(x, "uid").equals(id(u))), "time", true),
                    x -> o("name", s(x, "name"), "card_info", s(x, "code"), "card_image", s(x, "card_image"), "time", s(x, "time"))), q));
        });
        on("gift/code", q -> {
            JsonObject u = user(q), card = findIn("card", q.s("id"));
            card = card != null ? card : findIn("cardpay", q.s("id"));
            if (card == null) return no("礼包不存在");
            JsonObject mine = find("giftcodes", "key", q.s("id") + ":" + id(u));
            if (mine != null) return o("a", 1, "b", "您已领取过该礼包", "c", o("code", s(mine, "code")));
            String cid = id(card);
            if (where("giftcodes", y -> s(y, "cardid").equals(cid)).size() >= n(card, "num")) return no("礼包已领完");
            String code = "LB" + code() + code();
            add("giftcodes", o("key", cid + ":" + id(u), "uid", id(u), "cardid", cid, "code", code, "name", s(card, "name"),
                    "card_image", s(card, "card_image"), "time", now()));
            return o("a", 1, "b", "领取成功", "c", o("code", code));
        });

        // ----- mall, coupons, complaints, rebates -----
        on("mall/list", q -> okPage(map(all("mall"), x -> pick(x, "gid", "name", "image", "price", "quantity")), q));
        on("mall/detail", q -> {
            JsonObject x = find("mall", "gid", q.s("gid"));
            return x == null ? no("商品不存在") : ok("", pick(x, "gid", "name", "image", "price", "quantity", "content"));
        });
        on("mall/exchange", q -> {
            JsonObject u = user(q), x = find("mall", "gid", q.s("gid"));
            if (x == null || n(x, "quantity") <= 0) return no("商品已兑完");
            if (n(u, "gold") < n(x, "price")) return no("金币不足");
            gold(u, -n(x, "price"), "兑换" + s(x, "name"));
            x.addProperty("quantity", String.valueOf(n(x, "quantity") - 1));
            JsonObject r = add("exchanges", o("uid", id(u), "name", s(x, "name"), "image", s(x, "image"), "price", s(x, "price"),
                    "integral_number", s(x, "type").equals("1") ? "LB" + code() + code() : "", "type", s(x, "type"), "receive_time", now(), "realname", "", "tel", "", "address", ""));
            r.addProperty("lid", id(r));
            return ok("兑换成功", id(r));
        });
        on("mall/record", q -> {
            JsonObject u = me(q);
            return o("c", page(sort(where("exchanges", x -> u != null && s(x, "uid").equals(id(u))), "receive_time", true), q));
        });
        on("mall/address", q -> {
            JsonObject u = user(q), r = byId("exchanges", q.s("lid"));
            if (r == null || !s(r, "uid").equals(id(u))) return no("兑换记录不存在");
            if (q.s("realname").isEmpty() || q.s("tel").isEmpty() || q.s("address").isEmpty()) return no("请填写完整的收货信息");
            for (String k : new String[]{"realname", "tel", "address"}) r.addProperty(k, q.s(k));
            return ok("收货地址已保存", "");
        });
        on("coupon/hall", q -> {
            String uid = q.s("uid");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : all("games")) {
                List<JsonObject> cs = map(keep(objs(arr(g, "coupons")), c -> s(c, "time").compareTo(today()) >= 0 && !has("coupon:" + id(c) + ":" + uid)), c -> {
                    JsonObject r = pick(c, "id", "name", "coupon_money", "pay_money", "time");
                    r.addProperty("gid", id(g));
                    return r;
                });
                if (!cs.isEmpty()) {
                    JsonObject r = pick(g, "id", "gamename", "pic1", "typeword", "gamesize", "downloadnum");
                    r.add("lists", el(cs));
                    l.add(r);
                }
            }
            return okPage(l, q);
        });
        on("coupon/receive", q -> {
            JsonObject u = user(q), c = findIn("coupons", q.s("cid"));
            if (c == null || s(c, "time").compareTo(today()) < 0) return no("该券已失效");
            if (!flag("coupon:" + id(c) + ":" + id(u))) return no("您已领取过该券");
            add("mycoupons", o("uid", id(u), "cid", id(c), "gid", s(c, "gid"), "gamename", s(game(s(c, "gid")), "gamename"),
                    "coupon_name", s(c, "name"), "coupon_money", s(c, "coupon_money"), "pay_money", s(c, "pay_money"), "time", s(c, "time")));
            return ok("领取成功", "");
        });
        on("coupon/mine", q -> page(where("mycoupons", c -> s(c, "uid").equals(q.s("uid"))
                && (s(c, "time").compareTo(today()) >= 0) == q.s("state").equals("1")), q));
        on("coupon/vouchers", q -> okPage(map(where("mycoupons", c -> s(c, "uid").equals(q.s("uid")) && s(c, "time").compareTo(today()) >= 0),
                c -> o("gamename", s(c, "gamename"), "money", s(c, "coupon_money"))), q));
        on("complaint/mine", q -> page(sort(where("complaints", c -> s(c, "uid").equals(q.s("uid")) && !q.s("uid").isEmpty()), "addtime", true), q));
        on("complaint/submit", q -> {
            if (q.s("problem").isEmpty()) return no("请描述您的问题");
            JsonObject c = add("complaints", o("uid", q.s("uid"), "gamename", q.s("gamename"), "description", q.s("problem"),
                    "category", q.s("category"), "qq", q.s("qq"), "model", q.s("model"), "pics", saveFiles(q),
                    "remarks", "处理中", "addtime", now()));
            return ok("投诉已提交, 我们会尽快处理", id(c));
        });
        on("rebate/list", q -> {
            if (q.s("kind").equals("1")) return ok("", sort(where("rebateapps", r -> s(r, "uid").equals(q.s("uid"))), "uptime", true));
            return ok("", map(where("games", g -> g.has("rebate")), g -> {
                JsonObject r = g.getAsJsonObject("rebate").deepCopy();
                r.add("gid", g.get("id"));
                r.add("gamename", g.get("gamename"));
                r.add("image", g.get("pic1"));
                r.add("h5", g.get("h5"));
                r.addProperty("date", today());
                r.addProperty("state", "0");
                return r;
            }));
        });
        on("rebate/submit", q -> {
            JsonObject u = user(q), g = game(q.s("gid"));
            if (g == null || q.s("zone").isEmpty() || q.s("rolename").isEmpty()) return no("请填写区服和角色名");
            add("rebateapps", o("uid", id(u), "gid", id(g), "gamename", s(g, "gamename"), "image", s(g, "pic1"), "h5", s(g, "h5"),
                    "money", s(g.getAsJsonObject("rebate"), "user_amount"), "user_amount", s(g.getAsJsonObject("rebate"), "user_amount"),
                    "date", q.s("time"), "time", q.s("time"), "uptime", now(), "state", "0", "addition", q.s("note"),
                    "ext_pt", "", "zone", q.s("zone"), "roleid", q.s("roleid"), "rolename", q.s("rolename")));
            return ok("提交成功, 请等待审核", "");
        });
        on("sms/send", q -> {
            String phone = q.s("phone"), t = q.s("smstype");
            boolean known = find("users", "phone", phone) != null;
            if (!phone.matches("1\\d{10}")) return no("请输入正确的手机号");
            if (t.equals("4") && known || t.equals("1") && known) return no(t.equals("4") ? "该手机号已注册" : "该手机号已被绑定");
            if (t.equals("5") && !known) return no("该手机号未注册");
            return sendSms(phone);
        });
        on("sms/bound", q -> {
            JsonObject u = user(q);
            return s(u, "phone").isEmpty() ? no("您还没有绑定手机") : sendSms(s(u, "phone"));
        });

        // ----- tasks, coin treasure, video -----
        on("task/list", q -> {
            JsonObject u = me(q);
            return ok("", map(where("tasks", t -> s(t, "tasktype").equals(q.s("tasktype"))), t -> {
                JsonObject r = pick(t, "id", "tid", "title", "content", "excerpt", "score");
                r.addProperty("finished", taskState(t, u));
                return r;
            }));
        });
        on("task/achieve", q -> {
            JsonObject u = user(q), t = find("tasks", "tid", q.s("tid"));
            String st = t == null ? "-1" : taskState(t, u);
            if (!st.equals("0")) return no(st.equals("1") ? "请不要重复领取任务奖励" : "任务尚未完成");
            flag("task:" + s(t, "tid") + ":" + id(u) + (s(t, "tasktype").equals("1") ? ":" + today() : ""));
            gold(u, n(t, "score"), s(t, "title"));
            return ok("领取成功, 获得" + s(t, "score") + "金币", "");
        });
        on("task/try", q -> {
            JsonObject u = me(q);
            List<JsonObject> g1 = where("trytasks", t -> n(t, "group") == 1);
            int people = 0;
            for (JsonObject t : all("trytasks")) people += n(t, "people");
            return o("c", o("people", "" + people, "page", Math.min(q.page(), pages(g1)), "totalPage", pages(g1), "aa",
                    Arrays.asList(q.page() > 1 ? new ArrayList<>() : map(where("trytasks", t -> n(t, "group") == 0), t -> tryTask(t, u)),
                            map(slice(g1, q), t -> tryTask(t, u)))));
        });
        on("task/tryrecord", q -> {
            JsonObject u = me(q);
            List<JsonObject> l = map(where("trytasks", t -> !tryState(t, u).equals("-1")), t -> {
                JsonObject r = tryTask(t, u);
                r.addProperty("finish_time", tryState(t, u).equals("2") ? today() : "");
                return r;
            });
            return o("c", o("totalPage", String.valueOf(pages(l)), "logInfo", slice(l, q)));
        });
        on("task/trydetail", q -> {
            JsonObject t = find("trytasks", "tid", q.s("tid"));
            return t == null ? no("任务不存在") : ok("", tryTask(t, me(q)));
        });
        on("task/accept", q -> {
            JsonObject u = user(q), t = find("trytasks", "tid", q.s("tid"));
            if (t == null || !tryState(t, u).equals("-1")) return no("您已领取该任务");
            flag("try:" + s(t, "tid") + ":" + id(u));
            return ok("领取成功, 下载游戏即可完成任务", "");
        });
        on("task/reward", q -> {
            JsonObject u = user(q), t = find("trytasks", "tid", q.s("tid"));
            String st = t == null ? "-1" : tryState(t, u);
            if (!st.equals("1")) return no(st.equals("2") ? "奖励已领取" : "任务尚未完成");
            flag("tryreward:" + s(t, "tid") + ":" + id(u));
            gold(u, n(t, "score"), s(t, "title"));
            return ok("领取成功, 获得" + s(t, "score") + "金币", "");
        });
        on("coin/list", q -> okPage(map(all("coins"), c -> {
            JsonObject r = pick(c, "id", "title", "qishu", "index_big_pic", "total");
            r.addProperty("num", "" + sold(c));
            return r;
        }), q));
        on("coin/detail", q -> {
            JsonObject c = round(q);
            List<String> mine = codesOf(c, q.s("uid"));
            return ok("", o("status", c.has("winner") ? "-1" : "1", "title", s(c, "title"), "qishu", s(c, "qishu"),
                    "total", s(c, "total"), "all_num", "" + sold(c), "codenum", "" + mine.size(), "code", mine,
                    "detail_big_pic", s(c, "detail_big_pic"), "treasure_time", s(c, "treasure_time")));
        });
        on("coin/prize", q -> {
            JsonObject c = round(q);
            return !c.has("winner") ? no("尚未开奖") : ok("", o("avatar", avatar(s(c, "winner")), "user_nicename", nick(s(c, "winner")),
                    "treasure_code", s(c, "treasure_code"), "treasure_qishu", s(c, "qishu"), "count", "" + codesOf(c, s(c, "winner")).size()));
        });
        on("coin/now", q -> ok("", o("lists", map(objs(arr(round(q), "buys")), b -> o("avatar", avatar(s(b, "uid")),
                "nickname", nick(s(b, "uid")), "num", "" + arr(b, "codes").size(), "day", s(b, "day"))))));
        on("coin/history", q -> {
            String title = s(round(q), "title");
            return okPage(map(where("coins", c -> s(c, "title").equals(title) && c.has("winner")), c -> o("avatar", avatar(s(c, "winner")),
                    "nickname", nick(s(c, "winner")), "num", "" + codesOf(c, s(c, "winner")).size(), "qishu", s(c, "qishu"),
                    "treasure_code", s(c, "treasure_code"), "treasure_time", s(c, "treasure_time"))), q);
        });
        on("coin/mine", q -> {
            String uid = q.s("uid"), kind = q.s("kind");
            return okPage(map(where("coins", c -> !codesOf(c, uid).isEmpty() && (kind.equals("1") ? s(c, "winner").equals(uid)
                    : !kind.equals("2") || !c.has("winner"))), c -> o("id", id(c), "qid", id(c), "title", s(c, "title"), "qishu", s(c, "qishu"),
                    "index_big_pic", s(c, "index_big_pic"), "my_num", "" + codesOf(c, uid).size(), "time", s(c, "treasure_time"),
                    "flag", !c.has("winner") ? "2" : s(c, "winner").equals(uid) ? "3" : "1", "treasure", s(c, "treasure_code"))), q);
        });
        on("coin/buyinfo", q -> {
            JsonObject c = round(q), u = me(q);
            return c.has("winner") ? no("本期已开奖") : ok("", o("detail_pic", s(c, "detail_big_pic"), "gold", n(c, "gold"),
                    "max", n(c, "max"), "total", n(c, "total"), "num", sold(c), "usergold", u == null ? "0" : s(u, "gold")));
        });
        on("coin/buy", q -> {
            JsonObject u = user(q), c = round(q);
            int num = q.n("num"), sold = sold(c);
            if (c.has("winner") || num < 1 || num > n(c, "max") || sold + num > n(c, "total")) {
                return no(c.has("winner") ? "本期已开奖" : "购买份数超出剩余份数或限购数");
            }
            if (n(u, "gold") < num * n(c, "gold")) return no("金币不足");
            gold(u, -num * n(c, "gold"), "金币夺宝 " + s(c, "title"));
            List<String> codes = new ArrayList<>();
            for (int i = 1; i <= num; i++) codes.add(String.valueOf(10000000 + sold + i));
            arr(c, "buys").add(o("uid", id(u), "codes", codes, "day", now()));
            if (sold + num == n(c, "total")) { // sold out: draw, and open the next round
                List<JsonObject> buys = objs(arr(c, "buys"));
                String win = String.valueOf(10000001 + RND.nextInt(n(c, "total")));
                for (JsonObject b : buys) if (strings(arr(b, "codes")).contains(win)) c.addProperty("winner", s(b, "uid"));
                c.addProperty("treasure_code", win);
                c.addProperty("treasure_time", now());
                JsonObject next = c.deepCopy();
                for (String k : new String[]{"id", "winner", "treasure_code", "treasure_time", "buys"}) next.remove(k);
                next.addProperty("qishu", String.valueOf(n(c, "qishu") + 1));
                add("coins", next);
            }
            return o("a", "1", "b", "购买成功", "c", o("title", s(c, "title"), "qihao", s(c, "qishu"), "countcodelists", num, "codelists", codes));
        });
        on("video/list video/like", q -> {
            JsonObject u = me(q);
            boolean mine = q.path.endsWith("like");
            return o("c", page(map(where("videos", v -> !mine || u != null && strings(arr(v, "likes")).contains(id(u))), v -> {
                JsonObject g = game(s(v, "gameid")), r = v.deepCopy();
                r.add("gamename", g.get("gamename"));
                r.add("gameicon", g.get("pic1"));
                r.add("downloadnum", g.get("downloadnum"));
                r.add("fuli", g.get("fuli"));
                List<JsonObject> cs = comments(s(v, "gameid"), "c", "0");
                r.add("comments", new JsonArray());
                for (JsonObject c : cs) arr(r, "comments").add(c.get("content"));
                r.addProperty("commentsnum", "" + cs.size());
                return r;
            }), q));
        });

        // ----- deals, recycling -----
        on("deal/list", q -> {
            String name = q.s("gamename"), st = q.s("status").equals("1") ? "2" : "1", sort = q.s("sort");
            List<JsonObject> l = where("deals", d -> s(d, "status").equals(st) && s(game(s(d, "gid")), "gamename").contains(name));
            l = sort.equals("1") || sort.equals("2") ? sort(l, "prices", sort.equals("1")) : sort(l, "time", true);
            return okPage(map(l, d -> dealRow(d, s(d, "status"))), q);
        });
        on("deal/record", q -> {
            String uid = q.s("uid"), model = q.s("model");
            List<JsonObject> l = sort(where("deals", d -> model.equals("1") ? s(d, "buyer").equals(uid) : s(d, "uid").equals(uid)
                    ? model.equals("0") || model.equals("2") && s(d, "status").equals("1") || model.equals("3") && s(d, "status").equals("2")
                    : model.equals("0") && s(d, "buyer").equals(uid)), "time", true);
            return ok("", page(map(l, d -> dealRow(d, s(d, "buyer").equals(uid) ? "3" : s(d, "status"))), q));
        });
        on("deal/off", q -> {
            JsonObject u = user(q), d = byId(q.s("id").startsWith("r") ? "recycles" : "deals", q.s("id"));
            if (d == null || !s(d, "uid").equals(id(u))) return o("a", "-1", "b", "记录不存在");
            if (id(d).startsWith("r")) {
                d.addProperty("st", 4);
            } else if (s(d, "status").equals("2")) {
                return o("a", "-1", "b", "已出售的商品不能下架");
            } else {
                d.addProperty("status", "-2");
            }
            return ok("下架成功", "");
        });
        on("deal/detail", q -> {
            JsonObject d = byId(q.s("id").startsWith("r") ? "recycles" : "deals", q.s("id"));
            if (d == null) return no("商品不存在");
            JsonObject x = byId("xiaohao", s(d, "xiaohao_id"));
            return ok("", o("gameinfo", o("id", s(d, "gid"), "gamename", s(game(s(d, "gid")), "gamename"), "device_type2", s(d, "device")),
                    "transaction_info", o("xiaohao_id", s(d, "xiaohao_id"), "nickname", s(x, "nickname"), "server", s(d, "server"),
                            "title", s(d, "title"), "describe", s(d, "describe"), "secondary_code", s(d, "secondary_code"),
                            "prices", s(d, "prices"), "gathering", s(d, "gathering"), "pic", arr(d, "pic"))));
        });
        on("deal/games", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : where("games", g -> !where("xiaohao", x -> s(x, "uid").equals(q.s("uid")) && s(x, "gid").equals(id(g))
                    && !recycled(x)).isEmpty())) {
                l.add(o("gid", id(g), "gamename", s(g, "gamename"), "pic", s(g, "pic1")));
            }
            return o("c", l);
        });
        on("deal/xiaohao", q -> o("c", map(where("xiaohao", x -> s(x, "uid").equals(q.s("uid")) && s(x, "gid").equals(q.s("gid"))
                && !recycled(x)),
                x -> o("xiaohao_id", id(x), "nickname", s(x, "nickname"), "hint", s(x, "allsum")))));
        on("deal/sms", q -> {
            JsonObject u = me(q);
            return u == null || s(u, "phone").isEmpty() ? o("a", "error", "b", "请先绑定手机") : sendSms(s(u, "phone"));
        });
        on("deal/filter", q -> o("c", map(search(q.s("gamename"), "", true), g -> o("gamename", s(g, "gamename"), "pic", s(g, "pic1"),
                "otherpay", s(g, "box_discount"), "flag", s(g, "game_tag")))));
        on("deal/sell", q -> offer(q, "deals", false));
        on("deal/modify", q -> offer(q, "deals", true));
        on("recycle/submit", q -> offer(q, "recycles", false));
        on("recycle/modify", q -> offer(q, "recycles", true));
        on("recycle/games", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : all("games")) {
                List<JsonObject> xs = where("xiaohao", x -> s(x, "uid").equals(q.s("uid")) && s(x, "gid").equals(id(g))
                        && !recycled(x));
                if (!xs.isEmpty()) {
                    l.add(o("gid", id(g), "gamename", s(g, "gamename"), "pic1", s(g, "pic1"), "fuli", arr(g, "fuli"),
                            "xiaohao", map(xs, x -> pick(x, "id", "username", "nickname"))));
                }
            }
            return o("c", l);
        });
        on("recycle/record", q -> {
            List<JsonObject> l = sort(where("recycles", r -> s(r, "uid").equals(q.s("uid")) && (q.s("status").isEmpty() || n(r, "st") == q.n("status"))), "time", true);
            return o("c", page(map(l, r -> {
                JsonObject x = byId("xiaohao", s(r, "xiaohao_id")), g = game(s(r, "gid"));
                return o("id", id(r), "gid", s(r, "gid"), "username", s(x, "username"), "nickname", s(x, "nickname"),
                        "gamename", s(g, "gamename"), "pic1", s(g, "pic1"), "title", s(r, "title"), "prices", s(r, "prices"),
                        "time", s(r, "time"), "status", RECYCLE_CODE[n(r, "st")], "status_str", RECYCLE_STATUS[n(r, "st")]);
            }), q));
        });
        on("recycle/redeem", q -> {
            JsonObject u = user(q), r = byId("recycles", q.s("id"));
            if (r == null || !s(r, "uid").equals(id(u)) || n(r, "st") != 5) return o("a", "-1", "b", "该小号不可赎回");
            if (n(u, "money") < n(r, "prices") * 10) return o("a", "-1", "b", "平台币不足");
            money(u, -n(r, "prices") * 10, "赎回小号");
            r.addProperty("st", 6);
            return ok("赎回成功", "");
        });
        on("recycle/quote", q -> {
            JsonObject x = find("xiaohao", "username", q.s("xiaohao"));
            return x == null ? o() : o("c", o("gameinfo", o("gamename", s(game(s(x, "gid")), "gamename")),
                    "nickname", s(x, "nickname"), "allsum", s(x, "allsum"), "price", s(x, "price")));
        });

        // ----- community: posts, topics -----
        on("post/list", q -> {
            String topic = q.s("topicid");
            List<JsonObject> l = posts(p -> s(p, "pid").equals("0") && (topic.isEmpty() || topic.equals("0") || s(p, "topicid").equals(topic)));
            if (q.s("kind").equals("2")) {
                l.sort((a, b) -> toInt(s(post(b, q), "good")) - toInt(s(post(a, q), "good")));
            } else {
                sort(l, "createtime", true);
            }
            return postPage(l, q);
        });
        on("post/topics", q -> ok("", all("posttopics")));
        on("post/detail", q -> {
            JsonObject p = posts(x -> id(x).equals(q.s("pid"))).stream().findFirst().orElse(null);
            if (p == null) return o("a", "-1001", "b", "该帖子已被删除");
            JsonObject r = post(p, q);
            r.add("pic", arr(p, "pic"));
            r.add("good_lists", el(map(strings(arr(p, "likes")), uid -> o("user_id", uid, "username", nick(uid), "avatar", avatar(uid)))));
            return ok("", r);
        });
        on("post/comments", q -> postPage(sort(posts(p -> s(p, "pid").equals(q.s("pid"))), "createtime", false), q));
        on("post/mine", q -> {
            JsonObject v = find("users", "username", q.s("username"));
            return postPage(sort(posts(p -> v != null && s(p, "uid").equals(id(v)) && s(p, "pid").equals("0")), "createtime", true), q);
        });
        on("post/good", q -> {
            JsonObject u = user(q), p = byId("posts", q.s("pid"));
            if (p == null) return no("帖子不存在");
            JsonArray likes = arr(p, "likes");
            boolean liked = strings(likes).contains(id(u));
            if (liked == q.s("action").equals("1")) return no(liked ? "您已经赞过了" : "您还没有赞过");
            if (liked) {
                likes.remove(strings(likes).indexOf(id(u)));
            } else {
                likes.add(id(u));
            }
            return ok(liked ? "已取消" : "点赞成功");
        });
        on("post/commit", q -> {
            JsonObject u = user(q);
            if (q.s("content").isEmpty()) return no("内容不能为空");
            JsonArray pics = new JsonArray();
            for (String url : q.s("pics").split(",")) {
                if (!url.trim().isEmpty()) pics.add(o("url", url.trim(), "width", 64, "height", 64));
            }
            JsonObject parent = byId("posts", q.s("pid"));
            add("posts", o("uid", id(u), "topicid", parent != null ? s(parent, "topicid") : q.s("topicid").isEmpty() ? "0" : q.s("topicid"),
                    "pid", parent != null ? id(parent) : "0", "title", "", "content", q.s("content"), "createtime", now(),
                    "good", 0, "share", 0, "pic", pics));
            mark(u, "post");
            return ok(parent != null ? "回复成功" : "发布成功");
        });
        on("post/report", q -> {
            add("reports", o("uid", q.s("uid"), "pid", q.s("pid"), "time", now()));
            return ok("举报成功, 我们会尽快处理");
        });
        on("post/delete", q -> {
            JsonObject u = user(q), p = byId("posts", q.s("pid"));
            if (p == null || !s(p, "uid").equals(id(u))) return no("只能删除自己的帖子");
            p.addProperty("deleted", true);
            return ok("删除成功");
        });
        on("post/share", q -> {
            JsonObject p = byId("posts", q.s("pid"));
            if (p == null) return no("帖子不存在");
            inc(p, "share", 1);
            List<JsonObject> pics = objs(arr(p, "pic"));
            String text = s(p, "content");
            return ok("", o("title", s(p, "title").isEmpty() ? text.substring(0, Math.min(20, text.length())) : s(p, "title"),
                    "description", text, "url", BASE + "welcome/post?pid=" + id(p), "pic", pics.isEmpty() ? img("share") : s(pics.get(0), "url")));
        });
        on("user/care", q -> {
            JsonObject u = user(q), to = byId("users", q.s("touid"));
            if (to == null || to == u) return no(to == null ? "用户不存在" : "不能关注自己");
            table("cares").remove(el(find("cares", "key", id(u) + ":" + id(to))));
            if (q.s("action").equals("1")) add("cares", o("key", id(u) + ":" + id(to), "uid", id(u), "touid", id(to)));
            return ok(q.s("action").equals("1") ? "关注成功" : "已取消关注");
        });
        on("user/fans", q -> {
            boolean fans = q.s("kind").equals("777");
            return ok("", page(map(where("cares", c -> s(c, fans ? "touid" : "uid").equals(q.s("uid"))), c -> {
                String other = s(c, fans ? "uid" : "touid");
                return o("user_id", other, "collect_id", other, "username", s(byId("users", other), "username"), "username2", nick(other), "pic", avatar(other));
            }), q, "nowpage", "totalpage"));
        });
        on("topic/detail", q -> {
            List<JsonObject> ts = sort(all("topics"), "post_date", true);
            JsonObject t = q.s("topicid").isEmpty() ? ts.get(0) : byId("topics", q.s("topicid"));
            if (t == null) return o();
            List<JsonObject> cs = where("topiccomments", c -> s(c, "topicid").equals(id(t)) && s(c, "pid").equals("0"));
            List<JsonObject> hot = sort(new ArrayList<>(cs), "good", true);
            JsonObject pg = page(map(sort(cs, "createtime", true), c -> topicComment(c, q)), q);
            return o("topic", pick(t, "id", "post_title", "post_excerpt", "post_date", "pic1"), "url", BASE + "welcome/topic?id=" + id(t),
                    "now_page", pg.get("now_page"), "total_page", pg.get("total_page"),
                    "comments", Arrays.asList(pg.get("lists"), map(hot.subList(0, Math.min(3, hot.size())), c -> topicComment(c, q))));
        });
        on("topic/comment", q -> {
            JsonObject u = user(q), parent = byId("topiccomments", q.s("pid"));
            String topic = parent != null ? s(parent, "topicid") : q.s("topicid");
            if (byId("topics", topic) == null || q.s("content").isEmpty()) return no(q.s("content").isEmpty() ? "内容不能为空" : "话题不存在");
            JsonObject c = add("topiccomments", o("topicid", topic, "pid", parent != null ? id(parent) : "0", "uid", id(u),
                    "content", q.s("content"), "createtime", now(), "good", 0));
            return ok(parent != null ? "回复成功" : "评论成功", id(c));
        });
        on("topic/commentdetail", q -> {
            JsonObject m = byId("topiccomments", q.s("pid"));
            if (m == null) return o();
            JsonObject main = topicComment(m, q), pg = page(map(sort(where("topiccomments", c -> s(c, "pid").equals(id(m))), "createtime", false),
                    c -> topicComment(c, q)), q);
            main.addProperty("good", n(m, "good"));
            main.addProperty("super", level(s(m, "uid")));
            pg.add("main", main);
            return o("c", pg);
        });
        on("topic/good", q -> {
            JsonObject u = user(q), c = byId("topiccomments", q.s("id"));
            if (c == null || !flag("tgood:" + id(c) + ":" + id(u))) return no("您已经点过赞了");
            inc(c, "good", 1);
            return ok("点赞成功");
        });
        on("topic/past", q -> o("posts", map(sort(all("topics"), "post_date", true), t -> pick(t, "id", "post_title", "post_date", "pic1", "author"))));

        // ----- account -----
        on("user/register", q -> {
            String name = q.s("username"), pwd = q.s("password");
            if (!name.matches("[A-Za-z0-9_]{4,16}") || pwd.length() < 6) return no("用户名需4-16位字母或数字, 密码至少6位");
            if (find("users", "username", name) != null) return no("用户名已存在");
            newUser(name, pwd, "");
            return ok("注册成功");
        });
        on("user/phoneregister", q -> {
            String phone = q.s("phone");
            if (find("users", "phone", phone) != null || find("users", "username", phone) != null) return no("该手机号已注册");
            if (q.s("password").length() < 6) return no("密码至少6位");
            if (!smsOk(phone, q.s("code"))) return no("验证码错误");
            newUser(phone, q.s("password"), phone);
            return ok("注册成功");
        });
        on("user/login", q -> {
            JsonObject u = find("users", "username", q.s("username"));
            u = u != null ? u : find("users", "phone", q.s("username"));
            if (u == null) return no("用户不存在");
            if (!s(u, "password").equals(q.s("password"))) return no("密码错误");
            return ok("登录成功", o("id", id(u), "username", s(u, "username"), "nicename", nick(id(u))));
        });
        on("user/forgetpwd", q -> {
            JsonObject u = find("users", "phone", q.s("phone"));
            if (u == null) return no("该手机号未注册");
            if (q.s("password").length() < 6 || !q.s("password").equals(q.s("password2"))) return no("两次密码不一致或少于6位");
            if (!smsOk(q.s("phone"), q.s("code"))) return no("验证码错误");
            u.addProperty("password", q.s("password"));
            return ok("密码已重置, 请重新登录");
        });
        on("user/nickname", q -> {
            JsonObject u = user(q);
            if (q.s("nickname").isEmpty()) return no("昵称不能为空");
            u.addProperty("nicename", q.s("nickname"));
            mark(u, "nickname");
            return ok("修改成功");
        });
        on("user/setpwd", q -> {
            JsonObject u = user(q);
            if (!s(u, "password").equals(q.s("oldpwd"))) return no("原密码错误");
            if (q.s("newpwd").length() < 6) return no("新密码至少6位");
            u.addProperty("password", q.s("newpwd"));
            return ok("修改成功");
        });
        on("user/realname", q -> {
            JsonObject u = user(q);
            return o("a", s(u, "realname").isEmpty() ? "0" : "1", "b", s(u, "realname").isEmpty() ? "未实名认证" : "",
                    "c", pick(u, "realname", "id_card"));
        });
        on("user/setrealname", q -> {
            JsonObject u = user(q);
            if (q.s("realname").isEmpty() || !q.s("idcard").matches("\\d{17}[\\dXx]")) return no("请输入正确的姓名和身份证号");
            u.addProperty("realname", q.s("realname"));
            u.addProperty("id_card", q.s("idcard"));
            mark(u, "realname");
            return ok("认证成功");
        });
        on("user/bindphone", q -> {
            JsonObject u = user(q);
            if (find("users", "phone", q.s("phone")) != null) return no("该手机号已被绑定");
            if (!smsOk(q.s("phone"), q.s("code"))) return no("验证码错误");
            u.addProperty("phone", q.s("phone"));
            mark(u, "phone");
            return ok("绑定成功");
        });
        on("user/unbindphone", q -> {
            JsonObject u = user(q);
            if (!smsOk(s(u, "phone"), q.s("code"))) return no("验证码错误");
            u.addProperty("phone", "");
            return ok("解绑成功");
        });
        on("user/bindstate", q -> {
            JsonObject u = user(q);
            return ok("", o("state", s(u, "phone").isEmpty() ? 0 : 1, "phoneNumber", s(u, "phone"), "check", s(u, "realname").isEmpty() ? 0 : 1));
        });
        on("vip/check", q -> {
            JsonObject u = user(q);
            boolean vip = n(u, "supermemberlevel") > 0 || s(u, "endtime").compareTo(today()) >= 0;
            return o("a", vip ? "1" : "0", "b", "", "c", o("supermemberlevel", s(u, "supermemberlevel")));
        });
        on("user/balance", q -> {
            JsonObject u = find("users", "username", q.s("username"));
            return o("c", o("money", u == null ? "0" : s(u, "money"), "gold", u == null ? "0" : s(u, "gold")));
        });
        on("ptb/info", q -> {
            JsonObject u = byId("users", s(new JsonParser().parse(q.s("json").isEmpty() ? "{}" : q.s("json")).getAsJsonObject(), "d"));
            return u == null ? "请先登录" : "当前平台币: " + s(u, "money") + "\n1元 = 10平台币, 平台币可在游戏内抵扣充值";
        });
        on("user/bill", q -> okPage(sort(where("bills", b -> s(b, "uid").equals(q.s("uid")) && (q.s("kind").isEmpty() || s(b, "kind").equals(q.s("kind")))), "time", true), q));
        on("upload/portrait", q -> {
            JsonObject u = user(q);
            List<String> urls = saveFiles(q);
            if (urls.isEmpty()) return no("请选择图片");
            u.addProperty("avatar", urls.get(0));
            mark(u, "avatar");
            return ok("上传成功", urls.get(0));
        });
        on("upload/postpic", q -> {
            List<String> urls = saveFiles(q);
            return urls.isEmpty() ? no("请选择图片") : ok("上传成功", String.join(",", urls));
        });

        // ----- payments: orders are kept unpaid, as no payment can complete here -----
        on("pay/dealalipay pay/dealwx", q -> {
            JsonObject d = byId("deals", q.s("dealid")), u = find("users", "username", q.s("username"));
            if (d == null || u == null || !s(d, "status").equals("1") || s(d, "uid").equals(id(u))) {
                return o("code", "0", "msg", u == null ? "请先登录" : d != null && s(d, "uid").equals(id(u)) ? "不能购买自己的商品" : "该商品已售出或下架");
            }
            return payData(q, q.s("orderid"), s(d, "prices"));
        });
        on("pay/ptbwx pay/ptbalipay", q -> {
            JsonObject u = find("users", "username", q.s("username"));
            double m = Double.parseDouble("0" + q.s("money"));
            if (u == null || m <= 0) return o("code", "0", "msg", u == null ? "请先登录" : "请输入充值金额");
            return payData(q, q.s("orderid").isEmpty() ? "PTB" + (++seq) : q.s("orderid"), q.s("money"));
        });
        on("pay/vipalipay pay/vipwx", q -> {
            JsonObject u = find("users", "username", q.s("username")), v = find("vipprice", "jg", q.s("price"));
            if (u == null || v == null) return o("code", "0", "msg", u == null ? "请先登录" : "价格不存在");
            return payData(q, q.s("orderid"), q.s("price"));
        });
        on("vip/status", q -> {
            JsonObject u = me(q);
            boolean vip = u != null && s(u, "endtime").compareTo(today()) >= 0;
            return o("monthcard", vip ? 1 : 0, "endtime", u == null ? "" : s(u, "endtime"));
        });
        on("vip/reward", q -> {
            JsonObject u = user(q);
            if (s(u, "endtime").compareTo(today()) < 0) return no("开通月卡后每天可领取100金币");
            if (!flag("vipreward:" + id(u) + ":" + today())) return no("今天已经领取过了");
            gold(u, 100, "月卡每日奖励");
            return ok("领取成功, 获得100金币");
        });
    }

    static void newUser(String name, String pwd, String phone) {
        JsonObject u = add("users", o("username", name, "password", pwd, "nicename", "", "phone", phone, "money", 0, "gold", 0,
                "realname", "", "id_card", "", "supermemberlevel", "0", "endtime", ""));
        u.addProperty("avatar", img("avatar" + id(u)));
    }

    static List<JsonObject> keep(List<JsonObject> l, Predicate<JsonObject> f) {
        l.removeIf(f.negate());
        return l;
    }
}
