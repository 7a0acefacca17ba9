/*
 * Runs one TikTok authorization at a time: startTiktokAuthForGame keeps the activity, token and
 * callback, makes a random state, and opens an authorization URL built from manifest meta-data in
 * JallaRenPayView. onNewIntent later takes the redirect, checks the state, and posts the code with
 * the saved token to /tiktok/bind. A new start replaces the pending one.
 */
package com.jallaren.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.jallaren.interfaces.JallaRenCommonCallBack;
import com.jallaren.interfaces.JallaRenStrCallBack;
import com.jallaren.model.JallaRenStatus;
import com.jallaren.tools.JallaRenAppInfo;
import com.jallaren.tools.JallaRenHttpsApi;
import com.jallaren.views.JallaRenPayView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Binds a TikTok account: TikTok's authorization page opens in the browser and redirects back to
 * CustomActivity (TikTok_REDIRECT_URI), whose new intent carries the code the channel server binds.
 */
public class JallaRenTiktokApi {
    private static JallaRenTiktokApi tiktokApi;
    private Activity activity;
    private String token;
    /**
     * Random for each attempt; the redirect has to echo it back exactly.
     */
    private String state;
    private JallaRenStrCallBack callBack;

    public static JallaRenTiktokApi instance() {
        if (tiktokApi == null) {
            tiktokApi = new JallaRenTiktokApi();
        }
        return tiktokApi;
    }

    public void startTiktokAuthForGame(Activity activity, String token, JallaRenStrCallBack cb) {
        this.activity = activity;
        this.token = token;
        callBack = cb;
        state = UUID.randomUUID().toString();
        // Example: the auth URL gains client_key, redirect_uri, state, response_type=code and
        // scope=user.info.basic as query parameters.
        Uri uri = Uri.parse(JallaRenAppInfo.getMetaData(activity, "TikTok_AUTH_URL")).buildUpon()
                .appendQueryParameter("client_key", JallaRenAppInfo.getMetaData(activity, "TikTok_CLIENT_KEY"))
                .appendQueryParameter("redirect_uri", JallaRenAppInfo.getMetaData(activity, "TikTok_REDIRECT_URI"))
                .appendQueryParameter("state", state)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("scope", "user.info.basic")
                .build();
        Log.d("kxd", "tiktok auth url = " + uri);
        JallaRenPayView.startUrl(activity, uri.toString(), true);
    }

    // Only the redirect of a pending authorization is taken; other intents are ignored
    public void onNewIntent(Intent intent) {
        Uri data = intent.getData();
        // The prefix test uses the same TikTok_REDIRECT_URI meta-data that went into the
        // authorization URL.
        if (callBack == null || data == null
                || !data.toString().startsWith(JallaRenAppInfo.getMetaData(activity, "TikTok_REDIRECT_URI"))) {
            return;
        }
        final JallaRenStrCallBack cb = callBack;
        // Cleared before any check, so each authorization is answered once and a repeated redirect
        // is dropped.
        callBack = null;
        // A redirect with no state, or with a different one, fails instead of binding.
        if (!state.equals(data.getQueryParameter("state"))) {
            cb.onFailed("-1", "tiktok state error", "-1");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", token);
        params.put("code", data.getQueryParameter("code"));
        JallaRenHttpsApi.getInstance().jallarenSignedPost(activity, "/tiktok/bind", params, new JallaRenCommonCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                // The same flag is set by PrideVel.login, cleared by logout and read by
                // isBindTiktok.
                JallaRenStatus.instance().isBindTiktok = true;
                // The server's JSON is handed back as text.
                cb.onSuccess(String.valueOf(result));
            }

            @Override
            public void onFailed(String code, String msg, String ext) {
                cb.onFailed(code, msg, ext);
            }
        });
    }

    public boolean isBindTiktok() {
        return JallaRenStatus.instance().isBindTiktok;
    }
}
