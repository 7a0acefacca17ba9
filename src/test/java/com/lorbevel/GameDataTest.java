/*
 * Drives the aggregator SDK's game-data, IP lookup, custom event and extension APIs. It checks
 * their effects on the server's account records, on recorded analytics events and on the
 * activity's intents and dialogs. Helpers start the app until the channel id is known, log in to
 * get the server's single channel account map, and call doJuHeExtendsApi with a callback that
 * queues results. Several extensions answer only after a user step such as an activity result, a
 * dialog button or a redirect intent. Tests therefore perform that step before reading the answer.
 */
package com.lorbevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.gartavia.callback.JuHeCommonCb;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.status.JuHeStatus;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jallaren.utils.PrideVelConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.aihelp.init.AIHelpSupport;

/** Game data, IP info, custom events and the channel's extension calls. */
public class GameDataTest extends AppTestBase {
    /**
     * Filled by the extension callbacks and drained oldest first by answer().
     */
    private final List<String> answers = new ArrayList<>();

    private void started() {
        startApp();
        // A non-null channel_id is the sign that init has completed.
        waitFor(() -> JuHeStatus.instance().channel_id != null);
    }

    private Map<String, String> loggedIn() {
        started();
        unity.login();
        waitForMessage("OnLoginSuccess");
        // The map is the server's live record, so later waits can watch its fields change.
        return server.channelAccounts.values().iterator().next();
    }

    private void call(int id, String params) throws Exception {
        // params must be valid JSON; otherwise the JSONObject constructor throws before the SDK is
        // called.
        JuHeSdk.getInstance().doJuHeExtendsApi(id, new JSONObject(params), new JuHeCommonCb() {
            @Override
            public void onJuHeSuccess(String data) {
                answers.add("ok:" + data);
            }

            @Override
            public void onJuHeFail(String errorMsg) {
                answers.add("fail:" + errorMsg);
            }
        });
    }

    /** The next answer of an extension's callback, "ok:data" or "fail:message". */
    private String answer() {
        waitFor(() -> !answers.isEmpty());
        // Removing index 0 returns answers in the order the callbacks arrived.
        return answers.remove(0);
    }

    /** The intent last started; forgets the others. */
    private Intent lastStarted() {
        Intent last = shadowOf(activity).getNextStartedActivity();
        // The empty loop drains every remaining started intent so the next call sees only new
        // ones.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        return last;
    }

    private void installFacebook() throws Exception {
        // Registers a share activity with an ACTION_SEND text/plain filter, so the share intent
        // resolves to it.
        ComponentName share = new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    private static String tiktokRedirect(Intent auth, String state) {
        // Builds the redirect the auth page would send back: the request's own redirect_uri plus a
        // code and the given state. A state different from the request's makes the bind fail.
        return auth.getData().getQueryParameter("redirect_uri") + "?code=tt1&state=" + state;
    }

    @Test
    public void roleDataReachesTheChannelServer() {
        Map<String, String> account = loggedIn();
        unity.doJuHeSubmitGameDataCreate("1700000000", "r1", "1", "Hero", "7", "S7");
        // Submission is asynchronous, so the test waits for the field it changes before reading
        // the rest.
        waitFor(() -> "1".equals(account.get("role_level")));
        assertEquals("r1", account.get("role_id"));
        assertEquals("Hero", account.get("role_name"));
        assertEquals("7", account.get("server_id"));
        assertEquals("S7", account.get("server_name"));
        // Create and level-up leave power unset; only the login submission stores it, as the
        // asserts below show.
        assertNull(account.get("power"));
        unity.doJuHeSubmitGameDataLevelup("1700000000", "r1", "2", "Hero", "7", "S7", "guild", "800", "50");
        waitFor(() -> "2".equals(account.get("role_level")));
        assertNull(account.get("power"));
        unity.doJuHeSubmitGameDataLogin("1700000000", "r1", "3", "Hero", "7", "S7", "guild", "900", "50");
        waitFor(() -> "3".equals(account.get("role_level")));
        assertEquals("900", account.get("power"));
        // vip is stored as "0", since the call passes no vip value.
        assertEquals("0", account.get("vip"));
    }

    @Test
    public void roleWithAMissingFieldStillReachesTheChannelServer() {
        Map<String, String> account = loggedIn();
        // A null server name reaches the server as an empty string.
        unity.doJuHeSubmitGameDataCreate("1700000000", "r1", "1", "Hero", "7", null);
        waitFor(() -> "r1".equals(account.get("role_id")));
        assertEquals("", account.get("server_name"));
    }

    @Test
    public void ipInfoAnswersUnityAndReportsTheServerDown() {
        started();
        unity.doJuHeGetIpInfo();
        // The answer is a status and payload joined by a bar; status 1 carries the server's JSON.
        assertEquals("1|{\"ip\":\"127.0.0.1\",\"country\":\"US\"}", waitForMessage("OnDoJuHeGetIpInfo"));
        server.stop();
        unity.doJuHeGetIpInfo();
        // With the server stopped, the answer becomes status 0 with a retry message.
        assertEquals("0|The network is weak, please try again", waitForMessage("OnDoJuHeGetIpInfo"));
    }

    @Test
    public void customEventsReachAppsFlyerFirebaseAndFacebook() {
        started();
        // Events with no parameters are recorded with "null" as their parameter text.
        waitFor(() -> AppsFlyerLib.events.contains("sdk_init_success null"));
        assertTrue(AppsFlyerLib.events.indexOf("splash_screen_load null") < AppsFlyerLib.events.indexOf("sdk_init_success null"));
        assertTrue(FirebaseAnalytics.events.contains("splash_screen_load null"));
        assertTrue(AppEventsLogger.events.contains("sdk_init_success null"));
        unity.login();
        waitFor(() -> AppsFlyerLib.events.contains("login_start null"));
        unity.doJuHeExtendsApiCustomEventUpload("level_up", "{\"level\":\"5\"}");
        waitFor(() -> AppsFlyerLib.events.contains("level_up {level=5}"));
        assertTrue(FirebaseAnalytics.events.contains("level_up Bundle[{level=5}]"));
        assertTrue(AppEventsLogger.events.contains("level_up Bundle[{level=5}]"));
    }

    @Test
    public void extensionCallsAnswerAsTheContainerSays() throws Exception {
        Map<String, String> account = loggedIn();
        unity.doJuHeSubmitGameDataLogin("1700000000", "r1", "3", "Hero", "7", "S7", "guild", "900", "50");
        waitFor(() -> "r1".equals(account.get("role_id")));
        // Discards intents started by login and role submission, so later lastStarted calls see
        // only the extension's.
        lastStarted();

        installFacebook();
        call(1001, "{\"fb_share_url\":\"http://lorbevel/s\"}");
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PrideVelConstants.PrideVel_FB_SHARE_REQUEST_CODE, share.requestCode);
        assertEquals("com.facebook.katana", share.intent.getPackage());
        assertEquals("http://lorbevel/s", share.intent.getStringExtra(Intent.EXTRA_TEXT));
        // No answer arrives until the share activity returns a result.
        assertTrue(answers.isEmpty());
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);
        // An OK result with no data answers success with null data.
        assertEquals("ok:null", answer());

        call(1012, "{\"vip_level\":\"5\",\"score\":\"120\"}");
        Dialog vip = ShadowDialog.getLatestDialog();
        // The dialog text combines the role submitted at login with the vip_level and score
        // params.
        assertEquals("Server: S7\nRole: Hero (Lv. 3)\nVIP level: 5\nScore: 120",
                ((TextView) vip.findViewById(R.id.jallaren_vip_info_tv)).getText().toString());
        vip.findViewById(R.id.jallaren_vip_confirm).performClick();
        assertEquals("ok:null", answer());
        call(1013, "{}");
        assertEquals("ok:null", answer());

        call(1018, "{}");
        // Before any bind, this query answers failure with "not bind".
        assertEquals("fail:not bind", answer());
        call(1019, "{}");
        Intent auth = lastStarted();
        assertTrue(auth.getData().toString().startsWith("http://127.0.0.1:18080/tiktok/auth?client_key=lorbevel-tiktok-key"));
        // Delivers the redirect with the state the auth request carried, which completes the bind.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(tiktokRedirect(auth, auth.getData().getQueryParameter("state")))));
        assertEquals("ok:bind success", answer());
        // The server records the bind on the account, and the query below then answers "bind".
        assertEquals("1", account.get("is_bind_tiktok"));
        call(1018, "{}");
        assertEquals("ok:bind", answer());

        call(1021, "{}");
        assertEquals("ok:unbind", answer());

        call(1025, "{}");
        // The help view opens once, with user fields taken from the account and the role submitted
        // at login.
        assertEquals(1, AIHelpSupport.shownCount);
        assertEquals(account.get("user_id"), AIHelpSupport.userConfig.userId);
        assertEquals("Hero", AIHelpSupport.userConfig.userName);
        assertEquals("7", AIHelpSupport.userConfig.serverId);
        assertEquals("{\"role_id\":\"r1\"}", AIHelpSupport.userConfig.customData);

        call(1026, "{\"url\":\"http://lorbevel/official\"}");
        Intent site = lastStarted();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse("http://lorbevel/official"), site.getData());
    }

    @Test
    public void extensionRefusalsAnswerFailure() throws Exception {
        Map<String, String> account = loggedIn();
        call(1001, "{\"fb_share_url\":\"http://lorbevel/s\"}");
        assertEquals("fail:facebook app not installed", answer());
        installFacebook();
        call(1001, "{\"fb_share_url\":\"http://lorbevel/s\"}");
        // A cancelled share result answers "share cancelled".
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("fail:share cancelled", answer());

        call(1012, "{\"vip_level\":\"5\",\"score\":\"120\"}");
        // The close button answers "cancel" instead of success.
        ShadowDialog.getLatestDialog().findViewById(R.id.jallaren_vip_close).performClick();
        assertEquals("fail:cancel", answer());

        call(1019, "{}");
        Intent auth = lastStarted();
        // The forged state fails the bind and leaves the account unbound, as the query below
        // shows.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(tiktokRedirect(auth, "forged"))));
        assertEquals("fail:bind fail", answer());
        call(1018, "{}");
        assertEquals("fail:not bind", answer());

        // The flag is set on the server record, and logging in again lets the app read it before
        // 1021 refuses.
        account.put("is_bind_third", "1");
        unity.login();
        waitForMessage("OnLoginSuccess");
        call(1021, "{}");
        assertEquals("fail:bind", answer());
    }
}
