/*
 * Builds the form parameters for each channel-server call, signs those that need it, and passes
 * them to post. post encodes them with JuHeWebParamsTools.paramEncode and sends them with
 * JuHeWebAction. The answer text, or null on failure, goes straight back to the caller's
 * JallaRenHttpsResult. signed writes app_id, bundleId and deviceid into the map it is given before
 * signParams runs, so the sign covers those three. jallarenSignedPost adds JSON handling on top,
 * turning the status, message and data envelope into onSuccess or onFailed. The order calls take a
 * sign built by their caller and only add the server URL in front of the path.
 */
package com.jallaren.tools;

import android.app.Activity;
import android.util.Log;

import com.gartavia.callback.JuHeWebResult;
import com.gartavia.tools.JuHeDeviceInfo;
import com.gartavia.tools.JuHeMd5;
import com.gartavia.tools.JuHeWebParamsTools;
import com.gartavia.utils.JuHeWebAction;
import com.jallaren.interfaces.JallaRenCommonCallBack;
import com.jallaren.interfaces.JallaRenHttpsResult;
import com.jallaren.utils.PrideVelConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the channel server: form POSTs through JuHeWebAction, answered on the main thread
 * with the body, or null when the request fails.
 */
public class JallaRenHttpsApi {
    /**
     * Created on first use and then shared; the class keeps no other state, so every call depends
     * only on its arguments.
     */
    private static JallaRenHttpsApi httpsApi;

    public static JallaRenHttpsApi getInstance() {
        if (httpsApi == null) {
            httpsApi = new JallaRenHttpsApi();
        }
        return httpsApi;
    }

    /**
     * Upper-case MD5 of the app secret followed by each key and value, keys in alphabetical order
     * with no separators: the scheme of JallaRenPayManager's signs.
     */
    private static String signParams(Activity ac, Map<String, String> params) {
        // Example: secret S with params {app_id=7, bundleId=b, deviceid=d} hashes
        // "Sapp_id7bundleIdbdeviceidd". TreeMap sorts by character code, so an upper-case letter
        // sorts before any lower-case one.
        StringBuilder sb = new StringBuilder(JallaRenAppInfo.getAppSecret(ac));
        // Sorting a TreeMap copy leaves the caller's map, and its iteration order, untouched.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // paramEncode sends null as "", so the sign takes the same value
            sb.append(entry.getKey()).append(entry.getValue() == null ? "" : entry.getValue());
        }
        return JuHeMd5.md5JuHeUpCase(sb.toString());
    }

    public void jallarenPost(Activity ac, String path, Map<String, String> params, JallaRenHttpsResult cb) {
        // Every path given here begins with "/" and is joined to PrideVel_SERVER_URL with no
        // separator added.
        post(PrideVelConstants.PrideVel_SERVER_URL + path, params, cb);
    }

    // 获取初始化配置，url 为服务器地址（主或备用）
    public void jallarenGetInitConfig(Activity ac, String url, JallaRenHttpsResult cb) {
        // The base url comes from the caller rather than PrideVel_SERVER_URL, so the same signed
        // request can go to either server.
        post(url + "/sdk/init", signed(ac, new HashMap<String, String>()), cb);
    }

    /**
     * Posts params with app_id, bundleId, deviceid and the sign added; a status true answer gives
     * cb its data, any other its message (the network error text when there is none). cb may be
     * null.
     */
    public void jallarenSignedPost(final Activity ac, String path, Map<String, String> params,
                                   final JallaRenCommonCallBack cb) {
        // signed writes into params, so after this call the caller's map also holds app_id,
        // bundleId, deviceid and sign.
        jallarenPost(ac, path, signed(ac, params), new JallaRenHttpsResult() {
            @Override
            public void result(String msg) {
                if (cb == null) {
                    return;
                }
                // post reports a failed request as null, and that becomes a -1 failure carrying
                // the jallaren_error_net string resource.
                if (msg == null) {
                    cb.onFailed("-1", JallaRenRes.getString(ac, "jallaren_error_net"), "-1");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(msg);
                    // optBoolean gives false when status is missing or not boolean-like, so such
                    // an answer counts as refused. On success, data is null when that field is
                    // absent or is not an object.
                    if (json.optBoolean("status")) {
                        cb.onSuccess(json.optJSONObject("data"));
                    } else {
                        Log.d("kxd", path + " refused: " + json.optString("message"));
                        cb.onFailed("-1", json.optString("message"), "-1");
                    }
                } catch (JSONException e) {
                    // Reached only when the body does not parse as a JSON object; it keeps the
                    // same -1 code and ext as the other failures.
                    cb.onFailed("-1", "json exception", "-1");
                }
            }
        });
    }

    // 创建订单，字段与 JallaRenPayManager 的签名一致
    public void jallarenCreateOrder(Activity ac, String user_id, String access_token, String order_type,
                                    String app_order_id, String product_name, String product_id,
                                    String account, String extend, String gateway, String pay_type,
                                    String extra, String role_id, String role_name, String sign,
                                    JallaRenHttpsResult cb) {
        // The sign is passed in and not computed here, so any key added or changed below must also
        // change wherever that sign is built.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("account", account);
        params.put("app_name", JallaRenAppInfo.getAppName(ac));
        params.put("app_order_id", app_order_id);
        params.put("channel", JallaRenAppInfo.getAppChannel(ac));
        params.put("client_id", JallaRenAppInfo.getAppId(ac));
        params.put("extend", extend);
        params.put("extra", extra);
        params.put("gateway", gateway);
        params.put("order_type", order_type);
        params.put("product_id", product_id);
        params.put("product_name", product_name);
        params.put("user_id", user_id);
        params.put("sign", sign);
        jallarenPost(ac, "/order/create", params, cb);
    }

    // 查询退款订单
    public void getRefundOrderList(Activity ac, String user_id, String access_token, String sign,
                                   JallaRenHttpsResult cb) {
        // Nothing here recomputes the sign, so the caller's sign has to cover these same app_id,
        // bundleId, deviceid and user values.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("app_id", JallaRenAppInfo.getAppId(ac));
        params.put("bundleId", JallaRenAppInfo.getBundleId(ac));
        params.put("deviceid", JuHeDeviceInfo.getJuHeDeviceID(ac));
        params.put("user_id", user_id);
        params.put("sign", sign);
        jallarenPost(ac, "/order/refundList", params, cb);
    }

    // 查询订单是否支付
    public void jallarenCheckOrderStatus(Activity ac, String deviceid, String app_id, String bundleId,
                                         String order_id, String sign, JallaRenHttpsResult cb) {
        // Every identifying field comes from the arguments, not from JallaRenAppInfo or
        // JuHeDeviceInfo.
        Map<String, String> params = new HashMap<>();
        params.put("app_id", app_id);
        params.put("bundleId", bundleId);
        params.put("deviceid", deviceid);
        params.put("order_id", order_id);
        params.put("sign", sign);
        jallarenPost(ac, "/order/check", params, cb);
    }

    // 加上 app_id、bundleId、deviceid 与签名
    private Map<String, String> signed(Activity ac, Map<String, String> params) {
        // These three go in first so that signParams covers them. If params already holds a sign
        // key, that key is hashed too and then overwritten below.
        params.put("app_id", JallaRenAppInfo.getAppId(ac));
        params.put("bundleId", JallaRenAppInfo.getBundleId(ac));
        params.put("deviceid", JuHeDeviceInfo.getJuHeDeviceID(ac));
        params.put("sign", signParams(ac, params));
        return params;
    }

    private void post(String url, Map<String, String> params, final JallaRenHttpsResult cb) {
        // The answer text is passed on unchanged, including the null that reports a failure.
        JuHeWebAction.getInstance().doJuHePostAction(url, JuHeWebParamsTools.paramEncode(params), new JuHeWebResult() {
            @Override
            public void resultJuHe(String result) {
                cb.result(result);
            }
        });
    }
}
