package com.huawei.ott.sdk.ottutil.android;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View辅助方法
 */
public final class ViewUtils
{
    private ViewUtils()
    {
    }

    /**
     * Hides the view (GONE) when gone is true, shows it otherwise.
     */
    public static void setGone(View view, boolean gone)
    {
        if (view != null)
        {
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Moves the focus to the view (focusable in touch mode too), or lets it go.
     */
    public static void setFocus(View view, boolean focus)
    {
        if (view == null)
        {
            return;
        }
        if (focus)
        {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
        else
        {
            view.clearFocus();
        }
    }

    /**
     * Detaches the view from its parent so it can be added elsewhere.
     */
    public static void removeSelfFromParent(View view)
    {
        if (view == null)
        {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup)
        {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
