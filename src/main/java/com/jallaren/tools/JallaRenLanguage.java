/*
 * Reads the language part of the locale in the activity's current resource configuration.
 */
package com.jallaren.tools;

import android.app.Activity;

public class JallaRenLanguage {
    // 设备语言代码，如 en、zh
    public static String getLanguage(Activity activity) {
        return activity.getResources().getConfiguration().locale.getLanguage();
    }
}
