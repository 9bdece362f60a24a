/*
 * Shows a grid of recommended VODs that the user toggles between chosen and not chosen, reporting
 * every change to a SelectionListener. setPreferences stores the preference type, content ids and
 * listener; setupView then builds the controller and fires the recommendation query, so those
 * values only shape requests made after they are set. The controller answers through the success,
 * failure and exception callbacks. These either fill the grid from the first recommendation list
 * or show a no-data view that retries on tap. Selection lives in two maps keyed by VOD id, and
 * each tap moves a VOD's entry from one map to the other.
 */
package com.huawei.ott.module.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.model.vsp.control.QueryRecommendContentControl;
import com.huawei.ott.model.vsp.node.QueryDynamicRecmContent;
import com.huawei.ott.model.vsp.node.RecmContents;
import com.huawei.ott.model.vsp.node.RecmScenario;
import com.huawei.ott.model.vsp.node.UserPreference;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.settings.adapter.VodPreferenceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.tmobiletv.vinson.R;

public class UserPreferenceFragment extends BaseFragment implements QueryRecommendContentControl.Callback,
        AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = UserPreferenceFragment.class.getSimpleName();
    private GridView gridView;
    private NoDataView noDataView;
    private QueryRecommendContentControl controller;
    private int preferenceType;
    private VodPreferenceAdapter adapter;
    private List<VOD> vodList;
    /**
     * Every VOD in a loaded list is first entered in unselectedVods; a tap moves it into this map
     * and a second tap moves it back.
     */
    private Map<String, VOD> selectedVods;
    private Map<String, VOD> unselectedVods;
    /**
     * Sent with every query; filled only by setPreferences, which appends without clearing, so
     * repeated calls accumulate ids.
     */
    private List<String> preferredContentIds = new ArrayList<>();
    private List<String> unknownContentIds = new ArrayList<>();

    private SelectionListener selectionListener;

    @Override
    protected int getLayoutId() {
        DebugLog.info(TAG, "getLayoutResId()");
        return R.layout.fragment_user_preference;
    }

    @Override
    protected void setupView(View view) {
        DebugLog.info(TAG, "onSetupView()");
        gridView = (GridView) view.findViewById(R.id.grid_view_preference_post);
        noDataView = (NoDataView) view.findViewById(R.id.no_data_view);
        gridView.setOnItemClickListener(this);
        noDataView.setOnClickListener(this);
        // The controller and maps must exist before the query, because its callbacks write into
        // them.
        initController();
        queryRecommendedVods();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    // Hides the no-data view and sets up the controller and selection state
    private void initController() {
        noDataView.setVisibility(View.GONE);
        controller = new QueryRecommendContentControl(this);
        selectedVods = new HashMap<>();
        unselectedVods = new HashMap<>();
        vodList = new ArrayList<>();
    }

    // Shows the loading dialog and requests the recommended VODs
    private void queryRecommendedVods() {
        int menuWidth = 0;
        if (DeviceInfo.isPad()) {
            menuWidth = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_home_menu_width);
        }
        LoadingDialog.showLoadingWithMargin(getActivity(), menuWidth);
        QueryRecommendContentRequest request = new QueryRecommendContentRequest();
        QueryDynamicRecmContent content = new QueryDynamicRecmContent();
        List<RecmScenario> scenarios = new ArrayList<>();
        RecmScenario scenario = new RecmScenario();
        scenario.setRecommendType("4");
        if (DeviceInfo.isPad()) {
            scenario.setCount("18");
        } else {
            scenario.setCount("15");
        }
        UserPreference preference = new UserPreference();
        // Preferred ids are attached only when the type is positive and the list is non-empty,
        // while unknown ids are always attached, even when the list is empty.
        if (preferenceType > 0 && !CollectionUtil.isEmpty(preferredContentIds)) {
            preference.setPreferContentIdList(preferredContentIds);
        }
        preference.setUnknownContentIdList(unknownContentIds);
        scenario.setOffset("0");
        scenario.setUserPreference(preference);
        scenarios.add(scenario);
        content.setRecmScenarioList(scenarios);
        request.setQueryDynamicRecmContent(content);
        request.setPageName(TAG);
        controller.queryRecommendContent(request);
    }

    /**
     * Must be called before setupView to affect the first query, since that is where the query is
     * issued and these fields are read; later calls only affect a retry from the no-data view.
     * Null or empty lists are skipped.
     */
    public void setPreferences(int type, List<String> unknownContentIds, List<String> preferences,
            SelectionListener listener) {
        preferenceType = type;
        selectionListener = listener;
        if (!CollectionUtil.isEmpty(preferences)) {
            preferredContentIds.addAll(preferences);
        }
        if (!CollectionUtil.isEmpty(unknownContentIds)) {
            this.unknownContentIds.addAll(unknownContentIds);
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the no-data view hides it and reruns the same query, showing the loading dialog
        // again.
        if (view.getId() == R.id.no_data_view) {
            noDataView.setVisibility(View.GONE);
            queryRecommendedVods();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels pending controller work so no callback touches the views after the fragment is
        // detached.
        if (controller != null) {
            controller.cancelAllTask();
        }
    }

    @Override
    public void onException(String code, Exception e, BaseRequest request, String tag) {
        DebugLog.info(TAG, "onException");
        gridView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        noDataView.setText(StringResolver.getInstance()
                .getString(OTTSDK.getApplicationContext().getResources(), R.string.failed_to_load));
        // The error drawable is set only while the fragment is attached; the text and visibility
        // change either way, and the loading dialog is released on every path.
        if (isAdded()) {
            noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable(
                    OTTSDK.getApplicationContext().getResources(), R.drawable.special_body));
        }
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // position indexes vodList, the same list the current adapter was built from, so taps and
        // tiles line up.
        VOD vod = vodList.get(position);
        // A tap toggles the VOD: a selected one moves to unselectedVods and any other moves to
        // selectedVods; tapping the same tile twice returns it to its starting map.
        if (selectedVods.containsKey(vod.getId())) {
            selectedVods.remove(vod.getId());
            unselectedVods.put(vod.getId(), vod);
        } else {
            selectedVods.put(vod.getId(), vod);
            unselectedVods.remove(vod.getId());
        }
        // The adapter was given selectedVods, so redrawing shows the new state; the listener then
        // receives the fragment's own two maps.
        this.adapter.notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedVods, unselectedVods);
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(Map<String, VOD> selected, Map<String, VOD> unselected);
    }

    @Override
    public void onQueryRecommendContentFail(ErrorMessage errorMsg, QueryRecommendContentResponse response,
            QueryRecommendContentRequest request, String tag) {
        DebugLog.info(TAG, "onQueryRecommendContentFail");
        gridView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance()
                .getDrawable(OTTSDK.getApplicationContext().getResources(), R.drawable.emptybox_body));
        noDataView.setText(StringResolver.getInstance()
                .getString(OTTSDK.getApplicationContext().getResources(), R.string.message_try_again));
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onQueryRecommendContentSuccess(QueryRecommendContentResponse response,
            QueryRecommendContentRequest request, String tag) {
        // Released first so the loading dialog closes on both the empty path and the filled path.
        LoadingDialog.releaseLoading();
        List<RecmContents> recmContentList = response.getRecmContents();
        // Only the first RecmContents entry is read, since the request carries a single scenario;
        // a null list, a null first entry or an empty VOD list all count as no data.
        if (CollectionUtil.isEmpty(recmContentList) || recmContentList.get(0) == null
                || CollectionUtil.isEmpty(recmContentList.get(0).getRecommendVODList())) {
            // no recommended content returned
            gridView.setVisibility(View.GONE);
            // The host must be a UserPreferenceActivity: its point indicator is hidden here and
            // shown on the filled path, and any other host would fail the cast.
            noDataView.setVisibility(View.VISIBLE);
            ((UserPreferenceActivity) getActivity()).setPointVisibility(View.GONE);
            noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance()
                    .getDrawable(OTTSDK.getApplicationContext().getResources(), R.drawable.emptybox_body));
            noDataView.setText(StringResolver.getInstance()
                    .getString(OTTSDK.getApplicationContext().getResources(), R.string.message_try_again));
            return;
        } else {
            gridView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            ((UserPreferenceActivity) getActivity()).setPointVisibility(View.VISIBLE);
        }
        // vodList is replaced by the response list, and each VOD is entered as unselected before
        // the adapter is built.
        vodList = recmContentList.get(0).getRecommendVODList();
        if (!CollectionUtil.isEmpty(vodList)) {
            for (VOD vod : vodList) {
                unselectedVods.put(vod.getId(), vod);
            }
        }
        // A new adapter is created on each successful load and given selectedVods so it can mark
        // the chosen tiles.
        adapter = new VodPreferenceAdapter(getActivity(), vodList, selectedVods);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response) {
        // Forwards each request/response pair to the SQM reporter, obtained with the application
        // instance.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }
}
