// Stand-in for Firebase analytics (com.google.firebase.analytics.FirebaseAnalytics): logs and records
// each event it receives.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics analytics;
    /** "name parameters" of each event logged. */
    public static final List<String> events = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        if (analytics == null) {
            analytics = new FirebaseAnalytics();
        }
        return analytics;
    }

    /**
     * Keeps any name, unlike Firebase, which drops events whose names break its naming rules.
     */
    public void logEvent(String name, Bundle params) {
        Log.d("kxd", "firebase stand-in event " + name + " " + params);
        synchronized (events) {
            events.add(name + " " + params);
        }
    }
}
