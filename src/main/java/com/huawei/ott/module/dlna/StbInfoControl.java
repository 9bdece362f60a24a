/*
 * Turns the answers to the content queries about the controlled set-top box into what the channel
 * info panel shows. A successful answer fills the panel and makes it visible, while most failures
 * hide it through hideView. A channel takes two requests: a playbill list first, then the detail
 * of its first playbill, which returns to onGetPlaybillDetailSuccess. A series-like VOD also takes
 * two requests, its detail and then its episodes, and the detail is kept in a field between them.
 * Timer ticks, offline events and subclasses post message codes to the handler, which turns them
 * into refreshes, plays, hides, playback resets or an error toast.
 */
package com.huawei.ott.module.dlna;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.model.gw.control.QueryPVRByIDControl;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.request.QueryPVRByIDRequest;
import com.huawei.ott.model.gw.response.QueryPVRByIDResponse;
import com.huawei.ott.model.vsp.control.GetVODDetailControl;
import com.huawei.ott.model.vsp.control.QueryEpisodesControl;
import com.huawei.ott.model.vsp.control.QueryPlaybillControl;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillDetail;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.GetVODDetailRequest;
import com.huawei.ott.model.vsp.request.QueryEpisodesRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillRequest;
import com.huawei.ott.model.vsp.response.GetVODDetailResponse;
import com.huawei.ott.model.vsp.response.QueryEpisodesResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillResponse;
import com.huawei.ott.module.dlna.callback.ResetCallback;
import com.huawei.ott.module.dlna.callback.TimeCallback;
import com.huawei.ott.module.dlna.remote.AbstractStbOfflineListener;
import com.huawei.ott.module.dlna.view.RemoterChannelInfoView;
import com.huawei.ott.module.mytv.recording.ChannelCodecLoader;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.ViewHandler;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import nl.tmobiletv.vinson.R;

abstract class StbInfoControl extends AbstractStbOfflineListener implements QueryPlaybillControl
        .Callback, GetVODDetailControl.Callback, QueryPlaybillListStcPropsControl.Callback,
        QueryPVRByIDControl.Callback, TimeCallback, QueryEpisodesControl.Callback {

    protected Context context;

    protected RemoterChannelInfoView channelInfoView;

    /**
     * Replaced by a new control each time a series-like VOD detail answer arrives.
     */
    protected QueryEpisodesControl episodesControl;

    /**
     * Set by the subclass before it requests the VOD detail; the episodes request reuses this id
     * instead of reading one from the detail answer.
     */
    protected String vodId;

    /**
     * May be null; the handler's offline cases check it before calling onReset.
     */
    protected ResetCallback playbackCallback;

    /**
     * Holds the detail from onGetVODDetailSuccess until the episodes answer arrives; both episodes
     * callbacks read it, so they rely on that success having run first.
     */
    private VODDetail vodDetail;

    protected ChannelCodecLoader recordingManager;

    /**
     * Every handler case here passes true; the subclass uses it to ask the box again what it
     * plays.
     */
    protected abstract void refreshView(boolean deviceChanged);

    /**
     * Run from the handler's play case to open the content that the panel currently describes.
     */
    protected abstract void playContent();

    public abstract void hideView();

    /**
     * Starts the channel lookup whose answer comes back to onQueryPlaybillListSuccess.
     */
    public abstract void queryProgram();

    private void showPlaybillDetail(PlaybillDetail playbillDetail) {
        channelInfoView.showPlaybill(playbillDetail);
        channelInfoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onException(String what, Exception e, BaseRequest request, String action) {
        DebugLog.error("STBInfoControl", "onException:" + e.getMessage());
        hideView();
    }

    @Override
    public void onGetPlaybillDetailFail(ErrorMessage msg,
            QueryPlaybillResponse baseResponse,
            QueryPlaybillRequest queryProgramsRequest, String action) {
        DebugLog.debug("STBInfoControl", "onGetVODDetailFail");
        hideView();
    }

    @Override
    public void onGetPlaybillDetailSuccess(QueryPlaybillResponse baseResponse,
            QueryPlaybillRequest queryProgramsRequest, String action) {
        DebugLog.debug("STBInfoControl", "onGetPlaybillDetailSuccess");
        PlaybillDetail playbillDetail = baseResponse.getPlaybillDetail();
        if (playbillDetail != null) {
            showPlaybillDetail(playbillDetail);
        }
    }

    @Override
    public void onGetVODDetailFail(ErrorMessage msg, GetVODDetailResponse baseResponse,
            GetVODDetailRequest request, String action) {
        DebugLog.error("STBInfoControl", "onGetVODDetailFail:" + msg.getMessage());
        hideView();
    }

    @Override
    public void onGetVODDetailSuccess(GetVODDetailResponse baseResponse,
            GetVODDetailRequest request, String action) {
        DebugLog.debug("STBInfoControl", "onGetVODDetailSuccess");
        if (baseResponse.getVODDetail() == null) {
            return;
        }
        vodDetail = baseResponse.getVODDetail();
        if ("1".equals(vodDetail.getVODType()) || "2".equals(vodDetail.getVODType()) || "3"
                .equals(vodDetail.getVODType())) {
            episodesControl = new QueryEpisodesControl(this);
            QueryEpisodesRequest episodesRequest = new QueryEpisodesRequest();
            episodesRequest.setVODId(vodId);
            // The count is the detail's own episode count and the offset is "0", so a detail
            // reporting "10" episodes asks for episodes 0 to 9 in one request.
            episodesRequest.setCount(vodDetail.getEpisodeCount());
            episodesRequest.setOffset("0");
            episodesControl.queryEpisodes(episodesRequest);
        } else {
            channelInfoView.showVod(vodDetail);
            channelInfoView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onQueryEpisodesFail(ErrorMessage message,
            QueryEpisodesResponse baseResponse,
            QueryEpisodesRequest request, String action) {
        DebugLog.error("STBInfoControl", "onQueryEpisodesFail:" + message.getMessage());
        channelInfoView.showVod(vodDetail);
        channelInfoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onQueryEpisodesSuccess(QueryEpisodesResponse baseResponse,
            QueryEpisodesRequest request, String action) {
        DebugLog.error("STBInfoControl", "onQueryEpisodesSuccess");
        vodDetail.setEpisodeList(baseResponse.getEpisodeList());
        channelInfoView.showVod(vodDetail);
        channelInfoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onQueryPVRByIDFail(ErrorMessage msg,
            QueryPVRByIDResponse baseResponse,
            QueryPVRByIDRequest queryPVRsRequest, String action) {
        DebugLog.debug("STBInfoControl", "onQueryPVRByIDFail");
        hideView();
    }

    @Override
    public void onQueryPVRByIDSuccess(QueryPVRByIDResponse baseResponse,
            QueryPVRByIDRequest queryPVRsRequest, String action) {
        DebugLog.debug("STBInfoControl", "onQueryPVRByIDSuccess");
        if (baseResponse.getPVRTask() != null) {
            PVRTask pvr = baseResponse.getPVRTask();
            channelInfoView.showPvrTask(pvr);
            channelInfoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onQueryPlaybillListFail(ErrorMessage msg,
            QueryPlaybillListStcPropsResponse baseResponse,
            QueryPlaybillListStcPropsRequest queryProgramsRequest, String action) {
        DebugLog.debug("STBInfoControl", "onQueryPlaybillListFail");
        hideView();
    }

    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse baseResponse,
            QueryPlaybillListStcPropsRequest queryProgramsRequest, String action) {
        DebugLog.debug("STBInfoControl", "onQueryPlaybillListSuccess");
        if (!CollectionUtil.isEmpty(baseResponse.getChannelPlaybills())) {
            DebugLog.debug("STBInfoControl", "onQueryPlaybillListSuccess->getChannelPlaybills"
                    + baseResponse.getChannelPlaybills().size());
            ChannelPlaybill channelPlaybill = baseResponse.getChannelPlaybills().get(0);
            if (!CollectionUtil.isEmpty(channelPlaybill.getPlaybillLiteList())) {
                DebugLog.debug("STBInfoControl", "onQueryPlaybillListSuccess->getPlaybillLiteList"
                        + channelPlaybill.getPlaybillLiteList().size());
                // The first playbill's detail is queried. It comes back through this object as a
                // callback rather than being shown directly.
                ProgramRequests.queryPlaybillDetail(channelPlaybill.getPlaybillLiteList()
                                .get(0).getId(), "queryPlaybill2", this,
                        "STBInfoControl");
            }
        }
    }

    @Override
    public void onSTBOfflineCallbackRef(OTTSTBDevice device) {
        DebugLog.debug("STBInfoControl", "onSTBOfflineCallbackRef");
        if (DlnaModule.getInstance().isRemoteDevice(device)) {
            handler.sendEmptyMessage(9993);
        } else {
            handler.sendEmptyMessage(9995);
        }
    }

    /**
     * Every action in this class that is started by a code goes through here: onTick, the offline
     * callback and the subclass post these codes.
     */
    public ViewHandler handler = new ViewHandler() {

        @Override
        public void handleMessage(Message msg) {
            DebugLog.info("STBInfoControl", "handleMessage, msg.what=" + msg.what);
            switch (msg.what) {
                // periodic refresh of the current program
                case 9998: {
                    // The timer's refresh re-queries only for a channel, media type 1; for other
                    // media types the code is ignored, and nothing here schedules the next tick.
                    if (1 == channelInfoView.getMediaType()) {
                        DebugLog.debug("STBInfoControl", "startRefreshProgram  queryCurrentProgram");
                        queryProgram();
                    }
                    break;
                }

                case 9994:
                    refreshView(true);
                    break;

                case 9996: {
                    hideView();
                    break;
                }
                case 9997: {
                    playContent();
                    break;
                }
                // set-top box went offline
                case 9993: {
                    refreshView(true);
                    // Playback is reset after the refresh request, and only when a callback has
                    // been set.
                    if (playbackCallback != null) {
                        playbackCallback.onReset();
                    }
                    break;
                }
                case 9995: {
                    refreshView(true);
                    if (playbackCallback != null) {
                        playbackCallback.onReset();
                    }
                    break;
                }
                case 9999: {
                    // On phones the toast manager is told a status bar is present before the toast
                    // is shown; on a pad the flag is left as it was.
                    if (!DeviceInfo.isPad()) {
                        ToastManager.setHasStatusBar(true);
                    }
                    ToastManager.showToast(StringResolver.getInstance().getString(
                            OTTSDK.getApplicationContext().getResources(),
                            R.string.message_tv_operation_error));
                    DebugLog.debug("STBInfoControl", "[DLNA]",
                            "getPlayerContent().");
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onTick(long remainTime) {
        handler.sendEmptyMessageDelayed(9998, remainTime);
    }
}
