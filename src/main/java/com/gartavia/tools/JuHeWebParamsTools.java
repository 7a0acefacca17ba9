/*
 * Turns a parameter map into a URL-encoded form body for the POSTs.
 */
package com.gartavia.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class JuHeWebParamsTools {
    // 生成 k=v&k=v 形式的请求参数，键值均做URL编码
    public static String paramEncode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            // Entries appear in map iteration order; with the HashMap from signParams that order
            // is arbitrary, and the server signature does not depend on it.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as an empty string, so {"a": null} gives "a="; URLEncoder
                // turns spaces into "+".
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
