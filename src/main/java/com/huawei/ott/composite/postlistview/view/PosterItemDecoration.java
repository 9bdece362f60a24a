/*
 * Adds a right-hand gap of spacing pixels after each poster in a horizontal list; on phones the
 * poster at position itemCount - 1 gets no gap, while on pads every poster keeps it.
 */
package com.huawei.ott.composite.postlistview.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public class PosterItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int itemCount;

    public PosterItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Must match the list size, because the last-item test compares each position with itemCount -
     * 1.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        if (DeviceInfo.isPad() || position != itemCount - 1) {
            outRect.set(0, 0, spacing, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
