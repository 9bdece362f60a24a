/*
 * Holds an episode list set through setEpisodes and binds each episode into a recycled item view
 * whose poster and title are cached in a TopicStyleHolder. The poster comes from the episode VOD's
 * ads poster, and the title is the season string filled with the sitcom number.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.service.mining.VODMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * A topic adapter showing one poster and season title per episode
 */
public class TopicStyleAdapter extends BaseAdapter {

    private Context context;
    private List<Episode> episodes;

    private LayoutInflater inflater;

    public TopicStyleAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
        // Redraws at once; a null list yields zero items.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == episodes ? 0 : episodes.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicStyleHolder holder = null;
        if (convertView == null) {
            holder = new TopicStyleHolder();
            convertView = inflater.inflate(R.layout.item_topic_style_three, parent, false);
            holder.poster = (ImageViewExt) convertView.findViewById(R.id.vod_poster_show);
            holder.titleView = (TextViewExt) convertView.findViewById(R.id.poster_name_show);
            convertView.setTag(holder);
        } else {
            holder = (TopicStyleHolder) convertView.getTag();
        }
        // getItem is overridden to return Episode directly, so no cast is needed here.
        Episode episode = getItem(position);
        if (episode == null) {
            // A null episode returns the view unchanged, so a recycled view keeps whatever it
            // showed before.
            return convertView;
        }
        holder.titleView.setText(StringResolver.getInstance().getString(context.getResources(), R.string.season, episode.getSitcomNo()));
        // Uses the ads poster rather than the regular poster, with a 240 default image.
        new OTTGlide().display(context, holder.poster, VODMining.getAdsPoster(episode.getVOD()), VODMining.getHCSSlaveAddressList(episode.getVOD()), R.drawable.default_image_240);
        return convertView;
    }

    @Override
    public Episode getItem(int position) {
        return episodes == null ? null : episodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static final class TopicStyleHolder {
        private ImageViewExt poster;
        private TextViewExt titleView;
    }
}
