/*
 * Lets the user reorder list items by press and drag, but only while both dragSortable and
 * favoriteChannel are true. onInterceptTouchEvent records the press time and item on every down.
 * onTouchEvent starts a drag on the first move after 500 ms if the finger is still on that item.
 * During a drag, a snapshot of the item floats in its own window while the real row is hidden. The
 * snapshot follows the finger, the adapter hears of each position change, and the list scrolls
 * near its edges. Up or cancel removes the snapshot and shows the row again.
 */
package com.huawei.ott.gadget.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.huawei.ott.gadget.pinnedheaderlist.PinnedHeaderAdapter;

public class DragListView extends ListView {

    protected boolean dragSortable = false;
    protected boolean favoriteChannel = false;

    /**
     * Milliseconds a press must last before a move can start a drag.
     */
    private static final int DRAG_WAITING_TIME = 500;
    /**
     * Item under the finger at the last down; it is reset once the finger moves onto another item,
     * which blocks a drag for the rest of that gesture.
     */
    protected int pressedPosition = AdapterView.INVALID_POSITION;

    protected long downTime;

    /**
     * Non-null exactly while a drag is in progress.
     */
    private ImageView dragImageView;

    /**
     * Adapter position the dragged item now occupies.
     */
    private int dragPosition;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Screen y minus list y, which turns list coordinates into window coordinates.
     */
    private int dragOffsetY;
    private int dragViewId;
    /**
     * Distance from the item's top to the finger, kept so the snapshot does not jump under the
     * finger.
     */
    private int touchOffsetInItem;
    private int lastY;

    private PinnedHeaderAdapter adapter;


    public DragListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DragListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public DragListView(Context context) {
        super(context);
    }

    /**
     * Initialize drag image
     * @param bitmap snapshot of the dragged item
     * @param y touch y inside the list
     */
    private void showDragImage(Bitmap bitmap, int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        layoutParams = params;
        params.gravity = Gravity.TOP;
        params.x = 0;
        // Example: touch y 300, item top 260 (offset 40), list at screen y 100 (dragOffsetY 100)
        // gives window y 300 - 40 + 100 = 360, the item's top on screen.
        params.y = y - touchOffsetInItem + dragOffsetY;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so touch events keep reaching the list during the drag.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.windowAnimations = 0;

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(imageView, layoutParams);
        dragImageView = imageView;
    }

    /**
     * Does nothing when no drag image is shown.
     */
    public void removeDragImage() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    private void startDrag(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int rawY = (int) ev.getRawY();
        dragPosition = pointToPosition(x, y);
        if (dragPosition == INVALID_POSITION) {
            return;
        }
        // pointToPosition gives an adapter position, while getChildAt needs an index counted from
        // the first visible row.
        ViewGroup item = (ViewGroup) getChildAt(dragPosition
                - getFirstVisiblePosition());
        dragOffsetY = rawY - y;
        touchOffsetInItem = y - item.getTop();

        View dragger = item.findViewById(dragViewId);
        // A drag starts only when the item has the view set through setDragViewId and the touch x
        // lies past that view's left edge.
        if (dragger != null && x > dragger.getLeft()) {
            item.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
            item.setDrawingCacheEnabled(false);
            showDragImage(bitmap, y);
        }
    }

    private void updateDragPosition(int y) {
        // Only the vertical position matters here. Off any row, the item keeps its current slot.
        int position = pointToPosition(0, y);
        if (position == INVALID_POSITION) {
            position = dragPosition;
        }

        if (dragPosition != position) {
            // The adapter gets the old and new positions before the rows swap visibility.
            // dragPosition is updated afterwards, so the next move compares against the new slot.
            adapter.onSectionChanged(dragPosition, position);
            swapItemVisibility(dragPosition, position);
        }
        dragPosition = position;
    }

    private void swapItemVisibility(int oldPosition, int newPosition) {
        getChildAt(oldPosition - getFirstVisiblePosition()).setVisibility(
                View.VISIBLE);
        getChildAt(newPosition - getFirstVisiblePosition()).setVisibility(
                View.INVISIBLE);
    }

    private void onDrag(int y) {
        int top = y - touchOffsetInItem;
        // The snapshot moves only while its top stays between the list's top and the last visible
        // row's top. Outside that range it stays put, but the position and scrolling still update.
        if (dragImageView != null && top >= 0 && top <=  getChildAt(getChildCount() - 1).getTop()) {
            layoutParams.alpha = 0.8f;
            layoutParams.y = y - touchOffsetInItem + dragOffsetY;
            windowManager.updateViewLayout(dragImageView, layoutParams);
        }
        updateDragPosition(y);
        autoScroll(y);
    }

    private void autoScroll(int y) {
        View view = getChildAt(dragPosition - getFirstVisiblePosition());
        int dragHeight = this.lastY - y;
        // Scrolls only in the top third while moving up, or in the bottom third while moving down.
        // The dragged row is placed shifted by the finger's movement since the last event.
        // Example: height 900, y 250 after lastY 270 moves the row 20 px lower, so earlier items
        // come into view.
        if (y < getHeight() / 3 && y < lastY) {
            setSelectionFromTop(dragPosition, view.getTop() + dragHeight);
        } else if (y > getHeight() / 3 * 2 && y > lastY) {
            setSelectionFromTop(dragPosition, view.getTop() + dragHeight);
        }
        lastY = y;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            final int x = (int) ev.getX();
            final int y = (int) ev.getY();
            // This runs on every down, even when a child view later takes the touch.
            downTime = System.currentTimeMillis();
            pressedPosition = pointToPosition(x, y);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With either flag false, touches go straight to the standard ListView handling.
        if (dragSortable && favoriteChannel) {
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int currentposition = pointToPosition((int) event.getX(), (int) event.getY());
                    if (dragImageView == null && (System.currentTimeMillis() - downTime) > DRAG_WAITING_TIME) {
                        if (pressedPosition == currentposition && pressedPosition != AdapterView.INVALID_POSITION) {
                            startDrag(event);
                        }
                    }
                    // Moving onto another item before the delay ends cancels dragging for this
                    // gesture.
                    if (pressedPosition != currentposition) {
                        pressedPosition = AdapterView.INVALID_POSITION;
                    }

                    if (dragImageView != null) {
                        onDrag(y);
                        View childItem = getChildAt(dragPosition
                                - getFirstVisiblePosition());
                        // Returning true consumes the move so the list does not scroll by itself.
                        // The row at the current slot stays hidden under the snapshot.
                        childItem.setVisibility(View.INVISIBLE);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragImageView != null) {
                        removeDragImage();
                        View childItem = getChildAt(dragPosition
                                - getFirstVisiblePosition());
                        // The row at the final slot becomes visible again as the snapshot goes.
                        childItem.setVisibility(View.VISIBLE);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The reference is kept for onSectionChanged during drags, so the adapter has to be set
     * through this overload.
     */
    public void setAdapter(PinnedHeaderAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public void setDragViewId(int dragViewId) {
        this.dragViewId = dragViewId;
    }

    public void setFavoriteChannel(boolean isFavorite) {
        this.favoriteChannel = isFavorite;
    }

}
