/*
 * Lists OTTSTBDevice entries by device name, one text row each. Its nested StbNameViewHolder holds
 * the name view of the item_stb_name layout. DeviceListAdapter shares this holder because it binds
 * the same row layout.
 */
package com.huawei.ott.module.dlna.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;

import nl.tmobiletv.vinson.R;

public class StbNameAdapter extends ViewHolderListAdapter<OTTSTBDevice, StbNameAdapter.StbNameViewHolder> {
	public StbNameAdapter(Context context) {
		super(context);
	}

	@Override
	public StbNameViewHolder createViewHolder(ViewGroup parent) {
		View itemView = inflater.inflate(R.layout.item_stb_name, parent, false);
		return new StbNameViewHolder(itemView);
	}

	@Override
	public void bindViewHolder(StbNameViewHolder holder, int position) {
		OTTSTBDevice stbDevice = getItem(position);
        if(stbDevice == null) return;
		// Unlike DeviceListAdapter, the name is set as returned, with no substitute text for an
		// empty value.
		holder.nameView.setText(stbDevice.getDeviceName());
	}

	public static class StbNameViewHolder extends ViewHolderListAdapter.ViewHolder {
		public TextViewExt nameView;
		public StbNameViewHolder(View itemView) {
            super(itemView);
            nameView = (TextViewExt) itemView.findViewById(R.id.textview_device_name);
        }
    }
}
