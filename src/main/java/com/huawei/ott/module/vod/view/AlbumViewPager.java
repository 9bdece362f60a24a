/*
 * A ViewPager whose page swiping can be switched off through the visibility callback: onShow locks
 * it and onHide unlocks it, and while locked it never intercepts touches, so they reach its
 * children.
 */
package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.huawei.ott.module.vod.listener.VisibilityCallback;
import com.huawei.ott.sdk.log.DebugLog;

public class AlbumViewPager extends ViewPager implements VisibilityCallback
{
    
    private static String TAG = AlbumViewPager.class.getSimpleName();
    
    private boolean locked = false;
    
    public AlbumViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    public void onShow()
    {
        locked = true;
    }
    
    @Override
    public void onHide()
    {
        locked = false;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Returning false leaves the whole gesture to the child views.
        if (locked)
        {
            return false;
        }
        // An IllegalArgumentException thrown by the base interception is logged and treated as not
        // intercepting.
        try
        {
            return super.onInterceptTouchEvent(ev);
        }
        catch (IllegalArgumentException e)
        {
            DebugLog.error(TAG, e);
        }
        return false;
    }
    
}
