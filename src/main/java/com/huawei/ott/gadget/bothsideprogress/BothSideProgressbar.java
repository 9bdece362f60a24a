/*
 * Animates a bar's pixel width on a Timer, either growing from its current width to a target width
 * or shrinking to zero. startProgress works out a per-tick step and schedules a ProgressTask. Each
 * tick moves progress on the timer thread and reports to the listener on that same thread. It then
 * posts the actual width change to the Handler, which runs it on the thread that created the view.
 * A second view can mark a fraction of the target width, and crossing it fires onHalfway once
 * while growing.
 */
package com.huawei.ott.gadget.bothsideprogress;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.ott.dimen4.ResourceIds2;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Progress bar from both side.
 */

public class BothSideProgressbar extends LinearLayout {

	private View progressView;
	private View secondProgressView;
	/**
	 * Fraction of targetWidth used both for the onHalfway threshold and for the second view's
	 * width.
	 */
	private float secondProgressWeight = 0.3f;
	private Context context;
	/**
	 * Current bar width in pixels. The timer task changes it and the posted runnables copy it into
	 * progressView's layout params.
	 */
	private int progress = 0;
	private int targetWidth = 0;
	private int step = 1;
	/**
	 * 0 means fill toward targetWidth; any other value means drain toward 0.
	 */
	private int direction=0;
	/**
	 * Created with the constructing thread's Looper, normally the UI thread, so posted layout
	 * changes run there.
	 */
	private Handler handler = new Handler();
	private ProgressListener listener;
	private boolean finishNotified = false;
	private Timer timer;

	/**
	 * Holds the bar only weakly, so a pending timer does not keep a discarded view alive; once it
	 * is collected, ticks do nothing.
	 */
	private static class ProgressTask extends TimerTask {
		private WeakReference<BothSideProgressbar> ownerRef;

		public ProgressTask(BothSideProgressbar owner) {
			ownerRef = new WeakReference<BothSideProgressbar>(owner);
		}

		@Override
		public void run() {
			if (ownerRef == null) {
				return;
			}
			final BothSideProgressbar owner = ownerRef.get();
			if (owner == null) {
				return;
			}
			// Growing continues while progress < targetWidth, and shrinking continues while
			// progress > 0.
			boolean condition = (owner.direction==0)?(owner.progress < owner.targetWidth):(owner.progress>0);
			if (condition) {
				if (owner.direction==0) {
					owner.progress += owner.step;
					if (owner.listener != null) {
	                    // Fires only once per run (reset clears the flag). Example: targetWidth
	                    // 600 and weight 0.3 trigger it on the first tick where progress exceeds
	                    // 180.
	                    if (!owner.finishNotified && owner.progress > owner.targetWidth * owner.secondProgressWeight){
	                    	owner.finishNotified = true;
	                    	owner.listener.onHalfway();
	                    }
						// Percentage filled. Example: progress 300 of 600 gives 50.
						owner.listener.onProgressChanged(owner.progress*100/owner.targetWidth);
					}
				}else {
					owner.progress -= owner.step;
					if (owner.listener != null) {
						// While shrinking, the percentage counts the part already removed.
						// Example: progress 150 of 600 gives 100*450/600 = 75.
						owner.listener.onProgressChanged(100*(owner.targetWidth-owner.progress)/owner.targetWidth);
					}					
				}
	            // The width change is posted because the task runs on the Timer's background
	            // thread, not the UI thread.
	            owner.handler.post(new Runnable()
	            {
	                public void run()
	                {
	                	if (ownerRef == null) {
	            			return;
	            		}
	                	BothSideProgressbar view = ownerRef.get();
	                	if (view == null) {
	            			return;
	            		}
	                    ViewGroup.LayoutParams params = view.progressView.getLayoutParams();
	                    params.width = view.progress;
	                    view.progressView.setLayoutParams(params);
	                }
	            });
			}else {
	            if (owner.listener != null) {
	            	owner.listener.onFinished();
	            }
	            // Stops the timer from inside its own task once the end is reached, after
	            // onFinished has been called.
	            owner.timer.cancel();
			}
		}
	}

	public BothSideProgressbar(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public BothSideProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public BothSideProgressbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public void cancelTimer(){
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
	}

	public void startProgress(long duration, int refreshInterval, int direction, int maxWidth){
		this.targetWidth = maxWidth;
		this.direction = direction;
		if (refreshInterval<1) {
			refreshInterval = 10;
		}
		// Starts from the view's current width. WRAP_CONTENT and MATCH_PARENT are negative
		// constants, so max clamps them to 0.
		progress = Math.max(0, progressView.getLayoutParams().width);
		if (direction == 0) {
			// Requires duration >= refreshInterval, or the integer tick count is zero. Example:
			// 3000 ms at 10 ms gives 300 ticks, so growing from 0 to 600 uses step 2.
			step = Math.max(1, (maxWidth - progress)/((int)duration/refreshInterval));
		}else {
			// Shrinking from an empty bar starts from full width.
			if (progress <= 0) {
				progress = maxWidth;
			}
			step = Math.max(1, progress/((int)duration/refreshInterval));
		}
		// Any earlier timer is stopped, so only one task drives the bar.
		cancelTimer();
		timer = new Timer();
		timer.schedule(new ProgressTask(this), 0, refreshInterval);
	}

	public void setOnBothLineProgressFinishListener(ProgressListener listener) {
		this.listener = listener;
	}
	
	public void setProgressColor(int color) {
		progressView.setBackgroundColor(color);
	}
	
	public void setSceondProgressWeight(float weight) {
		this.secondProgressWeight = weight;
        ViewGroup.LayoutParams params = secondProgressView.getLayoutParams();
        // Uses the current targetWidth, which stays 0 until startProgress has run. Example: width
        // 600 with weight 0.3 gives 180 px.
        params.width = (int)(targetWidth*weight);
        secondProgressView.setLayoutParams(params);
	}
	
	private void initViews()
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.bothside_progressbar, this, true);
        progressView = layout.findViewById(ResourceIds2.progress);
        secondProgressView = layout.findViewById(ResourceIds2.second_progress);
	}

	/**
	 * Clears the counters and the halfway flag, then posts the bar width back to WRAP_CONTENT on
	 * the handler's thread.
	 */
	public void reset() {
		finishNotified = false;
		progress = 0;
		step = 1;
		handler.post(new Runnable()
        {
            public void run()
            {
                ViewGroup.LayoutParams params = progressView.getLayoutParams();
                params.width = LayoutParams.WRAP_CONTENT;
                progressView.setLayoutParams(params);
            }
        });
	}
	
	public interface ProgressListener{
		public void onProgressChanged(int percent);
		
		public void onHalfway();
		
		public void onFinished();
	}
}
