/*
 * Shows a list of Device entries, one name per row, reusing the item_stb_name row layout and the
 * view holder of StbNameAdapter. The base adapter creates or recycles each row and then calls
 * bindViewHolder, which fills in the name.
 */
package com.huawei.ott.module.dlna.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ott.model.vsp.node.Device;

import nl.tmobiletv.vinson.R;

public class DeviceListAdapter extends ViewHolderListAdapter<Device, StbNameAdapter.StbNameViewHolder> {

    public DeviceListAdapter(Context context) {
        super(context);
    }

    @Override
    public StbNameAdapter.StbNameViewHolder createViewHolder(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_stb_name, parent, false);
        return new StbNameAdapter.StbNameViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(StbNameAdapter.StbNameViewHolder holder, int position) {
        Device device = getItem(position);
        if(device == null) return;
        // A null or empty name is shown as the literal text "null".
        holder.nameView.setText(TextUtils.isEmpty(device.getName()) ? "null" : device.getName());
    }
}
