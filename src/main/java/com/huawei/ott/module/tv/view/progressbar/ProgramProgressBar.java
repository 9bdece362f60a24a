/*
 * Shows where the current time lies between a programme's start and end times, refreshing every
 * three seconds through a Handler until the value reaches 100, then tells a
 * ProgressCompleteListener. startUpdating stores the range and restarts polling. stopUpdating and
 * detaching from the window cancel pending ticks, and detaching also drops the listener.
 */
package com.huawei.ott.module.tv.view.progressbar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.huawei.ott.playbill.util.PlaybillTimeUtil;

import java.lang.ref.WeakReference;

public class ProgramProgressBar extends ProgressBar {

	private long startTime;
	private long endTime;
	/**
	 * Holds the bar only through a WeakReference, so queued ticks do not keep the view reachable.
	 */
	private ProgressHandler handler = new ProgressHandler(this);
	private ProgressCompleteListener callback;
	
	public ProgramProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProgramProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgramProgressBar(Context context) {
		super(context);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		setCallback(null);
		// Removes queued ticks so no delayed message runs after the view leaves the window.
		handler.removeCallbacksAndMessages(null);
	}

	public void setCallback(ProgressCompleteListener callback) {
		this.callback = callback;
	}
	
	public void startUpdating(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
		// Clearing pending messages first keeps a single polling chain alive when startUpdating is
		// called again.
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessage(0);
	}
	
	public void stopUpdating() {
		handler.removeCallbacksAndMessages(null);
	}
	
	private static class ProgressHandler extends Handler {
		private WeakReference<ProgramProgressBar> barRef;
		private ProgressHandler(ProgramProgressBar bar) {
			super();
			barRef = new WeakReference<ProgramProgressBar>(bar);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (null != barRef) {
				ProgramProgressBar progressBar = barRef.get();
				if (null != progressBar) {
					int progress = PlaybillTimeUtil.getProgressPercent(progressBar.startTime, progressBar.endTime);
					progressBar.setProgress(progress);
					// Reschedules only below 100. A value of 100 ends the loop, and so does a
					// value above 100, but without calling the listener.
					if (progress < 100) {
						sendEmptyMessageDelayed(0, 3 * 1000);
					}
					// Fires at most once per chain, because no further tick is queued after
					// progress reaches 100.
					if (progress == 100 && null != progressBar.callback) {
						progressBar.callback.onComplete();
					}
				}
			}
		}
	}
}
