/*
 * Gathers device and network details for the SDK. The main path is getJuHeDeviceID. It returns a
 * device id stored in the "jhdevice" SharedPreferences file. On first use it picks the advertising
 * id, which initJuHeADID fetches on a background thread, or else the Android id, or else a stored
 * random UUID, and saves the choice. Later calls return the saved id even if those sources change.
 * Calling initJuHeADID early gives the advertising id time to arrive before the first id request.
 * The other methods read Build fields, sort the active connection into wifi or 2G, 3G or 4G, or
 * return the SIM operator.
 */
package com.gartavia.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.gartavia.tools.device.JuHeAdvertisingID;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeUtils;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JuHeDeviceInfo {
    /**
     * This field stays null until the lookup started by initJuHeADID finishes, and it stays null
     * if that lookup throws.
     */
    public static String juhesdk_advertising_id = null;

    /**
     * Looks up the advertising id on a background thread. Until that finishes the field stays
     * null, and getJuHeDeviceID falls through to the other sources. Each call starts its own
     * executor, which ends its thread once the lookup is done.
     */
    public static void initJuHeADID(final Context context){
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    juhesdk_advertising_id = JuHeAdvertisingID.getGoogleAdId(context);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        executorService.shutdown();
    }

    // 获取广告ID
    private static String getJuHeADID() {
        Log.d("kxd", "advertising id = " + juhesdk_advertising_id);
        return juhesdk_advertising_id;
    }

    // 获取Android系统的默认ID
    private static String getJuHeAndroidID(Context context) {
        String androidID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidID;
    }

    // 生成一个随机ID
    private static String getJuHeUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jhdevice", 0);
        // The random id is stored under "jhuuid" in the same preferences file, so a new one is
        // made only while that entry is missing or empty.
        String id = prefs.getString("jhuuid", null);
        Log.e("kxd", "jhuuid,  : " + id);
        if (null == id || id.equals("")) {
            id = UUID.randomUUID().toString();
            // commit writes to storage synchronously, so the id is saved before the method
            // returns.
            prefs.edit().putString("jhuuid", id).commit();
        }
        return id;
    }

    // 获取设备ID
    public static String getJuHeDeviceID(Context context) {
        // 优先取SharedPreferences中的值
        SharedPreferences prefs = context.getSharedPreferences("jhdevice", 0);
        // Once "jhdeviceid" holds a non-empty value, it is returned unchanged and no other source
        // is consulted.
        String id = prefs.getString("jhdeviceid", null);
        Log.e("kxd", "jhdeviceid in SharedPreferences,  : " + id);
        if (!JuHeUtils.checkEmpty(id)) {
            return id;
        }

        // 第二优先取ADID
        id = getJuHeADID();
        // An advertising id that contains the run "00000000" anywhere is passed over, and the
        // Android id is tried next.
        if (!JuHeUtils.checkEmpty(id) && !id.contains("00000000")) {
            prefs.edit().putString("jhdeviceid", id).commit();
            return id;
        }

        // 第三优先取AndroidID
        id = getJuHeAndroidID(context);
        if (!JuHeUtils.checkEmpty(id)) {
            Log.d("kxd", "android id = " + id);
            prefs.edit().putString("jhdeviceid", id).commit();
            return id;
        }

        // 第四优先生成uuid
        id = getJuHeUUID(context);
        // The UUID is also saved as "jhdeviceid", so the next call returns it from the first
        // check.
        prefs.edit().putString("jhdeviceid", id).commit();
        return id;
    }

    // 获取手机的Android系统版本
    public static String getJuHeSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    // 获取手机的型号
    public static String getJuHeDeviceModel() {
        return Build.MODEL;
    }

    // 获取手机的名称
    public static String getJuHeDeviceName() {
        return Build.DEVICE;
    }

    // 获取设备序列号
    public static String getJuHeDeviceUserName() {
        return Build.SERIAL;
    }

    // 获取手机的品牌
    public static String getJuHeDeviceBrand() {
        return Build.BRAND;
    }

    // 获取网络的连接状态
    public static String getJuHeNetworkStatus(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return JuHeConstants.JUHE_NETWORK_NONE;
        }
        NetworkInfo info = conn.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            NetworkInfo.State wifiState = null;
            NetworkInfo.State mobileState = null;
            NetworkInfo wifiInfo;
            NetworkInfo mobileInfo;
            wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null) {
                wifiState = wifiInfo.getState();
            }
            // && binds tighter than ||, so this is true when wifi is CONNECTED or when it is
            // CONNECTING.
            if (wifiState != null && wifiState == NetworkInfo.State.CONNECTED
                    || wifiState == NetworkInfo.State.CONNECTING) {
                return JuHeConstants.JUHE_NETWORK_WIFI;
            }
            mobileInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null) {
                mobileState = mobileInfo.getState();
                String type = mobileInfo.getSubtypeName();
                if (mobileState != null && mobileState == NetworkInfo.State.CONNECTED
                        || mobileState == NetworkInfo.State.CONNECTING) {
                    // The generation is decided from the subtype of the active network, not from
                    // mobileInfo.
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return JuHeConstants.JUHE_NETWORK_2G;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            return JuHeConstants.JUHE_NETWORK_3G;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return JuHeConstants.JUHE_NETWORK_4G;
                        default:
                            // For a subtype not listed above, the subtype name decides, and any
                            // name other than these three gives "UNKNOWN".
                            if (type.equalsIgnoreCase("TD-SCDMA") || type.equalsIgnoreCase("WCDMA") || type.equalsIgnoreCase("CDMA2000")) {
                                return JuHeConstants.JUHE_NETWORK_3G;
                            } else {
                                return "UNKNOWN";
                            }
                    }
                }
            }
        } else {
            return JuHeConstants.JUHE_NETWORK_NONE;
        }
        // This is reached when a network is available but neither wifi nor mobile is connected or
        // connecting, or when there is no mobile network info.
        return "UNKNOWN";
    }

    // 获取无线路由器的名称
    public static String getJuHeWifiSSID(Context context) {
        // The result is always "unknown", and context is not read.
        String ssid = "unknown";
        return ssid;
    }

    // 获取运营商信息
    public static String getJuHeNetIsp(Context context) {
        String netName = "unknown";
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator returns the numeric operator code of the SIM, and "unknown" is kept
            // only when a SecurityException is thrown.
            netName = telManager.getSimOperator();
        } catch (SecurityException e) {
            Log.d("kxd", "netName Exception = " + e.toString());
        }
        return netName;
    }

    // 获取手机的MacAddr地址
    public static String getJuHeMacAddr(Context context) {
        // The result is always an empty string.
        return "";
    }


}
