/*
 * Extends DragListView to draw a header view pinned over the rows and to coordinate the swipe rows
 * of ItemMenuView. The header is never added as a child: onMeasure measures it, updateHeader
 * positions it from the adapter's getPinnedState for the first visible row, and dispatchDraw
 * paints it after the rows. Interception splits gestures by direction so horizontal swipes reach
 * the rows, and the row that last reported onMenuFocused is closed when a touch starts outside it.
 */
package com.huawei.ott.gadget.pinnedheaderlist;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.huawei.ott.gadget.listview.DragListView;
import com.huawei.ott.sdk.log.DebugLog;

public class PinnedHeaderListView extends DragListView implements ItemMenuView.FocusManager {
    private static final String TAG = PinnedHeaderListView.class.getSimpleName();

    /**
     * The pinnedHeader view
     */
    private View pinnedHeader;
    private int touchSlop;
    private float downX;
    private float downY;
    private static final int DirectionFree = 0;
    private static final int DirectionHorizontal = -1;
    private static final int DirectionVertical = 1;
    /**
     * Reset on each ACTION_DOWN; re-evaluated on each move past the slop.
     */
    private int scrollDirection = DirectionFree;
    private boolean slideEnable = true;
    /**
     * Row that last got ACTION_DOWN; the enable setters reach only this row.
     */
    private ItemMenuView activeMenu;
    private PinnedHeaderAdapter pinnedHeaderAdapter;
    private int headerWidth;
    private int headerHeight;
    /**
     * Set by updateHeader; dispatchDraw paints the header only while true.
     */
    private boolean headerVisible = true;

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop();
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public PinnedHeaderListView(Context context) {
        super(context);
        initTouchSlop();
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        DebugLog.debug(TAG, "performItemClick: " + position);
        // While drag-sorting is enabled, item clicks are swallowed and reported as handled.
        if (dragSortable) {
            return true;
        }
        return super.performItemClick(view, position, id);
    }

    @Override
    public void setAdapter(PinnedHeaderAdapter adapter) {
        // Kept with its subclass type for the pinned-state and header-configuration calls.
        pinnedHeaderAdapter = adapter;
        super.setAdapter(adapter);
    }

    private void updateHeader() {
        if (pinnedHeader == null || pinnedHeaderAdapter == null) {
            return;
        }
        int position = getFirstVisiblePosition();
        int section;
        switch (pinnedHeaderAdapter.getPinnedState(getFirstVisiblePosition())) {
        case PinnedHeaderAdapter.PINNED_PROGRESSIVE_VIEW:
            section = position;
            pinnedHeaderAdapter.configurePinnedHeader(pinnedHeader, section);
            headerVisible = true;
            View firstView = getChildAt(0);
            if (firstView != null) {
                int bottom = firstView.getBottom();
                int height = pinnedHeader.getHeight();
                int y;
                // When the first row's bottom rises above the header height, the header is pushed
                // up by the difference: height 60 and bottom 40 give y = -20, spanning -20 to 40.
                if (bottom < height) {
                    y = (bottom - height);
                } else {
                    y = 0;
                }
                if (pinnedHeader.getTop() != y) {
                    pinnedHeader.layout(0, y, headerWidth, headerHeight + y);
                }
            }
            break;

        case PinnedHeaderAdapter.PINNED_STATIC_VIEW:
            section = position;
            pinnedHeaderAdapter.configurePinnedHeader(pinnedHeader, section);
            headerVisible = true;
            // Static rows keep the header flush with the top.
            pinnedHeader.layout(0, 0, headerWidth, headerHeight);
            break;

        case PinnedHeaderAdapter.PINNED_HIDDEN_VIEW:
            // Only stops drawing; the header keeps its last configuration and position.
            headerVisible = false;
            break;
        default:
            DebugLog.info(TAG, "default case");
        }
    }

    /**
     * Moves the pinned header to the section of the first visible row; called on every scroll.
     */
    public void updatePinnedHeader(AbsListView view, int firstVisibleItem) {
        // Both arguments are ignored; the first visible position is read from the list.
        updateHeader();
    }

    /**
     * Initialize the touch slop used to detect drags
     */
    private void initTouchSlop() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    public void onScrollStateChanged(AbsListView v, int scrollState) {
        /**
         * Test whether the list view is at its top
         */
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            View firstItemView = v.getChildAt(0);
            int top = firstItemView != null ? firstItemView.getTop() : 0;
            // When the list stops with the first visible row's top not above the list's top, or
            // with no rows, the parent may intercept touches again.
            if (top > -1) {
                if (v.getParent() != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        updateHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeader != null && headerVisible) {
            pinnedHeader.setEnabled(false);
            // Drawn after the rows so it covers whatever row scrolls beneath it.
            drawChild(canvas, pinnedHeader, getDrawingTime());
        }
    }

    public void setSlideEnable(boolean def) {
        slideEnable = def;
        // Forwards only to the active row; other rows keep their own setting.
        if (activeMenu != null) {
            activeMenu.setSlideEnable(def);
        }
    }

    public void setEditEnable(boolean def) {
        // Also makes performItemClick swallow clicks.
        this.dragSortable = def;
        if (activeMenu != null) {
            activeMenu.setEditEnable(def);
        }
    }

    public void setRemoveEnable(boolean def) {
        // Not stored here; only the active row receives it.
        if (activeMenu != null) {
            activeMenu.setRemoveEnable(def);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A second finger makes the list take the gesture, so it never reaches a row.
        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            scrollDirection = DirectionFree;
            // A new touch outside the open row's vertical span closes that row and forgets it.
            if (activeMenu != null && (downY < activeMenu.getTop() || downY > activeMenu.getBottom())) {
                activeMenu.hideMenu();
                activeMenu = null;
            }
            // Touches within the header's height are intercepted, since the header is drawn over
            // the rows there.
            if (headerHeight > downY) {
                return true;
            }
            return super.onInterceptTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            // Past the slop, disabled sliding hands every gesture to the list; otherwise the
            // dominant axis decides.
            if (dx > touchSlop || dy > touchSlop) {
                if (!slideEnable) {
                    return true;
                } else if (dx > dy) {
                    scrollDirection = DirectionHorizontal;
                    // Leave horizontal drags to the child views
                    return false;
                } else {
                    scrollDirection = DirectionVertical;
                }
            }
        }
        // After a horizontal decision, later events keep going to the row.
        if (scrollDirection == DirectionHorizontal) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeader != null) {
            updateHeader();
            // Afterwards the header is placed at the top edge, whatever offset updateHeader just
            // applied.
            pinnedHeader.layout(0, 0, headerWidth, headerHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeader != null) {
            // Measured with the list's own specs; the cached size serves every header layout call.
            measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
            headerWidth = pinnedHeader.getMeasuredWidth();
            headerHeight = pinnedHeader.getMeasuredHeight();
        }
    }

    /**
     * Save the view's state
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Adds nothing beyond the superclass state.
        return new SavedState(superState);
    }

    /**
     * Restore the view's state
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        {
            try {
                // A superclass state that cannot be restored is dropped rather than aborting the
                // restore.
                super.onRestoreInstanceState(savedState.getSuperState());
            } catch (IllegalArgumentException e) {
                // The superclass state could not be restored
            }
        }
    }

    public void setPinnedHeader(View v) {
        pinnedHeader = v;
        // Requests layout so onMeasure and onLayout size and place the new header.
        this.requestLayout();

    }

    /**
     * Define a parcelable for save and restore the View's state when necessary
     */
    static class SavedState extends BaseSavedState {
        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public void onMenuFocused(ItemMenuView menuView) {
        // Called by each row on ACTION_DOWN; it becomes the target of the enable setters and of
        // close-on-outside-touch.
        this.activeMenu = menuView;
    }
}
