/*
 * Base for the video-on-demand player page: it turns a VOD detail into a Playable, asks the play
 * helper for a play URL, and places head and tail advertisements around the main content. checkVod
 * picks single-VOD, series-episode or trailer handling and, for the first two, also requests head
 * ads. onPlayVodSuccess and the ad callbacks set shared readiness flags and may call dispatchAds,
 * which starts head ads or the main content once enough answers are in. onPlayableChange and
 * onEndPosition then work through the remaining ad URL lists and move on to the next episode.
 * Download results, a local broadcast receiver, cast hand-off and the floating mini-player all
 * read and change the same fields.
 */
package com.huawei.ott.module.vod.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.mediarouter.media.MediaRouter;

import com.huawei.ott.playback.switcher.PlayVodListener;
import com.huawei.ott.playback.switcher.PlaybillCallbackAdapter;
import com.huawei.ott.download.task.PlayRightManager;
import com.huawei.ott.player.callback.DownloadVODTarget;
import com.huawei.ott.player.callback.PlaybackListener;
import com.huawei.ott.player.callback.PlayRequestContext;
import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.player.heartbeat.HeartbeatTaskManager;
import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.VODBean;
import com.huawei.ott.composite.player.bean.VideoVOD;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.composite.player.cast.PlayerUtils;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.composite.player.view.UnlockView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.VODYoutubeLikeInterface;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.ads.control.GetAdsControl;
import com.huawei.ott.model.ads.node.AdsItem;
import com.huawei.ott.model.ads.node.VideoUrlItem;
import com.huawei.ott.model.ads.request.GetAdsRequest;
import com.huawei.ott.model.ads.response.GetAdsResponse;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.DownloadVODControl;
import com.huawei.ott.model.vsp.control.PlayVODControl;
import com.huawei.ott.model.vsp.node.AuthorizeResult;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.node.VODMediaFile;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.PlayVODRequest;
import com.huawei.ott.model.vsp.request.SubscribeProductRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.PlayVODResponse;
import com.huawei.ott.module.dlna.DlnaModule;
import com.huawei.ott.module.player.activity.PlayActivity;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.module.vod.listener.MessageListener;
import com.huawei.ott.module.vod.presenter.VodDetailPresenter;
import com.huawei.ott.module.vod.view.PhoneVODLikeYouTuBe;
import com.huawei.ott.module.vod.view.VODDetailLikeYouTuBe;
import com.huawei.ott.module.vod.view.VODDownloadView;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.service.mining.VODDetailMining;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Abstract activity that is itself the callback for play, download, ad, broadcast and detail-view
 * events, so every helper it calls reports back to this one object and its shared fields;
 * subclasses supply the layout, the download-state display and subscription handling.
 */
public abstract class VODPlayerActivity extends PlayActivity implements VODYoutubeLikeInterface, PhoneVODLikeYouTuBe.Callback, BitrateChooseDialog.BitrateSelectListener, DownloadVODTarget, MessageListener,
    GetAdsControl.Callback, PlaybackListener, PlayRequestContext {

    /**
     * Head ad items in the order the ad response gave them. Being static, the list outlives one
     * activity instance and is shared by all of them; playHeadAds removes entries from the front
     * as each ad starts.
     */
    static List<AdsItem> headAdsItems = new ArrayList<AdsItem>();

    /**
     * One playable URL per head ad item, built by addVideoUrl and handed to FloatView. playHeadAds
     * removes the front entry together with the front of headAdsItems, and an empty list means no
     * head ad is left.
     */
    static List<VideoUrlItem> headVideoUrlItems = new ArrayList<VideoUrlItem>();

    /**
     * Start position for the main content: zero unless the play request was made from the
     * bookmark, then the response bookmark converted to int. It is passed to startPlay and to
     * FloatView.setPlayParams.
     */
    protected int bookmark;

    /**
     * Entries added by onDownloadResult have the form "<detailId>,<taskId>"; the delete broadcast
     * removes matching entries and isAuthorized reads the list to decide control visibility.
     */
    protected List<String> downloadTaskIds;

    protected VODDetail previousDetail;

    protected long headAdsDuration;

    protected long tailAdsDuration;

    protected List<VODBean> episodeBeans;

    protected List<String> trailerList;

    /**
     * Play URL of the main content from the last successful play response. It is static, so all
     * instances share it, and it goes to FloatView together with bookmark and mediaId.
     */
    static String playUrl;

    /**
     * Media id of the last successful play request, used with playUrl when the main content
     * starts.
     */
    static String mediaId;

    /**
     * Last successful play request; its VOD and media ids feed the heartbeat task that playMainVod
     * starts.
     */
    private PlayVODRequest playRequest;

    /**
     * Code of the detail last passed to checkVod; it is sent with ad requests.
     */
    private String vodCode;

    protected String subjectId;

    /**
     * Set on every playable change; the next playMainVod sends the position to the cast target
     * once and clears it again.
     */
    protected boolean pendingCast;

    protected int episodeNumber;

    protected Context context;

    /**
     * When set, initFloatView reads showType, showMessage and the per-rental value from the launch
     * intent; checkVod clears it, so those extras apply only once.
     */
    protected boolean restoreFromExtras;

    protected String lastSubjectId;

    protected List<String> selectedSeriesIds;

    protected PlayVODControl playControl;

    protected DownloadVODControl downloadControl;

    /**
     * The value "playing" means the floating view's running playback is kept rather than
     * restarted. checkVod passes it to the play request and then clears it together with
     * showMessage.
     */
    protected String showType;

    protected String showMessage;

    protected BitrateChooseDialog bitrateDialog;

    protected VODDetailLikeYouTuBe youtubeLikeView;

    protected PhoneVODLikeYouTuBe phoneLikeView;

    protected RelativeLayoutExt bottomLayout;

    protected ImageViewExt posterImage;

    protected TextViewExt titleText;

    protected VODDownloadView downloadView;

    protected PlayHelper playHelper;

    protected String parentControlled;

    protected String lockedFlag;

    protected VODDetail vodDetail;

    protected String partnerId;

    protected String extraInfo;

    /**
     * True while a head ad is the running playable. Head and tail ads both carry play type 9, so
     * onPlayableChange reads this to tell which kind just finished.
     */
    private boolean isPlayingHeadAds;

    protected String pullPosition;

    protected VodDetailPresenter presenter;

    protected UnlockView unlockView;

    protected String TAG = VODPlayerActivity.class.getSimpleName();

    protected boolean pendingFlag = false;

    protected List<VOD> vodList;

    protected List<VOD> vodItems = new ArrayList<VOD>(0);

    protected ArrayList<String> tokenIds = new ArrayList<String>(0);

    protected String vodIdCache = "";

    protected String mediaIdCache = "";

    protected boolean rightsChecked = false;

    protected boolean shouldReportPlay = true;

    protected String recordSourceId;

    protected String recordPageId;

    protected String recordChannelId;

    protected ArrayList<String> channelIds = new ArrayList<String>(0);

    protected boolean trailerMode = false;

    protected boolean isPreview = false;

    protected boolean isSeries = false;

    protected boolean isFinished = false;

    protected boolean isLoginChecked = false;

    protected int currentIndex = 0;

    protected int seekIndex = 0;

    protected MyReceiver receiver;

    /**
     * Only the value 2 is tested: dismissProcessBar then closes the loading dialog instead of
     * stopping playback. checkVod resets it to -1.
     */
    protected int processState = -1;

    protected boolean resumeFromPlaying = false;

    protected boolean downloadFinished = false;

    /**
     * Slot given by the last onDownload call; reset to -1 when the download result arrives.
     */
    protected int downloadSlot = -1;

    /**
     * Set from the trailer argument of checkVod and cleared by onPlayFilm; onReplay uses it to
     * replay the same kind of content.
     */
    protected boolean isTrailer = false;

    protected boolean isSensorDisabled = false;

    protected boolean isOffline = false;

    protected boolean isNotDownloadable = false;

    protected String currentViewShow = "";

    protected int lastPlayIndex = -1;

    protected boolean isAdsCompleted = false;

    protected boolean isAdsInitialized = false;

    /**
     * Read by applyPullPosition and onGetAdsSuccess and cleared at the end of each dispatchAds.
     * While set, the playable takes its start from pullPosition and ad responses are not stored.
     */
    protected boolean checkRightForBox = false;

    protected String episodeKey = null;

    /**
     * Index that restorePlayPosition replays as a trailer; -1 means there is none.
     */
    protected int savedPosition = -1;

    protected String episodeSeed = null;

    protected String castRequestId = null;

    /**
     * Set by the subscribe broadcast, checked in onResume and cleared there on every resume.
     */
    protected boolean subscribeRequested = false;

    protected List<String> pendingPromptIds = new ArrayList<String>();

    /**
     * vodReady, playAllowed, adsRequestDone and adsLoaded are the state dispatchAds reads. A
     * head-ad request clears all four; onPlayVodSuccess sets the first two, the ad callbacks set
     * the last two, and onCheckFailed sets adsRequestDone while clearing playAllowed.
     */
    protected boolean vodReady = false;

    protected boolean playAllowed = false;

    protected boolean adsRequestDone = false;

    protected boolean adsLoaded = false;

    /**
     * Copied in onPlayVodSuccess before savePlayable runs, because savePlayable reads it to choose
     * between zero and the response bookmark.
     */
    protected boolean isFromBookmark = true;

    /**
     * Tail ads and their URLs mirror the head lists but are instance fields; playTailAds consumes
     * them from the front.
     */
    protected List<AdsItem> tailAdsList = new ArrayList<AdsItem>();

    protected List<VideoUrlItem> tailVideoUrls = new ArrayList<VideoUrlItem>();

    /**
     * Code of the episode at the current index, set by updateEpisodeCode and sent with series ad
     * requests. It keeps its previous value when the index lies outside the episode list.
     */
    private String currentEpisodeCode = "";

    /**
     * Recomputed on each checkVod: true only when the configured ad domain is a valid web URL and
     * GetAdsControl.FAIL_COUNT is below 5. When false, dispatchAds starts the main content at once
     * and requestAds sends nothing.
     */
    protected boolean adsEnabled = false;

    protected boolean isDownloading = false;

    // play type of the main content: 0 VOD, 5 series episode, 8 trailer
    private int currentPlayType = -1;

    /**
     * Clears the static lists in place, so every instance sharing them sees them empty; the
     * duration goes back to zero.
     */
    private void clearHeadAds() {
        if (headAdsItems != null) {
            headAdsItems.clear();
        }
        if (headVideoUrlItems != null) {
            headVideoUrlItems.clear();
        }
        headAdsDuration = 0;
    }

    /**
     * Tail counterpart of clearHeadAds, acting on this instance's lists.
     */
    private void clearTailAds() {
        if (tailAdsList != null) {
            tailAdsList.clear();
        }
        if (tailVideoUrls != null) {
            tailVideoUrls.clear();
        }
        tailAdsDuration = 0;
    }

    /**
     * Reads the ad platform domain from the session's terminal configuration. The result is null
     * when the value is missing or is not a web URL, which also turns ads off in checkVod.
     */
    private String getAdsDomain() {
        return validAdsUrl(SessionService.getInstance().getSession().getTerminalConfigurationValue("advPlatformDomain"));
    }

    /**
     * Returns the input unchanged when it matches Android's WEB_URL pattern and null otherwise,
     * null and empty input included; only an anonymized form is logged.
     */
    public String validAdsUrl(String adsDomain) {
        String newUrl = adsDomain;
        DebugLog.info("Advertisement", "adsDomain is " + OTTAnonymize.url(adsDomain));
        if (TextUtils.isEmpty(adsDomain) || !Patterns.WEB_URL.matcher(adsDomain).matches()) {
            newUrl = null;
        }
        return newUrl;
    }

    /**
     * Starts the next head ad, or the main content when no head URL remains. headAdsDuration is
     * recomputed on each call over the items still queued: with durations 15, 20 and 10 the first
     * call shows 45, and the next call, one item later, shows 30.
     */
    private void playHeadAds() {
        if (CollectionUtil.isEmpty(headVideoUrlItems)) {
            DebugLog.info("Advertisement", "HeadAdv is null playVod ");
            playMainVod();
            return;
        }
        headAdsDuration = 0;
        for (int i = 0; i < headAdsItems.size(); i++) {
            if (headAdsItems.get(i) != null) {
                headAdsDuration += headAdsItems.get(i).getDuration();
            }
        }
        DebugLog.info("Advertisement", "headAdsDuration is " + headAdsDuration);
        playView.setAdsDuration(headAdsDuration);
        // The URL and the item are removed as a pair from the fronts of both lists, so the link,
        // click URL and skip setting belong to the ad being started.
        VideoUrlItem item = headVideoUrlItems.remove(0);
        AdsItem adsItem = headAdsItems.remove(0);
        if (item != null) {
            Playable playable = playView.getPlayable();
            // Play type 9 marks an ad playable; onPlayableChange uses it to tell an ad ending from
            // a main-content ending.
            playable.setPlayType(9);
            playable.setPlayURL(item.getAdvURL());
            // Marks this as the last head ad once no URL remains after the removal.
            playable.setLastHeadAds(CollectionUtil.isEmpty(headVideoUrlItems));
            playable.setLastAds(false);
            isPlayingHeadAds = true;
            String advertHref = adsItem.getHref();
            String clickUrl = adsItem.getClickUrl();
            if (!TextUtils.isEmpty(advertHref)) {
                playView.setHref(advertHref);
            }
            if (!TextUtils.isEmpty(clickUrl)) {
                playView.setClickUrl(clickUrl);
            }
            playView.setSkipAds(adsItem.getSkip());
            // Ads always start at position 0 and carry no media id.
            playView.startPlay(playable.getPlayURL(), 0, null);
            DebugLog.info("Advertisement", "playHeadAdv ");
        }
    }

    /**
     * Does nothing when no tail URL is left. lastHeadAds is always true here, and lastAds becomes
     * true for the final tail URL.
     */
    private void playTailAds() {
        if (CollectionUtil.isEmpty(tailVideoUrls)) {
            return;
        }
        tailAdsDuration = 0;
        for (int i = 0; i < tailAdsList.size(); i++) {
            if (tailAdsList.get(i) != null) {
                tailAdsDuration += tailAdsList.get(i).getDuration();
            }
        }
        playView.setAdsDuration(tailAdsDuration);
        VideoUrlItem videoUrlItem = tailVideoUrls.remove(0);
        AdsItem adsItem = tailAdsList.remove(0);
        if (videoUrlItem != null) {
            Playable playable = playView.getPlayable();
            playable.setPlayType(9);
            playable.setPlayURL(videoUrlItem.getAdvURL());
            playable.setLastHeadAds(true);
            playable.setLastAds(CollectionUtil.isEmpty(tailVideoUrls));
            // Cleared so onPlayableChange treats the finished type-9 playable as a tail ad.
            isPlayingHeadAds = false;
            playView.setSkipAds(adsItem.getSkip());
            playView.startPlay(playable.getPlayURL(), 0, null);
            DebugLog.info("Advertisement", "playTailAdv ");
        }
    }

    /**
     * The detail view reached its top position: the float board hides and the sensor is re-enabled
     * unless isSensorDisabled holds.
     */
    @Override
    public void onTop() {
        DebugLog.debug(TAG, "onTop");
        playView.setFloatBoardVisible(View.GONE);
        if (!isSensorDisabled) {
            playView.setSensorEnable(true);
        }
    }

    /**
     * The detail view was dragged to the bottom: a floating view is created and then this activity
     * finishes.
     */
    @Override
    public void onBottom() {
        DebugLog.debug(TAG, "onBottom");
        playView.createFloatView(false);
        finish();
    }

    /**
     * Leaving the top position shows the float board again and turns the sensor off.
     */
    @Override
    public void onUnTop() {
        playView.setFloatBoardVisible(View.VISIBLE);
        playView.setSensorEnable(false);
    }

    /**
     * Cancels all tasks of the last play control; does nothing before a play request has been
     * made.
     */
    protected void cancelPlayTasks() {
        if (playControl != null) {
            playControl.cancelAllTask();
        }
    }

    /**
     * Redraws the download indicators; called with true after downloadTaskIds has changed.
     */
    public abstract void refreshDownloadState(boolean booleanValue);

    /**
     * Called with false when the download of a single VOD has been deleted.
     */
    protected abstract void updateDownloadState(boolean booleanValue);

    /**
     * Receiver registered through registerReceiver; it reads and changes the activity's download
     * and subscription fields directly.
     */
    protected class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            String action = IntentMining.getAction(data);
            DebugLog.info(TAG, "[Notification]", "intent action = " + action);
            switch (action) {
                case "ui.download.delete":
                    // The ids arrive as a JSON array string; an empty list ends the handling.
                    String content = IntentMining.getStringExtra(data, "ui.download.delete.ids");
                    List<String> list = JsonParse.toObject(ArrayList.class, content);
                    if (CollectionUtil.isEmpty(list)) {
                        return;
                    }
                    // Single VOD ("0"): state changes only when the deleted ids include this
                    // detail's id, and anyDownloaded is read before updateDownloadState runs.
                    if (TextUtils.equals(vodDetail.getVODType(), "0")) {
                        boolean anyDownloaded = VodDetailUtil.isDownloaded(vodDetail);
                        if (list.contains(vodDetail.getId())) {
                            updateDownloadState(false);
                            downloadFinished = false;
                            playView.setControlsVisible(anyDownloaded);
                        }
                        return;
                    } else {
                        // Series: the deleted ids are removed from downloadTaskIds and the
                        // controls show only while the current episode is not authorized.
                        downloadTaskIds.removeAll(list);
                        refreshDownloadState(true);
                        playView.setControlsVisible(!VodDetailUtil.isAuthorized(vodDetail, downloadTaskIds, currentIndex));
                    }
                    break;
                case "com.huawei.ott.user.action.subscribe.product":
                    // Lets onResume pause an open subscribe prompt once the user comes back.
                    subscribeRequested = true;
                    // The request arrives encrypted in the extra; after decryption it is parsed as
                    // JSON to take the lock and parental-control flags before the subclass
                    // receives the product id.
                    String decryption = OTTMemorySecurity.decrypt(data.getStringExtra("user.action.request"));
                    SubscribeProductRequest request = JsonParse.toObject(SubscribeProductRequest.class, decryption);
                    lockedFlag = request.getIsLocked();
                    parentControlled = request.getIsParentControlled();
                    onSubscribeResult(data, VodDetailUtil.getProductId(request));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A saved position is replayed as a trailer. Otherwise, when episodeKey is set, the index is
     * looked up from episodeSeed in the detail, and the current index is played as main content.
     */
    protected void restorePlayPosition() {
        if (savedPosition != -1) {
            playEpisode(savedPosition, true);
        } else {
            if (!TextUtils.isEmpty(episodeKey)) {
                currentIndex = VodHelper.findEpisodeIndex(episodeSeed, vodDetail);
            }
            playEpisode(currentIndex, false);
        }
    }

    protected abstract void onSubscribeResult(Intent data, String productId);

    /**
     * Inflates the play view without a parent and registers it with VideoPlayViewManager; shift
     * controls are hidden while DLNA is enabled. initFloatView runs before the listeners are
     * attached, and an enabled cast resets the float state at the end.
     */
    protected void initPlayView() {
        DebugLog.info(TAG, "initPlayView");
        playView = (PlayView) LayoutInflater.from(this).inflate(R.layout.vod_playview_layout, null);
        playView.setShiftHidden(DlnaModule.getInstance().isEnabled());
        VideoPlayViewManager.getInstance().addView(playView);
        initFloatView(playView);
        posterImage = (ImageViewExt) playView.findViewById(R.id.image_poster_in_play_prompt);
        // The adapters wrap this activity, so download and play events from the view come back to
        // its own callbacks.
        playView.setOnDownloadListener(new PlaybillCallbackAdapter(this));
        playView.setOnPlayVODListener(new PlayVodListener(this));
        playView.setCastClickListener(this);
        if (phoneLikeView != null) {
            phoneLikeView.setPlayView(playView);
        }
        if (GoogleCastHelper.getInstance().isCastEnabled()) {
            playView.resetFloatState();
        }
    }

    /**
     * Ads off: the main content starts. Play answer and head-ad answer both in: head ads when ads
     * loaded and play allowed, otherwise, if allowed, main content plus a tail-ad request. Play
     * ready but ad answer still pending: main content unless ads are already loaded. With ads on,
     * nothing starts while playAllowed is false.
     */
    private void dispatchAds() {
        if (adsEnabled) {
            if (adsRequestDone && vodReady) {
                if (adsLoaded && playAllowed) {
                    DebugLog.info("Advertisement", "Play playHeadAdv first");
                    playHeadAds();
                } else if (playAllowed) {
                    playMainVod();
                    requestAds(1, VODDetailMining.getDefinition(vodDetail), null, vodCode);
                }
            } else if (vodReady && playAllowed) {
                if (!adsLoaded) {
                    DebugLog.info("Advertisement", "Play vod without Ads");
                    playMainVod();
                }
            }
        } else {
            DebugLog.info("Advertisement", "Play vod directly");
            playMainVod();
        }
        // Cleared after every dispatch, so a pull position and the ad filter apply only up to this
        // point.
        checkRightForBox = false;
    }

    /**
     * Starts the main content with the URL, bookmark and media id saved by savePlayable, restoring
     * currentPlayType on the view's playable because ads set it to 9. A heartbeat starts first
     * when a play request is known.
     */
    private void playMainVod() {
        Playable playable = playView.getPlayable();
        if (playable == null) {
            DebugLog.error(TAG, "playable in playVOD is null");
            return;
        }
        playable.setPlayType(currentPlayType);
        playView.setPlayable(playable);
        DebugLog.info("Advertisement", "playUrl is " + OTTAnonymize.url(playUrl) + " , bookmark is " + bookmark + " mediaId is " + mediaId);
        if (playRequest != null) {
            HeartbeatTaskManager.getInstance().startPlayHeartbeatTask(null, null, playRequest.getVODId(), playRequest.getMediaId(), null, null, 999);
        }
        playView.startPlay(playUrl, bookmark, mediaId);
        playView.setSkipAds(1L);
        isPlayingHeadAds = false;
        // The cast position is sent at most once per playable change, after the main content has
        // been started.
        if (pendingCast) {
            sendPendingCast();
            pendingCast = false;
        }
    }

    /**
     * Converts the playable's bookmark to milliseconds and compares it with the detail's end minus
     * start time. Within 1 of each other counts as finished and sends 0; otherwise the bookmark
     * goes back to seconds. A bookmark of 120 against a total of 120000 sends 0; against 3600000
     * it sends 120.
     */
    private void sendPendingCast() {
        long playPosition = playView.getPlayable().getBookmark() * 1000L;
        long totalDuration = OTTFormat.convertSimpleLong(vodDetail.getEndTime()) - OTTFormat.convertSimpleLong(vodDetail.getStartTime());
        if (Math.abs(playPosition - totalDuration) <= 1) {
            playPosition = 0;
        } else {
            playPosition /= 1000;
        }
        sendVODCast(vodDetail, currentIndex, playPosition, -1);
    }

    /**
     * Only a result of 0 sends the pending cast; any other result is just logged.
     */
    @Override
    public void callbackRightResult(int type, int result) {
        DebugLog.debug(TAG, "callbackRightResult(): " + result);
        if (result == 0) {
            sendPendingCast();
        }
    }

    /**
     * After the base class drops the cast, the play view rechecks its cast state.
     */
    @Override
    public void disconnectCast() {
        super.disconnectCast();
        if (playView != null) {
            playView.onCastCheck();
        }
    }

    @Override
    public void showProcessBar() {
        // do nothing
    }

    /**
     * With processState 2 only the loading dialog closes; in every other state playback stops.
     */
    @Override
    public void dismissProcessBar() {
        if (processState == 2) {
            LoadingDialog.dismissLoading();
        } else {
            if (playView != null) {
                playView.stopPlayback();
            }
        }
    }

    /**
     * Reports a recommendation action only when a detail is loaded and both page and channel ids
     * are set; otherwise the call does nothing.
     */
    protected void recordAction(String action, String contentIndex) {
        if (vodDetail != null && !TextUtils.isEmpty(recordChannelId) && !TextUtils.isEmpty(recordPageId)) {
            VodDetailUtil.recordRecommendationAction(vodDetail.getId(), recordPageId, action, contentIndex, recordChannelId);
        }
    }

    /**
     * Pads toggle the wide detail view and go immersive when it is set to GONE; phones toggle the
     * phone detail view.
     */
    public void setLayoutVisibility(int visibiliby) {
        if (DeviceInfo.isPad()) {
            setImmersiveStatusBar(visibiliby == View.GONE);
            youtubeLikeView.setVisibility(visibiliby);
        } else {
            phoneLikeView.setVisibility(visibiliby);
        }
    }

    /**
     * After the base class handles the route, the play view's float state is reset.
     */
    @Override
    protected void onCastSelected(MediaRouter selectedRoute, MediaRouter.RouteInfo routeInfo) {
        super.onCastSelected(selectedRoute, routeInfo);
        DebugLog.debug(TAG, "onCastSelected");
        if (playView != null) {
            playView.resetFloatState();
        }
    }

    /**
     * Only ad requests are handled. A failed request other than tail ads is handed to dispatchAds
     * only while playback is not yet allowed.
     */
    @Override
    public void onException(String taskId, Exception exception, BaseRequest request, String seqId) {
        DebugLog.error("Advertisement", "taskId is " + seqId + " , exception is " + exception.toString());
        if (request instanceof GetAdsRequest) {
            adsRequestDone = true;
            adsLoaded = false;
            // Here dispatchAds starts the main content only when ads are disabled, since every
            // ad-enabled branch needs playAllowed.
            if (1 != ((GetAdsRequest) request).getAdsType() && !playAllowed) {
                dispatchAds();
            }
        }
    }

    /**
     * If a subscription broadcast arrived while away and the view still shows a subscribe prompt,
     * the pause hook runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.debug(TAG, "onResume ");
        if (playView != null) {
            if (subscribeRequested && ("subscribe".equals(playView.getViewShowType())
                    || "subscribe_replay".equals(playView.getViewShowType()))) {
                onPlayPaused();
            }
        }
        subscribeRequested = false;
    }

    /**
     * Called with the playable that changed. Skip-all-ads empties both URL lists. With no tail URL
     * left, a remaining head URL plays next; a finished head ad starts the main content and
     * schedules a tail-ad request; a finished tail ad or episode moves to the next episode. Other
     * cases go to handleAdsCompletion.
     */
    @Override
    public void onPlayableChange(Playable playable) {
        DebugLog.info("Advertisement", "Played type is " + playable.getPlayType());
        pendingCast = true;
        // Only the URL lists are emptied; the item lists keep their entries.
        if (playable.isSkipAllAds()) {
            headVideoUrlItems.clear();
            tailVideoUrls.clear();
        }
        if (tailVideoUrls.isEmpty()) {
            DebugLog.info("Advertisement", "Playing : " + playable.getPlayType());
            if (!headVideoUrlItems.isEmpty()) {
                DebugLog.info("Advertisement", "Playing head ads : " + playable.getPlayType());
                playHeadAds();
            } else {
                if (9 == playable.getPlayType()) {
                    DebugLog.info("Advertisement", "Playing ads head or tail : " + playable.getPlayType());
                    if (isPlayingHeadAds) {
                        // VOD: the main content starts only while no floating view is showing. The
                        // tail-ad request runs 5000 ms later on a Handler bound to the calling
                        // thread's looper, with no VOD code and the VOD code as episode code.
                        if (currentPlayType == 0) {
                            isPlayingHeadAds = false;
                            if (!FloatView.getInstance().showing) {
                                playMainVod();
                            }
                            new Handler().postDelayed(
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        requestAds(1, VODDetailMining.getDefinition(vodDetail), null, vodCode);
                                    }
                                }, 5000L);
                        } else if (currentPlayType == 5) {
                            // Series: the main content starts whether or not a floating view
                            // shows, and the delayed tail request carries both the VOD code and
                            // the episode code.
                            DebugLog.info("Advertisement", "onPlayCompletion7 : " + playable.getPlayType());
                            playMainVod();
                            new Handler().postDelayed(
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        requestAds(1, VODDetailMining.getDefinition(vodDetail), vodCode, currentEpisodeCode);
                                    }
                                }, 5000L);
                        }
                    } else if (currentPlayType == 5) {
                        // A finished tail ad in a series restores play type 5 on the view's
                        // playable before moving on, since the ad set it to 9.
                        playable = playView.getPlayable();
                        playable.setPlayType(currentPlayType);
                        playView.setPlayable(playable);
                        playView.switchNextEpisode();
                    }
                    return;
                } else if (playable.getPlayType() == 5) {
                    playable = playView.getPlayable();
                    playable.setPlayType(currentPlayType);
                    playView.setPlayable(playable);
                    playView.switchNextEpisode();
                    return;
                }
            }
        }
        // Nothing is started while FloatView's showing is set.
        if (!FloatView.getInstance().showing) {
            handleAdsCompletion(playable);
        }
    }

    @Override
    public void onStopPlayback() {
        // do nothing
    }

    @Override
    public void onPlayEnd() {
        // do nothing
    }

    /**
     * Registers only once; later calls keep the existing receiver. Only in-process broadcasts from
     * LocalBroadcastManager reach it.
     */
    protected void registerReceiver() {
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ui.download.delete");
            filter.addAction("com.huawei.ott.user.action.subscribe.product");
            receiver = new MyReceiver();
            DebugLog.info(TAG, "[Notification]", "registerReceiver");
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        }
    }

    /**
     * Drops the receiver after unregistering, so a later registerReceiver creates a new one; does
     * nothing without a receiver.
     */
    protected void unregisterReceiver() {
        DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * After the base class sends the cast, a play view that has already played successfully marks
     * playback as allowed for dispatchAds.
     */
    @Override
    public void sendPlayCast() {
        super.sendPlayCast();
        if (playView != null) {
            if (playView.hasPlaySucceeded()) {
                playAllowed = true;
            }
            playView.resetFloatState();
        }
    }

    @Override
    public boolean onStartShift() {
        return false;
    }

    @Override
    public void onStartPosition(int index) {
        // do nothing
    }

    /**
     * Hook run by checkVod before its null check; empty here.
     */
    protected void onSubscribeCheck() {
    }

    protected abstract void onVrStart();

    @Override
    public void onLogin() {
        // do nothing
    }

    /**
     * The pull position replaces the start position only while checkRightForBox is set.
     */
    private void applyPullPosition(Playable playable) {
        if (checkRightForBox) {
            playable.setPullFromSTBPlayPosition(OTTFormat.convertSimpleLong(pullPosition));
        }
    }

    /**
     * Empty ids mean failure: a toast, a re-enabled download view and visible controls. A single
     * VOD is marked finished and its controls hidden. For a series each task id is stored as
     * "<detailId>,<taskId>": detail A with tasks t1 and t2 adds "A,t1" and "A,t2", then controls
     * show only while the current episode is not authorized.
     */
    @Override
    public void onDownloadResult(List<String> downloadTaskIds, String errMsg) {
        DebugLog.debug(TAG, "onDownLoadResult");
        // Cleared before either outcome, so another download can start.
        downloadSlot = -1;
        isDownloading = false;
        if (CollectionUtil.isEmpty(downloadTaskIds) && playView != null) {
            ToastManager.showToast(StringResolver.getInstance().getString(getResources(), R.string.add_downloading_failed));
            if (downloadView != null) {
                downloadView.setEnabled(true);
            }
            playView.setControlsVisible(true);
            return;
        }

        ToastManager.showToast(getDownloadToastMessage());
        if ("0".equals(vodDetail.getVODType())) {
            if (playView != null) {
                downloadFinished = true;
                playView.setControlsVisible(false);
                return;
            }
        }
        for (String taskId : downloadTaskIds) {
            this.downloadTaskIds.add(vodDetail.getId() + "," + taskId);
        }
        refreshDownloadState(true);
        if (playView != null) {
            playView.setControlsVisible(!VodDetailUtil.isAuthorized(vodDetail, this.downloadTaskIds, currentIndex));
        }

    }

    /**
     * Tail URLs take priority over head URLs at an end position; the index is only logged.
     */
    @Override
    public void onEndPosition(int index) {
        DebugLog.info("Advertisement", "episodeIndex " + index);
        if (!CollectionUtil.isEmpty(tailVideoUrls)) {
            playTailAds();
        } else if (!CollectionUtil.isEmpty(headVideoUrlItems)) {
            playHeadAds();
        }
    }

    /**
     * Points the floating view at the detail activity. For "playing" the floating playback is
     * taken over as it runs; otherwise its playable is copied and the float closed, with false
     * passed to closeFloatView for "vodUnlock" and "networkChange".
     */
    protected void initFloatView(PlayView playView) {
        DebugLog.info(TAG, "[setFloatView]");
        FloatView.getInstance().setStartAction(VodHelper.getDetailActivityName());
        if (restoreFromExtras) {
            showType = IntentMining.getStringExtra(getIntent(), "viewShowType");
            showMessage = IntentMining.getStringExtra(getIntent(), "viewShowMessage");
            playView.setCurrentPerRental(IntentMining.getStringExtra(getIntent(), "viewCurrentPerRental"));
        }
        if (TextUtils.isEmpty(showType) || !"playing".equals(showType)) {
            playView.setPlayable(FloatView.getInstance().getPlayable());
            boolean showBookMarkPrompt = "vodUnlock".equals(showType)
                    || "networkChange".equals(showType);
            FloatView.getInstance().closeFloatView(!showBookMarkPrompt);
            playView.setStartPlay(true);
        } else {
            playView.restoreFromFloatView();
        }
    }

    /**
     * Guests are sent to the login page instead. Otherwise the slot is stored and the episode
     * filter applied before the play helper starts the download, with this activity as both
     * context and result target.
     */
    @Override
    public void onDownload(String playType, Integer playCls) {
        DebugLog.debug(TAG, "onDownload");
        if (SessionService.getInstance().getSession().isGuest()) {
            switchLoginPage();
            return;
        }
        isDownloading = true;
        downloadSlot = playCls;
        if (vodDetail != null) {
            VodDetailUtil.filterEpisode(vodDetail, previousDetail, currentIndex);
            playHelper.downloadVod(this, this, true, subjectId);
        }
    }

    /**
     * Main entry for playing a detail; the fourth parameter is the trailer flag, as playEpisode
     * passes it. A stopped and completed cast is only reported. Single VOD ("0") and series ("1",
     * "3") get main content and a head-ad request; trailers get no ads. showType, showMessage and
     * restoreFromExtras are cleared at the end, so they affect only this call.
     */
    protected void checkVod(VODDetail vodDetail, int index, boolean playFromBookmark, boolean isFromBookMarkPlay, boolean showPlayPrompt) {
        boolean isCastStop = GoogleCastHelper.getInstance().isStopped();
        boolean isPlayCompleted = GoogleCastHelper.getInstance().isPlayComplete();
        DebugLog.info("jdoe", "isStop: "+isCastStop + " ,isPlayComplete: " + isPlayCompleted);
        if (isCastStop && isPlayCompleted) {
            GoogleCastHelper.getInstance().setStopped(false);
            notifyPlayCasted(true);
            return;
        }
        processState = -1;
        resumeFromPlaying = false;
        // Computed before the null check, so even a null detail refreshes adsEnabled.
        adsEnabled = getAdsDomain() != null && GetAdsControl.FAIL_COUNT < 5;
        onSubscribeCheck();
        if (vodDetail == null) {
            DebugLog.error(TAG, "vodDetail is null");
            return;
        }
        isTrailer = isFromBookMarkPlay;
        vodCode = vodDetail.getCode();
        // A fresh Playable is built on each call; its VODBean carries the ids, name, type and
        // preview pictures.
        Playable playable = new Playable();
        VideoVOD videoVOD = new VideoVOD();
        VODBean vodBean = new VODBean();
        vodBean.setSubjectId(subjectId);
        vodBean.setVODId(vodDetail.getId());
        vodBean.setVodPosturl(VODDetailMining.getDefinition(vodDetail));
        vodBean.setVODName(vodDetail.getName());
        vodBean.setContentType(vodDetail.getContentType());
        vodBean.setVODType(OTTFormat.convertInt(vodDetail.getVODType()));
        if (vodDetail.getPicture() != null) {
            vodBean.setPreviewPicUrls(vodDetail.getPicture().getPreviewPicList());
        }
        videoVOD.setVOD(vodBean);
        playable.setVideoVOD(videoVOD);
        // While showType is "playing" the ad lists and dispatch flags are left as they are, so the
        // queued ads of the running playback stay.
        if ("0".equals(vodDetail.getVODType()) && !isFromBookMarkPlay) {
            DebugLog.debug("Advertisement", "checkVOD PlayType.VOD" + playable.getPlayType());
            fillMediaInfo(vodDetail, videoVOD);
            playable.setVideoVOD(videoVOD);
            playVodContent(playable, vodDetail, playFromBookmark, showPlayPrompt, isFromBookMarkPlay);
            if (TextUtils.isEmpty(showType) || !"playing".equals(showType)) {
                clearHeadAds();
                clearTailAds();
                requestAds(-1, VODDetailMining.getDefinition(vodDetail), null, vodCode);
            }
        } else if (("1".equals(vodDetail.getVODType()) || "3".equals(vodDetail.getVODType())) && !isFromBookMarkPlay
                && (index >= 0 || CollectionUtil.isEmpty(episodeBeans))) {
            // With episodes but none selected (index -1), no episode is played.
            fillEpisodeList(false, videoVOD, index);
            playable.setVideoVOD(videoVOD);
            playSeriesEpisode(playable, vodDetail, playFromBookmark, showPlayPrompt, isFromBookMarkPlay, index);
            // The episode code is updated before the ad request so the request carries the current
            // episode.
            updateEpisodeCode(vodDetail, index);
            clearHeadAds();
            clearTailAds();
            requestAds(-1, VODDetailMining.getDefinition(vodDetail), vodCode, currentEpisodeCode);
        } else if (isFromBookMarkPlay) {
            DebugLog.debug(TAG, "checkVOD ->Trailer");
            fillEpisodeList(true, videoVOD, index);
            playable.setVideoVOD(videoVOD);
            playTrailerContent(playable, vodDetail, playFromBookmark, showPlayPrompt, isFromBookMarkPlay, index);
        }
        // Marks this call as resuming playback taken over from the floating view.
        if (!TextUtils.isEmpty(showType) && showType.equals("playing")) {
            resumeFromPlaying = true;
        }
        showType = null;
        showMessage = null;
        restoreFromExtras = false;
    }

    /**
     * Unlike playEpisode, VR-capable media outside full screen shows the play prompt and calls
     * onVrStart instead of returning silently. Otherwise the VR flag is false when the media is
     * not HD-playable and true when it is and the view is full screen, and checkVod follows.
     */
    protected void playDetailInPlayer(int index, boolean isTrailer) {
        if (VodDetailUtil.isHdPlayable(vodDetail, episodeBeans, index, isTrailer) && !playView.isFullScreen()) {
            playView.setIs360VR(true);
            playView.showPlayPrompt();
            onVrStart();
        } else {
            if (!VodDetailUtil.isHdPlayable(vodDetail, episodeBeans, index, isTrailer)) {
                playView.setIs360VR(false);
            } else {
                if (VodDetailUtil.isHdPlayable(vodDetail, episodeBeans, index, isTrailer) && playView.isFullScreen()) {
                    playView.setIs360VR(true);
                }
            }
            checkVod(vodDetail, index, true, isTrailer, true);
        }
    }

    /**
     * Replaces the tail lists with the new response; each item adds at most one URL, and FloatView
     * then receives both head and tail URL lists.
     */
    private void saveTailAds(List<AdsItem> tailAdsList, int adsType) {
        clearTailAds();
        if (tailAdsList != null && tailAdsList.size() > 0) {
            this.tailAdsList.addAll(tailAdsList);
            DebugLog.info("Advertisement", "Tail adv size is " + this.tailAdsList.size());
            for (int i = 0; i < this.tailAdsList.size(); i++) {
                addVideoUrl(this.tailVideoUrls, this.tailAdsList.get(i));
            }
        }
        FloatView.getInstance().setAdsList(headVideoUrlItems, this.tailVideoUrls);
    }

    /**
     * Acts only once head URLs are used up: a queued tail URL plays next, otherwise a series
     * playable starts the main content.
     */
    private void handleAdsCompletion(Playable playable) {
        if (headVideoUrlItems.isEmpty()) {
            if (!tailVideoUrls.isEmpty()) {
                DebugLog.info("Advertisement", "onPlayCompletion8 :" + playable.getPlayType());
                playTailAds();
            } else if (5 == playable.getPlayType()) {
                DebugLog.info("Advertisement", "onPlayCompletion9 : " + playable.getPlayType());
                isPlayingHeadAds = false;
                playMainVod();
            }
        }
    }

    /**
     * The code is read only when the episode list is non-empty and longer than index.
     */
    private void updateEpisodeCode(VODDetail vodDetail, int index) {
        if (!CollectionUtil.isEmpty(vodDetail.getEpisodeList()) && vodDetail.getEpisodeList().size() > index) {
            VOD episodeVOD = vodDetail.getEpisodeList().get(index).getVOD();
            if (episodeVOD != null) {
                currentEpisodeCode = episodeVOD.getCode();
            }
        }
        DebugLog.debug("Advertisement", "checkVOD PlayType.SERIES currentEpisodeCode " + currentEpisodeCode);
    }

    /**
     * The media id is the first media file's id, while head, tail and elapsed durations come from
     * the media file selected for currentIndex; they stay unset when no file is selected.
     */
    private VideoVOD fillMediaInfo(VODDetail vodDetail, VideoVOD videoVOD) {
        VODBean vodBean = videoVOD.getVOD();
        vodBean.setMediaId(VodDetailUtil.getFirstMediaFileId(vodDetail));
        VODMediaFile mf = VodDetailUtil.selectMediaFile(vodDetail, false, episodeBeans, currentIndex);
        if (mf != null) {
            vodBean.setHeadDuration(VodDetailUtil.getHeadDuration(mf));
            vodBean.setTailDuration(VodDetailUtil.getTailDuration(mf));
            vodBean.setElapseTime(VodDetailUtil.getElapseSeconds(mf));
        }
        videoVOD.setVOD(vodBean);
        return videoVOD;
    }

    /**
     * Play type 0. The preview start becomes the bookmark and the preview length is end minus
     * start: start 60 and end 360 give 60 and 300. currentPlayType is set so playMainVod and
     * onPlayableChange know the main content's kind.
     */
    private void playVodContent(Playable playable, VODDetail vodDetail, boolean playFromBookmark, boolean isFromBookMarkPlay, boolean showPlayPrompt) {
        String firstMediaFileId = VodDetailUtil.getFirstMediaFileId(vodDetail);
        playable.setPlayType(0);
        VODMediaFile mediaFile = VodDetailUtil.selectMediaFile(vodDetail, false, episodeBeans, currentIndex);
        if (mediaFile != null) {
            playable.setBookmark(VodHelper.parseDurationSeconds(mediaFile.getPreviewStartTime()));
            playable.setPreviewLength(VodHelper.parseDurationSeconds(mediaFile.getPreviewEndTime())
                    - VodHelper.parseDurationSeconds(mediaFile.getPreviewStartTime()));
            playable.setVideoCodec(VodDetailUtil.getVideoCodec(mediaFile));
            playable.setFileFormat(OTTFormat.convertInt(VodDetailUtil.getFileFormat(mediaFile)));
        }
        applyPullPosition(playable);
        currentPlayType = 0;
        VodDetailUtil.updatePlayState(playable, playView, showType);
        // The returned control is kept so cancelPlayTasks can stop its tasks.
        playControl = playHelper.playVodWithExtra(this, this, this, vodDetail.getId(), null, firstMediaFileId, playFromBookmark, showType,
            showMessage, isFromBookMarkPlay, showPlayPrompt, subjectId, parentControlled, lockedFlag);
    }

    // adsType -1 requests head ads, 1 requests tail ads
    private void requestAds(int adsType, String definition, String vodCode, String episodeCode) {
        // A head-ad request starts a new round, so all four dispatch flags are cleared first, even
        // when ads are disabled.
        if (-1 == adsType) {
            vodReady = false;
            playAllowed = false;
            adsRequestDone = false;
            adsLoaded = false;
        }
        if (adsEnabled) {
            // The code lists are fixed per device class and ad type; any other ad type leaves the
            // list empty.
            String advCode = "";
            if (DeviceInfo.isPad()) {
                if (-1 == adsType) {
                    advCode = "00100103,00100203,00100303";
                } else if (1 == adsType) {
                    advCode = "00110103,00110203,00110303";
                }
            } else {
                if (-1 == adsType) {
                    advCode = "00100104,00100204,00100304";
                } else if (1 == adsType) {
                    advCode = "00110104,00110204,00110304";
                }
            }
            String playType = DeviceInfo.getDeviceType();
            String terminalId = SessionService.getInstance().getSession().getProfileId();
            String subscriberId = SessionService.getInstance().getSession().getSubscriberId();
            // This activity is passed as the callback for the ad result.
            PlayRightManager.getInstance().requestAds(this, advCode, getAdsDomain(), adsType, episodeCode, subscriberId, terminalId, "0", playType, vodCode, 0);
        } else {
            DebugLog.info(TAG, "adsType is " + getAdsDomain());
        }
    }

    /**
     * Trailers get the trailer list and index. Otherwise the episode beans, the total from
     * episodeCount converted to int, and the current index are set.
     */
    private VideoVOD fillEpisodeList(boolean isTrailer, VideoVOD videoVOD, int index) {
        if (isTrailer) {
            videoVOD.setTrailerList(trailerList);
            videoVOD.setCurrentTrailer(index);
            return videoVOD;
        }
        int totalCount = OTTFormat.convertInt(vodDetail.getEpisodeCount());
        videoVOD.setEpisodeList(episodeBeans);
        videoVOD.setEpisodeTotalCount(totalCount);
        videoVOD.setCurrentEpisode(index);
        return videoVOD;
    }

    /**
     * Plays as type 5. When episodeBeans has entries, index must lie inside it; with none, the
     * episode ids stay null and only the detail id identifies the content. The media file for
     * index gives bookmark and preview length as in playVodContent.
     */
    private void playSeriesEpisode(Playable playable, VODDetail vodDetail, boolean playFromBookmark, boolean isFromBookMarkPlay, boolean isTrailer,
                                   int index) {
        String vodId = null;
        String mediaId = null;
        if (!CollectionUtil.isEmpty(episodeBeans)) {
            if (episodeBeans.get(index) != null) {
                vodId = episodeBeans.get(index).getVODId();
                mediaId = episodeBeans.get(index).getMediaId();
            }
        }
        VODMediaFile mediaFile = VodDetailUtil.selectMediaFile(vodDetail, isTrailer, episodeBeans, index);
        if (mediaFile != null) {
            playable.setBookmark(VodHelper.parseDurationSeconds(mediaFile.getPreviewStartTime()));
            playable.setPreviewLength(VodHelper.parseDurationSeconds(mediaFile.getPreviewEndTime())
                    - VodHelper.parseDurationSeconds(mediaFile.getPreviewStartTime()));
            playable.setVideoCodec(VodDetailUtil.getVideoCodec(mediaFile));
            playable.setFileFormat(OTTFormat.convertInt(VodDetailUtil.getFileFormat(mediaFile)));
        }
        playable.setPlayType(5);
        applyPullPosition(playable);
        VodDetailUtil.updatePlayState(playable, playView, showType);
        currentPlayType = 5;
        playControl = playHelper.playVodWithExtra(this, this, this, vodId, vodDetail.getId(), mediaId, playFromBookmark, showType, showMessage,
            isFromBookMarkPlay, isTrailer, subjectId, parentControlled, lockedFlag);
    }

    /**
     * Plays as type 8 with the clip file at index; codec and format are set only when index lies
     * inside the clip list. playVod sends no parental or lock flags.
     */
    private void playTrailerContent(Playable playable, VODDetail vodDetail, boolean playFromBookmark, boolean isFromBookMarkPlay, boolean isTrailer,
                                    int index) {
        String trailerMediaId = VodDetailUtil.getClipFileIdAt(vodDetail, index);
        playable.setPlayType(8);
        if (!CollectionUtil.isEmpty(vodDetail.getClipFileList()) && vodDetail.getClipFileList().size() > index) {
            playable.setVideoCodec(VodDetailUtil.getVideoCodec(vodDetail.getClipFileList().get(index)));
            playable.setFileFormat(OTTFormat.convertInt(VodDetailUtil.getFileFormat(vodDetail.getClipFileList().get(index))));
        }
        VodDetailUtil.updatePlayState(playable, playView, showType);
        currentPlayType = 8;
        playControl = playHelper.playVod(this, this, vodDetail.getId(), null, trailerMediaId, playFromBookmark, showType, showMessage, isFromBookMarkPlay,
            isTrailer, subjectId);
    }

    /**
     * VR-capable media outside full screen is skipped silently. The check and checkVod both use
     * the isTrailer parameter.
     */
    protected void playEpisode(int index, boolean isTrailer) {
        if (VodDetailUtil.isHdPlayable(vodDetail, episodeBeans, index, isTrailer) && !playView.isFullScreen()) {
            DebugLog.debug(TAG, "is vr media");
            return;
        }
        checkVod(vodDetail, index, true, isTrailer, true);
    }

    @Override
    public void onChangeStatus(int interval, int limit) {
        // do nothing
    }

    /**
     * isFromBookmark is set before savePlayable reads it, and the saved URL, bookmark and media id
     * reach FloatView before dispatchAds may start playback.
     */
    @Override
    public void onPlayVodSuccess(PlayVODRequest request, PlayVODResponse response, boolean isPlayFromBookmark) {
        DebugLog.info("Advertisement", "checkVODSuccess " + request.getVODId());
        isFromBookmark = isPlayFromBookmark;
        vodReady = true;
        playAllowed = true;
        savePlayable(request, response);
        FloatView.getInstance().setPlayParams(playUrl, bookmark, mediaId);
        dispatchAds();
    }

    /**
     * The bookmark is reset to zero first, so a play not made from the bookmark starts at the
     * beginning. The product id may be null, and the secondary click listener is cleared even
     * without a play view.
     */
    private void savePlayable(PlayVODRequest request, PlayVODResponse playVODResponse) {
        if (playView != null) {
            bookmark = 0;
            DebugLog.info("Advertisement", "saveVODPlayable isPlayFromBookmark is " + isFromBookmark);
            if (isFromBookmark) {
                bookmark = OTTFormat.convertInt(playVODResponse.getBookmark());
            }
            playUrl = playVODResponse.getPlayURL();
            playView.setProductId(getProductIdFrom(playVODResponse.getAuthorizeResult()));
            if (request != null) {
                playRequest = request;
                mediaId = request.getMediaId();
            }
            DebugLog.info(TAG, "bookmark is " + bookmark + " , playUrl " + OTTAnonymize.url(playUrl));
            this.playView.setProductId(getProductIdFrom(playVODResponse.getAuthorizeResult()));
        }
        PlayCacheManager.setSecondaryClickListener(999, (View.OnClickListener) null);
    }

    /**
     * Null when there is no authorize result.
     */
    protected String getProductIdFrom(AuthorizeResult authorizeResult) {
        return null != authorizeResult ? authorizeResult.getProductId() : null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        DebugLog.error(TAG, "onLowMemory");
    }

    /**
     * No dragging while cast is enabled or without a play view; otherwise the play view decides.
     */
    @Override
    public boolean isDraggable() {
        if (GoogleCastHelper.getInstance().isCastEnabled()) {
            return false;
        }
        return playView != null ? playView.canFloat() : false;
    }

    /**
     * Counts as an answer for dispatch but blocks playback, so later dispatchAds calls with ads on
     * start nothing.
     */
    @Override
    public void onCheckFailed() {
        DebugLog.info("Advertisement", "checkVODFail ");
        adsRequestDone = true;
        playAllowed = false;
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> requestBeans, MsaAccessResponse<? extends BaseResponse> responseBeans) {
        // do nothing
    }

    /**
     * A failed head-ad request is handed to dispatchAds while playback is not yet allowed. A
     * failed tail-ad request starts nothing.
     */
    @Override
    public void onGetAdsFail(ErrorMessage errorMessage, GetAdsResponse response, GetAdsRequest request, String taskId) {
        DebugLog.info("Advertisement", "taskId is " + taskId + " , errorMessage is " + errorMessage.getMessage());
        adsRequestDone = true;
        adsLoaded = false;
        // Here dispatchAds starts the main content only when ads are disabled.
        if (1 != request.getAdsType() && !playAllowed) {
            dispatchAds();
        }
    }

    /**
     * A head-ad success stores the items unless checkRightForBox is set and always dispatches. A
     * tail-ad success is only stored, to be played later from onPlayableChange, onEndPosition or
     * handleAdsCompletion.
     */
    @Override
    public void onGetAdsSuccess(GetAdsResponse response, GetAdsRequest request, String taskId) {
        DebugLog.info("Advertisement", "ads type is " + request.getAdsType());
        adsRequestDone = true;
        adsLoaded = true;
        DebugLog.info("Advertisement", "Head adv checkRightForBox is " + checkRightForBox);
        if (request.getAdsType() == -1) {
            if (!checkRightForBox) {
                saveHeadAds(response.getAdvItems(), request.getAdsType());
            }
            dispatchAds();
        } else if (request.getAdsType() == 1 && !checkRightForBox) {
            saveTailAds(response.getAdvItems(), request.getAdsType());
        }
    }

    /**
     * Replaces the static head lists, building at most one URL per item, then hands both URL lists
     * to FloatView.
     */
    private void saveHeadAds(List<AdsItem> advertisement, int adsType) {
        clearHeadAds();
        if (advertisement != null && advertisement.size() > 0) {
            headAdsItems.addAll(advertisement);
            DebugLog.info("Advertisement", "Head adv size is " + headAdsItems.size());
            for (int i = 0; i < headAdsItems.size(); i++) {
                addVideoUrl(headVideoUrlItems, headAdsItems.get(i));
            }
        }
        FloatView.getInstance().setAdsList(headVideoUrlItems, tailVideoUrls);
    }

    /**
     * Picks one URL per ad item: the first whose file format PlayerUtils counts as low resolution,
     * otherwise the first entry. A null item or one without entries adds nothing, so the URL list
     * can end up shorter than the item list.
     */
    private void addVideoUrl(List<VideoUrlItem> videoUrlItems, AdsItem item) {
        List<VideoUrlItem> items = new ArrayList<>();
        if (item != null) {
            items = item.getVideoUrlItems();
        }
        if (items != null && items.size() > 0) {
            VideoUrlItem urlItem = items.get(0);
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null) {
                    if (PlayerUtils.isLowResolution(items.get(i).getFileFormat())) {
                        urlItem = items.get(i);
                        break;
                    }
                }
            }
            if (videoUrlItems != null && urlItem != null) {
                videoUrlItems.add(urlItem);
                DebugLog.info("Advertisement", "videoUrlItems " + videoUrlItems);
            }
        }

    }

    /** Builds the play view when there is none yet; subclasses place it in their layout. */
    protected void attachPlayView() {
        if (playView == null) {
            initPlayView();
        }
    }

    /*
     * Live TV and recording requests of PlayRequestContext: a VOD page has no channel, playbill or
     * recording to switch to.
     */
    @Override
    public void closeFloat() {
    }

    @Override
    public void changeSwitchChannelFrom(boolean fromFloat) {
    }

    @Override
    public PlaybillLite getCurrentPlaybill(long startTime) {
        return null;
    }

    @Override
    public void onSwitchChannel(String program) {
    }

    @Override
    public void onSwitchPVR(PVRBean pvrBean) {
    }

    @Override
    public void onUnlockMultipleChannel(String channelId, String from, String item) {
    }

    @Override
    public void updatePVR() {
    }

    @Override
    public void createPVR() {
    }

    /**
     * The error code and playable id are dropped; only the no-argument hook runs.
     */
    @Override
    public void onPlayError(int errorCode, int playableId) {
        onPlayError();
    }

    /** Called when playback failed. */
    public void onPlayError() {
    }

    /** Plays the next episode, or the current content again. */
    @Override
    public void onReplay(boolean isToNextPlayable) {
        if (isToNextPlayable) {
            playView.switchNextEpisode();
        } else {
            // isTrailer decides whether the same index replays as a trailer or as main content.
            playEpisode(currentIndex, isTrailer);
        }
    }

    /** Called when the page comes back and may reload its data. */
    public void onResumeLoad() {
    }

    /** Called when the film itself (not a trailer) is to be played. */
    public void onPlayFilm() {
        // A later onReplay then plays the film instead of a trailer.
        isTrailer = false;
    }

    @Override
    public void onPlayPaused() {
    }

}
