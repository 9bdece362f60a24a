/*
 * Adds paged playbill queries to the live-TV base fragment. A subclass supplies queryControl;
 * queryPlaybillList then sends a request for the current subject through ProgramRequests and keeps
 * the returned task id in queryId. That id lets a later call cancel the previous request, and
 * queryId is set back to "0" whenever a task is cancelled. Outstanding tasks are cancelled when
 * the hosting activity finishes.
 */
package com.huawei.ott.module.tv.activity;

import android.text.TextUtils;

import com.huawei.ott.livetv.ui.LiveTvLayoutSizes;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.QueryChannel;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public abstract class PlaybillQueryFragment extends LiveTVBaseFragment implements QueryPlaybillListStcPropsControl.Callback {
    private static final String TAG = PlaybillQueryFragment.class.getSimpleName();

    /**
     * Stays null until a subclass assigns it; until then queryPlaybillList only logs and returns.
     */
    protected QueryPlaybillListStcPropsControl queryControl;

    /**
     * "0" is the value written after any cancellation.
     */
    protected String queryId = "0";

    /**
     * Page size is 13 rows on a pad and 20 otherwise. It is a static field, so the device check
     * runs once, when the class loads.
     */
    protected static final int PAGE_SIZE = DeviceInfo.isPad() ? 13 : 20;
    protected int currentIndex;

    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse response, QueryPlaybillListStcPropsRequest request, String queryId) {

    }

    @Override
    public void onQueryPlaybillListFail(ErrorMessage errorMessage, QueryPlaybillListStcPropsResponse response, QueryPlaybillListStcPropsRequest request, String queryId) {

    }

    @Override
    public void onChannelUpdate() {

    }

    @Override
    public void onException(String exceptionId, Exception e, BaseRequest request, String taskId) {

    }

    /**
     * Acts only when this instance is a PadTVGuideFragment; for every other subclass the call does
     * nothing. Every task of the control is cancelled, not just the one in queryId.
     */
    protected void cancelPlaybillQueries() {
        if (!TextUtils.isEmpty(this.queryId)) {
            if ((this instanceof PadTVGuideFragment)) {
                if (this.queryControl != null) {
                    this.queryControl.cancelAllTask();
                }
                this.queryId = "0";
            }
        }
    }

    /**
     * When cancelPrevious is false, an earlier request keeps running and its id is overwritten
     * here, so it can no longer be cancelled singly.
     */
    protected void queryPlaybillList(Long startTime, Long endTime, int index, int channelCount, boolean showProgressDialog, boolean cancelPrevious) {
        if (this.queryControl == null) {
            DebugLog.debug(TAG, "queryPlaybillListStcPropsControl is null");
            return;
        }
        if ((!(TextUtils.isEmpty(this.queryId))) && (cancelPrevious)) {
            this.queryControl.cancelTask(this.queryId);
            this.queryId = "0";
        }
        SessionService.getInstance().getSession().getTerminalConfigurationValue("channel_subject_id");
        // Every subject id, including the purchase subject, ends up in the same
        // queryChannelPlaybills call with the current subjectId. The returned id becomes queryId.
        switch (subjectId) {
            case "DefaultClientPurchaseChannel":
                queryId = ProgramRequests.queryChannelPlaybills(startTime, endTime, index, channelCount, showProgressDialog, queryControl, subjectId, new QueryChannel(), LiveTvLayoutSizes.largeSize, TAG);
                break;
            case "DefaultClientFavoriteChannel":
            case "DefaultClientAllChannel":
            default:
                queryId = ProgramRequests.queryChannelPlaybills(startTime, endTime, index, channelCount, showProgressDialog, queryControl, subjectId, new QueryChannel(), LiveTvLayoutSizes.largeSize, TAG);
        }
    }

    @Override
    public void onPause() {
        DebugLog.info(TAG, "onPause");
        super.onPause();
        // Cancels outstanding queries only when the activity is finishing, so responses do not
        // come back after teardown. A plain pause leaves them running.
        if ((getActivity() != null) && (getActivity().isFinishing())) {
            if (this.queryControl != null) {
                this.queryControl.cancelAllTask();
            }
        }
    }
}
