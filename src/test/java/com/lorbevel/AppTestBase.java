/*
 * Gives each Robolectric test a clean process-wide state, a running GameServer and the Unity-side
 * caller. Before each test it nulls SDK singletons, empties the static records of the recording
 * classes and then starts the server; after each test it stops the server. startApp launches
 * CustomActivity. waitFor and waitForMessage pump the main looper while they poll, because the app
 * answers asynchronously.
 */
package com.lorbevel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.lorbevel.unity.Unity2Android;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.aihelp.init.AIHelpSupport;
import standin.server.GameServer;

/** Starts the server stand-in, then the app as Android does, and gives Unity's side of the calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Each listed class holds its instance in a static field of its own type. Nulling those fields
     * makes the next accessor build a new instance.
     */
    private static final String[] SINGLETONS = {
            "com.gartavia.juhesdk.JuHeSdk", "com.gartavia.container.JuHeSdkContainer",
            "com.gartavia.tools.JuHeAppInfo", "com.gartavia.status.JuHeStatus", "com.gartavia.ctrls.JuHeOrderCtrl",
            "com.gartavia.utils.JuHeWebAction", "com.lorbevel.JuHeShuShuCtrl", "com.jallaren.model.JallaRenStatus",
            "com.jallaren.controller.JallaRenPayManager", "com.jallaren.imp.PrideVelImp",
            "com.jallaren.utils.PrideVelConstants", "com.jallaren.tools.JallaRenHttpsApi",
            "com.jallaren.controller.JallaRenIsPayCtrl", "com.jallaren.controller.JallaRenGooglePayCtrl",
            "com.jallaren.controller.JallaRenVIPInfoCtrl", "com.jallaren.controller.JallaRenTiktokApi",
            "com.jallaren.controller.JallaRenAiHelperCtrl", "com.jallaren.controller.JallaRenFbEventCtrl",
            "com.jallaren.controller.JallaRenFirebaseCtrl", "com.jallaren.controller.JallaRenAppsFlyerCtrl"};
    /** Stand-ins whose static records and state start empty in each test. */
    private static final String[] STAND_INS = {
            "cn.thinkingdata.analytics.TDAnalytics", "com.hydata.HyData", "com.appsflyer.AppsFlyerLib",
            "com.facebook.appevents.AppEventsLogger", "com.google.firebase.analytics.FirebaseAnalytics",
            "net.aihelp.init.AIHelpSupport", "com.android.billingclient.api.BillingClient"};

    /**
     * A new server is started before each test and stopped after it.
     */
    protected GameServer server;
    protected CustomActivity activity;
    /**
     * JUnit makes a new test object for each test, so this caller is fresh every time.
     */
    protected final Unity2Android unity = new Unity2Android();

    @Before
    public void startServer() throws Exception {
        // Robolectric keeps static state between tests: each test starts with fresh singletons.
        for (String name : SINGLETONS) {
            // A name missing from the classpath throws here and fails setup for every test.
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                // Only fields typed as the class itself are cleared; constants and other statics
                // keep their values.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        for (String name : STAND_INS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                // Collections and maps are emptied in place, so final record lists keep their
                // identity. Other non-final object fields are nulled, while primitives and final
                // non-collection fields are left untouched.
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (!Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive()) {
                    field.set(null, null);
                }
            }
        }
        // The loop skips primitive fields, so this counter is reset by hand.
        AIHelpSupport.shownCount = 0;
        // Billing answers cancel by default; tests that buy set OK themselves.
        BillingClient.purchaseResponse = BillingClient.BillingResponseCode.USER_CANCELED;
        // Cleared under the same lock that waitForMessage holds while it scans and removes.
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        server = GameServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches CustomActivity and waits for the SDK init to answer. */
    protected CustomActivity startApp() {
        activity = Robolectric.buildActivity(CustomActivity.class).setup().get();
        // UnityPlayer.currentActivity pointing at this activity is the start point later waits
        // rely on.
        waitFor(() -> UnityPlayer.currentActivity == activity);
        return activity;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time, checked after each poll.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs every task posted to the main thread before the condition is checked.
            // The 10 ms sleep gives asynchronous work time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the next message to Unity's method and answers its text, taking it off the list. */
    protected static String waitForMessage(String method) {
        // A one-slot array lets the lambda hand back the text, since it can only capture
        // effectively final locals.
        String[] found = new String[1];
        waitFor(() -> {
            synchronized (UnityPlayer.messages) {
                for (String message : UnityPlayer.messages) {
                    // The method name plus a space keeps a method whose name merely starts the
                    // same from matching.
                    if (message.startsWith(method + " ")) {
                        found[0] = message.substring(method.length() + 1);
                        // The return follows the removal at once, so the loop never advances the
                        // iterator over the changed list.
                        UnityPlayer.messages.remove(message);
                        return true;
                    }
                }
            }
            return false;
        });
        // Each match is consumed, so repeated calls read successive messages for the same method
        // in list order.
        return found[0];
    }
}
