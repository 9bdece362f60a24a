package com.huawei.ott.composite.metro.view;

import android.view.View;

/**
 * Listener for a item in a list.
 *
 */
public interface MetroItemListener {

	/**
	 * Called from the view-all row, shown only for an enabled category.
	 */
	public void onViewAllClick();

	public void onItemClick(View view, int position, String contentId);

}
