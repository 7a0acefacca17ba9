/*
 * Hosts a payment page in a WebView, then asks the server whether the order was paid and reports
 * the outcome. onCreate reads the order fields from the launching Intent extras, tracks a
 * launch_billing event, configures the WebView and loads the url. Web links stay inside the
 * WebView, while other schemes are handed to outside apps through shouldOverrideUrlLoadingInner.
 * Either the page's JavaScript call to closeWebView or the Back key triggers checkOrderSuccess,
 * which signs a status query, tells the PrideVelImp listener of success or failure, fires purchase
 * events and finishes the activity unless the reply was null. The static helpers open URLs or the
 * app market from any Context.
 */
package com.jallaren.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallaren.controller.JallaRenAiHelperCtrl;
import com.jallaren.controller.JallaRenAppsFlyerCtrl;
import com.jallaren.controller.JallaRenFbEventCtrl;
import com.jallaren.controller.JallaRenFirebaseCtrl;
import com.jallaren.imp.PrideVelImp;
import com.jallaren.interfaces.JallaRenHttpsResult;
import com.jallaren.model.JallaRenStatus;
import com.jallaren.tools.JallaRenAppInfo;
import com.jallaren.tools.JallaRenHttpsApi;
import com.jallaren.tools.JallaRenRes;
import com.jallaren.tools.JallaRenToast;
import com.jallaren.views.zdy.JallaRenRoundWebView;
import com.gartavia.tools.JuHeDeviceInfo;
import com.gartavia.tools.JuHeMd5;
import com.lorbevel.JuHeShuShuCtrl;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JallaRenPayView extends JallaRenBaseActivity {
    /**
     * Set to this in onCreate and used as the Context for resources, intents, toasts and the event
     * controllers.
     */
    private Activity activity;
    private String url;
    private String token;
    /**
     * Kept as a string: onCreate parses it to a float for launch_billing, and the pay events later
     * receive the raw string.
     */
    private String price;
    /**
     * Read by checkOrderSuccess both from the JavaScript bridge and from the Back key, so the same
     * order is queried whichever way the page is left.
     */
    private String orderid;
    private String product_id;
    private String productName;
    private WebView jallaren_pay_webview;
    private JallaRenRoundWebView jallaren_usercenter_webview;
    private List<String> HTTP_SCHEMES = Arrays.asList("http", "https");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Records this activity in the shared JallaRenStatus instance.
        JallaRenStatus.instance().currentActivity = activity;
        // Layout and view ids are looked up by name through JallaRenRes at run time.
        setContentView(JallaRenRes.getLayoutId(this, "jallaren_pay_view"));
        // Every extra defaults to an empty string, so a missing key gives "" rather than null;
        // getExtras() itself must be non-null, so the launching Intent has to carry a Bundle.
        url = getIntent().getExtras().getString("url", "");
        orderid = getIntent().getExtras().getString("orderid", "");
        product_id = getIntent().getExtras().getString("product_id", "");
        price = getIntent().getExtras().getString("price", "");
        token = getIntent().getExtras().getString("token", "");
        productName = getIntent().getExtras().getString("product_name", "");
        try {
            // The launch_billing event carries the order id, the price as a float, the product
            // name and id, and a fixed USD currency; a price of "4.99" becomes money 4.99.
            JSONObject gpOpenPayEvent = new JSONObject();
            gpOpenPayEvent.put("order_id", orderid);
            gpOpenPayEvent.put("money", Float.parseFloat(price));
            gpOpenPayEvent.put("unit_name", productName);
            gpOpenPayEvent.put("unit_id", product_id);
            gpOpenPayEvent.put("currency", "USD");
            JuHeShuShuCtrl.instance().track("launch_billing", gpOpenPayEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jallaren_pay_webview = (WebView) findViewById(JallaRenRes.getId(activity, "jallaren_pay_webview"));
        // Only non-web URLs are intercepted: http and https return false so the WebView loads them
        // itself, and anything else goes to shouldOverrideUrlLoadingInner and returns true so the
        // WebView never tries to render that scheme.
        jallaren_pay_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("kxd", "setWebViewClient onPageFinished");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("kxd", "setWebViewClient shouldOverrideUrlLoading == url : " + url);
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                shouldOverrideUrlLoadingInner(view, url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // url starts empty, so a null request or URL reaches the inner handler as "",
                // which it ignores, while this method still returns true.
                String url = "";
                if (request != null && request.getUrl() != null) {
                    url = request.getUrl().toString();
                }
                Log.d("kxd", "shouldOverrideUrlLoading url=" + (request != null ? request.getUrl().toString() : ""));
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                shouldOverrideUrlLoadingInner(view, url);
                return true;
            }
        });
        // The chrome client only logs: alerts and confirms fall back to the default handling, and
        // requests to show a custom fullscreen view are ignored.
        jallaren_pay_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, android.webkit.JsResult result) {
                Log.i("kxd", "setWebChromeClient onJsConfirm");
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Log.i("kxd", "setWebChromeClient onShowCustomView");
            }

            @Override
            public void onHideCustomView() {
                Log.i("kxd", "setWebChromeClient onHideCustomView");
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
                Log.i("kxd", "setWebChromeClient onJsAlert");
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // JavaScript, DOM storage and databases are enabled for the pay page, pop-up windows are
        // allowed, content is scaled to the viewport with pinch zoom but no on-screen buttons, and
        // text zoom is fixed at 100 percent so system font scaling does not change the layout.
        WebSettings webSettings = jallaren_pay_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置允许执行js脚本
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);//设置启用或禁用插件
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setTextZoom(100);
        webSettings.setSaveFormData(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are accepted only for this WebView, since the setting is applied per
        // WebView.
        cookieManager.setAcceptThirdPartyCookies(jallaren_pay_webview, true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        activity.getDir("cache", MODE_PRIVATE).getPath();
        webSettings.setDomStorageEnabled(true);  //启用或禁用DOM缓存
        webSettings.setDatabaseEnabled(true); //启用或禁用数据库
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);  //设置是否启用缓存。
        // The removals are wrapped so that an exception from any of them is swallowed and setup
        // continues.
        try {
            jallaren_pay_webview.removeJavascriptInterface("searchBoxJavaBridge_");
            jallaren_pay_webview.removeJavascriptInterface("accessibility");
            jallaren_pay_webview.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {

        }
        WebView.enableSlowWholeDocumentDraw();
        // Exposes this activity's @JavascriptInterface methods, here closeWebView, to page scripts
        // under the name android.
        jallaren_pay_webview.addJavascriptInterface(this, "android");
        Log.d("kxd", "pay url = " + url);
        // The page is loaded only after the clients, settings and bridge are in place, so the
        // first navigation already goes through them.
        jallaren_pay_webview.loadUrl(url);
    }

    @JavascriptInterface
    public void closeWebView(String message) {
        Log.d("kxd", "huanyu js closeWebView = " + message);
        checkOrderSuccess(orderid);
    }

    /**
     * Maps the server reply: null counts as a network failure with code -1, status true as a paid
     * order, and status false or unparsable JSON as a failure with code -3.
     */
    private void checkOrderSuccess(String orderId) {
        String appSecret = JallaRenAppInfo.getAppSecret(activity);
        String appId = JallaRenAppInfo.getAppId(activity);
        String deviceId = JuHeDeviceInfo.getJuHeDeviceID(activity);
        String bundleId = JallaRenAppInfo.getBundleId(activity);
        // Sign: upper-case MD5 of the app secret followed by the key/value pairs
        String str = "app_id" + appId + "bundleId" + bundleId + "deviceid" + deviceId + "order_id" + orderId;
        // For app id 10, bundle id a.b, device id D and order 7 the hashed string is the secret
        // followed by app_id10bundleIda.bdeviceidDorder_id7; changing the key order or spelling
        // changes the sign.
        str = appSecret + str;
        String sign = JuHeMd5.md5JuHeUpCase(str);
        // The ids are fetched again here instead of reusing the locals, and they have to match the
        // values that went into the sign.
        JallaRenHttpsApi.getInstance().jallarenCheckOrderStatus(activity, JuHeDeviceInfo.getJuHeDeviceID(activity), JallaRenAppInfo.getAppId(activity), JallaRenAppInfo.getBundleId(activity), orderId, sign, new JallaRenHttpsResult() {
            @Override
            public void result(String str) {
                // The null branch returns before finish(), so the pay page stays open after a
                // network failure.
                if (str == null) {
                    PrideVelImp.instance().getPrideVelListener().onPayFailed("-1", JallaRenRes.getString(activity, "jallaren_error_net"), "-1");
                    return;
                } else {
                    try {
                        JSONObject json = new JSONObject(str);
                        // optBoolean reads a missing status as false, which sends the reply down
                        // the failure branch.
                        if (json.optBoolean("status")) {
                            JSONObject dataJsonObject = json.optJSONObject("data");
                            // The listener hears of success before the analytics calls run.
                            PrideVelImp.instance().getPrideVelListener().onPaySuccess();
                            // num picks one extra event: 1 sends first_purchase, 2 second_purchase
                            // and 3 third_purchase; any other value, including a missing key that
                            // optInt reads as 0, sends only the pay events.
                            int num = dataJsonObject.optInt("num");
                            JallaRenAiHelperCtrl.instance().updateUserInfo();
                            // Each pay event gets the price string from the Intent, not an amount
                            // taken from the reply.
                            JallaRenAppsFlyerCtrl.instance().afEventPay(activity, price);
                            JallaRenFirebaseCtrl.instance().firebaseEventPay(activity, price);
                            JallaRenFbEventCtrl.instance().fbEventPay(activity, price);
                            if (num == 1) {
                                Log.d("kxd", "上报首次付费");
                                // The same event object is passed to all three controllers.
                                JSONObject zdyEventParams = new JSONObject();
                                try {
                                    zdyEventParams.put("event_name", "first_purchase");
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                                JallaRenAppsFlyerCtrl.instance().afZdyEvent(activity, zdyEventParams);
                                JallaRenFirebaseCtrl.instance().firebaseZdyEvent(activity, zdyEventParams);
                                JallaRenFbEventCtrl.instance().fbZdyEvent(activity, zdyEventParams);
                            } else if (num == 2) {
                                Log.d("kxd", "上报二次付费");
                                JSONObject zdyEventParams = new JSONObject();
                                try {
                                    zdyEventParams.put("event_name", "second_purchase");
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                                JallaRenAppsFlyerCtrl.instance().afZdyEvent(activity, zdyEventParams);
                                JallaRenFirebaseCtrl.instance().firebaseZdyEvent(activity, zdyEventParams);
                                JallaRenFbEventCtrl.instance().fbZdyEvent(activity, zdyEventParams);
                            } else if (num == 3) {
                                Log.d("kxd", "上报三次付费");
                                JSONObject zdyEventParams = new JSONObject();
                                try {
                                    zdyEventParams.put("event_name", "third_purchase");
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                                JallaRenAppsFlyerCtrl.instance().afZdyEvent(activity, zdyEventParams);
                                JallaRenFirebaseCtrl.instance().firebaseZdyEvent(activity, zdyEventParams);
                                JallaRenFbEventCtrl.instance().fbZdyEvent(activity, zdyEventParams);
                            }
                        } else {
                            // On status false the server message is shown as a toast and passed to
                            // the listener with code -3.
                            JallaRenToast.showMsg(activity, json.optString("message"));
                            PrideVelImp.instance().getPrideVelListener().onPayFailed("-3", json.optString("message"), "-3");
                        }
                    } catch (JSONException e) {
                        // Malformed JSON uses the same -3 code but a fixed message in place of the
                        // server's.
                        e.printStackTrace();
                        JallaRenToast.showMsg(activity, "tradeQuery json error");
                        PrideVelImp.instance().getPrideVelListener().onPayFailed("-3", "tradeQuery json error", "-3");
                    }
                }
                // Reached after both success and failure replies, so the pay page closes once the
                // query result has been handled.
                finish();
            }
        });
    }

    private boolean shouldOverrideUrlLoadingInner(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("gcash://")) {
                Log.d("kxd", "gcash jump = " + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
                return true;
            }
            Uri uri = Uri.parse(url);
            if (uri != null) {
                Log.d("kxd", "shceme = " + uri.getScheme());
                if (!"intent".equals(uri.getScheme())) {
                    // Other schemes go through startUrl, which adds FLAG_ACTIVITY_NEW_TASK and
                    // swallows a failure to find a handler.
                    startUrl(activity, url, true);
                    return true;
                } else {
                    Log.d("kxd", "intent ======== ");
                    try {
                        // URI_INTENT_SCHEME parses the intent:...#Intent;...;end form that web
                        // pages use to address an app.
                        Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                        // Only let web content reach browsable activities, as a browser would
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // With component and selector cleared, the intent resolves only by action,
                        // data and categories, so the page cannot name a specific activity.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        // A parse error or a missing matching activity is only logged, leaving the
                        // page as it is.
                        Log.d("kxd", "intent ======== Exception ");
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Does nothing for a null context or empty url; hasBlank adds FLAG_ACTIVITY_NEW_TASK, which a
     * non-Activity Context needs in order to start an activity, and any exception, such as no app
     * handling the URL, is swallowed.
     */
    public static void startUrl(Context context, String url, boolean hasBlank) {
        if (null == context || TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (hasBlank) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Returns true only if an activity from marketPackage can handle the intent with the default
     * category; an empty result gives false.
     */
    public static boolean hasActivity(Context context,
                                      Intent intent, final String marketPackage) {
        List<ResolveInfo> list =
                context.getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : list) {
            if (resolveInfo.activityInfo.packageName.equals(marketPackage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Targets the com.android.vending package when mustGp is true or that package can handle the
     * URL, otherwise any handler; if the start throws, for example because a forced package is
     * absent, it retries through startUrl with no package set.
     */
    public static void startAppMarketWithUrl(final Context context, final String clickUrl, boolean mustGp) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));

            // 调起GP启动
            if (mustGp || hasActivity(context, intent, "com.android.vending")) {
                intent.setPackage("com.android.vending");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            try {
                startUrl(context, clickUrl, true);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("kxd", "onKeyDown 1 ");
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.d("kxd", "onKeyDown KEYCODE_BACK 2 ");
            checkOrderSuccess(orderid);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
