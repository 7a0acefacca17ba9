/*
 * Result of an aggregation-server request: the parsed data object on success, or a message on
 * failure.
 */
package com.gartavia.callback;

import org.json.JSONObject;

public interface JuHeIpInfoCb {
    void onJuHeSuccess(JSONObject data);

    void onJuHeFail(String errorMsg);
}
