package com.huawei.ott.composite.horizontalfeatureview.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds horizontal spacing after each item.
 *
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration{
	
	/**
	 * Horizontal spacing.
	 */
	private int spacing;

	/**
	 * Constructor
	 * 
	 * @param spacing Horizontal spacing.
	 */
	public SpaceItemDecoration(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Only the right edge is padded, after the last item too; spacing 16 puts items 16 px
		// apart.
		outRect.set(0, 0, spacing, 0);
	}
}
