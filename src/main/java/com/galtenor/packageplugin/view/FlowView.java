/*
 * Builds a floating overlay: a vertical column holding a home icon above a menu icon, placed in a
 * window through the supplied WindowManager. Touches drag the window with updateViewLayout. When
 * the finger lifts after a drag, the window bounces to the nearest side or top edge and that
 * target is saved through ViewUtils. The menu icon fades to 0.2 alpha five seconds after each
 * touch and returns to full alpha on the next press. Key events arrive through InputEventCallback,
 * where volume keys move focus between the two icons and the focused icon is tinted once
 * setActivity has supplied an Activity. openMenu toggles the optional icons and shifts the window
 * by 96 pixels to compensate.
 */
package com.galtenor.packageplugin.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtenor.packageplugin.util.InputEventCallback;
import com.galtenor.packageplugin.util.ResContext;
import com.galtenor.packageplugin.util.Style;
import com.galtenor.packageplugin.util.ViewUtils;

import java.util.Hashtable;
import java.util.Map;

public class FlowView extends LinearLayout implements View.OnFocusChangeListener {
    private static final String TAG = "FlowView";
    private WindowManager mManager;
    private LinearLayout layout;
    private Context mContext;
    private ImageView homeView;
    private ImageView hideView;
    private ImageView menuView;
    private ImageView shareView;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, used as the anchor for the total-distance
     * drag test in eventType.
     */
    private float downX = 0, downY = 0;
    /**
     * Row 0 holds the previous touch sample and row 1 the latest; eventType shifts row 1 into row
     * 0 before storing the new point.
     */
    private float[][] position = new float[2][2];
    private final static int SWITCH_ALPHA = 0;
    private ValueAnimator valueAnimator;
    /**
     * Offset from the view's top-left corner to the finger at press time, kept so the window
     * follows the finger without jumping under it.
     */
    private float dX, dY;
    /**
     * Becomes true once movement exceeds 10 pixels and stays true until the next ACTION_DOWN; it
     * decides between a tap and a drag.
     */
    private boolean moveEvent = false;
    /**
     * Last window x/y passed to updatePosition or chosen by scrollToSide, seeded from the saved
     * preferences; openMenu offsets from it.
     */
    private int[] prePosition = new int[2];
    private ResContext resContext;
    private int screenHightPixels;
    private int screenWidthPixels;
    /**
     * Cleared while the edge-snap animation runs so that drag moves do not fight the animator, and
     * set again when the animation ends.
     */
    private boolean useable = true;
    /**
     * The no-argument Handler binds to the looper of the creating thread; its only message dims
     * the menu icon to 0.2.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SWITCH_ALPHA:
                    switchAlpha(0.2f);
                    break;
                default:
                    break;
            }
        }
    };
    private Map<Window, Window.Callback> replaced = new Hashtable<>();

    public FlowView(Context context, WindowManager windowManager) {
        super(context);
        mManager = windowManager;
        mContext = context;
        init(context);
        ((InputEventCallback)InputEventCallback.getInstance()).updateFlowView(this);
        Log.d(TAG, "new fv=" + this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resets the background to transparent on every size change.
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    private void init(final Context context) {
        resContext = new ResContext(mContext);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The width is read once here and used by scrollToSide to choose the edge; later screen
        // rotations do not update it.
        screenWidthPixels = dm.widthPixels;
        screenHightPixels = dm.heightPixels;
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addAllView(layout);
        LayoutParams layoutParams
                = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(layout, layoutParams);
        // The saved position only seeds prePosition; nothing in this class moves the window there
        // at startup.
        int[] location = ViewUtils.getPosition(context);
        prePosition[0] = location[0];
        prePosition[1] = location[1];
    }

    private void addAllView(LinearLayout layout) {
        LinearLayout.LayoutParams params
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        homeView = new ImageView(mContext);
        homeView.setLayoutParams(params);
        // Style looks up the style-suffixed name first, then the plain name, and falls back to a
        // transparent ColorDrawable when neither exists.
        Drawable homeDrawable = Style.getDrawable(resContext, "home");
        ViewUtils.setImageSrc(homeView, homeDrawable, "home");
        layout.addView(homeView);

        // Focusable in touch mode so that requestFocus from interceptInputEvent works even while
        // the device is in touch mode.
        homeView.setFocusableInTouchMode(true);
        homeView.setOnFocusChangeListener(this);
        LinearLayout.LayoutParams paramsMenu
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsMenu.gravity = Gravity.CENTER_HORIZONTAL;
        paramsMenu.setMargins(0, 30, 0, 30);
        menuView = new ImageView(mContext);
        menuView.setLayoutParams(paramsMenu);
        Drawable menuDrawable = Style.getDrawable(resContext, "menu_before_click");
        ViewUtils.setImageSrc(menuView, menuDrawable, "menu_before_click");
        menuView.setFocusableInTouchMode(true);
        menuView.setOnFocusChangeListener(this);
        layout.addView(menuView);
    }


    /**
     * Returns early when the alpha is already at the target. Otherwise it cancels any running fade
     * and starts a new one from the current alpha, so a press during a dim reverses smoothly.
     */
    private void switchAlpha(float targetAlpha) {
        float alpha = menuView.getAlpha();
        if (alpha == targetAlpha) {
            return;
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();//再次的时候需要取消
            valueAnimator.removeAllUpdateListeners();
        }
        valueAnimator = ValueAnimator.ofObject(new AlphaEvaluator(), alpha, targetAlpha);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float values = (Float) animation.getAnimatedValue();
                menuView.setAlpha(values);
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        // Only a target of 0.5 gets the 2000 ms fade; the calls in this class pass 0.2 and 1.0,
        // which both take 600 ms.
        if (targetAlpha == 0.5f) {
            valueAnimator.setDuration(2000);
        } else {
            valueAnimator.setDuration(600);
        }
        valueAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (menuView != null) {
                    // Drops a pending dim so the icon stays opaque while it is being touched.
                    mHandler.removeMessages(SWITCH_ALPHA);
                    switchAlpha(1.f);
                }
                moveEvent = false;
                int[] location = new int[2];
                getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                downX = event.getRawX();
                downY = event.getRawY();
                // Example: window at (0, 296) and finger pressed at raw (30, 320) gives dX=30,
                // dY=24. A move to raw (130, 520) then places the window at (100, 496).
                dX = downX - left;
                dY = downY - top;
                // Seeds the latest sample with the press point so the first eventType compares
                // against it.
                position[1][0] = downX;
                position[1][1] = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                float nowY = event.getRawY();
                float nowX = event.getRawX();
                int realLeft = (int) (nowX - dX);
                int realTop = (int) (nowY - dY);
                // During the snap animation moves are ignored for placement but still feed the
                // tap/drag test.
                if (useable) {
                    updatePosition(realLeft, realTop);
                }
                eventType(nowX, nowY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                nowX = event.getRawX();
                nowY = event.getRawY();
                // A final check on release catches a jump between the last move and the lift. If
                // it sets moveEvent, the branch below still snaps the window.
                if (!moveEvent) {
                    eventType(nowX, nowY);
                }
                if (useable && moveEvent) {
                    // Passes the window's top-left corner, not the finger position, so the snap
                    // starts where the window is drawn.
                    scrollToSide(nowX - dX, nowY - dY);
                }
                mHandler.removeMessages(SWITCH_ALPHA);
                // Schedules the dim five seconds after each release; removing the earlier message
                // first keeps only one pending.
                mHandler.sendEmptyMessageDelayed(SWITCH_ALPHA, 5000);
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 保存坐标位置
     */
    private void savePosition(float newX, float newY) {
        // The "left&top" format here matches what ViewUtils.getPosition splits on "&".
        String position = (int) newX + "&" + (int) newY;
        ViewUtils.savePosition(mContext,
                position);
    }

    private void scrollToSide(float nowX, float nowY) {
        int targetX;
        int targetY;
        // Snaps to the top when y is under 240 and y is smaller than both the distance to the left
        // edge and width minus x. With a width of 1080, (500, 100) goes to (500, 0), while (50,
        // 100) goes to the left side at (0, 100).
        if (nowY < 240 && (nowX > nowY && (screenWidthPixels - nowX) > nowY)) {
            targetY = 0;
            targetX = (int) nowX;
        } else {
            targetY = (int) nowY;
            if (nowX < screenWidthPixels / 2) {
                targetX = 0;
            } else {
                // Aligns the window's right side with the screen edge using its measured width.
                targetX = screenWidthPixels - getMeasuredWidth();
            }
        }
        // The final target is saved and stored in prePosition before the animation runs, so the
        // stored position does not depend on the animation finishing.
        savePosition(targetX, targetY);
        prePosition[0] = targetX;
        prePosition[1] = targetY;
        PositionBean startPosition = new PositionBean((int) nowX, (int) nowY);//起始点
        PositionBean endPosition = new PositionBean(targetX, targetY);//结束点
        ValueAnimator positionAnimator = ValueAnimator.ofObject(new PositionEvaluator(),
                startPosition, endPosition);
        positionAnimator.addUpdateListener(new PositionAnimatorUpdateListener());
        positionAnimator.addListener(new UsableListener());
        positionAnimator.setDuration(600);
        // BounceInterpolator makes the window overshoot and settle at the edge; each frame goes
        // through updatePosition.
        positionAnimator.setInterpolator(new BounceInterpolator());
        positionAnimator.start();
    }

    private class UsableListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animation) {
            useable = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            useable = true;
        }
    }

    private class PositionAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PositionBean values = (PositionBean) animation.getAnimatedValue();
            updatePosition(values.getPosX(), values.getPosY());
        }
    }

    /**
     * Builds fresh layout parameters on every call: the window is not focusable, passes outside
     * touches through and is positioned from the top-left. The window is updated only while
     * attached, but prePosition is recorded either way.
     */
    private void updatePosition(int realLeft, int realTop) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不获取焦点
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL  //允许触摸窗口外事件
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.format = PixelFormat.RGBA_8888;
        params.x = realLeft;
        params.y = realTop;
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        if (getParent() != null)
            mManager.updateViewLayout(FlowView.this, params);
        prePosition[0] = realLeft;
        prePosition[1] = realTop;
    }

    /**
     * A move is detected when either axis changes by more than 10 pixels between consecutive
     * samples or from the press point. Example: press at (100, 100), then (105, 104) and (109,
     * 108) stay a tap; the next sample (112, 110) is only 3 pixels from the last but 12 from the
     * press, so it counts as a drag.
     */
    private void eventType(float nowX, float nowY) {
        position[0][0] = position[1][0];
        position[0][1] = position[1][1];
        position[1][0] = nowX;
        position[1][1] = nowY;
        float moveX = Math.abs(position[0][0] - position[1][0]);
        float moveY = Math.abs(position[0][1] - position[1][1]);
        if (moveX > 10f || moveY > 10f) {
            moveEvent = true;
        }
        if (moveEvent) {
            return;
        } else {
            moveX = Math.abs(downX - position[1][0]);
            moveY = Math.abs(downY - position[1][1]);
            if (moveX > 10f || moveY > 10f) {
                moveEvent = true;
            }
        }
    }


    private class AlphaEvaluator implements TypeEvaluator<Float> {
        @Override
        public Float evaluate(float fraction, Float startValue, Float endValue) {
            // Plain linear interpolation; the DecelerateInterpolator set on the animator shapes
            // the fraction before it arrives here.
            return startValue + (endValue - startValue) * fraction;
        }
    }

    private class PositionBean {
        int posX, posY;// 运动坐标

        PositionBean(int posX, int posY) {
            this.posX = posX;
            this.posY = posY;
        }

        int getPosX() {
            return posX;
        }

        int getPosY() {
            return posY;
        }

        @Override
        public String toString() {
            return "PositionBean{" +
                    "posX=" + posX +
                    ", posY=" + posY +
                    '}';
        }
    }

    private class PositionEvaluator implements TypeEvaluator<PositionBean> {

        public PositionBean evaluate(float fraction, PositionBean startPosition,
                                     PositionBean endPosition) {
            final int startX = startPosition.getPosX();
            final int startY = startPosition.getPosY();

            final int endX = endPosition.getPosX();
            final int endY = endPosition.getPosY();
            int newX, newY;

            // 计算运动的当前坐标即x0,y0坐标
            newX = (int) ((endX - startX) * fraction) + startX;
            newY = (int) ((endY - startY) * fraction) + startY;
            //通过自定义坐标类，返回坐标数据
            return new PositionBean(newX, newY);
        }
    }

    /**
     * Toggles each optional icon that is non-null; with absoluteClose set it only hides and never
     * shows. Hiding home moves the window down 96 pixels unless it sits at y <= 0, and showing
     * home moves it up 96, so the menu icon stays in place.
     */
    public void openMenu(boolean absoluteClose) {
        if (homeView != null) {
            if (homeView.getVisibility() == View.VISIBLE) {
                homeView.setVisibility(View.GONE);
                Log.i(TAG, "prePosition:" + prePosition[1] + "absoluteClose:" + absoluteClose);
                if (!absoluteClose && prePosition[1] > 0) {
                    updatePosition(prePosition[0], prePosition[1] + 96);
                }
            } else if (!absoluteClose) {
                homeView.setVisibility(View.VISIBLE);
                updatePosition(prePosition[0], prePosition[1] - 96);
            }
        }
        if (shareView != null) {
            if (shareView.getVisibility() == View.VISIBLE) {
                shareView.setVisibility(View.GONE);
                // The menu icon's drawable follows the share icon's state: before_click when it is
                // hidden and after_click when it is shown.
                Drawable menuDrawable = Style.getDrawable(resContext, "menu_before_click");
                ViewUtils.setImageSrc(menuView, menuDrawable, "menu_before_click");
            } else if (!absoluteClose) {
                shareView.setVisibility(View.VISIBLE);
                Drawable menuDrawable = Style.getDrawable(resContext, "menu_after_click");
                ViewUtils.setImageSrc(menuView, menuDrawable, "menu_after_click");
            }
        }
        if (hideView != null) {
            if (hideView.getVisibility() == View.VISIBLE) {
                hideView.setVisibility(View.GONE);
            } else if (!absoluteClose) {
                hideView.setVisibility(View.VISIBLE);
            }
        }
    }

    private Activity mActivity;
    /**
     * The Activity gates both the focus tint and the volume-key handling; until it is set, both do
     * nothing.
     */
    public void setActivity(Activity activity) {
        Log.d(TAG, "activity=" + activity);
        mActivity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, "fv=" + this + ", v=" + v + ", hasFocus=" + hasFocus);
        if (mActivity != null) {
            if (hasFocus) {
                // Resources are read from the Activity, not from this view's context, to tint the
                // focused icon red and clear the tint on blur.
                v.setBackgroundColor(mActivity.getResources().getColor(android.R.color.holo_red_dark));
            } else {
                v.setBackgroundColor(mActivity.getResources().getColor(android.R.color.transparent));
            }
        }
    }

    /**
     * Volume up focuses home and volume down focuses menu, only on ACTION_DOWN and only once an
     * Activity is set. The method returns false in every case, so InputEventCallback reports false
     * too.
     */
    public boolean interceptInputEvent(KeyEvent event) {
        Log.d(TAG, "interceptInputEvent event" + event);
        if (mActivity != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                    homeView.requestFocus();
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    menuView.requestFocus();
                }
            }
        }

        return false;
    }
}
