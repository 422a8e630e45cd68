/*
 * Resolves two hidden nested classes of the platform PhoneWindow by name through ClassRefDef,
 * trying a second package name when the first lookup returns null, so the same code can follow
 * either package layout. WindowManagerHolderRef wraps the static sWindowManager field with a
 * getter and a setter that return null or do nothing when the annotated field handle is null.
 * DecorViewRef exposes the resolved class, an instance check and the public this$0 handle for
 * direct use. Each static initializer runs on first use of its nested class, so sClass() is
 * already set, or null, by the time any accessor runs.
 */
package com.galtenor.packageplugin.RefUtils.android.internal.policy;

import com.galtenor.packageplugin.RefUtils.ClassRefDef;
import com.galtenor.packageplugin.RefUtils.FieldInfo;
import com.galtenor.packageplugin.RefUtils.FieldRefDef;
import com.galtenor.packageplugin.RefUtils.StaticFieldRefDef;

public class PhoneWindowRef {
    public static class WindowManagerHolderRef{
        private static Class sClass;
        private static final String CLASS_NAME="com.android.internal.policy.PhoneWindow$WindowManagerHolder";
        private static final String CLASS_NAME1="com.android.internal.policy.impl.PhoneWindow$WindowManagerHolder";

        static{
            sClass = ClassRefDef.init(WindowManagerHolderRef.class, CLASS_NAME);
            // The two nested classes try the package names in opposite orders: here the policy
            // package comes first, while DecorViewRef tries the policy.impl package first.
            if(sClass == null){
                sClass = ClassRefDef.init(WindowManagerHolderRef.class, CLASS_NAME1);
            }
        }

        @FieldInfo(name = "sWindowManager")
        private static StaticFieldRefDef<Object> sWindowManager;

        public static Class sClass(){
            return sClass;
        }

        public static Object sWindowManager(){
            Object result = null;
            if(sWindowManager != null){
                result = sWindowManager.get();
            }
            return result;
        }

        public static void sWindowManager(Object windowManagerImpl){
            if(sWindowManager != null){
                sWindowManager.set(windowManagerImpl);
            }
        }


    }

    public static class DecorViewRef{
        private static final String NESTED_NAME = "PhoneWindow$DecorView";
        private static final String CLASS_NAME= "com.android.internal.policy.impl"+"."+NESTED_NAME;
        private static final String CLASS_NAME1= "com.android.internal.policy"+"."+NESTED_NAME;
        private static Class sClass;
        static{
            sClass = ClassRefDef.init(DecorViewRef.class, CLASS_NAME);
            if(sClass == null){
                sClass = ClassRefDef.init(DecorViewRef.class, CLASS_NAME1);
            }
        }

        @FieldInfo(name = "this$0")
        public static FieldRefDef<Object> this$0;

        public static Class sClass(){
            return sClass;
        }

        public static boolean isInstance(Object object){
            boolean result = false;

            // When neither name resolved, every object is reported as not a DecorView instead of
            // throwing.
            if(sClass != null){
                result = sClass.isInstance(object);
            }
            return result;
        }
    }

}
