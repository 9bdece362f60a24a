/*
 * Runs full-screen landscape playback of recordings (PVR tasks), of downloaded recordings and of
 * any playing session that is handed back from the float window. onResume decrypts the "playable"
 * intent extra. For play type 3 it plays the PVR from "current_play_pvr", either on its own or
 * inside a series list that playNextPVR sorts by start time and fills page by page from the
 * server. For play type 6 it starts the player on the playable's own URL. currentPVR, nextPVR,
 * seriesPVRList, totalPVRCount and playStarted are shared by the resume path, the next-button
 * listener and the server callbacks. The same state feeds Google Cast messages, DLNA shifting,
 * NPVR downloads and sharing.
 */
package com.huawei.ott.module.player.activity;

import com.huawei.ott.module.player.cache.PlayerSetupHelper;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastSession;
import com.huawei.ott.OTTApplication;
import com.huawei.ott.chromecast.CastFloatView;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.bean.DownloadTaskInfo;
import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.VideoVOD;
import com.huawei.ott.composite.player.callback.SessionListener;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.composite.player.cast.VodHelper;
import com.huawei.ott.composite.player.control.DownloadController;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.player.callback.DownloadNPVRTarget;
import com.huawei.ott.player.callback.PlayRequestContext;
import com.huawei.ott.download.task.DownloadCreator;
import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.playback.switcher.PlayVodListener;
import com.huawei.ott.playback.switcher.PlaybackSwitcher;
import com.huawei.ott.playback.switcher.PlaybillCallbackAdapter;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.model.google.VODSendCast;
import com.huawei.ott.model.gw.control.QueryPVRControl;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.request.QueryPVRRequest;
import com.huawei.ott.model.gw.response.QueryPVRResponse;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.dlna.DlnaManager;
import com.huawei.ott.module.dlna.DlnaModule;
import com.huawei.ott.module.mytv.download.DownloadManager;
import com.huawei.ott.module.mytv.recording.RecordingState;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrUiUtil;
import com.huawei.ott.module.vod.helper.ShareHelper;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.service.mining.PVRTaskSecondMining;
import com.huawei.ott.service.mining.SynchysisPVRTaskMining;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import nl.tmobiletv.vinson.R;

/**
 * Most callbacks here read playable and playView without a null check, so they rely on onCreate
 * having bound playView and onResume having set playable. Several interface methods have empty
 * bodies.
 */
public class FullPlayActivity extends PlayActivity implements PlayRequestContext, DownloadNPVRTarget, SessionListener, DownloadManager.RefreshListener
{
    private static final String TAG = FullPlayActivity.class.getSimpleName();

    /**
     * Decoded from the intent in onResume, then replaced by setPVRPlayable with a fresh
     * play-type-3 object each time a recording starts.
     */
    private Playable playable;

    /**
     * Taken from playView in initView and may be null, so every use checks it first.
     */
    private ImageView playNextView;

    /**
     * The recording that is playing or about to play. It is set from the intent, by onSwitchPVR or
     * by the next button, and is read by the cast, download and DLNA paths.
     */
    private PVRTask currentPVR;

    /**
     * The entry after currentPVR in the sorted seriesPVRList. When it is null the next button is
     * greyed and not clickable.
     */
    private PVRTask nextPVR;

    /**
     * Total count from the last successful PVR query, kept as a string. Once seriesPVRList reaches
     * this number, playNextPVR stops asking for more pages.
     */
    private String totalPVRCount;

    /**
     * Raised by SubscriberReceiver and cleared by onResume, which then replays the PVR with a lock
     * check.
     */
    private boolean subscribeProductPending;

    /**
     * Stored by onDownload and read later by onDownloadUrlListResult. While it is zero or less, no
     * download is created.
     */
    private int selectedDownloadRate;

    /**
     * Only raises a flag, so playback restarts on the next onResume and not inside the broadcast.
     */
    public class SubscriberReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only the subscribe-product action is acted on; any other action is just logged.
            String action = IntentMining.getAction(intent);
            DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "action=" + action);
            if ("com.huawei.ott.user.action.subscribe.product".equals(action))
            {
                subscribeProductPending = true;
            }
        }
    }

    /**
     * Null means not registered. registerReceiver and unregisterReceiver test it, so calling
     * either one twice has no further effect.
     */
    private SubscriberReceiver subscribeReceiver;

    /**
     * Once true, onResume returns early, so coming back from another screen neither decodes the
     * intent again nor restarts playback.
     */
    private boolean playStarted = false;

    /**
     * Grows with each page that the PVR query returns. playNextPVR sorts it in place by start time
     * every time it runs.
     */
    private List<PVRTask> seriesPVRList = new ArrayList<>();

    /**
     * The string returned when the default poster is saved as a JPEG. It is passed as the image
     * argument to three of the share targets.
     */
    private String vodPoster;

    /**
     * Cleared once result code 9105 or 9107 has been handled. After that, onResume no longer
     * replays when a subscription broadcast comes in.
     */
    private boolean autoPlayAllowed = true;

    /**
     * vod share
     */
    private void saveSharePoster()
    {
        // Runs once from onCreate and always saves the same default drawable under the name
        // "vodDetailPoster", whatever is playing.
        vodPoster = ShareHelper.saveBitmapAsJpeg(
                ShareHelper.decodeBitmapResource(getResources(), R.drawable.default_image_96_2), "vodDetailPoster");
    }

    /**
     * Requires currentPVR to be non-null, as setPVRPlayable ensures. It asks for download task ids
     * of this one content id under the current profile and returns true only for a non-empty,
     * non-null map.
     */
    private boolean hasDownloadTask()
    {
        DebugLog.debug(TAG, "hasDownloadTask");
        List<String> ids = new ArrayList<>();
        ids.add(currentPVR.getId());
        DownloadController controller = DownloadController.getInstance();
        String profileId = SessionService.getInstance().getSession().getProfileId();
        Map<String, String> taskIDs = controller.getTaskIdByContentId(ids, profileId);
        return taskIDs != null && !taskIDs.isEmpty();
    }

    /**
     * Does nothing when currentPVR is null. Otherwise it rebuilds playable from the task, plays it
     * with a lock check and marks playback as started so onResume will not start it again.
     */
    private void playCurrentPVR()
    {
        DebugLog.debug(TAG, "currentPVR=" + currentPVR);
        if (currentPVR != null)
        {
            setPVRPlayable(PlayHelper.getInstance().toPvrBean(currentPVR));
            playPVR(true);
            playStarted = true;
        }
    }

    /**
     * With viewShowType "playing", the player picks up the session from the float window; onResume
     * also skips starting playback in that case.
     */
    private void initData()
    {
        DebugLog.debug(TAG, "initData");
        String showType = IntentMining.getStringExtra(getIntent(), "viewShowType");

        if (TextUtils.equals("playing", showType))
        {
            playView.restoreFromFloatView();
        }

        FloatView.getInstance().setControlsVisible(true);
    }

    /**
     * Needs playable to be set, so it is called only from onResume after decoding. The
     * type-specific listeners go first, and the cast, channel, share and quality-report listeners
     * are attached for every type.
     */
    private void setListener()
    {
        DebugLog.debug(TAG, "setListener");
        if (6 == playable.getPlayType() && playable.getVideoVOD() != null)
        {
            // Play type 6 gets the VOD listener only when the playable carries a VOD.
            playView.setOnPlayVODListener(new PlayVodListener(null));
        }
        else if (3 == playable.getPlayType())
        {
            // The download listener is attached only when a next-button view exists, alongside the
            // next-click handler.
            if (null != playNextView)
            {
                playNextView.setOnClickListener(nextPlayClickListener);
                playView.setOnDownloadListener(new PlaybillCallbackAdapter(this));
            }
        }
        playView.setCastClickListener(this);
        playView.setOnPlayChannelListener(new PlaybackSwitcher(this, playView.getIndex()));
        playView.setOnShareListener(this);
        playView.setOnSQMReportListener(SqmMiddle.getInstance(getApplication()));
    }

    /**
     * Keeps the next button in step with nextPVR: coloured and clickable when a successor exists,
     * greyed and not clickable otherwise.
     */
    private void updateNextPlayButton()
    {
        DebugLog.debug(TAG, "playNext=" + playNextView, "nextPVR=" + nextPVR);
        if (null != playNextView)
        {
            if (null != nextPVR)
            {
                playNextView.setImageDrawable(
                        ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.ic_wl_play_next));
                playNextView.setClickable(true);
            }
            else
            {
                playNextView.setImageDrawable(
                        ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.ic_wl_play_next_grey));
                playNextView.setClickable(false);
            }
        }
    }

    /**
     * The first source present wins, checked in this order: VOD image, then the current channel
     * programme picture, then the PVR picture. When none exists, null is passed on.
     */
    private void loadPoster()
    {
        String posterUrl = null;
        if (playable.getVideoVOD() != null)
        {
            posterUrl = playable.getVideoVOD().getImageURL();
        }
        else if (playable.getChannel() != null)
        {
            posterUrl = playable.getChannel().getCurrentProgramBean().getPictureURL();
        }
        else if (playable.getPVRTask() != null)
        {
            posterUrl = playable.getPVRTask().getPictureURL();
        }

        displayPosterImage(posterUrl);
    }

    /**
     * isCheckLock is passed straight to PlayHelper. Recordings whose status is not playable show
     * an error prompt instead of a play request.
     */
    private void playPVR(boolean isCheckLock)
    {
        DebugLog.debug(TAG, "currentPVR=" + currentPVR, "isCheckLock=" + isCheckLock);
        if (currentPVR != null)
        {
            if (isPlayablePVR(currentPVR))
            {
                PlayHelper.getInstance().playPvr(this, this, currentPVR, isCheckLock, null);
            }
            else
            {
                playView.showErrorPrompt(getString(R.string.message_failed_to_play));
            }
        }
    }

    /**
     * 展示背景图
     */
    private void displayPosterImage(String imageUrl)
    {
        // The image view is created here and not attached to the layout.
        ImageViewExt imageView = new ImageViewExt(this);
        new OTTGlide().display(this, imageView, imageUrl, null, R.drawable.default_image_96_2);
    }

    /**
     * The view stored under id 999 is released before this screen's player is bound. The player
     * view is then registered with the view manager, and the float window's start action is set so
     * it can reopen this activity.
     */
    private void initView()
    {
        DebugLog.debug(TAG, "initView");
        VideoPlayView playViewAudio = VideoPlayViewManager.getInstance().getView(999);
        if (playViewAudio != null)
        {
            playViewAudio.releasePlayerBeforeResume();
        }
        playView = (PlayView) findViewById(R.id.playerview);
        playNextView = playView.getPlayNextView();
        FloatView.getInstance().setStartAction(FullPlayActivity.class.getName());
        VideoPlayViewManager.getInstance().addView(playView);
    }

    /**
     * Registers for the subscribe-product action through LocalBroadcastManager, so only broadcasts
     * sent inside the app arrive.
     */
    private void registerReceiver()
    {
        DebugLog.debug(TAG, "registerReceiver()");
        if (null == subscribeReceiver)
        {
            subscribeReceiver = new SubscriberReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.huawei.ott.user.action.subscribe.product");
            LocalBroadcastManager.getInstance(this).registerReceiver(subscribeReceiver, intentFilter);
        }
    }

    private void unregisterReceiver()
    {
        DebugLog.debug(TAG, "unregisterReceiver()");
        if (null != subscribeReceiver)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(subscribeReceiver);
            subscribeReceiver = null;
        }
    }

    /**
     * A shift started from the player always asks for the lock check.
     */
    @Override
    public boolean onStartShift()
    {
        DebugLog.debug(TAG, "onStartShift");
        return startDlnaShift(true);
    }

    /**
     * A guest asked to sign in from the player: the login page opens.
     */
    @Override
    public void onLogin()
    {
        PlayerSetupHelper.startLoginPage(this);
    }

    /**
     * The isLocked argument is not read; the replay always plays currentPVR with the lock check.
     */
    @Override
    public void onReplay(boolean isLocked)
    {
        DebugLog.debug(TAG, "onReplay");
        playPVR(true);
    }

    /**
     * The bean carries the task as encrypted JSON. When decryption yields empty text or parsing
     * yields null, the current recording stays as it is. Otherwise the new task replaces
     * currentPVR, and playNextPVR works out its successor and plays it.
     */
    @Override
    public void onSwitchPVR(PVRBean pvrBean)
    {
        DebugLog.debug(TAG, "pvrBean=" + pvrBean);
        String pvrContent = OTTMemorySecurity.decrypt(pvrBean.getPVRTaskContent());
        if (!TextUtils.isEmpty(pvrContent))
        {
            PVRTask pvrTask = JsonParse.toObject(PVRTask.class, pvrContent);
            if (pvrTask != null)
            {
                currentPVR = pvrTask;
                playView.setPlayFromBookmark(false); // 切换节目单时不考虑书签
                playNextPVR(currentPVR, seriesPVRList);
            }
        }
    }

    @Override
    public PlaybillLite getCurrentPlaybill(long l)
    {
        return null;
    }

    @Override
    public boolean isAgreeUseNetWork()
    {
        return false;
    }

    @Override
    public void onAgreeUseNetWork()
    {
    }

    /**
     * Result 9105 plays again without the lock check. Result 9107 first asks for the NPVR download
     * URL and replays without the lock check only when the player state is 300. In both cases
     * autoPlayAllowed is cleared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        DebugLog.debug(TAG, "requestCode=" + requestCode, "resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (9105 == resultCode)
        {
            autoPlayAllowed = false;
            playPVR(false);
        }
        else if (9107 == resultCode)
        {
            if (null != currentPVR)
            {
                PlayHelper.getInstance()
                        .downloadNpvr(this, this, currentPVR.getId(), false, null, PVRTaskSecondMining.getFirstFileId(currentPVR));
                if (playView.getPlayState() == 300)
                {
                    autoPlayAllowed = false;
                    playPVR(false);
                }
            }
        }

    }

    @Override
    public void onSwitchChannel(String channelId)
    {
    }

    @Override
    public void onUnlockMultipleChannel(String targetId, String productId, String timeShift)
    {
    }

    @Override
    public void refocusPlayingProgram(String playbillId)
    {
    }

    /**
     * The three checks are independent. For example, play type 3 with rightType 1 and result 502
     * registers the subscription receiver, and every other combination unregisters it. A result of
     * 0 also sends the cast message.
     */
    @Override
    public void callbackRightResult(int rightType, int rightResult)
    {
        DebugLog.debug(TAG, "rightType=" + rightType, "rightResult=" + rightResult);
        if (3 == playable.getPlayType() && 2 == rightType
                && 0 != rightResult)
        {
            playView.setControlsVisible(true);
        }

        if (3 == playable.getPlayType() && 1 == rightType
                && 502 == rightResult)
        {
            registerReceiver();
        }
        else
        {
            unregisterReceiver();
        }

        if (0 == rightResult)
        {
            sendCastMessage(playable);
        }
    }

    /**
     * Null tasks sort to the end. Others are ordered by start time parsed as a number, so "1000"
     * sorts before "2000" and equal times count as equal.
     */
    private class StartTimeComparator implements Comparator<PVRTask>
    {
        @Override
        public int compare(PVRTask first, PVRTask second)
        {

            if (first == null)
            {
                return 1;
            }
            else if (second == null)
            {
                return -1;
            }

            if (second instanceof PVRTask && first instanceof PVRTask)
            {
                long firstStart = OTTFormat.convertSimpleLong(first.getStartTime());
                long secondStart = OTTFormat.convertSimpleLong(second.getStartTime());
                return firstStart > secondStart ? 1 : (firstStart < secondStart ? -1 : 0);
            }
            else
            {
                return -1;
            }
        }
    }

    @Override
    public void closeFloat()
    {
    }

    @Override
    public void createPVR()
    {

    }

    // 重新刷新播放faas下载的文件
    @Override
    public void onCaRefresh()
    {
        DebugLog.info(TAG, "resetPlayDownloadTaskInfo");
        if (playable != null && 6 == playable.getPlayType())
        {
            playView.setCastClickListener(this);
            playView.initContent(playable);
            playView.setPlayNextDownLoadedNPVRListener();
            playView.setPlayerReleased(false);
            playView.startPlay(playable.getPlayURL(), playable.getBookmark(), playable.getMediaId());
            playStarted = true;
        }
    }

    @Override
    public void updatePVR()
    {
    }

    /**
     * Returns false while a cast send is in progress, when the content is already cast, or when
     * playback has not yet succeeded. Otherwise it raises the sending flag before building the
     * message, so a second tap is refused.
     */
    @Override
    public boolean onCast(Playable playable)
    {
        if (playView.isSendingCastState())
        {
            DebugLog.debug(TAG, "isSendCasting.");
            return false;
        }
        else if (!playView.casted && playView.hasPlaySucceeded())
        {
            playView.setSendCasting(true);
            sendCastMessage(playable);
            return true;
        }
        return false;
    }

    @Override
    public void onCastSelected(MediaRouter route, MediaRouter.RouteInfo info)
    {
        // The float state is reset only after the base class has handled the route, and only when
        // playView is bound.
        super.onCastSelected(route, info);
        DebugLog.debug(TAG, "onCastSelected");
        if (null != playView)
        {
            playView.resetFloatState();
        }
    }

    @Override
    public void dismissProcessBar()
    {
        DebugLog.debug(TAG, "dismissProcessBar()");
        LoadingDialog.releaseLoading();
    }

    @Override
    public void showProcessBar()
    {
    }

    /**
     * DLNA投射
     */
    public boolean startDlnaShift(boolean isCheckLock)
    {
        boolean isSupport = false;
        // A standard remoter needs a play URL to shift. Otherwise the shift needs currentPVR,
        // since its id is read.
        if (DlnaModule.getInstance().isStandardRemoter() && TextUtils.isEmpty(playable.getPlayURL()))
        {
            ToastManager.showToast(
                    StringResolver.getInstance().getString(getResources(), R.string.play_before_swipe));
        }
        else if (currentPVR != null)
        {
            isSupport =
                    DlnaManager.getInstance().shiftNpvr(this, playView, isCheckLock, currentPVR.getId());
        }
        return isSupport;
    }

    /**
     * True only for the four statuses listed. Any other value, null included, counts as not
     * playable.
     */
    private boolean isPlayablePVR(PVRTask pvrTask)
    {
        DebugLog.debug(TAG, "pvrTask.getStatus()=" + pvrTask.getStatus());
        return "RECORDING".equals(pvrTask.getStatus())
                || "SUCCESS".equals(pvrTask.getStatus())
                || "PART_SUCCESS".equals(pvrTask.getStatus())
                || "OTHER".equals(pvrTask.getStatus());
    }

    /**
     * Builds a new play-type-3 playable around the bean and sets fast-forward support from the
     * channel details. The series flag is set when RecordingState has a programme name. The whole
     * seriesPVRList is copied in as beans before the view is initialised with it.
     */
    private void setPVRPlayable(PVRBean pvrBean)
    {
        DebugLog.debug(TAG, "pvrBean=" + pvrBean);
        if (playView == null)
        {
            DebugLog.debug(TAG, "playView is null");
            return;
        }
        pvrBean.setSupportFFW4NPVR(
                PlaybackUtils.isFastForwardNpvrSupported(ChannelDetailTool.fillChannelDetail(pvrBean.getChannelID())));

        playable = new Playable();
        playable.setPlayType(3);
        playable.setPVRTask(pvrBean);
        playable.setParentPVRTaskName(RecordingState.getInstance().getChannelName());

        // 设置连续剧专辑名标记
        playable.setSeriesPVR(!TextUtils.isEmpty(RecordingState.getInstance().getProgramName()));
        if (!CollectionUtil.isEmpty(seriesPVRList))
        {
            List<PVRBean> pvrBeans = new ArrayList<PVRBean>();
            for (PVRTask task : seriesPVRList)
            {
                pvrBeans.add(PlayHelper.getInstance().toPvrBean(task));
            }
            playable.setPVRBeanList(pvrBeans);
        }

        playView.setCastClickListener(this);
        playView.initContent(playable);
        playView.setTitleFullTextView(playable);
        // Controls stay hidden while the recording is still in progress. For a finished one they
        // are hidden only when a download task already exists for it.
        if (null != currentPVR)
        {
            if ("RECORDING".equals(currentPVR.getStatus()))
            {
                playView.setControlsVisible(false);
            }
            else
            {
                boolean isHaveDownloadTask = hasDownloadTask();
                playView.setControlsVisible(!isHaveDownloadTask);
            }
        }
    }

    /**
     * A result for the current recording shows the download toast and hides the controls. A result
     * for any other id shows "operation failed" and shows the controls.
     */
    @Override
    public void onDownloadUrlResult(String taskId, String extra)
    {
        if (currentPVR != null && currentPVR.getId().equals(taskId))
        {
            ToastManager.showToast(getDownloadToastMessage());
            playView.setControlsVisible(false);
        }
        else
        {
            ToastManager.showToast(
                    StringResolver.getInstance().getString(getResources(), R.string.operation_failed));
            playView.setControlsVisible(true);
        }
    }

    @Override
    public void changeSwitchChannelFrom(boolean z)
    {
    }

    /**
     * Sorts the list and finds currentPVRTask by id. If it has a successor, that becomes nextPVR
     * and the current one plays at once. Example: sorted [A, B, C] with current B gives next C,
     * then B plays. A null currentPVRTask matches nothing and goes to the paging branch.
     */
    private void playNextPVR(PVRTask currentPVRTask, List<PVRTask> seriesPVRList)
    {
        DebugLog.debug(TAG, "currentPVRTask=" + currentPVRTask, "seriesPVRList=" + seriesPVRList);
        nextPVR = null;
        if (!CollectionUtil.isEmpty(seriesPVRList))
        {
            Collections.sort(seriesPVRList, new StartTimeComparator());
            int size = seriesPVRList.size();
            for (int index = 0; index < size; index++)
            {
                if (currentPVRTask != null && (seriesPVRList.get(index) != null)
                        && currentPVRTask.getId().equals(seriesPVRList.get(index).getId()))
                {
                    // 设置下一个连续剧节目
                    if (index < size - 1)
                    {
                        nextPVR = seriesPVRList.get(index + 1);
                        updateNextPlayButton();
                        playCurrentPVR();
                        return;
                    }
                }
            }

        }
        // Reached when the current task is last or not yet in the list. Example: current C with
        // totalPVRCount "3" and three entries plays C with no next. With total "10" it asks for
        // the page at offset "3".
        if (nextPVR == null)
        {
            updateNextPlayButton();
            // An empty totalPVRCount, as before the first query returns, always leads to a query.
            if (!TextUtils.isEmpty(totalPVRCount) && seriesPVRList.size() >= OTTFormat.convertInt(totalPVRCount))
            {
                playCurrentPVR();
                return;
            }
            // The page offset is the number of tasks already held, and the page size is 15 on a
            // pad and 20 otherwise, sorted by ascending start time.
            int index = seriesPVRList.size();
            QueryPVRRequest pvrRequest = new QueryPVRRequest(PlayHelper.getInstance().buildPvrCondition()
                    , "STARTTIME:ASC", DeviceInfo.isPad() ? "15" : "20", String.valueOf(index));
            new QueryPVRControl(new QueryPVRControl.Callback()
            {
                @Override
                public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                                        MsaAccessResponse<? extends BaseResponse> response)
                {
                    SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
                }

                // On an exception or a failed query the error is only logged, and no recording is
                // played from this path.
                @Override
                public void onException(String exceptionId, Exception e, BaseRequest request, String taskId)
                {
                    DebugLog.error(TAG, "taskId=" + taskId, "exceptionId=" + exceptionId);
                }

                @Override
                public void onQueryPVRFail(ErrorMessage errorMessage, QueryPVRResponse response, QueryPVRRequest request,
                                           String taskId)
                {
                    DebugLog.info(TAG, "taskId=" + taskId);
                }

                @Override
                public void onQueryPVRSuccess(QueryPVRResponse response, QueryPVRRequest request, String taskId)
                {
                    DebugLog.info(TAG, "taskId=" + taskId);
                    // The total is updated before the recursive call, so the next pass can tell
                    // whether the list is complete.
                    totalPVRCount = response.getTotal();
                    if (!CollectionUtil.isEmpty(response.getPVRTaskList()))
                    {
                        // New tasks are appended and the search runs again over the combined list.
                        // If the current task is still last, this repeats until the total is
                        // reached or a page comes back empty.
                        FullPlayActivity.this.seriesPVRList.addAll(response.getPVRTaskList());
                        playNextPVR(currentPVR, FullPlayActivity.this.seriesPVRList);
                    }
                    else
                    {
                        // An empty page ends the paging, and the current recording plays without a
                        // next entry.
                        playCurrentPVR();
                    }
                    updateNextPlayButton();

                }
            }).queryPVR(pvrRequest);
        }
    }

    /**
     * The content view is set before initView because initView looks up the player view, and
     * initView runs before initData because restoring from the float window needs that view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        DebugLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        // User-controlled landscape, which allows both landscape directions, needs API 18. Older
        // devices fall back to fixed landscape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);
        setImmersiveStatusBar(true);
        saveSharePoster();
        initView();
        initData();
    }

    /**
     * The order matters. A pending subscription replay comes first, then the playStarted guard,
     * and only then is the intent decoded.
     */
    @Override
    protected void onResume()
    {
        DebugLog.info(TAG, "onResume()");
        super.onResume();
        ToastManager.setHasStatusBar(false);

        // Fires only after the subscription broadcast, only for play type 3 and only if no result
        // code has cleared autoPlayAllowed.
        if (playable != null && 3 == playable.getPlayType() && subscribeProductPending && autoPlayAllowed)
        {
            subscribeProductPending = false;
            playPVR(true);
            return;
        }

        if (playStarted)
        {
            return;
        }

        String encrypedPlayableString =
                IntentMining.getStringExtra(getIntent(), "playable");
        String playableContent = OTTMemorySecurity.decrypt(encrypedPlayableString);
        if (!TextUtils.isEmpty(playableContent))
        {
            playable = JsonParse.toObject(Playable.class, playableContent);
        }

        // With no usable playable the screen cannot play anything, so it closes.
        if (playable == null)
        {
            DebugLog.debug(TAG, "playable is null");
            finish();
            return;
        }

        setListener();

        String showType = IntentMining.getStringExtra(getIntent(), "viewShowType");
        // With viewShowType "playing", the float-window session continues, so nothing is started
        // here.
        if (!TextUtils.equals("playing", showType))
        {
            if (3 == playable.getPlayType())
            {
                String encrypedString =
                        IntentMining.getStringExtra(getIntent(), "current_play_pvr");
                String content = OTTMemorySecurity.decrypt(encrypedString);
                if (!TextUtils.isEmpty(content))
                {
                    currentPVR = JsonParse.toObject(PVRTask.class, content);
                }
                // Without a programme name in RecordingState, the recording plays on its own. With
                // one, it goes through the series path, which also sets up the next button.
                if (TextUtils.isEmpty(RecordingState.getInstance().getProgramName()))
                {
                    playCurrentPVR();
                }
                else
                {
                    playNextPVR(currentPVR, seriesPVRList);
                }
            }
            else if (6 == playable.getPlayType())
            {
                playView.initContent(playable);
                playView.setPlayNextDownLoadedNPVRListener();
                playView.setPlayerReleased(false);
                playView.startPlay(playable.getPlayURL(), playable.getBookmark(), playable.getMediaId());
                playStarted = true;
            }
        }

        // The poster is loaded even when playback was restored from the float window.
        loadPoster();
    }

    /**
     * The status-bar toast flag and the receiver are reset only when the activity is really
     * finishing, not on a plain pause.
     */
    @Override
    protected void onPause()
    {
        DebugLog.info(TAG, "onPause()");
        super.onPause();
        if (isFinishing())
        {
            ToastManager.setHasStatusBar(true);
            unregisterReceiver();
        }
    }

    /**
     * The button is clickable only while nextPVR is non-null, so currentPVR stays non-null here.
     * The bookmark is turned off so the next recording starts from its beginning, and playNextPVR
     * picks the next successor.
     */
    View.OnClickListener nextPlayClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            DebugLog.info(TAG, "v=" + v.toString());
            currentPVR = nextPVR;
            playView.setPlayFromBookmark(false);
            playNextPVR(currentPVR, seriesPVRList);
        }
    };

    /**
     * Unregisters again in case onPause did not run with isFinishing true; the null check makes a
     * second call harmless.
     */
    @Override
    protected void onDestroy()
    {
        DebugLog.info(TAG, "onDestroy()");
        super.onDestroy();
        unregisterReceiver();
    }

    /**
     * Shows the cast float view under a key built from this class's tag.
     */
    @Override
    protected void playNextVod(CastInfo castInfo)
    {
        CastFloatView.getInStance().showFloatView(TAG + "PLAY_COMPLETE");
    }

    /**
     * Error pair 107/6 hands the "download_info" extra to DownloadManager. Any other error clears
     * the play URL and refreshes the next button.
     */
    @Override
    public void onPlayError(int errorCode, int msgCode)
    {
        DebugLog.debug(TAG, "onPlayError");
        if (playView == null)
        {
            DebugLog.debug(TAG, "playView is null");
            return;
        }
        // For this error pair the download info from the intent is decrypted and handed to
        // DownloadManager. It is passed as null when the extra is absent or yields no text.
        if (errorCode == 107 && msgCode == 6)
        {
            String encrptString = IntentMining.getStringExtra(getIntent(), "download_info");
            DownloadTaskInfo playInfo = null;
            String downInfo = OTTMemorySecurity.decrypt(encrptString);
            if (!TextUtils.isEmpty(downInfo))
            {
                playInfo = JsonParse.toObject(DownloadTaskInfo.class, downInfo);
            }
            // This activity is set as DownloadManager's refresh listener before the download play
            // starts, which is how onCaRefresh is reached.
            DownloadManager.getInstance().setRefreshListener(this);
            DownloadManager.getInstance().markPendingSwitch();
            DownloadManager.getInstance().startDownloadPlay(this, playInfo);
        }
        else
        {
            playView.resetPlayUrl((String) null);
            updateNextPlayButton();
        }
    }

    /**
     * Only the first URL is used. No download is created until onDownload has stored a positive
     * rate.
     */
    @Override
    public void onDownloadUrlListResult(List<String> downloadURLList, String host)
    {
        if (CollectionUtil.isEmpty(downloadURLList))
        {
            DebugLog.debug(TAG, "downloadURLList isEmpty.");
            return;
        }
        if (selectedDownloadRate > 0)
        {
            DownloadCreator.getInstance()
                    .createNPVRDownload(this, downloadURLList.get(0), currentPVR, selectedDownloadRate, playable.getVideoCodec(), playable.getParentPVRTaskName(), System.currentTimeMillis(), host);
        }
    }

    /**
     * The rate is stored before the URL request, because the result callback reads it. The request
     * goes out only when taskId is the current recording's id.
     */
    @Override
    public void onDownload(String taskId, Integer downloadRate)
    {
        this.selectedDownloadRate = downloadRate;
        if (null != currentPVR && currentPVR.getId().equals(taskId))
        {
            PlayHelper.getInstance()
                    .downloadNpvr(this, this, currentPVR.getId(), true, null, PVRTaskSecondMining.getFirstFileId(currentPVR));
        }
    }

    @Override
    public void onCastConnected()
    {
        DebugLog.debug(TAG, "onCastConnected");
        notifyPlayCasted(true);
    }

    /**
     * Leaving status 3 closes the DLNA helper; other transitions are ignored.
     */
    @Override
    public void onChangeStatus(int from, int to)
    {
        if (from == 3)
        {
            DlnaManager.getInstance().closeHelper();
        }
    }

    @Override
    protected void onPlayCasted(String extraMsg, boolean isCasted)
    {
        // The base class handles the cast state first, then the player view updates its own
        // display.
        super.onPlayCasted(extraMsg, isCasted);
        playView.onCastStarted(extraMsg, isCasted);
    }

    @Override
    public void sendPlayCast()
    {
        super.sendPlayCast();
        DebugLog.debug(TAG, "sendPlayCast");
        playView.startCasting();
    }

    @Override
    public void disconnectCast()
    {
        super.disconnectCast();
        if (playView != null)
        {
            playView.onCastCheck();
        }
    }

    /**
     * Needs a connected cast session and a currentPVR. If the session's cast info already names
     * this recording, it only reports the content as cast and sends nothing, so the same recording
     * is not started twice.
     */
    private void sendCastMessage(Playable playable)
    {
        DebugLog.debug(TAG, "[sendMessage]");
        CastSession castSession = getCastSession();
        boolean isSessionConnected = GoogleCastHelper.getInstance().isSessionConnected(castSession);
        if (!isSessionConnected || currentPVR == null)
        {
            DebugLog.info(TAG, "currentPVR is null or castSession is not connected!");
            return;
        }

        CastInfo castInfo = SessionService.getInstance().getSession().getCastInfo();
        String mediaId = currentPVR.getId();

        if (castInfo == null)
        {
            castInfo = new CastInfo();
        }
        if (TextUtils.equals(castInfo.getMediaId(), mediaId))
        {
            DebugLog.info(TAG, "currentPVR is null or mediaId: equals, castState = " + castInfo.getCastStatus());
            notifyPlayCasted(true);
            return;
        }

        DebugLog.info(TAG, "onCast " + currentPVR.getName());
        VODSendCast vodSendCast = new VODSendCast();
        // The message id is the current NTP time written as text.
        vodSendCast.setMessageId("" + NTPTime.queryNtpTime());
        vodSendCast.setAction("playcontrol");
        vodSendCast.setType("startplay");
        vodSendCast.setContentType("NPVR");
        vodSendCast.setName(currentPVR.getName());
        vodSendCast.setSubtitleLanguage(playable.getPresentSubtitle());
        vodSendCast.setAudioLanguage(playable.getPresentAudio());
        vodSendCast.setPlanID(mediaId);
        // The position is sent in whole seconds. Once playback has succeeded it is the live
        // position, for example 125000 ms becomes "125"; otherwise it is the bookmark.
        if (playView.getPlayStateMachine().isPlaySuccess())
        {
            vodSendCast.setPosition(playView.getCurrentPostion() / 1000L + "");
        }
        else
        {
            vodSendCast.setPosition(playView.getPlayable().getBookmark() / 1000 + "");
        }
        vodSendCast.setPassword(SessionService.getInstance().getSession().getCastPwd());
        vodSendCast.setFileID(PVRTaskSecondMining.getFirstFileId(currentPVR));

        castInfo.setSendType("NPVR");
        castInfo.setFirstName(currentPVR.getName());
        castInfo.setPosterUrl(SynchysisPVRTaskMining.getItemPoster(currentPVR));
        castInfo.setMediaId(mediaId);
        String tempDuration = SynchysisPVRTaskMining.getDuration(currentPVR);

        StringBuilder tempSb = new StringBuilder();
        long n_duration = OTTFormat.convertSimpleLong(tempDuration);
        String startDate =
                DateFormatter.getInstance().formatDate("D01", OTTFormat.convertSimpleLong(PVRTaskSecondMining.getStartTime(currentPVR)));
        String duration = StringUtils.formatMinutes(n_duration);
        String startTime =
                DateFormatter.getInstance().formatDate("D10", OTTFormat.convertSimpleLong(PVRTaskSecondMining.getStartTime(currentPVR)));
        String endTime =
                DateFormatter.getInstance().formatDate("D10", OTTFormat.convertSimpleLong(PVRTaskSecondMining.getEndTime(currentPVR)));
        String channelName =
                PvrUiUtil.resolveChannelName(RecordingState.getInstance().getRecordId(), currentPVR);

        // A finished recording reads "start date | duration". One still recording reads the
        // "record now" text followed by "start-end". A non-empty channel name is appended after
        // another " | ".
        if (!"RECORDING".equals(currentPVR.getStatus()))
        {
            tempSb.append(startDate).append(" | ").append(duration);
        }
        else
        {
            tempSb.append(StringResolver.getInstance().getString(getResources(), R.string.record_now)).append(" | ")
                    .append(startTime).append("-").append(endTime);
        }
        if (!TextUtils.isEmpty(channelName))
        {
            tempSb.append(" | ").append(channelName);
        }
        castInfo.setSecondName(tempSb.toString());

        DebugLog.info(
                "CastInfo : Name is " + currentPVR.getName() + " , url is " + SynchysisPVRTaskMining.getItemPoster(currentPVR));
        // The cast info is stored in the cast helper and committed to the session before the
        // message is sent, so a later call for the same media id stops at the early return.
        GoogleCastHelper.getInstance().setCastInfo(castInfo);
        // 保存到SessionService中
        SessionService.getInstance().getSession().setCastInfo(TAG, castInfo);
        SessionService.getInstance().commitSession();

        String messageString = JsonParse.toJsonString(vodSendCast);
        GoogleCastHelper.getInstance().sendMessage(getCastSession(), messageString);
        CastFloatView.getInStance().showFloatView("loading");
        playView.startCasting();
    }

    /**
     * Fast repeated taps are dropped. When playable has no VOD, name, id, introduction and picture
     * stay empty, so the share still goes out with blank fields.
     */
    @Override
    public void onSessionUpdate(String platform)
    {
        if (DealSecondClickUtil.isFastDoubleClick())
        {
            return;
        }

        /**
         * 最终跳转的H5地址
         */
        String url = SessionService.getInstance().getSession().getTerminalConfigurationValue("share_url");
        VideoVOD videoVOD = playable.getVideoVOD();
        String name = "";
        String videoId = "";
        String introduce = "";
        String pic = "";
        if (videoVOD != null)
        {
            videoVOD = playable.getVideoVOD();
            if (!TextUtils.isEmpty(playable.getVODName()))
            {
                name = playable.getVODName();
            }
            videoId = VodHelper.getVodId(videoVOD);
            if (!TextUtils.isEmpty(videoVOD.getIntroduce()))
            {
                introduce = videoVOD.getIntroduce();
            }
            pic = videoVOD.getImageURL();
        }

        // A share URL ending in "=" gets the VOD id appended; for example ".../play?id=" with id
        // "42" becomes ".../play?id=42". Other URLs are used as they are.
        if (!TextUtils.isEmpty(url) && url.endsWith("="))
        {
            url = url + videoId;
        }
        // Each platform key maps to one ShareHelper call, and any unknown key does nothing.
        switch (platform)
        {
            case "facebook":
                // 跳转到facebook分享界面
                ShareHelper.shareToFacebook(this, name, introduce, url, pic);
                break;
            case "twitter":
                // 跳转到twitter分享界面
                DebugLog.debug(TAG, "name=" + name, "introduce=" + introduce);
                ShareHelper.shareToTwitter(this, name, introduce, url);
                break;
            case "wechat":
                // 跳转到微信分享界面
                ShareHelper.shareToWeChat(this, name, introduce, url, vodPoster);
                break;
            case "wxtimeline":
                // 跳转到微信朋友圈分享界面
                ShareHelper.shareToWeChatTimeline(this, name, introduce, url, vodPoster);
                break;
            case "weibo":
                // 跳转到微博分享界面
                ShareHelper.shareToWeibo(this, name, introduce, url, vodPoster);
                break;
            case "copy": // 复制链接
                ShareHelper.copyLink(this, url);
                break;
            default:
                break;
        }
    }

}
