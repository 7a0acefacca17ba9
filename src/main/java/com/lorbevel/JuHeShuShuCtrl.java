/*
 * Wraps the ThinkingData TDAnalytics SDK in a lazily created singleton. initShuShuSDK stores the
 * context, reads the app id from juhe_config.xml, starts TDAnalytics, pushes super properties and
 * user properties built from the SDK's preset device properties, then tracks app_start. Every
 * method guarded by JuHeUtils.checkEmpty(shushu_appid) does nothing until that id is loaded, so
 * initShuShuSDK has to run first. Callers pass properties as JSON strings; parse errors are logged
 * and the call is dropped. getDistinctId and getPresetProperties have no such guard and go
 * straight to TDAnalytics.
 */
package com.lorbevel;

import android.content.Context;
import android.util.Log;

import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.TDPresetProperties;

import com.gartavia.tools.JuHeAppInfo;
import com.gartavia.utils.JuHeUtils;
import com.gartavia.utils.JuHeXmlTools;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JuHeShuShuCtrl {
    /**
     * The shared instance: instance() creates it on the first call, and later calls return the
     * same object.
     */
    public static JuHeShuShuCtrl shuShuCtrl = null;
    /**
     * Set by initShuShuSDK and used for the bundle id, version code and package id lookups through
     * JuHeAppInfo.
     */
    private Context context;
    private String shushu_appid;

    public static JuHeShuShuCtrl instance() {
        if (null == shuShuCtrl) {
            shuShuCtrl = new JuHeShuShuCtrl();
        }

        return shuShuCtrl;
    }

    public void initShuShuSDK(Context context) {
        this.context = context;
        // The app id is read first: TDAnalytics is started with it, and each later step returns
        // early without it. When it is missing, TDAnalytics is not started and the super
        // properties, user properties and the app_start event are all skipped.
        shushu_appid = JuHeXmlTools.readJuHeXmlMsg(context, "juhe_config.xml", "ShuShu_APPID");
        Log.w("Thinking_kxd", "[SUN shushu]initShuShuSDK : shushu_appid = " + shushu_appid);
        if (!JuHeUtils.checkEmpty(shushu_appid)) {
            TDAnalytics.init(context, shushu_appid);
        }
        initSetSuperProperties();
        initUserSet();
        // The cast selects the JSONObject overload, because a bare null would match both track
        // overloads and not compile; the event goes out with no properties.
        track("app_start", (JSONObject) null);
    }

    /**
     * Binds later events to this account id; it does nothing when no app id is loaded.
     */
    public void login(String accountid) {
        if (JuHeUtils.checkEmpty(shushu_appid)) {
            return;
        }

        Log.w("Thinking_kxd", "[SUN shushu]login : " + accountid);
        TDAnalytics.login(accountid);
    }

    /**
     * Super properties are attached by TDAnalytics to every later event. bundle_id comes from
     * JuHeAppInfo here, while getPresetProperties takes it from the SDK's preset bundleId.
     */
    public void initSetSuperProperties() {
        if (JuHeUtils.checkEmpty(shushu_appid)) {
            return;
        }

        try {
            TDPresetProperties presetPro = TDAnalytics.getPresetProperties();
            JSONObject superProperty = new JSONObject();
            superProperty.put("bundle_id", JuHeAppInfo.instance().getJuHeBundleId(context));
            superProperty.put("device_id", presetPro.deviceId);
            superProperty.put("os", presetPro.os);
            superProperty.put("os_version", presetPro.osVersion);
            superProperty.put("device_model", presetPro.deviceModel);
            superProperty.put("lib", "Android");
            superProperty.put("lib_version", "3.1.1");
            superProperty.put("network_type", presetPro.networkType);
            superProperty.put("carrier", presetPro.carrier);
            Log.w("Thinking_kxd", "[SUN shushu]initSetSuperProperties : " + superProperty.toString());
            TDAnalytics.setSuperProperties(superProperty);
        } catch (JSONException e) {
            Log.e("Thinking_kxd", "[SUN shushu]initSetSuperProperties " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Parses a caller-supplied JSON object string, for example {"level":3}, and registers it as
     * super properties; malformed JSON is logged and nothing is set.
     */
    public void setSuperProperties(String supperPro) {
        if (JuHeUtils.checkEmpty(shushu_appid)) {
            return;
        }

        try {
            JSONObject superProperty = new JSONObject(supperPro);
            Log.w("Thinking_kxd", "[SUN shushu]setSuperProperties : " + supperPro);
            TDAnalytics.setSuperProperties(superProperty);
        } catch (JSONException e) {
            Log.e("Thinking_kxd", "[SUN shushu]setSuperProperties " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Writes the user profile once per init: device id and os from the preset properties, country
     * from the default Locale (for example "US", or "" when the locale has no country), and the
     * app version code.
     */
    public void initUserSet() {
        if (JuHeUtils.checkEmpty(shushu_appid)) {
            return;
        }

        try {
            TDPresetProperties presetPro = TDAnalytics.getPresetProperties();
            JSONObject properties = new JSONObject();
            properties.put("device_id", presetPro.deviceId);
            properties.put("os", presetPro.os);
            properties.put("country", Locale.getDefault().getCountry());
            properties.put("app_version", JuHeAppInfo.instance().getJuHeAppVersionCode(context));
            Log.w("Thinking_kxd", "[SUN shushu]initUserSet : " + properties.toString());
            TDAnalytics.userSet(properties);
        } catch (JSONException e) {
            Log.e("Thinking_kxd", "[SUN shushu]initUserSet " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * setOnce=true routes to userSetOnce, which writes only properties the profile does not hold
     * yet; false routes to userSet, which overwrites them.
     */
    public void userSet(String userSet, boolean setOnce) {
        if (JuHeUtils.checkEmpty(shushu_appid)) {
            return;
        }

        try {
            JSONObject properties = new JSONObject(userSet);
            Log.w("Thinking_kxd", "[SUN shushu]userSet isOnce = " + setOnce + " " + userSet);
            if (setOnce) {
                TDAnalytics.userSetOnce(properties);
            } else {
                TDAnalytics.userSet(properties);
            }
        } catch (JSONException e) {
            Log.e("Thinking_kxd", "[SUN shushu]userSet " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void track(String event_name, String event_json) {
        if (JuHeUtils.checkEmpty(shushu_appid)) {
            return;
        }

        try {
            Log.w("Thinking_kxd", "[SUN shushu]track : event_name = " + event_name + ", event_json = " + event_json);
            // A null or empty string sends the event with no properties; anything else must parse
            // as a JSON object, or the event is not sent at all.
            if (null == event_json || event_json.isEmpty()) {
                TDAnalytics.track(event_name, null);
            } else {
                TDAnalytics.track(event_name, new JSONObject(event_json));
            }
        } catch (JSONException e) {
            Log.e("Thinking_kxd", "[SUN shushu]track " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Passes the JSONObject through unchanged, and null is accepted, as initShuShuSDK does for
     * app_start.
     */
    public void track(String event_name, JSONObject event_json) {
        if (JuHeUtils.checkEmpty(shushu_appid)) {
            return;
        }

        Log.w("Thinking_kxd", "[SUN shushu]track : event_name = " + event_name + ", event_json = " + event_json);
        TDAnalytics.track(event_name, event_json);
    }

    public String getDistinctId() {
        return TDAnalytics.getDistinctId();
    }

    /**
     * Returns the preset properties plus app_version and package_id as one JSON string, or "" if
     * building it throws a JSONException.
     */
    public String getPresetProperties() {
        String ShushuPresetPro = "";
        try {
            TDPresetProperties presetPro = TDAnalytics.getPresetProperties();
            JSONObject JsonPresetPro = new JSONObject();
            JsonPresetPro.put("bundle_id", presetPro.bundleId);
            JsonPresetPro.put("device_id", presetPro.deviceId);
            JsonPresetPro.put("os", presetPro.os);
            JsonPresetPro.put("os_version", presetPro.osVersion);
            JsonPresetPro.put("app_version", JuHeAppInfo.instance().getJuHeAppVersionCode(context));
            JsonPresetPro.put("device_model", presetPro.deviceModel);
            JsonPresetPro.put("lib", "Android");
            JsonPresetPro.put("lib_version", "3.1.1");
            JsonPresetPro.put("network_type", presetPro.networkType);
            JsonPresetPro.put("carrier", presetPro.carrier);
            JsonPresetPro.put("system_language", presetPro.systemLanguage);
            JsonPresetPro.put("zone_offset", presetPro.zoneOffset);
            JsonPresetPro.put("package_id", JuHeAppInfo.instance().getJuHePackageId(context));
            ShushuPresetPro = JsonPresetPro.toString();
            Log.w("Thinking_kxd", "[SUN shushu]getPresetProperties : " + ShushuPresetPro);
        } catch (JSONException e) {
            Log.e("Thinking_kxd", "[SUN shushu]getPresetProperties " + e.getMessage());
            e.printStackTrace();
        }
        return ShushuPresetPro;
    }

}
