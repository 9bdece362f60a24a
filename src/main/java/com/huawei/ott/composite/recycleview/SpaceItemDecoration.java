/*
 * Adds a fixed gap to the right of each RecyclerView item and leaves the other three sides at
 * zero.
 */
package com.huawei.ott.composite.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// modify item space
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rect.set takes left, top, right, bottom, so a spacing of 8 gives 8 px on the right only,
        // the last item included.
        outRect.set(0, 0, spacing, 0);
    }
}
