/*
 * A titled horizontal strip of trailer posters, with a "view all" area that callers reach through
 * getViewAll. The layout is inflated by the constructor that takes attributes, which also sets up
 * a horizontal scroll-controllable layout manager and the item spacing. setData sets the title and
 * adapter and then locks scrolling. setPosition briefly unlocks it to jump to an item. On tablets,
 * setGridLayout can swap in a two-column grid.
 */
package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.banner.ScrollLinearLayoutManager;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import nl.tmobiletv.vinson.R;

public class TrailerPoster extends LinearLayout
{
    private TextViewExt titleView;

    private RecyclerView posterList;

    private String posterTitle;

    private int decorationSpacing;

    private Context context;

    private LinearLayoutExt viewAllLayout;

    private ScrollLinearLayoutManager layoutManager;

    private RecyclerView.Adapter adapter;

    public TrailerPoster(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.vod_horizontal_poster, this);
        initViews();
    }

    public TrailerPoster(Context context)
    {
        super(context);

    }

    /**
     * Scrolling is turned off after the adapter is attached, so the list cannot be scrolled by the
     * user. setPosition re-enables it only for its own jump.
     */
    private void applyData()
    {
        titleView.setText(posterTitle);
        posterList.setAdapter(adapter);
        layoutManager.setScrollEnabled(false);

    }

    private void initViews()
    {
        viewAllLayout = (LinearLayoutExt) findViewById(R.id.posterlist_vod_viewalllayout);

        titleView = (TextViewExt) findViewById(R.id.textview_title);
        posterList = (RecyclerView) findViewById(R.id.horziontal_poster_list);
        layoutManager = new ScrollLinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setScrollEnabled(true);
        layoutManager.setReverseLayout(false);
        posterList.setLayoutManager(layoutManager);
        posterList.setFocusable(false);

        // On tablets the 12 spacing is converted from dp to pixels. On other devices it is used as
        // 12 raw pixels.
        if (DeviceInfo.isPad())
        {
            decorationSpacing = DensityUtil.dip2px(OTTSDK.getApplicationContext(), 12);
        }
        else
        {
            decorationSpacing = 12;
        }

        posterList.addItemDecoration(new PosterItemDecoration(decorationSpacing, "trailer"));
    }

    public RecyclerView.Adapter getRecyclerViewAdapter()
    {
        return adapter;
    }

    public LinearLayoutExt getViewAll()
    {
        return viewAllLayout;
    }

    /**
     * Always returns false, so this layout never takes touches from its children and the poster
     * list handles them itself.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        ev.getActionMasked();

        return false;
    }

    public void setData(String name, RecyclerView.Adapter adapter)
    {
        posterTitle = name;
        this.adapter = adapter;
        applyData();
    }

    /**
     * The grid path uses two spans and leaves the layoutManager field unchanged. The other path
     * replaces the field with a new horizontal manager that has scrolling enabled.
     */
    public void setGridLayout(boolean grid)
    {
        if (DeviceInfo.isPad() && grid)
        {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            posterList.setLayoutManager(gridLayoutManager);

        }
        else
        {
            layoutManager = new ScrollLinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            layoutManager.setScrollEnabled(true);
            posterList.setLayoutManager(layoutManager);
        }
    }

    public void setPosition(int position)
    {
        if (posterList == null)
        {
            return;
        }
        // scrollToPosition is run only while scrolling is enabled, then the lock is restored.
        layoutManager.setScrollEnabled(true);
        layoutManager.scrollToPosition(position);
        layoutManager.setScrollEnabled(false);
    }

    public void setRecyclerViewHeight(int height)
    {
        // Sets only a minimum height, so the list can still grow taller to fit its content.
        posterList.setMinimumHeight(height);
    }

}
