/*
 * Holds static SDK settings and fetches the SDK's initial network configuration. initUrl reads the
 * primary, backup and user-center URLs from the manifest through JallaRenAppInfo and requests the
 * init config from the primary server, retrying once on the backup when the reply is null.
 * Whichever server answers becomes PrideVel_SERVER_URL, and its reply, parsed as JSON, goes to the
 * caller's callback; if both fail, the callback gets a network error. The other members are fixed
 * page paths and integer codes.
 */
package com.jallaren.utils;

import android.app.Activity;

import com.jallaren.interfaces.JallaRenCommonCallBack;
import com.jallaren.interfaces.JallaRenHttpsResult;
import com.jallaren.tools.JallaRenAppInfo;
import com.jallaren.tools.JallaRenHttpsApi;
import com.jallaren.tools.JallaRenRes;

import org.json.JSONException;
import org.json.JSONObject;

public class PrideVelConstants {
    public static PrideVelConstants sdkConstants = null;
    /**
     * Read as the shared base server address; it is empty until initUrl runs, then holds the
     * primary or the backup URL.
     */
    public static String PrideVel_SERVER_URL = "";
    public static String PrideVel_USERCENTER_URL = "";

    public static final String PrideVel_UserCenter_Main = "tabs";
    public static final String PrideVel_UserCenter_Bind = "social-binding";
    public static final String PrideVel_UserCenter_CustomService = "contactUs/customerServiceIssues";
    public static final String PrideVel_UserCenter_AccountCancellation = "accountCancellation";
    /**
     * Face-login kinds (1, 2) and role events (0 to 2) reuse the same small numbers, so an int
     * alone does not say which group it belongs to.
     */
    public static final int PrideVel_Face_Login  = 1;
    public static final int PrideVel_Face_RoleLogin  = 2;
    public static final int PrideVel_ROLE_CREATE  = 0;
    public static final int PrideVel_ROLE_LOGIN  = 1;
    public static final int PrideVel_ROLE_LEVELUP  = 2;
    public static final int PrideVel_FB_LOGIN_REQUEST_CODE = 64206;
    /**
     * The request codes in this class are all distinct from one another; a new one needs an unused
     * value so that results for different requests are not mixed up.
     */
    public static final int PrideVel_PERMISSION_REQUEST_CODE_BlueStack = 37;
    public static final int PrideVel_PERMISSION_REQUEST_CODE_FB = 30;
    public static final int PrideVel_PERMISSION_REQUEST_CODE_GOOGLE = 31;
    public static final int PrideVel_PERMISSION_REQUEST_CODE_REGISTER_VIEW = 32;
    public static final int PrideVel_PERMISSION_REQUEST_CODE_DEFAULTLOGIN_VIEW = 33;
    public static final int PrideVel_PERMISSION_REQUEST_CODE_HuaWei = 34;
    public static final int PrideVel_PERMISSION_REQUEST_CODE_Naver = 35;
    public static final int PrideVel_PERMISSION_REQUEST_CODE_Tiktok = 36;
    public static final int PrideVel_FB_SHARE_REQUEST_CODE = 42;
    public static final int PrideVel_GOOGLE_LOGIN_REQUEST_CODE = 51;
    public static final int PrideVel_GOOGLE_LOGIN_IN_USERCENTER_REQUEST_CODE = 52;
    public static final int PrideVel_HUAWEI_GOOGLE_LOGIN_REQUEST_CODE = 53;
    public static final String PrideVel_RESULT_TYPE_REGISTER = "REGISTER";

    public static PrideVelConstants instance(){
        if (null == sdkConstants){
            sdkConstants = new PrideVelConstants();
        }
        return sdkConstants;
    }
    public void initUrl(Activity ac, JallaRenCommonCallBack callBack){
        final String url = JallaRenAppInfo.getServerUrl(ac);
        PrideVel_USERCENTER_URL = JallaRenAppInfo.getUsercenterUrl(ac);
        final String url2 = JallaRenAppInfo.getBackupServerUrl(ac);
        PrideVel_SERVER_URL = url;
        JallaRenHttpsApi.getInstance().jallarenGetInitConfig(ac, url, new JallaRenHttpsResult() {
            @Override
            public void result(String msg) {
                // A null reply is how a failed request is reported here, and it triggers one retry
                // on the backup URL; there is no further fallback.
                if (msg == null){
                    // 主地址请求失败,改用备用地址
                    JallaRenHttpsApi.getInstance().jallarenGetInitConfig(ac, url2, new JallaRenHttpsResult() {
                        @Override
                        public void result(String msg) {
                            if (msg == null) {
                                // Both servers failed, so the address reverts to the primary and
                                // the caller gets error code "-1" with the localized network error
                                // text.
                                PrideVel_SERVER_URL = url;
                                callBack.onFailed("-1", JallaRenRes.getString(ac,"jallaren_error_net"), "-1");
                            }else{
                                PrideVel_SERVER_URL = url2;
                                try {
                                    // A reply that is not valid JSON counts as a failure with the
                                    // message "json exception", even though PrideVel_SERVER_URL
                                    // has already been switched to the backup.
                                    JSONObject jsonObject = new JSONObject(msg);
                                    callBack.onSuccess(jsonObject);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                    callBack.onFailed("-1","json exception","-1");
                                }
                            }
                        }
                    });
                } else{
                    PrideVel_SERVER_URL = url;
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        callBack.onSuccess(jsonObject);
                    }catch (JSONException e){
                        e.printStackTrace();
                        callBack.onFailed("-1","json exception","-1");
                    }
                }
            }
        });
    }
}
