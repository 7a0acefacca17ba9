/*
 * Drives the app's payment from the Unity side and checks every place the outcome reaches: the
 * OnPayCallBack message, the checkout activity, toasts, the tracker stubs' recorded events and the
 * local server's order maps. Each test logs in first and then calls pay, which sends one order
 * through unity.payment. The server's settings (order_type, is_web_pay) and the billing stub's
 * static fields are set before paying and pick the path the order takes. checkout and
 * clickInDialog then play the user's part, while tracked and has read what the stubs recorded. A
 * second pay within 5 seconds is refused, so tests that pay twice call waitOutPayGuard between the
 * two.
 */
package com.lorbevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.thinkingdata.analytics.TDAnalytics;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.gartavia.callback.JuHeCommonCb;
import com.gartavia.juhesdk.JuHeSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jallaren.views.JallaRenPayView;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.AggregationApi;

/** Payment through web checkout, Google Play and other order types, its report and store prices. */
public class PaymentTest extends AppTestBase {
    /**
     * Every test logs in before paying. The refused-order test clears server.channelAccounts after
     * this point so that the next order fails with "token error".
     */
    private void login() {
        startApp();
        unity.login();
        waitForMessage("OnLoginSuccess");
    }

    // The arguments in the order CustomActivity.payment reads them
    private void pay(String extra) {
        // extra travels twice: inside the game order "cp-" + extra and as the fifth argument,
        // which comes back as the middle field of OnPayCallBack. For example, pay("order42")
        // yields "1|order42|success" and game_order "cp-order42".
        unity.payment("Gems", "gem_60", "cp-" + extra, "0.99", extra, "r1", "Hero", "5", "1", "S1");
    }

    /**
     * Returns the live checkout activity that the app started, created, started and resumed by
     * Robolectric. Tests use it to read the loaded URL and to send keys.
     */
    private JallaRenPayView checkout() {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so intents for other
            // activities are dropped here and a later call only sees newer starts.
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(JallaRenPayView.class.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Checks that the manifest declares the checkout activity, so a missing entry fails here
        // rather than while the activity is built.
        assertNotNull(activity.getPackageManager().resolveActivity(found[0], 0));
        return Robolectric.buildActivity(JallaRenPayView.class, found[0]).setup().get();
    }

    private static WebView webView(JallaRenPayView view) {
        // The WebView is found by its resource name at run time, because the test does not compile
        // against the app's R class.
        return view.findViewById(view.getResources().getIdentifier("jallaren_pay_webview", "id", view.getPackageName()));
    }

    /**
     * Waits until the newest dialog is showing, clicks the button with that resource name and
     * returns the dialog. The caller can then check that the click closed it, as the Google order
     * case does.
     */
    private Dialog clickInDialog(String button) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(activity.getResources().getIdentifier(button, "id", activity.getPackageName())).performClick();
        return dialog;
    }

    /**
     * Waits 5000 ms of wall-clock time, enough for the app to accept a new pay again after the
     * "Please do not pay again within 5 seconds" guard.
     */
    private static void waitOutPayGuard() {
        long end = System.currentTimeMillis() + 5000;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /**
     * Gives the properties of the first recorded ThinkingData event with that name, or null when
     * there is none. A later event of the same name is never seen.
     */
    private static JSONObject tracked(String event) {
        for (JSONObject e : TDAnalytics.events) {
            if (event.equals(e.optString("#event_name"))) {
                return e.optJSONObject("properties");
            }
        }
        return null;
    }

    /**
     * Matches by prefix under the list's lock, the lock AppEventsLogger also records under. The
     * trailing space in "af_purchase " keeps longer names from matching. "first_purchase null"
     * matches an event logged with a null values map, since AppsFlyerLib records name + " " +
     * values.
     */
    private static boolean has(List<String> events, String start) {
        synchronized (events) {
            return events.stream().anyMatch(e -> e.startsWith(start));
        }
    }

    @Test
    public void paidWebCheckoutReachesUnityTheTrackersAndTheOrderReport() throws Exception {
        login();
        pay("order42");
        JallaRenPayView view = checkout();
        String url = shadowOf(webView(view)).getLastLoadedUrl();
        // The checkout page is the local server's voucher center, and its order id begins with P.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/usercenter/voucherCenter?orderId=P"));
        String orderId = Uri.parse(url).getQueryParameter("orderId");
        // Pays the order by calling the server directly, since the shadowed WebView runs no page.
        HttpURLConnection pay = (HttpURLConnection) new URL("http://127.0.0.1:18080/usercenter/voucherCenter/pay?orderId=" + orderId).openConnection();
        assertEquals(200, pay.getResponseCode());
        ((JallaRenPayView) shadowOf(webView(view)).getJavascriptInterface("android")).closeWebView("close");
        // The answer reads status|extra|message, where 1 means paid.
        assertEquals("1|order42|success", waitForMessage("OnPayCallBack"));
        assertTrue(view.isFinishing());
        assertTrue(has(AppsFlyerLib.events, "af_purchase ") && has(AppsFlyerLib.events, "first_purchase null"));
        assertTrue(has(FirebaseAnalytics.events, "purchase ") && has(FirebaseAnalytics.events, "first_purchase null"));
        // logPurchase records BigDecimal 0.99 and Currency USD through their toString.
        assertTrue(AppEventsLogger.events.contains("fb_mobile_purchase 0.99 USD") && has(AppEventsLogger.events, "first_purchase null"));

        // The report is sent after the callback, so purchase_success is read only once
        // purchase_result has appeared.
        waitFor(() -> tracked("purchase_result") != null);
        // The report's order_id must be the app_order_id that the server stored for the channel
        // order, and bookno must be the channel order id itself.
        String juheOrderId = server.channelOrders.get(orderId).get("app_order_id");
        JSONObject success = tracked("purchase_success");
        assertEquals(juheOrderId, success.getString("order_id"));
        // This is the same status 2 that the Google Play test finds on the server's juhe order.
        assertEquals(2, success.getInt("status"));
        assertEquals(orderId, success.getString("bookno"));
        assertEquals("gem_60", success.getString("unit_id"));
        assertEquals(0.99, success.getDouble("real_money"), 0.001);
        JSONObject result = tracked("purchase_result");
        assertEquals(1, result.getInt("pay_result"));
        assertEquals("cp-order42", result.getString("game_order"));
    }

    @Test
    public void unpaidCheckoutFailsWithTheServersAnswerAndIsReportedUnpaid() throws Exception {
        login();
        pay("order7");
        JallaRenPayView view = checkout();
        // Back asks the app to check the order with the server. Because the order was never paid,
        // the check fails.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A failure comes back as code_message_code after status 0. Here the server's -3 and its
        // message are passed through unchanged.
        assertEquals("0|order7|-3_order not paid_-3", waitForMessage("OnPayCallBack"));
        assertEquals("order not paid", ShadowToast.getTextOfLatestToast());
        assertTrue(view.isFinishing());
        waitFor(() -> tracked("purchase_result") != null);
        assertEquals(2, tracked("purchase_result").getInt("pay_result"));
        assertEquals("order not paid", tracked("purchase_result").getString("err_msg"));
        // An unpaid order still produces purchase_result, with pay_result 2 and the server's
        // message, but no purchase_success and no purchase for the trackers.
        assertNull(tracked("purchase_success"));
        assertFalse(has(AppsFlyerLib.events, "af_purchase "));
    }

    @Test
    public void checkoutCheckWithoutNetworkFailsAndKeepsThePageOpen() {
        login();
        pay("order12");
        JallaRenPayView view = checkout();
        // With the server stopped, the check cannot reach it. The app answers -1 with its own
        // network message and keeps the page open so the user can retry.
        server.stop();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("0|order12|-1_Network error, please try again_-1", waitForMessage("OnPayCallBack"));
        assertFalse(view.isFinishing());
    }

    @Test
    public void choiceDialogCancelsOnCloseAndOffersTheCheckoutForGoogleOrders() {
        // is_web_pay "1" makes the app offer a choice dialog before the order goes on.
        server.settings.put("is_web_pay", "1");
        login();
        pay("order9");
        clickInDialog("jallaren_ispay_bt_close");
        assertEquals("0|order9|-1_Payment cancelled_-1", waitForMessage("OnPayCallBack"));
        // Needed because order10 would otherwise come within 5 seconds of order9.
        waitOutPayGuard();
        server.settings.put("order_type", "google");
        pay("order10");
        // The Google button closes the dialog and opens the web checkout. The channel order made
        // for it carries order_type google.
        assertFalse(clickInDialog("jallaren_otherpay_google").isShowing());
        String url = shadowOf(webView(checkout())).getLastLoadedUrl();
        assertEquals("google", server.channelOrders.get(Uri.parse(url).getQueryParameter("orderId")).get("order_type"));
    }

    @Test
    public void googlePlayPurchaseIsVerifiedConsumedAndPaid() {
        server.settings.put("order_type", "google");
        server.settings.put("is_web_pay", "1");
        // The billing stub cancels every purchase and knows no product unless told otherwise, so
        // the test adds gem_60 and an OK outcome.
        BillingClient.products.put("gem_60", new ProductDetails("gem_60", "60 Gems", "$0.99"));
        BillingClient.purchaseResponse = BillingClient.BillingResponseCode.OK;
        login();
        pay("order3");
        // The dialog's Google Play button goes through the billing stub. The purchase is then
        // verified with the server and its token consumed before Unity hears of success.
        clickInDialog("jallaren_googelplay");
        assertEquals("1|order3|success", waitForMessage("OnPayCallBack"));
        assertEquals(1, BillingClient.consumed.size());
        // Only one channel order exists in this test, so the first value is it.
        Map<String, String> order = server.channelOrders.values().iterator().next();
        assertEquals("1", order.get("paid"));
        assertEquals("2", server.juheOrders.get(order.get("app_order_id")).get("status"));
        assertTrue(has(AppsFlyerLib.events, "af_purchase ") && has(AppsFlyerLib.events, "first_purchase null"));
    }

    @Test
    public void googlePlayWithoutProductOrPurchaseFails() {
        server.settings.put("order_type", "google");
        login();
        // Without is_web_pay no dialog appears. With no gem_60 product in the billing stub, the
        // order fails before any purchase.
        pay("order4");
        assertEquals("0|order4|-1_Payment failed_-1", waitForMessage("OnPayCallBack"));
        BillingClient.products.put("gem_60", new ProductDetails("gem_60", "60 Gems", "$0.99"));
        waitOutPayGuard();
        // The product is now known, but the expected outcome is cancelled, the billing stub's
        // initial purchaseResponse, so nothing is consumed or marked paid.
        pay("order5");
        assertEquals("0|order5|-1_Payment cancelled_-1", waitForMessage("OnPayCallBack"));
        assertTrue(BillingClient.consumed.isEmpty());
        assertFalse(server.channelOrders.values().stream().anyMatch(o -> "1".equals(o.get("paid"))));
    }

    @Test
    public void otherOrderTypeIsNotSupported() {
        server.settings.put("order_type", "paypal");
        login();
        pay("order6");
        // Any order_type other than the ones handled ends at once with this message.
        assertEquals("0|order6|-1_This payment method is not supported_-1", waitForMessage("OnPayCallBack"));
    }

    @Test
    public void orderReplyWithoutDataOrWithAnEmptyNumberTracksNothing() throws Exception {
        server.settings.put("order_type", "paypal");
        login();
        // The route records each queried order id, and reply is an array so the lambda reads
        // whichever answer the test set last.
        List<String> queried = new CopyOnWriteArrayList<>();
        String[] reply = {"{\"success\":true}"};
        server.route("/juhe/Api/Query/orderInfo", p -> {
            queried.add(p.get("order_id"));
            return reply[0];
        });
        pay("order13");
        // The first answer has no data object at all.
        waitFor(() -> queried.size() == 1);
        waitOutPayGuard(); // the reply is handled meanwhile
        // The second answer has data but an empty real_money. Neither answer may lead to a tracked
        // purchase_result.
        reply[0] = new JSONObject().put("success", true).put("data", new JSONObject().put("status", "1")
                .put("money", "0.99").put("real_money", "").put("is_sandbox", "0")).toString();
        pay("order14");
        waitFor(() -> queried.size() == 2);
        waitOutPayGuard();
        assertNull(tracked("purchase_result"));
    }

    @Test
    public void refusedOrderReachesUnityAndRepeatedPayIsRefused() {
        login();
        // With the server's accounts gone, the order is refused with "token error", which reaches
        // both Unity and a toast.
        server.channelAccounts.clear();
        pay("order8");
        assertEquals("0|order8|-1_token error_-1", waitForMessage("OnPayCallBack"));
        waitFor(() -> "token error".equals(ShadowToast.getTextOfLatestToast()));
        pay("order11");
        // The repeat within 5 seconds is refused on the device, showing only a toast.
        waitFor(() -> "Please do not pay again within 5 seconds".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (UnityPlayer.messages) {
            // No OnPayCallBack message is left, so the refused repeat sent Unity none.
            assertFalse(UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("OnPayCallBack ")));
        }
    }

    @Test
    public void storePricesAreKeyedByTheGamesIds() throws Exception {
        // The game's id gem_60 maps to the store id, and the store stub knows only the store id.
        // gem_300 has neither mapping nor product.
        AggregationApi.storeProductIds.put("gem_60", "store.gems.60");
        BillingClient.products.put("store.gems.60", new ProductDetails("store.gems.60", "60 Gems", "$0.99"));
        login();
        String[] answer = new String[1];
        // The callback stores the success text, or "fail " plus the message, which is not JSON, so
        // a failure breaks the parse below.
        JuHeSdk.getInstance().doJuHeExtendsApi(1020, new JSONObject().put("ProductIds", new JSONArray().put("gem_60").put("gem_300")),
                new JuHeCommonCb() {
                    @Override
                    public void onJuHeSuccess(String msg) {
                        answer[0] = msg;
                    }

                    @Override
                    public void onJuHeFail(String msg) {
                        answer[0] = "fail " + msg;
                    }
                });
        waitFor(() -> answer[0] != null);
        JSONObject info = new JSONObject(answer[0]);
        // The answer is keyed by the game's id and gives the store's formatted price and the store
        // id. An id the store does not know is left out.
        assertEquals("$0.99", info.getJSONObject("gem_60").getString("price"));
        assertEquals("store.gems.60", info.getJSONObject("gem_60").getString("productId"));
        assertFalse(info.has("gem_300"));
    }
}
