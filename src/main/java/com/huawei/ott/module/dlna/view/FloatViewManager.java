/*
 * Shows a small draggable overlay button that floats above other apps and opens a remote-control
 * screen when tapped. A single shared instance holds the view, its window parameters and the touch
 * state. show() checks the overlay permission, then either makes the existing view visible again
 * or builds and adds it through createFloatView(). The touch listener moves the window only after
 * the finger passes the touch slop, and then swallows the release so the tap does not also fire
 * the click listener. remove() detaches the view, so the next show() builds it again.
 */
package com.huawei.ott.module.dlna.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.ui.PermissionUtil;
import com.huawei.ott.module.dlna.DlnaModule;
import com.huawei.ott.module.dlna.activity.RemoterStandardActivity;
import com.huawei.ott.module.dlna.util.ActivityUtils;
import com.huawei.ott.module.dlna.voice.VoiceRemoterActivity;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

/**
 * 悬浮窗管理
 */
public class FloatViewManager implements PermissionUtil.PermissionCallback
{
    private static final String TAG = "a";

    private static FloatViewManager instance;

    private View floatView;

    private WindowManager windowManager;

    private WindowManager.LayoutParams floatParams;

    /**
     * 拖动距离阈值
     */
    private int touchSlop = 10;

    /**
     * Set once a move passes the slop and cleared on each ACTION_DOWN; while set, ACTION_UP is
     * consumed.
     */
    private boolean dragging;

    /**
     * Touch position inside the view at ACTION_DOWN; downY also includes topOffset.
     */
    private float downX;

    private float downY;

    /**
     * Window position at ACTION_DOWN (raw touch minus in-view offset), used to measure how far the
     * finger has moved since the press.
     */
    private float touchInsetX;

    private float touchInsetY;

    /**
     * Stays 0 until createFloatView() finds the framework status bar dimension.
     */
    private int statusBarHeight;

    private int topOffset;

    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            float windowX = event.getRawX();
            // Raw Y counts from the top of the screen, so the status bar height is removed to
            // match window coordinates.
            float windowY = event.getRawY() - statusBarHeight;
            switch (event.getAction())
            {
                case MotionEvent.ACTION_UP:
                    // Returning true here keeps the view from handling the release, so no click
                    // follows a drag.
                    if (dragging)
                    {
                        return true;
                    }

                    break;

                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    downX = event.getX();
                    downY = event.getY() + topOffset;
                    touchInsetX = windowX - downX;
                    touchInsetY = windowY - downY;

                    break;

                case MotionEvent.ACTION_MOVE:
                    // The new window origin is always computed, but it is only pushed to the
                    // WindowManager once the slop is exceeded.
                    floatParams.x = (int)(windowX - downX);
                    floatParams.y = (int)(windowY - downY);
                    // Finger travel from the press, e.g. down at rawX 300 with getX 20 gives inset
                    // 280; moving to rawX 315 gives |315-20-280| = 15, which passes a slop of 10.
                    float deltaX = Math.abs(windowX - downX - touchInsetX);
                    float deltaY = Math.abs(windowY - downY - touchInsetY);

                    if (touchSlop < deltaX || touchSlop < deltaY)
                    { // 移动距离超过阈值时认为是滑动操作，这时屏蔽点击事件
                        dragging = true;
                        windowManager.updateViewLayout(floatView, floatParams);
                    }

                    break;
                default:
                    break;
            }

            // Returning false lets the view's own handling run, which is what turns a short press
            // into a click.
            return false;
        }
    };

    /**
     * Created lazily on the first call; every later call returns the same object.
     */
    public static FloatViewManager getInstance()
    {
        if (instance == null)
        {
            instance = new FloatViewManager();
        }

        return instance;
    }

    /**
     * 悬浮窗是否可见
     */
    public boolean isShowing()
    {
        return floatView != null && floatView.getVisibility() == View.VISIBLE;
    }

    /**
     * 移除悬浮窗
     */
    public void remove()
    {
        DebugLog.debug(TAG, "removeFloat");

        // Nulling the view after removal makes the next show() inflate and add a fresh one.
        if (floatView != null)
        {
            windowManager.removeView(floatView);
            floatView = null;
        }

    }

    /**
     * 显示float.
     */
    public void show()
    {
        // From API 23 on, the user can revoke overlay permission; without it show() quietly does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        { // 6.0以上系统检查悬浮窗权限是否被手动关闭
            boolean hasPermission = Settings.canDrawOverlays(OTTApplication.getInstance().getApplicationContext());
            if (!hasPermission)
            {
                DebugLog.debug(TAG, "NO SYSTEM_ALERT_WINDOW");
                return;
            }
        }
        if (floatView != null)
        {
            floatView.setVisibility(View.VISIBLE);
            DebugLog.debug(TAG, "view visible:" + (floatView.getVisibility() == View.VISIBLE));
        }
        else
        {
            createFloatView();
        }

    }

    /**
     * 隐藏float.
     */
    public void hide()
    {
        DebugLog.debug(TAG, "float hide");
        if (floatView != null)
        {
            // GONE keeps the view attached to the window, so show() can restore it without
            // re-adding.
            floatView.setVisibility(View.GONE);
        }

    }

    private class FloatClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Ignores taps that come too soon after the previous one.
            if (ActivityUtils.isRapidClick())
            {
                return;
            }

            Intent intent;

            if (DlnaModule.getInstance().isStandardRemoter())
            {
                intent = new Intent(OTTSDK.getApplicationContext(), RemoterStandardActivity.class);
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, RemoterStandardActivity.class.getName());
            }
            else
            {
                intent = new Intent(OTTSDK.getApplicationContext(), VoiceRemoterActivity.class);
                intent.putExtra("from_shift", false);
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, VoiceRemoterActivity.class.getName());
            }

            // 进入遥控器
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            OTTSDK.getApplicationContext().startActivity(intent);

        }
    }

    private void createFloatView()
    {
        // Only called from show(), after the permission check.
        DebugLog.debug(TAG, "createFloatView");

        // 获取滑动判定距离阈值，用于区分点击和拖动
        touchSlop = ViewConfiguration.get(OTTSDK.getApplicationContext()).getScaledTouchSlop();

        floatView = LayoutInflater.from(OTTSDK.getApplicationContext()).inflate(R.layout.dlna_floating, null);
        windowManager = (WindowManager)OTTSDK.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        // 获取屏幕尺寸.
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        floatParams = new WindowManager.LayoutParams();
        // 设置float类型.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 on, apps must use TYPE_APPLICATION_OVERLAY for windows drawn over other
            // apps.
            floatParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {// android7.1
            floatParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        else
        {
            floatParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        // 设置不获取焦点且不阻止事件穿透.
        floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        floatParams.gravity = Gravity.TOP | Gravity.LEFT;

        int marginLeft = (int)OTTSDK.getApplicationContext()
                .getResources()
                .getDimension(R.dimen.dlna_float_margin_left);
        int marginBottom = (int)OTTSDK.getApplicationContext()
                .getResources()
                .getDimension(R.dimen.dlna_float_margin_bottom);

        // 设置float居屏幕底部.
        floatParams.x = marginLeft;
        // Measured from the top because gravity is TOP|LEFT, e.g. height 1920, margin 200, offset
        // 0 gives y = 1720; setTopOffset() must be called before the first show() to affect this.
        floatParams.y = metrics.heightPixels - marginBottom - topOffset;

        floatParams.width = (int)OTTSDK.getApplicationContext()
                .getResources()
                .getDimension(R.dimen.dlna_float_layout_width);
        floatParams.height = (int)OTTSDK.getApplicationContext()
                .getResources()
                .getDimension(R.dimen.dlna_float_layout_height);

        floatParams.format = PixelFormat.RGBA_8888;

        // 通过WindowManager.addView()就可以让控件显示了.
        windowManager.addView(floatView, floatParams);
        floatView.setOnTouchListener(touchListener);
        floatView.setOnClickListener(new FloatClickListener());

        int resourceId = floatView.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the framework has no such dimension, statusBarHeight stays 0 and raw Y is used as is.
        if (resourceId > 0)
        {
            statusBarHeight = floatView.getResources().getDimensionPixelSize(resourceId);
        }
    }

    /**
     * 设置顶部偏移量
     *
     * @param topOffset
     *            偏移量
     */
    public void setTopOffset(int topOffset) {
        // Used both for the initial Y position and when recording each press.
        this.topOffset = topOffset;
    }

    /**
     * Does nothing; overlay permission is checked in show(), which must be called again after it
     * is granted.
     */
    @Override
    public void onPermissionGranted(String permission)
    {

    }

    @Override
    public void onPermissionGranted()
    {

    }
}
