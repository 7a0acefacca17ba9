/*
 * Checks that the app reports to ThinkingData (ShuShu), HyData and AppsFlyer by driving it through
 * Unity2Android calls and then reading the static event lists those classes record. Each test
 * starts the activity and waits until init has finished before it asserts on events: either the
 * first HyData event or the login message marks that point. A CustomActivity subclass blanks one
 * string resource to show that AppsFlyer stays silent without its key. ShuShu is re-inited with
 * unreadable assets to show the same rule for it.
 */
package com.lorbevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import cn.thinkingdata.analytics.TDAnalytics;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hydata.HyData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

/** ShuShu (ThinkingData), HyData and AppsFlyer. */
public class AnalyticsTest extends AppTestBase {
    /** The app as built without an AppsFlyer dev key. */
    public static class NoAfKeyActivity extends CustomActivity {
        /**
         * Built lazily on the first getResources call and then reused, so every later lookup goes
         * through the same wrapper.
         */
        private Resources noKey;

        @Override
        public Resources getResources() {
            Resources real = super.getResources();
            if (noKey == null) {
                // Looked up once here and captured by the anonymous Resources below, which
                // compares every requested id against it.
                int key = real.getIdentifier("af_dev_key", "string", getPackageName());
                noKey = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only the af_dev_key lookup answers an empty string. Every other id falls
                        // through to a Resources built on the same assets, metrics and
                        // configuration.
                        return id == key ? "" : super.getString(id);
                    }
                };
            }
            return noKey;
        }
    }

    /**
     * Scans in list order and answers the first event whose string field equals name, or null.
     * optString gives an empty string for a missing field, so events without that field never
     * match a non-empty name.
     */
    private static JSONObject event(List<JSONObject> events, String key, String name) {
        for (JSONObject e : events) {
            if (name.equals(e.optString(key))) {
                return e;
            }
        }
        return null;
    }

    /**
     * AppsFlyer events are recorded as "name params" strings. Callers therefore pass the name with
     * a trailing space, so a longer event name sharing the prefix can't match.
     */
    private static boolean afHas(String prefix) {
        return AppsFlyerLib.events.stream().anyMatch(e -> e.startsWith(prefix));
    }

    /**
     * Matches the whole log message, not a prefix.
     */
    private static boolean logged(String msg) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals(msg));
    }

    /**
     * Shared purchase setup: it picks Google ordering on the server, registers one product and
     * makes the billing flow answer OK before login and payment.
     */
    private void loginAndBuyOnGooglePlay() {
        server.settings.put("order_type", "google");
        BillingClient.products.put("gem100", new ProductDetails("gem100", "Gems", "$0.99"));
        BillingClient.purchaseResponse = BillingClient.BillingResponseCode.OK;
        // HyData's first event is emitted on start, so waiting for it keeps login from running
        // before init.
        waitFor(() -> !HyData.events.isEmpty());
        unity.login();
        waitForMessage("OnLoginSuccess");
        activity.payment("Gems", "gem100", "cp1", "0.99", "x1", "r1", "Hero", "1", "1", "S1");
        // The callback text is three bar-separated parts; x1 echoes the fifth payment argument.
        assertEquals("1|x1|success", waitForMessage("OnPayCallBack"));
    }

    @Test
    public void shuShuStartsWithTheAppIdAndSendsWhatUnityGives() throws Exception {
        startApp();
        // If app_start was never tracked, event answers null and getString below throws instead of
        // failing an assertion.
        JSONObject start = event(TDAnalytics.events, "#event_name", "app_start");
        assertEquals("lorbevel-shushu-appid", start.getString("#app_id"));
        JSONObject props = start.getJSONObject("properties");
        assertEquals("com.lorbevel", props.getString("bundle_id"));
        assertEquals("3.1.1", props.getString("lib_version"));
        assertEquals("1", TDAnalytics.userProfile.get("app_version"));

        unity.shushuLogin("acc9");
        unity.shushuSetSuperProperties("{\"vip\":3}");
        unity.shushuSetSuperProperties("{vip");
        unity.shushuUserSet("{\"level\":5}", false);
        unity.shushuUserSet("{\"level\":9,\"guild\":\"red\"}", true);
        unity.shushuUserSet("level", false);
        unity.shushuTrack("battle", "{\"win\":true}");
        unity.shushuTrack("broken", "{win");
        unity.shushuTrack("idle", "");
        // The malformed super-properties and user_set bodies add no event or profile change. The
        // app_start event counted here was already in the list before these calls.
        assertEquals(6, TDAnalytics.events.size());
        // The second, set-once call leaves level at 5 from the first call, yet still stores its
        // new key guild.
        assertEquals(5, TDAnalytics.userProfile.get("level"));
        assertEquals("red", TDAnalytics.userProfile.get("guild"));
        // The set-once event carries only keys that weren't already set, so level is missing from
        // its properties.
        assertFalse(event(TDAnalytics.events, "#type", "user_setOnce").getJSONObject("properties").has("level"));
        JSONObject battle = event(TDAnalytics.events, "#event_name", "battle");
        assertEquals("acc9", battle.getString("#account_id"));
        assertEquals(unity.shushuGetDistinctId(), battle.getString("#distinct_id"));
        // vip comes from the first super-properties call; the malformed second call left it
        // unchanged.
        assertEquals(3, battle.getJSONObject("properties").getInt("vip"));
        assertTrue(battle.getJSONObject("properties").getBoolean("win"));
        // An empty property string still produces an event.
        assertNotNull(event(TDAnalytics.events, "#event_name", "idle"));

        // Preset properties use keys without the leading hash that device_model has in event
        // properties.
        JSONObject preset = new JSONObject(unity.shushuGetPresetProperties());
        assertEquals(props.getString("#device_model"), preset.getString("device_model"));
        assertEquals("com.lorbevel", preset.getString("bundle_id"));
        assertEquals("30001", preset.getString("package_id"));
        assertEquals("1", preset.getString("app_version"));
    }

    @Test
    public void hyDataStartsAfterInitAndKeepsWhatUnitySubmits() throws Exception {
        startApp();
        // HyData starts asynchronously after init, so the test waits for its first event before
        // reading index 0.
        waitFor(() -> !HyData.events.isEmpty());
        assertEquals("app_start", HyData.events.get(0).getString("event_name"));
        // Before any login, getRegTime answers the fixed value checked here. After login it
        // follows the server's reg_time.
        assertEquals("10000", unity.getRegTime());

        // Each list holds comma-separated name@value@flag items, and the first two lists feed the
        // public and user scopes. Flag 0 yields a number (vip becomes 3L) and flag 1 a string
        // (mode stays "pvp").
        unity.doSubmitHyData("battle", "vip@3@0,guild@red@1", "level@12@0,bad@1", "dmg@40@0,mode@pvp@1");
        JSONObject props = HyData.events.get(1).getJSONObject("properties");
        assertEquals(3L, props.get("vip"));
        assertEquals(12L, props.get("level"));
        assertEquals(40L, props.get("dmg"));
        assertEquals("pvp", props.getString("mode"));
        // bad@1 has only two parts, so it is dropped.
        assertFalse(props.has("bad"));
        assertEquals("3", unity.getSDKParam("vip@public"));
        assertEquals("12", unity.getSDKParam("level@user"));
        // guild was sent in the public list, so the user scope answers an empty string for it.
        assertEquals("", unity.getSDKParam("guild@user"));
        // Keys without an @scope answer facts the SDK fills in itself.
        assertEquals("Android", unity.getSDKParam("os"));
        assertEquals("1001", unity.getSDKParam("channel_id@user"));

        unity.login();
        waitForMessage("OnLoginSuccess");
        // Login creates exactly one aggregator user on the server, and its reg_time replaces the
        // pre-login value.
        Map<String, String> user = server.juheUsers.values().iterator().next();
        assertEquals(user.get("reg_time"), unity.getRegTime());
        unity.doJuHeSubmitGameDataCreate("u", "r77", "Hero", "1", "1", "1700000000");
        // Empty lists still send an event. After role creation, each event carries the account id
        // and role id r77.
        unity.doSubmitHyData("level_up", "", "", "");
        JSONObject levelUp = HyData.events.get(2);
        assertEquals(user.get("userid"), levelUp.getString("account_id"));
        assertEquals("r77", levelUp.getString("role_id"));
    }

    @Test
    public void appsFlyerHearsInitLoginPurchaseAndCustomEvents() {
        startApp();
        // The trailing space keeps first_open from matching a longer event name.
        assertTrue(afHas("first_open "));
        assertTrue(logged("AppsFlyerLib start"));
        loginAndBuyOnGooglePlay();
        // Login leaves one channel account, whose user_id the registration and login events must
        // carry.
        String userId = server.channelAccounts.values().iterator().next().get("user_id");
        assertTrue(AppsFlyerLib.events.contains("af_complete_registration {user_name=" + userId + "}"));
        assertTrue(AppsFlyerLib.events.contains("af_login {user_name=" + userId + "}"));
        assertTrue(AppsFlyerLib.events.stream().anyMatch(e -> e.startsWith("af_purchase ") && e.contains("af_revenue=0.99")));
        // The custom event's JSON is flattened into the map text AppsFlyer records.
        unity.doJuHeExtendsApiCustomEventUpload("level_up", "{\"lv\":5}");
        assertTrue(AppsFlyerLib.events.contains("level_up {lv=5}"));
    }

    @Test
    public void purchaseReportingOffKeepsAfPurchaseOut() {
        // Set before startApp so the app reads this server setting during init. first_purchase is
        // still reported, only af_purchase is withheld.
        server.settings.put("af_purchase_report_enabled", "0");
        startApp();
        loginAndBuyOnGooglePlay();
        assertTrue(afHas("first_purchase "));
        assertFalse(afHas("af_purchase "));
    }

    @Test
    public void withoutTheirKeysNothingReachesShuShuOrAppsFlyer() {
        // Built directly because startApp always launches plain CustomActivity. Waiting for
        // HyData's first event marks init as done.
        activity = Robolectric.buildActivity(NoAfKeyActivity.class).setup().get();
        waitFor(() -> !HyData.events.isEmpty());
        unity.login();
        waitForMessage("OnLoginSuccess");
        unity.doJuHeExtendsApiCustomEventUpload("level_up", "{\"lv\":5}");
        // The event still reaches Firebase, which shows the upload ran and only AppsFlyer was
        // skipped.
        assertTrue(FirebaseAnalytics.events.contains("level_up Bundle[{lv=5}]"));
        assertTrue(AppsFlyerLib.events.isEmpty());
        assertFalse(logged("AppsFlyerLib start"));

        // Emptying the list and nulling the static controller makes instance() build a fresh
        // controller, so initShuShuSDK runs again from scratch.
        TDAnalytics.events.clear();
        JuHeShuShuCtrl.shuShuCtrl = null;
        // juhe_config.xml cannot be read, so there is no ShuShu_APPID
        JuHeShuShuCtrl.instance().initShuShuSDK(new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                // Every asset read throws.
                throw new IllegalStateException("no assets");
            }
        });
        unity.shushuLogin("acc9");
        unity.shushuSetSuperProperties("{\"vip\":3}");
        unity.shushuUserSet("{\"level\":5}", true);
        unity.shushuTrack("battle", "{\"win\":true}");
        // Without an app id, every ShuShu call is dropped, so nothing is recorded.
        assertTrue(TDAnalytics.events.isEmpty());
    }
}
