package com.huawei.ott.module.vod.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.sdk.log.DebugLog;

/**
 * Linear layout manager for the detail page's episode, season and topic rows. Those rows sit
 * inside scroll views and get their data replaced while a layout pass may still be pending, so a
 * stale position is logged instead of ending the app.
 */
public class RecyclerLinearManager extends LinearLayoutManager
{
    private static final String TAG = "RecyclerLinearManager";

    public RecyclerLinearManager(Context context)
    {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        try
        {
            super.onLayoutChildren(recycler, state);
        }
        catch (IndexOutOfBoundsException e)
        {
            DebugLog.error(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }
}
