package com.huawei.ott.composite.horizontalfeatureview.view;

import android.view.View;

/**
 * Listener for a item in a list.
 *
 */
public interface FeatureItemListener {

	/**
	 * Called when the feature name row is clicked while show-more is set.
	 */
	public void onViewAllClick();

	public void onItemClick(View view, int position, String contentId);

}
