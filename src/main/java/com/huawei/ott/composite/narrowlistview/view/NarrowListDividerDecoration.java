/*
 * Gives each item of a horizontal list a right-hand gap of the configured width. On pads every
 * item gets the gap. On phones the item at position itemCount - 1 gets no gap, so itemCount must
 * be kept current through setItemCount.
 */
package com.huawei.ott.composite.narrowlistview.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public class NarrowListDividerDecoration extends RecyclerView.ItemDecoration {

    private int dividerWidth;

    /**
     * Stays 0 until setItemCount is called. With 5 items it should be 5, so position 4 is treated
     * as the last item.
     */
    private int itemCount;

    public NarrowListDividerDecoration(int width) {
        dividerWidth = width;
    }

    public void setItemCount(int count) {
        itemCount = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        if (DeviceInfo.isPad() || position != itemCount - 1) { // 手机端最后一个item不分隔
            outRect.set(0, 0, dividerWidth, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
