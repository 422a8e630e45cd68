/*
 * Reads an instance field through a reflected Field that ClassRefDef.init has already made
 * accessible.
 */
package com.galtenor.packageplugin.RefUtils;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * Handle on an instance field. A read that fails is logged and gives null.
 */
public class FieldRefDef<T> {
    private static final String TAG = "FieldRefDef";
    protected final Field field;

    public FieldRefDef(Field field) {
        this.field = field;
    }

    @SuppressWarnings("unchecked")
    public T get(Object target) {
        try {
            // A wrong or null target is caught here. The cast is unchecked, so a wrong T fails
            // only later, at the caller.
            return (T) field.get(target);
        } catch (Exception e) {
            Log.e(TAG, "get: " + field, e);
            return null;
        }
    }
}
