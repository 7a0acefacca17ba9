/*
 * Completion with one string; Google pay passes "success" or the failure message.
 */
package com.jallaren.interfaces;

public interface JallaRenCallBack {
    void finish(String msg);
}
