/*
 * Init outcome; on success JuHeSdk passes the server's init data object.
 */
package com.gartavia.callback;

import org.json.JSONObject;

public interface OnJuHeInitCallBack {
    void onJuHeInitSuccess(JSONObject result);

    void onJuHeInitFailed(String errorCode, String errorMsg, String errorExt);
}
