/*
 * Base for the list adapters here, holding the item list and the inflater. Its getView creates a
 * holder through createViewHolder for a new row, or takes it back from the tag of a recycled row,
 * and then calls bindViewHolder with the position. ViewHolder links the two by storing itself as
 * the tag of its row view.
 */
package com.huawei.ott.module.dlna.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

public abstract class ViewHolderListAdapter<T, H extends ViewHolderListAdapter.ViewHolder> extends
		BaseAdapter {

	protected LayoutInflater inflater;

	protected List<T> items;
	protected Context context;

	public ViewHolderListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	

	/**
	 * Replaces the list without refreshing, so the list view has to be notified separately.
	 */
	public void setItems(List<T> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		// Returns null for a null or empty list; otherwise the position goes straight to List.get.
		return CollectionUtil.isEmpty(items) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H viewHolder;
		View view;
		if ( convertView == null ) {
            viewHolder = createViewHolder(parent);
            view = viewHolder.getItemView();
        } else {
            view = convertView;
            // The cast holds because the recycled view came from createViewHolder, whose holder
            // set itself as the tag.
            viewHolder = (H) view.getTag();
        }
		bindViewHolder(viewHolder, position);
		return view;
	}

	public abstract H createViewHolder(ViewGroup parent);
	public abstract void bindViewHolder(H holder, int position);

	public static class ViewHolder {
		private View itemView;
		public ViewHolder(View itemView) {
			if ( itemView == null) {
                throw new IllegalArgumentException("itemView should not be null !");
            }
            this.itemView = itemView;
            itemView.setTag(this);
		}

		public View getItemView() {
			return itemView;
		}
	}
}
