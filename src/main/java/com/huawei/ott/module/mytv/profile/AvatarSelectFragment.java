/*
 * Lets the user pick one avatar from a fixed grid of names. When adding a profile, the chosen name
 * goes back to the caller as a result. When editing, it is sent in a modify-profile request, and
 * the session is updated once the request succeeds. onViewCreated reads the arguments, builds the
 * grid and then binds the listeners. profileName holds the currently selected avatar key and is
 * shared by refreshSelection, saveProfileAvatar and returnResult. initialName keeps the value read
 * at start, so saving is enabled only after the selection differs from it.
 */
package com.huawei.ott.module.mytv.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.extview.ButtonExt;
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
import com.huawei.ott.service.mining.IntentMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class AvatarSelectFragment extends ProfileBaseFragment implements AdapterView.OnItemClickListener, PageNavigateListener, View.OnClickListener {

    private final static String TAG = AvatarSelectFragment.class.getSimpleName();
    // GridView
    GridView avatarGridView;
    PageNavigate pageNavigate;

    // AvatarAdapter
    private AvatarAdapter avatarAdapter;

    /**
     * Grid position i shows avatarNames[i], because the adapter is built from this same array.
     * Each entry is also a key of ProfileFragmentFactory.AVATAR_RESOURCE_IDS, which
     * refreshSelection uses to validate profileName.
     */
    private String[] avatarNames = new String[] {
            "default_avatar", "avatar1", "avatar2",
            "avatar3", "avatar4", "avatar5",
            "avatar6", "avatar7", "avatar8",
            "avatar9", "avatar10", "avatar11",
            "avatar12", "avatar13", "avatar14",
            "avatar15", "avatar16", "avatar17",
            "avatar18", "avatar19", "avatar20"};

    /**
     * Position highlighted in the grid; refreshSelection recomputes it from profileName, so it
     * always follows the name rather than the raw click.
     */
    private int selectedIndex;
    /**
     * Holds the selected avatar key, for example "avatar5", not a display name; it is what gets
     * saved or returned.
     */
    private String profileName;
    // When the activity is in initState, user hasn't modified the profileName yet
    private String initialName;
    // true add profile; false edit profile
    private boolean isAddProfile;
    /**
     * When empty, saveProfileAvatar uses the current session's profile id instead.
     */
    private String profileId;

    /**
     * Fragment arguments take priority over the activity intent's extras, and the name and id
     * strings are decrypted with OTTMemorySecurity in both paths. If neither source exists, the
     * fields keep their defaults: null names and isAddProfile false.
     */
    private void readIntentArguments() {
        DebugLog.debug(TAG, "getAvatarURLFromIntent()");
        // Kept in the base intent field so returnResult can later put the chosen avatar into it.
        intent = getActivity().getIntent();
        if(getArguments() != null) {
            profileName = OTTMemorySecurity.decrypt(getArguments().getString("transmit_name"));
            isAddProfile = getArguments().getBoolean("transmit_tag");
            profileId = OTTMemorySecurity.decrypt(getArguments().getString("transmit_profileID"));
        } else {
            Bundle bundle = IntentMining.getExtras(intent);
            if(bundle != null) {
                profileName = OTTMemorySecurity.decrypt(IntentMining.getStringExtra(intent, "transmit_name"));
                isAddProfile =  bundle.getBoolean("transmit_tag");
                profileId = OTTMemorySecurity.decrypt(bundle.getString("transmit_profileID"));
            }
        }
        // Must run after both branches so initialName records whatever was read, including null.
        initialName = profileName;
    }

    /**
     * An unknown or null profileName is replaced by "default_avatar" and the save action is
     * disabled first. The final setNavigateEnabled call then decides the enabled state. Example:
     * initialName "avatar3", user taps position 3, profileName "avatar3" matches, so saving is
     * disabled. Tapping position 5 gives "avatar5", which differs, so saving is enabled. With an
     * empty initialName, saving ends up enabled for any selection.
     */
    private void refreshSelection() {
        if(!ProfileFragmentFactory.AVATAR_RESOURCE_IDS.containsKey(profileName)) {
            profileName = "default_avatar";
            if(saveButton != null) {
                saveButton.setEnabled(false);
            }
            // Runs in phone and tablet mode alike, so pageNavigate must already be set.
            pageNavigate.getRightTextView().setEnabled(false);
        }
        if (!TextUtils.isEmpty(profileName)) {
            // The loop does not break, so the last matching index wins. If no name matches,
            // selectedIndex keeps its previous value.
            for (int i = 0; i < avatarNames.length; i++) {
                if(profileName.equals(avatarNames[i])) {
                    selectedIndex = i;
                }
            }
            avatarAdapter.setSelectedPosition(selectedIndex);
            avatarAdapter.notifyDataSetChanged();
            setNavigateEnabled(TextUtils.isEmpty(initialName) || !initialName.equals(profileName), pageNavigate);
        }
    }

    /**
     * Registers the click listeners of the title bar and the avatar grid.
     */
    private void bindListeners() {
        pageNavigate.setNavigationViewOnClickListener(this);
        avatarGridView.setOnItemClickListener(this);
    }

    /**
     * Styles the title bar and fills the avatar grid.
     */
    private void setupViews() {
        // Tablets use the shared title bar styling. Phones only color the right-hand text, using a
        // color state list built from two colors.
        if (DeviceInfo.isPad()) {
            styleTitleBar(pageNavigate);
        } else {
            pageNavigate.getRightTextView().setTextColor(ViewBackgrounds.getInstance().createColorStateList(
                    OTTSDK.getApplicationContext().getResources(),
                    R.color.C41, R.color.C24
            ));
        }
        // Built from avatarNames so that click positions map directly to names in onItemClick.
        avatarAdapter = new AvatarAdapter(getActivity(), avatarNames);
        avatarGridView.setAdapter(avatarAdapter);
        // Starts disabled; refreshSelection may enable it right after, depending on initialName.
        setNavigateEnabled(false, pageNavigate);
        refreshSelection();
    }

    /**
     * Sends a Profile carrying only an id and the avatar key as its logo URL. The outcome arrives
     * in onModifyProfileSuccess or in the base class failure and exception callbacks.
     */
    private void saveProfileAvatar() {
        Profile p = new Profile();
        SessionAuthenticate session = SessionService.getInstance().getSession();
        // Parsed as (isEmpty && session != null) ? session id : profileId, so with no session an
        // empty profileId is sent as is.
        p.setId(TextUtils.isEmpty(profileId) && session != null ? session.getProfileId() : profileId);
        p.setLogoURL(profileName);
        requestModifyProfile(p);
    }

    /**
     * Result code 0, with the avatar key under "back_avatar" in the intent captured by
     * readIntentArguments.
     */
    private void returnResult() {
        IntentMining.putExtra(intent, "back_avatar", profileName);
        finishWithResult(0, intent);
    }

    /**
     * Reloads the selection from the session's current profile, falling back to avatarNames[0]
     * when there is none. initialName is left unchanged, so the enabled state is still measured
     * against the starting value.
     */
    @Override
    public void refreshProfile() {
        super.refreshProfile();
        Profile profile = SessionService.getInstance().getSession().getProfile();
        profileName = profile == null ? avatarNames[0] : profile.getLogoURL();
        refreshSelection();
    }

    @Override
    protected void setupView(View view) {
        DebugLog.info(TAG, "onSetupView()");
        avatarGridView = (GridView) view.findViewById(R.id.avatar_gridview);
        pageNavigate = (PageNavigate) view.findViewById(R.id.profile_avatar_top);
        if(DeviceInfo.isPad()) {
            saveButton = (ButtonExt) view.findViewById(R.id.profile_avatar_save_btn);
            saveButton.setOnClickListener(this);
        }
    }

    /**
     * Handles the tablet save button. getNetworkType returns -1 when no active network exists, and
     * the add-profile path is blocked offline too, even though it makes no request.
     */
    @Override
    public void onClick(View v) {
        DebugLog.info(TAG, "isAddProfile==" + isAddProfile);
        if (-1 == getNetworkType()) {
            showOfflineError();
            return;
        }
        if (isAddProfile) {
            returnResult();
        } else {
            saveProfileAvatar();
        }
    }

    @Override
    public void onClickNavigationView(View v) {
        // The two checks are separate ifs; an id matching neither does nothing.
        if (v.getId() == PageNavigateIds.leftImageRes) {
            // back action
            closeCurrentPage();
        }
        // Same save logic as onClick, reached from the title bar's right text on phones.
        if (v.getId() == PageNavigateIds.rightTextRes) {
            // save action
            DebugLog.info(TAG, "isAddProfile==" + isAddProfile);
            if (-1 == getNetworkType()) {
                showOfflineError();
                return;
            }
            if (isAddProfile) {
                returnResult();
            } else {
                saveProfileAvatar();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.info(TAG, "view.getId()=" + view.getId() + " |position=" + position + "|id=" + id);
        // refreshSelection recomputes selectedIndex from profileName, so this assignment is
        // overwritten; the bounds check only guards the array access.
        selectedIndex = position;
        if(position >= 0 && position < avatarNames.length) {
            this.profileName = avatarNames[position];
        }
        refreshSelection();
    }

    @Override
    public void onModifyProfileSuccess(ModifyProfileResponse response, ModifyProfileRequest request,
            String pageName) {
        // The base implementation releases the loading dialog and calls onProfileModified before
        // the session is updated here.
        super.onModifyProfileSuccess(response, request, pageName);
        SessionService sessionService = SessionService.getInstance();
        SessionAuthenticate sessionAuthenticate = sessionService.getSession();
        // get profile
        Profile profile = sessionAuthenticate.getProfile();
        // reset profile info
        if (profile.getId().equals(request.getProfile().getId())) {
            // Only the session's current profile is updated, matched by exact id equality, while
            // the list below matches ids ignoring case.
            profile.setLogoURL(request.getProfile().getLogoURL());
            sessionAuthenticate.setProfile(profile);
        }
        // get profile list
        List<Profile> profileList = sessionAuthenticate.getProfileList();
        // Only the first profile with a matching id is updated.
        for(Profile p:profileList) {
            if(p.getId().equalsIgnoreCase(request.getProfile().getId())) {
                p.setLogoURL(request.getProfile().getLogoURL());
                break;
            }
        }
        sessionAuthenticate.setProfileList(profileList);

        // update sessionAuthenticate
        sessionService.commitSession();
        // Hands the new avatar back in both the add and edit flows, closing the page.
        returnResult();
    }

    public void onFastDoubleClick() {

    }


    /**
     * super runs first so the base class caches the session. readIntentArguments must precede
     * setupViews because refreshSelection needs profileName and initialName. setupViews relies on
     * avatarGridView and pageNavigate already being set by setupView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readIntentArguments();
        setupViews();
        bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_avatar;
    }

}
