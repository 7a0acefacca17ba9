/*
 * Single-string answer to a request, delivered through result.
 */
package com.jallaren.interfaces;

public interface JallaRenHttpsResult {
    // 请求结果，失败时为 null
    void result(String msg);
}
