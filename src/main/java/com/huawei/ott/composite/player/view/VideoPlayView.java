/*
 * Android frame layout that drives one video player view: it keeps the current and previous
 * content item, a playback controller, a play state machine and a listener container, and turns
 * player callbacks into bookmarks, start and quit reports and listener notifications. initContent
 * sets the content, and startPlay then picks the start position. That position comes from a
 * matching bookmark backup, a position pulled from a set-top box, or the caller's value, and is
 * then moved past the head if head skipping applies. onOpen applies audio and subtitle
 * preferences, and onPlayStarted sends a start report. releasePlayer records a bookmark and sends
 * a quit report before releasing the controller, but only after a successful play. Session and
 * connectivity receivers are registered and unregistered as a pair, guarded by one flag; most
 * prompt and lifecycle hooks are empty here, and MultiplePlayView instances skip most
 * video-listener forwarding.
 */
package com.huawei.ott.composite.player.view;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.composite.player.PlaybillFillChecker;
import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.composite.player.bean.Bookmark;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.Language;
import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.composite.player.bean.PlayStateMachine;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.PlayerParameter;
import com.huawei.ott.composite.player.bean.ReportRecord;
import com.huawei.ott.composite.player.bean.VODBean;
import com.huawei.ott.composite.player.callback.PlaybackCallback;
import com.huawei.ott.composite.player.callback.PlayerControl;
import com.huawei.ott.composite.player.callback.PlayerListeners;
import com.huawei.ott.composite.player.callback.SessionListener;
import com.huawei.ott.composite.player.callback.StatisticsListener;
import com.huawei.ott.composite.player.callback.VideoListener;
import com.huawei.ott.composite.player.cast.ChannelUtil;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.cast.VideoPlayViewHandler;
import com.huawei.ott.composite.player.control.BaseController;
import com.huawei.ott.composite.player.control.DmpPlayController;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.control.DeleteBookmarkControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.DeleteBookmarkRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.DeleteBookmarkResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nl.tmobiletv.vinson.R;

/**
 * Abstract base for player views; it is itself the click listener and the controller callback, so
 * every player event arrives through the BaseController.Callback methods below.
 */
public abstract class VideoPlayView extends FrameLayout implements View.OnClickListener,
        BaseController.Callback {
    private static final String TAG = VideoPlayView.class.getSimpleName();

    /**
     * Key of this view in the VideoPlayViewManager cache and the value handed to both broadcast
     * receivers; stays 999 unless the layout attribute or setIndex sets it.
     */
    protected int index = 999;

    protected boolean showRestartTvodIcon = false;

    protected Context context;

    /**
     * Last known bookmark for resuming. initContent takes it from the playable's backup,
     * recordBookmark replaces it, and the preview and subscribe-or-login setups clear it.
     * startPlay uses its range time only when its item IDs match the content being started.
     */
    private Bookmark bookmark;

    protected SurfaceView surfaceView;

    protected PlayerListeners listenerContainer;

    /**
     * hasPlayer tests this wrapper and its state machine rather than dmpPlayController; this class
     * never assigns it, so it stays null until set from outside.
     */
    protected PlayerComponents playerWrapper;

    protected VideoPlayViewHandler handler;

    protected SessionActionReceiver sessionReceiver;

    protected NetworkChangeReceiver networkReceiver;

    protected int orientation;

    private String currentPerRental;

    protected Playable playable;

    /**
     * Holds the content that initContent replaced; setPlayable does not update it.
     */
    protected Playable previousPlayable;

    /**
     * This class never assigns it, yet initContent, isPlayingBtv, setStartPlay and the bookmark
     * position code use it without a null check, so it must be set before those run.
     */
    protected PlayStateMachine playStateMachine;

    /**
     * Stays -1 until setVODExpireTime is called.
     */
    private long vodExpireTime = -1L;

    protected String viewShowType = "idle";

    /**
     * Gates handleOnCalling: incoming call pause and resume are ignored while this is false.
     */
    protected boolean showing = false;

    /**
     * NTP time in milliseconds, as text, taken at the end of startPlay and sent as the start time
     * of channel start and quit reports.
     */
    protected String startTime;

    protected String pendingTag;

    /**
     * Controller for the underlying player. Most getters fall back to a default when it is null,
     * but applyTrackPreferences, onPlayStarted, onPrepared and releasePlayer use it directly.
     */
    protected DmpPlayController dmpPlayController;

    private boolean multipleWatched = false;

    private boolean lockedNeedPlayChannel = false;

    private boolean lockedNeedCheckPassword = false;

    private boolean needSubscribeProduct = false;

    protected String productId;

    private boolean playFromBookmark = true;

    /**
     * When true, releasePlayer skips both recordBookmark and reportQuit but still releases the
     * player.
     */
    protected boolean reportDisabled = false;

    protected RelativeLayoutExt skipHeadTailLayout;

    protected TextViewExt skipHeadTailText;

    protected boolean shiftHidden = false;

    protected boolean reservedFlag = false;

    protected boolean reservedState;

    protected boolean reservedOption = false;

    /**
     * Guards registerReceivers and unregisterReceivers, so repeated calls neither register twice
     * nor unregister receivers that are not registered.
     */
    private boolean receiversRegistered = false;

    /**
     * Created in initView but not acquired in this class; it stays null in edit mode.
     */
    private PowerManager.WakeLock wakeLock;

    public VideoPlayView(Context context) {
        // Delegates with no attributes, so index and showRestartTvodIcon keep their field
        // defaults.
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (null != attrs) {
            // The typed array must be recycled after reading; both values fall back to the same
            // defaults as the field initializers.
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoPlayView);
            index = a.getInt(R.styleable.VideoPlayView_index, 999);
            showRestartTvodIcon = a.getBoolean(R.styleable.VideoPlayView_showRestartTVODIcon, false);
            a.recycle();
        }
        DebugLog.debug(TAG, "VideoPlayView constructed, index: " + index);
        // Runs after the attributes are read, so the logged index is the final one; the handler,
        // listener container and wake lock all exist once either constructor returns.
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The handler keeps a reference to this view so that delayed messages, such as the one
        // posted by showSkipHeadAndTailInfo, can reach it.
        handler = new VideoPlayViewHandler(this);
        listenerContainer = new PlayerListeners();
        // isInEditMode is true inside layout preview tools; there the wake lock is not created and
        // stays null, which releaseWakeLock tolerates.
        if (!isInEditMode()) {
            PowerManager pm = (PowerManager)OTTSDK.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            // A screen-bright lock with ON_AFTER_RELEASE keeps the screen on while held and
            // extends the user-activity timeout a little after release.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        }
    }

    /**
     * Picks the task ID by precedence. A VOD with a non-empty episode list uses the VOD's task ID;
     * otherwise a PVR task's ID is used; otherwise the playable's download task ID. So a VOD with
     * an empty episode list plus a PVR task yields the PVR ID.
     */
    private String getTaskId(Playable playable) {
        String taskId = playable.getDownloadTaskId();
        if (playable.getVideoVOD() != null && (! CollectionUtil.isEmpty(playable.getVideoVOD().getEpisodeList()))) {
            taskId =  playable.getVideoVOD().getVOD().getTaskId();
        } else if (playable.getPVRTask() != null) {
            taskId = playable.getPVRTask().getTaskId();
        }
        return taskId;
    }

    /**
     * Reads the playable held by the controller, which can differ from the playable field that
     * initContent and setPlayable set.
     */
    private Playable getCurrentPlayable() {
        if (dmpPlayController == null) {
            DebugLog.debug(TAG, "dmpPlayController is null.");
            return null;
        }
        return dmpPlayController.getPlayable();
    }

    /**
     * Gives downloaded content the play type used elsewhere in this class. A channel gives 4, a
     * VOD with episodes 5, a VOD without episodes 0, and a PVR task 3; anything else gives -1.
     * Checks run in that order, so a playable with both a channel and a VOD gives 4. playable must
     * be non-null.
     */
    private int getDownloadType() {
        if (playable.getChannel() != null) {
            return 4;
        } else if (playable.getVideoVOD() != null) {
            if (!CollectionUtil.isEmpty(playable.getVideoVOD().getEpisodeList())) {
                return 5;
            } else {
                return 0;
            }
        } else if (playable.getPVRTask() != null) {
            return 3;
        }
        return -1;
    }

    /**
     * For downloads the bookmark matches on the task ID chosen by getTaskId.
     */
    private String getRangTimeForDownload() {
        String itemId = getTaskId(playable);
        if (bookmark != null && itemId != null && itemId.equals(bookmark.getItemId())) {
            return bookmark.getRangeTime();
        }
        return null;
    }

    /**
     * Switches on the raw play type, so downloads (6) use task-ID matching instead of being
     * translated through getDownloadType. Any other type, or a null playable, yields null, and
     * startPlay then keeps the caller's bookmark time.
     */
    private String getRangTimeFromBookmarkBackup() {
        String rangTime = null;
        if (playable != null) {
            int playType = playable.getPlayType();
            switch (playType) {
            case 0:
                rangTime = getRangeTimeForSingleVOD();
                break;
            case 4:
                rangTime = getRangeTimeForTVOD();
                break;
            case 3:
                rangTime = getRangeTimeForNPVR();
                break;
            case 6:
                rangTime = getRangTimeForDownload();
                break;
            case 5:
                rangTime = getRangeTimeForSeriesVOD();
                break;
            default:
                break;
            }
        }
        return rangTime;
    }

    /**
     * Matches on the PVR ID; a playable without a PVR task would fail here, so type 3 content is
     * expected to carry one.
     */
    private String getRangeTimeForNPVR() {
        String itemId = playable.getPVRTask().getPVRId();
        if (bookmark != null && itemId != null && itemId.equals(bookmark.getItemId())) {
            return bookmark.getRangeTime();
        }
        return null;
    }

    /**
     * A series bookmark must match both the series ID and the current episode's ID. Example: a
     * bookmark saved for episode 2 gives null once the current episode is 3, so playback starts
     * from the caller's value.
     */
    private String getRangeTimeForSeriesVOD() {
        String itemId = playable.getVODId();
        int currEpisode = playable.getVideoVOD().getCurrentEpisode();
        String subContentId = playable.getEpisodeId(currEpisode);
        if (bookmark != null && itemId != null && itemId.equals(bookmark.getItemId())
                && subContentId != null && subContentId.equals(bookmark.getSubContentId())) {
            return bookmark.getRangeTime();
        }
        return null;
    }

    private String getRangeTimeForSingleVOD() {
        String itemId = playable.getVODId();
        if (bookmark != null && itemId != null && itemId.equals(bookmark.getItemId())) {
            return bookmark.getRangeTime();
        }
        return null;
    }

    /**
     * Matches on the current program ID, the same key recordBookmark writes for type 4.
     */
    private String getRangeTimeForTVOD() {
        String itemId = playable.getCurrentProgramId();
        if (bookmark != null && itemId != null && itemId.equals(bookmark.getItemId())) {
            return bookmark.getRangeTime();
        }
        return null;
    }

    public void releaseWakeLock() {
        // Releasing a wake lock that is not held throws, so the isHeld check makes repeated calls
        // harmless.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Removes the cached entry for index only when it is this very view, compared by hashCode, so
     * a different view now cached under the same index is left in place.
     */
    public void removeFromCache() {
        if ((VideoPlayViewManager.getInstance().getView(index) != null)
                && (hashCode() == VideoPlayViewManager.getInstance().getView(index).hashCode())) {
            VideoPlayViewManager.getInstance().removeView(index);
        }
    }

    public void stopPlayback() {
        // Stops the controller but keeps it allocated; stopPlaybackSession releases it instead.
        if (hasPlayer()) {
            dmpPlayController.stopPlayer();
        }
    }

    /**
     * Moves the start position past the head when head skipping is on. The unadjusted bookmark is
     * stored first under "castmarkbook". Example: bookmark 0 with headDuration 90 becomes 90 and
     * the skip flag is set. Bookmark 1200 with elapseTime 1000 counts as finished and also
     * restarts at 90. Bookmark 300 is kept.
     */
    protected void adjustBookmarkForSkipHead() {
        if (null == playable) {
            DebugLog.error(TAG, "playable is null");
            return;
        }
        int bookmark = playable.getBookmark();
        int headDuration = playable.getHeadDuration();
        int elapseTime = playable.getElapseTime();
        DebugLog.debug(TAG, "bookmark=" + bookmark + ", headDuration=" + headDuration + ", elapseTime=" + elapseTime);

        PlayerPreference.getInstance().putInt("castmarkbook", bookmark);
        if (isSkipHeadAndTailEnabled()) {
            // A zero bookmark or one at or past the elapsed time is treated as having no usable
            // resume point.
            boolean bookmarkLess = (0 == bookmark || bookmark >= elapseTime);
            if (bookmarkLess && headDuration > 0) {
                playable.setBookmark(playable.getHeadDuration());
                // onPlayStarted reads this flag to show the skip-head notice.
                playable.setSkipMediaHead(true);
            }
        }
    }

    protected void unregisterReceivers() {
        // Logs the flag before changing it, so the log shows the state on entry.
        DebugLog.info(TAG, "[Notification]",  "isRegisterReceiver=" + receiversRegistered);
        if (receiversRegistered) {
            // The flag is cleared before the calls, so a second call returns early even if an
            // unregister call throws.
            receiversRegistered = false;
            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).unregisterReceiver(sessionReceiver);
            // the network receiver is registered on the application context, not locally
            OTTSDK.getApplicationContext().unregisterReceiver(networkReceiver);
        }
    }

    public void markSubscribed() {
        if (playable != null) {
            playable.setSubscribed(true);
        }
    }

    /**
     * Replaces the content and points the state machine at it and at this view's listeners.
     * playStateMachine must already be set. The old content moves to previousPlayable.
     */
    public void initContent(Playable contentInfo) {
        DebugLog.debug(TAG, "initContent->playtype=" + ((contentInfo == null) ? "playable is null" : contentInfo.getPlayType()));
        previousPlayable = playable;
        playable = contentInfo;
        playStateMachine.setPlayable(playable);
        playStateMachine.setListenerContainer(listenerContainer);
        // The bookmark field is only replaced when the new content carries a backup; otherwise the
        // previous one stays, and the ID checks in the getRangeTime helpers keep it from applying
        // to other content.
        if (playable != null && playable.getBookmarkBackup() != null) {
            bookmark = playable.getBookmarkBackup();
        }
    }

    /**
     * Finds and caches the skip notice views on first use, so later calls avoid a view lookup.
     */
    protected void showSkipHeadAndTailInfo(boolean isSkipHead) {
        DebugLog.debug(TAG, "showSkipHeadAndTailInfo isSkipHead " + isSkipHead);
        if (skipHeadTailLayout == null) {
            skipHeadTailLayout = (RelativeLayoutExt) findViewById(PlayerViewIds.relative_layout_skip_head_tail);
        }
        if (skipHeadTailLayout != null) {
            if (skipHeadTailText == null) {
                skipHeadTailText = (TextViewExt) skipHeadTailLayout.findViewById(PlayerViewIds.text_skip_head_tail);
            }
            if (isSkipHead) {
                // true means the head has already been skipped; false announces an upcoming skip
                // of the credits.
                skipHeadTailText.setText(context.getString(PlayerStringResources.skip_credits_already));
            } else {
                skipHeadTailText.setText(context.getString(PlayerStringResources.skip_credits_will));
            }
            skipHeadTailLayout.setVisibility(View.VISIBLE);
            // The base onHideOverlay acts only on 8, so passing 0 has no effect unless a subclass
            // overrides it.
            onHideOverlay(0);
            // Schedules message 1 five seconds later, replacing one already pending, so the notice
            // gets a fresh five-second timer on every call.
            postDelayedMessage(1, 5000L);
        }
    }

    /**
     * Sends the start report (action "0") for the content. Downloads are reported under the type
     * getDownloadType derives, with the download flag set. Nothing is sent when the playable or
     * controller is null, or for unlisted types.
     */
    protected void reportStart(final Playable playable) {
        DebugLog.debug(TAG, "reportStart->");
        if ((playable == null) || (dmpPlayController == null)) {
            return;
        }
        int playType = playable.getPlayType();
        DebugLog.debug(TAG, "playType->" + playType);
        boolean isDownload = false;
        if (playable.getPlayType() == 6) {
            isDownload = true;
            playType = getDownloadType();
        }
        switch (playType) {
            case 0:
                reportVodQuit("0", isDownload, playable);
                break;
            case 1:
            case 2:
                // Types 1 and 2 both start as "BTV"; the quit report may report type 2 as "PLTV"
                // instead.
                reportTypedChannelAction("0", playable, "BTV", startTime, isDownload);
                break;
            case 3:
                // A type 3 playable without a PVR task ends the method without a report.
                if (playable.getPVRTask() == null) {
                    DebugLog.debug(TAG, "pvrtask null");
                    return;
                }
                // For PVR content, unlockChannel on the main listener carries the start report,
                // with the PVR ID and file ID in place of a ReportRecord.
                listenerContainer.getMainListener().unlockChannel(playable.getPVRTask().getPVRId(), playable.getPVRTask()
                        .getFileId(), "0", isDownload);
                break;
            case 4:
                reportChannelAction("0", playable, isDownload);
                break;
            case 5:
                int cEpisode = playable.getVideoVOD().getCurrentEpisode();
                List<VODBean> epilist = playable.getVideoVOD().getEpisodeList();
                VODBean vod = playable.getVideoVOD().getVOD();
                // The size check keeps cEpisode inside the list; an out-of-range index skips the
                // report rather than throwing.
                if (!CollectionUtil.isEmpty(epilist) && epilist.size() > cEpisode) {
                    ReportRecord reportRecord = new ReportRecord();
                    reportRecord.setAction("0");
                    reportRecord.setVODId(epilist.get(cEpisode).getVODId());
                    reportRecord.setMediaId(epilist.get(cEpisode).getMediaId());
                    reportRecord.setSubjectId(vod.getSubjectId());
                    reportRecord.setProductId(productId);
                    reportRecord.setDownload(isDownload);
                    listenerContainer.getPlaybackListener().onReport(reportRecord);
                }
                break;
            default:
                break;
        }
    }

    protected void hideSkipHeadAndTailInfo() {
        // Uses the same lazy lookup as showSkipHeadAndTailInfo, so it also works when the notice
        // was never shown.
        DebugLog.debug(TAG, "hideSkipHeadAndTailInfo ");
        if (skipHeadTailLayout == null) {
            skipHeadTailLayout = (RelativeLayoutExt) findViewById(PlayerViewIds.relative_layout_skip_head_tail);
        }
        if (skipHeadTailLayout != null) {
            skipHeadTailLayout.setVisibility(View.GONE);
        }
    }

    public void hideUvmosLayout() {
        View uvmosLayout = findViewById(PlayerViewIds.layout_uvmos);
        if (uvmosLayout != null) {
            uvmosLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each of these setters fills one slot of the shared listener container; the container is also
     * handed to the state machine in initContent.
     */
    public void setOnDownloadListener(StatisticsListener statisticsListener) {
        listenerContainer.setStatisticsListener(statisticsListener);
    }

    public void setOnPlayChannelListener(PlayerControl mainListener) {
        listenerContainer.setMainListener(mainListener);
    }

    public void setOnPlayVODListener(PlaybackCallback playbackListener) {
        listenerContainer.setPlaybackListener(playbackListener);
    }

    public void setOnSQMReportListener(VideoListener sqmReportListener) {
        listenerContainer.setVideoListener(sqmReportListener);
    }

    public void setOnShareListener(SessionListener sessionListener) {
        listenerContainer.setSessionListener(sessionListener);
    }

    /**
     * This getter and the ones below return a neutral default such as 0, null or -1 when there is
     * no controller or content, instead of throwing.
     */
    public int getBufferSize() {
        if (dmpPlayController == null) {
            DebugLog.debug(TAG, "dmpPlayController is null.");
            return 0;
        }
        return dmpPlayController.getBufferSize();
    }

    /**
     * Returns the ID that identifies the content for its play type. VOD types 0, 8 and 9 give the
     * VOD ID, and type 5 the current episode's VOD ID. Type 4 gives the current program ID,
     * channel types 1, 2 and 7 the channel ID, and type 3 the PVR ID. Other types give null.
     */
    public String getContentId() {
        String contentId = null;
        Playable playable = getCurrentPlayable();
        if (playable == null) {
            DebugLog.debug(TAG, "currentPlayable is null.");
            return null;
        }
        int currentPlayType = getPlayType();
        switch (currentPlayType) {
        case 0:
        case 8:
        case 9:
            contentId = playable.getVODId();
            break;
        case 5:
            int currentEpisode = playable.getVideoVOD().getCurrentEpisode();
            List<VODBean> epilist = playable.getVideoVOD().getEpisodeList();

            if (!CollectionUtil.isEmpty(epilist) && epilist.get(currentEpisode) != null) {
                contentId = epilist.get(currentEpisode).getVODId();
            }
            break;
        case 4:
            contentId = playable.getCurrentProgramId();
            break;
        case 1:
        case 2:
        case 7:
            contentId = playable.getChannel().getChannelId();
            break;
        case 3:
            contentId = playable.getPVRTask().getPVRId();
            break;
        default:
            break;
        }
        return contentId;
    }

    public String getCurrentPerRental() {
        return currentPerRental;
    }

    /**
     * Same download translation as getPlayType, but read from the controller's playable; -1 when
     * there is none.
     */
    public int getCurrentPlayType() {
        Playable currentPlayable = getCurrentPlayable();
        if (currentPlayable == null) {
            DebugLog.debug(TAG, "currentPlayable is null.");
            return -1;
        }
        int playType = currentPlayable.getPlayType();
        if (playType == 6) {
            playType = getDownloadType();
        }
        return playType;
    }

    public int getDownloadSize() {
        return (dmpPlayController != null) ? dmpPlayController.getDownloadSize() : 0;
    }

    public int getDownloadSpeed() {
        if (dmpPlayController == null) {
            DebugLog.debug(TAG, "dmpPlayController is null.");
            return 0;
        }
        return dmpPlayController.getDownloadSpeed();
    }

    public long getDuration() {
        return (dmpPlayController != null) ? dmpPlayController.getDuration() : 0L;
    }

    /**
     * Falls back to format 1 when no content is set.
     */
    public int getFileFormat() {
        return (playable != null) ? playable.getFileFormat() : 1;
    }

    public long getFirstPackageTime() {
        return (dmpPlayController != null) ? dmpPlayController.getFirstPackageTime() : 0L;
    }

    public int getFrameRate() {
        // The controller's frame rate is rounded to the nearest integer; 30 is used without a
        // controller.
        return (dmpPlayController != null) ? Math.round((float) dmpPlayController
                .getFrameRate()) : 30;
    }

    public int getIndex() {
        return index;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Zero unless the content is a channel.
     */
    public int getPLTVLength() {
        return (playable != null && playable.getChannel() != null) ? playable.getChannel()
                .getPLTVLength() : 0;
    }

    public int getPlayBitrate() {
        return (dmpPlayController != null) ? dmpPlayController.getPlayBitrate() : 0;
    }

    public int getPlayState() {
        // 300 is returned when there is no controller; getTrafficInfo compares against the same
        // value.
        return (dmpPlayController != null) ? dmpPlayController.getPlayState()
                : 300;
    }

    /**
     * Download content (6) is reported under its derived type, so callers see the same codes as
     * for streamed content.
     */
    public int getPlayType() {
        if (playable != null) {
            int playType = playable.getPlayType();
            if (playType == 6) {
                playType = getDownloadType();
            }

            return playType;
        }
        return -1;
    }

    /**
     * Untranslated type, so downloads stay 6 here.
     */
    public int getPlayTypeInPlayable() {
        return playable == null ? -1 : playable.getPlayType();
    }

    public String getPlayURL() {
        Playable currentPlayable = getCurrentPlayable();
        return (currentPlayable != null) ? currentPlayable.getPlayURL() : null;
    }

    public Playable getPlayable() {
        return playable;
    }

    /** Hides the program info while an unlock is asked for; a bare view shows none. */
    public void hideProgramInfo() {
    }

    /** Sets the play URL of the content shown; with none shown it does nothing. */
    public void resetPlayUrl(String playUrl) {
        if (playable != null) {
            playable.setPlayURL(playUrl);
        }
    }

    public String getPlaybackID() {
        return (dmpPlayController != null) ? dmpPlayController.getPlaybackID() : null;
    }

    public String getStreamIP() {
        return (dmpPlayController != null) ? dmpPlayController.getStreamIP() : null;
    }

    public int getStreamPort() {
        return (dmpPlayController != null) ? dmpPlayController.getStreamPort() : 0;
    }

    /**
     * Estimates the mobile data still needed to finish playback at the lowest offered bitrate and
     * returns it as a formatted prompt, or null. Null is returned when there is no controller, no
     * positive bitrate, or no positive amount. playable must be set once a positive bitrate
     * exists.
     */
    public String getTrafficInfo() {
        if (dmpPlayController != null) {
            int minBitrate = Integer.MAX_VALUE;
            List<Integer> bitrates = dmpPlayController.getVideoBitrate();
            // Non-positive bitrates are ignored, so a list of only zeros leaves minBitrate at
            // MAX_VALUE and the method returns null.
            for (int i : bitrates) {
                if (i > 0) {
                    if (minBitrate >= i) {
                        minBitrate = i;
                    }
                }
            }
            if (minBitrate < Integer.MAX_VALUE) {
                int totalDuration = dmpPlayController.getDuration();
                int currentPosition = dmpPlayController.getCurrentPosition();
                // In state 300, with a bookmark (seconds) at or past the duration (milliseconds),
                // the full duration is counted, since playback will begin again from the start.
                if (dmpPlayController.getPlayState() == 300
                        && playable.getBookmark() * 1000 >= totalDuration) {
                    currentPosition = 0;
                }
                // remaining playback traffic in megabytes at the lowest bitrate
                float flow = minBitrate * ((totalDuration - currentPosition) * 1.0f / 1000.0f * 1.0f)
                        * 1.0f / 8388608.0f;
                DebugLog.debug(TAG, "minBitrate=" + minBitrate + ", trafficValue=" + flow);
                // Example: 2,097,152 bit/s over 40,000 remaining ms is 2,097,152 × 40 / 8,388,608
                // = 10.0, formatted as "10.0". The divisor is 8 × 1024 × 1024 bits.
                if (flow > 0) {
                    DecimalFormat df = new DecimalFormat();
                    String style = "#0.0";
                    df.applyPattern(style);
                    return StringResolver.getInstance().resolveFormatted(getResources(),
                            PlayerStringResources.play_within_network,
                            df.format(flow).replace(",", "."));
                }
            }
        }
        return null;
    }

    public long getVODExpireTime() {
        return vodExpireTime;
    }

    /**
     * Falls back to "H.264" when no content is set.
     */
    public String getVideoCodec() {
        return (playable != null) ? playable.getVideoCodec() : "H.264";
    }

    /**
     * Maps the controller's two known codec names to display names; any other value, or no
     * controller, gives "BUTT".
     */
    public String getVideoCodecFromPlayer() {
        if (dmpPlayController != null) {
            String codec = dmpPlayController.getVideoCodec();
            if ("UVMOS_VIDEO_CODEC_H264".equals(codec)) {
                return "H.264";
            } else if ("UVMOS_VIDEO_CODEC_HEVC".equals(codec)) {
                return "H.265";
            }
        }
        return "BUTT";
    }

    public int getVideoHeight() {
        return (dmpPlayController != null) ? dmpPlayController.getVideoHeight() : 0;
    }

    /**
     * Returns the video height reported for the highest positive bitrate, or 1280 when there is no
     * controller or no positive bitrate.
     */
    public int getVideoMaxHeight() {
        int height = 1280;
        if (dmpPlayController != null) {
            List<Integer> bitrates = dmpPlayController.getVideoBitrate();
            int maxBitrate = 0;
            for (int i : bitrates) {
                if (i > 0) {
                    if (maxBitrate <= i) {
                        maxBitrate = i;
                    }
                }
            }
            if (maxBitrate > 0) {
                height = dmpPlayController.getVideoHeigthByBitrate(maxBitrate);
            }
        }
        return height;
    }

    public int getVideoQualitySetByUser() {
        return (dmpPlayController != null) ? dmpPlayController.getVideoQualitySetByUser() : 0;
    }

    public int getVideoResolutionHeight() {
        // This is the on-screen surface size, unlike getVideoWidth and getVideoHeight, which
        // return the decoded video size.
        return (surfaceView != null) ? surfaceView.getHeight() : 0;
    }

    public int getVideoResolutionWidth() {
        return (surfaceView != null) ? surfaceView.getWidth() : 0;
    }

    public int getVideoWidth() {
        return (dmpPlayController != null) ? dmpPlayController.getVideoWidth() : 0;
    }

    public String getViewShowType() {
        return viewShowType;
    }

    public PowerManager.WakeLock getWakeLock() {
        return wakeLock;
    }

    /**
     * Pushes the stored screen mode and the preferred audio and subtitle languages to the
     * controller; called from onOpen, so dmpPlayController must be set. Each preference becomes a
     * comma list of at most three languages. The order is the saved choice, then the built-in
     * defaults, then configured languages. Example: saved audio "fre" with a non-empty UI language
     * gives "fre,dut,eng".
     */
    protected void applyTrackPreferences() {
        // The scale mode defaults to 0 and is applied with this view's current width and height.
        dmpPlayController.setScreenMode(PlayerPreference.getInstance().getInt(
                "SCALE_MODE", 0), getWidth(), getHeight(), false);
        String audioTrack = PlayerPreference.getInstance().getString("AUDIOTRACK",
                null);
        // Play types 0, 7, 5 and 8 use the "AUDIOTRACK" preference; all other types read
        // "AUDIOTRACK_CHANNEL" instead.
        if (getCurrentPlayType() != 0
                && getCurrentPlayType() != 7
                && getCurrentPlayType() != 5
                && getCurrentPlayType() != 8) {
            audioTrack = PlayerPreference.getInstance()
                    .getString("AUDIOTRACK_CHANNEL", null);
        }
        String subtitleTrack = PlayerPreference.getInstance().getString(
                "SUBTITLETRACK", null);
        List<String> audioTrackList = new ArrayList<String>();
        List<String> subtitleTrackList = new ArrayList<String>();
        if (!TextUtils.isEmpty(audioTrack)) {
            audioTrackList.add(audioTrack);
        }
        // Three cases: a saved subtitle starts the list. A saved empty string sets the list to
        // null, so nothing is appended and the empty string reaches the controller. No saved value
        // (null) leaves an empty list that defaults can fill.
        if (!TextUtils.isEmpty(subtitleTrack)) {
            subtitleTrackList.add(subtitleTrack);
        } else {
            if (TextUtils.equals("", subtitleTrack)) {
                subtitleTrackList = null;
            }
        }

        // Defaults are added only when the UI language translates to a non-empty code; "dut" and
        // "eng" go to audio, and the local language to subtitles unless subtitles are off.
        String localLang = translateLanguage(ResourceUtils.getLanguage());
        if (!TextUtils.isEmpty(localLang)) {
            if (!audioTrackList.contains("dut")) {
                audioTrackList.add("dut");
            }
            if (!audioTrackList.contains("eng")) {
                audioTrackList.add("eng");
            }
            if ((subtitleTrackList != null) && (!subtitleTrackList.contains(localLang))) {
                subtitleTrackList.add(localLang);
            }
        }

        // Configured languages come after the defaults, so with a saved audio track plus the two
        // defaults they fall beyond the third place that joinTracks drops.
        fillLanguageTracks(audioTrackList, subtitleTrackList);

        audioTrack = joinTracks(audioTrackList);
        DebugLog.debug(TAG, "audioTrack=" + audioTrack);
        dmpPlayController.setAudioPreferLang(audioTrack);
        // With subtitles off the list is null and subtitleTrack keeps the empty string read from
        // preferences.
        if (subtitleTrackList != null) {
            subtitleTrack = joinTracks(subtitleTrackList);
        }
        DebugLog.debug(TAG, "subtitleTrack=" + subtitleTrack);
        dmpPlayController.setTextPreferLang(subtitleTrack);
    }

    public boolean hasPlayer() {
        // Gates stopPlayback, pausePlayback, resumePlayback and stopPlaybackSession; it checks the
        // wrapper, so those calls also need dmpPlayController set whenever this returns true.
        return (playerWrapper != null) && (playerWrapper.getStateMachine() != null);
    }

    public boolean isLockedNeedCheckPassword() {
        return lockedNeedCheckPassword;
    }

    public boolean isLockedNeedPlayChannel() {
        return lockedNeedPlayChannel;
    }

    public boolean isMultipleWatched() {
        return multipleWatched;
    }

    public boolean isNeedSubscribeProduct() {
        return needSubscribeProduct;
    }

    public boolean isReceiversRegistered() {
        return receiversRegistered;
    }

    public boolean isTimeShift() {
        if (dmpPlayController == null) {
            DebugLog.debug(TAG, "dmpPlayController is null.");
            return false;
        }
        return dmpPlayController.isTimeShift();
    }

    public boolean isPlayFromBookmark() {
        return playFromBookmark;
    }

    public boolean isShiftHidden() {
        return shiftHidden;
    }

    protected boolean isSkipHeadAndTailEnabled() {
        // Skipping is on by default; only an explicit Boolean parameter can turn it off, and a
        // non-Boolean value would fail the cast.
        boolean isSkipHeadAndTail = true;
        Object obj = PlayerParameter.getParam(PlayerParameter.Name.skipHeadAndTail);
        if (obj != null) {
            isSkipHeadAndTail = (boolean) obj;
        }
        return isSkipHeadAndTail;
    }

    public boolean isPlayingBtv() {
        return playStateMachine.isPlayingBTV();
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // MultiplePlayView instances do not forward this event; the other player callbacks below
        // follow the same rule.
        if (this instanceof MultiplePlayView) {
            return;
        }
        VideoListener videoListener = listenerContainer.getVideoListener();
        if (videoListener != null) {
            videoListener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onClick(View view) {
        DebugLog.info(TAG,  "[Behavior]", "view.getId()=" + view.toString());
    }

    @Override
    public void onCompletion() {
        DebugLog.info(TAG, "onCompletion");
    }

    /**
     * Error -500 is only logged. Other errors are forwarded with the raw message looked up from
     * the pair, and extra is added as the special code only when non-zero.
     */
    @Override
    public void onError(int what, int extra, Object obj) {
        DebugLog.info(TAG, "arg1=" + what, "arg2=" + extra);
        // Error -500 returns before the MultiplePlayView check, so it is logged for every view
        // type.
        if (what == -500) {
            DebugLog.error(TAG, "terminal error.");
            return;
        }
        if (this instanceof MultiplePlayView) {
            return;
        }
        VideoListener videoListener = listenerContainer.getVideoListener();
        if (videoListener != null) {
            String specialErrorCode = null;
            if (extra != 0) {
                specialErrorCode = String.valueOf(extra);
            }
            videoListener.onError(what, extra, ErrorCode.findError("AndroidPlayer",
                    "AndroidPlayer", String.valueOf(what), specialErrorCode).getRawMessage());
        }
    }

    @Override
    public void onInfoEvent(int what, int extra, Object obj) {
        if (this instanceof MultiplePlayView) {
            return;
        }
        VideoListener videoListener = listenerContainer.getVideoListener();
        if (videoListener != null) {
            videoListener.onInfoEvent(what, extra);
        }
    }

    /**
     * The video listener is given this view first; track preferences are applied for every view,
     * including MultiplePlayView instances.
     */
    @Override
    public void onOpen() {
        if (!(this instanceof MultiplePlayView)) {
            VideoListener videoListener = listenerContainer.getVideoListener();
            if (videoListener != null) {
                videoListener.setVideoView(this);
            }
        }
        applyTrackPreferences();
    }

    @Override
    public void onPause() {
        DebugLog.debug(TAG, "onPause");
        if (this instanceof MultiplePlayView) {
            return;
        }
        VideoListener videoListener = listenerContainer.getVideoListener();
        if (videoListener != null) {
            videoListener.onPause();
        }
    }

    public void onPlayUrlSet(String playUrl) {
    }

    /**
     * Requires playable and dmpPlayController: it may show the skip notice, sends the start
     * report, notifies the listener, then stores the subtitle and audio the controller is
     * presenting on the content.
     */
    @Override
    public void onPlayStarted() {
        DebugLog.debug(TAG, "onPlayStarted");

        // Type 9 content does not show the skip-head notice even when the bookmark was moved past
        // the head.
        if (playable.isSkipMediaHead() && 9 != playable.getPlayType()) {
            DebugLog.info(TAG, "showSkipHeadAndTailInfo");
            showSkipHeadAndTailInfo(true);
        }
        reportStart(playable);
        if (!(this instanceof MultiplePlayView)) {
            VideoListener videoListener = listenerContainer.getVideoListener();
            if (videoListener != null) {
                videoListener.onPlayStarting();
            }
        }
        playable.setPresentSubtitle(dmpPlayController.getPresentSubtitle());
        playable.setPresentAudio(dmpPlayController.getPresentAudio());
        DebugLog.debug(TAG, "onPlayStarted end " + dmpPlayController.getPresentSubtitle());
    }

    /**
     * An explicitly saved empty subtitle preference, unlike none saved (null), selects the empty
     * subtitle track once the player is prepared.
     */
    @Override
    public void onPrepared() {
        String subtitleTrack = PlayerPreference.getInstance().getString(
                "SUBTITLETRACK", null);
        if (TextUtils.equals("", subtitleTrack)) {
            String texttrack = "";
            dmpPlayController.setSubtitleTrack(texttrack);
        }
    }

    @Override
    public void onRelease() {
        DebugLog.info(TAG, "onRelease");
        if (this instanceof MultiplePlayView) {
            return;
        }
        VideoListener videoListener = listenerContainer.getVideoListener();
        if (videoListener != null) {
            videoListener.onRelease();
        }
    }

    @Override
    public void onResume() {
        DebugLog.debug(TAG, "onResume");
        if (this instanceof MultiplePlayView) {
            return;
        }
        VideoListener videoListener = listenerContainer.getVideoListener();
        if (videoListener != null) {
            videoListener.onResume();
        }
    }

    @Override
    public void onSeekComplete() {
        DebugLog.info(TAG, "onSeekComplete");
        if (this instanceof MultiplePlayView) {
            return;
        }
        VideoListener videoListener = listenerContainer.getVideoListener();
        if (videoListener != null) {
            videoListener.onSeekComplete();
        }
    }

    @Override
    public void onSeekStart() {
        DebugLog.info(TAG, "onSeekStart");
        if (this instanceof MultiplePlayView) {
            return;
        }
        VideoListener videoListener = listenerContainer.getVideoListener();
        if (videoListener != null) {
            videoListener.onSeekStart();
        }
    }

    @Override
    public void onStreamStartPlay() {
        DebugLog.debug(TAG, "onStreamStartPlay");
    }

    @Override
    public void onSwitchBitrateStart() {
        if (this instanceof MultiplePlayView) {
            return;
        }
        VideoListener videoListener = listenerContainer.getVideoListener();
        if (videoListener != null) {
            videoListener.onSwitchBitrateStart();
        }
    }

    public void replay() {
        // Does nothing when no playback listener is set; the replay is requested with false.
        if (listenerContainer.getPlaybackListener() != null) {
            listenerContainer.getPlaybackListener().onReplay(false);
        }
    }

    public void pausePlayback() {
        if (hasPlayer()) {
            // Pauses with false, unlike handleOnCalling, which passes true.
            dmpPlayController.pause(false);
        }
    }

    /**
     * Pending messages with the same what are dropped first, so repeated calls restart the delay
     * instead of queueing. Example: two calls for what 1 with 5000 ms, two seconds apart, deliver
     * one message five seconds after the second call.
     */
    protected void postDelayedMessage(int what, long delayMillis) {
        handler.removeMessages(what);
        Message msg = handler.obtainMessage();
        msg.what = what;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    public void resumePlayback() {
        if (hasPlayer()) {
            dmpPlayController.start();
        }
    }

    /**
     * Registers both receivers once, setting the flag first; unregisterReceivers undoes both, so
     * the two calls should stay paired.
     */
    protected void registerReceivers() {
        DebugLog.info(TAG, "[Notification]", "isRegisterReceiver=" + receiversRegistered);
        if (!receiversRegistered) {
            receiversRegistered = true;
            IntentFilter sessionIntentFilter = new IntentFilter();
            // The session receiver listens through LocalBroadcastManager, so it only receives
            // these six actions when they are sent in-process.
            sessionIntentFilter.addAction("com.huawei.ott.SessionTimeOutException");
            sessionIntentFilter.addAction("com.huawei.ott.SessionTimeOutException.OFFLINE");
            sessionIntentFilter.addAction("com.huawei.ott.player.hidesoftcontrol.action");
            sessionIntentFilter.addAction("com.huawei.ott.player.showsoftcontrol.action");
            sessionIntentFilter.addAction("com.huawei.ott.player.pauseoncalling.action");
            sessionIntentFilter.addAction("com.huawei.ott.casted");
            // Both receivers are built with the current index, so changing the index afterwards
            // does not reach receivers that are already registered.
            sessionReceiver = new SessionActionReceiver(index);
            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).registerReceiver(sessionReceiver,
                    sessionIntentFilter);
            IntentFilter networkIntentFilter = new IntentFilter();
            networkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new NetworkChangeReceiver(index);
            // Connectivity changes are system broadcasts, so this receiver goes on the application
            // context instead.
            OTTSDK.getApplicationContext().registerReceiver(networkReceiver, networkIntentFilter);
        }
    }

    /**
     * Prefers the ID of the playbill the state machine recorded; falls back to the content's
     * current program ID, and gives null when both are missing.
     */
    private String getRecordProgramId(Playable playable) {
        String playbillId = null;
        PlaybillLite lite = playStateMachine.getRecordPlaybillLite();
        if (lite != null) {
            playbillId = lite.getId();
        } else if (playable != null) {
            playbillId = playable.getCurrentProgramId();
        }
        return playbillId;
    }

    /**
     * Turns the controller position into whole seconds as text, truncated, and may mark playback
     * as ended (state 3). Example: position 59,500 ms of 60,200 ms is within a second of the end,
     * so state 3 is set and ceil(60.2) = "61" is returned. Download content gets "0" instead.
     */
    private String getPlayPositionText(Playable playable) {
        int current = dmpPlayController.getCurrentPosition();
        String rangeTime = "" + (current) / 1000;
        // A position of 0 never counts as the end, so an unstarted stream is not marked ended.
        if (current > 0 && current + 1000 >= dmpPlayController.getDuration()) {
            playStateMachine.setPlayState(3);
        }
        if (isSkipHeadAndTailEnabled()) {
            // With skipping enabled, reaching the tail also counts as the end; the tail duration
            // is compared directly against the remaining milliseconds.
            if (playable.getTailDuration() > 0 && playable.getTailDuration() >= dmpPlayController.getDuration() - current) {
                playStateMachine.setPlayState(3);
            }
        }
        // State 3 may also have been set earlier by other code; in that case the end value is
        // returned whatever the position is.
        if (3 == playStateMachine.getPlayState()) {
            rangeTime = "" + (int) Math.ceil(dmpPlayController.getDuration() / 1000.0);
            if (playable.getPlayType() == 6) {
                rangeTime = "0";
            }
        }
        return rangeTime;
    }

    /**
     * Sets URL, media ID and start position on the content; playable must be set. startTime is
     * taken last, so reports measure from after the position was chosen.
     */
    public void startPlay(String playUrl, int bookmarkTime, String mediaId) {
        DebugLog.debug(TAG, "startPlay");
        if (bookmark != null) {
            // A matching bookmark backup overrides the caller's time; its range text is parsed as
            // an integer, so it must be numeric.
            String rangTime = getRangTimeFromBookmarkBackup();
            if (rangTime != null) {
                bookmarkTime = Integer.parseInt(rangTime);
            }
        }
        playable.setPlayURL(playUrl);
        playable.setMediaId(mediaId);

        // Shadows the bookmark field; -1 means no position was pulled from a set-top box.
        long bookmark = playable.getPullFromSTBPlayPosition();
        // if play from bookmarks on stb
        if (bookmark != -1) {
            DebugLog.debug(TAG, "pullFromSTBPlayPosition" + bookmark);
            // For type 2, a positive pulled value is read as a time in seconds, so now minus value
            // × 1000 is the gap in milliseconds. Example: a 600,000 ms gap with a PLTV length of
            // 3600 gives bookmark 3000, and the view leaves BTV mode. A pulled value of 0 leaves
            // the bookmark unchanged.
            if (playable.getPlayType() == 2) {
                if (bookmark > 0) {
                    long timeOfStop = NTPTime.queryNtpTime() - bookmark * 1000;
                    int position = playable.getChannel().getPLTVLength() - (int) timeOfStop / 1000;

                    playable.setBookmark(position);
                    playStateMachine.setIsPlayingBTV(false);
                }
            } else {
                playable.setBookmark((int) bookmark);
            }
        } else if (8 == playable.getPlayType()) {
            playable.setBookmark(0);
        } else {
            playable.setBookmark(bookmarkTime);
        }
        // Runs after the position is chosen, so even a pulled or backup position can be moved past
        // the head.
        adjustBookmarkForSkipHead();

        startTime = "" + NTPTime.queryNtpTime();
    }

    /**
     * Incoming call handling: resume starts the controller and otherwise pauses with true; both
     * need dmpPlayController when showing is true.
     */
    protected void handleOnCalling(boolean resume) {
        if (!showing) {
            DebugLog.info(TAG, ">>>>>>\u3010processOnCalling\u3011:isShowing= false");
            return;
        }
        if (resume) {
            dmpPlayController.start();
        } else {
            dmpPlayController.pause(true);
        }
    }

    public void stopPlaybackSession() {
        // Releases the controller, unlike stopPlayback, which only stops it.
        if (hasPlayer()) {
            dmpPlayController.releasePlayer();
        }
    }

    public void onHideOverlay(int hide) {
        if (hide == 8) {
            DebugLog.info(TAG, "hideSkipHeadAndTailInfo");
            hideSkipHeadAndTailInfo();
        }
    }

    /**
     * Records the position for the content: a local backup on the playable and this view, and a
     * server bookmark sent to a listener. Null is returned, with nothing recorded, for no content
     * or controller, preview content, and types outside the switch. Otherwise the returned text is
     * the position sent to the server.
     */
    protected String recordBookmark(Playable playable) {
        if ((playable == null) || (dmpPlayController == null)) {
            return null;
        }

        if (playable.isVODPreview()) {
            return null;
        }

        String itemId = null;
        String bookmarkType = null;
        // Computed before the switch, so it can also set play state 3, which the VOD reset and
        // reportBookmark read.
        String rangeTime = getPlayPositionText(playable);

        String subContentId = null;
        String subContentType = null;
        int sitcomNO = -1;
        switch (playable.getPlayType()) {
        case 0:
            itemId = playable.getVODId();
            bookmarkType = "VOD";
            break;

        case 4:
            itemId = playable.getCurrentProgramId();
            bookmarkType = "PROGRAM";
            int duration = dmpPlayController.getDuration();
            double durationSeconds = duration / 1000.0;
            // When the position equals the rounded-up duration, the program counts as finished:
            // the server bookmark is deleted and "0" is returned without building either bookmark.
            if (TextUtils.equals(rangeTime, "" + (int) Math.ceil(durationSeconds))) {
                deleteBookmark(itemId, bookmarkType);
                return "0";
            }
            break;

        case 2:
            // Type 2 content gets a program bookmark only for a catch-up recording, unless
            // playback is within a second of the end while the state is not 1.
            if (!(dmpPlayController.getDuration() - dmpPlayController.getCurrentPosition() <= 1000
                    && dmpPlayController.getPlayState() != 1)
                    && isCutvRecording(playable)) {
                itemId = getRecordProgramId(playable);
                bookmarkType = "PROGRAM";
                rangeTime = buildPlayPosition(playable, rangeTime);
            }
            break;
        case 3:
            itemId = playable.getPVRTask().getPVRId();
            bookmarkType = "NPVR";
            break;
        case 6:
            itemId = getTaskId(playable);
            bookmarkType = "DOWNLOAD";
            break;

        // Series content is keyed by the series ID, with the current episode as sub content of the
        // same "VOD" type plus the sitcom number.
        case 5:
            itemId = playable.getVODId();
            bookmarkType = "VOD";
            int index = playable.getVideoVOD().getCurrentEpisode();
            subContentId = playable.getEpisodeId(index);
            subContentType = bookmarkType;
            sitcomNO = playable.getVideoVOD().getSitcomNo();
            break;
        default:
            return null;
        }

        // The local backup carries only item, sub content and position; startPlay reads it back
        // through the getRangeTime helpers.
        bookmark = new Bookmark();
        bookmark.setItemId(itemId);
        bookmark.setSubContentId(subContentId);
        bookmark.setRangeTime(rangeTime);
        // A finished VOD gets a backup position of "0" so the next start begins at the beginning,
        // while the server copy keeps the end position.
        if (!TextUtils.isEmpty(bookmarkType)
                && bookmarkType.equals("VOD")
                && playStateMachine.getPlayState() == 3) {
            bookmark.setRangeTime("0");
        }
        playable.setBookmarkBackup(bookmark);

        Bookmark bookmarkServer = new Bookmark();
        bookmarkServer.setItemId(itemId);
        bookmarkServer.setBookmarkType(bookmarkType);
        bookmarkServer.setRangeTime(rangeTime);
        bookmarkServer.setSubContentId(subContentId);
        bookmarkServer.setSubContentType(subContentType);
        bookmarkServer.setSitcomNo(sitcomNO);

        // PVR bookmarks carry the recording's metadata as custom fields; empty picture, name and
        // playbill values become empty lists rather than lists holding an empty string.
        if (playable.getPlayType() == 3) {
            PVRBean record = playable.getPVRTask();
            List<NamedParameter> customFields = new ArrayList<NamedParameter>();
            NamedParameter nameParameterPositer = new NamedParameter();
            nameParameterPositer.setKey("pic");
            if (TextUtils.isEmpty(record.getPictureURL())) {
                nameParameterPositer.setValueList(new ArrayList<String>());
            } else {
                // keep only the path part of each poster URL
                List<String> posterURLset = new ArrayList<String>();
                for (String posterURL : Arrays.asList(record.getPictureURL())) {
                    int index = -1;
                    if (posterURL.toLowerCase(Locale.getDefault()).startsWith("http://")) {
                        index = posterURL.indexOf("/", 7);
                    } else {
                        if (posterURL.toLowerCase(Locale.getDefault()).startsWith("https://")) {
                            index = posterURL.indexOf("/", 8);
                        } else {
                            index = posterURL.indexOf("/", 7);
                        }
                    }
                    posterURLset.add((-1 == index) ? "" : posterURL.substring(index));
                }
                nameParameterPositer.setValueList(posterURLset);
            }
            customFields.add(nameParameterPositer);
            NamedParameter nameParameterName = new NamedParameter();
            nameParameterName.setKey("name");
            if (TextUtils.isEmpty(record.getProgramName())) {
                nameParameterName.setValueList(new ArrayList<String>());
            } else {
                nameParameterName.setValueList(Arrays.asList(record.getProgramName()));
            }
            customFields.add(nameParameterName);

            NamedParameter nameParameterBeginTime = new NamedParameter();
            nameParameterBeginTime.setKey("beginTime");
            nameParameterBeginTime.setValueList(Arrays.asList(record.getBeginTime()));
            customFields.add(nameParameterBeginTime);
            NamedParameter nameParameterEndTime = new NamedParameter();
            nameParameterEndTime.setKey("endTime");
            nameParameterEndTime.setValueList(Arrays.asList(record.getEndTime()));
            customFields.add(nameParameterEndTime);
            NamedParameter nameParameterDuration = new NamedParameter();
            nameParameterDuration.setKey("duration");
            nameParameterDuration.setValueList(Arrays.asList(record.getDuration()));
            customFields.add(nameParameterDuration);
            NamedParameter nameParameterChannelID = new NamedParameter();
            nameParameterChannelID.setKey("channelID");
            nameParameterChannelID.setValueList(Arrays.asList(record.getChannelID()));
            customFields.add(nameParameterChannelID);

            NamedParameter nameParameterPlayBillID = new NamedParameter();
            nameParameterPlayBillID.setKey("playbillID");
            if (TextUtils.isEmpty(record.getPlayBillID())) {
                nameParameterPlayBillID.setValueList(new ArrayList<String>());
            } else {
                nameParameterPlayBillID.setValueList(Arrays.asList(record.getPlayBillID()));
            }
            customFields.add(nameParameterPlayBillID);
            bookmarkServer.setCustomFields(customFields);
        }
        // Returns the server position, not the "0" that a finished VOD's local backup may hold.
        reportBookmark(playable, bookmarkServer);
        return rangeTime;
    }

    /**
     * Routes the server bookmark. Downloads go to saveBookmark. Ended types 3 and 4 go to the main
     * listener. Types 0, 5 and 9 go to the playback listener when it is set, and types 2, 3 and 4
     * to the main listener. Anything else is dropped, including type 0 when no playback listener
     * is set.
     */
    private void reportBookmark(Playable playable, Bookmark bookmark) {
        if (6 == playable.getPlayType()) {
            saveBookmark(playable, bookmark);
            return;
        }
        if (playStateMachine.getPlayState() == 3
                && (3 == playable.getPlayType() || 4 == playable
                        .getPlayType())) {
            if (listenerContainer.getMainListener() != null) {
                listenerContainer.getMainListener().onBookmarkLoaded(bookmark);
            }
            return;
        }

        if (listenerContainer.getPlaybackListener() != null
                && (playable.getPlayType() == 0
                        || 5 == playable.getPlayType() || 9 == playable
                            .getPlayType())) {
            listenerContainer.getPlaybackListener().onBookmarkLoaded(bookmark);
        } else {
            if (listenerContainer.getMainListener() != null
                    && (3 == playable.getPlayType()
                            || 4 == playable.getPlayType() || 2 == playable
                            .getPlayType())) {
                listenerContainer.getMainListener().onBookmarkLoaded(bookmark);
            }
        }
    }

    /**
     * Downloaded VODs go to the playback listener and other downloads to the main listener. Once
     * play state is 3 the listener gets onMessage with item ID and type instead of the bookmark. A
     * missing listener drops the bookmark silently.
     */
    private void saveBookmark(Playable playable, Bookmark bookmark) {
        if (playable.getVideoVOD() != null) {
            if (listenerContainer.getPlaybackListener() == null) {
                return;
            }
            if (playStateMachine.getPlayState() == 3) {
                listenerContainer.getPlaybackListener().onMessage(bookmark.getItemId(),
                        bookmark.getBookmarkType());
            } else {
                listenerContainer.getPlaybackListener().onBookmarkLoaded(bookmark);
            }
        } else {
            if (listenerContainer.getMainListener() == null) {
                return;
            }
            if (playStateMachine.getPlayState() == 3) {
                listenerContainer.getMainListener().onMessage(bookmark.getItemId(),
                        bookmark.getBookmarkType());
            } else {
                listenerContainer.getMainListener().onBookmarkLoaded(bookmark);
            }
        }
    }

    /**
     * Sends the quit report (action "1"), with the same download translation and null checks as
     * reportStart.
     */
    public void reportQuit(Playable playable) {
        DebugLog.debug(TAG, "reportQuit->");
        if ((playable == null) || (dmpPlayController == null)) {
            return;
        }
        int playType = playable.getPlayType();
        DebugLog.debug(TAG, "playType->" + playType);
        boolean isDownload = false;
        if (playable.getPlayType() == 6) {
            isDownload = true;
            playType = getDownloadType();
        }
        switch (playType) {
        case 0:
            reportVodQuit("1", isDownload, playable);
            break;
        case 1:
            // Type 1 content without a channel ends the method without a report.
            if (playable.getChannel() == null) {
                return;
            }
            reportTypedChannelAction("1", playable, "BTV", startTime, isDownload);
            break;
        case 2:
            // Type 2 reports "PLTV" while the controller is time-shifted and "BTV" otherwise.
            reportTypedChannelAction(
                    "1",
                    playable,
                    dmpPlayController.isTimeShift() ? "PLTV" : "BTV",
                    startTime, isDownload);

            break;

        case 4:
            reportChannelAction("1", playable, isDownload);
            break;

        case 3:
            // Both the PVR and the series branch send only when the container's active listener is
            // set.
            if (listenerContainer != null && listenerContainer.getActiveListener() != null) {
                listenerContainer.getMainListener().unlockChannel(
                        playable.getPVRTask().getPVRId(),
                        playable.getPVRTask().getFileId(),
                        "1",
                        isDownload);
            }
            break;
        case 5:
            VODBean vodBean = playable.getVideoVOD().getVOD();
            int index = playable.getVideoVOD().getCurrentEpisode();
            ReportRecord reportRecord = new ReportRecord();
            reportRecord.setAction("1");
            // The episode ID and media ID come from the playable's episode helpers at the current
            // index.
            reportRecord.setVODId(playable.getEpisodeId(index));
            reportRecord.setMediaId(playable.getEpisodeMediaId(index));
            reportRecord.setSubjectId(vodBean.getSubjectId());
            reportRecord.setProductId(productId);
            reportRecord.setDownload(isDownload);
            if (listenerContainer != null && listenerContainer.getActiveListener() != null) {
                listenerContainer.getPlaybackListener().onReport(reportRecord);
            }
            break;

        default:
            break;
        }
    }

    /**
     * The bookmark is recorded before the quit report, and both only after a successful play. The
     * controller is then released in every case, so dmpPlayController must be set; the seek bar
     * timer stops and the wake lock is released.
     */
    protected void releasePlayer() {
        DebugLog.debug(TAG, "Release Player.");
        if (playStateMachine != null && playStateMachine.isPlaySuccess() && !reportDisabled) {
            recordBookmark(playable);
            reportQuit(playable);
        }
        dmpPlayController.releasePlayer();
        if (playStateMachine != null) {
            playStateMachine.stopSeekBarTimer();
        }
        releaseWakeLock();
    }

    /**
     * Lifecycle hooks with no behavior here; onRestart is the only one that does something,
     * forwarding to onViewReset.
     */
    public void onViewAttached() {
    }

    public void resumePlay() {
    }

    public void onActivityResume() {
    }

    public void onActivityResumeOrAttached() {
    }

    public void onActivityPause() {
    }

    public void releasePlayerBeforeResume() {
    }

    public void onDetach() {
    }

    public void onRestart() {
        onViewReset();
    }

    protected void onViewReset() {
    }

    public void onGeoBlocked() {
    }

    public void onTrackChanged() {
    }

    public void showOrderChangePrompt() {
    }

    public void onBufferingStart() {
    }

    public void onBufferingEnd() {
    }

    public void onPlayerReady() {
    }

    /**
     * Maps 3 to "vodUnlock" and 2 to "programUnlock"; any other value gives "channelUnlock".
     */
    protected String getUnlockType(int typeId) {
        String type = "channelUnlock";
        if (typeId == 3) {
            type = "vodUnlock";
        } else if (typeId == 2) {
            type = "programUnlock";
        }
        return type;
    }

    public void onChannelsLoaded(int startIndex, int startPosition, List<ChannelBean> asList,
            int preSelectedIndex) {
    }

    public void onCheckRightFail(int extra, String extInfo) {
    }

    public void onPvrListLoaded(int loadDirection, List<PVRBean> resultList, int firstLoadIndex) {
    }

    public void handleMessage(Message msg) {
    }

    public void showNetworkTypePrompt(OnClickListener listener) {
    }

    public void showAutoPlayTypePrompt(OnClickListener listener, String listtype, List<String> list) {
    }

    public void showLoginPrompt(OnClickListener listener, boolean enabled) {
    }

    /*
     * The prompt layer (PlayViewPrompt) shows these; a bare view has no prompts.
     */
    public void resetPlayState() {
    }

    public void clearBlackout() {
    }

    public void hideUnlockPrompt() {
    }

    public void showBlackoutPrompt() {
    }

    public void showPlayPrompt() {
    }

    public void showReplayView() {
    }

    public void showNotice(int notice) {
    }

    public void showErrorPrompt(String message) {
    }

    /**
     * Only marks the program as blacked out; the prompt is shown by showBlackoutPrompt.
     */
    public void setBlackout(boolean blackout) {
        if (dmpPlayController != null) {
            dmpPlayController.setBlackout(blackout);
        }
    }

    public void showPrompt(OnClickListener listener, boolean enabled, int stringId, String name) {
    }

    public void setCurrentPerRental(String currentPerRental) {
        this.currentPerRental = currentPerRental;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLockedNeedCheckPassword(boolean lockedNeedCheckPassword) {
        this.lockedNeedCheckPassword = lockedNeedCheckPassword;
    }

    public void setLockedNeedPlayChannel(boolean lockedNeedPlayChannel) {
        this.lockedNeedPlayChannel = lockedNeedPlayChannel;
    }

    public void setMultipleWatched(boolean multipleWatched) {
        this.multipleWatched = multipleWatched;
    }

    public void setNeedSubscribeProduct(boolean needSubscribeProduct) {
        this.needSubscribeProduct = needSubscribeProduct;
    }

    public void setPlayFromBookmark(boolean playFromBookmark) {
        this.playFromBookmark = playFromBookmark;
    }

    /**
     * Only replaces the field, unlike initContent, which also updates previousPlayable, the state
     * machine and the bookmark backup.
     */
    public void setPlayable(Playable playable) {
        DebugLog.debug(TAG, "playtype=" + ((playable == null) ? "playable is null" : playable.getPlayType()));
        this.playable = playable;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setShiftHidden(boolean shiftHidden) {
        this.shiftHidden = shiftHidden;
    }

    public void setStartPlay(boolean startPlay) {
        // Needs playStateMachine to be set.
        playStateMachine.setStartPlay(startPlay);
    }

    public void setVODExpireTime(long vodExpireTime) {
        this.vodExpireTime = vodExpireTime;
    }

    /**
     * False for types 7, 2, 1 and downloads (6); true for other types and also when no content is
     * set.
     */
    public boolean isPlaybackNotLive() {
        if ((playable != null) && (playable.getPlayType() == 7
                || playable.getPlayType() == 2
                || playable.getPlayType() == 1
                || 6 == playable.getPlayType())) {
            return false;
        }
        return true;
    }

    public boolean isVodPreview() {
        return playable != null && playable.isVODPreview();
    }

    public void resetVideoQuality() {
    }

    /**
     * Prepares a preview from position 0 with the given length; the override listener wins when
     * given. Clearing the bookmark stops startPlay from applying an earlier backup position.
     * playable must be set.
     */
    public void setPreviewPlay(String playUrl, int previewLength, OnClickListener clickListener,
            OnClickListener overrideListener) {
        playable.setPlayURL(playUrl);
        playable.setBookmark(0);
        playable.setPreviewLength(previewLength);
        if (overrideListener == null) {
            playable.setSubscribeOrLoginListener(clickListener);
        } else {
            playable.setSubscribeOrLoginListener(overrideListener);
        }
        bookmark = null;
    }

    protected void onActivityVisibilityChanged(boolean visible) {
    }

    public void onPlayerStateChanged(int playerState) {
    }

    public void showSubscribePrompt(OnClickListener onClickListener, Object... objects) {
    }

    public void showUvmosInfo(Map<String, String> uvmosMetric) {
    }

    /**
     * Slot 0 takes the language with ID "1" and slot 1 the one with ID "2", both translated. Other
     * IDs are logged as errors, a later duplicate ID overwrites an earlier one, and an unfilled
     * slot stays null.
     */
    private String[] parseLanguages(List<Language> languageList) {
        String[] langs = new String[2];
        for (Language language : languageList) {
            if ("1".equals(language.getId())) {
                langs[0] = translateLanguage(language.getName());
            } else if ("2".equals(language.getId())) {
                langs[1] = translateLanguage(language.getName());
            } else {
                DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA",
                        "MSA", "38010").toString());
            }
        }
        return langs;
    }

    /**
     * Looks the code up in the configured ISO code map; an absent, empty or blank mapping returns
     * the input unchanged. Example: with "a" mapped to "b", "a" gives "b" and "c" gives "c".
     */
    private String translateLanguage(String lang) {
        String langRet = lang;
        DebugLog.debug(TAG, "lang=" + lang);
        Map<String, String> languageMap = (Map<String, String>) PlayerParameter.getParam(PlayerParameter.Name.isoCodeMap);
        if (languageMap != null && !languageMap.isEmpty()) {
            if (!TextUtils.isEmpty(languageMap.get(lang))) {
                langRet = languageMap.get(lang);
                DebugLog.debug(TAG, "langRet=" + langRet);
            }
        }
        return langRet;
    }

    /**
     * True only when a recorded playbill exists, the channel allows catch-up at the playbill's
     * start time, the playbill is flagged "1" for catch-up, and it is not a filler program. Needs
     * a channel on the content.
     */
    private boolean isCutvRecording(Playable playable) {
        PlaybillLite lite = playStateMachine.getRecordPlaybillLite();
        ChannelDetail channelDetail = ChannelDetailTool.fillChannelDetail(playable.getChannel()
                .getChannelId());
        boolean isCutv = false;
        if (lite == null) {
            return false;
        }
        boolean available = ChannelUtil.isCutvAvailable(channelDetail,
                OTTFormat.convertSimpleLong(lite.getStartTime()), true);
        if (available && "1".equals(lite.getIsCUTV())
                && !PlaybillFillChecker.isFillProgram(lite)) {
            isCutv = true;
        }
        return isCutv;
    }

    public void setSensorEnable(boolean isSensorEnable) {
    }

    public void setCastClickListener(CastMediaRouteButton.CastClickListener mlistener) {
    }

    public void setSubscribeOrLoginPlay(String playUrl, OnClickListener clickListener) {
        // Clears the bookmark even when no content is set, so a later startPlay uses the caller's
        // time.
        if (playable != null) {
           playable.setPlayURL(playUrl);
           playable.setSubscribeOrLoginListener(clickListener);
        }
        bookmark = null;
    }

    // joins at most the first three tracks, separated by commas
    private String joinTracks(List<String> list) {
        String res = null;
        // An empty list gives null and a single entry is returned as is; e.g. [a, b, c, d] gives
        // "a,b,c".
        for (int i = 0; i < list.size(); i++) {
            if (res == null) {
                res = list.get(0);
            } else {
                if (i < 3) {
                    res = res + "," + list.get(i);
                    if (i == 2) {
                        break;
                    }
                }
            }
        }
        return res;
    }

    /**
     * Appends configured language slot 0, then slot 1, to each list that is not null, skipping
     * blanks and entries already present. A null subtitle list stays null, so subtitles switched
     * off are not turned back on.
     */
    private void fillLanguageTracks(List<String> audioTracks, List<String> textTracks) {
        List<Language> languageList = (List<Language>) PlayerParameter.getParam(PlayerParameter.Name.languageList);
        if (CollectionUtil.isEmpty(languageList)) {
            return;
        }
        String [] langs = parseLanguages(languageList);
        if (!TextUtils.isEmpty(langs[0])) {
            if ((audioTracks != null) && (!audioTracks.contains(langs[0]))) {
                audioTracks.add(langs[0]);
            }
            if ((textTracks != null) && (!textTracks.contains(langs[0]))) {
                textTracks.add(langs[0]);
            }
        }
        if (!TextUtils.isEmpty(langs[1])) {
            if ((audioTracks != null) && (!audioTracks.contains(langs[1]))) {
                audioTracks.add(langs[1]);
            }
            if ((textTracks != null) && (!textTracks.contains(langs[1]))) {
                textTracks.add(langs[1]);
            }
        }
    }

    /**
     * Used for both the start ("0") and quit ("1") reports of single VODs; needs the VOD wrapper
     * and a playback listener.
     */
    private void reportVodQuit(String action, boolean isDownload, Playable playable) {
        VODBean vodBean = playable.getVideoVOD().getVOD();
        ReportRecord reportRecord = new ReportRecord();
        reportRecord.setAction(action);
        reportRecord.setVODId(playable.getVODId());
        reportRecord.setMediaId(playable.getVODMediaId());
        reportRecord.setSubjectId(vodBean.getSubjectId());
        reportRecord.setProductId(productId);
        reportRecord.setDownload(isDownload);
        listenerContainer.getPlaybackListener().onReport(reportRecord);
    }

    /**
     * Catch-up program report: business type "CUTV" with the current program ID and startTime,
     * sent through the main listener.
     */
    private void reportChannelAction(String action, Playable playable, boolean isDownload) {
        ReportRecord reportRecord = new ReportRecord();
        reportRecord.setAction(action);
        reportRecord.setChannelId(playable.getChannel().getChannelId());
        reportRecord.setPlaybillId(playable.getCurrentProgramId());
        reportRecord.setMediaId(playable.getChannel().getMediaId());
        reportRecord.setBusinessType("CUTV");
        reportRecord.setSubjectId(playable.getChannel().getSubjectId());
        reportRecord.setProductId(productId);
        reportRecord.setDownload(isDownload);
        reportRecord.setStartTime(startTime);
        listenerContainer.getMainListener().reportRecord(reportRecord);
    }

    /**
     * Channel report whose business type the caller chooses; unlike reportChannelAction it carries
     * no playbill ID.
     */
    private void reportTypedChannelAction(String action,
            Playable playable,
            String type,
            String startTime,
            boolean isDownload) {
        ReportRecord reportRecord = new ReportRecord();
        reportRecord.setAction(action);
        reportRecord.setChannelId(playable.getChannel().getChannelId());
        reportRecord.setMediaId(playable.getChannel().getMediaId());
        reportRecord.setBusinessType(type);
        reportRecord.setSubjectId(playable.getChannel().getSubjectId());
        reportRecord.setProductId(productId);
        reportRecord.setDownload(isDownload);
        reportRecord.setStartTime(startTime);
        listenerContainer.getMainListener().reportRecord(reportRecord);
    }

    /**
     * True for any active non-Wi-Fi network, not only cellular; false with no active network or on
     * Wi-Fi.
     */
    protected boolean isNetworkMobile() {
        Object systemService = OTTSDK.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (systemService != null) {
            activeNetwork = ((ConnectivityManager) systemService).getActiveNetworkInfo();
        }
        if (activeNetwork == null) {
            return false;
        }
        if (ConnectivityManager.TYPE_WIFI != activeNetwork.getType()) {
            return true;
        }
        return false;
    }

    /**
     * Gives the catch-up position as seconds from the recorded playbill's start. Without a stored
     * pause time it estimates one as now minus the remaining milliseconds. Example: 900,000 ms
     * after the playbill start gives "900". Without a recorded playbill the input text is
     * returned.
     */
    private String buildPlayPosition(Playable playable, String rangeTime) {
        long recordProgramStartTime = playStateMachine.getPauseProgrameTime();
        PlaybillLite lite = playStateMachine.getRecordPlaybillLite();
        if (recordProgramStartTime == -1L) {
            recordProgramStartTime = NTPTime.queryNtpTime() - (dmpPlayController.getDuration() - dmpPlayController.getCurrentPosition());
        }
        if (lite != null) {
            rangeTime = "" + (recordProgramStartTime - OTTFormat.convertSimpleLong(lite.getStartTime())) / 1000;
        }
        return rangeTime;
    }

    /**
     * Sends a one-item delete request; every callback is empty, so success and failure are both
     * ignored.
     */
    public void deleteBookmark(String itemId, String bookmarkType) {
        DebugLog.debug(TAG, "itemId=" + itemId + ", bookmarkType=" + bookmarkType);
        DeleteBookmarkRequest request = new DeleteBookmarkRequest();
        List<String> itemIdList = new ArrayList<String>();
        itemIdList.add(itemId);
        List<String> bookmarkTypeList = new ArrayList<String>();
        bookmarkTypeList.add(bookmarkType);
        request.setItemIdList(itemIdList);
        request.setBookmarkTypeList(bookmarkTypeList);
        DeleteBookmarkControl deleteBookmarkControl = new DeleteBookmarkControl(
                new DeleteBookmarkControl.Callback() {

                    @Override
                    public void onDeleteBookmarkFail(ErrorMessage message, DeleteBookmarkResponse response, DeleteBookmarkRequest request,
                            String action) {
                    }

                    @Override
                    public void onDeleteBookmarkSuccess(DeleteBookmarkResponse response,
                            DeleteBookmarkRequest request, String action) {
                    }

                    @Override
                    public void onException(String level, Exception exception, BaseRequest request, String action) {
                    }

                    @Override
                    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                            MsaAccessResponse<? extends BaseResponse> response) {
                    }
                });
        deleteBookmarkControl.deleteBookmark(request);
    }

    public long getCurrentPostion() {
        // Returns -1 in this class.
        return -1L;
    }
}
