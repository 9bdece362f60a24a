/*
 * Shows the user's finished and in-progress PVR recordings, either cloud (NPVR) or STB (CPVR), and
 * lets them filter, open, play and delete them. onCreate builds the status lists and then reads
 * fragment arguments, which can switch storage to CPVR and preset the sort order and status
 * filter. The filter callbacks write pageOffset (order), pageNumber (recording type), sortIndex
 * and statusList (status) into base-class fields, and the title methods turn those fields back
 * into display text. Tapping a Period or Series task opens its management screen, while a single
 * cloud recording plays once its channel codecs are fetched. Deletes expand periodic and series
 * tasks into their child recording IDs, and applyQueryResult replaces or removes a parent row
 * after it is queried again.
 */
package com.huawei.ott.module.mytv.recording;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.ott.base.data.filter.FilterItem;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.request.DeletePVRByConditionRequest;
import com.huawei.ott.model.gw.request.DeletePVRByIDRequest;
import com.huawei.ott.model.gw.request.QueryPVRRequest;
import com.huawei.ott.model.gw.request.QueryPVRSpaceRequest;
import com.huawei.ott.model.gw.response.QueryPVRResponse;
import com.huawei.ott.module.mytv.base.MyHomeFragment2;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrUiUtil;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.QueryPVRRequestMining;
import com.huawei.ott.service.mining.SynchysisPVRTaskMining;
import com.huawei.ott.vsp.OTTVSP;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class RecordedFragment extends BaseRecordManagementFragment {
    private static final String TAG = RecordedFragment.class.getSimpleName();

    /**
     * Status filters handed to queries through statusList: successStatuses is allStatuses without
     * FAIL, and failStatuses holds only FAIL.
     */
    protected List<String> allStatuses;
    protected List<String> failStatuses;
    protected List<String> successStatuses;
    /**
     * Set in onCreate and passed to the page-switch timing record when the management screen
     * opens.
     */
    private long openTimeMillis;
    /**
     * Created in onViewCreated, so onItemOpened relies on the view existing before a cloud
     * recording is tapped.
     */
    private ChannelCodecLoader channelResolver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before readArguments, which may point statusList at successStatuses or
        // failStatuses; those lists exist only after this call.
        initStatusLists();

        openTimeMillis = System.currentTimeMillis();

        emptyMessageRes = R.string.no_cloud_recording_program;
        // Default is cloud storage; readArguments may switch storageType to "CPVR", so the
        // device filter below is decided only after it runs.
        storageType = "NPVR";

        showFilterBar = false;
        readArguments();
        // STB recordings use device filter "0" and cloud recordings use "1".
        if ("CPVR".equals(storageType)) {
            filterByDevice = "0";
        } else {
            filterByDevice = "1";
        }
        policyTypes = policyTypeList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // pageOffset, pageNumber and sortIndex may already hold values from readArguments, so the
        // filter bar opens on the preset selection rather than the defaults.
        recordFilter.setDefaultSelectView(pageOffset, pageNumber, sortIndex);
        recordFilter.setFilterData(buildFilterItems(),
                PvrUiUtil.buildSelectOptions(filterTitleRes));
        updateFilterTitle();
        // readArguments sets isLoadingMore for STB recordings, so the occupied-space frame is
        // hidden on that screen.
        if (isLoadingMore) {
            occupiedFrame.setVisibility(View.GONE);
        }
        channelResolver = new ChannelCodecLoader(getActivity());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void refreshReminderList() {
        // Not supported
    }

    @Override
    protected void onItemOpened(int position) {
        final PVRTask task = tasks.get(position);
        // Period and Series tasks are parents of several recordings, so they open a management
        // view instead of playing.
        if ("Period".equals(task.getPolicyType())
                || "Series".equals(task.getPolicyType())) {
            pendingRefresh = true;
            RecordingState.getInstance().setChannelName(task.getName());
            RecordingState.getInstance().setRecordId(
                    SynchysisPVRTaskMining.getPVRTaskChannelName(task));

            // On a pad not reached from the add page, the parent fragment opens the task in place
            // and receives the current filter state; on any other device it starts
            // RecordManagementActivity.
            if (DeviceInfo.isPad() && !fromAddPage) {
                MyHomeFragment2 fragment = (MyHomeFragment2) getParentFragment();
                fragment.openRecordingFragment(task, "recorded", pageOffset,
                        sortIndex, isLoadingMore, isQueryLoaded);
            } else {
                openRecordManagement(task);
            }
        } else if ("CPVR".equals(task.getStorageType())) {
            // STB (CPVR) recordings are not played from here.
        } else {
            // Failed recordings only show a toast and never reach the codec lookup or the player.
            if ("FAIL".equals(task.getStatus())) {
                ToastManager.showToast(StringResolver.getInstance().getString(
                        OTTSDK.getApplicationContext().getResources(), R.string.fail_play));
                return;
            }

            // Playback starts inside the callback, after the channel's video and audio codecs are
            // known.
            channelResolver.fetchCodecs(task.getChannelId(), new ChannelCodecLoader.CodecCallback() {
                @Override
                public void onCodecsReady(String videoCodec, String audioCodec) {
                    RecordingState.getInstance().setProgramName(periodicPvrId);
                    PlayHelper.getInstance().startPvrPlayActivityDefault(getActivity(), task,
                            videoCodec, audioCodec);
                }
            });
        }
    }

    /**
     * Fills the three status lists and makes the unfiltered list the default, so a fragment with
     * no arguments queries every status.
     */
    private void initStatusLists() {
        allStatuses = new ArrayList<String>();
        allStatuses.add("FAIL");
        allStatuses.add("PART_SUCCESS");
        allStatuses.add("RECORDING");
        allStatuses.add("SUCCESS");
        allStatuses.add("OTHER");

        successStatuses = new ArrayList<String>();
        successStatuses.add("PART_SUCCESS");
        successStatuses.add("RECORDING");
        successStatuses.add("SUCCESS");
        successStatuses.add("OTHER");

        failStatuses = new ArrayList<String>();
        failStatuses.add("FAIL");

        statusList = allStatuses;
    }

    /**
     * Prepare parameters and set to initial values.
     */
    private void readArguments() {
        if (getArguments() != null) {
            // The "fragment_title" argument is stored in subscriberId, which onDataChanged later
            // passes to the space query.
            subscriberId = getArguments().getString("fragment_title");
            // Only this exact string marks the STB variant; any other value or a missing key
            // leaves the cloud defaults from onCreate.
            if ("STB Recordings".equals(getArguments().getString("stb_recording_flag"))) {
                isLoadingMore = true;
                emptyMessageRes = R.string.no_stb_recording_program;
                storageType = "CPVR";
            }
            DebugLog.debug(TAG, "fragmentTitle" + subscriberId);

            if (getArguments().containsKey("record_filter_order_position")) {
                pageOffset = getArguments().getInt("record_filter_order_position");
                // pageOffset 1 means oldest first (ASC); every other value, including 0, means
                // newest first (DESC).
                if (pageOffset == 1) {
                    sortOrder = "STARTTIME:ASC";
                } else {
                    sortOrder = "STARTTIME:DESC";
                }
            }
            if (getArguments().containsKey("record_filter_third_line_position")) {
                sortIndex = getArguments().getInt("record_filter_third_line_position");
                // Keeps the status index passed in, separately from sortIndex, which the filter
                // callbacks overwrite.
                originState = sortIndex;
                // Same index mapping as applyThirdFilter: 1 is success statuses, 2 is FAIL only,
                // and any other value is all statuses.
                if (sortIndex == 1) {
                    statusList = successStatuses;
                } else if (sortIndex == 2) {
                    statusList = failStatuses;
                } else {
                    statusList = allStatuses;
                }
            }
        }
    }

    /**
     * Builds the filter summary shown above the list. On a pad it joins order, type and status
     * with " | " and ends with " |". For example, pageOffset 1, pageNumber 2 and sortIndex 1 give
     * the oldest text, then the series title text, then the available text.
     */
    private void updateFilterTitle() {
        String thirdText = null;
        // Status text appears only while the second filter row is visible, and sortIndex 0 (all
        // statuses) adds none.
        if (recordFilter.getSecondFilterHorizontalScrollview().getVisibility() == View.VISIBLE) {
            if (sortIndex == 1) {
                thirdText = StringResolver.getInstance().getString(
                        OTTSDK.getApplicationContext().getResources(), R.string.available);
            } else if (sortIndex == 2) {
                thirdText = StringResolver.getInstance().getString(
                        OTTSDK.getApplicationContext().getResources(), R.string.unavailable);
            }
        }

        if (DeviceInfo.isPad() && !fromAddPage) {
            String firstText = null;
            if (pageOffset == 0) {
                firstText = StringResolver.getInstance().getString(
                        OTTSDK.getApplicationContext().getResources(), R.string.manual_latest);
            } else {
                firstText = StringResolver.getInstance().getString(
                        OTTSDK.getApplicationContext().getResources(), R.string.manual_oldest);
            }
            StringBuilder titleBuilder = new StringBuilder();

            titleBuilder.append(firstText);
            // pageNumber 0 means all recording types, so nothing is added for it.
            if (pageNumber != 0) {
                String secondText = null;
                if (pageNumber == 1) {
                    secondText = StringResolver.getInstance().getString(
                            OTTSDK.getApplicationContext().getResources(),
                            R.string.manual_recording_single);
                } else {
                    secondText = StringResolver.getInstance().getString(
                            OTTSDK.getApplicationContext().getResources(), R.string.title_series);
                }
                titleBuilder.append(" | " + secondText);
            }

            if (thirdText != null) {
                titleBuilder.append(" | " + thirdText);
            }
            titleBuilder.append(" |");
            firstFilterName.setText(titleBuilder.toString());
        } else {
            String firstText = null;
            if (pageOffset == 0) {
                firstText = StringResolver.getInstance().getString(
                        OTTSDK.getApplicationContext().getResources(), R.string.latest_first);
            } else {
                firstText = StringResolver.getInstance().getString(
                        OTTSDK.getApplicationContext().getResources(), R.string.oldest_first);
            }
            // Phone layout and the add-page flow show only the order and status texts, in separate
            // slots of the selected-filter view.
            selectedFilterView.setData(firstText, null, thirdText, null);
        }
    }

    /**
     * Matches by display name. Only the latest-first text selects DESC with pageOffset 0, and any
     * other item selects ASC with pageOffset 1, the same encoding readArguments uses.
     */
    @Override
    protected void applyFirstFilter(FilterItem item) {
        if (StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                R.string.latest_first).equals(item.getName())) {
            sortOrder = "STARTTIME:DESC";
            pageOffset = 0;
        } else {
            sortOrder = "STARTTIME:ASC";
            pageOffset = 1;
        }
    }

    /**
     * Maps the type filter to pageNumber: the all text gives 0, the single manual recording text
     * gives 1, and any other name gives 2.
     */
    @Override
    protected void applySecondFilter(FilterItem item) {
        if (StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                R.string.new_all).equals(item.getName())) {
            pageNumber = 0;
        } else if (StringResolver.getInstance()
                .getString(OTTSDK.getApplicationContext().getResources(), R.string.manual_recording_single)
                .equals(item.getName())) {
            pageNumber = 1;
        } else {
            pageNumber = 2;
        }
    }

    /**
     * Matches by item ID instead of name. Any ID other than "0" or "1", including null, falls
     * through to the FAIL-only list.
     */
    @Override
    protected void applyThirdFilter(FilterItem item) {
        if ("0".equals(item.getId())) {
            statusList = allStatuses;
            sortIndex = 0;
        } else if ("1".equals(item.getId())) {
            statusList = successStatuses;
            sortIndex = 1;
        } else {
            statusList = failStatuses;
            sortIndex = 2;
        }
    }

    @Override
    public void onFrontClick(int parentPosition) {
        super.onFrontClick(parentPosition);
    }

    @Override
    public void onPeriodicChanged() {
        // Clears the RecordingState singleton that onItemOpened fills before opening a periodic
        // task.
        RecordingState.getInstance().clear();
    }

    @Override
    protected void onDataChanged() {
        // Only the cloud variant queries remaining storage space. The STB variant instead resets
        // the adapter's start-time filter to 0.
        if (!isLoadingMore) {
            QueryPVRSpaceRequest spaceRequest = new QueryPVRSpaceRequest();
            spaceRequest.setStorageType("NPVR");
            // The SID parameter is derived from the subscriberId read out of the fragment
            // arguments.
            querySpaceControl.addUrlParam("SID", PvrUiUtil.getPvrQueryName(subscriberId, 2));
            querySpaceControl.addUrlParam("DEVICE", DeviceInfo.getDeviceType());
            querySpaceControl.addUrlParam("DID", OTTVSP.getDeviceId());

            spaceRequest.setPageName(TAG);
            querySpaceControl.queryPVRSpace(spaceRequest);
        } else {
            adapter.setFilterStartTime(0L);
        }
    }

    /**
     * Opens the management screen for a periodic or series task, passing its ID and name, the
     * "recorded" status, the add-page flag and the STB flag.
     */
    private void openRecordManagement(final PVRTask task) {
        Intent intent = new Intent(getActivity(), RecordManagementActivity.class);
        intent.putExtra("com.huawei.ott.module.mytv.recording.RecordManagementActivity.periodCPVRId",
                task.getId());
        intent.putExtra("com.huawei.ott.module.mytv.recording.RecordManagementActivity.name", task.getName());
        intent.putExtra("com.huawei.ott.module.mytv.recording.RecordManagementActivity.status", "recorded");
        // Filter state goes under the same keys that readArguments reads, so the opened
        // screen starts with the same order and status filter.
        intent.putExtra("record_filter_order_position", pageOffset);
        intent.putExtra("record_filter_third_line_position", sortIndex);
        intent.putExtra("com.huawei.ott.module.mytv.MyTVConstant.form.add", fromAddPage);
        intent.putExtra("stb_recording_flag", isLoadingMore);
        startActivity(intent);

        // Record page-switch delay
        VodDetailUtil.recordPageSwitch(TAG, RecordManagementActivity.class.getSimpleName(),
                openTimeMillis);
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, RecordManagementActivity.class.getName());
    }

    /**
     * Builds the pad title from the chosen filter items. Only the oldest-first name selects the
     * oldest text; any other name selects the latest text. Second and third names are appended
     * unless they equal the all text. For example, oldest-first, all, and a status name give the
     * oldest text, then " | " and the status name, then " |".
     */
    @Override
    protected void applyFilters(FilterItem firstItem, FilterItem second, FilterItem third) {
        StringBuilder title = new StringBuilder();
        if (firstItem.getName().equals(
                StringResolver.getInstance().getString(
                        OTTSDK.getApplicationContext().getResources(), R.string.oldest_first))) {
            title.append(StringResolver.getInstance().getString(
                    OTTSDK.getApplicationContext().getResources(), R.string.manual_oldest));
        } else {
            title.append(StringResolver.getInstance().getString(
                    OTTSDK.getApplicationContext().getResources(), R.string.manual_latest));
        }

        if (!StringResolver.getInstance()
                .getString(OTTSDK.getApplicationContext().getResources(), R.string.new_all)
                .equals(second.getName())) {
            title.append(" | " + second.getName());
        }
        if (!StringResolver.getInstance()
                .getString(OTTSDK.getApplicationContext().getResources(), R.string.new_all)
                .equals(third.getName())) {
            title.append(" | " + third.getName());
        }
        title.append(" |");

        firstFilterName.setText(title.toString());
    }

    @Override
    public void onRecordRemoved() {
    }

    /**
     * Flattens the selection into single recording IDs: periodic and series parents give their
     * child IDs, and any other task gives its own ID. Null entries and parents without children
     * add nothing.
     */
    @Override
    protected void deleteTasksByCondition(List<PVRTask> tasks) {
        List<String> singlePVRIds = new ArrayList<String>();
        for (int i = 0; i < tasks.size(); i++) {
            PVRTask task = tasks.get(i);
            if(task != null) {
                if ("Period".equals((task.getPolicyType()))
                        || "Series".equals((task.getPolicyType()))) {
                    if (!CollectionUtil.isEmpty(task.getChildPVRIds())) {
                        singlePVRIds.addAll(task.getChildPVRIds());
                    }
                } else {
                    singlePVRIds.add(task.getId());
                }
            }
        }

        DeletePVRByConditionRequest deleteRequest = new DeletePVRByConditionRequest();
        // The ID list is attached only when non-empty, so an empty selection sends just the
        // storage type and pvrCondition.
        if (singlePVRIds.size() > 0) {
            deleteRequest.setReservedSinglePVRIds(singlePVRIds);
        }
        deleteRequest.setStorageType(storageType);
        deleteRequest.setDeleteConditions(pvrCondition);

        deleteRequest.setPageName(TAG);
        deleteByConditionControl.deletePVRByCondition(deleteRequest);
    }

    /**
     * Handles a re-query of one parent task, located by the parent PVR ID stored in the request. A
     * reply with no parent row in the list changes nothing.
     */
    @Override
    protected void applyQueryResult(QueryPVRResponse data, QueryPVRRequest request) {
        if (data == null) {
            DebugLog.debug(TAG, "data exception");
            return;
        }
        int index = PvrUiUtil.indexOfTaskById(tasks,
                QueryPVRRequestMining.getParentPVRId(request));
        if (index == -1) {
            return;
        }
        // A total of 0 means the parent has no recordings left, so its row is dropped.
        if (OTTFormat.convertInt(data.getTotal()) == 0) {
            tasks.remove(index);
        } else {
            List<PVRTask> newTasks = data.getPVRTaskList();
            PVRTask newTask = newTasks.get(0);
            // Only the first returned task is used. Without children the row is removed; otherwise
            // the new task replaces the old one at the same index, so the list position is kept.
            if (CollectionUtil.isEmpty(newTask.getChildPVRIds())) {
                tasks.remove(index);
            } else {
                tasks.remove(index);
                tasks.add(index, newTask);
            }
        }
        // Refreshes the list and then the empty view, so the empty message shows once the last row
        // is gone.
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * Uses the same flattening as deleteTasksByCondition, but always sets the ID list, even when
     * it is empty.
     */
    @Override
    protected void deleteTasksByIds(List<PVRTask> tasks) {
        // Keeps the tasks passed in so the selection is still available after the delete request
        // is sent.
        selectedTasks = tasks;
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < tasks.size(); i++) {
            PVRTask deleteTask = tasks.get(i);
            if(deleteTask != null) {
                if ("Period".equals((deleteTask.getPolicyType()))
                        || "Series".equals((deleteTask.getPolicyType()))) {
                    if (!CollectionUtil.isEmpty(deleteTask.getChildPVRIds())) {
                        ids.addAll(deleteTask.getChildPVRIds());
                    }
                } else {
                    ids.add(deleteTask.getId());
                }
            }
        }

        DeletePVRByIDRequest request = new DeletePVRByIDRequest();
        request.setSinglePVRIds(ids);
        request.setStorageType(storageType);
        request.setPageName(TAG);
        deleteByIdControl.deletePVRByID(request);
    }
}
