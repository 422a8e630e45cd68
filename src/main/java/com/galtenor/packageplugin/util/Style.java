package com.galtenor.packageplugin.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

/**
 * A util is for style sheet.
 * you can only call setStyle() to decide which style your view will use
 */

public class Style {

    private static final String TAG = "Style";
    /**
     * Suffix appended to every name-based lookup. The empty default leaves names unchanged.
     */
    private static String STYLE = "";//STYLE_NORMAL
    public static final String STYLE_NORMAL = "";
    public static final String STYLE_GREEN = "_green";
    public static final String TEXT = "_text";
    public static final String HINT = "_hint";

    /**
     * set style
     */
    public static void setStyle(String style) {
        // STYLE is static, so this affects every later lookup in the process.
        STYLE = style;
    }

    /**
     * use this method to get color if you had consider it
     *
     * @param context
     * @param colorResId
     * @return color
     */
    public static int getColor(Context context, int colorResId) {
        // A zero id means the name lookup failed. The result is then 0 and an error is logged.
        int colorInt = 0;
        if (colorResId != 0)
            colorInt = context.getResources().getColor(colorResId);
        else {
            Log.e(TAG, "getColor: no exist " + colorResId);
        }
        return colorInt;
    }

    public static ColorStateList getColorStateList(Context context, int colorResId) {
        // Returns null for a zero id.
        ColorStateList colorStateList = null;
        if (colorResId != 0)
            colorStateList = context.getResources().getColorStateList(colorResId);
        else {
            Log.e(TAG, "getColor: no exist " + colorResId);
        }
        return colorStateList;
    }

    /**
     * @param context
     * @param colorName the color id name
     * @return the color
     */
    public static int getColor(Context context, String colorName) {
        // Tries the styled name first, then the plain one. With STYLE_GREEN, "title" looks up
        // "title_green", then "title" if that id is 0.
        int colorResId = ConvertSource.getIdOfColor(context, colorName + STYLE);
        if (colorResId == 0) {
            colorResId = ConvertSource.getIdOfColor(context, colorName);
        }
        return getColor(context, colorResId);
    }

    public static ColorStateList getColorStateList(Context context, String colorName) {
        int colorResId = ConvertSource.getIdOfColor(context, colorName + STYLE);
        if (colorResId == 0) {
            colorResId = ConvertSource.getIdOfColor(context, colorName);
        }
        return getColorStateList(context, colorResId);
    }

    /**
     * get drawable
     *
     * @param context
     * @param drawableResId
     * @return drawable
     */
    public static Drawable getDrawable(Context context, int drawableResId) {
        Drawable result = null;
        if (drawableResId != 0){
            // The overload with a theme argument exists only from Lollipop; null means no theme.
            // Older versions use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                result = context.getResources().getDrawable(drawableResId, null);
            }else{
                result = context.getResources().getDrawable(drawableResId);
            }
        }
        else {
            Log.e(TAG, "getDrawable: no exist " + drawableResId);
            // Returns a transparent drawable instead of null, so callers can set it without a null
            // check.
            result = new ColorDrawable(Color.TRANSPARENT);
        }
        return result;
    }

    /**
     * use this method to get drawable if you had consider it
     *
     * @param context
     * @param drawableName the drawable id name
     * @return drawable
     */
    public static Drawable getDrawable(Context context, String drawableName) {
        int drawableResId = ConvertSource.getIdOfDrawable(context, drawableName + STYLE);
        if (drawableResId == 0) {
            drawableResId = ConvertSource.getIdOfDrawable(context, drawableName);
        }

        return getDrawable(context, drawableResId);
    }

    /**
     * get string
     *
     * @param context
     * @param stringResId
     */
    public static String getString(Context context, int stringResId) {
        // A failed lookup gives an empty string rather than null.
        if (stringResId == 0) {
            return "";
        }
        return context.getResources().getString(stringResId);
    }

    /**
     * use this method to get string if you had consider it
     *
     * @param context
     * @param name
     * @return string
     */
    public static String getString(Context context, String name) {
        int stringResId = ConvertSource.getIdOfString(context, name + STYLE);
        if (stringResId == 0) {
            stringResId = ConvertSource.getIdOfString(context, name);
        }
        Log.i(TAG, "getString: -----------resId:" + stringResId);
        return getString(context, stringResId);
    }
}
