/*
 * Runtime retention is needed because ClassRefDef.init reads this with getAnnotation while the app
 * runs.
 */
package com.galtenor.packageplugin.RefUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds the annotated static handle to the field of this name in the class given to ClassRefDef.init.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldInfo {
    /**
     * Matched by getDeclaredField, so inherited fields are not found.
     */
    String name();
}
