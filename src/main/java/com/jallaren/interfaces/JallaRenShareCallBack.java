/*
 * Outcome of fbShare: success carries null, failure a message.
 */
package com.jallaren.interfaces;

import org.json.JSONObject;

public interface JallaRenShareCallBack {
    void onSuccess(JSONObject jsonObject);

    void onFailed(String code, String msg, String ext);
}
