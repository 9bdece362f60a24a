/*
 * Builds a topic page for a VOD detail: a title bar pushed below the status bar, a scroll view
 * with pull refresh turned off, and one of two content layouts chosen by DeviceInfo.isPad(). On a
 * pad the content is a horizontal RecyclerView of episode cards; otherwise it is a one-column
 * grid. bindDetail fills the name and poster image and creates the adapter for the chosen layout,
 * and setData then hands episodes to that adapter, so bindDetail must run first. Clicks from
 * either list go to the TopicItemClickListener given to bindDetail.
 */
package com.huawei.ott.module.vod.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.ui.StatusBarUtil;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.gridview.NoScrollGridView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshScrollView;
import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.module.vod.adapter.TopicCardAdapter;
import com.huawei.ott.module.vod.adapter.TopicStyleAdapter;
import com.huawei.ott.module.vod.topic.TopicItemClickListener;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.mining.VODDetailMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class FatherSeasonView extends RelativeLayoutExt implements PageNavigateListener {
    private PullToRefreshScrollView refreshView;

    private ScrollView scrollView;

    private PageNavigate navigateView;

    private ImageViewExt imageView;

    private TextViewExt nameView;

    private TextViewExt descView;

    /**
     * Set only in the phone layout; null on a pad.
     */
    private NoScrollGridView adsGridView;
    
    /**
     * Set only in the pad layout; null on a phone.
     */
    private RecyclerView recyclerView;
    
    private TopicCardAdapter recyclerAdapter;
    
    /**
     * Assigned in bindDetail; the grid click handler reads it, so it relies on bindDetail having
     * run.
     */
    private TopicItemClickListener topicListener;
    
    private Context context;
    
    private TopicStyleAdapter adsAdapter;
    
    public FatherSeasonView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    
    public FatherSeasonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.activity_vod_topic_layout, this);
        refreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
        refreshView.setPullRefreshEnabled(false);
        scrollView = (ScrollView) refreshView.getRefreshableView();
        
        navigateView = (PageNavigate) findViewById(R.id.back_titlebar);
        navigateView.setNavigationViewOnClickListener(this);
        
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) navigateView.getLayoutParams();
        // Edits the existing params in place so the title bar starts below the status bar.
        mLayoutParams.topMargin = StatusBarUtil.getStatusBarHeight(context);
        
        navigateView.setSeparateLineVisibility(GONE);

        
        // The same isPad test is repeated in bindDetail and setData, and each branch there only
        // touches the views created here for that layout.
        if (DeviceInfo.isPad()) {
            initStyleTwo();
        } else {
            initStyleThree();
        }
    }
    
    private void initStyleTwo() {
        // Inflated without a parent and then added to the scroll view as its single child.
        View styleTwoView = LayoutInflater.from(context).inflate(R.layout.topic_view_style_two, null);
        
        nameView = (TextViewExt) styleTwoView.findViewById(R.id.subject_name);
        descView = (TextViewExt) styleTwoView.findViewById(R.id.subject_desc);
        imageView = (ImageViewExt) styleTwoView.findViewById(R.id.subject_image);

        recyclerView = (RecyclerView) styleTwoView.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        RecyclerLinearManager layoutManager = new RecyclerLinearManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Spacing between posters comes from the styletwo_recyclerview_decoration dimension.
        PosterItemDecoration decoration = new PosterItemDecoration(getResources().getDimensionPixelOffset(R.dimen.styletwo_recyclerview_decoration));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setFocusable(false);
        scrollView.addView(styleTwoView);
        scrollView.setFillViewport(true);
    }

    private void initStyleThree() {
        View styleThreeView = LayoutInflater.from(context).inflate(R.layout.topic_view_style_three, null);
        
        nameView = (TextViewExt) styleThreeView.findViewById(R.id.subject_name);
        descView = (TextViewExt) styleThreeView.findViewById(R.id.subject_intro);
        // The image is looked up in this view's own layout rather than in styleThreeView, so it
        // belongs to the outer layout inflated in init.
        imageView = (ImageViewExt)findViewById(R.id.bg_subject_image);
        adsGridView = (NoScrollGridView) styleThreeView.findViewById(R.id.vod_ads_image);
        adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Forwards the clicked grid position to the listener given to bindDetail.
                topicListener.onItemClick(view, position);
            }
        });
        adsGridView.setFocusable(false);
        scrollView.addView(styleThreeView);
        scrollView.setFillViewport(true);
    }

    @Override
    public void onClickNavigationView(View view) {
        // Only the left title-bar icon acts; it closes the screen, which requires the view to have
        // been built with an Activity context.
        if (view.getId() == PageNavigateIds.leftImageRes) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void onFastDoubleClick() {
    }

    public void bindDetail(VODDetail detail, TopicItemClickListener listener) {
        this.topicListener = listener;
        // detail is dereferenced at once, so it must not be null.
        nameView.setText(detail.getName());
        
        String imageUrl = VODDetailMining.getPoster(detail);
        // The description is hidden on both layouts and never filled.
        descView.setVisibility(GONE);
        if (DeviceInfo.isPad()) {
            OTTGlide imgload = new OTTGlide();
            List<String> slaveUrlList = VODDetailMining.getHCSSlaveAddressList(detail);
            imgload.display(OTTSDK.getApplicationContext(), imageView, imageUrl, slaveUrlList, R.drawable.default_image_240);
            // Each call makes a fresh adapter, so earlier episodes are dropped until setData runs
            // again.
            recyclerAdapter = new TopicCardAdapter(context);
            recyclerView.setAdapter(recyclerAdapter);
            recyclerAdapter.setOnItemClickListener(listener);
        } else {
            new OTTGlide().setExpectedSize(0, 0)
                    .display(OTTSDK.getApplicationContext(), imageView, imageUrl, null, R.drawable.default_image_240);
            adsAdapter = new TopicStyleAdapter(context);
            // One column, so the grid shows the episodes as a vertical list.
            adsGridView.setNumColumns(1);
            adsGridView.setAdapter(adsAdapter);
        }
    }
    
    /**
     * An empty list hides the list view instead of clearing the adapter; any other list shows it
     * and passes the episodes to the adapter made by bindDetail.
     */
    public void setData(List<Episode> episodes) {
        if (DeviceInfo.isPad()) {
            if (CollectionUtil.isEmpty(episodes)) {
                recyclerView.setVisibility(GONE);
            } else {
                recyclerView.setVisibility(VISIBLE);
                recyclerAdapter.setData(episodes);
            }
        } else {
            if (CollectionUtil.isEmpty(episodes)) {
                adsGridView.setVisibility(GONE);
            } else {
                adsGridView.setVisibility(VISIBLE);
                adsAdapter.setEpisodes(episodes);
            }
        }
    }
}
