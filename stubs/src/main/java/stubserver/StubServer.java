// Stand-in for the app's own server, which cannot be had: a small working replacement on a loopback
// port. It serves the made-up books of stubs/data and computes every answer from that data and the
// request (paging, search, rankings, categories, chapters, config); logs, feedback, sign-in codes
// and orders are kept in memory, and the app's own web pages (html/) are served as files. Nothing
// is ever marked paid: coins come only from a test's own call (creditCoins), and chapters bought
// with them are kept as expense records. The app's own ad module gets a plain stand-in of its ad
// service: ads by position from ads.json (ads/fetch), tracking calls kept (ads/track). Run alone:
//   java -cp <classes and Gson> stubserver.StubServer <port> [data folder]
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {

    private final File dataDir;
    private final Gson gson = new Gson();
    private final JsonArray categories;
    private final List<JsonObject> books = new ArrayList<>();
    private final Map<String, List<JsonObject>> chapters = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private final List<String> logs = new CopyOnWriteArrayList<>();
    private final List<String> feedbacks = new CopyOnWriteArrayList<>();
    private final List<String> orders = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> coins = new HashMap<>();
    private final List<JsonObject> expenses = new CopyOnWriteArrayList<>();
    private int latestVersionCode = -1;
    private HttpServer server;

    public StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        JsonObject data = JsonParser.parseString(read(new File(dataDir, "books.json"))).getAsJsonObject();
        categories = data.getAsJsonArray("categories");
        for (JsonElement e : data.getAsJsonArray("books")) {
            JsonObject book = e.getAsJsonObject();
            books.add(book);
            chapters.put(book.get("id").getAsString(), parseChapters(book.get("id").getAsInt(),
                    read(new File(dataDir, "chapters/" + book.get("id").getAsString() + ".txt"))));
        }
    }

    /** Chapters are "## title" lines, each followed by its paragraphs; chapter ids are book id * 1000 + number. */
    private static List<JsonObject> parseChapters(int bookId, String text) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject current = null;
        StringBuilder content = new StringBuilder();
        for (String line : text.split("\n")) {
            if (line.startsWith("## ")) {
                if (current != null) {
                    current.addProperty("content", content.toString().trim());
                }
                current = new JsonObject();
                current.addProperty("chapter_id", bookId * 1000 + list.size() + 1);
                current.addProperty("chapter_name", line.substring(3).trim());
                list.add(current);
                content.setLength(0);
            } else if (!line.trim().isEmpty()) {
                content.append(line.trim()).append('\n');
            }
        }
        if (current != null) {
            current.addProperty("content", content.toString().trim());
        }
        return list;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stub = new StubServer(new File(args.length > 1 ? args[1] : "stubs/data"));
        stub.start(port);
        System.out.println("stand-in server at " + stub.url());
    }

    /** Starts on the loopback port given; 0 takes any free one. */
    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** For tests: the version code that the config names from now on. */
    public void setLatestVersionCode(int versionCode) {
        latestVersionCode = versionCode;
    }

    /** The code last sent to the phone, or null. */
    public synchronized String getSentCode(String phone) {
        return codes.get(phone);
    }

    public List<String> getLogs() {
        return logs;
    }

    public List<String> getFeedbacks() {
        return feedbacks;
    }

    public List<String> getOrders() {
        return orders;
    }

    /** For tests: credits coins to a user (uId), as no payment here ever does. */
    public synchronized void creditCoins(String uid, int amount) {
        coins.merge(uid, amount, Integer::sum);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> p = params(exchange);
            if (path.startsWith("/covers/") || path.startsWith("/files/") || path.startsWith("/html/")) {
                File file = new File(dataDir, path.substring(1));
                if (file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                    send(exchange, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".html")
                                    ? "text/html; charset=utf-8" : "application/octet-stream",
                            Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String route = p.containsKey("service") ? p.get("service") : p.containsKey("r") ? p.get("r") : path.substring(1);
            Object reply = route(route, p, base(exchange));
            if (reply == null) {
                reply = envelope(404, "unknown request " + route, null);
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(String route, Map<String, String> p, String base) throws IOException {
        switch (route) {
            case "api/config":
                return ok(config(base));
            case "Free.Novel.Index":
                return ok(index(base));
            case "Free.Novel.Ranking":
                return ok(page(ranking(p.get("type"), intOf(p.get("sex"), 0)), intOf(p.get("page"), 1), intOf(p.get("size"), 20), base));
            case "Free.Novel.NovelList":
            case "book/list":
                return ok(page(novelList(p.get("type_id"), p.get("process")), intOf(p.get("page"), 1), intOf(p.get("size"), 20), base));
            case "Free.Novel.NovelInfo":
                return novelInfo(p.get("id"), base);
            case "Free.Novel.FirstBookshelf":
                return ok(list(books.subList(0, 3), base));
            case "Free.Novel.CheckUpdateBookshelf":
                return ok(byIds(p.get("ids"), base));
            case "Free.Novel.Search":
                return ok(page(search(p.get("keyword"), intOf(p.get("type"), 1)), intOf(p.get("page"), 1), intOf(p.get("size"), 10), base));
            case "Free.User.Feedback":
                feedbacks.add(p.get("novel_id") + "/" + p.get("chapter_id") + ": " + p.get("content"));
                return ok(1);
            case "Free.Chapter.ChapterList":
                return chapterList(p.get("novel_id"));
            case "Free.Chapter.ChapterInfo":
                return chapter(p.get("id"));
            case "api/origin-log-add":
            case "api/novel-log-add":
            case "api/search-log-add":
            case "api/feedback-log-add":
            case "mall/position_click":
                logs.add(route + " " + new java.util.TreeMap<>(p));
                return ok("ok");
            default:
                return account(route, p, base);
        }
    }

    /** The calls of the account, pay, record and mall-group screens. */
    private Object account(String route, Map<String, String> p, String base) throws IOException {
        switch (route) {
            case "user/send_code": {
                String phone = p.get("phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return envelope(0, "手机号码有误", null);
                }
                String code = String.format("%04d", random.nextInt(10000));
                synchronized (this) {
                    codes.put(phone, code);
                }
                return envelope(1, "验证码已发送", null);
            }
            case "user/login": {
                String phone = p.get("phone");
                String code = p.get("code");
                synchronized (this) {
                    if (code == null || !code.equals(codes.get(phone))) {
                        return envelope(401, "", null);
                    }
                    codes.remove(phone);
                }
                return ok(user(phone.substring(phone.length() - 4), "用户" + phone.substring(7)));
            }
            case "user/third_login":
                return ok(user(p.get("openid"), p.get("name")));
            case "user/mission":
                return ok(1);
            case "user/first_open": {
                JsonObject result = new JsonObject();
                int sex = intOf(p.get("sex"), 1);
                result.add("bookshelf", list(ranking("3", sex).subList(0, 2), base));
                result.add("guide", list(ranking("5", sex), base));
                return ok(result);
            }
            case "pay/vip_ali":
            case "pay/recharge_ali":
            case "pay/book_ali":
                orders.add(route + " " + new java.util.TreeMap<>(p));
                // Not a signed Alipay order string, which Alipay's payV2 would need; the PayTask
                // here ignores it.
                return ok("order=" + orders.size() + "&status=unpaid");
            case "pay/vip_wx":
            case "pay/recharge_wx":
            case "pay/book_wx": {
                orders.add(route + " " + new java.util.TreeMap<>(p));
                JsonObject order = new JsonObject();
                order.addProperty("appid", "stand-in");
                order.addProperty("partnerid", "stand-in");
                order.addProperty("prepayid", "prepay-" + orders.size());
                order.addProperty("noncestr", Integer.toHexString(random.nextInt()));
                order.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // WeChat checks sign against the other fields with the merchant's key, so this
                // request would fail there; the WXAPIFactory here never sends it.
                order.addProperty("sign", "unsigned");
                return ok(order);
            }
            case "book/chapter_price": {
                String ids = p.get("chapter_ids");
                JsonObject price = new JsonObject();
                price.addProperty("real_price", ids == null || ids.isEmpty() ? 0 : ids.split(",").length * 5);
                return ok(price);
            }
            case "pay/buy_chapters":
                return buyChapters(p);
            case "ads/fetch":
                return ads(p.get("channel"), intOf(p.get("count"), 1), base);
            case "ads/track":
                logs.add(route + " " + new java.util.TreeMap<>(p));
                return ok("ok");
            case "record/recharge":
                return ok(new JsonArray());
            case "record/expense": {
                JsonArray records = new JsonArray();
                expenses.stream().filter(e -> e.get("type").getAsString().equals(p.get("type"))).forEach(records::add);
                return ok(page(records, intOf(p.get("page"), 1)));
            }
            case "mall/groups":
            case "mall/vip":
            case "mall/special":
                return ok(groups(route, intOf(p.get("page"), 0), base));
            default:
                return null;
        }
    }

    private JsonObject config(String base) throws IOException {
        JsonObject config = JsonParser.parseString(read(new File(dataDir, "config.json"))).getAsJsonObject();
        JsonObject version = config.getAsJsonObject("app_version");
        File apk = new File(dataDir, version.get("download_url").getAsString().substring(1));
        version.addProperty("download_url", base + version.get("download_url").getAsString().substring(1));
        version.addProperty("app_md5", md5(apk));
        if (latestVersionCode >= 0) {
            version.addProperty("version_code", latestVersionCode);
        }
        return config;
    }

    private JsonObject index(String base) {
        JsonObject index = new JsonObject();
        JsonArray banner = new JsonArray();
        for (JsonObject book : ranking("5", 0).subList(0, 3)) {
            JsonObject b = book(book, base);
            b.addProperty("rec_img", base + "covers/" + book.get("id").getAsString() + ".png");
            banner.add(b);
        }
        index.add("banner", banner);
        JsonArray types = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject type = e.getAsJsonObject().deepCopy();
            type.addProperty("icon", base + "covers/cat" + type.get("id").getAsString() + ".png");
            types.add(type);
        }
        index.add("type", types);
        index.add("male", group("男生精选", "1", ranking("3", 1), base));
        index.add("female", group("女生精选", "1", ranking("3", 2), base));
        index.add("new", group("新书抢先", "2", ranking("7", 1), base));
        index.add("end", group("完本经典", "2", ranking("6", 0), base));
        return index;
    }

    private JsonObject group(String title, String style, List<JsonObject> data, String base) {
        JsonObject group = new JsonObject();
        group.addProperty("title", title);
        group.addProperty("style", style);
        group.add("data", list(data.subList(0, Math.min(4, data.size())), base));
        return group;
    }

    /** The grouped mall pages: one plate per category, the special page's only its paid books. */
    private JsonObject groups(String route, int page, String base) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject category = e.getAsJsonObject();
            boolean special = "mall/special".equals(route);
            int positionId = (special ? 360 : 300) + category.get("id").getAsInt();
            List<JsonObject> data = novelList(String.valueOf(positionId), null);
            if (!special && page > 0 && category.get("sex").getAsInt() != page) {
                continue;
            }
            if (data.isEmpty()) {
                continue;
            }
            JsonObject group = group(category.get("name").getAsString(), "1", data, base);
            group.addProperty("show_more", 1);
            group.addProperty("position_id", positionId);
            groups.add(group);
        }
        JsonObject result = new JsonObject();
        result.add("groups", groups);
        return result;
    }

    /** Books of a ranking: 3 hottest, 4 best rated, 5 recommended, 6 finished, 7 newest (as text: 0 hot, 1 rising, 2 new). */
    private List<JsonObject> ranking(String type, int sex) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject book : books) {
            if ((sex == 1 || sex == 2) && book.get("sex").getAsInt() != sex) {
                continue;
            }
            if ("6".equals(type) && book.get("process").getAsInt() != 2) {
                continue;
            }
            list.add(book);
        }
        Comparator<JsonObject> order;
        if ("4".equals(type) || "1".equals(type)) {
            order = Comparator.comparingInt(b -> -b.get("score").getAsInt());
        } else if ("7".equals(type) || "2".equals(type)) {
            order = Comparator.comparing((JsonObject b) -> b.get("update").getAsString()).reversed();
        } else if ("5".equals(type)) {
            order = Comparator.comparingInt(b -> -(b.get("score").getAsInt() * 100 + b.get("hit").getAsInt() / 100));
        } else {
            order = Comparator.comparingInt(b -> -b.get("hit").getAsInt());
        }
        list.sort(order);
        return list;
    }

    /**
     * Books of a category; process "1" serial only, "2" finished only, anything else all. The
     * position id of a plate (300 + a category, 360 + a category on the special page) lists that
     * plate's books: the category's, or its paid ones.
     */
    private List<JsonObject> novelList(String typeId, String process) {
        int plate = intOf(typeId, 0);
        if (plate > 300) {
            List<JsonObject> list = novelList(String.valueOf(plate - (plate > 360 ? 360 : 300)), process);
            if (plate > 360) {
                list.removeIf(b -> "0".equals(b.get("pay_price").getAsString()));
            }
            return list;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject book : books) {
            if (typeId != null && !typeId.isEmpty() && !book.get("type_id").getAsString().equals(typeId)) {
                continue;
            }
            if (("1".equals(process) || "2".equals(process)) && !book.get("process").getAsString().equals(process)) {
                continue;
            }
            list.add(book);
        }
        return list;
    }

    /** Type 1 matches name or author, type 2 a tag. */
    private List<JsonObject> search(String keyword, int type) {
        List<JsonObject> list = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return list;
        }
        String key = keyword.trim();
        for (JsonObject book : books) {
            boolean hit = type == 2 ? book.getAsJsonArray("tags").toString().contains("\"" + key + "\"")
                    : book.get("name").getAsString().contains(key) || book.get("author").getAsString().contains(key);
            if (hit) {
                list.add(book);
            }
        }
        return list;
    }

    private JsonObject novelInfo(String id, String base) {
        JsonObject book = find(id);
        if (book == null) {
            return envelope(404, "no such book", null);
        }
        JsonObject info = new JsonObject();
        info.add("info", book(book, base));
        List<JsonObject> same = novelList(book.get("type_id").getAsString(), null);
        same.remove(book);
        info.add("recommend", list(same, base));
        return ok(info);
    }

    private JsonArray byIds(String ids, String base) {
        List<JsonObject> list = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                JsonObject book = find(id.trim());
                if (book != null) {
                    list.add(book);
                }
            }
        }
        return list(list, base);
    }

    private JsonObject chapterList(String novelId) {
        List<JsonObject> list = chapters.get(novelId);
        if (list == null) {
            return envelope(404, "no such book", null);
        }
        JsonArray items = new JsonArray();
        for (JsonObject chapter : list) {
            JsonObject item = new JsonObject();
            item.add("chapter_id", chapter.get("chapter_id"));
            item.add("chapter_name", chapter.get("chapter_name"));
            items.add(item);
        }
        return ok(items);
    }

    private JsonObject chapter(String id) {
        int chapterId = intOf(id, -1);
        List<JsonObject> list = chapters.get(String.valueOf(chapterId / 1000));
        int index = chapterId % 1000 - 1;
        if (list == null || index < 0 || index >= list.size()) {
            return envelope(404, "no such chapter", null);
        }
        return ok(list.get(index));
    }

    private JsonObject find(String id) {
        for (JsonObject book : books) {
            if (book.get("id").getAsString().equals(id)) {
                return book;
            }
        }
        return null;
    }

    /**
     * The ad service's plain stand-in: the ads of the position (channel) from ads.json, at most
     * count of them; a position that the data has none for answers no fill.
     */
    private JsonObject ads(String channel, int count, String base) throws IOException {
        JsonObject slots = JsonParser.parseString(read(new File(dataDir, "ads.json")).replace("{base}", base))
                .getAsJsonObject().getAsJsonObject("slots");
        JsonArray items = new JsonArray();
        if (channel != null && slots.has(channel)) {
            for (JsonElement item : slots.getAsJsonArray(channel)) {
                if (items.size() < count) {
                    items.add(item);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        return reply;
    }

    /** Chapters are paid with the user's coins, 5 a chapter; a purchase is kept as an expense record. */
    private synchronized JsonObject buyChapters(Map<String, String> p) {
        String[] ids = p.getOrDefault("chapter_ids", "").split(",");
        int price = ids.length * 5;
        int balance = coins.getOrDefault(p.get("uid"), 0);
        JsonArray bought = new JsonArray();
        if (balance < price || p.getOrDefault("chapter_ids", "").isEmpty()) {
            JsonObject result = envelope(200, "余额不足", 0);
            result.add("chapter_list", bought);
            return result;
        }
        coins.put(p.get("uid"), balance - price);
        for (String id : ids) {
            bought.add(id);
        }
        JsonObject record = new JsonObject();
        record.addProperty("type", "2");
        record.addProperty("money", String.valueOf(price));
        record.addProperty("book_money", String.valueOf(price));
        record.addProperty("chapter_num", ids.length);
        record.addProperty("novel_name", p.get("book_name"));
        record.addProperty("date", java.time.LocalDate.now().toString());
        expenses.add(0, record);
        JsonObject result = envelope(200, "购买成功", 1);
        result.add("chapter_list", bought);
        return result;
    }

    private static JsonArray page(JsonArray all, int page) {
        JsonArray part = new JsonArray();
        for (int i = Math.max(0, (page - 1) * 20); i < Math.min(all.size(), page * 20); i++) {
            part.add(all.get(i));
        }
        return part;
    }

    private JsonObject user(String id, String name) {
        JsonObject user = new JsonObject();
        user.addProperty("uId", intOf(id, id == null ? 0 : Math.abs(id.hashCode() % 100000)));
        user.addProperty("user_name", name);
        user.addProperty("is_vip", 0);
        synchronized (this) {
            user.addProperty("surplus_coin_num", String.valueOf(coins.getOrDefault(user.get("uId").getAsString(), 0)));
        }
        user.add("mession_set", new JsonArray());
        user.addProperty("is_exit", false);
        return user;
    }

    /** A book as the app reads it: its data, the cover as a URL, and the newest chapter number. */
    private JsonObject book(JsonObject source, String base) {
        JsonObject book = source.deepCopy();
        String id = source.get("id").getAsString();
        book.addProperty("cover", base + "covers/" + id + ".png");
        book.addProperty("chapter", String.valueOf(chapters.get(id).size()));
        JsonArray catalog = new JsonArray();
        for (JsonObject chapter : chapters.get(id)) {
            catalog.add(chapter.get("chapter_name"));
        }
        book.add("catalog", catalog);
        return book;
    }

    private JsonArray list(List<JsonObject> source, String base) {
        JsonArray array = new JsonArray();
        for (JsonObject book : source) {
            array.add(book(book, base));
        }
        return array;
    }

    private JsonArray page(List<JsonObject> source, int page, int size, String base) {
        int from = Math.max(0, (page - 1) * size);
        return list(from >= source.size() ? Collections.<JsonObject>emptyList()
                : source.subList(from, Math.min(source.size(), from + size)), base);
    }

    private JsonObject ok(Object data) {
        return envelope(200, "", data);
    }

    /** Both envelopes at once: ret for the novel services, code for the others. */
    private JsonObject envelope(int code, String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", code);
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", gson.toJsonTree(data));
        return reply;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        parse(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort()) + "/";
    }

    private static int intOf(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String md5(File file) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
