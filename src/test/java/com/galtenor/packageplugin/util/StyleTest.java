/*
 * Checks how Style picks resources by name. With a style set, the style's variant of a name is
 * tried first, then the plain name. A missing name gives a fixed empty value for each kind of
 * resource.
 */
package com.galtenor.packageplugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StyleTest {
    /**
     * Wraps the test application, so names resolve in its resources.
     */
    private final Context context = new ResContext(RuntimeEnvironment.getApplication());

    @After
    public void plainStyle() {
        Style.setStyle(Style.STYLE_NORMAL);
    }

    @Test
    public void suffixedNameComesFirst() {
        Style.setStyle(Style.STYLE_GREEN);
        assertEquals(0xff00ff00, Style.getColor(context, "title"));
        assertEquals(0xff00ff00, Style.getColorStateList(context, "title").getDefaultColor());
        assertEquals("Green title", Style.getString(context, "title"));

        Style.setStyle(Style.STYLE_NORMAL);
        assertEquals(0xff000000, Style.getColor(context, "title"));
        assertEquals("Title", Style.getString(context, "title"));
    }

    @Test
    public void missingSuffixFallsBackToThePlainName() {
        Style.setStyle(Style.STYLE_GREEN);
        // home has no green variant, so the plain 48 px drawable comes back rather than the
        // transparent fallback.
        Drawable home = Style.getDrawable(context, "home");
        assertFalse(home instanceof ColorDrawable);
        assertEquals(48, home.getIntrinsicWidth());
    }

    @Test
    public void missingNameGivesZeroNullTransparentAndEmpty() {
        // Each kind has its own empty result: 0, null, a ColorDrawable of color 0, and an empty
        // string.
        assertEquals(0, Style.getColor(context, "missing"));
        assertNull(Style.getColorStateList(context, "missing"));
        Drawable drawable = Style.getDrawable(context, "missing");
        assertTrue(drawable instanceof ColorDrawable);
        assertEquals(0, ((ColorDrawable) drawable).getColor());
        assertEquals("", Style.getString(context, "missing"));
    }
}
