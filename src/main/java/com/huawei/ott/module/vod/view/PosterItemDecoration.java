/*
 * Sets the gaps around poster items in a RecyclerView. On pads every item gets a right gap of
 * spacing. On other devices the "trailer" category pairs items by adapter position, and any other
 * category gives every item but the last a right gap. The category is null when the one-argument
 * constructor is used, which leads to the non-trailer path.
 */
package com.huawei.ott.module.vod.view;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public class PosterItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    /**
     * Compared with TextUtils.equals, so a null value simply fails the "trailer" test.
     */
    private String category;

    public PosterItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (DeviceInfo.isPad()) {
            outRect.set(0, 0, spacing, 0);
        } else {
            if (TextUtils.equals(category, "trailer")) {
                int position = parent.getChildAdapterPosition(view);
                // Even positions get only a 12px bottom gap and odd positions also get a left gap.
                // For positions 0,1,2,3, items 1 and 3 are each pushed away from 0 and 2.
                if (position % 2 == 0) {
                    outRect.set(0,0,0,12);
                }else {
                    outRect.set(spacing, 0, 0, 12);
                }
            } else {
                // The item at position state.getItemCount() - 1 gets no gap. Every other item gets a right
                // gap.
                if (state.getItemCount() - 1 == parent.getChildLayoutPosition(view)) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, spacing, 0);
                }
            }
        }
    }

    public PosterItemDecoration(int spacing, String category) {
        this.spacing = spacing;
        this.category = category;
    }

}
