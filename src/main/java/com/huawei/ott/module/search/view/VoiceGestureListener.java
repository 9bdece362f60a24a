/*
 * Turns scroll gestures on the microphone into release or revoke callbacks for a VoiceView. Each
 * scroll compares the vertical distance from the press point with 150 pixels. While the attached
 * view reports it is listening, it calls onRevoke when the finger is further above the start than
 * that, and onRelease otherwise. With either reference unset, scrolls still return true but
 * trigger nothing.
 */
package com.huawei.ott.module.search.view;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class VoiceGestureListener implements GestureDetector.OnGestureListener {

    private GestureReleaseListener gestureReleaseListener;
    private VoiceView voiceView;

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        // Positive when the finger moved up, because screen y grows downward. For example, down at
        // 900 and now at 700 gives 200, which passes the 150 limit and revokes.
        float diffY = downEvent.getRawY() - currentEvent.getRawY();
        Log.i("VoiceViewMonitor", "onScroll diffY is " + diffY);
        if (null != gestureReleaseListener) {
            if (null != voiceView && voiceView.isListening()) {
                if (diffY > 150) {
                    gestureReleaseListener.onRevoke();
                } else {
                    gestureReleaseListener.onRelease();
                }
            }

        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Passing null, as VoiceView's timer does when it finishes, makes later scrolls do nothing
     * until the next press sets it again.
     */
    public void setResetWaveListener(GestureReleaseListener gestureReleaseListener) {
        this.gestureReleaseListener = gestureReleaseListener;
    }

    public void setVoiceView(VoiceView voiceView) {
        this.voiceView = voiceView;
    }

    public interface GestureReleaseListener {
        void onRelease();

        void onRevoke();
    }
}
