/*
 * Lets the user pick a profile's credit limit from a comma-separated list stored in the terminal
 * configuration entry credit_limit_list. onViewCreated disables the confirm control and reads the
 * current quota, the profile id and the add-mode flag. initData then builds the list and
 * preselects the entry equal to the current quota. A row tap records the raw value and its shown
 * text and enables confirming. On confirm, add mode returns the pick straight to the caller with
 * result code 4, while edit mode sends a modify-profile request first and returns the same result
 * only from onModifyProfileSuccess.
 */
package com.huawei.ott.module.mytv.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.ResourceHelper;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.request.ModifyProfileRequest;
import com.huawei.ott.model.vsp.response.ModifyProfileResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.mining.IntentMining;

import nl.tmobiletv.vinson.R;

public class QuotaFragment extends ProfileBaseFragment implements
        AdapterView.OnItemClickListener, PageNavigateListener, View.OnClickListener {
    private static final String TAG = QuotaFragment.class.getSimpleName();

    ListView quotaList;
    PageNavigate navigation;
    ImageViewExt dividerView;
    NoDataView noDataView;
    LinearLayout listLayout;
    private CreditLimitAdapter adapter;
    /**
     * Raw quota string: first the value passed in, then the tapped entry; it is what gets saved
     * and returned.
     */
    private String selectedQuota;
    /**
     * Displayed text of the tapped row; only onItemClick sets it, so it stays null if the user
     * never taps a row.
     */
    private String quotaShow;
    private boolean isAddProfile;
    private String quotaInteger;
    /**
     * Activity intent, reused in backResult to carry the result extras.
     */
    private Intent intent;
    private String quotaListValue;
    private String[] quotaValueList;

    private String profileId;

    /**
     * Fragment arguments take precedence over the activity's extras; both use the same keys, and
     * the string values are decrypted with OTTMemorySecurity. With neither present the fields keep
     * their defaults of null and false. The intent is stored before the early return, so
     * backResult always has one.
     */
    private void readIntentArguments() {
        DebugLog.debug(TAG, "getLimitFromIntent()");
        intent = getActivity().getIntent();
        if (getArguments() == null) {
            Bundle bundle = IntentMining.getExtras(intent);
            if (bundle == null) {
                return;
            }
            selectedQuota = OTTMemorySecurity.decrypt(bundle.getString("transmit_name"));
            profileId = OTTMemorySecurity.decrypt(bundle.getString("transmit_profileID"));
            isAddProfile = bundle.getBoolean("transmit_tag");
        } else {
            selectedQuota = OTTMemorySecurity.decrypt(getArguments().getString("transmit_name"));
            profileId = OTTMemorySecurity.decrypt(getArguments().getString("transmit_profileID"));
            isAddProfile = getArguments().getBoolean("transmit_tag");
        }

    }

    private void parseQuotaList() {
        DebugLog.debug(TAG, "getQuotaList");
        // Entries are not trimmed: "100,500,1000" gives three entries, but "100, 500" gives "
        // 500", which cannot match a quota of "500" in initChoice.
        quotaValueList = quotaListValue.split(",");
    }

    private void initChoice() {
        DebugLog.debug(TAG, "initChoice");
        // Stays null when parseQuotaList never ran, for example when refreshProfile arrives after
        // the configuration turned out empty.
        if (quotaValueList == null) {
            return;
        }
        dividerView.setVisibility(View.VISIBLE);
        for (int i = 0; i < quotaValueList.length; i++) {
            String quotaTemp = quotaValueList[i];
            // String.valueOf turns a null quota into "null", so no numeric entry matches; with no
            // adapter yet, nothing is selected either. Only the first equal entry is selected, and
            // a match also enables the confirm control.
            if (adapter == null || !String.valueOf(selectedQuota).equals(quotaTemp)) {
                continue;
            }
            // Remembers the quota matched at load, so saveQuota can detect an unchanged pick.
            quotaInteger = quotaTemp;
            adapter.setSelectedPosition(i);
            DebugLog.info(TAG, "[initChoice] position=" + i);
            adapter.notifyDataSetChanged();
            setNavigateEnabled(true, navigation);
            break;
        }
    }

    private void initData() {
        DebugLog.debug(TAG, "initData()");

        quotaListValue = session.getTerminalConfigurationValue("credit_limit_list");

        // Runs before initView, which passes currencySymbol and currencyRate to the adapter.
        loadCustomizeConfig();

        // An empty or missing list shows the retry message, hides the pad save button and disables
        // the confirm text; no adapter or item listener is set up.
        if (TextUtils.isEmpty(quotaListValue)) {
            listLayout.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText(ResourceHelper.StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.message_try_again));
            if (saveButton != null) {
                saveButton.setVisibility(View.INVISIBLE);
            }

            navigation.getRightTextView().setEnabled(false);
            return;
        }
        parseQuotaList();
        initView();
        initListener();

    }

    private void initListener() {
        DebugLog.debug(TAG, "initListener()");
        quotaList.setOnItemClickListener(this);
    }

    private void initView() {
        DebugLog.debug(TAG, "initView");
        adapter = new CreditLimitAdapter(getActivity(), quotaValueList, currencySymbol, currencyRate);
        quotaList.setAdapter(adapter);

        quotaList.setDivider(ResourceHelper.ViewBackgrounds
                .getInstance().getColorDrawable(OTTSDK.getApplicationContext().getResources(), R.color.wl_C4));
        quotaList.setDividerHeight(DensityUtil.dip2px(getActivity(), (float) 0.5));
        // Preselection needs the adapter created just above.
        initChoice();
    }

    private void saveQuota() {
        if (quotaValueList.length <= 0) {
            return;
        }

        // An unchanged pick closes the page without a request: loaded "500" and selected "500" end
        // here.
        if (selectedQuota != null && !TextUtils.isEmpty(quotaInteger) && selectedQuota.equals(quotaInteger)) {
            closeCurrentPage();
            return;
        }
        Profile profile = new Profile();
        String idStr = profileId;
        // An empty profile id from the caller means the session's current profile is edited.
        if (TextUtils.isEmpty(profileId) && session != null) {
            idStr = session.getProfileId();
        }
        profile.setId(idStr);

        // The request profile carries only the id and, when known, the quota.
        if (selectedQuota != null) {
            profile.setQuota(selectedQuota);
        }
        // The result is returned from onModifyProfileSuccess, not here.
        requestModifyProfile(profile);
    }

    private void backResult() {
        // Both the raw quota and its shown text are encrypted before going on the intent, and
        // result code 4 is passed to finishWithResult.
        intent.putExtra("LIMIT_BACK", OTTMemorySecurity.encrypt(selectedQuota));
        intent.putExtra("QUOTA_BACK", OTTMemorySecurity.encrypt(quotaShow));
        finishWithResult(4, intent);
    }

    @Override
    public void refreshProfile() {
        super.refreshProfile();
        Profile profile = session.getProfile();
        // Takes the quota from the session profile and reselects its row, replacing any pick that
        // was not saved.
        selectedQuota = profile.getQuota();
        initChoice();
    }

    @Override
    protected void setupView(View view) {
        DebugLog.info(TAG, "onSetupView()");
        quotaList = (ListView) view.findViewById(R.id.credit_limit_list);
        navigation = (PageNavigate) view.findViewById(R.id.profile_limit_top);
        dividerView = (ImageViewExt) view.findViewById(R.id.profile_limit_divider);
        noDataView = (NoDataView) view.findViewById(R.id.limit_nodata_layout);
        listLayout = (LinearLayout) view.findViewById(R.id.limit_listview_layout);
        // Only pads have a separate save button; on phones the navigation bar's right text
        // confirms.
        if (DeviceInfo.isPad()) {
            saveButton = (ButtonExt) view.findViewById(R.id.profile_limit_save_btn);
            saveButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        DebugLog.info(TAG, "isAddProfile==" + isAddProfile);
        // A network type of -1 shows the offline error and neither returns nor saves.
        if (-1 == getNetworkType()) {
            showOfflineError();
            return;
        }
        if (isAddProfile) {
            backResult();
        } else {
            saveQuota();
        }
    }

    @Override
    public void onClickNavigationView(View view) {
        // The left image closes the page; the right text below confirms exactly as onClick does.
        if (view.getId() == PageNavigateIds.leftImageRes) {
            closeCurrentPage();
        }
        if (view.getId() == PageNavigateIds.rightTextRes) {
            DebugLog.info(TAG, "isAddProfile==" + isAddProfile);
            if (-1 == getNetworkType()) {
                showOfflineError();
                return;
            }
            if (isAddProfile) {
                backResult();
            } else {
                saveQuota();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (position >= 0 && position < quotaValueList.length) {
            selectedQuota = quotaValueList[position];
        }
        quotaShow = adapter.getShownTexts().get(position);

        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();

        // Any tap enables confirming, even on the preselected entry; saveQuota then closes without
        // a request.
        setNavigateEnabled(true, navigation);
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
                            .getInstance().createColorStateList(OTTSDK.getApplicationContext().getResources(), R.color.C41, R.color.C24));
        }
        navigation.setNavigationViewOnClickListener(this);
        // Confirming stays disabled until initChoice finds the current quota or the user taps a
        // row.
        setNavigateEnabled(false, navigation);
        // Arguments must be read before initData, because preselection compares against
        // selectedQuota.
        readIntentArguments();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_limit;
    }

}
