/*
 * Shows a splash screen that starts a slight zoom on the animation image shortly after
 * construction and can be switched into an ad mode with a per-second countdown. The constructor
 * inflates the layout, finds the child views and posts a delayed start runnable. setAdsActionView
 * cancels that start or the running zoom, shows the action area and starts the countdown handler.
 * Clicks on the ad image and the skip button, and the countdown reaching zero, are reported to the
 * SplashActionListener.
 */
package com.huawei.ott.gadget.extview;

import nl.tmobiletv.vinson.R;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ott.dimen4.ResourceIds;
import com.huawei.ott.dimen4.ResourceIds2;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.sdk.log.DebugLog;

import java.io.File;
import java.lang.ref.WeakReference;

public class SplashView extends RelativeLayout implements View.OnClickListener {
    /**
     * Delay in milliseconds between construction and the start of the zoom animation.
     */
    private static long showDelay = 200;
    private static long animDuration = 3000;
    /**
     * Milliseconds between countdown ticks; each tick removes one from remainingSeconds.
     */
    private static long countdownInterval = 1000;
    private ImageViewExt animView;
    private ImageViewExt showView;
    private TextViewExt durationView;
    private LinearLayout actionLayout;
    private ButtonExt skipButton;
    private SplashActionListener actionListener;
    /**
     * Countdown value shown as the number followed by "s"; CountdownHandler decrements it on each
     * tick.
     */
    private long remainingSeconds;
    private ObjectAnimator animator;
    private CountdownHandler countdownHandler;
    private StartAnimationRunnable startRunnable;

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view before initView runs, so the findViewById lookups
        // there can find the children.
        LayoutInflater.from(context).inflate(R.layout.splash_view, this, true);
        initView();
        scheduleStart();
    }

    private void initView() {
        DebugLog.debug("SplashView", "initView");
        animView = findViewById(ResourceIds2.iv_animation);
        showView = findViewById(ResourceIds2.iv_show);
        durationView = findViewById(ResourceIds2.tv_duration);
        skipButton = findViewById(ResourceIds2.btn_skip);
        actionLayout = findViewById(ResourceIds2.layout_action);
    }

    /**
     * Switching to ad mode first stops the pending or running zoom, then shows the duration text
     * and schedules the first tick one interval later. With adsDuration 5 the text reads 5s, then
     * 4s a second later, and onSkipClicked fires on reaching 0s, about five seconds in.
     */
    public void setAdsActionView(final File file, long adsDuration, boolean isByUserImage) {
        this.remainingSeconds = adsDuration;
        stopAnimation();
        actionLayout.setVisibility(View.VISIBLE);
        animView.setVisibility(View.GONE);
        durationView.setText(adsDuration + "s");
        showView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        showView.setBackgroundColor(ColorResolver.getInstance().resolveColor(getResources(), ResourceIds.C01));
        showView.setImageResource(R.drawable.bg_splash);
        countdownHandler = new CountdownHandler(SplashView.this);
        countdownHandler.sendEmptyMessageDelayed(0, countdownInterval);
        bindClickListeners();
    }

    private void bindClickListeners() {
        showView.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    /**
     * Dispatches by view id, so only the ad image and the skip button produce callbacks, and
     * nothing happens while no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (actionListener != null) {
            if (ResourceIds2.iv_show == v.getId()) {
                actionListener.onShowClicked();
            } else if (ResourceIds2.btn_skip == v.getId()) {
                actionListener.onSkipClicked();
            }
        }
    }

    /**
     * Stopping the zoom and removing countdown messages here keeps them from running against a
     * view that is no longer attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLog.debug("SplashView", "onDetachedFromWindow");
        stopAnimation();
        cancelCountdown();
    }

    public void setSplashActionListener(SplashActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any non-visible state cancels the countdown, so a view hidden before reaching zero does
        // not get onSkipClicked from the countdown.
        if (visibility != View.VISIBLE) {
            clearAnimation();
            cancelCountdown();
        }
    }

    private void cancelCountdown() {
        if (countdownHandler != null) {
            // Passing null removes every pending message and callback of this handler, not only
            // the next tick.
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    private void scheduleStart() {
        startRunnable = new StartAnimationRunnable(SplashView.this);
        postDelayed(startRunnable, showDelay);
    }

    /**
     * Holds the view weakly so the delayed post does not keep it reachable; if the view has been
     * collected, run does nothing.
     */
    private static class StartAnimationRunnable implements Runnable {
        private WeakReference<SplashView> viewRef;

        public StartAnimationRunnable(SplashView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (viewRef == null) {
                return;
            }

            SplashView view = viewRef.get();
            if (view != null) {
                view.startAnimation();
            }
        }
    }

    private void startAnimation() {
        // Scales the animation image from normal size to 110 percent on both axes over
        // animDuration.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f);
        animator = ObjectAnimator.ofPropertyValuesHolder(animView, scaleX, scaleY);
        animator.setDuration(animDuration);
        animator.start();
    }

    private void stopAnimation() {
        // Removing the start runnable covers a call made within showDelay, before the zoom has
        // begun.
        if (startRunnable != null) {
            removeCallbacks(startRunnable);
        }
        if (animator != null && animator.isStarted()) {
            DebugLog.debug("SplashView", "clearAnimation");
            animator.cancel();
            animator = null;
        }
    }

    private static class CountdownHandler extends Handler {
        private WeakReference<SplashView> viewRef;

        public CountdownHandler(SplashView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef == null) {
                return;
            }

            SplashView view = viewRef.get();
            if (view != null) {
                view.remainingSeconds--;
                view.durationView.setText(view.remainingSeconds + "s");

                // At zero the countdown reports a skip and stops rescheduling; above zero it posts
                // the next tick.
                if (view.remainingSeconds <= 0) {
                    if (view.actionListener != null) {
                        view.actionListener.onSkipClicked();
                    }
                } else {
                    view.countdownHandler.sendEmptyMessageDelayed(0, countdownInterval);
                }
            }
        }
    }

    public interface SplashActionListener {
        void onSkipClicked();

        void onShowClicked();
    }
}
