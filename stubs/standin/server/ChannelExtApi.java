// Stand-in for the channel server's extra routes (VIP, TikTok binding, Google Play verification) and
// for TikTok's authorization page. Signs are checked as the channel server core checks them: the
// upper-case MD5 of CHANNEL_APP_SECRET and every field but sign and _ip, in key order.
package standin.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ChannelExtApi {
    private static final String[] VIP_FIELDS = {"server_id", "server_name", "role_id", "role_name", "role_level", "vip_level", "score"};

    static void register(GameServer server) {
        // VIP info by server id and role id
        Map<String, JSONObject> vips = new ConcurrentHashMap<>();
        server.route("/pridevel/vip/status", p -> {
            String refused = refuse(server, p);
            if (refused != null) {
                return refused;
            }
            JSONObject vip = vips.get(p.get("server_id") + "/" + p.get("role_id"));
            return ChannelApi.ok(vip != null ? vip : new JSONObject().put("server_id", p.get("server_id"))
                    .put("role_id", p.get("role_id")).put("vip_level", "0").put("score", "0"));
        });
        server.route("/pridevel/vip/submit", p -> {
            String refused = refuse(server, p);
            if (refused != null) {
                return refused;
            }
            JSONObject vip = new JSONObject();
            for (String key : VIP_FIELDS) {
                vip.put(key, p.get(key));
            }
            vips.put(p.get("server_id") + "/" + p.get("role_id"), vip);
            return ChannelApi.ok(vip);
        });
        server.route("/pridevel/tiktok/bind", p -> {
            String refused = refuse(server, p);
            if (refused != null) {
                return refused;
            }
            if (p.getOrDefault("code", "").isEmpty()) {
                return ChannelApi.fail("tiktok code error");
            }
            server.channelAccounts.get(p.get("deviceid")).put("is_bind_tiktok", "1");
            return ChannelApi.ok(new JSONObject().put("is_bind_tiktok", true));
        });
        server.route("/pridevel/pay/googleVerify", p -> {
            if (!ChannelApi.signOk(p)) {
                return ChannelApi.fail("sign error");
            }
            Map<String, String> order = server.channelOrders.get(p.get("order_id"));
            if (order == null) {
                return ChannelApi.fail("order not found");
            }
            server.markChannelOrderPaid(p.get("order_id"));
            return ChannelApi.ok(new JSONObject().put("num", server.paidCount(order.get("user_id"))));
        });
        // TikTok's authorization page: allowing goes back to the app with a code and the state
        server.route("/tiktok/auth", p -> "<!DOCTYPE html><html><body><a href=\"" + p.get("redirect_uri")
                + "?code=" + server.newId("tt") + "&state=" + p.get("state") + "\">Authorize</a></body></html>");
    }

    // The sign, then the token of the account of the request's device
    private static String refuse(GameServer server, Map<String, String> p) throws JSONException {
        if (!ChannelApi.signOk(p)) {
            return ChannelApi.fail("sign error");
        }
        Map<String, String> account = server.channelAccounts.get(p.get("deviceid"));
        return account == null || !account.get("access_token").equals(p.get("access_token")) ? ChannelApi.fail("token error") : null;
    }
}
