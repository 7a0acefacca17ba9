/*
 * Contract that each channel implementation fulfils. JuHeSdk routes init, login, payment,
 * game-data submission, extension calls and exit through it, and forwards the host activity's
 * lifecycle, result, key and permission events unchanged. Outcomes come back only through the
 * callbacks passed in.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.gartavia.callback.JuHeCommonCb;
import com.gartavia.callback.OnJuHeAppExitCallBack;
import com.gartavia.callback.OnJuHeChannelLoginCallback;
import com.gartavia.callback.OnJuHeInitCallBack;
import com.gartavia.callback.OnJuHeLogoutCallBack;
import com.gartavia.callback.OnJuHePayCallBack;
import com.gartavia.callback.OnJuHeShiMingCallBack;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;

import org.json.JSONObject;

/** 渠道容器：聚合SDK通过它调用渠道SDK */
public interface IJuHeContainer {
    String getJuHeChannelSdkVersion();

    /**
     * JuHeSdk treats onJuHeInitSuccess as the signal to start server init and ignores the result
     * object.
     */
    void doJuHeChannelInit(Activity activity, OnJuHeInitCallBack icb);

    /**
     * On success, JuHeSdk sends the channel user id, token and username to the aggregation server
     * for verification.
     */
    void doJuHeChannelLogin(OnJuHeChannelLoginCallback lcb);

    void doJuHeChannelChooseServer(String serverId, OnJuHeChannelLoginCallback lcb);

    void doJuHeChannelSwitchAccount(OnJuHeLogoutCallBack clcb);

    void doJuHeChannelLogout(OnJuHeLogoutCallBack clcb);

    void doJuHeChannelShowGameCenter();

    void doJuHeChannelShowFloat();

    void doJuHeChannelShowFloat(Activity activity);

    void doJuHeChannelHideFloat();

    /**
     * JuHeSdk calls this only after the aggregation order exists, so payInfo already holds the
     * JuHe order id.
     */
    void doJuHeChannelPay(JuHePayInfo payInfo, OnJuHePayCallBack pcb);

    void doJuHeChannelSubmitGameData(JuHeGameData gamedata, String eventType);

    /**
     * The result string goes to cb unchanged; JuHeSdk adds no processing.
     */
    void doJuHeChannelExtendsApi(int extendId, JSONObject params, JuHeCommonCb cb);

    void doJuHeChannelAppExit(OnJuHeAppExitCallBack appExitCb);

    void doJuHeChannelShiMing(int duration, OnJuHeShiMingCallBack callBack);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean dispatchKeyEvent(Activity activity, KeyEvent event);

    void onBackPressed(Activity activity);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
