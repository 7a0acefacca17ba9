/*
 * Results PrideVel sends to the container for init, login, logout and pay; failures carry a code,
 * message and extra, and the SDK's own failures use "-1".
 */
package com.jallaren.interfaces;

import org.json.JSONObject;

public interface PrideVelListener {
    void onInitSuccess(JSONObject jsonObject);

    void onInitFailed(String code, String msg, String ext);

    void onLoginSuccess(String userid, String token);

    void onLoginFailed(String code, String msg, String ext);

    void onLogoutSuccess();

    void onPaySuccess();

    void onPayFailed(String code, String msg, String ext);
}
