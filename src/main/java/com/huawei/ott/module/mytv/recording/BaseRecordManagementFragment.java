/*
 * Shows the user's recording tasks in a pull-to-refresh list with a pinned header, and lets the
 * user page through, filter, open, select and delete them while showing storage use. Views are
 * bound in onViewCreated. setupContent then builds the adapter and every request control and sends
 * the first page query, whose callback fills the tasks list that the adapter, check state and
 * counters all share. In edit mode each check adds or subtracts hours through selectedSizeMap,
 * asking the server by ID when a size is not cached. pendingSpaceIndexMap ties each reply back to
 * its row or to the whole selection. Subclasses supply filter handling, deletion and item opening
 * through abstract hooks.
 */
package com.huawei.ott.module.mytv.recording;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.base.data.filter.FilterItem;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.ui.ProgressDrawableUtil;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.pinnedheaderlist.PinnedHeaderListView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshPinnedListView;
import com.huawei.ott.model.gw.control.DeletePVRByConditionControl;
import com.huawei.ott.model.gw.control.DeletePVRByIDControl;
import com.huawei.ott.model.gw.control.QueryPVRControl;
import com.huawei.ott.model.gw.control.QueryPVRSpaceByIDControl;
import com.huawei.ott.model.gw.control.QueryPVRSpaceControl;
import com.huawei.ott.model.gw.node.Layout;
import com.huawei.ott.model.gw.node.PVRCondition;
import com.huawei.ott.model.gw.node.PVRSpace;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.node.PeriodicPVRFilter;
import com.huawei.ott.model.gw.node.SinglePVRFilter;
import com.huawei.ott.model.gw.request.DeletePVRByConditionRequest;
import com.huawei.ott.model.gw.request.DeletePVRByIDRequest;
import com.huawei.ott.model.gw.request.QueryPVRRequest;
import com.huawei.ott.model.gw.request.QueryPVRSpaceByIDRequest;
import com.huawei.ott.model.gw.request.QueryPVRSpaceRequest;
import com.huawei.ott.model.gw.response.DeletePVRByConditionResponse;
import com.huawei.ott.model.gw.response.DeletePVRByIDResponse;
import com.huawei.ott.model.gw.response.QueryPVRResponse;
import com.huawei.ott.model.gw.response.QueryPVRSpaceByIDResponse;
import com.huawei.ott.model.gw.response.QueryPVRSpaceResponse;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.module.mytv.base.MyHomeFragment2;
import com.huawei.ott.module.mytv.base.MyPhoneActivity;
import com.huawei.ott.module.mytv.base.ReminderBaseFragment;
import com.huawei.ott.module.mytv.recording.conflict.RecordedTaskAdapter;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrUiUtil;
import com.huawei.ott.module.vod.view.SelectedFilterView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.vsp.OTTVSP;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * This base class owns paging, selection, space accounting and the placement of the filter bar.
 * Concrete subclasses decide how each filter choice maps onto the query fields, how deletions are
 * sent, and what opening a row does.
 */
public abstract class BaseRecordManagementFragment extends ReminderBaseFragment
        implements RecordFilter.FilterCallback, RecordedTaskAdapter.ItemActionListener,
        PullToRefreshBase.OnRefreshListener, View.OnClickListener {
    private static final String TAG = BaseRecordManagementFragment.class
            .getSimpleName();

    protected PinnedHeaderListView pinnedListView;

    protected PullToRefreshPinnedListView pullRefreshList;

    protected TextViewExt deleteSpaceText;

    protected RecordFilter recordFilter;

    /**
     * Number of rows requested per page, sent as a string with each main query: 15 on tablets and
     * 20 on phones. Child queries ask for a single row instead.
     */
    private static final String pageSize = DeviceInfo.isPad() ? "15" : "20";

    protected final int[] filterTitleRes = {R.string.new_all,
            R.string.available, R.string.unavailable };

    protected FrameLayout occupiedFrame;

    private ProgressBar spaceProgressBar;

    private TextViewExt spaceDescText;

    protected RecordedTaskAdapter adapter;

    /**
     * Positions in this list are used directly as list-view check positions and as the values
     * stored in pendingSpaceIndexMap, so its order must match the rows on screen.
     */
    protected List<PVRTask> tasks;
    protected boolean isLoadingMore = false;

    protected boolean isQueryLoaded = false;

    /**
     * Sends the main paged query. Its success callback applies only the reply whose request ID
     * equals queryRequestId.
     */
    private QueryPVRControl queryControl;

    /**
     * Sends the overall storage query. A successful reply goes to updateSpaceBar, which also sets
     * isDiskSpace.
     */
    protected QueryPVRSpaceControl querySpaceControl;

    /**
     * Sends per-ID space queries. Each reply is matched to a list position, or to the whole
     * selection, through pendingSpaceIndexMap.
     */
    private QueryPVRSpaceByIDControl querySpaceByIdControl;

    protected DeletePVRByConditionControl deleteByConditionControl;

    protected DeletePVRByIDControl deleteByIdControl;

    /**
     * Sends one-row queries for a single series. Only a reply matching childQueryRequestId reaches
     * applyQueryResult, and failures are ignored.
     */
    protected QueryPVRControl childQueryControl;

    /**
     * Total reported by the last matching main query. It is reduced by the number of rows removed
     * after a successful delete by ID.
     */
    private int totalCount;

    /**
     * Number of rows the server has delivered so far, and the offset of the next page in
     * onLoadMore. Example: after pages of 20 and 20 it is 40, so the next request starts at index
     * 40.
     */
    private int loadedCount;

    /**
     * True when the pending main query should replace the list (refresh, filter change, delete by
     * condition). False when it should append a page.
     */
    private boolean reloadingTasks;

    /**
     * Set from the space reply when its mode is "1". While true, checking a row does no hour
     * accounting.
     */
    protected boolean isDiskSpace;

    protected List<String> statusList;

    /**
     * Sort field and direction sent with every main and child query. By default the newest start
     * time comes first.
     */
    protected String sortOrder = "STARTTIME:DESC";

    protected String storageType;

    /**
     * ID of the latest main query. Replies with any other ID are ignored, so a slow older page
     * cannot overwrite a newer result.
     */
    private String queryRequestId;

    private String childQueryRequestId;

    /**
     * When the arguments carry this ID, the fragment lists that periodic task's children. The
     * first filter is hidden, the query drops periodicFilter and asks for both policy types, and
     * tablets show a back button.
     */
    protected String periodicPvrId;

    protected PeriodicPVRFilter periodicFilter;

    protected String filterByDevice;

    /**
     * Scope sent in each single filter. It holds one of the keys built in buildFilterItems and is
     * taken from the second filter choice.
     */
    private String scopeFilter = "ALL";

    protected List<String> policyTypes;

    protected String subscriberId;

    private LinearLayout editBottomBar;

    /**
     * True after select-all. While it holds, deletion goes by condition, the shown hours are the
     * whole-selection total, and pages loaded later are checked as well. It is cleared on toggle,
     * after a delete is sent, and on deselect.
     */
    protected boolean selectAll = false;

    private TextView clearButton;

    private TextView deleteButton;

    protected List<String> policyTypeList;

    /**
     * Condition of the most recent main or child query, rebuilt on each send and kept protected
     * for subclasses.
     */
    protected PVRCondition pvrCondition;

    /**
     * Cache of hours by task ID, so checking a row again reuses its size instead of asking again.
     * The key "all.task.space.id" holds the total for the whole selection.
     */
    protected HashMap<String, Double> selectedSizeMap = new HashMap<String, Double>();

    /**
     * Maps each outstanding space-by-ID request ID to the list position it was asked for, or to -2
     * when it was asked for the whole selection.
     */
    protected HashMap<String, Integer> pendingSpaceIndexMap = new HashMap<String, Integer>();

    protected int pageOffset;

    protected int pageNumber;

    /**
     * Set on a filter change. If the following query fails, onLoadFinished empties the list so
     * rows from the old filter do not stay on screen. A matching success reply clears it.
     */
    private boolean resetList = false;

    protected int sortIndex;

    protected int originState;

    /**
     * The delete-by-ID success callback removes exactly these tasks from the list and subtracts
     * their count from both counters.
     */
    protected List<PVRTask> selectedTasks;

    /**
     * Running total of hours the checked rows would free. updateSpaceText shows it and hides the
     * text when it is zero or below.
     */
    protected double selectedSpaceHours;

    /**
     * Single recording IDs from the last matching main reply. They are used to ask for the space
     * of the whole selection when select-all is chosen.
     */
    private List<String> singlePvrIds;

    /**
     * The bar moves between filterContainer, the list header, and filterCopyContainer, which sits
     * fixed above the list, as the user scrolls or taps.
     */
    private LinearLayout filterBar;

    private LinearLayout filterContainer;

    private LinearLayout filterCopyContainer;

    protected SelectedFilterView selectedFilterView;

    /**
     * When false, the second filter is hidden and the adapter is told not to show the bar.
     */
    protected boolean showFilterBar;

    protected boolean fromAddPage = false;

    /**
     * Position of the row last opened or tapped. It is used to update or drop that row when the
     * user returns from its detail page.
     */
    protected int selectedPosition = -1;

    /**
     * Set when the tablet fragment is shown again. From then on, every full reload scrolls the
     * list back to the top.
     */
    private boolean scrollToTop = false;

    /**
     * Empty-list text used when the filter is not in its default state. Subclasses set it.
     */
    protected int emptyMessageRes;

    protected TextViewExt firstFilterName;

    /**
     * Time the view was created, passed on when the manual recording dialog is opened.
     */
    protected long pageEnterTime;

    /**
     * When set, the next resume re-queries the row at selectedPosition even if no change was
     * recorded.
     */
    protected boolean pendingRefresh;

    // filter and add recording
    private TextViewExt addRecordingView;

    private LinearLayout filterLayout;

    /**
     * Cancels the outstanding main query so its reply is not applied after a filter change, and
     * stops the pull spinner that was waiting for it. Replies are also filtered by ID, so this is
     * a second guard.
     */
    private void cancelPendingQuery() {
        if (null != queryControl) {
            queryControl.cancelTask(queryRequestId);
        }
        pullRefreshList.refreshComplete();
    }

    /**
     * Resets the hours total only while the text is visible. If the text is already hidden,
     * selectedSpaceHours keeps its value.
     */
    private void hideDeleteSpaceText() {
        if (deleteSpaceText.getVisibility() == View.VISIBLE) {
            selectedSpaceHours = 0;
            deleteSpaceText.setVisibility(View.GONE);
            deleteSpaceText.setText("");
        }
    }

    /**
     * Delete by condition serves select-all deletions. On success the list is reloaded from offset
     * 0 rather than edited in place, because rows beyond the loaded pages were deleted too.
     */
    private void initDeleteByConditionControl() {
        deleteByConditionControl = new DeletePVRByConditionControl(
                new DeletePVRByConditionControl.Callback() {
                    @Override
                    public void onDeletePVRByConditionSuccess(
                            DeletePVRByConditionResponse response,
                            DeletePVRByConditionRequest request,
                            String requestId) {
                        DebugLog.info(TAG, "");
                        hideDeleteSpaceText();
                        pinnedListView.clearChoices();
                        // the caller will release the dialog
                        reloadTasks(true);
                        // Both delete paths pass the master box from the reply to RecordingDialogs
                        // after a successful delete.
                        RecordingDialogs.notifyStbCpvrChanged(response
                                .getMasterSTB());
                    }

                    @Override
                    public void onDeletePVRByConditionFail(
                            ErrorMessage errorMessage,
                            DeletePVRByConditionResponse response,
                            DeletePVRByConditionRequest request,
                            String requestId) {
                        DebugLog.info(TAG, "");
                        // On failure, only a toast is shown and the dialog is released. The list
                        // and its checks stay as they were, so the user can try again.
                        ToastManager.showToast(errorMessage.getMessage());
                        LoadingDialog.releaseLoading();
                    }

                    @Override
                    public void onException(String requestId, Exception e,
                            BaseRequest request, String process) {
                        LoadingDialog.releaseLoading();
                    }

                    @Override
                    public void onSQMReport(
                            MsaAccessRequest<? extends BaseRequest> request,
                            MsaAccessResponse<? extends BaseResponse> response) {
                        // Every control forwards its request and response pair to SqmMiddle for
                        // reporting, whatever the outcome.
                        SqmMiddle.getInstance(OTTApplication.getInstance())
                                .reportInterface(request, response);
                    }
                });
    }

    /**
     * Delete by IDs serves single-row deletes and deletions without select-all. On success the
     * rows are removed locally instead of reloading the list.
     */
    private void initDeleteByIdControl() {
        deleteByIdControl = new DeletePVRByIDControl(
                new DeletePVRByIDControl.Callback() {
                    @Override
                    public void onDeletePVRByIDSuccess(
                            DeletePVRByIDResponse response,
                            DeletePVRByIDRequest request, String requestId) {
                        LoadingDialog.releaseLoading();
                        hideDeleteSpaceText();
                        // Removes the tasks held in the selectedTasks field, so that field must
                        // hold the tasks just deleted. removeAll compares by equals on PVRTask.
                        tasks.removeAll(selectedTasks);
                        adapter.notifyDataSetChanged();
                        pinnedListView.clearChoices();
                        updateEmptyView();
                        updateEditBtnStyle(tasks.isEmpty());
                        onDataChanged();

                        // Keeps paging offsets in line with the server. Example: 40 loaded of 55,
                        // delete 3, and loadedCount becomes 37 and totalCount 52, so the next page
                        // starts at index 37.
                        totalCount -= selectedTasks.size();
                        loadedCount -= selectedTasks.size();

                        RecordingDialogs.notifyStbCpvrChanged(response
                                .getMasterSTB());
                    }

                    @Override
                    public void onDeletePVRByIDFail(ErrorMessage errorMessage,
                            DeletePVRByIDResponse response,
                            DeletePVRByIDRequest request, String requestId) {
                        ToastManager.showToast(errorMessage.getMessage());
                        LoadingDialog.releaseLoading();
                    }

                    @Override
                    public void onException(String requestId, Exception e,
                            BaseRequest request, String process) {
                        LoadingDialog.releaseLoading();
                    }

                    @Override
                    public void onSQMReport(
                            MsaAccessRequest<? extends BaseRequest> request,
                            MsaAccessResponse<? extends BaseResponse> response) {
                        SqmMiddle.getInstance(OTTApplication.getInstance())
                                .reportInterface(request, response);
                    }
                });
    }

    /**
     * Both policy types. queryTasks uses this list as the policy filter when the children of a
     * periodic task are listed.
     */
    private void initPolicyTypes() {
        policyTypeList = new ArrayList<String>();
        policyTypeList.add("PlaybillBased");
        policyTypeList.add("TimeBased");
    }

    /**
     * The main query callback turns a failure into the empty or retry view. It stops spinners on
     * every success reply but applies data only from the latest request.
     */
    private void initQueryControl() {
        queryControl = new QueryPVRControl(new QueryPVRControl.Callback() {
            @Override
            public void onQueryPVRFail(ErrorMessage errorMessage,
                    QueryPVRResponse response, QueryPVRRequest request,
                    String requestId) {
                DebugLog.info(TAG, "");
                ToastManager.showToast(errorMessage.getMessage());
                // A failure keeps the current rows. If a filter reset is pending, the list is
                // cleared first, and the failure text shows only when the list ends up empty.
                onLoadFinished(false);
            }

            @Override
            public void onQueryPVRSuccess(QueryPVRResponse response,
                    QueryPVRRequest request, String requestId) {
                // Spinners and the loading dialog are stopped before the ID check, so even a stale
                // reply ends them.
                pullRefreshList.refreshComplete();
                pullRefreshList.onPullUpRefreshComplete();
                LoadingDialog.releaseLoading();
                if (requestId.equals(queryRequestId)) {
                    singlePvrIds = response.getSinglePVRIds();
                    updateTaskList(response);
                    // Once the list holds at least the reported total, pull-up loading is turned
                    // off. A later full reload turns it back on in updateTaskList. Example: total
                    // 35 with pages of 20, so after the second page the list holds 35 and loading
                    // stops.
                    if (tasks.size() >= OTTFormat.convertInt(response.getTotal())) {
                        pullRefreshList.setPullLoadEnabled(false);
                    }
                    updateEmptyView();
                    resetList = false;
                }
            }

            @Override
            public void onException(String requestId, Exception e,
                    BaseRequest request, String process) {
                DebugLog.info(TAG, "");
                // Exceptions are not handled inline. An empty message is posted to delayHandler
                // after 80 ms, which then reports a failed load.
                delayHandler.sendEmptyMessageDelayed(0, 80L);
            }
            
            @Override
            public void onSQMReport(
                    MsaAccessRequest<? extends BaseRequest> request,
                    MsaAccessResponse<? extends BaseResponse> response) {
                SqmMiddle.getInstance(OTTApplication.getInstance())
                        .reportInterface(request, response);
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the fragment. Any message it receives is treated as a failed load.
     */
    private Handler delayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onLoadFinished(true);
        }
    };
    private void initQuerySpaceControl() {
        querySpaceControl = new QueryPVRSpaceControl(
                new QueryPVRSpaceControl.Callback() {
                    @Override
                    public void onQueryPVRSpaceSuccess(
                            QueryPVRSpaceResponse response,
                            QueryPVRSpaceRequest request, String requestId) {
                        // A null reply leaves the bar and summary unchanged.
                        if (null != response) {
                            updateSpaceBar(response.getNpvrStorage());
                        }
                    }

                    @Override
                    public void onQueryPVRSpaceFail(
                            ErrorMessage errorMessage,
                            QueryPVRSpaceResponse response,
                            QueryPVRSpaceRequest request, String requestId) {
                        ToastManager.showToast(errorMessage.getMessage());
                    }

                    @Override
                    public void onException(String requestId, Exception e,
                            BaseRequest request, String process) {
                    }

                    @Override
                    public void onSQMReport(
                            MsaAccessRequest<? extends BaseRequest> request,
                            MsaAccessResponse<? extends BaseResponse> response) {
                        SqmMiddle.getInstance(OTTApplication.getInstance())
                                .reportInterface(request, response);
                    }
                });
    }

    /**
     * Failures and exceptions are ignored here, so the row keeps its old data.
     */
    private void initChildQueryControl() {
        childQueryControl = new QueryPVRControl(new QueryPVRControl.Callback() {
            @Override
            public void onQueryPVRFail(ErrorMessage errorMessage,
                    QueryPVRResponse response, QueryPVRRequest request,
                    String requestId) {
            }

            @Override
            public void onQueryPVRSuccess(QueryPVRResponse response,
                    QueryPVRRequest request, String requestId) {
                if (requestId.equals(childQueryRequestId)) {
                    applyQueryResult(response, request);
                }
            }

            @Override
            public void onException(String requestId, Exception e,
                    BaseRequest request, String process) {
            }

            @Override
            public void onSQMReport(
                    MsaAccessRequest<? extends BaseRequest> request,
                    MsaAccessResponse<? extends BaseResponse> response) {
                SqmMiddle.getInstance(OTTApplication.getInstance())
                        .reportInterface(request, response);
            }
        });
    }

    /**
     * Handles both kinds of space reply. Index -2 carries the total for a select-all selection;
     * any other index is the list row whose series size was asked for. Each outcome re-enables row
     * taps on the adapter.
     */
    private void initQuerySpaceByIdControl() {
        querySpaceByIdControl = new QueryPVRSpaceByIDControl(
                new QueryPVRSpaceByIDControl.Callback() {
                    @Override
                    public void onQueryPVRSpaceByIDSuccess(
                            QueryPVRSpaceByIDResponse response,
                            QueryPVRSpaceByIDRequest request, String requestId) {

                        // A request ID missing from the map falls back to index 0.
                        int index = 0;
                        double hour = 0;
                        if (null != pendingSpaceIndexMap.get(requestId)) {
                            index = pendingSpaceIndexMap.get(requestId);
                        }
                        PVRSpace spaceUsed = response.getNPVRSpace();
                        if (null != spaceUsed) {
                            // Hours are the used size plus the booked size. Example: used 3 and
                            // booked 2 give 5.
                            hour = OTTFormat.convertInt(spaceUsed.getUsedSize())
                                    + OTTFormat.convertInt(spaceUsed.getBookingSize());
                        }
                        DebugLog.info(TAG, "hour=" + hour);
                        // -2 marks the space query for the whole selection
                        if (index == -2) {
                            // A whole-selection reply is dropped if select-all was turned off
                            // while the request was in flight.
                            if (selectAll) {
                                selectedSizeMap.put("all.task.space.id", hour);
                                selectedSpaceHours = hour;
                                updateSpaceText();
                                // If fewer rows are checked than are loaded, the positions found
                                // unchecked are passed to updateTaskSelection so their hours are
                                // taken out of the whole total.
                                if (pinnedListView.getCheckedItemCount() < tasks
                                        .size()) {
                                    SparseBooleanArray checkedPositions = pinnedListView
                                            .getCheckedItemPositions();
                                    for (int i = 0; i < checkedPositions.size(); i++) {
                                        if (!checkedPositions.get(i)) {
                                            updateTaskSelection(i, false);
                                        }
                                    }
                                } else {
                                    // Every row is still checked, so the text shows only when the
                                    // total is positive.
                                    if (selectedSpaceHours <= 0) {
                                        deleteSpaceText.setVisibility(View.GONE);
                                    } else {
                                        deleteSpaceText.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            // A row reply caches its hours under the task ID, but only if that
                            // position still exists in the list.
                            if (tasks.size() > index) {
                                selectedSizeMap.put(tasks.get(index).getId(),
                                        hour);
                            }
                            boolean itemChecked = pinnedListView
                                    .isItemChecked(index);
                            // Without select-all, hours are added only if the row is still
                            // checked. With select-all, the total already counts the row, so an
                            // unchecked row's hours are subtracted. Example: whole total 10, and a
                            // row of 2 unchecked under select-all gives 8.
                            if (!selectAll && itemChecked) {
                                selectedSpaceHours += hour;
                                updateSpaceText();
                            }
                            boolean shouldRefresh = selectAll && !itemChecked;
                            if (shouldRefresh) {
                                selectedSpaceHours -= hour;
                                updateSpaceText();
                            }
                        }
                        adapter.setFrontClickable(true);
                    }

                    @Override
                    public void onQueryPVRSpaceByIDFail(
                            ErrorMessage errorMessage,
                            QueryPVRSpaceByIDResponse response,
                            QueryPVRSpaceByIDRequest request, String requestId) {
                        ToastManager.showToast(errorMessage.getMessage());
                        adapter.setFrontClickable(true);
                    }

                    @Override
                    public void onException(String requestId, Exception e,
                            BaseRequest request, String process) {
                        adapter.setFrontClickable(true);
                    }
                    
                    @Override
                    public void onSQMReport(
                            MsaAccessRequest<? extends BaseRequest> request,
                            MsaAccessResponse<? extends BaseResponse> response) {
                        SqmMiddle.getInstance(OTTApplication.getInstance())
                                .reportInterface(request, response);
                    }
                });
    }

    /**
     * The local selectedTasks hides the field of the same name. The third argument is the inverse
     * of selectAll, so the list built depends on the mode. Select-all goes to delete by condition,
     * any other selection to delete by IDs.
     */
    private void deleteSelectedTasks() {
        DebugLog.debug(TAG, "");
        // On tablets the loading dialog is offset by the width of the side menu, and on phones the
        // offset is 0.
        int margin = DeviceInfo.isPad() ? getResources()
                .getDimensionPixelSize(R.dimen.my_home_menu_width) : 0;
        LoadingDialog.showLoadingWithMargin(getActivity(), margin);
        SparseBooleanArray checkedPositions = pinnedListView
                .getCheckedItemPositions();
        List<PVRTask> selectedTasks = PvrUiUtil.filterTasksBySelection(tasks,
                checkedPositions, !selectAll);
        if (selectAll) {
            deleteTasksByCondition(selectedTasks);
        } else {
            deleteTasksByIds(selectedTasks);
        }
        // selectAll is cleared as soon as the request is sent, before any reply arrives.
        selectAll = false;
    }

    /**
     * Applies changes recorded in RecordingState while a detail page was open. Index 2 re-queries
     * or drops the row, index 1 calls onRecordRemoved, and otherwise a pending refresh re-queries
     * the selected row.
     */
    private void handleRecordCacheChange() {
        DebugLog.info(TAG, "RecordCache.modifyType=="+RecordingState.getInstance().getIndex());
        if(RecordingState.getInstance().getIndex() == 2){
            if(!TextUtils.isEmpty(RecordingState.getInstance().getRecordId())){
                // With the single-only scope, the row at selectedPosition is dropped from the
                // list. In any other scope, its series is re-queried by the record ID.
                if("NotIncludeChild".equals(scopeFilter)){
                    tasks.remove(selectedPosition);
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                }else{
                    queryChildTasks(RecordingState.getInstance().getRecordId());
                }
                RecordingState.getInstance().setChannelId(null);

                onDataChanged();
            }else if(RecordingState.getInstance().getPvrTask() != null){
                // When there is no record ID but a stored task, the row is re-queried by that
                // task's ID.
                queryChildTasks(RecordingState.getInstance().getPvrTask().getId());
                onDataChanged();
            }
                
        }else if(RecordingState.getInstance().getIndex() == 1){
            onRecordRemoved();

            adapter.notifyDataSetChanged();
            updateEmptyView();
            onDataChanged();
        }else if(pendingRefresh){
            pendingRefresh = false;
                // Guards against the list having shrunk below the saved position since the row was
                // opened.
                if(!CollectionUtil.isEmpty(tasks) && selectedPosition < tasks.size()){
                    queryChildTasks(tasks.get(selectedPosition).getId());
                }
                onDataChanged();
        }
        // Resets the state so the same change is not applied again on the next resume.
        RecordingState.getInstance().setIndex(0);
        RecordingState.getInstance().setPvrTask(null);
    }

    /**
     * Both keys are optional. Without them the fragment shows the main list and was not opened
     * from the add page.
     */
    private void readArguments() {
        if (null != getArguments()) {
            if (getArguments().containsKey(
                    "com.huawei.ott.module.mytv.recording.BaseRecordManagementFragment.periodicpvrid")) {
                periodicPvrId = getArguments().getString(
                        "com.huawei.ott.module.mytv.recording.BaseRecordManagementFragment.periodicpvrid");
            }
            if (getArguments().containsKey("com.huawei.ott.module.mytv.MyTVConstant.form.add")) {
                fromAddPage = getArguments().getBoolean("com.huawei.ott.module.mytv.MyTVConstant.form.add");
            }
        }
    }

    /**
     * Approximate scroll offset of the list, assuming rows of equal height.
     */
    private int getScrollOffset() {
        View firstChild = pinnedListView.getChildAt(0);
        if (firstChild == null) {
            return 0;
        }
        int firstVisiblePosition = pinnedListView.getFirstVisiblePosition();
        // Example: first visible row 3, rows 100 px high and the first child's top at -40 give 40
        // + 300 = 340.
        return -firstChild.getTop() + firstVisiblePosition * firstChild.getHeight();
    }

    /**
     * Order matters. The adapter and list must exist, and every control must be built, before
     * reloadTasks sends the first query, because its callback uses them.
     */
    private void setupContent() {
        adapter = new RecordedTaskAdapter(getActivity(), this);
        tasks = new ArrayList<PVRTask>();
        adapter.setData(tasks, showFilterBar);
        adapter.setHeaderView(filterContainer);
        pinnedListView.setAdapter(adapter);

        initQueryControl();
        initDeleteByConditionControl();
        initDeleteByIdControl();
        initQuerySpaceControl();
        initQuerySpaceByIdControl();
        initChildQueryControl();

        // Passing false shows the loading dialog for the first load.
        reloadTasks(false);

        // A periodic child list hides the first filter.
        if (!TextUtils.isEmpty(periodicPvrId)) {
            recordFilter.hideFirstFilter();
        }
        if (!showFilterBar) {
            recordFilter.hideSecondFilter();
        }
        updateEditBtnStyle(true);

        // An empty space object fills the summary until the space reply arrives.
        spaceDescText.setText(PvrUiUtil.buildSpaceSummary(new PVRSpace(),
                isDiskSpace));
        updateSpaceText();
        ProgressDrawableUtil.setBufferedProgressBarColors(getResources(),
                spaceProgressBar, R.color.wl_C15, R.color.wl_C2, R.color.wl_C5);
    }

    /**
     * Tablets outside the add page hide the add button and the filter layout. Phones and the add
     * page hide the filter views instead. Old checks are cleared, and delete starts disabled with
     * the select-all label.
     */
    private void enterEditMode() {
        editBottomBar.setVisibility(View.VISIBLE);
        if(DeviceInfo.isPad() && !fromAddPage){
            addRecordingView.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
        }else{
            selectedFilterView.setVisibility(View.GONE);
            filterContainer.setVisibility(View.GONE);
        }
        pinnedListView.clearChoices();
        String allTxt = StringResolver.getInstance().getString(
                OTTSDK.getApplicationContext().getResources(),
                R.string.btn_select_all);

        clearButton.setText(allTxt);
        deleteButton.setEnabled(false);
        deleteButton.setTextColor(ColorResolver.getInstance().getColor(
                OTTSDK.getApplicationContext().getResources(), R.color.C25));
    }

    /**
     * Restores what enterEditMode hid and drops cached sizes and pending request positions, so a
     * new edit session starts at zero hours.
     */
    private void exitEditMode() {
        editBottomBar.setVisibility(View.GONE);
        if(DeviceInfo.isPad() && !fromAddPage){
            addRecordingView.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.VISIBLE);
        }else{
            filterContainer.setVisibility(View.VISIBLE);
        }
        hideDeleteSpaceText();
        selectedSizeMap.clear();
        pendingSpaceIndexMap.clear();
        selectedSpaceHours = 0;
    }

    /**
     * On yes, the deletion runs first, while selectAll and the checked rows are still intact.
     * Unchecking the edit toggle afterwards can run onToggleChanged, which resets selectAll.
     */
    private void showDeleteConfirmDialog() {
        DebugLog.debug(TAG, "processDeleteBtn");
        String msg = StringResolver.getInstance().getString(
                OTTSDK.getApplicationContext().getResources(),
                R.string.pprompt_delete_all);

        CustomDialog confirmDialog = DialogFactory.showYesNoDialog(
                getActivity(), msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugLog.info(TAG, "[Behavior]",
                                "which has been clicked:" + which);
                        deleteSelectedTasks();
                        if (editButton != null) {
                            editButton.setChecked(false);
                        }
                        dialog.dismiss();
                    }
                });
        confirmDialog.show();
        if (DeviceInfo.isPad()) {
            confirmDialog.setButtonPadding();
        }
    }

    /**
     * The current mode is read from the button label. If it shows the select-all text, every
     * loaded row is checked; otherwise all are unchecked. Pages loaded later are checked in
     * updateTaskList while selectAll holds.
     */
    private void toggleSelectAll() {
        String clearBtnStr = clearButton.getText().toString().trim();
        String selectAllStr = StringResolver.getInstance().getString(
                OTTSDK.getApplicationContext().getResources(),
                R.string.btn_select_all);
        boolean shouldSelectAll = selectAllStr.equals(clearBtnStr);
        if (shouldSelectAll) {
            selectAllStr = StringResolver.getInstance().getString(
                    OTTSDK.getApplicationContext().getResources(),
                    R.string.dis_select_all);

            clearButton.setText(selectAllStr);
            for (int i = 0; i < tasks.size(); i++) {
                pinnedListView.setItemChecked(i, true);
            }
            selectAll = true;
            // The whole-selection hours come from the cache or from a new request tagged -2.
            updateSpaceForSelection();
        } else {
            selectAllStr = StringResolver.getInstance().getString(
                    OTTSDK.getApplicationContext().getResources(),
                    R.string.btn_select_all);

            clearButton.setText(selectAllStr);
            for (int i = 0; i < tasks.size(); i++) {
                pinnedListView.setItemChecked(i, false);
            }
            selectAll = false;
            hideDeleteSpaceText();
        }
        updateEditButtons();
    }

    /**
     * The scroll listener keeps the filter bar's placement in step with the list and does nothing
     * in edit mode.
     */
    private void bindListeners() {
        pullRefreshList
                .setScrollListener(new PullToRefreshPinnedListView.OnPinnedScrollListener() {
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                        if (adapter.isEditMode()) {
                            return;
                        }
                        // Once the list has moved more than 20 px, a bar parked above the list
                        // returns to the header.
                        if (filterBar.getParent() == filterCopyContainer
                                && Math.abs(getScrollOffset()) > 20) {
                            filterCopyContainer.removeView(filterBar);
                            filterContainer.addView(filterBar);
                            if(!DeviceInfo.isPad() || fromAddPage){
                                selectedFilterView.setVisibility(View.VISIBLE);
                            }
                        }
                        // On phones and the add page, the compact filter summary shows whenever
                        // the first row is scrolled out, and the bar returns to the header when
                        // the list is back at the top.
                        if(!DeviceInfo.isPad() || fromAddPage){
                            if (firstVisibleItem > 0) {
                                selectedFilterView.setVisibility(View.VISIBLE);
                            } else {
                                selectedFilterView.setVisibility(View.GONE);
                            }
                            if (getScrollOffset() <= 0) {
                                if (filterBar.getParent() != filterContainer) {
                                    filterCopyContainer.removeView(filterBar);
                                    filterContainer.addView(filterBar);
                                }
                            }
                        }
                    }
                });

        if(!DeviceInfo.isPad() || fromAddPage){
            // Tapping the compact summary hides it and moves the bar into the fixed container
            // above the list.
            selectedFilterView.setShowMoveFilter(new SelectedFilterView.FilterClickListener() {
                @Override
                public void onFilterClick() {
                    DebugLog.info(TAG, "");
                    selectedFilterView.setVisibility(View.GONE);
                    if (filterBar.getParent() != filterCopyContainer) {
                        filterContainer.removeView(filterBar);
                        filterCopyContainer.addView(filterBar);
                    }
                }
            });
        }

        recordFilter.setRecordFilterCallback(this);

        deleteButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    /**
     * Uses the cached whole-selection total if there is one. Otherwise it asks for the space of
     * all single IDs from the last query, tagged -2. With no IDs nothing is asked, and the text
     * stays as it was.
     */
    private void updateSpaceForSelection() {
        if (selectedSizeMap.containsKey("all.task.space.id")) {
            deleteSpaceText.setVisibility(View.VISIBLE);
            selectedSpaceHours = selectedSizeMap.get("all.task.space.id");
            if (selectedSpaceHours <= 0) {
                hideDeleteSpaceText();
            } else {
                deleteSpaceText.setVisibility(View.VISIBLE);
                updateSpaceText();
            }
        } else {
            if (!CollectionUtil.isEmpty(singlePvrIds)) {
                String requestId = querySpaceByIds(singlePvrIds);
                pendingSpaceIndexMap.put(requestId, -2);
            }
        }
    }

    /**
     * The hours are rounded by PvrUiUtil, formatted with one optional decimal, and any comma is
     * replaced by a dot, so "2,5" in a comma locale shows as "2.5". Values above 1 use the plural
     * string; 1 and below use the singular one.
     */
    protected void updateSpaceText() {
        double roundedHours = PvrUiUtil.roundHours(selectedSpaceHours);
        DecimalFormat df = new DecimalFormat("#.#");
        String hours = df.format(roundedHours).replace(",", ".");
        if (selectedSpaceHours > 1) {
            deleteSpaceText.setText(StringResolver.getInstance().getString(
                    OTTSDK.getApplicationContext().getResources(),
                    R.string.hours_space_delete, hours));
        } else {
            deleteSpaceText.setText(StringResolver.getInstance().getString(
                    OTTSDK.getApplicationContext().getResources(),
                    R.string.delete_space_singular, hours));
        }
        if (selectedSpaceHours <= 0) {
            deleteSpaceText.setVisibility(View.GONE);
        } else {
            deleteSpaceText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        DebugLog.info(TAG, "v.getId()=" + v.getId());
        switch (v.getId()) {
            // The clear button toggles between select-all and deselect-all.
            case R.id.mytv_text_clear:
                toggleSelectAll();
                break;

            // The delete button asks for confirmation before anything is sent.
            case R.id.mytv_text_delete:
                showDeleteConfirmDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Arguments are read here, before the view is built, because getLayoutId and bindEditViews
     * depend on fromAddPage and periodicPvrId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPolicyTypes();
        readArguments();
    }

    /**
     * Tablets only. Hiding leaves edit mode; showing again sets scrollToTop and restores the saved
     * filter state.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugLog.info(TAG, "hidden: " + hidden);
        if (DeviceInfo.isPad()) {
            if (hidden) {
                leaveEditMode();
            } else {
                scrollToTop = true;
                recordFilter.setOriginState(originState);
            }
        }
    }

    /**
     * Cancels the child query so its reply is not applied while the fragment is paused.
     */
    @Override
    public void onPause() {
        if(null != childQueryControl){
            childQueryControl.cancelTask(childQueryRequestId);
        }
        super.onPause();
    }

    /**
     * On tablets nothing is applied when there is no parent fragment, or when the parent shows the
     * child list and this is the main list without periodicPvrId.
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugLog.info(TAG, "");
        if (!isHidden()) {
            if (DeviceInfo.isPad()) {
                if (null == getParentFragment()
                        || ((MyHomeFragment2) getParentFragment())
                                .isPvrChildShown()
                        && TextUtils.isEmpty(periodicPvrId)) {
                    DebugLog.info(TAG, "current is parent fragment");
                    return;
                }
            }
            handleRecordCacheChange();
        }
    }

    /**
     * Order matters: views are bound first, then content is set up, then listeners are attached,
     * because the listeners use the views and the adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageEnterTime = System.currentTimeMillis();
        bindViews(view);
        setupContent();
        bindListeners();
    }

    /**
     * The host's title double click brings the list back to its top.
     */
    @Override
    public void loadReminderData() {
        backToTop();
    }

    /**
     * Reloads from the first page and shows a loading dialog.
     */
    @Override
    public void refreshReminderList() {
        reloadTasks(false);
    }

    /**
     * Also puts a parked filter bar back into the header's first slot and hides the compact
     * summary.
     */
    public void backToTop() {
        pinnedListView.smoothScrollToPosition(0);
        selectedFilterView.setVisibility(View.GONE);
        if (filterBar.getParent() == filterCopyContainer) {
            filterCopyContainer.removeView(filterBar);
            filterContainer.addView(filterBar, 0);
        }
    }

    /**
     * The empty message is offset below the filter's height. A non-default filter uses the
     * subclass's message.
     */
    protected void updateEmptyView() {
        pullRefreshList.setNoDataMarginTop(recordFilter.getHeight());
        int messageRes = !recordFilter.isDefaultState() ? emptyMessageRes
                : R.string.message_find_no_movie;
        pullRefreshList.updateNoData(tasks.isEmpty(), false, messageRes);
        updateEditBtnStyle(tasks.isEmpty());
    }

    /**
     * The keys match the scope values sent in SinglePVRFilter, and onFilterChanged takes
     * scopeFilter from the chosen item's key.
     */
    protected List<FilterItem> buildFilterItems() {
        List<FilterItem> dataList;
        dataList = new ArrayList<FilterItem>();

        FilterItem item = new FilterItem();
        item.setKey("ALL");
        item.setName(StringResolver.getInstance().getString(
                OTTSDK.getApplicationContext().getResources(), R.string.new_all));
        dataList.add(item);

        item = new FilterItem();
        item.setKey("NotIncludeChild");
        item.setName(StringResolver.getInstance().getString(
                OTTSDK.getApplicationContext().getResources(),
                R.string.manual_recording_single));
        dataList.add(item);

        item = new FilterItem();
        item.setKey("OnlyChild");
        item.setName(StringResolver.getInstance().getString(
                OTTSDK.getApplicationContext().getResources(),
                R.string.title_series));
        dataList.add(item);
        return dataList;
    }

    /**
     * Delete is enabled, with its active color, only while at least one row is checked.
     */
    protected void updateEditButtons() {
        int checkCount = pinnedListView.getCheckedItemCount();
        if (checkCount > 0) {
            deleteButton.setEnabled(true);
            deleteButton.setTextColor(ColorResolver.getInstance().getColor(
                    OTTSDK.getApplicationContext().getResources(),
                    R.color.C21));
        } else {
            deleteButton.setEnabled(false);
            deleteButton.setTextColor(ColorResolver.getInstance().getColor(
                    OTTSDK.getApplicationContext().getResources(),
                    R.color.C25));
        }
    }

    /**
     * The filter views are inflated outside the fragment layout and become the adapter's header,
     * so they scroll with the list until moved. Multiple choice mode lets the list track the
     * checks.
     */
    private void bindListViews(View view) {
        pullRefreshList = (PullToRefreshPinnedListView) view
                .findViewById(R.id.listview_record_management);
        pinnedListView = pullRefreshList
                .getRefreshableView();
        pullRefreshList.setOnRefreshListener(this);
        pinnedListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        pullRefreshList.setDividerDrawable(null);
        pullRefreshList.setPullLoadEnabled(true);
        pullRefreshList.setPullRefreshEnabled(true);
        pinnedListView.setDivider(null);

        filterContainer = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.record_filter, null, false);
        recordFilter = (RecordFilter) filterContainer
                .findViewById(R.id.recordfilter_record_scroll_content);
        filterBar = (LinearLayout) filterContainer
                .findViewById(R.id.linear_layout_move);
    }

    /**
     * Tablet binding. On the add page the edit controls live in the host activity's title bar;
     * otherwise they live in this view, where the toggle is wired to onToggleChanged.
     */
    private void bindEditViews(View view) {
        if (fromAddPage) {
            RelativeLayout titleBarLayout = ((RecordManagementActivity) getActivity())
                    .getTitleBar();
            editButton = (ToggleButton) titleBarLayout
                    .findViewById(R.id.mytv_text_edit);
            editBottomBar = (LinearLayout) titleBarLayout
                    .findViewById(R.id.mytv_layout_bottom_edit_bar);
            clearButton = (TextView) titleBarLayout
                    .findViewById(R.id.mytv_text_clear);
            deleteButton = (TextView) titleBarLayout
                    .findViewById(R.id.mytv_text_delete);
        } else {
            editBottomBar = (LinearLayout) view
                    .findViewById(R.id.mytv_layout_bottom_edit_bar);
            editButton = (ToggleButton) view.findViewById(R.id.mytv_text_edit);

            editButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    DebugLog.info(TAG, "[Behavior]", "Has this view been checked ? "
                            + isChecked);
                    BaseRecordManagementFragment.this.onToggleChanged(
                            buttonView, isChecked);
                }
            });

            //filter and add recording layout
            filterLayout = (LinearLayout) view.findViewById(R.id.filter_layout);
            addRecordingView = (TextViewExt) view.findViewById(R.id.add_recording_layout);
            addRecordingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.info(TAG, "v.getId=" + v.getId());
                    RecordingDialogs.openManualRecording(getActivity(),pageEnterTime);
                }
            });
            
            //pad only
            if(!TextUtils.isEmpty(periodicPvrId)){
                ImageView backButton = (ImageView) view.findViewById(R.id.record_back);
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        DebugLog.info(TAG, "v.getId=" + v.getId());
                        // While editing, back first leaves edit mode by clicking the toggle
                        // instead of closing the child list.
                        if(null != editButton && editButton.isChecked()){
                            editButton.performClick();
                            return;
                        }
                        ((MyHomeFragment2) getParentFragment()).closeRecordChildFragment();
                    }
                });
            }

            filterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.info(TAG, "v.getId=" + v.getId());
                    // The bar is moved above the list only when the list is scrolled past
                    // record_scroll_height.
                    if (getScrollOffset() > OTTApplication.getInstance()
                            .getApplicationContext().getResources()
                            .getDimensionPixelSize(R.dimen.record_scroll_height)) {
                        if (selectedFilterView.getVisibility() == View.VISIBLE) {
                            selectedFilterView.setVisibility(View.GONE);
                        }

                        if (filterBar.getParent() != filterCopyContainer) {
                            filterContainer.removeView(filterBar);
                            filterCopyContainer.addView(filterBar);
                        }
                    }
                }
            });
            TextViewExt userNameView = (TextViewExt) view.findViewById(R.id.header_left_txt);
            userNameView.setText(subscriberId);
            firstFilterName = (TextViewExt) view.findViewById(R.id.first_filter_name);
            // Label of the default newest-first sort, followed by a separator.
            String chronological = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.latest_first) + " |" ;
            firstFilterName.setText(chronological);
        }
    }

    /**
     * Phones get only the edit toggle and bar in bindEditBar, while the clear and delete buttons
     * come from this view. Tablets bind every edit control in bindEditViews.
     */
    private void bindViews(View view) {
        filterCopyContainer = (LinearLayout) view
                .findViewById(R.id.record_filter_copy);
        selectedFilterView = (SelectedFilterView) view
                .findViewById(R.id.view_filter_selected_record);
        clearButton = (TextView) view.findViewById(R.id.mytv_text_clear);
        deleteButton = (TextView) view.findViewById(R.id.mytv_text_delete);
        deleteSpaceText = (TextViewExt) view
                .findViewById(R.id.textview_delete_size);
 
        occupiedFrame = (FrameLayout) view
                .findViewById(R.id.pvr_task_list_occupied);
        spaceProgressBar = (ProgressBar) view
                .findViewById(R.id.pvr_space_occupied_progress);
        spaceDescText = (TextViewExt) view
                .findViewById(R.id.pvr_space_occupied_desc);

        bindListViews(view);
        if (DeviceInfo.isPad()) {
            bindEditViews(view);
        } else {
            bindEditBar(view);
        }
    }

    /**
     * Ends both spinners and the dialog. A failed reply passes false and shows the retry text; an
     * exception passes true and shows the search-failed text. Either text appears only when the
     * list is empty.
     */
    private void onLoadFinished(boolean isFailed) {
        pullRefreshList.refreshComplete();
        pullRefreshList.onPullUpRefreshComplete();
        LoadingDialog.releaseLoading();

        if (resetList) {
            resetList = false;
            tasks.clear();
            adapter.notifyDataSetChanged();
        }
        updateEditBtnStyle(tasks.isEmpty());
        if (null != adapter.getHeaderView() && tasks.isEmpty()) {
            pullRefreshList.setNoDataMarginTop(recordFilter.getHeight());
        }
        int resId = isFailed ? R.string.search_result_failed
                : R.string.message_try_again;
        pullRefreshList.updateNoData(tasks.isEmpty(), isFailed, resId);
    }

    /**
     * The offset is the index of the first row to return. The main list folds children into their series ("1"). A
     * periodic task's child view sends "0", drops periodicFilter and asks for both policy types.
     */
    private void queryTasks(int offset) {
        SinglePVRFilter singleFilter = new SinglePVRFilter();
        singleFilter.setStorageType(storageType);
        singleFilter.setStatus(statusList);
        singleFilter.setScope(scopeFilter);
        singleFilter.setPeriodicPVRId(periodicPvrId);
        singleFilter.setIsFilterByDevice(filterByDevice);

        // "1" is sent for the main list, "0" for a periodic task's child list.
        String isCount = "0";
        if (TextUtils.isEmpty(periodicPvrId)) {
            isCount = "1";
        } else {
            periodicFilter = null;
            policyTypes = policyTypeList;
        }
        Layout layout = new Layout(isCount);
        pvrCondition = new PVRCondition(singleFilter, periodicFilter, layout);
        pvrCondition.setPolicyType(policyTypes);

        String scopeIndex = String.valueOf(offset);

        QueryPVRRequest request = new QueryPVRRequest(pvrCondition, sortOrder,
                pageSize, scopeIndex);
        // The same three URL parameters are set on the control before each send.
        queryControl.addUrlParam(
                "SID",
                PvrUiUtil.getPvrQueryName(subscriberId, 0));
        queryControl
                .addUrlParam("DEVICE", DeviceInfo.getDeviceType());
        queryControl.addUrlParam("DID", OTTVSP.getDeviceId());

        // The ID is stored so the success callback can ignore replies to older requests.
        queryRequestId = queryControl.queryPVR(request);
    }

    @Override
    protected int getLayoutId() {
        DebugLog.info(TAG, "getLayoutResId()");
        // Depends on fromAddPage, which readArguments sets in onCreate.
        if (fromAddPage && DeviceInfo.isPad()) {
            return R.layout.from_add_fragment_record_management;
        } else {
            return R.layout.fragment_record_management;
        }
    }

    /**
     * In edit mode a tap toggles the row's check, updates the delete button and the select-all
     * label, then accounts the row's hours. Outside edit mode it opens the row. Positions past the
     * list only re-enable taps.
     */
    @Override
    public void onFrontClick(int position) {
        DebugLog.info(TAG, "position->"+position);
        if (position >= tasks.size()) {
            DebugLog.debug(TAG, "no data on this position");
            adapter.setFrontClickable(true);
            return;
        }
        if (editButton.isChecked()) {
            boolean isPick = pinnedListView.isItemChecked(position);
            pinnedListView.setItemChecked(position, !isPick);
            updateEditButtons();
            int count = 0;
            count = pinnedListView.getCheckedItemCount();
            DebugLog.info(TAG, "checkedItemCount="+count);
            // The label follows the check count: fewer checks than rows offers select-all, and all
            // rows checked offers deselect. Example: 5 rows with 5 checked shows the deselect
            // text.
            if (count < tasks.size()) {
                clearButton.setText(StringResolver
                        .getInstance()
                        .getString(OTTSDK.getApplicationContext().getResources(),
                                R.string.btn_select_all));
            }
            if (count == tasks.size()) {
                clearButton.setText(StringResolver
                        .getInstance()
                        .getString(OTTSDK.getApplicationContext().getResources(),
                                R.string.dis_select_all));
            }
            updateTaskSelection(position, !isPick);
        } else {
            // A fast second tap is ignored.
            if(DealSecondClickUtil.isFastDoubleClick()){
                return;
            }
            selectedPosition = position;
            onItemOpened(position);
            adapter.setFrontClickable(true);
        }
    }

    /**
     * No hour accounting is done in disk mode or for rows stored as CPVR. Single policy types use
     * their own duration; any other task uses its children's space.
     */
    private void updateTaskSelection(int position, boolean isPicked) {
        if (isDiskSpace) {
            DebugLog.debug(TAG, "isDiskSpace=" + isDiskSpace);
            adapter.setFrontClickable(true);
            return;
        }
        PVRTask task = tasks.get(position);
        if (null != task) {
            if ("CPVR".equals(task.getStorageType())) {
                DebugLog.debug(TAG, "position=" + position
                        + ",storage type  is CPVR");
                adapter.setFrontClickable(true);
                return;
            }
            if ("PlaybillBased".equals(task.getPolicyType())
                    || "TimeBased".equals(task.getPolicyType())) {
                updateSelectedSize(task, isPicked);
                adapter.setFrontClickable(true);
            } else {
                updateChildSize(task, isPicked, position);
            }
        }else{
            adapter.setFrontClickable(true);
        }
    }

    /**
     * Appends the next page, starting at loadedCount.
     */
    @Override
    public void onLoadMore(PullToRefreshBase ref) {
        DebugLog.info(TAG, "");
        reloadingTasks = false;
        queryTasks(loadedCount);
    }

    private void updateTaskList(QueryPVRResponse response) {
        // Empty or null lists count as zero rows, so the counters still update.
        totalCount = OTTFormat.convertInt(response.getTotal());
        List<PVRTask> listTmp = response.getPVRTaskList();
        int returnSize = 0;
        if(!CollectionUtil.isEmpty(listTmp)){
            returnSize = listTmp.size();
        }
        DebugLog.info(TAG, "total="+response.getTotal()+",returnSize"+returnSize);
        // A full reload replaces the rows and re-enables pull-up loading, which the success
        // callback may turn off again.
        if (reloadingTasks) {
            if (scrollToTop) {
                pinnedListView.smoothScrollToPosition(0);
            }
            pullRefreshList.setPullLoadEnabled(true);
            tasks.clear();
            if (returnSize > 0) {
                tasks.addAll(listTmp);
            }
            loadedCount = returnSize;
        } else {
            if (returnSize > 0) {
                tasks.addAll(listTmp);
            }
            // Under select-all, new rows are checked from the old count up. Example: 20 loaded and
            // 20 more arrive, so positions 20 to 39 are checked.
            if (selectAll) {
                for (int i = loadedCount; i < tasks.size(); i++) {
                    pinnedListView.setItemChecked(i, true);
                }
            }
            loadedCount += returnSize;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Primary progress is the used share and secondary progress is used plus booked, both as a
     * percent of the total, since all equals total. Example: total 100, used 30 and booked 20 give
     * 30 and 50. A total of 0 gives 0 for both.
     */
    private void updateSpaceBar(PVRSpace space) {
        spaceProgressBar.setVisibility(View.VISIBLE);
        if (null != space) {
            int used = OTTFormat.convertInt(space.getUsedSize());
            int booked = OTTFormat.convertInt(space.getBookingSize());
            int total = OTTFormat.convertInt(space.getTotalSize());

            int freeTmp = total - used - booked;
            int occupied = used + booked;
            int all = freeTmp + occupied;
            int percent = all == 0 ? 0 : (used * 100 / all);
            int spacePercent = all == 0 ? 0 : (occupied * 100 / all);
            spaceProgressBar.setProgress(percent);
            spaceProgressBar.setSecondaryProgress(spacePercent);

            String space_mode = space.getSpaceMode();
            // Sets the mode that updateTaskSelection checks before any hour accounting.
            isDiskSpace = space_mode.equals("1");
            spaceDescText.setText(PvrUiUtil.buildSpaceSummary(space,
                    isDiskSpace));

            // The start time in the reply, parsed to a long, is passed to the adapter.
            adapter.setFilterStartTime(OTTFormat.convertSimpleLong(space
                    .getNotEnoughStartTime()));
        }

    }

    /**
     * Returns the request ID so callers can record in pendingSpaceIndexMap which position the
     * reply belongs to. Every request asks with storage type NPVR.
     */
    protected String querySpaceByIds(List<String> pvrList) {
        QueryPVRSpaceByIDRequest request = new QueryPVRSpaceByIDRequest();
        request.setSinglePVRIdList(pvrList);
        request.setStorageType("NPVR");
        querySpaceByIdControl.addUrlParam(
                "SID",
                PvrUiUtil.getPvrQueryName(subscriberId, 3));
        querySpaceByIdControl.addUrlParam("DEVICE",
                DeviceInfo.getDeviceType());
        querySpaceByIdControl.addUrlParam("DID", OTTVSP.getDeviceId());
        return querySpaceByIdControl.queryPVRSpaceByID(request);
    }

    /**
     * Phones take the toggle from MyPhoneActivity when hosted there, and otherwise from the
     * management activity's title bar.
     */
    private void bindEditBar(View view) {

        editBottomBar = (LinearLayout) view
                .findViewById(R.id.mytv_layout_bottom_edit_bar);
        if (getActivity() instanceof MyPhoneActivity) {
            editButton = ((MyPhoneActivity) getActivity()).getEditToggle();
        } else {
            RelativeLayout layout = ((RecordManagementActivity) getActivity())
                    .getTitleBar();
            editButton = (ToggleButton) layout.findViewById(R.id.mytv_text_edit);
        }

    }

    @Override
    protected void setupView(View view) {
        DebugLog.info(TAG, "onSetupView()");
    }

    /**
     * Opens the detail page with the task as encrypted JSON. The task is also stored in
     * RecordingState with index 0, which handleRecordCacheChange reads on return.
     */
    @Override
    public void onRightAngleClick(int position) {
        DebugLog.info(TAG, "detail position->" + position);
        if(DealSecondClickUtil.isFastDoubleClick()){
            DebugLog.info(TAG, "click too fast");
            return ;
        }
        selectedPosition = position;
        RecordingState.getInstance().setTaskWithIndex(tasks.get(position), 0);

        PVRTask pvr = tasks.get(position);
        if (pvr != null) {
            Intent intent = new Intent(getActivity(),
                    RecordDetailActivity.class);
            String encryptData = OTTMemorySecurity.encrypt(JsonParse
                    .toJsonString(pvr));
            intent.putExtra("current_play_pvr", encryptData);
            startActivity(intent);
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,
                    RecordDetailActivity.class.getName());
        }
    }

    /**
     * Asks for one row, page size "1" from offset "0", filtered by the periodic ID, to refresh a
     * single row. The reply reaches applyQueryResult only if its ID matches.
     */
    private void queryChildTasks(String periodicId) {
        SinglePVRFilter singleFilter = new SinglePVRFilter();
        singleFilter.setStorageType(storageType);
        singleFilter.setStatus(statusList);
        singleFilter.setScope(scopeFilter);
        singleFilter.setPeriodicPVRId(periodicId);
        singleFilter.setIsFilterByDevice(filterByDevice);

        String isCount = "1";
        Layout layout = new Layout(isCount);
        pvrCondition = new PVRCondition(singleFilter, periodicFilter, layout);
        pvrCondition.setPolicyType(policyTypes);

        QueryPVRRequest request = new QueryPVRRequest(pvrCondition, sortOrder,
                "1", "0");
        childQueryControl.addUrlParam(
                "SID",
                PvrUiUtil.getPvrQueryName(subscriberId, 0));
        childQueryControl
                .addUrlParam("DEVICE", DeviceInfo.getDeviceType());
        childQueryControl.addUrlParam("DID", OTTVSP.getDeviceId());

        childQueryRequestId = childQueryControl.queryPVR(request);
    }
    /**
     * Deletes one row by ID behind a loading dialog. A null task at the position sends nothing.
     */
    @Override
    public void onDeleteClick(int position) {
        if (tasks.get(position) == null) {
            DebugLog.debug(TAG, "position pvr task =null");
            return;
        }
        int margin = DeviceInfo.isPad() ? getResources()
                .getDimensionPixelSize(R.dimen.my_home_menu_width) : 0;
        LoadingDialog.showLoadingWithMargin(getActivity(), margin);
        List<PVRTask> singleDeleteTask = new ArrayList<PVRTask>();
        singleDeleteTask.add(tasks.get(position));
        deleteTasksByIds(singleDeleteTask);
    }

    /**
     * A dialog is opened only when showLoading is false. The delete-by-condition path passes true
     * because its dialog is still open and the query reply releases it.
     */
    private void reloadTasks(boolean showLoading) {
        reloadingTasks = true;
        queryTasks(0);
        onDataChanged();
        if (!showLoading) {
            int margin = !DeviceInfo.isPad() ? 0 : getResources()
                    .getDimensionPixelSize(R.dimen.my_home_menu_width);
            LoadingDialog.showLoadingWithMargin(getActivity(), margin);
        }
    }
    /**
     * Pull-to-refresh and row sliding are off while editing. selectAll is reset in both
     * directions.
     */
    @Override
    public void onToggleChanged(CompoundButton buttonView, boolean isEdit) {
        DebugLog.debug(TAG, "onCheckedChanged:" + isEdit);
        pinnedListView.setEditEnable(isEdit);
        adapter.setFullDividerEnabled(isEdit);
        if (isEdit) {
            enterEditMode();
        } else {
            exitEditMode();
        }
        updateEditButtons();
        pullRefreshList.setPullRefreshEnabled(!isEdit);

        adapter.setEditMode(isEdit);
        pinnedListView.setSlideEnable(!isEdit);
        selectAll = false;
    }

    /**
     * Marks the list for reset and updates the filter summary. Tablets outside the add page go
     * through applyFilters; others show only the names of visible filter rows. Then the scope is
     * taken from the second item's key, subclasses apply each item, and the running query is
     * cancelled before reloading.
     */
    @Override
    public void onFilterChanged(FilterItem scopeItem, FilterItem scopeItem2,
            FilterItem filterItem) {
        DebugLog.info(TAG, scopeItem.getName() + "," + scopeItem2.getName() + ","
                + filterItem.getName());
        resetList = true;
        if(DeviceInfo.isPad() && !fromAddPage){
            applyFilters(scopeItem, scopeItem2, filterItem);
        }else{
            String desc2 = recordFilter.getFirstFilterHorizontalScrollview()
                    .getVisibility() == View.VISIBLE ? scopeItem2.getName() : null;
            String desc3 = recordFilter.getSecondFilterHorizontalScrollview()
                    .getVisibility() == View.VISIBLE ? filterItem.getName() : null;
            selectedFilterView.setData(scopeItem.getName(), desc2, desc3, null);
        }

        scopeFilter = scopeItem2.getKey();
        applyFirstFilter(scopeItem);
        applySecondFilter(scopeItem2);
        applyThirdFilter(filterItem);

        cancelPendingQuery();
        reloadTasks(false);
    }

    /**
     * A pull-down reload works like reloadTasks but opens no dialog.
     */
    @Override
    public void onRefresh(PullToRefreshBase ref) {
        DebugLog.info(TAG, "");
        reloadingTasks = true;
        queryTasks(0);
        onDataChanged();
    }

    /**
     * Uses the cached hours or the task's duration from PvrUiUtil, and caches the value for the
     * next toggle.
     */
    private void updateSelectedSize(PVRTask task, boolean isChecked) {
        double size = 0;
        if (selectedSizeMap.containsKey(task.getId())) {
            size = selectedSizeMap.get(task.getId());
        } else {
            size = PvrUiUtil.getDuration(task);
            selectedSizeMap.put(task.getId(), size);
        }
        if (isChecked) {
            selectedSpaceHours += size;
        } else {
            selectedSpaceHours -= size;
        }
        updateSpaceText();
    }

    /**
     * Series rows use their children's cached total. When it is not cached, a space query is sent
     * and taps are re-enabled when its reply arrives. A series with no children only re-enables
     * taps.
     */
    private void updateChildSize(PVRTask task, boolean isPicked, int position){
        if (CollectionUtil.isEmpty(task.getChildPVRIds())) {
            DebugLog.debug(TAG, "child pvr id empty");
            adapter.setFrontClickable(true);
            return;
        }
        double tmp = 0;
        if (selectedSizeMap.containsKey(task.getId())) {
            tmp = selectedSizeMap.get(task.getId());
            if (isPicked) {
                selectedSpaceHours += tmp;
            } else {
                selectedSpaceHours -= tmp;
            }
            updateSpaceText();
            adapter.setFrontClickable(true);
        } else {
            String requestId = querySpaceByIds(task.getChildPVRIds());
            pendingSpaceIndexMap.put(requestId, position);
        }
    }

    protected abstract void applyFirstFilter(FilterItem scopeItem);

    /**
     * Receives a child query reply that matched the latest child request.
     */
    protected abstract void applyQueryResult(QueryPVRResponse response,
            QueryPVRRequest request);

    public abstract void onRecordRemoved();

    public abstract void onPeriodicChanged();

    protected abstract void applySecondFilter(FilterItem scopeItem2);

    /**
     * Must send the delete by ID. The shared success callback removes the tasks in the
     * selectedTasks field.
     */
    protected abstract void deleteTasksByIds(List<PVRTask> selectedTasks);

    protected abstract void applyThirdFilter(FilterItem filterItem);

    protected abstract void applyFilters(FilterItem scopeItem,
            FilterItem scopeItem2, FilterItem filterItem);

    /**
     * Serves select-all deletions. On success the shared callback reloads the list from scratch.
     */
    protected abstract void deleteTasksByCondition(List<PVRTask> tasksToDelete);

    protected abstract void onItemOpened(int position);

    /**
     * Called after each reload, pull refresh and local removal.
     */
    protected abstract void onDataChanged();
}
