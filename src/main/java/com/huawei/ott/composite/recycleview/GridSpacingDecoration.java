/*
 * Sets the horizontal gaps between grid columns from each item's adapter position; items at
 * position maxCount and beyond get no offset.
 */
package com.huawei.ott.composite.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.sdk.log.DebugLog;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private int maxCount = Integer.MAX_VALUE;

    public GridSpacingDecoration(int spacing, int spanCount,int maxCount) {
        // The base gap is spacing / 4 for two columns and spacing / 3 otherwise. For example,
        // spacing 12 with 3 columns gives 4: the first column gets 8 on its right, the last column
        // 8 on its left, and middle columns 4 on each side.
        if(spanCount == 2){
            this.spacing = spacing/4;
        }else{
            this.spacing = spacing/3;
        }

        this.spanCount = spanCount;
        this.maxCount = maxCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        DebugLog.debug("MyItemDecoration","parent.getChildAdapterPosition(view):"+spanCount+"  "+position);
        if (position >= maxCount) {
            outRect.set(0,0,0,0);
        }else if ((position % spanCount == 0)) {
            outRect.set(0, 0, spacing * 2, 0);
        } else if((position % spanCount == (spanCount - 1))){
            outRect.set(spacing*2,0,0,0);
        } else {
            outRect.set(spacing, 0, spacing, 0);
        }
    }
}
