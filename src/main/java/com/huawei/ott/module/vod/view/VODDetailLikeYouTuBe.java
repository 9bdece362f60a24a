package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ott.gadget.extview.VODYoutubeLikeInterface;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Layout whose top view can be dragged down, shrinking it while the views below and beside it fade out.
 * setTouch() enables or disables dragging.
 * setVODYoutubeLikeInterface() sets the listener that is told about the drag state.
 * */

public class VODDetailLikeYouTuBe  extends RelativeLayout {
    /**
     * Drag helper handling the drag of the content view
     */
    private ViewDragHelper dragHelper;
     /**
      * Vertical range the content view can be dragged
      */
     private int dragRange;
     /**
      * Dragged distance as a fraction of the drag range, 1 when dragged fully down
      */
     private float dragFraction;
     /**
      * X of the last down event
      */
     private float downX;
     /**
      * Y of the last down event
      */
     private float downY;
     /**
      * drag bottom distance VODDetailLikeYouTuBe totalLayout bottom distance
      */
     private int bottomDistance;
     /**
      * Pull down distance
      */
     private int dragOffset;
     private Context context;
     /**
      * Top view that is dragged
      */
     private View contentView;
    /**
     * View below the content view, fades out while dragging
     */
    private View bottomView;
    /**
     * View beside the content view
     */
    private View sideView;
    /**
     * Whether the content view is dragged down
     */
    private boolean expanded = false;
    /**
     * Whether dragging by touch is enabled
     */
    private boolean touchEnabled = true;
    /**
     * Whether the expanded callback has already been fired
     */
    private boolean expandNotified;
    /**
     * Listener for the drag state
     */
    private VODYoutubeLikeInterface youtubeLikeInterface;

    /**
      * VODDetailLikeYouTuBe constructor.
      *
      * @param context context
      * @param attrs attrs
      */
    public VODDetailLikeYouTuBe(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Kept for the draw-overlays permission check in DragCallback.tryCaptureView().
        this.context = context;
        // Create the drag helper with its callback
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            // Keep animating while the view is settling
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Child order in the XML matters: the first child is dragged, the second sits below it and the
     * third beside it. At least three children are needed, because onLayout() uses all three
     * without null checks.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        bottomView = getChildAt(1);
        sideView = getChildAt(2);
    }

    @Override
    public boolean onInterceptTouchEvent( final MotionEvent event) {
        // The return value of super is ignored; whether to intercept is decided below.
        super.onInterceptTouchEvent(event);
        // When dragging is off, nothing is intercepted and the children get every touch.
        if (!touchEnabled) {
            return false;
        }
        final int action = event.getActionMasked();
         //Dragging is allowed when there is no listener or the listener reports draggable
        final boolean interceptTap = (youtubeLikeInterface == null) ||
                (youtubeLikeInterface != null && youtubeLikeInterface.isDraggable());

        // The gesture has ended, or the listener refuses dragging. The helper is told through cancel(),
        // and the children keep the events.
        if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP) || !interceptTap) {
            // failure event
            dragHelper.cancel();
            return false;
        }

        final float xAxis = event.getX();
        final float yAxis = event.getY();
        switch (action) {
            // case  MotionEvent.ACTION_DOWN: record the position when press finger down
            case MotionEvent.ACTION_DOWN:
                downX = xAxis;
                downY = yAxis;
                break;
            case MotionEvent.ACTION_MOVE:
                final float adX = Math.abs(xAxis - downX);
                final float adY = Math.abs(yAxis - downY);

                /*
                 * When the Y distance exceeds the touch slop and the X distance is bigger than
                 * the Y distance, cancel the drag and consume the event
                 */
                if (adY > dragHelper.getTouchSlop() && (adX > adY)) {
                    dragHelper.cancel();
                    // success and consume the event
                    return true;
                }
                break;
            default:
                break;
        }
        //Check whether to capture
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // onLayout() runs after each requestLayout() from onViewPositionChanged(), so drag state
        // changes are detected here. The expanded flag makes onStartDrag() fire once per drag away
        // from the top.
        if (dragOffset > 0 && !expanded) {// Whether is to pull down
            expanded = true;
            if (youtubeLikeInterface != null) {
                youtubeLikeInterface.onStartDrag();
            }
        }
        // dragRange stays 0 until contentView has a height, and it is computed only once. Later
        // size changes or a later setBottomDis() do not change it. Example: 1920 total, content
        // 600, bottomDistance 200 gives 1120.
        if (dragRange == 0 && contentView.getHeight() > 0) {
            //Compute the vertical drag range once
            dragRange = this.getHeight() - contentView.getHeight() -bottomDistance;
        }

        // According to the distance of the drag, position the window
        contentView.layout(0,
                dragOffset,
                contentView.getMeasuredWidth(),
                dragOffset + contentView.getMeasuredHeight());

        // Top of the bottom view follows the content view
        final int heightBottom = contentView.getMeasuredHeight() + (int) (bottomDistance * dragFraction) + dragOffset;

        // Set bottomlayout location and size
        bottomView.layout(0,
                heightBottom,
                contentView.getMeasuredWidth(),
                getMeasuredHeight());

        // Place the side view right of the content view
        sideView.layout(contentView.getMeasuredWidth(),
                0,
                getMeasuredWidth(),
                getMeasuredHeight());

        // onCollapsed() fires on returning to 0 after a drag. expanded is reset only when a
        // listener is set.
        if (dragOffset == 0 && expanded) {
            if (youtubeLikeInterface != null) {
                youtubeLikeInterface.onCollapsed();
                expanded = false;
                expandNotified = false;
            }
        } else if ((dragOffset > 0) && (dragOffset == dragRange)) {
            if ((youtubeLikeInterface != null) && (!expandNotified)) {
                expandNotified = true;
                youtubeLikeInterface.onExpanded();
            }
        }
    }


    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (dragHelper != null && touchEnabled) {
            // Exceptions from the helper are swallowed, and the event is then reported as not
            // consumed.
            try {
                dragHelper.processTouchEvent(event);
            } catch (IllegalArgumentException ignored) {  // don't need to deal with it
                return false;
            } catch (NullPointerException ignored) {  // don't need to deal with it
                return false;
            }

            final int action = event.getAction();

            final float xAxis = event.getX();
            final float yAxis = event.getY();

            // Used in the return below, where && binds before ||. Any touch inside bottomView is
            // consumed, whether or not the content view is under the point.
            final boolean isHeadViewUnder = dragHelper.isViewUnder(contentView, (int) xAxis, (int) yAxis);
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: // press finger down
                    downX = xAxis;
                    downY = yAxis;
                    break;
                default:
                    break;
            }

            // Consume the event when it is on the content view or on the bottom view
            return isHeadViewUnder && isTouchInside(contentView, (int) xAxis, (int) yAxis) || isTouchInside(bottomView, (int) xAxis, (int) yAxis);
        }
        return false;
    }
    /**
     * Set the height of bottom
     *
     * @param height height of bottom
     */
    public void setBottomDis(final int height) {
        // Must be set before the first layout in which the content view has a height, because
        // dragRange is computed only once.
        this.bottomDistance = height;
    }
    /**
     * Set whether can touch
     *
     * @param touch argument
     */
    public void setTouch(final boolean touch) {
        this.touchEnabled = touch;
    }

    /**
     * Set expand interface, that can set the listener interface
     *
     * @param youtubeLikeInterface instace of callback
     */
    public void setVODYoutubeLikeInterface(final VODYoutubeLikeInterface youtubeLikeInterface) {
        this.youtubeLikeInterface = youtubeLikeInterface;
    }
    /**
     * Determine whether to touch the inside of the view.
     * In use, the parameters are the X, Y coordinates of the event element and the view.
     *
     * @param Target  this might be a view the event relate
     * @param x_point the X coordinate relative to this layout
     * @param y_point the Y coordinate relative to this layout
     * @return boolean evnet is inside the view or not
     */
    private boolean isTouchInside(final View Target, final int x_point, final int y_point) {
        // get the Target's location on screen
        final int[] laction = new int[2];
        // x_point and y_point are relative to this layout, so they are shifted by this layout's
        // screen origin to match Target's. The right and bottom edges are exclusive. Example:
        // layout at (0,100) and touch (50,40) give screen point (50,140).
        Target.getLocationOnScreen(laction);

        final int[] mlocation = new int[2];
        this.getLocationOnScreen(mlocation);

        // the event point x,y in screen coordinates
        final int rawX = mlocation[0] + x_point;
        final int rawY = mlocation[1] + y_point;

        return rawX >= laction[0] && rawX < (laction[0] + Target.getWidth()) &&
                rawY >= laction[1] && rawY < (laction[1] + Target.getHeight());
    }
    /**
     * Drag callback that clamps, settles, moves and scales the child views.
     */
    class DragCallback extends ViewDragHelper.Callback {
        @Override
        public int getViewVerticalDragRange(final View child) {
            return dragRange;
        }

        @Override
        public int getViewHorizontalDragRange(final View child)
        {
            return super.getViewHorizontalDragRange(child);
        }

        @Override
        public int clampViewPositionHorizontal(final View child, final int left, final int dx) {
            // This keeps left inside the padding on both sides. Example: width 1080, child 400,
            // padding 20 gives a range of [20, 660].
            final int leftBound = getPaddingLeft();
            final int rightBound = getWidth() - child.getWidth() - leftBound; //the border distance

            return Math.min(Math.max(left, leftBound), rightBound);
        }

        @Override
        public int clampViewPositionVertical(final View child, final int top, final int dy) {
            final int topBound = getPaddingTop();
            // This is the same formula as dragRange, so the drag stops exactly where onExpanded()
            // can fire.
            final int bottomBound = getHeight() - contentView.getHeight() - bottomDistance;

            return Math.min(Math.max(top, topBound), bottomBound);
        }

        @Override
        public void onViewReleased(final View releasedChild, final float xvel, final float yvel) {
            int top = getPaddingTop(); //top padding

            // A downward fling settles fully down. So does a release without vertical speed past
            // halfway. Anything else returns to the top padding.
            if (yvel > 0 || (yvel == 0 && dragFraction > 0.5)) {
                top += dragRange; //moving down or past half: settle at the bottom
            }
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
            ViewCompat.postInvalidateOnAnimation(VODDetailLikeYouTuBe.this); // animate the settling
        }

        @Override
        public boolean tryCaptureView(final View child, final int pointerId) {
            // If the listener is not null and the value is false draggable,
            // cannot capture
            boolean ret = youtubeLikeInterface==null || youtubeLikeInterface != null && youtubeLikeInterface.isDraggable();
            if (!ret) {
                return false;
            }
            // On API 26 and above, capture also needs the draw-overlays permission; below that,
            // only the listener decides.
            final boolean isPad = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
            if (isPad) {
                final boolean canDrawOverlays = Settings.canDrawOverlays(context);
                ret = ret && canDrawOverlays;
            }
            // If return true or false, it means capture or not
            return child == contentView && ret;
        }

        /**
         * dragFraction is the offset divided by dragRange, for example top 560 with range 1120
         * gives 0.5. Every step below is scaled by it.
         */
        @Override
        public void onViewPositionChanged(final View changedView, final int left, final int top, final int dx, final int dy) {
            // The drag position
            dragOffset = top;
            // The score of drag
            dragFraction = (float) dragOffset / dragRange;

            // shrink the content view toward its bottom right:
            contentView.setPivotX( contentView.getWidth() + (( getWidth() -  contentView.getWidth() )*(1 + dragFraction)));
            // The pivot is at the bottom edge, so shrinking pulls the top edge down rather than
            // lifting the bottom.
            contentView.setPivotY( contentView.getHeight());
            // At fraction 1 the content is about 0.44 of its width (1 - 1/1.8) and 0.375 of its
            // height (1 - 1/1.6).
            contentView.setScaleX(1 - dragFraction / 1.8f);
            contentView.setScaleY(1 - dragFraction / 1.6f);

            // bottom only change it's alpha and Y direction
            bottomView.setPivotY(getHeight());
            // The height shrinks at most to 0.98 at fraction 1, while the alpha falls to fully
            // transparent.
            bottomView.setScaleY(1 - dragFraction / 50.0f);
            bottomView.setAlpha(1 - dragFraction);

            // side view shrinks horizontally and fades out
            sideView.setPivotX(getWidth() + sideView.getWidth());
            sideView.setPivotY(sideView.getHeight() / 2f);
            // Scale and alpha both reach 0 at fraction 1.
            sideView.setScaleX(1 - dragFraction);
            sideView.setAlpha( 1 -  dragFraction);
            // onLayout() then positions all three views from the new dragOffset.
            requestLayout();
        }
    }
}
