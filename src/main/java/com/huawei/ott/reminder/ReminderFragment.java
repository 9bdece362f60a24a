/*
 * Lists the user's reminders in pages of 20, deletes either the selected reminders or all of them,
 * and sends service-call reports on. resumeContent and onRefresh set needRefresh and query from
 * offset 0, so the next success resets the list state before its page is added. onLoadMore then
 * asks for the next page from the visible item count while that count is below the server total.
 * bindAdapter creates the query and delete controls, so it must run before any request. Their
 * callbacks release the loading dialog that was shown when a request went out.
 */
package com.huawei.ott.reminder;

import android.text.TextUtils;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.model.vsp.control.DeleteReminderControl;
import com.huawei.ott.model.vsp.control.QueryReminderControl;
import com.huawei.ott.model.vsp.node.Reminder;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.DeleteReminderRequest;
import com.huawei.ott.model.vsp.request.QueryReminderRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.DeleteReminderResponse;
import com.huawei.ott.model.vsp.response.QueryReminderResponse;
import com.huawei.ott.module.mytv.common.CommonContent;
import com.huawei.ott.module.mytv.common.ContentUtil;
import com.huawei.ott.module.mytv.common.MyCommonTools;
import com.huawei.ott.module.mytv.common.PvrListFragment;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class ReminderFragment extends PvrListFragment implements QueryReminderControl.Callback, DeleteReminderControl.Callback {
    private final String logTag = ReminderFragment.class.getSimpleName();
    /**
     * Both controls report back to this fragment through its callback methods. They stay null
     * until bindAdapter calls initControls.
     */
    private QueryReminderControl queryControl;
    private DeleteReminderControl deleteControl;
    /** Set by a reload so the next query answer replaces the list instead of extending it. */
    private boolean needRefresh;
    /** Reminders the server holds in all, from the last query answer. */
    private int totalCount;

    /**
     * Gives the fragment's items list to a new adapter. Tablets show it in the grid, and phones
     * show it in the pinned-header list.
     */
    private void initReminderAdapter() {
        DebugLog.debug(logTag, "initAdapter");
        this.adapter = new ReminderAdapter(getActivity(), this);
        this.adapter.setItems(items);
        if (DeviceInfo.isPad()) {
            this.gridView.setAdapter(this.adapter);
        } else {
            this.pinnedListView.setAdapter(this.adapter);
        }
    }

    private void initControls() {
        DebugLog.debug(logTag, "initControl");
        this.queryControl = new QueryReminderControl(this);
        this.deleteControl = new DeleteReminderControl(this);
    }

    /**
     * Page size is fixed at 20. The offset is the number of reminders already loaded, and the
     * class's simple name is set as the request's page name.
     */
    private void sendQueryReminderRequest(int offset) {
        DebugLog.debug(logTag, "sendQueryReminderRequest,offset: " + offset);
        QueryReminderRequest mRequest = new QueryReminderRequest(20, offset);
        mRequest.setPageName(logTag);
        this.queryControl.queryReminder(mRequest);
    }

    /**
     * A reload from offset 0 that replaces the list. The loading dialog is inset by the side menu
     * width on tablets and by 0 on phones.
     */
    @Override
    protected void resumeContent() {
        this.needRefresh = true;
        sendQueryReminderRequest(0);
        int menuWidth = 0;
        if (DeviceInfo.isPad()) {
            menuWidth = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_home_menu_width);
        }
        LoadingDialog.showLoadingWithMargin(getActivity(), menuWidth);
    }

    /**
     * Same reload as resumeContent, but it opens no loading dialog.
     */
    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {
        DebugLog.debug(logTag, "onPullDownToRefresh");
        this.needRefresh = true;
        sendQueryReminderRequest(0);
    }

    /**
     * Runs in one of two modes. With an empty or null selection, one request with delete type "0"
     * carries the type lists PROGRAM, SERIES and SEASON and no ids. Otherwise each reminder is
     * sorted by type. An empty type or "0" goes into the content lists, "1" adds SERIES and "2"
     * adds SEASON, and both of those also add the series id and channel id. The loading dialog
     * opens after either mode.
     */
    @Override
    protected void deleteItems(List<CommonContent> selectedItemList) {
        DebugLog.debug(logTag, "sendDeleteRequest");
        List<String> contentTypeList = new ArrayList<String>();
        List<String> contentIdList = new ArrayList<String>();
        List<String> seriesTypeList = new ArrayList<String>();
        List<String> seriesIdList = new ArrayList<String>();
        List<String> channelIdList = new ArrayList<String>();
        DeleteReminderRequest request = new DeleteReminderRequest();
        request.setPageName(this.logTag);
        if (CollectionUtil.isEmpty(selectedItemList)) {
            // No selection: delete all program, series and season reminders
            contentTypeList.add("PROGRAM");
            seriesTypeList.add("SERIES");
            seriesTypeList.add("SEASON");
            request.setContentTypeList(contentTypeList);
            request.setSeriesTypeList(seriesTypeList);
            request.setDeleteType("0");
            this.deleteControl.deleteReminder(request);

        } else {
            for (CommonContent content : selectedItemList) {
                Reminder reminder = ContentUtil.getReminder(content);
                if (reminder != null) {
                    String reminderType = reminder.getReminderType();
                    if (TextUtils.isEmpty(reminderType) || TextUtils.equals(reminderType, "0")) {
                        contentTypeList.add(reminder.getContentType());
                        contentIdList.add(reminder.getContentId());
                    } else {
                        if (TextUtils.equals(reminderType, "1")) {
                            seriesTypeList.add("SERIES");
                        }
                        if (TextUtils.equals(reminderType, "2")) {
                            seriesTypeList.add("SEASON");
                        }
                        seriesIdList.add(reminder.getSeriesId());
                        channelIdList.add(reminder.getChannelId());
                    }
                }
            }
            // Each group of lists goes on the request only when all of its lists are non-empty.
            // For example, two program reminders and one type "1" reminder give content lists of
            // two entries and series, id and channel lists of one entry each.
            if (!CollectionUtil.isEmpty(contentTypeList) && !CollectionUtil.isEmpty(contentIdList)) {
                request.setContentTypeList(contentTypeList);
                request.setContentIdList(contentIdList);
            }
            if (!CollectionUtil.isEmpty(seriesTypeList)
                    && !CollectionUtil.isEmpty(seriesIdList)
                    && !CollectionUtil.isEmpty(channelIdList)) {
                request.setSeriesTypeList(seriesTypeList);
                request.setSeriesIdList(seriesIdList);
                request.setChannelIdList(channelIdList);
            }
            // The selective delete takes its delete type from the inherited deleteMode. The
            // delete-all mode always uses "0" instead.
            request.setDeleteType(deleteMode);
            deleteControl.deleteReminder(request);

        }
        int menuWidth = 0;
        if (DeviceInfo.isPad()) {
            menuWidth = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_home_menu_width);
        }
        LoadingDialog.showLoadingWithMargin(getActivity(), menuWidth);
    }

    /**
     * The server's message goes to handleError before the dialog closes.
     */
    @Override
    public void onDeleteReminderFail(ErrorMessage errorMessage, DeleteReminderResponse response, DeleteReminderRequest request,
                                     String taskId) {
        DebugLog.debug(logTag, "onDeleteReminderFail");
        handleError(errorMessage.getMessage());
        LoadingDialog.releaseLoading();
    }

    /**
     * Rebuilds the list view first. If 12 or fewer items remain and paging is still enabled, it
     * fetches more from the current count. Otherwise it only updates the empty view. Edit mode
     * ends and the dialog closes either way.
     */
    @Override
    public void onDeleteReminderSuccess(DeleteReminderResponse response, DeleteReminderRequest request, String taskId) {
        DebugLog.debug(logTag, "onDeleteReminderSuccess");
        initListView();
        if (this.items.size() <= 12 && this.refreshLayout.isPullLoadEnabled()) {
            onLoadMore(this.refreshLayout);
        } else {
            this.refreshLayout.updateNoData(CollectionUtil.isEmpty(this.items), false, R.string.no_reminder_program);
        }
        leaveEditMode();
        LoadingDialog.releaseLoading();
    }

    /**
     * Any exception from either control shows the empty view and closes the dialog.
     */
    @Override
    public void onException(String exceptionId, Exception e, BaseRequest request, String taskId) {
        DebugLog.error(logTag, "onException");
        showEmptyView();
        LoadingDialog.releaseLoading();
    }

    /**
     * Tasks are cancelled only when the activity is finishing. A plain pause leaves pending
     * requests running, and their callbacks still arrive.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity().isFinishing()) {
            DebugLog.info(logTag, "onPause");
            queryControl.cancelAllTask();
            deleteControl.cancelAllTask();
        }
    }

    /**
     * The failure text appears in the no-data view. A toast is shown only when the load came from
     * the bottom. Both the pull-down and pull-up indicators are finished.
     */
    @Override
    public void onQueryReminderFail(ErrorMessage errorMessage, QueryReminderResponse response, QueryReminderRequest request,
                                    String taskId) {
        DebugLog.debug(logTag, "onQueryReminderFail");
        LoadingDialog.releaseLoading();
        refreshLayout.updateNoData(CollectionUtil.isEmpty(items), true, R.string.search_result_failed);
        if (refreshLayout.isLoadAtBottom()) {
            ToastManager.showToast(errorMessage.getMessage());
        }
        refreshLayout.refreshComplete();
        refreshLayout.onPullUpRefreshComplete();
    }

    /**
     * needRefresh makes resetParams run once before this page's wrapped reminders are added. The
     * total is parsed from the response, and paging is disabled once the visible count reaches it.
     * For example, with a total of 45, the third page brings the count to 45 and turns
     * pull-to-load off.
     */
    @Override
    public void onQueryReminderSuccess(QueryReminderResponse response, QueryReminderRequest request, String taskId) {
        DebugLog.debug(logTag, "onQueryReminderSuccess");
        LoadingDialog.releaseLoading();
        if (needRefresh) {
            resetParams();
            needRefresh = false;
        }
        setContentList(MyCommonTools.wrapContents(response.getReminderList()));
        this.refreshLayout.updateNoData(CollectionUtil.isEmpty(this.items), false, R.string.no_reminder_program);
        totalCount = OTTFormat.convertInt(response.getTotal());
        if (getVisibleItemCount() >= totalCount) {
            refreshLayout.setPullLoadEnabled(false);
        }
    }

    /**
     * Passes each request and response pair to the SqmMiddle reporter for the application.
     */
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request, MsaAccessResponse<? extends BaseResponse> response) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    /**
     * Controls are created before the adapter. On tablets the grid column width is set to the
     * reminder poster width.
     */
    @Override
    protected void bindAdapter() {
        initControls();
        initReminderAdapter();
        if (DeviceInfo.isPad()) {
            int posterWidth = getResources().getDimensionPixelSize(R.dimen.reminder_poster_width);
            gridView.setColumnWidth(posterWidth);

        }

    }

    /**
     * The next offset is the visible item count. No request is sent once that count reaches the
     * last known total.
     */
    @Override
    public void onLoadMore(PullToRefreshBase pullToRefreshBase) {
        int size = getVisibleItemCount();
        DebugLog.debug(this.logTag, "onPullUpToRefresh ,size: " + size, " total: " + this.totalCount);
        if (size < this.totalCount) {
            sendQueryReminderRequest(size);

        }
    }

    /**
     * Does nothing. Reloads go through resumeContent and onRefresh.
     */
    @Override
    public void refreshReminderList() {}

}
