/*
 * Measures how often the main thread's Choreographer delivers frames and shows the rate over the
 * resumed activity. initialize creates a stopped session; start registers for activity lifecycle
 * events and posts the first frame callback, and each doFrame reposts itself while running. Frames
 * are counted over windows of interval milliseconds; at the end of a window the rate is computed,
 * and when it differs from the previous one it is written to the text view and passed to the
 * listener. The text view is added to each resumed activity's decor view and removed on pause or
 * when the session stops.
 */
package com.huawei.ott.service.fps;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts the frames that the main thread draws (Choreographer callbacks) and shows the frames per
 * second in a small text over the activity in front, reporting each new value to a listener.
 */
public final class FPSViewer
{
    /**
     * Corner of the activity where the value is shown.
     */
    public enum FPSViewGravity
    {
        /**
         * START and END follow the layout direction, so in a right-to-left layout the LEFT and
         * RIGHT corners swap sides.
         */
        TOP_LEFT(Gravity.TOP | Gravity.START), TOP_RIGHT(Gravity.TOP | Gravity.END),
        BOTTOM_LEFT(Gravity.BOTTOM | Gravity.START), BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.END);

        final int gravity;

        FPSViewGravity(int gravity)
        {
            this.gravity = gravity;
        }
    }

    private FPSViewer()
    {
    }

    public static FPSViewerSession initialize(Application application)
    {
        return new FPSViewerSession(application);
    }

    /**
     * One running measurement: its settings, the frame counter and the shown text.
     */
    public static final class FPSViewerSession implements Choreographer.FrameCallback,
            Application.ActivityLifecycleCallbacks
    {
        private final Application application;

        /**
         * Window length in milliseconds; doFrame reads it on every frame, so a change applies to
         * the window in progress.
         */
        private int interval = 500;

        private float textAlpha = 1f;

        /**
         * All bits set is opaque white in Android's ARGB colour format.
         */
        private int textColor = 0xFFFFFFFF;

        private float textSize = 14f;

        private FPSViewGravity viewGravity = FPSViewGravity.TOP_LEFT;

        private FPSListener listener;

        private boolean running;

        /**
         * Frame time that opened the current window; 0 means no window is open, so the next frame
         * only opens one and is not counted.
         */
        private long windowStartNanos;

        private int frames;

        /**
         * A computed rate is never negative, so the first one measured always differs from this
         * and is shown.
         */
        private double lastFps = -1;

        private TextView textView;

        FPSViewerSession(Application application)
        {
            this.application = application;
        }

        public void setInterval(int intervalMillis)
        {
            this.interval = intervalMillis;
        }

        public void setTextAlpha(float alpha)
        {
            this.textAlpha = alpha;
        }

        public void setTextColor(int color)
        {
            this.textColor = color;
        }

        public void setTextSize(float size)
        {
            this.textSize = size;
        }

        public void setViewGravity(FPSViewGravity gravity)
        {
            this.viewGravity = gravity;
        }

        public void setListener(FPSListener listener)
        {
            this.listener = listener;
        }

        /**
         * A second start while running returns at once, so callbacks are not registered twice. The
         * view appears only from the next activity resume, not on the activity already in front.
         */
        public void start()
        {
            if (running)
            {
                return;
            }
            running = true;
            windowStartNanos = 0;
            frames = 0;
            application.registerActivityLifecycleCallbacks(this);
            Choreographer.getInstance().postFrameCallback(this);
        }

        public void stop()
        {
            // Cleared first, so a frame callback already queued returns without reposting.
            running = false;
            application.unregisterActivityLifecycleCallbacks(this);
            Choreographer.getInstance().removeFrameCallback(this);
            detach();
        }

        @Override
        public void doFrame(long frameTimeNanos)
        {
            if (!running)
            {
                return;
            }
            // The first frame after start only records its time; counting begins with the second.
            if (windowStartNanos == 0)
            {
                windowStartNanos = frameTimeNanos;
            }
            else
            {
                // With interval 500, a window whose 30th counted frame arrives 500,000,000 ns
                // after its start gives 30 * 1e9 / 5e8 = 60.0 fps.
                frames++;
                long elapsed = frameTimeNanos - windowStartNanos;
                // interval is promoted to long by the 1000000L operand, so the product cannot
                // overflow int.
                if (elapsed >= interval * 1000000L)
                {
                    double fps = frames * 1e9 / elapsed;
                    frames = 0;
                    // The closing frame also opens the next window without being counted in it, so
                    // each window counts frame intervals and none is counted twice.
                    windowStartNanos = frameTimeNanos;
                    // An exact double comparison; a rate equal to the last one is neither shown
                    // nor reported again.
                    if (fps != lastFps)
                    {
                        lastFps = fps;
                        if (textView != null)
                        {
                            // Locale.US keeps the dot as the decimal mark whatever the default
                            // locale, as in "59.9 fps".
                            textView.setText(String.format(Locale.US, "%.1f fps", fps));
                        }
                        if (listener != null)
                        {
                            listener.fpsChanged(fps);
                        }
                    }
                }
            }
            // A posted frame callback runs only once, so it must be posted again for the next
            // frame; a stopped session returns before reaching this.
            Choreographer.getInstance().postFrameCallback(this);
        }

        /**
         * Removes the view from whatever parent holds it and drops the reference; a view without a
         * parent is only forgotten.
         */
        private void detach()
        {
            if (textView != null && textView.getParent() instanceof ViewGroup)
            {
                ((ViewGroup) textView.getParent()).removeView(textView);
            }
            textView = null;
        }

        @Override
        public void onActivityResumed(Activity activity)
        {
            // Drops any view left from an earlier activity, so at most one view exists at a time;
            // the new one takes the current settings, so setter changes show from the next resume.
            detach();
            textView = new TextView(activity);
            textView.setTextColor(textColor);
            textView.setAlpha(textAlpha);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, viewGravity.gravity);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(textView, params);
        }

        @Override
        public void onActivityPaused(Activity activity)
        {
            // The view lives only while its activity is resumed; the next activity's resume adds
            // its own.
            detach();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
        }

        @Override
        public void onActivityStarted(Activity activity)
        {
        }

        @Override
        public void onActivityStopped(Activity activity)
        {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {
        }

        @Override
        public void onActivityDestroyed(Activity activity)
        {
        }
    }
}
