/*
 * Checks the reflective handles against the framework classes Robolectric provides. The tests read
 * and swap static and instance fields of WindowManagerGlobal and of PhoneWindow's holder class,
 * and check what ClassRefDef.init leaves when a class or member cannot be found. Any value swapped
 * out is put back within the same test.
 */
package com.galtenor.packageplugin.RefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.WindowManagerGlobal;

import com.galtenor.packageplugin.RefUtils.android.internal.policy.PhoneWindowRef.DecorViewRef;
import com.galtenor.packageplugin.RefUtils.android.internal.policy.PhoneWindowRef.WindowManagerHolderRef;
import com.galtenor.packageplugin.RefUtils.android.view.WindowManagerGlobalRef;
import com.galtenor.packageplugin.example.FlowViewExample.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefUtilsTest {

    /**
     * Names a field and a getInstance(int) overload that WindowManagerGlobal lacks, so init can
     * bind neither.
     */
    static class Unresolved {
        @FieldInfo(name = "noSuchField")
        static StaticFieldRefDef<Object> noSuchField;
        @MethodInfo(name = "getInstance", value = {int.class})
        static StaticMethodRefDef<Object> wrongParameters;
    }

    @Test
    public void windowManagerGlobalListsThePanelAndSwapsItsService() {
        // Building the host adds its panel to the window manager, which is what puts the panel in
        // mViews.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        WindowManagerGlobalRef.initialize();
        Object global = WindowManagerGlobalRef.getInstance();
        assertSame(WindowManagerGlobal.getInstance(), global);
        assertTrue(WindowManagerGlobalRef.mViews(global).contains(activity.flowView));
        // A target that is not a WindowManagerGlobal gives null rather than an exception.
        assertNull(WindowManagerGlobalRef.mViews(new Object()));

        Object service = WindowManagerGlobalRef.sWindowManagerService();
        assertNotNull(service);
        WindowManagerGlobalRef.sWindowManagerService(null);
        assertNull(WindowManagerGlobalRef.sWindowManagerService());
        // Restoring the same object leaves the global service as the test found it.
        WindowManagerGlobalRef.sWindowManagerService(service);
        assertSame(service, WindowManagerGlobalRef.sWindowManagerService());
    }

    @Test
    public void phoneWindowHolderIsReadAndReplacedAndDecorViewDoesNotResolve() {
        // The nested class is found by its binary name, with $ between the outer and inner names.
        assertEquals("com.android.internal.policy.PhoneWindow$WindowManagerHolder",
                WindowManagerHolderRef.sClass().getName());
        Object windowManager = WindowManagerHolderRef.sWindowManager();
        assertNotNull(windowManager);
        WindowManagerHolderRef.sWindowManager(null);
        assertNull(WindowManagerHolderRef.sWindowManager());
        WindowManagerHolderRef.sWindowManager(windowManager);
        assertSame(windowManager, WindowManagerHolderRef.sWindowManager());

        // This class does not resolve here, so its handles stay null and isInstance answers false
        // instead of throwing.
        assertNull(DecorViewRef.sClass());
        assertFalse(DecorViewRef.isInstance(new Object()));
        assertNull(DecorViewRef.this$0);
    }

    @Test
    public void missingClassOrMemberLeavesNull() {
        assertNull(ClassRefDef.init(Unresolved.class, "no.such.Class"));
        // init still returns the class when no member binds, because each lookup fails on its own
        // inside the loop.
        assertSame(WindowManagerGlobal.class, ClassRefDef.init(Unresolved.class, "android.view.WindowManagerGlobal"));
        assertNull(Unresolved.noSuchField);
        // getDeclaredMethod needs exact parameter types, and there is no getInstance taking an
        // int, so this stays null.
        assertNull(Unresolved.wrongParameters);
    }
}
