package com.huawei.ott.gadget.gridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter whose items fall into sections, each under a header that
 * {@link StickyGridHeadersGridView} shows over the whole width and keeps at the top while its
 * section scrolls. Items are numbered across the sections in order.
 */
public interface GridHeaderAdapter extends ListAdapter {
    /**
     * The number of sections; 0 shows the items without headers.
     */
    int getSpanCount();

    /**
     * The number of items in a section.
     */
    int getItemCount(int section);

    View getHeaderView(int section, View convertView, ViewGroup parent);
}
