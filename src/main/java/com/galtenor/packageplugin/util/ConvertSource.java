/*
 * Turns resource names into ids at runtime, so callers can pick a resource by a computed name.
 */
package com.galtenor.packageplugin.util;

import android.content.Context;

/**
 * Resource ids by name in the context's package; 0 when there is no such resource.
 */
public class ConvertSource {

    public static int getIdOfColor(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getIdOfDrawable(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getIdOfString(Context context, String name) {
        return getId(context, name, "string");
    }

    private static int getId(Context context, String name, String type) {
        // The context supplies both the resources and the package searched, so the Context passed
        // in decides where names resolve.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
