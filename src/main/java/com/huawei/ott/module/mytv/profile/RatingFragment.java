/*
 * Drives the rating picker. onViewCreated reads the passed rating id, the add-mode flag and the
 * profile id. initData then copies the ratings from ProfileMining into a list, and initView
 * preselects the one whose id matches. A tap updates the chosen name and id and enables confirming
 * only when the name differs from the one matched at load. Confirming returns the name and id with
 * result code 3. initialRatingId holds the loaded id only until the first tap; after that it
 * carries the current pick, which is what saveRating sends and backResult returns.
 */
package com.huawei.ott.module.mytv.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.ResourceHelper;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.node.Rating;
import com.huawei.ott.model.vsp.request.ModifyProfileRequest;
import com.huawei.ott.model.vsp.response.ModifyProfileResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.service.mining.ProfileMining;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Screen for picking a profile's rating level. In add mode the pick is handed back to the caller.
 * In edit mode it is first saved to the server via requestModifyProfile.
 */
public class RatingFragment extends ProfileBaseFragment implements
        AdapterView.OnItemClickListener, PageNavigateListener, View.OnClickListener {
    private static final String TAG = RatingFragment.class.getSimpleName();
    ListView ratingList;
    ImageViewExt dividerView;
    NoDataView noDataView;
    LinearLayoutExt listLayout;
    public LevelAdapter adapter;
    PageNavigate navigation;
    public List<Rating> ratings;
    public String selectedRatingName;
    /**
     * Id matched at load; only initChoice sets it, so saveRating uses it as the baseline for
     * spotting an unchanged pick.
     */
    public String selectedRatingId;
    /**
     * Name matched at load, used by onItemClick to decide whether a tap is a change.
     */
    private String initialRatingName;
    /**
     * Starts as the id passed in and is overwritten with each tapped rating's id, so after a tap
     * it is the pick to save and return.
     */
    public String initialRatingId;
    private String profileId;

    /**
     * Fragment arguments are read in preference to the activity's extras, and strings are
     * decrypted with OTTMemorySecurity; a true pendingFlag selects add mode, where confirming
     * returns the pick without saving. The intent is stored before the early return.
     */
    private void readIntentArguments() {
        DebugLog.debug(TAG, "getRatingIdFromIntent");
        intent = getActivity().getIntent();
        if (getArguments() == null) {
            Bundle bundle = IntentMining.getExtras(intent);
            if (bundle == null) {
                return;
            }
            initialRatingId = OTTMemorySecurity.decrypt(bundle.getString("transmit_name"));
            pendingFlag = bundle.getBoolean("transmit_tag");
            profileId = OTTMemorySecurity.decrypt(bundle.getString("transmit_profileID"));
        } else {
            initialRatingId = OTTMemorySecurity.decrypt(getArguments().getString("transmit_name"));
            pendingFlag = getArguments().getBoolean("transmit_tag");
            profileId = OTTMemorySecurity.decrypt(getArguments().getString("transmit_profileID"));
        }
    }

    private boolean isOnClick = false;

    private void initChoice() {
        DebugLog.info(TAG, "initChoice()");
        // Without an id to match, every pass is skipped and no row is selected. Example: ratings
        // with ids "1", "2" and "3" and an id of "2" select position 1 and record its id and name.
        for (int i = 0; i < ratings.size(); i++) {
            String levelId = ratings.get(i).getId();
            if (initialRatingId == null) {
                continue;
            }
            if (initialRatingId.equals(levelId)) {
                adapter.setSelectedPosition(i);
                selectedRatingId = ratings.get(i).getId();
                selectedRatingName = ratings.get(i).getName();
                initialRatingName = ratings.get(i).getName();
                DebugLog.info(TAG, "[initChoice] position=" + i);
                adapter.notifyDataSetChanged();
                if (isOnClick) {
                    setNavigateEnabled(true, navigation);
                    isOnClick = true;
                }

                break;
            }
        }
    }

    private void initData() {
        DebugLog.debug(TAG, "initData()");
        setNavigateEnabled(false, navigation);
        Profile profile = session.getProfile();
        ratings = new ArrayList<Rating>();
        // The ratings are copied into a new list owned by this fragment, and the adapter and all
        // lookups use that list.
        ratings.addAll(ProfileMining.getRatings(true));
        // No ratings shows the retry message, hides the pad save button, disables the confirm text
        // and skips building the adapter.
        if (ratings.isEmpty()) {
            listLayout.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText(ResourceHelper.StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.message_try_again));
            if (saveButton != null) {
                saveButton.setVisibility(View.INVISIBLE);
            }
            navigation.getRightTextView().setEnabled(false);
            return;
        }
        initView();
        initListener();
    }

    private void initListener() {
        ratingList.setOnItemClickListener(this);
    }

    private void initView() {
        dividerView.setVisibility(View.VISIBLE);
        adapter = new LevelAdapter(getActivity(), ratings);
        ratingList.setAdapter(adapter);
        ratingList.setDivider(ResourceHelper.ViewBackgrounds
                .getInstance().getColorDrawable(OTTSDK.getApplicationContext().getResources(), R.color.wl_C4));
        ratingList.setDividerHeight(DensityUtil.dip2px(getActivity(), (float) 0.5));

        // Preselection needs the adapter created above.
        initChoice();
    }

    private void saveRating() {
        if (ratings.isEmpty()) {
            return;
        }

        // initialRatingId is the current pick and selectedRatingId the id matched at load, so an
        // untouched or re-picked rating closes the page with no request.
        if (!TextUtils.isEmpty(initialRatingId)
                && !TextUtils.isEmpty(selectedRatingId)
                && initialRatingId.equals(selectedRatingId)) {
            closeCurrentPage();
            return;
        }
        Profile profile = new Profile();
        String Id = profileId;
        // An empty profile id from the caller falls back to the session's current profile.
        if (TextUtils.isEmpty(profileId) && session != null) {
            Id = session.getProfileId();
        }
        profile.setId(Id);
        // The request carries the picked id and the tapped name; the result is returned from
        // onModifyProfileSuccess.
        profile.setRatingId(initialRatingId);
        profile.setRatingName(selectedRatingName);

        requestModifyProfile(profile);

    }

    private void backResult() {
        // The name and id are encrypted before going on the intent, and result code 3 is passed to
        // finishWithResult.
        IntentMining.putExtra(intent, "RATING", OTTMemorySecurity.encrypt(selectedRatingName));
        IntentMining.putExtra(intent, "RATINGID", OTTMemorySecurity.encrypt(initialRatingId));
        finishWithResult(3, intent);
    }

    @Override
    public void refreshProfile() {
        super.refreshProfile();
        // With no session or no profile the id is left as it was; otherwise the reread id replaces
        // any pick not yet saved before the row is reselected.
        if (null != session) {
            Profile profile = session.getProfile();
            if (null != profile) {
                initialRatingId = profile.getRatingId();
            }
        }
        initChoice();
    }

    @Override
    protected void setupView(View view) {
        DebugLog.info(TAG, "onSetupView()");
        ratingList = (ListView) view.findViewById(R.id.rating_list);
        navigation = (PageNavigate) view.findViewById(R.id.profile_level_top);
        dividerView = (ImageViewExt) view.findViewById(R.id.profile_level_divider);
        noDataView = (NoDataView) view.findViewById(R.id.level_nodata_layout);
        listLayout = (LinearLayoutExt) view.findViewById(R.id.level_listview_layout);
        // Only pads have a separate save button; on phones the navigation bar's right text
        // confirms.
        if (DeviceInfo.isPad()) {
            saveButton = (ButtonExt) view.findViewById(R.id.profile_level_save_btn);
            saveButton.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        DebugLog.info(TAG, "isAddProfile ==" + pendingFlag);
        // A network type of -1 shows the offline error and neither returns nor saves.
        if (-1 == getNetworkType()) {
            showOfflineError();
            return;
        }
        if (pendingFlag) {
            backResult();
        } else {
            saveRating();
        }

    }

    @Override
    public void onClickNavigationView(View view) {

        // The left image closes the page; the right text confirms exactly as onClick does.
        if (view.getId() == PageNavigateIds.leftImageRes) {
            closeCurrentPage();
        }
        if (view.getId() == PageNavigateIds.rightTextRes) {
            DebugLog.info(TAG, "isAddProfile ==" + pendingFlag);
            if (-1 == getNetworkType()) {
                showOfflineError();
                return;
            }
            if (pendingFlag) {
                backResult();
            } else {
                saveRating();
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        DebugLog.debug(TAG, "onItemClick");
        boolean changed = false;
        Rating level = ratings.get(position);
        // Example: with "A" matched at load, tapping "A" again leaves confirming disabled, while
        // tapping "B" enables it; if nothing matched at load, any tap enables it.
        if (TextUtils.isEmpty(initialRatingName) || !initialRatingName.equals(level.getName())) {
            changed = true;
        }
        selectedRatingName = level.getName();
        // Overwrites the loaded id, so saveRating and backResult now use the tapped rating.
        initialRatingId = level.getId();
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        setNavigateEnabled(changed, navigation);
    }

    @Override
    public void onModifyProfileSuccess(ModifyProfileResponse response,
                                       ModifyProfileRequest request, String name) {
        super.onModifyProfileSuccess(response, request, name);
        backResult();
    }

    @Override
    public void onFastDoubleClick() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (DeviceInfo.isPad()) {
            styleTitleBar(navigation);
        } else {
            navigation.getRightTextView().setTextColor(
                    ResourceHelper.ViewBackgrounds
                            .getInstance().createColorStateList(OTTSDK.getApplicationContext().getResources(), R.color.wl_C2, R.color.wl_C3));
        }
        navigation.setNavigationViewOnClickListener(this);
        // Confirming starts disabled before any data is loaded.
        setNavigateEnabled(false, navigation);
        // Arguments are read first because initChoice matches against initialRatingId.
        readIntentArguments();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_level;
    }

}
