/*
 * Shows a list of label strings as rows holding one TextViewExt each, and marks one row as
 * selected. getView inflates bitrate_list_item only when no recycled view is passed in, and keeps
 * the text view in a holder stored as the row's tag. The row whose position equals selectedIndex
 * gets colour wl_C2, style T232 and applyHeadline1. Every other row gets wl_C5, T231 and
 * applyHeadline2.
 */
package com.huawei.ott.composite.player.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class BitrateListAdapter extends BaseAdapter{
    private Context context;
    private List<String> bitrates;
    /**
     * Defaults to 0, so the first row is drawn as selected until setSelectedIndex is called. A
     * value that matches no position, such as -1, marks no row.
     */
    private int selectedIndex;

    public BitrateListAdapter(Context context,List<String> bitrates) {
        this.context = context;
        this.bitrates = bitrates;
    }

    /**
     * Only stores the index. Rows already on screen keep their look until the list redraws, for
     * example after notifyDataSetChanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return bitrates == null ? 0 : bitrates.size();
    }

    @Override
    public Object getItem(int position) {
        return bitrates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BitrateViewHolder holder = null;
        if(convertView == null){
            holder = new BitrateViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bitrate_list_item,parent,false);
            holder.text = (TextViewExt)convertView.findViewById(PlayerViewIds.text_view_play_text_show);
            convertView.setTag(holder);
        }else{
            holder = (BitrateViewHolder) convertView.getTag();
        }

        // An empty label clears the text, so a reused row does not keep the previous label.
        if(!TextUtils.isEmpty(bitrates.get(position))){
            holder.text.setText(bitrates.get(position));
        }else{
            holder.text.setText("");
        }

        // Both branches set colour, style and font, so a recycled row that was drawn as selected
        // is fully reset when it shows another label.
        if (selectedIndex == position) {
            holder.text.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C2));
            holder.text.setTextAppearance(context, R.style.T232);
            FontManager.getInstance().applyHeadline1(holder.text, context);
        }else {
            holder.text.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C5));
            holder.text.setTextAppearance(context, R.style.T231);
            FontManager.getInstance().applyHeadline2(holder.text, context);
        }
        return convertView;
    }

    static class BitrateViewHolder{
        TextViewExt text;

    }
}
