/*
 * Sends payment and custom events to Firebase Analytics through one lazily created shared
 * instance: firebaseEventPay logs a purchase in USD, and firebaseZdyEvent logs a named event whose
 * parameters toBundle builds from event_values.
 */
package com.jallaren.controller;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Purchase and custom events to Firebase analytics, in the shape of JallaRenAppsFlyerCtrl's.
 */
public class JallaRenFirebaseCtrl {
    private static JallaRenFirebaseCtrl firebaseCtrl;

    /**
     * Created on the first call, without locking.
     */
    public static JallaRenFirebaseCtrl instance() {
        if (firebaseCtrl == null) {
            firebaseCtrl = new JallaRenFirebaseCtrl();
        }
        return firebaseCtrl;
    }

    public void firebaseEventPay(Context context, String price) {
        Bundle bundle = new Bundle();
        // price must parse as a number; "4.99" is logged as the value 4.99.
        bundle.putDouble("value", Double.parseDouble(price));
        bundle.putString("currency", "USD");
        FirebaseAnalytics.getInstance(context).logEvent("purchase", bundle);
    }

    public void firebaseZdyEvent(Context context, JSONObject object) {
        // event_values must be a JSON object; PrideVel.customEvent turns JSON text into one before
        // calling this.
        FirebaseAnalytics.getInstance(context).logEvent(object.optString("event_name"),
                toBundle(object.optJSONObject("event_values")));
    }

    // event_values as event parameters; none gives null, as afZdyEvent gives a null map
    static Bundle toBundle(JSONObject values) {
        if (values == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        Iterator<String> iterator = values.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Every value is stored as text, so {"level": 5} gives the string parameter "5".
            bundle.putString(key, values.optString(key));
        }
        return bundle;
    }
}
