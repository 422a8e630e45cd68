/*
 * Selects one overload for ClassRefDef.init, which reads this at runtime.
 */
package com.galtenor.packageplugin.RefUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds the annotated static handle to the method of this name and parameter types (value) in the
 * class given to ClassRefDef.init.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MethodInfo {
    String name();

    /**
     * Exact parameter types for getDeclaredMethod; an empty array selects the no-argument
     * overload.
     */
    Class<?>[] value();
}
