/*
 * Base fragment for lists whose entries ProgramGrouper groups under section rows. Loaded results
 * pass through setContentList, which groups them into items and records the indexes of hidden
 * entries. On phones the hidden entries are left out of the counts used for select-all. Deleting
 * removes checked entries and section rows, then regroups the rest from scratch. Tapping opens
 * catch-up playback or VOD detail. For any other type it queries the recording by id and starts
 * playback once the channel's codecs are loaded.
 */
package com.huawei.ott.module.mytv.common;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.dynamic.action.GroupNavigator;
import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.gw.control.QueryPVRByIDControl;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.request.QueryPVRByIDRequest;
import com.huawei.ott.model.gw.response.QueryPVRByIDResponse;
import com.huawei.ott.model.vsp.node.Bookmark;
import com.huawei.ott.module.mytv.recording.ChannelCodecLoader;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * 和录制播放历史相关的fragment
 */

public abstract class PvrListFragment extends MyCommonFragment implements QueryPVRByIDControl.Callback
{

    private final String TAG = PvrListFragment.class.getSimpleName();

    private ChannelCodecLoader codecLoader;

    private QueryPVRByIDControl queryPvrControl;

    private GroupNavigator catchUpPlayer;
    
    /**
     * Passed to ProgramGrouper as the grouping key on every regroup.
     */
    protected String listKey;
    
    /**
     * 记录被隐藏的元素的序列号
     */
    protected final List<Integer> hiddenIndexes = new ArrayList<Integer>();
    
    /**
     * Refills items and hiddenIndexes from a source list and is also handed the adapter.
     */
    protected ProgramGrouper helper = new ProgramGrouper();

    @Override
    protected void initAdapter()
    {
        if (DeviceInfo.isPad())
        {
            int allEditRightMargin = getResources().getDimensionPixelSize(R.dimen.view_edit_layout_padding);
            gridView.setPadding(allEditRightMargin, 0, 0, 0);
        }
        else
        {
            // On phones the pinned list fills its frame. Its pinned header is inflated from the
            // same layout GroupedContentAdapter uses for section views.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            pinnedListView.setLayoutParams(params);
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_float_slide, pinnedListView, false);
            pinnedListView.setPinnedHeader(header);
        }
        updateEmptyState(CollectionUtil.isEmpty(items));
    }

    @Override
    protected void refreshSelection()
    {
        int itemCount = listView.getCheckedItemCount();
        MyCommonTools.setTextEnabledColor(deleteButton, itemCount > 0);
        // Hidden entries are subtracted on phones before comparing. For example, 10 items with 2
        // hidden and 8 checked give deselect-all. With no zero test, an empty list also matches.
        int size = items.size();
        if (!DeviceInfo.isPad())
        {
        	size -= hiddenIndexes.size();
        }
        DebugLog.debug(TAG, "showEditLayoutStyle ,itemCount: " + itemCount +" ,size: " +size);
        if (itemCount == size)
        {
            clearButton.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.dis_select_all));
            allSelected = true;
        }
        else
        {
            clearButton.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.btn_select_all));
            allSelected = false;
        }
    }

    protected void initListView()
    {
        DebugLog.debug(TAG, "deleteShowList");
        SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();
        final int size = items.size();
        DebugLog.debug(TAG, "deleteShowList, count: " + size);
        List<CommonContent> removedItems = new ArrayList<CommonContent>();
        List<CommonContent> newItems = new ArrayList<CommonContent>();
        for (int i = 0; i < size; i++)
        {
            CommonContent item = items.get(i);
            // Section rows, whose selected flag is set, are removed along with checked entries,
            // since grouping recreates them below.
            if (sparseBooleanArray.get(i) || item.isSelected())
            {
                removedItems.add(item);
            }
        }
        items.removeAll(removedItems);
        // pendingPosition drops by every removed entry, section rows included.
        pendingPosition -= removedItems.size();
        //reset all groups
        newItems.addAll(items);
        items.clear();
        hiddenIndexes.clear();
        helper.groupItems(listKey, newItems, items, hiddenIndexes, adapter);
        // Cleared after regrouping because positions now refer to the rebuilt list.
        listView.clearChoices();
        updateEmptyState(CollectionUtil.isEmpty(items));

        if (CollectionUtil.isEmpty(items))
        {
            editButton.setChecked(false);
            editButton.setTextColor(ColorResolver.getInstance().getColor(OTTApplication.getInstance().getResources(), R.color.C06));
            editBarLayout.setVisibility(View.GONE);
        }
        deleteMode = "0";

    }

    /**
     * Rows the user can see: on phones all items minus hidden ones, on tablets all items.
     */
    protected int getVisibleItemCount()
    {
        int size = items.size();
        if (!DeviceInfo.isPad())
        {
        	size -= hiddenIndexes.size();
        }
        return size;
    }

    protected void showEmptyView()
    {
        updateEmptyState(CollectionUtil.isEmpty(items));
        leaveEditMode();
        refreshLayout.updateNoData(CollectionUtil.isEmpty(items),
                true, R.string.search_result_failed);
        updateLoadMoreState(!refreshLayout.isPullLoadEnabled());
        refreshLayout.onPullUpRefreshComplete();
        refreshLayout.refreshComplete();
    }


    /**
     * 初始化参数，为下一次请求做准备
     */
    protected void resetParams()
    {
        refreshLayout.setPullLoadEnabled(true);
        pendingPosition = 0;
        initialized = false;
        items.clear();
        // Emptied together with items so stale indexes do not carry into the next grouping.
        hiddenIndexes.clear();
    }
    
    protected void setContentList(List<CommonContent> result)
    {
        DebugLog.debug(TAG,"setCommonContentList: "+items.toString());
        helper.groupItems(listKey, result, items, hiddenIndexes, adapter);
        updateEmptyState(CollectionUtil.isEmpty(items));
        selectAllItems(R.string.dis_select_all,true);
        refreshLayout.refreshComplete();
        refreshLayout.onPullUpRefreshComplete();
    }

    @Override
    protected void onItemSelected(int position)
    {
        CommonContent commonContent = items.get(position);
        if (commonContent != null)
        {

            // The content type picks the route: PROGRAM goes to catch-up playback, VOD to detail,
            // and anything else to the recording query.
            String itemType = ContentUtil.getContentType(commonContent);
            // 回看跳转到详情界面
            if ("PROGRAM".equals(itemType))
            {
                DebugLog.info(TAG, "startActivity to ChannelDetailActivity");
                if (commonContent.getBookmarkItem() == null)
                {
                    DebugLog.debug(TAG, "commonContent.getBookmarkItem()==NULL");
                    return;
                }
                if (commonContent.getBookmarkItem().getPlaybill() != null)
                {
                    // Start and end times are converted to longs and classified. A status of 0
                    // shows the catch_up_program_current message and stops.
                    int status = PlaybillTimeUtil.getTimeStatus(OTTFormat.convertSimpleLong(commonContent.getBookmarkItem().getPlaybill()
                            .getStartTime()), OTTFormat.convertSimpleLong(commonContent.getBookmarkItem().getPlaybill().getEndTime()));

                    if (status == 0)
                    {
                        ToastManager.showToast(StringResolver.getInstance().getString(getResources(), R.string.catch_up_program_current));
                        return;
                    }
                }
                // Also reached when the bookmark has no playbill, in which case null is passed to
                // openPlaybill.
                catchUpPlayer.openPlaybill(commonContent.getBookmarkItem().getPlaybill());
            }
            // 点播播放
            else if ("VOD".equals(itemType))
            {
                DebugLog.info(TAG, "startActivity to DetailActivity");
                navigateToVodDetail(commonContent);
            }
            // pvr回看
            else
            {
                if (commonContent.getBookmarkItem() == null)
                {
                    DebugLog.debug(TAG, "commonContent.getBookmarkItem()==NULL");
                    return;
                }
                // The loading dialog stays up until one of the query callbacks releases it.
                LoadingDialog.showLoading(getActivity());
                Bookmark npvrBookMark = commonContent.getBookmarkItem().getNPVRBookmark();
                QueryPVRByIDRequest request = new QueryPVRByIDRequest(npvrBookMark.getItemId());
                // The request is tagged with a page name before sending; the result arrives in
                // onQueryPVRByIDSuccess or onQueryPVRByIDFail.
                request.setPageName("HistoryActivity");
                queryPvrControl.queryPVRByID(request);
            }
        }
    }

    @Override
    protected void onItemLongClick(int position)
    {
        DebugLog.debug(TAG, "handleSwipeOnItemClick");
        // Clears earlier choices and checks only the pressed row, unless it is a section row, then
        // goes straight to deletion.
        listView.clearChoices();
        CommonContent item = items.get(position);
        boolean selected = item.isSelected();
        if(!selected)
        {
        	listView.setItemChecked(position, true);
        }
        processDelete();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // All three helpers are created here, so the click and query paths rely on onCreate having
        // run.
        codecLoader = new ChannelCodecLoader(getActivity());
        queryPvrControl = new QueryPVRByIDControl(this);
        catchUpPlayer = new GroupNavigator(getActivity());
    }

    @Override
    public void onQueryPVRByIDFail(ErrorMessage errorMsg, QueryPVRByIDResponse response, QueryPVRByIDRequest request, String transId)
    {
        LoadingDialog.releaseLoading();
        // The dialog is released first, then the error message is shown as a toast.
        ToastManager.showToast(errorMsg.getMessage());
    }

    @Override
    public void onQueryPVRByIDSuccess(QueryPVRByIDResponse response, QueryPVRByIDRequest request, String transId)
    {
        LoadingDialog.releaseLoading();
        final PVRTask task = response.getPVRTask();
        // The codecs for the task's channel are fetched first; playback then starts with the task
        // and the returned video and audio codecs.
        codecLoader.fetchCodecs(task.getChannelId(), new ChannelCodecLoader.CodecCallback()
        {
            @Override
            public void onCodecsReady(String videoCodec, String audioCodec)
            {
                PlayHelper.getInstance().startPvrPlayActivityDefault(getActivity(), task, videoCodec, audioCodec);
                DebugLog.info(TAG, "startActivity to FullPlayActivity PlayNPVR.");
            }
        });
    }
}
