/*
 * Binds topic episodes to RecyclerView cards, each showing the episode VOD's poster and a season
 * title built from its sitcom number. Only the first card shows the left image. A click on a card
 * goes to the TopicItemClickListener with the card's layout position, so setOnItemClickListener
 * has to be called before any card can be clicked.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.module.vod.topic.TopicItemClickListener;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.mining.VODMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class TopicCardAdapter extends RecyclerView.Adapter<TopicCardAdapter.TopicCardHolder> {

    private Context context;
    private List<Episode> episodes;
    private TopicItemClickListener listener;

    public TopicCardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // CollectionUtil.isEmpty covers a null list, so no cards appear until setData supplies
        // episodes.
        return CollectionUtil.isEmpty(episodes) ? 0 : episodes.size();
    }


    /**
     * Does not notify the adapter; the caller has to refresh the RecyclerView after setting new
     * data.
     */
    public void setData(List<Episode> episodes) {
        this.episodes = episodes;
    }

    @Override
    public void onBindViewHolder(TopicCardHolder holder, int position) {
        // Both branches set visibility because holders are recycled across positions.
        if (position == 0) {
            holder.leftImage.setVisibility(View.VISIBLE);
        } else {
            holder.leftImage.setVisibility(View.GONE);
        }
        Episode episode = episodes.get(position);
        // A null episode leaves the holder's previous poster and title in place.
        if (null != episode) {
            new OTTGlide().display(context, holder.poster, VODMining.getPoster(episode.getVOD()),VODMining.getHCSSlaveAddressList(episode.getVOD()), R.drawable.default_image_vertical_168);
            holder.titleView.setText(StringResolver.getInstance().getString(context.getResources(), R.string.season, episode.getSitcomNo()));
        }
    }


    @Override
    public TopicCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_view_style_two_item, parent, false);
        return new TopicCardHolder(view);
    }

    public void setOnItemClickListener(TopicItemClickListener listener) {
        this.listener = listener;
    }

    class TopicCardHolder extends RecyclerView.ViewHolder {
        ImageViewExt poster;
        TextViewExt titleView;
        ImageView leftImage;

        public TopicCardHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition gives the card's position in the current layout, which the
                    // listener receives as the index.
                    listener.onItemClick(itemView, getLayoutPosition());
                }
            });
            poster = (ImageViewExt) itemView.findViewById(R.id.vod_imageview);
            titleView = (TextViewExt) itemView.findViewById(R.id.vod_name);
            leftImage = (ImageView) itemView.findViewById(R.id.vod_left_imageview);
        }
    }
}
