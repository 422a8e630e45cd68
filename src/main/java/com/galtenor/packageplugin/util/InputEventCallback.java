/*
 * A lazily created process-wide singleton that routes input events to the most recently registered
 * FlowView. FlowView's constructor calls updateFlowView with itself, and interceptInputEvent
 * forwards only KeyEvents to it, answering false for other events or before any view is
 * registered.
 */
package com.galtenor.packageplugin.util;

import android.view.InputEvent;
import android.view.KeyEvent;

import com.galtenor.packageplugin.view.FlowView;

public class InputEventCallback {
    private static final String TAG = InputEventCallback.class.getSimpleName();
    private static InputEventCallback sInstance;
    private FlowView fv;

    private InputEventCallback() {
    }

    public static Object getInstance() {
        if (sInstance == null) {
            sInstance = new InputEventCallback();
        }
        return sInstance;
    }

    public void updateFlowView(FlowView fv) {
        this.fv = fv;
    }

    public boolean interceptInputEvent(InputEvent event) {
        if(event instanceof KeyEvent && fv != null){
            return fv.interceptInputEvent((KeyEvent)event);
        }
        return false;
    }
}
