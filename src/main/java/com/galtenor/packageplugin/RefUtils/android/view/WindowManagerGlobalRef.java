/*
 * Reaches the hidden android.view.WindowManagerGlobal class by name and wraps two of its static
 * methods, its instance field mViews and its static field sWindowManagerService behind plain
 * static calls. Each wrapper checks its annotated handle first and returns null or does nothing
 * when the handle is null, so callers must handle a null result rather than an exception.
 * getInstance() supplies the object that mViews(Object) reads from, while the static field
 * accessors need no target.
 */
package com.galtenor.packageplugin.RefUtils.android.view;

import android.view.View;

import com.galtenor.packageplugin.RefUtils.ClassRefDef;
import com.galtenor.packageplugin.RefUtils.FieldInfo;
import com.galtenor.packageplugin.RefUtils.FieldRefDef;
import com.galtenor.packageplugin.RefUtils.MethodInfo;
import com.galtenor.packageplugin.RefUtils.StaticFieldRefDef;
import com.galtenor.packageplugin.RefUtils.StaticMethodRefDef;

import java.util.ArrayList;

/**
 * 此引用类为windowmanagerglobal内部的引用
 */
public class WindowManagerGlobalRef {
    private static final String CLASS_NAME = "android.view.WindowManagerGlobal";
    private static Class sClass = null;

    static {
        sClass = ClassRefDef.init(WindowManagerGlobalRef.class, CLASS_NAME);
    }

    public static Class sClass() {
        return sClass;
    }

    @MethodInfo(name = "initialize", value = {})
    private static StaticMethodRefDef<Object> initialize;

    public static void initialize(){
        if (initialize != null) {
            // Called with a null argument because the method is static; any returned value is
            // dropped.
            initialize.invoke(null);
        }
    }

    @MethodInfo(name = "getInstance", value = {})
    private static StaticMethodRefDef<Object> getInstance;

    public static Object getInstance(){
        Object result = null;
        if (getInstance != null) {
            result = getInstance.invoke(null);
        }
        return result;
    }

    @FieldInfo(name="mViews")
    private static FieldRefDef<ArrayList<View>> mViews;

    /**
     * Returns null both when the field was not resolved and when the field itself holds null, so
     * callers cannot tell the two cases apart.
     */
    public static ArrayList<View> mViews(Object target) {
        ArrayList<View> result = null;
        if (mViews != null) {
            result = mViews.get(target);
        }
        return result;
    }

    @FieldInfo(name="sWindowManagerService")
    private static StaticFieldRefDef<Object> sWindowManagerService;

    public static Object sWindowManagerService() {
        Object result = null;
        if (sWindowManagerService != null) {
            result = sWindowManagerService.get();
        }
        return result;
    }

    public static void sWindowManagerService(Object windowManagerService) {
        if (sWindowManagerService != null) {
            sWindowManagerService.set(windowManagerService);
        }
    }


}
