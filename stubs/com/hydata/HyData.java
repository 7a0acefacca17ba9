// Stand-in for HyData (com.hydata.HyData), the game maker's own analytics SDK, which is not to be
// had. It keeps super and user properties, the role and account ids and the device's preset
// properties, composes each event with them and logs it instead of sending it: the composed events
// are in `events`. Events before init are dropped.
package com.hydata;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HyData {
    public static final List<JSONObject> events = new ArrayList<>();
    private static final Map<String, Object> superProperty = new HashMap<>();
    private static final Map<String, Object> userProperty = new HashMap<>();
    private static final Map<String, Object> preSetProperty = new HashMap<>();
    private static String appId;
    private static String roleId;
    private static String accountId;

    public static void init(Activity activity, String id) {
        preSetProperty.put("device_id", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        preSetProperty.put("os", "Android");
        preSetProperty.put("os_version", Build.VERSION.RELEASE);
        preSetProperty.put("device_model", Build.MODEL);
        preSetProperty.put("bundle_id", activity.getPackageName());
        try {
            preSetProperty.put("app_version", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("kxd", "HyData app_version " + e.getMessage());
        }
        appId = id;
        Log.d("kxd", "HyData init appId = " + id + ", preset = " + preSetProperty);
    }

    public static void setRoleId(String id) {
        roleId = id;
    }

    public static void setAccountId(String id) {
        accountId = id;
    }

    public static void setSuperProperty(JSONObject properties) {
        merge(superProperty, properties);
    }

    public static void setUserProperty(JSONObject properties) {
        merge(userProperty, properties);
    }

    public static JSONObject getSuperProperty() throws JSONException {
        return new JSONObject(superProperty);
    }

    public static JSONObject getUserProperty() throws JSONException {
        return new JSONObject(userProperty);
    }

    public static JSONObject getPreSetProperty() throws JSONException {
        return new JSONObject(preSetProperty);
    }

    // The event carries the preset, super and user properties, then its own (later ones win).
    public static void event(String name, JSONObject properties) {
        if (appId == null) {
            Log.d("kxd", "HyData not inited, dropped " + name);
            return;
        }
        Map<String, Object> all = new HashMap<>(preSetProperty);
        all.putAll(superProperty);
        all.putAll(userProperty);
        merge(all, properties);
        Map<String, Object> event = new HashMap<>();
        event.put("app_id", appId);
        event.put("event_name", name);
        event.put("time", System.currentTimeMillis());
        event.put("account_id", accountId);
        event.put("role_id", roleId);
        event.put("properties", new JSONObject(all));
        JSONObject json = new JSONObject(event);
        events.add(json);
        Log.d("kxd", "HyData " + json);
    }

    private static void merge(Map<String, Object> into, JSONObject from) {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            into.put(key, from.opt(key));
        }
    }
}
