/*
 * Turns player events into on-screen prompts and hands the drawing to the prompt manager from
 * playerWrapper. The prompts cover errors, login, subscription, unlock, geo-block, blackout,
 * replay and mobile-network notices. Most methods defer their UI work through handler and record
 * what is shown as a label in viewShowType; many then call showPlayGuide. The order-change and
 * play prompts also stop playback through releasePlayer.
 */
package com.huawei.ott.composite.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.List;

public class PlayViewPrompt extends BasePlayView {

    private static final String TAG = PlayViewPrompt.class.getSimpleName();
    /**
     * Installed only by the subscription prompt for content that is already subscribed; a tap asks
     * the playback listener to replay.
     */
    protected View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            retry();
        }
    };

    /**
     * Text shown by the latest showErrorPrompt, after the default fallback has been applied.
     */
    protected String errorMessage;

    public PlayViewPrompt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void resetPlayState() {
        playerWrapper.getPromptManager().resetState();
    }

    @Override
    public void clearBlackout() {
        // Acts only while blackout is set and the play state is not 300. The flag and viewShowType
        // change at once, but the prompt reset and the hiding of the buffering layout run later on
        // the handler.
        if (dmpPlayController.isBlackout() && dmpPlayController.getPlayState() != 300) {
            dmpPlayController.setVideoBlackout(false);
            viewShowType = "playing";
            handler.post(new Runnable() {

                @Override
                public void run() {
                    playerWrapper.getPromptManager().resetState();
                    bufferingLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void hideUnlockPrompt() {
        DebugLog.debug(TAG, "removeUnlcokPrompt");
        handler.post(new Runnable() {

            @Override
            public void run() {
                playerWrapper.getPromptManager().removeUnlockPrompt();
            }
        });
    }

    @Override
    public void onGeoBlocked() {
        DebugLog.debug(TAG, "showAreaPrompt");
        handler.post(new Runnable() {

            @Override
            public void run() {
                viewShowType = "GEOBlocked";
                playerWrapper.getPromptManager().showPlayArea();
                showPlayGuide();
            }
        });

    }

    @Override
    public void showBlackoutPrompt() {
        // The notice is requested before the blackout flag is set, and showNotice reads isBlackout
        // during this call. So viewShowType becomes "idle" here unless blackout was already on.
        showNotice(PlayerStringResources.program_blackout);
        dmpPlayController.setVideoBlackout(true);
    }

    @Override
    public void showOrderChangePrompt() {
        DebugLog.debug(TAG, "showOrderChangePrompt");

        // The active listener gets error codes 0, 0 at once. releasePlayer runs during this call,
        // not inside the posted runnable that shows the expired-subscription error.
        if (null != listenerContainer && null != listenerContainer.getActiveListener()) {
            listenerContainer.getActiveListener().onPlayError(0, 0);
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                playerWrapper.getPromptManager().showError(
                        PlayViewPrompt.this,
                        StringResolver
                                .getInstance()
                                .getString(PlayViewPrompt.this.getResources(),
                                        PlayerStringResources.subscription_expired), isFullScreen);
                viewShowType = "orderChange";
            }
        });

        releasePlayer();
    }

    @Override
    public void showPlayPrompt() {
        DebugLog.debug(TAG, "showPlayPrompt");
        // Unlike most prompts here, this runs directly on the calling thread. It hides the control
        // panel, releases the player, resets the orientation direction to 0 and turns float mode
        // off.
        playerWrapper.getControlPanel().setLayoutVisibility(View.GONE);
        playerWrapper.getPromptManager().showPlay(is360VRVideo);
        DebugLog.info(TAG, "showPlayPrompt onReleasePlayer why release");
        releasePlayer();
        orientationHelper.currentDirection = 0;
        setFloat(false);
        showPlayGuide();
    }

    @Override
    public void showReplayView() {
        DebugLog.info(TAG, "showReplayView");
        playerWrapper.getPromptManager().showReplay(isFullScreen);
        viewShowType = "replay";
    }

    @SuppressWarnings("deprecation")
    @Override
    public void showNetworkTypePrompt(OnClickListener listener) {
        DebugLog.info(TAG, "showNetworkTypePrompt");
        // 检测是否需要检测用户许可.
        if (PlayerPreference.getInstance().getBoolean("play_mobile_network", false)) {
            String message = null;
            // Traffic info is tried only for non-live playback. A null or empty result falls back
            // to the generic mobile-network message.
            if (isPlaybackNotLive()) {
                message = getTrafficInfo();
            }
            if (TextUtils.isEmpty(message)) {
                message = StringResolver.getInstance().getString(getResources(),
                        PlayerStringResources.message_network_3G);
            }
            // The toast is skipped for play type 2 and for audio content, and it is always shown
            // when playable is null.
            if (null == playable
                    || (2 != playable.getPlayType() && !isAudioContent())) {
                // 除直播外所有的类型都提示用户当前处于3G网络,可能消耗流量
                ToastManager.showToast(message);
            }
            if (null != listener) {
                listener.onClick(this);
            }
        } else {
            setPlayClickListener(listener);
        }
        showPlayGuide();
    }

    @Override
    public void showNotice(final int notice) {
        // viewShowType is chosen when this is called; the notice itself appears later on the
        // handler.
        if (dmpPlayController.isBlackout()) {
            viewShowType = "playing";
        } else {
            viewShowType = "idle";
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                playerWrapper.getPromptManager().showNotice(notice);
            }
        });
    }

    /**
     * A non-null channel decides the result alone, even if a VOD is also set. A VOD with play type
     * 9 never counts as audio. Example: channel type AUDIO_CHANNEL gives true, and a VOD of type
     * AUDIO_VOD with play type 9 gives false.
     */
    public boolean isAudioContent() {
        if (null != playable) {
            if (null != playable.getChannel()) { // 音乐频道
                return "AUDIO_CHANNEL".equals(playable.getChannel().getContentType());
            }
            if (null != playable.getVideoVOD() && null != playable.getVideoVOD().getVOD()) {
                if (9 == playable.getPlayType()) {
                    return false;
                }
                return "AUDIO_VOD".equals(playable.getVideoVOD().getVOD().getContentType());
            }
        }
        return false;
    }

    protected void retry() {

        // listenerContainer must be non-null here; only the playback listener is null-checked.
        // onReplay always gets false.
        if (null != listenerContainer.getPlaybackListener()) {
            listenerContainer.getPlaybackListener().onReplay(false);
        }
    }

    @Override
    public void showAutoPlayTypePrompt(final OnClickListener clickListener, String title,
            List<String> epgList) {
        DebugLog.info(TAG, "showAutoPlayTypePrompt");
        setListClickListener(clickListener, title, epgList);
        showPlayGuide();
    }

    @Override
    public void showSubscribePrompt(final View.OnClickListener clickListener,
            final Object... args) {
        DebugLog.debug(TAG, "showSubscribePrompt");
        handler.post(new Runnable() {

            @Override
            public void run() {
                // args[0] must be a Boolean replay flag. An optional args[1] of true swaps in
                // retryClickListener and takes priority over replay for viewShowType. Example:
                // {true, true} gives "subscribed_playFilm", {true} gives "subscribe_replay" and
                // {false} gives "subscribe".
                final boolean replay = (Boolean) args[0];
                if (playerWrapper.getPromptManager() != null) {
                    playerWrapper.getPromptManager().showSubscribe(clickListener, playable, replay,
                            getCurrentPerRental());
                }
                if (playerWrapper.getTopControl() != null) {
                    playerWrapper.getTopControl().setTopVisibility(View.GONE);
                }
                if (playerWrapper.getAdsOverlay() != null) {
                    playerWrapper.getAdsOverlay().setAdsVisibility(View.GONE);
                }
                if (args.length > 1 && args[1] != null && (Boolean) args[1] == true) {
                    playerWrapper.getPromptManager().setSubscribeListener(retryClickListener);
                    viewShowType = "subscribed_playFilm";
                } else if (replay) {
                    viewShowType = "subscribe_replay";
                } else {
                    viewShowType = "subscribe";
                }
                showPlayGuide();
            }
        });
    }

    @Override
    public void showPrompt(final OnClickListener unlockListener, final boolean isNeedPause,
            final int unlockType, final String unlockValue) {
        DebugLog.debug(TAG, "isNeedPause=" + isNeedPause, "unlockListener=" + unlockListener);
        // Drops any pending handler message with what 1 before posting the unlock prompt.
        handler.removeMessages(1);
        handler.post(new Runnable() {

            @Override
            public void run() {
                playerWrapper.getPromptManager().showUnlockPrompt(unlockListener, playable, unlockType,
                        unlockValue);
                // The label comes from getUnlockType. When a pause is requested, the seek-bar
                // timer is started after the player pauses.
                viewShowType = getUnlockType(unlockType);
                if (isNeedPause) {
                    viewHandle.onPausePlayer();
                    playStateMachine.startSeekBarTimer();
                }
                showPlayGuide();
            }
        });
    }

    @Override
    public void showLoginPrompt(final OnClickListener loginListener, final boolean replay) {
        DebugLog.debug(TAG, "showLoginPrompt " + replay);
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (replay) {
                    playerWrapper.getPromptManager().showLogin(loginListener, true);
                    viewShowType = "login_replay";
                } else {
                    playerWrapper.getPromptManager().showLogin(loginListener, false);
                    viewShowType = "login";
                }
                showPlayGuide();
            }
        });
    }

    @Override
    public void showErrorPrompt(final String message) {
        DebugLog.debug(TAG, "showErrorPrompt");
        handler.post(new Runnable() {

            @Override
            public void run() {
                String pMessage = message;
                // A null or empty message falls back to the AndroidPlayer default error text. That
                // fallback is also what errorMessage keeps.
                if (TextUtils.isEmpty(message)) {
                    pMessage = ErrorCode.findError("AndroidPlayer", "AndroidPlayer", "default")
                            .getMessage();
                }
                playerWrapper.getPromptManager().showError(PlayViewPrompt.this, pMessage, isFullScreen);
                viewShowType = "error";
                errorMessage = pMessage;
                showPlayGuide();
            }
        });
    }
}
