/*
 * Sends purchases and custom events to the Facebook SDK's AppEventsLogger, creating a new logger
 * for each call.
 */
package com.jallaren.controller;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Purchase and custom events to Facebook app events, in the shape of JallaRenAppsFlyerCtrl's.
 */
public class JallaRenFbEventCtrl {
    private static JallaRenFbEventCtrl fbEventCtrl;

    public static JallaRenFbEventCtrl instance() {
        if (fbEventCtrl == null) {
            fbEventCtrl = new JallaRenFbEventCtrl();
        }
        return fbEventCtrl;
    }

    public void fbEventPay(Context context, String price) {
        // price must be a decimal string such as "4.99"; a non-numeric string makes BigDecimal
        // throw NumberFormatException. The currency is always USD.
        AppEventsLogger.newLogger(context).logPurchase(new BigDecimal(price), Currency.getInstance("USD"));
    }

    public void fbZdyEvent(Context context, JSONObject object) {
        // A missing event_name logs an empty name; JallaRenFirebaseCtrl.toBundle converts
        // event_values.
        AppEventsLogger.newLogger(context).logEvent(object.optString("event_name"),
                JallaRenFirebaseCtrl.toBundle(object.optJSONObject("event_values")));
    }
}
