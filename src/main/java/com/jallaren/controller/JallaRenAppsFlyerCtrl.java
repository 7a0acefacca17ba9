/*
 * Wraps the AppsFlyer SDK: initAf sets it up with the "af_dev_key" resource, and the other methods
 * log install, registration, login, purchase and custom events or read the device's AppsFlyer ID.
 * Each method other than instance() first checks that key through JuHeUtils.checkEmpty and returns
 * early (or returns "") when it is reported empty, so the SDK is left untouched in builds without
 * a key.
 */
package com.jallaren.controller;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.share.AppsFlyerConversionListener;
import com.appsflyer.share.SessionReadyListener;
import com.jallaren.model.JallaRenStatus;
import com.jallaren.tools.JallaRenRes;
import com.gartavia.utils.JuHeUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JallaRenAppsFlyerCtrl {

    public static JallaRenAppsFlyerCtrl appsFlyerCtrl;

    /**
     * Context saved by initAf; afActive is the only method that reads it, so initAf must run
     * before afActive.
     */
    private Context context;

    public static JallaRenAppsFlyerCtrl instance() {
        if (appsFlyerCtrl == null) {
            appsFlyerCtrl = new JallaRenAppsFlyerCtrl();
        }
        return appsFlyerCtrl;
    }

    public void initAf(final Context context) {
        this.context = context;
        if (JuHeUtils.checkEmpty(JallaRenRes.getString(context, "af_dev_key"))) {
            return;
        }
        // The conversion listener only logs success or failure; the conversion data is not kept.
        AppsFlyerLib.getInstance().init(JallaRenRes.getString(context, "af_dev_key"),
                new AppsFlyerConversionListener() {
                    @Override
                    public void onConversionDataSuccess(Map<String, Object> map) {
                        Log.d("kxd", "AppsFlyerLib AppsFlyerConversionListener onConversionDataSuccess");
                    }

                    @Override
                    public void onConversionDataFail(String s) {
                        Log.d("kxd", "AppsFlyerLib AppsFlyerConversionListener onConversionDataFail, "+s);
                    }
                }, context);

        // start() is called only inside the session-ready callback, so the SDK starts once that
        // listener fires, not at the end of initAf.
        AppsFlyerLib.getInstance().registerSessionReadyListener(new SessionReadyListener() {
            @Override
            public void onSessionReady() {
                Log.d("kxd", "AppsFlyerLib registerSessionReadyListener onSessionReady");
                AppsFlyerLib.getInstance().start();
            }
        });

        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    /**
     * Returns "" without calling the SDK when no dev key is set; otherwise returns the UID the SDK
     * reports for this device.
     */
    public String getAppsFlyerId(Context context) {
        if (JuHeUtils.checkEmpty(JallaRenRes.getString(context, "af_dev_key"))) {
            return "";
        }
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    public void afActive() {
        if (JuHeUtils.checkEmpty(JallaRenRes.getString(context, "af_dev_key"))) {
            return;
        }

        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        AppsFlyerLib.getInstance().logEvent(context, "first_open", eventValue);
    }

    public void afEventRegister(Context context, String user_name) {
        if (JuHeUtils.checkEmpty(JallaRenRes.getString(context, "af_dev_key"))) {
            return;
        }

        Map<String, Object> eventValue = new HashMap<String, Object>();
        // The user name is the only event value sent.
        eventValue.put("user_name", user_name);

        AppsFlyerLib.getInstance().logEvent(context, "af_complete_registration", eventValue);
    }

    public void afEventLogin(Context context, String user_name) {
        if (JuHeUtils.checkEmpty(JallaRenRes.getString(context, "af_dev_key"))) {
            return;
        }
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("user_name", user_name);

        AppsFlyerLib.getInstance().logEvent(context, "af_login", eventValue);
    }

    public void afEventPay(Context context, String price) {
        if (JuHeUtils.checkEmpty(JallaRenRes.getString(context, "af_dev_key"))) {
            return;
        }

        // Purchases also need JallaRenStatus.af_purchase_report_enabled; when it is false the
        // event is dropped after a log line.
        if (!JallaRenStatus.instance().af_purchase_report_enabled) {
            Log.d("kxd", "af_purchase事件上报关闭");
            return;
        }

        // One price string fills price, af_revenue and af_price, with the currency fixed to USD;
        // for "4.99" all three values are "4.99".
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("price", price);
        eventValue.put("af_currency", "USD");
        eventValue.put("af_revenue", price);
        eventValue.put("af_price", price);

        AppsFlyerLib.getInstance().logEvent(context, "af_purchase", eventValue);
    }

    public void afZdyEvent(Context context, JSONObject object) {
        if (JuHeUtils.checkEmpty(JallaRenRes.getString(context, "af_dev_key"))) {
            return;
        }

        Map<String, Object> eventValue = new HashMap<String, Object>();

        // Example: {"event_name":"level_up","event_values":{"lv":3}} logs level_up with {lv=3};
        // without event_values a null map is passed, and a missing event_name gives "".
        JSONObject values = object.optJSONObject("event_values");
        if (values == null) {
            eventValue = null;
        } else {
            Iterator<String> iterator = values.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                eventValue.put(key, values.opt(key));
            }
        }

        AppsFlyerLib.getInstance().logEvent(context, object.optString("event_name"), eventValue);
    }

    /**
     * Works like the single-argument form, but the name arrives separately and object holds the
     * values; a null object sends a null map.
     */
    public void afZdyEvent(Context context, String event_name, JSONObject object) {
        if (JuHeUtils.checkEmpty(JallaRenRes.getString(context, "af_dev_key"))) {
            return;
        }
        Map<String, Object> eventValue = new HashMap<String, Object>();

        if (object == null) {
            eventValue = null;
        } else {
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                eventValue.put(key, object.opt(key));
            }
        }

        AppsFlyerLib.getInstance().logEvent(context, event_name, eventValue);
    }
}
