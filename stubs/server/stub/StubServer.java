/* Stand-in for the app's backend: .../ajax/appInterface.ashx on every app host (by form field "code"),
 * plus the Baidu weather API. An in-memory store loaded from stub-data.json; reached through the JVM's HTTP proxy settings. */
package stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;

public class StubServer {
    public final JsonObject data;
    public final Map<String, String> smsCodes = new HashMap<>();
    public final File uploadDir;
    private final HttpServer http;
    private int seq = 1000;

    private StubServer() throws IOException {
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("/stub-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        uploadDir = Files.createTempDirectory("stub-uploads").toFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    public static StubServer start() throws IOException {
        StubServer s = new StubServer();
        s.http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonElement ans;
        try {
            if (path.endsWith("/ajax/appInterface.ashx")) {
                Map<String, String> p = new HashMap<>();
                Map<String, File> files = new LinkedHashMap<>();
                parseQuery(ex.getRequestURI().getRawQuery(), p);
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/")) parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, files);
                else parseQuery(new String(body, StandardCharsets.UTF_8), p);
                synchronized (this) {
                    ans = answer(p.getOrDefault("code", ""), p, files);
                }
            } else if (path.contains("/telematics/v3/weather")) {
                synchronized (this) {
                    Map<String, String> q = new HashMap<>();
                    parseQuery(ex.getRequestURI().getRawQuery(), q);
                    ans = data.getAsJsonObject("weather").get(q.getOrDefault("location", ""));
                    if (ans == null) ans = JsonParser.parseString("{\"error\":-3,\"status\":\"No result available\"}");
                }
            } else {
                ans = null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ans = fail("服务器错误");
        }
        byte[] out;
        synchronized (this) {
            out = ans == null ? new byte[0] : ans.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(ans == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    // ---------------------------------------------------------------- answers

    private JsonObject answer(String code, Map<String, String> p, Map<String, File> files) {
        String uid = p.getOrDefault("userGuid", "");
        JsonObject r;
        switch (code) {
            case "1": {
                String tel = p.getOrDefault("userTel", "");
                // The code is kept only in smsCodes for tests to read through smsCode(phone), and
                // no text message is sent, although the reply says one was.
                smsCodes.put(tel, String.valueOf(100000 + new Random().nextInt(900000)));
                return ok("验证码已发送");
            }
            case "2": {
                String tel = p.getOrDefault("userTel", "");
                if (user("userTel", tel) != null) return fail("该手机号已注册");
                if (!p.getOrDefault("codeNum", "").equals(smsCodes.get(tel))) return fail("验证码错误");
                JsonObject u = new JsonObject();
                u.addProperty("userGuid", UUID.randomUUID().toString());
                u.addProperty("userTel", tel);
                u.addProperty("userPwd", p.getOrDefault("userPwd", ""));
                u.addProperty("UserName", "用户" + tel.substring(Math.max(0, tel.length() - 4)));
                for (String k : "UserImgURL UserRemark UserJob UserHome AreaInfo UserNowArea Hobby UserBirthday".split(" ")) u.addProperty(k, "");
                for (String k : "UserVipType IsChkIn IsCar IsVip FollowCount FansCount".split(" ")) u.addProperty(k, "0");
                u.addProperty("UserLevel", "1");
                u.addProperty("VipTitle", "LV1 新手居民");
                u.addProperty("Money", "0.00");
                list("users").add(u);
                smsCodes.remove(tel);
                r = ok("注册成功");
                r.addProperty("userGuid", str(u, "userGuid"));
                return r;
            }
            case "5": {
                JsonObject u = user("userTel", p.getOrDefault("userTel", ""));
                if (u == null) return fail("该手机号未注册");
                if (!str(u, "userPwd").equals(md5(p.getOrDefault("oldPwd", "")))) return fail("原密码错误");
                u.addProperty("userPwd", md5(p.getOrDefault("newPwd", "")));
                return ok("修改成功");
            }
            case "44": {
                JsonObject u = user("userTel", p.getOrDefault("userTel", ""));
                if (u == null) return fail("该手机号未注册");
                if (!str(u, "userPwd").equals(p.getOrDefault("userPwd", ""))) return fail("密码错误");
                r = ok("登录成功");
                r.addProperty("userGuid", str(u, "userGuid"));
                r.add("UserInfo", userInfo(u));
                return r;
            }
            case "7":
                r = ok("成功");
                r.add("ClassList", arr(select("newsClasses", p, "classType=ClassType")));
                return r;
            case "8": {
                p.remove("cateID");
                List<JsonObject> l = select("news", p, "classID=ClassID", "searchWord~Title,Remark");
                sort(l, "IsTop", "TimeDate");
                return page("ResultList", l, p);
            }
            case "15": {
                JsonObject u = user("userGuid", uid);
                if (u == null) return fail("用户不存在");
                for (Map.Entry<String, String> e : p.entrySet()) {
                    String k = Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1);
                    if (u.has(k) && !k.equals("UserGuid")) u.addProperty(k, e.getValue());
                }
                return ok("修改成功");
            }
            case "16": {
                JsonObject u = user("userGuid", uid);
                if (u == null) return fail("用户不存在");
                r = ok("成功");
                card(u, r);
                JsonObject f = new JsonObject();
                f.addProperty("FollowCount", str(u, "FollowCount"));
                f.addProperty("FansCount", str(u, "FansCount"));
                f.addProperty("NewsCount", String.valueOf(select("posts", Map.of("uid", uid), "uid=UserGuid").size()));
                r.add("UserFrineds", f);
                r.add("UserInfo", userInfo(u));
                return r;
            }
            case "18":
                p.put("OwnerGuid", uid);
                return page("ResultList", select("notifications", p, "OwnerGuid==OwnerGuid", "cateID=CateID", "typeID=TypeID"), p);
            case "19": {
                JsonObject u = user("userGuid", uid);
                if (u == null) return fail("用户不存在");
                r = ok("成功");
                r.addProperty("Money", str(u, "Money"));
                return r;
            }
            case "24":
                return page("ResultList", mine("collections", "news", "news", uid), p);
            case "25":
                return page("ResultList", mine("history", "1".equals(p.get("cateID")) ? "news" : "post", "1".equals(p.get("cateID")) ? "news" : "posts", uid), p);
            case "107":
                return page("ResultList", mine("collections", "post", "posts", uid), p);
            case "42":
                return page("ActivityList", mine("collections", "activity", "activities", uid), p);
            case "75":
                return page("ResultMessage", mine("history", "activity", "activities", uid), p);
            case "26":
                r = ok("成功");
                r.add("TurnImgList", arr(select("banners", p, "classType==ClassType", "classID=ClassID")));
                return r;
            case "27": {
                JsonObject a = new JsonObject();
                a.addProperty("ID", String.valueOf(++seq));
                a.addProperty("UserGuid", uid);
                JsonObject u = user("userGuid", uid);
                a.addProperty("UserName", u == null ? "" : str(u, "UserName"));
                a.addProperty("UserImgURL", u == null ? "" : str(u, "UserImgURL"));
                a.addProperty("ClassID", "0");
                a.addProperty("CategoryID", "1");
                a.addProperty("IsCommend", "0");
                a.addProperty("State", "审核中");
                a.addProperty("ActivityType", "0");
                a.addProperty("LonCode", "");
                a.addProperty("LatCode", "");
                a.addProperty("TurnHref", "");
                for (Map.Entry<String, String> e : p.entrySet())
                    if (!e.getKey().equals("code") && !e.getKey().equals("token") && !e.getKey().equals("userGuid"))
                        a.addProperty(Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1), e.getValue());
                File f = files.values().stream().findFirst().orElse(null);
                if (f == null) return fail("请上传活动封面");
                a.addProperty("ImgURL", imgUrl(f));
                a.addProperty("ImgFile", f.getAbsolutePath());
                list("activities").add(a);
                r = ok("发布成功");
                r.addProperty("ID", str(a, "ID"));
                return r;
            }
            case "28": {
                List<JsonObject> l = select("activities", p, "isCommend=IsCommend", "classID=ClassID", "searchWord~Title,Remark,Address");
                sort(l, "BeginTime");
                return page("ActivityList", l, p);
            }
            case "29": {
                JsonObject a = find("activities", p.getOrDefault("activityID", ""));
                if (a == null) return fail("活动不存在");
                if (user("userGuid", uid) != null) {
                    JsonArray h = new JsonArray();
                    JsonObject ref = new JsonObject();
                    ref.addProperty("OwnerGuid", uid);
                    ref.addProperty("Kind", "activity");
                    ref.addProperty("ID", str(a, "ID"));
                    h.add(ref);
                    for (JsonElement e : list("history")) if (!e.equals(ref)) h.add(e);
                    data.add("history", h);
                }
                r = ok("成功");
                r.add("Activity", a);
                return r;
            }
            case "33": {
                List<JsonObject> l = select("votes", p, "activityID==ActivityID");
                sort(l, "VoteCount");
                return page("VoteList", l, p);
            }
            case "35":
                return page("GroupNews", sorted(select("posts", p, "title~Title,Remark"), "TimeDate"), p);
            case "39":
                p.put("uid", uid);
                return page("ActivityList", select("activities", p, "uid==UserGuid"), p);
            case "47": {
                JsonObject f = new JsonObject();
                p.forEach(f::addProperty);
                list("feedback").add(f);
                return ok("提交成功");
            }
            case "48": {
                JsonObject l = new JsonObject();
                l.addProperty("userGuid", uid);
                l.addProperty("longitude", p.getOrDefault("longitude", ""));
                l.addProperty("latitude", p.getOrDefault("latitude", ""));
                list("locations").add(l);
                return ok("成功");
            }
            case "49": {
                JsonObject s = new JsonObject();
                s.addProperty("id", p.getOrDefault("id", ""));
                s.addProperty("userGuid", uid);
                list("adStats").add(s);
                return ok("成功");
            }
            case "52":
                return ok(arr(select("activityChannels", p)));
            case "53":
                return data.has("splash") ? ok(data.get("splash")) : fail("暂无广告");
            case "55":
                return page("ResultMessage", select("topics", p), p);
            case "61": {
                JsonObject c = find("circles", p.getOrDefault("groupID", ""));
                if (c == null) return fail("圈子不存在");
                r = ok("成功");
                JsonObject m = c.deepCopy();
                m.addProperty("JoinIn", member(str(c, "ID"), uid) ? 1 : 0);
                r.add("CircleMaster", m);
                List<JsonObject> l = select("posts", Map.of("g", str(c, "ID")), "g==GroupID");
                order(l, p.getOrDefault("orderType", "1"));
                JsonObject pg = page("ResultList", l, p);
                r.add("ResultList", pg.get("ResultList"));
                r.add("maxPageIndex", pg.get("maxPageIndex"));
                return r;
            }
            case "69": {
                String cid = p.getOrDefault("groupID", "");
                if (find("circles", cid) == null) return fail("圈子不存在");
                if (user("userGuid", uid) == null) return fail("请先登录");
                JsonArray ms = list("members");
                for (int i = 0; i < ms.size(); i++) {
                    JsonObject m = ms.get(i).getAsJsonObject();
                    if (str(m, "CircleID").equals(cid) && str(m, "userGuid").equals(uid)) {
                        ms.remove(i);
                        r = ok("已退出圈子");
                        r.addProperty("JoinIn", 0);
                        return r;
                    }
                }
                JsonObject m = new JsonObject();
                m.addProperty("CircleID", cid);
                m.addProperty("userGuid", uid);
                ms.add(m);
                r = ok("加入成功");
                r.addProperty("JoinIn", 1);
                return r;
            }
            case "77":
                return ok(arr(select("circleCategories", p)));
            case "83": {
                JsonObject o = new JsonObject();
                o.addProperty("OrderNumber", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq));
                o.addProperty("userGuid", uid);
                o.addProperty("cateID", p.getOrDefault("cateID", ""));
                o.addProperty("State", "待支付");
                list("orders").add(o);
                r = ok("成功");
                r.addProperty("OrderNumber", str(o, "OrderNumber"));
                return r;
            }
            case "84": {
                JsonObject u = user("userGuid", uid);
                r = ok("成功");
                r.addProperty("Remark", str(data, "cardRemark"));
                if (u == null) r.addProperty("IsHaveCard", "0");
                else card(u, r);
                return r;
            }
            case "97": {
                if (files.isEmpty()) return fail("请选择图片");
                JsonArray ids = new JsonArray(), urls = new JsonArray();
                for (File f : files.values()) {
                    JsonObject up = new JsonObject();
                    up.addProperty("ImgID", String.valueOf(++seq));
                    up.addProperty("ImgURL", imgUrl(f));
                    up.addProperty("File", f.getAbsolutePath());
                    up.addProperty("userGuid", uid);
                    up.addProperty("cateID", p.getOrDefault("cateID", ""));
                    list("uploads").add(up);
                    ids.add(str(up, "ImgID"));
                    urls.add(str(up, "ImgURL"));
                }
                r = ok("上传成功");
                r.addProperty("ImgID", join(ids));
                r.addProperty("ImgURL", join(urls));
                return r;
            }
            case "98": {
                JsonObject w = data.getAsJsonObject("weatherToday");
                r = ok("成功");
                r.addProperty("wendu", str(w, "wendu"));
                r.addProperty("type", str(w, "type"));
                return r;
            }
            case "101": {
                List<JsonObject> l = select("posts", p);
                order(l, p.getOrDefault("orderType", "1"));
                return page("GroupNews", l, p);
            }
            case "102": {
                r = ok("成功");
                r.add("AdvertList", data.get("merchantAdverts"));
                r.add("ClassList", data.get("merchantClasses"));
                r.add("ChildClassList", data.get("merchantChildClasses"));
                return r;
            }
            case "103": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject s : select("shops", p, "word~ShopName,Remark,Address")) l.add(s.deepCopy());
                double lat = num(p.get("latCode")), lon = num(p.get("lonCode"));
                for (JsonObject s : l)
                    if (lat != 0 || lon != 0) s.addProperty("Distance", String.format("%.1fkm", dist(lat, lon, num(str(s, "LatCode")), num(str(s, "LonCode")))));
                String o = p.getOrDefault("orderType", "1");
                if (o.equals("1") && (lat != 0 || lon != 0)) l.sort(Comparator.comparingDouble(s -> dist(lat, lon, num(str(s, "LatCode")), num(str(s, "LonCode")))));
                else sort(l, o.equals("3") ? "AddTime" : "SaleCount");
                return page("ShopList", l, p);
            }
            case "104": {
                List<JsonObject> l = sorted(select("circles", p), "UserCount");
                JsonArray a = new JsonArray();
                for (int i = 0; i < Math.min(7, l.size()); i++) a.add(circle(l.get(i)));
                JsonObject more = new JsonObject();
                more.addProperty("ID", "0");
                more.addProperty("Title", "更多");
                a.add(more);
                return ok(a);
            }
            case "105":
                r = ok("成功");
                r.add("TurnList", arr(select("newsTypes", p, "classID==ClassID")));
                return r;
            case "106":
            case "112": {
                List<JsonObject> l = sorted(select("circles", p, "cateID=CateID", "searchWord~Title,Content"), "UserCount");
                List<JsonObject> c = new ArrayList<>();
                for (JsonObject o : l) c.add(circle(o));
                return page(code.equals("112") ? "ResultMessage" : "ResultList", c, p);
            }
            case "108": {
                JsonObject u = user("userGuid", uid);
                if (u == null) return fail("请先登录");
                String text = p.getOrDefault("content", "");
                if (text.isEmpty() && files.isEmpty()) return fail("请输入内容");
                JsonObject c = find("circles", p.getOrDefault("groupID", ""));
                JsonObject n = new JsonObject();
                n.addProperty("ID", String.valueOf(++seq));
                n.addProperty("Title", text);
                n.addProperty("Remark", text);
                n.addProperty("GroupID", c == null ? "" : str(c, "ID"));
                n.addProperty("GroupName", c == null ? "" : str(c, "Title"));
                n.addProperty("UserGuid", uid);
                n.addProperty("UserName", str(u, "UserName"));
                n.addProperty("UserImgURL", str(u, "UserImgURL"));
                n.addProperty("TimeDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                n.addProperty("ClickCount", "0");
                n.addProperty("CommentCount", "0");
                n.addProperty("IsTop", "0");
                n.addProperty("IsRead", "0");
                n.addProperty("TurnType", "5");
                n.addProperty("VideoURL", "");
                n.addProperty("VideoLong", "0");
                JsonArray imgs = new JsonArray();
                for (File f : files.values()) {
                    if (f.getName().matches("(?i).*\\.(mp4|3gp|mov)$")) n.addProperty("VideoURL", imgUrl(f));
                    else {
                        JsonObject i = new JsonObject();
                        i.addProperty("ImgURL", imgUrl(f));
                        imgs.add(i);
                    }
                }
                n.add("Imgs", imgs);
                list("posts").add(n);
                r = ok("发布成功");
                r.addProperty("ID", str(n, "ID"));
                return r;
            }
            case "113": {
                JsonObject o = find("orders", p.getOrDefault("orderNumber", ""), "OrderNumber");
                if (o == null) return fail("订单不存在");
                String type = p.getOrDefault("payType", "0");
                o.addProperty("PayType", type);
                r = ok("成功");
                if (type.equals("1")) {
                    r.addProperty("appID", "wx0000000000000000");
                    r.addProperty("partnerid", "1900000109");
                    r.addProperty("prepayid", "wx" + str(o, "OrderNumber"));
                    r.addProperty("package", "Sign=WXPay");
                    r.addProperty("nonceStr", md5(str(o, "OrderNumber")).substring(0, 16));
                    r.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                    // The sign is the upper-case MD5 of the prepayid alone, unlike WeChat Pay,
                    // whose app signature is computed over all the sorted payment parameters
                    // together with the merchant key, so the WeChat SDK cannot complete a payment
                    // with these values.
                    r.addProperty("sign", md5("wx" + str(o, "OrderNumber")).toUpperCase());
                } else {
                    // The order string has the fixed sign value "stub" and no sign_type, unlike a
                    // real Alipay app order string, whose sign is an RSA signature over its other
                    // parameters, so the Alipay SDK cannot complete a payment with it.
                    r.addProperty("payResult", "app_id=2016000000000000&biz_content={\"out_trade_no\":\"" + str(o, "OrderNumber") + "\"}&method=alipay.trade.app.pay&sign=stub");
                }
                return r;
            }
            default:
                return fail("未知接口");
        }
    }

    private JsonObject userInfo(JsonObject u) {
        JsonObject i = u.deepCopy();
        i.remove("userPwd");
        i.remove("Card");
        i.addProperty("SystemInfoCount", String.valueOf(select("notifications", Map.of("u", str(u, "userGuid")), "u==OwnerGuid").size()));
        return i;
    }

    private static void card(JsonObject u, JsonObject r) {
        JsonObject c = u.getAsJsonObject("Card");
        r.addProperty("IsHaveCard", c == null ? "0" : "1");
        if (c != null) for (String k : c.keySet()) r.add(k, c.get(k));
    }

    private JsonObject circle(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("NewsCount", String.valueOf(select("posts", Map.of("g", str(c, "ID")), "g==GroupID").size()));
        o.addProperty("UserCount", String.valueOf(num(str(c, "UserCount")) > 0 ? (int) num(str(c, "UserCount")) + members(str(c, "ID")) : members(str(c, "ID"))));
        return o;
    }

    private int members(String cid) {
        return select("members", Map.of("c", cid), "c==CircleID").size();
    }

    private boolean member(String cid, String uid) {
        return select("members", Map.of("c", cid, "u", uid), "c==CircleID", "u==userGuid").size() > 0;
    }

    /** The items of a per-user list ("collections"/"history": OwnerGuid, Kind, ID) resolved in the named list. */
    private List<JsonObject> mine(String refs, String kind, String target, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ref : select(refs, Map.of("u", uid, "k", kind), "u==OwnerGuid", "k==Kind")) {
            JsonObject o = find(target, str(ref, "ID"));
            if (o != null) out.add(o);
        }
        return out;
    }

    private void order(List<JsonObject> l, String orderType) {
        sort(l, orderType.equals("2") ? "ClickCount" : orderType.equals("3") ? "CommentCount" : "TimeDate", "ID");
    }

    // ---------------------------------------------------------------- helpers

    /** Items of a store list kept by rules: "param=Field" (param given and not -1: field absent or equal),
     *  "param==Field" (equal), "param~F1,F2" (param given: a field contains it). */
    private List<JsonObject> select(String name, Map<String, String> p, String... rules) {
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            for (String rule : rules) {
                String[] kv = rule.split("==|=|~");
                String v = p.getOrDefault(kv[0], "");
                if (rule.contains("==")) {
                    if (!v.equals(str(o, kv[1]))) continue next;
                } else if (rule.contains("~")) {
                    if (v.isEmpty()) continue;
                    boolean hit = false;
                    for (String f : kv[1].split(",")) hit |= str(o, f).contains(v);
                    if (!hit) continue next;
                } else if (!v.isEmpty() && !v.equals("-1") && !str(o, kv[1]).isEmpty() && !v.equals(str(o, kv[1]))) continue next;
            }
            out.add(o);
        }
        return out;
    }

    /** Sorts descending by the fields in turn (numbers as numbers). */
    private static void sort(List<JsonObject> l, String... fields) {
        l.sort((a, b) -> {
            for (String f : fields) {
                String x = str(a, f), y = str(b, f);
                int c = x.matches("-?[0-9.]+") && y.matches("-?[0-9.]+") ? Double.compare(num(y), num(x)) : y.compareTo(x);
                if (c != 0) return c;
            }
            return 0;
        });
    }

    private static List<JsonObject> sorted(List<JsonObject> l, String... fields) {
        sort(l, fields);
        return l;
    }

    /** One page (pageIndex from 1, pageSize) under key, with maxPageIndex; "0" when nothing matches, "2" past the last page. */
    private static JsonObject page(String key, List<JsonObject> all, Map<String, String> p) {
        int size = (int) num(p.get("pageSize"));
        if (size <= 0) size = 10;
        int index = Math.max(1, (int) num(p.get("pageIndex")));
        int max = (all.size() + size - 1) / size;
        JsonObject r;
        if (all.isEmpty()) r = fail("暂无数据");
        else if (index > max) {
            r = ok("没有更多数据了");
            r.addProperty("ResultCode", "2");
        } else {
            r = ok(arr(all.subList((index - 1) * size, Math.min(all.size(), index * size))));
            if (!key.equals("ResultMessage")) {
                r.add(key, r.get("ResultMessage"));
                r.addProperty("ResultMessage", "成功");
            }
        }
        if (!r.has(key)) r.add(key, new JsonArray());
        r.addProperty("maxPageIndex", String.valueOf(Math.max(1, max)));
        return r;
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    private JsonObject find(String name, String id) {
        return find(name, id, "ID");
    }

    private JsonObject find(String name, String id, String field) {
        for (JsonElement e : list(name)) if (str(e.getAsJsonObject(), field).equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static String imgUrl(File f) {
        return "http://www.newsapp.example/upload/" + f.getName();
    }

    private static String join(JsonArray a) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : a) b.append(b.length() == 0 ? "" : ",").append(e.getAsString());
        return b.toString();
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double dist(double lat1, double lon1, double lat2, double lon2) {
        double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)), y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371;
    }

    private JsonObject user(String key, String value) {
        for (JsonElement e : list("users")) if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject ok(String msg) {
        return ok(new JsonPrimitive(msg));
    }

    private static JsonObject ok(JsonElement msg) {
        JsonObject r = new JsonObject();
        r.addProperty("ResultCode", "1");
        r.add("ResultMessage", msg);
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("ResultCode", "0");
        r.addProperty("ResultMessage", msg);
        return r;
    }

    public static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseQuery(String q, Map<String, String> p) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) continue;
            p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, File> files) throws IOException {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String content = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name == null) continue;
            if (fileName == null) {
                p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                File f = Files.createTempFile(uploadDir.toPath(), "up", "_" + new File(fileName).getName()).toFile();
                Files.write(f.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
                files.put(name, f);
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
