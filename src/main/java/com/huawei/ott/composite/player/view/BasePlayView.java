/*
 * Adds touch gestures, seek-bar handling, channel and episode switching, casting and activity
 * lifecycle handling on top of VideoPlayView. The touch listeners record a starting position and
 * end every gesture in endGesture, which turns a progress slide into a seek, capped using the
 * bookmark and the channel's CUTV length. The seek-bar listener applies the same forward caps
 * while dragging and on release. It shares lastProgress and slidePosition with the gesture path,
 * so both paths clamp against the same start. Channel, PVR and episode selections send report
 * records through listenerContainer before they switch, and the surface callbacks start, resume or
 * pause dmpPlayController as the surface comes and goes. A set of hooks at the end have empty
 * bodies in this class.
 */
package com.huawei.ott.composite.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.episodeselectorview.EpisodeSelectorView;
import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.ReportRecord;
import com.huawei.ott.composite.player.bean.VODBean;
import com.huawei.ott.composite.player.callback.GestureHandler;
import com.huawei.ott.composite.player.callback.OrientationListener;
import com.huawei.ott.composite.player.callback.PlaybackCallback;
import com.huawei.ott.composite.player.callback.PlayerControl;
import com.huawei.ott.composite.player.callback.ToggleListener;
import com.huawei.ott.composite.player.cast.ChannelUtil;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.cast.VodHelper;
import com.huawei.ott.composite.player.cast.VolumeController;
import com.huawei.ott.composite.player.component.PlayBottomControl;
import com.huawei.ott.composite.player.component.PlayPromptManager;
import com.huawei.ott.composite.player.component.PlaySeekBar;
import com.huawei.ott.composite.player.component.PlayViewRightPanel;
import com.huawei.ott.composite.player.control.DmpViewHandle;
import com.huawei.ott.composite.player.control.DownloadController;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.node.PhysicalChannel;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.NetUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.playerinterface.parameter.HASetParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nl.tmobiletv.vinson.R;

/**
 * Player view holding the UI state that gestures, seeking, casting and lifecycle callbacks share;
 * the player itself is reached through dmpPlayController, viewHandle and playStateMachine.
 */
public class BasePlayView extends VideoPlayView {

    private static final String TAG = BasePlayView.class.getSimpleName();

    /**
     * Millisecond position taken when a touch or seek drag starts; forward-slide caps compare new
     * positions with it, and a negative value turns those caps off.
     */
    protected int lastProgress;

    protected CustomDialog confirmDialog;

    protected ScreenCallback callback;

    /**
     * Y of the latest ACTION_DOWN on gesTouchListener; touchDeltaY is measured from it on each
     * move and read at ACTION_UP to pick a channel direction.
     */
    private float touchDownY;

    private float touchDeltaY;

    protected RelativeLayoutExt bufferingLayout;

    /**
     * Handle used for seek, resume and listener wiring; every seek from a gesture or the seek bar
     * goes through it.
     */
    protected DmpViewHandle viewHandle;

    protected OrientationListener orientationHelper;

    /**
     * Set when onCastCheck offers the resume prompt, and cleared again by showLoading and
     * onCastStarted.
     */
    protected boolean resumeAfterCast;

    /**
     * Name from the last onCastStarted, cleared by onCastCheck; while it is non-empty and
     * castRequested is true, showLoading shows the casted state instead of the loading spinner.
     */
    protected String castName;

    protected boolean castRequested;

    /**
     * True between onCastStarted and onCastCheck, and cleared by startCasting; while it is true,
     * swipe channel switching is off.
     */
    public boolean casted;

    /**
     * Updated from the volume controller each time a volume slide ends.
     */
    protected int currentVolume;

    /**
     * Time of the previous tap, used by isDoubleClick; 0 until the first tap.
     */
    protected long lastClickTime;

    /**
     * Set only by cancelPendingReset in this class and read by cancelListener; nothing here clears
     * it.
     */
    protected boolean pendingCancel;

    protected boolean isClickBackBtn;

    protected boolean isChangeChannelDialogShowing;

    /**
     * Wall-clock milliseconds that createFloatView subtracts from the current time to find elapsed
     * preview seconds.
     */
    protected long previewStartTime;

    /**
     * Both touch listeners feed events to it only while in full screen.
     */
    protected GestureDetector detector;

    /**
     * Holds the slide flags that endGesture reads and resets; its volumeEnabled flag is the one
     * endGesture checks before capping forward progress slides.
     */
    protected GestureHandler gestureController;

    protected ToggleListener screenChangeListener;

    protected SeekBar.OnSeekBarChangeListener seekBarChangeListener;

    /**
     * When true and no start is queued, surfaceCreated starts the player once and clears it.
     */
    protected boolean resumeOnSurface;

    protected VolumeController volumeController;

    protected boolean isFullScreen = false;

    /**
     * Combined with !isFullScreen in canFloat(), so full screen always refuses floating.
     */
    protected boolean canFloat = true;

    /**
     * When true, onActivityStop and onActivityRestart leave showing and the sensor unchanged.
     */
    protected boolean canUsedBackgroundT;

    protected boolean is360VRVideo = false;

    /**
     * Set when the user taps the cast-disconnect resume prompt in onCastCheck; also exposed
     * through a getter and setter.
     */
    protected boolean isClickCastResume = false;

    /**
     * Set through setSendCasting and cleared by both onCastStarted and onCastCheck.
     */
    protected boolean isSendingCast = false;

    /**
     * Plain storage behind setSkipAds and getSkipAds; nothing else in this class reads it.
     */
    private long skipAdsTime = 0;

    /**
     * -1 until reportChannelSwitch first runs, then 1 or 2 for the mode last seen; a record is
     * sent only on a change from the other value, so the first call from -1 sends nothing.
     */
    protected int timeShiftState = -1;

    /**
     * -1 means no progress slide is pending; endGesture seeks to it and resets it to -1.
     */
    protected int slidePosition = -1;

    protected float currentBrightness = -1.0F;

    protected int lastBrightnessLevel = -1;

    protected int lastVolumeLevel = -1;

    /**
     * Blocks tap handling in gesTouchListener; setIs360VR(true) and clearPendingFlag both clear
     * it.
     */
    protected boolean isControlsLocked = false;

    protected boolean isPlayNextShown = false;

    protected boolean isPreviewLocked = false;

    protected boolean isShowLoadingForPlay = false;

    protected boolean isFullscreenLocked = false;

    protected boolean seekBarEnabled = false;

    protected float touchStartX = 0.0F;

    protected float touchStartY = 0.0F;

    /**
     * Given to prompts as their cancel callback; it depends on pendingCancel, which only
     * cancelPendingReset sets in this class.
     */
    protected PlayPromptManager.PromptCallback cancelListener = new PlayPromptManager.PromptCallback() {
        @Override
        public void onCancel() {
            DebugLog.debug(TAG, "onCancelClick");
            // Cancelling shows the bottom control again only when a cancel is pending and the play
            // type is not 9.
            if (pendingCancel && 9 != playable.getPlayType()) {
                playerWrapper.getToolbar().setControlVisibility(View.VISIBLE);
            }
        }
    };

    /** Sets the cancel pending: the prompt's next cancel then resets the time offset. */
    public void cancelPendingReset() {
        pendingCancel = true;
    }

    /**
     * Routes right-panel selections to listenerContainer; channel titles also arrive here from
     * swipe switching in gesTouchListener.
     */
    protected PlayViewRightPanel.PlayerCallback playChannelCallback = new PlayViewRightPanel.PlayerCallback() {
        @Override
        public void onTitleSelected(String nextChannelId) {
            DebugLog.debug(TAG, "nextChannelId=" + nextChannelId);
            // The channel being left is the pre-switch channel when one is stored, else the
            // playable's own channel. reportChannelChange then stores nextChannelId as the new
            // pre-switch id, so rapid switches each report from the last requested channel rather
            // than the one still playing.
            boolean noPreSwitchChannel = TextUtils.isEmpty(playable.getPreSwitchChannelId());
            String channelId = "";
            if (noPreSwitchChannel) {
                ChannelBean channel = null;
                if (playable != null) {
                    channel = playable.getChannel();
                }
                if (channel != null) {
                    channelId = channel.getChannelId();
                }
            } else if (playable != null) {
                channelId = playable.getPreSwitchChannelId();
            }
            // The next media id comes from the physical channel that selectPhysicalChannel picks
            // for the target's details; the report goes out before the switch listener fires.
            reportChannelChange(channelId, nextChannelId,
                    getPhysicalMediaId(ChannelDetailTool.fillChannelDetail(nextChannelId)));
            listenerContainer.getChannelListener().onSwitchChannel(nextChannelId);
        }

        @Override
        public void onBitrateSelected(int bitrate) {
            playerWrapper.getToolbar().updateQualityLabel(bitrate);
        }

        @Override
        public void changeSwitchChannelFrom(boolean fromSwitch) {
            listenerContainer.getChannelListener().changeSwitchChannelFrom(fromSwitch);
        }

        @Override
        public void onScaleModeChanged(int state) {
            playerWrapper.getStateMachine().setAudioBackground(state);
        }

        @Override
        public void onPvrSelected(PVRBean pvrBean) {
            listenerContainer.getChannelListener().onSwitchPVR(pvrBean);
        }
    };

    /**
     * Episode picker handler: downloaded VODs switch episodes locally, and any other VOD asks the
     * VOD listener to change episode.
     */
    protected EpisodeSelectorView.OnEpisodeClickListener episodeClickListener = new EpisodeSelectorView.OnEpisodeClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            DebugLog.info(TAG, "[Behavior]", "position=" + position);
            // Rapid repeat taps and a tap on the episode already playing are ignored.
            if (DealSecondClickUtil.isFastDoubleClick()) {
                return;
            }
            if (position == playable.getVideoVOD().getCurrentEpisode()) {
                return;
            }
            if (isDownloadVodPlayable()) {
                VODBean vodBean = playable.getVideoVOD().getEpisodeList().get(position);
                if (!TextUtils.isEmpty(vodBean.getTaskId())) {
                    // A finished download holding 30 seconds or less of play time is not started;
                    // an empty task id skips this check.
                    int downloadPlayTime = DownloadController.getInstance()
                            .getDownloadFinishedPlayTimeInMilliSecond(vodBean.getTaskId());
                    if (downloadPlayTime <= 30000) {
                        DebugLog.info(TAG, "playTime=" + downloadPlayTime);
                        return;
                    }
                }
                // Before switching, the download secondary progress is cleared and a quit is
                // reported for the episode being left.
                playerWrapper.getToolbar().getFullSeekBar().setSecondaryProgress(0);
                reportQuit(playable);
                // A temporary Playable of play type 6 with the current episode's task id lets
                // recordBookmark save the position being left. A non-null result is parsed as an
                // integer and becomes that episode's bookmark; a non-numeric string would make
                // parseInt throw.
                Playable downloadPlayable = new Playable();
                int currentEpisode = playable.getVideoVOD().getCurrentEpisode();
                VODBean currentVodBean = playable.getVideoVOD().getEpisodeList().get(currentEpisode);
                downloadPlayable.setVideoVOD(playable.getVideoVOD());
                downloadPlayable.setDownloadTaskId(currentVodBean.getTaskId());
                downloadPlayable.setPlayType(6);
                String bookmark = recordBookmark(downloadPlayable);
                if (bookmark != null) {
                    currentVodBean.setBookmarkTime(Integer.parseInt(bookmark));
                }
                // URL and bookmark are read from the chosen episode before the playable is pointed
                // at it, then playback restarts at that bookmark.
                String playURL = vodBean.getPlayURL();
                int bookmarkTime = vodBean.getBookmarkTime();
                playable.getVideoVOD().setCurrentEpisode(position);
                playable.getVideoVOD().setVOD(vodBean);
                playable.setDownloading(vodBean.isDownloading());
                setTitleFullTextView(playable);
                startPlay(playURL, bookmarkTime, playable.getMediaId());
            } else {
                listenerContainer.getVodListener().onEpisodeSelected(position);
            }
            // Pads recolour the episode number text, while phones move the selection index with
            // its flag set to true.
            if (playerWrapper.getGestureHandler().getEpisodeSelector() != null) {
                if (DeviceInfo.isPad()) {
                    playerWrapper.getGestureHandler().getEpisodeSelector().setSelectedEpisodeNumTextColor(position);
                } else {
                    playerWrapper.getGestureHandler().getEpisodeSelector().setSelectIndex(position, true);
                }
            }
        }
    };

    protected AdapterView.OnItemClickListener pvrItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DebugLog.info(TAG, "[Behavior]", "position=" + position);
            if (DealSecondClickUtil.isFastDoubleClick()) {
                return;
            }
            List<PVRBean> pvrBeanList = playable.getPVRBeanList();
            // An empty list, an out-of-range position, a null PVR id and the recording already
            // playing are ignored.
            if (!CollectionUtil.isEmpty(pvrBeanList) && position < pvrBeanList.size()) {
                PVRBean pvrBean = pvrBeanList.get(position);
                if (pvrBean != null && pvrBean.getPVRId() != null
                        && !pvrBean.getPVRId().equals(playable.getPVRTask().getPVRId())) {
                    // Under play type 6 the downloaded recording plays in place and the next
                    // button is refreshed; otherwise playChannelCallback forwards the choice to
                    // the channel listener.
                    if (6 == playable.getPlayType()) {
                        playDownloadedPvr(pvrBean, getPlayNextView());
                    } else {
                        playChannelCallback.onPvrSelected(pvrBean);
                    }
                    if (playerWrapper.getGestureHandler().getPvrPanel() != null) {
                        playerWrapper.getGestureHandler().getPvrPanel().updateCurrentPvr(pvrBean);
                    }
                }
            }
        }
    };

    public View.OnTouchListener gesTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The gesture detector sees events only in full screen, but the down, move and up
            // tracking below runs in every mode.
            if (isFullScreen) {
                detector.onTouchEvent(event);
            }
            int action = event.getAction();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                // IS_CHANGE_CHANNEL is rewritten on every touch: true for play types 1 and 2 and
                // IR playback, the same set the swipe switch checks at ACTION_UP.
                if ((playable != null && playable.getPlayType() == 2)
                        || (playable != null && playable.isClickIRButton())
                        || (playable != null && playable.getPlayType() == 1)) {
                    PlayerPreference.getInstance().putBoolean("IS_CHANGE_CHANNEL", true);
                } else {
                    PlayerPreference.getInstance().putBoolean("IS_CHANGE_CHANNEL", false);
                }
                // Each down clears the delta and captures the start Y and the current position as
                // lastProgress, for use when the gesture ends.
                touchDownY = 0.0F;
                touchDeltaY = 0.0F;
                touchDownY = event.getY();
                lastProgress = playStateMachine.getCurrentPosition();
                break;

            case MotionEvent.ACTION_MOVE:
                touchDeltaY = event.getY() - touchDownY;
                break;

            case MotionEvent.ACTION_UP:
                // Vertical swipes on the left half switch channels while a live or IR program plays
                if (isFullScreen && !casted
                        && !PlayerPreference.getInstance().getBoolean("IS_FUTURE_PROGRAM", false)
                        && ((playable != null && playable.getPlayType() == 2)
                        || (playable != null && playable.isClickIRButton())
                        || (playable != null && playable.getPlayType() == 1))) {
                    // A swipe needs more than 100 pixels of vertical travel in the left half: a
                    // drag of +150 goes to the previous channel, and a drag of -150 goes to the
                    // next one. A null id, which comes from a missing current channel or an empty
                    // list, switches nothing.
                    if (touchDeltaY > 100 && event.getX() < getWidth() / 2) {
                        String channelId = getPrevChannel();
                        if (channelId != null) {
                            playChannelCallback.onTitleSelected(channelId);
                            // The new id is saved as currentChannelId and its details are shown;
                            // convertToChannelBean yields an empty bean when the id resolves to no
                            // detail.
                            PlayerPreference.getInstance().putString("currentChannelId", channelId);
                            ChannelDetail channel = ChannelDetailTool.getInstance().convertChannelById(channelId);
                            showChannelInfo(convertToChannelBean(channel));
                        }
                    } else if (touchDeltaY < -100 && event.getX() < getWidth() / 2) {
                        String channelId = getNextChannel();
                        if (channelId != null) {
                            playChannelCallback.onTitleSelected(channelId);
                            PlayerPreference.getInstance().putString("currentChannelId", channelId);
                            ChannelDetail channel = ChannelDetailTool.getInstance().convertChannelById(channelId);
                            showChannelInfo(convertToChannelBean(channel));
                        }
                    }
                }
                // A tap goes to onScreenClick only when no gesture was active and the controls
                // are not locked.
                if (!gestureController.volumeSliding
                        && !gestureController.brightnessSliding
                        && !gestureController.progressSliding
                        && !gestureController.vrScrolling
                        && !isControlsLocked) {
                    onScreenClick();
                }
                // Every ACTION_UP ends the gesture, whether or not a tap or a channel switch
                // happened.
                endGesture();
                break;

            case MotionEvent.ACTION_CANCEL:
                endGesture();
                break;

            default:
                break;
            }
            // Returning true for every event keeps the MOVE and UP events of the same touch coming
            // to this listener.
            return true;
        }
    };

    /**
     * Reduced listener with no channel swipes and no tap handling: it records lastProgress on down
     * and ends the gesture on up or cancel.
     */
    public View.OnTouchListener simpleTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (isFullScreen) {
                detector.onTouchEvent(event);
            }
            int action = event.getAction();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastProgress = playStateMachine.getCurrentPosition();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endGesture();
                break;

            default:
                break;
            }
            return true;
        }
    };

    public BasePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Acts only in the networkChange state: it resumes playback, marks the view playing and
     * removes the network prompt. In any other state it does nothing, so a repeated call has no
     * effect.
     */
    public void resumeAfterNetworkChange() {
        if ("networkChange".equals(viewShowType)) {
            viewHandle.resumePlay();
            viewShowType = "playing";
            playerWrapper.getStateMachine().removeNetworkPrompt();
        }
    }

    /**
     * Runs at the end of every updatePlayStatus call, so the blackout prompt or the reset state
     * follows the controller each time the status refreshes.
     */
    private void updateBlackoutView() {
        if (dmpPlayController.isBlackout()) {
            showBlackoutPrompt();
        } else {
            resetPlayState();
        }
    }

    /**
     * Finishes whichever gesture was active and always clears the state machine's gesture display.
     * Bookmark and the CUTV length are in seconds and are multiplied by 1000 before being compared
     * with millisecond positions; both default to 0 when the playable or channel is null.
     */
    private void endGesture() {
        DebugLog.debug(TAG, "endGesture");
        int bookmark = 0;
        ChannelBean channel = null;
        if (playable != null) {
            channel = playable.getChannel();
            bookmark = playable.getBookmark();
        }

        int supportCUTVTimelengthOfFFFB = 0;
        if (channel != null) {
            supportCUTVTimelengthOfFFFB = channel.getSupportCUTVTimelengthOfFFFB();
        }
        DebugLog.debug("WODE_TAG", ">>>>>>>isSupportRightSlide:" + gestureController.volumeEnabled);
        DebugLog.debug("WODE_TAG", ">>>>>>>lastProgress:" + lastProgress + ",slidePosition:" + slidePosition + ",playType:" + gestureController.gestureType + ",bookmark:" + bookmark + ",supportCUTVTimelengthOfFFFB:" + supportCUTVTimelengthOfFFFB);
        boolean flag = false;
        // When volumeEnabled is false, flag is true only for a forward slide: lastProgress is
        // known (>= 0) and slidePosition is at or past it. With no slide, slidePosition is -1, so
        // flag stays false.
        if (!gestureController.volumeEnabled) {
            if (lastProgress >= 0 && slidePosition >= lastProgress) {
                flag = true;
                // For gesture type 4, a forward slide is blocked only past the larger of bookmark
                // and CUTV length. With bookmark 20 and CUTV length 60, a slide to 50000 ms clears
                // flag and is allowed, while 70000 ms keeps it set.
                if (gestureController.gestureType == 4) {
                    int mx = Math.max(bookmark, supportCUTVTimelengthOfFFFB);
                    flag = slidePosition > mx * 1000;
                }
            }
        }

        if (gestureController.progressSliding) {
            if (flag) {
                // A blocked slide snaps back to lastProgress, or for type 4 to the later of
                // lastProgress and the cap. With lastProgress 30000 and a cap of 60000, the seek
                // goes to 60000.
                slidePosition = lastProgress;
                if (gestureController.gestureType == 4) {
                    slidePosition = Math.max(lastProgress, Math.max(bookmark, supportCUTVTimelengthOfFFFB) * 1000);
                }
                playStateMachine.setCurrentPosition(slidePosition);
                viewHandle.seekTo(slidePosition);
                // For play type 2, ending more than one second before the duration clears
                // isPlayingBTV, and ending within one second sets it.
                if (playable.getPlayType() == 2) {
                    if (dmpPlayController.getDuration() - slidePosition > 1000) {
                        playStateMachine.setIsPlayingBTV(false);
                    } else {
                        playStateMachine.setIsPlayingBTV(true);
                    }
                }
            } else {
                // Previews cannot be seeked before their bookmark: with bookmark 10, a slide to
                // 4000 ms becomes 10000.
                if (playable.isVODPreview() && slidePosition < bookmark * 1000) {
                    slidePosition = bookmark * 1000;
                }
                playStateMachine.setCurrentPosition(slidePosition);
                viewHandle.seekTo(slidePosition);
                if (playable.getPlayType() == 2) {
                    if (dmpPlayController.getDuration() - slidePosition > 1000) {
                        playStateMachine.setIsPlayingBTV(false);
                    } else {
                        playStateMachine.setIsPlayingBTV(true);
                    }
                }
            }
            // Resetting to -1 makes the next flag check fail its slidePosition >= lastProgress
            // test until a new slide sets a position.
            slidePosition = -1;
            gestureController.progressSliding = false;
        } else if (gestureController.brightnessSliding) {
            gestureController.brightnessSliding = false;
        } else if (gestureController.volumeSliding) {
            // The channelSwitchDisabled gesture ends by storing the controller's current volume
            // into currentVolume.
            currentVolume = volumeController.getVolumePercent();
            gestureController.volumeSliding = false;
        } else if (gestureController.vrScrolling) {
            gestureController.vrScrolling = false;
        }

        playerWrapper.getStateMachine().clearGesture();
    }

    /**
     * Each tap is compared with the one before, and the time is always stored, so a third quick
     * tap also counts as a double click with the second. The very first tap compares against 0 and
     * is never a double click.
     */
    private boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD < 300;
    }

    /**
     * A single tap is deferred by posting message 4 after 300 ms. A second tap within that window
     * cancels it and calls onViewReset, but only if the small play button is enabled, play
     * succeeded and the play button is visible.
     */
    protected void onScreenClick() {
        DebugLog.info(TAG, "onHandleScreenClick()");
        if (isDoubleClick()) {
            handler.removeMessages(4);
            if (playerWrapper.getToolbar().getSmallPlayButton().isEnabled() && playStateMachine.isPlaySuccess()) {
                if (playerWrapper.getToolbar().isPlayButtonVisible()) {
                    DebugLog.info(TAG, "User doubleClick, process onClickPlayButton().");
                    onViewReset();
                } else {
                    DebugLog.info(TAG, "User doubleClick, But PlayAndPauseButton => Visibility = View.GONE");
                }
            }
        } else {
            handler.removeMessages(4);
            handler.sendMessageDelayed(handler.obtainMessage(4), 300);
        }
    }

    /**
     * Called from updatePlayStatus, it sends one action-3 record when play type 2 moves between
     * time shift and BTV. Entering time shift from state 1 reports PLTV and status 5, and
     * returning from state 2 reports BTV and status 6. The state then records the mode just seen,
     * so steady playback reports nothing.
     */
    public void reportChannelSwitch() {
        if (playable != null && 2 == playable.getPlayType()) {
            if (dmpPlayController.isTimeShift() && !playStateMachine.isPlayingBTV()) {
                if (1 == timeShiftState) {
                    ReportRecord report = new ReportRecord();
                    report.setAction("3");
                    report.setChannelId(playable.getChannel().getChannelId());
                    report.setMediaId(playable.getChannel().getMediaId());
                    report.setBusinessType("PLTV");
                    report.setSubjectId(playable.getChannel().getSubjectId());
                    report.setProductId(productId);
                    report.setDownload(false);
                    report.setStartTime(startTime);
                    listenerContainer.getChannelListener().reportRecord(report);
                    listenerContainer.getPlaybackCallback().onChangeStatus(5, playable.getPlayType());
                }
                timeShiftState = 2;

            } else {
                if (2 == timeShiftState) {
                    ReportRecord report = new ReportRecord();
                    report.setAction("3");
                    report.setChannelId(playable.getChannel().getChannelId());
                    report.setMediaId(playable.getChannel().getMediaId());
                    report.setBusinessType("BTV");
                    report.setSubjectId(playable.getChannel().getSubjectId());
                    report.setProductId(productId);
                    report.setDownload(false);
                    report.setStartTime(startTime);
                    listenerContainer.getChannelListener().reportRecord(report);
                    listenerContainer.getPlaybackCallback().onChangeStatus(6, playable.getPlayType());
                }
                timeShiftState = 1;
            }
        }
    }

    @Override
    public void stopPlaybackSession() {
        releasePlayer();
    }

    /**
     * Full screen refuses floating whatever the canFloat field holds.
     */
    public boolean canFloat() {
        DebugLog.debug(TAG, "canFloat=" + canFloat);
        return !isFullScreen && canFloat;
    }

    /**
     * Sets one flag value for API levels 12 to 18 and another from 19 up; level 11 and below get
     * no change. context must be an Activity, or the cast throws ClassCastException.
     */
    protected void applySystemUiVisibility() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(4098);
        }
    }

    /**
     * Hides the float buttons and switches floating off; startCasting and onCastStarted both call
     * it.
     */
    public void resetFloatState() {
        playerWrapper.getPlaybackController().setFloatButtonsVisible(false);
        setFloat(false);
    }

    public void hideLoading() {
        playerWrapper.getStateMachine().hideLoading();
    }

    /**
     * rotateScreen, setIs360VR, onActivityPause and onActivityDestroy all use orientationHelper,
     * so this must run before any of them.
     */
    protected void initOrientationHelper() {
        orientationHelper = new OrientationListener(handler);
    }

    /**
     * Builds one listener for both time bars. While dragging, it caps forward moves the way
     * endGesture does, and on release it seeks; lastProgress is shared with the touch gesture path
     * and reset to 0 here.
     */
    protected void initSeekBarListener() {
        lastProgress = 0;
        seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            // NTP time at which the current drag began, or 0 when no drag is active; the preview
            // refreshes only once a drag has lasted more than 300 ms.
            private long trackingStartTime;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DebugLog.info(TAG, "seekBarId=" + seekBar.getId(), "progress=" + progress);
                playerWrapper.getToolbar().resetPausePlayTime();
                // Only the full and small time bars are handled; other seek bars are just logged.
                if (seekBar.getId() == PlayerViewIds.seek_bar_play_time_full
                        || seekBar.getId() == PlayerViewIds.seek_bar_play_small_time_bar) {
                    ChannelBean channel = null;
                    if (playable != null) {
                        channel = playable.getChannel();
                    }
                    int supportCUTVTimelengthOfFFFB = 0;
                    if (channel != null) {
                        supportCUTVTimelengthOfFFFB = channel.getSupportCUTVTimelengthOfFFFB();
                    }
                    PlaySeekBar playSeekBar = (PlaySeekBar) seekBar;
                    if (fromUser) {
                        long ntpTime = NTPTime.queryNtpTime();
                        boolean isIRPlay = playable != null && playable.isClickIRButton();
                        DebugLog.debug("WODE_TAG", ">>>>>>>isSupportRightSlide:" + playSeekBar.getSupportRightSlide());
                        DebugLog.debug("WODE_TAG",
                                ">>>>>>>lastProgress:" + lastProgress + ",progress:" + progress + ",playType:"
                                + playSeekBar.getPlayType() + ",bookmark:" + playable.getBookmark()
                                + ",supportCUTVTimelengthOfFFFB:" + supportCUTVTimelengthOfFFFB);
                        // Without right slide, forward drags are held at lastProgress; type 4
                        // holds them only once they reach the cap max(bookmark, CUTV length) *
                        // 1000. With a cap of 60000 and lastProgress 40000, a drag to 65000 sets
                        // both lastProgress and progress to 60000, and a drag to 50000 passes.
                        if (!playSeekBar.getSupportRightSlide()) {
                            if (lastProgress >= 0 && progress > lastProgress) {
                                if (playSeekBar.getPlayType() == 4) {
                                    int limit = Math.max(playable.getBookmark(), supportCUTVTimelengthOfFFFB) * 1000;
                                    if (progress >= limit) {
                                        if (lastProgress <= limit) {
                                            lastProgress = limit;
                                        }
                                        progress = lastProgress;
                                    }
                                } else {
                                    progress = lastProgress;
                                }
                            }
                        }
                        // For IR playback with right slide, a forward drag past a program that
                        // ended before the PLTV window (NTP now minus PLTV seconds) is pinned to
                        // that end's stream position, duration minus the time since the end, and
                        // onProgramEnded fires.
                        if (isIRPlay) {
                            if (playSeekBar.getSupportRightSlide()) {
                                if (lastProgress >= 0 && progress > lastProgress) {
                                    long programEndTime = OTTFormat.convertSimpleLong(playable.getProgramEndTime());
                                    playStateMachine.getDuration();
                                    if (channel != null && programEndTime > 0L
                                            && programEndTime < ntpTime - channel.getPLTVLength() * 1000L) {
                                        progress = (int) (playStateMachine.getDuration() - (ntpTime
                                                - programEndTime));
                                        onProgramEnded();
                                    }
                                }
                            }
                            // IR progress never goes before the playbill start position.
                            if (progress <= playStateMachine.getIRPlaybillStartTimePosition()) {
                                progress = playStateMachine.getIRPlaybillStartTimePosition();
                            }
                        }
                        // Storing the clamped value makes the next move's cap checks relative to
                        // where the thumb was last allowed.
                        lastProgress = progress;
                        playStateMachine.setCurrentPosition(progress);
                        if (trackingStartTime > 0L && NTPTime.queryNtpTime() - trackingStartTime > 300L) {
                            if (playable != null) {
                                playerWrapper.getStateMachine().updatePreview(playable.getPlayType(),
                                        playStateMachine.getCurrentPosition(), playStateMachine.getDuration(),
                                        isFullScreen);
                            }
                        }
                        if (playable != null) {
                            PlayBottomControl toolbar = playerWrapper.getToolbar();
                            toolbar.updateProgress(playable, playStateMachine.getCurrentPosition(),
                                    playStateMachine.getDuration(), playStateMachine.getPlayState(), -1);
                        }
                    } else if (playSeekBar.getPlayType() == 4 && playSeekBar.getCutvSessionCheck()
                            && progress > Math.max(playable.getBookmark(), supportCUTVTimelengthOfFFFB) * 1000) {
                        playerWrapper.getToolbar().getSmallSeekBar().setCUTVSessionCheck(false);
                        playerWrapper.getToolbar().getFullSeekBar().setCUTVSessionCheck(false);
                        if (gestureController != null) {
                            gestureController.setCutvSessionCheck(false);
                        } else {
                            DebugLog.debug("WODE_TAG", ">>>>>>>>>>>gestureDetectorListener == null");
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                DebugLog.info(TAG, "seekBarId=" + seekBar.getId());
                // Stopping the seek-bar timer before reading the current position gives the drag a
                // fixed start in lastProgress.
                playStateMachine.stopSeekBarTimer();
                trackingStartTime = NTPTime.queryNtpTime();
                lastProgress = playStateMachine.getCurrentPosition();
                hideSkipHeadAndTailInfo();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                DebugLog.info(TAG, "seekBarId=" + seekBar.getId());
                trackingStartTime = 0L;
                int progress = seekBar.getProgress();
                // Preview playback is raised to its bookmark before any cap: with bookmark 10, a
                // release at 3000 becomes 10000.
                if (playable != null && playable.isVODPreview() && progress < playable.getBookmark() * 1000) {
                    progress = playable.getBookmark() * 1000;
                }
                PlaySeekBar playSeekBar = (PlaySeekBar) seekBar;
                ChannelBean channel = null;
                if (playable != null) {
                    channel = playable.getChannel();
                }
                int supportCUTVTimelengthOfFFFB = 0;
                if (channel != null) {
                    supportCUTVTimelengthOfFFFB = channel.getSupportCUTVTimelengthOfFFFB();
                }
                DebugLog.debug("WODE_TAG", ">>>>>>>isSupportRightSlide:" + playSeekBar.getSupportRightSlide());
                DebugLog.debug("WODE_TAG",
                        ">>>>>>>lastProgress:" + lastProgress + ",progress:" + progress + ",playType:"
                        + playSeekBar.getPlayType() + ",bookmark:" + playable.getBookmark()
                        + ",supportCUTVTimelengthOfFFFB:" + supportCUTVTimelengthOfFFFB);
                // Same forward cap as during the drag, except that equal progress also counts; a
                // type 4 clamp also shows the fast-forward toast when the bar asks for one.
                if (!playSeekBar.getSupportRightSlide()) {
                    if (lastProgress >= 0 && progress >= lastProgress) {
                        if (playSeekBar.getPlayType() == 4) {
                            int limit = Math.max(playable.getBookmark(), supportCUTVTimelengthOfFFFB) * 1000;
                            if (progress >= limit) {
                                if (lastProgress <= limit) {
                                    lastProgress = limit;
                                }
                                progress = lastProgress;
                                if (playSeekBar.getShowFbSlideToast()) {
                                    showFastForwardToast();
                                }
                            }
                        } else {
                            progress = lastProgress;
                        }
                    }
                }
                // Forward IR seeks go straight to the raw progress and return early, skipping
                // lastProgress and clearGesture, when the program ended before the PLTV window or
                // progress reaches the program-end position. Backward IR seeks are raised to the
                // playbill start.
                if (playable != null && playable.isClickIRButton()) {
                    if (lastProgress >= 0 && progress >= lastProgress) {
                        long ntpTime = NTPTime.queryNtpTime();
                        long programEndTime = OTTFormat.convertSimpleLong(playable.getProgramEndTime());
                        int programEndPosition = (int) (playStateMachine.getDuration() - (ntpTime - programEndTime));
                        if (channel != null && programEndTime > 0L) {
                            if (programEndTime < ntpTime - channel.getPLTVLength() * 1000L) {
                                viewHandle.seekTo(progress);
                                return;
                            }
                            if (progress >= programEndPosition) {
                                viewHandle.seekTo(progress);
                                return;
                            }
                        }
                    } else if (progress <= playStateMachine.getIRPlaybillStartTimePosition()) {
                        progress = playStateMachine.getIRPlaybillStartTimePosition();
                    }
                }
                // Stores and commits the seek and clears the gesture display; for play type 2, the
                // BTV flag follows the bar's raw progress and is set only within one second of the
                // duration.
                lastProgress = progress;
                viewHandle.seekTo(progress);
                playerWrapper.getStateMachine().clearGesture();
                if (playable != null && playable.getPlayType() == 2) {
                    if (dmpPlayController.getDuration() - seekBar.getProgress() > 1000) {
                        playStateMachine.setIsPlayingBTV(false);
                    } else {
                        playStateMachine.setIsPlayingBTV(true);
                    }
                }
            }
        };
    }

    public boolean isClickCastResume() {
        return isClickCastResume;
    }

    /**
     * True only for play type 6 with a VOD holding at least one episode; episode clicks use it to
     * choose local switching.
     */
    protected boolean isDownloadVodPlayable() {
        return (playable != null && 6 == playable.getPlayType() && playable.getVideoVOD() != null && !CollectionUtil.isEmpty(playable.getVideoVOD().getEpisodeList()));
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean isSendingCastState() {
        return isSendingCast;
    }

    public void setFullLayoutState(int visibility) {
        playerWrapper.getPlaybackController().updateShiftButton(visibility);
    }

    @Override
    public void hideProgramInfo() {
        hideSideMenu();
    }

    public void hideSideMenu() {
        if (null != playerWrapper && null != playerWrapper.getGestureHandler()) {
            playerWrapper.getGestureHandler().hidePopup();
        }
    }

    /**
     * Directions 3 and 1 go full screen, 0 goes back to portrait, and any other value returns
     * before anything changes. On API 18 and later, both landscape directions keep the sensor
     * orientation; on phones, callback is told to reset, so setCallback must have been called.
     */
    protected void rotateScreen(int direction) {
        DebugLog.info(TAG, "rotate screen direction=" + direction);
        boolean fullScreen;
        // Requested orientations: 6 sensor landscape, 0 landscape, 8 reverse landscape, 1 portrait
        int orientation = 6;
        switch (direction) {
            case 3 :
                if (Build.VERSION.SDK_INT < 18) {
                    orientation = 0;
                }
                fullScreen = true;
                break;
            case 1 :
                if (Build.VERSION.SDK_INT < 18) {
                    orientation = 8;
                }
                fullScreen = true;
                break;
            case 0 :
                orientation = 1;
                fullScreen = false;
                break;
            default :
                return;
        }
        orientationHelper.currentDirection = direction;
        DebugLog.info(TAG, "screenChange,orientation: " + orientation);
        onScreenChanged(fullScreen, orientation, true);
        if (!DeviceInfo.isPad()) {
            callback.onScreenReset();
        }
    }

    /**
     * Tears down in order: seek timer, sensor listener, every pending handler message, cache and
     * receivers, then the player. The IR confirm dialog is dismissed and dropped, so a later
     * showIRBackToBTVDialog builds a new one.
     */
    public void onActivityDestroy() {
        DebugLog.info(TAG, "onActivityDestroy");
        playStateMachine.stopSeekBarTimer();
        orientationHelper.unregisterSensorListener();
        handler.removeCallbacksAndMessages(null);
        removeFromCache();
        unregisterReceivers();
        releasePlayer();
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    public void onActivityPause() {
        DebugLog.info(TAG, "onActivityPause");
        orientationHelper.tabletMode = true;
    }

    @Override
    public long getCurrentPostion() {
        DebugLog.debug(TAG, "getCurrentPosition");
        return viewHandle.getCurrentPosition();
    }

    /**
     * Uses the favourite list when the profile's favorite_status is "1", otherwise the full
     * channel list, and wraps from the last entry to the first. An unsubscribed current channel,
     * or one not in the list, yields the first entry. With [a, b, c], current c returns a and
     * current a returns b; an empty list shows a toast and returns null.
     */
    public String getNextChannel() {
        if (playable == null || playable.getChannel() == null
                || playable.getChannel().getChannelId() == null) {
            return null;
        }

        String curChannelID = playable.getChannel().getChannelId();

        List<String> channelnodes;
        if (isFavoriteProfile(SessionService
                .getInstance().getSession().getProfile())) {
            channelnodes = ChannelDetailTool.getInstance()
                    .getFavoriteChannelIdList(-1, 0);
        } else {
            channelnodes = ChannelDetailTool.getInstance()
                    .getChannelIdList();
        }

        if (CollectionUtil.isEmpty(channelnodes)) {
            ToastManager.showToast(context.getResources().getString(PlayerStringResources.no_favorite_channel));
            return null;
        }

        if (!ChannelDetailTool.getInstance().queryChannelIsSubscribe(curChannelID)) {
            return channelnodes.get(0);
        }

        int curIndex = 0;
        for (int i = 0; i < channelnodes.size(); i++) {
            if (curChannelID.equals(channelnodes.get(i))) {
                curIndex = i;
                if (++curIndex == channelnodes.size()) {
                    return channelnodes.get(0);
                }
                break;
            }
        }

        return channelnodes.get(curIndex);
    }

    /**
     * Units depend on play type: 0 with no playable, and -1 for types 1 and 7. Type 2 gives NTP
     * now minus the distance to the end while away from BTV, and -1 at BTV; any other type gives
     * the position in seconds. With duration 600000 and position 540000, type 2 gives now minus
     * 60000.
     */
    public long getPlayByTime() {
        if (playable == null) {
            return 0;
        }
        long playByTime = -1;
        switch (playable.getPlayType()) {
            case 1 :
            case 7 :
                break;

            case 2 :
                if (!playStateMachine.isPlayingBTV()) {
                    int ocgDurtaion = dmpPlayController.getDuration()
                            - dmpPlayController.getCurrentPosition();
                    long currentTime = NTPTime.queryNtpTime();
                    playByTime = currentTime - ocgDurtaion;
                }
                break;

            default:
                playByTime = (dmpPlayController.getCurrentPosition()) / 1000;
                break;
        }

        return playByTime;
    }

    public ImageView getPlayNextView() {
        return playerWrapper.getToolbar().getNextButton();
    }

    /**
     * Mirror of getNextChannel: it wraps from the first entry to the last, and an unsubscribed or
     * unlisted current channel yields the last entry. With [a, b, c], current a returns c and
     * current c returns b.
     */
    public String getPrevChannel() {
        if (playable == null || playable.getChannel() == null
                || playable.getChannel().getChannelId() == null) {
            return null;
        }

        String curChannelID = playable.getChannel().getChannelId();

        List<String> channelnodes;
        if (isFavoriteProfile(SessionService
                .getInstance().getSession().getProfile())) {
            channelnodes = ChannelDetailTool.getInstance()
                    .getFavoriteChannelIdList(-1, 0);
        } else {
            channelnodes = ChannelDetailTool.getInstance()
                    .getChannelIdList();
        }

        if (CollectionUtil.isEmpty(channelnodes)) {
            ToastManager.showToast(context.getResources().getString(PlayerStringResources.no_favorite_channel));
            return null;
        }

        if (!ChannelDetailTool.getInstance().queryChannelIsSubscribe(curChannelID)) {
            return channelnodes.get(channelnodes.size() - 1);
        }

        for (int i = 0; i < channelnodes.size(); i++) {
            if (curChannelID.equals(channelnodes.get(i))) {
                int curIndex = i - 1;
                if (curIndex < 0) {
                    return channelnodes.get(channelnodes.size() - 1);
                }
                return channelnodes.get(curIndex);
            }
        }

        return channelnodes.get(channelnodes.size() - 1);
    }

    public long getSkipAds() {
        return skipAdsTime;
    }

    public String getStanderURL() {
        return playable != null ? playable.getPlayURL() : "";
    }

    /**
     * Unless background use is allowed, showing and the sensor come back; on Wi-Fi, a
     * networkChange pause is also resumed.
     */
    public void onActivityRestart() {
        DebugLog.info(TAG, "onActivityRestart");
        if (!canUsedBackgroundT) {
            showing = true;
            setSensorEnable(true);
        }
        if (NetUtil.isWifiConnected(OTTSDK.getApplicationContext())) {
            resumeAfterNetworkChange();
        }
    }

    public void onActivityStart() {
        DebugLog.info(TAG, "onActivityStart");
        showing = true;
    }

    /**
     * Audio channels keep showing and the sensor on while stopped; other content, or no playable,
     * turns both off unless background use is allowed.
     */
    public void onActivityStop() {
        DebugLog.info(TAG, "onActivityStop");
        if (!canUsedBackgroundT) {
            if (playable == null || playable.getChannel() == null
                    || !"AUDIO_CHANNEL".equals(playable.getChannel().getContentType())) {
                showing = false;
                setSensorEnable(false);
            }
        }
    }

    /**
     * Clears the cast name and the casted prompt. If content was casted, it offers a resume
     * prompt, except for 360 VR video outside full screen. Tapping the prompt replays through
     * onReplay(true), restores floating for non-VR content, refreshes the menus and re-enables
     * scrolling. casted and isSendingCast are cleared in every case.
     */
    public void onCastCheck() {
        DebugLog.debug(TAG, "isCasted = " + casted);
        castName = null;
        playerWrapper.getStateMachine().removeCastedPrompt();

        if (casted && (!is360VRVideo || isFullScreen)) {
            playerWrapper.getStateMachine().showCastDisconnect(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != listenerContainer.getPlaybackCallback()) {
                        isClickCastResume = true;
                        listenerContainer.getPlaybackCallback().onReplay(true);
                    }
                    if (!is360VRVideo) {
                        playerWrapper.getPlaybackController().setFloatButtonsVisible(true);
                        setFloat(true);
                    }
                    playerWrapper.getPlaybackController().updateMenusForPlayable(
                            playable);
                    gestureController.setScrollEnabled(true);
                }
            });
            resumeAfterCast = true;
        }
        casted = false;
        isSendingCast = false;
    }

    /**
     * Reports a quit for previousPlayable only if the last play succeeded, then resets the view
     * and the controller for the next player.
     */
    protected void releaseForInit() {
        DebugLog.info(TAG, "onInitContentReleasePlayer");
        if (playStateMachine.isPlaySuccess()) {
            reportQuit(previousPlayable);
        }
        resetPlayView();
    }

    /**
     * Refreshes positions and panels from the controller. IR playback on play type 2 passes the
     * program times and the PLTV length (0 without a channel) to the state machine and does not
     * overwrite the current position. Other content copies the controller's position, unless the
     * play state is 3 or play type 2 is at BTV, in which case the position is set to the duration.
     */
    protected void updatePlayStatus() {
        if (isFullScreen) {
            applySystemUiVisibility();
        }
        boolean ir = false;
        if (playable == null) {
            DebugLog.debug(TAG, "playable is null");
            return;
        }
        int duration = dmpPlayController.getDuration();
        if ((playable.getPlayType() == 2) && playable.isClickIRButton()) {
            DebugLog.debug(TAG, ">>>>>>>>>>programStartTime:" + playable.getProgramStartTime());
            DebugLog.debug(TAG, ">>>>>>>>>>programEndTime:" + playable.getProgramEndTime());
            playStateMachine.setProgramStartTime(OTTFormat.convertSimpleLong(playable.getProgramStartTime()));
            playStateMachine.setProgramEndTime(OTTFormat.convertSimpleLong(playable.getProgramEndTime()));
            ChannelBean channel = null;
            if (playable != null) {
                channel = playable.getChannel();
            }
            if (channel != null) {
                playStateMachine.setPltvLength(channel.getPLTVLength());
            } else {
                playStateMachine.setPltvLength(0);
            }
            ir = true;
        }

        playStateMachine.setDuration(duration);

        if (!ir) {
            if ((3 != playStateMachine.getPlayState()) && ((playable.getPlayType() != 2) || (!playStateMachine.isPlayingBTV()))) {
                int currentPosition = dmpPlayController.getCurrentPosition();
                playStateMachine.setCurrentPosition(currentPosition);
                // With skip enabled and a tail length in seconds, the skip prompt appears when
                // exactly tail+5 whole seconds remain, and completion fires at exactly tail
                // seconds. With tail 30 and duration 1800000, the prompt matches positions 1764001
                // to 1765000 and completion matches 1769001 to 1770000. A refresh that jumps past
                // such a window misses it.
                if (isSkipHeadAndTailEnabled() && playable.getTailDuration() > 0) {
                    if (playable.getTailDuration() + 5 == (playStateMachine.getDuration() - currentPosition) / 1000) {
                        DebugLog.info(TAG, "showSkipHeadAndTailInfo");
                        showSkipHeadAndTailInfo(false);
                    }
                    if (playable.getTailDuration() == (playStateMachine.getDuration() - currentPosition) / 1000) {
                        onCompletion();
                    }
                }
            } else {
                playStateMachine.setCurrentPosition(playStateMachine.getDuration());
            }
        }

        DebugLog.debug(TAG, "currentPosition=" + playStateMachine.getCurrentPosition(), "duration=" + playStateMachine.getDuration());

        playerWrapper.getToolbar().updateProgress(playable, playStateMachine.getCurrentPosition(), playStateMachine.getDuration(), playStateMachine.getPlayState(),
                        -1);

        playerWrapper.getStatusPanel().updateRemainingTime(playStateMachine);

        reportChannelSwitch();

        DebugLog.debug(TAG, "currentPosition=" + playStateMachine.getCurrentPosition(), "duration=" + playStateMachine.getDuration());
        // Downloaded or downloading content shows download progress as secondary progress, keyed
        // by the current episode's task id when the VOD has episodes.
        if (playable.isPlayDownloading() || playable.getPlayType() == 6) {
            if (VodHelper.hasEpisodes(playable.getVideoVOD())) {
                String taskId = playable.getVideoVOD().getEpisodeList()
                                .get(playable.getVideoVOD().getCurrentEpisode()).getTaskId();
                playerWrapper.getToolbar().setSecondaryProgress(taskId);
            } else {
                playerWrapper.getToolbar().setSecondaryProgress(playable.getDownloadTaskId());
            }
        }
        updateBlackoutView();
    }

    /**
     * Pauses when the controller reports state 100, or uses hardware decoding and is not
     * suspended; surfaceDestroyed uses the same test.
     */
    public void pausePlayerIfNeeded() {
        if (dmpPlayController != null) {
            if ((dmpPlayController.getPlayState() == 100)
                    || (dmpPlayController.isHardCodec() && !dmpPlayController.isSuspend())) {
                dmpPlayController.pause(false);
            }
        }
    }

    /** A play waits while the controls are locked; clearPendingFlag lets it go. */
    public boolean isPendingPlay() {
        return isControlsLocked;
    }

    public void clearPendingFlag() {
        isControlsLocked = false;
    }

    /**
     * While the program-lock view shows, buffering updates are dropped entirely, the superclass
     * call included. Otherwise, below 100 percent shows loading, and 100 hides both the buffering
     * layout and loading.
     */
    @Override
    public void onBufferingUpdate(int percent) {
        DebugLog.info(TAG, "progress=" + percent);
        if ("programUnlock".equals(viewShowType)) {
            DebugLog.debug(TAG, "current program lock");
        } else {
            if (percent < 100) {
                showLoading();
            } else {
                if (bufferingLayout != null) {
                    bufferingLayout.setVisibility(View.GONE);
                }
                playerWrapper.getStateMachine().hideLoading();
            }
            super.onBufferingUpdate(percent);
        }
    }

    /**
     * The superclass handles the error first, then status 500 is reported through onErrorStatus.
     */
    @Override
    public void onError(int inWhat, int excode, Object object) {
        super.onError(inWhat, excode, object);
        onErrorStatus(inWhat, excode);
    }

    /**
     * With hardware decoding, the surface is sized to this view. When the wrapper's landscape flag
     * is false (surfaceDestroyed clears it), the view is marked destroyed and a start is queued,
     * so the next surfaceCreated resumes playback.
     */
    @Override
    public void onPlayStarted() {
        super.onPlayStarted();

        if (dmpPlayController.isHardCodec()) {
            dmpPlayController.setSurfaceViewLayout(getWidth(), getHeight(), false);
        }

        if (!playerWrapper.isLandscape() && dmpPlayController.isHardCodec()) {
            dmpPlayController.setDestroyView(true);
            playStateMachine.setStartPlay(true);
            viewHandle.setPlayingBeforeStop(true);
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStreamStartPlay() {
        super.onStreamStartPlay();
        playerWrapper.getToolbar().resetPausePlayTime();
    }

    /**
     * Hides the skip prompt, releases the controller ahead of creating a new player and stops the
     * seek-bar timer.
     */
    protected void resetPlayView() {
        DebugLog.info(TAG, "resetPlayView");

        if (skipHeadTailLayout != null) {
            skipHeadTailLayout.setVisibility(View.GONE);
        }

        dmpPlayController.releaseBeforeCreatePlayer();
        playStateMachine.stopSeekBarTimer();
    }

    protected void setupSurfaceListeners() {
        // The layout listener pushes a new surface size only when this view's width or height
        // changes.
        surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Both start at 0, so the first layout with a non-zero size always pushes a size.
            private int lastWidth, lastHeight;

            @Override
            public void onGlobalLayout() {
                if ((getWidth() != lastWidth) || (getHeight() != lastHeight)) {
                    lastWidth = getWidth();
                    lastHeight = getHeight();
                    if (dmpPlayController != null) {
                        dmpPlayController.setSurfaceViewLayout(lastWidth, lastHeight, false);
                    }
                }
            }
        });

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                DebugLog.info(TAG, "surfaceChanged, width=" + width, "height=" + height + ", surfaceView=" + surfaceView);
                Rect rect = new Rect(0, 0, width, height);
                dmpPlayController.setProperties(
                                HASetParam.SET_SURFACE_SIZE, rect);
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                DebugLog.info(TAG, "surfaceCreated, surfaceView=" + surfaceView);
                // Sets the landscape flag and attaches the display. A queued start resumes when
                // playback ran before the stop, and otherwise starts the playable fresh; with
                // nothing queued, resumeOnSurface triggers a one-time start.
                playerWrapper.setLandscape(true);
                dmpPlayController.setDisplay(surfaceView);

                setDestroyView(false);
                if (playStateMachine.isStartPlay()) {
                    if (viewHandle.isPlayingBeforeStop()) {
                        viewHandle.resumePlay();
                    } else {
                        dmpPlayController.startPlayer(playable);
                    }

                    playStateMachine.setStartPlay(false);
                } else {
                    if (resumeOnSurface) {
                        resumeOnSurface = false;
                        dmpPlayController.start();
                    } else {
                        DebugLog.debug(TAG, "playStateMachine.isStartPlay()=false.");
                    }
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                DebugLog.info(TAG, "surfaceDestroyed, surfaceView=" + surfaceView);
                playerWrapper.setLandscape(false);
                if (dmpPlayController != null) {
                    // Audio channels keep playing when the surface goes; other content marks the
                    // view destroyed and pauses under the same test as pausePlayerIfNeeded.
                    if ((playable == null) || (playable.getChannel() == null)
                            || !("AUDIO_CHANNEL".equals(playable.getChannel().getContentType()))) {
                        setDestroyView(true);

                        if ((dmpPlayController.getPlayState() == 100)
                                || (dmpPlayController.isHardCodec() && !dmpPlayController.isSuspend())) {
                            dmpPlayController.pause(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows a guide only in full screen, while IS_SHOW is false and no cast is connected. Play
     * type 2 that is not a future program, IR and type 1 get the gesture guide, and other content
     * gets the play guide. Each is gated by its own preference, and 360 VR video uses
     * play_guide_needed_360vr for both.
     */
    protected void showPlayGuide() {
        if (GoogleCastHelper.getInstance().isCastConnected()) {
            DebugLog.info(TAG, "cast is connected, not show guide.");
            return;
        }

        if (isFullScreen && !PlayerPreference.getInstance().getBoolean("IS_SHOW", false)) {
            if ((playable != null && playable.getPlayType() == 2
                    && !PlayerPreference.getInstance().getBoolean("IS_FUTURE_PROGRAM", false))
                    || (playable != null && playable.isClickIRButton())
                    || (playable != null && playable.getPlayType() == 1)) {
                if (PlayerPreference.getInstance().getBoolean("play_gesture", true) && !is360VRVideo) {
                    playerWrapper.getGestureHandler().showGestureGuide(false);
                } else if (PlayerPreference.getInstance().getBoolean("play_guide_needed_360vr", true) && is360VRVideo) {
                    playerWrapper.getGestureHandler().showGestureGuide(true);
                }
            } else {
                if (PlayerPreference.getInstance().getBoolean("play_guide_needed", true) && !is360VRVideo) {
                    playerWrapper.getGestureHandler().showPlayGuide(false);
                } else if (PlayerPreference.getInstance().getBoolean("play_guide_needed_360vr", true) && is360VRVideo) {
                    playerWrapper.getGestureHandler().showPlayGuide(true);
                }
            }
        }
    }

    /**
     * Download type always shows loading. For anything else, a stored requested cast re-runs
     * onCastStarted, which releases the player and shows the casted prompt instead of loading.
     */
    public void showLoading() {
        if (playable != null && 6 == playable.getPlayType()) {
            DebugLog.debug(TAG, "playable is DOWNLOAD type.");
            playerWrapper.getStateMachine().removeCastedPrompt();
            playerWrapper.getStateMachine().removePlayPrompt();
            resumeAfterCast = false;
            playerWrapper.getStateMachine().showLoading(isFullScreen);
        } else {
            if (!TextUtils.isEmpty(castName) && castRequested) {
                onCastStarted(castName, castRequested);
            } else {
                DebugLog.debug(TAG, "showLoading");
                playerWrapper.getStateMachine().removeCastedPrompt();
                playerWrapper.getStateMachine().removePlayPrompt();
                resumeAfterCast = false;
                playerWrapper.getStateMachine().showLoading(isFullScreen);
            }
        }
    }

    public void setCallback(ScreenCallback callback) {
        this.callback = callback;
    }

    public void setChannelName(String name) {
        playerWrapper.getPlaybackController().setSmallTitleText(name);
    }

    public void setClickCastResume(boolean clickCastResume) {
        this.isClickCastResume = clickCastResume;
    }

    public void setControlFullLayoutVisibility(int visibility) {
        playerWrapper.getPlaybackController().setFullTopVisibility(visibility);
    }

    public void setDestroyView(boolean destroy) {
        DebugLog.debug(TAG, "destroyView = " + destroy);
        dmpPlayController.setDestroyView(destroy);
    }

    /**
     * 360 VR locks orientation, turns on the controller's full-screen mode, hides the settings and
     * bitrate views and unlocks the controls. Leaving 360 VR shows settings, and shows bitrate on
     * phones only; gestureController and orientationHelper must already exist.
     */
    public void setIs360VR(boolean is360) {
        DebugLog.debug(TAG, "setIs360VR: " + is360);
        this.is360VRVideo = is360;
        gestureController.fullScreenMode = is360;
        orientationHelper.orientationLocked = is360;
        if (is360) {
            this.findViewById(PlayerViewIds.image_view_play_setting).setVisibility(View.GONE);
            this.findViewById(PlayerViewIds.text_view_play_bitrate).setVisibility(View.GONE);
            isControlsLocked = false;
        } else {
            this.findViewById(PlayerViewIds.image_view_play_setting).setVisibility(View.VISIBLE);
            if (DeviceInfo.isPad()) {
                this.findViewById(PlayerViewIds.text_view_play_bitrate).setVisibility(View.GONE);
            } else {
                this.findViewById(PlayerViewIds.text_view_play_bitrate).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setOnPlayChannelListener(PlayerControl channelListener) {
        super.setOnPlayChannelListener(channelListener);
        viewHandle.setOnPlayChannelListener(channelListener);
    }

    @Override
    public void setOnPlayVODListener(PlaybackCallback vodListener) {
        super.setOnPlayVODListener(vodListener);
        viewHandle.setOnPlayVODListener(vodListener);
    }

    public void setOnScreenChangeListener(ToggleListener l) {
        this.screenChangeListener = l;
    }

    /**
     * Enables the next button with the normal icon only when a next PVR exists; otherwise it shows
     * the grey icon and is not clickable.
     */
    protected void setPlayNextClickable(ImageView v) {
        if (playable != null && playable.getNextPVRBean() != null) {
            v.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.ic_wl_play_next));
            v.setClickable(true);
        } else {
            v.setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.ic_wl_play_next_grey));
            v.setClickable(false);
        }
    }

    /**
     * Wires the next button to play the next downloaded PVR and update the PVR panel;
     * playDownloadedPvr refreshes the button's clickable state after each switch.
     */
    public void setPlayNextDownLoadedNPVRListener() {
        final ImageView v = getPlayNextView();
        if (v != null) {
            setPlayNextClickable(v);
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v0) {
                    DebugLog.info(TAG, "[Behavior]", "view=" + v0);
                    if (DealSecondClickUtil.isFastDoubleClick()) {
                        return;
                    }

                    PVRBean nextPVRBean = playable.getNextPVRBean();
                    if (null != nextPVRBean) {
                        playDownloadedPvr(nextPVRBean, v);
                        if (playerWrapper.getGestureHandler().getPvrPanel() != null) {
                            playerWrapper.getGestureHandler().getPvrPanel().updateCurrentPvr(nextPVRBean);
                        }
                    }
                }
            });
        }
    }

    public void setPlayerReleased(boolean released) {
        dmpPlayController.setReleased(released);
    }

    public void setSendCasting(boolean sendCasting) {
        this.isSendingCast = sendCasting;
    }

    public void setSkipAds(long ads) {
        skipAdsTime = ads;
    }

    public void setTitleFullTextView(Playable playable) {
        playerWrapper.getPlaybackController().updateTitle(playable);
    }

    /**
     * The dialog is built once and reused until onActivityDestroy drops it. Yes seeks IR playback
     * back to BTV at the current duration and sets isPlayingBTV; no only closes. It is shown only
     * if it is not already showing.
     */
    public void showIRBackToBTVDialog() {
        if (confirmDialog == null) {
            CustomDialog.Builder builders = new CustomDialog.Builder(context);

            builders.setMessage(OTTSDK.getApplicationContext().getString(PlayerStringResources.ir_play_over_confirm_dialog_message));
            builders.setPositiveButton(PlayerStringResources.btn_yes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    viewHandle.seekIRToBTV(playStateMachine.getDuration());
                    playStateMachine.setIsPlayingBTV(true);
                }
            });

            builders.setNegativeButton(PlayerStringResources.btn_no, null);
            confirmDialog = builders.create();
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * When play succeeded, the position is saved as a bookmark in seconds, so 125400 ms becomes
     * 125; then floating is reset and the playable is handed to canPlay.
     */
    public void startCasting() {
        DebugLog.info(TAG, "start casting");
        casted = false;
        if (playStateMachine.isPlaySuccess()) {
            DebugLog.debug(TAG, "currentPosition = " + getCurrentPostion());
            playable.setBookmark((int) getCurrentPostion() / 1000);
        }

        resetFloatState();
        listenerContainer.getPlaybackCallback().canPlay(playable);
    }

    /**
     * Resumes a network-change pause only while the app is in the foreground.
     */
    @Override
    public void onDetach() {
        DebugLog.info(TAG, "onWifiConnected");
        if (!ApplicationUtil.applicationIsBackground()) {
            resumeAfterNetworkChange();
        }
    }

    /**
     * First subject id of the channel, or null for a null channel or an empty list.
     */
    private String getSubjectId(ChannelDetail channel) {
        if (channel == null) {
            return null;
        }

        List<String> subjectIdList = channel.getSubjectIdList();
        String subjectId = null;
        if (!CollectionUtil.isEmpty(subjectIdList)) {
            subjectId = subjectIdList.get(0);
        }

        return subjectId;
    }

    /**
     * Play type 4 leaves the record button untouched; otherwise the button reflects recordStatus
     * and whether IR playback on play type 2 is active.
     */
    public void updateRecordStatus(int recordStatus) {
        DebugLog.debug(TAG, "recordStatus=" + recordStatus);

        boolean isPlayingProgram = playable != null && playable.getPlayType() == 2 && playable.isClickIRButton();
        if (null != playable && playable.getPlayType() == 4) {
            DebugLog.debug(TAG, "play tvod");
            return;
        }
        playerWrapper.getPlaybackController().updateRecordButton(recordStatus, isPlayingProgram);
    }

    /**
     * Hands playback to the FloatView singleton. It copies loading and auto-play state, marks this
     * view destroyed, and opens the float with a copy of the controller plus the window
     * brightness, rental and play state. It passes on whichever listeners are set, then stops this
     * view's reporting and unregisters its receivers.
     */
    public void createFloatView(boolean refreshPlaybill) {
        DebugLog.debug(TAG, "Create floatView.");
        playStateMachine.setLoading(playerWrapper.getStateMachine().isLoading());
        dmpPlayController.setDestroyView(true);
        FloatView.getInstance().setAutoPlayPromptShow(playerWrapper.getStateMachine().isAutoPlaying());
        FloatView.getInstance().setAutoPlayPostUrl(playerWrapper.getStateMachine().getAutoPlayUrl());
        FloatView.getInstance().setAutoPlayHCSSlaveAddress(playerWrapper.getStateMachine().getPreviewPicUrls());
        FloatView.getInstance().open(dmpPlayController.copyPlayController(), playable, viewShowType, pendingTag, ((Activity) context).getWindow().getAttributes().screenBrightness, getCurrentPerRental(), dmpPlayController.getPlayState(), refreshPlaybill);
        if (listenerContainer.getChannelListener() != null) {
            FloatView.getInstance().setOnPlayChannelListener(listenerContainer.getChannelListener());
        }
        if (null != listenerContainer.getVodListener()) {
            FloatView.getInstance().setOnPlayVODListener(listenerContainer.getVodListener());
        }
        if (null != listenerContainer.getSqmListener()) {
            FloatView.getInstance().setOnSQMReportListener(listenerContainer.getSqmListener());
        }

        reportDisabled = true;
        unregisterReceivers();

        // For play type 7 while playing, the seconds left are the preview length minus the seconds
        // elapsed since previewStartTime, so length 300 with 120 seconds elapsed leaves 180. Any
        // other non-null playable gets -1.
        if ("playing".equals(viewShowType) && null != playable && 7 == playable.getPlayType()) {
            int leftLength = (int) (System.currentTimeMillis() - previewStartTime) / 1000;
            leftLength = playable.getPreviewLength() - leftLength;
            playable.setLeftPreviewLength(leftLength);
            DebugLog.debug(TAG, "leftPreviewLength=" + leftLength);
        } else if (null != playable) {
            playable.setLeftPreviewLength(-1);
        }
    }

    public void setChannelGuide(String channelId, boolean isRelease) {
        playerWrapper.getGestureHandler().setProgramState(channelId, isRelease);
    }

    /**
     * A null detail gives an empty bean rather than null; the channel number is stored as a
     * string, and favourite state comes from ChannelUtil.
     */
    public ChannelBean convertToChannelBean(ChannelDetail channel) {
        ChannelBean channelBean = new ChannelBean();
        if (channel != null) {
            channelBean.setChannelId(channel.getId());
            channelBean.setChannelName(channel.getName());
            channelBean.setChannelNo(channel.getChannelNo() + "");
            channelBean.setContentType(channel.getContentType());
            channelBean.setFavorited(ChannelUtil.isFavorite(channel));
        }
        return channelBean;
    }

    /**
     * Builds an action-2 BTV record stamped with NTP time, the leaving channel's media id and its
     * first subject id. The next id becomes the pre-switch id, and the record is sent, only when
     * listenerContainer is present.
     */
    private void reportChannelChange(String channelId, String nextchannelId, String nextMediaId) {
        ReportRecord report = new ReportRecord();

        ChannelDetail channel = ChannelDetailTool.fillChannelDetail(channelId);
        String mediaId = getPhysicalMediaId(channel);
        String subjectId = getSubjectId(channel);

        report.setAction("2");
        report.setChannelId(channelId);
        report.setMediaId(mediaId);
        report.setNextChannelID(nextchannelId);
        report.setNextMediaID(nextMediaId);
        report.setBusinessType("BTV");
        report.setSubjectId(subjectId);
        report.setProductId(productId);
        report.setDownload(false);
        report.setStartTime(NTPTime.queryNtpTime() + "");

        DebugLog.debug(TAG, "channelId=" + channelId + " ,mediaId: " + mediaId +
                "nextChannelId=" + nextchannelId + " ,nextMediaId: " + nextMediaId +
                " ,subjectId: " + subjectId + " ,productId: " + productId);

        if (listenerContainer != null) {
            playable.setPreSwitchChannelId(nextchannelId);
            listenerContainer.getChannelListener().reportRecord(report);
        }
    }

    /**
     * Enters cast mode: stores the name and request, releases the local player and swaps loading
     * and prompts for the casted prompt. It then hides the controls and menus and disables
     * scrolling, while play type 8 still shows the VOD panel.
     */
    public void onCastStarted(String castName, boolean ordered) {
        DebugLog.debug(TAG, "onCasted, castName = " + castName);

        this.castName = castName;
        castRequested = ordered;
        casted = true;
        isSendingCast = false;
        dmpPlayController.releasePlayer();
        playerWrapper.getStateMachine().hideLoading();
        playerWrapper.getStateMachine().removePlayPrompt();
        resumeAfterCast = false;
        playerWrapper.getStateMachine().showCasted(castName);
        resetFloatState();
        hideSkipHeadAndTailInfo();
        playerWrapper.getToolbar().setControlVisibility(View.GONE);

        if (playable != null && playable.getPlayType() == 8) {
            playerWrapper.getToolbar().showVodPanel(isFullScreen);
        }

        playerWrapper.getPlaybackController().hideAllMenus();
        gestureController.setScrollEnabled(false);
    }

    public void setControlsVisible(boolean visible) {
        playerWrapper.getPlaybackController().setDownloadEnabled(visible);
    }

    /**
     * A null detail, or no qualifying physical channel, gives null.
     */
    public String getPhysicalMediaId(ChannelDetail channel) {
        if (channel == null) {
            return null;
        }
        String mediaId = null;
        PhysicalChannel physicalChannel = selectPhysicalChannel(channel.getPhysicalChannelList());
        if (physicalChannel != null) {
            mediaId = physicalChannel.getId();
        }

        DebugLog.info(TAG, "canPlayMediaId is " + mediaId);
        return mediaId;
    }

    /**
     * Only entries with file format "4" qualify. The first qualifying entry whose namespaces
     * include the session's channel namespace wins at once; otherwise the first qualifying entry
     * is returned, and null when none qualify. For [A format 4 with no matching namespace, B
     * format 4 with a match], B is returned; for [A format 4, C format 2], A is returned.
     */
    private static PhysicalChannel selectPhysicalChannel(List<PhysicalChannel> chspLst) {
        List<PhysicalChannel> chsps = new ArrayList<PhysicalChannel>();

        if (!CollectionUtil.isEmpty(chspLst)) {
            String namespace = SessionService.getInstance().getSession().getChannelNamespace();
            for (PhysicalChannel obj : chspLst) {
                if ("4".equals(obj.getFileFormat())) {
                    chsps.add(obj);
                }

                if (!CollectionUtil.isEmpty(obj.getChannelNamespaces()) && !TextUtils.isEmpty(namespace) && "4".equals(obj.getFileFormat())) {
                    for (String ns : obj.getChannelNamespaces()) {
                        if (namespace.equals(ns)) {
                            return obj;
                        }
                    }
                }
            }
            if (!CollectionUtil.isEmpty(chsps)) {
                return chsps.get(0);
            }
        }
        return null;
    }

    /**
     * Same flow as a downloaded episode switch: a download with 30 seconds or less is refused,
     * secondary progress is cleared and a quit is reported. The leaving PVR's bookmark is saved
     * through a temporary type 6 Playable, then the playable points at the new PVR, the title and
     * next button refresh, and play starts at 0.
     */
    private void playDownloadedPvr(final PVRBean pvrBean, final ImageView v) {
        if (!TextUtils.isEmpty(pvrBean.getTaskId())) {
            int downloadPlayTime = DownloadController.getInstance().getDownloadFinishedPlayTimeInMilliSecond(pvrBean.getTaskId());
            if (downloadPlayTime <= 30000) {
                DebugLog.info(TAG, "playTime=" + downloadPlayTime);
                return;
            }
        }

        playerWrapper.getToolbar().getFullSeekBar().setSecondaryProgress(0);

        reportQuit(playable);

        Playable pvrPlayable = new Playable();
        final PVRBean curPVRBean = playable.getPVRTask();
        pvrPlayable.setDownloadTaskId(curPVRBean.getTaskId());
        pvrPlayable.setPlayType(6);
        String bookmark = recordBookmark(pvrPlayable);
        if (bookmark != null) {
            curPVRBean.setBookmarkTime(Integer.parseInt(bookmark));
        }

        final String playURL = pvrBean.getPlayURL();
        playable.setDownloading(pvrBean.isDownloading());
        playable.setPVRTask(pvrBean);
        setTitleFullTextView(playable);
        setPlayNextClickable(v);
        startPlay(playURL, 0, playable.getMediaId());
    }

    /**
     * Reports status 500 with the current play type; playable must be set when an error arrives.
     */
    protected void onErrorStatus(int inWhat, int excode) {
        listenerContainer.getPlaybackCallback().onChangeStatus(500, playable.getPlayType());
    }

    /**
     * Only status 1 shows the error prompt with the description; other statuses are ignored.
     */
    @Override
    public void onCheckRightFail(int status, String desc) {
        DebugLog.debug(TAG, "onCheckRightFail");
        if (status == 1) {
            showErrorPrompt(desc);
        }
    }

    /**
     * Formats two text blocks from fixed keys on the calling thread, and a missing key is appended
     * as the text "null". It then posts to the handler to show them in the full or small layout,
     * chosen by screen mode when the post runs.
     */
    @Override
    public void showUvmosInfo(final Map<String, String> uvmosData) {
        if (uvmosData != null && !uvmosData.isEmpty()) {
            DebugLog.debug(TAG, "Print UVMOS info, data size: " + uvmosData.size());
            final StringBuilder vInfo = new StringBuilder();
            vInfo.append(context.getString(PlayerStringResources.sqm_vmos)).append(uvmosData.get("vMOS")).append("\n");
            vInfo.append(context.getString(PlayerStringResources.sqm_eformat)).append(uvmosData.get("eFormat")).append("\n");
            vInfo.append(context.getString(PlayerStringResources.sqm_ecodec)).append(uvmosData.get("vCodec")).append("\n");
            vInfo.append(context.getString(PlayerStringResources.sqm_vheight)).append(uvmosData.get("vHeight")).append("\n");
            vInfo.append(context.getString(PlayerStringResources.sqm_dspeed)).append(uvmosData.get("dSpeed")).append("\n");
            vInfo.append(context.getString(PlayerStringResources.sqm_vbitrate)).append(uvmosData.get("vBitRate"));

            final StringBuilder sInfo = new StringBuilder();
            sInfo.append("\n").append(context.getString(PlayerStringResources.sqm_cpu)).append(uvmosData.get("CPU")).append("\n");
            sInfo.append(context.getString(PlayerStringResources.sqm_ptime)).append(uvmosData.get("pTime")).append("\n");
            sInfo.append(context.getString(PlayerStringResources.sqm_estalling)).append(uvmosData.get("sStalling")).append("\n");
            sInfo.append(context.getString(PlayerStringResources.sqm_stalling_total)).append(uvmosData.get("stallingTotal")).append("\n");
            sInfo.append(context.getString(PlayerStringResources.sqm_buffer_size)).append(uvmosData.get("playerBuffer"));

            handler.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup uvmosLayout = (ViewGroup) BasePlayView.this.findViewById(PlayerViewIds.layout_uvmos);
                    View fullLayout = uvmosLayout.findViewById(PlayerViewIds.layout_uvmos_full);
                    View smallLayout = uvmosLayout.findViewById(PlayerViewIds.layout_uvmos_small);
                    final TextView left;
                    final TextView right;
                    if (isFullScreen()) {
                        fullLayout.setVisibility(View.VISIBLE);
                        smallLayout.setVisibility(View.GONE);
                        left = (TextView) fullLayout.findViewById(PlayerViewIds.edit_text_left);
                        right = (TextView) fullLayout.findViewById(PlayerViewIds.edit_text_right);
                    } else {
                        fullLayout.setVisibility(View.GONE);
                        smallLayout.setVisibility(View.VISIBLE);
                        left = (TextView) smallLayout.findViewById(PlayerViewIds.edit_text_left);
                        right = (TextView) smallLayout.findViewById(PlayerViewIds.edit_text_right);
                    }
                    uvmosLayout.setVisibility(View.VISIBLE);
                    left.setText(vInfo.toString());
                    right.setText(sInfo.toString());
                }
            });
        } else {
            DebugLog.debug(TAG, "uvmosData is null or empty, do nothing.");
        }
    }

    public void showChannelGuide(String channelId, boolean isRelease) {
        playerWrapper.getGestureHandler().setProgram(channelId, isRelease);
    }

    public void showChannelInfo(ChannelBean channel) {
        playerWrapper.getGestureHandler().refreshChannel(channel);
    }

    /**
     * getNextChannel and getPrevChannel step through favourites only when this returns true; a
     * null profile or an empty extension list means the full channel list.
     */
    private boolean isFavoriteProfile(Profile profile) {
        if (profile == null || profile.getExtensionFieldList() == null || profile.getExtensionFieldList().size() <= 0) {
            return false;
        }

        // Only the first non-empty "favorite_status" entry decides
        for (NamedParameter parameter : profile.getExtensionFieldList()) {
            if (TextUtils.equals(parameter.getKey(), "favorite_status")
                    && parameter.getValueList() != null
                    && parameter.getValueList().size() > 0) {
                return TextUtils.equals((CharSequence) parameter.getValueList().get(0), "1");
            }
        }
        return false;
    }

    /**
     * Empty in this class; the seek-bar listener calls this and onProgramEnded, rotateScreen calls
     * onScreenChanged, and float and cast handling call setFloat.
     */
    public void showFastForwardToast() {}

    public void onProgramEnded() {}

    protected void onScreenChanged(boolean isFullScreen, int orientation, boolean isReset) {}

    protected void setPlayClickListener(View.OnClickListener listener) {}

    protected void setListClickListener(View.OnClickListener itemClickListener,
                                        String title, List<String> list) {}

    protected void setFloat(boolean isFloat) {}

    public void setFromFavorite(boolean isFromFavorite) {}

    @Override
    protected void onViewReset() {}

    /**
     * Notified by rotateScreen, on phones only, after every rotation it handles.
     */
    public interface ScreenCallback {
        void onScreenReset();
    }
}
