/*
 * Serves as the Android side of a Unity bridge: Unity calls its instance methods, and its static
 * callbacks send results back to the Unity GameObject SDKManager through UnitySendMessage. Most
 * instance methods forward to the CustomActivity found through UnityPlayer.currentActivity and
 * cached on first use. The device queries work directly with ActivityManager and PackageManager.
 * The shushu setters go through the activity, while the two shushu getters read the JuHeShuShuCtrl
 * singleton directly. Callbacks that carry several values join them with "|" into one string.
 */
package com.lorbevel.unity;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.lorbevel.CustomActivity;
import com.lorbevel.JuHeShuShuCtrl;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Unity2Android {
    /**
     * Name of the Unity GameObject that receives every message sent from this class.
     */
    private static final String receiveObj = "SDKManager";
    /**
     * Static, so one value is shared by all instances: written by setBattleryPower and read by
     * getBatteryPower, and 0 until first set.
     */
    private static float mBatteryPower;

    private CustomActivity _unityActivity;

    /**
     * Reads UnityPlayer's static currentActivity field through reflection on the first call and
     * caches it. If reflection fails, null is returned and not cached, so the next call tries
     * again. The cast requires the current activity to be a CustomActivity.
     */
    public CustomActivity getActivity() {
        if (_unityActivity == null) {
            try {
                Class<?> UnityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
                Field activity = UnityPlayer.getDeclaredField("currentActivity");
                // The field is static, so the object passed to get is ignored.
                _unityActivity = (CustomActivity) activity.get(UnityPlayer);
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            } catch (NoSuchFieldException e) {
            }
        }
        return _unityActivity;

    }

    /**
     * Looks up UnitySendMessage by reflection and sends param to the named method on SDKManager.
     * It returns true only when invoke completes; each of the four reflection failures is
     * swallowed and gives false.
     */
    public static boolean callUnity(String method, String param) {
        boolean result = false;

        try {
            Class<?> UnityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
            Method methods = UnityPlayer.getMethod("UnitySendMessage", String.class, String.class, String.class);

            // UnitySendMessage is static, so the first invoke argument is ignored.
            methods.invoke(UnityPlayer, receiveObj, method, param);
            result = true;
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }

        return result;
    }

    /**
     * Returns true once the installer is started. A missing file, or an error building the URI or
     * starting the installer, returns false; those errors print a stack trace.
     */
    public boolean installApk(String path) {
        File apk = new File(path);
        if (apk.exists()) {
            try {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the package installer read the content URI that FileProvider builds below.
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
                // The authority must match a FileProvider declared for this package. Otherwise
                // resolveContentProvider gives null and getUriForFile throws, and the catch below
                // answers false.
                String authority = UnityPlayer.currentActivity.getPackageName() + ".fileprovider";
                callUnity("OnPrintLog", "Android: authority:" + authority);
                ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
                if (info == null) {
                    callUnity("OnPrintLog", "Android: info == null");
                }
                Uri apkUri =
                        FileProvider.getUriForFile(UnityPlayer.currentActivity, authority, apk);
                install.setDataAndType(apkUri, "application/vnd.android.package-archive");

                UnityPlayer.currentActivity.startActivity(install);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        } else {
            callUnity("OnPrintLog", "Android: 文件不存在:" + path);
            return false;
        }
    }

    /**
     * totalMem is in bytes; dividing twice by 1024 gives MiB, for example 4294967296 bytes becomes
     * 4096.
     */
    public int getTotalRAMSize() {
        ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo memoryInfo = new MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return (int) (memoryInfo.totalMem / 1024L / 1024L);
    }

    public float getMemory() {
        float memory = -1;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
            // getTotalPss reports kilobytes, and the result is multiplied by 1000, so 250000 kB
            // becomes 2.5e8; any exception leaves -1 and reports the error to Unity.
            memory = (float) am.getProcessMemoryInfo(new int[]{pid})[0].getTotalPss() * 1000;
        } catch (Exception e) {
            callUnity("OnPrintLog", "Android: getMemory error:" + e.toString());
        }

        return memory;
    }

    /**
     * Returns the package name of the activity, not a display label.
     */
    public String getAppName() {
        return getActivity().getPackageName();
    }

    /**
     * Static so that code without an instance can store the value; each call also logs it.
     */
    public static void setBattleryPower(float battleryPower) {
        Log.d("mBatteryPower", String.valueOf(battleryPower));
        Unity2Android.mBatteryPower = battleryPower;
    }

    public float getBatteryPower() {
        return mBatteryPower;
    }

    public int getConnectionType() {
        return getActivity().getConnectionType();
    }

    public int getWifiRssi() {
        return getActivity().getWifiRssi();
    }

    public boolean isEmulator() {
        return getActivity().isEmulator();
    }

    /**
     * If no app on the device handles the URL, startActivity throws ActivityNotFoundException,
     * which is not caught here.
     */
    public void openURL(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        getActivity().startActivity(i);
    }

    public String getMacAddress() {
        // Always returns an empty string.
        return "";
    }

    /**
     * Returns versionCode as a string, or "" when the package lookup fails.
     */
    public String getAppBuild() {
        PackageManager mPackageManager = getActivity().getPackageManager();
        try {
            PackageInfo info =
                    mPackageManager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getAppVersion() {
        PackageManager mPackageManager = getActivity().getPackageManager();
        try {
            PackageInfo info =
                    mPackageManager.getPackageInfo(getActivity().getPackageName(),
                            PackageManager.GET_CONFIGURATIONS);
            // versionName may be null when the manifest declares none.
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void restartApp() {
        getActivity().restartApp();
    }

    public void exitApp() {
        getActivity().exitApp();
    }

    /**
     * 保存截图
     */
    public void savePhoto(String imgPath) {
        // 存入系统相册中
        File file = new File(imgPath);
        try {
            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), file.getAbsolutePath(),
                    file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The scan broadcast is sent even when insertImage failed above.
        Uri uri = Uri.fromFile(file);
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**********************************************************************
     SDK接口
     **********************************************************************/
    public void login() {
        getActivity().login();
    }

    public static void loginCallback(String userId, String userName, String loginTime, String token) {
        // Sends one string such as "u1|name|time|tok", which Unity splits on "|"; none of the four
        // values may contain "|", or the fields shift.
        callUnity("OnLoginSuccess", userId + "|" + userName + "|" + loginTime + "|" + token);
    }

    public static void loginFailCallback(String msg) {
        callUnity("OnLoginFail", msg);
    }

    public static void logoutCallback() {
        // No payload; the empty string only fills the required parameter.
        callUnity("OnLogoutSuccess", "");
    }

    public void payment(String productId,
                        String productCount,
                        String productName,
                        String productPrice,
                        String productDesc,
                        String roleName,
                        String serverId,
                        String extrannInfo,
                        String currency,
                        String cpOrderId) {
        // All ten strings pass through unchanged and in the same order.
        getActivity().payment(productId, productCount, productName, productPrice, productDesc, roleName,
                serverId, extrannInfo, currency, cpOrderId);
    }

    public static void paymentCallback(int state, String msg) {
        // Calls UnitySendMessage directly instead of through callUnity, so no boolean result comes
        // back. The payload is "state|msg", for example "0|ok".
        UnityPlayer.UnitySendMessage(receiveObj, "OnPayCallBack", state + "|" + msg);
    }

    public void doJuHeSubmitGameDataCreate(String userId, String roleId, String roleName, String roleLv, String serverId, String createRoleTime) {
        getActivity().doJuHeSubmitGameDataCreate(userId, roleId, roleName, roleLv, serverId, createRoleTime);
    }

    public void doJuHeSubmitGameDataLogin(String userId, String roleId, String roleName, String roleLv, String serverId, String serverName, String vipLv, String Gold, String loginTime) {
        getActivity().doJuHeSubmitGameDataLogin(userId, roleId, roleName, roleLv, serverId, serverName, vipLv, Gold, loginTime);
    }

    public void doJuHeSubmitGameDataLevelup(String userId, String roleId, String roleName, String roleLv, String roleLvTime, String serverId, String serverName, String vipLv, String Gold) {
        getActivity().doJuHeSubmitGameDataLevelup(userId, roleId, roleName, roleLv, roleLvTime, serverId, serverName, vipLv, Gold);
    }

    public void doJuHeShowGameCenter() {
        getActivity().doJuHeShowGameCenter();
    }

    public static void fbShareCallback(int state, String msg) {
        // Same "state|msg" payload format as paymentCallback.
        UnityPlayer.UnitySendMessage(receiveObj, "OnFbShareCallback", state + "|" + msg);
    }

    public void doJuHeExtendsApiCustomEventUpload(String eventName, String eventJson) {
        getActivity().doJuHeExtendsApiCustomEventUpload(eventName, eventJson);
    }

    public void doJuHeGetIpInfo() {
        getActivity().doJuHeGetIpInfo();
    }

    public static void onDoJuHeGetIpInfo(int state, String msg) {
        // Same "state|msg" payload format, sent to OnDoJuHeGetIpInfo.
        UnityPlayer.UnitySendMessage(receiveObj, "OnDoJuHeGetIpInfo", state + "|" + msg);
    }

    public void shushuLogin(String accountid) {
        Log.d("kxd", "Android:shushuLogin " + accountid);
        // The setters route through the activity, while the getters below call
        // JuHeShuShuCtrl.instance() directly.
        getActivity().shushuLogin(accountid);
    }

    public void shushuSetSuperProperties(String superPro) {
        Log.d("kxd", "Android:shushuSetSuperProperties " + superPro);
        getActivity().shushuSetSuperProperties(superPro);
    }

    public void shushuUserSet(String userSet, boolean setOnce) {
        Log.d("kxd", "Android:shushuUserSet " + userSet + " isOnce = " + setOnce);
        getActivity().shushuUserSet(userSet, setOnce);
    }

    public void shushuTrack(String event_name, String event_json) {
        Log.d("kxd", "Android:shushuTrack " + event_name + " " + event_json);
        getActivity().shushuTrack(event_name, event_json);
    }

    public String shushuGetDistinctId() {
        Log.d("kxd", "Android:shushuGetDistinctId");
        // Returns whatever TDAnalytics reports; this getter does not check that an app id was
        // loaded.
        return JuHeShuShuCtrl.instance().getDistinctId();
    }

    public String shushuGetPresetProperties() {
        Log.d("kxd", "Android:shushuGetPresetProperties");
        // Returns the JSON string built by JuHeShuShuCtrl, or "" when it fails to build.
        return JuHeShuShuCtrl.instance().getPresetProperties();
    }

    public static void requestStoragePermissionCallback(String json) {
        // The json string is passed to Unity as given, without the "|" joining used by the other
        // callbacks.
        UnityPlayer.UnitySendMessage(receiveObj, "OnRequestStoragePermissionCallback", json);
    }


    public void doSubmitHyData(String level, String roleId, String roleName, String vipLv) {
        // Forwards the four strings unchanged to the activity.
        getActivity().doSubmitHyData(level, roleId, roleName, vipLv);
    }

    public String getRegTime() {

        return getActivity().getRegTime();
    }

    public String getSDKParam(String name) {
        // The value for name comes entirely from the activity's getSDKParam.
        return getActivity().getSDKParam(name);
    }

}
