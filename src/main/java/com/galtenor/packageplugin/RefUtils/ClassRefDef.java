/*
 * Binds holder classes of static reflective handles to a class loaded by name. For each marked
 * static field, init looks up the named member and stores a handle built around it. Handles stay
 * null until init has run for their holder.
 */
package com.galtenor.packageplugin.RefUtils;

import android.util.Log;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ClassRefDef {
    private static final String TAG = "ClassRefDef";

    /**
     * Loads className and binds each static field of refClass annotated @FieldInfo or @MethodInfo
     * to that member of the loaded class, as a handle of the field's own type. Returns null when
     * the class is not there; a member that is not there leaves its field null.
     */
    public static Class init(Class refClass, String className) {
        Class clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "init: no class " + className);
            return null;
        }
        for (Field field : refClass.getDeclaredFields()) {
            FieldInfo fieldInfo = field.getAnnotation(FieldInfo.class);
            MethodInfo methodInfo = field.getAnnotation(MethodInfo.class);
            // Instance fields are skipped because field.set(null, ...) needs a static target.
            // FieldInfo wins when both annotations are present.
            if (!Modifier.isStatic(field.getModifiers()) || (fieldInfo == null && methodInfo == null)) {
                continue;
            }
            try {
                AccessibleObject member = fieldInfo != null
                        ? clazz.getDeclaredField(fieldInfo.name())
                        : clazz.getDeclaredMethod(methodInfo.name(), methodInfo.value());
                member.setAccessible(true);
                field.setAccessible(true);
                // The handle type needs a public constructor taking Field or Method, as
                // StaticFieldRefDef(Field) has. Without one, or when the lookup fails, the catch
                // below leaves the field unchanged.
                field.set(null, field.getType()
                        .getConstructor(fieldInfo != null ? Field.class : Method.class)
                        .newInstance(member));
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "init: " + className + " has no " + field.getName());
            }
        }
        return clazz;
    }
}
