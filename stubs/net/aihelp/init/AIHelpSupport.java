// Stand-in for the AIHelp help desk (net.aihelp.init.AIHelpSupport): records the user info it is
// given and each time the help desk is shown.
package net.aihelp.init;

import android.util.Log;

import net.aihelp.config.UserConfig;

public class AIHelpSupport {
    public static UserConfig userConfig;
    public static int shownCount;

    public static void updateUserInfo(UserConfig config) {
        Log.d("kxd", "aihelp stand-in user " + config.userId + ", " + config.userName + ", server " + config.serverId
                + ", " + config.customData);
        userConfig = config;
    }

    /**
     * Shows nothing, unlike AIHelp, which opens its help desk screen.
     */
    public static void show() {
        Log.d("kxd", "aihelp stand-in help desk shown");
        shownCount++;
    }
}
