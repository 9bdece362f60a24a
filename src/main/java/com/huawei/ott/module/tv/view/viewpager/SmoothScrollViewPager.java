package com.huawei.ott.module.tv.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.huawei.ott.ui.ViewPagerScrollerHelper;

/**
 * A ViewPager that sets up its own page scroller when it is created.
 *
 */
public class SmoothScrollViewPager extends ViewPager {
	/**
	 * Only this two-argument constructor installs the helper's scroller. Pagers built with any
	 * other constructor keep ViewPager's default.
	 */
	public SmoothScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
        ViewPagerScrollerHelper helper = new ViewPagerScrollerHelper();
        helper.setViewPagerScroller(context, SmoothScrollViewPager.this, 300);
	}
}
