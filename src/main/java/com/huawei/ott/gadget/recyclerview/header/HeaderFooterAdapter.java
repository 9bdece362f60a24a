/*
 * Wraps another RecyclerView adapter so that fixed header views come before its rows and fixed
 * footer views after them, all in one flat position range. Positions are split as headers, then
 * the wrapped adapter's rows, then footers. getItemViewType gives header and footer rows reserved
 * negative types, and onCreateViewHolder maps those types back to the stored views. Every other
 * type, bind and id is delegated with the position shifted down by the header count. The header
 * and footer lists are kept by reference, so the counts read their current sizes on each call.
 */
package com.huawei.ott.gadget.recyclerview.header;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class HeaderFooterAdapter extends RecyclerView.Adapter {

    private ArrayList<View> headerViews;
    private ArrayList<View> footerViews;
    private RecyclerView.Adapter wrappedAdapter;

    /**
     * Static list that stands in when the constructor gets a null header list; every instance
     * shares it.
     */
    static final ArrayList<View> emptyViews = new ArrayList<>();

    /**
     * Header types run upward from Integer.MIN_VALUE and footer types upward from
     * Integer.MIN_VALUE / 2 (-1073741824), so the two ranges stay apart while there are fewer than
     * 2^30 headers.
     */
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

    public HeaderFooterAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews, RecyclerView.Adapter adapter) {
        this.wrappedAdapter = adapter;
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

    @Override public int getItemCount() {
        if (wrappedAdapter != null) {
            // For example, 2 headers, 3 rows and 1 footer give 6 positions.
            return getHeaderCount() + getFooterCount() + wrappedAdapter.getItemCount();
        } else {
            return getHeaderCount() + getFooterCount();
        }
    }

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

        // Headers, footers and a missing wrapped adapter all report -1, the value of
        // RecyclerView.NO_ID.
        return -1;
    }

    /**
     * Each header gets type HEADER_TYPE_BASE + index and each footer FOOTER_TYPE_BASE + index. The
     * wrapped adapter's types must avoid those values, or its rows are created as fixed views.
     */
    @Override public int getItemViewType(int position) {
        // Header (negative values)
        final int headerCount = getHeaderCount();
        if (position < headerCount) {
            return HEADER_TYPE_BASE + position;
        } else {
            position = position - headerCount;
            // Adapter
            if (wrappedAdapter != null && position < wrappedAdapter.getItemCount()) {
                return wrappedAdapter.getItemViewType(position);
            } else { // Footer (negative values)
                // Subtracting the row count turns the position into a footer index. With 2
                // headers, 3 rows and 1 footer, position 5 becomes 3 and then 0, giving
                // FOOTER_TYPE_BASE.
                return FOOTER_TYPE_BASE + position - (wrappedAdapter != null ? wrappedAdapter.getItemCount() : 0);
            }
        }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header
        final int headerCount = getHeaderCount();
        // Header and footer holders already carry their fixed view from onCreateViewHolder, so
        // they have nothing to bind; footers also fall through without a call.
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
     * Any type other than a header or footer type can only come from the wrapped adapter, so it is
     * non-null on this branch.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No int is below Integer.MIN_VALUE, so this one bound matches exactly the header types,
        // and the difference is the header index.
        if(viewType < HEADER_TYPE_BASE + getHeaderCount()) {
            return new FixedViewHolder(headerViews.get(viewType - HEADER_TYPE_BASE));
        } else if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + getFooterCount()) {
            // viewType - FOOTER_TYPE_BASE is the footer index that getItemViewType produced.
            return new FixedViewHolder(footerViews.get(viewType - FOOTER_TYPE_BASE));
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }
}
