/*
 * Stand-in for the shop's back-end server (the host HttpServerPort.APPPORT names, with the paths HttpRequestUrl gives).
 * A plain loopback HTTP server (JDK com.sun.net.httpserver) keeping accounts, carts, addresses, orders and coupons in
 * memory; the catalogue (products, categories, themes, adverts, regions, coupon codes, hot words, update info) comes
 * from stubs/server/catalogue.json. Requests are form posts (multipart for the avatar); every API answer is
 * {"code":0,"message":"...","data":...}, a failure has code != 0 and a message. Test code only, not part of the app.
 */
package com.sysalio.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/**
 * Keeps the whole shop in memory for the server's lifetime, and nothing is saved to disk. Each
 * route handler runs inside synchronized(this) in serve, and the public back-office methods are
 * synchronized too, so requests and test calls such as advance or lastCode never change the maps
 * at the same time.
 */
public class ShopServer {

    /** How long an SMS code stays valid (tests may shorten it). */
    public static long codeTtlMillis = 5 * 60 * 1000L;
    /**
     * The order of these names matters. /order/list turns its state parameter 0 to 3 into
     * STATES[state], and /user/orderstate reports a count for every name in this order. A new
     * order starts at NON_PAYMENT, the first entry.
     */
    static final String[] STATES = {"NON_PAYMENT", "PAID", "NON_RECEIVING", "NON_EVALUATE", "EVALUATED", "CANCELED",
            "REFUNDING", "REFUNDED"};
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * The parsed catalogue root is read once in the constructor. The product objects inside it are
     * the same objects that products holds, so a stock change made through products also shows up
     * in cat.
     */
    private final JsonObject cat;
    /**
     * Insertion order follows the catalogue file, so shelf(), /home/more and /search/product list
     * products in file order.
     */
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();      // by phone
    /**
     * Maps each issued token to its account. One account can hold several tokens at once, because
     * every login adds one. A password reset or change removes all tokens of that account.
     */
    private final Map<String, Account> tokens = new HashMap<>();
    /**
     * Keyed by "register|phone" or "reset|phone", so each phone has at most one live code per
     * purpose. Sending again replaces the earlier code and clears its verified flag.
     */
    private final Map<String, Code> codes = new HashMap<>();            // by purpose|phone
    /**
     * A guest cart lives under "d:" plus the device id. At login its items are merged into the
     * "u:" plus phone cart.
     */
    private final Map<String, List<CartItem>> carts = new HashMap<>();  // "u:"+phone or "d:"+device
    /**
     * Newest first, because /order/submit inserts at index 0. The lists and lookups depend on that
     * order.
     */
    private final List<Order> orders = new ArrayList<>();
    /**
     * Each row holds the content, contact, type, token and time, in that order.
     */
    private final List<String[]> feedback = new ArrayList<>();
    /**
     * Keyed by the relative icon path that /user/avatar hands back to the client.
     */
    private final Map<String, byte[]> avatars = new HashMap<>();
    /**
     * Matched on the exact request path with no prefix matching. A path that is not here gets a
     * 404.
     */
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new SecureRandom();
    /**
     * One counter supplies cart sids, order oid suffixes, address aids, coupon cids, account ids
     * and avatar names. Ids therefore never repeat across kinds, and the first one issued is 1001.
     */
    private int seq = 1000;
    /**
     * Created by sign() on first use and kept until the server object is dropped. A new server
     * signs with a new key.
     */
    private KeyPair alipayKey;
    /**
     * Null before start() and after stop().
     */
    private HttpServer http;

    /**
     * serve turns a Fail into the envelope's code and message. The HTTP status stays 200 except
     * for an unknown path. Most checks use code 1, and user() uses 401.
     */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }
    /**
     * A reply that skips the JSON envelope. It is used for HTML pages and the update package, sent
     * with its own content type.
     */
    static class Raw {
        final String type; final byte[] body;
        Raw(String type, byte[] body) { this.type = type; this.body = body; }
    }
    interface Route { Object answer(Req r) throws Exception; }
    /**
     * icon stays "" until an avatar is uploaded, so login returns an empty icon until then.
     */
    static class Account {
        int id; String phone, nick, password, icon = "";
        final List<JsonObject> addresses = new ArrayList<>(), coupons = new ArrayList<>();
    }
    /**
     * verified is set only by /user/checkcode. register and resetpwd require it to be set and the
     * code to be unexpired.
     */
    static class Code { String code; long expires; boolean verified; }
    /**
     * member and mid are empty for guest items. A guest item gets them when it is merged into a
     * user cart at login.
     */
    static class CartItem { int sid; String pid, createTime, device, member, mid; int quantity; }
    /**
     * items (pid to quantity) drives stock decrements and restocking. products is the priced
     * snapshot the client sees, and routes holds the tracking steps, oldest first.
     */
    static class Order {
        String oid, state = "NON_PAYMENT", createTime, payTime = "", logisticsSn = "", logisticsType = "", note = "", title, info;
        Account owner; JsonObject address, coupon, evaluation; JsonArray products; Map<String, Integer> items;
        /**
         * Money fields are kept rounded to two decimals by round(). total is computed once at
         * submit and not recomputed.
         */
        double goods, distribution, rate, weight, hdyh, couponPrice, total;
        final List<String[]> routes = new ArrayList<>();
    }

    /** Reads the catalogue from the system property stubserver.catalogue or stubs/server/catalogue.json. */
    public ShopServer() throws IOException {
        // The path is relative to the working directory unless the system property names another
        // file.
        this(Paths.get(System.getProperty("stubserver.catalogue", "stubs/server/catalogue.json")));
    }

    /**
     * Reads the catalogue as UTF-8. A missing or malformed file makes the constructor fail, so no
     * server is built.
     */
    public ShopServer(Path catalogue) throws IOException {
        try (Reader in = Files.newBufferedReader(catalogue, StandardCharsets.UTF_8)) {
            cat = new JsonParser().parse(in).getAsJsonObject();
        }
        // Indexes products by pid. If two products share a pid, the later one replaces the earlier
        // in the map.
        for (JsonElement p : cat.getAsJsonArray("products")) products.put(str(p, "pid"), p.getAsJsonObject());
        routes();
    }

    /** Starts on 127.0.0.1:port (0 = a free port) and returns the port. */
    public synchronized int start(int port) throws IOException {
        // Binds only the loopback address. Port 0 lets the system pick a free port, and backlog 0
        // means the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One context for "/" sends every path to serve, which looks the handler up in routes.
        http.createContext("/", this::serve);
        http.start();
        // Reports the port actually bound, which is how a caller learns the port after passing 0.
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        // Stops with no delay. Setting http to null lets a second stop() return quietly.
        if (http != null) http.stop(0);
        http = null;
    }

    /**
     * Valid only while the server runs; before start or after stop, http is null and this throws.
     */
    public int port() { return http.getAddress().getPort(); }

    /** The last SMS code sent to a phone (what the user would read on the phone). */
    public synchronized String lastCode(String phone) {
        Code c = codes.get("register|" + phone);
        Code r = codes.get("reset|" + phone);
        // Returns the code that expires later, and since both use the same TTL that is the code
        // sent most recently. For example, a register code sent first and a reset code sent a
        // minute later give the reset code. With neither present it returns null.
        return r != null && (c == null || r.expires > c.expires) ? r.code : c == null ? null : c.code;
    }

    /** Back office: moves an order on (paid, shipped, refund done) as payment/warehouse/bank would. */
    public synchronized String advance(String oid) {
        // Finds the order whatever its owner is, since this stands for the back office, not a
        // user.
        Order o = orders.stream().filter(x -> x.oid.equals(oid)).findFirst().orElseThrow(() -> new Fail(1, "订单不存在"));
        switch (o.state) {
            case "NON_PAYMENT": o.state = "PAID"; o.payTime = now(); break;
            case "PAID":
                // The tracking number is "SF" followed by 100000000 plus a value from 0 to
                // 899999998, so it always has nine digits. Two tracking steps are added, oldest
                // first.
                o.state = "NON_RECEIVING"; o.logisticsType = "SF"; o.logisticsSn = "SF" + (100000000 + random.nextInt(899999999));
                o.routes.add(new String[]{now(), "您的订单已出库，快递单号 " + o.logisticsSn});
                o.routes.add(new String[]{now(), "快件已揽收，运输中"});
                break;
            // Finishing a refund puts the items back in stock. The coupon stays used, because
            // restock resets a coupon only for CANCELED orders.
            case "REFUNDING": o.state = "REFUNDED"; restock(o); break;
            // Any other state, such as a delivered or canceled order, cannot be moved on and
            // reports its current state.
            default: throw new Fail(1, "订单状态不能推进: " + o.state);
        }
        return o.state;
    }

    public static void main(String[] args) throws IOException {
        // With no arguments it uses port 8080 and the default catalogue. The first argument is the
        // port and the second a catalogue path.
        ShopServer s = args.length > 1 ? new ShopServer(Paths.get(args[1])) : new ShopServer();
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in shop server on http://127.0.0.1:" + port + " (set HttpServerPort.APPPORT to it)");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    class Req {
        /**
         * Query parameters are parsed first and body fields second, so a body field overwrites a
         * query parameter of the same name.
         */
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        /**
         * Built from the Host header the client sent, so the links in replies point back to the
         * address the client actually used. It falls back to loopback and the bound port when the
         * header is missing.
         */
        final String base;

        Req(HttpExchange ex) throws IOException {
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            // A missing Content-Type becomes the string "null" through valueOf, so the body is
            // then parsed as a form.
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            // The regex pulls the boundary out of the header and drops optional quotes. For
            // example, multipart/form-data; boundary="xyz" gives xyz.
            if (type.startsWith("multipart/form-data")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else form(new String(body, StandardCharsets.UTF_8));
        }

        private void form(String s) throws IOException {
            // A null or empty string adds nothing, which covers requests without a query or body.
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                // A key with no "=" gets an empty value. URLDecoder also turns + into a space and
                // %XX into bytes read as UTF-8.
                if (i < 0) p.put(URLDecoder.decode(kv, "UTF-8"), "");
                else p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            // ISO-8859-1 maps each byte to one char and back, so binary file content survives the
            // string split unchanged.
            String all = new String(body, StandardCharsets.ISO_8859_1);
            // Splits on "--" plus the quoted boundary. The preamble and the closing "--" chunk
            // have no blank line after their headers, so the next check skips them.
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), value = part.substring(h + 4);
                // Drops the CRLF that comes before the next delimiter, so neither files nor text
                // fields keep a trailing line break.
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                // (?s) lets the pattern span the header lines. Requiring ";" or a space before
                // name= stops it from matching inside filename=.
                String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
                // Any part that carries a filename goes to files as raw bytes. Other parts are
                // decoded back from bytes as UTF-8 text.
                if (head.contains("filename=")) files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                else p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        /**
         * A missing parameter reads as "", and values are trimmed, so every check that sees ""
         * treats blank as absent.
         */
        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }

        /**
         * A missing or non-numeric value falls back to def, because "" also fails to parse.
         */
        int num(String k, int def) {
            try { return Integer.parseInt(get(k)); } catch (NumberFormatException e) { return def; }
        }

        String need(String k, String message) {
            if (get(k).isEmpty()) throw new Fail(1, message);
            return get(k);
        }

        /** The logged-in account for the token; fails for a missing or unknown token. */
        Account user() {
            Account a = tokens.get(get("token"));
            // An empty token and an unknown token give different messages, both with code 401 in
            // the envelope.
            if (a == null) throw new Fail(401, get("token").isEmpty() ? "请先登录" : "登录已失效，请重新登录");
            return a;
        }

        <T> List<T> page(List<T> all) {
            // Both values are clamped to at least 1. With lineSize 10 and currentPage 3, from is
            // 20, so a list of 25 returns items 20 to 24 and page 4 returns an empty list. The
            // result is a new list, not a view of the input.
            int size = Math.max(1, num("lineSize", 10)), from = (Math.max(1, num("currentPage", 1)) - 1) * size;
            return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        JsonObject env = new JsonObject();
        try {
            Route route = routes.get(path);
            // The only case that sets HTTP status 404. Every other Fail keeps status 200, and the
            // client must read code from the envelope.
            if (route == null) { status = 404; throw new Fail(404, "no such endpoint: " + path); }
            Req r = new Req(ex);
            Object data;
            // Handlers run under the same lock as the public synchronized methods, so a test
            // thread calling advance waits for any running request.
            synchronized (this) { data = route.answer(r); }
            // A Raw reply bypasses the envelope entirely.
            if (data instanceof Raw) { reply(ex, 200, ((Raw) data).type, ((Raw) data).body); return; }
            env.addProperty("code", 0);
            env.addProperty("message", "success");
            // A null result leaves data out of the envelope. A String result, such as a message or
            // URL, becomes a JSON string.
            if (data != null) env.add("data", GSON.toJsonTree(data));
        } catch (Fail f) {
            env.addProperty("code", f.code);
            env.addProperty("message", f.getMessage());
        } catch (Exception e) {
            // Any other exception, such as a bad number in the catalogue, becomes HTTP 500 with
            // the exception text as the message.
            status = 500;
            env.addProperty("code", 500);
            env.addProperty("message", "server error: " + e);
        }
        reply(ex, status, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // For sendResponseHeaders, a length of -1 means no body, which an empty byte array needs.
        // Otherwise the exact length is sent.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) { return i.readAllBytes(); }
    }

    /**
     * Registering the same path again replaces the earlier handler.
     */
    private void on(String path, Route r) { routes.put(path, r); }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // home and catalogue
        on("/home/top", r -> {
            JsonObject d = new JsonObject();
            d.add("indexAdverts", adverts("indexAdverts", r.base));
            d.add("mobileAdverts", adverts("mobileAdverts", r.base));
            JsonArray themes = new JsonArray();
            for (JsonElement t : cat.getAsJsonArray("themes")) {
                // Copies each theme without its pids. The product list of a theme comes only from
                // /index/theme.
                JsonObject o = t.getAsJsonObject().deepCopy();
                o.remove("pids");
                themes.add(o);
            }
            d.add("themeList", themes);
            d.add("recommendList", list(ids(cat.getAsJsonArray("recommend")), r.base));
            return d;
        });
        // Pages over every product on the shelf, in catalogue order.
        on("/home/more", r -> list(r.page(shelf(p -> true)), r.base));
        on("/index/category", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement c : r.page(items(cat.getAsJsonArray("categories")))) {
                JsonObject o = new JsonObject();
                o.addProperty("cid", str(c, "cid"));
                o.addProperty("name", str(c, "name"));
                o.addProperty("icon", str(c, "icon"));
                a.add(o);
            }
            return a;
        });
        on("/index/subcategory", r -> {
            JsonObject c = category(r.get("cid")), d = new JsonObject();
            // cid is sent as a number, so a catalogue cid that is not numeric ends this request
            // with a server error.
            d.addProperty("cid", c.get("cid").getAsInt());
            d.add("subCategorys", c.get("subCategorys"));
            return d;
        });
        on("/index/subcategory/products", r -> {
            // The cid is looked up first, so an unknown category fails. An empty scid means all
            // subcategories of that category.
            String cid = category(r.get("cid")).get("cid").getAsString(), scid = r.get("scid");
            JsonObject d = new JsonObject();
            d.add("item", list(r.page(shelf(p -> str(p, "cid").equals(cid) && (scid.isEmpty() || str(p, "scid").equals(scid)))), r.base));
            return d;
        });
        on("/index/theme", r -> {
            JsonObject t = find(cat.getAsJsonArray("themes"), "tid", r.get("tid"), "专题不存在"), d = new JsonObject();
            // appIcon and info are sent only with the first page, and later pages carry just the
            // products.
            if (r.num("currentPage", 1) <= 1) {
                d.addProperty("appIcon", str(t, "appIcon"));
                d.addProperty("info", str(t, "info"));
            }
            d.addProperty("themeShareUrl", r.base + "/share/theme?tid=" + str(t, "tid"));
            JsonArray a = new JsonArray();
            // Theme products are taken as listed, whether or not they are on the shelf. An unknown
            // pid fails the whole page.
            for (String pid : r.page(ids(t.getAsJsonArray("pids")))) {
                JsonObject o = new JsonObject();
                o.add("product", product(pid, r.base));
                a.add(o);
            }
            d.add("productTheme", a);
            return d;
        });
        on("/search/hot", r -> cat.get("hotWords"));
        on("/search/product", r -> {
            String text = r.get("text").toLowerCase();
            // An empty search gives an empty list, not the full catalogue. Otherwise it matches
            // case-insensitively anywhere in name plus brand.
            if (text.isEmpty()) return new JsonArray();
            return list(r.page(shelf(p -> (str(p, "name") + " " + str(p, "brand")).toLowerCase().contains(text))), r.base);
        });
        on("/product/details", r -> {
            JsonObject p = product(r.need("pid", "商品不存在"), r.base), d = new JsonObject();
            JsonArray imgs = new JsonArray();
            int sort = 0;
            for (JsonElement img : p.getAsJsonArray("imgs")) {
                JsonObject o = new JsonObject();
                o.addProperty("img", img.getAsString());
                // The pre-increment makes sort start at 1, so the imgids run "pid-1", "pid-2" and
                // so on, in catalogue image order.
                o.addProperty("imgid", str(p, "pid") + "-" + ++sort);
                o.addProperty("info", str(p, "name"));
                o.addProperty("pid", str(p, "pid"));
                o.addProperty("sort", String.valueOf(sort));
                imgs.add(o);
            }
            d.add("product", p);
            d.add("productImgs", imgs);
            return d;
        });

        // cart
        on("/shopcar/quantity", r -> count(cart(r)));
        on("/shopcar/add", r -> {
            List<CartItem> cart = cart(r);
            JsonObject p = product(r.need("pid", "商品不存在"), r.base);
            // Only shelve 0 counts as on the shelf.
            if (num(p, "shelve") != 0) throw new Fail(1, "商品已下架");
            int q = r.num("quantity", 1);
            if (q < 1) throw new Fail(1, "数量不正确");
            CartItem item = cart.stream().filter(i -> i.pid.equals(str(p, "pid"))).findFirst().orElse(null);
            // Stock and purchase limits are checked against the quantity already in the cart plus
            // the new one. For example, with stock 5 and 3 in the cart, adding 3 checks 6 and
            // fails.
            checkStock(p, (item == null ? 0 : item.quantity) + q);
            if (item == null) {
                item = new CartItem();
                item.sid = ++seq; item.pid = str(p, "pid"); item.createTime = now(); item.device = r.get("device");
                // cart(r) has already rejected an unknown token, so here a is null only for a
                // guest.
                Account a = tokens.get(r.get("token"));
                item.member = a == null ? "" : a.phone;
                item.mid = a == null ? "" : String.valueOf(a.id);
                cart.add(item);
            }
            item.quantity += q;
            return count(cart);
        });
        on("/shopcar/list", r -> {
            // Groups cart lines by delivery title in the order each title first appears. hdyh is
            // reported as 0.0 for every group.
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (CartItem i : cart(r)) {
                JsonObject p = product(i.pid, r.base), s = new JsonObject();
                String title = str(delivery(p), "title");
                s.addProperty("mid", i.mid);
                s.addProperty("pid", i.pid);
                s.addProperty("member", i.member);
                s.addProperty("sid", String.valueOf(i.sid));
                s.addProperty("quantity", i.quantity);
                s.addProperty("createTime", i.createTime);
                s.addProperty("device", i.device);
                s.addProperty("pfid", "");
                s.addProperty("deliveryTitle", title);
                s.add("product", p);
                groups.computeIfAbsent(title, k -> new JsonArray()).add(s);
            }
            JsonArray a = new JsonArray();
            groups.forEach((title, shopcars) -> {
                JsonObject g = new JsonObject();
                g.addProperty("deliveryTitle", title);
                g.addProperty("hdyh", 0.0);
                g.add("shopcars", shopcars);
                a.add(g);
            });
            return a;
        });
        on("/shopcar/editor", r -> {
            // The sid is looked up across all carts, not only the caller's cart.
            CartItem i = cartItem(r.get("sid"));
            // The default 0 makes a missing or non-numeric quantity fail the check below.
            int q = r.num("quantity", 0);
            if (q < 1) throw new Fail(1, "数量不能小于1");
            checkStock(product(i.pid, r.base), q);
            i.quantity = q;
            JsonObject d = new JsonObject();
            d.addProperty("sid", String.valueOf(i.sid));
            d.addProperty("quantity", q);
            return d;
        });
        on("/shopcar/delete", r -> {
            int n = 0;
            // Each comma-separated sid must exist. If a later sid is unknown, the request fails
            // after the earlier ones were already removed.
            for (String sid : r.need("sid", "请选择商品").split(",")) {
                CartItem i = cartItem(sid.trim());
                carts.values().forEach(c -> c.remove(i));
                n++;
            }
            return "已删除" + n + "件商品";
        });

        // orders and payment
        on("/order/confirm", r -> {
            Account a = r.user();
            // Prices the pids string without touching stock or the cart, so confirming can be
            // repeated freely.
            Order q = quote(items(r.get("pids")), r.base);
            JsonObject d = new JsonObject();
            JsonObject addr = a.addresses.stream().filter(x -> num(x, "defaultAddress") == 1).findFirst().orElse(null);
            JsonObject def = new JsonObject();
            if (addr != null) for (String k : new String[]{"aid", "phoneNumber", "receiveName", "region", "address"}) def.add(k, addr.get(k));
            d.add("defaultAddress", def);
            // Counts unused coupons whose basePrice, rounded to an integer by num, is at most the
            // goods total. A basePrice of 99.5 is compared as 100.
            d.addProperty("couponsCount", a.coupons.stream().filter(c -> couponState(c) == 0 && num(c, "basePrice") <= q.goods).count());
            d.addProperty("goodsTotalPrice", q.goods);
            d.addProperty("distributionPrice", q.distribution);
            d.addProperty("ratePrice", q.rate);
            d.addProperty("hdyhPrice", q.hdyh);
            // Tax is added only when it exceeds 50, and no coupon is subtracted here. For example,
            // goods 200, shipping 10 and tax 30 give 210, while tax 60 gives 270.
            d.addProperty("ordersTotalPrice", round(q.goods + q.distribution + (q.rate > 50 ? q.rate : 0)));
            d.addProperty("weight", q.weight);
            d.addProperty("distributionInfo", q.info);
            d.addProperty("deliveryTitle", q.title);
            d.add("products", q.products);
            return d;
        });
        on("/order/submit", r -> {
            Account a = r.user();
            String aid = r.need("aid", "请选择收货地址");
            JsonObject addr = a.addresses.stream().filter(x -> str(x, "aid").equals(aid)).findFirst()
                    .orElseThrow(() -> new Fail(1, "收货地址不存在"));
            Order o = quote(items(r.get("pids")), r.base);
            // Only sids in this user's cart are consumed. With no sids given, the cart is left as
            // it is, which suits a direct purchase.
            List<CartItem> cart = carts.computeIfAbsent("u:" + a.phone, k -> new ArrayList<>()), used = new ArrayList<>();
            if (!r.get("sids").isEmpty()) {
                for (String sid : r.get("sids").split(","))
                    cart.stream().filter(i -> String.valueOf(i.sid).equals(sid.trim())).forEach(used::add);
                if (used.isEmpty()) throw new Fail(1, "购物车为空");
            }
            if (!r.get("cid").isEmpty()) {
                o.coupon = a.coupons.stream().filter(c -> str(c, "cid").equals(r.get("cid"))).findFirst()
                        .orElseThrow(() -> new Fail(1, "优惠券不存在"));
                // Checks run in this order: the coupon must exist, be unused and unexpired, and
                // then meet its base price against the goods total.
                if (couponState(o.coupon) != 0) throw new Fail(1, "优惠券不可用");
                if (num(o.coupon, "basePrice") > o.goods) throw new Fail(1, "未达到优惠券使用条件");
                o.couponPrice = o.coupon.get("price").getAsDouble();
                // Marking the coupon used here means restock can restore it if the order is
                // canceled.
                o.coupon.addProperty("state", 1);
                o.coupon.addProperty("useTime", now());
            }
            for (Map.Entry<String, Integer> e : o.items.entrySet()) {
                JsonObject p = products.get(e.getKey());
                // Only positive stock is decremented. A negative stock means no limit, both here
                // and in checkStock.
                if (num(p, "stock") > 0) p.addProperty("stock", num(p, "stock") - e.getValue());
            }
            cart.removeAll(used);
            // The oid is the current time as yyyyMMddHHmmss followed by the next seq value, so
            // oids stay unique within one second.
            o.oid = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
            o.owner = a;
            o.createTime = now();
            o.address = addr.deepCopy();
            // The coupon is subtracted from the total, and the total is never below 0. For
            // example, goods 100, shipping 10, tax 20 and coupon 30 give 80, since tax of 20 is
            // not added.
            o.total = round(Math.max(0, o.goods + o.distribution + (o.rate > 50 ? o.rate : 0) - o.hdyh - o.couponPrice));
            orders.add(0, o);
            JsonObject d = new JsonObject();
            d.addProperty("oid", o.oid);
            d.addProperty("totalPrice", o.total);
            return d;
        });
        on("/pay/lianlian", r -> {
            Order o = payable(r);
            // Returns a link to an HTML page. That page only shows the order and never changes its
            // state.
            return r.base + "/pay/lianlian/page?oid=" + o.oid;
        });
        on("/pay/lianlian/page", r -> {
            Order o = orders.stream().filter(x -> x.oid.equals(r.get("oid"))).findFirst().orElseThrow(() -> new Fail(1, "订单不存在"));
            return html("银行卡支付", "<p>订单号: " + o.oid + "</p><p>应付金额: ¥" + String.format("%.2f", o.total) + "</p><p>订单状态: "
                    + o.state + "</p><p>连连支付(替身)：银行卡支付未开通，订单仍为未支付。</p>");
        });
        on("/pay/alipay", r -> {
            Order o = payable(r);
            // Builds an order string of key="value" pairs joined by &, using the oid, the number
            // of product lines and the total to two decimals.
            String info = "partner=\"2088000000000000\"&seller_id=\"pay@shop.example\"&out_trade_no=\"" + o.oid
                    + "\"&subject=\"订单" + o.oid + "\"&body=\"" + o.products.size() + "种商品\"&total_fee=\""
                    + String.format("%.2f", o.total) + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
                    + "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
            // Signs the exact unsigned string, then appends the URL-encoded Base64 signature and
            // sign_type. The order state stays NON_PAYMENT until advance.
            return info + "&sign=\"" + URLEncoder.encode(sign(info), "UTF-8") + "\"&sign_type=\"RSA\"";
        });
        on("/order/list", r -> {
            Account a = r.user();
            int s = r.num("state", -1);
            List<Order> mine = new ArrayList<>();
            // state 0 to 3 picks STATES[state], for example 2 gives NON_RECEIVING. A missing
            // value, -1 or anything above 3 lists all of the user's orders.
            for (Order o : orders) if (o.owner == a && (s < 0 || s > 3 || o.state.equals(STATES[s]))) mine.add(o);
            JsonArray list = new JsonArray();
            for (Order o : r.page(mine)) {
                JsonObject m = new JsonObject(), os = new JsonObject();
                os.addProperty("oid", o.oid);
                os.addProperty("state", o.state);
                os.addProperty("createTime", o.createTime);
                os.addProperty("payTime", o.payTime);
                os.addProperty("totalPrice", o.total);
                os.addProperty("logisticsSn", o.logisticsSn);
                os.addProperty("logisticsType", o.logisticsType);
                m.add("orders", os);
                JsonArray ps = new JsonArray(), pids = new JsonArray();
                for (JsonElement p : o.products) {
                    JsonObject x = new JsonObject();
                    for (String k : new String[]{"pid", "name", "icon"}) x.add(k, p.getAsJsonObject().get(k));
                    ps.add(x);
                    // Each entry is "pid:quantity", the same form that items(String) parses.
                    pids.add(str(p, "pid") + ":" + num(p.getAsJsonObject(), "quantity"));
                }
                m.add("products", ps);
                m.add("pids", pids);
                list.add(m);
            }
            return list;
        });
        on("/order/info", r -> {
            // order() accepts only an order that belongs to the caller.
            Order o = order(r);
            JsonObject d = new JsonObject(), os = new JsonObject(), ad = new JsonObject();
            os.addProperty("oid", o.oid);
            os.addProperty("state", o.state);
            os.addProperty("createTime", o.createTime);
            os.addProperty("payTime", o.payTime);
            os.addProperty("totalPrice", o.total);
            os.addProperty("productWeight", o.weight);
            os.addProperty("productDistributionPrice", o.distribution);
            os.addProperty("productPrice", o.goods);
            os.addProperty("productRatePrice", o.rate);
            os.addProperty("hdyh", o.hdyh);
            os.addProperty("couponPrice", o.couponPrice);
            os.addProperty("logisticsSn", o.logisticsSn);
            os.addProperty("logisticsType", o.logisticsType);
            for (String k : new String[]{"receiveName", "phoneNumber", "region", "address"}) ad.add(k, o.address.get(k));
            d.add("orders", os);
            d.add("address", ad);
            d.add("products", o.products);
            return d;
        });
        on("/order/cancel", r -> {
            Order o = order(r);
            if (!o.state.equals("NON_PAYMENT")) throw new Fail(1, "该订单不能取消");
            o.state = "CANCELED";
            // Restocking on cancel also makes the coupon unused again, because the state is
            // already CANCELED when restock runs.
            restock(o);
            return o.state;
        });
        on("/order/receive", r -> {
            Order o = order(r);
            if (!o.state.equals("NON_RECEIVING")) throw new Fail(1, "该订单不能确认收货");
            o.state = "NON_EVALUATE";
            o.routes.add(new String[]{now(), "已签收，感谢使用"});
            return o.state;
        });
        on("/order/refund", r -> {
            Order o = order(r);
            // A refund can be asked for only while the order is PAID, before shipping.
            if (!o.state.equals("PAID")) throw new Fail(1, "该订单不能申请退款");
            o.state = "REFUNDING";
            o.note = r.get("note");
            return o.state;
        });
        on("/order/evaluate", r -> {
            Account a = r.user();
            // Expects a JSON object holding the oid and a list of {pid, star} entries. Text that
            // cannot be parsed fails with its own message.
            JsonObject e = parseObject(r.need("evaluate", "请填写评价"));
            Order o = orders.stream().filter(x -> x.owner == a && x.oid.equals(str(e, "oid"))).findFirst()
                    .orElseThrow(() -> new Fail(1, "订单不存在"));
            if (!o.state.equals("NON_EVALUATE")) throw new Fail(1, "该订单不能评价");
            if (!e.has("list") || e.getAsJsonArray("list").size() == 0) throw new Fail(1, "请评价商品");
            for (JsonElement it : e.getAsJsonArray("list")) {
                // num rounds the star, so 4.6 counts as 5. Every entry must name a product of this
                // order and score from 1 to 5.
                int star = num(it.getAsJsonObject(), "star");
                if (!o.items.containsKey(str(it, "pid"))) throw new Fail(1, "商品不在该订单中");
                if (star < 1 || star > 5) throw new Fail(1, "请为商品打分");
            }
            // The evaluation is kept as sent and nothing reads it back.
            o.evaluation = e;
            o.state = "EVALUATED";
            return o.state;
        });
        on("/order/logistics", r -> {
            Account a = r.user();
            String sn = r.need("logisticsSn", "没有物流信息");
            Order o = orders.stream().filter(x -> x.owner == a && x.logisticsSn.equals(sn)).findFirst()
                    .orElseThrow(() -> new Fail(1, "没有物流信息"));
            JsonObject d = new JsonObject();
            // Only an order that is not yet received shows as in transit. Any later state with a
            // tracking number reads as signed for.
            d.addProperty("type", o.state.equals("NON_RECEIVING") ? "运输中" : "已签收");
            d.addProperty("logisticsSn", o.logisticsSn);
            JsonArray rs = new JsonArray();
            // Walks the routes backwards, so the newest step comes first in the reply.
            for (int i = o.routes.size() - 1; i >= 0; i--) {
                JsonObject x = new JsonObject();
                x.addProperty("UploadTime", o.routes.get(i)[0]);
                x.addProperty("ProcessInfo", o.routes.get(i)[1]);
                rs.add(x);
            }
            d.add("routes", rs);
            return d;
        });

        // user centre
        on("/user/orderstate", r -> {
            Account a = r.user();
            JsonObject d = new JsonObject();
            d.addProperty("couponsCount", a.coupons.stream().filter(c -> couponState(c) == 0).count());
            JsonArray counts = new JsonArray();
            // Reports a count for each of the eight states, including states that have none.
            for (String s : STATES) {
                JsonObject c = new JsonObject();
                c.addProperty("state", s);
                c.addProperty("count", orders.stream().filter(o -> o.owner == a && o.state.equals(s)).count());
                counts.add(c);
            }
            d.add("ordersStateCount", counts);
            return d;
        });
        on("/user/avatar", r -> {
            Account a = r.user();
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) throw new Fail(1, "请选择图片");
            // The path is relative, "avatar/" plus the account id, "-", and the next seq value. A
            // new upload gives a new name and keeps the old bytes.
            a.icon = "avatar/" + a.id + "-" + ++seq + ".jpg";
            avatars.put(a.icon, file);
            JsonObject d = new JsonObject();
            d.addProperty("icon", a.icon);
            return d;
        });
        on("/coupon/list", r -> {
            Account a = r.user();
            int type = r.num("type", 0);
            JsonArray list = new JsonArray();
            for (JsonObject c : a.coupons) {
                // type is compared with the computed state, so a stored unused coupon that is past
                // its expiry shows in the expired list (type 2). The copy carries that computed
                // state.
                if (couponState(c) != type) continue;
                JsonObject x = c.deepCopy();
                x.addProperty("state", type);
                list.add(x);
            }
            JsonObject d = new JsonObject();
            d.addProperty("SystemTime", now());
            d.add("list", list);
            return d;
        });
        on("/coupon/exchange", r -> {
            Account a = r.user();
            String sn = r.need("sn", "请输入兑换码");
            JsonObject def = null;
            // The code is matched case-insensitively, and the loop keeps the last match in the
            // catalogue.
            for (JsonElement c : cat.getAsJsonArray("coupons")) if (str(c, "sn").equalsIgnoreCase(sn)) def = c.getAsJsonObject();
            if (def == null) throw new Fail(1, "兑换码无效");
            // An unparsable redeemUntil reads as time 0, so such a code always counts as expired.
            if (time(str(def, "redeemUntil")) < clock()) throw new Fail(1, "兑换码已过期");
            String code = str(def, "sn");
            // Each catalogue code can be redeemed once per account, compared by its stored
            // spelling.
            if (a.coupons.stream().anyMatch(c -> str(c, "sn").equals(code))) throw new Fail(1, "该兑换码已使用");
            JsonObject c = new JsonObject();
            long t = clock();
            c.addProperty("mid", a.id);
            c.addProperty("cid", ++seq);
            c.addProperty("sn", code);
            c.addProperty("title", str(def, "title"));
            c.addProperty("type", num(def, "type"));
            c.addProperty("basePrice", def.get("basePrice").getAsDouble());
            c.addProperty("price", def.get("price").getAsDouble());
            c.addProperty("expiryStime", fmt(t));
            // Validity starts now and lasts validDays full days of 86400000 ms each. For example,
            // 7 days adds 604800000 ms.
            c.addProperty("expiryTime", fmt(t + num(def, "validDays") * 86400000L));
            c.addProperty("createTime", fmt(t));
            c.addProperty("useTime", "");
            c.addProperty("state", 0);
            a.coupons.add(c);
            return c;
        });
        on("/user/feedback", r -> {
            // Only content is required. The token is stored as given and not checked.
            feedback.add(new String[]{r.need("content", "请填写反馈内容"), r.get("contact"), r.get("type"), r.get("token"), now()});
            return "感谢您的反馈";
        });

        // addresses
        on("/address/list", r -> r.user().addresses);
        on("/address/add", r -> {
            Account a = r.user();
            JsonObject x = new JsonObject();
            x.addProperty("aid", ++seq);
            fillAddress(r, x);
            x.addProperty("zipcode", "");
            // The first address an account adds becomes its default.
            x.addProperty("defaultAddress", a.addresses.isEmpty() ? 1 : 0);
            a.addresses.add(x);
            return x;
        });
        // Overwrites the editable fields and keeps aid, zipcode and the default flag. It returns
        // the updated object.
        on("/address/update", r -> fillAddress(r, address(r)));
        on("/address/default", r -> {
            JsonObject x = address(r);
            // Afterwards exactly one address is the default, the chosen one.
            for (JsonObject o : r.user().addresses) o.addProperty("defaultAddress", o == x ? 1 : 0);
            return x;
        });
        on("/address/delete", r -> {
            JsonObject x = address(r);
            List<JsonObject> list = r.user().addresses;
            list.remove(x);
            // If the deleted address was the default, the first remaining address takes over, so a
            // non-empty list always keeps one default.
            if (num(x, "defaultAddress") == 1 && !list.isEmpty()) list.get(0).addProperty("defaultAddress", 1);
            return str(x, "aid");
        });
        on("/address/region", r -> {
            String father = r.get("father");
            // An empty father or "0" means the top level. Otherwise region() searches the whole
            // tree, and a region with no children gives an empty list.
            JsonArray level = father.isEmpty() || father.equals("0") ? cat.getAsJsonArray("regions") : region(cat.getAsJsonArray("regions"), father);
            if (level == null) throw new Fail(1, "地区不存在");
            JsonArray a = new JsonArray();
            for (JsonElement e : level) {
                JsonObject o = new JsonObject();
                o.addProperty("name", str(e, "name"));
                o.addProperty("areaId", str(e, "areaId"));
                a.add(o);
            }
            return a;
        });

        // account
        on("/user/sendcode", r -> {
            String phone = r.get("phoneNumber");
            // The phone must be 11 digits starting with 1.
            if (!phone.matches("1\\d{10}")) throw new Fail(1, "手机号格式不正确");
            boolean reset = r.get("forgetPassword").equals("yes");
            // A reset code needs an existing account, and a register code needs the phone to be
            // unused.
            if (reset && !accounts.containsKey(phone)) throw new Fail(1, "该手机号尚未注册");
            if (!reset && accounts.containsKey(phone)) throw new Fail(1, "该手机号已注册");
            Code c = new Code();
            // A uniform value from 0 to 999999, zero-padded to six digits. For example, 42 becomes
            // "000042".
            c.code = String.format("%06d", random.nextInt(1000000));
            c.expires = clock() + codeTtlMillis;
            codes.put((reset ? "reset|" : "register|") + phone, c);
            // The code is printed to standard output in place of an SMS, and lastCode gives tests
            // the same value.
            System.out.println("[stub shop server] SMS to " + phone + ": " + c.code);
            return "验证码已发送";
        });
        on("/user/checkcode", r -> {
            Code c = codes.get((r.get("forgetPassword").equals("yes") ? "reset|" : "register|") + r.get("phoneNumber"));
            if (c == null) throw new Fail(1, "请先获取验证码");
            // Checks run in this order: a code must exist, be unexpired, then match. A wrong guess
            // does not use up the code.
            if (c.expires < clock()) throw new Fail(1, "验证码已过期，请重新获取");
            if (!c.code.equals(r.get("code"))) throw new Fail(1, "验证码错误");
            c.verified = true;
            return "验证成功";
        });
        on("/user/register", r -> {
            String phone = r.get("phoneNumber");
            // Needs a verified, still unexpired register code. The code is removed after success,
            // so registering again needs a new code.
            verified("register|" + phone);
            if (accounts.containsKey(phone)) throw new Fail(1, "该手机号已注册");
            Account a = new Account();
            a.id = ++seq;
            a.phone = phone;
            a.nick = r.need("nickName", "请填写昵称");
            a.password = r.need("password", "请填写密码");
            accounts.put(phone, a);
            codes.remove("register|" + phone);
            return "注册成功";
        });
        on("/user/login", r -> {
            // userName is the phone number, because accounts are keyed by phone.
            Account a = accounts.get(r.get("userName"));
            if (a == null) throw new Fail(1, "用户不存在");
            if (!a.password.equals(r.get("password"))) throw new Fail(1, "密码错误");
            // Each login adds a new token, and earlier tokens of the account stay valid.
            String token = newToken(a);
            List<CartItem> guest = carts.remove("d:" + r.get("device"));
            if (!r.get("device").isEmpty() && guest != null) {
                List<CartItem> mine = carts.computeIfAbsent("u:" + a.phone, k -> new ArrayList<>());
                for (CartItem g : guest) {
                    CartItem same = mine.stream().filter(i -> i.pid.equals(g.pid)).findFirst().orElse(null);
                    // A guest line for a product already in the user cart adds its quantity there,
                    // with no stock or limit check. Other guest lines move over and take the
                    // member's phone and id.
                    if (same != null) same.quantity += g.quantity;
                    else { g.member = a.phone; g.mid = String.valueOf(a.id); mine.add(g); }
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("token", token);
            d.addProperty("username", a.phone);
            d.addProperty("nickname", a.nick);
            d.addProperty("icon", a.icon);
            return d;
        });
        on("/user/resetpwd", r -> {
            String phone = r.get("phoneNumber");
            verified("reset|" + phone);
            Account a = accounts.get(phone);
            if (a == null) throw new Fail(1, "用户不存在");
            a.password = r.need("password", "请填写新密码");
            // Resetting the password logs the account out everywhere by dropping all its tokens.
            tokens.values().removeIf(x -> x == a);
            codes.remove("reset|" + phone);
            return "密码已重置";
        });
        on("/user/changepwd", r -> {
            Account a = r.user();
            if (!a.password.equals(r.get("old"))) throw new Fail(1, "原密码错误");
            a.password = r.need("password", "请填写新密码");
            // Drops every token, the caller's included, then returns a new one, so only the caller
            // stays logged in.
            tokens.values().removeIf(x -> x == a);
            return newToken(a);
        });
        on("/version/check", r -> {
            JsonObject u = cat.getAsJsonObject("update");
            // "Already up to date" comes back as a Fail with code 1, not as data. A missing update
            // entry or a client versionCode at or above the catalogue's gives this reply.
            if (u == null || r.num("version", 0) >= num(u, "versionCode")) throw new Fail(1, "已是最新版本");
            JsonObject d = new JsonObject();
            d.addProperty("isForced", num(u, "isForced"));
            d.addProperty("url", r.base + str(u, "url"));
            d.addProperty("versionMsg", str(u, "versionMsg"));
            d.addProperty("versionCode", num(u, "versionCode"));
            return d;
        });

        // back office (not called by the app): pay, ship or finish the refund of an order
        on("/admin/advance", r -> advance(r.get("oid")));

        // pages and files
        on("/about/agreement.html", r -> html("用户协议", str(cat, "agreement")));
        on("/share/product", r -> {
            JsonObject p = product(r.get("pid"), r.base);
            // The brand is escaped, but the product's details field goes in as HTML unchanged. The
            // price is inserted as its JSON text.
            return html(str(p, "name"), "<p>" + esc(str(p, "brand")) + "</p><p>¥" + p.get("price") + "</p>" + str(p, "details"));
        });
        on("/share/theme", r -> {
            JsonObject t = find(cat.getAsJsonArray("themes"), "tid", r.get("tid"), "专题不存在");
            StringBuilder b = new StringBuilder("<p>" + esc(str(t, "info")) + "</p><ul>");
            // Every theme pid must be in products, or str gets null and the name comes out empty.
            for (String pid : ids(t.getAsJsonArray("pids"))) b.append("<li>").append(esc(str(products.get(pid), "name"))).append("</li>");
            return html(str(t, "themeName"), b + "</ul>");
        });
        // The download path comes from the catalogue's update url and is registered at
        // construction. The body is a short text naming the versionCode, not a real package.
        on(str(cat.getAsJsonObject("update"), "url"), r -> new Raw("application/vnd.android.package-archive",
                ("stand-in update package, versionCode " + num(cat.getAsJsonObject("update"), "versionCode") + "\n")
                        .getBytes(StandardCharsets.UTF_8)));
    }

    // ---------------------------------------------------------------- helpers

    private static String str(JsonElement o, String k) {
        // A null object, a missing key or a JSON null all give "". Numbers come back as text, so
        // 12 gives "12". An element that is not an object throws.
        JsonElement v = o == null ? null : o.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int num(JsonObject o, String k) {
        // Rounds to the nearest integer, so 2.5 gives 3 and 2.4 gives 2. A missing key or a
        // non-numeric value gives 0.
        try { return o.has(k) ? (int) Math.round(o.get(k).getAsDouble()) : 0; } catch (RuntimeException e) { return 0; }
    }

    /**
     * Rounds to two decimals. For example, 19.999 becomes 1999.9, then 2000, then 20.0.
     */
    private static double round(double d) { return Math.round(d * 100) / 100.0; }

    /**
     * Uses a new formatter on each call, in the JVM's default time zone.
     */
    private static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    private static String now() { return fmt(clock()); }

    /** Wall-clock time through Date, so a Robolectric sandbox (which fakes System.currentTimeMillis) keeps real dates. */
    private static long clock() { return new Date().getTime(); }

    private static long time(String s) {
        // An unparsable string gives 0, the epoch, which every comparison with the present treats
        // as long past.
        try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime(); } catch (ParseException e) { return 0; }
    }

    /**
     * Replacing & first keeps the entities added afterwards from being escaped again. Quotes are
     * left alone, so this only fits element text, not attribute values.
     */
    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    private static Raw html(String title, String body) {
        return new Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> ids(JsonArray a) {
        List<String> l = new ArrayList<>();
        // Each element must be a JSON string or number, which getAsString turns into text.
        for (JsonElement e : a) l.add(e.getAsString());
        return l;
    }

    private static List<JsonElement> items(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        // Unlike items(String), this only copies the array's elements into a list so r.page can
        // slice them.
        a.forEach(l::add);
        return l;
    }

    private static JsonObject find(JsonArray a, String key, String value, String missing) {
        // Returns the first element whose field equals value as text. If none match, it fails with
        // the missing message and code 1.
        for (JsonElement e : a) if (str(e, key).equals(value)) return e.getAsJsonObject();
        throw new Fail(1, missing);
    }

    private static JsonArray region(JsonArray level, String areaId) {
        if (level == null) return null;
        for (JsonElement e : level) {
            JsonObject o = e.getAsJsonObject();
            // Depth-first search: a match returns its children, or an empty array if it has none.
            // null means the areaId is nowhere in the subtree.
            if (str(o, "areaId").equals(areaId)) return o.has("children") ? o.getAsJsonArray("children") : new JsonArray();
            JsonArray below = region(o.getAsJsonArray("children"), areaId);
            if (below != null) return below;
        }
        return null;
    }

    private JsonObject category(String cid) {
        return find(cat.getAsJsonArray("categories"), "cid", cid, "分类不存在");
    }

    /** A copy of the product with its share link. */
    private JsonObject product(String pid, String base) {
        // Deep-copies the product so the added share url never reaches the stored catalogue. Stock
        // edits go to the stored object through products instead.
        JsonObject p = products.get(pid);
        if (p == null) throw new Fail(1, "商品不存在");
        p = p.deepCopy();
        p.addProperty("url", base + "/share/product?pid=" + pid);
        return p;
    }

    private JsonArray list(List<String> pids, String base) {
        JsonArray a = new JsonArray();
        for (String pid : pids) a.add(product(pid, base));
        return a;
    }

    private List<String> shelf(Predicate<JsonObject> filter) {
        List<String> l = new ArrayList<>();
        // Lists only products with shelve 0 that also pass the filter, in catalogue order.
        products.forEach((pid, p) -> { if (num(p, "shelve") == 0 && filter.test(p)) l.add(pid); });
        return l;
    }

    private JsonArray adverts(String key, String base) {
        JsonArray a = new JsonArray();
        for (JsonElement e : cat.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            // Only content beginning with "/" is made absolute with the request's base. Other
            // values are left as they are.
            if (str(o, "content").startsWith("/")) o.addProperty("content", base + str(o, "content"));
            a.add(o);
        }
        return a;
    }

    private JsonObject delivery(JsonObject p) {
        JsonArray d = cat.getAsJsonArray("deliveries");
        for (JsonElement e : d) if (str(e, "type").equals(str(p, "deliveryType"))) return e.getAsJsonObject();
        // A product whose deliveryType matches no entry falls back to the first delivery. An empty
        // deliveries array makes this fail.
        return d.get(0).getAsJsonObject();
    }

    private static void checkStock(JsonObject p, int quantity) {
        // Stock 0 means sold out, positive stock caps the quantity, and negative stock means no
        // limit. For example, stock 3 with quantity 5 fails and reports 3 left.
        if (num(p, "stock") == 0) throw new Fail(1, "商品已售罄");
        if (num(p, "stock") > 0 && quantity > num(p, "stock")) throw new Fail(1, "库存不足，仅剩" + num(p, "stock") + "件");
        // salesRestriction above 0 caps the quantity for each request. 0 or a missing value means
        // no cap.
        if (num(p, "salesRestriction") > 0 && quantity > num(p, "salesRestriction"))
            throw new Fail(1, "每人限购" + num(p, "salesRestriction") + "件");
    }

    /** The cart of the logged-in user, or of the device for guests (token ""). */
    private List<CartItem> cart(Req r) {
        // No token means the device cart. A non-empty token must be valid, or user() fails with
        // 401 and no guest cart is used.
        String key = r.get("token").isEmpty() ? "d:" + r.get("device") : "u:" + r.user().phone;
        return carts.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private CartItem cartItem(String sid) {
        // Searches every cart, so any client that knows a sid can reach the item.
        for (List<CartItem> c : carts.values()) for (CartItem i : c) if (String.valueOf(i.sid).equals(sid)) return i;
        throw new Fail(1, "购物车中没有该商品");
    }

    private static JsonObject count(List<CartItem> cart) {
        JsonObject d = new JsonObject();
        // Counts units, not lines: lines of 2 and 3 give 5.
        d.addProperty("count", cart.stream().mapToInt(i -> i.quantity).sum());
        return d;
    }

    /** "pid:qty,pid:qty" (qty defaults to 1) as an ordered map. */
    private Map<String, Integer> items(String pids) {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (String s : pids.split(",")) {
            String[] pq = s.trim().split(":");
            // Empty segments are skipped, so a trailing comma or a blank string adds nothing.
            if (pq[0].isEmpty()) continue;
            int q;
            // "p1:2,p2,p1:1" gives {p1=3, p2=1}. A quantity of 0, a negative one or a non-number
            // fails the whole request.
            try { q = pq.length > 1 ? Integer.parseInt(pq[1].trim()) : 1; } catch (NumberFormatException e) { q = 0; }
            if (q < 1) throw new Fail(1, "商品数量不正确");
            m.merge(pq[0], q, Integer::sum);
        }
        // An empty or all-blank pids string fails here, so a quote always has at least one line.
        if (m.isEmpty()) throw new Fail(1, "购物车为空，请先选择商品");
        return m;
    }

    /** Prices an order: goods, tax, weight, and per delivery group the shipping fee unless free. */
    private Order quote(Map<String, Integer> items, String base) {
        Order o = new Order();
        o.items = items;
        o.products = new JsonArray();
        // Delivery objects serve as keys, so lines that use the same delivery are summed together
        // before the free-shipping test.
        Map<JsonObject, Double> groups = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : items.entrySet()) {
            JsonObject p = product(e.getKey(), base), x = new JsonObject();
            if (num(p, "shelve") != 0) throw new Fail(1, str(p, "name") + " 已下架");
            checkStock(p, e.getValue());
            // A flash-sale price above 0 replaces the list price for the whole line.
            double price = p.get("flashSalePrice").getAsDouble() > 0 ? p.get("flashSalePrice").getAsDouble() : p.get("price").getAsDouble();
            double sum = price * e.getValue();
            o.goods += sum;
            // Tax is the line sum times the product's rateValue, added before any rounding.
            o.rate += sum * p.get("rateValue").getAsDouble();
            o.weight += p.get("weight").getAsDouble() * e.getValue();
            groups.merge(delivery(p), sum, Double::sum);
            for (String k : new String[]{"pid", "name", "icon"}) x.add(k, p.get(k));
            x.addProperty("quantity", e.getValue());
            x.addProperty("price", price);
            x.addProperty("rate", p.get("rateValue").getAsString());
            o.products.add(x);
        }
        List<String> titles = new ArrayList<>(), infos = new ArrayList<>();
        groups.forEach((d, sum) -> {
            // Each delivery group pays its fee once, unless its goods sum reaches freeOver. For
            // example, lines of 80 and 50 in one group give 130, which is free with freeOver 100.
            // A separate group of 30 with fee 10 adds 10.
            if (sum < d.get("freeOver").getAsDouble()) o.distribution += d.get("fee").getAsDouble();
            titles.add(str(d, "title"));
            infos.add(str(d, "info"));
        });
        // Totals are rounded only after summing, so rounding each line would not give the same
        // result.
        o.goods = round(o.goods);
        o.rate = round(o.rate);
        o.weight = round(o.weight);
        o.distribution = round(o.distribution);
        o.title = String.join(" / ", titles);
        o.info = String.join("，", infos);
        return o;
    }

    private void restock(Order o) {
        for (Map.Entry<String, Integer> e : o.items.entrySet()) {
            JsonObject p = products.get(e.getKey());
            // Unlimited (negative) stock is left as it is, and stock at 0 or above gets the
            // quantities back.
            if (num(p, "stock") >= 0) p.addProperty("stock", num(p, "stock") + e.getValue());
        }
        // The coupon is returned only for a canceled order. A refunded order keeps its coupon
        // marked used.
        if (o.coupon != null && o.state.equals("CANCELED")) { o.coupon.addProperty("state", 0); o.coupon.addProperty("useTime", ""); }
    }

    private Order order(Req r) {
        Account a = r.user();
        String oid = r.get("oid");
        // The owner must match as well as the oid, so a user cannot reach another user's order.
        return orders.stream().filter(o -> o.owner == a && o.oid.equals(oid)).findFirst().orElseThrow(() -> new Fail(1, "订单不存在"));
    }

    private Order payable(Req r) {
        Order o = order(r);
        // Payment routes accept only unpaid orders of the caller.
        if (!o.state.equals("NON_PAYMENT")) throw new Fail(1, "该订单无需支付");
        return o;
    }

    /** 0 unused, 1 used, 2 expired. */
    private static int couponState(JsonObject c) {
        if (num(c, "state") == 1) return 1;
        // A used coupon stays 1 even after it expires. An unused one is expired once expiryTime is
        // at or before now, and an unparsable expiryTime counts as expired.
        return time(str(c, "expiryTime")) <= clock() ? 2 : 0;
    }

    private JsonObject address(Req r) {
        String aid = r.get("aid");
        // Only the caller's own addresses can be matched by aid.
        return r.user().addresses.stream().filter(x -> str(x, "aid").equals(aid)).findFirst()
                .orElseThrow(() -> new Fail(1, "收货地址不存在"));
    }

    private static JsonObject fillAddress(Req r, JsonObject x) {
        // Each need runs in this order, so the first blank field decides the message.
        String phone = r.need("phoneNumber", "请填写手机号"), idcard = r.need("idcard", "请填写身份证号");
        // Only lengths are checked: at least 7 characters for the phone and 14 for the ID number.
        // areaId is optional.
        if (phone.length() < 7) throw new Fail(1, "手机号格式不正确");
        if (idcard.length() < 14) throw new Fail(1, "身份证号格式不正确");
        x.addProperty("receiveName", r.need("receiveName", "请填写收货人"));
        x.addProperty("phoneNumber", phone);
        x.addProperty("idcard", idcard);
        x.addProperty("region", r.need("region", "请选择地区"));
        x.addProperty("address", r.need("address", "请填写详细地址"));
        x.addProperty("areaId", r.get("areaId"));
        return x;
    }

    private void verified(String key) {
        Code c = codes.get(key);
        // A code that was sent but never checked fails the same way as a missing one. Expiry is
        // checked again at use, so a code verified and then left past its TTL fails.
        if (c == null || !c.verified) throw new Fail(1, "请先验证手机号");
        if (c.expires < clock()) throw new Fail(1, "验证码已过期，请重新获取");
    }

    private static JsonObject parseObject(String json) {
        try {
            // Any parse error, or JSON that is not an object, becomes a Fail with code 1 instead
            // of a server error.
            return new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException x) {
            throw new Fail(1, "评价内容格式错误");
        }
    }

    private String newToken(Account a) {
        // Joins two random 64-bit values in hex without zero padding, so a token can be shorter
        // than 32 characters.
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(t, a);
        return t;
    }

    private String sign(String content) throws Exception {
        // Generates the key on first use only, so the first payment request takes longer than
        // later ones.
        if (alipayKey == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            alipayKey = g.generateKeyPair();
        }
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(alipayKey.getPrivate());
        s.update(content.getBytes(StandardCharsets.UTF_8));
        // The signature is SHA1withRSA over the UTF-8 bytes of content, Base64-encoded with the
        // standard alphabet.
        return Base64.getEncoder().encodeToString(s.sign());
    }
}
