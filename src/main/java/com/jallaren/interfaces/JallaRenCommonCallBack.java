/*
 * Request result: JSON data, or a failure code, message and extra.
 */
package com.jallaren.interfaces;

import org.json.JSONObject;

public interface JallaRenCommonCallBack {
    void onSuccess(JSONObject jsonObject);

    void onFailed(String code, String msg, String ext);
}
