/*
 * Callback for a channel extension call: a string result on success, or an error message.
 */
package com.gartavia.callback;

public interface JuHeCommonCb {
    void onJuHeSuccess(String data);

    void onJuHeFail(String errorMsg);
}
