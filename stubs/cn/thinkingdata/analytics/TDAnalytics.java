// Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.analytics.TDAnalytics), which no
// registry here serves. It keeps what the SDK keeps (super properties, the login account, a
// distinct id, the user profile), composes each event with them and logs it instead of sending it:
// the composed events are in `events`, the profile in `userProfile`.
package cn.thinkingdata.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TDAnalytics {
    public static final List<JSONObject> events = new ArrayList<>();
    public static final Map<String, Object> userProfile = new HashMap<>();
    private static final Map<String, Object> superProperties = new HashMap<>();
    // The identity until login; it stays the same after login, when the account id is the identity.
    private static final String distinctId = UUID.randomUUID().toString();
    private static Context context;
    private static String appId;
    private static String accountId;

    public static void init(Context ctx, String id) {
        context = ctx.getApplicationContext();
        appId = id;
        Log.d("kxd", "TDAnalytics init appId = " + id + ", distinctId = " + distinctId);
    }

    public static void login(String id) {
        accountId = id;
        Log.d("kxd", "TDAnalytics login " + id);
    }

    public static String getDistinctId() {
        return distinctId;
    }

    public static TDPresetProperties getPresetProperties() {
        return new TDPresetProperties(context);
    }

    public static void setSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
    }

    public static void track(String eventName, JSONObject properties) {
        send("track", eventName, properties);
    }

    public static void userSet(JSONObject properties) {
        merge(userProfile, properties);
        send("user_set", null, properties);
    }

    // Only the keys the profile does not hold yet are set and sent.
    public static void userSetOnce(JSONObject properties) {
        Map<String, Object> fresh = new HashMap<>();
        merge(fresh, properties);
        fresh.keySet().removeAll(userProfile.keySet());
        userProfile.putAll(fresh);
        send("user_setOnce", null, new JSONObject(fresh));
    }

    private static void merge(Map<String, Object> into, JSONObject from) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            into.put(key, from.opt(key));
        }
    }

    // The event carries the preset, then the super, then its own properties (later ones win).
    private static void send(String type, String eventName, JSONObject properties) {
        if (appId == null) {
            Log.d("kxd", "TDAnalytics not inited, dropped " + type + " " + eventName);
            return;
        }
        TDPresetProperties preset = getPresetProperties();
        Map<String, Object> all = new HashMap<>();
        all.put("#bundle_id", preset.bundleId);
        all.put("#device_id", preset.deviceId);
        all.put("#os", preset.os);
        all.put("#os_version", preset.osVersion);
        all.put("#device_model", preset.deviceModel);
        all.put("#network_type", preset.networkType);
        all.put("#carrier", preset.carrier);
        all.put("#system_language", preset.systemLanguage);
        all.put("#zone_offset", preset.zoneOffset);
        all.putAll(superProperties);
        merge(all, properties);
        Map<String, Object> event = new HashMap<>();
        event.put("#app_id", appId);
        event.put("#type", type);
        event.put("#event_name", eventName);
        event.put("#time", System.currentTimeMillis());
        event.put("#distinct_id", distinctId);
        event.put("#account_id", accountId);
        event.put("properties", new JSONObject(all));
        JSONObject json = new JSONObject(event);
        events.add(json);
        Log.d("kxd", "TDAnalytics " + json);
    }
}
