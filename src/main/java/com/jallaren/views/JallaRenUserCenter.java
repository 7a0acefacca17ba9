/*
 * Hosts one web page with JavaScript enabled and a plain WebViewClient, so links open inside the
 * view rather than in a browser. The activity itself is exposed to the page's scripts as the
 * global object android. The one bridged method, switchAccount, moves to the UI thread to log out
 * and close.
 */
package com.jallaren.views;

import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;

import com.jallaren.sdk.PrideVel;
import com.jallaren.tools.JallaRenRes;
import com.jallaren.views.zdy.JallaRenRoundWebView;

/**
 * The user center web screen (also notice, binding, custom service and account cancellation
 * pages): loads its "url" extra; the page reaches the SDK through the "android" bridge.
 */
public class JallaRenUserCenter extends JallaRenBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(JallaRenRes.getLayoutId(this, "jallaren_usercenter"));
        JallaRenRoundWebView webView = (JallaRenRoundWebView) findViewById(JallaRenRes.getId(this, "jallaren_usercenter_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(this, "android");
        String url = getIntent().getStringExtra("url");
        Log.d("kxd", "usercenter url = " + url);
        webView.loadUrl(url);
    }

    // 切换账号：登出并关闭界面
    @JavascriptInterface
    public void switchAccount(String message) {
        Log.d("kxd", "usercenter js switchAccount = " + message);
        // JavascriptInterface methods run on a WebView background thread, so logout and finish are
        // posted to the UI thread. The message text is only logged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrideVel.logout();
                finish();
            }
        });
    }
}
