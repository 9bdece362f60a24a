/*
 * Shows the stills of one VOD detail as a list of images, one per still URL. getCount reads the
 * still list from the detail's picture with null checks, while getView fetches the URLs through
 * VODDetailMining and loads each into a recycled holder's image, passing the detail's slave
 * address list.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.mining.VODDetailMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class VodStillsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Set once in the constructor; no method replaces it.
     */
    private VODDetail detail;

    public VodStillsAdapter(Context context, VODDetail detail) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.detail = detail;
    }

    @Override
    public int getCount() {
        // Any of detail, its picture or its still list may be null, and any null gives zero items.
        if (null != detail && null != detail.getPicture()
                && null != detail.getPicture().getStillList()) {
            return detail.getPicture().getStillList().size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {

        // Always returns null, so callers cannot get a still URL through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StillHolder holder;
        if (convertView == null) {
            holder = new StillHolder();
            convertView = inflater.inflate(R.layout.pad_stills_item, parent,
                    false);
            holder.poster = (ImageViewExt) convertView.findViewById(R.id.still_show_view);
            convertView.setTag(holder);
        } else {
            holder = (StillHolder) convertView.getTag();
        }
        List<String> stills = VODDetailMining.getStillList(detail);
        // An empty still list loads nothing, and a recycled image keeps whatever it showed before.
        if (!CollectionUtil.isEmpty(stills)) {
            new OTTGlide().display(context, holder.poster, stills.get(position), VODDetailMining.getHCSSlaveAddressList(detail), R.drawable.default_image_stills_96);

        }

        return convertView;
    }

    private static class StillHolder {
        ImageViewExt poster;
    }
}
