/*
 * Supplies one row per string to a ListView, inflating the row layout once and reusing it through
 * a view holder on later calls. getCount returns 0 for a null list, so a dialog built without
 * items shows an empty list.
 */
package com.huawei.ott.module.config.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.TextViewExt;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class LevelAdapter extends BaseAdapter {

	private List<String> items;

	private Context context;

	public LevelAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the string; callers read the text from their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// New rows store their holder as the view tag, and recycled rows fetch it back, which
		// avoids repeated findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.log_leve_item, parent, false);
			viewHolder.levelText = (TextViewExt) convertView.findViewById(R.id.text_level);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only non-empty entries are written to the row's text view.
		if (!TextUtils.isEmpty(items.get(position))) {
			viewHolder.levelText.setText(items.get(position));
		}

		return convertView;
	}
	class ViewHolder {
		TextViewExt levelText;

	}
}
