/*
 * A LinearLayoutManager whose horizontal scrolling can be switched off at runtime;
 * HorizontalFeatureView creates it with scrolling disabled.
 */
package com.huawei.ott.composite.horizontalfeatureview.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class HorizontalFeatureLinearLayoutManager extends LinearLayoutManager {
	/**
	 * Starts true, so scrolling behaves like a plain LinearLayoutManager until
	 * setScrollEnabled(false) is called.
	 */
	private boolean scrollEnabled = true;
	public HorizontalFeatureLinearLayoutManager(Context context) {
		super(context);
	}

	/**
	 * Allows scrolling only while it is enabled.
	 */
	@Override
	public boolean canScrollHorizontally() {
		return scrollEnabled && super.canScrollHorizontally();
	}
	
	public void setScrollEnabled(boolean flag){
		scrollEnabled = flag;
	}
}
