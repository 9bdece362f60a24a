/*
 * Hold-to-talk microphone control. Pressing the microphone image starts a countdown of the maximum
 * record time, shows the wave images and, 200 ms later, marks the view as listening. Releasing
 * picks a short tap, send or cancel from the hold time and from whether the finger slid up. A
 * GestureDetector with VoiceGestureListener calls back into onRelease and onRevoke to track that
 * slide through outOfRegion. State changes go through a Handler on the thread that built the view:
 * message 0 starts listening, 1 sets the wave level from arg1, and 3 resets the idle look.
 */
package com.huawei.ott.module.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.huawei.ott.voice.VoiceRecordConfig;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

public class VoiceView extends RelativeLayoutExt implements VoiceGestureListener.GestureReleaseListener {

    private GestureDetector gestureDetector;
    private Context context;
    private ImageView micLeft;
    private ImageView micRight;
    private ImageView micPhone;
    private ResetWaveListener resetWaveListener;
    private VoiceCommandListener commandListener;
    private TextView statusText;
    /**
     * Set false on press and true on release. While true, setVoiceVolume forces both wave levels
     * to zero, so volume updates arriving after release leave the waves dark.
     */
    public boolean muted;
    /**
     * True once a slide up passes the revoke threshold. It decides cancel versus send on release
     * or when the timer finishes, and it limits onRevoke to the first crossing. Cleared by
     * onRelease and resetMicroPhone.
     */
    private boolean outOfRegion;
    /**
     * Set true only by message 0, about 200 ms after a press, and cleared on the next press. A
     * release sends only when it is true. VoiceGestureListener also ignores scrolls until it is
     * set.
     */
    private boolean listening = false;
    private boolean first = false;
    private VoiceGestureListener gestureListener;
    /**
     * Comes from styled attribute index 0. When it is null, resetMicroPhone falls back to the
     * plain voice drawable.
     */
    private BitmapDrawable defaultMicBackground;
    private MicroPhoneHandler microPhoneHandler = new MicroPhoneHandler();

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        applyAttributes(context, attrs);
    }

    /**
     * Built with no Looper argument, so its messages run on the thread that constructed the view.
     * This is the only place listening becomes true and where the timer's reset arrives.
     */
    public class MicroPhoneHandler extends Handler {
        private MicroPhoneHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                int level = msg.arg1;
                setVoiceVolume(level);
            } else if (0 == msg.what) {
                listening = true;
                // Message 0 is only posted when a command listener was set at press time.
                commandListener.onStartListening();
                DebugLog.debug("VoiceView", "onStartListening");
            } else if (3 == msg.what) {
                resetMicroPhone();
            }
        }

    }

    /**
     * Lets outside code post messages to the view, for example what 1 with a level in arg1 to
     * drive the wave images.
     */
    public MicroPhoneHandler getMicroPhoneHandler() {
        return microPhoneHandler;
    }

    private class WaveViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.mic_left || v.getId() == R.id.mic_right) {
                DebugLog.debug("VoiceView", "Wave view on click");
                if (resetWaveListener != null) {
                    resetWaveListener.onWaveClick();
                }
            }
        }
    }

    @Override
    public void onRelease() {
        DebugLog.info("VoiceView", "onRelease");
        statusText.setText(StringResolver.getInstance().getString(getResources(), R.string.slide_up_to_cancel));
        statusText.setTextColor(getResources().getColor(R.color.C205));
        outOfRegion = false;
        if (commandListener != null) {
            commandListener.onRelease();
        }
    }

    @Override
    public void onRevoke() {
        DebugLog.info("VoiceView", "onRevoke");
        if (!outOfRegion) {
            statusText.setText(StringResolver.getInstance().getString(getResources(), R.string.release_to_cancel));
            statusText.setTextColor(getResources().getColor(R.color.C11));

            if (commandListener != null) {
                commandListener.onRevoke();
            }
        }
        outOfRegion = true;
    }

    public void setOnResetWaveListener(ResetWaveListener resetWaveListener) {
        this.resetWaveListener = resetWaveListener;
    }

    public void setSendCMDListener(VoiceCommandListener commandListener) {
        this.commandListener = commandListener;
    }

    /**
     * Multiplies by 100 to get a drawable level, so level 37 becomes 3700. Drawable levels span 0
     * to 10000, so an input of 100 reaches the top. While muted, both waves go to 0 whatever the
     * input.
     */
    public void setVoiceVolume(int level) {
        if (!muted) {
            DebugLog.info("VoiceView", "level is " + level);
            micLeft.getDrawable().setLevel(level * 100);
            micRight.getDrawable().setLevel(level * 100);
        } else {
            micLeft.getDrawable().setLevel(0);
            micRight.getDrawable().setLevel(0);
        }
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into this view itself, so the ids looked up below must exist in that layout.
        // The timer and touch handler are created once here and reused for every press.
        inflater.inflate(R.layout.voice_view, this);
        micLeft = (ImageView) findViewById(R.id.mic_left);
        micRight = (ImageView) findViewById(R.id.mic_right);
        micPhone = (ImageView) findViewById(R.id.micro_phone);
        statusText = (TextView) findViewById(R.id.status_info_txt);
        micLeft.setOnClickListener(new WaveViewClickListener());
        micRight.setOnClickListener(new WaveViewClickListener());

        // Fires after the maximum record time, for example 10 s gives 10000 ms. It sends, or
        // cancels after a slide up, resets through message 3, and detaches the gesture listener so
        // late scrolls do nothing. Ticks are ignored.
        final CountDownTimer countDownTimer = new CountDownTimer(VoiceRecordConfig.getMaxVoiceRecordTime() * 1000L,
                1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (commandListener != null) {
                    if (outOfRegion) {
                        commandListener.onCancelSend();
                    } else {
                        commandListener.onSend();
                    }
                }
                Message msg = microPhoneHandler.obtainMessage();
                msg.what = 3;
                microPhoneHandler.sendMessage(msg);
                gestureListener.setResetWaveListener(null);
            }
        };

        // The gesture listener needs this view so it can check isListening. With long press off, a
        // held and moving finger yields scroll callbacks rather than a long-press event.
        gestureListener = new VoiceGestureListener();
        gestureListener.setVoiceView(this);
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        setVoiceVolume(0);

        micPhone.setOnTouchListener(new OnTouchListener() {
            long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each event reaches the detector before the switch, so for a move, onRelease or
                // onRevoke may already have run when ACTION_MOVE is logged.
                gestureDetector.onTouchEvent(event);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        DebugLog.info("VoiceView", "ACTION_DOWN");
                        muted = false;
                        listening = false;
                        micPhone.setBackgroundResource(R.drawable.voice_focus);
                        micLeft.setVisibility(View.VISIBLE);
                        micRight.setVisibility(View.VISIBLE);
                        event.getX();
                        event.getY();

                        // Starting the timer restarts the full countdown from this press, so each
                        // hold gets the whole maximum record time.
                        countDownTimer.start();
                        // Reattaches this view as the scroll target, undoing the null that a
                        // previous hold's timer finish left behind.
                        gestureListener.setResetWaveListener(VoiceView.this);
                        setVoiceVolume(0);

                        statusText.setText(StringResolver.getInstance().getString(getResources(), R.string.slide_up_to_cancel));
                        statusText.setTextColor(getResources().getColor(R.color.C205));
                        downTime = event.getEventTime();
                        if (commandListener != null) {
                            commandListener.onPressDown();
                            if (!listening) {
                                Message msg = microPhoneHandler.obtainMessage();
                                msg.what = 0;
                                // Listening starts 200 ms after the press, the same limit
                                // handleRelease uses for a short tap. An earlier release removes
                                // this message before it runs.
                                microPhoneHandler.sendMessageDelayed(msg, 200);
                            }

                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        DebugLog.info("VoiceView", "ACTION_MOVE");
                        event.getX();
                        event.getY();
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        DebugLog.info("VoiceView", "ACTION_UP ACTION_CANCEL");
                        // muted is set before the handler is cleared, so any later setVoiceVolume
                        // call keeps the waves at zero. Clearing drops a pending message 0 and any
                        // queued volume or reset messages. handleRelease then picks the outcome
                        // from the still-current outOfRegion and listening, before resetMicroPhone
                        // clears outOfRegion.
                        muted = true;
                        countDownTimer.cancel();
                        microPhoneHandler.removeCallbacksAndMessages(null);
                        handleRelease(event, downTime);
                        resetMicroPhone();

                    }
                    default: {
                        break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Restores the idle look: zero waves, the default background, the long-press hint and a
     * cleared outOfRegion. It runs on release and through message 3 after the timer finishes. It
     * neither hides the wave images, which hideMicViews does, nor clears listening, which the next
     * press does.
     */
    private void resetMicroPhone() {
        DebugLog.info("VoiceView", "resetMicroPhone");
        setVoiceVolume(0);
        if (null == defaultMicBackground) {
            micPhone.setBackgroundResource(R.drawable.voice);
        } else {
            micPhone.setBackgroundDrawable(defaultMicBackground);
        }
        statusText.setText(StringResolver.getInstance().getString(getResources(), R.string.voice_long_press));
        statusText.setTextColor(getResources().getColor(R.color.C21));
        outOfRegion = false;
    }

    public boolean isListening() {
        return listening;
    }

    public void hideMicViews() {
        micLeft.setVisibility(View.GONE);
        micRight.setVisibility(View.GONE);
    }

    /**
     * Must run after initViews, because it changes micPhone. Attributes are read by position: 0 is
     * the background, which is cast to BitmapDrawable; 1 shows the status text layout when true; 2
     * is a square size for the microphone. A size of 0 or less keeps the layout's own size.
     */
    private void applyAttributes(Context context, AttributeSet attr) {
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.VoiceView);

        defaultMicBackground = (BitmapDrawable) typedArray.getDrawable(0);
        if (null != defaultMicBackground) {
            micPhone.setBackgroundDrawable(defaultMicBackground);
        }
        float width = typedArray.getDimension(2, 0);
        if (width > 0) {
            micPhone.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) width));
        }

        DebugLog.info("VoiceView", "Width is " + width);
        boolean showText = typedArray.getBoolean(1, false);
        if (showText) {
            findViewById(R.id.status_info_layout).setVisibility(View.VISIBLE);
        }
        typedArray.recycle();
    }

    private void handleRelease(MotionEvent event, long downTime) {
        // Hold time sets the outcome. For example, with a 10 s maximum: 150 ms is a short tap,
        // 3000 ms sends or cancels, and 10500 ms does nothing here because the timer's onFinish
        // already sent or cancelled.
        if (event.getEventTime() - downTime < 200) {
            DebugLog.info("VoiceView", "Time diff is " + (event.getEventTime() - downTime));
            microPhoneHandler.removeMessages(0);
            if (commandListener != null) {
                commandListener.onShortTap();
            }
        } else if (event.getEventTime() - downTime < VoiceRecordConfig.getMaxVoiceRecordTime() * 1000L) {
            DebugLog.info("VoiceView", "ACTION_UP movement");
            if (!outOfRegion) {

                // Sending needs listening, which only message 0 sets. Cancelling does not, so a
                // slide-up cancel is reported even when listening never started.
                if (commandListener != null && listening) {
                    commandListener.onSend();
                    DebugLog.info("VoiceView", "ACTION_UP onSend");
                }

            } else {
                DebugLog.debug("VoiceView", "ACTION_UP movement is beyond the region");
                if (commandListener != null) {
                    commandListener.onCancelSend();
                }
            }
        }
    }

    public boolean isFirst() {
        return first;
    }

    /**
     * Extends the gesture release interface, so one implementer receives the forwarded onRelease
     * and onRevoke along with the press cycle. That cycle is onPressDown, then onStartListening
     * after 200 ms, then onShortTap, onSend or onCancelSend depending on how the hold ended.
     */
    public interface VoiceCommandListener extends VoiceGestureListener.GestureReleaseListener {
        void onSend();

        void onCancelSend();

        void onShortTap();

        void onPressDown();

        void onStartListening();
    }
}
