/*
 * Feeds a list widget with rows of plain strings and draws one row, chosen by setSelectIndex, in a
 * distinct colour and text style. getView reuses row views through a ViewHolder kept in the view's
 * tag and restyles every row each time it is bound.
 */
package com.huawei.ott.chromecast.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class ExpandedSettingAdapter extends BaseAdapter {

    private Context context;
    private List<String> stringList;
    /**
     * Defaults to 0, so the first row is styled as selected until setSelectIndex is called.
     */
    private int selectIndex;

    public ExpandedSettingAdapter(Context pContext, List<String> pStringList) {
        context = pContext;
        stringList = pStringList;
    }

    @Override
    public int getCount() {
        if (stringList == null) {
            return 0;
        }
        return stringList.size();
    }

    @Override
    public Object getItem(int position) {
        return stringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A fresh row is inflated and its text view is cached in the tag, so recycled rows skip
        // the lookup.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.expanded_port_setting_list_item, parent, false);
            viewHolder.textTextView = (TextViewExt) convertView.findViewById(R.id.text_view_play_text_show);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(stringList.get(position))) {
            viewHolder.textTextView.setText(stringList.get(position));
        }

        // Both branches set colour and style, since a recycled view may still carry the other
        // state.
        if (selectIndex == position) {
            viewHolder.textTextView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C47));
            viewHolder.textTextView.setTextAppearance(context, R.style.T232);
        } else {
            viewHolder.textTextView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C21));
            viewHolder.textTextView.setTextAppearance(context, R.style.T231);
        }

        return convertView;
    }

    /**
     * Only stores the index; rows restyle on their next getView, so the list must be redrawn for
     * the change to show.
     */
    public void setSelectIndex(int index) {
        selectIndex = index;
    }

    class ViewHolder {
        TextViewExt textTextView;
    }
}
