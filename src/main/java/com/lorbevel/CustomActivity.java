/*
 * Hosts the Unity player and connects it to JuHeSdk, the HyData and JuHeShuShuCtrl analytics
 * layers, and a few device queries. Each lifecycle callback is passed on to JuHeSdk. onCreate
 * starts SDK initialisation, and the success callback of that init sets initSuccess and can replay
 * a login that was queued earlier. Most public methods post their SDK work to the UI thread with
 * runOnUiThread, and results go back through static Unity2Android callbacks. Battery changes
 * arrive through BatteryReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.lorbevel;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;

import com.hydata.HyData;
import com.lorbevel.unity.Unity2Android;
import com.gartavia.callback.JuHeCommonCb;
import com.gartavia.callback.JuHeIpInfoCb;
import com.gartavia.callback.OnJuHeAppExitCallBack;
import com.gartavia.callback.OnJuHeInitCallBack;
import com.gartavia.callback.OnJuHeLoginCallBack;
import com.gartavia.callback.OnJuHePayCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.status.JuHeStatus;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUserInfo;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomActivity extends UnityPlayerActivity {
    /**
     * initSuccess, isIniting and needLogin track init and login together. isIniting is true only
     * while a doJuHeInit call is pending. initSuccess becomes true once init succeeds. needLogin
     * records a login request that arrived during init, so the success callback can replay it.
     */
    private boolean initSuccess = false;
    private boolean needLogin = false;
    private boolean isIniting = false;

    /**
     * Read from the serverid key of the init result. login only reaches the SDK after init
     * succeeds, so this is filled in before it is handed to Unity2Android.loginCallback.
     */
    private String _serverid = "";

    /**
     * Set on each login success and read by getRegTime. It is null until the first successful
     * login.
     */
    private JuHeUserInfo _loginUserInfo = null;//用户信息

    /**
     * Stays null when onCreate finishes early, which is why onDestroy checks it before
     * unregistering.
     */
    private BatteryReceiver batteryReceiver = null;//电量监听

    /**
     * Texts for the exit confirmation dialog in exitApp: the title, the message, the dismiss label
     * and the confirm label.
     */
    private String LangMsg_1 = "Quit";
    private String LangMsg_2 = "Are you sure to quit now?";
    private String LangMsg_3 = "Not yet";
    private String LangMsg_4 = "Yes";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An intent with FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a launch that brought an existing
        // task forward. This instance then closes before registering the receiver or touching the
        // SDK, and returning here skips all setup below.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        //电量监听
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast. The receiver gets the current level right
        // after registration and then each later change.
        registerReceiver(batteryReceiver, intentFilter);

        // The SDK receives onCreate before initSDK calls doJuHeInit.
        JuHeSdk.getInstance().onCreate(this);
        initSDK();

        //sdk数数初始化
        JuHeShuShuCtrl.instance().initShuShuSDK(this);

    }

    /**
     * Each lifecycle override below calls the superclass and then passes the same event to
     * JuHeSdk. onDestroy differs: it unregisters the battery receiver first.
     */
    @Override
    protected void onStart() {
        super.onStart();
        JuHeSdk.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JuHeSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JuHeSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JuHeSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering happens before super.onDestroy. The null check covers the early-finish
        // path in onCreate, where no receiver was registered.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
        super.onDestroy();
        JuHeSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JuHeSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JuHeSdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JuHeSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JuHeSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Maps the active network to a code: 2 for Wi-Fi, 1 for cellular, 3 for any other transport
     * such as Ethernet, and 0 when there is no connectivity service or no capabilities are
     * returned. Wi-Fi is tested first, so a network reporting both Wi-Fi and cellular yields 2.
     */
    public int getConnectionType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        int type = 0;
        if (connectivityManager != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    type = 2;
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    type = 1;
                } else {
                    type = 3;
                }
            }
        }
        return type;
    }

    /**
     * Returns the Wi-Fi signal in five buckets from calculateSignalLevel, 0 (weakest) to 4
     * (strongest). A null BSSID means no associated access point, and the method then returns the
     * initial 4, not a low level.
     */
    public int getWifiRssi() {
        int ssidLevel = 4;

        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        if (wi.getBSSID() != null) {
            //获取userRssi
            int userRssi = wi.getRssi();
            //获取ssidLevel
            ssidLevel = WifiManager.calculateSignalLevel(userRssi, 5);
        }
        return ssidLevel;
    }

    ///检查是否是虚拟机
    // 检查系统属性
    private boolean isEmulatorBySystem() {
        // Build values are compared exactly or by prefix. Any match returns true before the system
        // property lookup runs.
        if (android.os.Build.BRAND.equals("generic")) {
            return true;
        }
        if (android.os.Build.DEVICE.equals("generic")) {
            return true;
        }
        if (android.os.Build.MANUFACTURER.equals("Genymotion")) {
            return true;
        }
        if (android.os.Build.FINGERPRINT.startsWith("generic")) {
            return true;
        }
        if (android.os.Build.FINGERPRINT.startsWith("unknown")) {
            return true;
        }
        // ro.kernel.qemu is an Android system property, which only android.os.SystemProperties reads.
        try {
            // Reflection reaches SystemProperties.get(String), whose string result is compared
            // with "1". Any reflective failure, such as the class or method being unavailable,
            // lands in the catch and counts as not an emulator.
            return "1".equals(Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, "ro.kernel.qemu"));
        } catch (Exception e) {
            return false;
        }
    }

    // 检查CPU
    private boolean isEmulatorByCPU() {
        // os.arch is the JVM architecture name. Only the three 32-bit x86 names count, so x86_64,
        // arm and aarch64 all return false.
        String cpuArch = System.getProperty("os.arch");
        return cpuArch.equals("x86") || cpuArch.equals("i386") || cpuArch.equals("i686");
    }


    // 检查传感器
    private boolean isEmulatorBySensor() {
        SensorManager sensorManager = (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // A missing default light sensor is taken as the signal, so any device without a light
        // sensor also returns true.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        return sensor == null;
    }


    // 通过检查包名判断是否安装了模拟器应用程序
    private boolean isEmulatorByPackageName() {
        // Package names are checked in order, and the first one found installed returns true.
        String emulatorPackageNames[] = {
                "com.tencent.tmgp.sgame",
                "com.leidian.ldplayer",         //雷电
                "com.nightshadesoftware.wonderland",
                "com.mumu.launcher",        //MuMu
                "com.bluestacks.appmart",       //BlueStacks
                "com.tiantian.simulator",       //天天
                "com.ruyi.shouji",
                "com.ami.duosupdater.ui",
        };
        final PackageManager pm = getApplicationContext().getPackageManager();
        for (String str : emulatorPackageNames) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the return means this one is present.
                pm.getPackageInfo(str, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    /**
     * Runs the four checks in a fixed order and stops at the first positive, logging which check
     * fired. The package scan runs only when the system, CPU and sensor checks are all negative.
     */
    public boolean isEmulator() {
        if (isEmulatorBySystem()) {
            Log.d("kxd", "isEmulatorBySystem() == true");
            return true;
        }
        if (isEmulatorByCPU()) {
            Log.d("kxd", "isEmulatorByCPU() == true");
            return true;
        }
        if (isEmulatorBySensor()) {
            Log.d("kxd", "isEmulatorBySensor() == true");
            return true;
        }
        if (isEmulatorByPackageName()) {
            Log.d("kxd", "isEmulatorByPackageName() == true");
            return true;
        }
        return false;
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up event goes straight to the Unity player and its result is returned. The
        // Activity superclass key-up handling is skipped.
        return this.mUnityPlayer.injectEvent(event);
    }

    /**
     * Starts the app's launch intent with FLAG_ACTIVITY_CLEAR_TOP, then kills the current process.
     * startActivity must come first, since nothing after killProcess runs.
     */
    public void restartApp() {
        // 获取应用程序的启动Intent
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // 启动应用程序
        startActivity(intent);

        // 结束当前进程
        Process.killProcess(Process.myPid());
    }


    /**
     * Only JuHeGameExit acts here: it builds and shows the confirmation dialog. JuHeChannelSDKExit
     * just logs.
     */
    public void exitApp() {
        JuHeSdk.getInstance().doJuHeAppExit(new OnJuHeAppExitCallBack() {
            @Override
            //游戏存在游戏内部退出界面时，走这里
            public void JuHeGameExit() {
                Log.d("kxd", "Android:JuHeGameExit");
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(CustomActivity.this);
                localBuilder.setTitle(LangMsg_1);
                localBuilder.setMessage(LangMsg_2);
                // The positive slot carries the "Not yet" label and its listener is empty, so it
                // only dismisses. The negative slot carries "Yes" and ends the app.
                localBuilder.setPositiveButton(LangMsg_3,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface paramDialogInterface,
                                                int paramInt) {
                            }
                        });
                localBuilder.setNegativeButton(LangMsg_4,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface paramDialogInterface,
                                                int paramInt) {
                                // finish marks the activity as finishing, and killProcess then
                                // ends the process at once.
                                finish();
                                Process.killProcess(Process.myPid());
                                System.exit(0);
                            }
                        });
                // Cancelable, so the back key dismisses the dialog the same way "Not yet" does.
                localBuilder.setCancelable(true);
                localBuilder.show();
            }

            @Override
            //游戏不存在游戏内部退出界面，或渠道SDK有退出回调，走这里
            public void JuHeChannelSDKExit() {
                //success
                Log.d("kxd", "Android:JuHeChannelSDKExit");
            }
        });
    }

    /**
     * Marks init as pending and calls doJuHeInit, and each callback below clears isIniting. It is
     * called from onCreate, from login when init is neither done nor pending, and from the retry
     * button of the failure dialog.
     */
    private void initSDK() {
        isIniting = true;
        JuHeSdk.getInstance().doJuHeInit(this, new OnJuHeInitCallBack() {
            @Override
            public void onJuHeInitSuccess(JSONObject result) {
                //success
                Log.d("kxd", "Android:onJuHeInitSuccess result = " + result.toString());
                try {
                    // A result without a serverid key raises JSONException, which is rethrown
                    // unchecked. The rest of this callback, including the flag updates, then does
                    // not run.
                    _serverid = result.getString("serverid");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                // initSuccess is set before the pending login is replayed, because login returns
                // early unless it is true.
                initSuccess = true;
                isIniting = false;
                if (needLogin) {
                    // Cleared before calling login so the queued request is replayed once.
                    needLogin = false;
                    login();
                }
                // 数数上报
                Log.d("hyData", "HyData.InitStart");
                // HyData is initialised only after JuHeSdk init succeeds, and app_start is sent
                // right after. Passing empty property strings to doSubmitHyData sends just the
                // event with an empty property object.
                HyData.init(CustomActivity.this, "0");
                Log.d("hyData", "HyData.InitFinish");
                doSubmitHyData("app_start", "", "", "");

                // Both custom events are posted to the UI thread, and their upload results are
                // only logged.
                doJuHeExtendsApiCustomEventUpload("splash_screen_load", null);
                doJuHeExtendsApiCustomEventUpload("sdk_init_success", null);
            }

            @Override
            public void onJuHeInitFailed(String errorCode, final String errorMsg, String errorExt) {
                //failed
                final String message = "errorCode= " + errorCode + ", errorMsg = " + errorMsg + ", errorExt = " + errorExt;
                Log.d("kxd", "Android:onJuHeInitFailed, " + message);
                // Clearing isIniting lets a later login call start init again.
                isIniting = false;

                // The dialog is built inside runOnUiThread. errorMsg is final so the runnable can
                // capture it.
                CustomActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CustomActivity.this);
                        builder.setTitle("初始化失败");  // 对话框标题
                        builder.setMessage(errorMsg);  // 对话框消息内容

                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry starts a fresh initSDK, which sets isIniting again. A
                                // needLogin queued earlier still replays when that attempt
                                // succeeds.
                                initSDK();
                            }
                        });
                        builder.setCancelable(true);  // 设置对话框是否可取消
                        builder.show();
                    }
                });
            }
        });
    }

    /**
     * Handles three cases. If init is neither done nor pending, it starts init and returns without
     * queueing the login. If init is pending, it queues the login through needLogin. If init is
     * done, it uploads login_start and opens the SDK login on the UI thread.
     */
    public void login() {
        Log.d("kxd", "Android:login");

        if (!initSuccess && !isIniting) {
            initSDK();
            return;
        } else if (!initSuccess) {
            needLogin = true;
            return;
        }

        doJuHeExtendsApiCustomEventUpload("login_start", null);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same callback object also carries the logout notification, which is passed
                // on to Unity2Android.logoutCallback.
                JuHeSdk.getInstance().doJuHeLogin(new OnJuHeLoginCallBack() {
                    @Override
                    public void onJuHeLoginSuccess(JuHeUserInfo userInfo) {
                        //success
                        Log.d("kxd", "Android:onJuHeLoginSuccess , getChannel_id = " + userInfo.getChannel_id());
                        Log.d("kxd", "Android:onJuHeLoginSuccess , getChannel_name = " + userInfo.getChannel_name());
                        Log.d("kxd", "Android:onJuHeLoginSuccess , getChannel_userid = " + userInfo.getChannel_userid());
                        Log.d("kxd", "Android:onJuHeLoginSuccess , getCode = " + userInfo.getCode());
                        Log.d("kxd", "Android:onJuHeLoginSuccess , getMsg = " + userInfo.getMsg());
                        Log.d("kxd", "Android:onJuHeLoginSuccess , getJuhe_nickname = " + userInfo.getJuHe_nickname());
                        Log.d("kxd", "Android:onJuHeLoginSuccess , getJuhe_token = " + userInfo.getJuHe_token());
                        Log.d("kxd", "Android:onJuHeLoginSuccess , getJuhe_userid = " + userInfo.getJuHe_userid());
                        Log.d("kxd", "Android:onJuHeLoginSuccess , getJuhe_username = " + userInfo.getJuHe_username());
                        // Unity is told first, and the HyData account id and _loginUserInfo are
                        // updated afterwards. Code run synchronously inside loginCallback would
                        // still see the default from getRegTime.
                        Unity2Android.loginCallback(userInfo.getChannel_userid(), userInfo.getJuHe_token(), userInfo.getJuHe_userid(), _serverid);

                        HyData.setAccountId(userInfo.getJuHe_userid());
                        Log.d("hyData", "HyData.setAccountId");
                        _loginUserInfo = userInfo;
                    }


                    @Override
                    public void onJuHeLoginFailed(String errorCode, String errorMsg, String errorExt) {
                        //failed
                        String msg = "errorCode = " + errorCode + ", errorMsg = " + errorMsg + ", errorExt = " + errorExt;
                        Log.d("kxd", "Android:onJuHeLoginFailed, " + msg);
                        // The failure text joins code, message and extra into one labelled string
                        // for Unity.
                        Unity2Android.loginFailCallback(msg);
                    }

                    @Override
                    public void onJuHeLogoutSuccess(String msg) {
                        //success
                        Log.d("kxd", "Android:onJuHeLogoutSuccess, msg = " + msg);
                        Unity2Android.logoutCallback();
                    }
                });
            }
        });
    }

    /**
     * Builds a one-item order: the product name doubles as the description, cpprivateinfo becomes
     * the CP order id, and the count is fixed at "1". Both outcomes reach
     * Unity2Android.paymentCallback with extra and a bar in front of the message.
     */
    public void payment(String productname, String productid, String cpprivateinfo, String money, String extra,
                        String roleid, String rolename, String rolelevel, String serverid, String servername) {
        JuHePayInfo payInfo = new JuHePayInfo();
        payInfo.setProductName(productname);
        payInfo.setProductId(productid);
        payInfo.setCpOrderId(cpprivateinfo);
        payInfo.setProductDesc(productname);
        payInfo.setProductPrice(money);
        payInfo.setProductNumber("1");
        payInfo.setExtra(extra);

        payInfo.setRoleId(roleid);    //人物编号（每个人独有的编号）
        payInfo.setRoleName(rolename);                    //人物名称
        payInfo.setRoleLevel(rolelevel);                          //人物等级
        payInfo.setServerId(serverid);                        //服务器编号
        payInfo.setServerName(servername);

        // Unlike most SDK calls here, doJuHePay runs on the caller's thread, not through
        // runOnUiThread.
        JuHeSdk.getInstance().doJuHePay(payInfo, new OnJuHePayCallBack() {
            @Override
            public void onJuHePaySuccess(String msg) {
                //success
                Log.d("kxd", "onPaySuccess , msg = " + msg);

                Unity2Android.paymentCallback(1, extra + "|" + msg);
            }

            @Override
            public void onJuHePayFailed(String errorCode, String errorMsg, String errorExt) {
                //failed
                String msg = errorCode + "_" + errorMsg + "_" + errorExt;
                Log.d("kxd", "onPayFailed, msg = " + msg);
                Unity2Android.paymentCallback(0, extra + "|" + msg);
            }
        });
    }

    /**
     * Reports role creation with the fixed value "0" for VIP, power, party, balance and
     * reincarnation, then sets the HyData role id. The whole body runs on the UI thread.
     */
    public void doJuHeSubmitGameDataCreate(String roleCreatTime, String roleID, String roleLevel, String userName, String zoneId, String zoneName) {
        Log.d("kxd", "Android:doJuHeSubmitGameDataCreate");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JuHeGameData juHeGameData = new JuHeGameData();
                juHeGameData.setRoleCreateTime(roleCreatTime);     //角色创建时间
                juHeGameData.setRoleId(roleID);               //角色ID
                juHeGameData.setRoleLevel(roleLevel);                   //角色等级
                juHeGameData.setRoleName(userName);               //角色名字
                juHeGameData.setServerId(zoneId);                 //所在区服ID
                juHeGameData.setServerName(zoneName);               //所在区服名字
                juHeGameData.setRoleVip("0");                  //VIP等级：必须为数字
                juHeGameData.setRolePower("0");                //战力：必须为数字
                juHeGameData.setRoleParty("0");               //角色工会（帮派）
                juHeGameData.setRoleBalance("0");
                juHeGameData.setRoleReincarnation("0");
                juHeGameData.setExtendInfo(null);                  //扩展字段，无的话，可以传null

                JuHeSdk.getInstance().doJuHeSubmitGameData(juHeGameData, JuHeConstants.JUHE_DATA_CREATE_ROLE);
                HyData.setRoleId(roleID);
                Log.d("hyData", "Create HyData.setRoleId->" + roleID);
            }
        });
    }

    /**
     * Like the create report, but with the role-login type and caller-supplied party, power and
     * balance. VIP and reincarnation stay "0", and the HyData role id is set again.
     */
    public void doJuHeSubmitGameDataLogin(String roleCreatTime, String roleID, String roleLevel, String userName, String zoneId, String zoneName, String partyName, String power, String balance) {
        Log.d("kxd", "Android:doJuHeSubmitGameDataLogin");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JuHeGameData juHeGameData = new JuHeGameData();
                juHeGameData.setRoleCreateTime(roleCreatTime);     //角色创建时间
                juHeGameData.setRoleId(roleID);               //角色ID
                juHeGameData.setRoleLevel(roleLevel);                   //角色等级
                juHeGameData.setRoleName(userName);               //角色名字
                juHeGameData.setServerId(zoneId);                 //所在区服ID
                juHeGameData.setServerName(zoneName);               //所在区服名字
                juHeGameData.setRoleVip("0");                  //VIP等级：必须为数字
                juHeGameData.setRolePower(power);                //战力：必须为数字
                juHeGameData.setRoleParty(partyName);               //角色工会（帮派）
                juHeGameData.setRoleBalance(balance);                 //元宝、钻石
                juHeGameData.setRoleReincarnation("0");            //转生等级：必须为数字
                juHeGameData.setExtendInfo(null);                  //扩展字段，无的话，可以传null

                JuHeSdk.getInstance().doJuHeSubmitGameData(juHeGameData, JuHeConstants.JUHE_DATA_ROLE_LOGIN);

                HyData.setRoleId(roleID);
                Log.d("hyData", "Login HyData.setRoleId->" + roleID);
            }
        });
    }

    /**
     * Matches the login report field for field but uses the level-up type and does not touch the
     * HyData role id.
     */
    public void doJuHeSubmitGameDataLevelup(String roleCreatTime, String roleID, String roleLevel, String userName, String zoneId, String zoneName, String partyName, String power, String balance) {
        Log.d("kxd", "Android:doJuHeSubmitGameDataLevelup");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JuHeGameData juHeGameData = new JuHeGameData();
                juHeGameData.setRoleCreateTime(roleCreatTime);     //角色创建时间
                juHeGameData.setRoleId(roleID);               //角色ID
                juHeGameData.setRoleLevel(roleLevel);                   //角色等级
                juHeGameData.setRoleName(userName);               //角色名字
                juHeGameData.setServerId(zoneId);                 //所在区服ID
                juHeGameData.setServerName(zoneName);               //所在区服名字
                juHeGameData.setRoleVip("0");                  //VIP等级：必须为数字
                juHeGameData.setRolePower(power);                //战力：必须为数字
                juHeGameData.setRoleParty(partyName);               //角色工会（帮派）
                juHeGameData.setRoleBalance(balance);                 //元宝、钻石
                juHeGameData.setRoleReincarnation("0");            //转生等级：必须为数字
                juHeGameData.setExtendInfo(null);                  //扩展字段，无的话，可以传null

                JuHeSdk.getInstance().doJuHeSubmitGameData(juHeGameData, JuHeConstants.JUHE_DATA_ROLE_LEVELUP);
            }
        });
    }

    /**
     * Opens the SDK game center on the UI thread. No result is passed back.
     */
    public void doJuHeShowGameCenter() {
        Log.d("kxd", "Android:doJuHeShowGameCenter");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JuHeSdk.getInstance().doJuHeShowGameCenter();
            }
        });
    }

    /**
     * Wraps the event into event_name and event_values and sends it through doJuHeExtendsApi with
     * the code 1010. The outcome is only logged, never returned.
     */
    public void doJuHeExtendsApiCustomEventUpload(String event_name, String event_json) {
        Log.d("kxd", "Android:doJuHeExtendsApiCustomEventUpload");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject params = null;
                try {
                    params = new JSONObject();
                    params.put("event_name", event_name);
                    // In org.json, put with a null value removes the key. The null passed from
                    // initSDK therefore leaves only event_name in params.
                    params.put("event_values", event_json);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                JuHeSdk.getInstance().doJuHeExtendsApi(1010, params, new JuHeCommonCb() {
                    @Override
                    public void onJuHeSuccess(String data) {
                        //success
                        Log.d("kxd", "Android:doJuHeExtendsApiCustomEventUpload Success");
                    }

                    @Override
                    public void onJuHeFail(String errorMsg) {
                        //fail
                        Log.d("kxd", "Android:doJuHeExtendsApiCustomEventUpload Fail");
                    }
                });
            }
        });
    }

    /**
     * Requests IP info on the UI thread. Unity2Android.onDoJuHeGetIpInfo gets 1 and the JSON text
     * on success, or 0 and the error message on failure.
     */
    public void doJuHeGetIpInfo() {
        Log.d("kxd", "Android:doJuHeGetIpInfo");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JuHeSdk.getInstance().doJuHeGetIpInfo(CustomActivity.this, new JuHeIpInfoCb() {
                    @Override
                    public void onJuHeSuccess(JSONObject data) {
                        //success
                        Log.d("kxd", "获取ip信息成功, " + data);
                        Unity2Android.onDoJuHeGetIpInfo(1, data.toString());
                    }

                    @Override
                    public void onJuHeFail(String errorMsg) {
                        //failed
                        Log.d("kxd", "获取ip信息失败, " + errorMsg);
                        Unity2Android.onDoJuHeGetIpInfo(0, errorMsg);
                    }
                });
            }
        });
    }

    // ///////////////////////////////////////////////////////////////////shushu
    //数数登录
    public void shushuLogin(String userId) {
        // Each shushu method hands its arguments unchanged to JuHeShuShuCtrl on the UI thread and
        // returns at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JuHeShuShuCtrl.instance().login(userId);
            }
        });
    }

    //静态属性
    //属性设置
    public void shushuSetSuperProperties(String properties) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JuHeShuShuCtrl.instance().setSuperProperties(properties);
            }
        });
    }

    //用户属性
    public void shushuUserSet(String properties, boolean onceTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JuHeShuShuCtrl.instance().userSet(properties, onceTime);
            }
        });
    }

    //事件
    public void shushuTrack(String event_name, String event_json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JuHeShuShuCtrl.instance().track(event_name, event_json);
            }
        });
    }

    //数数hy上报
    public void doSubmitHyData(String eventName, String superPropertiesStr, String userPropertiesStr, String eventPropertiesStr) {
        //数据提交
        try {
            // Each property string is a comma list of name@value@type items. Type "0" stores the
            // value as a long and any other type as a string. Items that do not split into exactly
            // three parts are skipped. Example: "lv@12@0,name@ab@1" gives {"lv":12,"name":"ab"}.
            if (superPropertiesStr != null && !superPropertiesStr.isEmpty()) {
                JSONObject superPropertiesJS = new JSONObject();
                String[] splitStr = superPropertiesStr.split(",");
                for (String item : splitStr) {
                    // String.split drops trailing empty pieces, so "lv@12@" yields two parts and
                    // is skipped, while "lv@@1" yields three and stores an empty string. Names and
                    // values cannot contain ',' or '@'.
                    String[] itemProperties = item.split("@");
                    if (itemProperties.length == 3) {
                        if (itemProperties[2].equals("0")) {
                            // A value that is not a valid long under type "0" throws
                            // NumberFormatException. The JSONException catch below does not handle
                            // it, so it propagates to the caller.
                            superPropertiesJS.put(itemProperties[0], Long.parseLong(itemProperties[1]));
                        } else {
                            superPropertiesJS.put(itemProperties[0], itemProperties[1]);
                        }
                    }
                }
                // The object is sent even when no item was well formed, in which case it is empty.
                HyData.setSuperProperty(superPropertiesJS);
            }

            if (userPropertiesStr != null && !userPropertiesStr.isEmpty()) {
                JSONObject userPropertiesJS = new JSONObject();
                String[] splitStr = userPropertiesStr.split(",");
                for (String item : splitStr) {
                    String[] itemProperties = item.split("@");
                    if (itemProperties.length == 3) {
                        if (itemProperties[2].equals("0")) {
                            userPropertiesJS.put(itemProperties[0], Long.parseLong(itemProperties[1]));
                        } else {
                            userPropertiesJS.put(itemProperties[0], itemProperties[1]);
                        }
                    }
                }
                HyData.setUserProperty(userPropertiesJS);
            }

            // Super and user properties are applied before the event. The event is sent only when
            // eventName is non-empty, with an empty object when eventPropertiesStr is empty.
            if (eventName != null && !eventName.isEmpty()) {
                JSONObject eventJS = new JSONObject();
                if (eventPropertiesStr != null && !eventPropertiesStr.isEmpty()) {
                    String[] splitStr = eventPropertiesStr.split(",");
                    for (String item : splitStr) {
                        String[] itemProperties = item.split("@");
                        if (itemProperties.length == 3) {
                            if (itemProperties[2].equals("0")) {
                                eventJS.put(itemProperties[0], Long.parseLong(itemProperties[1]));
                            } else {
                                eventJS.put(itemProperties[0], itemProperties[1]);
                            }
                        }
                    }
                }
                HyData.event(eventName, eventJS);
            }
        } catch (JSONException e) {
            // Only JSON errors are logged and swallowed. HyData calls that completed before the
            // error keep their effect.
            Log.e("hyData", e.getMessage());
        }
    }

    /**
     * Returns the registration time from the last successful login, or the fixed string "10000"
     * when no login has succeeded yet.
     */
    public String getRegTime() {
        if (_loginUserInfo != null) {
            return _loginUserInfo.getRegTime();
        }
        return "10000";
    }

    /**
     * param has the form name@scope. The name "channel_id" is answered from JuHeStatus whatever
     * the scope. Scope "public" reads HyData super properties, "user" reads user properties, and
     * anything else, including a missing scope, reads preset properties. Example: "lv@user"
     * returns the user property lv, or "" when it is absent.
     */
    public String getSDKParam(String param) {
        String[] temp = param.split("@");
        String key = "";
        String type = "";
        if (temp.length >= 1) {
            key = temp[0];
            if (temp.length >= 2) {
                type = temp[1];
            }
        }
        if (key.equals("channel_id")) {
            return JuHeStatus.instance().channel_id;
        }
        JSONObject properties;
        try {
            if (type.equals("public")) {
                properties = HyData.getSuperProperty();
            } else if (type.equals("user")) {
                properties = HyData.getUserProperty();
            } else {
                properties = HyData.getPreSetProperty();
            }
        } catch (JSONException e) {
            // A JSONException from HyData is rethrown unchecked, so callers see a
            // RuntimeException, not an empty string.
            throw new RuntimeException(e);
        }
        if (properties != null) {
            return properties.optString(key);
        }
        return "";
    }

    /**
     * Registered in onCreate. It turns each battery broadcast into a fraction and passes it to
     * Unity2Android.setBattleryPower.
     */
    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Float division gives a fraction, not a percent: level 57 with scale 100 gives
                // 0.57. A missing level falls back to 0 and a missing scale to 100.
                float batteryPct = level / (float) scale;
                Unity2Android.setBattleryPower(batteryPct);
            }
        }

    }
}
