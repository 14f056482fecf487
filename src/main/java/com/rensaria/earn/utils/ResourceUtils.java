/*
 * Resolves resource names in the app's own package through Resources.getIdentifier, which returns
 * 0 for an unknown name.
 */
package com.rensaria.earn.utils;

import android.content.Context;

/**
 * 按名字取资源
 */
public class ResourceUtils {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static String getString(Context context, String name) {
        // An id of 0 makes getString throw Resources.NotFoundException.
        return context.getString(getIdentifier(context, name, "string"));
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
