/*
 * Payment outcome seen by the game, with the channel's codes, or "-1" when order creation fails.
 */
package com.gartavia.callback;

public interface OnJuHePayCallBack {
    void onJuHePaySuccess(String msg);

    void onJuHePayFailed(String errorCode, String errorMsg, String errorExt);
}
