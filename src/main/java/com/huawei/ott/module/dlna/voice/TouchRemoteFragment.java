/*
 * Drives a remote from a touch pad. Touches on controlLayout go to a GestureDetector backed by
 * RemoteGestureListener, which receives this fragment as its KeyCallback. onKeyEvent turns
 * direction numbers 0 to 4 into key code strings sent through ShiftManager with a feedback flag.
 * While a finger is down, a finger-tip image tracks it and a direction image shows the arrow set
 * by onKeyEvent; both are hidden again on lift. The seven image keys work by view-id lookup, and
 * onViewCreated fills keyCodes, binds the voice view, converts sizes and then attaches listeners.
 */
package com.huawei.ott.module.dlna.voice;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.dlna.ShiftManager;
import com.huawei.ott.module.dlna.callback.KeyCallback;
import com.huawei.ott.module.dlna.remote.KeyTouchListener;
import com.huawei.ott.module.dlna.remote.RemoteGestureListener;
import com.huawei.ott.module.search.view.VoiceView;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;

import java.util.HashMap;

import nl.tmobiletv.vinson.R;

public class TouchRemoteFragment extends BaseFragment implements KeyCallback {
    private static final String TAG = TouchRemoteFragment.class.getSimpleName();

    VoiceView voiceView;
    private VoiceRemoterActivity activity;
    @BindView(R.id.imageview_sound_up)
    ImageViewExt volumeUpKey;
    @BindView(R.id.imageview_sound_down)
    ImageViewExt volumeDownKey;
    @BindView(R.id.imageview_button_back)
    ImageViewExt backKey;
    @BindView(R.id.imageview_channel_up)
    ImageViewExt channelUpKey;
    @BindView(R.id.imageview_channel_down)
    ImageViewExt channelDownKey;
    @BindView(R.id.imageview_button_menu)
    ImageViewExt menuKey;
    @BindView(R.id.imageview_button_home)
    ImageViewExt homeKey;
    @BindView(R.id.gesture_ground)
    RelativeLayoutExt controlLayout;
    @BindView(R.id.finger_tip)
    ImageView fingerTipImageView;
    @BindView(R.id.direction_key)
    ImageView directionKeyImageView;
    private HashMap<Integer, String> keyCodes = new HashMap<>();
    private GestureDetector gestureDetector;
    /**
     * These six sizes start as density-independent defaults and are overwritten in place by
     * convertDimensions through DensityUtil.dip2px. They hold converted values only once
     * onViewCreated has run.
     */
    private int minSwipeDistance = 20;
    private int swipeDistance = 50;
    private int tapSlop = 5;
    private int moveSlop = 5;
    private int fingerTipWidth = 200;
    private int fingerTipHeight = 200;


    /**
     * 填充按键 id 与遥控键码的映射
     */
    private void initKeyCodes() {
        // Only the seven image keys are mapped. Direction and OK input comes from gestures through
        // onKeyEvent, not from clickable views.
        keyCodes.put(R.id.imageview_sound_up, "0x0103");
        keyCodes.put(R.id.imageview_sound_down, "0x0104");
        keyCodes.put(R.id.imageview_button_back, "0x0008");
        keyCodes.put(R.id.imageview_channel_up, "0x0101");
        keyCodes.put(R.id.imageview_channel_down, "0x0102");
        keyCodes.put(R.id.imageview_button_menu, "0x0460");
        keyCodes.put(R.id.imageview_button_home, "0x0110");
    }

    /**
     * Uses getActivity() for each conversion, so it must run while the fragment is attached, as it
     * does from onViewCreated.
     */
    private void convertDimensions() {
        minSwipeDistance = DensityUtil.dip2px(getActivity(), minSwipeDistance);
        swipeDistance = DensityUtil.dip2px(getActivity(), swipeDistance);
        tapSlop = DensityUtil.dip2px(getActivity(), tapSlop);
        moveSlop = DensityUtil.dip2px(getActivity(), moveSlop);
        fingerTipWidth = DensityUtil.dip2px(getActivity(), fingerTipWidth);
        fingerTipHeight = DensityUtil.dip2px(getActivity(), fingerTipHeight);
        DebugLog.info(TAG, minSwipeDistance + "|" + swipeDistance + "|" + tapSlop + "|" + moveSlop);
    }

    private void setupListeners() {
        RemoteGestureListener remoteGestureListener = new RemoteGestureListener(getActivity(), this);
        gestureDetector = new GestureDetector(getActivity(), remoteGestureListener);
        // Disabling long press keeps a held finger from ending in a long-press callback. The
        // detector then keeps reporting scrolls while the finger rests and later moves.
        gestureDetector.setIsLongpressEnabled(false);

        //手势触摸屏幕主控区域触发
        controlLayout.setOnTouchListener(new View.OnTouchListener() {
            // Per-listener touch state: the touch point and half the finger-tip image size are
            // captured on ACTION_DOWN and reused by every ACTION_MOVE of the same gesture.
            float lastX = 0;
            float lastY = 0;
            int halfWidth = 0;
            int halfHeight = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event reaches the detector first, whatever its action, so it sees the
                // complete down-move-up sequence that its gesture detection depends on.
                gestureDetector.onTouchEvent(event);
                int action = event.getAction();
                // Masking removes the pointer-index bits. Secondary-pointer actions such as
                // ACTION_POINTER_DOWN then match no case and only reach the detector.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        halfWidth = fingerTipImageView.getWidth() / 2;
                        halfHeight = fingerTipImageView.getHeight() / 2;
                        // Offsetting by half the image size centres the finger-tip on the touch.
                        // For example, a 200 by 200 pixel image touched at (300, 400) is placed at
                        // (200, 300).
                        fingerTipImageView.setX(lastX - halfWidth);
                        fingerTipImageView.setY(lastY - halfHeight);
                        fingerTipImageView.setVisibility(View.VISIBLE);
                        directionKeyImageView.setVisibility(View.VISIBLE);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Half sizes are not re-read on move, so the image keeps the offset
                        // measured at ACTION_DOWN.
                        lastX = event.getX();
                        lastY = event.getY();
                        fingerTipImageView.setX(lastX - halfWidth);
                        fingerTipImageView.setY(lastY - halfHeight);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        fingerTipImageView.setVisibility(View.GONE);
                        // Setting resource 0 clears the arrow image, so the next gesture does not
                        // briefly show the previous direction.
                        directionKeyImageView.setImageResource(0);
                        directionKeyImageView.setVisibility(View.GONE);
                        // liftFinger is called on both UP and CANCEL, so the gesture listener
                        // hears the end of every touch, including touches the system cancels.
                        remoteGestureListener.liftFinger();
                        break;
                }
                // Returning true, including for ACTION_DOWN, keeps the layout receiving the MOVE
                // and UP events of the gesture. It also stops the layout's own click handling from
                // running.
                return true;
            }
        });

        //按键触发
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.info(TAG, "v.getId=" + v.toString());
                if (keyCodes.containsKey(v.getId())) {
                    // Same lookup as the button remote: ids outside keyCodes are ignored, so only
                    // the seven keys below send anything.
                    ShiftManager.getInstance().sendRemoteKey(keyCodes.get(v.getId()));
                }
            }
        };
        volumeUpKey.setOnClickListener(clickListener);
        volumeDownKey.setOnClickListener(clickListener);
        backKey.setOnClickListener(clickListener);
        channelUpKey.setOnClickListener(clickListener);
        channelDownKey.setOnClickListener(clickListener);
        menuKey.setOnClickListener(clickListener);
        homeKey.setOnClickListener(clickListener);
        volumeUpKey.setOnTouchListener(new KeyTouchListener());
        volumeDownKey.setOnTouchListener(new KeyTouchListener());
        backKey.setOnTouchListener(new KeyTouchListener());
        channelUpKey.setOnTouchListener(new KeyTouchListener());
        channelDownKey.setOnTouchListener(new KeyTouchListener());
        menuKey.setOnTouchListener(new KeyTouchListener());
        homeKey.setOnTouchListener(new KeyTouchListener());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebinding each time the fragment is shown points the activity's voice input back at this
        // fragment's VoiceView. Hiding leaves the binding as it is.
        if (!hidden) {
            activity.bindVoiceView(voiceView);
        }
        DebugLog.debug(TAG, "onHiddenChanged:" + hidden);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.debug(TAG, "onViewCreated");

        initState();

        initKeyCodes();

        // This cast requires a VoiceRemoterActivity host; any other activity throws
        // ClassCastException here.
        activity = (VoiceRemoterActivity) getActivity();
        activity.bindVoiceView(voiceView);

        // Conversion runs after the activity is fetched and before the listeners are attached,
        // using getActivity() for the density.
        convertDimensions();
        setupListeners();
    }

    @Override
    protected void setupView(View root) {
        // VoiceView is looked up by id here, so the view binder neither sets nor clears it.
        voiceView = (VoiceView) root.findViewById(R.id.voice_view);
        DebugLog.info(TAG, "onSetupView()");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_touch_remote_voice;
    }

    /**
     * 组合和执行手势操作
     * 0 左, 1 上, 2 右, 3 下, 4 中心
     */
    @Override
    public void onKeyEvent(int action, boolean feedBack) {
        // Directions 0 to 3 first set the matching arrow on directionKeyImageView, then send with
        // the caller's feedBack flag. The arrow stays until the finger lifts and ACTION_UP clears
        // it. Any number outside 0 to 4 sends nothing.
        switch (action) {
            case 0:
                DebugLog.info(TAG, "sendNormalKey , LEFT_KEY");
                directionKeyImageView.setImageResource(R.drawable.remote_feedback_left);
                ShiftManager.getInstance().sendRemoteKeyWithFeedback("0x0025", feedBack);
                break;
            case 1:
                DebugLog.info(TAG, "sendNormalKey , TOP_KEY");
                directionKeyImageView.setImageResource(R.drawable.remote_feedback_up);
                ShiftManager.getInstance().sendRemoteKeyWithFeedback("0x0026", feedBack);
                break;
            case 2:
                DebugLog.info(TAG, "sendNormalKey , RIGHT_KEY" + swipeDistance);
                directionKeyImageView.setImageResource(R.drawable.remote_feedback_right);
                ShiftManager.getInstance().sendRemoteKeyWithFeedback("0x0027", feedBack);
                break;
            case 3:
                DebugLog.info(TAG, "sendNormalKey , BOTTOM_KEY");
                directionKeyImageView.setImageResource(R.drawable.remote_feedback_down);
                ShiftManager.getInstance().sendRemoteKeyWithFeedback("0x0028", feedBack);
                break;
            case 4:
                DebugLog.info(TAG, "sendNormalKey , CENTER_KEY");
                // The centre key leaves the arrow image unchanged and passes true whatever
                // feedBack was given.
                ShiftManager.getInstance().sendRemoteKeyWithFeedback("0x000D", true);
                break;
        }

    }

    private void initState() {
    }
}
