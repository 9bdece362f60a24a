/*
 * A dismissible panel that lists a VOD's episodes in an episode selector and has a close button.
 * Only the constructor that takes an AttributeSet inflates the layout and wires the click
 * listeners. setData converts the detail's episode list for the selector and forwards each episode
 * click to an ItemMoveListener. It also stores the DismissListener that onClick calls when the
 * panel is closed, so setData must run before the close button can be pressed safely.
 */
package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ott.composite.episodeselectorview.EpisodeSelectorView;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.module.vod.listener.DismissListener;
import com.huawei.ott.module.vod.listener.ItemMoveListener;
import com.huawei.ott.service.convert.CompositeUtil;

import nl.tmobiletv.vinson.R;

public class VODEpisodeView extends RelativeLayout implements View.OnClickListener
{
    private ImageViewExt closeButton;

    private EpisodeSelectorView episodeSelector;

    private DismissListener episodeCallback;

    private Context context;

    private View topLayout;

    public VODEpisodeView(Context context)
    {
        super(context);

    }

    private void bindListeners()
    {
        closeButton.setOnClickListener(this);
        // The panel listens to its own clicks, but onClick sends them to the default branch, so a
        // tap on the panel background does nothing.
        this.setOnClickListener(this);
    }

    private void initViews()
    {
        LayoutInflater.from(context).inflate(R.layout.vod_episode_view, this);
        closeButton = (ImageViewExt) findViewById(R.id.episode_close_btn);
        episodeSelector = (EpisodeSelectorView) findViewById(R.id.episode_view);
        // The episode number text color is resolved once, when the views are built, from the wl_C5
        // color resource.
        episodeSelector.setEpisodeNumTextColor(ColorResolver.getInstance().getColor(context.getResources(),R.color.wl_C5));
        topLayout = findViewById(R.id.top_layout);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.episode_close_btn:
            // The panel hides itself before it notifies the listener, so the callback already sees
            // the panel as GONE.
            setVisibility(View.GONE);
            // episodeCallback is set only by setData, so a close click before setData has no
            // listener to call.
            episodeCallback.onPanelDismissed();
            break;
        default:
            break;
        }
    }

    public void setData(VODDetail detail, final ItemMoveListener moveListener, final DismissListener dismissListener)
    {
        episodeCallback = dismissListener;
        // The detail's episode list is converted by CompositeUtil into the form the selector
        // takes. The selector's own click listener is then replaced on each setData call.
        episodeSelector.setData(CompositeUtil.convertEpisode2EasyEpisode(detail.getEpisodeList()), 6, true, false);
        episodeSelector.setClickListener(new EpisodeSelectorView.OnEpisodeClickListener()
        {

            @Override
            public void onItemClick(View view, int index)
            {
                // The clicked index goes to the move listener with the fixed first argument 2.
                moveListener.onItemMoved(view, 2, index);
            }
        });
    }

    /**
     * The context is stored before initViews because inflation and color lookup read it. Listeners
     * are bound after inflation because they need closeButton.
     */
    public VODEpisodeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initViews();
        bindListeners();
    }

    /**
     * Selects the episode at the given index.
     */
    public void setSelectIndex(int index)
    {
        episodeSelector.setSelectIndex(index);
    }

    /**
     * Sets the visibility of the top layout holding the close button.
     */
    public void setTopViewVisible(int visibility)
    {
        topLayout.setVisibility(visibility);
    }

}
