/*
 * Looks up resources by name at run time in the context's own package. Each typed getter passes a
 * resource type to getResourceId. The value getters then load the resource only if the id is
 * non-zero.
 */
package com.mk.game.lib.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class UiResUtils {

    public static int getColorId(Context context, String name) {
        return getResourceId(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public static int getColor(Context context, String name) {
        // A missing color name yields 0.
        int color = 0;
        Resources resources = context.getResources();
        int id = getResourceId(context, name, "color");
        if (id != 0) {
            color = resources.getColor(id);
        }
        return color;
    }

    public static Drawable getDrawable(Context context, String name) {
        // A missing drawable name yields null.
        Drawable res = null;
        Resources resources = context.getResources();
        int id = getResourceId(context, name, "drawable");
        if (id != 0) {
            res = resources.getDrawable(id);
        }
        return res;
    }

    public static String getString(Context context, String name) {
        // A missing string name yields null.
        String res = null;
        Resources resources = context.getResources();
        int id = getResourceId(context, name, "string");
        if (id != 0) {
            res = resources.getString(id);
        }
        return res;
    }

    public static int getIdId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getResourceId(context, name, "style");
    }

    /**
     * getIdentifier returns 0 for an unknown name; that 0 is logged at error level under the
     * MKGameSDK tag and returned as is, so callers must check for 0.
     */
    private static int getResourceId(Context context, String name, String type) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int id = resources.getIdentifier(name, type, packageName);
        if (id == 0) {
            Log.e("MKGameSDK", "resource " + name + ", type " + type + ", undefined.");
        }
        return id;
    }
}
