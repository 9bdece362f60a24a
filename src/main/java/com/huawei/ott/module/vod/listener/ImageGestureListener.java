/*
 * Gesture listener that forwards confirmed single taps to a ScaleImageView.TouchHandler and
 * otherwise keeps the base class behaviour, except that it claims down and double-tap events.
 */
package com.huawei.ott.module.vod.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.huawei.ott.module.vod.view.ScaleImageView;

public class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * May be null, in which case single taps are consumed by nothing here.
     */
    private final ScaleImageView.TouchHandler callback;

    public ImageGestureListener(final ScaleImageView.TouchHandler callback) {
        this.callback = callback;
    }

    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        // Reports double taps as handled without doing anything, so a double tap never turns into
        // a tap callback.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(final MotionEvent e) {
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        // Returning true on down keeps GestureDetector tracking the gesture, which it needs in
        // order to report later events such as the confirmed single tap.
        return true;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(final MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onShowPress(final MotionEvent e) {
        super.onShowPress(e);
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {
        // Because this listener also handles double taps, this fires only once the double-tap
        // timeout passes with no second tap.
        if (callback != null) {
            callback.onTap();
        }

        // The base class returns false, so the tap is reported as unhandled even after the
        // callback runs.
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return super.onSingleTapUp(e);
    }

}
