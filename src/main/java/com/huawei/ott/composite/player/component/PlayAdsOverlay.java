package com.huawei.ott.composite.player.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ott.composite.player.R;
import com.huawei.ott.composite.player.bean.PlayStateMachine;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

/**
 * Ad overlay inside the PlayView. Every clickable view reports to playView, which tells them
 * apart.
 */
public class PlayAdsOverlay {
    private static final String logTag = "a";
    private RelativeLayout adsLayout;
    private PlayView playView;
    private TextViewExt playTrailerText;
    private View adsView;
    private TextView timerText;
    private TextView skipAdView;
    private ImageView fullAdImage;
    private ImageView backSmallImage;
    private ImageView floatSmallImage;
    private ImageView pipSmallImage;

    private long currentPositionSeconds;
    private long adsDuration;


    public PlayAdsOverlay(PlayView playView, Context cxt) {
        this.playView = playView;

        // Views must be looked up before listeners are bound. The ad layout starts hidden.
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        adsLayout = playView.findViewById(R.id.player_ads_layout);
        adsLayout.setVisibility(View.GONE);
        // These ids are searched only under player_ads_layout. A view placed elsewhere comes back
        // null and makes bindClickListeners throw.
        playTrailerText = adsLayout.findViewById(R.id.text_view_play_trailer);
        adsView = adsLayout.findViewById(R.id.player_ads_view);
        timerText = adsLayout.findViewById(R.id.timer_text_view);
        skipAdView = adsLayout.findViewById(R.id.skip_ad_view);
        fullAdImage = adsLayout.findViewById(R.id.image_view_play_ad_full);
        backSmallImage = adsLayout.findViewById(R.id.ad_play_back_small);
        floatSmallImage = adsLayout.findViewById(R.id.play_float_small);
        pipSmallImage = adsLayout.findViewById(R.id.play_pip_small);
    }

    private void bindClickListeners() {
        playTrailerText.setOnClickListener(playView);
        skipAdView.setOnClickListener(playView);
        fullAdImage.setOnClickListener(playView);
        backSmallImage.setOnClickListener(playView);
        floatSmallImage.setOnClickListener(playView);
        pipSmallImage.setOnClickListener(playView);
        adsLayout.setOnClickListener(playView);
        adsView.setOnClickListener(playView);
    }

    public void updateRemainingTime(PlayStateMachine psm) {
        adsDuration = psm.getAdsDuration();

        // The position is in milliseconds and is truncated to whole seconds, to match adsDuration
        // in seconds. For example, 12500 ms with a 30 s ad shows "18 s".
        currentPositionSeconds = ( psm.getCurrentPosition() / 1000 );
        DebugLog.info(logTag, "CurrentPosition " + currentPositionSeconds + " adsDuration: " + adsDuration);

        // Once playback runs past the ad duration, the last shown value stays on screen instead of
        // a negative countdown.
        if ((adsDuration-currentPositionSeconds) >= 0) {
            timerText.setText((adsDuration - currentPositionSeconds) + " s");
        }
    }

    public void setAdsVisibility(int visibility) {
        adsLayout.setVisibility(visibility);
    }

    public void setSkipAdVisible(boolean visible) {
        skipAdView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
