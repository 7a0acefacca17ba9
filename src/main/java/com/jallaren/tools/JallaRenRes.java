/*
 * getString, getLayoutId and getId all go through getResId, which asks Resources.getIdentifier for
 * the name under the given type in the context's package. A name that is not found gives 0, and
 * getString then throws Resources.NotFoundException.
 */
package com.jallaren.tools;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public class JallaRenRes {
    public static String getString(Context context, String name) {
        return context.getString(getResId(context, name, "string"));
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    private static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
