/*
 * Calls a reflected Method bound by ClassRefDef.init; pass null as the receiver for a static one.
 */
package com.galtenor.packageplugin.RefUtils;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Handle on a method, called with a null receiver when it is static. A call that fails is logged
 * and gives null.
 */
public class StaticMethodRefDef<T> {
    private static final String TAG = "StaticMethodRefDef";
    private final Method method;

    public StaticMethodRefDef(Method method) {
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    public T invoke(Object receiver, Object... args) {
        try {
            // Exceptions thrown inside the method also give null, as does a void method, so null
            // alone does not prove a failure.
            return (T) method.invoke(receiver, args);
        } catch (Exception e) {
            Log.e(TAG, "invoke: " + method, e);
            return null;
        }
    }
}
