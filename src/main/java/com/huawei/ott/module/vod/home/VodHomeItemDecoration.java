/*
 * Gives each RecyclerView item a horizontal gap of spacing pixels on both sides. On a phone, the
 * item at layout position 0 has no left gap and the item at position 2 has no right gap, so a
 * three-tile row sits flush at both ends; on a pad every item keeps both gaps.
 */
package com.huawei.ott.module.vod.home;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public class VodHomeItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public VodHomeItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = outRect.right = spacing;

        if ((parent.getChildLayoutPosition(view) == 0) && (!DeviceInfo.isPad())) {
            outRect.left = 0;
        }
        else if ((parent.getChildLayoutPosition(view) == 2) && (!DeviceInfo.isPad())) {
            outRect.right = 0;
        }
    }
}
