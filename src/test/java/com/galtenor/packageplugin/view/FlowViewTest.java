/*
 * Drives HostActivity's panel through touches, looper time and key events. It checks where the
 * panel's window sits, what position it saves and which icon holds focus. Each test gets a new
 * host from startHost, so the window starts at 0,296, with home and menu as the two children of
 * the panel's LinearLayout. Moves are read from the WindowManager.LayoutParams, and saved
 * positions through ViewUtils.getPosition.
 */
package com.galtenor.packageplugin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtenor.packageplugin.example.FlowViewExample.HostActivity;
import com.galtenor.packageplugin.util.InputEventCallback;
import com.galtenor.packageplugin.util.ViewUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlowViewTest {
    private HostActivity activity;
    private FlowView panel;
    private ImageView home;
    private ImageView menu;

    @Before
    public void startHost() {
        // setup runs onCreate, so the panel is already added when each test starts.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        panel = activity.flowView;
        LinearLayout layout = (LinearLayout) panel.getChildAt(0);
        home = (ImageView) layout.getChildAt(0);
        menu = (ImageView) layout.getChildAt(1);
    }

    @Test
    public void panelShowsHomeAndMenuFromTheLibraryResourcesAtTheDefaultOrigin() {
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) panel.getChildAt(0)).getOrientation());
        // The centre pixel tells the two icons apart by the colour of their drawables.
        assertEquals(0xff1e88e5, centre(home));
        assertEquals(0xff43a047, centre(menu));
        assertWindowAt(0, 296);
        // openMenu shifts from the origin FlowView took from ViewUtils.getPosition.
        panel.openMenu(false);
        // 392 - 296 = 96 px lower; the snap test sees the same 96 as 396 + 96.
        assertWindowAt(0, 392);
    }

    @Test
    public void dragMovesTheWindowKeepingTheFingerOffset() {
        touch(MotionEvent.ACTION_DOWN, 20, 320);
        touch(MotionEvent.ACTION_MOVE, 120, 420);
        // The finger moved 100,100, so the window goes from 0,296 to 100,396 and keeps its 20,24
        // offset from the finger.
        assertWindowAt(100, 396);
    }

    @Test
    public void releaseSnapsToTheNearerSideAndTheNextPanelStartsThere() {
        dragAndRelease(120, 420);
        // At 100,396 the left edge is nearest, so x becomes 0 while y stays 396.
        assertWindowAt(0, 396);
        assertPosition(0, 396);

        // A new host reads the saved 0,396, and openMenu adds the 96 to give y 492.
        HostActivity next = Robolectric.buildActivity(HostActivity.class).setup().get();
        next.flowView.openMenu(false);
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) next.flowView.getLayoutParams();
        assertEquals(0, window.x);
        assertEquals(396 + 96, window.y);
    }

    @Test
    public void releaseSnapsToTheTopAndToTheRight() {
        // A finger delta of 130,-196 puts the window at 130,100. The top is nearer than the left,
        // so y becomes 0 and x stays 130.
        dragAndRelease(150, 124);
        assertWindowAt(130, 0);
        assertPosition(130, 0);

        // Snapping right puts the panel's right side on the display edge.
        int right = activity.getResources().getDisplayMetrics().widthPixels - panel.getMeasuredWidth();
        touch(MotionEvent.ACTION_DOWN, 140, 10);
        // From 130,0 the delta of 120,390 puts the window at 250,390, which snaps to the right
        // edge at this display width.
        touch(MotionEvent.ACTION_MOVE, 260, 400);
        touch(MotionEvent.ACTION_UP, 260, 400);
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertWindowAt(right, 390);
        assertPosition(right, 390);
    }

    @Test
    public void tapIsNoDragAndSavesNothing() {
        touch(MotionEvent.ACTION_DOWN, 20, 320);
        touch(MotionEvent.ACTION_MOVE, 25, 325);
        touch(MotionEvent.ACTION_UP, 25, 325);
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        // The 5,5 move still carries the window to 5,301, but the release neither snaps it nor
        // writes position to view_data.
        assertWindowAt(5, 301);
        assertFalse(activity.getSharedPreferences("view_data", 0).contains("position"));
    }

    @Test
    public void menuFadesFiveSecondsAfterReleaseAndComesBackOnTouch() {
        touch(MotionEvent.ACTION_DOWN, 20, 320);
        touch(MotionEvent.ACTION_UP, 20, 320);
        // At 4.9 s after release the menu is still opaque; by 5.7 s it has faded to 0.2.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertEquals(1f, menu.getAlpha(), 0.001f);
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertEquals(0.2f, menu.getAlpha(), 0.001f);

        touch(MotionEvent.ACTION_DOWN, 20, 320);
        // A new press brings the menu back to full alpha within 700 ms.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertEquals(1f, menu.getAlpha(), 0.001f);
    }

    @Test
    public void openMenuTogglesHomeAndAbsoluteCloseOnlyHides() {
        panel.openMenu(false);
        assertEquals(View.GONE, home.getVisibility());
        panel.openMenu(false);
        assertEquals(View.VISIBLE, home.getVisibility());
        assertWindowAt(0, 296);

        // openMenu(true) hides home without moving the window, and a second call keeps it hidden.
        panel.openMenu(true);
        assertEquals(View.GONE, home.getVisibility());
        assertWindowAt(0, 296);
        panel.openMenu(true);
        assertEquals(View.GONE, home.getVisibility());
    }

    @Test
    public void volumeKeysMoveTheHighlightBetweenTheIcons() {
        int red = activity.getColor(android.R.color.holo_red_dark);
        // The key moves focus to menu and paints it red, yet dispatchKeyEvent still returns false.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(menu.isFocused());
        assertEquals(red, ((ColorDrawable) menu.getBackground()).getColor());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(home.isFocused());
        assertEquals(red, ((ColorDrawable) home.getBackground()).getColor());
        // The icon losing focus goes back to a ColorDrawable of color 0.
        assertEquals(0, ((ColorDrawable) menu.getBackground()).getColor());

        InputEventCallback callback = (InputEventCallback) InputEventCallback.getInstance();
        long now = SystemClock.uptimeMillis();
        // A touch event is not intercepted: interceptInputEvent returns false for it.
        assertFalse(callback.interceptInputEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0)));
    }

    @Test
    public void keysGoToTheNewestPanelAndNeedAnActivity() {
        // Creating a second panel stops the first from getting keys, and the new one gets none
        // until setActivity.
        FlowView newest = new FlowView(activity, activity.getWindowManager());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(menu.isFocused());
        assertNull(newest.findFocus());

        newest.setActivity(activity);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(menu.isFocused());
        assertSame(((LinearLayout) newest.getChildAt(0)).getChildAt(1), newest.findFocus());
    }

    /**
     * Always starts at 20,320, which is 20,24 from the window's origin at 0,296.
     */
    private void dragAndRelease(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, 20, 320);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        panel.dispatchTouchEvent(event);
        event.recycle();
    }

    private void assertWindowAt(int x, int y) {
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) panel.getLayoutParams();
        // Compared as one x,y string, so a failure shows both coordinates.
        assertEquals(x + "," + y, window.x + "," + window.y);
    }

    private void assertPosition(int x, int y) {
        int[] saved = ViewUtils.getPosition(activity);
        assertEquals(x + "," + y, saved[0] + "," + saved[1]);
    }

    private static int centre(ImageView view) {
        // Fails with a ClassCastException if the icon's drawable is not a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
