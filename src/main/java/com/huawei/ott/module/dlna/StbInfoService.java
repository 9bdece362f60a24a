/*
 * Runs the remote screen's info panel for the selected set-top box. refreshView asks the box over
 * DLNA what it is playing; after a pull-back click that content plays on this device, and
 * otherwise it is shown in the panel through the queries handled in StbInfoControl. Playing opens
 * a channel detail screen, a recording player or a VOD detail screen, and the channel and VOD
 * routes finish the current activity. The service registers with the main activity's DLNA service
 * when it is built and in resumeRefresh, and detachFromService removes that registration. The
 * switch methods change the selected box, either a DLNA device or a cloud device, reset playback
 * and hide the panel.
 */
package com.huawei.ott.module.dlna;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.model.gw.control.QueryPVRByIDControl;
import com.huawei.ott.model.gw.request.QueryPVRByIDRequest;
import com.huawei.ott.model.vsp.control.GetVODDetailControl;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.model.vsp.node.PlaybillDetail;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.GetVODDetailRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.module.base.main.BaseMainActivity;
import com.huawei.ott.module.dlna.bean.DeviceSelectionState;
import com.huawei.ott.module.dlna.callback.ResetCallback;
import com.huawei.ott.module.dlna.util.DeviceUtils;
import com.huawei.ott.module.dlna.view.RemoterChannelInfoView;
import com.huawei.ott.module.mytv.recording.ChannelCodecLoader;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.dlna.bean.OTTSTBCommonEvent;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;
import com.huawei.ott.sdk.dlna.bean.OTTSTBPlayState;
import com.huawei.ott.sdk.dlna.bean.OTTSTBTrackPosition;
import com.huawei.ott.sdk.dlna.bean.OTTSTBVolume;
import com.huawei.ott.sdk.dlna.engine.DLNA;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.ViewDetail;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.util.PreferenceStore;

public class StbInfoService extends StbInfoControl implements DLNA.STBQueryStatusListener {


    /**
     * Value that resumeRefresh hands to refreshView; it is false until setRefreshCallback sets it.
     */
    private boolean refresh;

    /**
     * One control is reused for every VOD detail request, and its answers go to the onGetVODDetail
     * callbacks in StbInfoControl.
     */
    private final GetVODDetailControl vodDetailControl;

    /**
     * context must be an Activity: the play routes cast it in order to finish it or to start the
     * recording player.
     */
    public StbInfoService(RemoterChannelInfoView channelInfoView, Context context) {
        this.channelInfoView = channelInfoView;
        this.context = context;
        this.recordingManager = new ChannelCodecLoader(context);
        vodDetailControl = new GetVODDetailControl(this);
        // The service registers itself with the DLNA service only if that service already exists.
        // detachFromService removes this registration.
        if (BaseMainActivity.getDlnaService() != null) {
            DebugLog.debug("STBInfoService", "DlnaBinder!=null");
            BaseMainActivity.getDlnaService().setStbInfoService(this);
        }
        channelInfoView.setCallBack(this);
    }

    /** Asks the box what it plays; the answer comes to onSTBQueryPlayerContentCallback. */
    @Override
    protected void refreshView(boolean deviceChanged) {
        // The listener is set on every refresh so that the box's answer reaches this instance.
        DLNA.getInstance().setQueryStatusListener(this);
        // With no DLNA box selected, for example after switchCloudDevice clears it, there is
        // nothing to ask, so the panel is hidden.
        if (DeviceSelectionState.getInstance().getSelectedPair().first == null) {
            hideView();
        } else if (!DLNA.getInstance().getPlayerContent(null, null)) {
            handler.sendEmptyMessage(9999);
        }
    }

    /**
     * The box's answer: after a confirmed pull back, what it plays plays here; else, or with nothing
     * playing, the panel shows it (showContent hides it).
     */
    @Override
    public void onSTBQueryPlayerContentCallback(int code, int result, OTTSTBCommonEvent event) {
        // The pull-back flag is read and cleared before the check, so one click affects only the
        // next answer.
        boolean pullBack = channelInfoView.isOnPullBackClick();
        channelInfoView.setIsOnPullBackClick(false);
        if (pullBack && OTTFormat.convertInt(event.getPlayState()) == OTTSTBCommonEvent.PlayState.PLAYING) {
            channelInfoView.setOttStbCommonEvent(event);
            playContent();
        } else {
            showContent(event);
        }
    }

    /**
     * Shows what the box plays (its answer or its play event): the panel queries it by its media
     * type, a channel's programme now, a VOD, or a recording or programme (3); nothing playing
     * hides it.
     */
    public void showContent(OTTSTBCommonEvent event) {
        if (OTTFormat.convertInt(event.getPlayState()) != OTTSTBCommonEvent.PlayState.PLAYING) {
            hideView();
            return;
        }
        channelInfoView.setOttStbCommonEvent(event);
        // The media code holds one or more comma-separated codes. For type 3, a code "a,b" queries
        // the detail of programme b, while the single code "a" queries the recording with id a.
        String[] codes = channelInfoView.getMediaCode().split(",");
        if (1 == channelInfoView.getMediaType()) {
            queryProgram();
        } else if (2 == channelInfoView.getMediaType()) {
            // The id is stored for the episodes request that may follow the detail answer.
            vodId = codes[0];
            vodDetailControl.getVODDetail(new GetVODDetailRequest().setVODId(vodId));
        } else if (3 == channelInfoView.getMediaType() && codes.length > 1) {
            ProgramRequests.queryPlaybillDetail(codes[1], "queryPlaybill2", this, "STBInfoService");
        } else if (3 == channelInfoView.getMediaType()) {
            new QueryPVRByIDControl(this).queryPVRByID(new QueryPVRByIDRequest(codes[0]));
        }
    }

    @Override
    public void onSTBQueryStateCallback(OTTSTBPlayState state) {
    }

    @Override
    public void onSTBQueryPositionCallback(OTTSTBTrackPosition position) {
    }

    @Override
    public void onSTBQueryVolumeCallback(OTTSTBVolume volume) {
    }

    /**
     * Picks the VOD id extras from the media code. A code containing "index" is a trailer: the
     * first code with the panel's trailer index. Two or more codes such as "x,y" give VODId y and
     * fatherVodId x. A single code is passed whole.
     */
    private void openVodDetail() {
        Intent intent = new Intent();
        intent.setClassName(context, VodHelper.getDetailActivityName());

        String mediaCode = channelInfoView.getMediaCode();
        String[] codes = mediaCode.split(",");
        if (mediaCode.contains("index") && codes.length > 0) {
            int trailerIndex = channelInfoView.getTrailerIndex();
            DebugLog.debug("STBInfoService", "trailerIndex" + trailerIndex);
            intent.putExtra("VODId", codes[0]);
            intent.putExtra("trailers_index", trailerIndex);
        } else if (codes.length > 1) {
            intent.putExtra("VODId", codes[1]);
            intent.putExtra("fatherVodId", codes[0]);
        } else {
            intent.putExtra("VODId", mediaCode);
        }

        String episodeIndex = channelInfoView.getPlayPosition();
        intent.putExtra("play_position", episodeIndex);

        // The view is recorded with the full media code before the detail screen opens.
        ViewDetail viewDetail = new ViewDetail();
        viewDetail.setContentCode(channelInfoView.getMediaCode());
        viewDetail.setBusinessType("1");
        viewDetail.setSource("2");
        MsaUBD.getInstance().recordBehavior(viewDetail);
        DebugLog.info("STBInfoService", "[PAGE_SWITCH]", "STBInfoService", VodHelper.getDetailActivityName());
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    @Override
    protected void playContent() {
        DebugLog.debug("STBInfoService", "type:" + channelInfoView.getMediaType());
        if (1 == channelInfoView.getMediaType()) {
            openChannelDetail(
                    channelInfoView.getMediaCode(), null, channelInfoView.getPlayPosition(), null);
        } else if (3 == channelInfoView.getMediaType()) {
            if (channelInfoView.getMediaCode().contains(",")) { // channel
                PlaybillDetail playbillDetail = channelInfoView.getPlaybillDetail();

                if (playbillDetail != null && playbillDetail.getChannelDetail() != null) {
                    // The programme's start time is formatted as yyyyMMdd so the channel screen
                    // can find the programme's day.
                    String programDateStr = DateCalendarUtils.formatDate(
                            OTTFormat.convertSimpleLong(playbillDetail.getStartTime()), "yyyyMMdd");
                    DebugLog.debug("STBInfoService", "programDate:" + programDateStr);
                    openChannelDetail(
                            playbillDetail.getChannelDetail().getId(), playbillDetail.getId(),
                            channelInfoView.getPlayPosition(), programDateStr);
                } else {
                    // A missing playbill or channel detail opens nothing; it is only logged.
                    DebugLog.debug("STBInfoService", "playbillDetail==NULL");
                }
            } else { // pvr
                if (channelInfoView.getPVRTask() == null) {
                    return;
                }
                // The channel's codecs are fetched first, and the recording player starts only in
                // the callback once they are ready, with the play position converted to a long.
                recordingManager.fetchCodecs(
                        channelInfoView.getPVRTask().getChannelId(),
                        new ChannelCodecLoader.CodecCallback() {
                            @Override
                            public void onCodecsReady(String videoCodec, String audioCodec) {
                                PlayHelper.getInstance().startPvrPlayActivity(
                                        (Activity) context,
                                        channelInfoView.getPVRTask(),
                                        videoCodec,
                                        audioCodec,
                                        OTTFormat.convertSimpleLong(channelInfoView.getPlayPosition()));
                            }
                        });
            }
        } else if (2 == channelInfoView.getMediaType()) {
            openVodDetail();
        }
    }


    @Override
    public void hideView() {
        channelInfoView.setVisibility(View.GONE);
        // The view is hidden first, and then its content is cleared.
        channelInfoView.clearContent();
    }

    @Override
    public void queryProgram() {
        DebugLog.debug("STBInfoService", "startRequestProgram");
        ProgramRequests.queryChannelPlaybillList(channelInfoView.getMediaCode(),
                1, this, true, "queryPlaybillListStcProps8", "STBInfoService");
    }

    public void resumeRefresh() {
        // The remote registers again as it comes back (onPause's detachFromService removed it).
        if (BaseMainActivity.getDlnaService() != null) {
            BaseMainActivity.getDlnaService().setStbInfoService(this);
        }
        // The flag from setRefreshCallback, false if it was never called, is passed on to
        // refreshView.
        refreshView(refresh);
    }

    /**
     * Does nothing when the main activity has no DLNA service.
     */
    public void detachFromService() {
        if (BaseMainActivity.getDlnaService() != null)
            BaseMainActivity.getDlnaService().clearStbInfoService();
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request, MsaAccessResponse<? extends BaseResponse> response) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    /**
     * The callback is used by the offline handler cases and by both switch methods; refreshEnabled
     * is read only by resumeRefresh.
     */
    public void setRefreshCallback(ResetCallback callback, boolean refreshEnabled) {
        this.playbackCallback = callback;
        this.refresh = refreshEnabled;
    }



    /**
     * Pads and phones open different channel detail activities with the same extras. For a plain
     * channel, programId and programDateStr are null, and isFromStb is always true.
     */
    private void openChannelDetail(String channelId, String programId, String playbyTime, String programDateStr) {
        DebugLog.debug("STBInfoService", "channelId:" + channelId + "programId:" + programId + "playByTime:" + playbyTime + "programDate:" + programDateStr);

        Intent intent = new Intent();
        if (DeviceInfo.isPad()) {
            intent.setClassName(context, "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
            DebugLog.info("STBInfoService", "[PAGE_SWITCH]", "STBInfoService", "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
        } else {
            intent.setClassName(context, "com.huawei.ott.module.tv.activity.ChannelDetailActivity");
            DebugLog.info("STBInfoService", "[PAGE_SWITCH]", "STBInfoService", "com.huawei.ott.module.tv.activity.ChannelDetailActivity");
        }

        intent.putExtra("ChannelId", channelId);
        intent.putExtra("ProgramId", programId);
        intent.putExtra("play_position", playbyTime);
        intent.putExtra("isFromStb", true);
        intent.putExtra("ProgramDate", programDateStr);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * Nothing happens if the device is already connected. Otherwise it connects, resets playback
     * (setRefreshCallback must have been called first), asks the box what it plays, and hides the
     * panel until that answer shows it again.
     */
    public void switchDlnaDevice(OTTSTBDevice device) {
        DebugLog.debug("STBInfoService", "switchDlnaDevice");
        if (!DlnaManager.getInstance().isConnected(device)) {
            DlnaManager.getInstance().connectDevice(device);
            playbackCallback.onReset();
            refreshView(true);
            hideView();
        }
    }

    /**
     * The cloud device becomes the selected one and the DLNA box is cleared, so later refreshView
     * calls hide the panel. The device list is reordered with the selected device first, its
     * physical id and cache type are stored, and then playback is reset and the panel hidden.
     */
    public void switchCloudDevice(Device cloudDevice) {
        DebugLog.debug("STBInfoService", "switchCloudDevice");
        DeviceSelectionState.getInstance().getSelectedPair().second = cloudDevice;
        DeviceSelectionState.getInstance().getSelectedPair().first = null;
        ShiftManager.getInstance().setDevices(DeviceUtils.moveSelectedDeviceFirst(ShiftManager.getInstance().getDevices()));
        PreferenceStore.getInstance().putString("STB_MAC", cloudDevice.getPhysicalDeviceId());
        PreferenceStore.getInstance().putInt("STB_CACHE_TYPE", 1002);
        playbackCallback.onReset();
        hideView();
    }
}
