/*
 * Receives the outcome of a PVR query and forwards it to the VideoPlayView registered under
 * playerIndex in VideoPlayViewManager. The view is looked up at callback time, so if none is
 * registered then, the result is dropped. onPvrListLoaded gets status 0 with converted PVRBeans
 * and the total on success, 1 on failure and 2 on exception. SQM reports are passed on to
 * SqmMiddle.
 */
package com.huawei.ott.pvr;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.model.gw.control.QueryPVRControl;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.request.QueryPVRRequest;
import com.huawei.ott.model.gw.response.QueryPVRResponse;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;

public class PvrQueryCallback implements QueryPVRControl.Callback {
    private static final String TAG = "a";
    /**
     * The constructor always overwrites this initial value with the index it is given.
     */
    private int playerIndex = 999;

    public PvrQueryCallback(int index) {
        playerIndex = index;
    }

    @Override
    public void onException(String exceptionId, Exception exception, BaseRequest request, String taskId) {
        DebugLog.error(TAG, "taskId=" + taskId, "exceptionId=" + exceptionId);
        VideoPlayView currentView = VideoPlayViewManager.getInstance().getView(playerIndex);
        if (null != currentView) {
            currentView.onPvrListLoaded(2, null, 0);
        }
    }

    @Override
    public void onQueryPVRFail(ErrorMessage errorMessage, QueryPVRResponse response, QueryPVRRequest request,
            String taskId) {
        DebugLog.error(TAG, "taskId=" + taskId, "errorMessage=" + errorMessage);
        VideoPlayView currentView = VideoPlayViewManager.getInstance().getView(playerIndex);
        if (null != currentView) {
            currentView.onPvrListLoaded(1, null, 0);
        }
    }

    @Override
    public void onQueryPVRSuccess(QueryPVRResponse response, QueryPVRRequest request, String taskId) {
        DebugLog.info(TAG, "taskId=" + taskId);
        VideoPlayView currentView = VideoPlayViewManager.getInstance().getView(playerIndex);
        if (null != currentView) {
            // The bean list stays null when the response has no tasks, so the view gets null
            // rather than an empty list. Each task is converted through PlayHelper.toPvrBean, and
            // the total is parsed from the response with OTTFormat.convertInt.
            List<PVRBean> pvrBeanList = null;
            List<PVRTask> pvrTaskList = response.getPVRTaskList();
            if (!CollectionUtil.isEmpty(pvrTaskList)) {
                pvrBeanList = new ArrayList<PVRBean>();
                for (PVRTask pvrTask : pvrTaskList) {
                    pvrBeanList.add(PlayHelper.getInstance().toPvrBean(pvrTask));
                }
            }
            currentView.onPvrListLoaded(0, pvrBeanList,
                    OTTFormat.convertInt(response.getTotal()));
        }
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }
}
