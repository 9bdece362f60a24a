/*
 * Shows voice-control prompts in a scrolling popup with a title and a body text. Each public show
 * method picks a mode by setting title visibility, its own gravity in a FrameLayout parent and the
 * body text. showIdentifying() starts a Handler loop that redraws an animated ellipsis every 500
 * ms. Every other mode, hiding the view or detaching it clears the Handler, so the loop stops
 * there.
 */
package com.huawei.ott.module.dlna.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

/**
 * 语音弹窗视图
 */
public class VoicePopupView extends ScrollView
{
    private TextViewExt titleView;

    private TextViewExt bodyView;

    /**
     * Message code the refresh Handler reacts to.
     */
    private int refreshMessage = 100;

    /**
     * Current ellipsis frame, 0 to 3; it is not reset, so a new animation resumes where the last
     * one stopped.
     */
    private int frameIndex;

    private String identifyingText;

    private String leftQuote;

    private String rightQuote;

    private static int refreshDelay = 500;

    private static final String TAG = "VoicePopupView";

    private String currentText;

    /**
     * One params object is reused; each mode changes its gravity and sets it again.
     */
    private FrameLayout.LayoutParams layoutParams;

    private Handler refreshHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == refreshMessage) {
                // Text plus a fixed-width frame, so the body width stays steady while dots appear.
                currentText = identifyingText + buildFrame(frameIndex);
                // Pre-increment then modulo, e.g. 3 becomes 0, cycling 0, 1, 2, 3.
                frameIndex = ++frameIndex % 4;
                bodyView.setText(currentText);
                // Posting the next message here is what keeps the loop going until the callbacks
                // are removed.
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        refreshHandler.sendEmptyMessage(refreshMessage);
                    }
                }, refreshDelay);

            }
        }
    };

    public VoicePopupView(Context context) {
        this(context, null);
    }

    public VoicePopupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoicePopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so initViews() must come after it to find the child text
        // views.
        LayoutInflater.from(context).inflate(R.layout.layout_voice_popup_view, this, true);
        initViews();
        identifyingText = StringResolver.getInstance().getString(getResources(), R.string.in_identifying);
        leftQuote = StringResolver.getInstance().getString(getResources(), R.string.left_quotation_mark);
        rightQuote = StringResolver.getInstance().getString(getResources(), R.string.right_quotation_mark);
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    private void initViews() {
        titleView = (TextViewExt)this.findViewById(R.id.tv_voice_title);
        titleView.getPaint().setFakeBoldText(true);
        bodyView = (TextViewExt)this.findViewById(R.id.tv_voice_body);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility != VISIBLE)
        {
            // Stops the animation when hidden; becoming visible again does not restart it, only
            // showIdentifying() does.
            refreshHandler.removeCallbacksAndMessages(null);
        }

        DebugLog.debug(TAG, "onVisibilityChanged:" + visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        DebugLog.debug(TAG, "onDetachedFromWindow");
        // Clears pending posts so nothing touches the views after detachment.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 显示语音引导
     */
    public void showVoiceGuide() {

        titleView.setVisibility(VISIBLE);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        refreshHandler.removeCallbacksAndMessages(null);
        // Only vertical centering here, unlike the other modes, which center both ways.
        bodyView.setGravity(Gravity.CENTER_VERTICAL);
        bodyView.setText(StringResolver.getInstance().getString(getResources(), R.string.voice_guide));

    }

    /**
     * 生成省略号动画帧，从 startIndex 起的点替换为空格
     */
    private String buildFrame(int startIndex) {
        // Start index 0 gives three spaces, 1 gives one dot, 2 gives two dots and 3 gives all
        // three.
        char[] temp = "...".toCharArray();
        char fill = " ".toCharArray()[0];
        for (int i = startIndex; i < temp.length; i++) {
            temp[i] = fill;
        }

        return new String(temp);
    }

    /**
     * 显示正在识别中
     */
    public void showIdentifying() {

        titleView.setVisibility(GONE);
        layoutParams.gravity = Gravity.TOP;
        setLayoutParams(layoutParams);

        // Three spaces match frame 0, so the text width does not jump when the first refresh
        // fires.
        bodyView.setText(identifyingText + "   ");
        bodyView.setGravity(Gravity.CENTER);

        // Clearing first keeps at most one refresh loop running even if this is called repeatedly.
        refreshHandler.removeCallbacksAndMessages(null);
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                refreshHandler.sendEmptyMessage(refreshMessage);
            }
        }, refreshDelay);

    }

    /**
     * 显示带引号的文字
     */
    public void showQuotedText(String text) {

        titleView.setVisibility(GONE);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        refreshHandler.removeCallbacksAndMessages(null);
        bodyView.setGravity(Gravity.CENTER);
        bodyView.setText(leftQuote + text + rightQuote);

    }

    /**
     * 显示识别后的结果
     */
    public void showRecognizedText(String text, int state) {

        titleView.setVisibility(GONE);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        refreshHandler.removeCallbacksAndMessages(null);
        String targetText = text;
        String whatYouSaid = StringResolver.getInstance().getString(getResources(), R.string.what_you_said);
        // Only state 1002 wraps the text in quotes and adds the what-you-said line beneath; any
        // other state shows the text unchanged.
        if (1002 == state)
        {
            targetText = leftQuote + text + rightQuote + "\n" + whatYouSaid;
        }

        bodyView.setGravity(Gravity.CENTER);
        bodyView.setText(targetText);

    }
}
