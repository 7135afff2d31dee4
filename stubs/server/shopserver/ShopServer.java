// Stand-in for the app's shop server (the "/app/..." JSON API behind Api.BASE_URL). It keeps the shop in
// memory, loaded from stubs/server/seed.json, and computes every reply from that state and the request.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商城服务端替身：JDK HttpServer + Gson，全部状态在内存里。
 * 回复格式 {errorCode, errorInfo, hasValueFlag, rowsObject | rows}；2004/2005 表示未登录 / token 无效。
 * 种子数据里的图片地址写作 "{base}/img/x.png"，回复时换成本次请求的 http://host:port。
 */
public class ShopServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int REFUSED = 1001;

    final HttpServer http;
    final File dataDir;
    final SecureRandom random = new SecureRandom();
    long nextId = 10000;

    // 商品目录（种子数据）
    final JsonObject edition;
    final List<JsonObject> categories, brands, shops, goods, filters, banners;
    final List<Long> activityGoods, activityShops;
    final Map<Long, JsonObject> skus = new LinkedHashMap<>();   // skuId -> sku（带 goodsId，与 goods.skus 同一对象）

    // 运行状态
    final List<JsonObject> users, addresses, cart, orders, comments, finds, follows, collects, findCollects;
    final Map<String, Long> tokens = new HashMap<>();          // token -> userId
    final Map<String, String> codes = new HashMap<>();         // phone -> 最近一次发送的验证码
    final Map<String, byte[]> files = new HashMap<>();         // 上传的文件名 -> 内容

    /** 业务拒绝：errorCode + 中文 errorInfo。 */
    static class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    /** 一次请求：路径（去掉前导 / 和 app/）、token、body。 */
    static class Req {
        String path, token, base, contentType;
        byte[] raw;
        JsonObject body;
        JsonObject user;
    }

    ShopServer(int port) throws IOException {
        dataDir = new File(System.getProperty("shop.data", "stubs/server"));
        JsonObject seed;
        try (Reader in = Files.newBufferedReader(new File(dataDir, "seed.json").toPath(), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        edition = seed.getAsJsonObject("edition");
        categories = objs(seed.get("categories"));
        brands = objs(seed.get("brands"));
        shops = objs(seed.get("shops"));
        goods = objs(seed.get("goods"));
        filters = objs(seed.get("filters"));
        banners = objs(seed.get("banners"));
        activityGoods = ids(seed, "activityGoods");
        activityShops = ids(seed, "activityShops");
        for (JsonObject g : goods) {
            for (JsonObject s : objs(g.get("skus"))) {
                s.addProperty("goodsId", num(g, "goodsId", 0));
                skus.put(num(s, "skuId", 0), s);
            }
        }
        users = objs(seed.get("users"));
        addresses = objs(seed.get("addresses"));
        cart = objs(seed.get("cart"));
        comments = objs(seed.get("comments"));
        finds = objs(seed.get("finds"));
        follows = objs(seed.get("follows"));
        collects = objs(seed.get("collects"));
        findCollects = objs(seed.get("findCollects"));
        orders = new ArrayList<>();
        for (JsonObject o : objs(seed.get("orders"))) {
            Map<Long, Integer> lines = new LinkedHashMap<>();
            for (JsonObject it : objs(o.get("items"))) lines.put(num(it, "skuId", 0), (int) num(it, "goodsNumber", 1));
            // 待付款订单 30 分钟不付款就关闭，所以种子里的待付款订单算作开服前 5 分钟下的
            int status = (int) num(o, "orderStatus", 10);
            JsonObject order = newOrder(num(o, "orderId", 0), num(o, "userId", 0), byId(addresses, "receivingId", num(o, "receivingId", 0)),
                    lines, status, status == 10 ? minutesAgo(5) : str(o, "createTime"));
            if (o.has("logistics")) order.add("logistics", o.get("logistics"));
            orders.add(order);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** 在 127.0.0.1 上启动；port 为 0 时取空闲端口。 */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** 最近一次发给该手机号的验证码（代替短信网关）。 */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(Integer.getInteger("shop.port", 8080));
        System.out.println("shop server: http://127.0.0.1:" + s.port() + "/app/...  (data: " + s.dataDir + ")");
    }

    // ------------------------------------------------------------------ HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            if (path.startsWith("img/") || path.startsWith("files/")) {
                byte[] data = staticFile(path);
                ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/octet-stream");
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data);
                return;
            }
            Req r = new Req();
            r.path = path.startsWith("app/") ? path.substring(4) : path;
            r.base = base;
            r.token = ex.getRequestHeaders().getFirst("authorization");
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.raw = ex.getRequestBody().readAllBytes();
            r.body = parseBody(r);
            JsonObject reply;
            synchronized (this) {
                try {
                    reply = route(r);
                } catch (Refuse e) {
                    reply = obj("errorCode", e.code, "errorInfo", e.getMessage(), "hasValueFlag", false);
                }
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, 200, GSON.toJson(reply).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] b = GSON.toJson(obj("errorCode", 500, "errorInfo", "服务器异常")).getBytes(StandardCharsets.UTF_8);
            send(ex, 500, b);
        }
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private synchronized byte[] staticFile(String path) throws IOException {
        String name = path.substring(path.indexOf('/') + 1);
        if (!name.matches("[A-Za-z0-9_.-]+")) return null;
        if (path.startsWith("files/")) return files.get(name);
        File f = new File(new File(dataDir, "img"), name);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    private static JsonObject parseBody(Req r) {
        if (r.contentType != null && r.contentType.startsWith("multipart/")) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private JsonObject route(Req r) {
        r.user = userOf(r.token);
        JsonObject b = r.body;
        switch (r.path) {
            // 用户
            case "common/send/checkCode": return sendCode(b);
            case "user/login": return login(b);
            case "user/register": return register(b);
            case "user/pwd/callback": return resetPassword(b);
            case "user/logout": need(r); tokens.remove(r.token); return ok(null);
            case "user/my/info": return myInfo(need(r));
            case "user/info/show": return ok(pick(need(r), "userId", "phone", "nickName", "sex", "birthday", "iconAddress"));
            case "user/info/modify": return modifyInfo(need(r), b);
            // 商品目录
            case "type/getHome": return rows(typeList(c -> num(c, "parentId", 0) == 0 && !bool(c, "brands")));
            case "type/getRecommend": return rows(page(typeList(c -> bool(c, "recommend")), b));
            case "type/getParent": return rows(typeList(c -> num(c, "parentId", 0) == 0));
            case "type/getChild": return children(num(b, "parentId", -1));
            case "banner/homePageBanner": return rows(banners);
            case "activity/goods/homePage": return rows(goodsSummaries(activityGoods, 3));
            case "activity/goods/all": return rows(goodsSummaries(activityGoods, Integer.MAX_VALUE));
            case "activity/shop/queryHome": return rows(shopSummaries(activityShops, 2));
            case "activity/shop/query": return rows(shopSummaries(activityShops, Integer.MAX_VALUE));
            case "goods/query": return goodsQuery(b);
            case "goods/filter/query": return filterQuery();
            case "goods/detail": return goodsDetail(r.user, num(b, "goodsId", -1));
            case "goods/skuQuery": return skuQuery(num(b, "goodsId", -1), str(b, "skuColor"));
            case "shop/details": return shopDetails(r.user, num(b, "shopId", -1));
            case "edition/getIsEdition": return editionCheck(str(b, "editionNum"));
            // 购物车
            case "cart/add": return cartAdd(need(r), b);
            case "cart/count/query": return cartCount(need(r));
            case "cart/query": return cartQuery(need(r));
            case "cart/modify": return cartModify(need(r), b);
            case "cart/del": return cartDel(need(r), b);
            // 订单与支付
            case "order/tosubmit": return orderPreview(need(r), b);
            case "order/add": return orderAdd(need(r), b);
            case "order/query": return orderQuery(need(r), (int) num(b, "orderStatus", 0));
            case "order/detail": return ok(orderView(ownOrder(need(r), b)));
            case "order/cancel": return orderCancel(ownOrder(need(r), b));
            case "order/confirm": return orderConfirm(ownOrder(need(r), b));
            case "order/delete": return orderDelete(ownOrder(need(r), b));
            case "order/comment": return orderComment(need(r), b);
            case "order/external/query": return logistics(ownOrder(need(r), b), b);
            case "pay/submit": return paySubmit(need(r), b);
            case "pay/query": return payQuery(need(r), b);
            // 收货地址
            case "receiving/add": return addressSave(need(r), b, null);
            case "receiving/update": return addressSave(need(r), b, ownAddress(need(r), num(b, "receivingId", -1)));
            case "receiving/hide": return addressHide(need(r), b);
            case "receiving/query": return rows(addressList(need(r)));
            case "receiving/defaultquery": return addressDefault(need(r));
            // 关注与收藏
            case "follow/followOrCancelFollow": return follow(need(r), b);
            case "follow/shopList": return followedShops(need(r));
            case "collect/add": return collect(need(r), num(b, "goodsId", -1));
            case "collect/query/goods": return collectedGoods(need(r));
            // 发现
            case "find/query": return findQuery(r, (int) num(b, "sortIndex", 0));
            case "find/details": return ok(findView(byIdOr(finds, "findId", num(b, "findId", -1), "动态不存在"), r.user));
            case "find/add": return findAdd(need(r), b);
            case "file/uploadBatch": return upload(need(r), r);
            default: throw new Refuse(404, "接口不存在：" + r.path);
        }
    }

    // ------------------------------------------------------------------ 用户

    private JsonObject userOf(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : byId(users, "userId", id);
    }

    private JsonObject need(Req r) {
        if (r.token == null || r.token.isEmpty()) throw new Refuse(2004, "请先登录");
        if (r.user == null) throw new Refuse(2005, "登录已失效，请重新登录");
        return r.user;
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : users) if (str(u, "phone").equals(phone)) return u;
        return null;
    }

    private static String phoneOf(JsonObject b) {
        String phone = str(b, "phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw refuse("请输入正确手机号");
        return phone;
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) throw refuse("验证码错误");
    }

    private static String password(JsonObject b) {
        String pwd = str(b, "password");
        if (pwd == null || pwd.isEmpty()) throw refuse("请输入密码");
        return pwd.toLowerCase();
    }

    private JsonObject sendCode(JsonObject b) {
        String phone = phoneOf(b);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        // The code is only printed and kept in codes for lastCode, and no text message is sent,
        // where a real server would send one through an SMS gateway.
        System.out.println("[短信] 发送验证码 " + code + " 到 " + phone);
        boolean registered = userByPhone(phone) != null;
        JsonObject reply = ok(registered);
        reply.addProperty("errorInfo", registered ? "验证码已发送" : "该手机号尚未注册，请设置登录密码");
        return reply;
    }

    private JsonObject session(JsonObject u) {
        String token = hex(16);
        tokens.put(token, num(u, "userId", 0));
        return ok(obj("authorization", token, "userId", u.get("userId"), "phone", u.get("phone"), "nickName", u.get("nickName")));
    }

    private JsonObject login(JsonObject b) {
        String phone = phoneOf(b);
        JsonObject u = userByPhone(phone);
        if (u == null) throw refuse("该手机号尚未注册");
        if ("2".equals(str(b, "loginType"))) checkCode(phone, str(b, "checkCode"));
        else if (!password(b).equals(str(u, "password"))) throw refuse("账号或密码错误");
        return session(u);
    }

    private JsonObject register(JsonObject b) {
        String phone = phoneOf(b);
        if (userByPhone(phone) != null) throw refuse("该手机号已注册，请直接登录");
        checkCode(phone, str(b, "checkCode"));
        JsonObject u = obj("userId", nextId++, "phone", phone, "password", password(b), "nickName", "用户" + phone.substring(7),
                "sex", 0, "birthday", "", "iconAddress", "{base}/img/gray.png");
        users.add(u);
        return session(u);
    }

    private JsonObject resetPassword(JsonObject b) {
        String phone = phoneOf(b);
        JsonObject u = userByPhone(phone);
        if (u == null) throw refuse("该手机号尚未注册");
        checkCode(phone, str(b, "checkCode"));
        u.addProperty("password", password(b));
        return ok(null);
    }

    private JsonObject myInfo(JsonObject u) {
        long uid = num(u, "userId", 0);
        JsonObject info = pick(u, "userId", "phone", "nickName", "iconAddress");
        info.addProperty("followCount", mine(follows, uid).size());
        info.addProperty("collectionCount", mine(collects, uid).size());
        info.addProperty("couponCount", 0);
        return ok(info);
    }

    private JsonObject modifyInfo(JsonObject u, JsonObject b) {
        String nick = str(b, "nickName");
        if (nick != null && nick.trim().isEmpty()) throw refuse("昵称不能为空");
        long sex = num(b, "sex", num(u, "sex", 0));
        if (sex < 0 || sex > 2) throw refuse("性别有误");
        for (String k : new String[]{"nickName", "birthday", "iconAddress"}) if (str(b, k) != null) u.addProperty(k, str(b, k));
        u.addProperty("sex", sex);
        return ok(null);
    }

    // ------------------------------------------------------------------ 商品目录

    interface Test {
        boolean ok(JsonObject o);
    }

    private List<JsonObject> typeList(Test t) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : categories) if (t.ok(c)) out.add(pick(c, "typeId", "typeName", "typeIcon"));
        return out;
    }

    private JsonObject children(long parentId) {
        JsonObject parent = byIdOr(categories, "typeId", parentId, "分类不存在");
        JsonArray groups = new JsonArray();
        if (bool(parent, "brands")) {
            // 品牌按首字母分组，供侧边字母栏定位
            Map<String, JsonArray> byLetter = new TreeMap<>();
            for (JsonObject br : brands) {
                String letter = str(br, "brandName").substring(0, 1).toUpperCase();
                byLetter.computeIfAbsent(letter, k -> new JsonArray())
                        .add(obj("typeId", br.get("brandId"), "typeName", br.get("brandName"), "typeIcon", br.get("brandIcon")));
            }
            byLetter.forEach((letter, list) -> groups.add(obj("typeName", letter, "child", list)));
        } else {
            for (JsonObject g : categories) {
                if (num(g, "parentId", 0) != parentId) continue;
                JsonArray leaves = new JsonArray();
                long gid = num(g, "typeId", 0);
                for (JsonObject c : typeList(c -> num(c, "parentId", 0) == gid)) leaves.add(c);
                groups.add(obj("typeId", gid, "typeName", g.get("typeName"), "child", leaves));
            }
        }
        return ok(obj("typeId", parentId, "typeName", parent.get("typeName"), "child", groups));
    }

    private JsonObject goodsOf(long goodsId) {
        return byId(goods, "goodsId", goodsId);
    }

    private JsonObject shopOf(long shopId) {
        return byId(shops, "shopId", shopId);
    }

    private JsonObject goodsSummary(JsonObject g) {
        JsonObject s = pick(g, "goodsId", "goodsName", "goodsTitle", "brandId", "shopId", "goodsPrice", "preferentialPrice", "goodsSale");
        s.add("brandName", byId(brands, "brandId", num(g, "brandId", 0)).get("brandName"));
        s.add("shopName", shopOf(num(g, "shopId", 0)).get("shopName"));
        s.add("firstPicture", g.getAsJsonArray("pictures").get(0));
        return s;
    }

    private List<JsonObject> goodsSummaries(List<Long> ids, int max) {
        List<JsonObject> out = new ArrayList<>();
        for (Long id : ids) if (out.size() < max && goodsOf(id) != null) out.add(goodsSummary(goodsOf(id)));
        return out;
    }

    private List<JsonObject> shopSummaries(List<Long> ids, int max) {
        List<JsonObject> out = new ArrayList<>();
        for (Long id : ids) {
            JsonObject s = shopOf(id);
            if (out.size() < max && s != null) out.add(pick(s, "shopId", "shopName", "shopIcon", "activityPics", "description"));
        }
        return out;
    }

    /** 分类及其所有下级分类的 id。 */
    private Set<Long> typeTree(long typeId) {
        Set<Long> set = new HashSet<>();
        set.add(typeId);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonObject c : categories) if (set.contains(num(c, "parentId", -1)) && set.add(num(c, "typeId", 0))) grew = true;
        }
        return set;
    }

    /** 商品所在分类及上级分类的名称，供搜索匹配。 */
    private String typeNames(long typeId) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject c = byId(categories, "typeId", typeId); c != null; c = byId(categories, "typeId", num(c, "parentId", 0))) {
            sb.append(str(c, "typeName")).append(' ');
        }
        return sb.toString();
    }

    private JsonObject goodsQuery(JsonObject b) {
        Set<Long> types = b.has("categoryId") ? typeTree(num(b, "categoryId", -1)) : null;
        long brandId = num(b, "brandId", -1), shopId = num(b, "shopId", -1);
        String search = str(b, "searchStr");
        search = search == null ? "" : search.trim().toLowerCase();
        List<String> wanted = new ArrayList<>();   // 筛选值：请求里以筛选值 id 为 key
        for (JsonObject f : filters) for (JsonObject v : objs(f.get("values"))) if (b.has(str(v, "id"))) wanted.add(str(v, "id"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : goods) {
            if (types != null && !types.contains(num(g, "typeId", 0))) continue;
            if (brandId >= 0 && b.has("brandId") && num(g, "brandId", 0) != brandId) continue;
            if (shopId >= 0 && b.has("shopId") && num(g, "shopId", 0) != shopId) continue;
            JsonObject s = goodsSummary(g);
            String text = (str(s, "goodsName") + str(s, "goodsTitle") + str(s, "brandName") + str(s, "shopName") + typeNames(num(g, "typeId", 0))).toLowerCase();
            if (!search.isEmpty() && !text.contains(search)) continue;
            List<String> values = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("filterValues")) values.add(e.getAsString());
            if (!values.containsAll(wanted)) continue;
            s.add("createTime", g.get("createTime"));
            hits.add(s);
        }
        int sort = (int) num(b, "sortIndex", 1);
        Comparator<JsonObject> cmp = Comparator.comparingLong(s -> num(s, "goodsId", 0));
        if (sort == 2) cmp = Comparator.comparingLong((JsonObject s) -> -num(s, "goodsSale", 0));
        if (sort == 3) cmp = Comparator.comparing((JsonObject s) -> str(s, "createTime")).reversed();
        if (sort == 4) {
            cmp = Comparator.comparingDouble(s -> dbl(s, "preferentialPrice"));
            if ("bts".equals(str(b, "priceOrderFlag"))) cmp = cmp.reversed();
        }
        hits.sort(cmp);
        return rows(page(hits, b));
    }

    private JsonObject filterQuery() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : filters) {
            JsonObject c = f.deepCopy();
            for (JsonObject v : objs(c.get("values"))) v.addProperty("checked", false);
            out.add(c);
        }
        return rows(out);
    }

    private List<JsonObject> skusOf(long goodsId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : skus.values()) if (num(s, "goodsId", 0) == goodsId) out.add(s);
        return out;
    }

    private int followers(long shopId) {
        int n = 0;
        for (JsonObject f : follows) if (num(f, "shopId", 0) == shopId) n++;
        return n;
    }

    private JsonObject goodsDetail(JsonObject u, long goodsId) {
        JsonObject g = goodsOf(goodsId);
        if (g == null) throw refuse("商品不存在或已下架");
        JsonObject shop = shopOf(num(g, "shopId", 0));
        JsonObject d = goodsSummary(g);
        d.add("goodsPrice", g.get("goodsPrice"));
        d.add("limitedNum", g.get("limitedNum"));
        d.add("serviceItem", g.get("serviceItem"));
        d.add("spuList", g.get("spuList"));
        d.add("shopIcon", shop.get("shopIcon"));
        d.addProperty("followNum", followers(num(shop, "shopId", 0)));
        d.addProperty("isConllect", u != null && has(collects, u, "goodsId", goodsId));
        JsonArray banner = new JsonArray(), describe = new JsonArray(), skuList = new JsonArray(), colorArr = new JsonArray();
        for (JsonElement p : g.getAsJsonArray("pictures")) banner.add(obj("address", p));
        for (JsonElement p : g.getAsJsonArray("describe")) describe.add(obj("pictureUrl", p));
        Map<String, JsonObject> colours = new LinkedHashMap<>();
        for (JsonObject s : skusOf(goodsId)) {
            skuList.add(s);
            JsonObject c = colours.computeIfAbsent(str(s, "skuColor"), k -> obj("skuColor", k, "skuStock", 0, "skuPicture", s.get("skuPicture")));
            c.addProperty("skuStock", num(c, "skuStock", 0) + num(s, "skuStock", 0));
        }
        colours.values().forEach(colorArr::add);
        d.add("bannerList", banner);
        d.add("describe", describe);
        d.add("skuList", skuList);
        d.add("colorArr", colorArr);
        JsonArray list = new JsonArray();
        int good = 0;
        for (JsonObject c : comments) {
            JsonObject sku = skus.get(num(c, "skuId", 0));
            if (num(sku, "goodsId", 0) != goodsId) continue;
            JsonObject author = byId(users, "userId", num(c, "userId", 0));
            if (num(c, "goodsRadio", 0) >= 6) good++;
            list.add(obj("nickName", author.get("nickName"), "iconAddress", author.get("iconAddress"), "text", c.get("text"),
                    "skuColor", sku.get("skuColor"), "skuSize", sku.get("skuSize"), "goodsRadio", c.get("goodsRadio"), "createTime", c.get("createTime")));
        }
        d.add("commentList", list);
        d.addProperty("counts", list.size());
        d.addProperty("goodsRadio", list.size() == 0 ? 100 : Math.round(100.0 * good / list.size()));
        return ok(d);
    }

    private JsonObject skuQuery(long goodsId, String colour) {
        List<JsonObject> all = skusOf(goodsId);
        if (all.isEmpty()) throw refuse("商品不存在或已下架");
        String c = colour == null || colour.isEmpty() ? str(all.get(0), "skuColor") : colour;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : all) if (str(s, "skuColor").equals(c)) out.add(s);
        return rows(out);
    }

    private JsonObject shopDetails(JsonObject u, long shopId) {
        JsonObject s = shopOf(shopId);
        if (s == null) throw refuse("店铺不存在");
        JsonObject d = pick(s, "shopId", "shopName", "shopIcon", "firstPicture", "description");
        d.addProperty("followCount", followers(shopId));
        d.addProperty("isFollow", u != null && has(follows, u, "shopId", shopId) ? 1 : 0);
        return ok(d);
    }

    private JsonObject editionCheck(String appEdition) {
        if (edition == null) throw refuse("暂无版本信息");
        JsonObject e = edition.deepCopy();
        String[] a = (appEdition == null ? "0" : appEdition).split("\\."), n = str(edition, "editionNum").split("\\.");
        int cmp = 0;
        for (int i = 0; i < Math.max(a.length, n.length) && cmp == 0; i++) {
            cmp = Long.compare(i < a.length ? parseLong(a[i]) : 0, i < n.length ? parseLong(n[i]) : 0);
        }
        e.addProperty("isEdition", cmp < 0);
        return ok(e);
    }

    // ------------------------------------------------------------------ 购物车

    private JsonObject cartLine(JsonObject u, long cartId) {
        JsonObject line = byId(cart, "cartId", cartId);
        if (line == null || num(line, "userId", 0) != num(u, "userId", 0)) throw refuse("购物车中没有该商品");
        return line;
    }

    private JsonObject cartAdd(JsonObject u, JsonObject b) {
        JsonObject sku = skus.get(num(b, "goodsSkuId", -1));
        if (sku == null) throw refuse("请选择颜色和尺码");
        if (b.has("goodsId") && num(b, "goodsId", -1) != num(sku, "goodsId", 0)) throw refuse("商品规格不匹配");
        long n = num(b, "goodsNumber", 1);
        if (n < 1) throw refuse("购买数量有误");
        JsonObject line = null;
        for (JsonObject l : mine(cart, num(u, "userId", 0))) if (num(l, "skuId", 0) == num(sku, "skuId", 0)) line = l;
        long total = n + (line == null ? 0 : num(line, "goodsNumber", 0));
        if (total > num(sku, "skuStock", 0)) throw refuse("库存不足");
        if (line == null) {
            line = obj("cartId", nextId++, "userId", u.get("userId"), "skuId", sku.get("skuId"), "goodsNumber", 0);
            cart.add(line);
        }
        line.addProperty("goodsNumber", total);
        return ok(obj("cartId", line.get("cartId"), "goodsNumber", total));
    }

    private JsonObject cartView(JsonObject line) {
        JsonObject sku = skus.get(num(line, "skuId", 0));
        JsonObject g = goodsOf(num(sku, "goodsId", 0));
        JsonObject v = pick(line, "cartId", "skuId", "goodsNumber");
        v.add("goodsId", sku.get("goodsId"));
        v.add("goodsName", g.get("goodsName"));
        v.add("shopId", g.get("shopId"));
        for (String k : new String[]{"skuColor", "skuSize", "goodsPrice", "preferentialPrice"}) v.add(k, sku.get(k));
        v.add("firstPicture", sku.get("skuPicture"));
        v.addProperty("status", num(sku, "skuStock", 0) < num(line, "goodsNumber", 0) ? 1 : 0);
        return v;
    }

    private JsonObject cartCount(JsonObject u) {
        JsonArray lines = new JsonArray();
        for (JsonObject l : mine(cart, num(u, "userId", 0))) lines.add(pick(cartView(l), "cartId", "goodsId", "skuId", "goodsNumber"));
        return ok(lines);
    }

    private JsonObject cartQuery(JsonObject u) {
        Map<Long, JsonObject> byShop = new LinkedHashMap<>();
        List<JsonObject> lines = mine(cart, num(u, "userId", 0));
        for (int i = lines.size() - 1; i >= 0; i--) {
            JsonObject v = cartView(lines.get(i));
            JsonObject shop = shopOf(num(v, "shopId", 0));
            byShop.computeIfAbsent(num(v, "shopId", 0), k -> obj("shopId", k, "shopName", shop.get("shopName"), "cartGoodsVOS", new JsonArray()))
                    .getAsJsonArray("cartGoodsVOS").add(v);
        }
        return rows(new ArrayList<>(byShop.values()));
    }

    private JsonObject cartModify(JsonObject u, JsonObject b) {
        JsonObject line = cartLine(u, num(b, "cartId", -1));
        long n = b.has("changeValue") ? num(line, "goodsNumber", 0) + num(b, "changeValue", 0) : num(b, "goodsNumber", 0);
        if (n < 1) throw refuse("数量不能少于1件");
        if (n > num(skus.get(num(line, "skuId", 0)), "skuStock", 0)) throw refuse("库存不足");
        line.addProperty("goodsNumber", n);
        return ok(obj("cartId", line.get("cartId"), "goodsNumber", n));
    }

    private JsonObject cartDel(JsonObject u, JsonObject b) {
        List<Long> ids = ids(b, "cartIds");
        if (ids.isEmpty()) throw refuse("请选择商品");
        for (Long id : ids) cartLine(u, id);
        cart.removeIf(l -> ids.contains(num(l, "cartId", 0)));
        return ok(null);
    }

    // ------------------------------------------------------------------ 订单

    /** skuList -> (skuId, 数量)，校验规格和库存。 */
    private Map<Long, Integer> lines(JsonObject b) {
        Map<Long, Integer> lines = new LinkedHashMap<>();
        for (JsonObject it : objs(b.get("skuList"))) {
            JsonObject sku = skus.get(num(it, "skuId", -1));
            long n = num(it, "goodsNumber", 0);
            if (sku == null) throw refuse("商品规格不存在");
            if (n < 1) throw refuse("购买数量有误");
            lines.merge(num(sku, "skuId", 0), (int) n, Integer::sum);
        }
        if (lines.isEmpty()) throw refuse("请选择要结算的商品");
        lines.forEach((id, n) -> {
            JsonObject sku = skus.get(id);
            if (n > num(sku, "skuStock", 0)) throw refuse(str(goodsOf(num(sku, "goodsId", 0)), "goodsName") + " 库存不足");
        });
        return lines;
    }

    private JsonObject item(JsonObject sku, int n) {
        JsonObject g = goodsOf(num(sku, "goodsId", 0));
        return obj("skuId", sku.get("skuId"), "goodsId", sku.get("goodsId"), "goodsName", g.get("goodsName"), "skuColor", sku.get("skuColor"),
                "skuSize", sku.get("skuSize"), "goodsPrice", sku.get("preferentialPrice"), "goodsNumber", n, "firstPicture", sku.get("skuPicture"));
    }

    /** 按店铺拆分；每组 [店铺, 商品行, 商品金额, 运费]。运费：店铺满 99 元包邮，否则 10 元。 */
    private List<Object[]> byShop(Map<Long, Integer> lines) {
        Map<Long, Object[]> groups = new LinkedHashMap<>();
        lines.forEach((id, n) -> {
            JsonObject sku = skus.get(id);
            long shopId = num(goodsOf(num(sku, "goodsId", 0)), "shopId", 0);
            Object[] grp = groups.computeIfAbsent(shopId, k -> new Object[]{shopOf(k), new JsonArray(), 0.0, 0.0});
            ((JsonArray) grp[1]).add(item(sku, n));
            grp[2] = money((Double) grp[2] + n * dbl(sku, "preferentialPrice"));
        });
        for (Object[] grp : groups.values()) grp[3] = (Double) grp[2] >= 99 ? 0.0 : 10.0;
        return new ArrayList<>(groups.values());
    }

    private JsonObject orderPreview(JsonObject u, JsonObject b) {
        double goodsTotal = 0, freight = 0;
        int count = 0;
        JsonArray shopList = new JsonArray();
        for (Object[] grp : byShop(lines(b))) {
            JsonObject shop = (JsonObject) grp[0];
            shopList.add(obj("shopId", shop.get("shopId"), "shopName", shop.get("shopName"), "skuList", grp[1], "sumPrice", grp[2], "freight", grp[3]));
            goodsTotal += (Double) grp[2];
            freight += (Double) grp[3];
            for (JsonObject it : objs((JsonArray) grp[1])) count += num(it, "goodsNumber", 0);
        }
        return ok(obj("goodsCount", count, "orderPrice", money(goodsTotal), "freight", money(freight), "realPrice", money(goodsTotal + freight), "shopList", shopList));
    }

    /** 建一张店铺订单（不动库存）。 */
    private JsonObject newOrder(long orderId, long userId, JsonObject addr, Map<Long, Integer> lines, int status, String time) {
        Object[] grp = byShop(lines).get(0);
        JsonObject shop = (JsonObject) grp[0];
        JsonArray items = (JsonArray) grp[1];
        int count = 0;
        for (JsonObject it : objs(items)) {
            it.addProperty("orderId", orderId);
            count += num(it, "goodsNumber", 0);
        }
        String address = str(addr, "takeOverProvince") + str(addr, "takeOverCity") + str(addr, "takeOverArea") + str(addr, "homeAddress");
        return obj("orderId", orderId, "orderNo", time.replaceAll("\\D", "").substring(0, 8) + orderId, "userId", userId, "orderStatus", status,
                "createTime", time, "shopId", shop.get("shopId"), "shopName", shop.get("shopName"), "goodsList", items, "sumNumer", count,
                "sumPrice", grp[2], "freight", grp[3], "orderPrice", money((Double) grp[2] + (Double) grp[3]), "receivingId", addr.get("receivingId"),
                "takeOverName", addr.get("takeOverName"), "takeOverPhone", addr.get("takeOverPhone"), "homeAddress", address, "logistics", new JsonArray());
    }

    private JsonObject orderAdd(JsonObject u, JsonObject b) {
        long uid = num(u, "userId", 0);
        JsonObject addr = byId(addresses, "receivingId", num(b, "receivingId", -1));
        if (addr == null || num(addr, "userId", 0) != uid) throw refuse("请选择收货地址");
        Map<Long, Integer> all = lines(b);
        String time = now();
        JsonArray ids = new JsonArray();
        double total = 0;
        for (Object[] grp : byShop(all)) {
            Map<Long, Integer> part = new LinkedHashMap<>();
            for (JsonObject it : objs((JsonArray) grp[1])) part.put(num(it, "skuId", 0), (int) num(it, "goodsNumber", 0));
            JsonObject order = newOrder(nextId++, uid, addr, part, 10, time);
            orders.add(order);
            ids.add(order.get("orderId"));
            total += dbl(order, "orderPrice");
        }
        all.forEach((id, n) -> {
            JsonObject sku = skus.get(id);
            sku.addProperty("skuStock", num(sku, "skuStock", 0) - n);
            JsonObject g = goodsOf(num(sku, "goodsId", 0));
            g.addProperty("goodsSale", num(g, "goodsSale", 0) + n);
        });
        if (bool(b, "cartFlag")) cart.removeIf(l -> num(l, "userId", 0) == uid && all.containsKey(num(l, "skuId", 0)));
        return ok(obj("orderIdList", ids, "createTime", time, "orderPrice", money(total)));
    }

    private JsonObject ownOrder(JsonObject u, JsonObject b) {
        JsonObject o = byId(orders, "orderId", num(b, "orderId", -1));
        if (o == null || num(o, "userId", 0) != num(u, "userId", 0)) throw refuse("订单不存在");
        return o;
    }

    private static JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("logistics");
        v.remove("userId");
        return v;
    }

    private JsonObject orderQuery(JsonObject u, int status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : mine(orders, num(u, "userId", 0))) if (status == 0 || num(o, "orderStatus", 0) == status) out.add(orderView(o));
        out.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).thenComparingLong(o -> num(o, "orderId", 0)).reversed());
        return rows(out);
    }

    private JsonObject orderCancel(JsonObject o) {
        if (num(o, "orderStatus", 0) != 10) throw refuse("只能取消待付款的订单");
        o.addProperty("orderStatus", 60);
        for (JsonObject it : objs(o.get("goodsList"))) {
            JsonObject sku = skus.get(num(it, "skuId", 0));
            JsonObject g = goodsOf(num(sku, "goodsId", 0));
            sku.addProperty("skuStock", num(sku, "skuStock", 0) + num(it, "goodsNumber", 0));
            g.addProperty("goodsSale", Math.max(0, num(g, "goodsSale", 0) - num(it, "goodsNumber", 0)));
        }
        return ok(null);
    }

    private JsonObject orderConfirm(JsonObject o) {
        if (num(o, "orderStatus", 0) != 30) throw refuse("订单不是待收货状态");
        o.addProperty("orderStatus", 40);
        o.getAsJsonArray("logistics").add(obj("ftime", now(), "context", "买家已确认收货，感谢您的购买"));
        return ok(null);
    }

    private JsonObject orderDelete(JsonObject o) {
        long s = num(o, "orderStatus", 0);
        if (s != 50 && s != 60) throw refuse("只能删除已完成或已取消的订单");
        orders.remove(o);
        return ok(null);
    }

    private JsonObject orderComment(JsonObject u, JsonObject b) {
        JsonObject o = ownOrder(u, b);
        if (num(o, "orderStatus", 0) != 40) throw refuse("该订单不是待评价状态");
        Set<Long> bought = new HashSet<>();
        for (JsonObject it : objs(o.get("goodsList"))) bought.add(num(it, "skuId", 0));
        List<JsonObject> list = objs(b.get("skuCommentList"));
        if (list.isEmpty()) throw refuse("请填写评价");
        for (JsonObject c : list) {
            String text = str(c, "text");
            if (text == null || text.trim().isEmpty()) throw refuse("请填写评价内容");
            if (!bought.contains(num(c, "skuId", -1))) throw refuse("评价的商品不在该订单中");
        }
        String time = now();
        for (JsonObject c : list) {
            comments.add(obj("commentId", nextId++, "userId", u.get("userId"), "orderId", o.get("orderId"), "skuId", num(c, "skuId", 0),
                    "text", str(c, "text"), "goodsRadio", num(c, "goodsRadio", 0), "createTime", time));
        }
        for (String k : new String[]{"fundRadio", "logisticsRadio", "serviceRadio"}) o.addProperty(k, num(b, k, 0));
        o.addProperty("orderStatus", 50);
        return ok(null);
    }

    private JsonObject logistics(JsonObject o, JsonObject b) {
        List<JsonObject> trace = new ArrayList<>();
        List<JsonObject> steps = objs(o.get("logistics"));
        for (int i = steps.size() - 1; i >= 0; i--) {
            JsonObject t = pick(steps.get(i), "ftime", "context");
            t.addProperty("type", trace.isEmpty() ? 0 : 1);
            trace.add(t);
        }
        return rows(page(trace, b));
    }

    private List<JsonObject> payOrders(JsonObject u, JsonObject b) {
        List<JsonObject> list = new ArrayList<>();
        for (Long id : ids(b, "orderIdList")) {
            JsonObject o = byId(orders, "orderId", id);
            if (o == null || num(o, "userId", 0) != num(u, "userId", 0)) throw refuse("订单不存在");
            list.add(o);
        }
        if (list.isEmpty()) throw refuse("请选择订单");
        return list;
    }

    private JsonObject paySubmit(JsonObject u, JsonObject b) {
        String type = str(b, "payType");
        if (!"wx.appPreOrder".equals(type) && !"trade.precreate".equals(type)) throw refuse("请选择支付方式");
        long cents = 0;
        JsonArray ids = new JsonArray();
        for (JsonObject o : payOrders(u, b)) {
            if (num(o, "orderStatus", 0) != 10) throw refuse("订单状态已变化，请刷新后重试");
            cents += Math.round(dbl(o, "orderPrice") * 100);
            ids.add(o.get("orderId"));
        }
        // No payment provider is contacted here. The merchant order number, prepay fields, QR link
        // and sign are all made locally, so a wallet app cannot complete a payment from this
        // reply, unlike a real checkout, which gets them from the provider.
        JsonObject req = obj("merOrderId", "P" + now().replaceAll("\\D", "") + hex(3), "payType", type, "totalAmount", cents,
                "orderIdList", ids, "noncestr", hex(8), "timestamp", System.currentTimeMillis() / 1000);
        if (type.startsWith("wx")) {
            req.addProperty("appid", "wx-stand-in");
            req.addProperty("prepayid", "wx" + hex(10));
            req.addProperty("package", "Sign=WXPay");
        } else {
            req.addProperty("qrCode", "https://qr.alipay.example/" + str(req, "merOrderId"));
        }
        req.addProperty("sign", md5(req.toString()));
        return ok(req.toString());
    }

    private JsonObject payQuery(JsonObject u, JsonObject b) {
        // No route here moves an order to status 20 or 30, so orders placed on this server stay
        // unpaid by this check. Only seeded orders with a later status count as paid, whereas a
        // real shop marks orders paid once the provider reports payment.
        boolean paid = true;
        for (JsonObject o : payOrders(u, b)) {
            long s = num(o, "orderStatus", 0);
            paid &= s >= 20 && s <= 50;
        }
        return ok(paid);
    }

    // ------------------------------------------------------------------ 收货地址

    private JsonObject ownAddress(JsonObject u, long id) {
        JsonObject a = byId(addresses, "receivingId", id);
        if (a == null || num(a, "userId", 0) != num(u, "userId", 0)) throw refuse("收货地址不存在");
        return a;
    }

    private static final String[] ADDRESS_KEYS = {"takeOverName", "takeOverPhone", "takeOverProvince", "takeOverCity", "takeOverArea", "homeAddress", "postcode"};

    private JsonObject addressSave(JsonObject u, JsonObject b, JsonObject a) {
        JsonObject next = a == null ? obj("receivingId", nextId, "userId", u.get("userId"), "defaultFlag", 0) : a.deepCopy();
        for (String k : ADDRESS_KEYS) if (str(b, k) != null) next.addProperty(k, str(b, k));
        for (String k : ADDRESS_KEYS) if (str(next, k) == null) next.addProperty(k, "");
        if (str(next, "takeOverName").trim().isEmpty() || str(next, "homeAddress").trim().isEmpty()) throw refuse("请填写收货人和详细地址");
        if (!str(next, "takeOverPhone").matches("1\\d{10}")) throw refuse("请输入正确的手机号");
        long flag = num(b, "defaultFlag", num(next, "defaultFlag", 0)) != 0 ? 1 : 0;
        if (flag == 1) for (JsonObject o : mine(addresses, num(u, "userId", 0))) o.addProperty("defaultFlag", 0);
        next.addProperty("defaultFlag", flag);
        if (a == null) {
            nextId++;
            addresses.add(next);
        } else {
            addresses.set(addresses.indexOf(a), next);
        }
        return ok(obj("receivingId", next.get("receivingId")));
    }

    private JsonObject addressHide(JsonObject u, JsonObject b) {
        List<Long> ids = ids(b, "receivingIdList");
        if (ids.isEmpty()) throw refuse("请选择收货地址");
        for (Long id : ids) addresses.remove(ownAddress(u, id));
        return ok(null);
    }

    private List<JsonObject> addressList(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : mine(addresses, num(u, "userId", 0))) {
            JsonObject v = a.deepCopy();
            v.remove("userId");
            if (num(a, "defaultFlag", 0) != 0) out.add(0, v);
            else out.add(v);
        }
        return out;
    }

    private JsonObject addressDefault(JsonObject u) {
        List<JsonObject> list = addressList(u);
        if (list.isEmpty()) throw refuse("暂无收货地址，请先添加");
        return ok(list.get(0));
    }

    // ------------------------------------------------------------------ 关注与收藏

    private boolean has(List<JsonObject> list, JsonObject u, String key, long id) {
        for (JsonObject o : mine(list, num(u, "userId", 0))) if (num(o, key, -1) == id) return true;
        return false;
    }

    /** 有则删，无则加；返回之后是否存在。 */
    private boolean toggle(List<JsonObject> list, JsonObject u, String key, long id) {
        if (has(list, u, key, id)) {
            list.removeIf(o -> num(o, "userId", 0) == num(u, "userId", 0) && num(o, key, -1) == id);
            return false;
        }
        list.add(obj("userId", u.get("userId"), key, id));
        return true;
    }

    private JsonObject follow(JsonObject u, JsonObject b) {
        if (b.has("shopId") && num(b, "followType", 1) == 1) {
            long shopId = num(b, "shopId", -1);
            if (shopOf(shopId) == null) throw refuse("店铺不存在");
            boolean on = toggle(follows, u, "shopId", shopId);
            return info(ok(on), on ? "关注成功" : "已取消关注");
        }
        if (b.has("findId")) {
            long findId = num(b, "findId", -1);
            byIdOr(finds, "findId", findId, "动态不存在");
            boolean on = toggle(findCollects, u, "findId", findId);
            return info(ok(on), on ? "收藏成功" : "已取消收藏");
        }
        throw refuse("请选择要关注的店铺或动态");
    }

    private JsonObject followedShops(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : mine(follows, num(u, "userId", 0))) {
            JsonObject s = pick(shopOf(num(f, "shopId", 0)), "shopId", "shopName", "shopIcon", "description");
            s.addProperty("followCount", followers(num(s, "shopId", 0)));
            out.add(0, s);
        }
        return rows(out);
    }

    private JsonObject collect(JsonObject u, long goodsId) {
        if (goodsOf(goodsId) == null) throw refuse("商品不存在或已下架");
        boolean on = toggle(collects, u, "goodsId", goodsId);
        return info(ok(on), on ? "收藏成功" : "已取消收藏");
    }

    private JsonObject collectedGoods(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : mine(collects, num(u, "userId", 0))) out.add(0, goodsSummary(goodsOf(num(c, "goodsId", 0))));
        return rows(out);
    }

    // ------------------------------------------------------------------ 发现

    private JsonObject findView(JsonObject f, JsonObject u) {
        JsonObject author = byId(users, "userId", num(f, "userId", 0));
        long findId = num(f, "findId", 0);
        int n = 0;
        for (JsonObject c : findCollects) if (num(c, "findId", 0) == findId) n++;
        JsonObject v = f.deepCopy();
        v.add("nickName", author.get("nickName"));
        v.add("iconAddress", author.get("iconAddress"));
        v.addProperty("collectCount", n);
        v.addProperty("isCollection", u != null && has(findCollects, u, "findId", findId));
        return v;
    }

    /** sortIndex：0 推荐（发布顺序），1 热门（收藏数），2 最新，3 我的。 */
    private JsonObject findQuery(Req r, int sort) {
        JsonObject u = sort == 3 ? need(r) : r.user;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : finds) if (sort != 3 || num(f, "userId", 0) == num(u, "userId", 0)) out.add(findView(f, u));
        if (sort == 1) out.sort(Comparator.comparingLong((JsonObject f) -> -num(f, "collectCount", 0)));
        if (sort >= 2) out.sort(Comparator.comparing((JsonObject f) -> str(f, "createTime")).thenComparingLong(f -> num(f, "findId", 0)).reversed());
        return rows(out);
    }

    private JsonObject findAdd(JsonObject u, JsonObject b) {
        String text = str(b, "text");
        if (text == null || text.trim().isEmpty()) throw refuse("请输入内容");
        JsonArray pics = new JsonArray();
        for (JsonElement e : b.has("picture") && b.get("picture").isJsonArray() ? b.getAsJsonArray("picture") : new JsonArray()) pics.add(e.getAsString());
        JsonObject f = obj("findId", nextId++, "userId", u.get("userId"), "text", text, "picture", pics, "createTime", now());
        finds.add(f);
        return ok(obj("findId", f.get("findId")));
    }

    /** multipart/form-data：每个带 filename 的部分存一份，返回可访问的地址。 */
    private JsonObject upload(JsonObject u, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.contentType == null ? "" : r.contentType);
        if (!bm.find()) throw refuse("请选择图片");
        JsonArray urls = new JsonArray();
        String all = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (!fm.find()) continue;
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String ext = fm.group(1).matches(".*\\.[A-Za-z0-9]{1,5}") ? fm.group(1).substring(fm.group(1).lastIndexOf('.')) : ".png";
            String name = "u" + num(u, "userId", 0) + "_" + (nextId++) + ext;
            files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            urls.add("{base}/files/" + name);
        }
        if (urls.size() == 0) throw refuse("请选择图片");
        return ok(urls);
    }

    // ------------------------------------------------------------------ 工具

    static JsonObject ok(Object rowsObject) {
        JsonObject o = obj("errorCode", 0, "errorInfo", "成功", "hasValueFlag", rowsObject != null);
        if (rowsObject != null) o.add("rowsObject", tree(rowsObject));
        return o;
    }

    static JsonObject rows(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return obj("errorCode", 0, "errorInfo", "成功", "hasValueFlag", !rows.isEmpty(), "rows", a);
    }

    static JsonObject info(JsonObject reply, String info) {
        reply.addProperty("errorInfo", info);
        return reply;
    }

    static Refuse refuse(String info) {
        return new Refuse(REFUSED, info);
    }

    static JsonElement tree(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    static List<JsonObject> objs(JsonElement arr) {
        List<JsonObject> out = new ArrayList<>();
        if (arr != null && arr.isJsonArray()) for (JsonElement e : arr.getAsJsonArray()) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    /** 数组里的 id，数字或数字字符串都收。 */
    static List<Long> ids(JsonObject o, String key) {
        List<Long> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) out.add(parseLong(x.getAsString()));
        }
        return out;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String k, long def) {
        String s = str(o, k);
        if (s == null || s.trim().isEmpty()) return def;
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static long parseLong(String s) {
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static double dbl(JsonObject o, String k) {
        String s = str(o, k);
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String k) {
        String s = str(o, k);
        return "true".equals(s) || "1".equals(s);
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static JsonObject byId(List<JsonObject> list, String key, long id) {
        for (JsonObject o : list) if (num(o, key, -1) == id) return o;
        return null;
    }

    static JsonObject byIdOr(List<JsonObject> list, String key, long id, String missing) {
        JsonObject o = byId(list, key, id);
        if (o == null) throw refuse(missing);
        return o;
    }

    static List<JsonObject> mine(List<JsonObject> list, long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if (num(o, "userId", -1) == userId) out.add(o);
        return out;
    }

    /** pageNum 从 1 开始；没给 pageSize 时整表返回。 */
    static List<JsonObject> page(List<JsonObject> list, JsonObject b) {
        long size = num(b, "pageSize", 0), pageNum = Math.max(1, num(b, "pageNum", 1));
        if (size <= 0) return list;
        int from = (int) Math.min(list.size(), (pageNum - 1) * size);
        return list.subList(from, (int) Math.min(list.size(), from + size));
    }

    static String now() {
        return minutesAgo(0);
    }

    static String minutesAgo(int minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
