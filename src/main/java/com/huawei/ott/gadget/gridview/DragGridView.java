/*
 * Lets the user drag a grid cell around as a floating image while the grid tells a
 * PinnedHeaderAdapter which cells the drag moves across. startDrag copies the touched cell into a
 * bitmap, shows it in its own window through WindowManager, and sets dragging. onTouchEvent then
 * handles the gesture only while longPressed and dragEnabled are both true. On each move it
 * repositions the window, moves the hidden cell to the hovered position and reports each position
 * change to the adapter. On up or cancel it removes the window and shows the cell again.
 */
package com.huawei.ott.gadget.gridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.huawei.ott.gadget.pinnedheaderlist.PinnedHeaderAdapter;

public class DragGridView extends GridView {
    // Floating image of the dragged item
    private ImageView dragView;
    // Window manager
    private WindowManager windowManager;
    /**
     * Window layout of the floating image; startDrag fills it and each move changes only x and y
     * before updateViewLayout.
     */
    private WindowManager.LayoutParams dragParams;
    // Drag start point x offset relative to left.
    private int offsetX;
    // Drag start point y offset relative to top.
    private int offsetY;
    // Start drag position
    private int dragPosition;
    // Whether a drag is in progress
    private boolean dragging = false;

    /**
     * Both flags must be true for onTouchEvent to run its drag handling; otherwise every event
     * goes straight to GridView.
     */
    protected boolean longPressed = false;
    protected boolean dragEnabled = false;
    /**
     * Adapter position under the finger at the last ACTION_DOWN, or -1 when the touch fell between
     * items.
     */
    protected int touchPosition = -1;

    // Currently hovering position in GridView
    private int lastPosition = -1;

    /**
     * Gets the drag callbacks; set it through setDragAdapter, because a move dereferences it.
     */
    private PinnedHeaderAdapter dragAdapter;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Tag 0 means the floating image is not in the window manager and 1 means it is; startDrag and
     * the up/cancel branch keep this tag in step with addView and removeView.
     */
    public void init() {
        dragView = new ImageView(getContext());
        dragView.setTag(0);
        dragParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    protected void startDrag(MotionEvent event) {
        // A drag whose image is still shown is not restarted.
        if ((Integer) dragView.getTag() == 1) {
            return;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        // create bitmap of the respective item in gridview
        dragPosition = lastPosition = pointToPosition(x, y);
        // pointToPosition gives an adapter position, but getChildAt takes an index among visible
        // children, hence the subtraction.
        ViewGroup item = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
        if (item == null) {
            return;
        }
        // Keeps the grab point inside the cell: touching x=150 over a cell at left=100 gives
        // offsetX=50, so the image stays 50 px left of the finger.
        offsetX = x - item.getLeft();
        offsetY = y - item.getTop();
        // Clears any stale cache so the capture shows the cell as it is now; the bitmap is taken
        // before the cache is disabled again.
        item.destroyDrawingCache();
        item.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
        item.setDrawingCacheEnabled(false);

        dragParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragParams.width = (int) (1f * bitmap.getWidth());
        dragParams.height = (int) (1f * bitmap.getHeight());
        dragParams.x = (int) (event.getRawX() - offsetX);
        dragParams.y = (int) (event.getRawY() - offsetY);
        // The window neither takes focus nor touches, so the gesture keeps reaching this grid;
        // layout-in-screen lets raw screen coordinates place it directly.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = 0;

        if ((Integer) dragView.getTag() == 1) {
            windowManager.removeView(dragView);
            dragView.setTag(0);
        }
        dragView.setImageBitmap(bitmap);
        windowManager.addView(dragView, dragParams);
        dragView.setTag(1);
        dragging = true;
        // Stops parent views from taking over the gesture while the drag runs.
        requestDisallowInterceptTouchEvent(true);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(longPressed && dragEnabled)) {
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            event.getRawX();
            event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && dragging) {
            Log.i("DragGridView", event.getRawX() + " " + event.getRawY());
            // Raw x 400 with offsetX 50 puts the image at x=350.
            dragParams.x = (int) (event.getRawX() - offsetX);
            dragParams.y = (int) (event.getRawY() - offsetY);
            windowManager.updateViewLayout(dragView, dragParams);
            updateDragPosition((int) event.getX(), (int) event.getY());

            int current = pointToPosition((int) event.getX(), (int) event.getY());
            // -1 means the finger is between cells; the last hovered position is kept then.
            if(current != -1){
                if(current != lastPosition){
                    dragAdapter.onSectionRemoved(lastPosition, current);
                    lastPosition = current;
                }
            }
            getChildAt(dragPosition - getFirstVisiblePosition())
                    .setVisibility(View.INVISIBLE);
        } else if ((event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) && dragging) {
            if ((Integer) dragView.getTag() == 1) {
                windowManager.removeView(dragView);
                dragView.setTag(0);
            }
            dragging = false;
            // Lets parents intercept touches again.
            requestDisallowInterceptTouchEvent(false);
            getChildAt(dragPosition - getFirstVisiblePosition())
                    .setVisibility(View.VISIBLE);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Keeps a typed reference for the drag callbacks and installs the same object as the grid's
     * adapter.
     */
    public void setDragAdapter (PinnedHeaderAdapter adapter){
        this.dragAdapter = adapter;
        super.setAdapter(adapter);
    }

    private void updateDragPosition(int x, int y) {
        /*x and y are the touch coordinates in the grid*/

        int current = pointToPosition(x, y);
        // Between cells, current falls back to dragPosition, so nothing changes.
        if (current == -1)
            current = dragPosition; // we are still on the same place
        if (dragPosition != current) {
            // The adapter hears the old and new position first, then the hidden slot moves to the
            // new cell.
            dragAdapter.onSectionChanged(dragPosition, current);
            swapVisibility(dragPosition, current);
        }
        dragPosition = current;
    }

    /**
     * Positions are adapter positions: with first visible 8, position 12 is child 4.
     */
    private void swapVisibility(int current, int newPosition) {
        // swap visibility
        getChildAt(current - getFirstVisiblePosition()).setVisibility(View.VISIBLE);
        getChildAt(newPosition - getFirstVisiblePosition()).setVisibility(View.INVISIBLE);
    }


}
