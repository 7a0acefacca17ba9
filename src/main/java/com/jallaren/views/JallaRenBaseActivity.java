/*
 * Subclasses call super.onCreate first, so the orientation is requested before they inflate their
 * layouts. The sensor variants let the screen turn between the two landscape sides, or the two
 * portrait sides.
 */
package com.jallaren.views;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.jallaren.tools.JallaRenAppInfo;

/**
 * Base of the SDK screens: landscape or portrait as juhe_config.xml says.
 */
public class JallaRenBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(JallaRenAppInfo.isLandscape(this)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
}
