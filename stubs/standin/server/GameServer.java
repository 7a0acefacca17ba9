// Stand-in for the game's two servers, the aggregation server (juhe_config.xml JuHe_SERVER_URL,
// JuHe_BACKUP_SERVER_URL) and the channel server (manifest PrideVel_SERVER_URL,
// PrideVel_BACKUP_SERVER_URL, PrideVel_USERCENTER_URL). One plain HTTP server on loopback, listening
// on the primary and the backup port; each answer comes from what the request carries and what the
// server holds (accounts and orders it made), and every sign is checked. ChannelApi and
// AggregationApi register the routes of each server.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
    public static final int PRIMARY_PORT = 18080;
    public static final int BACKUP_PORT = 18081;
    /** The same values as the manifest meta-data and juhe_config.xml. */
    public static final String CHANNEL_APP_ID = "10001";
    public static final String CHANNEL_APP_SECRET = "lorbevel-channel-secret";
    public static final String JUHE_APP_ID = "20001";
    public static final String JUHE_APP_SECRET = "lorbevel-juhe-secret";

    /** A route answers the request's parameters (and "_ip", the caller's address) with a body, or null for 404. */
    public interface Route {
        String answer(Map<String, String> params) throws Exception;
    }

    /**
     * Switches the client reads: order_type (web, google or any other), is_web_pay, is_ball,
     * isOpenNotice, af_purchase_report_enabled. A test may change them.
     */
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    /** Channel accounts by device id, each a map of its fields. */
    public final Map<String, Map<String, String>> channelAccounts = new ConcurrentHashMap<>();
    /** Channel orders by channel order id; app_order_id names the aggregation order. */
    public final Map<String, Map<String, String>> channelOrders = new ConcurrentHashMap<>();
    /** Aggregation orders by id, with the string fields JuHeOrderCtrl reads (status 1 unpaid, 2 paid). */
    public final Map<String, Map<String, String>> juheOrders = new ConcurrentHashMap<>();
    /** Aggregation users by channel user id. */
    public final Map<String, Map<String, String>> juheUsers = new ConcurrentHashMap<>();

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<Integer, HttpServer> listeners = new ConcurrentHashMap<>();
    private int nextId = 1000;

    public static GameServer start() throws Exception {
        GameServer server = new GameServer();
        server.settings.put("order_type", "web");
        server.settings.put("is_web_pay", "0");
        server.settings.put("is_ball", "1");
        server.settings.put("isOpenNotice", "1");
        server.settings.put("af_purchase_report_enabled", "1");
        ChannelApi.register(server);
        ChannelExtApi.register(server);
        AggregationApi.register(server);
        server.listen(PRIMARY_PORT);
        server.listen(BACKUP_PORT);
        return server;
    }

    public void listen(int port) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        listeners.put(port, http);
    }

    /** Stops answering on one port, as a server that is down. */
    public void stop(int port) {
        HttpServer http = listeners.remove(port);
        if (http != null) {
            http.stop(0);
        }
    }

    public void stop() {
        for (Integer port : listeners.keySet()) {
            stop(port);
        }
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    /** Marks a channel order paid, and the aggregation order whose id it carries paid (status 2). */
    public void markChannelOrderPaid(String channelOrderId) {
        Map<String, String> order = channelOrders.get(channelOrderId);
        if (order == null || "1".equals(order.get("paid"))) {
            return;
        }
        order.put("paid", "1");
        Map<String, String> juheOrder = juheOrders.get(order.get("app_order_id"));
        if (juheOrder != null) {
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            juheOrder.put("status", "2");
            juheOrder.put("bookno", channelOrderId);
            juheOrder.put("payway", order.get("order_type"));
            juheOrder.put("pay_time", now);
            juheOrder.put("succ_time", now);
        }
    }

    /** How many paid channel orders the user has. */
    public int paidCount(String userId) {
        int n = 0;
        for (Map<String, String> order : channelOrders.values()) {
            if ("1".equals(order.get("paid")) && userId.equals(order.get("user_id"))) {
                n++;
            }
        }
        return n;
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) {
        int code = 200;
        String body;
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(read(exchange.getRequestBody())));
            params.put("_ip", exchange.getRemoteAddress().getAddress().getHostAddress());
            Route route = routes.get(exchange.getRequestURI().getPath());
            body = route == null ? null : route.answer(params);
            if (body == null) {
                code = 404;
                body = "not found";
            }
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e);
        }
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type",
                    body.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
        } finally {
            exchange.close();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    private static Map<String, String> parse(String form) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
