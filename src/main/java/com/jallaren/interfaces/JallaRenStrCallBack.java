/*
 * String result or failure triple; the TikTok bind answers the server JSON as text.
 */
package com.jallaren.interfaces;

public interface JallaRenStrCallBack {
    void onSuccess(String result);

    void onFailed(String code, String msg, String ext);
}
