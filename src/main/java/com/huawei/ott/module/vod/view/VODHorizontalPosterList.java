/*
 * A titled row of posters built on a RecyclerView. The attribute constructor inflates the layout
 * and picks the item spacing. On phones it also installs a horizontal layout manager whose
 * scrolling can be switched on and off. setGridLayout can swap in a two-column grid on pads.
 * setData binds the title and adapter and reads gridLayout and castEnabled at that moment, so
 * those setters must come first to take effect.
 */
package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.banner.ScrollLinearLayoutManager;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import nl.tmobiletv.vinson.R;

public class VODHorizontalPosterList extends LinearLayout {

    private LinearLayoutExt viewAllLayout;

    private TextViewExt titleView;

    private String title;

    private RecyclerView.Adapter adapter;

    private RecyclerView recyclerView;

    private Context context;

    private boolean gridLayout;

    private int itemSpacing;

    private boolean castEnabled;

    private ScrollLinearLayoutManager layoutManager;

    private RelativeLayout titleLayout;

    public VODHorizontalPosterList(Context context) {
        super(context);
    }

    /**
     * bindData reads the gridLayout and castEnabled flags as they are when setData is called.
     */
    private void bindData() {
        if (gridLayout) {
            // In grid mode the title's left padding equals itemSpacing, and its right padding
            // comes from vod_poster_title_margin_right.
            titleView.setPadding(itemSpacing, 0,
                                 this.getResources().getDimensionPixelOffset(R.dimen.vod_poster_title_margin_right), 0);
        }
        titleView.setText(title);
        recyclerView.setAdapter(adapter);

        // castEnabled defaults to false, so scrolling is turned off here unless
        // setCastEnabled(true) ran before setData. The manager is null on a pad until
        // setGridLayout installs a linear one.
        if (layoutManager != null && !castEnabled) {
            layoutManager.setScrollEnabled(false);
        }
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.poster_title_layout);
        viewAllLayout = (LinearLayoutExt) findViewById(R.id.posterlist_vod_viewalllayout);
        titleView = (TextViewExt) findViewById(R.id.textview_title);
        recyclerView = (RecyclerView) findViewById(R.id.horziontal_poster_list);
        recyclerView.setFocusable(false);
        itemSpacing = getResources().getDimensionPixelOffset(R.dimen.hotplaybill_horspacing);
        // The pad spacing is taken first. Phones override it with poster_space_item and get a
        // horizontal manager at once. Pads get no manager here.
        if (!DeviceInfo.isPad()) {
            itemSpacing = getResources().getDimensionPixelOffset(R.dimen.poster_space_item);
            layoutManager = new ScrollLinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            layoutManager.setScrollEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
        }

        // The spacing decoration is added once, with whichever spacing was chosen above, and is
        // not updated if the layout manager changes later.
        recyclerView.addItemDecoration(new PosterItemDecoration(itemSpacing, "common"));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public LinearLayoutExt getViewAll() {
        return viewAllLayout;
    }

    /**
     * When false, scrolling is disabled once data is bound.
     */
    public void setCastEnabled(boolean castEnabled) {
        this.castEnabled = castEnabled;
    }

    public void setData(String title, RecyclerView.Adapter adapter) {
        this.title = title;
        this.adapter = adapter;
        bindData();
    }

    public void setGridLayout(boolean gridLayout) {
        this.gridLayout = gridLayout;
        if (DeviceInfo.isPad() && gridLayout) {
            // This local variable hides the field, so in pad grid mode the layoutManager field
            // keeps its earlier value and bindData may still change that old manager's scrolling.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            // Every call that is not pad-grid installs a new scrolling manager, so scrolling stays
            // on until the next bindData checks castEnabled.
            layoutManager = new ScrollLinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            layoutManager.setScrollEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    public void setPosition(int position) {
        // GridLayoutManager extends LinearLayoutManager, so this also scrolls in grid mode. Offset
        // 0 puts the item at the start edge.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    public void setRecyclerViewHeight(int height) {
        // Only a minimum height is set, so the list can still grow taller than the given value.
        recyclerView.setMinimumHeight(height);
    }

    public void setTitleLayoutVisibile(int visibility) {
        titleLayout.setVisibility(visibility);
    }

    public VODHorizontalPosterList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated before initViews because initViews looks up the inflated
        // children. The context is stored first because the layout manager needs it.
        LayoutInflater.from(context).inflate(R.layout.vod_horizontal_poster, this);
        initViews();
    }
}
