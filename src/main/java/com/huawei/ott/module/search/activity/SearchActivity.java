/*
 * Runs the search screen. It joins a SearchView, the hot-key and keyword-suggestion controls, and
 * a SearchResultFragment. onCreate settles the search category, builds the views and the fragment,
 * creates the controls and requests hot keys, then attaches itself as the view's listener. Typed
 * text goes out as suggestion requests, and their answers come back through the control callbacks.
 * A submitted keyword is encrypted and sent with the current filter fields as a local broadcast on
 * the "com.huawei.ott.search" action. The voice and most-searched screens return their choices
 * through onActivityResult, which runs the search again. On phones the tab bar is hidden at
 * creation and shown again on destroy.
 */
package com.huawei.ott.module.search.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.ui.PermissionUtil;
import com.huawei.ott.composite.searchview.SearchView;
import com.huawei.ott.composite.searchview.VODBean;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryRecommendVODListControl;
import com.huawei.ott.model.vsp.control.SearchHotKeyControl;
import com.huawei.ott.model.vsp.control.SuggestKeywordControl;
import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.SearchField;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.SearchHotKeyRequest;
import com.huawei.ott.model.vsp.request.SuggestKeywordRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.SearchHotKeyResponse;
import com.huawei.ott.model.vsp.response.SuggestKeywordResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.RecordPermissionUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.InterfaceParamCheckUtil;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.service.mining.PlaybillMining;
import com.huawei.ott.service.mining.VODMining;
import com.huawei.ott.search.SearchTextHelper;
import com.huawei.ott.search.VoiceUtils;
import com.huawei.ott.vsp.exception.NetworkException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Acts as the listener for SearchView, both network controls and PermissionUtil, so view events,
 * request results and permission answers all come back to this one instance.
 */
public class SearchActivity extends BaseActivity implements
        SearchView.SearchViewListener, SearchHotKeyControl.Callback,
        SuggestKeywordControl.Callback, PermissionUtil.PermissionCallback {

    /**
     * Also passed as the page name of the hot-key and suggestion requests.
     */
    private static final String TAG = SearchActivity.class.getSimpleName();

    private RelativeLayoutExt contentContainer;

    SearchView searchView;

    private SearchHotKeyControl hotKeyControl;

    private SuggestKeywordControl suggestKeywordControl;

    /**
     * Comes from the launching intent or falls back to the all_search string. onActivityResult
     * resets it to all_search. It goes into the fragment arguments and into every search
     * broadcast.
     */
    private String searchCategory;

    /**
     * searchFields, contentType, searchEpisode and searchCharge are filters filled by
     * onActivityResult. searchKeyword clears them when isAllCate is false.
     */
    private ArrayList<SearchField> searchFields = new ArrayList<SearchField>();

    /**
     * Replaced only when a returned scope list is non-empty, so it keeps the last such list. It
     * stays null until one arrives.
     */
    private ArrayList<String> scopeList;

    private SearchResultFragment searchFragment;

    private String contentType;

    private String searchEpisode;

    private String searchCharge;

    /**
     * Needs initControls to have run first, because both controls are created there.
     */
    private void cancelAllTasks() {
        hotKeyControl.cancelAllTask();
        suggestKeywordControl.cancelAllTask();
    }

    /**
     * Must run after initView, because it uses searchView. It also fires the first hot-key request
     * right away.
     */
    private void initControls() {
        hotKeyControl = new SearchHotKeyControl(this);
        suggestKeywordControl = new SuggestKeywordControl(this);
        searchView.setProfileId(SearchTextHelper.getSearchHistoryOwnerId());
        loadMostWatchedAndHotKeys();
    }

    private void loadMostWatchedAndHotKeys() {
        // Reused by onEmptyAreaClick. The result comes back in onSearchHotKeySuccess,
        // onSearchHotKeyFail or onException.
        hotKeyControl.searchHotKey(new SearchHotKeyRequest("ALL", "10", "0", TAG));
    }

    /**
     * Pads skip this broadcast. onDestroy sends the matching "visible" value on the same action,
     * so the tab bar comes back when this screen goes away.
     */
    private void hideTabBar() {
        if (!DeviceInfo.isPad()) {
            Intent intent = new Intent("com.huawei.ott.user.stb.floatview");
            intent.putExtra("com.huawei.com.tabBarVisibility.key",
                    "com.huawei.com.tabBarInvisible");
            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * Reached only from the permission-grant callbacks. From API 23 the grant itself is enough.
     * Below that, RecordPermissionUtil.canRecord decides, and a refusal shows a mic_no_permission
     * dialog whose button only dismisses it.
     */
    private void onRecordPermissionGranted() {
        if(Build.VERSION.SDK_INT >= 23) {
            openVoiceSearchActivity();
        } else {
            if (new RecordPermissionUtil().canRecord()) {
                openVoiceSearchActivity();
            } else {
                DialogFactory.showCancelDialog(this, StringResolver.getInstance().getString(getResources(), R.string.mic_no_permission), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }

    /**
     * Uses request code 0, the same as openMoreHot. Its answer is acted on in onActivityResult
     * only when the result code is 1. On phones the window animation is turned off before the
     * launch.
     */
    private void openVoiceSearchActivity() {
        Intent intent = new Intent();
        intent.setClassName(this,
                "com.huawei.ott.module.search.activity.VoiceSearchActivity");
        if (!DeviceInfo.isPad()) {
            getWindow().setWindowAnimations(0);
        }
        startActivityForResult(intent, 0);
    }

    private void initListener() {
        searchView.setSearchViewListener(this);
    }

    /**
     * Reads subjectID from the launching intent. It gives both the film-subject styling and the
     * fragment arguments. searchCategory must already be set, because it is copied into the
     * arguments.
     */
    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        contentContainer = (RelativeLayoutExt) findViewById(R.id.rl_container);
        Intent intent = getIntent();
        String subjectID = IntentMining.getStringExtra(intent, "subjectID");
        // For a film subject, both the search view and the container end up with the same two-stop
        // wl_C1 gradient drawable, and the view's special background is turned off.
        if (isFilmSubject(subjectID)) {
            searchView.setBackgroundColor(getResources().getColor(R.color.wl_C1));
            searchView.setDrawingCacheBackgroundColor(getResources().getColor(R.color.wl_C1));
            int[] colors = {getResources().getColor(R.color.wl_C1),
                    getResources().getColor(R.color.wl_C1)};
            GradientDrawable bg = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR, colors);
            searchView.setBackground(bg);
            contentContainer.setBackgroundColor(getResources().getColor(R.color.wl_C3));
            contentContainer.setDrawingCacheBackgroundColor(getResources().getColor(R.color.wl_C3));
            contentContainer.setBackground(bg);
            searchView.setSpecialBackground(false);
        }

        searchFragment = new SearchResultFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("searchCategory", searchCategory);
        mBundle.putString("subjectID", subjectID);
        searchFragment.setArguments(mBundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.search_content_layout, searchFragment);
        transaction.commit();
    }

    /**
     * An empty subjectID returns false without reading the session. Otherwise it must equal the
     * terminal configuration value "filmSubjectID" exactly.
     */
    private boolean isFilmSubject(String subjectID) {
        return !TextUtils.isEmpty(subjectID)
                && TextUtils.equals(SessionService.getInstance().getSession()
                        .getTerminalConfigurationValue("filmSubjectID"),
                        subjectID);
    }

    /**
     * On phones the SearchAnimation window style is set before finish, so that style is used for
     * the exit. Pending hot-key and suggestion tasks are cancelled first.
     */
    @Override
    public void notifyCancel() {
        DebugLog.info(TAG, "cancelSearch()");

        if (!DeviceInfo.isPad()) {
            getWindow().setWindowAnimations(R.style.SearchAnimation);
        }

        cancelAllTasks();
        finish();
    }

    public void resetSearchView() {
        searchView.hideKeyboard();
    }

    /**
     * Picks the pad or phone most-searched screen. It uses request code 0, so a result code of 1
     * from that screen goes into the same onActivityResult search path.
     */
    @Override
    public void openMoreHot(Context context) {
        DebugLog.info(TAG, "switch2MostWatched");
        Intent intent = new Intent();
        if (DeviceInfo.isPad()) {
            intent.setClass(context, PadMostSearchActivity.class);
        } else {
            intent.setClass(context, PhoneMostSearchActivity.class);
        }
        getWindow().setWindowAnimations(0);
        startActivityForResult(intent, 0);
    }

    /**
     * Does nothing unless InterfaceParamCheckUtil.isCheckInputContent accepts the keyword. Any
     * pending suggestion is cancelled, so a late suggestion answer cannot reopen the suggestion
     * list over the results.
     */
    @Override
    public void searchKeyword(String keyword, boolean isAllCate) {
        if (InterfaceParamCheckUtil.isCheckInputContent(keyword)) {
            boolean bEmpty = TextUtils.isEmpty(keyword);
            DebugLog.info(TAG, "searchContent()" + bEmpty);
            suggestKeywordControl.cancelAllTask();
            // A plain search with isAllCate false drops the filters left by an earlier
            // onActivityResult. With isAllCate true, the earlier filters are sent again.
            if (!isAllCate) {
                if (!CollectionUtil.isEmpty(searchFields)) {
                    searchFields.clear();
                }
                contentType = "";
                searchEpisode = "";
                searchCharge = "";
            }
            searchView.addHistory(keyword);
            searchView.hideHotLayout();
            searchView.hideAssociateLayout();
            Intent intent = new Intent("com.huawei.ott.search");
            // The keyword travels encrypted. onActivityResult decrypts the same "searchKey" extra
            // with OTTMemorySecurity.decrypt.
            String searchKey = OTTMemorySecurity.encrypt(keyword);
            intent.putExtra("searchKey", searchKey);
            intent.putExtra("searchCategory", searchCategory);
            // scopeList may still be null here if no non-empty scope has come back yet.
            intent.putExtra("SCOPE", scopeList);
            intent.putExtra("searchFields", searchFields);
            intent.putExtra("contentType", contentType);
            intent.putExtra("search_episode", searchEpisode);
            intent.putExtra("search_charge", searchCharge);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            searchView.hideClearButton();
        }
    }

    @Override
    public void onEmptyAreaClick() {
        DebugLog.info(TAG, "getMostWatchedVODAndHotK");
        loadMostWatchedAndHotKeys();
    }

    @Override
    public HashMap<String, List> splitHotKeys(List hotcontent) {
        return VoiceUtils.buildRankMap(hotcontent);
    }

    /**
     * Cancels the previous suggestion task before sending a new one, so quick typing leaves only
     * the latest request pending. "20" is passed with each request. When the answer comes back, an
     * empty key makes the callbacks show the hot layout instead of a list.
     */
    @Override
    public void requestAssociate(String content) {
        DebugLog.info(TAG, "afterTextChanged()");
        suggestKeywordControl.cancelAllTask();

        SuggestKeywordRequest request = new SuggestKeywordRequest(content, "20");

        request.setPageName(TAG);
        suggestKeywordControl.suggestKeyword(request);
    }

    public void setSearchCategory(String searchCategory) {
        this.searchCategory = searchCategory;
    }

    @Override
    public void onInputCleared() {
        onInputEmpty();

        // Clearing the input also empties the fragment's all-results list after the suggestions
        // are reset.
        if (searchFragment != null) {
            searchFragment.clearAllResult();
        }
    }

    /**
     * Only result code 1 is handled. The returned filters replace the current ones, and the
     * category returns to all_search before the search runs again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            String encryptSearchKey = IntentMining.getStringExtra(data, "searchKey");
            String searchWords = OTTMemorySecurity.decrypt(encryptSearchKey);
            // Unchecked cast of the serializable extra. The filters read here are the ones
            // searchKeyword sends, unless a plain search clears them.
            searchFields = (ArrayList<SearchField>) IntentMining
                    .getSerializableExtra(data, "searchFields");
            searchCharge = IntentMining.getStringExtra(data, "search_charge");
            searchEpisode = IntentMining.getStringExtra(data, "search_episode");
            contentType = IntentMining.getStringExtra(data, "contentType");

            searchCategory = StringResolver.getInstance().getString(getResources(), R.string.all_search);

            DebugLog.info(TAG, "searchWord is " + TextUtils.isEmpty(searchWords));
            String literalWord = IntentMining.getStringExtra(data, "LITERAL_WORD");
            ArrayList<String> scope = IntentMining.getStringArrayListExtra(data, "SCOPE");
            if (!CollectionUtil.isEmpty(scope)) {
                DebugLog.info(TAG, "scope is " + Arrays.toString(scope.toArray()));
                scopeList = scope;
            }
            // When a literal word comes back, the voice search path gets both it and the decrypted
            // words, and the text index is set to the literal word. Otherwise a normal search runs
            // on the decrypted words.
            if (!TextUtils.isEmpty(literalWord)) {
                DebugLog.info(TAG, "literal is " + TextUtils.isEmpty(literalWord));

                searchView.setSearchTextIndex(literalWord);
                searchView.goToVoiceSearch(literalWord, searchWords);
            } else {
                searchView.setSearchTextIndex(searchWords);
                searchView.goToSearch(searchWords);
            }
        }
    }

    /**
     * On phones the exit animation style must be set before super.onBackPressed finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (!DeviceInfo.isPad()) {
            getWindow().setWindowAnimations(R.style.SearchAnimation);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // An empty or missing "searchCategory" extra falls back to all_search. This must happen
        // before initView, which copies the category into the fragment arguments.
        if (getIntent() != null
                && !TextUtils.isEmpty(IntentMining.getStringExtra(getIntent(), "searchCategory"))) {
            searchCategory = IntentMining.getStringExtra(getIntent(), "searchCategory");
        } else {
            searchCategory = StringResolver.getInstance().getString(getResources(), R.string.all_search);
        }
        // The order matters: views first, then the controls that use searchView, then the
        // listener, then hiding the tab bar.
        initView();
        initControls();
        initListener();
        hideTabBar();
    }

    /**
     * Cancels the control tasks here as well, so results do not reach a destroyed screen when the
     * user leaves without notifyCancel.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!DeviceInfo.isPad()) {
            Intent iFloatView = new Intent("com.huawei.ott.user.stb.floatview");
            iFloatView.putExtra("com.huawei.com.tabBarVisibility.key",
                    "com.huawei.com.tabBarVisible");
            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(iFloatView);
        }
        cancelAllTasks();
    }

    /**
     * Chooses its action by exception id. Hot-key and most-watched failures mark their sections as
     * failed and clear their data. A suggestion failure shows an empty list, with the network flag
     * true only for a NetworkException. Any other id only dismisses the loading dialog and logs.
     */
    @Override
    public void onException(
            String exceptionId,
            Exception exception,
            BaseRequest request,
            String pageName) {

        LoadingDialog.resetAndDismiss();
        DebugLog.error(TAG, "onException()", "exceptionId=" + exceptionId);
        if (SearchHotKeyControl.EXCEPTION_ID.equals(exceptionId)) {
            searchView.setHotException(true);
            searchView.showHotKeys(null);
        } else if (QueryRecommendVODListControl.EXCEPTION_ID.equals(exceptionId)) {
            searchView.setMostWatchedException(true);
            searchView.saveMostWatchedVods(null);
        } else if (SuggestKeywordControl.EXCEPTION_ID.equals(exceptionId)
                && request instanceof SuggestKeywordRequest) {

            searchView.setNetWorkException(false);
            SuggestKeywordRequest searchKRequest = (SuggestKeywordRequest) request;

            // An empty key means the request came from cleared input, so the hot layout is shown
            // rather than an empty suggestion list.
            if (!TextUtils.isEmpty(searchKRequest.getKey())) {
                if (exception instanceof NetworkException) {
                    DebugLog.debug(TAG, "suggestkey network exception");
                    searchView.showAssociateResult(
                            new ArrayList<String>(0), true, searchKRequest.getKey());
                } else {
                    DebugLog.debug(TAG, "suggestkey exception");
                    searchView.showAssociateResult(
                            new ArrayList<String>(0), false, searchKRequest.getKey());
                }

            } else {
                DebugLog.debug(TAG, "suggestkey key is null");
                searchView.showHotLayoutIfEnabled();
            }
        }
    }

    @Override
    public void onPermissionGranted() {
        onRecordPermissionGranted();
    }

    @Override
    public void onPermissionGranted(String permission) {
        DebugLog.debug(TAG, "onPermissionGranted");
        onRecordPermissionGranted();

    }

    /**
     * Request code 10 matches startVoiceSearch. Only the first grant result is checked, because a
     * single permission is requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DebugLog.debug(TAG,"onRequestPermissionsResult");
                onRecordPermissionGranted();
            }
        }
    }

    /**
     * Runs on every return to the screen, so the history, the clear button and the input length
     * limit are refreshed after voice or most-searched screens close.
     */
    @Override
    protected void onResume() {
        DebugLog.info(TAG, "onResume()");
        super.onResume();

        searchView.setClearLayoutVisible();
        searchView.setInputMaxSize(SearchTextHelper.getProfileNameMaxLength());

        searchView.showHistory();
    }

    @Override
    public void onSQMReport(
            MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response) {

        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    /**
     * Marks the hot section as failed, clears it and hides the "more" arrow. This mirrors the
     * hot-key branch of onException.
     */
    @Override
    public void onSearchHotKeyFail(
            ErrorMessage errorMessage,
            SearchHotKeyResponse response,
            SearchHotKeyRequest request,
            String taskId) {

        LoadingDialog.resetAndDismiss();
        DebugLog.error(TAG, "onSearchHotKFail , " + errorMessage.toString());

        searchView.setHotException(true);
        searchView.showHotKeys(null);
        searchView.setSearchMoreArrowVisibility(false);
    }

    /**
     * An empty response clears the hot keys with the failure flag false, as opposed to true on
     * failure. On phones the whole list goes to showHotKeys. On pads the items are split into a
     * poster row and a hot-key list.
     */
    @Override
    public void onSearchHotKeySuccess(
            SearchHotKeyResponse searchHotKeyResponse,
            SearchHotKeyRequest searchHotKeyRequest,
            String pageName) {

        LoadingDialog.resetAndDismiss();

        if (!CollectionUtil.isEmpty(searchHotKeyResponse.getHotcontent())) {
            searchView.setSearchMoreArrowVisibility(true);
            List<Content> contents = searchHotKeyResponse.getHotcontent();
            DebugLog.info(TAG, "getHotContent size is " + contents.size());

            List<VODBean> tempItemDatas = new ArrayList<>();

            List<Content> list = new ArrayList<Content>();
            if (DeviceInfo.isPad()) {
                // Null entries are skipped. Only VOD contents with a VOD and PROGRAM contents with
                // a playbill become beans. Anything else is dropped from both lists.
                for (int i = 0; i < contents.size(); i++) {

                    Content content = contents.get(i);

                    if (content == null) {
                        continue;
                    }

                    String tendency = content.getTendency();

                    // The VOD test is a substring match on the content type, while PROGRAM is
                    // compared whole, ignoring case.
                    if (content.getContentType().contains("VOD") && null != content.getVOD()) {

                        VOD vod = content.getVOD();
                        VODBean item = new VODBean();
                        item.setName(vod.getName());
                        item.setPoster(VODMining.getPoster(vod));
                        item.setHCSSlaveAddressList(VODMining.getHCSSlaveAddressList(vod));
                        item.setTendency(tendency);
                        tempItemDatas.add(item);
                        list.add(content);
                    } else if (content.getContentType().equalsIgnoreCase("PROGRAM")
                            && content.getPlaybill() != null) {
                        DebugLog.info(TAG, "content tendency is " + content.getTendency());
                        Playbill playbill = content.getPlaybill();

                        VODBean item = new VODBean();
                        item.setName(playbill.getName());
                        item.setPoster(PlaybillMining.getPoster(playbill));
                        item.setTendency(tendency);
                        tempItemDatas.add(item);

                        list.add(content);
                    }
                }
                // Each accepted item is added to both lists, so index 6 means the same item in
                // each. For example, with 9 usable items, beans 0–5 fill the horizontal row and
                // contents 6–8 become hot keys. With 6 or fewer, showHotKeys is never called.
                if (list.size() > 6) {
                    List<VODBean> beans = tempItemDatas.subList(0, 6);
                    searchView.setMostSearchedHorizontalListView(beans);
                    list = list.subList(6, list.size());
                    searchView.showHotKeys(list);
                } else {
                    searchView.setMostSearchedHorizontalListView(tempItemDatas);
                }
                DebugLog.info(TAG, "tempItemDatas size is " + tempItemDatas.size());
            } else {
                searchView.showHotKeys(contents);
            }
        } else {
            DebugLog.error(TAG, "getHotcontent is empty !");
            searchView.setHotException(false);
            searchView.showHotKeys(null);
        }
    }

    /**
     * On phones window animations are reset to none whenever the screen stops.
     */
    @Override
    protected void onStop() {
        if (!DeviceInfo.isPad()) {
            getWindow().setWindowAnimations(0);
        }
        super.onStop();
        DebugLog.debug(TAG, "onStop()");
    }

    /**
     * An empty key means the input was cleared, so the hot layout is shown. Otherwise an empty
     * suggestion list is shown with the network flag false.
     */
    @Override
    public void onSuggestKeywordFail(
            ErrorMessage errorMessage,
            SuggestKeywordResponse suggestResponse,
            SuggestKeywordRequest suggestRequest,
            String pageName) {

        DebugLog.error(TAG, "onSuggestKFail");
        if (!TextUtils.isEmpty(suggestRequest.getKey())) {
            searchView.showAssociateResult(
                    new ArrayList<String>(0),
                    false,
                    suggestRequest.getKey());
        } else {
            searchView.showHotLayoutIfEnabled();
        }
    }

    /**
     * Uses the same empty-key rule as the failure path. A non-empty key shows the returned
     * suggestions for that key.
     */
    @Override
    public void onSuggestKeywordSuccess(
            SuggestKeywordResponse suggestResponse,
            SuggestKeywordRequest suggestRequest,
            String pageName) {

        DebugLog.info(TAG, "onSuggestKSuccess " + TextUtils.isEmpty(suggestRequest.getKey()));
        if (TextUtils.isEmpty(suggestRequest.getKey())) {
            searchView.showHotLayoutIfEnabled();
        } else {
            searchView.showAssociateResult(
                    suggestResponse.getSuggestList(),
                    false,
                    suggestRequest.getKey());
        }
    }

    /**
     * Request code 10 is the code onRequestPermissionsResult checks. A grant reaches
     * onRecordPermissionGranted either through the PermissionUtil callbacks or through that
     * result.
     */
    @Override
    public void startVoiceSearch() {
        PermissionUtil.requestPermission(this, Manifest.permission.RECORD_AUDIO, this, 10);
    }

    /**
     * Also called by onInputCleared. It cancels pending suggestions and moves the fragment's pager
     * back to its first page if the pager exists.
     */
    @Override
    public void onInputEmpty() {
        DebugLog.debug(TAG, "onCancelSuggestKey");
        suggestKeywordControl.cancelAllTask();
        if (searchFragment != null) {
            if (searchFragment.getViewPager(false) != null) {
                searchFragment.getViewPager(false).setCurrentItem(0);
            }
        }
    }
}
