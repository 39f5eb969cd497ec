/*
 * Looks up resource ids at run time by name in the app's own package through
 * Resources.getIdentifier, with each public method fixing the resource type.
 */
package com.obvadex.zkad.nomixutils;

import android.content.Context;

/**
 * 按名称查找资源 id
 */
public class DnResUtils {

    public static int getLayout(String name, Context context) {
        return getIdentifier(name, "layout", context);
    }

    public static int getId(String name, Context context) {
        return getIdentifier(name, "id", context);
    }

    public static int getStyle(String name, Context context) {
        return getIdentifier(name, "style", context);
    }

    public static int getDrawable(String name, Context context) {
        return getIdentifier(name, "drawable", context);
    }

    private static int getIdentifier(String name, String type, Context context) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers must
        // check for 0 before using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
