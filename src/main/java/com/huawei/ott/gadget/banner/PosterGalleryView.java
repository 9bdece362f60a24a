/*
 * Extends the platform Gallery with a timed auto advance and a fling that moves exactly one item.
 * A Handler re-sends message 0 to itself every 3000 ms while paused is false. Each message steps
 * the selection one item right, or jumps to 0 at the last position. startAutoScroll and
 * stopAutoScroll flip paused and clear any pending message, so at most one tick is queued.
 */
package com.huawei.ott.gadget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class PosterGalleryView extends Gallery {

    private Handler scrollHandler;

    /**
     * Starts true, so nothing moves until startAutoScroll; the handler checks it before queueing
     * the next tick.
     */
    private boolean paused = true;

    public PosterGalleryView(Context context) {
        super(context);
        // Handler() binds to the looper of the thread that constructs the view; the same step
        // logic is repeated in each constructor.
        scrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // With an adapter count of Integer.MAX_VALUE this needs the selection at
                    // Integer.MAX_VALUE - 1; with one item, position 0 is already last, so it just
                    // reselects 0.
                    if (getSelectedItemPosition() >= getCount() - 1) {
                        setSelection(0);
                    } else {
                        // A 20 px scroll followed by a right key press moves the selection one
                        // item to the right.
                        onScroll(null, null, 20f, 0);
                        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                    }
                    if (!paused) {
                        // Clearing first keeps a single pending tick even if another was queued
                        // meanwhile.
                        scrollHandler.removeMessages(0);
                        scrollHandler.sendEmptyMessageDelayed(0, 3000);
                    }
                }
            }
        };
    }

    public PosterGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    if (getSelectedItemPosition() >= getCount() - 1) {
                        setSelection(0);
                    } else {
                        onScroll(null, null, 20f, 0);
                        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                    }
                    if (!paused) {
                        scrollHandler.removeMessages(0);
                        scrollHandler.sendEmptyMessageDelayed(0, 3000);
                    }
                }
            }
        };
    }

    public PosterGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    if (getSelectedItemPosition() >= getCount() - 1) {
                        setSelection(0);
                    } else {
                        onScroll(null, null, 20f, 0);
                        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                    }
                    if (!paused) {
                        scrollHandler.removeMessages(0);
                        scrollHandler.sendEmptyMessageDelayed(0, 3000);
                    }
                }
            }
        };
    }

    /**
     * Resets the countdown, so the next step comes a full 3000 ms after the latest call.
     */
    public void startAutoScroll() {
        paused = false;
        scrollHandler.removeMessages(0);
        scrollHandler.sendEmptyMessageDelayed(0, 3000);
    }

    public void stopAutoScroll() {
        paused = true;
        scrollHandler.removeMessages(0);
    }

    /**
     * Performs the same step and posts itself again every 3000 ms once it has been posted to this
     * view.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (getSelectedItemPosition() >= getCount() - 1) {
                setSelection(0);
            } else {
                onScroll(null, null, 20f, 0);
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
            postDelayed(scrollTask, 3000);
        }
    };

    /**
     * Replaces Gallery's own fling, so any fling moves exactly one item whatever its velocity. A
     * finger moving right selects the previous item through the left key, and moving left selects
     * the next. It also restarts the auto scroll countdown.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int keycode;

        if (isForward(e1, e2)) {
            keycode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keycode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }

        startAutoScroll();
        onScroll(null, null, (keycode == KeyEvent.KEYCODE_DPAD_LEFT) ? -20f : 20f, 0);
        onKeyDown(keycode, null);
        return true;
    }

    /**
     * True when the gesture ended to the right of where it started.
     */
    private boolean isForward(MotionEvent start, MotionEvent end) {
        return (end.getX() > start.getX()) ? true : false;
    }

}
