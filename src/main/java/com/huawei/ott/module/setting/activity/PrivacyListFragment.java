/*
 * Lists the user's privacy statements and opens a detail page for the tapped one. When the view is
 * created, the code reads the GDPRDisplayMode terminal parameter, wires the views, registers a
 * local receiver and starts an asynchronous query that shows a loading dialog. On success, the
 * latest statements are merged with the user's signed ones into PrivacyContent rows, then filtered
 * and ordered by type before the adapter gets them. A tap sends the row as JSON to
 * PrivacyBaseActivity, and the detail page's "refresh.privacy.UI" broadcast writes its switch
 * state back into the row at selectedPosition. Taps on the empty-state view re-run the query.
 */
package com.huawei.ott.module.setting.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.settings.adapter.PrivacyAdapter;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryPrivacyStatementControl;
import com.huawei.ott.model.vsp.node.Configuration;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.node.PrivacyStatement;
import com.huawei.ott.model.vsp.node.UserPrivacyStatement;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPrivacyStatementRequest;
import com.huawei.ott.model.vsp.response.QueryPrivacyStatementResponse;
import com.huawei.ott.module.setting.constant.PrivacyContent;
import com.huawei.ott.module.setting.constant.PrivacyStatementUtils;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.service.mining.IntentMining;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class PrivacyListFragment extends SettingPageFragment implements AdapterView.OnItemClickListener,
        PageNavigateListener, QueryPrivacyStatementControl.Callback, View.OnClickListener {

    private static final String TAG = PrivacyListFragment.class.getSimpleName();

    private PageNavigate pageNavigate;

    private ListView listView;

    private PrivacyAdapter adapter;

    private PrivacyRefreshReceiver refreshReceiver;

    /**
     * Stays empty until loadExtensionConfig finds the parameter. Because it starts non-null, the
     * equals calls in mergePrivacyStatements cannot throw when the parameter is absent. The value
     * "1" removes type "0" and "2" rows from the list.
     */
    private String gdprDisplayMode = "";

    private NoDataView noDataView;

    /**
     * These are the rows the adapter shows, in display order. Each successful query replaces the
     * list as a whole, and onItemClick and the refresh receiver index it by list position.
     */
    private List<PrivacyContent> privacyContents = new ArrayList<>();

    /**
     * Holds the position of the last tapped row. The refresh receiver writes the broadcast result
     * into this row, so the index must still match privacyContents when the detail page reports
     * back.
     */
    private int selectedPosition;

    private RelativeLayoutExt noDataLayout;

    /**
     * Takes the first item of the value of the first extension field whose key is GDPRDisplayMode.
     * If the terminal configuration or its field list is missing, it logs an error and leaves
     * gdprDisplayMode unchanged.
     */
    private void loadExtensionConfig() {
        Configuration terminalParam = SessionService.getInstance().getSession().getTerminalParam();
        if (terminalParam == null) {
            DebugLog.error(TAG, "configuration is null");
            return;
        }
        List<NamedParameter> extensionFieldList = terminalParam.getExtensionFieldList();
        if (extensionFieldList == null) {
            DebugLog.error(TAG, "extensionFieldList is null");
            return;
        }
        for (NamedParameter para : extensionFieldList) {
            if ("GDPRDisplayMode".equals(para.getKey())) {
                gdprDisplayMode = para.getFirstItemFromValue();
                break;
            }
        }
    }

    /**
     * Needs the views that setupView looks up. The adapter is created here, but it is only
     * attached to the list after the first successful query.
     */
    private void initViews() {
        if (DeviceInfo.isPad()) {
            styleTitleBar(pageNavigate);
        }
        adapter = new PrivacyAdapter(getActivity());
        Drawable divider = ViewBackgrounds.getInstance().getColorDrawable(OTTSDK
                .getApplicationContext().getResources(), R.color.wl_C4);
        listView.setDivider(divider);
        // setDivider takes its height from the drawable, so this explicit 1-pixel height must come
        // after it.
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);
        pageNavigate.setNavigationViewOnClickListener(this);
        // A tap on the empty-state view or on its surrounding layout reaches onClick, which
        // re-runs the query. This is the retry path after a failure.
        noDataView.setOnClickListener(this);
        noDataLayout.setOnClickListener(this);
    }


    private void registerRefreshReceiver() {
        DebugLog.info(TAG, "registerReceiver|MyReceiver");
        IntentFilter filter = new IntentFilter();
        // This action string matches the one the detail page sends in sendRefreshBroadcast.
        // LocalBroadcastManager keeps delivery inside the app process.
        filter.addAction("refresh.privacy.UI");
        refreshReceiver = new PrivacyRefreshReceiver();
        DebugLog.info(TAG, "[Notification]", "registerReceiver");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter);
    }

    /**
     * Shows a loading dialog, offset on tablets by the home menu width, and requests the
     * statements for the session's authenticated subnet. The result arrives asynchronously in one
     * of the three callbacks below, and each of them releases the dialog.
     */
    private void queryPrivacyStatement() {
        int marginWidth = 0;
        if (DeviceInfo.isPad()) {
            marginWidth = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_home_menu_width);
        }

        LoadingDialog.showLoadingWithMargin(getActivity(), marginWidth);
        QueryPrivacyStatementControl control = new QueryPrivacyStatementControl(this);
        QueryPrivacyStatementRequest request = new QueryPrivacyStatementRequest();

        String subnetId = SessionService.getInstance().getSession().getAuthenticateSubnetId();
        request.setSubnetId(subnetId);

        control.queryPrivacyStatement(request);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void setupView(View v) {
        DebugLog.info(TAG, "onSetupView()");
        pageNavigate = (PageNavigate) v.findViewById(R.id.edit_privacy_top);
        listView = (ListView) v.findViewById(R.id.items_listView);
        noDataLayout = (RelativeLayoutExt) v.findViewById(R.id.no_data_layout);
        noDataView = (NoDataView) v.findViewById(R.id.no_data);

        // On tablets the empty-state view is centred in its parent. On phones it is pushed down by
        // a top padding computed in adjustNoDataPadding.
        if (DeviceInfo.isPad()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noDataView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            noDataView.setLayoutParams(layoutParams);
        } else {
            adjustNoDataPadding();
        }
    }

    @Override
    public void onClick(View v) {
        // Drops a rapid second tap so that two overlapping queries and loading dialogs are not
        // started.
        if (DealSecondClickUtil.isFastDoubleClick()) {
            DebugLog.info(TAG, "onClick,isFastDoubleClick");
            return;
        }
        queryPrivacyStatement();
    }

    /**
     * Computes the space left after the status bar, navigation bar and bottom tab bar, and uses
     * 20% of it plus the navigation height as the top padding. Example: screen 1920, status 72,
     * navigation 144, tab bar 168 leaves 1536, so the padding is (int)(1536 × 0.2) + 144 = 307 +
     * 144 = 451 px.
     */
    private void adjustNoDataPadding() {
        int pageNavigateHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen.page_navigate_height);
        int tabbarBottomHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen.tabbar_main_bottom_height);
        // Reads the platform's own status_bar_height dimen. When the lookup returns 0, the status
        // bar counts as zero height.
        int resourceId = OTTSDK.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        int statusBarHeight = resourceId > 0 ? OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(resourceId) : 0;
        double noDataPaddingTop = (float) (DensityUtil.getScreenHeight(getActivity()) - statusBarHeight
                - pageNavigateHeight - tabbarBottomHeight);
        double paddingRadio = 0.2;
        noDataLayout.setPadding(0, (int) (noDataPaddingTop * paddingRadio) + pageNavigateHeight, 0, 0);
    }

    @Override
    public void onClickNavigationView(View view) {
        // Only the left navigation icon closes the page; other navigation views do nothing here.
        if (view.getId() == PageNavigateIds.leftImageRes) {
            closeCurrentPage();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.info(TAG, "onItemClick(), id = " + view.toString());
        // Ignores taps that arrive before any query has filled the rows.
        if (CollectionUtil.isEmpty(privacyContents)) {
            return;
        }
        PrivacyContent privacyContent = privacyContents.get(position);
        selectedPosition = position;
        Intent intent = new Intent(getActivity(), PrivacyBaseActivity.class);
        String type = PrivacyStatementUtils.getPrivacyType(privacyContent);
        // A row whose type cannot be resolved opens nothing.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Bundle bundle = new Bundle();
        // Passes the whole merged row, including any signed user action, as JSON so the detail
        // page can rebuild it.
        bundle.putString("userPrivacy", JsonParse.toJsonString(privacyContent));

        // Maps the type string to an int and then to a request code: "0"→13, "1"→9, "2"→11,
        // "3"→12. Any other string keeps -1, and no page is opened.
        int privacyType = -1;
        switch (type) {
            case "0":
                privacyType = 0;
                break;
            case "1":
                privacyType = 1;
                break;
            case "2":
                privacyType = 2;
                break;
            case "3":
                privacyType = 3;
                break;
            default:
                break;
        }

        switch (privacyType) {
            case 0:
                openSettingPageWithBundle(this, intent, 13, bundle);
                break;
            case 1:
                openSettingPageWithBundle(this, intent, 9, bundle);
                break;
            case 2:
                openSettingPageWithBundle(this, intent, 11, bundle);
                break;
            case 3:
                openSettingPageWithBundle(this, intent, 12, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugLog.debug(TAG, "hidden ==" + hidden);
        // When the fragment is shown again, the rows are redrawn so that changes made while it was
        // hidden become visible.
        if (!hidden && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void unregisterRefreshReceiver() {
        DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
        // Skips unregistering once onDestroyView has cleared the receiver.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        }
    }

    /**
     * The receiver stays registered across ordinary pauses, so changes made on the detail page
     * still arrive. It is removed when the activity is finishing or the view is destroyed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity().isFinishing()) {
            unregisterRefreshReceiver();
        }
    }

    @Override
    public void onDestroyView() {
        unregisterRefreshReceiver();
        // Cleared so that a recreated view registers a fresh receiver through onViewCreated.
        refreshReceiver = null;
        super.onDestroyView();
    }

    @Override
    public void onQueryPrivacyStatementSuccess(QueryPrivacyStatementResponse response, QueryPrivacyStatementRequest request,
                                               String message) {
        // A null response leaves the current rows and empty state as they are; only the loading
        // dialog is released.
        if (response != null) {
            DebugLog.debug(TAG, "onQueryPrivacyStatementSuccess" + response.toString());
            List<PrivacyStatement> latestPrivacyStatements = response.getLatestPrivacyStatements();
            // Starts a new list so the merge never appends to rows from an earlier query. If no
            // latest statements come back, the list stays empty and checkNoData shows the
            // empty-box state.
            privacyContents = new ArrayList<>();
            if (!CollectionUtil.isEmpty(latestPrivacyStatements)) {
                mergePrivacyStatements(response.getSignedPrivacyStatements(), latestPrivacyStatements);
            }

            adapter.setPrivacies(privacyContents);
            // The adapter is set on every success, which also attaches it the first time.
            listView.setAdapter(adapter);
            checkNoData(false);
        }

        LoadingDialog.releaseLoading();
    }

    @Override
    public void onQueryPrivacyStatementFail(ErrorMessage errorInfo, QueryPrivacyStatementResponse response,
                                            QueryPrivacyStatementRequest request, String message) {

        ToastManager.showToast(errorInfo.getMessage());

        // Touches no views once the activity is gone. checkNoData(true) only shows the failure
        // state when no rows are loaded, so a list from an earlier success stays visible.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            checkNoData(true);
        }

        LoadingDialog.releaseLoading();
    }

    @Override
    public void onException(String exceptionMessage, Exception exception, BaseRequest mRequest, String message) {
        // Same handling as the failure path, but without a toast.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            checkNoData(true);
        }

        LoadingDialog.releaseLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug(TAG, "onResume");
        // On return from the detail page the rows are redrawn; the row data itself is updated by
        // the refresh receiver.
        if (adapter != null) {
            adapter.notifyDataSetChanged(); //refreshList
        }
    }

    /**
     * Left empty, so a rejected fast double click has no visible effect.
     */
    @Override
    public void onFastDoubleClick() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info(TAG, "onCreate()");
        super.onViewCreated(view, savedInstanceState);
        // The order matters. The display mode must be known before any merge, the views must be
        // wired before a query result can arrive, and the receiver must be registered before a
        // detail page can be opened.
        loadExtensionConfig();
        initViews();
        registerRefreshReceiver();
        queryPrivacyStatement();
    }

    /**
     * check if no data show no data info
     **/
    private void checkNoData(Boolean isQueryPrivacyStatementFail) {
        DebugLog.info(TAG, "checkNoData");
        if (CollectionUtil.isEmpty(privacyContents)) {
            if (!isQueryPrivacyStatementFail) {
                noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance()
                        .getDrawable(OTTSDK.getApplicationContext()
                                .getResources(), R.drawable.emptybox_body));
                noDataView.setText(StringResolver.getInstance()
                        .getString(OTTSDK.getApplicationContext().getResources(), R.string.voice_no_data));
                noDataView.setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext()
                        .getResources(), R.color.wl_C2));
                listView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance()
                        .getDrawable(getResources(), R.drawable.special_body));
                noDataView.setText(StringResolver.getInstance().getString(getResources(),
                        R.string.message_detail_info_fail));
                noDataView.setTextColor(ColorResolver.getInstance().getColor(OTTSDK
                        .getApplicationContext().getResources(), R.color.wl_C2));
                noDataView.setEnabled(true);
                listView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * merge privacyAction into privacy
     */
    private void mergePrivacyStatements(List<UserPrivacyStatement> userPrivacyStatements,
                                        List<PrivacyStatement> latestPrivacyStatements) {
        for (PrivacyStatement privacy : latestPrivacyStatements) {
            PrivacyContent privacyContent = new PrivacyContent();
            privacyContent.setPrivacyStatement(privacy);

            if (!CollectionUtil.isEmpty(userPrivacyStatements)) {
                for (UserPrivacyStatement userStatement : userPrivacyStatements) {
                    if (TextUtils.equals(privacy.getPrivacyId(), userStatement.getPrivacyId())) {
                        privacyContent.setPrivacyAction(userStatement.getPrivacyAction());
                        privacyContent.setUserPrivacy(userStatement);
                        break;
                    }
                }
            }
            // Collects every wrapped row in the field so findContentByType can search it in the
            // second pass.
            privacyContents.add(privacyContent);
        }

        List<PrivacyContent> showPrivacyContents = new ArrayList<>();
        PrivacyContent chinaClientType = findContentByType("0");
        if (chinaClientType != null && !gdprDisplayMode.equals("1")) {
            showPrivacyContents.add(chinaClientType);
        }

        PrivacyContent noChinaClientType = findContentByType("2");
        if (noChinaClientType != null && !gdprDisplayMode.equals("1")) {
            showPrivacyContents.add(noChinaClientType);
        }

        PrivacyContent receiverType = findContentByType("1");
        if (receiverType != null) {
            showPrivacyContents.add(receiverType);
        }

        PrivacyContent senderType = findContentByType("3");
        if (senderType != null) {
            showPrivacyContents.add(senderType);
        }
        // Replaces the full wrapped list with the filtered, ordered one that the adapter will
        // show.
        privacyContents = showPrivacyContents;
    }

    /**
     * Searches linearly and returns the first row whose statement type equals the given string, or
     * null. Every row built in mergePrivacyStatements has a statement set, so getPrivacyStatement
     * is not null here.
     */
    private PrivacyContent findContentByType(String type) {
        for (PrivacyContent privacyContent : privacyContents) {
            if (TextUtils.equals(type, privacyContent.getPrivacyStatement().getPrivacyType())) {
                return privacyContent;
            }
        }
        return null;
    }

    /**
     * Applies the detail page's switch state to the row at selectedPosition: true becomes action
     * "1" and false becomes "0". Only that row is redrawn through the adapter.
     */
    private class PrivacyRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = IntentMining.getAction(intent);
            DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "intent action = " + action);
            if (action.equals("refresh.privacy.UI")) {
                boolean isChecked = IntentMining.getBooleanExtra(intent, "isChecked", false);
                PrivacyContent privacyContent = privacyContents.get(selectedPosition);
                privacyContent.setPrivacyAction(isChecked ? "1" : "0");
                adapter.updatePrivacy(privacyContent, listView, selectedPosition);
            }
        }
    }
}
