// Stand-in for Facebook app events (com.facebook.appevents.AppEventsLogger): logs and records each
// event it receives.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** "name parameters" of each event logged. */
    public static final List<String> events = new ArrayList<>();

    /**
     * The context is ignored, unlike the Facebook SDK, which uses it.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        record("fb_mobile_purchase " + purchaseAmount + " " + currency);
    }

    private static void record(String event) {
        Log.d("kxd", "facebook stand-in event " + event);
        synchronized (events) {
            events.add(event);
        }
    }
}
