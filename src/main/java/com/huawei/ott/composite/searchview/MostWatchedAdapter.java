/*
 * Shows VOD entries as rows with a poster, a name and, when ranking is on, a numbered badge and a
 * trend arrow. setItems stores the list with the showRank flag and redraws. getView picks a row
 * layout from the device type and the flag, then loads the poster through OTTGlide with a
 * placeholder chosen by device type. Last, when ranking is on, it applies the badge and the arrow.
 * The badge background comes from a six-entry icon table indexed by position.
 */
package com.huawei.ott.composite.searchview;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class MostWatchedAdapter extends BaseAdapter {

  private Context context;
  private List<VODBean> items = new ArrayList<VODBean>();
  private LayoutInflater inflater;

  /**
   * Badge backgrounds for positions 0 to 5 in order, e.g. position 2 gets third_64. Rows from
   * position 6 on get none.
   */
  private int[] rankIcons =
      { R.drawable.first_64, R.drawable.second_64, R.drawable.third_64, R.drawable.fourth_64,
          R.drawable.fifth_64, R.drawable.sixth_64 };

  /**
   * Read when a row is first inflated, to choose the layout, and on every bind, to decide on the
   * rank visuals.
   */
  private boolean showRank;

  public MostWatchedAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  public void setItems(List<VODBean> items, boolean showRank) {
    this.items = items;
    this.showRank = showRank;
    notifyDataSetChanged();
  }

  @Override public int getCount() {
    return CollectionUtil.isEmpty(items) ? 0 : items.size();
  }

  @Override public VODBean getItem(int position) {
    // Returns null for a null or empty list. getView then skips all binding for that row.
    return CollectionUtil.isEmpty(items) ? null : items.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {

    MostWatchedViewHolder mostWatchedViewHolder = null;
    if (convertView == null) {
      mostWatchedViewHolder = new MostWatchedViewHolder();

      // The layout is chosen only when a row is first inflated, so a recycled row keeps the layout
      // it was built with even after showRank changes.
      if (DeviceInfo.isPad() && !showRank) {
        // With a null parent, the layout params set on the XML root are not applied to the row.
        convertView = inflater.inflate(R.layout.search_most_watched_item_result, null);
      } else {
        convertView = inflater.inflate(R.layout.search_most_watched_item, null);
      }

      mostWatchedViewHolder.posterView =
          (ImageViewExt) convertView.findViewById(R.id.search_most_watched_poster);
      mostWatchedViewHolder.nameView =
          (TextViewExt) convertView.findViewById(R.id.search_most_watched_name);
      mostWatchedViewHolder.numView = (TextViewExt) convertView.findViewById(R.id.num);
      mostWatchedViewHolder.rankView =
          (ImageViewExt) convertView.findViewById(R.id.search_most_watch_rank);

      convertView.setTag(mostWatchedViewHolder);
    } else {
      mostWatchedViewHolder = (MostWatchedViewHolder) convertView.getTag();
    }

    VODBean vodBean = getItem(position);
    if (vodBean != null) {
      // Made visible even when showRank is false, but its image is only set inside the showRank
      // branch below.
      mostWatchedViewHolder.rankView.setVisibility(View.VISIBLE);
      mostWatchedViewHolder.nameView.setText(vodBean.getName());

      // Pads get the vertical 168 placeholder and other devices get the 96_2 one. Both calls pass
      // the poster and the list from getHCSSlaveAddressList.
      if (DeviceInfo.isPad()) {
        new OTTGlide().display(context, mostWatchedViewHolder.posterView, vodBean.getPoster(),
            vodBean.getHCSSlaveAddressList(), R.drawable.default_image_vertical_168);
      } else {
        new OTTGlide().display(context, mostWatchedViewHolder.posterView, vodBean.getPoster(),
            vodBean.getHCSSlaveAddressList(), R.drawable.default_image_96_2);
      }

      if (showRank) {
        bindRankBackground(mostWatchedViewHolder.numView, position);

        bindRankImage(mostWatchedViewHolder.rankView, vodBean.getTendency());
      }
    }

    return convertView;
  }

  private static class MostWatchedViewHolder {
    ImageViewExt posterView;
    TextViewExt nameView;
    ImageViewExt rankView;
    TextViewExt numView;
  }

  private void bindRankBackground(TextViewExt numView, int position) {
    // Guards the six-entry rankIcons array. Rows at position 6 or more keep whatever background
    // their view already had.
    if (position < 6) {
      int rankIcon = rankIcons[position];
      Drawable drawable =
          ViewBackgrounds.getInstance().getDrawable2(context.getResources(), rankIcon);
      numView.setBackgroundDrawable(drawable);
    }
  }

  /**
   * Uses the same mapping as HotRankAdapter.bindRank: "0" to rank_still, "1" to rank_up, "2" to
   * rank_down. Empty input returns early, and unknown codes log an error, so in both cases the
   * current image stays.
   */
  private void bindRankImage(ImageViewExt rankView, String result) {
    if (TextUtils.isEmpty(result)) {
      return;
    }

    int order = -1;
    switch (result) {
      case "0":
        order = 2;
        break;
      case "1":
        order = 1;
        break;
      case "2":
        order = 0;
        break;
    }

    switch (order) {
      case 0:
        rankView.setImageResource(R.drawable.rank_down);
        break;
      case 1:
        rankView.setImageResource(R.drawable.rank_up);
        break;
      case 2:
        rankView.setImageResource(R.drawable.rank_still);
        break;
      default:
        DebugLog.error("Wrong order " + result);
    }
  }
}
