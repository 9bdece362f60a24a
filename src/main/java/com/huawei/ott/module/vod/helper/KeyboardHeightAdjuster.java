/*
 * Keeps a view's height equal to the window's visible display height plus the status bar height,
 * so the view shrinks when the soft keyboard covers part of the window. attach registers a
 * global-layout listener, and that listener keeps the instance reachable.
 */
package com.huawei.ott.module.vod.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.ui.StatusBarUtil;

public class KeyboardHeightAdjuster {

	private int lastHeight;
	private ViewGroup.LayoutParams layoutParams;
	private View anchorView;

	private KeyboardHeightAdjuster(final View view) {
		this.anchorView = view;
		// Resize the view to the visible window area on every layout pass
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						applyHeight(getVisibleFrameHeight());
					}
				});
		this.layoutParams = this.anchorView.getLayoutParams();
	}

	public static void attach(View view) {
		new KeyboardHeightAdjuster(view);
	}

	private void applyHeight(int height) {
		// requestLayout starts another global layout pass, which runs the listener again;
		// comparing against lastHeight, which starts at 0, stops it from resizing on every pass.
		if (height != this.lastHeight) {
			this.layoutParams.height = height;
			this.anchorView.requestLayout();
			this.lastHeight = height;
		}
	}

	private int getVisibleFrameHeight() {
		Rect rect = new Rect();
		this.anchorView.getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = StatusBarUtil.getStatusBarHeight(OTTApplication
				.getInstance().getApplicationContext());
		// Example: a visible frame from top 72 to bottom 1200 with a 72-pixel status bar gives
		// 1200.
		return (rect.bottom - rect.top) + statusBarHeight;
	}
}
