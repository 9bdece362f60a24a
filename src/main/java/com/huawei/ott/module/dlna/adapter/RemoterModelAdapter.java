/*
 * Lists model names as text rows, colouring the row at selectedIndex differently from the others
 * and hiding the divider under the last row. selectedIndex starts at 0 and changes only through
 * setSelectedIndex. That method does not refresh the list, so a new highlight appears only after
 * the list is redrawn.
 */
package com.huawei.ott.module.dlna.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;

import nl.tmobiletv.vinson.R;

public class RemoterModelAdapter extends ViewHolderListAdapter<String, RemoterModelAdapter.ModelViewHolder>  {

	private int selectedIndex ;

	public RemoterModelAdapter(Context context) {
		super(context);
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public ModelViewHolder createViewHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.remoter_item_model, parent, false);
		return new ModelViewHolder(view);
	}

	@Override
	public void bindViewHolder(ModelViewHolder holder, int position) {
		holder.nameView.setText(getItem(position));
		// C21 marks the selected row and C27 marks every other row.
		if (selectedIndex == position) {
			holder.nameView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C21));
		} else {
			holder.nameView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C27));
		}
		// With three items, position 2 is last (size 3 minus 1), so only that row loses its
		// divider.
		if (items.size() - 1 == position) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
	}

	public static class ModelViewHolder extends ViewHolderListAdapter.ViewHolder {
		TextViewExt nameView;
		ImageView dividerView;
		public ModelViewHolder(View itemView) {
			super(itemView);
			nameView = (TextViewExt) itemView.findViewById(R.id.textview_model_name);
			dividerView = (ImageView) itemView.findViewById(R.id.view_divider);
		}
	}
}
