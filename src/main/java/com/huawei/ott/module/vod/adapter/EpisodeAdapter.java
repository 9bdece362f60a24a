/*
 * Lists episode numbers in a horizontal row and highlights the current one. On tablets setEpisodes
 * keeps at most 18 episodes, and when more were given the eighteenth slot shows the ic_wl_more
 * icon instead of a number; phones show every episode number. A click on a row reports its
 * position, stored as the view tag during binding, to the ItemMoveListener. setCurrentIndex moves
 * the highlight.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.FrameLayoutExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.module.vod.listener.ItemMoveListener;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * The base adapter of episodes list control.
 */
public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> implements View.OnClickListener {

    private Context context;

    private ItemMoveListener listener;

    private List<Episode> episodes;

    /**
     * -1 means no row is highlighted.
     */
    private int currentIndex = -1;

    /**
     * True only when a tablet was given exactly 18 episodes; then slot 17 shows its own number.
     * With more than 18 it is false and that slot shows the icon.
     */
    private boolean truncated;

    public EpisodeAdapter(final Context context) {
        this.context = context;
    }

    public void setEpisodes(final List<Episode> episodes) {
        if (DeviceInfo.isPad()) {
            // Example: 25 episodes keep the first 18 with truncated false; 18 keep all with
            // truncated true; 10 keep all with truncated false, and slot 17 never exists.
            this.truncated = episodes.size() == 18;
            // subList is a view backed by the given list, so later changes to that list show here.
            if (episodes.size() > 18)
                this.episodes = episodes.subList(0, 18);
            else if(episodes.size() <= 18)
                this.episodes = episodes;
        }
        else {
            this.episodes = episodes;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return episodes == null ? 0 : episodes.size();
    }

    @Override
    public void onClick(final View v) {
        if (listener != null) {
            // The view's tag, set to its position during binding, identifies the tapped episode.
            listener.onItemMoved(v, 2, (Integer) v.getTag());
        }
    }

    public void setCurrentIndex(final int index) {
        this.currentIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.vod_horizontal_episode_adapter_item, parent, false);
        EpisodeViewHolder vh = new EpisodeViewHolder(v);
        // The adapter itself handles clicks on every row, which is why each row carries its
        // position tag.
        v.setOnClickListener(this);
        return vh;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setOnItemClickListener(final ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final EpisodeViewHolder viewHolder, final int position) {
        Episode episode = episodes.get(position);

        // On tablets slot 17 gets its styling from bindMoreItem; every other row is coloured by
        // whether it is the current one.
        if (DeviceInfo.isPad() && position == 17) {
            bindMoreItem(viewHolder, position);
        }
        else if (currentIndex == position) {
            viewHolder.numberTextView.setTextColor(ColorResolver.getInstance()
                .getColor(context.getResources(), R.color.wl_C2));
            FontManager.getInstance().applyHeadline1(viewHolder.numberTextView, context);
        }
        else {
            viewHolder.numberTextView.setTextColor(ColorResolver.getInstance()
                .getColor(context.getResources(), R.color.wl_C5));
            FontManager.getInstance().applyHeadline2(viewHolder.numberTextView, context);
        }
        if (DeviceInfo.isPad()) {
            // Tablets decide per row between the number and the image layout; phones always show
            // the number.
            bindPadItem(viewHolder, position, episode);
        }
        else {
            viewHolder.numberTextView.setVisibility(View.VISIBLE);
            // A sitcom number that isn't an integer string makes Integer.parseInt throw
            // NumberFormatException.
            viewHolder.numberTextView.setText(VodHelper.padTwoDigits(Integer.parseInt(episode.getSitcomNo())));
            viewHolder.imageLayout.setVisibility(View.GONE);
        }
        // Read back by onClick to report which row was tapped.
        viewHolder.itemView.setTag(position);
    }

    private void bindPadItem(final EpisodeViewHolder viewHolder, final int position, final Episode episode) {
        // Slot 17 shows the episode number only when exactly 18 episodes were given; otherwise its
        // number is hidden and the image layout is shown.
        if (position == 17) {
            if (truncated) {
                viewHolder.numberTextView.setVisibility(View.VISIBLE);
                viewHolder.numberTextView.setText(VodHelper.padTwoDigits(Integer.parseInt(episode.getSitcomNo())));
                viewHolder.imageLayout.setVisibility(View.GONE);
            }
            else {
                viewHolder.numberTextView.setVisibility(View.GONE);
                viewHolder.imageLayout.setVisibility(View.VISIBLE);
            }
        }
        else {
            viewHolder.numberTextView.setVisibility(View.VISIBLE);
            viewHolder.numberTextView.setText(VodHelper.padTwoDigits(Integer.parseInt(episode.getSitcomNo())));
            viewHolder.imageLayout.setVisibility(View.GONE);
        }
    }

    private void bindMoreItem(final EpisodeViewHolder holder, final int position) {
        // In the truncated case slot 17 is an ordinary episode, so it gets the same current or
        // normal styling as the other rows.
        if (truncated) {
            if (currentIndex == position) {
                holder.numberTextView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C2));
                FontManager.getInstance().applyHeadline1(holder.numberTextView, context);
            }
            else {
                holder.numberTextView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C5));
                FontManager.getInstance().applyHeadline2(holder.numberTextView, context);
            }
        }
        else {
            if (position == currentIndex) {
                holder.imageView.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context.getResources(),
                    R.drawable.ic_wl_more));
            }
            else {
                holder.imageView.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context.getResources(),
                    R.drawable.ic_wl_more));
            }
        }
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Holds the number text and the image layout with its icon; binding shows one and hides the
     * other.
     */
    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {

        TextViewExt numberTextView;

        ImageViewExt imageView;

        FrameLayoutExt imageLayout;

        public EpisodeViewHolder(final View itemView) {
            super(itemView);
            numberTextView = (TextViewExt) itemView.findViewById(R.id.textview_number);
            imageView = (ImageViewExt) itemView.findViewById(R.id.image_view);
            imageLayout = (FrameLayoutExt) itemView.findViewById(R.id.for_image_view_layout);
        }
    }

}
