/*
 * Renders a numbered hot-search ranking. setData supplies two parallel lists, names and trend
 * codes, which are read by the same index, so ranks must be at least as long as names. setOffset
 * shifts the displayed numbers, and getView fills each row with a number badge, the name and a
 * trend arrow. On phones the first three rows get their own badge backgrounds and the last row
 * hides its divider. On pads every badge shares one background and the divider is not touched.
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
import android.widget.RelativeLayout;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class HotRankAdapter extends BaseAdapter {

  private static final String TAG = HotRankAdapter.class.getSimpleName();

  private Context context;

  private List<String> names = new ArrayList<String>();

  /**
   * Indexed like names; each entry is a trend code that bindRank turns into an arrow image.
   */
  private List<String> ranks = new ArrayList<String>();

  /**
   * Added to the 1-based position for the badge text. setOffset does not notify, so set it before
   * setData or before the next redraw.
   */
  private int offset;

  public HotRankAdapter(Context context) {
    this.context = context;
  }

  public void setData(List<String> names, List<String> ranks) {
    this.names = names;
    this.ranks = ranks;
    notifyDataSetChanged();
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public int getCount() {
    return names == null ? 0 : names.size();
  }

  public Object getItem(int position) {
    return names.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {

    HotRankViewHolder viewHolder = null;
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.search_hot_item, parent, false);

      viewHolder = new HotRankViewHolder();
      viewHolder.dividerView = (ImageViewExt) convertView.findViewById(R.id.horizontal_line);
      viewHolder.numView = (TextViewExt) convertView.findViewById(R.id.hot_num);
      viewHolder.nameView = (TextViewExt) convertView.findViewById(R.id.hot_name);
      viewHolder.rankView = (ImageViewExt) convertView.findViewById(R.id.rank_up);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (HotRankViewHolder) convertView.getTag();
    }

    if (names != null) {
      // Default badge for rows from the fourth down on phones, and for every row on pads.
      Drawable drawable =
          ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.fourth);

      if (!DeviceInfo.isPad()) {
        if (position == 0) {
          drawable = ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.first);
        } else if (position == 1) {
          drawable = ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.second);
        } else if (position == 2) {
          drawable = ViewBackgrounds.getInstance().getDrawable2(context.getResources(), R.drawable.third);
        }
      }

      viewHolder.numView.setBackgroundDrawable(drawable);
      // Badge text is offset + position + 1, e.g. offset 10 at position 0 reads "11", and offset 0
      // reads "1".
      viewHolder.numView.setText((offset + position + 1) + "");
      viewHolder.nameView.setText(names.get(position));
      // Reads ranks by the same position, so this throws if ranks is null or shorter than names.
      bindRank(viewHolder, ranks.get(position));
    }

    if (!DeviceInfo.isPad()) {
      // Only the row at getCount()-1 hides its divider. Every other row sets it visible again,
      // because a recycled row may have been the last one before.
      if ((position + 1) == getCount()) {
        viewHolder.dividerView.setVisibility(View.GONE);
      } else {
        viewHolder.dividerView.setVisibility(View.VISIBLE);
      }
      RelativeLayout.LayoutParams layoutParams =
          (RelativeLayout.LayoutParams) viewHolder.dividerView.getLayoutParams();
      // Pins the divider to the bottom edge of the row on phones.
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    return convertView;
  }

  private static class HotRankViewHolder {
    TextViewExt numView;
    ImageViewExt dividerView;
    TextViewExt nameView;
    ImageViewExt rankView;
  }

  /**
   * Maps a trend code to an arrow in two steps, first code to order and then order to drawable:
   * "0" ends on rank_still, "1" on rank_up and "2" on rank_down. Any other non-empty code only
   * logs an error. Empty or null codes return at once, so in both cases the view keeps whatever
   * image it already had.
   */
  private void bindRank(HotRankViewHolder viewHolder, String result) {
    if (TextUtils.isEmpty(result)) {
      return;
    }

    int order = -1;
    // The isEmpty check above keeps null out of this string switch, which would throw on a null
    // value.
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
        viewHolder.rankView.setImageResource(R.drawable.rank_down);
        break;
      case 1:
        viewHolder.rankView.setImageResource(R.drawable.rank_up);
        break;
      case 2:
        viewHolder.rankView.setImageResource(R.drawable.rank_still);
        break;
      default:
        DebugLog.error(TAG, "Wrong order " + result);
    }
  }
}
