/*
 * Turns touch gestures on a remote pad into direction key events delivered through KeyCallback.
 * onDown resets the per-gesture state and creates a fresh GestureHandler. Each onScroll picks a
 * direction with computeDirection, accumulates distance in updateDistance, and converts that
 * distance into a number of key presses using a start threshold and a step distance. A scroll too
 * small to send a key queues a delayed message instead; when it fires, the handler posts
 * KeyRepeatRunnable, which resends the last sent direction every repeatDelay ms while repeating is
 * set and the finger is down. onSingleTapUp sends key 4, and liftFinger cancels all pending work.
 */
package com.huawei.ott.module.dlna.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.huawei.ott.module.dlna.DlnaManager;
import com.huawei.ott.module.dlna.callback.KeyCallback;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;

/**
 * Gesture listener that turns remote gestures into key events
 * 
 */
public class RemoteGestureListener implements GestureDetector.OnGestureListener
{
    private static final String TAG = "ControlGestureListener";

    /**
     * Replaced by the GestureHandler constructor, so each gesture gets a new runnable.
     */
    private KeyRepeatRunnable repeatRunnable;

    private KeyCallback keyCallback;

    private GestureHandler gestureHandler;

    /**
     * Set by onSingleTapUp and liftFinger and cleared in onDown; KeyRepeatRunnable stops resending
     * once it is true.
     */
    private boolean fingerLifted;

    /**
     * when scroll start track finger move dis distance
     */
    private float scrollDistance;

    /** have not send key value before */
    private int currentDirection = -9;

    /**
     * Holds -100 until a key is sent in the current gesture; it is the direction carried by the
     * delayed repeat message.
     */
    private int lastSentDirection = -100;

    /** 20 * scale */
    private int startThreshold = 20;

    /** distance for a step */
    private int stepDistance = 50;

    /** delay between repeated keys */
    private int repeatDelay = 150;

    /** delay before the last key starts repeating */
    private int invalidKeyDelay = 1000;

    /**
     * True from onDown until the first key of the gesture is sent, so only that first key reaches
     * onKeyEvent with true.
     */
    private boolean firstScroll = false;

    /**
     * Set when a scroll sends nothing and cleared when a key is sent; KeyRepeatRunnable only sends
     * while it is true.
     */
    private boolean repeating = false;

    private class GestureHandler extends Handler
    {
        /**
         * A message whose direction equals the previous one is ignored, so each direction starts
         * the loop at most once per handler. The initial -100 also matches lastSentDirection's
         * reset value, which means no loop starts before any key has been sent.
         */
        private int previousDirection = -100;

        GestureHandler()
        {
            repeatRunnable = new KeyRepeatRunnable();
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            int directionInHandler = msg.arg1;

            if (msg.what == 1 && directionInHandler != previousDirection)
            {
                DebugLog.info(TAG, "message , directionInHandler is " + directionInHandler
                        + " , previousDirection is " + previousDirection);
                repeatRunnable.setDirection(directionInHandler);
                // The runnable runs on this handler's queue and then reschedules itself with
                // postDelayed.
                post(repeatRunnable);
                previousDirection = directionInHandler;
            }
        }
    }

    /**
     * constructor with a keyCallback
     * 
     * @param context Context
     * @param keyCallback KeyCallback
     */
    public RemoteGestureListener(Context context, KeyCallback keyCallback)
    {
        this.keyCallback = keyCallback;
        // startThreshold and stepDistance start as dp values and are converted to pixels here, so
        // scroll distances are compared against the converted values.
        startThreshold = DensityUtil.dip2px(context, startThreshold);
        stepDistance = DensityUtil.dip2px(context, stepDistance);
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        DebugLog.debug(TAG, "onDown");
        // A new handler per gesture resets previousDirection, so a direction that repeated in an
        // earlier gesture can repeat again.
        gestureHandler = new GestureHandler();
        firstScroll = true;
        fingerLifted = false;

        // now message each scroll down should init sroll distance and send key
        scrollDistance = 0f;
        // Reset to -100 so a repeat message queued before the first key of this gesture is dropped
        // by the handler.
        lastSentDirection = -100;

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        DebugLog.info(TAG, "onFling");
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        DebugLog.debug(TAG, "onLongPress");
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {

        int direction = computeDirection(distanceX, distanceY);
        updateDistance(direction, distanceX, distanceY);

        int count = 0;
        // The first scroll sends a key as soon as the threshold is reached. For example, with
        // threshold 40, step 100 and distance 60, count is 1.
        if (firstScroll && startThreshold <= scrollDistance && scrollDistance < stepDistance)
        {
            // When first scroll the startThreshold should be changed, otherwise
            // can't send key even
            // speed is very slow
            count = 1;
        }
        else if (scrollDistance > startThreshold)
        {
            // when send a key then should minus startThreshold
            count = ((int) (scrollDistance) - startThreshold) / stepDistance + 1;
            DebugLog.debug(TAG, "moveDistance : " + scrollDistance + " count:" + count);
        }

        DebugLog.debug(TAG, "moveDistance : " + scrollDistance + " count:" + count + "  " + startThreshold + "  "
                + stepDistance);
        // Direction -9 means neither axis passed the touch slop, so no key is sent even when count
        // is positive.
        if (count > 0 && direction != -9)
        {
            DebugLog.debug(TAG, "sendNormalKey direction:" + direction);

            repeating = false;
            // Drops any queued repeat request so the loop does not start after a real key has been
            // sent.
            gestureHandler.removeMessages(1);
            // scrollDistance = 0 means should sub relative value

            scrollDistance = 0.0f;
            // Sends count keys in one burst; firstScroll is cleared after the first, so only that
            // key carries true.
            for (int i = 1; i <= count; i++)
            {
                keyCallback.onKeyEvent(direction, firstScroll);
                firstScroll = false;
            }
            lastSentDirection = direction;

        }
        else
        {

            DebugLog.debug(TAG, "sendInvalidKey lastDirection:" + lastSentDirection);

            // Every scroll that sends nothing queues another message; the handler's
            // previousDirection check keeps duplicates from starting more loops.
            repeating = true;
            Message msg = gestureHandler.obtainMessage();
            msg.what = 1;
            msg.arg1 = lastSentDirection;

            // The loop starts only if no key is sent and the finger is not lifted within
            // invalidKeyDelay (1000 ms), because both of those remove the message.
            gestureHandler.sendMessageDelayed(msg, invalidKeyDelay);
        }
        return true;
    }

    /**
     * When the direction changes, distance restarts from this move's axis; otherwise it
     * accumulates. For example, horizontal moves of 30 and 30 give 60, and a following vertical
     * move of 25 resets it to 25. A change into -9 takes the default case and keeps |distanceY|,
     * but a repeated -9 sets the distance to 0.
     */
    private void updateDistance(int direction, float distanceX, float distanceY)
    {

        // direction changed, restart the distance from this move
        if (currentDirection != direction && currentDirection != -9)
        {
            currentDirection = direction;
            switch (direction)
            {
                case 2:
                case 0:
                    scrollDistance = Math.abs(distanceX);
                    break;
                default:
                    scrollDistance = Math.abs(distanceY);
                    break;
            }

        }
        else
        {
            // normal correct
            currentDirection = direction;
            switch (direction)
            {
                case 3:
                case 1:

                    // plus Y relative value
                    scrollDistance += Math.abs(distanceY);
                    break;
                case 2:
                case 0:

                    // plus X relative value
                    scrollDistance += Math.abs(distanceX);
                    break;
                default:
                    scrollDistance = 0f;
                    break;
            }
        }
    }

    /**
     * The dominant axis decides the direction, and its movement must exceed the touch slop. Codes
     * 0 and 2 are horizontal, 1 and 3 are vertical, and -9 means none. Ties go to the vertical
     * branch. For example, distanceX 12 and distanceY 3 with a slop below 12 give 0.
     */
    private int computeDirection(float distanceX, float distanceY)
    {
        int direction = -9;
        if (Math.abs(distanceY) < Math.abs(distanceX))
        {
            if (distanceX < -ViewConfiguration.getTouchSlop())
            {
                direction = 2;
            }
            else if (distanceX > ViewConfiguration.getTouchSlop())
            {
                direction = 0;
            }
        }
        else
        {
            // x is small
            if (ViewConfiguration.getTouchSlop() < distanceY)
            {
                direction = 1;
            }
            else if (distanceY < -ViewConfiguration.getTouchSlop())
            {
                direction = 3;
            }
        }
        return direction;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
        DebugLog.debug(TAG, "onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        DebugLog.debug(TAG, "onSingleTapUp");
        fingerLifted = true;
        // A tap sends key 4 with the first-key flag set and cancels any queued repeat request.
        keyCallback.onKeyEvent(4, true);
        gestureHandler.removeMessages(1);
        return true;
    }

    // when action up
    /**
     * Used to lift finger
     * 
     */
    public void liftFinger()
    {
        DebugLog.info(TAG, "liftFinger");
        fingerLifted = true;
        // when up also clear loop key down sending msg
        gestureHandler.removeMessages(1);

        // Also removes the KeyRepeatRunnable already posted by the handler, so a running repeat
        // loop ends immediately rather than on its next check.
        gestureHandler.removeCallbacksAndMessages(null);

        // Lifting the finger also clears the device list held by DlnaManager.
        DlnaManager.getInstance().clearDevices();
    }

    private class KeyRepeatRunnable implements Runnable
    {
        private int direction = -100;

        public void setDirection(int direction)
        {
            this.direction = direction;
        }

        @Override
        public void run()
        {
            // The check repeats on every run, so lifting the finger or sending a new key stops the
            // loop at its next iteration.
            if (!fingerLifted && repeating)
            {
                DebugLog.info(TAG, "sendNormalKey remoter key in loop, direction is " + direction);
                keyCallback.onKeyEvent(direction, false);

                // Repeats at repeatDelay (150 ms) intervals on the current gesture's handler.
                gestureHandler.postDelayed(this, repeatDelay);
            }
        }

    }

}
