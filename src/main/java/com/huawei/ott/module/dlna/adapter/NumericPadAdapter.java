/*
 * Drives a keypad grid whose cells are images, each tied to the key code string at the same
 * position. setData supplies two parallel lists, key codes and image resource ids, and binding
 * reads both by position. Tapping a cell either sends its key code through ShiftManager or, for
 * the "control" key, calls the completion callback, which only the two-argument constructor sets.
 */
package com.huawei.ott.module.dlna.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.module.dlna.ShiftManager;
import com.huawei.ott.module.dlna.callback.CompletionCallback;
import com.huawei.ott.module.dlna.remote.KeyTouchListener;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class NumericPadAdapter extends ViewHolderListAdapter<String, NumericPadAdapter.NumericViewHolder> {

	private List<Integer> imageIds;

	private CompletionCallback remoteController;

	public NumericPadAdapter(Context context) {
		super(context);
	}
	
	public NumericPadAdapter(Context context, CompletionCallback controller) {
		this(context);
		this.remoteController = controller;
	}

	/**
	 * Replaces both lists without calling notifyDataSetChanged. imageIds needs an entry for every
	 * shown position other than 9 and 11, because binding reads it by position.
	 */
	public void setData(List<String> numberKeys, List<Integer> imageIds) {
		this.items = numberKeys;
		this.imageIds = imageIds;
	}

	@Override
	public NumericViewHolder createViewHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_numeric, parent, false);
		return new NumericViewHolder(view);
	}

	@Override
	public void bindViewHolder(NumericViewHolder holder, final int position) {
		// positions 9 and 11 are blank cells of the keypad
		if (position == 9 || position == 11) {
			holder.imageView.setVisibility(View.INVISIBLE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(context.getResources(), imageIds.get(position)));
		}
		// Every cell, the blank ones included, gets a new touch listener on its image.
		holder.imageView.setOnTouchListener(new KeyTouchListener());
		if (position == 9 || position == 11) {
			// Recycled row views may still carry a click listener from a keyed cell, so blank
			// cells clear it.
			holder.getItemView().setOnClickListener(null);
		} else {
			holder.getItemView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The key code is read from items when the cell is tapped, not when it is
					// bound.
					final String keyCode = items.get(position);
					if("control".equals(keyCode)){
						remoteController.onComplete();
					}else{						
						ShiftManager.getInstance().sendRemoteKey(keyCode);
					}
				}
			});
		}
	}

	public static class NumericViewHolder extends ViewHolderListAdapter.ViewHolder {

		ImageViewExt imageView;

		public NumericViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageViewExt) itemView.findViewById(R.id.imageview_numeric);
		}
	}
}
