package com.huawei.ott.gadget.gridview;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The categories of the category manager, one cell each, for a {@link DraggableGridView}. While
 * a cell is being dragged the grid turns dragging off, so that the cells are not rebuilt under
 * the floating image.
 */
public class DraggableAdapter extends BaseAdapter {
    private final LayoutInflater inflater;

    private final List<DragItem> items;

    private boolean dragEnabled = true;

    public DraggableAdapter(Context context, List<DragItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public DragItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        if (dragEnabled) {
            super.notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null || !(view.getTag() instanceof TextView) || ((TextView) view.getTag()).getParent() == null) {
            view = inflater.inflate(R.layout.item_drag_category, parent, false);
            view.setTag(view.findViewById(R.id.textview_category_name));
        }
        ((TextView) view.getTag()).setText(getItem(position).getCategoryName());
        return view;
    }
}
