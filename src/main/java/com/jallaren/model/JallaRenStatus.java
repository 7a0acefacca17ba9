/*
 * Keeps one shared, lazily created object of mutable SDK state: the host activities, the logged-in
 * user's id, name and tokens, the current game role and server, and feature switches. Other code
 * reaches it through instance() and reads or writes its public fields directly, so every caller
 * sees the same values.
 */
package com.jallaren.model;

import android.app.Activity;

import com.jallaren.interfaces.JallaRenCallBack;

import org.json.JSONArray;

public class JallaRenStatus {

    /**
     * Null until the first instance() call creates it.
     */
    private static JallaRenStatus jallaRenStatus = null;

    public Activity mainActivity;
    public Activity currentActivity;
    public boolean isRegister = false;
    public boolean isRefund = false;
    public String userid;
    public String username;
    public String accessToken;
    public String pushToken;

    public String roleId;
    public String roleName;
    public String sdkUserLoginType;
    public String serverId;
    public String serverName;
    public String roleLevel;
    public String roleTotalAmount;
    public String sdkUserRegType;
    public String ratio;
    public boolean isOpenNotice = false;//是否开启通知
    public boolean isOpenEmailCodeAuth = false;//邮箱sdk登录是否开启验证码校验
    public boolean isOpenPicCodeAuth = false;//邮箱sdk登录是否开启图形验证码校验
    public boolean is_ball = false;
    public boolean is_repayment = false;
    public boolean is_register = false;
    public boolean is_exit = false;
    public boolean is_identity = false;//实名认证总开关
    public String is_web_pay;//H5支付总开关
    public JSONArray slappingFaceArray;
    public boolean bSaveAccountPic = false;//hyglobalhSaveAccountPic
    public boolean bShowLoginSuccessToast = false;
    public boolean isOpenNoticeV2 = false;
    public boolean hasUnreadMsg = false;
    public boolean hasUnreadTask = false;
    public boolean isBindThirdPlatformAccount = false;
    public boolean isBindTiktok = false;
    public boolean af_purchase_report_enabled = false;
    public String privacy_policy;
    public String user_agreement;
    public JallaRenCallBack checkRefundFinish;
    /**
     * Builds the object on the first call and returns that same object on every later call. Its
     * boolean fields start false and the rest start null until other code sets them.
     */
    public static JallaRenStatus instance(){
        if (null == jallaRenStatus){
            jallaRenStatus = new JallaRenStatus();
        }
        return jallaRenStatus;
    }
}
