/*
 * Lays out all adapter items in one horizontal row and scrolls them by moving the children
 * themselves, not by the View's own scroll. scrollX is the shared scroll offset: every drag, fling
 * frame and setSelection goes through scrollContentTo, which clamps it to 0..maxScroll() and
 * shifts each child by the change. Each layout pass binds every item again from the adapter,
 * reusing the previous child at the same position when its view type is unchanged, and pulls
 * scrollX back if the content got shorter. Adapter changes request a new layout, and an
 * invalidation also returns to the start.
 */
package com.huawei.ott.gadget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list whose items stand side by side and scroll sideways, each as wide as it measures and as
 * high as the list. A tap on an item goes to the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;

    /**
     * Pixels the content is shifted left, always within 0..maxScroll(). Child left edges already
     * include this shift, so it may only change together with offsetLeftAndRight on every child.
     */
    private int scrollX;

    /**
     * View type of each child from the last layout, indexed by position; onLayout compares against
     * it before reusing a child.
     */
    private int[] childTypes = new int[0];

    private final Scroller scroller;

    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            scrollX = 0;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                // Claiming the down event is what lets the detector receive the rest of the
                // gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which raises the offset and
                // moves the content left.
                scrollContentTo(scrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling (negative velocityX) must raise
                // scrollX; the 0..maxScroll() bounds stop it at either end, and computeScroll
                // applies each step.
                scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Child index equals adapter position because onLayout adds every item in order;
                // only x is tested because each child spans the full height.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        removeAllViewsInLayout();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollX = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        View child = getChildAt(position);
        if (child != null) {
            // Puts the child's left edge at the left padding: left 250, scrollX 100, padding 10
            // gives target 340, and the shift of 100 - 340 = -240 moves the left edge to 10
            // (before clamping).
            scrollContentTo(child.getLeft() + scrollX - getPaddingLeft());
        }
    }

    private int contentWidth() {
        if (getChildCount() == 0) {
            return 0;
        }
        // Right edge of the last child, undone of the scroll and padding, is the total item width:
        // right 900, scrollX 100, padding 10 gives 990.
        return getChildAt(getChildCount() - 1).getRight() + scrollX - getPaddingLeft();
    }

    private int maxScroll() {
        // Content width minus the inner width, or 0 when everything fits.
        return Math.max(0, contentWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private void scrollContentTo(int x) {
        int target = Math.max(0, Math.min(x, maxScroll()));
        if (target != scrollX) {
            // Positive dx moves children right when scrolling back toward the start.
            int dx = scrollX - target;
            scrollX = target;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(dx);
            }
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollContentTo(scroller.getCurrX());
            // Asking for another animation frame keeps computeScroll running until the fling ends.
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int count = adapter == null ? 0 : adapter.getCount();
        // Only a non-exact height is derived, from the first item measured at unspecified width
        // plus vertical padding; resolveSize still limits it under AT_MOST.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && count > 0) {
            View first = adapter.getView(0, null, this);
            if (first.getLayoutParams() == null) {
                first.setLayoutParams(generateDefaultLayoutParams());
            }
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // onLayout honours only a positive width, so this default lets each item take its measured
        // width.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int count = adapter == null ? 0 : adapter.getCount();
        int childHeight = bottom - top - getPaddingTop() - getPaddingBottom();
        // every item is bound again from the adapter, reusing the views in place when the view type matches
        View[] old = new View[getChildCount()];
        // Kept before childTypes is replaced so the reuse test compares with the previous pass.
        int[] oldTypes = childTypes;
        childTypes = new int[count];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        // Items start at the current scroll, so a relayout leaves the visible position unchanged.
        int x = getPaddingLeft() - scrollX;
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            childTypes[i] = type;
            // A child is offered for reuse only at the same position with the same type, and never
            // for the ignored type.
            View convert = i < old.length && type != ITEM_VIEW_TYPE_IGNORE && oldTypes[i] == type ? old[i] : null;
            View child = adapter.getView(i, convert, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = generateDefaultLayoutParams();
            }
            addViewInLayout(child, -1, params, true);
            // MATCH_PARENT and WRAP_CONTENT are both negative and so are measured unspecified.
            int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + childHeight);
            x += child.getMeasuredWidth();
        }
        // After data shrinks the content may end short of the right edge; scrollContentTo moves it
        // back to the new maximum.
        if (scrollX > maxScroll()) {
            scrollContentTo(maxScroll());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes the gesture from a child only on a move the detector reported as a scroll, so
        // downs and taps still reach children.
        return gestureDetector.onTouchEvent(ev) && ev.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
