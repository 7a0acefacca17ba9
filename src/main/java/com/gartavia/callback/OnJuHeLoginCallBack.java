/*
 * Login outcome seen by the game, carrying the server-verified user; a server rejection arrives
 * with code "-1".
 */
package com.gartavia.callback;

import com.gartavia.utils.JuHeUserInfo;

public interface OnJuHeLoginCallBack {
    void onJuHeLoginSuccess(JuHeUserInfo userInfo);

    void onJuHeLoginFailed(String errorCode, String errorMsg, String errorExt);

    void onJuHeLogoutSuccess(String msg);
}
