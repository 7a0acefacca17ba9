/*
 * Starts a purchase: createOrder throttles repeated requests, signs the order fields with the app
 * secret, sends them to the order API and routes the reply by the server's order_type. "web" opens
 * JallaRenPayView on a voucherCenter URL, "google" goes through startGooglePay, and other values
 * go to JallaRenExtendsApi; when JallaRenStatus.is_web_pay is "1", a JallaRenIsPayCtrl dialog
 * first offers a choice. Failed create calls reach the PrideVel listener's onPayFailed with code
 * "-1". checkRefundOrderList fetches the user's refund orders and opens JallaRenRefund or reports
 * through a callback. The shared instance holds the throttle time and the last order types.
 */
package com.jallaren.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jallaren.imp.JallaRenExtendsApi;
import com.jallaren.imp.PrideVelImp;
import com.jallaren.interfaces.JallaRenCallBack;
import com.jallaren.interfaces.JallaRenHttpsResult;
import com.jallaren.interfaces.JallaRenIsPayCallBack;
import com.jallaren.model.JallaRenStatus;
import com.jallaren.tools.JallaRenAppInfo;
import com.jallaren.tools.JallaRenHttpsApi;
import com.jallaren.tools.JallaRenLanguage;
import com.jallaren.tools.JallaRenRes;
import com.jallaren.tools.JallaRenToast;
import com.jallaren.utils.PrideVelConstants;
import com.jallaren.views.JallaRenPayView;
import com.jallaren.views.JallaRenRefund;
import com.gartavia.tools.JuHeDeviceInfo;
import com.gartavia.tools.JuHeMd5;

import org.json.JSONException;
import org.json.JSONObject;

public class JallaRenPayManager {

    /**
     * Shared instance, created on the first call to instance() and reused afterwards.
     */
    public static JallaRenPayManager payController;
    /**
     * "jallaren" is sent as the order type and also forms the prefix of extra.
     */
    private static String type = "jallaren";
    /**
     * Time in seconds of the last accepted createOrder call; it starts at 0, so the first call
     * always passes the 5-second check.
     */
    private long lastPayTime;
    /**
     * Seconds timestamp of the call in progress, compared against lastPayTime.
     */
    private long currentPayTime;
    /**
     * order_type from the latest successful create-order reply; it picks the payment route and is
     * logged again in onActivityResult.
     */
    private String order_type_from_server;
    /**
     * Copy of JallaRenStatus.is_web_pay taken when a create-order reply arrives; "1" makes the
     * route-choice dialog appear.
     */
    private String order_type_from_webpay;

    public static JallaRenPayManager instance() {
        if (payController == null) {
            payController = new JallaRenPayManager();
        }
        return payController;
    }

    /**
     * Most arguments go straight to the order API; serverName and roleLevel reach only
     * doExtendsPay, and price also builds extra and fills the checkout screen's extras.
     */
    public void createOrder(final Activity activity,
                            final String userid,
                            final String token,
                            final String appOrderId,
                            final String productName,
                            final String productId,
                            final String price,
                            final String extendInfo,
                            final String serverId,
                            final String serverName,
                            final String roleId,
                            final String roleName,
                            final String roleLevel) {

        // reject pay requests issued less than 5 seconds apart
        currentPayTime = System.currentTimeMillis() / 1000;
        // A rejected call leaves lastPayTime unchanged: after an accepted call at second 100, a
        // call at 103 gives 3 and is refused, while one at 105 gives 5 and proceeds.
        if ((currentPayTime - lastPayTime) < 5) {
            JallaRenToast.showMsg(activity, JallaRenRes.getString(activity, "jallaren_pay_warning_1"));
            return;
        }
        // The stamp is taken before the request is sent, so even a call that later fails blocks
        // another attempt for the next 5 seconds.
        lastPayTime = currentPayTime;

        // For example, a price of "9.99" gives "jallaren:9.99".
        final String extra = type + ":" + price;

        // The digest input is the app secret followed by name-value pairs in alphabetical order of
        // name, with no separators; account carries the price, gateway the serverId and order_type
        // the fixed type. Changing any value or this order changes the signature sent with the
        // request.
        String sign = JuHeMd5.md5JuHeUpCase(JallaRenAppInfo.getAppSecret(activity)
                + "access_token" + token
                + "account" + price
                + "app_name" + JallaRenAppInfo.getAppName(activity)
                + "app_order_id" + appOrderId
                + "channel" + JallaRenAppInfo.getAppChannel(activity)
                + "client_id" + JallaRenAppInfo.getAppId(activity)
                + "extend" + extendInfo
                + "extra" + extra
                + "gateway" + serverId
                + "order_type" + type
                + "product_id" + productId
                + "product_name" + productName
                + "user_id" + userid);

        // type fills two argument positions here, next to extra and the signature computed above;
        // serverName and roleLevel are not part of this request.
        JallaRenHttpsApi.getInstance().jallarenCreateOrder(activity, userid, token,
                type, appOrderId, productName, productId, price, extendInfo,
                serverId, type, extra, roleId, roleName, sign, new JallaRenHttpsResult() {
                    @Override
                    public void result(String msg) {
                        // A null msg is reported to the listener as a network error with the
                        // localized jallaren_error_net text.
                        if (msg == null) {
                            PrideVelImp.instance().getPrideVelListener().onPayFailed("-1",
                                    JallaRenRes.getString(activity, "jallaren_error_net"), "-1");
                        } else {
                            try {
                                JSONObject json = new JSONObject(msg);
                                if (json.optBoolean("status")) {
                                    // optString yields "" when order_type is absent, and ""
                                    // matches neither "web" nor "google", so such replies fall
                                    // through to doExtendsPay.
                                    order_type_from_server = json.optJSONObject("data").optString("order_type");
                                    order_type_from_webpay = JallaRenStatus.instance().is_web_pay;
                                    // toString and equals are called on is_web_pay, so it must
                                    // already be set when a successful reply arrives.
                                    Log.d("kxd", "order_type_from_webpay = " + order_type_from_webpay.toString());

                                    // Web orders: with is_web_pay "1" the user first picks a route
                                    // in JallaRenIsPayDialog; otherwise the checkout screen opens
                                    // at once.
                                    if (order_type_from_server.equals("web")) {
                                        if (order_type_from_webpay.equals("1")) {
                                            // onOtherpay opens the same checkout screen as the
                                            // direct path in the else branch below.
                                            JallaRenIsPayCtrl.instance().JallaRenIsPayDialog(activity, new JallaRenIsPayCallBack() {
                                                @Override
                                                public void onOtherpay(String result) {
                                                    // startActivity is posted through runOnUiThread so
                                                    // the screen is started on the activity's UI thread
                                                    // whichever thread delivers this result.
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The JSON text of this object, {"isPortrait":true},
                                                            // becomes the extend query value.
                                                            JSONObject object = new JSONObject();
                                                            try {
                                                                object.put("isPortrait", true);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            // Example: order id A1 and token T give the
                                                            // PrideVelConstants base URL plus
                                                            // /voucherCenter?orderId=A1&access_token=T&language=<current
                                                            // language>&extend={"isPortrait":true}.
                                                            String str = PrideVelConstants.PrideVel_USERCENTER_URL
                                                                    + "/voucherCenter?orderId=" +
                                                                    json.optJSONObject("data").optString("order_id") +
                                                                    "&access_token=" + token + "&language=" + JallaRenLanguage.getLanguage(activity) +
                                                                    "&extend=" + object;
                                                            // JallaRenPayView reads these extras: order id,
                                                            // price, checkout URL, token, product id and product
                                                            // name.
                                                            Intent intent = new Intent();
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("orderid", json.optJSONObject("data").optString("order_id"));
                                                            bundle.putString("price", price);
                                                            bundle.putString("url", str);
                                                            bundle.putString("token", token);
                                                            bundle.putString("product_id", productId);
                                                            bundle.putString("product_name", productName);
                                                            intent.putExtras(bundle);
                                                            intent.setClass(activity, JallaRenPayView.class);
                                                            activity.startActivity(intent);
                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onGooglepay(String result) {

                                                }
                                            });
                                        } else {
                                            // Same checkout screen as the dialog path, opened
                                            // directly because is_web_pay is not "1".
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    JSONObject object = new JSONObject();
                                                    try {
                                                        object.put("isPortrait", true);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    String str = PrideVelConstants.PrideVel_USERCENTER_URL
                                                            + "/voucherCenter?orderId=" +
                                                            json.optJSONObject("data").optString("order_id") +
                                                            "&access_token=" + token + "&language=" + JallaRenLanguage.getLanguage(activity) +
                                                            "&extend=" + object;
                                                    Intent intent = new Intent();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("orderid", json.optJSONObject("data").optString("order_id"));
                                                    bundle.putString("price", price);
                                                    bundle.putString("url", str);
                                                    bundle.putString("token", token);
                                                    bundle.putString("product_id", productId);
                                                    bundle.putString("product_name", productName);
                                                    intent.putExtras(bundle);
                                                    intent.setClass(activity, JallaRenPayView.class);
                                                    activity.startActivity(intent);
                                                }
                                            });
                                        }
                                    } else if (order_type_from_server.equals("google")) {
                                        if (order_type_from_webpay.equals("1")) {
                                            JallaRenIsPayCtrl.instance().JallaRenIsPayGoogleDialog(activity, new JallaRenIsPayCallBack() {
                                                @Override
                                                public void onOtherpay(String result) {
                                                    // Choosing the other route opens web checkout for
                                                    // the order the server already created with the
                                                    // google type.
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            JSONObject object = new JSONObject();
                                                            try {
                                                                object.put("isPortrait", true);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            String str = PrideVelConstants.PrideVel_USERCENTER_URL
                                                                    + "/voucherCenter?orderId=" +
                                                                    json.optJSONObject("data").optString("order_id") +
                                                                    "&access_token=" + token + "&language=" + JallaRenLanguage.getLanguage(activity) +
                                                                    "&extend=" + object;
                                                            Intent intent = new Intent();
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("orderid", json.optJSONObject("data").optString("order_id"));
                                                            bundle.putString("price", price);
                                                            bundle.putString("url", str);
                                                            bundle.putString("token", token);
                                                            bundle.putString("product_id", productId);
                                                            bundle.putString("product_name", productName);
                                                            intent.putExtras(bundle);
                                                            intent.setClass(activity, JallaRenPayView.class);
                                                            activity.startActivity(intent);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onGooglepay(String result) {
                                                    // The server's order_id, not appOrderId, is passed
                                                    // on, so the Google purchase is tied to the order
                                                    // just created.
                                                    startGooglePay(activity, userid, token,
                                                            productName, productId, price, extendInfo, serverId, roleId,
                                                            roleName,
                                                            json.optJSONObject("data").optString("order_id"));
                                                }
                                            });
                                        } else {
                                            startGooglePay(activity, userid, token, productName,
                                                    productId, price, extendInfo, serverId, roleId, roleName,
                                                    json.optJSONObject("data").optString("order_id"));
                                        }
                                    } else {
                                        // Any other order_type, including an empty one, is handed
                                        // to JallaRenExtendsApi with the server order id; this is
                                        // the only path that uses serverName and roleLevel.
                                        JallaRenExtendsApi.instance().doExtendsPay(userid, token,
                                                json.optJSONObject("data").optString("order_id"),
                                                productName,
                                                productId,
                                                price,
                                                extendInfo,
                                                serverId,
                                                serverName,
                                                roleId,
                                                roleName,
                                                roleLevel);
                                    }
                                } else {
                                    // The server refused the order: its message goes to
                                    // onPayFailed and is also shown as a toast.
                                    PrideVelImp.instance().getPrideVelListener().onPayFailed("-1",
                                            json.optString("message"), "-1");
                                    JallaRenToast.showMsg(activity, json.optString("message"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply that is not valid JSON is reported with a fixed message
                                // and no toast.
                                PrideVelImp.instance().getPrideVelListener().onPayFailed("-1",
                                        "create order json error", "-1");
                            }
                        }
                    }
                });
    }

    /**
     * Forwards its arguments unchanged to JallaRenGooglePayCtrl.startGooglePay, with order_id
     * being the server's order id; the finish callback given there ignores its message.
     */
    private void startGooglePay(
            final Activity activity,
            String user_id,
            String access_token,
            String product_name,
            String product_id,
            String price,
            String extend,
            String serverId,
            String roleId,
            String roleName,
            String order_id) {
        // The shared isRefund flag is cleared before each Google purchase is started.
        JallaRenStatus.instance().isRefund = false;
        JallaRenGooglePayCtrl.instance().startGooglePay(
                activity,
                user_id,
                access_token,
                product_name,
                product_id,
                price, extend, serverId,
                roleId,
                roleName,
                order_id,
                new JallaRenCallBack() {
                    @Override
                    public void finish(String msg) {

                    }
                });
    }

    /**
     * The callback is also stored in JallaRenStatus so later screens can reach it. Here it
     * receives one of these: the network error text, "0" for no orders, "empty" when status is
     * false, or "JSONException". When orders exist, the refund screen opens and the callback is
     * not called here.
     */
    public void checkRefundOrderList(final Activity activity, final String user_id, final String access_token,
                                     final JallaRenCallBack checkFinish) {
        JallaRenStatus.instance().checkRefundFinish = checkFinish;
        // Signed like createOrder: app secret, then the access_token, app_id, bundleId, deviceid
        // and user_id pairs in alphabetical order, with the device id from JuHeDeviceInfo.
        String sign = JuHeMd5.md5JuHeUpCase(JallaRenAppInfo.getAppSecret(activity)
                + "access_token" + access_token
                + "app_id" + JallaRenAppInfo.getAppId(activity)
                + "bundleId" + JallaRenAppInfo.getBundleId(activity)
                + "deviceid" + JuHeDeviceInfo.getJuHeDeviceID(activity)
                + "user_id" + user_id);

        JallaRenHttpsApi.getInstance().getRefundOrderList(activity, user_id, access_token, sign, new JallaRenHttpsResult() {
            @Override
            public void result(String msg) {
                if (msg == null) {
                    checkFinish.finish(JallaRenRes.getString(activity, "jallaren_error_net"));
                } else {
                    try {
                        JSONObject json = new JSONObject(msg);
                        // A false status ends with "empty"; a true one reads data.orderList
                        // directly, so both must be present in the reply.
                        if (json.optBoolean("status")) {
                            JSONObject projectData = json.optJSONObject("data");
                            Log.d("kxd", "orderList.length = " + projectData.optJSONArray("orderList").length());
                            // Example: an orderList with two entries opens JallaRenRefund, while
                            // an empty list calls finish("0").
                            if (projectData.optJSONArray("orderList").length() > 0) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                // The whole data object goes to the refund screen as JSON text
                                // under orderData, with user_id and access_token alongside.
                                bundle.putString("orderData", projectData.toString());
                                bundle.putString("user_id", user_id);
                                bundle.putString("access_token", access_token);
                                intent.putExtras(bundle);
                                intent.setClass(activity, JallaRenRefund.class);
                                activity.startActivity(intent);
                            } else {
                                checkFinish.finish("0"); // 没有订单
                            }
                        } else {
                            checkFinish.finish("empty");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        checkFinish.finish("JSONException");
                    }
                }
            }
        });
    }

    /**
     * Only logs the last order type; the request code, result code and intent are not used.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("kxd", "onActivityResult order_type_from_server = "+ order_type_from_server);
    }
}
