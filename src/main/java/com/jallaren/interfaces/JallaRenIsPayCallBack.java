/*
 * Pay-method choice from JallaRenIsPayCtrl's dialog, passed as "web" or "google".
 */
package com.jallaren.interfaces;

public interface JallaRenIsPayCallBack {
    void onOtherpay(String result);

    void onGooglepay(String result);
}
