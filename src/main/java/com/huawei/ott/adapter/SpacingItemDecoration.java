/*
 * Gives each RecyclerView child a left gap of poster_padding_left and a bottom gap of
 * poster_padding_bottom, read from the application context's resources on every offset query; top
 * and right are not set.
 */
package com.huawei.ott.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.dimens.Dimens;
import com.huawei.ott.sdk.OTTSDK;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(Dimens.poster_padding_left);
        outRect.bottom =OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(Dimens.poster_padding_bottom);
    }


}
