/*
 * Grid cells can be picked up with a long press and shown as a floating copy under the finger,
 * with 4 or 5 columns depending on the device. setOnItemLongClickListener(MotionEvent) installs a
 * listener. For the pressed cell it captures the cell as a bitmap and places it in a WindowManager
 * window at the raw point of the stored event. It then turns off the adapter's drag flag and
 * empties the cell so only a stroked placeholder remains. The public touchX/touchY, which give the
 * grab offset, must be set before the long press. The floating window is removed on touch up or
 * cancel and on detach.
 */
package com.huawei.ott.gadget.gridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import nl.tmobiletv.vinson.R;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public class DraggableGridView extends GridView {

    private static final String TAG = DraggableGridView.class.getSimpleName();

    private boolean draggable = true;
    private boolean dragStarted;

    /**
     * scroll speed in pixels, default to be 80
     */
    private int scrollSpeed = 80;

    /**
     * floating image shown while dragging
     */
    private View dragView = null;

    private WindowManager windowManager = null;

    private WindowManager.LayoutParams dragParams = null;

    private int dragPosition;

    private int offsetX;

    private int offsetY;

    /**
     * 4 columns in the layout editor or on devices where DeviceInfo.isPad() is false, 5 otherwise.
     */
    private int columns = (isInEditMode() || !DeviceInfo.isPad()) ? 4 : 5;

    /**
     * Size factor for the floating image; at 1 it matches the captured cell.
     */
    private double scale = 1;

    private int horizontalSpacing = 0;

    private int verticalSpacing = 0;

    /**
     * currentY above bottomEdge or below topEdge makes scrollRunnable keep scrolling.
     */
    private int topEdge;

    private int bottomEdge;

    /**
     * Touch point in grid coordinates; setOnItemLongClickListener subtracts the cell's left/top
     * from it to get the grab offset.
     */
    public int touchX;

    public int touchY;

    private int currentY;

    private int itemHeight;

    private int itemWidth;

    private Handler handler = new Handler();

    private Context context;

    public DraggableGridView(Context context) {
        super(context);
        this.context = context;
        // Every constructor turns the spacing values from dp into pixels.
        initDensity(context);
    }

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDensity(context);

    }

    public DraggableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initDensity(context);
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * The event is captured once here, so every later long press places the floating image from
     * this event's raw coordinates.
     */
    public void setOnItemLongClickListener(final MotionEvent event) {
        DebugLog.info(TAG, "setOnItemLongClickListener()");
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {

                // Returning false leaves the long click unhandled when dragging is off.
                if (!draggable)
                    return false;

                DebugLog.info(TAG, "setOnItemLongClickListener: " + event.getAction());

                if (position != -1) {
                    dragPosition = position;
                    ViewGroup item = (ViewGroup) getChildAt(dragPosition
                            - getFirstVisiblePosition());
                    itemHeight = item.getHeight();
                    itemWidth = item.getWidth();
                    // Touching at touchX=130 on a cell at left=100 gives offsetX=30.
                    offsetX = touchX - item.getLeft();
                    offsetY = touchY - item.getTop();
                    item.destroyDrawingCache();
                    item.setDrawingCacheEnabled(true);

                    // hide the divider lines before capturing the item
                    item.findViewById(R.id.rightline).setVisibility(View.GONE);
                    item.findViewById(R.id.bottomline).setVisibility(View.GONE);
                    item.setBackgroundDrawable(ViewBackgrounds.getInstance().createCornerStrokeDrawable(context, null,
                            R.color.C02,
                            R.color.C03,
                            1.0f
                    ));
                    // The capture happens after the divider lines are hidden and the corner-stroke
                    // background is set, so the floating image has the stroke and no dividers.
                    final Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
                    showDragView(bitmap, (int) event.getRawX(), (int) event.getRawY());
                    // The grid's adapter must be a DraggableAdapter, because this cast is
                    // unchecked.
                    resetAdapterDrag();
                    // The cell stays in the grid without its children and only gets the per-side
                    // stroke background, so it reads as an empty slot.
                    item.removeAllViews();

                    item.setBackgroundDrawable(ViewBackgrounds.getInstance()
                            .createPerSideStrokeDrawable(context, null,
                                    R.color.C02,
                                    R.color.C03,
                                    0.5f, 5.0f, 3.0f
                            ));
                    dragStarted = false;
                    // Keeps parents from intercepting the rest of the gesture.
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            }
        });
    }

    private void resetAdapterDrag() {
        ((DraggableAdapter) getAdapter()).setDragEnabled(false);
    }

    /**
     * Only acts when a floating image exists, so repeated calls after a drag or on detach do
     * nothing.
     */
    private void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The floating copy goes away when the finger lifts or the gesture is cancelled; the event
        // still reaches GridView.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeDragView();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the floating window so it does not stay on screen once the grid leaves the
        // window.
        removeDragView();
        super.onDetachedFromWindow();
    }

    public void initDensity(Context context) {
        horizontalSpacing = DensityUtil.dip2px(context, horizontalSpacing);
        verticalSpacing = DensityUtil.dip2px(context, verticalSpacing);
    }

    /**
     * Shows the bitmap of the dragged item in a floating window.
     *
     * @param bitmap image of the dragged item
     * @param x      raw x of the touch point
     * @param y      raw y of the touch point
     */
    public void showDragView(Bitmap bitmap,
                             int x, int y) {

        // Drops any previous floating image first, so at most one window is shown.
        removeDragView();

        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Subtracting the grab offset keeps the touched spot of the image under the finger.
        dragParams.x = x - offsetX;
        dragParams.y = y - offsetY;
        dragParams.width = (int) (scale * bitmap.getWidth());
        dragParams.height = (int) (scale * bitmap.getHeight());
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = 0;

        ImageView ivDrag = new ImageView(getContext());
        ivDrag.setImageBitmap(bitmap);
        windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        // windowManager is set only here, just before dragView, so removeDragView sees both or
        // neither.
        windowManager.addView(ivDrag, dragParams);
        dragView = ivDrag;

    }


    /**
     * Auto-scroll step: while currentY is past bottomEdge the dragged cell's target top moves
     * scrollSpeed px up, and while it is above topEdge it moves scrollSpeed px down, reposting
     * every 25 ms. Otherwise it stops after one call with offset 0. With top 200 and speed 80, the
     * target top is 120 near the bottom edge.
     */
    private Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            int offSet = 0;
            if (currentY > bottomEdge) {
                offSet = -scrollSpeed;
                handler.postDelayed(scrollRunnable, 25);
            } else if (currentY < topEdge) {
                offSet = scrollSpeed;
                handler.postDelayed(scrollRunnable, 25);
            } else {
                handler.removeCallbacks(scrollRunnable);
            }

            View view = getChildAt(dragPosition - getFirstVisiblePosition());
            smoothScrollToPositionFromTop(dragPosition, view.getTop() + offSet);
        }
    };
}
