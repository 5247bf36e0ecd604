/*
 * Looks up resource IDs and values by name in the app's own package, so code can reach layouts,
 * views, styles, strings and colors without compile-time R references.
 */
package com.mk.game.union.sdk.common.utils_base.utils;

import android.content.Context;

/**
 * 按名称查找资源（应用包名下）
 */
public class DynamicResource {

    /**
     * getIdentifier returns 0 when no resource has this name and type.
     */
    private static int identifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int id(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int style(Context context, String name) {
        return identifier(context, name, "style");
    }

    public static String getString(Context context, String name) {
        // An unknown name gives ID 0, which getString rejects with Resources.NotFoundException.
        return context.getResources().getString(identifier(context, name, "string"));
    }

    public static int getColor(Context context, String name) {
        return context.getResources().getColor(identifier(context, name, "color"));
    }
}
