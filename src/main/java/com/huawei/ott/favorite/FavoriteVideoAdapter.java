/*
 * Binds favorite-video rows for a swipe-to-delete list: createItemView inflates the video row or
 * reuses a recycled one with its holder from the tag. bindHolderViews adds the three views only
 * this layout has to the base holder. bindItem then fills the poster, HD icon, episode line, check
 * state and dividers, and sets the click handling to this adapter. A sticky-grid parent gets the
 * row back with no data bound, and on a pad each row gets a fixed height.
 */
package com.huawei.ott.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.mytv.common.AbstractMenuItemAdapter;
import com.huawei.ott.module.mytv.common.ContentUtil;
import com.huawei.ott.module.mytv.common.MyCommonTools;
import com.huawei.ott.module.mytv.common.SwipeDeleteAdapter;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.convert.CompositeUtil;
import com.huawei.ott.service.mining.VODMining;

import nl.tmobiletv.vinson.R;

public class FavoriteVideoAdapter extends AbstractMenuItemAdapter
{
    /**
     * Constructor
     * 
     * @param context
     * @param actionListener
     */
    public FavoriteVideoAdapter(Context context, SwipeDeleteAdapter.ItemActionListener actionListener)
    {
        // context and actionListener are inherited fields; the constructor only stores them.
        this.context = context;
        this.actionListener = actionListener;
    }

    @Override
    protected void bindHolderViews(SwipeDeleteAdapter.SwipeItemViewHolder holder, View convertView)
    {
        // The base class binds the shared views first; the second line, HD icon and rating text
        // found here are the ones the video layout adds.
        super.bindHolderViews(holder, convertView);
        holder.secondLine = (TextViewExt) convertView.findViewById(R.id.textview_second_line);
        holder.hdIcon = (ImageViewExt) convertView.findViewById(R.id.imageview_hd_icon);
        holder.subtitle = (TextViewExt) convertView.findViewById(R.id.textview_content_rate);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent)
    {
        SwipeDeleteAdapter.SwipeItemViewHolder holder;
        View view = convertView;
        if (view == null)
        {
            holder = new SwipeDeleteAdapter.SwipeItemViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_my_favorite_video_swipe,
                    parent,
                    false);
            bindHolderViews(holder, view);
            view.setTag(holder);
        }
        else
        {
            holder = (SwipeDeleteAdapter.SwipeItemViewHolder) view.getTag();
        }

        // For a sticky-grid parent the row is returned as inflated or recycled, without binding
        // data.
        if (MyCommonTools.isStickyGrid(parent))
        {
            return view;
        }

        if (DeviceInfo.isPad())
        {
            // On a pad the front layout is forced to my_favorite_video_item_height, since recycled
            // rows keep no height of their own.
            int height = context.getResources().getDimensionPixelSize(R.dimen.my_favorite_video_item_height);
            MyCommonTools.setViewHeight(holder.frontLayout, height);
        }

        bindItem(position, parent, holder);

        return view;
    }

    private void bindItem(int position, ViewGroup parent, SwipeDeleteAdapter.SwipeItemViewHolder viewHolder)
    {
        // vod may be null. The poster and episode binders then clear those parts instead of keeping
        // recycled content.
        VOD vod = ContentUtil.getVod(items.get(position));
        bindPoster(vod, viewHolder);
        bindHdIcon(vod, viewHolder);
        bindEpisodeInfo(vod, viewHolder);
        // The checked state is read from the list view's choice state, not the holder, so it
        // follows the position when rows are recycled; parent must be an AbsListView.
        boolean isChecked = ((AbsListView)parent).isItemChecked(position);
        updateCheckState(isChecked, viewHolder);
        int backgroundColor = ColorResolver.getInstance().getColor(context.getResources(), R.color.C19);
        tintIcon(viewHolder.poster, backgroundColor);

        // The position is stored in the tags so the shared click listener, this adapter, can tell
        // which row was tapped.
        viewHolder.deleteText.setTag(position);
        viewHolder.frontLayout.setTag(position);
        viewHolder.deleteText.setOnClickListener(this);
        viewHolder.frontLayout.setOnClickListener(this);
        updateDividers(position, viewHolder);
    }
    
    private void bindPoster(VOD vod, SwipeDeleteAdapter.SwipeItemViewHolder viewHolder)
    {
        // With no VOD, the placeholder for the device type is shown and the name and rating are
        // cleared so a recycled row shows no stale text.
        if (null == vod)
        {
            viewHolder.poster.setImageResource(DeviceInfo.isPad() ? R.drawable.default_image_vertical_168
                    : R.drawable.default_image_48_2);
            viewHolder.contentName.setText("");
            viewHolder.subtitle.setText("");
            return;
        }
        if (DeviceInfo.isPad())
        {
            new OTTGlide().display(context,
                    viewHolder.poster,
                    VODMining.getPoster(vod),
                    VODMining.getHCSSlaveAddressList(vod),
                    R.drawable.default_image_vertical_168);
        }
        else
        {
            new OTTGlide().display(context,
                    viewHolder.poster,
                    VODMining.getPoster(vod),
                    VODMining.getHCSSlaveAddressList(vod),
                    R.drawable.default_image_48_2);
        }
        
        bindVodName(vod, viewHolder.contentName);
        // The subtitle view holds the formatted average score, not a subtitle.
        viewHolder.subtitle.setText(CompositeUtil.formatRate(vod.getAverageScore()));
    }
    
    private void bindHdIcon(VOD vod, SwipeDeleteAdapter.SwipeItemViewHolder viewHolder)
    {
        boolean isHdIconVisible = isHighDefinition(vod);
        if (isHdIconVisible)
        {
            viewHolder.hdIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE keeps the icon's space, so the row layout does not shift between HD and
            // non-HD items.
            viewHolder.hdIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void bindEpisodeInfo(VOD vod, SwipeDeleteAdapter.SwipeItemViewHolder viewHolder)
    {
        if (vod == null)
        {
            viewHolder.secondLine.setVisibility(View.GONE);
            return;
        }

        // A count of 0 or less, or one that does not convert, hides the line. With a season number
        // above 0 the season strings get both numbers; otherwise the episode strings get the count
        // alone. For example, season 2 with 1 episode uses favorite_season_episode with (2, 1),
        // and season 0 with 8 episodes uses history_episodes with 8.
        int episodeCount = OTTFormat.convertInt(vod.getEpisodeCount());
        if (episodeCount > 0)
        {
            int sitcomNo = VODMining.getSitcomNo(vod);
            String text;
            if (sitcomNo > 0)
            {
                int strId = (episodeCount == 1) ? R.string.favorite_season_episode
                        : R.string.favorite_season;
                text = StringResolver.getInstance().getString(context.getResources(),
                        strId,
                        sitcomNo,
                        episodeCount);
            }
            else
            {
                int strId = (episodeCount == 1) ? R.string.favorite_episode
                        : R.string.history_episodes;
                text = StringResolver.getInstance().getString(context.getResources(),
                        strId,
                        episodeCount);
            }
            viewHolder.secondLine.setText(text);

            viewHolder.secondLine.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.secondLine.setVisibility(View.GONE);
        }
    }
}
