/*
 * Turns scroll gestures on the player into volume, brightness, seek or full-screen callbacks on a
 * GestureCallback. onScroll hands each scroll to doScroll while scrolling is enabled, and doScroll
 * sorts it by mode, then by the dominant axis, then by which half of the screen the gesture began
 * in. The public sliding flags are read here but not set, and each one blocks the competing kinds
 * of gesture while it is true. volumeEnabled is passed straight through to the seek callback.
 */
package com.huawei.ott.composite.player.callback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.sdk.log.DebugLog;

public class GestureHandler extends GestureDetector.SimpleOnGestureListener
{
    private static final String TAG = GestureHandler.class.getSimpleName();
    
    /**
     * Read only by onScroll; false suppresses every callback, full-screen ones included.
     */
    private boolean scrollEnabled = true;
    
    public boolean volumeEnabled = true;
    
    /**
     * doScroll calls it without a null check, so it must be set before any scroll reaches
     * doScroll.
     */
    private GestureCallback listener;
    
    /**
     * doScroll casts it to Activity to reach the window manager, so an Activity context is
     * required.
     */
    private Context context;
    
    private boolean cutvSessionCheck = false;
    
    public boolean progressSliding;
    
    public boolean brightnessSliding;
    
    public boolean fullScreenMode;
    
    public boolean vrScrolling;
    
    public boolean volumeSliding;
    
    public boolean verticalScrollDisabled;
    
    public int gestureType;
    
    public GestureHandler(Context context)
    {
        this.context = context;
    }
    
    public void setListener(GestureCallback listener)
    {
        this.listener = listener;
    }
    
    public void setScrollEnabled(boolean enabled)
    {
        this.scrollEnabled = enabled;
    }
    
    public void setVolumeEnabled(boolean enabled)
    {
        this.volumeEnabled = enabled;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if (this.scrollEnabled)
        {
            doScroll(e1, e2, distanceX, distanceY);
        }
        
        // SimpleOnGestureListener returns false here, so the scroll is never reported as consumed
        // to the GestureDetector.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
    
    public void setCutvSessionCheck(boolean cutvSessionCheck)
    {
        this.cutvSessionCheck = cutvSessionCheck;
        DebugLog.debug("WODE_TAG", ">>>>>>>>>>>GestureLitener,setCUTVSessionCheck:" + this.cutvSessionCheck);
    }
    
    public void setGestureType(int gestureType)
    {
        this.gestureType = gestureType;
    }
    
    private void doScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        DebugLog.info(TAG, "doScroll->distanceX=" + distanceX, "distanceY=" + distanceY);
        if (e1 == null || e2 == null)
        {
            DebugLog.debug(TAG, "e1 or e2 is null");
            return;
        }
        
        float x1 = e1.getX();
        float y1 = e1.getY();
        
        // Unlike x1 and y1, which are relative to the view, y2 is a raw screen coordinate; the
        // vertical percents below use their difference.
        int y2 = (int)e2.getRawY();
        
        Display display = ((Activity)this.context).getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        
        // 获取屏幕的高度
        Point point = new Point();
        display.getSize(point);
        int height = point.y;
        
        // Full-screen mode passes the raw events on and skips every disable flag, progressSliding
        // included.
        if (fullScreenMode)
        {
            listener.onFullScreenScroll(e1, e2, distanceX, distanceY);
        }
        else
        {
            // A vertical drag wins only when its step is strictly larger than the horizontal one;
            // equal steps, or a vertical step while progressSliding is set, match no branch and do
            // nothing.
            if (Math.abs(distanceY) > Math.abs(distanceX) && !progressSliding)
            {
                // Right half is volume and left half brightness; a start exactly on the midline
                // matches neither. percent = (y1 - y2) / height, so dragging up is positive: from
                // 1000 to 520 on a 1920-pixel-high screen gives 0.25.
                if (x1 > ((double)width) / 2 && !brightnessSliding)
                {
                    listener.onVolumeChange((y1 - y2) / height);
                }
                else if (x1 < ((double)width) / 2 && !volumeSliding)
                {
                    // Brightness is skipped while the IS_CHANGE_CHANNEL preference is true, unless
                    // IS_FUTURE_PROGRAM is true as well.
                    if (!PlayerPreference.getInstance().getBoolean("IS_CHANGE_CHANNEL", false)
                        || PlayerPreference.getInstance().getBoolean("IS_FUTURE_PROGRAM", false))
                    {
                        listener.onBrightnessChange((y1 - y2) / height);
                    }
                }
            }
            else if (Math.abs(distanceX) > Math.abs(distanceY) && !volumeSliding && !brightnessSliding)
            {
                // Above 50 pixels per event the step grows with the square root of speed:
                // distanceX 200 gives t = 4 and s = 2, so a 1080-pixel-wide screen gets 200 * 2 /
                // 1080, about 0.37. GestureDetector gives distanceX as last minus current x, so a
                // leftward drag is positive.
                double t = Math.abs(distanceX) / 50.0F;
                double s = t < 1 ? 1 : Math.sqrt(t);
                listener.onSeekChange(volumeEnabled, distanceX * (float)s / width);
            }
        }
        
    }
    
    public interface GestureCallback
    {
        void onVolumeChange(float percent);
        
        void onBrightnessChange(float percent);
        
        void onSeekChange(boolean playForward, float percent);
        
        void onFullScreenScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
        
    }
    
}
