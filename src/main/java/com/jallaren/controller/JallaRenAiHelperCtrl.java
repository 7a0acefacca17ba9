/*
 * Pushes the current user and role from JallaRenStatus to the AIHelp SDK and opens its help view,
 * so the view always opens with freshly pushed data.
 */
package com.jallaren.controller;

import android.app.Activity;
import android.util.Log;

import com.jallaren.model.JallaRenStatus;

import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;

import java.util.Collections;

/**
 * The AIHelp help desk, told who the user and the role are.
 */
public class JallaRenAiHelperCtrl {
    private static JallaRenAiHelperCtrl aiHelperCtrl;

    public static JallaRenAiHelperCtrl instance() {
        if (aiHelperCtrl == null) {
            aiHelperCtrl = new JallaRenAiHelperCtrl();
        }
        return aiHelperCtrl;
    }

    public void showAIHelperView(Activity activity) {
        Log.d("kxd", "showAIHelperView");
        // Pushed first so the help desk sees any role change since the last update.
        updateUserInfo();
        AIHelpSupport.show();
    }

    // 把当前用户与角色交给客服
    public void updateUserInfo() {
        JallaRenStatus status = JallaRenStatus.instance();
        // userName carries the role name, not an account name; the role id goes into custom data
        // as a JSON object such as {"role_id":"123"}.
        AIHelpSupport.updateUserInfo(new UserConfig.Builder()
                .setUserId(status.userid)
                .setUserName(status.roleName)
                .setServerId(status.serverId)
                .setCustomData(new JSONObject(Collections.singletonMap("role_id", status.roleId)).toString())
                .build());
    }
}
