/*
 * Receives a raw HTTP response body on the main thread, or null when the request failed.
 */
package com.gartavia.callback;

public interface JuHeWebResult {
    void resultJuHe(String result);
}
