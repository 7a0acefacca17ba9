// Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib), only the members the app calls. It
// sends nothing: it logs what it is given and records each event as "name values" in `events`. The
// session is ready once it is inited.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.share.AppsFlyerConversionListener;
import com.appsflyer.share.SessionReadyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static AppsFlyerLib appsFlyerLib;
    public static final List<String> events = new ArrayList<>();
    private final String uid = UUID.randomUUID().toString();
    private String devKey;
    private SessionReadyListener sessionListener;

    public static AppsFlyerLib getInstance() {
        if (appsFlyerLib == null) {
            appsFlyerLib = new AppsFlyerLib();
        }
        return appsFlyerLib;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        Log.d("kxd", "AppsFlyerLib init " + key);
        // A listener registered before init hears of the session now.
        if (sessionListener != null) {
            sessionListener.onSessionReady();
        }
        return this;
    }

    public void registerSessionReadyListener(SessionReadyListener listener) {
        sessionListener = listener;
        if (devKey != null) {
            listener.onSessionReady();
        }
    }

    /**
     * Only logs, whereas the real start begins the SDK's session. This stub treats the session as
     * ready from init on.
     */
    public void start() {
        Log.d("kxd", "AppsFlyerLib start");
    }

    public void setDebugLog(boolean debug) {
        Log.d("kxd", "AppsFlyerLib setDebugLog " + debug);
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    public void logEvent(Context context, String name, Map<String, Object> values) {
        events.add(name + " " + values);
        Log.d("kxd", "AppsFlyerLib logEvent " + name + " " + values);
    }
}
