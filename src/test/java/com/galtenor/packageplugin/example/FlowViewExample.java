/*
 * Shows how a host puts the floating panel to use and prints its state after each step.
 * HostActivity builds a FlowView, adds it as a window of its own at the saved position and hands
 * it the activity; key events go first to the shared InputEventCallback. run then drags the panel,
 * lets it snap, presses the volume keys and saves the panel as a PNG.
 */
package com.galtenor.packageplugin.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galtenor.packageplugin.util.InputEventCallback;
import com.galtenor.packageplugin.util.ViewUtils;
import com.galtenor.packageplugin.view.FlowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * How a host takes the panel into use: {@link HostActivity} is the host's part. Started on its own,
 * not in the test run: mvn -B test -Dtest=FlowViewExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlowViewExample {

    public static class HostActivity extends Activity {
        public FlowView flowView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            flowView = new FlowView(this, getWindowManager());
            // getPosition returns {x, y}. With nothing saved, FlowViewTest finds the window at
            // 0,296.
            int[] position = ViewUtils.getPosition(this);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // LEFT|TOP makes x and y offsets from the top-left corner, so the saved position maps
            // straight to window coordinates.
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.x = position[0];
            params.y = position[1];
            getWindowManager().addView(flowView, params);
            // Keys reach only a panel that has been given an activity, as FlowViewTest shows.
            flowView.setActivity(this);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // The interceptor sees each key first; the activity's normal dispatch runs only when
            // it returns false.
            return ((InputEventCallback) InputEventCallback.getInstance()).interceptInputEvent(event)
                    || super.dispatchKeyEvent(event);
        }
    }

    @Test
    public void run() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        FlowView panel = activity.flowView;
        print("started", activity);
        // Pressing at 20,320 and moving to 120,420 shifts the window by 100,100, from 0,296 to
        // 100,396.
        touch(panel, MotionEvent.ACTION_DOWN, 20, 320);
        touch(panel, MotionEvent.ACTION_MOVE, 120, 420);
        print("dragged", activity);
        touch(panel, MotionEvent.ACTION_UP, 120, 420);
        // Advances the main looper 700 ms so the snap after release finishes before printing.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        print("snapped", activity);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        print("volume up", activity);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        print("volume down", activity);

        // Sized from the laid-out panel; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(bitmap));
        File png = new File("target/flowview.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("panel saved as " + png.getPath());
    }

    private static void touch(View panel, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same. Dispatching straight to the view skips window
        // input, and the event is recycled afterwards.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        panel.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void print(String step, HostActivity activity) {
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) activity.flowView.getLayoutParams();
        View focused = activity.flowView.findFocus();
        // Child 0 of the icon row is home and any other child is menu, the same order FlowViewTest
        // uses.
        String focus = focused == null ? "none"
                : ((ViewGroup) focused.getParent()).indexOfChild(focused) == 0 ? "home" : "menu";
        System.out.println(step + ": window at " + window.x + "," + window.y
                + ", saved " + Arrays.toString(ViewUtils.getPosition(activity)) + ", focus " + focus);
    }
}
