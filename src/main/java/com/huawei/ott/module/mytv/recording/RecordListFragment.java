/*
 * Shows the list of scheduled PVR tasks and lets the user sort, filter, open and delete them.
 * onCreate builds the default filter state, then overrides it from the fragment arguments and the
 * current PVR mode; onViewCreated loads that state into the filter bar and title. The apply*Filter
 * callbacks rewrite the same inherited fields (sortOrder, pageOffset, pageNumber, sortIndex,
 * storageType, policyTypes, periodicFilter). Deletes split the chosen tasks into single and
 * periodic ID lists. Opening a Period or Series task passes the current sort and storage positions
 * on to a child page.
 */
package com.huawei.ott.module.mytv.recording;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ott.base.data.filter.FilterItem;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.node.PeriodicPVRFilter;
import com.huawei.ott.model.gw.request.DeletePVRByConditionRequest;
import com.huawei.ott.model.gw.request.DeletePVRByIDRequest;
import com.huawei.ott.model.gw.request.QueryPVRRequest;
import com.huawei.ott.model.gw.request.QueryPVRSpaceRequest;
import com.huawei.ott.model.gw.response.QueryPVRResponse;
import com.huawei.ott.module.mytv.base.MyHomeFragment2;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrTaskUtil;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrUiUtil;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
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

public class RecordListFragment extends BaseRecordManagementFragment {
	private static final String TAG = RecordListFragment.class.getSimpleName();
	/**
	 * The four policy types used whenever child tasks are included; policyTypes points at this
	 * list while periodicFilter is active.
	 */
	private List<String> filterTypes;
    /**
     * Set only by initStorageFilter when the PVR mode is exactly "CPVR"; it hides the occupied
     * frame and skips the NPVR space query.
     */
    private boolean cpvrOnly =false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the branch below, which assigns filterTypes to policyTypes.
		initFilterLists();
		//默认时间升序排序
		sortOrder = "STARTTIME:ASC";
		showFilterBar = true;
		// Runs after the default sortOrder so a passed order position can override it; it also
		// calls initStorageFilter, which sets cpvrOnly, sortIndex and storageType.
		readArguments();
		filterByDevice = "0" ;
		// With no periodicPvrId, the list uses all four policy types plus a
		// PeriodicPVRFilter("0"); otherwise it uses policyTypeList and no periodic filter, the
		// same pair applySecondFilter picks for the NotIncludeChild key.
		if (TextUtils.isEmpty(periodicPvrId)) {
			policyTypes = filterTypes;
			periodicFilter = new PeriodicPVRFilter("0");
		} else {
			policyTypes = policyTypeList;
			periodicFilter = null;
		}
		
	}
	
    //初始化录制类型及待录制状态列表
	private void initFilterLists() {
		filterTypes = new ArrayList<String>();
		// 单次
		filterTypes.add("PlaybillBased");
		// 时间段的录制
		filterTypes.add("TimeBased");
		// 周期的录制
		filterTypes.add("Period");
		// 连续剧录制
		filterTypes.add("Series");
		statusList = new ArrayList<String>();
		statusList.add("WAIT_RECORD");
		emptyMessageRes = R.string.no_scheduled_recording_program;
	    
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    }
    
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The storage items come in the order all, CPVR, NPVR, so their positions match sortIndex
		// 0, 1 and 2.
		recordFilter.setFilterData(buildFilterItems(), buildStorageFilterItems());
		// 设置按时间排序第一/二行选项
		recordFilter
				.setOrderLabels(
						StringResolver
								.getInstance()
								.getString(OTTSDK.getApplicationContext().getResources(),
										R.string.furthest_first),
						StringResolver
								.getInstance()
								.getString(OTTSDK.getApplicationContext().getResources(),
										R.string.scheduled_latest_first));
		// 设置默认选中项
		recordFilter.setDefaultSelectView(pageOffset, pageNumber, sortIndex);
		// The storage line shows only in the mixed CPVR&NPVR mode and only when mix_pvr_flag was
		// not passed. This must run before updateFilterTitle, which adds storage text only while
		// that line is visible.
		if (!"CPVR&NPVR".equals(PvrTaskUtil.getPvrMode()) || isQueryLoaded) {
            recordFilter.hideSecondFilter();
		}
		// In CPVR-only mode the frame is hidden, matching onDataChanged, which then skips the NPVR
		// space query.
		if(cpvrOnly){
			occupiedFrame.setVisibility(View.GONE);
		}
		// 刷新筛选栏标题
		updateFilterTitle();
	}

    @Override
    public void refreshReminderList() {
        //do nothing
    }
    
    @Override
    public void onRecordRemoved() {
    	// Drops the row at selectedPosition when a storage filter is set and the current task's
    	// storage type is neither MIXPVR nor that filter. Example: filter "CPVR" with task "NPVR"
    	// removes it; task "CPVR" or "MIXPVR" keeps it.
    	if(!TextUtils.isEmpty(storageType) && !"MIXPVR".equals(RecordingState.getInstance().getPvrTask().getStorageType())){
    	    if(!storageType.equals(RecordingState.getInstance().getPvrTask().getStorageType())){
    	        tasks.remove(selectedPosition);
    	    }
        }
    }
    @Override
    protected void onDataChanged() {
    	DebugLog.info(TAG, "fragmentTitle==" + subscriberId);
    	// SID is derived from subscriberId, which readArguments reads from "fragment_title". In
    	// CPVR-only mode no space is queried, and the adapter's filter start time is set to 0
    	// instead.
    	if(!cpvrOnly){
    		// 查询NPVR空间
            QueryPVRSpaceRequest mQueryPvrSpaceRequest = new QueryPVRSpaceRequest();
            mQueryPvrSpaceRequest.setStorageType("NPVR");
            mQueryPvrSpaceRequest.setPageName(TAG);
            querySpaceControl.addUrlParam("SID",PvrUiUtil.getPvrQueryName(subscriberId,
                    2));
            querySpaceControl.addUrlParam("DEVICE",DeviceInfo.getDeviceType());
            querySpaceControl.addUrlParam("DID",OTTVSP.getDeviceId());
            querySpaceControl.queryPVRSpace(mQueryPvrSpaceRequest);
    	}else{
    		adapter.setFilterStartTime(0L);
    	}
    }

	@Override
	protected void applyFilters(FilterItem firstFilter,
			FilterItem SeconeFilter, FilterItem thirdfilter) {
		// Builds the title as "<order> | <policy> | <storage> |". A line counts only while its
		// scroll view is visible, and a part equal to new_all is left out. Example:
		// furthest_first, single, all gives "record_furthest | single |" in resolved strings.
		StringBuilder filterName = new StringBuilder();
		if (firstFilter.getLabel().equals(
				StringResolver.getInstance()
						.getString(OTTSDK.getApplicationContext().getResources(),
								R.string.furthest_first))) {
			filterName.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.record_furthest));
		} else {
			filterName.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                    R.string.tab_latest));
		}
		//根据状态栏是否显示更新标题
		if(recordFilter.getFirstFilterHorizontalScrollview().getVisibility() == View.VISIBLE){
		    if (!StringResolver
		            .getInstance()
		            .getString(OTTSDK.getApplicationContext().getResources(), R.string.new_all)
		            .equals(SeconeFilter.getLabel())) {
		        filterName.append(" | " + SeconeFilter.getLabel());
		    }
		}
		if(recordFilter.getSecondFilterHorizontalScrollview().getVisibility() == View.VISIBLE){
		    if (!StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.new_all)
		            .equals(thirdfilter.getLabel())) {
		        filterName.append(" | " + thirdfilter.getLabel());
		    }
		}

		// The trailing " |" matches the format updateFilterTitle writes on pads.
		firstFilterName.setText(filterName.append(" |").toString());
	}
    
	@Override
	protected void applyFirstFilter(final FilterItem firstFilter) {
		// A label of scheduled_latest_first gives ascending order at offset 0; any other label
		// gives descending order at offset 1. updateFilterTitle and openRecordManagement both read
		// pageOffset back.
		if (StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.scheduled_latest_first)
				.equals(firstFilter.getLabel())) {
			sortOrder = "STARTTIME:ASC";
			pageOffset = 0;
		} else {
			sortOrder = "STARTTIME:DESC";
			pageOffset = 1;
		}
	}
	
	@Override
	protected void applySecondFilter(final FilterItem secondFilter) {
	    // Chooses between the two policyTypes/periodicFilter pairs from onCreate. Any key other
	    // than NotIncludeChild gets a new PeriodicPVRFilter("0").
	    if("NotIncludeChild".equals(secondFilter.getKey())){
	        policyTypes = policyTypeList;
	        periodicFilter = null;
	    }else{
	        policyTypes = filterTypes;
	        periodicFilter = new PeriodicPVRFilter("0");
	    }
	    // new_all maps to 0 and manual_recording_single to 1; updateFilterTitle turns these back
	    // into title text.
	    if (StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.new_all)
				.equals(secondFilter.getLabel())) {
			pageNumber = 0;
		} else if (StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.manual_recording_single)
				.equals(secondFilter.getLabel())) {
			pageNumber = 1;
		} else {
			// Any label other than all or single maps to 2, which updateFilterTitle shows as the
			// series title.
			pageNumber = 2;
		}
	}

	@Override
	protected void applyThirdFilter(final FilterItem thirdfilter) {
		// The "all" item's key is the resolved new_all string, because buildStorageFilterItems
		// sets that string as its key. When a periodic filter exists, the storage type is copied
		// into it too, so periodic results follow the same storage choice.
		if (StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.new_all)
				.equals(thirdfilter.getKey())) {
			storageType = null;
			sortIndex = 0;
			if(null != periodicFilter){
				periodicFilter.setStorageType(null);
			}
		} else if ("CPVR".equals(thirdfilter.getKey())) {
			storageType = thirdfilter.getKey();
			sortIndex = 1;
			if(null != periodicFilter){
				periodicFilter.setStorageType(thirdfilter.getKey());
			}
		} else {
			storageType = thirdfilter.getKey();
			if(null != periodicFilter){
				periodicFilter.setStorageType(thirdfilter.getKey());
			}
			sortIndex = 2;
		}
	}
	
    private void readArguments() {
        if (getArguments() != null) {
            // Later used as the SID source in onDataChanged.
            subscriberId = getArguments().getString(
                    "fragment_title");
            // Only ever set true here; the flag hides the storage line in onViewCreated.
            // onItemOpened fills this flag for the page it opens.
            if(getArguments().getBoolean("mix_pvr_flag")){
            	isQueryLoaded = true;
            }
            if (getArguments().containsKey("record_filter_order_position")) {
            	pageOffset = getArguments().getInt("record_filter_order_position");
            	// An offset of 1 means descending; any other value, including an unexpected one,
            	// means ascending.
            	if(pageOffset == 1){
            		sortOrder = "STARTTIME:DESC";
            	}else{
            		sortOrder = "STARTTIME:ASC";
            	}
            }
        }
        // Runs even when there are no arguments, so sortIndex and storageType are always set from
        // the PVR mode.
        initStorageFilter();
    }
    private void initStorageFilter(){
    	sortIndex = 0;
    	// sortIndex maps to storage as 0 = all, 1 = CPVR, 2 = NPVR, the same order as the items
    	// built in buildStorageFilterItems. A CPVR-only mode forces 1. Any other mode except CPVR&NPVR
    	// forces 2. Only the mixed mode honours the passed position.
    	if ("CPVR".equals(PvrTaskUtil.getPvrMode())) {
    		sortIndex = 1;
    		cpvrOnly = true;
        } else if (!"CPVR&NPVR".equals(PvrTaskUtil.getPvrMode())) {
        	sortIndex = 2;
        } else {
        	if(getArguments() != null && getArguments().containsKey("record_filter_third_line_position")){
        		sortIndex = getArguments().getInt(
                    "record_filter_third_line_position");
        	}
        }
    	
    	// Keeps the starting storage index before user filter changes move sortIndex.
    	originState = sortIndex;
    	// Example: mixed mode with passed position 2 gives "NPVR". Any passed value other than 1
    	// or 2 leaves storageType null, which means all.
    	if(sortIndex == 1){
    		storageType = "CPVR";
    	}else if(sortIndex == 2){
    		storageType = "NPVR";
    	}else{
    		storageType = null;
    	}
    }
    
	/**
	 * 根据当前筛选条件刷新筛选栏标题
	 */
	private void updateFilterTitle() {
		String thirdLineText = null;
		// Storage text is added only while the storage line is visible, so in single-mode setups
		// the title shows none.
		if(recordFilter.getSecondFilterHorizontalScrollview().getVisibility() == View.VISIBLE){
			if (sortIndex == 1) {
				thirdLineText = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.stb);
			}else if(sortIndex == 2){
				thirdLineText = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.cloud);
			} 
		}
		// Pads not opened from the add page get one joined string, using the same labels as
		// applyFilters. Other cases pass the order and storage text separately to
		// selectedFilterView, using the option labels themselves.
		if (DeviceInfo.isPad() && !fromAddPage) {
			String firstLineText = null;
			//设置状态栏标题
			if (pageOffset == 0) {
				firstLineText = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.tab_latest);
			} else {
				firstLineText = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.record_furthest);
			}
			StringBuilder builder = new StringBuilder();
			builder.append(firstLineText);
			// Example: pageOffset 1, pageNumber 2 and visible sortIndex 1 give "record_furthest |
			// title_series | stb |" in resolved strings.
			if (pageNumber != 0) {
				if (pageNumber == 1) {
					builder.append(" | "
							+ StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                                    R.string.manual_recording_single));

				} else {
					builder.append(" | "
							+ StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                                    R.string.title_series));
				}
			}
			if (null != thirdLineText) {
				builder.append(" | " + thirdLineText);
			}
			firstFilterName.setText(builder.append(" |").toString());
		} else {
			String firstLineText = null;
			if (pageOffset == 0) {
				firstLineText = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.scheduled_latest_first);
			} else {
				firstLineText = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                        R.string.furthest_first);
			}
			selectedFilterView.setData(firstLineText, null,
					thirdLineText, null);
		}
	}
	
	@Override
	protected void onItemOpened(int position) {
		PVRTask task = tasks.get(position);
		// Only Period and Series tasks open a child page; a tap on any other policy type does
		// nothing.
		if ("Period".equals(task.getPolicyType()) || "Series".equals(task.getPolicyType())) {
			pendingRefresh = true;
			// True when the task's storage type is not MIXPVR. The opened page receives it as
			// mix_pvr_flag, and its readArguments turns that into isQueryLoaded, hiding the
			// storage line.
			boolean isMixPvr = !"MIXPVR".equals(SynchysisPVRTaskMining.getStorageType(task));
			
			// The pad path casts the parent fragment, so it needs MyHomeFragment2 as parent or the
			// cast throws ClassCastException.
			if (DeviceInfo.isPad() && !fromAddPage) {
			    DebugLog.debug(TAG, "startRecordChildFragment: " + getParentFragment());
				((MyHomeFragment2) getParentFragment()).openRecordingFragment(task, "scheduled", pageOffset, sortIndex, isLoadingMore, isMixPvr);
			} else {
				openRecordManagement(task, isMixPvr);
			}
		} 
	}

	
//开启RecordManagementActivity
	private void openRecordManagement(PVRTask task, boolean isMixPvr) {
		Intent mIntent = new Intent(getActivity(), RecordManagementActivity.class);
		// The task id and name let the opened activity show this periodic task; status "scheduled"
		// matches the string passed on the pad path.
		mIntent.putExtra("com.huawei.ott.module.mytv.recording.RecordManagementActivity.periodCPVRId", task.getId());
		mIntent.putExtra("com.huawei.ott.module.mytv.recording.RecordManagementActivity.name", task.getName());
		mIntent.putExtra("com.huawei.ott.module.mytv.recording.RecordManagementActivity.status", "scheduled");
		// These two keys are read back by readArguments and initStorageFilter,
		// so the opened page keeps the same sort and storage selection.
		mIntent.putExtra("record_filter_order_position",pageOffset);
		mIntent.putExtra("record_filter_third_line_position",sortIndex);
		mIntent.putExtra("com.huawei.ott.module.mytv.MyTVConstant.form.add", fromAddPage);
		mIntent.putExtra("mix_pvr_flag", isMixPvr);
		startActivity(mIntent);
		// Logs the page switch using the time this page was entered.
		VodDetailUtil.recordPageSwitch(TAG, RecordManagementActivity.class.getSimpleName(), pageEnterTime);
		DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, RecordManagementActivity.class.getName());
	}

	/**
	 * 存储类型筛选项：全部/STB/云端
	 * 
	 * @return
	 */
	private List<FilterItem> buildStorageFilterItems() {
		// The order here defines what sortIndex 0, 1 and 2 mean in initStorageFilter,
		// applyThirdFilter and updateFilterTitle.
		List<FilterItem> data = new ArrayList<FilterItem>();
		FilterItem item = new FilterItem();
		item.setKey(StringResolver.getInstance().getString(
				OTTSDK.getApplicationContext().getResources(), R.string.new_all));
		item.setLabel(StringResolver.getInstance().getString(
                OTTSDK.getApplicationContext().getResources(), R.string.new_all));
		data.add(item);
		FilterItem item1 = new FilterItem();
		item1.setKey("CPVR");
		item1.setLabel(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.stb));
		data.add(item1);
		FilterItem item2 = new FilterItem();
		item2.setKey("NPVR");
		item2.setLabel(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.cloud));
		data.add(item2);
		return data;
	}
	
	@Override
    protected void applyQueryResult(QueryPVRResponse qeResponse,QueryPVRRequest request) {
        // A null response leaves the list untouched. Otherwise the parent task is found by the id
        // carried in the request, and nothing happens if it is no longer in tasks.
        if(qeResponse == null){
            DebugLog.debug(TAG, "data exception");
            return;
        }
        int parentIndex = PvrUiUtil.indexOfTaskById(tasks,QueryPVRRequestMining.getParentPVRId(request));
        if(parentIndex == -1){
            return;
        }
        // The total is a string converted to an int. A total of 0 removes the parent row; any
        // other total replaces it, which relies on the task list holding at least one entry.
        int size = OTTFormat.convertInt(qeResponse.getTotal());
        if(size == 0){
            tasks.remove(parentIndex);
        }else{
            //用查询结果的第一个任务替换父任务
            PVRTask task = qeResponse.getPVRTaskList().get(0);
            tasks.remove(parentIndex);
            tasks.add(parentIndex,task);
        }
        // updateEmptyView runs after the refresh so that removing the last row shows the empty
        // message.
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }
	
	// 通过条件删除PVR
	@Override
    protected void deleteTasksByCondition(List<PVRTask> tasksToDelete) {
        // Null entries are skipped. Period and Series tasks add their own id to the periodic list
        // and all their child ids to the single list; every other task adds only its own id.
        List<String> singleIdList = new ArrayList<String>();
        List<String> periodicIdList = new ArrayList<String>();
        for (int index = 0; index < tasksToDelete.size(); index++) {
            PVRTask delTask = tasksToDelete.get(index);
            if (delTask == null) {
                continue;
            }
            if ("Period".equals(delTask.getPolicyType())
                    || "Series".equals(delTask.getPolicyType())) {
                periodicIdList.add(delTask.getId());
                if(!CollectionUtil.isEmpty(delTask.getChildPVRIds())){
                    singleIdList.addAll(delTask.getChildPVRIds());
                }
            } else {
                singleIdList.add(delTask.getId());
            }
        }
        DeletePVRByConditionRequest request = new DeletePVRByConditionRequest();
        // Empty lists are not set on the request, so a request with no periodic tasks carries no
        // periodic ID list.
        if (singleIdList.size() > 0) {
            request.setReservedSinglePVRIds(singleIdList);
        }
        if (periodicIdList.size() > 0) {
            request.setReservedPeriodicPVRIds(periodicIdList);
        }
        request.setStorageType(storageType);
        // The current storageType (null meaning all) and pvrCondition go along with the ID lists.
        request.setDeleteConditions(pvrCondition);
        request.setPageName(TAG);
        deleteByConditionControl.deletePVRByCondition(request);
    }

    @Override
    protected void deleteTasksByIds(List<PVRTask> tasksToDelete) {
        // Keeps the chosen tasks for later steps, because the request carries only their ids.
        selectedTasks = tasksToDelete;
        List<String> singleIdList = new ArrayList<String>();
        List<String> periodicIdList = new ArrayList<String>();
        for (int index = 0; index < tasksToDelete.size(); index++) {
            PVRTask delTask = tasksToDelete.get(index);
            if (delTask == null) {
                continue;
            }
            // Unlike deleteTasksByCondition, child ids of a periodic task are not added here; only
            // the parent's id is sent.
            if ("Period".equals(delTask.getPolicyType())
                    || "Series".equals(delTask.getPolicyType())) {
                periodicIdList.add(delTask.getId());
            } else {
                singleIdList.add(delTask.getId());
            }
        }
        DeletePVRByIDRequest mRequest = new DeletePVRByIDRequest();
        if (singleIdList.size() > 0) {
            mRequest.setSinglePVRIds(singleIdList);
        }
        if (periodicIdList.size() > 0) {
            mRequest.setPeriodicPVRIds(periodicIdList);
        }
        mRequest.setStorageType(storageType);
        mRequest.setPageName(TAG);
        deleteByIdControl.deletePVRByID(mRequest);
    }


    /**
     * Periodic changes need no handling on this list, and refreshReminderList is empty too.
     */
    @Override
    public void onPeriodicChanged() {
    }
}
