/*
 * Supplies one text row per stored string to a list or grid. setItems swaps in a new list and
 * triggers a redraw, getCount sizes the list from it, and getView inflates or reuses a row and
 * writes the string at that position into the row's text view.
 */
package com.huawei.ott.composite.searchview;

import nl.tmobiletv.vinson.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
  private Context context;
  /**
   * Starts empty, but setItems may replace it with null, so getCount treats null as zero rows.
   */
  private List<String> items = new ArrayList<String>();

  public HistoryAdapter(Context context) {
    this.context = context;
  }

  public void setItems(List<String> items) {
    // Keeps the caller's list by reference, so later edits to that list appear only after another
    // notifyDataSetChanged.
    this.items = items;
    notifyDataSetChanged();
  }

  public int getCount() {
    return items == null ? 0 : items.size();
  }

  public Object getItem(int position) {
    return items.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN) public View getView(int position, View convertView,
      ViewGroup parent) {

    HistoryViewHolder viewHolder = null;
    // A recycled row already carries its holder in its tag, so the findViewById lookup runs once
    // per inflated row, not once per bind.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);

      viewHolder = new HistoryViewHolder();
      viewHolder.textView = (TextViewExt) convertView.findViewById(R.id.history_name);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (HistoryViewHolder) convertView.getTag();
    }

    if (!CollectionUtil.isEmpty(items)) {
      viewHolder.textView.setText(items.get(position));
    }
    return convertView;
  }

  private static class HistoryViewHolder {
    TextViewExt textView;
  }
}
