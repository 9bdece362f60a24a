/*
 * Base fragment for flat content lists that supports multi-select editing and refreshes itself
 * from local broadcasts. bindAdapter registers a receiver for favourite, lock and channel-update
 * actions, then calls requestList and setupData, which subclasses supply. The checked positions
 * drive the select-all label and the deletion in initListView. That method drops checked entries
 * from the shared items list, moves pendingPosition back, and hides the edit bar once nothing
 * remains. Received id lists go to refreshByIds; a channel update only rebinds the adapter.
 */
package com.huawei.ott.module.mytv.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.mining.IntentMining;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * 编辑选择多个条目的时候显示编辑栏
 */

public abstract class CommonListFragment extends MyCommonFragment
{
    private static final String TAG = CommonListFragment.class.getSimpleName();

    /**
     * Read again from the session on every item tap, before navigation.
     */
    protected boolean guest = false;

    @Override
    protected void initAdapter()
    {
        if (DeviceInfo.isPad())
        {
            // On tablets the grid gets left and top padding from dimension resources; phones keep
            // their layout padding.
            int allEditRightMargin = getResources().getDimensionPixelSize(R.dimen.view_edit_layout_padding);
            int allEditBottomMargin = getResources().getDimensionPixelSize(R.dimen.my_common_custom_padding);
            gridView.setPadding(allEditRightMargin, allEditBottomMargin, 0, 0);
        }
        updateEmptyState(CollectionUtil.isEmpty(items));
    }

    @Override
    protected void refreshSelection()
    {
        int itemCount = listView.getCheckedItemCount();
        DebugLog.debug(TAG, "showEditLayoutStyle ,itemCount: " + itemCount);
        MyCommonTools.setTextEnabledColor(deleteButton, itemCount > 0);

        // The label switches to deselect-all only when every item is checked. The non-zero test
        // keeps an empty list on select-all, since 0 checked of 0 items would otherwise match.
        if (itemCount == items.size() && 0 != itemCount)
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

    @Override
    protected void onItemSelected(int position)
    {

        CommonContent commonContent = items.get(position);
        String myfavoriteTitle = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.favorite_videos);
        guest = SessionService.getInstance().getSession().isGuest();
        // Navigation depends on comparing the fragment title with the localized favourite-videos
        // string. Any other title goes to channel detail.
        if (TextUtils.equals(myfavoriteTitle, this.title))
        {
            navigateToVodDetail(commonContent);
        }
        else
        {
            navigateToChannelDetail(commonContent);
        }
        DebugLog.info(TAG, "startActivity to DetailActivity");
    }

    @Override
    protected void bindAdapter()
    {
        // registerCustomReceiver returns early if a receiver already exists, so repeated binds
        // register only once.
        registerCustomReceiver();
        requestList();
        setupData();
    }

    protected abstract void setupData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        DebugLog.info(TAG, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private CustomReceiver receiver;

    /**
     * Checked entries are collected first and removed together with removeAll, which keeps indexes
     * valid during the scan. For example, with items A, B, C, D and positions 1 and 3 checked, B
     * and D go, leaving A, C, and pendingPosition drops by 2.
     */
    protected void initListView()
    {
        DebugLog.debug(TAG, "deleteShowList");
        SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();
        final int size = listView.getCount();
        List<CommonContent> removedItems = new ArrayList<CommonContent>();
        for (int i = 0; i < size; i++)
        {
            if (sparseBooleanArray.get(i))
            {
                CommonContent item = items.get(i);
                removedItems.add(item);
            }
        }
        items.removeAll(removedItems);
        pendingPosition -= removedItems.size();
        adapter.notifyDataSetChanged();
        // Choices are cleared after the data change because the old checked positions would now
        // point at different entries.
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
     * Shows the empty state, leaves edit mode and ends both the pull-down refresh and the pull-up
     * load. Load-more state is passed as the inverse of whether pull loading is enabled.
     */
    protected void showEmptyView()
    {
        updateEmptyState(CollectionUtil.isEmpty(items));
        leaveEditMode();
        showNoData(true, R.string.search_result_failed);
        updateLoadMoreState(!refreshLayout.isPullLoadEnabled());
        refreshLayout.onPullUpRefreshComplete();
        refreshLayout.refreshComplete();
    }

    protected abstract void refreshByIds(List<String> ids);

    protected void registerCustomReceiver()
    {
        if (null != receiver)
        {
            DebugLog.info(TAG, "registerCommonCustomReceiver|CommonCustomReceiver is not Null");
            return;
        }
        DebugLog.info(TAG, "registerCommonCustomReceiver|CommonCustomReceiver");
        IntentFilter intentFilter = new IntentFilter();
        // The favourite and lock actions carry their id lists under different extra keys, which
        // CustomReceiver reads per action.
        intentFilter.addAction("refresh.my.favorite.ui");
        intentFilter.addAction("refresh.my.locked.ui");
        intentFilter.addAction("com.huawei.ott.heartbeat.channel.update");
        receiver = new CustomReceiver();
        DebugLog.info(TAG, "[Notification]", "registerCommonCustomReceiver");
        // Uses the activity's local broadcast manager, so only in-process broadcasts sent through
        // it arrive. The fragment must be attached to an activity here.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    /**
     * 初始化参数，为下一次请求做准备
     */
    protected void resetParams()
    {
        DebugLog.debug(TAG, "resetParams");
        // Re-enables pull loading, rewinds pendingPosition to 0 and empties items, so the next
        // requestList starts over.
        refreshLayout.setPullLoadEnabled(true);
        pendingPosition = 0;
        initialized = false;
        items.clear();
        
    }

    public abstract void requestList();

    private class CustomReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = IntentMining.getAction(intent);
            DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "intent action = " + action);
            // A channel update re-sets the same items list on the adapter and redraws without
            // refetching. It then falls into the final else below, which only logs.
            if ("com.huawei.ott.heartbeat.channel.update".equals(action))
            {
                if (null != adapter)
                {
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
            }

            if ("refresh.my.favorite.ui".equals(action))
            {
                ArrayList<String> ids = IntentMining.getStringArrayListExtra(intent, "favorite.management.content.id");

                // Each branch hands the id list from its own extra key to the subclass's
                // refreshByIds.
                refreshByIds(ids);
            }
            else if ("refresh.my.locked.ui".equals(action))
            {
                ArrayList<String> ids = IntentMining.getStringArrayListExtra(intent, "lock.management.content.id");
                refreshByIds(ids);
            }
            else
            {
                DebugLog.debug(TAG, "Default action");
            }

        }

    }

    protected void unregisterCustomReceiver()
    {
        DebugLog.info(TAG, "[Notification]", "unregisterCommonCustomReceiver");
        if (null != receiver)
        {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    protected void showNoData(boolean showall, int res)
    {
        // On tablets the no-data message is centred with extra top padding before the shared
        // update; showall and res pass through unchanged.
        if (DeviceInfo.isPad())
        {
            int paddingAboveWhenOnPad = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_nodata_padding);
            refreshLayout.setNoDataStyleForPad(Gravity.CENTER, paddingAboveWhenOnPad);
        }
        refreshLayout.updateNoData(CollectionUtil.isEmpty(items), showall, res);
    }

}
