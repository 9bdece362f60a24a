/*
 * Wraps the given adapter in a SectionsAdapter that maps grid cell positions onto the wrapped
 * adapter's items. It inserts a header row before each section, pads each section with blank cells
 * to whole rows, and adds a footer row when a footer is set. After the children are drawn,
 * dispatchDraw paints the header of the first visible section over the top, pushed up when the
 * next header reaches it. An internal scroll listener invalidates for that redraw and forwards to
 * the caller's listener. In edit mode, on a draggable list, ACTION_DOWN posts a delayed long press
 * that starts a drag unless vertical movement or the end of the gesture cancels it first.
 */
package com.huawei.ott.gadget.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.huawei.ott.gadget.pulltorefreshex.GridViewWithHeaderAndFooter;

/**
 * Grid whose items can fall into sections. With a {@link GridHeaderAdapter} of one or more
 * sections, each section starts on a new row under its header, which spans the grid, and the
 * header of the section at the top stays drawn over it while it scrolls. A footer view can end
 * the grid. In edit mode, on a favourite list, a long press picks an item up to move it.
 */
public class StickyGridHeadersGridView extends DragGridView {
    /**
     * Null until a non-null adapter is set; each setAdapter call builds a new one.
     */
    private SectionsAdapter sectionsAdapter;

    /**
     * When set, getCount adds one extra row of columns() cells after the sections.
     */
    private View footerView;

    private boolean measuring;

    private boolean editEnabled;

    /**
     * The view drawn over the top; it is passed back to getHeaderView as convertView so the view
     * can be reused.
     */
    private View stickyHeader;

    /**
     * -1 forces dispatchDraw to fetch the header again on the next draw.
     */
    private int stickySection = -1;

    /**
     * The caller's listener; the slot in the superclass holds the internal one set up by
     * initScroll.
     */
    private OnScrollListener scrollListener;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A copy of the ACTION_DOWN event, because the framework recycles the original after dispatch;
     * cancelPendingLongPress recycles the copy.
     */
    private MotionEvent pressEvent;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            // The flags are checked again because setEditEnable or setFavoriteChanel may have
            // changed them during the timeout.
            if (pressEvent != null && editEnabled && dragEnabled) {
                longPressed = true;
                startDrag(pressEvent);
            }
        }
    };

    public StickyGridHeadersGridView(Context context) {
        super(context);
        initScroll();
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroll();
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroll();
    }

    private void initScroll() {
        // Registered on super because this class's override only stores the caller's listener.
        // Invalidating on every scroll makes dispatchDraw move the sticky header.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                invalidate();
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Favourite channels can be moved; other lists cannot.
     */
    public void setFavoriteChanel(boolean favorite) {
        dragEnabled = favorite;
    }

    public void setEditEnable(boolean enabled) {
        editEnabled = enabled;
        // A long press still pending then does nothing when it fires, since the runnable checks
        // editEnabled.
        if (!enabled) {
            longPressed = false;
        }
    }

    public void setFooterView(View view) {
        footerView = view;
        // Notifying makes getCount add or drop the footer row.
        if (sectionsAdapter != null) {
            sectionsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True while the grid measures itself; the views it asks for then are only measured.
     */
    public boolean isMeasuring() {
        return measuring;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The flag is reset in finally so it cannot stay set if measuring throws.
        measuring = true;
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } finally {
            measuring = false;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches the old wrapper from the old adapter so it no longer receives that adapter's
        // change events.
        if (sectionsAdapter != null) {
            sectionsAdapter.adapter.unregisterDataSetObserver(sectionsAdapter.observer);
        }
        sectionsAdapter = adapter == null ? null : new SectionsAdapter(adapter);
        // The sticky header belongs to the old sections, so it is dropped and fetched again on the
        // next draw.
        stickyHeader = null;
        stickySection = -1;
        super.setAdapter(sectionsAdapter);
    }

    /**
     * The adapter position of a grid position, or -1 for a header, footer or empty cell.
     */
    public int getItemPosition(int gridPosition) {
        return sectionsAdapter == null ? -1 : sectionsAdapter.toItemPosition(gridPosition);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Header, footer and padding cells swallow the click and return false; item clicks reach
        // listeners with the wrapped adapter's position.
        int itemPosition = getItemPosition(position);
        if (itemPosition < 0) {
            return false;
        }
        return super.performItemClick(view, itemPosition, id);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both edit mode and a draggable list are needed before a long press is armed.
                if (editEnabled && dragEnabled) {
                    pressEvent = MotionEvent.obtain(event);
                    handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical travel cancels the press: with a slop of 24 px, moving 30 px down
                // cancels it, while any horizontal drift does not.
                if (pressEvent != null && !longPressed
                        && Math.abs(event.getY() - pressEvent.getY()) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    cancelPendingLongPress();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // super handles the release first, so it still sees longPressed as set; the press
                // state is cleared only afterwards.
                boolean result = super.onTouchEvent(event);
                cancelPendingLongPress();
                longPressed = false;
                return result;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Removes the pending runnable and recycles the held copy; it does nothing more when no press
     * is held.
     */
    private void cancelPendingLongPress() {
        handler.removeCallbacks(longPress);
        if (pressEvent != null) {
            pressEvent.recycle();
            pressEvent = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first so the sticky header lands on top of them. Nothing is drawn without
        // sections or children.
        super.dispatchDraw(canvas);
        if (sectionsAdapter == null || sectionsAdapter.sectionCount() == 0 || getChildCount() == 0) {
            return;
        }
        int section = sectionsAdapter.sectionOf(getFirstVisiblePosition());
        if (section < 0) {
            return;
        }
        // A new header view is fetched only when the top section changes, reusing the previous
        // view.
        if (stickyHeader == null || section != stickySection) {
            stickyHeader = sectionsAdapter.headerAdapter.getHeaderView(section, stickyHeader, this);
            stickySection = section;
        }
        // The header is measured exactly to the grid's inner width, with its height left
        // unspecified.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = stickyHeader.getMeasuredHeight();
        // the next section's header pushes the sticky one up as it arrives
        int top = 0;
        // Example: header height 60 and the next header's top at 40 gives top = -20, so the sticky
        // header is drawn 20 px higher. getChildAt returns null when that header is off screen.
        int nextHeader = sectionsAdapter.headerPosition(section + 1);
        if (nextHeader >= 0) {
            View next = getChildAt(nextHeader - getFirstVisiblePosition());
            if (next != null && next.getTop() < height) {
                top = next.getTop() - height;
            }
        }
        // The header is laid out at the origin; the canvas translation places it inside the
        // padding and applies the push-up offset.
        stickyHeader.layout(0, 0, width, height);
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + top);
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    private int columns() {
        // The floor of 1 keeps roundUp from dividing by zero when getNumColumns reports no
        // positive count.
        int columns = getNumColumns();
        return columns > 0 ? columns : 1;
    }

    /**
     * Lays the sections out in rows: a header row, then the section's items padded to whole rows,
     * and the footer row last.
     */
    private class SectionsAdapter extends BaseAdapter {
        /**
         * Header, empty and footer cells take view types 0 to 2; the wrapped adapter's types are
         * shifted up by FIXED_TYPES, so its type 0 becomes 3.
         */
        private static final int TYPE_HEADER = 0;

        private static final int TYPE_EMPTY = 1;

        private static final int TYPE_FOOTER = 2;

        private static final int FIXED_TYPES = 3;

        final ListAdapter adapter;

        /**
         * Null when the wrapped adapter is not a GridHeaderAdapter; sectionCount is then 0 and the
         * grid shows plain items.
         */
        final GridHeaderAdapter headerAdapter;

        final DataSetObserver observer;

        SectionsAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            this.headerAdapter = adapter instanceof GridHeaderAdapter ? (GridHeaderAdapter) adapter : null;
            // A change in the wrapped adapter resets the sticky section and refreshes this
            // wrapper's own observers.
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    stickySection = -1;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            adapter.registerDataSetObserver(observer);
        }

        int sectionCount() {
            return headerAdapter == null ? 0 : headerAdapter.getSpanCount();
        }

        private int roundUp(int count) {
            int columns = columns();
            // With 4 columns, a count of 6 becomes 6 + 4 - 2 = 8, while 8 and 0 stay as they are.
            return count % columns == 0 ? count : count + columns - count % columns;
        }

        /** Cells taken by the sections (all items when there are none). */
        private int sectionCells() {
            int sections = sectionCount();
            if (sections == 0) {
                // Without sections the items fill the cells directly; they are padded to a whole
                // row only when a footer follows, so the footer starts on a new row.
                return footerView == null ? adapter.getCount() : roundUp(adapter.getCount());
            }
            int cells = 0;
            for (int s = 0; s < sections; s++) {
                // Example with 4 columns and sections of 6 and 3 items: (4 + 8) + (4 + 4) = 20
                // cells.
                cells += columns() + roundUp(headerAdapter.getItemCount(s));
            }
            return cells;
        }

        /** Grid position of a section's header, or -1. */
        int headerPosition(int section) {
            // Out-of-range sections give -1, which dispatchDraw reads as having no next header. In
            // the example, section 1's header is at 12.
            if (section < 0 || section >= sectionCount()) {
                return -1;
            }
            int cells = 0;
            for (int s = 0; s < section; s++) {
                cells += columns() + roundUp(headerAdapter.getItemCount(s));
            }
            return cells;
        }

        /** The section a grid position lies in, or -1. */
        int sectionOf(int position) {
            // In the example, position 11 is in section 0, 12 in section 1, and 20 or above (the
            // footer row) gives -1.
            int cells = 0;
            for (int s = 0; s < sectionCount(); s++) {
                cells += columns() + roundUp(headerAdapter.getItemCount(s));
                if (position < cells) {
                    return s;
                }
            }
            return -1;
        }

        /**
         * Example, 4 columns and sections of 6 and 3 items: position 17 passes section 0 (cells 0
         * to 11, items 0 to 5), and section 1's items start at 16, so it gives 6 + 17 - 16 = 7.
         * Header row cells 12 to 15 and padding cells 10 and 11 give -1.
         */
        int toItemPosition(int position) {
            int sections = sectionCount();
            if (sections == 0) {
                // Cells past the last item are padding or footer and give -1.
                return position < adapter.getCount() ? position : -1;
            }
            int cells = 0;
            int items = 0;
            for (int s = 0; s < sections; s++) {
                int count = headerAdapter.getItemCount(s);
                int start = cells + columns();
                if (position < start) {
                    return -1;
                }
                if (position < start + count) {
                    return items + position - start;
                }
                cells = start + roundUp(count);
                items += count;
                if (position < cells) {
                    return -1;
                }
            }
            return -1;
        }

        private int cellType(int position) {
            // Returns -1 for item cells, which getView and getItemViewType handle before calling
            // this.
            if (toItemPosition(position) >= 0) {
                return -1;
            }
            int sectionCells = sectionCells();
            if (position >= sectionCells) {
                // Only the first cell after the sections is the footer; the rest of its row is
                // empty.
                return position == sectionCells ? TYPE_FOOTER : TYPE_EMPTY;
            }
            int header = headerPosition(sectionOf(position));
            // Only the first cell of a header row is the header, so with a header at 12, cells 13
            // to 15 are empty.
            return position == header ? TYPE_HEADER : TYPE_EMPTY;
        }

        @Override
        public int getCount() {
            return sectionCells() + (footerView == null ? 0 : columns());
        }

        @Override
        public Object getItem(int position) {
            int index = toItemPosition(position);
            return index < 0 ? null : adapter.getItem(index);
        }

        @Override
        public long getItemId(int position) {
            int index = toItemPosition(position);
            return index < 0 ? -1 : adapter.getItemId(index);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header, padding and footer cells are never enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = toItemPosition(position);
            return index >= 0 && adapter.isEnabled(index);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + FIXED_TYPES;
        }

        @Override
        public int getItemViewType(int position) {
            int index = toItemPosition(position);
            if (index >= 0) {
                int type = adapter.getItemViewType(index);
                // Negative types such as AdapterView.ITEM_VIEW_TYPE_IGNORE pass through unshifted,
                // so the recycler keeps ignoring them.
                return type < 0 ? type : type + FIXED_TYPES;
            }
            return cellType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = toItemPosition(position);
            if (index >= 0) {
                return adapter.getView(index, convertView, parent);
            }
            int type = cellType(position);
            if (type == TYPE_HEADER) {
                // When convertView is a non-empty ViewGroup, its first child is offered to
                // getHeaderView for reuse; otherwise the header adapter gets null.
                View inner = convertView instanceof ViewGroup && ((ViewGroup) convertView).getChildCount() > 0
                        ? ((ViewGroup) convertView).getChildAt(0) : null;
                View header = headerAdapter.getHeaderView(sectionOf(position), inner, parent);
                return wrap(convertView, header);
            }
            if (type == TYPE_FOOTER) {
                return wrap(convertView, footerView);
            }
            // Empty cells are given the parent's last child, or null when the parent has no
            // children yet.
            View row = parent.getChildCount() > 0 ? parent.getChildAt(parent.getChildCount() - 1) : null;
            return emptyCell(convertView, row);
        }

        private View wrap(View convertView, View row) {
            return GridViewWithHeaderAndFooter.wrapRow(getContext(), StickyGridHeadersGridView.this, convertView, row);
        }

        private View emptyCell(View convertView, View row) {
            return GridViewWithHeaderAndFooter.emptyCell(getContext(), convertView, row);
        }
    }

}
