// Stand-in for the channel server's core (manifest PrideVel_SERVER_URL and PrideVel_USERCENTER_URL):
// init switches, quick login by device id, role report, orders, refunds, the checkout page and the
// user center pages. Every sign is checked with CHANNEL_APP_SECRET.
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class ChannelApi {
    static void register(GameServer server) {
        server.route("/pridevel/sdk/init", p -> {
            if (!signOk(p)) {
                return fail("sign error");
            }
            JSONObject data = new JSONObject();
            for (String key : new String[]{"is_web_pay", "is_ball", "isOpenNotice", "af_purchase_report_enabled"}) {
                data.put(key, server.settings.get(key));
            }
            return ok(data);
        });
        server.route("/pridevel/user/quickLogin", p -> {
            if (!signOk(p)) {
                return fail("sign error");
            }
            Map<String, String> account = server.channelAccounts.get(p.get("deviceid"));
            boolean isNew = account == null;
            if (isNew) {
                account = new ConcurrentHashMap<>();
                account.put("device_id", p.get("deviceid"));
                account.put("user_id", server.newId("u"));
                account.put("access_token", UUID.randomUUID().toString());
                account.put("reg_time", String.valueOf(System.currentTimeMillis() / 1000));
                account.put("is_bind_third", "0");
                account.put("is_bind_tiktok", "0");
                server.channelAccounts.put(p.get("deviceid"), account);
            }
            return ok(new JSONObject()
                    .put("user_id", account.get("user_id"))
                    .put("access_token", account.get("access_token"))
                    .put("reg_time", account.get("reg_time"))
                    .put("is_new", isNew)
                    .put("is_bind_third", "1".equals(account.get("is_bind_third")))
                    .put("is_bind_tiktok", "1".equals(account.get("is_bind_tiktok"))));
        });
        server.route("/pridevel/user/roleReport", p -> {
            if (!signOk(p)) {
                return fail("sign error");
            }
            Map<String, String> account = account(server, p);
            if (account == null) {
                return fail("token error");
            }
            for (String key : new String[]{"role_id", "role_name", "role_level", "server_id", "server_name", "vip", "power"}) {
                if (p.containsKey(key)) {
                    account.put(key, p.get(key));
                }
            }
            return ok(new JSONObject());
        });
        server.route("/pridevel/order/refundList", p -> {
            if (!signOk(p, "access_token", "app_id", "bundleId", "deviceid", "user_id")) {
                return fail("sign error");
            }
            if (account(server, p) == null) {
                return fail("token error");
            }
            JSONArray orderList = new JSONArray();
            for (Map<String, String> order : server.channelOrders.values()) {
                if (order.get("user_id").equals(p.get("user_id")) && "1".equals(order.get("refunded"))) {
                    orderList.put(new JSONObject(order));
                }
            }
            return ok(new JSONObject().put("orderList", orderList));
        });
        server.route("/pridevel/order/create", p -> {
            if (!signOk(p, "access_token", "account", "app_name", "app_order_id", "channel", "client_id", "extend",
                    "extra", "gateway", "order_type", "product_id", "product_name", "user_id")) {
                return fail("sign error");
            }
            if (account(server, p) == null) {
                return fail("token error");
            }
            Map<String, String> order = new ConcurrentHashMap<>();
            order.put("order_id", server.newId("P"));
            order.put("user_id", p.get("user_id"));
            order.put("app_order_id", p.get("app_order_id"));
            order.put("product", p.get("product_id"));
            order.put("product_name", p.get("product_name"));
            order.put("price", p.get("account"));
            order.put("order_type", server.settings.get("order_type"));
            order.put("paid", "0");
            server.channelOrders.put(order.get("order_id"), order);
            return ok(new JSONObject().put("order_id", order.get("order_id")).put("order_type", order.get("order_type")));
        });
        server.route("/pridevel/order/check", p -> {
            if (!signOk(p, "app_id", "bundleId", "deviceid", "order_id")) {
                return fail("sign error");
            }
            Map<String, String> order = server.channelOrders.get(p.get("order_id"));
            if (order == null || !"1".equals(order.get("paid"))) {
                return fail("order not paid");
            }
            return ok(new JSONObject().put("num", server.paidCount(order.get("user_id"))));
        });
        // Checkout page: its pay action marks the order paid; closing goes back through the app's bridge
        server.route("/usercenter/voucherCenter", p -> {
            String orderId = p.get("orderId");
            return server.channelOrders.containsKey(orderId) ? page("Checkout", "<p>Order " + orderId + "</p>"
                    + "<form method=\"post\" action=\"/usercenter/voucherCenter/pay?orderId=" + orderId + "\">"
                    + "<button>Pay</button></form>" + CLOSE) : null;
        });
        server.route("/usercenter/voucherCenter/pay", p -> {
            String orderId = p.get("orderId");
            if (!server.channelOrders.containsKey(orderId)) {
                return null;
            }
            server.markChannelOrderPaid(orderId);
            return page("Paid", "<p>Order " + orderId + " is paid.</p>" + CLOSE);
        });
        server.route("/usercenter/tabs", p -> {
            Map<String, String> account = account(server, p);
            return account == null ? null : page("User center", "<p>User " + account.get("user_id") + "</p>"
                    + "<a href=\"javascript:window.android.switchAccount('switch')\">Switch account</a>");
        });
        String[][] pages = {{"social-binding", "Account binding"}, {"contactUs/customerServiceIssues", "Customer service"},
                {"accountCancellation", "Account cancellation"}, {"notice", "Notice"}};
        for (String[] page : pages) {
            server.route("/usercenter/" + page[0], p -> account(server, p) == null ? null : page(page[1], "<p>" + page[1] + "</p>"));
        }
    }

    private static final String CLOSE = "<a href=\"javascript:window.android.closeWebView('close')\">Close</a>";

    // Upper-case MD5 of the secret + key value pairs: the given keys, or every field but sign and _ip in key order
    static boolean signOk(Map<String, String> p, String... keys) {
        StringBuilder sb = new StringBuilder(GameServer.CHANNEL_APP_SECRET);
        for (String key : keys.length > 0 ? Arrays.asList(keys) : new TreeSet<>(p.keySet())) {
            if (!key.equals("sign") && !key.equals("_ip")) {
                sb.append(key).append(p.get(key));
            }
        }
        return GameServer.md5(sb.toString()).toUpperCase().equals(p.get("sign"));
    }

    // The account of the request's access_token; when the request names a user_id it must be that account's
    private static Map<String, String> account(GameServer server, Map<String, String> p) {
        for (Map<String, String> account : server.channelAccounts.values()) {
            if (account.get("access_token").equals(p.get("access_token"))
                    && account.get("user_id").equals(p.getOrDefault("user_id", account.get("user_id")))) {
                return account;
            }
        }
        return null;
    }

    static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("status", true).put("data", data).toString();
    }

    static String fail(String message) throws JSONException {
        return new JSONObject().put("status", false).put("message", message).toString();
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }
}
