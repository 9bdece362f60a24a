package com.huawei.ott.module.tv.view.progressbar;

/**
 * Called by ProgramProgressBar's handler, on the thread that created the bar, when progress
 * reaches 100.
 */
public interface ProgressCompleteListener {
	/**
	 * the method when the progressbar reach 100%
	 */
	public void onComplete();
}
