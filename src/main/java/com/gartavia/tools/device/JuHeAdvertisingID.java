/*
 * Thin wrapper that returns the Play services advertising ID string for the given context.
 */
package com.gartavia.tools.device;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

public class JuHeAdvertisingID {
    // Google Play 广告ID；无 Play services 时抛出异常，须在后台线程调用
    public static String getGoogleAdId(Context context) throws IOException {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
