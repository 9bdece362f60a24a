/*
 * Adds a right-hand gap after each item of the wide list row. On phones the last item gets no gap,
 * so the row ends flush.
 */
package com.huawei.ott.composite.widelistview.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

/**
 * WideListItemDecoration
 */
public class WideListItemDecoration extends RecyclerView.ItemDecoration
{
    private int spacing;

    /**
     * Set by the owning view from the bound items; it stays 0 until setItemCount is called.
     */
    private int itemCount;

    public WideListItemDecoration(int spacing)
    {
        this.spacing = spacing;
    }

    public void setItemCount(int itemCount)
    {
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        int position = parent.getChildLayoutPosition(view);

        // On a pad every item keeps the gap, the last one included.
        if (!DeviceInfo.isPad() && position == itemCount - 1)
        {
            outRect.set(0, 0, 0, 0);
        }
        else
        {
            outRect.set(0, 0, spacing, 0);
        }
    }
}
