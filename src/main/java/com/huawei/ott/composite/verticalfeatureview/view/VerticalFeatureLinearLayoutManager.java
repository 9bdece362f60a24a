package com.huawei.ott.composite.verticalfeatureview.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical Feature Linear Layout Mgr
 *
 */
public class VerticalFeatureLinearLayoutManager extends LinearLayoutManager
{
	/**
	 * Starts true; initView turns it off for the poster list.
	 */
	private boolean scrollEnabled = true;

	/**
	 * 初始化Vertical Feature Linear Layout Mgr
	 *
	 * @param context
	 *            context
	 */
	public VerticalFeatureLinearLayoutManager(Context context)
	{
		super(context);
	}

	// 禁用时不允许滚动
	@Override
	public boolean canScrollHorizontally()
	{
		return scrollEnabled && super.canScrollHorizontally();
	}

	/**
	 * Takes effect on the next call to canScrollHorizontally().
	 */
	public void setScrollEnabled(boolean scrollEnabled)
	{
		this.scrollEnabled = scrollEnabled;
	}
}
