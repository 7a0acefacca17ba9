/*
 * Drives the SDK through the game's Unity2Android calls against GameServer. It checks what reaches
 * Unity, the server's account and order tables, the analytics event lists and the screens started.
 * account takes the first channel account and page builds the expected user-center URL for it.
 * started drains the activity's started intents, and refundChecksDone counts the log line written
 * each time the refund check ends. Each test changes any server settings or ports it needs, then
 * starts the app itself.
 */
package com.lorbevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.gartavia.juhesdk.JuHeSdk;
import com.hydata.HyData;
import com.jallaren.tools.JallaRenRes;
import com.jallaren.views.JallaRenRefund;
import com.jallaren.views.JallaRenUserCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.GameServer;

/** Init, login, logout, the user center, notices and the refund check. */
public class AccountTest extends AppTestBase {
    /**
     * Every expected user-center URL starts with this prefix, and page appends the route and query
     * to it.
     */
    private static final String CENTER = "http://127.0.0.1:18080/usercenter/";

    private Map<String, String> account() {
        // Takes whichever account comes first, so it is only meaningful while the server holds a
        // single channel account.
        return server.channelAccounts.values().iterator().next();
    }

    private String page(String route) {
        // For example, page("tabs") is CENTER + "tabs?access_token=" + the token + "&language=en".
        // The token is read at call time, so it follows the current account.
        return CENTER + route + "?access_token=" + account().get("access_token") + "&language=en";
    }

    /** Takes the screens the game activity started since the last call, oldest first. */
    private List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // getNextStartedActivity removes and returns the most recent intent, so inserting each one
        // at index 0 gives oldest first and leaves the queue empty.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            intents.add(0, i);
        }
        return intents;
    }

    private static int refundChecksDone() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Counts every such line in the whole Robolectric log, so the number only grows during
            // a test.
            n += item.msg.equals("查询退款订单结束") ? 1 : 0;
        }
        return n;
    }

    private String login() {
        unity.login();
        // Returns the OnLoginSuccess message body, whose fields are checked against the server's
        // records in the first test.
        return waitForMessage("OnLoginSuccess");
    }

    @Test
    public void loginQueuedDuringInitReachesUnityAndTheSameDeviceKeepsItsAccount() {
        // Unity calls login as soon as the activity is made, before init has answered
        new Handler(Looper.getMainLooper()).post(unity::login);
        startApp();
        String first = waitForMessage("OnLoginSuccess");
        Map<String, String> user = server.juheUsers.get(account().get("user_id"));
        assertEquals(account().get("user_id") + "|" + user.get("token") + "|" + user.get("userid") + "|1", first);
        assertEquals(user.get("reg_time"), unity.getRegTime());
        // A second login from the same device gives the same message and creates no second channel
        // account. AppsFlyer then holds one registration event and two login events.
        assertEquals(first, login());
        assertEquals(1, server.channelAccounts.size());
        assertEquals(1, AppsFlyerLib.events.stream().filter(e -> e.startsWith("af_complete_registration ")).count());
        assertEquals(2, AppsFlyerLib.events.stream().filter(e -> e.startsWith("af_login ")).count());
    }

    @Test
    public void refusedLoginsReachUnityAsFailures() throws Exception {
        startApp();
        // Waits for a HyData event, taken as the sign that init is done, before the server goes
        // down.
        waitFor(() -> !HyData.events.isEmpty());
        server.stop();
        unity.login();
        // With the server down the login gets no answer; the expected text carries the same -1
        // code and ext that jallarenSignedPost uses for a null answer.
        assertEquals("errorCode = -1, errorMsg = Network error, please try again, errorExt = -1",
                waitForMessage("OnLoginFail"));
        server.listen(GameServer.PRIMARY_PORT);
        ApplicationInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.lorbevel").applicationInfo;
        // Copying metaData into a new Bundle before putString keeps the other keys and replaces
        // only PrideVel_APPSECRET, so requests are signed with the wrong secret.
        app.metaData = new Bundle(app.metaData);
        app.metaData.putString("PrideVel_APPSECRET", "not-the-secret");
        unity.login();
        // The server's refusal message reaches Unity as errorMsg, and no account is created.
        assertEquals("errorCode = -1, errorMsg = sign error, errorExt = -1", waitForMessage("OnLoginFail"));
        assertTrue(server.channelAccounts.isEmpty());
    }

    @Test
    public void loginShowsTheEntryAndNoticeAndChecksRefunds() throws Exception {
        startApp();
        login();
        // Login runs one refund check; waiting for it to finish keeps that check apart from the
        // clicks below.
        waitFor(() -> refundChecksDone() == 1);
        activity.findViewById(JallaRenRes.getId(activity, "jallaren_floatButton")).performClick();
        List<Intent> intents = started();
        // The notice page opened by login comes first, then the tabs page opened by the float
        // button.
        assertEquals(2, intents.size());
        assertEquals(page("notice"), intents.get(0).getStringExtra("url"));
        assertEquals(page("tabs"), intents.get(1).getStringExtra("url"));

        Map<String, String> order = new ConcurrentHashMap<>();
        order.put("order_id", "P7");
        order.put("user_id", account().get("user_id"));
        order.put("product_name", "Gems");
        order.put("price", "4.99");
        order.put("refunded", "1");
        // With a refunded order for this user on the server, the next login's refund check should
        // open JallaRenRefund as the second started screen.
        server.channelOrders.put("P7", order);
        login();
        List<Intent> seen = new ArrayList<>();
        // addAll is true only when it added intents, so seen grows across polls until both the
        // notice and the refund screen are in it.
        waitFor(() -> seen.addAll(started()) && seen.size() == 2);
        assertEquals(JallaRenRefund.class.getName(), seen.get(1).getComponent().getClassName());
        // Built from the captured intent, so its orderData extra is exactly what the SDK sent.
        JallaRenRefund screen = Robolectric.buildActivity(JallaRenRefund.class, seen.get(1)).setup().get();
        LinearLayout list = screen.findViewById(JallaRenRes.getId(screen, "jallaren_refund_orderlist"));
        assertEquals("P7  Gems  4.99", ((TextView) list.getChildAt(0)).getText().toString());
        screen.findViewById(JallaRenRes.getId(screen, "jallaren_refund_service")).performClick();
        Intent service = shadowOf(screen).getNextStartedActivity();
        assertEquals(page("contactUs/customerServiceIssues"), service.getStringExtra("url"));
        // The service button leaves the check open; only close answers it, which takes the count
        // to 2.
        assertEquals(1, refundChecksDone());
        screen.findViewById(JallaRenRes.getId(screen, "jallaren_refund_close")).performClick();
        assertEquals(2, refundChecksDone());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void switchesOffShowNeitherEntryNorNotice() {
        // Both switches are turned off before init, so after login the float button is never added
        // and the notice is never started.
        server.settings.put("is_ball", "0");
        server.settings.put("isOpenNotice", "0");
        startApp();
        login();
        waitFor(() -> refundChecksDone() == 1);
        assertNull(activity.findViewById(JallaRenRes.getId(activity, "jallaren_floatButton")));
        assertTrue(started().isEmpty());
    }

    @Test
    public void gameCenterAndExtensionsOpenTheirUserCenterPages() throws Exception {
        startApp();
        login();
        // Drains the screens that login started, so started().get(0) below is the one this call
        // opened.
        started();
        unity.doJuHeShowGameCenter();
        Intent center = started().get(0);
        assertEquals(JallaRenUserCenter.class.getName(), center.getComponent().getClassName());
        assertEquals(page("tabs"), center.getStringExtra("url"));
        JallaRenUserCenter screen = Robolectric.buildActivity(JallaRenUserCenter.class, center).setup().get();
        WebView web = screen.findViewById(JallaRenRes.getId(screen, "jallaren_usercenter_webview"));
        assertEquals(page("tabs"), shadowOf(web).getLastLoadedUrl());
        Object[][] routes = {{1022, "social-binding"}, {1023, "contactUs/customerServiceIssues"},
                {1015, "accountCancellation"}};
        for (Object[] route : routes) {
            // Each extension code opens its own user-center route; here the JSON argument is empty
            // and the callback is null.
            JuHeSdk.getInstance().doJuHeExtendsApi((Integer) route[0], new JSONObject(), null);
            assertEquals(page((String) route[1]), started().get(0).getStringExtra("url"));
        }
    }

    @Test
    public void switchAccountOnTheUserCenterPageLogsOut() throws Exception {
        startApp();
        login();
        started();
        unity.doJuHeShowGameCenter();
        JallaRenUserCenter screen = Robolectric.buildActivity(JallaRenUserCenter.class, started().get(0)).setup().get();
        WebView web = screen.findViewById(JallaRenRes.getId(screen, "jallaren_usercenter_webview"));
        ((JallaRenUserCenter) shadowOf(web).getJavascriptInterface("android")).switchAccount("switch");
        assertEquals("", waitForMessage("OnLogoutSuccess"));
        assertTrue(screen.isFinishing());
        assertNull(activity.findViewById(JallaRenRes.getId(activity, "jallaren_floatButton")));
    }

    @Test
    public void initFallsBackToTheBackupServer() {
        // Only the primary port is closed, so init has to reach the backup server; login then
        // succeeds with a last field of 1 as usual.
        server.stop(GameServer.PRIMARY_PORT);
        startApp();
        String[] fields = login().split("\\|");
        assertEquals(account().get("user_id"), fields[0]);
        assertEquals("1", fields[3]);
    }
}
