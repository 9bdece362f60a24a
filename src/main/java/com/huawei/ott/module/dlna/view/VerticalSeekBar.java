/*
 * A SeekBar drawn, measured and touched as if turned a quarter turn, so that progress runs from 0
 * at the bottom to max at the top. Measurement swaps the specs and reports the size back swapped,
 * and drawing rotates the canvas and shifts it by the stored length. Touch input is handled here
 * in full and mapped from y to progress. The listener is kept privately, so every callback comes
 * from the notify methods. D-pad keys are remapped so that up and down move the progress.
 */
package com.huawei.ott.module.dlna.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    private final Object lock = new Object();

    /**
     * Long side of the bar, equal to the view's measured height; used to shift the rotated canvas
     * back into view.
     */
    private int viewLength;

    /**
     * Kept here instead of being passed to the base class, so the base never calls it.
     */
    private OnSeekBarChangeListener seekBarChangeListener;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Key-down events are remapped: up becomes right, down becomes left, left becomes down and
     * right becomes up. The new event carries only the action and the key code. Key-up and other
     * actions return false without reaching the base handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            KeyEvent newEvent;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    newEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    newEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    newEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    newEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
                    break;

                default:
                    newEvent = new KeyEvent(KeyEvent.ACTION_DOWN, event.getKeyCode());
                    break;
            }
            return newEvent.dispatch(this);
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (lock) {
            // Rotating by -90 degrees turns the horizontal track upward and places it at negative
            // y. Translating by -viewLength along the rotated x axis moves it back into the view,
            // with its start at the bottom.
            canvas.rotate(-90);
            canvas.translate(-viewLength, 0);
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        synchronized (lock) {
            // The bar is measured as a horizontal bar with the specs swapped, and the result is
            // swapped back. Example: a bar that measures 300 long and 40 thick ends up 40 wide and
            // 300 high, with viewLength 300.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            viewLength = getMeasuredWidth();
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The sizes are passed on swapped so that the base class lays out its track and thumb for
        // the horizontal shape it draws.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume touches, so they reach the views beneath it.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                notifyStartTracking();
                updateProgressFromTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateProgressFromTouch(event);
                // Stops a scrolling parent from taking over the drag once the finger moves.
                disallowParentIntercept();
                break;
            case MotionEvent.ACTION_UP:
                updateProgressFromTouch(event);
                notifyStopTracking();
                setPressed(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                notifyStopTracking();
                setPressed(false);
                break;
        }
        return true;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        this.seekBarChangeListener = l;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        notifyProgressChanged(false);
    }

    private void updateProgressFromTouch(MotionEvent event) {
        int height = getHeight();
        int available = height - getPaddingBottom() - getPaddingTop();
        int y = (int) event.getY();
        float scale;
        // Example: height 200 with top and bottom padding of 10 leaves 180. y = 100 gives (200 -
        // 10 - 100) / 180 = 0.5, so progress is 50 when max is 100. Touches below the bottom
        // padding give 0, and touches above the top padding give max.
        if (y > height - getPaddingBottom()) {
            scale = 0f;
        } else if (y < getPaddingTop()) {
            scale = 1f;
        } else {
            scale = (float) (height - getPaddingBottom() - y) / (float) available;
        }
        setProgress((int) (scale * (float) getMax()));
    }

    private void disallowParentIntercept(){
        if (getParent() != null){
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public void notifyStartTracking() {
        if (null != seekBarChangeListener) {
            seekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    void notifyStopTracking() {
        if (null != seekBarChangeListener) {
            seekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    void notifyProgressChanged(boolean fromUser) {
        if (null != seekBarChangeListener) {
            seekBarChangeListener.onProgressChanged(this, getProgress(), fromUser);
        }
    }
}
