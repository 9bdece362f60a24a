/*
 * Lists the bookmarks of one type, taken from the fragment arguments, in pages of 20, and deletes
 * them; QueryBookmarkControl and DeleteBookmarkControl send the requests and report back through
 * the callbacks this class implements. bindAdapter reads the type, registers a local broadcast
 * receiver and creates the controls and adapter. resumeContent and pull-down reload from offset 0
 * with refreshFlag set, so the first page returned resets the list, and pull-up continues from the
 * number of server items already loaded. items, hiddenIndexes, adapter, refreshLayout and listKey
 * are inherited state shared by all of these. A bookmark-creation broadcast updates matching
 * loaded items in place without a new query.
 */
package com.huawei.ott.module.mytv.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.model.vsp.control.DeleteBookmarkControl;
import com.huawei.ott.model.vsp.control.QueryBookmarkControl;
import com.huawei.ott.model.vsp.node.Bookmark;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CreateBookmarkRequest;
import com.huawei.ott.model.vsp.request.DeleteBookmarkRequest;
import com.huawei.ott.model.vsp.request.QueryBookmarkRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.DeleteBookmarkResponse;
import com.huawei.ott.model.vsp.response.QueryBookmarkResponse;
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
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.service.mining.VODMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class HistoryListFragment extends PvrListFragment implements QueryBookmarkControl.Callback, DeleteBookmarkControl.Callback {

    private final String TAG = HistoryListFragment.class.getSimpleName();

    /**
     * Created and registered once in bindAdapter (a second call returns early), and unregistered
     * on a finishing onPause or in onDestroy.
     */
    private HistoryReceiver receiver;

    private QueryBookmarkControl queryControl;

    private DeleteBookmarkControl deleteControl;

    /**
     * From the IS_HOME argument, or true when no type was given; it picks the pad grid layout and
     * is passed to the adapter.
     */
    private boolean isHome;

    /**
     * Set for a reload from the start: the next page replaces the list instead of extending it.
     */
    private boolean refreshFlag;

    /**
     * The number of bookmarks of this type on the server, from the last query.
     */
    private int totalCount;

    @Override
    protected void resumeContent() {
        // Together with the offset of 0 below, this makes onQueryBookmarkSuccess call resetParams
        // before adding the first page, so the reload does not stack on old content.
        refreshFlag = true;
        showProgressDialog();
        queryBookmarks(listKey, 0);
    }

    /**
     * Deletes the given items, or all bookmarks of the current type when the list is empty.
     */
    @Override
    protected void deleteItems(List<CommonContent> commonContent) {
        DebugLog.debug(TAG, "sendDeleteBookmarkRequest,offset");
        List<String> bmtypelist = new ArrayList<String>();
        List<String> bmitemlist = new ArrayList<String>();
        DeleteBookmarkRequest request = new DeleteBookmarkRequest();
        // An empty or null list deletes every bookmark of listKey: only the type list and delete
        // type "0" are sent, with no item ids.
        if (CollectionUtil.isEmpty(commonContent)) {
            bmtypelist.add(listKey);
            request.setBookmarkTypeList(bmtypelist);
            request.setDeleteType("0");
        } else {
            // Type and item id lists are filled in pairs, one entry each per item that yields a
            // bookmark or playbill, so they stay the same length. Items with neither are skipped.
            for (CommonContent data : commonContent) {
                if (listKey.equals("VOD")) {
                    Bookmark bookmark = ContentUtil.getBookmark(data);
                    if (bookmark != null) {
                        bmtypelist.add("VOD");
                        bmitemlist.add(bookmark.getItemId());
                    }
                } else if (listKey.equals("PROGRAM")) {
                    // PROGRAM items are deleted by playbill id, the same id the broadcast handler
                    // matches against.
                    Playbill playbill = data.getBookmarkItem().getPlaybill();
                    if (playbill != null) {
                        bmtypelist.add(listKey);
                        bmitemlist.add(playbill.getId());
                    }
                } else if (listKey.equals("NPVR")) {
                    Bookmark bookmark = ContentUtil.getNpvrBookmark(data);
                    if (bookmark != null) {
                        bmtypelist.add(listKey);
                        bmitemlist.add(bookmark.getItemId());
                    }
                }
            }
            request.setBookmarkTypeList(bmtypelist);
            request.setItemIdList(bmitemlist);
            // deleteMode is the inherited delete type used for a chosen set of items.
            request.setDeleteType(deleteMode);
        }
        request.setPageName(TAG);
        deleteControl.deleteBookmark(request);
        showProgressDialog();
    }

    @Override
    public void onDeleteBookmarkFail(ErrorMessage errorMessage,
            DeleteBookmarkResponse response, DeleteBookmarkRequest request, String taskId) {
        DebugLog.debug(TAG, "onDeleteBookmarkFail");
        // Shows the server message and hides the loading dialog; the list is left as it was.
        handleError(errorMessage.getMessage());
        LoadingDialog.releaseLoading();
    }

    /**
     * If items holds 12 or fewer items after initListView and more can still be loaded, the
     * next page is requested at once. Example: 20 loaded and 9 deleted leaves 11, which triggers a
     * pull-up. Otherwise only the empty view is updated.
     */
    @Override
    public void onDeleteBookmarkSuccess(DeleteBookmarkResponse response,
            DeleteBookmarkRequest request, String taskId) {
        DebugLog.debug(TAG, "onDeleteBookmarkSuccess");
        initListView();
        if (items.size() <= 12 && refreshLayout.isPullLoadEnabled()) {
            onPullUpToRefresh(refreshLayout);
        } else {
            refreshLayout.updateNoData(
                    CollectionUtil.isEmpty(items), false,
                    R.string.no_history_to_home);
        }
        // The empty state is updated in both branches, after initListView has rebuilt the list
        // from items.
        updateEmptyState(CollectionUtil.isEmpty(items));
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        DebugLog.debug(TAG, "onPullDownToRefresh");
        // Unlike resumeContent, no progress dialog is shown, because the pull gesture shows its
        // own progress.
        refreshFlag = true;
        queryBookmarks(listKey, 0);
    }

    /**
     * offset counts server items only. On phones, items also holds the entries listed in
     * hiddenIndexes, so those are subtracted. Example: 23 shown with 3 hidden gives offset 20, and
     * with totalCount 45 the next page starts at 20. No request is sent once offset reaches
     * totalCount.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        int offset = items.size();
        if (!DeviceInfo.isPad()) {
            offset = offset - hiddenIndexes.size();
        }
        DebugLog.debug(TAG, "onPullUpToRefresh ,items.size(): "
                + items.size() + " ,titleList.size():" + hiddenIndexes.size() + ",total: " + totalCount);
        // Example: totalCount 20 and 20 server items loaded gives offset 20, so no request is
        // sent.
        if (offset < totalCount) {
            queryBookmarks(listKey, offset);
        }
    }

    @Override
    public void onException(String exceptionId, Exception e, BaseRequest request, String taskId) {
        // Any exception in a request hides the loading dialog and shows the empty view, whatever
        // content was loaded.
        DebugLog.error(TAG, "onException");
        LoadingDialog.releaseLoading();
        showEmptyView();
        LoadingDialog.releaseLoading();
    }

    @Override
    public void refreshReminderList() {
        
    }
    
    @Override
    public void onQueryBookmarkFail(ErrorMessage errorMessage,
            QueryBookmarkResponse response, QueryBookmarkRequest request, String taskId) {
        DebugLog.debug(TAG, "onQueryBookmarkFail");
        // Shows the failure text with the no-data view. A toast is shown only for a pull-down
        // refresh, and both refresh states are then ended.
        refreshLayout.updateNoData(
                CollectionUtil.isEmpty(items),
                true, R.string.search_result_failed);
        if(refreshLayout.isPullRefreshing()) {
            ToastManager.showToast(errorMessage.getMessage());
        }
        refreshLayout.refreshComplete();
        refreshLayout.onPullUpRefreshComplete();
        LoadingDialog.resetAndDismiss();
    }

    @Override
    public void onQueryBookmarkSuccess(QueryBookmarkResponse response,
            QueryBookmarkRequest request, String taskId) {
        DebugLog.debug(TAG, "onQueryBookmarkSuccess");
        LoadingDialog.resetAndDismiss();
        // Only the first page after a reload clears the old list; later pages are added to it.
        if (refreshFlag) {
            resetParams();
            refreshFlag = false;
        }
        // wrapBookmarks turns the response bookmarks into list content for setContentList.
        setContentList(MyCommonTools.wrapBookmarks(response.getBookmarkList()));
        refreshLayout.updateNoData(
                CollectionUtil.isEmpty(items), false,
                R.string.no_history_to_home);
        // The server total is parsed from text and is what onPullUpToRefresh compares its offset
        // against.
        totalCount = OTTFormat.convertInt(response.getTotal());
        int showListSize = items.size();
        if (!DeviceInfo.isPad()) {
            showListSize = showListSize - hiddenIndexes.size();
        }
        // Example with pages of 20 and totalCount 45: after the third page the phone count is 45
        // items minus hidden entries, which is not below 45, so loading on pull-up is turned off.
        // Nothing in this class turns it on again.
        if (showListSize >= totalCount) {
            refreshLayout.setPullLoadEnabled(false);
        }
    }


    @Override
    protected void bindAdapter() {
        // The type comes from the arguments; with no type the list falls back to VOD shown as from
        // home. The controls must exist before any query is sent.
        Bundle arguments = getArguments();
        if (arguments != null) {
            listKey = arguments.getString("PARAMETER_KEY_HISTORY_FRAGMENT_BOOKMARK_TYPE");
            isHome = arguments.getBoolean("IS_HOME");
        }
        if(TextUtils.isEmpty(listKey)) {
            listKey = "VOD";
            isHome = true;
        }
        registerReceiver();
        initControl();
        initHistoryAdapter();
    } 

    private void initControl() {
        DebugLog.debug(TAG, "initControl");
        queryControl = new QueryBookmarkControl(this);
        deleteControl = new DeleteBookmarkControl(this);
    }

    
    private void initHistoryAdapter() {
        // Only pads with a non-VOD type change the grid: 3 columns when not from home, 4 columns
        // with multiple choice when from home. VOD on a pad keeps the grid's own settings.
        if (DeviceInfo.isPad() && !listKey.equals("VOD")) {
            if (!isHome) {
                gridView.setNumColumns(3);
                gridView.setColumnWidth((int)getResources().getDimension(R.dimen.vod_home_small_item_height));
            } else  {
                gridView.setNumColumns(4);
                gridView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                gridView.setColumnWidth((int)getResources().getDimension(R.dimen.my_history_from_home_item_width));
            }
        }
        DebugLog.debug(TAG, "initAdapter");
        adapter = new HistoryListAdapter(getActivity(), this);
        ((HistoryListAdapter)adapter).setFromHome(isHome);
        // The adapter shares the items list itself, so later changes to items appear after
        // notifyDataSetChanged.
        adapter.setItems(items);

        if (DeviceInfo.isPad()) {
            gridView.setAdapter(adapter);
        } else {
            // Phones clear the pinned header for the PROGRAM list only.
            if (!TextUtils.isEmpty(listKey)
                    && listKey.equals("PROGRAM"))
                pinnedListView.setPinnedHeader(null);
            listView.setAdapter(adapter);
        }
    }

    private void registerReceiver() {
        // Guards against registering the same receiver twice when bindAdapter runs again.
        if (receiver != null) {
            DebugLog.info(TAG, "registerHistoryReceiver|HistoryReceiver is not Null");
            return;
        }
        DebugLog.info(TAG, "registerHistoryReceiver|HistoryReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.ott.user.action.create.bookmark");
        receiver = new HistoryReceiver();
        DebugLog.info(TAG, "[Notification]", "registerHistoryReceiver");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> req, MsaAccessResponse<? extends BaseResponse> rsp) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(req, rsp);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tasks are cancelled and the receiver removed only when the activity is finishing; an
        // ordinary pause leaves pending requests running.
        if(getActivity().isFinishing()) {
            DebugLog.info(TAG, "onPause");
            queryControl.cancelAllTask();
            deleteControl.cancelAllTask();
            unregisterReceiver();
        }
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver does not clear the field, so it may run a second time here;
        // LocalBroadcastManager ignores a receiver that is not registered.
        unregisterReceiver();
        super.onDestroy();
    }
    
    private void unregisterReceiver() {
        DebugLog.info(TAG, "[Notification]", "unregisterHistoryReceiver");
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    private void showProgressDialog() {
        // The loading dialog has no margin inside HistoryListActivity or on phones; on pads under
        // another host it is offset by the home menu width.
        int marginWidth = 0;
        if (DeviceInfo.isPad()) {
            marginWidth = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_home_menu_width);
        } 
        if (getActivity() instanceof HistoryListActivity) {
            LoadingDialog.showLoadingWithMargin(getActivity(), 0);
        } else {
            LoadingDialog.showLoadingWithMargin(getActivity(), marginWidth);
        }
    }
    
    /**
     * Sends a query bookmark request with a certain offset.
     *
     * @param bookmarkType bookmark type to query, VOD when empty
     * @param offset index of the first item to query
     */
    private void queryBookmarks(String bookmarkType, int offset) {
        DebugLog.debug(TAG, String.format(	
                "sendQueryBookmarkRequest,BookmarkItem.BookmarkType: %s; offset: %s", bookmarkType, offset));
        if (TextUtils.isEmpty(bookmarkType)) {
            bookmarkType = "VOD";
        }  
        // Pages are 20 items, newest update first; the size and offset are sent as strings.
        QueryBookmarkRequest request = new QueryBookmarkRequest(bookmarkType,
                String.valueOf(20), String.valueOf(offset),
                "UPDATE_TIME:DESC");
        request.setPageName(TAG);
        queryControl.queryBookmark(request);
    }
    
    

    /**
     * Updates the UI items if their bookmarks changed.
     * 
     * @param createBookmarkRequest
     *            Create/change request param.
     */

    private void updateItemsWithBookmarks(
            CreateBookmarkRequest createBookmarkRequest) {
        DebugLog.debug(TAG, "handleReceiverToRefreshUI");
        // Nothing is done when no items are loaded or the request carries no bookmarks.
        if (CollectionUtil.isEmpty(items)
                || createBookmarkRequest == null
                || CollectionUtil.isEmpty(createBookmarkRequest
                        .getBookmarkList())) {
            return;
        }
        Bookmark bookmark;
        for (CommonContent data : items) {
            if (data.getBookmarkItem() != null) {
                String bookmarkType = data.getBookmarkItem().getBookmarkType();
                // A VOD takes the new bookmark but keeps its old update time, which is copied onto
                // the request bookmark before it is set.
                if (bookmarkType.equals("VOD")) {
                    VOD vod = ContentUtil.getVod(data);
                    bookmark = VODMining.getBookmark(vod);
                    for (Bookmark bookmarkRequest : createBookmarkRequest
                            .getBookmarkList()) {
                        if (bookmark != null
                                && TextUtils.equals(bookmark.getItemId(),
                                        bookmarkRequest.getItemId())) {
                            bookmarkRequest.setUpdateTime(bookmark
                                    .getUpdateTime());
                            vod.setBookmark(bookmarkRequest);
                        }
                    }
                } else if (bookmarkType.equals("PROGRAM")) {
                    Playbill bill = data.getBookmarkItem().getPlaybill();
                    if (bill != null) {
                        for (Bookmark bookmarkRequest : createBookmarkRequest
                                .getBookmarkList()) {
                            if (TextUtils.equals(bill.getId(),
                                    bookmarkRequest.getItemId())) {
                                // For programs only the range time from the new bookmark is stored
                                // on the playbill.
                                bill.setBookmark(bookmarkRequest.getRangeTime());
                            }
                        }
                    }
                } else if (bookmarkType.equals("NPVR")) {
                    bookmark = data.getBookmarkItem().getNPVRBookmark();
                    if (bookmark != null) {
                        for (Bookmark bookmarkRequest : createBookmarkRequest
                                .getBookmarkList()) {
                            if (TextUtils.equals(
                                    bookmark.getItemId(),
                                    bookmarkRequest.getItemId())) {
                                // NPVR bookmarks are updated in place with both the new update
                                // time and the new range time.
                                bookmark.setUpdateTime(bookmarkRequest
                                        .getUpdateTime());
                                bookmark.setRangeTime(bookmarkRequest
                                        .getRangeTime());
                            }
                        }
                    }
                }
            }
        }
        // Called once after all items are checked, even when none matched.
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives bookmark creation broadcasts and refreshes the shown items.
     */
    private class HistoryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = IntentMining.getAction(intent);
            DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "intent action = " + intentAction);
            // The request travels as an encrypted JSON string in the intent extra; it is
            // decrypted, then parsed into a CreateBookmarkRequest.
            if ("com.huawei.ott.user.action.create.bookmark".equals(intentAction)) {
                String requestStr = OTTMemorySecurity.decrypt(IntentMining
                        .getStringExtra(intent, "user.action.request"));
                CreateBookmarkRequest createBookmarkRequest = JsonParse
                        .toObject(CreateBookmarkRequest.class,
                                requestStr);
                updateItemsWithBookmarks(createBookmarkRequest);
            }
        }
    }
    
}
