package com.jallaren.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.gartavia.tools.JuHeDeviceInfo;
import com.jallaren.interfaces.JallaRenCommonCallBack;
import com.jallaren.interfaces.JallaRenHttpsResult;
import com.jallaren.tools.JallaRenAppInfo;
import com.jallaren.tools.JallaRenHttpsApi;
import com.jallaren.tools.JallaRenRes;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * VIP status and VIP info of the game's role, kept by the channel server.
 */
public class JallaRenVIPInfoCtrl {
    private static JallaRenVIPInfoCtrl vipInfoCtrl;

    public static JallaRenVIPInfoCtrl instance() {
        if (vipInfoCtrl == null) {
            vipInfoCtrl = new JallaRenVIPInfoCtrl();
        }
        return vipInfoCtrl;
    }

    public void getVipStatus(Activity activity, String token, String serverId, String roleId, JallaRenCommonCallBack cb) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", token);
        params.put("server_id", serverId);
        params.put("role_id", roleId);
        channelPost(activity, "/vip/status", params, cb);
    }

    // 展示角色VIP信息，确认后提交到服务器
    public void showVIPInfoDialog(final Activity activity, String token, String serverId, String serverName,
                                  String roleId, String roleName, String roleLevel, String vipLevel, String score,
                                  final JallaRenCommonCallBack cb) {
        final Map<String, String> params = new HashMap<>();
        params.put("access_token", token);
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("role_level", roleLevel);
        params.put("vip_level", vipLevel);
        params.put("score", score);
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(JallaRenRes.getString(activity, "jallaren_vip_title"));
        dialog.setContentView(JallaRenRes.getLayoutId(activity, "jallaren_vip_info_dialog"));
        ((TextView) dialog.findViewById(JallaRenRes.getId(activity, "jallaren_vip_info_tv"))).setText(String.format(
                JallaRenRes.getString(activity, "jallaren_vip_info"), serverName, roleName, roleLevel, vipLevel, score));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cb.onFailed("-1", "cancel", "-1");
            }
        });
        dialog.findViewById(JallaRenRes.getId(activity, "jallaren_vip_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(JallaRenRes.getId(activity, "jallaren_vip_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                channelPost(activity, "/vip/submit", params, cb);
            }
        });
        dialog.show();
    }

    /**
     * Posts to the channel server with app_id, bundleId, deviceid and the sign added, and answers
     * the data of a status true reply, or onFailed with its message (the network error text when
     * there is no reply).
     */
    static void channelPost(final Activity activity, String path, Map<String, String> params, final JallaRenCommonCallBack cb) {
        params.put("app_id", JallaRenAppInfo.getAppId(activity));
        params.put("bundleId", JallaRenAppInfo.getBundleId(activity));
        params.put("deviceid", JuHeDeviceInfo.getJuHeDeviceID(activity));
        params.put("sign", JallaRenHttpsApi.signParams(activity, params));
        JallaRenHttpsApi.getInstance().jallarenPost(activity, path, params, new JallaRenHttpsResult() {
            @Override
            public void result(String msg) {
                if (msg == null) {
                    cb.onFailed("-1", JallaRenRes.getString(activity, "jallaren_error_net"), "-1");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(msg);
                    if (json.optBoolean("status")) {
                        cb.onSuccess(json.optJSONObject("data"));
                    } else {
                        Log.d("kxd", "channelPost refused: " + json.optString("message"));
                        cb.onFailed("-1", json.optString("message"), "-1");
                    }
                } catch (JSONException e) {
                    cb.onFailed("-1", "json exception", "-1");
                }
            }
        });
    }
}
