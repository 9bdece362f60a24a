/*
 * Each row of this channel list shows the channel number and name. The row whose text equals the
 * selected text is drawn enabled on the C3 color, and the others on C1. The selection is matched
 * by text, not by position, so setSelectedText must get the same "number name" form that getView
 * builds.
 */
package com.huawei.ott.module.mytv.recording.manual.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.model.vsp.node.ChannelDetail;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Rows "number name" of the channels a manual recording may use; the chosen row is highlighted.
 */
public class ChannelListAdapter extends BaseAdapter
{
    private final Context context;

    private final List<ChannelDetail> channels;

    /**
     * Compared with each row's text; null matches no row, not even an empty one.
     */
    private String selectedText;

    public ChannelListAdapter(Context context, List<ChannelDetail> channels)
    {
        this.context = context;
        this.channels = channels;
    }

    /**
     * Redraws the rows so the highlight moves to the row showing this text.
     */
    public void setSelectedText(String text)
    {
        selectedText = text;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // A null list shows no rows.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position)
    {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.view_spinner_list_item, parent, false);
        }
        TextViewExt nameView = (TextViewExt) view.findViewById(R.id.spinner_item_name);
        ChannelDetail channel = channels.get(position);
        // A null channel gives an empty row, which a null selection never matches.
        String text = channel == null ? "" : channel.getChannelNo() + " " + channel.getName();
        nameView.setText(text);
        boolean selected = TextUtils.equals(selectedText, text);
        // The enabled state carries the highlight along with the background.
        nameView.setEnabled(selected);
        nameView.setBackgroundResource(selected ? R.color.wl_C3 : R.color.wl_C1);
        return view;
    }
}
