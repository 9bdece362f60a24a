package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.gadget.extview.VODYoutubeLikeInterface;

/**
 * Phone detail layout: the player on top (first child), the detail below it. While the video is
 * paused, scrolling the detail up scrolls the player away; playing again brings it back. With
 * touch on, the player can be dragged down and let go past half its height to leave the page.
 */
public class PhoneVODLikeYouTuBe extends LinearLayout implements NestedScrollingParent
{
    /**
     * Told when the player is back at the top, leaves the top, or is dragged off the bottom.
     */
    public interface Callback
    {
        void onTop();

        void onUnTop();

        void onBottom();

        /** The paused player was pushed out of sight (true) or is back in place (false). */
        default void notifyCastPlayChange(boolean pushed)
        {
        }
    }

    private Callback callback;

    private VODYoutubeLikeInterface moveCallBack;

    private PlayView playView;

    private boolean touch;

    private boolean addChild;

    private boolean paused;

    private boolean dragging;

    private float downY;

    private int bottomDistance;

    private final int touchSlop;

    public PhoneVODLikeYouTuBe(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    public void setMoveCallBack(VODYoutubeLikeInterface moveCallBack)
    {
        this.moveCallBack = moveCallBack;
    }

    /** Room kept free below the dragged player, for the bar under it. */
    public void setBottomDistance(int distance)
    {
        bottomDistance = distance;
    }

    public void setPlayView(PlayView playView)
    {
        this.playView = playView;
    }

    public void setTouch(boolean touch)
    {
        this.touch = touch;
    }

    /**
     * While an overlay is attached below the player, the player stays where it is.
     */
    public void setAddChild(boolean addChild)
    {
        this.addChild = addChild;
    }

    /**
     * The video paused: the player may now be scrolled away.
     */
    public void pause()
    {
        paused = true;
    }

    /**
     * The video plays again: the player comes back to the top.
     */
    public void resume()
    {
        paused = false;
        if (getScrollY() > 0)
        {
            scrollTo(0, 0);
        }
        collapse();
    }

    /**
     * Puts the player back in place after a drag or a scroll.
     */
    public void collapse()
    {
        View top = getTopView();
        if (top != null)
        {
            top.setTranslationY(0);
        }
        dragging = false;
        if (moveCallBack != null)
        {
            moveCallBack.onCollapsed();
        }
    }

    public int getTopViewHeight()
    {
        View top = getTopView();
        return top == null ? 0 : top.getHeight();
    }

    private View getTopView()
    {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callback == null)
        {
            return;
        }
        if (t == 0 && oldt > 0)
        {
            callback.onTop();
            callback.notifyCastPlayChange(false);
        }
        else if (t > 0 && oldt == 0)
        {
            callback.onUnTop();
            callback.notifyCastPlayChange(true);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes)
    {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes)
    {
    }

    @Override
    public void onStopNestedScroll(View target)
    {
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed)
    {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed)
    {
        if (!paused || addChild)
        {
            return;
        }
        int scrollY = getScrollY();
        int max = getTopViewHeight();
        // Scrolling up hides the player first; scrolling down shows it once the detail is at its
        // own top.
        boolean hide = dy > 0 && scrollY < max;
        boolean show = dy < 0 && scrollY > 0 && !target.canScrollVertically(-1);
        if (hide || show)
        {
            int next = Math.max(0, Math.min(max, scrollY + dy));
            consumed[1] = next - scrollY;
            scrollTo(0, next);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed)
    {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY)
    {
        return false;
    }

    @Override
    public int getNestedScrollAxes()
    {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    private boolean canDrag(MotionEvent ev)
    {
        View top = getTopView();
        return touch && !addChild && top != null && getScrollY() == 0 && ev.getY() <= top.getBottom()
                && (playView == null || !playView.isFullScreen())
                && (moveCallBack == null || moveCallBack.isDraggable());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canDrag(ev))
                {
                    dragging = true;
                    if (moveCallBack != null)
                    {
                        moveCallBack.onStartDrag();
                    }
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (!dragging)
        {
            return super.onTouchEvent(ev);
        }
        View top = getTopView();
        float dy = Math.max(0, ev.getY() - downY);
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_MOVE:
                top.setTranslationY(Math.min(dy, getHeight() - top.getHeight() - bottomDistance));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (dy > top.getHeight() / 2f)
                {
                    if (moveCallBack != null)
                    {
                        moveCallBack.onExpanded();
                    }
                    if (callback != null)
                    {
                        callback.onBottom();
                    }
                }
                else
                {
                    collapse();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
