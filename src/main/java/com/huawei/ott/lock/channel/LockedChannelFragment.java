/*
 * Shows the current profile's locked channels in a swipe list and lets the user unlock them after
 * entering a password. Pages of 20 are fetched through QueryLockControl, starting at offset 0 on
 * resume or pull-down and at the current item count on pull-up, and appended to the inherited
 * items list. Unlocking is split in two steps gated by pendingDelete: the first delete or
 * long-click only opens the password dialog, and accepting the password sets the flag so the next
 * call sends the DeleteLockRequest. A successful unlock reloads the first page, and the lock
 * controls are cancelled when the fragment is torn down.
 */
package com.huawei.ott.lock.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.gadget.extview.ResourceHelper;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.CheckPasswordControl;
import com.huawei.ott.model.vsp.control.DeleteLockControl;
import com.huawei.ott.model.vsp.control.QueryLockControl;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CheckPasswordRequest;
import com.huawei.ott.model.vsp.request.DeleteLockRequest;
import com.huawei.ott.model.vsp.request.QueryLockRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.CheckPasswordResponse;
import com.huawei.ott.model.vsp.response.DeleteLockResponse;
import com.huawei.ott.model.vsp.response.QueryLockResponse;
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
import com.huawei.ott.toast.ToastManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class LockedChannelFragment extends CommonListFragment implements QueryLockControl.Callback, DeleteLockControl.Callback, PasswordDialog.PasswordActionListener, CheckPasswordControl.Callback
{
    // True while the first page is being loaded again; the answer then replaces the list.
    private boolean refreshing;

    // The number of locked channels the server reports.
    private int totalCount;
    /**
     * Used both as the log tag and as the page name set on every request this fragment sends.
     */
    private final String TAG = LockedChannelFragment.class.getSimpleName();
    private QueryLockControl queryLockControl;
    private DeleteLockControl deleteLockControl;
    /**
     * Set once a password has been accepted; while true, deleteItems and onItemLongClick send the
     * unlock instead of prompting again, and each clears it afterwards.
     */
    private boolean pendingDelete = false;
    /**
     * When true, onClickOk keeps the typed password and proceeds at once; when false, the password
     * is first verified on the server through CheckPasswordControl.
     */
    private boolean usesLocalPassword = true;
    private PasswordDialog passwordDialog;
    /**
     * Carried by the next DeleteLockRequest and blanked right after that request is sent.
     */
    private String password;
    /**
     * True from the start of a server password check until the next sendDeleteLockRequest, which
     * then skips showing a second loading dialog.
     */
    private boolean passwordCheckPending = false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        DebugLog.info(TAG, "onCreateView");
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindAdapter()
    {
        // Order matters: requestList must create the lock controls before any query can be sent,
        // and the adapter must exist before handleProfileLock or a query answer touches the list.
        registerCustomReceiver();
        requestList();
        setupData();
        
        pendingDelete = false;
        
        // Relabels the inherited delete button, since deleting here means removing locks rather
        // than channels.
        deleteButton.setText(ResourceHelper.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.unlock));
        handleProfileLock();
    }

    private void handleProfileLock()
    {
        Profile p = getProfile();
        // A missing profile or profile type "1" gets a read-only view: swiping is turned off on
        // phones, the select-all state is cleared and the list is marked empty.
        if (p == null || "1".equals(p.getProfileType()))
        {
            DebugLog.error(TAG, "Profile is Null");
            if (!DeviceInfo.isPad())
            {
                pinnedListView.setSlideEnable(false);
            }
            allSelected = false;
            
            updateEmptyState(true);
        }
    }
    
    private Profile getProfile()
    {
        DebugLog.debug(TAG, "getProfile");
        return SessionService.getInstance().getSession().getProfile();
    }
    
    private void showNoDataMessage() 
    {
        Profile p = getProfile();
        int msgID = R.string.no_locked_channels;
        // Profile type "1" gets its own empty-list text; every other case, including a null
        // profile, keeps the default message.
        if (p != null && "1".equals(p.getProfileType()))
        {
            msgID = R.string.sub_profile_no_locked_channels;
        }
        showNoData(false, msgID);
    }
    
    @Override
    public void requestList()
    {
        DebugLog.debug(TAG, "initControl");

        // Both controls report back to this fragment, which implements their callbacks; they are
        // created once per bindAdapter call.
        queryLockControl = new QueryLockControl(this);
        deleteLockControl = new DeleteLockControl(this);
    }

    @Override
    public void setupData()
    {
        DebugLog.debug(TAG, "initAdapter");
        
        adapter = new ChannelSwipeAdapter(getActivity(), this);
        adapter.setItems(items);
        ((ChannelSwipeAdapter)adapter).setEditMode(true);
        listView.setAdapter(adapter);
    }

    /**
     * sendQueryLockRequest
     * 
     * @param offset
     *            index of the first item of the requested page
     */
    private void sendQueryLockRequest(int offset)
    {
        DebugLog.debug(TAG, "sendQueryLockRequest, offset: " + offset);
        Profile p = getProfile();
        if (p == null)
        {
            DebugLog.error(TAG, "Profile is Null");
            return;
        }
        List<String> resourceType = new ArrayList<String>();
        resourceType.add("CHANNEL");
        // Asks for 20 channel locks starting at offset, sorted by channel number ascending; offset
        // 0 fetches the first page, and onLoadMore passes the count already loaded.
        QueryLockRequest request = new QueryLockRequest(p.getId(), resourceType, String.valueOf(20), String.valueOf(offset)).setSortType("CHAN_NO:ASC").setIsShare("-1");
        request.setPageName(TAG);
        queryLockControl.queryLock(request);
    }

    @Override
    protected void resumeContent()
    {
        // Marks the coming answer as a fresh first page so onQueryLockSuccess resets the list
        // before appending.
        refreshing = true;
        
        // On tablets the loading dialog is shifted by the side menu width so it stays clear of
        // that menu; phones use no margin.
        int marginSide = DeviceInfo.isPad() ? OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_home_menu_width) : 0;
        LoadingDialog.showLoadingWithMargin(getActivity(), marginSide);

        sendQueryLockRequest(0);
    }
    
    @Override
    protected void deleteItems(List<CommonContent> markList)
    {
        DebugLog.debug(TAG, "sendDeleteRequest");
        // The first call only asks for the password; the same call is expected again once
        // pendingDelete has been set by a confirmed password.
        if (pendingDelete)
        {
            sendDeleteLockRequest(markList);
            pendingDelete = false;
        }
        else
        {
            showPasswordDialog();
        }
    }

    private void showPasswordDialog()
    {
        if (!getActivity().isFinishing())
        {
            // Any dialog still showing is dismissed first, so a retry after a failed check never
            // stacks two dialogs.
            if (passwordDialog!=null && passwordDialog.isShowing())
            {
                passwordDialog.dismiss();
            }
            
            String forgotURL = null;
            if (SessionService.getInstance().getSession() != null)
            {
                // The forgot-password link is read only when a session exists; otherwise the
                // dialog gets null.
                forgotURL = SessionService.getInstance().getSession().getTerminalConfigurationValue("forgot_password_url");
            }
            
            passwordDialog = new PasswordDialog(getActivity(), PasswordDialog.Type.LOCK, LockedChannelFragment.this, forgotURL);
            passwordDialog.show();
        }
    }
    
    /**
     * sendDeleteLockRequest: unlocks the marked channels, or all locked channels when none are marked
     * 
     * @param markList
     */
    private void sendDeleteLockRequest(List<CommonContent> markList)
    {
        DebugLog.debug(TAG, "sendDeleteLockRequest");
        Profile p = getProfile();
        if (p == null)
        {
            DebugLog.info(TAG, "profile is null !");
            return;
        }

        // Only profile type "0" sends an unlock; for other types no request is made, though the
        // loading and flag steps below still run.
        if ("0".equals(p.getProfileType()))
        {
            DeleteLockRequest request;
            List<String> resourceType = new ArrayList<String>();
            // An empty or null mark list unlocks every channel lock of the profile using delete
            // type "0"; otherwise one "CHANNEL" type is added per marked item, so both lists stay
            // the same length and index-aligned, and the inherited deleteMode is used.
            if (CollectionUtil.isEmpty(markList))
            {
                resourceType.add("CHANNEL");
                request = new DeleteLockRequest().setLockTypeList(resourceType).setDeleteType("0");
            }
            else
            {
                List<String> resourceCode = new ArrayList<String>();
                for (CommonContent item : markList)
                {
                    resourceType.add("CHANNEL");
                    resourceCode.add(MyCommonTools.getContentChannelId(item));
                }
                request = new DeleteLockRequest(resourceCode, resourceType).setDeleteType(deleteMode);
            }
            request.setProfileId(p.getId());
            request.setPassword(password);
            request.setType("3");
            request.setPageName(TAG);
            deleteLockControl.deleteLock(request);
            
            // The password is cleared so a later unlock cannot reuse it without a new prompt.
            password = "";
        }
        
        // When the password was checked on the server, onClickOk already showed a loading dialog,
        // so a second one is skipped here.
        if (!passwordCheckPending)
        {
            // keep below menu when in tablet mode
            int marginSide = DeviceInfo.isPad() ? OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_home_menu_width) : 0;
            LoadingDialog.showLoadingWithMargin(getActivity(), marginSide);
        }
        
        passwordCheckPending = false;   // important: reset flag unconditionally after it's been used
    }

    @Override
    public void refreshByIds(List<String> idList)
    {

        DebugLog.debug(TAG, "handleReceiverToRefreshUI  ");
        // Removes each item whose VOD id or channel id appears in idList; nothing happens when
        // either list is empty or null.
        if (!CollectionUtil.isEmpty(items) && !CollectionUtil.isEmpty(idList))
        {
            Iterator<CommonContent> iterator = items.iterator();
            while (iterator.hasNext())
            {
                CommonContent itemData = iterator.next();
                if (idList.contains(ContentUtil.getVodId(itemData)) || idList.contains(MyCommonTools.getContentChannelId(itemData)))
                {
                    iterator.remove();
                }
            }
            // The empty state and message are updated before the adapter is told to redraw the
            // shortened list.
            updateEmptyState(CollectionUtil.isEmpty(items));
            
            showNoDataMessage();
            
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onItemLongClick(int position)
    {
        DebugLog.debug(TAG, "handleSwipeOnItemClick ,position: " + position);
        // Only the long-pressed row is left checked, so processDelete acts on that single channel.
        listView.clearChoices();
        listView.setItemChecked(position, true);
        
        if (pendingDelete)
        {
            processDelete();
            pendingDelete = false;
        }
        else
        {
            showPasswordDialog();
        }
    }

    @Override
    public void onDeleteLockFail(ErrorMessage errorMessage, DeleteLockResponse response,
            DeleteLockRequest request, String taskId)
    {
        DebugLog.debug(TAG, "onDeleteLockFail");
        // Error code 32999 is shown with the input_profile_pwd_failed text; any other code shows
        // the server's message.
        if (errorMessage.getCode().equals("32999"))
        {
            handleError(ResourceHelper.getInstance().getString(getResources(), R.string.input_profile_pwd_failed));
        }
        else
        {
            handleError(errorMessage.getMessage());
        }
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onDeleteLockSuccess(DeleteLockResponse response,
            DeleteLockRequest request, String pageName)
    {
        DebugLog.debug(TAG, "onDeleteLockSuccess");
        initListView();
        // With 1 to 12 items left and more pages available, the next page is requested at once;
        // otherwise the empty-list message is set.
        if (!CollectionUtil.isEmpty(items) && items.size() <= 12
                && refreshLayout.isPullLoadEnabled())
        {
            onLoadMore(refreshLayout);
        }
        else
        {
            showNoDataMessage();
        }
        handleProfileLock();
        // Reloads the first page so the list reflects the locks the server still holds.
        resumeContent();
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onException(String exceptionId, Exception e, BaseRequest request, String taskId)
    {
        DebugLog.error(TAG, "onException");
        showEmptyView();
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onDestroy()
    {
        DebugLog.info(TAG, "onDestroy");
        queryLockControl.cancelAllTask();
        deleteLockControl.cancelAllTask();

        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Tasks are cancelled and the receiver unregistered only when the activity is finishing; a
        // normal pause keeps requests running.
        if (getActivity().isFinishing())
        {
            DebugLog.info(TAG, "onPause");
            queryLockControl.cancelAllTask();
            deleteLockControl.cancelAllTask();
            unregisterCustomReceiver();
        }
    }
    
    @Override
    public void onQueryLockFail(ErrorMessage error, QueryLockResponse response,
            QueryLockRequest request, String pageName)
    {
        DebugLog.debug(TAG, "onQueryLockFail");

        LoadingDialog.releaseLoading();
        showNoData(true, R.string.search_result_failed);
        // The toast appears only for a failed pull-up load; the empty view text is set in every
        // failure case.
        if (refreshLayout.isLoadAtBottom())
        {
            ToastManager.showToast(error.getMessage());
        }
        refreshLayout.onPullUpRefreshComplete();
        refreshLayout.refreshComplete();
        
    }

    @Override
    public void onQueryLockSuccess(QueryLockResponse response, QueryLockRequest request, String pageName)
    {
        DebugLog.debug(TAG, "onQueryFavoriteSuccess");

        LoadingDialog.releaseLoading();
        // A first-page answer resets the list once before appending, so a reload does not
        // duplicate items; later pages are just appended.
        if (refreshing)
        {
            resetParams();
            refreshing = false;
        }

        if (!CollectionUtil.isEmpty(response.getLockList()))
        {
            items.addAll(MyCommonTools.wrapLockItems(response.getLockList()));

        }
        
        // The total drives paging; for example with a total of 45, pulls request offsets 20 and
        // 40, and at 45 items pull-up loading is switched off.
        totalCount = OTTFormat.convertInt(response.getTotal());
        
        showNoDataMessage();
        updateEmptyState(CollectionUtil.isEmpty(items));
        
        handleProfileLock();

        // Every loaded item is selected after each page, and the button shows the deselect-all
        // text.
        selectAllItems(R.string.dis_select_all, true);
        if (items.size() == totalCount)
        {
            refreshLayout.setPullLoadEnabled(false);
        }       
        refreshLayout.refreshComplete();
        refreshLayout.onPullUpRefreshComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView)
    {
        DebugLog.info(TAG, "onPullUpToRefresh ");
        
        int size = items.size();
        DebugLog.debug(TAG, "processPullUpToRefresh ,size: " + size, " total: " + totalCount);
        // Requests only while fewer items are loaded than the server's total; the current size
        // becomes the next offset.
        if (size < totalCount)
        {
            sendQueryLockRequest(size);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView)
    {
        DebugLog.info(TAG, "onPullDownToRefresh ");
        // Pull-down always restarts from offset 0 and replaces the list.
        refreshing = true;
        sendQueryLockRequest(0);
    }

    @Override
    public void onSQMReport(
            MsaAccessRequest<? extends BaseRequest> msaAccessRequest,
            MsaAccessResponse<? extends BaseResponse> msaAccessResponse)
    {
        // Hands each request and response pair to the SQM reporting service.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(msaAccessRequest, msaAccessResponse);
    }

    @Override
    public void refreshReminderList()
    {
        
    }

    @Override
    public void onClickOk(String password, PasswordDialog.Type type)
    {
        DebugLog.info(TAG, "onClickOk");
        
        // On the local path the password is stored for the request and pendingDelete is set before
        // processDelete, so the delete step sends the unlock rather than reopening the dialog.
        if (usesLocalPassword)
        {
            this.password = password;
            pendingDelete = true;
            processDelete();
            
            refreshLayout.setPullRefreshEnabled(true);
            passwordDialog.dismiss();
        }
        else
        {
            CheckPasswordControl checkControl = new CheckPasswordControl(this);
            CheckPasswordRequest request = new CheckPasswordRequest(password, "3");
            request.setPageName(TAG);
            checkControl.checkPassword(request);
            
            // Set after the check request is sent; sendDeleteLockRequest reads it to avoid a
            // second loading dialog.
            passwordCheckPending = true;
            
            // keep below menu when in tablet mode
            int marginSide = DeviceInfo.isPad() ? OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_home_menu_width) : 0;
            LoadingDialog.showLoadingWithMargin(getActivity(), marginSide);
        }
    }

    @Override
    public void onClickCancel()
    {
        DebugLog.info(TAG, "onClickCancel");
    }

    @Override
    public void onCheckPasswordFail(ErrorMessage msg,
            CheckPasswordResponse response, CheckPasswordRequest request,
            String pageName)
    {
        DebugLog.debug(TAG, "onCheckPFail");
        ToastManager.showToast(msg.getMessage());
        // A rejected password reopens the dialog so the user can try again; pendingDelete stays
        // false.
        showPasswordDialog();
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onCheckPasswordSuccess(CheckPasswordResponse response,
            CheckPasswordRequest request, String pageName)
    {
        DebugLog.debug(TAG, "onCheckPSuccess");
        // Mirrors the local path in onClickOk once the server accepts the password, setting
        // pendingDelete before processDelete and then closing the dialog.
        pendingDelete = true;
        processDelete();
        refreshLayout.setPullRefreshEnabled(true);
        passwordDialog.dismiss();
    }

}
