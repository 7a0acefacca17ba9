/*
 * Reads and submits the VIP data of a game role through signed posts to the channel server.
 * getVipStatus forwards the server's answer straight to cb, while showVIPInfoDialog first shows
 * the role's details and posts them to /vip/submit only when confirmed. In both cases cb gets the
 * server's success or failure, and the dialog adds a "cancel" failure of its own.
 */
package com.jallaren.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.jallaren.interfaces.JallaRenCommonCallBack;
import com.jallaren.tools.JallaRenHttpsApi;
import com.jallaren.tools.JallaRenRes;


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
        // There is no local handling; cb sees whatever the signed post returns.
        JallaRenHttpsApi.getInstance().jallarenSignedPost(activity, "/vip/status", params, cb);
    }

    // 展示角色VIP信息，确认后提交到服务器
    public void showVIPInfoDialog(final Activity activity, String token, String serverId, String serverName,
                                  String roleId, String roleName, String roleLevel, String vipLevel, String score,
                                  final JallaRenCommonCallBack cb) {
        // Built before the dialog, so the confirm click sends exactly the values that were shown.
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
        // The layout must hold jallaren_vip_info_tv, filled from the jallaren_vip_info format with
        // five arguments in order: server name, role name, role level, VIP level and score.
        dialog.setContentView(JallaRenRes.getLayoutId(activity, "jallaren_vip_info_dialog"));
        ((TextView) dialog.findViewById(JallaRenRes.getId(activity, "jallaren_vip_info_tv"))).setText(String.format(
                JallaRenRes.getString(activity, "jallaren_vip_info"), serverName, roleName, roleLevel, vipLevel, score));
        // The close button and a back press both cancel, answering cb with code "-1" and message
        // "cancel".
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
                // dismiss does not fire the cancel listener, so confirming never also reports a
                // cancel.
                dialog.dismiss();
                JallaRenHttpsApi.getInstance().jallarenSignedPost(activity, "/vip/submit", params, cb);
            }
        });
        dialog.show();
    }
}
