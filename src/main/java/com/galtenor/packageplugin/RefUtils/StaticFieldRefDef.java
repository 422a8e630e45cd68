/*
 * Handle on a static field: get and set pass a null target, which Field ignores for static fields.
 */
package com.galtenor.packageplugin.RefUtils;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * Handle on a static field. A write that fails is logged and skipped.
 */
public class StaticFieldRefDef<T> extends FieldRefDef<T> {
    private static final String TAG = "StaticFieldRefDef";

    public StaticFieldRefDef(Field field) {
        super(field);
    }

    public T get() {
        return get(null);
    }

    public void set(T value) {
        try {
            // A value of the wrong type or a final field makes set throw, and the old value stays.
            field.set(null, value);
        } catch (Exception e) {
            Log.e(TAG, "set: " + field, e);
        }
    }
}
