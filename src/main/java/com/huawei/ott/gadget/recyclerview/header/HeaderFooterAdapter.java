package com.huawei.ott.gadget.recyclerview.header;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Wraps another adapter. Positions [0, headerCount) are headers, then come the wrapped adapter's
 * items, then the footers.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter {

    private ArrayList<View> headerViews;
    private ArrayList<View> footerViews;
    private RecyclerView.Adapter wrappedAdapter;

    static final ArrayList<View> emptyViews = new ArrayList<>();

    public HeaderFooterAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews, RecyclerView.Adapter adapter) {
        this.wrappedAdapter = adapter;
        // With null headerViews, both lists point at one static empty list shared by every such
        // instance. The footerViews argument is then ignored.
        if (headerViews == null) {
            this.headerViews = emptyViews;
            this.footerViews = this.headerViews;
        } else {
            this.headerViews = headerViews;
            this.footerViews = footerViews;
        }
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {

        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    /**
     * wrappedAdapter may be null. In that case only header and footer positions are counted.
     */
    @Override public int getItemCount() {
        if (wrappedAdapter != null) {
            return getHeaderCount() + getFooterCount() + wrappedAdapter.getItemCount();
        } else {
            return getHeaderCount() + getFooterCount();
        }
    }

    /**
     * Header and footer positions return -1, the same as RecyclerView.NO_ID. Wrapped items keep
     * the ids their own adapter gives them.
     */
    @Override public long getItemId(int position) {
        final int headerCount = getHeaderCount();

        if (wrappedAdapter != null){
            if (position >= headerCount) {
                position = position - headerCount;
                if (position < wrappedAdapter.getItemCount()) {
                    return wrappedAdapter.getItemId(position);
                }
            }
        }

        return -1;
    }

    /**
     * All headers share type -1 and all footers share -2. The wrapped adapter's types must avoid
     * both values, or its rows are created as fixed views.
     */
    @Override public int getItemViewType(int position) {
        // Header (negative values)
        final int headerCount = getHeaderCount();
        if (position < headerCount) {
            return -1;
        } else {
            position = position - headerCount;
            // Adapter
            if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
                return wrappedAdapter.getItemViewType(position);
            } else { // Footer (negative values)
                return -2;
            }
        }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header
        final int headerCount = getHeaderCount();
        // Header and footer holders wrap ready-made views, so they are never passed to the wrapped
        // adapter for binding.
        if (position < headerCount) {
            return;
        }
        position = position - headerCount;
        // Adapter
        if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    /**
     * Any type other than -1 or -2 can only come from the wrapped adapter, so it is non-null on
     * this branch.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == -1) {
            return new FixedViewHolder(headerViews.get(0));
        } else if (viewType == -2) {
            return new FixedViewHolder(footerViews.get(0));
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }
}
