/*
 * Lets the user edit a profile name, in one of two modes taken from passed-in data. The name, a
 * pending flag and a profile id come from the fragment arguments, or otherwise from the activity
 * intent extras, and are decrypted with OTTMemorySecurity. When the pending flag is set, a valid
 * name is handed straight back to the caller as an encrypted "back_name" extra with result code 1.
 * Otherwise a modify-profile request is sent, and only its success callback updates the cached
 * session profile and profile list, commits the session, and returns the same result. setupView
 * must bind the views before initViews or refreshProfile uses them.
 */
package com.huawei.ott.module.mytv.profile;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.edittext.ClearEditText;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.session.SessionAuthenticate;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.request.ModifyProfileRequest;
import com.huawei.ott.model.vsp.response.ModifyProfileResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.InterfaceParamCheckUtil;
import com.huawei.ott.service.mining.IntentMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class ProfileNameFragment2 extends ProfileBaseFragment implements View.OnClickListener, TextWatcher, PageNavigateListener
{
    private static final String TAG = ProfileNameFragment2.class.getSimpleName();
    
    private String profileId;

    private String profileName;

    /**
     * the top title bar
     */
    PageNavigate pageNavigate;

    RelativeLayoutExt editLayout;

    /**
     * EditText
     */
    ClearEditText editText;
    
    TextViewExt errorText;
      
    /**
     * fill profile name
     * 
     * @param savedInstanceState Bundle savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initViews();
    }

    private void readArguments()
    {
        // The activity intent is kept even when arguments are used, because returnResult puts
        // "back_name" into this same intent.
        intent = getActivity().getIntent();
        // Arguments take precedence over intent extras. If neither is present, the name and id
        // stay null and the flag keeps its previous value.
        if (getArguments() != null)
        {
            profileName = OTTMemorySecurity.decrypt(getArguments().getString("transmit_name"));
            pendingFlag = getArguments().getBoolean("transmit_tag");
            profileId = OTTMemorySecurity.decrypt(getArguments().getString("transmit_profileID"));
        } else
        {
            Bundle bundle = IntentMining.getExtras(intent);
            if (bundle != null)
            {
                profileName = OTTMemorySecurity.decrypt(bundle.getString("transmit_name"));
                pendingFlag = bundle.getBoolean("transmit_tag");
                profileId = OTTMemorySecurity.decrypt(bundle.getString("transmit_profileID"));
            }
        }
    }

    private void initViews()
    {
        // On a pad, confirmation comes from the body save button bound in setupView. On a phone,
        // the navigation bar's right text acts as OK, so it gets a color state list and starts
        // disabled until input is validated.
        if (DeviceInfo.isPad())
        {
            styleTitleBar(pageNavigate);
            pageNavigate.setText(1, StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.profile_name));
        }
        else
        {
        	// Normal Color for phone
        	final Resources resource = OTTSDK.getApplicationContext().getResources();
        	ViewBackgrounds bg = ViewBackgrounds.getInstance();
        	
        	pageNavigate.getRightTextView().setTextColor(bg.createColorStateList(resource, R.color.wl_C2, R.color.wl_C3));
        	pageNavigate.getRightTextView().setEnabled(false);
            
            pageNavigate.setText(2, StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.profile_name));
            
        }
        applySecondaryBackgroundStyle(editLayout);
        // Input is capped at the length reported by InterfaceParamCheckUtil.getInputMaxLength().
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(InterfaceParamCheckUtil.getInputMaxLength()) });
        editText.setHint(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.profile_name));
        
        editText.setFocusable(true);
        editText.requestFocus();
        showSoftKeyboard();
        
        if (! TextUtils.isEmpty(profileName))
        {
            editText.setText(profileName);
            
            // The length filter also applies to setText, so a longer prefilled name is truncated.
            // The cursor is clamped to the same maximum so it stays inside the text. For example,
            // with a maximum of 20 and a 25-character name, the cursor goes to 20.
            editText.setSelection(profileName.length() < InterfaceParamCheckUtil.getInputMaxLength() ? profileName.length()
                    : InterfaceParamCheckUtil.getInputMaxLength());
        }
        
        // The watcher is added after the prefill, so setting the initial text does not trigger
        // onTextChanged validation.
        editText.addTextChangedListener(this);
        
        errorText.setText(InterfaceParamCheckUtil.showInputComplexity());

        pageNavigate.setNavigationViewOnClickListener(this);
        
    }

    /**
     * record profile name
     */
    private void onConfirm()
    {
        // A network type of -1 stops with the offline error before any validation or request.
        if (- 1 == getNetworkType())
        {
            showOfflineError();
            return;
        }

        // In pending mode, no request is sent. The trimmed name is checked and returned directly
        // to the caller.
        if (pendingFlag)
        {
            String name = editText.getText().toString().trim();
            boolean checkProfileName = InterfaceParamCheckUtil.isCheckInputContent(name);
            if (!checkProfileName)
            {
                // An invalid name only restyles the edit layout, and the page stays open.
                applyBackgroundStyle(editLayout);
                return;
            }
            profileName = editText.getText().toString().trim();
            returnResult();
        } else
        {
            saveProfile();
        }
    }

    private void saveProfile()
    {
        String name = editText.getText().toString().trim();
        boolean checkProfileName = InterfaceParamCheckUtil.isCheckInputContent(name);
        if (! checkProfileName)
        {
            applyBackgroundStyle(editLayout);
            return;
        }
        profileName = editText.getText().toString().trim();
        Profile profile = new Profile();
        // When no profile id was passed in and a session exists, the request targets the session's
        // current profile.
        profile.setId(TextUtils.isEmpty(profileId) && session != null ? session.getProfileId() : profileId);
        profile.setName(profileName);
        requestModifyProfile(profile);
    }

    private void returnResult()
    {
        // The name is encrypted before being put into the intent, to match how names are read in
        // with decrypt.
        IntentMining.putExtra(intent, "back_name", OTTMemorySecurity.encrypt(profileName));
        finishWithResult(1, intent);
    }

    /**
     * Processing of click events
     * 
     * @param view
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view)
    {
        hideSoftInput();
        DebugLog.info(TAG, "isAddProfile==" + pendingFlag);
        onConfirm();
    }

    /**
     * top title bar action
     * 
     * @param view
     */
    @Override
    public void onClickNavigationView(View view)
    {
        hideSoftInput();
        
        // Each navigation view id is checked separately: the left image closes the page, and the
        // right text confirms.
        if(view.getId() == PageNavigateIds.leftImageRes){
    		closeCurrentPage();
    	}
        
        if(view.getId() == PageNavigateIds.rightTextRes){
            DebugLog.info(TAG, "isAddProfile==" + pendingFlag);
            onConfirm();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onModifyProfileSuccess(ModifyProfileResponse response, ModifyProfileRequest request, String transactionId)
    {
        super.onModifyProfileSuccess(response, request, transactionId);

        // Update local cache
        SessionService ss = SessionService.getInstance();
        SessionAuthenticate session = ss.getSession();

        Profile profile = session.getProfile();
        // The cached current profile is renamed only when its id exactly matches the request's
        // profile id.
        if (profile.getId().equals(request.getProfile().getId()))
        {
            profile.setName(request.getProfile().getName());
            session.setProfile(profile);
        }

        // Update the matching entry in the profile list.
        List<Profile> list = session.getProfileList();
        // List entries are matched case-insensitively, and only the first match is renamed.
        for (Profile item : list)
        {
            if (item.getId().equalsIgnoreCase(request.getProfile().getId()))
            {
                item.setName(request.getProfile().getName());
                break;
            }
        }

        session.setProfileList(list);
        // The session is committed before the result is returned, so the caller sees the updated
        // cache.
        ss.commitSession();
        returnResult();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        TextViewExt rightBtn = pageNavigate.getRightTextView();
        // On a pad the body save button is the confirm control, and on a phone it is the
        // navigation bar's right text.
        TextView okBtn = saveButton != null ? saveButton : rightBtn;
        
        // Each text change is passed to the base-class check, together with the stored name, the
        // current text, the confirm control and the edit views.
        validatePasswordInput(profileName, s.toString(), okBtn, editLayout, editText);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_profile_name;
    }

    @Override
    protected void setupView(View view)
    {
        DebugLog.info(TAG, "onSetupView()");
        
        pageNavigate = (PageNavigate) view.findViewById(R.id.profile_name_top);
        editLayout = (RelativeLayoutExt) view.findViewById(R.id.profilename_edit_layout);
        editText = (ClearEditText) view.findViewById(R.id.edit_profilename);
        errorText = (TextViewExt) view.findViewById(R.id.input_error);
         
        if (DeviceInfo.isPad())
        {
            // In Pad, the save button is located in the body, while in phone the save button is the ok button in page navigate. 
            saveButton = (ButtonExt) view.findViewById(R.id.profile_name_save_btn);
            // The pad save button starts disabled, just like the phone's navigation OK text.
            saveButton.setOnClickListener(this);
            saveButton.setEnabled(false);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // The null check covers a detach that happens before setupView assigned editText.
        if (null!=editText){
        	editText.removeTextChangedListener(this);
        }
    }

	@Override
	public void onFastDoubleClick() {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void refreshProfile()
	{
		super.refreshProfile();
		Profile profile = SessionService.getInstance().getSession().getProfile();
		// A missing session profile clears the field instead of failing.
		profileName = profile == null ? "" : profile.getName();
		// The text watcher is already registered at this point, so this setText also runs
		// onTextChanged validation.
		editText.setText(profileName);
		
        if (! TextUtils.isEmpty(profileName))
        {
            // Places the cursor at the end of the refreshed name.
            editText.setSelection(profileName.length());
        }
        
	}
    
}
