// Stand-in for the aggregation server's routes (juhe_config.xml JuHe_SERVER_URL and its backup
// share them): init, login checked against the channel server's accounts, orders, the order query,
// store product ids and the caller's ip information. Signs are md5 lower of app_id + package_id +
// the route's own values in the documented order + timestamp + app secret (the order query:
// app_id + order_id + timestamp + app secret).
package standin.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AggregationApi {
    public static final String PACKAGE_ID = "30001";
    public static final String CHANNEL_ID = "1001";
    public static final String CHANNEL_NAME = "pridevel";
    public static final String SERVER_ID = "1";
    /** Store product id by game product id for queryJifei; a test may fill it. Others answer "com.lorbevel." + id. */
    public static final Map<String, String> storeProductIds = new ConcurrentHashMap<>();

    static void register(GameServer server) {
        storeProductIds.clear();
        server.route("/juhe/Api/Init/init", p -> {
            if (!signed(p)) {
                return fail("sign error");
            }
            return ok(new JSONObject().put("serverid", SERVER_ID).put("channel_id", CHANNEL_ID)
                    .put("channel_name", CHANNEL_NAME).put("package_id", PACKAGE_ID));
        });
        // Own values: channel_userid, channel_token, channel_username.
        server.route("/juhe/Api/User/login", p -> {
            if (!signed(p, "channel_userid", "channel_token", "channel_username")) {
                return fail("sign error");
            }
            String channelUserId = p.get("channel_userid");
            boolean verified = false;
            for (Map<String, String> account : server.channelAccounts.values()) {
                verified |= channelUserId.equals(account.get("user_id"))
                        && p.get("channel_token").equals(account.get("access_token"));
            }
            if (!verified) {
                return fail("channel token error");
            }
            Map<String, String> user = server.juheUsers.computeIfAbsent(channelUserId, id -> {
                Map<String, String> made = new ConcurrentHashMap<>();
                made.put("userid", server.newId("jh"));
                made.put("username", "jh_" + id);
                made.put("nickname", p.get("channel_username"));
                made.put("reg_time", String.valueOf(System.currentTimeMillis() / 1000));
                made.put("channel_userid", id);
                return made;
            });
            user.put("token", GameServer.md5(user.get("userid") + p.get("channel_token")));
            return ok(new JSONObject(user).put("channel_id", CHANNEL_ID).put("channel_name", CHANNEL_NAME));
        });
        // Own values: cp_order_id, product_id, product_name, money, role_id, server_id.
        server.route("/juhe/Api/Order/create", p -> {
            if (!signed(p, "cp_order_id", "product_id", "product_name", "money", "role_id", "server_id")) {
                return fail("sign error");
            }
            Map<String, String> order = new ConcurrentHashMap<>();
            String orderId = server.newId("JH");
            order.put("order_id", orderId);
            order.put("status", "1");
            order.put("money", p.get("money"));
            order.put("real_money", p.get("money"));
            order.put("unit_name", p.get("product_name"));
            order.put("unit_id", p.get("product_id"));
            order.put("cp_order_id", p.get("cp_order_id"));
            order.put("role_id", p.get("role_id"));
            order.put("server_id", p.get("server_id"));
            order.put("type", "1");
            order.put("is_sandbox", "0");
            order.put("currency", "USD");
            order.put("merch_id", CHANNEL_ID);
            order.put("bookno", "");
            order.put("payway", "");
            order.put("pay_time", "");
            order.put("succ_time", "");
            server.juheOrders.put(orderId, order);
            return ok(new JSONObject().put("order_id", orderId));
        });
        server.route("/juhe/Api/Query/orderInfo", p -> {
            String sign = GameServer.md5(GameServer.JUHE_APP_ID + p.get("order_id") + p.get("timestamp")
                    + GameServer.JUHE_APP_SECRET);
            if (!sign.equals(p.get("sign"))) {
                return fail("sign error");
            }
            Map<String, String> order = server.juheOrders.get(p.get("order_id"));
            return order == null ? fail("order not found") : ok(new JSONObject(order));
        });
        // jifei: game product ids joined by commas.
        server.route("/juhe/Api/Query/queryJifei", p -> {
            if (!PACKAGE_ID.equals(p.get("package_id"))) {
                return fail("unknown package");
            }
            JSONObject data = new JSONObject();
            for (String id : p.get("jifei").split(",")) {
                if (!id.isEmpty()) {
                    data.put(id, storeProductIds.getOrDefault(id, "com.lorbevel." + id));
                }
            }
            return ok(data);
        });
        // No geo lookup here: the country is the setting "country" (default "US").
        server.route("/juhe/Api/Query/ipInfo", p -> {
            if (!signed(p)) {
                return fail("sign error");
            }
            return ok(new JSONObject().put("ip", p.get("_ip"))
                    .put("country", server.settings.getOrDefault("country", "US")));
        });
    }

    // A known package and app_id + package_id + the given fields' values + timestamp + secret.
    private static boolean signed(Map<String, String> p, String... fields) {
        StringBuilder text = new StringBuilder(GameServer.JUHE_APP_ID + p.get("package_id"));
        for (String field : fields) {
            text.append(p.get(field));
        }
        text.append(p.get("timestamp")).append(GameServer.JUHE_APP_SECRET);
        return PACKAGE_ID.equals(p.get("package_id")) && GameServer.md5(text.toString()).equals(p.get("sign"));
    }

    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("success", true).put("data", data).toString();
    }

    private static String fail(String message) throws JSONException {
        return new JSONObject().put("success", false).put("message", message).toString();
    }
}
