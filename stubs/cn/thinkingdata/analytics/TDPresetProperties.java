// Stand-in for the ThinkingData SDK's preset properties (cn.thinkingdata.analytics.TDPresetProperties),
// which no registry here serves: what the device tells, read when they are asked for.
package cn.thinkingdata.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.TimeZone;

public class TDPresetProperties {
    public String bundleId;
    public String deviceId;
    public String os = "Android";
    public String osVersion = Build.VERSION.RELEASE;
    public String deviceModel = Build.MODEL;
    public String networkType;
    public String carrier;
    public String systemLanguage = Locale.getDefault().getLanguage();
    // Hours from UTC, e.g. 8.0 or -3.5.
    public double zoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;

    TDPresetProperties(Context context) {
        bundleId = context.getPackageName();
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Any connected network other than Wi-Fi is "MOBILE" here, while the real SDK names the
        // mobile generation.
        networkType = info == null || !info.isConnected() ? "NULL" : info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
        carrier = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }
}
