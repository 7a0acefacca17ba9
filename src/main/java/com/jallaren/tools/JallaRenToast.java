/*
 * Shows a short toast from any thread by posting it to the activity's UI thread; the message is
 * captured as given.
 */
package com.jallaren.tools;

import android.app.Activity;
import android.widget.Toast;

public class JallaRenToast {
    // 在UI线程显示提示
    public static void showMsg(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
