/*
 * Swaps between a loading spinner, an empty view and a device list inflated from one layout,
 * showing one of them at a time. Callers switch with showLoading, showEmpty and showList, and fill
 * the list through getListView.
 */
package com.huawei.ott.module.dlna.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import nl.tmobiletv.vinson.R;

public class DeviceLoadingLayout extends FrameLayout
{

    private static final int STATE_LOADING = 0;

    private static final int STATE_NO_DEVICE = 1;

    private static final int STATE_LIST_DEVICES = 2;

    private ProgressBar progressBar;

    private ListView listView;

    private View emptyView;

    /**
     * All constructors chain into the three-argument one, so inflation and view lookup happen
     * whichever one Android calls.
     */
    public DeviceLoadingLayout(Context context)
    {
        this(context, null);
    }

    public DeviceLoadingLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DeviceLoadingLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view with true lets findViewById in bindViews find the children right
        // away.
        inflater.inflate(R.layout.layout_device_loading, this, true);

        bindViews();

    }

    private void bindViews()
    {
        progressBar = (ProgressBar) findViewById(R.id.progress_loading);
        emptyView = findViewById(R.id.empty_view);
        listView = (ListView) findViewById(R.id.listview_shift_select_device);
    }

    /**
     * Each known state sets all three views, so nothing from an earlier state stays visible; an
     * unknown value changes nothing.
     */
    private void setState(int state)
    {
        switch (state)
        {
            case STATE_LOADING:
                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            case STATE_NO_DEVICE:
                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            case STATE_LIST_DEVICES:
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the empty view so the caller can fill or wire it once it is shown.
     */
    public View showEmpty()
    {
        setState(STATE_NO_DEVICE);
        return emptyView;
    }

    public void showLoading()
    {
        setState(STATE_LOADING);
    }

    public void showList()
    {
        setState(STATE_LIST_DEVICES);
    }

    public ListView getListView()
    {
        return listView;
    }

}
