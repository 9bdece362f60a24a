/*
 * Gives each item in the vertical feature poster row a fixed gap on its right edge. The gap width
 * is set once through the constructor.
 */
package com.huawei.ott.composite.verticalfeatureview.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能描述: 专题海报item右侧间距
 *
 */
public class VerticalFeatureItemDecoration extends RecyclerView.ItemDecoration
{
    private int spacing;

    /**
     * 功能描述: 专题海报item右侧间距
     *
     * @param spacing 间距
     */
    public VerticalFeatureItemDecoration(int spacing)
    {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // Only the right offset is nonzero, so the last item in the row gets the gap as well.
        outRect.set(0, 0, spacing, 0);
    }
}
