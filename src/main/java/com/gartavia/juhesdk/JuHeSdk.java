/*
 * Game-facing entry point that chains the channel SDK with the aggregation server. doJuHeInit
 * initialises the channel first, then posts signed params to the primary server, or to the backup
 * if the primary fails; this fixes JuHeConstants.SJJH_SERVER_URL and stores channel_id in
 * JuHeStatus. Login checks the channel's user id and token with the server. Payment creates a
 * server order, then runs the channel payment. Every server call goes through signParams, post and
 * answer, so init must finish before login, payment or IP queries.
 */
package com.gartavia.juhesdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gartavia.callback.JuHeCommonCb;
import com.gartavia.callback.JuHeIpInfoCb;
import com.gartavia.callback.JuHeWebResult;
import com.gartavia.callback.OnJuHeAppExitCallBack;
import com.gartavia.callback.OnJuHeChannelLoginCallback;
import com.gartavia.callback.OnJuHeInitCallBack;
import com.gartavia.callback.OnJuHeLoginCallBack;
import com.gartavia.callback.OnJuHePayCallBack;
import com.gartavia.container.JuHeSdkContainer;
import com.gartavia.ctrls.JuHeOrderCtrl;
import com.gartavia.status.JuHeStatus;
import com.gartavia.tools.JuHeAppInfo;
import com.gartavia.tools.JuHeDeviceInfo;
import com.gartavia.tools.JuHeMd5;
import com.gartavia.tools.JuHeWebParamsTools;
import com.gartavia.utils.JuHeChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUserInfo;
import com.gartavia.utils.JuHeWebAction;
import com.jallaren.tools.JallaRenRes;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合SDK入口：渠道操作交给渠道容器，初始化、登录验证、下单与IP查询走聚合服务器。
 */
public class JuHeSdk {
    /**
     * Created lazily by getInstance on the first call; every later call returns the same object.
     */
    private static JuHeSdk juHeSdk;
    /**
     * Host activity that doJuHeLogin and doJuHePay use to sign requests and look up strings;
     * doJuHeInit sets it and onCreate replaces it.
     */
    private Activity activity;

    public static JuHeSdk getInstance() {
        if (juHeSdk == null) {
            juHeSdk = new JuHeSdk();
        }
        return juHeSdk;
    }

    /**
     * cb hears back only after both the channel step and the server step. A channel failure is
     * passed through with its own codes, and the server is never contacted.
     */
    public void doJuHeInit(final Activity activity, final OnJuHeInitCallBack cb) {
        this.activity = activity;
        JuHeDeviceInfo.initJuHeADID(activity);
        // 渠道初始化成功（渠道回调的结果为null）后再初始化聚合服务器
        JuHeSdkContainer.getInstance().doJuHeChannelInit(activity, new OnJuHeInitCallBack() {
            @Override
            public void onJuHeInitSuccess(JSONObject result) {
                Log.d("kxd", "channel init success");
                // The channel's result object is ignored; the game's success callback gets the
                // server's init data instead.
                initServer(activity, cb);
            }

            @Override
            public void onJuHeInitFailed(String errorCode, String errorMsg, String errorExt) {
                cb.onJuHeInitFailed(errorCode, errorMsg, errorExt);
            }
        });
    }

    // 先请求主地址，主地址无应答时改用备用地址；应答的地址成为之后所有请求的 SJJH_SERVER_URL
    private void initServer(final Activity ac, final OnJuHeInitCallBack cb) {
        final String url1 = JuHeAppInfo.instance().getJuHeServerUrl(ac);
        final String url2 = JuHeAppInfo.instance().getJuHeBackupServerUrl(ac);
        // Signed once and reused for the backup attempt, so both requests carry the same timestamp
        // and sign.
        final String params = signParams(ac);
        // Shared by both attempts, so the game sees a single result whichever server answered.
        final JuHeIpInfoCb answerCb = new JuHeIpInfoCb() {
            @Override
            public void onJuHeSuccess(JSONObject data) {
                // Stored before the game is told, so code in onJuHeInitSuccess can already read
                // it; a missing key stores an empty string.
                JuHeStatus.instance().channel_id = data.optString("channel_id");
                cb.onJuHeInitSuccess(data);
            }

            @Override
            public void onJuHeFail(String errorMsg) {
                // Code and extra are "-1"; errorMsg is the server message or the network-weak
                // text.
                cb.onJuHeInitFailed("-1", errorMsg, "-1");
            }
        };
        JuHeWebAction.getInstance().doJuHePostAction(url1 + "/Api/Init/init", params, new JuHeWebResult() {
            @Override
            public void resultJuHe(String result) {
                // Null means a transport failure or a non-200 status. A 200 reply that says
                // success is false still counts as an answer and is not retried on the backup.
                if (result != null) {
                    JuHeConstants.SJJH_SERVER_URL = url1;
                    answer(ac, result, answerCb);
                    return;
                }
                Log.d("kxd", "juhe init: primary server failed, trying backup");
                JuHeWebAction.getInstance().doJuHePostAction(url2 + "/Api/Init/init", params, new JuHeWebResult() {
                    @Override
                    public void resultJuHe(String result) {
                        // 都失败时保留主地址
                        JuHeConstants.SJJH_SERVER_URL = result == null ? url1 : url2;
                        // When both attempts fail, answer gets null and the game receives the
                        // juhe_network_weak text.
                        answer(ac, result, answerCb);
                    }
                });
            }
        });
    }

    /**
     * Needs doJuHeInit to have run first, for the server URL and the stored activity. A channel
     * logout notice also arrives through this callback.
     */
    public void doJuHeLogin(final OnJuHeLoginCallBack cb) {
        JuHeSdkContainer.getInstance().doJuHeChannelLogin(new OnJuHeChannelLoginCallback() {
            @Override
            public void onJuHeChannelLoginSuccess(final JuHeChannelUserInfo channelUser) {
                // 渠道用户ID与token交聚合服务器验证
                post(activity, "/Api/User/login", signParams(activity,
                        "channel_userid", channelUser.getChannel_userid(),
                        "channel_token", channelUser.getChannel_token(),
                        "channel_username", channelUser.getChannel_username()), new JuHeIpInfoCb() {
                    @Override
                    public void onJuHeSuccess(JSONObject data) {
                        // Built only from the server's data, never from the channel user;
                        // optString turns missing keys into empty strings.
                        JuHeUserInfo userInfo = new JuHeUserInfo();
                        userInfo.setJuHe_userid(data.optString("userid"));
                        userInfo.setJuHe_token(data.optString("token"));
                        userInfo.setJuHe_nickname(data.optString("nickname"));
                        userInfo.setJuHe_username(data.optString("username"));
                        userInfo.setRegTime(data.optString("reg_time"));
                        userInfo.setChannel_id(data.optString("channel_id"));
                        userInfo.setChannel_name(data.optString("channel_name"));
                        userInfo.setChannel_userid(data.optString("channel_userid"));
                        // 1: 聚合服务器验证通过
                        userInfo.setCode("1");
                        userInfo.setMsg("login success");
                        cb.onJuHeLoginSuccess(userInfo);
                    }

                    @Override
                    public void onJuHeFail(String errorMsg) {
                        // A server rejection or a network failure after a successful channel login
                        // reaches the game with code "-1".
                        cb.onJuHeLoginFailed("-1", errorMsg, "-1");
                    }
                });
            }

            @Override
            public void onJuHeChannelLoginFailed(String errorCode, String errorMsg, String errorExt) {
                // Channel failure codes pass through unchanged, and the server is not contacted.
                cb.onJuHeLoginFailed(errorCode, errorMsg, errorExt);
            }

            @Override
            public void onJuHeChannelLogoutSuccess(String msg) {
                // Forwarded as is; no SDK state is cleared here.
                cb.onJuHeLogoutSuccess(msg);
            }
        });
    }

    /**
     * The two steps run in order: the server order must exist before the channel payment starts.
     * If order creation fails, the channel is never called.
     */
    public void doJuHePay(final JuHePayInfo payInfo, final OnJuHePayCallBack cb) {
        // The six fields are signed in exactly this order; a null getter is sent and signed as an
        // empty string. productPrice goes out unchanged as money.
        post(activity, "/Api/Order/create", signParams(activity,
                "cp_order_id", payInfo.getCpOrderId(),
                "product_id", payInfo.getProductId(),
                "product_name", payInfo.getProductName(),
                "money", payInfo.getProductPrice(),
                "role_id", payInfo.getRoleId(),
                "server_id", payInfo.getServerId()), new JuHeIpInfoCb() {
            @Override
            public void onJuHeSuccess(JSONObject data) {
                final String orderId = data.optString("order_id");
                // Written into payInfo so the channel implementation can read the JuHe order id
                // through getJuHeOrderId.
                payInfo.setJuHeOrderId(orderId);
                // 渠道支付结果交给游戏，并按聚合订单上报支付结果
                JuHeSdkContainer.getInstance().doJuHeChannelPay(payInfo, new OnJuHePayCallBack() {
                    @Override
                    public void onJuHePaySuccess(String msg) {
                        // The game is told before getOrderInfo runs. On success the last argument
                        // is an empty string; on failure it is the channel's errorMsg.
                        cb.onJuHePaySuccess(msg);
                        JuHeOrderCtrl.instance().getOrderInfo(activity, orderId, payInfo.getCpOrderId(), payInfo.getProductId(), "");
                    }

                    @Override
                    public void onJuHePayFailed(String errorCode, String errorMsg, String errorExt) {
                        cb.onJuHePayFailed(errorCode, errorMsg, errorExt);
                        JuHeOrderCtrl.instance().getOrderInfo(activity, orderId, payInfo.getCpOrderId(), payInfo.getProductId(), errorMsg);
                    }
                });
            }

            @Override
            public void onJuHeFail(String errorMsg) {
                // Code and extra are "-1"; errorMsg is the server message or the network-weak
                // text.
                cb.onJuHePayFailed("-1", errorMsg, "-1");
            }
        });
    }

    /**
     * Uses the activity passed in, not the stored one; cb receives the server's data object as is.
     */
    public void doJuHeGetIpInfo(Activity activity, JuHeIpInfoCb cb) {
        post(activity, "/Api/Query/ipInfo", signParams(activity), cb);
    }

    /**
     * This method and the next three go straight to the channel container, with no server call.
     */
    public void doJuHeSubmitGameData(JuHeGameData gameData, String eventType) {
        JuHeSdkContainer.getInstance().doJuHeChannelSubmitGameData(gameData, eventType);
    }

    public void doJuHeShowGameCenter() {
        JuHeSdkContainer.getInstance().doJuHeChannelShowGameCenter();
    }

    public void doJuHeExtendsApi(int extendId, JSONObject params, JuHeCommonCb cb) {
        JuHeSdkContainer.getInstance().doJuHeChannelExtendsApi(extendId, params, cb);
    }

    public void doJuHeAppExit(OnJuHeAppExitCallBack cb) {
        JuHeSdkContainer.getInstance().doJuHeChannelAppExit(cb);
    }

    /**
     * Also replaces the stored activity, so later login and payment requests sign with this
     * activity.
     */
    public void onCreate(Activity activity) {
        this.activity = activity;
        JuHeSdkContainer.getInstance().onCreate(activity);
    }

    /**
     * The remaining lifecycle and result hooks forward their arguments unchanged to the channel
     * container.
     */
    public void onStart(Activity activity) {
        JuHeSdkContainer.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        JuHeSdkContainer.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        JuHeSdkContainer.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        JuHeSdkContainer.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        JuHeSdkContainer.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        JuHeSdkContainer.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        JuHeSdkContainer.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JuHeSdkContainer.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        JuHeSdkContainer.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 生成请求参数：自身字段（名、值成对）加 app_id、package_id、timestamp、sign。
     * sign = md5小写(app_id + package_id + 自身字段值（按传入顺序）+ timestamp + app_secret)
     */
    private static String signParams(Activity ac, String... fields) {
        String appId = JuHeAppInfo.instance().getJuHeAppId(ac);
        String packageId = JuHeAppInfo.instance().getJuHePackageId(ac);
        // Seconds since the epoch as a decimal string; for example, 1700000000123 ms becomes
        // "1700000000".
        String timestamp = System.currentTimeMillis() / 1000 + "";
        // The HashMap loses field order, so the order in the body varies; the sign is unaffected
        // because signStr follows argument order.
        Map<String, String> params = new HashMap<String, String>();
        StringBuilder signStr = new StringBuilder(appId + packageId);
        // fields holds name/value pairs: even indexes are names and odd indexes are values. An odd
        // count reads past the end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            // paramEncode 把 null 发送为空串，签名取同一个值
            String value = fields[i + 1] == null ? "" : fields[i + 1];
            params.put(fields[i], value);
            signStr.append(value);
        }
        params.put("app_id", appId);
        params.put("package_id", packageId);
        params.put("timestamp", timestamp);
        // Example: app_id "a", package_id "p", fields cp_order_id "7" and money "6", timestamp
        // "100" and app_secret "s" give the md5 of "ap76100s". Field names never enter the sign.
        params.put("sign", JuHeMd5.md5JuHeLowerCase(signStr + timestamp + JuHeAppInfo.instance().getJuHeAppSecret(ac)));
        // app_secret is hashed into sign only and is never put in the body.
        return JuHeWebParamsTools.paramEncode(params);
    }

    /**
     * Reads SJJH_SERVER_URL at the time of the call, so initServer must already have set it.
     */
    private static void post(final Activity ac, String path, String params, final JuHeIpInfoCb cb) {
        JuHeWebAction.getInstance().doJuHePostAction(JuHeConstants.SJJH_SERVER_URL + path, params, new JuHeWebResult() {
            @Override
            public void resultJuHe(String result) {
                answer(ac, result, cb);
            }
        });
    }

    // 聚合服务器应答：success 时交出 data，否则交出 message；无应答为网络错误
    private static void answer(Activity ac, String result, JuHeIpInfoCb cb) {
        // JuHeWebAction returns null on exceptions, timeouts and non-200 statuses.
        if (result == null) {
            cb.onJuHeFail(JallaRenRes.getString(ac, "juhe_network_weak"));
            return;
        }
        try {
            JSONObject obj = new JSONObject(result);
            // A missing or non-boolean success value counts as false, so the message branch runs.
            if (obj.optBoolean("success")) {
                // getJSONObject throws when data is missing or is not an object, which ends in the
                // catch below as "json exception".
                cb.onJuHeSuccess(obj.getJSONObject("data"));
            } else {
                // A missing message gives an empty errorMsg.
                cb.onJuHeFail(obj.optString("message"));
            }
        } catch (JSONException e) {
            // Also reached when the body is not JSON at all, for example an HTML page served with
            // status 200.
            cb.onJuHeFail("json exception");
        }
    }
}
