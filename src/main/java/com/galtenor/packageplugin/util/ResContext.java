/*
 * Adds nothing to ContextWrapper: getResources, getPackageName and every other call go to the
 * wrapped base context.
 */
package com.galtenor.packageplugin.util;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The Context through which the library looks up its own resources (Style, ConvertSource).
 */
public class ResContext extends ContextWrapper {

    public ResContext(Context base) {
        super(base);
    }
}
