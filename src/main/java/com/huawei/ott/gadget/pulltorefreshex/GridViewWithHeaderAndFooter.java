/*
 * Shows header and footer views as full-width rows by wrapping the given adapter in RowsAdapter,
 * which numbers grid positions as header rows, item cells, then footer rows, with each header or
 * footer row taking columns() cells. The first cell of such a row holds the view inside a
 * FullWidthLayout sized to the grid's inner width; the remaining cells are invisible empty cells
 * whose height follows that row view. When footers exist, item cells are padded to a whole row so
 * footers start on a fresh row. RowsAdapter reads the header and footer lists live, and forwards
 * the wrapped adapter's change notifications to the grid.
 */
package com.huawei.ott.gadget.pulltorefreshex;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that can show whole-width rows above and below its items, such as a "loading more"
 * footer. Each such row takes one row of cells: its view in the first cell, stretched over the
 * grid's width, and empty cells after it. Item positions given to listeners are the grid's own
 * (headers count); {@link #getItemPosition(int)} turns one into the adapter's position.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    /**
     * Header i takes grid positions i*columns up to i*columns + columns - 1.
     */
    private final List<View> headerViews = new ArrayList<View>();

    private final List<View> footerViews = new ArrayList<View>();

    private ListAdapter originalAdapter;

    private RowsAdapter rowsAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // Without an adapter nothing is notified; the list is read when an adapter is set later.
        notifyRowsChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyRowsChanged();
    }

    public boolean removeFooterView(View view) {
        // The grid is notified even when the view was not a footer and false is returned.
        boolean removed = footerViews.remove(view);
        notifyRowsChanged();
        return removed;
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    public int getFooterViewCount() {
        return footerViews.size();
    }

    private void notifyRowsChanged() {
        if (rowsAdapter != null) {
            rowsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (rowsAdapter != null) {
            // Stops the previous wrapped adapter from refreshing this grid.
            rowsAdapter.adapter.unregisterDataSetObserver(rowsAdapter.observer);
        }
        originalAdapter = adapter;
        // A null adapter shows nothing, headers and footers included.
        rowsAdapter = adapter == null ? null : new RowsAdapter(adapter);
        super.setAdapter(rowsAdapter);
    }

    /**
     * The adapter given to {@link #setAdapter}, without the header and footer rows.
     */
    public ListAdapter getOriginalAdapter() {
        return originalAdapter;
    }

    /**
     * The adapter position of a grid position, or -1 for a header, footer or empty cell.
     */
    public int getItemPosition(int gridPosition) {
        return rowsAdapter == null ? -1 : rowsAdapter.toItemPosition(gridPosition);
    }

    private int columns() {
        int columns = getNumColumns();
        // A count of zero or less is taken as one column so the divisions and modulos below never
        // divide by zero.
        return columns > 0 ? columns : 1;
    }

    /**
     * Holds a header or footer view and measures it over the whole width of the grid.
     */
    public static class FullWidthLayout extends FrameLayout {
        private final GridView grid;

        public FullWidthLayout(Context context, GridView grid) {
            super(context);
            this.grid = grid;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Inner width of the grid; while the grid has no measured width the incoming spec is
            // kept.
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Wraps one row view so it spans the grid; the view is taken from any earlier holder.
     */
    public static FullWidthLayout wrapRow(Context context, GridView grid, View convertView, View row) {
        FullWidthLayout holder = convertView instanceof FullWidthLayout
                ? (FullWidthLayout) convertView : new FullWidthLayout(context, grid);
        // A recycled holder already holding this row is returned as is; otherwise the row is
        // detached from its old parent, since a view can have only one parent.
        if (row.getParent() != holder) {
            if (row.getParent() instanceof ViewGroup) {
                ((ViewGroup) row.getParent()).removeView(row);
            }
            // Drops whatever other row a recycled holder still held.
            holder.removeAllViews();
            holder.addView(row);
        }
        return holder;
    }

    /**
     * An empty cell as high as the row view beside it, so the row keeps its height.
     */
    public static View emptyCell(Context context, View convertView, final View row) {
        View cell = convertView != null && !(convertView instanceof FullWidthLayout) ? convertView
                : new View(context) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                        Object tag = getTag();
                        // Height comes from the row view stored in the tag, which setTag below
                        // replaces on each bind.
                        int height = tag instanceof View ? ((View) tag).getMeasuredHeight() : 0;
                        setMeasuredDimension(getMeasuredWidth(), height);
                    }
                };
        cell.setTag(row);
        // INVISIBLE keeps the cell's space in the row but draws nothing.
        cell.setVisibility(INVISIBLE);
        return cell;
    }

    private class RowsAdapter extends BaseAdapter {
        /**
         * Types 0 and 1 are reserved here; the wrapped adapter's types are shifted up by 2 in
         * getItemViewType.
         */
        private static final int TYPE_ROW = 0;

        private static final int TYPE_EMPTY = 1;

        private final ListAdapter adapter;

        private final DataSetObserver observer;

        RowsAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            // Registered for this wrapper's lifetime; setAdapter removes it when a new adapter
            // replaces it.
            adapter.registerDataSetObserver(observer);
        }

        private int headerCells() {
            return headerViews.size() * columns();
        }

        /**
         * Item cells, padded to whole rows when footers follow.
         */
        private int itemCells() {
            int count = adapter.getCount();
            int columns = columns();
            // Without footers nothing follows the items, so no padding. With 7 items, 3 columns
            // and footers: 7 + 3 - 1 = 9 cells, two of them padding.
            if (footerViews.isEmpty() || count % columns == 0) {
                return count;
            }
            return count + columns - count % columns;
        }

        int toItemPosition(int position) {
            // Header cells give a negative index and padding or footer cells an index of at least
            // getCount(), both -1.
            int index = position - headerCells();
            return index >= 0 && index < adapter.getCount() ? index : -1;
        }

        @Override
        public int getCount() {
            // 1 header, 7 items, 1 footer and 3 columns give 3 + 9 + 3 = 15 positions.
            return headerCells() + itemCells() + footerViews.size() * columns();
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
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header, footer and padding cells are disabled through isEnabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = toItemPosition(position);
            return index >= 0 && adapter.isEnabled(index);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int index = toItemPosition(position);
            if (index >= 0) {
                int type = adapter.getItemViewType(index);
                // Negative types such as the ignored type pass through unchanged so the grid still
                // never recycles them.
                return type < 0 ? type : type + 2;
            }
            // Padding cells have no row view and so are always TYPE_EMPTY.
            return rowView(position) != null && (position - rowStart(position)) == 0 ? TYPE_ROW : TYPE_EMPTY;
        }

        /**
         * First cell of the row that holds this header or footer position.
         */
        private int rowStart(int position) {
            int columns = columns();
            if (position < headerCells()) {
                // Rounds down to a multiple of columns: position 4 with 3 columns starts at 3.
                return position - position % columns;
            }
            int footerIndex = position - headerCells() - itemCells();
            // Works because padding makes the footers start on a row boundary: 1 header, 9 item
            // cells, 3 columns, position 16 gives footerIndex 4 and row start 15.
            return position - footerIndex % columns;
        }

        private View rowView(int position) {
            int columns = columns();
            if (position < headerCells()) {
                return headerViews.get(position / columns);
            }
            int footerIndex = position - headerCells() - itemCells();
            // A negative footer index is a padding cell inside the item area.
            if (footerIndex >= 0) {
                return footerViews.get(footerIndex / columns);
            }
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = toItemPosition(position);
            if (index >= 0) {
                // Item cells go straight to the wrapped adapter, which gets only views of its own
                // shifted types.
                return adapter.getView(index, convertView, parent);
            }
            View row = rowView(position);
            if (row == null) {
                // a cell that pads the last item row before the footers
                return emptyCell(getContext(), convertView, parent.getChildCount() > 0
                        ? parent.getChildAt(parent.getChildCount() - 1) : null);
            }
            // Only the first cell of a header or footer row shows the view; the others are empty
            // cells matching its height.
            if (position == rowStart(position)) {
                return wrapRow(getContext(), GridViewWithHeaderAndFooter.this, convertView, row);
            }
            return emptyCell(getContext(), convertView, row);
        }
    }
}
