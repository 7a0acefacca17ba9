/*
 * Handles order types other than web and google by reporting a failed payment with the
 * jallaren_not_support message to the init listener; nothing is charged.
 */
package com.jallaren.imp;

import android.util.Log;

import com.jallaren.model.JallaRenStatus;
import com.jallaren.tools.JallaRenRes;

/**
 * Order types other than web and google. This build has no other pay method.
 */
public class JallaRenExtendsApi {
    private static JallaRenExtendsApi extendsApi;

    public static JallaRenExtendsApi instance() {
        if (extendsApi == null) {
            extendsApi = new JallaRenExtendsApi();
        }
        return extendsApi;
    }

    public void doExtendsPay(String userid, String token, String orderId, String productName, String productId,
                             String price, String extendInfo, String serverId, String serverName, String roleId,
                             String roleName, String roleLevel) {
        Log.d("kxd", "doExtendsPay orderId = " + orderId + ": not supported");
        // The message is read through JallaRenStatus.mainActivity, so init or onCreate must have
        // set it.
        PrideVelImp.instance().getPrideVelListener().onPayFailed("-1",
                JallaRenRes.getString(JallaRenStatus.instance().mainActivity, "jallaren_not_support"), "-1");
    }
}
