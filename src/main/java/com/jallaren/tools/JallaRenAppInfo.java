/*
 * Reads the host app's identity and manifest settings through PackageManager: package name, label,
 * version name and code, fixed PrideVel_ meta-data keys for app id, key, secret, channel and
 * server URLs, any meta-data key by name, and a landscape flag from a bundled XML config. The
 * meta-data getters all follow one pattern: fetch ApplicationInfo with GET_META_DATA, take the
 * value under a key from its metaData Bundle, and turn it into a string. Most of them tell a
 * failed package lookup apart from an absent key by the value they return, and the sentinel
 * differs per method, so a caller must check the one its getter uses.
 */
package com.jallaren.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.gartavia.utils.JuHeXmlTools;

public class JallaRenAppInfo {
    //获取bundleId
    public static String getBundleId(Context context) {
        return context.getPackageName();
    }
    //获取应用名
    public static String getAppName(Context context) {
        // Uses the application context's package manager with flags 0, since only the label is
        // needed.
        PackageManager pm = null;
        ApplicationInfo ai = null;
        try{
            pm = context.getApplicationContext().getPackageManager();
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e){
        }
        String appName = (String)pm.getApplicationLabel(ai);
        return appName;
    }

    //获取版本名
    public static String getAppVersionName(Context context) {
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        //获取包信息
        try {
            // On NameNotFoundException the stack trace is printed and the method returns null
            // instead of a name.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            //返回版本名
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    //获取 版本code
    public static String getAppVersionCode(Context context) {
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        //获取包信息
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            //返回版本号
            return packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    //获取appid
    public static String getAppId(Activity activity){
        PackageManager pm = null;
        ApplicationInfo ai = null;
        String packageName = activity.getPackageName();
        try{
            pm = activity.getPackageManager();
            ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            // Returns a sentinel rather than "" so callers can tell a failed package lookup from
            // an absent PrideVel_APPID key.
            return "appid_exception";
        }
        // metaData is null when the manifest declares no meta-data for the application, so it is
        // checked before get(). The value comes back as Object because Android parses numeric
        // meta-data into numbers; String.valueOf turns an Integer 1001 into "1001", and a missing
        // key gives "".
        Object appid_object = ai.metaData == null ? null : ai.metaData.get("PrideVel_APPID");
        String appidStr = appid_object == null ? "" : String.valueOf(appid_object);
        return appidStr;
    }
    //获取appkey
    public static String getAppKey(Activity activity){
        PackageManager pm = null;
        ApplicationInfo ai = null;
        String packageName = activity.getPackageName();
        try{
            pm = activity.getPackageManager();
            ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            // Sentinel for a failed lookup; the key lookup below mirrors getAppId, using
            // PrideVel_APPKEY.
            return "appkey_exception";
        }
        Object appid_object = ai.metaData == null ? null : ai.metaData.get("PrideVel_APPKEY");
        String appidStr = appid_object == null ? "" : String.valueOf(appid_object);
        return appidStr;
    }

    //获取appsecret
    public static String getAppSecret(Activity activity){
        PackageManager pm = null;
        ApplicationInfo ai = null;
        String packageName = activity.getPackageName();
        try{
            pm = activity.getPackageManager();
            ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            return "appsecret_exception";
        }
        Object appid_object = ai.metaData == null ? null : ai.metaData.get("PrideVel_APPSECRET");
        String appidStr = appid_object == null ? "" : String.valueOf(appid_object);
        return appidStr;
    }

    //获取渠道
    public static String getAppChannel(Context context){
        PackageManager pm = null;
        ApplicationInfo ai = null;
        String packageName = context.getPackageName();
        try{
            pm = context.getPackageManager();
            ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            // A failed lookup gives "default", while an absent PrideVel_CHANNEL key gives "", so
            // the two cases still differ.
            return "default";
        }

        Object appchannel_object = ai.metaData == null ? null : ai.metaData.get("PrideVel_CHANNEL");
        String channelStr = appchannel_object == null ? "" : String.valueOf(appchannel_object);
        return channelStr;
    }
    //获取指定的meta-data值
    public static String getMetaData(Context context, String key){
        PackageManager pm = null;
        ApplicationInfo ai = null;
        String packageName = context.getPackageName();
        try{
            pm = context.getPackageManager();
            ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            return null;
        }

        Object appchannel_object = ai.metaData == null ? null : ai.metaData.get(key);
        // Unlike the fixed-key getters, an absent key returns null, the same as a failed package
        // lookup, so null alone does not say which happened.
        String channelStr = appchannel_object == null ? null : String.valueOf(appchannel_object);
        return channelStr;
   }
    // 判断是否横竖屏切换
    public static boolean isLandscape(Context context) {
        String isLandscape = JuHeXmlTools.readJuHeXmlMsg(context, "juhe_config.xml", "JuHe_Landscape");
        // The comparison is exact and case-sensitive: "true" gives landscape, while "True", "yes"
        // or an empty value give false.
        boolean jh_land = isLandscape.equals("true");
        Log.d("kxd", "isLandscape = " + jh_land);
        return jh_land;
    }
    //获取服务器地址
    public static String getServerUrl(Activity activity){
        PackageManager pm = null;
        ApplicationInfo ai = null;
        String packageName = activity.getPackageName();
        try{
            pm = activity.getPackageManager();
            ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            // The three URL getters share the "url_exception" sentinel for a failed package lookup
            // and return "" when their key is absent.
            return "url_exception";
        }
        Object appid_object = ai.metaData == null ? null : ai.metaData.get("PrideVel_SERVER_URL");
        String appidStr = appid_object == null ? "" : String.valueOf(appid_object);
        return appidStr;
    }
    /**
     * Reads PrideVel_BACKUP_SERVER_URL; PrideVelConstants.initUrl falls back to this address when
     * the request to the primary one fails.
     */
    public static String getBackupServerUrl(Activity activity){
        PackageManager pm = null;
        ApplicationInfo ai = null;
        String packageName = activity.getPackageName();
        try{
            pm = activity.getPackageManager();
            ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            return "url_exception";
        }
        Object appid_object = ai.metaData == null ? null : ai.metaData.get("PrideVel_BACKUP_SERVER_URL");
        String appidStr = appid_object == null ? "" : String.valueOf(appid_object);
        return appidStr;
    }
    /**
     * Reads PrideVel_USERCENTER_URL, which initUrl stores in PrideVel_USERCENTER_URL without any
     * request to check it.
     */
    public static String getUsercenterUrl(Activity activity){
        PackageManager pm = null;
        ApplicationInfo ai = null;
        String packageName = activity.getPackageName();
        try{
            pm = activity.getPackageManager();
            ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            return "url_exception";
        }
        Object appid_object = ai.metaData == null ? null : ai.metaData.get("PrideVel_USERCENTER_URL");
        String appidStr = appid_object == null ? "" : String.valueOf(appid_object);
        return appidStr;
    }
}
