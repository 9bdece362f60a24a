/*
 * RecyclerView that wraps the adapter passed to setAdapter in a HeaderFooterAdapter when its
 * header or footer list holds any view; when both lists are empty, the adapter is set unchanged.
 */
package com.huawei.ott.gadget.recyclerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.recyclerview.header.HeaderFooterAdapter;

import java.util.ArrayList;

public class WrapRecyclerView extends RecyclerView {

    private ArrayList<View> headerViews = new ArrayList<>();
    private ArrayList<View> footerViews = new ArrayList<>();

    public WrapRecyclerView(Context context) {
        super(context);
    }


    @Override public void setAdapter(Adapter adapter) {
        if(headerViews.isEmpty() && footerViews.isEmpty()) {
            super.setAdapter(adapter);
        } else {
            // Both lists are passed by reference, so the wrapper reads the same lists that this
            // view holds.
            HeaderFooterAdapter hva = new HeaderFooterAdapter(headerViews, footerViews, adapter);
            super.setAdapter(hva);
        }
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
