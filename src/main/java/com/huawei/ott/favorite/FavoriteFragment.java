/*
 * Shows the user's favorites of one kind, loads them 20 at a time, and deletes or reorders them
 * through three server controls. requestList must run first, because it creates the controls every
 * query, delete and sort goes through. A reload (resumeContent or pull-down) sets isRefresh and
 * asks for offset 0. The next query answer then resets the inherited state before appending, and
 * scrolling to the bottom asks for the next page at the current item count. Delete and sort
 * answers close the loading dialog, and on success they announce the change over a local
 * broadcast, while a failed sort reloads the list.
 */
package com.huawei.ott.favorite;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.gridview.StickyGridHeadersGridView;
import com.huawei.ott.gadget.pinnedheaderlist.PinnedHeaderListView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.DeleteFavoriteControl;
import com.huawei.ott.model.vsp.control.QueryFavoriteControl;
import com.huawei.ott.model.vsp.control.SortFavoriteControl;
import com.huawei.ott.model.vsp.node.Favorite;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.DeleteFavoriteRequest;
import com.huawei.ott.model.vsp.request.QueryFavoriteRequest;
import com.huawei.ott.model.vsp.request.SortFavoriteRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.DeleteFavoriteResponse;
import com.huawei.ott.model.vsp.response.QueryFavoriteResponse;
import com.huawei.ott.model.vsp.response.SortFavoriteResponse;
import com.huawei.ott.module.mytv.common.ChannelSwipeAdapter;
import com.huawei.ott.module.mytv.common.CommonContent;
import com.huawei.ott.module.mytv.common.CommonListFragment;
import com.huawei.ott.module.mytv.common.ContentUtil;
import com.huawei.ott.module.mytv.common.MyCommonTools;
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
import java.util.Iterator;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Lists favorites of one kind. The kind is video when title equals the favorite_videos
 * string and channel otherwise. The fragment also receives the query, delete and sort callbacks.
 */
public class FavoriteFragment extends CommonListFragment implements QueryFavoriteControl.Callback,
        DeleteFavoriteControl.Callback,
        SortFavoriteControl.Callback
{
    /**
     * Also sent as the page name on every request.
     */
    private final String TAG = FavoriteFragment.class.getSimpleName();

    /**
     * These three controls stay null until requestList runs, so a query, delete or sort before
     * that throws NullPointerException.
     */
    private QueryFavoriteControl queryControl;
    
    private DeleteFavoriteControl deleteControl;
    
    private SortFavoriteControl sortControl;

    /** Set by a reload so the next query answer replaces the list instead of extending it. */
    private boolean isRefresh;

    /** Favourites the server holds in all, from the last query answer. */
    private int total;

    /** Leaves edit mode; the My TV home calls this when it switches pages. */
    public void exitEditMode()
    {
        exitEdit();
    }


    /**
     * Picks the empty-list message for the current kind (on-demand when title is the videos title,
     * live TV otherwise) and updates the empty state from whether items is empty.
     */
    private void updateNoDataView()
    {
        String favoriteVideoTitle = StringResolver.getInstance().getString(
                OTTSDK.getApplicationContext().getResources(),
                R.string.favorite_videos);
        boolean isVideo = TextUtils.equals(favoriteVideoTitle, title);
        int stringId = isVideo ? R.string.no_favorite_to_on_demand
                : R.string.no_favorite_to_livetv;
        updateEmptyState(CollectionUtil.isEmpty(items));
        showNoData(false, stringId);
    }
    
    /**
     * Send the delete favorite request
     */
    private void sendDeleteFavoriteRequest(List<CommonContent> selectContent)
    {
        // With no selection the request carries only the kind's content type and delete type "0",
        // with no id list. With a selection it carries two parallel lists, one type and one id per
        // item, plus the inherited deleteMode. For example, two selected videos give types [VOD,
        // VOD] and their two VOD ids.
        DebugLog.debug(TAG, "sendDeleteFavoriteRequest");
        List<String> contentType = new ArrayList<String>();
        List<String> contentIdList = new ArrayList<String>();
        DeleteFavoriteRequest deleteFavoriteRequest = null;
        String favoriteVideoTitle = StringResolver.getInstance().getString(
                OTTSDK.getApplicationContext().getResources(),
                R.string.favorite_videos);
        
        deleteFavoriteRequest = new DeleteFavoriteRequest();
        deleteFavoriteRequest.setPageName(TAG);
        if (CollectionUtil.isEmpty(selectContent))
        {
            // A null title fails this equals, so it is treated as channels, the same as in the
            // other kind checks.
            if (favoriteVideoTitle.equals(title))
            {
                contentType.add("VOD");
            }
            else
            {
                contentType.add("CHANNEL");
            }
            deleteFavoriteRequest.setContentTypeList(contentType);
            deleteFavoriteRequest.setDeleteType("0");
            deleteControl.deleteFavorite(deleteFavoriteRequest);
        }
        else
        {
            for (CommonContent commonContent : selectContent)
            {
                // For channels the id comes from the channel of the content, for videos from its
                // VOD id, so each id matches its type entry.
                if (TextUtils.equals(favoriteVideoTitle, title))
                {
                    contentType.add("VOD");
                    contentIdList.add(ContentUtil.getVodId(commonContent));
                }
                else
                {
                    contentType.add("CHANNEL");
                    contentIdList.add(MyCommonTools.getContentChannelId(commonContent));
                }
            }
            deleteFavoriteRequest.setContentTypeList(contentType);
            deleteFavoriteRequest.setContentIdList(contentIdList);
            deleteFavoriteRequest.setDeleteType(deleteMode);
            deleteControl.deleteFavorite(deleteFavoriteRequest);
        }
        
        // The loading dialog's margin is my_home_menu_width on a pad and 0 elsewhere; it is shown
        // after the request is sent and closed in the delete callbacks.
        int leftPanelWidth = 0;
        if (DeviceInfo.isPad())
        {
            leftPanelWidth = OTTSDK.getApplicationContext().getResources()
                    .getDimensionPixelSize(R.dimen.my_home_menu_width);
        }
        
        /**
         * show loading
         */
        LoadingDialog.showLoadingWithMargin(getActivity(), leftPanelWidth);
    }
    
    /**
     * Asks for one page of 20 favorites of the current kind, starting at offset, ordered by
     * SORT_NO ascending. With 20 items loaded and a total of 45, onLoadMore calls this with 20 and
     * then with 40.
     */
    private void queryFavorites(int offset)
    {
        DebugLog.debug(TAG,
                "sendQueryFavoriteRequest,offset: " + offset + " ,title: " + title);
        List<String> favoriteType = new ArrayList<String>();
        String favoriteVideoTitle = StringResolver.getInstance().getString(
                OTTSDK.getApplicationContext().getResources(),
                R.string.favorite_videos);
        if (TextUtils.equals(favoriteVideoTitle, title))
        {
            favoriteType.add("VOD");
        }
        else
        {
            favoriteType.add("CHANNEL");
        }
        QueryFavoriteRequest queryFavoriteRequest = new QueryFavoriteRequest(favoriteType,
                String.valueOf(20), String.valueOf(offset), "SORT_NO:ASC");
        queryFavoriteRequest.setPageName(TAG);
        queryControl.queryFavorite(queryFavoriteRequest);
    }

    @Override
    protected void resumeContent()
    {
        // Set before the query so that its answer replaces the list instead of adding to it.
        isRefresh = true;
        int leftPanelWidth = 0;
        if (DeviceInfo.isPad())
        {
            leftPanelWidth = OTTSDK.getApplicationContext().getResources()
                    .getDimensionPixelSize(R.dimen.my_home_menu_width);
        }
        /**
         * show loading
         */
        LoadingDialog.showLoadingWithMargin(getActivity(), leftPanelWidth);
        queryFavorites(0);
    }
    
    @Override
    protected void onItemLongClick(int position)
    {
        // Leaves only the pressed row checked, so the inherited delete flow started by
        // onDeleteClick acts on that single row.
        DebugLog.debug(TAG, "handleSwipeOnItemClick ,position: " + position);
        listView.clearChoices();
        listView.setItemChecked(position, true);
        onDeleteClick();
    }

    @Override
    public void setupData() {
        // Picks the adapter by kind: the video adapter for the videos title, the channel swipe
        // adapter otherwise. It also tells a pinned-header or sticky-grid view whether it shows
        // channels.
        DebugLog.debug(TAG, "initAdapter");
        String favoriteVideoTitle = StringResolver.getInstance().getString(
                OTTSDK.getApplicationContext().getResources(),
                R.string.favorite_videos);
        boolean isVideo = TextUtils.equals(favoriteVideoTitle, title);
        if (isVideo)
        {
            adapter = new FavoriteVideoAdapter(getActivity(), this);

            if (listView instanceof PinnedHeaderListView)
            {
                PinnedHeaderListView pinnedHeaderListView = (PinnedHeaderListView) listView;
                pinnedHeaderListView.setFavoriteChannel(false);
            }

            if (listView instanceof StickyGridHeadersGridView)
            {
                StickyGridHeadersGridView gridHeadersGridView = (StickyGridHeadersGridView) listView;
                gridHeadersGridView.setFavoriteChanel(false);
            }
        }
        else
        {
            adapter = new ChannelSwipeAdapter(getActivity(), this);
            ((ChannelSwipeAdapter) adapter).setEditMode(false);

            if (listView instanceof PinnedHeaderListView)
            {
                PinnedHeaderListView pinnedHeaderListView = (PinnedHeaderListView) listView;
                pinnedHeaderListView.setFavoriteChannel(true);
            }

            if (listView instanceof StickyGridHeadersGridView)
            {
                StickyGridHeadersGridView gridHeadersGridView = (StickyGridHeadersGridView) listView;
                gridHeadersGridView.setFavoriteChanel(true);
            }
        }

        adapter.setItems(items);
        // Each list type is given the adapter through its own setter; the sticky grid needs it
        // both as drag adapter and as ordinary adapter.
        if (listView instanceof PinnedHeaderListView)
        {
            PinnedHeaderListView pinnedHeaderListView = (PinnedHeaderListView) listView;
            pinnedHeaderListView.setAdapter(adapter);
        }
        else if (listView instanceof StickyGridHeadersGridView)
        {
            StickyGridHeadersGridView stickyGridHeadersGridView = (StickyGridHeadersGridView) listView;
            stickyGridHeadersGridView.setDragAdapter(adapter);
            stickyGridHeadersGridView.setAdapter(adapter);
        }
        else
        {
            listView.setAdapter(adapter);
        }
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback()
        {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                    RecyclerView.ViewHolder target)
            {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder,
                    int swipeDir)
            {

            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
            {
                return 0;
            }
        };
        new ItemTouchHelper(callback);

        if (listView instanceof PinnedHeaderListView)
        {
            PinnedHeaderListView pinnedHeaderListView = (PinnedHeaderListView) listView;
            // Rows of the pinned-header list are dragged by their front_layout view.
            pinnedHeaderListView.setDragViewId(R.id.front_layout);
        }
    }

    @Override
    public void requestList() {
        // Sends no request itself; it only creates the controls with this fragment as their
        // callback, which later queries depend on.
        DebugLog.debug(TAG,"initControl");
        queryControl = new QueryFavoriteControl(this);
        deleteControl = new DeleteFavoriteControl(this);
        sortControl = new SortFavoriteControl(this);
    }
    
    @Override
    public void onRefresh(PullToRefreshBase refreshView)
    {
        DebugLog.info(TAG, "onPullDownToRefresh ");
        // A pull-down starts again from the first page and replaces the list once the answer
        // arrives.
        isRefresh = true;
        queryFavorites(0);
    }

    @Override
    protected void deleteItems(List<CommonContent> selectContent)
    {
        DebugLog.debug(TAG, "sendDeleteRequest");
        sendDeleteFavoriteRequest(selectContent);
    }

    @Override
    public void refreshByIds(List<String> contentIds)
    {
        // the login state changed since the list was loaded, so reload everything
        if (!TextUtils.equals(String.valueOf(SessionService.getInstance().getSession().isGuest()),
                String.valueOf(guest)))
        {
            refreshLayout.doPullRefreshing(true, 0L);
            return;
        }
        // Otherwise any item whose VOD id or channel id is in contentIds is dropped through the
        // iterator, which avoids a ConcurrentModificationException. For example, contentIds [c7]
        // removes the row for channel c7 and keeps the rest. Nothing happens when either list is
        // empty.
        if (!CollectionUtil.isEmpty(items) && !CollectionUtil.isEmpty(contentIds))
        {
            Iterator<CommonContent> iterator = items.iterator();
            while (iterator.hasNext())
            {
                CommonContent content = iterator.next();
                if (!contentIds.contains(ContentUtil.getVodId(content))
                        && !contentIds.contains(MyCommonTools.getContentChannelId(content)))
                {
                    continue;
                }
                iterator.remove();
            }
            updateNoDataView();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteFavoriteSuccess(DeleteFavoriteResponse response,
            DeleteFavoriteRequest request, String tag)
    {
        // The next page is loaded when the list is not the channels list, holds between 1 and 12
        // items, and pull-loading is still on. For example, 10 items with a total of 30 make
        // onLoadMore query offset 10; otherwise only the empty view is updated.
        DebugLog.debug(TAG, "onDeleteFavoriteSuccess");
        initListView();
        String favoriteChannelTitle = StringResolver.getInstance().getString(
                OTTSDK.getApplicationContext().getResources(),
                R.string.favorite_channels);
        if (!CollectionUtil.isEmpty(items) && items.size() <= 12 && refreshLayout.isPullLoadEnabled()
                && !TextUtils.equals(favoriteChannelTitle, title))
        {
            onLoadMore(refreshLayout);
        }
        else
        {
            updateNoDataView();
        }
        exitEditMode();
        
        LoadingDialog.releaseLoading();
        
        ToastManager.showToast(StringResolver.getInstance().getString(getResources(),
                R.string.cancel_collection_success));
        // Other parts of the app can listen for this local broadcast to learn that favorites
        // changed.
        Intent intent = new Intent("com.huawei.ott.user.action.datachange..favorite");
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(intent);
    }
    
    @Override
    public void onDeleteFavoriteFail(ErrorMessage errorMessage,
            DeleteFavoriteResponse response, DeleteFavoriteRequest request, String tag)
    {
        // The list and edit mode are left as they were; only the error is shown and the dialog
        // closed.
        DebugLog.debug(TAG, "onDeleteFavoriteFail");
        handleError(errorMessage.getMessage());
        LoadingDialog.releaseLoading();
    }

    @Override
    public void refreshReminderList()
    {
        // Only the channel list can be reordered. It sends every channel in the adapter's current
        // order as the new sort order, each tagged "CHANNEL".
        if (adapter instanceof ChannelSwipeAdapter)
        {
            List<Favorite> favoriteList = new ArrayList<Favorite>();
            List<CommonContent> commonContentList = adapter.getItems();
            for (CommonContent content : commonContentList)
            {
                Favorite favorite = new Favorite(content.getContent().getChannel().getId(),
                        "CHANNEL");
                favoriteList.add(favorite);
            }
            LoadingDialog.showLoading(getActivity());
            sortFavorites(favoriteList);
        }
    }

    protected void sortFavorites(List<Favorite> sortFavoriteList)
    {
        // Goes through sortControl, so requestList must have run.
        SortFavoriteRequest sortFavoriteRequest = new SortFavoriteRequest();
        sortFavoriteRequest.setFavoriteList(sortFavoriteList);
        sortFavoriteRequest.setPageName(TAG);
        sortControl.sortFavorite(sortFavoriteRequest);
    }


    @Override
    public void onLoadMore(PullToRefreshBase refreshView)
    {
        // The next offset is the number of items already held; once that reaches total, no request
        // is sent. For example, 20 items with a total of 20 stop here.
        int size = items.size();
        DebugLog.debug(TAG, "onPullUpToRefresh ,size: " + size, " total: " + total);
        if(size < total)
        {
            queryFavorites(size);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pending queries and deletes are cancelled, and the receiver is unregistered, only when
        // the activity is finishing; a plain pause keeps them running.
        if (getActivity().isFinishing())
        {
            DebugLog.info(TAG, "onPause");
            queryControl.cancelAllTask();
            deleteControl.cancelAllTask();
            unregisterCustomReceiver();
        }
    }

    @Override
    public void onQueryFavoriteSuccess(QueryFavoriteResponse response, QueryFavoriteRequest request, String tag) {

        // resetParams runs only for the first answer after a reload, before new items are
        // appended, so later pages add to the list.
        LoadingDialog.releaseLoading();
        DebugLog.debug(TAG,"onQueryFavoriteSuccess");
        if(isRefresh)
        {
            resetParams();
            isRefresh = false;
        }
        if(!CollectionUtil.isEmpty(response.getFavoriteList()))
        {
            List<CommonContent> commonContentList = MyCommonTools.wrapContents(response.getFavoriteList());
            items.addAll(commonContentList);
        }
        // total comes from the answer's total field, converted to an int.
        total = OTTFormat.convertInt(response.getTotal());

        selectAllItems(R.string.dis_select_all, true);
        // Pull-loading turns off only when the item count equals total exactly; any other count
        // keeps it on.
        if(items.size() == total)
        {
            refreshLayout.setPullLoadEnabled(false);
        }
        else
        {
            refreshLayout.setPullLoadEnabled(true);
        }
        refreshLayout.refreshComplete();
        refreshLayout.onPullUpRefreshComplete();

        updateNoDataView();
        updateEmptyState(CollectionUtil.isEmpty(items));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onQueryFavoriteFail(ErrorMessage errorMessage, QueryFavoriteResponse response,
            QueryFavoriteRequest request, String tag) {
        DebugLog.debug(TAG,"onQueryFavoriteFail: " + refreshLayout.isLoadAtBottom());

        LoadingDialog.releaseLoading();
        // Cleared so that a later successful answer does not reset the list as if it were a
        // reload.
        isRefresh = false;
        showNoData(true, R.string.search_result_failed);
        // The error message is toasted only when the inherited refresh layout reports loading at
        // the bottom; every failure still shows the failed-search message.
        if(refreshLayout.isLoadAtBottom())
        {
            ToastManager.showToast(errorMessage.getMessage());
        }
        refreshLayout.refreshComplete();
        refreshLayout.onPullUpRefreshComplete();
    }

    @Override
    public void onSQMReport(
            MsaAccessRequest<? extends BaseRequest> msaAccessRequest,
            MsaAccessResponse<? extends BaseResponse> msaAccessResponse) {
        // Hands each request and response pair to the app's SQM reporting.
        SqmMiddle
                .getInstance(OTTApplication.getInstance())
                .reportInterface(msaAccessRequest, msaAccessResponse);
    }

    @Override
    public void onException(String exceptionCode, Exception ex, BaseRequest request,
            String tag) {
        // Ends both refresh animations and closes the dialog so the screen is not left waiting;
        // the list is replaced by the empty view.
        DebugLog.error(TAG,"onException");
        showEmptyView();
        LoadingDialog.releaseLoading();
        refreshLayout.refreshComplete();
        refreshLayout.onPullUpRefreshComplete();
    }

    @Override
    public void onSortFavoriteSuccess(SortFavoriteResponse response,
            SortFavoriteRequest request, String tag) {
        // The list already shows the new order, so success only closes the dialog and announces
        // the change.
        LoadingDialog.releaseLoading();
        Intent intent = new Intent("com.huawei.ott.user.action.datachange..favorite");
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onSortFavoriteFail(ErrorMessage errorMessage, SortFavoriteResponse response,
            SortFavoriteRequest request, String tag) {
        // A failed sort closes the dialog, shows the error and reloads the saved order.
        LoadingDialog.releaseLoading();
        ToastManager.showToast(errorMessage.getMessage());
        resumeContent();
    }
}
