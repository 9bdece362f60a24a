package com.huawei.ott.module.tv.view.scrollview;

/**
 * Callback for scroll position changes of an ObservableHorizontalScrollView.
 */
public interface ScrollListener {
	/**
	 * x and y are the new scroll offsets and oldx and oldy the previous ones, for the view that
	 * scrolled.
	 */
	void onScrolled(ObservableHorizontalScrollView scrollView, int x, int y,
			int oldx, int oldy);
}
