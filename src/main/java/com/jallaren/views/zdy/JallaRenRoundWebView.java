/*
 * Rounds the corners with an outline of the view's current size and a 12dp radius, then clips
 * drawing to that outline. The radius is fixed at construction from the display density, for
 * example 36 px at density 3, while width and height are read each time.
 */
package com.jallaren.views.zdy;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.WebView;

/**
 * A WebView clipped to rounded corners.
 */
public class JallaRenRoundWebView extends WebView {
    public JallaRenRoundWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float radius = 12 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
