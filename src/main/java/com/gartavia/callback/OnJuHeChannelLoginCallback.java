/*
 * Channel login outcome: JuHeSdk sends a success on to server verification, and passes failures
 * and logouts straight to the game.
 */
package com.gartavia.callback;

import com.gartavia.utils.JuHeChannelUserInfo;

public interface OnJuHeChannelLoginCallback {
    void onJuHeChannelLoginSuccess(JuHeChannelUserInfo userInfo);

    void onJuHeChannelLoginFailed(String errorCode, String errorMsg, String errorExt);

    void onJuHeChannelLogoutSuccess(String msg);
}
