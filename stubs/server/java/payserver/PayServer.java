// Stand-in for the pay server that the plug-in talks to, which can't be had: a small HTTP server on
// 127.0.0.1 that keeps its state in memory, loaded from stubs/server/pay-server.json (users, pay
// types, channels, banks, deposit tips). Every action answers from that state and from the
// request's own fields: {"msg": 0 or an error code, "param": message, "data": ...}. A request whose
// X-User header names no user gets msg 40000. Beside the actions on /api it serves the channel
// endpoint of is_socket 2 channels (/thrid), a small PNG for QR codes and head icons (/qr/...),
// and a secure WebSocket (wss) for is_socket 1 channels, with the self-signed 127.0.0.1 key of
// stubs/server/pay-server.p12, which the test JVM trusts (pom.xml). Addresses in the data file are
// written {http} and {ws} and are handed out as this server's own.
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PayServer {
    public static final Path DATA_FILE = Paths.get("stubs/server/pay-server.json");
    private static final Path KEY_STORE = Paths.get("stubs/server/pay-server.p12");
    private static final char[] KEY_PASSWORD = "pay-server-stand-in".toCharArray();

    private final JsonObject state;
    private final Set<String> usedTokens = new HashSet<>();
    private final JsonArray deposits = new JsonArray();
    private int orderSeq;
    private HttpServer http;
    private WebSocketServer socket;

    public PayServer(Path dataFile) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts on free ports of 127.0.0.1. */
    public void start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/api", exchange -> answer(exchange, this::api));
        http.createContext("/thrid", exchange -> answer(exchange, (user, form) -> thridChannel(form)));
        http.createContext("/qr/", this::image);
        http.start();
        CountDownLatch started = new CountDownLatch(1);
        socket = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            @Override public void onMessage(WebSocket conn, String message) {
                JsonObject request = JsonParser.parseString(message).getAsJsonObject();
                Map<String, String> form = new HashMap<>();
                form.put("data", request.get("data").getAsString());
                form.put("price", request.get("price").getAsString());
                synchronized (PayServer.this) {
                    conn.send(addresses(thridChannel(form).toString()));
                }
            }
            @Override public void onError(WebSocket conn, Exception ex) { }
            @Override public void onStart() { started.countDown(); }
        };
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEY_STORE)) {
            keys.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEY_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        socket.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls));
        socket.setReuseAddr(true);
        socket.start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IOException("WebSocket server did not start");
    }

    public void stop() throws InterruptedException {
        if (http != null) http.stop(0);
        if (socket != null) socket.stop(1000);
    }

    /** The address the http stand-in's base-URL setting points at. */
    public String apiUrl() {
        return base() + "/api";
    }

    private String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private interface Action {
        JsonObject run(JsonObject user, Map<String, String> form);
    }

    private void answer(HttpExchange exchange, Action action) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(exchange), StandardCharsets.UTF_8));
        JsonObject reply;
        synchronized (this) {
            JsonObject user = findUser(exchange.getRequestHeaders().getFirst("X-User"));
            boolean signedIn = user != null || !exchange.getHttpContext().getPath().equals("/api");
            reply = signedIn ? action.run(user, form) : result(40000, "请先登录", null);
        }
        send(exchange, 200, "application/json; charset=utf-8", addresses(reply.toString()).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject api(JsonObject user, Map<String, String> form) {
        String ac = form.getOrDefault("ac", "");
        switch (ac) {
            case "getPayTypeByUtype": return ok(state.get("payTypes"));
            case "getPayDataByUtype": return payData(form.getOrDefault("type", ""));
            case "getDefaultTips": return ok(state.get("tips"));
            case "getBankCardList": return ok(state.get("banks"));
            case "flushPrice": return ok(price(user));
            case "submitPayThrid": return submitPayThrid(user, form);
            case "submitPayQrcode": return submitPayQrcode(user, form);
            case "submitPayCompany": return submitPayCompany(user, form);
            case "submitAlipayToBank": return submitAlipayToBank(user, form);
            case "addUserBankCard": return addUserBankCard(user, form);
            case "getTkPriceWhere": return getTkPriceWhere(user);
            case "getTkPrice": return getTkPrice(user, form);
            case "TradGetUserInfo": return tradGetUserInfo(user, form);
            case "sendMoneyToChild": return sendMoneyToChild(user, form);
            default: return result(1, "未知操作: " + ac, null);
        }
    }

    // ---- deposits ----

    private JsonObject payData(String type) {
        JsonArray channels = state.getAsJsonObject("channels").getAsJsonArray(type);
        if (channels == null) return result(1, "该支付方式暂不可用", null);
        JsonArray list = new JsonArray();
        for (JsonElement channel : channels) {
            JsonObject pay = channel.getAsJsonObject().deepCopy();
            pay.remove("answer");
            list.add(pay);
        }
        return ok(list);
    }

    private JsonObject channel(String type, String id) {
        JsonObject channels = state.getAsJsonObject("channels");
        for (Map.Entry<String, JsonElement> group : channels.entrySet()) {
            if (type != null && !group.getKey().equals(type)) continue;
            for (JsonElement channel : group.getValue().getAsJsonArray()) {
                if (str(channel.getAsJsonObject(), "id").equals(id)) return channel.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject submitPayThrid(JsonObject user, Map<String, String> form) {
        boolean online = "1".equals(form.get("type"));
        JsonObject channel = channel(online ? "1" : null, online ? form.get("subtype") : form.get("thrid_id"));
        if (channel == null) return result(1, "支付通道不存在", null);
        JsonObject refused = checkDeposit(channel, form.get("price"), form.get("form_unique_token"));
        if (refused != null) return refused;
        return ok(thridAnswer(channel, recordDeposit(user, channel, form.get("price"), "submitPayThrid")));
    }

    /** The endpoint of an is_socket channel: data names the channel, price the amount. */
    private JsonObject thridChannel(Map<String, String> form) {
        for (Map.Entry<String, JsonElement> group : state.getAsJsonObject("channels").entrySet()) {
            for (JsonElement channel : group.getValue().getAsJsonArray()) {
                JsonObject pay = channel.getAsJsonObject();
                if (!str(pay, "socket_data").isEmpty() && str(pay, "socket_data").equals(form.get("data"))) {
                    JsonObject refused = checkDeposit(pay, form.get("price"), form.get("form_unique_token"));
                    if (refused != null) return refused;
                    return ok(thridAnswer(pay, recordDeposit(null, pay, form.get("price"), "thrid")));
                }
            }
        }
        return result(1, "支付通道不存在", null);
    }

    private JsonObject thridAnswer(JsonObject channel, JsonObject deposit) {
        String text = channel.getAsJsonObject("answer").toString()
                .replace("{dingdan}", str(deposit, "dingdan")).replace("{price}", str(deposit, "price"));
        JsonObject answer = JsonParser.parseString(text).getAsJsonObject();
        answer.addProperty("dingdan", str(deposit, "dingdan"));
        answer.addProperty("price", str(deposit, "price"));
        return answer;
    }

    private JsonObject submitPayQrcode(JsonObject user, Map<String, String> form) {
        JsonObject channel = channel(null, form.get("id"));
        if (channel == null) return result(1, "支付通道不存在", null);
        if (form.getOrDefault("account", "").isEmpty()) return result(1, "请输入付款账号昵称", null);
        JsonObject refused = checkDeposit(channel, form.get("price"), form.get("form_unique_token"));
        if (refused != null) return refused;
        JsonObject deposit = recordDeposit(user, channel, form.get("price"), "submitPayQrcode");
        deposit.addProperty("account", form.get("account"));
        deposit.addProperty("type", form.get("type"));
        return ok(new JsonPrimitive(str(deposit, "dingdan")));
    }

    private JsonObject submitPayCompany(JsonObject user, Map<String, String> form) {
        JsonObject channel = channel("15", form.get("pay_id"));
        if (channel == null) return result(1, "收款账户不存在", null);
        if (bank(form.get("bank_type")) == null) return result(1, "请选择存款银行", null);
        if (form.getOrDefault("card_name", "").isEmpty()) return result(1, "请填写入款人姓名", null);
        if (!form.getOrDefault("time", "").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) return result(1, "存款时间格式错误", null);
        JsonObject refused = checkDeposit(channel, form.get("price"), null);
        if (refused != null) return refused;
        JsonObject deposit = recordDeposit(user, channel, form.get("price"), "submitPayCompany");
        deposit.addProperty("card_name", form.get("card_name"));
        deposit.addProperty("time", form.get("time"));
        return ok(new JsonPrimitive(str(deposit, "dingdan")));
    }

    private JsonObject submitAlipayToBank(JsonObject user, Map<String, String> form) {
        JsonObject channel = channel("20", form.get("pay_id"));
        if (channel == null) return result(1, "收款账户不存在", null);
        JsonObject refused = checkDeposit(channel, form.get("price"), null);
        if (refused != null) return refused;
        JsonObject deposit = recordDeposit(user, channel, form.get("price"), "submitAlipayToBank");
        return ok(JsonParser.parseString(channel.getAsJsonObject("answer").toString().replace("{dingdan}", str(deposit, "dingdan"))));
    }

    private JsonObject checkDeposit(JsonObject channel, String price, String token) {
        BigDecimal amount = amount(price);
        if (amount == null || amount.signum() <= 0) return result(1, "请输入正确的金额", null);
        if (channel.has("min_price") && amount.compareTo(channel.get("min_price").getAsBigDecimal()) < 0
                || channel.has("max_price") && amount.compareTo(channel.get("max_price").getAsBigDecimal()) > 0) {
            return result(1, "单笔金额需在" + str(channel, "min_price") + "到" + str(channel, "max_price") + "之间", null);
        }
        if (token != null && !usedTokens.add(token)) return result(1, "请勿重复提交", null);
        return null;
    }

    private JsonObject recordDeposit(JsonObject user, JsonObject channel, String price, String action) {
        JsonObject deposit = new JsonObject();
        deposit.addProperty("dingdan", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++orderSeq));
        deposit.addProperty("action", action);
        deposit.addProperty("channel", str(channel, "id"));
        deposit.addProperty("username", user == null ? "" : str(user, "username"));
        deposit.addProperty("price", amount(price).setScale(2, RoundingMode.DOWN).toPlainString());
        deposits.add(deposit);
        return deposit;
    }

    // ---- withdrawal ----

    private JsonObject addUserBankCard(JsonObject user, Map<String, String> form) {
        if (!str(user, "tk_pass").equals(form.get("tk_pass"))) return result(1, "交易密码错误", null);
        String realname = form.getOrDefault("realname", "");
        if (realname.isEmpty()) return result(1, "请输入开户名", null);
        if (!str(user, "real_name").isEmpty() && !str(user, "real_name").equals(realname)) return result(1, "开户名与真实姓名不符", null);
        JsonObject bank = bank(form.get("type"));
        String bankName = "-1".equals(form.get("type")) ? form.getOrDefault("more_bank", "") : bank == null ? "" : str(bank, "name");
        if (bankName.isEmpty()) return result(1, "请选择开户银行", null);
        String number = form.getOrDefault("card_num", "");
        if (!number.matches("\\d{12,19}")) return result(1, "银行卡号格式错误", null);
        if (form.getOrDefault("card_sheng", "").isEmpty()) return result(1, "请输入省/市", null);
        JsonArray cards = user.getAsJsonArray("cards");
        JsonObject card = new JsonObject();
        card.addProperty("id", String.valueOf(cards.size() + 1));
        card.addProperty("bank_typename", bankName);
        card.addProperty("card", "**** **** **** " + number.substring(number.length() - 4));
        card.addProperty("card_sheng", form.get("card_sheng"));
        card.addProperty("address", form.getOrDefault("address", ""));
        cards.add(card);
        user.addProperty("real_name", realname);
        return ok(null);
    }

    private JsonObject getTkPriceWhere(JsonObject user) {
        JsonArray cards = user.getAsJsonArray("cards");
        if (cards.size() == 0) return result(41012, "请先绑定银行卡", null);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"tk_where", "real_name", "price", "price_rq", "price_fee_count", "get_take", "xz_take", "min_take", "max_take", "youhui", "tz_count"}) {
            data.addProperty(key, str(user, key));
        }
        JsonObject first = cards.get(0).getAsJsonObject();
        data.addProperty("ais_pass", "1");
        data.addProperty("bank_type", str(first, "bank_typename"));
        data.addProperty("card_num", str(first, "card"));
        data.addProperty("bink_id", str(first, "id"));
        data.add("banklist", cards);
        return ok(data);
    }

    private JsonObject getTkPrice(JsonObject user, Map<String, String> form) {
        if (!str(user, "tk_pass").equals(form.get("tk_pass"))) return result(1, "交易密码错误", null);
        boolean ownCard = false;
        for (JsonElement card : user.getAsJsonArray("cards")) ownCard |= str(card.getAsJsonObject(), "id").equals(form.get("bankid"));
        if (!ownCard) return result(1, "请选择提款银行卡", null);
        BigDecimal amount = amount(form.get("price"));
        BigDecimal balance = amount(str(user, "price"));
        if (amount == null || amount.compareTo(amount(str(user, "min_take"))) < 0 || amount.compareTo(amount(str(user, "max_take"))) > 0) {
            return result(1, "提款金额需在" + str(user, "min_take") + "到" + str(user, "max_take") + "之间", null);
        }
        if (amount.compareTo(balance) > 0) return result(1, "余额不足", null);
        if (!usedTokens.add(form.getOrDefault("form_unique_token", ""))) return result(1, "请勿重复提交", null);
        user.addProperty("price", balance.subtract(amount).setScale(2, RoundingMode.DOWN).toPlainString());
        int free = Integer.parseInt(str(user, "price_fee_count"));
        if (free > 0) user.addProperty("price_fee_count", String.valueOf(free - 1));
        return ok(null);
    }

    // ---- transfer to a sub-account ----

    private JsonObject tradGetUserInfo(JsonObject user, Map<String, String> form) {
        JsonObject target = findUser(form.get("username"));
        if (target == null || target == user) return result(1, "该用户不存在", null);
        JsonObject data = new JsonObject();
        data.addProperty("real_name", str(target, "real_name"));
        data.addProperty("head_icon", str(target, "head_icon"));
        return ok(data);
    }

    private JsonObject sendMoneyToChild(JsonObject user, Map<String, String> form) {
        if (!str(user, "tk_pass").equals(form.get("tk_pass"))) return result(1, "交易密码错误", null);
        JsonObject target = findUser(form.get("username"));
        if (target == null || target == user) return result(1, "该用户不存在", null);
        if (!str(target, "real_name").equals(form.get("realname"))) return result(1, "真实姓名与账户不符", null);
        BigDecimal amount = amount(form.get("price"));
        if (amount == null || amount.signum() <= 0) return result(1, "请输入正确的金额", null);
        BigDecimal balance = amount(str(user, "price"));
        if (amount.compareTo(balance) > 0) return result(1, "余额不足", null);
        user.addProperty("price", balance.subtract(amount).setScale(2, RoundingMode.DOWN).toPlainString());
        target.addProperty("price", amount(str(target, "price")).add(amount).setScale(2, RoundingMode.DOWN).toPlainString());
        JsonObject data = new JsonObject();
        data.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        data.addProperty("price", amount.toPlainString());
        return ok(data);
    }

    // ---- helpers ----

    private JsonObject price(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("price", str(user, "price"));
        return data;
    }

    private JsonObject findUser(String username) {
        if (username == null || username.isEmpty()) return null;
        for (JsonElement user : state.getAsJsonArray("users")) {
            if (str(user.getAsJsonObject(), "username").equals(username)) return user.getAsJsonObject();
        }
        return null;
    }

    private JsonObject bank(String id) {
        for (JsonElement bank : state.getAsJsonArray("banks")) {
            if (str(bank.getAsJsonObject(), "id").equals(id)) return bank.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject ok(JsonElement data) {
        return result(0, "", data);
    }

    private static JsonObject result(int msg, String param, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("msg", msg);
        result.addProperty("param", param);
        if (data != null) result.add("data", data);
        return result;
    }

    private String addresses(String json) {
        return json.replace("{http}", base()).replace("{ws}", "127.0.0.1:" + socket.getPort());
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** A 21 x 21 block pattern made from the file name, scaled up, as PNG. */
    private void image(HttpExchange exchange) throws IOException {
        int seed = exchange.getRequestURI().getPath().hashCode();
        BufferedImage image = new BufferedImage(168, 168, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 168; y++) {
            for (int x = 0; x < 168; x++) {
                int cell = (y / 8) * 21 + x / 8;
                image.setRGB(x, y, ((seed >>> (cell % 31)) + cell * 7) % 3 == 0 ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
