/*
 * Shows a list of language names, with the row at selectedIndex highlighted and the divider hidden
 * under the last row. Unlike RemoterModelAdapter, changing the selection here redraws the list at
 * once.
 */
package com.huawei.ott.module.dlna.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;

import nl.tmobiletv.vinson.R;

public class VoiceLangAdapter extends ViewHolderListAdapter<String, VoiceLangAdapter.LangViewHolder> {

	/**
	 * The first row stays selected until setSelectedIndex is called.
	 */
	private int selectedIndex = 0;
	
	public VoiceLangAdapter(Context context) {
		super(context);
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		//更新数据
		notifyDataSetChanged() ; 
	}

	@Override
	public LangViewHolder createViewHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_shift_voice_lang, parent, false);
		return new LangViewHolder(view);
	}

	@Override
	public void bindViewHolder(LangViewHolder holder, int position) {
		String item = getItem(position) ;
		// C23 marks the selected row and C21 marks the others.
		if (selectedIndex == position) {
			holder.nameView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C23));
		} else {
			holder.nameView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C21));
		}
		// With four languages, position 3 is the last row, so only its divider is hidden.
		if(getCount() - 1 == position ){
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		holder.nameView.setText(item);
	}

	/**
	 * Returns null when the list is null or empty, through getItem.
	 */
	public String getSelectedItem(){
		return getItem(selectedIndex);
	}
	
	public static class LangViewHolder extends ViewHolderListAdapter.ViewHolder {
		public TextViewExt nameView;
		public View dividerView;

		public LangViewHolder(View itemView) {
			super(itemView);
			nameView = (TextViewExt) itemView.findViewById(R.id.tv_lang);
			dividerView = itemView.findViewById(R.id.lang_divider);
		}
	}
}
