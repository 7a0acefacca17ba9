/*
 * Supplies app configuration and app details to the rest of the SDK. App id, secret, package id
 * and the two server URLs are read from keys in juhe_config.xml through JuHeXmlTools and kept
 * after the read. The setters can store package id, app id and secret first, and the getters then
 * skip the file for those values. Package id, secret and the set app id are held in static fields,
 * while the app id read from the file and the URLs are held in the singleton. The other getters
 * ask PackageManager for the app's name, versions and meta-data, or return SDK version values.
 */
package com.gartavia.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.gartavia.container.JuHeSdkContainer;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeXmlTools;

public class JuHeAppInfo {
    private static JuHeAppInfo appInfo;
    private String juheAppId;
    private String juheServerUrl;
    private String juheBackupServerUrl;
    /**
     * An empty string marks these static values as not yet known, which makes their getters read
     * the file.
     */
    private static String sJuHePackageID = "";
    private static String sAppSecretJuHe = "";

    private static String sAppidJuHe = "";

    // 单例
    public static JuHeAppInfo instance() {
        if (appInfo == null) {
            appInfo = new JuHeAppInfo();
        }
        return appInfo;
    }

    // 获取聚合游戏平台AppId
    public String getJuHeAppId(Context context) {
        // An app id given through the setter is used with the secret given there. Otherwise only a
        // non-null read is cached, and a null result is read again on the next call.
        if (sAppidJuHe != null && !sAppidJuHe.equals("")) {
            return sAppidJuHe;
        }
        if (juheAppId == null) {
            juheAppId = JuHeXmlTools.readJuHeXmlMsg(context, "juhe_config.xml", "JuHe_AppId");
        }
        return juheAppId;
    }

    // 获取聚合SDK Server Url
    public String getJuHeServerUrl(Context context) {
        if (context == null) {
            Log.d("kxd", "context == null");
        }
        // The URL is read once; later calls return the kept value and do not use context.
        if (juheServerUrl == null) {
            Log.d("kxd", "context != null");
            juheServerUrl = JuHeXmlTools.readJuHeXmlMsg(context, "juhe_config.xml", "JuHe_SERVER_URL");
            // Only one trailing slash is removed, so a value ending in "//" keeps one slash.
            if (juheServerUrl.endsWith("/")) {
                juheServerUrl = juheServerUrl.substring(0, juheServerUrl.length() - 1);
            }

        }
        return juheServerUrl;
    }

    // 获取聚合SDK BackupServer Url
    public String getJuHeBackupServerUrl(Context context) {
        if (context == null) {
            Log.d("kxd", "context == null");
        }
        if (juheBackupServerUrl == null) {
            Log.d("kxd", "context != null");
            juheBackupServerUrl = JuHeXmlTools.readJuHeXmlMsg(context, "juhe_config.xml", "JuHe_BACKUP_SERVER_URL");
            if (juheBackupServerUrl.endsWith("/")) {
                juheBackupServerUrl = juheBackupServerUrl.substring(0, juheBackupServerUrl.length() - 1);
            }

        }
        return juheBackupServerUrl;
    }

    // 获取聚合SDK Package Id
    public String getJuHePackageId(Context context) {
        // The package id is read from the file again on every call while it is still empty.
        if (sJuHePackageID.equals("")) {
            sJuHePackageID = JuHeXmlTools.readJuHeXmlMsg(context, "juhe_config.xml", "JuHe_Package_Id");
        }
        return sJuHePackageID;
    }

    // 获取聚合SDK AppSecret
    public String getJuHeAppSecret(Context context) {
        // The secret is read again while it is null, empty or the literal text "null".
        if (null == sAppSecretJuHe || sAppSecretJuHe.equals("") || sAppSecretJuHe.equals("null") ){
            sAppSecretJuHe = JuHeXmlTools.readJuHeXmlMsg(context, "juhe_config.xml", "JuHe_AppSecret");
        }
        return sAppSecretJuHe;
    }

    /**
     * Only the package id is set; app id and secret still come from the file unless set through
     * the three-argument setter.
     */
    public void setJuHePackageId(String packageName) {
        sJuHePackageID = packageName;
    }

    /**
     * Package id, app id and secret set here take precedence over juhe_config.xml, because the
     * getters read the file only while the value is empty.
     */
    public void setJuHePackageIdAndSecret(String packageName, String appId, String appSecret) {
        sJuHePackageID = packageName;
        sAppSecretJuHe = appSecret;
        sAppidJuHe = appId;
    }

    // 获取聚合SDK的版本
    public String getJuHeSdkVersion() {
        return JuHeConstants.JUHE_SDK_VERSION;
    }

    // 获取渠道SDK的版本
    public String getJuHeChannelSdkVersion() {
        return JuHeSdkContainer.getInstance().getJuHeChannelSdkVersion();
    }

    // 获取应用包名
    public String getJuHeBundleId(Context context) {
        return context.getPackageName();
    }

    // 获取应用程序名称
    public String getJuHeAppName(Context context) {
        PackageManager pm = null;
        ApplicationInfo appInfo = null;
        try {
            pm = context.getApplicationContext().getPackageManager();
            appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        // getApplicationLabel returns a CharSequence, which is cast to String here.
        String appName = (String) pm.getApplicationLabel(appInfo);
        return appName;
    }

    // 获取应用程序版本名称
    public String getJuHeAppVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null is returned when the package cannot be found.
        return null;
    }

    // 获取应用程序版本号码
    public String getJuHeAppVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The int versionCode is turned into text, so 12 becomes "12".
            return pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取应用程序MetaData
    public static String getMetaData(Activity context, String key) {
        String pkName = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkName, PackageManager.GET_META_DATA);
            // An absent meta-data block or key gives "", and only a failed package lookup gives
            // null; a non-string value such as the integer 5 becomes "5" through String.valueOf.
            Object value = appInfo.metaData == null ? null : appInfo.metaData.get(key);
            if (value == null) {
                return "";
            }
            return String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
