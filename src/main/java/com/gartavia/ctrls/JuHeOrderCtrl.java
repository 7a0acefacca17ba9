/*
 * Looks up a payment order on the server and reports its outcome as analytics events. getOrderInfo
 * signs the app id, order id, timestamp and app secret with lowercase MD5, encodes them as query
 * parameters and passes them to JuHeWebAction together with a callback. The callback parses the
 * JSON reply. When success is true and the data object has status 2, a purchase_success event is
 * tracked first. After that a purchase_result event is tracked for any status, carrying the
 * caller's own order id, product id and error message. instance() creates one shared instance on
 * its first call.
 */
package com.gartavia.ctrls;

import android.app.Activity;

import com.gartavia.callback.JuHeWebResult;
import com.gartavia.tools.JuHeAppInfo;
import com.gartavia.tools.JuHeMd5;
import com.gartavia.tools.JuHeWebParamsTools;
import com.gartavia.utils.JuHeWebAction;
import com.lorbevel.JuHeShuShuCtrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单信息查询与支付事件上报
 */

public class JuHeOrderCtrl {
    // 单例类
    public static JuHeOrderCtrl orderCtrl;

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static JuHeOrderCtrl instance() {
        if (orderCtrl == null) {
            orderCtrl = new JuHeOrderCtrl();
        }
        return orderCtrl;
    }

    /**
     * Only juHeOrderId reaches the server query and signature; cpOrderId, productId and errMsg are
     * used only in the tracked events.
     */
    public void getOrderInfo(Activity context, final String juHeOrderId, final String cpOrderId, final String productId, final String errMsg) {
        // 获取当前时间戳
        String timestamp = System.currentTimeMillis() / 1000 + "";
        // 生成签名
        String signStr = JuHeAppInfo.instance().getJuHeAppId(context) + juHeOrderId + timestamp + JuHeAppInfo.instance().getJuHeAppSecret(context);
        // The signature input joins the parts in that order with no separators, so app id "A",
        // order "B", timestamp "100" and secret "S" hash the text "AB100S"; the timestamp is in
        // seconds, not milliseconds.
        String signStr1 = JuHeMd5.md5JuHeLowerCase(signStr);
        Map<String, String> queryParamsMap = new HashMap<String, String>();
        // 商户应用ID
        queryParamsMap.put("app_id", JuHeAppInfo.instance().getJuHeAppId(context));
        // 订单号
        queryParamsMap.put("order_id", juHeOrderId);
        // Unix时间戳
        queryParamsMap.put("timestamp", timestamp);
        // MD5加密后的字符串，sign根据app_id、order_id、timestamp以及app_secret生成
        queryParamsMap.put("sign", signStr1);
        // 生成请求参数
        String queryParams = JuHeWebParamsTools.paramEncode(queryParamsMap);
        JuHeWebAction.getInstance().doGetJuHeOrderInfo(queryParams,new JuHeWebResult() {
            @Override
            public void resultJuHe(String result) {
                // A null result is dropped without tracking anything.
                if (result == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optBoolean gives false when success is missing, so nothing is tracked for
                    // such a reply.
                    boolean isSuccess = jsonObject.optBoolean("success");
                    if (isSuccess) {
                        JSONObject json = jsonObject.optJSONObject("data");
                        if (json == null) {
                            return;
                        }
                        // Status arrives as a string and 2 is the only value treated as paid; the
                        // same test sets pay_result below.
                        if (Integer.parseInt(json.optString("status")) == 2) {
                            // 如果订单是成功状态，尝试发送上报成功接口
                            try {
                                JSONObject jsonObject2 = new JSONObject();
                                jsonObject2.put("order_id", json.optString("order_id"));
                                // Money fields are parsed to float, and status, type and
                                // is_sandbox to int; the other fields are copied as the strings
                                // received.
                                jsonObject2.put("money", Float.parseFloat(json.optString("money")));
                                jsonObject2.put("unit_name", json.optString("unit_name"));
                                jsonObject2.put("status", Integer.parseInt(json.optString("status")));
                                jsonObject2.put("type", Integer.parseInt(json.optString("type")));
                                jsonObject2.put("bookno", json.optString("bookno"));
                                jsonObject2.put("payway", json.optString("payway"));
                                jsonObject2.put("is_sandbox", Integer.parseInt(json.optString("is_sandbox")));
                                jsonObject2.put("pay_time", json.optString("pay_time"));
                                jsonObject2.put("succ_time", json.optString("succ_time"));
                                jsonObject2.put("merch_id", json.optString("merch_id"));
                                jsonObject2.put("real_money", Float.parseFloat(json.optString("real_money")));
                                jsonObject2.put("currency", json.optString("currency"));
                                // 商品ID
                                jsonObject2.put("unit_id", productId);
                                JuHeShuShuCtrl.instance().track("purchase_success", jsonObject2);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A failure while building purchase_success returns here, so
                                // purchase_result is not tracked either.
                                return;
                            }
                        }
                        try {
                            JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put("money", Float.parseFloat(json.optString("money")));
                            jsonObject2.put("real_money", Float.parseFloat(json.optString("real_money")));
                            jsonObject2.put("payway", json.optString("payway"));
                            jsonObject2.put("order_id", json.optString("order_id"));
                            // game_order is the caller's cpOrderId, which the server reply does
                            // not contain.
                            jsonObject2.put("game_order", cpOrderId);
                            jsonObject2.put("bookno", json.optString("bookno"));
                            // Status 2 maps to pay_result 1 and any other status maps to 2, so
                            // status 1 gives pay_result 2.
                            jsonObject2.put("pay_result", Integer.parseInt(json.optString("status")) == 2 ? 1 : 2);
                            jsonObject2.put("unit_name", json.optString("unit_name"));
                            jsonObject2.put("unit_id", productId);
                            jsonObject2.put("is_sandbox", Integer.parseInt(json.optString("is_sandbox")));
                            jsonObject2.put("currency", json.optString("currency"));
                            jsonObject2.put("err_msg", errMsg);
                            JuHeShuShuCtrl.instance().track("purchase_result", jsonObject2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    // An empty or non-numeric status, money, real_money, type or is_sandbox ends
                    // handling here, without tracking the event it was read for.
                    e.printStackTrace();
                }
            }
        });

    }

}
