/*
 * Implements a swipe-to-reveal row in which the last child is a foreground view that slides left
 * over the other children, which sit right-aligned behind it as buttons. onInterceptTouchEvent and
 * onTouchEvent share downX, downY and touchState to tell taps from horizontal swipes. dragBy moves
 * the foreground by each move delta, and settle animates it open or closed through ScrollRunnable,
 * which reposts itself and calls scrollToX. moveOffset tracks the foreground's position, and
 * onLayout resets it to zero.
 */
package com.huawei.ott.gadget.pinnedheaderlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.huawei.ott.dimen4.ResourceIds2;
import com.huawei.ott.sdk.log.DebugLog;

import androidx.core.view.ViewConfigurationCompat;

import java.lang.ref.WeakReference;

public class ItemMenuView extends ViewGroup {
    private static final String TAG = ItemMenuView.class.getSimpleName();
    private float density;
    private int touchSlop;
    private boolean open = false;
    /**
     * Extra distance the foreground may be dragged past fully open, and the scale for the damping
     * in dragBy.
     */
    private int dragThreshold;
    private int menuWidth;
    /**
     * Foreground displacement from its laid-out spot: 0 when closed, -menuWidth when open, briefly
     * beyond either end during an overscrolled drag.
     */
    private int moveOffset;
    private float downX;
    private float downY;
    private View menuView;
    private int touchState = TOUCH_STATE_REST;
    /**
     * NA marks a gesture that began on the revealed buttons; interception happens exactly when the
     * state is above REST, so OPENED and SCROLLING must stay positive.
     */
    private static final int TOUCH_STATE_NA = -1;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_OPENED = 1;
    private static final int TOUCH_STATE_SCROLLING = 2;
    private ScrollRunnable scroller;

    private boolean slideEnable = true;
    /**
     * When true both touch handlers fall back to the ViewGroup defaults, so swiping is off.
     */
    private boolean edit = false;
    private boolean removeEnable = false;

    private Context context;

    public ItemMenuView(Context context) {
        super(context);
        this.context = context;
        init(null, 0);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        scroller = new ScrollRunnable(this);
        density = getResources().getDisplayMetrics().density;

        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);

        // 50 dp in pixels; with density 2.0 this is 100.
        dragThreshold = (int) (50 * density);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int menuRight = w;

        final int childCount = getChildCount();
        // Only logs; layout still runs, treating the last child as the foreground.
        if (childCount != 3 && childCount != 2) {
            DebugLog.error(TAG, "The widget ItemMenuView must has only two child views.");
        }
        // Recomputed each pass as the summed widths of the visible non-last children.
        menuWidth = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // The last child is the sliding foreground, placed at the left padding, which is the
            // closed position, so moveOffset is reset to match.
            if (childCount - 1 == i) {
                int cw = child.getMeasuredWidth();
                int ch = child.getMeasuredHeight();
                int ct = getPaddingTop();

                child.layout(getPaddingLeft(), ct, getPaddingLeft() + cw, ct + ch);
                moveOffset = 0;
            } else {
                int cw = child.getMeasuredWidth();
                int ch = child.getMeasuredHeight();
                int ct = getPaddingTop();

                menuWidth += cw;
                // Earlier children stack right to left: with width 400, no padding and widths 80
                // then 60, the first spans 320 to 400, the second 260 to 320, and menuWidth ends
                // at 140.
                int cl = menuRight - getPaddingRight() - menuWidth;
                child.layout(cl, ct, cl + cw, ct + ch);
            }
        }
        // Layout has just placed the foreground at offset 0, so a running animation is aborted
        // instead of continuing.
        scroller.stopScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (edit) {
            return super.onInterceptTouchEvent(ev);
        }
        final int action = ev.getAction();

        switch (action) {
        case MotionEvent.ACTION_MOVE:
            if (touchState == TOUCH_STATE_REST) {
                final float dx = Math.abs(downX - ev.getX());
                final float dy = Math.abs(downY - ev.getY());

                // A swipe starts only when the move is more horizontal than vertical and at least
                // touchSlop long; vertical moves leave the state at REST for the parent list.
                if ((dx > dy) && (dx >= touchSlop)) {
                    touchState = TOUCH_STATE_SCROLLING;
                }
            }
            break;
        case MotionEvent.ACTION_DOWN:
            if (null != focusManager) {
                focusManager.onMenuFocused(this);
            }
            final float tempX = ev.getX();
            // moveOffset is negative while open, so this is the foreground's right edge; with
            // width 400 and moveOffset -140, touches right of x = 260 hit the buttons and are not
            // intercepted.
            final int touchRight = getWidth() + moveOffset;
            if (tempX > touchRight) {
                touchState = TOUCH_STATE_NA;
                break;
            }
            touchState = (open ? TOUCH_STATE_OPENED : TOUCH_STATE_REST);
            // Catching the foreground mid-animation freezes it and continues the gesture as a
            // drag; downX and downY are not updated then.
            if (!scroller.isFinished()) {
                scroller.stopScroll();
                touchState = TOUCH_STATE_SCROLLING;
            } else {
                scroller.stopScroll();
                downX = tempX;
                downY = ev.getY();
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            return false;
        default:
        }
        // Intercepts when the row is open, so a tap on the foreground closes it, or once a swipe
        // was recognised.
        return touchState > TOUCH_STATE_REST;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        if (childCount > 0) {
            menuView = getChildAt(childCount - 1);
        }
        int maxWidth = 0;
        int maxHeight = 0;

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }

        setMeasuredDimension(ViewGroup.resolveSize(maxWidth, widthMeasureSpec),
                ViewGroup.resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (edit) {
            return super.onTouchEvent(ev);
        }
        // While this tag holds Boolean true, every event is consumed and nothing moves.
        if (getTag(ResourceIds2.ItemMenuViewTag) != null && (Boolean) getTag(ResourceIds2.ItemMenuViewTag)) {
            return true;
        }
        if (touchState == TOUCH_STATE_NA) {
            return false;
        }

        final float tempX = ev.getX(0);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN: {
            final int touchRight = getWidth() + moveOffset;
            if (tempX > touchRight) {
                touchState = TOUCH_STATE_NA;
                return false;
            }
            downX = tempX;
            downY = ev.getY();
            // A tap is treated like a tap on an open row, so releasing without a swipe closes the
            // menu in settle.
            touchState = TOUCH_STATE_OPENED;
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            if (touchState != TOUCH_STATE_SCROLLING) {
                final float dx = Math.abs(downX - tempX);
                final float dy = Math.abs(downY - ev.getY());
                if ((dx > dy) && (dx >= touchSlop)) {
                    touchState = TOUCH_STATE_SCROLLING;
                }
            } else {
                // Drags by the delta since the previous move, then makes the current point the new
                // reference.
                final int realScroll = (int) (tempX - downX);
                dragBy(realScroll);
                downX = tempX;
                downY = ev.getY();
                return true;
            }
            break;
        }
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
            settle();
            break;
        }
        default: {
            DebugLog.info(TAG, "default case");
        }
        }
        return true;
    }

    private void dragBy(int realScroll) {
        // Past closed (offset above 0), a rightward step becomes
        // delta*2*(dragThreshold-moveOffset)/dragThreshold/6, capped at dragThreshold/3 total;
        // with dragThreshold 100, moveOffset 10 and delta 30 this gives 9, under the cap of 23.
        int newMove = moveOffset + realScroll;

        // Past fully open, a leftward step shrinks as overscroll grows and moveOffset never passes
        // -(menuWidth+dragThreshold); with menuWidth 140, dragThreshold 100, moveOffset -150 and
        // delta -20 the step is -20*90/100/2 = -9.
        if (newMove < -menuWidth && realScroll < 0) {
            // Add some effects when open over range
            realScroll = Math.max(
                    realScroll * (menuWidth + dragThreshold + moveOffset) / dragThreshold / 2,
                    -menuWidth - dragThreshold - moveOffset);
        } else if (newMove > 0 && realScroll > 0) {
            // Add some effects when closed over range
            realScroll = Math.min(realScroll * 2 * (dragThreshold - moveOffset) / dragThreshold / 6, dragThreshold / 3 - moveOffset);
        }

        offsetMenu(realScroll);
    }

    private void settle() {
        // With sliding disabled or remove mode on, every release also fires the foreground's click
        // listener.
        if (!slideEnable || removeEnable) {
            menuView.callOnClick();
        }
        // A release that never became a swipe closes the row wherever it is.
        if (touchState == TOUCH_STATE_OPENED) {
            hideMenu();
        } else {
            // Otherwise snaps to the nearer end: with menuWidth 140, released at -80 it opens, at
            // -60 it closes.
            if (moveOffset < -menuWidth / 2) {
                showMenu();
            } else {
                hideMenu();
            }
        }
    }

    private void offsetMenu(int offset) {
        // Only the foreground moves; the buttons stay where onLayout placed them.
        menuView.offsetLeftAndRight(offset);
        moveOffset += offset;
    }

    private void scrollToX(int x) {
        offsetMenu(x - moveOffset);
    }

    public void hideMenu() {
        // open is cleared at once, before the animation ends.
        scroller.startScroll(0);
        open = false;
        DebugLog.info(TAG, "hideMenu@" + toString());
    }

    private void showMenu() {
        DebugLog.info(TAG, "showMenu: " + menuWidth);
        open = true;
        scroller.startScroll(-menuWidth);
    }

    /**
     * Receives the row that got the latest ACTION_DOWN; PinnedHeaderListView uses it to close that
     * row later.
     */
    public interface FocusManager {
        void onMenuFocused(ItemMenuView menuView);
    }

    private static class ScrollRunnable implements Runnable {

        /**
         * Held weakly so a posted runnable does not keep the row alive; each call stops quietly if
         * the view is gone.
         */
        private WeakReference<ItemMenuView> viewRef;
        private Scroller scroller;

        private ScrollRunnable(ItemMenuView view) {
            scroller = new Scroller(view.getContext());
            viewRef = new WeakReference<ItemMenuView>(view);
        }

        private boolean isFinished() {
            return scroller.isFinished();
        }

        private void startScroll(int x) {
            if (viewRef == null) {
                return;
            }
            ItemMenuView view = viewRef.get();
            if (view == null) {
                return;
            }
            stopScroll();
            int dx = x - view.moveOffset;
            DebugLog.info(TAG, "x = " + x + ", mMove = " + view.moveOffset);
            // x runs from the current offset to the target over 400 ms; y is unused.
            scroller.startScroll(view.moveOffset, 0, dx, 0, 400);
            try {
                view.post(this);
            } catch (Exception e) {
                DebugLog.error(TAG, e);
            }
        }

        private void stopScroll() {
            // Marks the animation finished without applying its final position, so the foreground
            // stays put and an already-posted run does nothing.
            scroller.abortAnimation();
        }

        @Override
        public void run() {
            if (viewRef == null) {
                return;
            }
            ItemMenuView view = viewRef.get();
            if (view == null) {
                return;
            }
            // computeScrollOffset advances by elapsed time, and its x is applied as an absolute
            // offset; it reposts until finished.
            if (scroller.computeScrollOffset()) {
                int x = scroller.getCurrX();
                view.scrollToX(x);
                if (!scroller.isFinished()) {
                    view.post(this);
                }
            }
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        // Only changes the flag, which affects how the next touch is classified; the foreground is
        // not moved.
        this.open = open;
    }

    public ItemMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public ItemMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, defStyle);
    }

    public void setSlideEnable(boolean def) {
        slideEnable = def;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public void setEditEnable(boolean enabled) {
    }

    public void setRemoveEnable(boolean enable) {
        this.removeEnable = enable;
    }

    private FocusManager focusManager;

    public void setFocusManager(FocusManager focusManager) {
        this.focusManager = focusManager;
    }

}
