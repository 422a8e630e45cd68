/*
 * Holds small view helpers, chiefly the persistence of the floating view's screen position as a
 * "left&top" string in the view_data preferences. savePosition writes that string and getPosition
 * parses it back into an int pair, falling back to {0, 296} when nothing usable is stored. Both
 * methods pick the same preference mode, so they open the same file.
 */
package com.galtenor.packageplugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

public class ViewUtils {
    private static final String TAG = "ViewUtils";
    public static boolean showFlow = false;

    private static int KEY_ON_CLICK;
    private static int KEY_ON_DATA;
    private static final String SP_PROGRESS_STATE = "progress_state";
    /**
     * FlowView坐标的SharedPreferences名
     */
    private static final String VIEW_DATA = "view_data";
    private static final String SP_POSITION = "position";

    public static void setImageSrc(ImageView view,  Drawable drawable, String name) {
        if (view != null) {
            view.setImageDrawable(drawable);
        } else {
            Log.e(TAG, "setImageSrc: imageView==null:" + name);
        }
    }

    /**
     * 读取上次FlowView的坐标位置
     */
    public static int[] getPosition(Context context) {
        int[] defaultPosition = new int[]{0, 296};
        // Below Honeycomb MODE_PRIVATE is used, otherwise MODE_MULTI_PROCESS, which makes this
        // read reload the file if another process has written it.
        SharedPreferences viewData = context.getSharedPreferences(VIEW_DATA,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ?
                        Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
        String position = viewData.getString(SP_POSITION, "");
        // Example: a stored "120&400" splits into "120" and "400", giving {120, 400}; an empty
        // value or one without "&" keeps the default.
        if (!TextUtils.isEmpty(position) && position.contains("&")) {
            String[] values = position.split("&");
            String left = values[0];
            String top = values[1];
            defaultPosition[0] = Integer.valueOf(left);
            defaultPosition[1] = Integer.valueOf(top);
        }
        return defaultPosition;
    }

    /**
     * 保存FlowView坐标
     */
    public static void savePosition(Context context, String position) {
        // apply() queues the disk write asynchronously, so a getPosition call right afterwards in
        // this process still sees the new value through the in-memory copy.
        context.getSharedPreferences(VIEW_DATA,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ?
                        Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS)
                .edit()
                .putString(SP_POSITION, position)
                .apply();
    }
}
