/*
 * Lets the user pick a display language from the platform's list, filtered against the app's
 * configured codes, and applies the choice. When the view is created, loadLanguages builds
 * languageList from the session's customize-config response. setupListView then binds that list to
 * the adapter and preselects the row that matches the current resource language. A row click
 * updates selectedLanguage and enables the save control only when it differs from the current
 * language. Saving either stores the language in the guest cache or modifies the profile, and
 * either success callback applies the language locally, re-queries customize config, restarts the
 * main activity and stops any cast session.
 */
package com.huawei.ott.module.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.mediarouter.media.MediaRouter;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.chromecast.CastFloatView;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.settings.adapter.LanguageAdapter;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryCustomizeConfigControl;
import com.huawei.ott.model.vsp.control.SetGuestCacheInfoControl;
import com.huawei.ott.model.vsp.node.GuestCacheInfo;
import com.huawei.ott.model.vsp.node.Language;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.ModifyProfileRequest;
import com.huawei.ott.model.vsp.request.QueryCustomizeConfigRequest;
import com.huawei.ott.model.vsp.request.SetGuestCacheInfoRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.ModifyProfileResponse;
import com.huawei.ott.model.vsp.response.QueryCustomizeConfigResponse;
import com.huawei.ott.model.vsp.response.SetGuestCacheInfoResponse;
import com.huawei.ott.module.base.main.PadMainActivity;
import com.huawei.ott.module.base.main.PhoneMainActivity;
import com.huawei.ott.module.mytv.profile.ProfileBaseFragment;
import com.huawei.ott.module.player.cache.PlayerSetupHelper;
import com.huawei.ott.module.setting.constant.SettingUtils;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.vsp.OTTVSP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Acts as its own listener for row clicks, navigation bar clicks, the pad save button and both
 * network controls' callbacks, so all result handling runs on this instance.
 */
public class LanguageSettingFragment extends ProfileBaseFragment implements PageNavigateListener,
                             AdapterView.OnItemClickListener, View.OnClickListener, QueryCustomizeConfigControl.Callback,
                             SetGuestCacheInfoControl.Callback {
    private static final String TAG = LanguageSettingFragment.class.getSimpleName();

    ListView listView;

    PageNavigate topNavigation;

    ImageViewExt divider;

    NoDataView noDataView;

    LinearLayoutExt listLayout;

    private LanguageAdapter adapter;

    private SessionService sessionService;

    private Session session;

    /**
     * Holds only the platform languages whose names appear in the app's supported-language config;
     * adapter positions from onItemClick index straight into it.
     */
    private List<Language> languageList = new ArrayList();

    /**
     * Set by onItemClick or by the preselection in setupListView, and read by both success
     * callbacks; it stays null while no row matches the current language and none has been
     * clicked.
     */
    private Language selectedLanguage;

    /**
     * Resource language read at setup; an empty value makes any row click enable saving.
     */
    private String currentLanguage = "";


    /**
     * Set when the view is created and passed to the page-switch records when the main activity is
     * restarted.
     */
    private long startTime;


    /**
     * Both controls are created lazily on first use and reused for later requests, with this
     * fragment as their callback.
     */
    private QueryCustomizeConfigControl queryConfigControl;

    private SetGuestCacheInfoControl guestCacheControl;


    /**
     * Sends the chosen language to the back end; the outcome arrives later through the matching
     * success or fail callback, not as a return value.
     */
    private void saveSelectedLanguage() {
        DebugLog.info(TAG, "onItemClick language=" + selectedLanguage.getName());


        // Only the non-guest branch uses this profile, which carries the current profile id and
        // the new language name.
        Profile modifyProfile = new Profile();
        modifyProfile.setId(session.getProfileId());
        modifyProfile.setLang(selectedLanguage.getName());

        // The loading dialog is shown only on this path. Both guest callbacks release it.
        if (OTTVSP.isGuestControl()) {

            if (guestCacheControl == null) {
                guestCacheControl = new SetGuestCacheInfoControl(this);
            }

            SetGuestCacheInfoRequest request = new SetGuestCacheInfoRequest();
            // Guest mode stores just the language in the guest cache info, tagged with this page's
            // name.
            GuestCacheInfo guestCacheInfo = new GuestCacheInfo();
            guestCacheInfo.setLang(selectedLanguage.getName());
            request.setGuestCacheInfo(guestCacheInfo);

            request.setPageName(TAG);

            guestCacheControl.setGuestCacheInfo(request);

            // On a pad the loading dialog is offset by the home menu width; on a phone the margin
            // stays 0.
            int width = 0;
            if (DeviceInfo.isPad()) {
                width = OTTSDK.getApplicationContext().getResources()
                        .getDimensionPixelSize(R.dimen.my_home_menu_width);
            }

            LoadingDialog.showLoadingWithMargin(getActivity(), width);
        } else {
            requestModifyProfile(modifyProfile);
        }
    }


    /**
     * Does nothing unless a cast session is connected; otherwise it unselects the current media
     * route, selects the default route, hides the cast float view and shows a toast.
     */
    private void disconnectCast() {
        if (GoogleCastHelper.getInstance().isCastConnected()) {
            DebugLog.debug(TAG, "disconnectCast");
            MediaRouter mMediaRouter = MediaRouter.getInstance(OTTSDK.getApplicationContext());
            mMediaRouter.unselect(2);
            mMediaRouter.getDefaultRoute().select();

            CastFloatView.getInStance().hideFloatView(TAG + ", onLanguage changed");

            ToastManager.showToast(StringResolver.getInstance()
                    .getString(OTTSDK.getApplicationContext().getResources(), R.string.chromecast_stop_connection));
        }
    }

    @Override
    public void onFastDoubleClick() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_level;
    }

    @Override
    protected void setupView(View view) {
        DebugLog.info(TAG, "onSetupView()");

        this.listView = ((ListView) view.findViewById(R.id.rating_list));
        this.topNavigation = ((PageNavigate) view.findViewById(R.id.profile_level_top));
        this.divider = ((ImageViewExt) view.findViewById(R.id.profile_level_divider));
        this.noDataView = ((NoDataView) view.findViewById(R.id.level_nodata_layout));
        this.listLayout = ((LinearLayoutExt) view.findViewById(R.id.level_listview_layout));

        // Only the pad layout's save button is looked up and wired, so saveButton stays null on
        // phones, which later code checks for.
        if (DeviceInfo.isPad()) {
            saveButton = ((ButtonExt) view.findViewById(R.id.profile_level_save_btn));
            this.saveButton.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // The pad save button saves directly, the same as the navigation bar's right text.
        saveSelectedLanguage();
    }

    private void loadLanguages() {
        if (DeviceInfo.isPad()) {
            styleTitleBar(this.topNavigation);

            this.topNavigation.setText(1,
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.language));
        } else {
            this.topNavigation.setText(2,
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.language));

            this.topNavigation.getRightTextView().setTextColor(ViewBackgrounds.getInstance()
                    .createColorStateList(OTTSDK.getApplicationContext().getResources(), R.color.C41,
                            R.color.C24));
        }

        // Session and service are kept in fields because the config success callback writes the
        // refreshed response back through sessionService.
        this.sessionService = SessionService.getInstance();
        this.session = this.sessionService.getSession();

        Session currrentSession = this.session;
        // With no stored customize-config response or an empty platform list, languageList stays
        // empty and the no-data branch below applies.
        if ((currrentSession != null) && (currrentSession.getQueryCustomizeConfigResponse() != null)) {
            List<Language> platformLanguageList = this.session.getQueryCustomizeConfigResponse().getLanguageList();
            if (!CollectionUtil.isEmpty(platformLanguageList)) {
                String appCfgLang = AppConfig.getInstance().getSupportedLanguages();
                if (!TextUtils.isEmpty(appCfgLang)) {
                    // Trimming and the whitespace-tolerant split turn a value such as " en , nl "
                    // into ["en", "nl"].
                    List<String> appCfgLangList = Arrays.asList(appCfgLang.trim().split("\\s*,\\s*"));
                    for (Language lang : platformLanguageList) {

                        // This is an exact match against the comma-separated configured codes. For
                        // example, with "en,nl" a platform language named "nl" is kept and "de" is
                        // dropped. If the config string is empty, no language is kept.
                        if (appCfgLangList.contains(lang.getName())) {
                            this.languageList.add(lang);
                        } else {
                            DebugLog.debug(TAG, "The platform  lang[" + lang.getName()
                                    + "] is not match with app config lang, so delete from the display. appCfgLang="
                                    + appCfgLang);
                        }
                    }
                }
            }
        }

        // With exactly one language the list is shown but saving stays disabled, since there is
        // nothing else to pick; with none, the no-data view also gets a try-again message.
        if (this.languageList.size() <= 1) {
            if (this.languageList.isEmpty()) {
                this.listLayout.setVisibility(4);
                this.noDataView.setVisibility(0);
                this.noDataView
                        .setText(StringResolver.getInstance()
                                .getString(OTTSDK.getApplicationContext().getResources(), R.string.message_try_again));
            }

            // saveButton is only set on pads, hence the null check.
            if (this.saveButton != null) {
                this.saveButton.setEnabled(false);
            }
            this.topNavigation.getRightTextView().setEnabled(false);
        }
    }

    private void setupListView() {
        this.divider.setVisibility(View.VISIBLE);

        // The adapter shares languageList itself, so its positions match the indexes used in
        // onItemClick.
        this.adapter = new LanguageAdapter(getActivity(), this.languageList);
        this.listView.setAdapter(this.adapter);
        this.listView.setDivider(
                ViewBackgrounds.getInstance().getDrawable(OTTSDK.getApplicationContext().getResources(), R.color.wl_C4));
        // 0.5 dp is converted to pixels for the current screen density.
        this.listView.setDividerHeight(DensityUtil.dip2px(getActivity(), 0.5F));

        this.currentLanguage = ResourceUtils.getLanguage();
        DebugLog.info(TAG, "get languageName=" + this.currentLanguage);

        // Preselects the first row whose name equals the current language exactly; if none
        // matches, no row is highlighted and selectedLanguage stays as it was.
        for (int i = 0; i < this.languageList.size(); i++) {
            if ((this.currentLanguage != null) &&
                    (this.languageList.get(i).getName().equals(this.currentLanguage))) {
                this.adapter.setSelectedPosition(i);
                this.adapter.notifyDataSetChanged();

                this.selectedLanguage = this.languageList.get(i);
                break;
            }
        }
        this.listView.setOnItemClickListener(this);
        this.topNavigation.setNavigationViewOnClickListener(this);
    }

    @Override
    public void onClickNavigationView(View view) {
        // The left icon closes the page and the right text saves; other ids are ignored.
        if (view.getId() == PageNavigateIds.leftImageRes) {
            closeCurrentPage();
        } else if (view.getId() == PageNavigateIds.rightTextRes) {
            saveSelectedLanguage();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Highlights the clicked row and remembers its language before deciding whether saving is
        // worthwhile.
        this.adapter.setSelectedPosition(position);
        this.adapter.notifyDataSetChanged();

        this.selectedLanguage = this.languageList.get(position);

        // For example, with current language "en", picking "nl" enables the save control and
        // picking "en" again disables it; with an empty or null current language any pick enables
        // it.
        boolean isNavigateEnabled = (TextUtils.isEmpty(this.currentLanguage)) || (!this.currentLanguage
                .equals(this.selectedLanguage.getName()));
        setNavigateEnabled(isNavigateEnabled, this.topNavigation);
    }


    @Override
    public void onModifyProfileSuccess(ModifyProfileResponse response, ModifyProfileRequest request, String pageName) {
        // The base class handles the response first; then the new language is applied to resources
        // and saved as the profile language, resources are reloaded and cached VOD data is cleared
        // before the config re-query.
        super.onModifyProfileSuccess(response, request, pageName);

        ResourceUtils.setLanguage(this.selectedLanguage.getName());
        ResourceUtils.setUserSelectedLanguage();

        SettingUtils.setProfileLanguage(this.selectedLanguage.getName());

        OTTApplication.getInstance().initCustomizedResource();
        VodHelper.clearAll();

        // The re-query completes asynchronously; its success callback stores the new config in the
        // session.
        queryCustomizeConfig();

        // The restart intent marks the main activity as newly created and targets the pad or phone
        // main activity, recording the page switch from startTime.
        this.intent = new Intent();
        this.intent.putExtra("main_activity_new_create", true);
        if (DeviceInfo.isPad()) {
            this.intent.setClassName(OTTSDK.getApplicationContext(), "com.huawei.ott.module.base.main.PadMainActivity");

            VodDetailUtil.recordPageSwitch(TAG, PadMainActivity.class.getSimpleName(), this.startTime);
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.base.main.PadMainActivity");
        } else {
            this.intent.setClassName(OTTSDK.getApplicationContext(), "com.huawei.ott.module.base.main.PhoneMainActivity");

            VodDetailUtil.recordPageSwitch(TAG, PhoneMainActivity.class.getSimpleName(), this.startTime);
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.base.main.PhoneMainActivity");
        }

        this.intent.setFlags(268468224);

        OTTSDK.getApplicationContext().startActivity(this.intent);

        // The loading dialog is released and any cast is stopped only after the restart has been
        // requested.
        LoadingDialog.releaseLoading();

        disconnectCast();
    }


    @Override
    public void onQueryCustomizeConfigFail(ErrorMessage errorMessage, QueryCustomizeConfigResponse response,
            QueryCustomizeConfigRequest request, String pageName) {
        // A failed re-query leaves the previous config in the session; only a log line is written.
        DebugLog.info(TAG, "no need to take care in this scenario");
    }


    @Override
    public void onQueryCustomizeConfigSuccess(QueryCustomizeConfigResponse response,
            QueryCustomizeConfigRequest request, String pageName) {
        DebugLog.info(TAG, "onGetCustomizeConfigSuccess()");

        // Committing the session makes the refreshed config, including its language list,
        // available to later readers.
        this.sessionService.getSession().setQueryCustomizeConfigResponse(response);
        this.sessionService.commitSession();

        // A local broadcast notifies in-process receivers of the qr_code_enable action, and player
        // parameters are then rebuilt.
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
                .sendBroadcast(new Intent("qr_code_enable"));

        PlayerSetupHelper.initPlayerParameters();
    }


    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> req, MsaAccessResponse<? extends BaseResponse> rsp) {
        // Forwards each interface request and response pair to the SQM reporting middle layer.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(req, rsp);
    }


    @Override
    public void onSetGuestCacheInfoFail(ErrorMessage errorMessage, SetGuestCacheInfoResponse response,
            SetGuestCacheInfoRequest request, String pageName) {
        DebugLog.debug(TAG, "onSetGuestCacheInfoFail()");
        // Releases the dialog shown by the guest save path and leaves the language unchanged; the
        // user sees a try-again toast.
        LoadingDialog.releaseLoading();
        ToastManager.showToast(StringResolver.getInstance()
                .getString(OTTSDK.getApplicationContext().getResources(), R.string.message_try_again));
    }


    @Override
    public void onSetGuestCacheInfoSuccess(SetGuestCacheInfoResponse response, SetGuestCacheInfoRequest request,
            String pageName) {
        DebugLog.debug(TAG, "onSetGuestCacheInfoSuccess()");

        // Same apply-and-restart sequence as onModifyProfileSuccess, except that no base-class
        // handler is called first.
        ResourceUtils.setLanguage(this.selectedLanguage.getName());
        ResourceUtils.setUserSelectedLanguage();

        SettingUtils.setProfileLanguage(this.selectedLanguage.getName());

        OTTApplication.getInstance().initCustomizedResource();
        VodHelper.clearAll();

        queryCustomizeConfig();

        this.intent = new Intent();
        this.intent.putExtra("main_activity_new_create", true);
        if (DeviceInfo.isPad()) {
            this.intent.setClassName(OTTSDK.getApplicationContext(), "com.huawei.ott.module.base.main.PadMainActivity");

            VodDetailUtil.recordPageSwitch(TAG, PadMainActivity.class.getSimpleName(), this.startTime);
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.base.main.PadMainActivity");
        } else {
            this.intent.setClassName(OTTSDK.getApplicationContext(), "com.huawei.ott.module.base.main.PhoneMainActivity");

            VodDetailUtil.recordPageSwitch(TAG, PhoneMainActivity.class.getSimpleName(), this.startTime);
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.base.main.PhoneMainActivity");
        }

        this.intent.setFlags(268468224);

        OTTSDK.getApplicationContext().startActivity(this.intent);

        LoadingDialog.releaseLoading();

        disconnectCast();
    }

    private void queryCustomizeConfig() {
        DebugLog.debug(TAG, "queryCustomizeConfig()");

        if (this.queryConfigControl == null) {
            this.queryConfigControl = new QueryCustomizeConfigControl(this);
        }

        QueryCustomizeConfigRequest request = new QueryCustomizeConfigRequest("0", "2", "4", "5", "7");

        // Tagged with this page's name, like the guest cache request.
        request.setPageName(TAG);

        this.queryConfigControl.queryCustomizeConfig(request);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured before the view is populated, so page-switch records measure from view
        // creation.
        this.startTime = System.currentTimeMillis();

        // loadLanguages must fill languageList before setupListView hands it to the adapter;
        // saving then starts disabled until a different row is picked.
        loadLanguages();
        setupListView();
        setNavigateEnabled(false, this.topNavigation);
    }
}
