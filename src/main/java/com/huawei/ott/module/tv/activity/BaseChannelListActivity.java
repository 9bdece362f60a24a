/*
 * Base activity for live TV channel lists that manages the category picker and the paged playbill
 * queries behind it. initView3 must run first: it builds the category popup over subjects, sets
 * the title from the intent or from the built-in all and favorites ids, creates the controls and
 * requests the subject list. The subject callbacks fill subjects with the two built-in entries
 * first. When a channel-by-subject response arrives, its channel ids are filtered against the
 * cached channel map and paged. queryChannelList then sends a playbill query on a background
 * thread and records its task id and channelId. Pending tasks are cancelled when the activity
 * finishes or is destroyed.
 */
package com.huawei.ott.module.tv.activity;

import android.text.TextUtils;

import butterknife.BindView;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.livetv.ui.LiveTvLayoutSizes;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryChannelStcPropsBySubjectControl;
import com.huawei.ott.model.vsp.control.QueryChannelSubjectListControl;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.QueryChannel;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryChannelStcPropsBySubjectRequest;
import com.huawei.ott.model.vsp.request.QueryChannelSubjectListRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.QueryChannelStcPropsBySubjectResponse;
import com.huawei.ott.model.vsp.response.QueryChannelSubjectListResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.IntentMining;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.tmobiletv.vinson.R;

public abstract class BaseChannelListActivity extends BaseLiveTVActivity implements TvCategoryPopupWindow.OnCategorySelectedListener,
        QueryChannelSubjectListControl.Callback, QueryPlaybillListStcPropsControl.Callback, QueryChannelStcPropsBySubjectControl.Callback {
    private static final String TAG = BaseChannelListActivity.class.getSimpleName();
    /**
     * Number of channels per page: 13 on a tablet, 20 otherwise. It is used when slicing channel
     * ids in onQueryChannelListByCategorySuccess.
     */
    protected static final int pageSize = DeviceInfo.isPad() ? 13 : 20;
    protected TvCategoryPopupWindow categoryPopup;
    /**
     * The built-in all-channels and favorites entries, created in initView3. They become the head
     * of subjects, or its whole content when the subject query fails.
     */
    protected List<Subject> defaultSubjects;
    @BindView(R.id.pageNavigate)
    protected PageNavigate pageNavigate;
    protected int channelOffset;
    protected QueryPlaybillListStcPropsControl playbillControl;
    /**
     * The list handed to the category popup. Its contents are replaced in the subject callbacks,
     * which then refresh the popup or highlight the current entry.
     */
    protected List<Subject> subjects = new ArrayList<Subject>();
    private QueryChannelSubjectListControl subjectListControl;
    // 当前节目单查询任务ID
    protected String playbillTaskId = "0";

    /**
     * Shared by onPause and onDestroy; each control may still be null if initView3 never ran.
     */
    private void cancelControlTasks() {
        if (subjectListControl != null) {
            subjectListControl.cancelAllTask();
        }
        if (playbillControl != null) {
            playbillControl.cancelAllTask();
        }
    }

    private Subject createSubject(String id, String name) {
        Subject subject = new Subject();
        subject.setId(id);
        subject.setName(name);
        return subject;
    }

    /**
     * Does not stop at the first match, so if two subjects share the current key, the later one
     * sets the title and the selection.
     */
    private void highlightCurrentSubject() {
        for (int i = 0; i < subjects.size(); i++) {
            if (subjects.get(i).getId().equals(channelListKey)) {
                pageNavigate.setText(2, subjects.get(i).getName());
                categoryPopup.setSelectedPosition(i);
            }
        }
    }

    /**
     * Asks for the subjects under the id stored as the terminal setting "channel_subject_id". The
     * result arrives in onQueryChannelSubjectListSuccess or onQueryChannelSubjectListFail.
     */
    private void querySubjectList() {
        subjectListControl.queryChannelSubjectList(new QueryChannelSubjectListRequest(SessionService.getInstance().getSession()
                .getTerminalConfigurationValue("channel_subject_id"),
                "CHANNEL", "50", "0"));
    }

    /**
     * Only the tablet guide activity cancels here, and it cancels every playbill task, not just
     * the current id. playbillControl must already exist.
     */
    protected void resetPlaybillTask() {
        if (!TextUtils.isEmpty(playbillTaskId) && this instanceof PadTVGuideActivity) {
            playbillControl.cancelAllTask();
            playbillTaskId = "0";
        }
    }

    /**
     * Stores the chosen id as the current key and updates the title; no query is started here.
     */
    @Override
    public void onCategorySelected(String categoryId, String categoryName) {
        DebugLog.debug(TAG, "onSelected(), categoryId: " + categoryId + ", categoryName: " + categoryName);
        channelListKey = categoryId;

        pageNavigate.setText(2, categoryName);
    }

    /**
     * Returns channelId, which queryChannelList sets either to the configured subject id or to the
     * selected category key.
     */
    public String getCurrentCategoryId() {
        return channelId;
    }

    protected void initView3() {
        pageNavigate.setSupportFastDoubleClick(true);
        categoryPopup = new TvCategoryPopupWindow(this, this, subjects, pageNavigate);

        // A category id in the intent overrides the current key, and the intent's name replaces
        // the default all-channels title.
        String categoryId = IntentMining.getStringExtra(getIntent(), "CategoryId");
        String categoryName = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.all_channels);
        if (!TextUtils.isEmpty(categoryId)) {
            channelListKey = categoryId;
            categoryName = IntentMining.getStringExtra(getIntent(), "CategoryName");
        }
        // The built-in ids get their localized names and the fixed popup positions 0 and 1,
        // matching their order in defaultSubjects.
        if ("DefaultClientAllChannel".equals(channelListKey)) {
            categoryName = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.all_channels);
            categoryPopup.setSelectedPosition(0);
        }
        if ("DefaultClientFavoriteChannel".equals(channelListKey)) {
            categoryName = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.favorites);
            categoryPopup.setSelectedPosition(1);
        }

        pageNavigate.setText(2, categoryName);
        pageNavigate.setCenterImg(R.drawable.ic_wl_arrow_down_short);

        defaultSubjects = new ArrayList<Subject>();
        StringResolver resolver = StringResolver.getInstance();
        defaultSubjects.add(createSubject("DefaultClientAllChannel", resolver.getString(OTTSDK.getApplicationContext()
                .getResources(), R.string.all_channels)));
        defaultSubjects.add(createSubject("DefaultClientFavoriteChannel", resolver.getString(OTTSDK.getApplicationContext()
                .getResources(), R.string.favorites)));


        // The controls are created after defaultSubjects exists, since the subject callbacks copy
        // from it. The subject query is started last, once everything it relies on is set up.
        playbillControl = new QueryPlaybillListStcPropsControl(this);
        subjectListControl = new QueryChannelSubjectListControl(this);
        new QueryChannelStcPropsBySubjectControl(this);
        querySubjectList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelControlTasks();
        if (categoryPopup != null) {
            categoryPopup.dismiss();
        }
    }

    /**
     * Only a failed subject-list request falls back to the built-in entries; exceptions from other
     * requests are ignored here.
     */
    @Override
    public void onException(String errorCode, Exception exception, BaseRequest baseRequest, String taskId) {
        if (baseRequest instanceof QueryChannelSubjectListRequest) {
            subjects.clear();
            subjects.addAll(defaultSubjects);
            categoryPopup.refreshAdapter();
        }
    }

    /**
     * When the activity is finishing, work is stopped at pause instead of waiting for onDestroy,
     * which then repeats the same steps.
     */
    @Override
    protected void onPause() {
        DebugLog.info(TAG, "onPause");
        super.onPause();
        if (isFinishing()) {
            cancelControlTasks();
            if (categoryPopup != null) {
                categoryPopup.dismiss();
            }
        }
    }

    @Override
    public void onQueryChannelListByCategorySuccess(QueryChannelStcPropsBySubjectResponse queryChannelListByCategoryResponse, QueryChannelStcPropsBySubjectRequest queryChannelListByCategoryRequest, String taskId) {
        // A null list means no channels. Subclasses react through onChannelListEmpty, and no
        // playbill query is sent.
        List<ChannelDetail> channelDetails = queryChannelListByCategoryResponse.getChannelDetails();
        if (channelDetails == null) {
            onChannelListEmpty();
            return;
        }
        HashMap<String, ChannelDetail> channelDetailHashMap = ChannelDetailTool.getInstance().getChannelDetailHashMap();
        List<String> channelIdList = new ArrayList<String>();
        // Keeps only the ids present in the cached channel map, in response order, so channels
        // absent from the cache are dropped before paging.
        for (ChannelDetail channelDetail : channelDetails) {
            if (channelDetailHashMap.containsKey(channelDetail.getId())) {
                channelIdList.add(channelDetail.getId());
            }
        }
        DebugLog.debug(TAG, "channelIdList is " + channelIdList.toString());
        List<String> pagedChannelIdList = new ArrayList<String>();
        // The request must carry channelOffset and needChannel as boxed values; the casts fail
        // when either is missing.
        int offset = (int) queryChannelListByCategoryRequest.getExtendsParam("channelOffset");
        // Takes up to pageSize ids starting at offset. With 45 ids, a pageSize of 20 and an offset
        // of 40, this yields ids 40 to 44. An offset equal to or past the end yields an empty
        // page.
        if (offset <= channelIdList.size()) {
            for (int i = offset; i < pageSize + offset; i++) {
                if (i < channelIdList.size()) {
                    pagedChannelIdList.add(channelIdList.get(i));
                }
            }
        }
        DebugLog.debug(TAG, "pagedChannelIdList is " + pagedChannelIdList.toString());
        // The time range, program count and needChannel flag are read back from the original
        // request's extends parameters, so the follow-up query matches it.
        long startTime = OTTFormat.convertLong(String.valueOf(queryChannelListByCategoryRequest.getExtendsParam("startTime")));
        // endTime stays null when the stored value's string form is empty; otherwise it is parsed
        // as a long.
        Long endTime = !TextUtils.isEmpty(String.valueOf(queryChannelListByCategoryRequest.getExtendsParam("endTime"))) ? OTTFormat.convertLong(String.valueOf(queryChannelListByCategoryRequest.getExtendsParam("endTime"))) : null;
        int programCount = OTTFormat.convertInt(String.valueOf(queryChannelListByCategoryRequest.getExtendsParam("programCount")));
        boolean needChannel = (boolean) queryChannelListByCategoryRequest.getExtendsParam("needChannel");
        playbillControl.addUrlParam("SID", "queryPlaybillListStcProps3");
        queryChannelList(startTime, endTime, offset, programCount, needChannel, false, pagedChannelIdList);
    }

    @Override
    public void onQueryChannelSubjectListFail(ErrorMessage errorMessage, QueryChannelSubjectListResponse queryChannelSubjectListResponse,
                                              QueryChannelSubjectListRequest queryChannelSubjectListRequest, String taskId) {
        // Shows the server message, then falls back to the built-in entries so the picker still
        // offers them.
        ToastManager.showToast(errorMessage.getMessage());

        subjects.clear();
        subjects.addAll(defaultSubjects);
        categoryPopup.refreshAdapter();
    }

    @Override
    public void onQueryChannelSubjectListSuccess(QueryChannelSubjectListResponse queryChannelSubjectListResponse,
                                                 QueryChannelSubjectListRequest queryChannelSubjectListRequest, String taskId) {
        // Prepends the built-in entries to the returned list itself; a null list is replaced by
        // defaultSubjects alone.
        List<Subject> subjectList = queryChannelSubjectListResponse.getSubjectList();
        if (subjectList != null) {
            subjectList.addAll(0, defaultSubjects);
        } else {
            subjectList = defaultSubjects;
        }
        subjects.clear();
        subjects.addAll(subjectList);
        // For the built-in all, favorites and purchased keys, the highlight is only refreshed
        // while the popup is showing. Any other key is always highlighted, so the title takes that
        // subject's name from the list.
        if ("DefaultClientAllChannel".equals(channelListKey) || "DefaultClientFavoriteChannel".equals(channelListKey) || "DefaultClientPurchaseChannel".equals(channelListKey)) {
            if (categoryPopup.isShowing()) {
                highlightCurrentSubject();
                return;
            }
            return;
        }
        highlightCurrentSubject();
    }

    /**
     * Hook for subclasses, called when a channel-by-subject response has no channel list; it is
     * empty by default.
     */
    protected void onChannelListEmpty() {
    }

    @Override
    public void onChannelUpdate() {
    }

    @Override
    public void onQueryChannelListByCategoryFail(ErrorMessage errorMessage, QueryChannelStcPropsBySubjectResponse queryChannelListByCategoryResponse,
                                                 QueryChannelStcPropsBySubjectRequest queryChannelListByCategoryRequest, String taskId) {
    }

    @Override
    public void onQueryPlaybillListFail(ErrorMessage errorMessage, QueryPlaybillListStcPropsResponse queryPlaybillListResponse,
                                        QueryPlaybillListStcPropsRequest queryPlaybillListRequest, String taskId) {
    }

    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse queryPlaybillListResponse,
                                           QueryPlaybillListStcPropsRequest queryPlaybillListRequest, String taskId) {
    }

    /**
     * Returns at once when there is no control. For ChannelListActivity, the previous playbill
     * task is cancelled first. The query itself is built and sent on a background thread.
     */
    protected void queryChannelList(final Long startTime, final Long endTime, final int offset, final int programCount, final boolean needChannel, boolean flag, List<String> channelIds) {
        if (playbillControl == null) {
            DebugLog.debug(TAG, "queryPlaybillListStcPropsControl is null");
            return;
        }
        if (!TextUtils.isEmpty(playbillTaskId) && this instanceof ChannelListActivity) {
            playbillControl.cancelTask(playbillTaskId);
            playbillTaskId = "0";
        }

        // Each call creates a new single-thread executor. shutdown lets the submitted task finish
        // and then releases the thread. playbillTaskId and channelId are therefore written from
        // that thread, possibly after this method returns.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                String terminalConfigurationValue = SessionService.getInstance().getSession().getTerminalConfigurationValue("channel_subject_id");
                String categoryKey = BaseChannelListActivity.this.channelListKey;
                // channelListKey must be non-null here. Each hash test is confirmed with equals,
                // so only the three exact built-in keys get types 0 to 2. Every other key,
                // including one with a colliding hash, gets -1.
                int hashCode = categoryKey.hashCode();
                // 分类类型：0 全部频道，1 收藏频道，2 已购频道，-1 其他分类
                int categoryType;
                if (hashCode != 1224640731) {
                    if (hashCode != 1392878038) {
                        if (hashCode == 1975177870 && categoryKey.equals("DefaultClientAllChannel")) {
                            categoryType = 0;
                        } else {
                            categoryType = -1;
                        }
                    } else if (categoryKey.equals("DefaultClientPurchaseChannel")) {
                        categoryType = 2;
                    } else {
                        categoryType = -1;
                    }
                } else if (categoryKey.equals("DefaultClientFavoriteChannel")) {
                    categoryType = 1;
                } else {
                    categoryType = -1;
                }
                // Every type sends the same playbill query; the types differ only in channelId. It
                // is the configured "channel_subject_id" value for all, favorites and purchased,
                // and the selected key for any other category.
                if (categoryType != 0 && categoryType != 1) {
                    if (categoryType == 2) {
                        BaseChannelListActivity activity = BaseChannelListActivity.this;
                        activity.channelId = terminalConfigurationValue;
                        // For purchased channels, channelId is updated before the query; for the
                        // other types, after it.
                        activity.playbillTaskId = ProgramRequests.queryChannelPlaybills(startTime, endTime, offset, programCount, needChannel, activity.playbillControl, activity.channelListKey, new QueryChannel(), LiveTvLayoutSizes.largeSize, TAG);
                        return;
                    }
                    BaseChannelListActivity activity = BaseChannelListActivity.this;
                    activity.playbillTaskId = ProgramRequests.queryChannelPlaybills(startTime, endTime, offset, programCount, needChannel, activity.playbillControl, activity.channelListKey, new QueryChannel(), LiveTvLayoutSizes.largeSize, TAG);
                    BaseChannelListActivity.this.channelId = BaseChannelListActivity.this.channelListKey;
                    return;
                }
                BaseChannelListActivity activity = BaseChannelListActivity.this;
                activity.playbillTaskId = ProgramRequests.queryChannelPlaybills(startTime, endTime, offset, programCount, needChannel, activity.playbillControl, activity.channelListKey, new QueryChannel(), LiveTvLayoutSizes.largeSize, TAG);
                BaseChannelListActivity.this.channelId = terminalConfigurationValue;
            }
        });
        executorService.shutdown();
    }
}
