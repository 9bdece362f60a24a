/*
 * Lays out two children itself, a top view that can be dragged down by touch and a bottom view
 * beneath it, and reports drag progress to a VODYoutubeLikeInterface callback. Touch events pass
 * through onInterceptTouchEvent and onTouchEvent into a ViewDragHelper. Its DragCallback lets only
 * the top view be captured and clamps its position. On each move it stores the new offset and
 * fraction, scales the top view, fades the bottom view and requests a layout. onLayout then places
 * both children from that offset and fires the start-drag, collapse and expand callbacks, and
 * after release computeScroll advances the settle frame by frame.
 */
package com.huawei.ott.gadget.extview;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.ott.sdk.log.DebugLog;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;

public class YoutubeLayout extends LinearLayout {

    private static final String TAG = YoutubeLayout.class.getSimpleName();
    private final ViewDragHelper dragHelper;
    /**
     * Progress from the top position (0) to the lowest one (1), computed as dragOffset /
     * maxDragOffset.
     */
    private float dragFraction;
    private View topView;
    private View bottomView;
    private float downY;
    private float downX;
    /**
     * Current top of the top view in pixels, written by DragCallback and read by onLayout.
     */
    private int dragOffset;
    /**
     * Lowest allowed offset; stays 0 until the first layout in which the top view has a height,
     * and is not recomputed after that.
     */
    private int maxDragOffset;
    /**
     * Pixels kept free below the top view at its lowest position; the bottom view is also pushed
     * down by this amount times dragFraction.
     */
    private int bottomDistance;
    private boolean touchEnabled = true;
    private VODYoutubeLikeInterface callback;
    /**
     * Set by the first layout with a positive offset and cleared when the top view is back at
     * offset 0, so onStartDrag fires once per drag away from the top.
     */
    private boolean fullyOpened = false;
    private Context context;
    /**
     * Never cleared, so onExpanded fires at most once for this layout.
     */
    private boolean hasExpanded;

    public YoutubeLayout(Context context) {
        this(context, null);
    }

    public YoutubeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Sensitivity 1.0 keeps ViewDragHelper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback(this));
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the view one step of the settle started in onViewReleased;
        // reposting invalidation repeats this each frame until it returns false.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first two children are taken as the draggable top view and the bottom view, so the
        // layout needs at least two.
        topView = getChildAt(0);
        bottomView = getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);

        // With touch disabled, or dragging refused by the callback, the event is left to the
        // children; a cancel or up also ends any drag in progress.
        if (!touchEnabled) {
            return false;
        }
        boolean draggable = true;
        if (callback != null) {
            draggable = callback.isDraggable();
        }

        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP || !draggable) {
            dragHelper.cancel();
            return false;
        }

        final float x = event.getX();
        final float y = event.getY();
        boolean interceptTap = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;

            case MotionEvent.ACTION_MOVE: {
                final float adx = Math.abs(x - downX);
                final float ady = Math.abs(y - downY);
                final int slop = dragHelper.getTouchSlop();

                // Leaves the event to the children when dragHelper.a accepts topView at this point,
                // the vertical move exceeds slop, and the horizontal move is larger. With slop 8,
                // dx 20 and dy 10 leaves it; dx 5 and dy 10 does not.
                if (dragHelper.isViewUnder(topView, (int) x, (int) y) && ady > slop && adx > ady) {
                    dragHelper.cancel();
                    return false;
                }
            }
        }

        // If the helper throws on an unexpected pointer index, the error is logged and the event
        // is not intercepted.
        try {
            interceptTap = dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException exception) {
            DebugLog.error(TAG, exception);
        }
        return interceptTap;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (dragOffset > 0 && !fullyOpened) {
            fullyOpened = true;
            if (callback != null) {
                callback.onStartDrag();
            }
        }

        // Example: layout height 1500, top view height 400 and bottomDistance 100 give
        // maxDragOffset 1000.
        if (maxDragOffset == 0 && topView.getHeight() > 0) {
            maxDragOffset = getHeight() - topView.getHeight() - bottomDistance;
        }

        // Children are placed from dragOffset instead of by LinearLayout. With dragOffset 500 and
        // maxDragOffset 1000 the fraction is 0.5, so a 400-pixel top view with bottomDistance 100
        // puts the bottom view's top at 500 + 400 + 50 = 950.
        topView.layout(0, dragOffset, r, dragOffset + topView.getMeasuredHeight());
        int bottomViewTop = dragOffset + topView.getMeasuredHeight() + (int) (bottomDistance * dragFraction);
        bottomView.layout(0, bottomViewTop, r, bottomViewTop + bottomView.getMeasuredHeight());

        // Collapse is reported when the offset returns to 0 after a drag; expansion is reported
        // only when the offset equals maxDragOffset exactly.
        if (dragOffset == 0 && fullyOpened) {
            if (callback != null) {
                callback.onCollapsed();
                fullyOpened = false;
            }
        } else if (dragOffset > 0 && dragOffset == maxDragOffset) {
            if (callback != null && !hasExpanded) {
                hasExpanded = true;
                callback.onExpanded();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        // Any of the listed exceptions from the helper is logged, and the event is reported as
        // unhandled.
        try {
            dragHelper.processTouchEvent(event);
        } catch (NullPointerException | IllegalArgumentException | IndexOutOfBoundsException exception) {
            DebugLog.error(TAG, exception);
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        boolean isHeaderViewUnder = dragHelper.isViewUnder(topView, (int) x, (int) y);

        // && binds before ||, so the event counts as handled when it lies on the top view and the
        // helper finds that view under the point, or when it lies on the bottom view.
        return isHeaderViewUnder && isPointOnView(topView, (int) x, (int) y) || isPointOnView(bottomView, (int) x, (int) y);
    }

    /**
     * Converts the layout-local point to screen coordinates by adding this layout's own screen
     * origin, held in bottomViewLocation, then tests it against the view's screen rectangle,
     * inclusive at the left and top edges. Example: a layout at (0, 200) and point (50, 300) give
     * (50, 500), which lies on a view at (0, 450) with height 100.
     */
    private boolean isPointOnView(View view, int x, int y) {
        boolean isPointUnder = false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int[] bottomViewLocation = new int[2];
        getLocationOnScreen(bottomViewLocation);
        int realX = bottomViewLocation[0] + x;
        int realY = bottomViewLocation[1] + y;
        if (realX >= location[0] && realX < location[0] + view.getWidth() && realY >= location[1] && realY < location[1] + view.getHeight()) {
            isPointUnder = true;
        }
        return isPointUnder;
    }

    /**
     * maxDragOffset keeps the value present at its first computation, while the vertical clamp
     * reads the current value on each call.
     */
    public void setBottomDistance(int bottomDistance) {
        this.bottomDistance = bottomDistance;
    }

    public void setCallback(VODYoutubeLikeInterface callback) {
        this.callback = callback;
    }

    /**
     * While disabled, both intercept and touch handling return false, so touches go to the
     * children.
     */
    public void setTouch(boolean enabled) {
        this.touchEnabled = enabled;
    }

    private static class DragCallback extends ViewDragHelper.Callback {
        private WeakReference<YoutubeLayout> layoutRef;

        public DragCallback(YoutubeLayout layout) {
            this.layoutRef = new WeakReference<>(layout);
        }

        /**
         * Only the top view can be captured, and only while the callback allows dragging; on API
         * 26 and above Settings.canDrawOverlays must also be true for the context.
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (layoutRef == null) {
                return false;
            }

            YoutubeLayout layout = layoutRef.get();
            if (layout != null) {
                boolean draggable = true;
                if (layout.callback != null) {
                    draggable = layout.callback.isDraggable();
                }
                if (!draggable) {
                    return false;
                }
                boolean canCaptureView = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    canCaptureView = Settings.canDrawOverlays(layout.context);
                }
                return child == layout.topView && canCaptureView;
            }
            return false;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (layoutRef == null) {
                return;
            }

            YoutubeLayout layout = layoutRef.get();
            if (layout != null) {
                layout.dragOffset = top;

                layout.dragFraction = (float) layout.dragOffset / layout.maxDragOffset;

                // Pivoting at the bottom-right corner makes the top view shrink toward that
                // corner. At fraction 1 the scales are about 0.478 horizontally and 0.467
                // vertically, and the bottom view is fully transparent.
                layout.topView.setPivotX(layout.topView.getWidth());
                layout.topView.setPivotY(layout.topView.getHeight());
                layout.topView.setScaleX(1 - layout.dragFraction / 1.915f);
                layout.topView.setScaleY(1 - layout.dragFraction / 1.875f);

                layout.bottomView.setAlpha(1 - layout.dragFraction);

                // The new layout lets onLayout reposition both children and fire any callbacks for
                // the new offset.
                layout.requestLayout();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (layoutRef == null) {
                return;
            }
            YoutubeLayout layout = layoutRef.get();
            if (layout != null) {
                // Example: a release with no vertical speed at fraction 0.6 settles at paddingTop
                // + maxDragOffset; at 0.4, or with any upward speed, it returns to paddingTop.
                int top = layout.getPaddingTop();
                // Settle at the lowest position when flung down or released past halfway
                if (yvel > 0 || yvel == 0 && layout.dragFraction > 0.5f) {
                    top += layout.maxDragOffset;
                }
                layout.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
                ViewCompat.postInvalidateOnAnimation(layout);
            }
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (layoutRef == null) {
                return 0;
            }
            YoutubeLayout layout = layoutRef.get();
            if (layout != null) {
                // The lower bound is recomputed from current sizes on each call. With paddingTop 0
                // and a bound of 1000, a requested 1200 becomes 1000 and -20 becomes 0.
                final int topBound = layout.getPaddingTop();
                final int bottomBound = layout.getHeight() - layout.topView.getHeight() - layout.bottomDistance;
                return Math.min(Math.max(top, topBound), bottomBound);
            }
            return 0;
        }

        /**
         * A non-zero range lets ViewDragHelper treat the top view as vertically draggable when
         * checking the touch slop; the range is 0 until maxDragOffset has been set.
         */
        @Override
        public int getViewVerticalDragRange(View child) {
            if (layoutRef == null) {
                return 0;
            }
            YoutubeLayout layout = layoutRef.get();
            if (layout != null) {
                return layout.maxDragOffset;
            }
            return 0;
        }
    }
}
