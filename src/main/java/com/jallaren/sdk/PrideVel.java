/*
 * Static entry points of the SDK, all tied to the Activity stored in JallaRenStatus.mainActivity.
 * init must come first: it stores that activity and the listener in PrideVelImp, and later calls
 * read both. login fills the session fields in JallaRenStatus that logout clears and uploadRole
 * reads. Most other methods delegate to controllers or open web pages, while the lifecycle hooks
 * route activity results and remove the float button.
 */
package com.jallaren.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.jallaren.controller.JallaRenAiHelperCtrl;
import com.jallaren.controller.JallaRenAppsFlyerCtrl;
import com.jallaren.controller.JallaRenFbEventCtrl;
import com.jallaren.controller.JallaRenFirebaseCtrl;
import com.jallaren.controller.JallaRenGooglePayCtrl;
import com.jallaren.controller.JallaRenPayManager;
import com.jallaren.imp.PrideVelImp;
import com.jallaren.interfaces.JallaRenCallBack;
import com.jallaren.interfaces.JallaRenCommonCallBack;
import com.jallaren.interfaces.JallaRenShareCallBack;
import com.jallaren.interfaces.PrideVelListener;
import com.jallaren.model.JallaRenStatus;
import com.jallaren.tools.JallaRenHttpsApi;
import com.jallaren.tools.JallaRenLanguage;
import com.jallaren.tools.JallaRenRes;
import com.jallaren.utils.PrideVelConstants;
import com.jallaren.views.JallaRenPayView;
import com.jallaren.views.JallaRenUserCenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the container calls: init, login, the user center screens, pay, role reports, share and
 * events. Results go to the listener given to init.
 */
public class PrideVel {

    /**
     * Stores the activity and the listener before anything else, because the AppsFlyer calls and
     * the config request here, and every later call, read them.
     */
    public static void init(Activity activity, final PrideVelListener listener) {
        JallaRenStatus.instance().mainActivity = activity;
        PrideVelImp.instance().setPrideVelListener(listener);
        // AppsFlyer starts and logs its activation before the server config arrives, so neither
        // waits for init to succeed.
        JallaRenAppsFlyerCtrl.instance().initAf(activity);
        JallaRenAppsFlyerCtrl.instance().afActive();
        PrideVelConstants.instance().initUrl(activity, new JallaRenCommonCallBack() {
            @Override
            public void onSuccess(JSONObject json) {
                // A reply whose status is false is a failure carrying the server's message, even
                // though the request itself succeeded.
                if (!json.optBoolean("status")) {
                    listener.onInitFailed("-1", json.optString("message"), "-1");
                    return;
                }
                // 初始化开关
                JSONObject data = json.optJSONObject("data");
                JallaRenStatus status = JallaRenStatus.instance();
                // is_web_pay stays a string, "0" when absent; each other switch is true only for
                // "1". Example: {"is_ball": "1", "isOpenNotice": "0"} enables the float button and
                // disables notices.
                status.is_web_pay = data.optString("is_web_pay", "0");
                status.af_purchase_report_enabled = "1".equals(data.optString("af_purchase_report_enabled"));
                status.is_ball = "1".equals(data.optString("is_ball"));
                status.isOpenNotice = "1".equals(data.optString("isOpenNotice"));
                // The listener receives the data object, not the whole reply.
                listener.onInitSuccess(data);
            }

            @Override
            public void onFailed(String code, String msg, String ext) {
                listener.onInitFailed(code, msg, ext);
            }
        });
    }

    // 设备快速登录
    public static void login() {
        final Activity activity = JallaRenStatus.instance().mainActivity;
        // Uses the stored activity, so init or onCreate must have run.
        JallaRenHttpsApi.getInstance().jallarenSignedPost(activity, "/user/quickLogin", new HashMap<String, String>(), new JallaRenCommonCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                JallaRenStatus status = JallaRenStatus.instance();
                // These fields are the session read later; uploadRole takes accessToken from here
                // rather than from its caller.
                status.userid = data.optString("user_id");
                status.accessToken = data.optString("access_token");
                status.isRegister = data.optBoolean("is_new");
                status.isBindThirdPlatformAccount = data.optBoolean("is_bind_third");
                status.isBindTiktok = data.optBoolean("is_bind_tiktok");
                // A new account logs the register event before the login event; a returning one
                // logs only the login.
                if (status.isRegister) {
                    JallaRenAppsFlyerCtrl.instance().afEventRegister(activity, status.userid);
                }
                JallaRenAppsFlyerCtrl.instance().afEventLogin(activity, status.userid);
                PrideVelImp.instance().getPrideVelListener().onLoginSuccess(status.userid, status.accessToken);
            }

            @Override
            public void onFailed(String code, String msg, String ext) {
                PrideVelImp.instance().getPrideVelListener().onLoginFailed(code, msg, ext);
            }
        });
    }

    /**
     * Clears the fields login set and removes the float button, and only then tells the listener.
     */
    public static void logout() {
        JallaRenStatus status = JallaRenStatus.instance();
        status.userid = null;
        status.accessToken = null;
        status.isRegister = false;
        status.isBindThirdPlatformAccount = false;
        status.isBindTiktok = false;
        hideUserCenter();
        PrideVelImp.instance().getPrideVelListener().onLogoutSuccess();
    }

    /**
     * The four page openers differ only in their route constant; each opens JallaRenUserCenter on
     * that page with the given token.
     */
    public static void openUserCenter(Activity activity, String token) {
        openUserCenterPage(activity, PrideVelConstants.PrideVel_UserCenter_Main, token);
    }

    public static void jumpToBindPage(Activity activity, String token) {
        openUserCenterPage(activity, PrideVelConstants.PrideVel_UserCenter_Bind, token);
    }

    public static void jumpToCustomService(Activity activity, String token) {
        openUserCenterPage(activity, PrideVelConstants.PrideVel_UserCenter_CustomService, token);
    }

    public static void jumpToAccountCancellation(Activity activity, String token) {
        openUserCenterPage(activity, PrideVelConstants.PrideVel_UserCenter_AccountCancellation, token);
    }

    // 公告
    public static void showNoticeView(String token) {
        // Does nothing unless init's isOpenNotice switch was "1", and opens with mainActivity
        // rather than a caller's activity.
        if (JallaRenStatus.instance().isOpenNotice) {
            openUserCenterPage(JallaRenStatus.instance().mainActivity, "notice", token);
        }
    }

    // 悬浮球，点击打开用户中心
    public static void showUserCenter(final String token) {
        // Skipped unless init's is_ball switch was "1".
        if (!JallaRenStatus.instance().is_ball) {
            return;
        }
        final Activity activity = JallaRenStatus.instance().mainActivity;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Inflated against the content view without attaching, so it gets that parent's layout
        // params, then added on top of the game's views.
        View floatButton = activity.getLayoutInflater().inflate(JallaRenRes.getLayoutId(activity, "jallaren_float_dialog"), content, false);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens with the token given when the button was shown.
                openUserCenter(activity, token);
            }
        });
        content.addView(floatButton);
        // Kept so hideUserCenter can find and detach it.
        PrideVelImp.instance().floatButton = floatButton;
    }

    public static void hideUserCenter() {
        View floatButton = PrideVelImp.instance().floatButton;
        // Does nothing when no button is shown, so logout and onDestroy can call it at any time.
        if (floatButton != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
            PrideVelImp.instance().floatButton = null;
        }
    }

    public static void checkRefund(String userid, String token, JallaRenCallBack cb) {
        JallaRenPayManager.instance().checkRefundOrderList(JallaRenStatus.instance().mainActivity, userid, token, cb);
    }

    public static void pay(String userid, String token, String appOrderId, String productName, String productId,
                           String price, String extendInfo, String serverId, String serverName, String roleId,
                           String roleName, String roleLevel) {
        // JallaRenGooglePayCtrl and JallaRenExtendsApi report their outcome to the listener's
        // onPaySuccess or onPayFailed.
        JallaRenPayManager.instance().createOrder(JallaRenStatus.instance().mainActivity, userid, token, appOrderId,
                productName, productId, price, extendInfo, serverId, serverName, roleId, roleName, roleLevel);
    }

    public static void uploadRoleCreate(String userid, String roleId, String roleName, String roleLevel, String serverId,
                                        String serverName, String roleCreateTime, JallaRenCommonCallBack cb) {
        // Each role call passes its type constant and a fresh map for uploadRole to fill; only the
        // login report adds fields of its own.
        uploadRole(PrideVelConstants.PrideVel_ROLE_CREATE, new HashMap<String, String>(), userid, roleId, roleName,
                roleLevel, serverId, serverName, roleCreateTime, cb);
    }

    public static void uploadRoleLevelUp(String userid, String roleId, String roleName, String roleLevel, String serverId,
                                         String serverName, String roleCreateTime, JallaRenCommonCallBack cb) {
        uploadRole(PrideVelConstants.PrideVel_ROLE_LEVELUP, new HashMap<String, String>(), userid, roleId, roleName,
                roleLevel, serverId, serverName, roleCreateTime, cb);
    }

    public static void uploadRoleLogin(String userid, String roleId, String roleName, String roleLevel, String serverId,
                                       String serverName, String roleCreateTime, String vip, String power,
                                       JallaRenCommonCallBack cb) {
        // vip and power travel in one map with the common role fields that uploadRole adds: type,
        // user_id, access_token, role and server.
        Map<String, String> params = new HashMap<>();
        params.put("vip", vip);
        params.put("power", power);
        uploadRole(PrideVelConstants.PrideVel_ROLE_LOGIN, params, userid, roleId, roleName, roleLevel, serverId,
                serverName, roleCreateTime, cb);
    }

    // 分享链接到 Facebook 应用
    public static void fbShare(Activity activity, String url, JallaRenShareCallBack cb) {
        // Targets the Facebook app package directly, so the share text is just the url.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.setPackage("com.facebook.katana");
        // null means no installed activity of that package accepts the share, so cb fails at once
        // and nothing is stored.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            cb.onFailed("-1", "facebook app not installed", "-1");
            return;
        }
        // Stored before starting, so onActivityResult can answer it; a second share replaces one
        // that is still unanswered.
        PrideVelImp.instance().shareCallBack = cb;
        activity.startActivityForResult(intent, PrideVelConstants.PrideVel_FB_SHARE_REQUEST_CODE);
    }

    // 自定义事件 {event_name, event_values}
    public static void customEvent(Activity activity, JSONObject params) {
        // CustomActivity puts event_values as JSON text; the event controllers read an object
        Object values = params.opt("event_values");
        // Text that is not valid JSON stays a string, and Firebase then gets no parameters,
        // because optJSONObject returns null for a string.
        if (values instanceof String) {
            try {
                // Example: the text {"lv":"10"} becomes the object {"lv": "10"} in the same
                // params.
                params.put("event_values", new JSONObject((String) values));
            } catch (JSONException e) {
                Log.d("kxd", "customEvent event_values is not json: " + values);
            }
        }
        // The same normalized params go to all three reporters, in this order.
        JallaRenAppsFlyerCtrl.instance().afZdyEvent(activity, params);
        JallaRenFirebaseCtrl.instance().firebaseZdyEvent(activity, params);
        JallaRenFbEventCtrl.instance().fbZdyEvent(activity, params);
    }

    public static void showAIHelperView() {
        JallaRenAiHelperCtrl.instance().showAIHelperView(JallaRenStatus.instance().mainActivity);
    }

    public static void openOfficialWeb(Activity activity, String url) {
        // Opens the url in JallaRenPayView with the same true flag the TikTok authorization uses.
        JallaRenPayView.startUrl(activity, url, true);
    }

    public static void getGoogleIapInfo(Activity activity, List<String> productIds, JallaRenCommonCallBack cb) {
        JallaRenGooglePayCtrl.instance().queryProductDetails(activity, productIds, cb);
    }

    public static void onCreate(Activity activity) {
        // Stores the activity again, so a recreated game activity replaces the old one in every
        // later call.
        JallaRenStatus.instance().mainActivity = activity;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        JallaRenShareCallBack cb = PrideVelImp.instance().shareCallBack;
        if (requestCode == PrideVelConstants.PrideVel_FB_SHARE_REQUEST_CODE && cb != null) {
            // Cleared before answering, so a share is answered once; success carries null data.
            PrideVelImp.instance().shareCallBack = null;
            // Any result other than RESULT_OK counts as cancelled.
            if (resultCode == Activity.RESULT_OK) {
                cb.onSuccess(null);
            } else {
                cb.onFailed("-1", "share cancelled", "-1");
            }
        }
        // Every result, the share result included, is also forwarded to the pay manager.
        JallaRenPayManager.instance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onDestroy(Activity activity) {
        // 悬浮球随界面销毁
        hideUserCenter();
    }

    // The screens need nothing from the other lifecycle calls.
    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    private static void uploadRole(int type, Map<String, String> params, String userid, String roleId, String roleName,
                                   String roleLevel, String serverId, String serverName, String roleCreateTime,
                                   JallaRenCommonCallBack cb) {
        // Role and server are saved in JallaRenStatus before the report is sent, whatever its
        // outcome.
        JallaRenStatus status = JallaRenStatus.instance();
        status.roleId = roleId;
        status.roleName = roleName;
        status.roleLevel = roleLevel;
        status.serverId = serverId;
        status.serverName = serverName;
        // The caller's map is filled in place, and the type is sent as its decimal text.
        params.put("type", String.valueOf(type));
        params.put("user_id", userid);
        // The token comes from the session stored by login, not from the caller, so reports need a
        // prior login.
        params.put("access_token", status.accessToken);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("role_level", roleLevel);
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        params.put("role_create_time", roleCreateTime);
        JallaRenHttpsApi.getInstance().jallarenSignedPost(status.mainActivity, "/user/roleReport", params, cb);
    }

    // User center pages, addressed as JallaRenPayView's checkout page is
    private static void openUserCenterPage(Activity activity, String route, String token) {
        Intent intent = new Intent(activity, JallaRenUserCenter.class);
        // Example: route "notice" with token "t1" gives PrideVel_USERCENTER_URL +
        // "/notice?access_token=t1&language=" followed by the current language.
        intent.putExtra("url", PrideVelConstants.PrideVel_USERCENTER_URL + "/" + route
                + "?access_token=" + token + "&language=" + JallaRenLanguage.getLanguage(activity));
        activity.startActivity(intent);
    }
}
