/*
 * Stand-in for the app's backend (sign-in, activation keys, pay orders, ad config), which can't be
 * had here. It answers the app's own calls on 127.0.0.1 in the JSON shapes of repo/net/model and
 * repo/ad/model: it logs every user in without VIP, refuses every activation key and leaves every
 * order unpaid; the ad config is the file ad-config.json beside this one.
 * Start it from the project folder: java stubs/backend/StubBackend.java [port]  (default 18080,
 * the port of the app's base_url setting).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubBackend {
    public static final int DEFAULT_PORT = 18080;
    private static final String AD_CONFIG = "stubs/backend/ad-config.json";

    /** The channel header of the latest request. */
    public static volatile String lastChannel;

    private static final AtomicInteger orders = new AtomicInteger();
    private final int port;

    private StubBackend(int port) {
        this.port = port;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("stub backend on http://127.0.0.1:" + port + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubBackend backend = new StubBackend(port);
        server.createContext("/", backend::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        lastChannel = exchange.getRequestHeaders().getFirst("channel");
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath();
        String body;
        switch (path) {
            case "/config/ad":
                body = new String(Files.readAllBytes(Paths.get(AD_CONFIG)), StandardCharsets.UTF_8);
                break;
            case "/user/login": {
                String userId = "u" + md5(form.get("type") + ":" + form.get("name")).substring(0, 12);
                body = result(user(0, userId, userId));
                break;
            }
            case "/user/activeKey":
                body = result(user(0, "激活码无效", null));
                break;
            case "/pay/wxPay/preOrder": {
                String orderId = newOrder();
                body = result(pay(1, weiXinOrder(orderId), orderId));
                break;
            }
            case "/pay/aliPay/preOrder": {
                String orderId = newOrder();
                body = result(pay(1, "biz_content=" + orderId + "&out_trade_no=" + orderId + "&sign=" + md5(orderId), orderId));
                break;
            }
            case "/zyfpay/createPay": {
                String orderId = newOrder();
                String page = "http://127.0.0.1:" + port + "/zyfpay/page?orderId=" + orderId;
                body = result(pay(1, "{\"payUrl\":" + quote(page) + ",\"orderId\":" + quote(orderId) + "}", orderId));
                break;
            }
            case "/zyfpay/page":
                reply(exchange, 200, "text/html", "<html><body>订单 " + form.get("orderId") + " 未支付</body></html>");
                return;
            case "/pay/order":
            case "/zyfpay/queryOrder":
                body = result(pay(3, "未支付", form.get("orderId")));
                break;
            default:
                reply(exchange, 404, "text/plain", "not found");
                return;
        }
        reply(exchange, 200, "application/json", body);
    }

    private static String newOrder() {
        return "order" + System.currentTimeMillis() + "-" + orders.incrementAndGet();
    }

    private static String weiXinOrder(String orderId) {
        String nonce = md5(orderId).substring(0, 16);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return "{\"appid\":\"YOUR_WECHAT_APP_ID\",\"partnerid\":\"stub\",\"prepayid\":" + quote("wx" + orderId)
                + ",\"package\":\"Sign=WXPay\",\"noncestr\":" + quote(nonce) + ",\"timestamp\":" + quote(timestamp)
                + ",\"sign\":" + quote(md5(orderId + nonce + timestamp)) + ",\"orderid\":" + quote(orderId) + "}";
    }

    private static String result(String data) {
        return "{\"code\":200,\"message\":\"ok\",\"data\":" + data + "}";
    }

    private static String user(int state, String message, String userId) {
        return "{\"state\":" + state + ",\"message\":" + quote(message) + ",\"userId\":" + quote(userId) + "}";
    }

    private static String pay(int code, String message, String orderId) {
        return "{\"code\":" + code + ",\"message\":" + quote(message) + ",\"orderId\":" + quote(orderId) + "}";
    }

    private static String quote(String text) {
        if (text == null) return "null";
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
