/*
 * Adapter for a list of bitrate strings that renders each as a label and marks one selected row.
 * getView inflates a tablet or phone row layout, binds the label through bindBitrate, then styles
 * the row by comparing its position with selectedIndex. setSelectedIndex moves the mark and
 * redraws the list.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.composite.player.cast.PlayerUtils;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * The base adapter of bit rate list control.
 */
public class BitrateAdapter extends BaseAdapter {

    private static final String TAG = BitrateAdapter.class.getSimpleName();

    private List<String> bitrates;

    /**
     * Position of the highlighted row; it is not checked against the list size, so a value outside
     * it marks no row.
     */
    private int selectedIndex = 0;

    /**
     * Chooses the tablet row layout over the phone one when new rows are inflated.
     */
    private boolean padLayout = false;

    private Context context;

    public BitrateAdapter(final Context context, final List<String> bitrateList, final int selectedIndex,
                          final boolean pad) {
        this.context = context;
        bitrates = bitrateList;
        this.selectedIndex = selectedIndex;
        padLayout = pad;
    }

    /**
     * This method is used to bind bitrate data.
     * 
     * @param bitrateItem [TextViewExt] show bit rate information
     * @param data bitrate value, 0 meaning automatic
     */
    public void bindBitrate(final TextViewExt bitrateItem, final String data) {
        DebugLog.debug(TAG, "bitrateValue=" + data);
        // Example: "0" yields the automatic label, and "2000" is passed to
        // PlayerUtils.formatBitrate as 2000.
        int value = OTTFormat.convertInt(data);

        String text = StringResolver.getInstance().getString(context.getResources(), R.string.code_rate_auto);
        text = value == 0 ? text : PlayerUtils.formatBitrate(value);
        bitrateItem.setText(text);
    }

    public void setSelectedIndex(final int index) {
        selectedIndex = index;
        // Redraws all rows so the old highlight is removed and the new one applied.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getCount() {
        // A null or empty list yields no rows.
        if (CollectionUtil.isEmpty(bitrates)) {
            return 0;
        }
        return bitrates.size();
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A fresh holder is made on each call but is replaced by the tagged one when a row is
        // reused.
        BitrateViewHolder holder = new BitrateViewHolder();

        View view = convertView;
        if (view == null) {
            if (padLayout) {
                view = LayoutInflater.from(context).inflate(R.layout.pad_tvod_bitrate_item, parent, false);
            }
            else {
                view = LayoutInflater.from(context).inflate(R.layout.vod_bitrate_item, parent, false);
            }
            holder.textView = (TextViewExt) view.findViewById(R.id.download_bitrate_item);
            view.setTag(holder);
        }
        else {
            holder = (BitrateViewHolder) view.getTag();
        }
        bindBitrate(holder.textView, bitrates.get(position));
        // Both branches set colour and text style, so a reused row never keeps the highlight of
        // the row it showed before.
        if (selectedIndex == position) {
            holder.textView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C62));
            holder.textView.setTextAppearance(context, R.style.T222);
        }
        else {
            holder.textView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C21));
            holder.textView.setTextAppearance(context, R.style.T221);
        }
        return view;
    }

    class BitrateViewHolder {

        TextViewExt textView;
    }

}
