/*
 * Turns a screen of remote-control buttons into key code strings sent through the ShiftManager
 * singleton. Each click is resolved by looking up the clicked view's id in keyCodes. Touches on
 * the five direction-pad views swap the pad's background drawable to show which part is pressed.
 * onViewCreated must fill keyCodes and fetch the hosting VoiceRemoterActivity before
 * setupListeners attaches the handlers. The activity is handed this fragment's VoiceView on
 * creation and again each time the fragment is shown.
 */
package com.huawei.ott.module.dlna.voice;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.dlna.ShiftManager;
import com.huawei.ott.module.dlna.remote.KeyTouchListener;
import com.huawei.ott.module.dlna.view.RemoterChannelInfoView;
import com.huawei.ott.module.search.view.VoiceView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.HashMap;

import nl.tmobiletv.vinson.R;

public class ButtonRemoteFragment extends BaseFragment {
    private static final String TAG = ButtonRemoteFragment.class.getSimpleName();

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
    @BindView(R.id.ok_button)
    View okKey;
    @BindView(R.id.left_button)
    View leftKey;
    @BindView(R.id.right_button)
    View rightKey;
    @BindView(R.id.up_button)
    View upKey;
    @BindView(R.id.down_button)
    View downKey;
    @BindView(R.id.direction_bg)
    RelativeLayout directionBackground;
    @BindView(R.id.remote_direction_layout)
    LinearLayoutExt remoteDirectionLayout;
    private RemoterChannelInfoView channelInfoView;
    /**
     * Maps a view id to the key code string to send; a click on a view whose id is absent here
     * sends nothing.
     */
    private HashMap<Integer, String> keyCodes = new HashMap<>();
    VoiceView voiceView;
    private VoiceRemoterActivity activity;

    /**
     * Stores one entry per clickable key, twelve in all. HashMap.put overwrites an existing key,
     * so running this again after the view is recreated still leaves the same twelve entries, not
     * duplicates.
     */
    private void initKeyCodes() {
        keyCodes.put(R.id.imageview_sound_up, "0x0103");
        keyCodes.put(R.id.imageview_sound_down, "0x0104");
        keyCodes.put(R.id.imageview_button_back, "0x0008");
        keyCodes.put(R.id.imageview_channel_up, "0x0101");
        keyCodes.put(R.id.imageview_channel_down, "0x0102");
        keyCodes.put(R.id.imageview_button_menu, "0x0460");
        keyCodes.put(R.id.imageview_button_home, "0x0110");
        keyCodes.put(R.id.ok_button, "0x000D");
        keyCodes.put(R.id.left_button, "0x0025");
        keyCodes.put(R.id.right_button, "0x0027");
        keyCodes.put(R.id.up_button, "0x0026");
        keyCodes.put(R.id.down_button, "0x0028");
    }


    private void setupListeners() {

        // One listener is shared by all twelve keys, so the key to send is told apart only by
        // v.getId(), never by which field was clicked.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.info(TAG, "v.getId=" + v.toString());
                // Skips any view whose id has no code, which would otherwise pass null to
                // sendRemoteKey.
                if (keyCodes.containsKey(v.getId())) {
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
        okKey.setOnClickListener(clickListener);
        leftKey.setOnClickListener(clickListener);
        rightKey.setOnClickListener(clickListener);
        upKey.setOnClickListener(clickListener);
        downKey.setOnClickListener(clickListener);
        // Each of the seven image keys gets its own KeyTouchListener instance. The five pad keys
        // instead share the background-swapping listener built below.
        volumeUpKey.setOnTouchListener(new KeyTouchListener());
        volumeDownKey.setOnTouchListener(new KeyTouchListener());
        backKey.setOnTouchListener(new KeyTouchListener());
        channelUpKey.setOnTouchListener(new KeyTouchListener());
        channelDownKey.setOnTouchListener(new KeyTouchListener());
        menuKey.setOnTouchListener(new KeyTouchListener());
        homeKey.setOnTouchListener(new KeyTouchListener());

        // On ACTION_DOWN the pad background is replaced by the drawable for the touched key; for
        // example, touching left_button shows remote_control_left. Any other id falls to the
        // default plain remote_control image.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Drawable bg;
                    switch (v.getId()) {
                        case R.id.ok_button:
                            bg = ViewBackgrounds.getInstance().getDrawable(OTTSDK.getApplicationContext().getResources(), R.drawable.remote_control_ok);
                            break;
                        case R.id.left_button:
                            bg = ViewBackgrounds.getInstance().getDrawable(OTTSDK.getApplicationContext().getResources(), R.drawable.remote_control_left);
                            break;
                        case R.id.right_button:
                            bg = ViewBackgrounds.getInstance().getDrawable(OTTSDK.getApplicationContext().getResources(), R.drawable.remote_control_right);
                            break;
                        case R.id.up_button:
                            bg = ViewBackgrounds.getInstance().getDrawable(OTTSDK.getApplicationContext().getResources(), R.drawable.remote_control_up);
                            break;
                        case R.id.down_button:
                            bg = ViewBackgrounds.getInstance().getDrawable(OTTSDK.getApplicationContext().getResources(), R.drawable.remote_control_down);
                            break;
                        default:
                            bg = ViewBackgrounds.getInstance().getDrawable(OTTSDK.getApplicationContext().getResources(), R.drawable.remote_control);
                            break;

                    }
                    directionBackground.setBackgroundDrawable(bg);
                }else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // CANCEL is handled together with UP so the highlight is cleared even when the
                    // gesture is taken away before the finger lifts, for example by a scrolling
                    // parent.
                    directionBackground.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(OTTSDK.getApplicationContext().getResources(), R.drawable.remote_control));
                }

                // Returning false leaves the event unconsumed, so the view's normal touch handling
                // still runs and the shared click listener fires on release. Returning true would
                // stop the pad keys from sending codes.
                return false;
            }
        };
        okKey.setOnTouchListener(onTouchListener);
        leftKey.setOnTouchListener(onTouchListener);
        rightKey.setOnTouchListener(onTouchListener);
        upKey.setOnTouchListener(onTouchListener);
        downKey.setOnTouchListener(onTouchListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebinding on every show points the activity's voice input back at this fragment's
        // VoiceView. Hiding the fragment does not unbind it.
        if (!hidden) {
            activity.bindVoiceView(voiceView);
        }
        DebugLog.debug(TAG, "onHiddenChanged:" + hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.info(TAG, "onViewCreated");
        initKeyCodes();
        // This cast means the fragment only works inside a VoiceRemoterActivity; any other host
        // throws ClassCastException here.
        activity = (VoiceRemoterActivity) getActivity();
        activity.bindVoiceView(voiceView);

        channelInfoView = activity.getChannelInfoShowLayout();
        // The direction pad is pushed down by the top padding the channel info view reports. Left,
        // right and bottom padding stay at zero.
        remoteDirectionLayout.setPadding(0,channelInfoView.getDirectionPadding(),0,0);

        // Runs last because the listeners read keyCodes and the bound key views, which must
        // already be set.
        setupListeners();
    }

    @Override
    protected void setupView(View root) {
        // VoiceView is found by id here rather than through a binding annotation, so the view
        // binder never sets or clears it.
        voiceView = (VoiceView) root.findViewById(R.id.voice_view);
        DebugLog.info(TAG, "onSetupView()");
    }


    @Override
    protected int getLayoutId() {
        // The layout inflated for this fragment must contain every id that the binder and
        // setupView look up.
        return R.layout.fragment_button_remote_voice;
    }

}
