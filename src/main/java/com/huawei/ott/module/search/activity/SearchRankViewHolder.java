/*
 * Holds the views of one rank row. The position argument selects between two row layouts: position
 * 0 uses the hot-key ids with top and bottom lines, and any other position uses the most-watched
 * ids with a poster. The rank-up icon is made visible in both cases.
 */
package com.huawei.ott.module.search.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;

import nl.tmobiletv.vinson.R;

public class SearchRankViewHolder extends RecyclerView.ViewHolder {

    public TextViewExt nameText;
    public TextViewExt rankNumber;
    public ImageViewExt rankUpIcon;
    public ImageViewExt topLine;
    public ImageViewExt bottomLine;
    public ImageViewExt posterImage;

    /**
     * Views not looked up in the chosen branch stay null. topLine and bottomLine are null for
     * non-zero positions, and posterImage is null for position 0.
     */
    public SearchRankViewHolder(View itemView, int position) {
        super(itemView);
        if (position == 0) {
            rankNumber = itemView.findViewById(R.id.hot_num);
            nameText = itemView.findViewById(R.id.hot_name);
            topLine = itemView.findViewById(R.id.horizontal_line);
            bottomLine = itemView.findViewById(R.id.horizontal_line_bottom);
            rankUpIcon = itemView.findViewById(R.id.rank_up);
        } else {
            rankNumber = itemView.findViewById(R.id.num);
            nameText = itemView.findViewById(R.id.search_most_watched_name);
            rankUpIcon = itemView.findViewById(R.id.search_most_watch_rank);
            posterImage = itemView.findViewById(R.id.search_most_watched_poster);
        }
        rankUpIcon.setVisibility(View.VISIBLE);
    }
}
