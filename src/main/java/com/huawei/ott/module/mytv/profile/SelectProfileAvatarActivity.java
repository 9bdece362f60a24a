/*
 * Lets the user pick an avatar from a fixed list of names shown in a grid, and saves the choice as
 * the profile's logo through ModifyProfileControl. A grid tap stores the name, checks it against
 * the avatar resource map and moves the adapter's selection. The save button sends a modify
 * request and shows a loading dialog. On success the logo is copied into the session, the session
 * is committed and the main page opens; on a failure or exception the dialog closes and a toast
 * appears. If the activity is finishing when paused, a request still running is cancelled.
 */
package com.huawei.ott.module.mytv.profile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.huawei.ott.login.flow.AccountNavigator;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.standardview.B5Button;
import com.huawei.ott.model.session.SessionAuthenticate;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.ModifyProfileControl;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.ModifyProfileRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.ModifyProfileResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import nl.tmobiletv.vinson.R;

/**
 * activity for profile select avatar
 * 
 */
public class SelectProfileAvatarActivity extends BaseActivity implements ModifyProfileControl.Callback
{
    /**
     * pageName
     */
    private static final String PAGE_NAME = SelectProfileAvatarActivity.class.getName();
    
    /**
     * The order sets the grid positions; index 0 is the default avatar that updateAvatarSelection
     * falls back to.
     */
    private String[] avatarNames = new String[] {"default_avatar", "avatar1", "avatar2",
        "avatar3", "avatar4", "avatar5", "avatar6", "avatar7", "avatar8", "avatar9", "avatar10",
        "avatar11", "avatar12", "avatar13","avatar14","avatar15","avatar16","avatar17","avatar18","avatar19","avatar20"};
    
    private AvatarAdapter avatarAdapter;
    
    private ModifyProfileControl modifyControl;
    
    /**
     * The id returned by modifyProfile, kept so that onPause can cancel the task.
     */
    private String modifyRequestId = "";
    
    /**
     * Starts as the default avatar, which matches the selection of 0 made in onCreate, so saving
     * without a tap stores the default.
     */
    private String selectedAvatar = "default_avatar";
    
    private void updateAvatarSelection()
    {
        // Example: a tap on position 5 sets "avatar5"; if the map has no entry for that name, the
        // name becomes "default_avatar" and the loop below selects index 0.
        if(!ProfileFragmentFactory.AVATAR_RESOURCE_IDS.containsKey(selectedAvatar)){
            selectedAvatar = "default_avatar";
        }
        
        if(!TextUtils.isEmpty(selectedAvatar)){
            // If no name matches, the selection stays at 0, the default avatar.
            int selected = 0;
            for(int i=0;i<avatarNames.length;i++){
                if(selectedAvatar.equals(avatarNames[i])){
                    selected = i;
                    break;
                }
            }
            avatarAdapter.setSelectedPosition(selected);
            avatarAdapter.notifyDataSetChanged();
        }
        
    }

    private void saveProfileAvatar(){
        Profile profile = new Profile();
        // Only the id and the logo are set on the request's profile, and the logo field carries
        // the avatar name.
        profile.setId(SessionService.getInstance().getSession().getProfileId());
        profile.setLogoURL(selectedAvatar);
        sendModifyProfile(profile);
    }

    @Override
    public void onBackPressed(){
        // Back always reports RESULT_OK to the caller, whether or not anything was saved.
        setResult(Activity.RESULT_OK);
        finish();
    }
    
    /**
     * onCreate for SelectProfileAvatarActivity
     * 
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_avatar);
        
        findViewById(R.id.ll_bottom_save).setVisibility(View.VISIBLE);
        // On pads the separate save button is hidden, and btn_next remains the action that saves.
        if(DeviceInfo.isPad()){
            findViewById(R.id.profile_avatar_save_btn).setVisibility(View.GONE);
        }
        TextViewExt tips = (TextViewExt)findViewById(R.id.tv_select_avatar_tips);
        tips.setText(Html.fromHtml(getString(R.string.select_avatar_tips)));
        
        Button btnNext = (B5Button)findViewById(R.id.btn_next);
        btnNext.setEnabled(true);
        btnNext.setClickable(true);
        PageNavigate pageNavigate = (PageNavigate)findViewById(R.id.profile_avatar_top);
        GridView gridViewAvatars = (GridView)findViewById(R.id.avatar_gridview);
        
        
        pageNavigate.setText(3, "");
        pageNavigate.setNavigationViewOnClickListener(new PageNavigateListener()
        {
            @Override
            public void onClickNavigationView(View v)
            {
                onBackPressed();
            }
            
            @Override
            public void onFastDoubleClick()
            {
            }
        });
        
        avatarAdapter = new AvatarAdapter(this, avatarNames);
        // Matches the starting selectedAvatar, which sits at index 0.
        avatarAdapter.setSelectedPosition(0);
        gridViewAvatars.setAdapter(avatarAdapter);
        gridViewAvatars.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                DebugLog.info(PAGE_NAME, "view.getId()=" + view.getId() + " |position="
                    + position + "|id=" + id);
                // A position outside the array keeps the previous name, but the selection is still
                // recomputed.
                if(position>=0 && position<avatarNames.length){
                    selectedAvatar = avatarNames[position];
                }
                
                updateAvatarSelection();

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveProfileAvatar();
            }
        });
        
    }
    
    @Override
    public void onException(String exceptionId, Exception e, BaseRequest request, String taskId)
    {
        // The loading dialog is closed and the failure message is shown.
        LoadingDialog.releaseLoading();
        ToastManager.showToast(StringResolver.getInstance().resolve(getResources(), R.string.offline_operation_failed));
    }
    
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
        MsaAccessResponse<? extends BaseResponse> response)
    {
    }
    
    @Override
    public void onModifyProfileFail(ErrorMessage msg, ModifyProfileResponse response, ModifyProfileRequest request, String taskId)
    {
        // Both failure paths close the loading dialog before showing their message, so the dialog
        // does not stay open.
        LoadingDialog.releaseLoading();
        ToastManager.showToast(msg.getMessage());
    }
    
    @Override
    public void onModifyProfileSuccess(ModifyProfileResponse res, ModifyProfileRequest request, String tag)
    {
        LoadingDialog.releaseLoading();
        SessionService sessionService = SessionService.getInstance();
        SessionAuthenticate session = sessionService.getSession();
        Profile profile = session.getProfile();
        // The session profile takes its logo from the request that was sent, and commitSession
        // runs before the main page opens.
        profile.setLogoURL(request.getProfile().getLogoURL());
        session.setProfile(profile);
        sessionService.commitSession();
        AccountNavigator.startMainPage(this, "UserPreferenceActivity", null, false, System.currentTimeMillis());
    }
    
    /**
     * sendModifyProfile
     * 
     * @param profile
     */
    private void sendModifyProfile(Profile profile)
    {
        // Created once and then reused, so every request goes through one control whose callbacks
        // land on this activity.
        if (modifyControl == null)
        {
            modifyControl = new ModifyProfileControl(this);
        }
        ModifyProfileRequest modifyRequest = new ModifyProfileRequest(profile);
        modifyRequest.setPageName(PAGE_NAME);
        // A later request overwrites this id, so only the most recent request can be cancelled in
        // onPause.
        modifyRequestId = modifyControl.modifyProfile(modifyRequest);
        // On pads the dialog is offset by the home menu width; on phones the offset is zero.
        LoadingDialog.showLoadingWithMargin(this, DeviceInfo.isPad() ? OTTSDK
            .getApplicationContext().getResources()
            .getDimensionPixelSize(R.dimen.my_home_menu_width) : 0);
    }
    
    /**
     * onPause
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        // Only a finishing activity cancels the request; a pause that will resume leaves it
        // running so its callback can still arrive.
        if (isFinishing())
        {
            if (modifyControl != null)
            {
                modifyControl.cancelTask(modifyRequestId);
            }
            return;
        }
    }
    
}
