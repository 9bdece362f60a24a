/*
 * Shows the session's sub-profiles in a pinned-header list and lets the user add one, open one for
 * editing, or delete one or more, with password checks on some paths. onViewCreated builds the
 * list, wires listeners and sends a profile query. onQueryProfileSuccess writes the fetched list
 * back into the session, then shows only type "1" profiles other than the session's own. Profiles
 * to delete collect in selectedIds and selectedProfiles, from a swipe delete or from the rows
 * checked in edit mode, and deleteProfiles sends them. When pwdChecked is false, adding, entering
 * edit mode and swipe deletes first open a password dialog, and onCheckPasswordPassed picks the
 * action that was waiting from pendingFlag and the edit button's state.
 */
package com.huawei.ott.module.mytv.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.ToggleButtonExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.pinnedheaderlist.PinnedHeaderListView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshPinnedListView;
import com.huawei.ott.model.session.SessionAuthenticate;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.DeleteProfileControl;
import com.huawei.ott.model.vsp.control.QueryProfileControl;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.DeleteProfileRequest;
import com.huawei.ott.model.vsp.request.QueryProfileRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.DeleteProfileResponse;
import com.huawei.ott.model.vsp.response.QueryProfileResponse;
import com.huawei.ott.module.mytv.common.MyCommonTools;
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

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * The fragment itself is the callback for both network controls, the adapter's row actions, the
 * edit toggle, plain clicks and the title bar navigation.
 */
public class ProfileListFragment extends ProfileBaseFragment implements
        QueryProfileControl.Callback, View.OnClickListener, ProfileListAdapter.ProfileActionListener, CompoundButton.OnCheckedChangeListener,DeleteProfileControl.Callback, PageNavigateListener {

    private static final String TAG = ProfileListFragment.class.getSimpleName();

    LinearLayout addSubProfileLayout;

    PullToRefreshPinnedListView profileListView;

    /**
     * Backing list for the adapter; it is cleared and refilled in place, never reassigned, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<Profile> profiles = new ArrayList<Profile>();

    private ProfileListAdapter adapter;

    private QueryProfileControl queryControl;

    private DeleteProfileControl deleteControl;

    /**
     * Reset to 0 by every queryProfiles call and raised by the number of fetched profiles after a
     * successful query.
     */
    private int offset = 0;

    /**
     * Sent as the request count, so one query asks for at most 50 profiles.
     */
    private int pageSize = 50;


    /**
     * editView and backView are set only on a pad and pageNavigate only on a phone; the other
     * stays null, which is why bindClickListeners checks them.
     */
    private PasswordDialog profilePasswordDialog;
    private PinnedHeaderListView pinnedListView;
    private View editView;
    private ImageViewExt backView;
    private PageNavigate pageNavigate;

    /**
     * Profiles and ids waiting to be deleted. They are filled by a swipe delete or the confirm
     * dialog, and cleared on delete success or failure, on password cancel and on entering edit mode.
     */
    private List<Profile> selectedProfiles = new ArrayList<Profile>();
    private List<String> selectedIds = new ArrayList<String>();
    /**
     * While false, adding a profile, turning edit mode on and a swipe delete all show a password
     * dialog before acting.
     */
    private boolean pwdChecked;

    /**
     * Looks up views from one of two layouts by device type; editButton and bottomPanel come from
     * different ids in each, and the pad title text is set here.
     */
    @Override
    protected void setupView(View rootView) {
        DebugLog.info(TAG, "onSetupView()");

        addSubProfileLayout = (LinearLayout) rootView.findViewById(R.id.add_subprofile_layout);
        profileListView = (PullToRefreshPinnedListView) rootView.findViewById(R.id.profile_listview);

        if(DeviceInfo.isPad()){
            editView = rootView.findViewById(R.id.profile_edit_view);
            backView = (ImageViewExt) rootView.findViewById(R.id.download_back);
            backView.setVisibility(View.VISIBLE);

            TextView titleText = (TextViewExt) rootView.findViewById(R.id.header_left_txt);

            editView.setBackgroundColor(
                    ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.C05));
            editButton = (ToggleButton) rootView.findViewById(R.id.mytv_text_edit);
            titleText.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),R.string.sub_profile));
            bottomPanel = rootView.findViewById(R.id.mytv_layout_bottom_edit_bar);

        }else{
            pageNavigate = (PageNavigate) rootView.findViewById(R.id.profile_list_titlebar);
            // The edit button layout is added to the title bar first, and editButton is then
            // looked up inside pageNavigate.
            pageNavigate.addContentView(3,R.layout.view_my_editbutton, R.id.my_editbutton_layout);

            editButton = (ToggleButtonExt) pageNavigate.findViewById(R.id.mytv_text_edit);
            ((ToggleButtonExt)editButton).setTextOff(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),R.string.edit));
            ((ToggleButtonExt) editButton).setTextOn(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),R.string.btn_cancel));
            bottomPanel = rootView.findViewById(R.id.profile_bottom_edit_bar);
        }

        // Starts in normal mode with the bottom bar hidden; profiles is still empty here because
        // the query is sent later, from onViewCreated.
        bottomPanel.setVisibility(View.GONE);
        editButton.setChecked(false);
        updateEditBtnStyle(CollectionUtil.isEmpty(profiles));
        // subtitleView is the delete label and titleView the select-all label, as the onClick
        // cases for their ids show.
        subtitleView = (TextViewExt)rootView.findViewById(R.id.mytv_text_delete);
        titleView = (TextViewExt)rootView.findViewById(R.id.mytv_text_clear);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListView must run before queryProfiles, since the query callbacks call
        // adapter.notifyDataSetChanged and would fail on a null adapter.
        initListView();
        bindClickListeners();
        queryProfiles();
    }

    private void initListView() {
        // Pull refresh stays off until a query reports more profiles in total than it returned.
        profileListView.setPullRefreshEnabled(false);

        pinnedListView = profileListView.getRefreshableView();
        // listView refers to the same pinned list, so the checked-position methods used here and
        // in the base class all work on one view.
        listView = pinnedListView;
        // Multiple choice mode keeps the checked positions that select-all, the labels and the
        // delete confirm read.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        adapter = new ProfileListAdapter(getActivity(), profiles, ProfileListFragment.this);
        pinnedListView.setAdapter(adapter);

    }

    private void bindClickListeners(){
        editButton.setOnCheckedChangeListener(this);
        addSubProfileLayout.setOnClickListener(this);

        subtitleView.setOnClickListener(this);
        titleView.setOnClickListener(this);

        if(backView != null){
            backView.setOnClickListener(this);
        }

        if(pageNavigate != null){
            pageNavigate.setNavigationViewOnClickListener(this);
        }
    }


    /**
     * Always starts again from offset 0 and asks for type "1" with TAG as page name; the loading
     * dialog shown afterwards is released by the success, fail and exception callbacks.
     */
    private void queryProfiles() {
        offset = 0;
        if (queryControl == null) {
            queryControl = new QueryProfileControl(this);
        }
        QueryProfileRequest request = new QueryProfileRequest();
        request.setOffset(String.valueOf(offset));
        request.setCount(String.valueOf(pageSize));
        request.setType("1");
        request.setPageName(TAG);
        queryControl.queryProfile(request);
        int margin = 0;
        // On a pad the loading dialog is offset by the menu width so it does not cover the side
        // menu.
        if(DeviceInfo.isPad()){
            margin = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_home_menu_width);
        }
        LoadingDialog.showLoadingWithMargin(getActivity(), margin);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.subprofile_layout;
    }

    @Override
    public void onClick(View v) {
        // A click that comes too soon after the last one is dropped, which keeps the password
        // dialog or delete prompt from opening twice.
        if(DealSecondClickUtil.isFastDoubleClick()){
            DebugLog.debug(TAG,"isFastDoubleClick");
            return;
        }
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());

        switch (v.getId()) {
        case R.id.mytv_text_delete:
            showDeleteConfirm();
            break;
        case R.id.add_subprofile_layout:
            // pendingFlag marks that a later passed password should open the add page rather than
            // apply edit mode or a delete.
            pendingFlag = true;
            String forgetpwdUrl = null;
            // The forgot-password URL is read only when a session exists; otherwise the dialog
            // gets null.
            if (SessionService.getInstance().getSession() != null) {
            forgetpwdUrl = SessionService.getInstance().getSession()
                    .getTerminalConfigurationValue("forgot_password_url");
            }
            if (!pwdChecked) {
                profilePasswordDialog = new PasswordDialog(getContext(),
                        PasswordDialog.Type.PROFILE, new PasswordDialog.PasswordActionListener() {
                            @Override
                            public void onClickOk(String password, PasswordDialog.Type mode) {
                                requestCheckPassword(password);

                            }

                            @Override
                            public void onClickCancel() {
                                // Cancelling clears pendingFlag so a later password check is not
                                // taken as an add request.
                                pendingFlag = false;
                            }
                        }, forgetpwdUrl);
                profilePasswordDialog.show();
            } else {
                openSubProfile();
            }
            break;
        case R.id.mytv_text_clear:
            // selectAllItems reads the label before it changes, then onLabelsBound rewrites the
            // label from the new checked count.
            selectAllItems(R.string.btn_select_all);
            onLabelsBound(subtitleView, titleView);
            break;
        case R.id.download_back:
            closeCurrentPage();
            break;
        default:
            break;
        }

    }

    /**
     * Opens page 8 with transmit_id 8 but, unlike onItemClicked, puts no transmit_name in the
     * bundle.
     */
    private void openSubProfile() {
        Bundle bundle = new Bundle();
        bundle.putInt("transmit_id", 8);
        openPage(this, bundle, 8);
    }

    /**
     * Switches the list between normal mode and edit mode.
     */

    @Override
    public void onToggleChanged(CompoundButton v, boolean isChecked) {
        // Entering edit mode clears any leftover swipe-delete selection so it cannot join a batch
        // delete; swiping is disabled while editing and row editing enabled.
        super.onToggleChanged(v,isChecked);
        if (isChecked) {
            selectedProfiles.clear();
            selectedIds.clear();
        }

        pinnedListView.setSlideEnable(!isChecked);
        pinnedListView.setEditEnable(isChecked);
        adapter.setEditState(isChecked);
    }
    
    /**
     * Flips only the list's own checked state for that position; the labels are refreshed by the
     * caller.
     */
    private void toggleItemChecked(int pos){
        DebugLog.debug(TAG,"selectDeleteBtn ,position = " + pos);
        boolean isItemChecked = listView.isItemChecked(pos);
        listView.setItemChecked(pos, !isItemChecked);
    }
    
    /**
     * If the label currently reads the string for id, every row is checked, else every row is
     * unchecked. Example: with 3 profiles and the label reading "select all", rows 0 to 2 are
     * checked and onLabelsBound then shows "deselect all", since 3 equals the list size.
     */
    private void selectAllItems(int id){
        DebugLog.debug(TAG,"setListViewItemChecked");
        String str = titleView.getText().toString();
        String selectAll = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),id);
        boolean isSelectAll = TextUtils.equals(selectAll, str);
        for(int i=0;i< profiles.size();i++){
            listView.setItemChecked(i, isSelectAll);
        }
     }

    /**
     * Needs a session with a current profile, because its id is compared with each fetched
     * profile.
     */
    @Override
    public void onQueryProfileSuccess(QueryProfileResponse response, QueryProfileRequest request,
            String pageName) {
        LoadingDialog.releaseLoading();
        profiles.clear();
        SessionService sessionService = SessionService.getInstance();
        SessionAuthenticate auths = sessionService.getSession();
        Profile postProfile = auths.getProfile();
        // The fetched profile that matches the session profile's id takes the session's stored
        // password and replaces it as the session profile, and the full unfiltered list is saved
        // to the session and committed.
        if (!CollectionUtil.isEmpty(response.getProfileList())) {
            profiles.addAll(response.getProfileList());

            List<Profile> modifyProfiles = new ArrayList<Profile>(response.getProfileList());
            for (Profile profile : modifyProfiles) {
                if (profile != null && postProfile.getId().equals(profile.getId())) {
                    profile.setPassword(postProfile.getPassword());
                    auths.setProfile(profile);
                    break;
                }
            }

            auths.setProfileList(modifyProfiles);
            sessionService.commitSession();
        }
        // offset and the pull-refresh switch use the count before filtering. Example: 4 profiles
        // returned with total "10" gives offset 4 and pull refresh on, since 4 is less than 10.
        offset += profiles.size();
        profileListView.setPullRefreshEnabled(profiles.size() < OTTFormat.convertInt(response.getTotal()));

        // Removing the session's own profile relies on Profile.equals matching the earlier session
        // object against the fetched one.
        if (profiles.contains(postProfile)) {
            profiles.remove(postProfile);
        }
        // Only profiles of type "1" stay in the shown list, in their original order.
        List<Profile> profilesTemp = new ArrayList<Profile>();
        profilesTemp.addAll(profiles);
        profiles.clear();
        for (int i = 0; i < profilesTemp.size(); i ++){
            if(TextUtils.equals(profilesTemp.get(i).getProfileType(), "1")){
                profiles.add(profilesTemp.get(i));
            }
        }
        // The edit button style follows whether any profile is left after filtering.
        updateEditBtnStyle(CollectionUtil.isEmpty(profiles));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onQueryProfileFail(ErrorMessage errorMessage, QueryProfileResponse response,
            QueryProfileRequest request, String pageName) {
        LoadingDialog.releaseLoading();
        ToastManager.showToast(errorMessage.getMessage());
    }

    /**
     * Only the loading dialog is released here; no message is shown.
     */
    @Override
    public void onException(String pageName, Exception e, BaseRequest request, String commandId) {
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                            MsaAccessResponse<? extends BaseResponse> response) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    @Override
    public void onDeleteProfileSuccess(DeleteProfileResponse response, DeleteProfileRequest request, String commandId) {
        LoadingDialog.releaseLoading();

        // Both list updates use selectedProfiles, so it must still hold the deleted rows at this
        // point; the edit toggle turned off earlier does not clear it.
        profiles.removeAll(selectedProfiles);
        adapter.notifyDataSetChanged();

        // The session's profile list is updated only when the current session profile is an admin.
        if (SessionService.getInstance().getSession().getProfile() != null
                && SessionService.getInstance().getSession().getProfile().isAdmin()) {
            SessionAuthenticate auths = SessionService.getInstance().getSession();
            // This local variable shadows the field and is the session list. The updateEditBtnStyle
            // call after the block reads the field again.
            List<Profile> profiles = auths.getProfileList();
            profiles.removeAll(selectedProfiles);
            auths.setProfileList(profiles);
            SessionService.getInstance().commitSession();
        }

        // The selection is cleared only after both lists are updated; the field, not the shadowing
        // local, decides the edit button style.
        selectedProfiles.clear();
        selectedIds.clear();
        updateEditBtnStyle(CollectionUtil.isEmpty(profiles));
    }

    @Override
    public void onDeleteProfileFail(ErrorMessage errorMessage, DeleteProfileResponse response, DeleteProfileRequest request, String commandId) {
        LoadingDialog.releaseLoading();
        // The selection is dropped on failure, so a retry needs the rows chosen again; the shown
        // list is unchanged.
        selectedProfiles.clear();
        selectedIds.clear();
        ToastManager.showToast(errorMessage.getMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 0 with a non-null result intent reloads the list from offset 0.
        if (data != null) {
            if (requestCode == 0) {
                DebugLog.debug(TAG, "onActivityResult|requestCode=" + requestCode
                        + "|resultCode=" + resultCode);
                queryProfiles();
            }
        }
    }

    /**
     * On "yes" the checked rows are collected, the delete is sent without a password prompt and
     * edit mode is left.
     */
    private void showDeleteConfirm() {
        DebugLog.debug(TAG, "handleDeleteBtn");
        String prompt = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),R.string.pprompt_delete_all);
        CustomDialog dialog;
        dialog = DialogFactory.showYesNoDialog(getActivity(), prompt
                , new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
                        SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
                        int size = listView.getCount();

                        List<String> ids = getSelectedIds(size,checkedItems);
                        selectedIds.addAll(ids);

                        // Edit mode is left only after the request is sent; setChecked(false)
                        // reaches onToggleChanged with false, which does not clear the selection
                        // needed by onDeleteProfileSuccess.
                        deleteProfiles(selectedIds);
                        if(editButton!=null){
                            editButton.setChecked(false);
                        }
                        dialog.dismiss();
                    }
                });
        dialog.show();
        // On a pad the button padding is set after show.
        if (DeviceInfo.isPad()) {
            dialog.setButtonPadding();
        }
    }

    /**
     * The control is created once and reused; the caller's list is passed as is, which is
     * selectedIds from every caller here.
     */
    private void deleteProfiles(List<String> ids) {
        if (deleteControl == null) {
            deleteControl = new DeleteProfileControl(this);
        }
        DeleteProfileRequest deleteProfileRequest = new DeleteProfileRequest();
        deleteProfileRequest.setProfileIdList(ids);
        deleteProfileRequest.setPageName(TAG);
        deleteControl.deleteProfile(deleteProfileRequest);
        int margin = 0;
        if(DeviceInfo.isPad()){
            margin = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_home_menu_width);
        }
        LoadingDialog.showLoadingWithMargin(getActivity(), margin);
    }

    /**
     * The delete label is enabled when at least one row is checked. The title reads "deselect all"
     * only when every profile is checked and the list is not empty; with 0 profiles and 0 checked
     * it stays "select all".
     */
    @Override
    protected void onLabelsBound(TextViewExt subtitle, TextViewExt title){
        int itemCount = listView.getCheckedItemCount();
        DebugLog.debug(TAG,"showEditLayoutStyle ,itemCount: " + itemCount);

        MyCommonTools.setTextEnabledColor(subtitle,itemCount > 0);

        if(itemCount == profiles.size() && itemCount !=0 ){
            title.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),R.string.dis_select_all));
        }else{
            title.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),R.string.btn_select_all));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        DebugLog.info(TAG, "isCheckPwd == " + pwdChecked);
        // Turning edit mode on without pwdChecked shows the password dialog and defers the mode
        // change; turning it off always applies at once.
        if (!pwdChecked && isChecked) {
            showPasswordDialog();
        } else {
            onToggleChanged(v,isChecked);
        }
    }

    @Override
    public void onClickNavigationView(View v){
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
        // Only the left image of the title bar closes the page; other navigation views are
        // ignored.
        if(v.getId() == PageNavigateIds.leftImageRes){
            //do on back button click
            closeCurrentPage();
        }
    }

    /**
     * Clears the waiting selection and pendingFlag and unchecks the edit button, which fires
     * onCheckedChanged with false and leaves edit mode.
     */
    @Override
    protected void onPasswordCancelled() {
        super.onPasswordCancelled();
        selectedIds.clear();
        selectedProfiles.clear();
        editButton.setChecked(false);
        pendingFlag = false;
    }

    /**
     * The waiting action is picked in this order: add page if pendingFlag is set, then edit mode
     * if the button is still checked, otherwise a delete of the ids already in selectedIds.
     */
    @Override
    protected void onCheckPasswordPassed() {
        LoadingDialog.releaseLoading();
        DebugLog.info(TAG,"editButton check==" + isButtonChecked(editButton));
        if (pendingFlag) {
            openSubProfile();
            pendingFlag = false;
        } else if(isButtonChecked(editButton)){
            onToggleChanged(editButton, editButton.isChecked());
        } else {
            deleteProfiles(selectedIds);
        }
    }

    public void onFastDoubleClick() {

    }

    /**
     * A swipe delete adds one row to the selection; with pwdChecked the request is sent at once,
     * else it waits for the password. A null row adds nothing, but the send or dialog still
     * follows.
     */
    @Override
    public void onDeleteClicked(final int position) {
        Profile profile = profiles.get(position);
        if (profile != null) {
            selectedIds.add(profile.getId());
            selectedProfiles.add(profile);
        }
        if (pwdChecked) {
            deleteProfiles(selectedIds);
        } else {
            showPasswordDialog();
        }
    }

    @Override
    public void onItemClicked(int position) {
        DebugLog.info(TAG,"on item click");
        // In edit mode a tap toggles the row's checked state and refreshes the labels instead of
        // opening it.
        if (isButtonChecked(editButton)) {
            toggleItemChecked(position);
            onLabelsBound(subtitleView, titleView);
        } else {
            Profile selectedProfile = profiles.get(position);
            if (selectedProfile == null){
                DebugLog.info(TAG,"profile is null");
                return;
            }
            // convert object to json string.
            String jsonProfile = JsonParse.toJsonString(selectedProfile);
            Bundle bundle = new Bundle();
            bundle.putInt("transmit_id", 8);
            bundle.putString("transmit_name", OTTMemorySecurity.encrypt(jsonProfile));
            openPage(this, bundle, 8);
        }
    }

    /**
     * size is listView.getCount(), so every list position is tested against the checked array.
     */
    private List<String> getSelectedIds(int size,SparseBooleanArray checkedItems){
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < size; i ++){
            collectSelectedId(i,checkedItems,ids);
        }
        return ids;
    }

    /**
     * Besides the id, the Profile is added to selectedProfiles so a successful delete can remove
     * it from the lists. SparseBooleanArray.get returns false for a position with no entry, and an
     * empty profiles list returns before get is called.
     */
    private void collectSelectedId(int i,SparseBooleanArray checkedItems,List<String> ids){
        if (checkedItems.get(i)) {
            // delete profile
            if (CollectionUtil.isEmpty(profiles)){
                return;
            }
            Profile su = profiles.get(i);
            if (su != null) {
                ids.add(su.getId());
                selectedProfiles.add(su);
            }
        }
    }
}
