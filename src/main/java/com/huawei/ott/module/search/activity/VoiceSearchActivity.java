/*
 * Runs a voice-search screen: the user speaks, the recognition callbacks turn the result into a
 * content search, and the screen finishes with the search terms once that search finds anything. A
 * press-and-release gesture on VoiceView starts and stops recording. The success, error and
 * progress callbacks post VoiceCommand messages to ResultHandler. ResultHandler keeps resultItems,
 * a chat-like list shown in a RecyclerView, and, for a content-control command, builds and sends
 * the search request. The SEARCH_ID_KEY entry in searchParams is the shared marker of an active
 * recording or search: clearing it makes later search results do nothing, and onSearchSuccess acts
 * only while it is present.
 */
package com.huawei.ott.module.search.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.search.SearchFieldUtils;
import com.huawei.ott.search.SearchProxy;
import com.huawei.ott.search.SearchResult;
import com.huawei.ott.search.VoiceCommand;
import com.huawei.ott.search.adapter.LanguageAdapter;
import com.huawei.ott.search.adapter.SearchCmdAdapter;
import com.huawei.ott.voice.VoiceRecordConfig;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.gw.request.SearchPVRRequest;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.SearchField;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.SearchContentRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.ResultResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.dlna.util.LangUtils;
import com.huawei.ott.module.search.view.VoiceView;
import com.huawei.ott.module.voice.model.ChannelControl;
import com.huawei.ott.module.voice.model.ContentControl;
import com.huawei.ott.module.voice.model.VoiceError;
import com.huawei.ott.module.voice.model.VoiceProcessing;
import com.huawei.ott.module.voice.model.VoiceSuccess;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.KPIUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.sdk.voice.VoiceController;
import com.huawei.ott.sdk.voice.model.EPGGWAuthInfo;
import com.huawei.ott.sdk.voice.model.InitParamInfo;
import com.huawei.ott.util.PreferenceStore;
import com.huawei.ott.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import nl.tmobiletv.vinson.R;

public class VoiceSearchActivity extends BaseActivity implements
        VoiceView.VoiceCommandListener, VoiceController.VoiceCallback, SearchProxy.SearchCallback {
    private static final String TAG = "VoiceSearchActivity";

    // Handler message type and the item types of the command list
    private static final int VTYPE_SHOW_TO_LISTVIEW = 3;
    /**
     * Types 2 and 1 belong to the spoken input: 2 is the placeholder posted when recording starts,
     * and updateLastItem later turns it into 1 holding the recognized sentence.
     */
    private static final int VTYPE_RIGHT_RECOGNIZED = 1;
    private static final int VTYPE_RIGHT_RECOGNIZING = 2;
    /**
     * Type -1 is the recognized command posted again while its content search runs, and -2 is any
     * text reply such as the guide, an error or a no-result notice; ResultHandler also compares
     * against these raw numbers directly.
     */
    private static final int VTYPE_LEFT_SEARCHING = -1;
    private static final int VTYPE_LEFT_FAILED_RECOGNIZED = -2;

    /**
     * Recognized sentence of the last search sent; handleVoiceSuccess captures it together with
     * searchKey, scopeList and searchFields, and finishWithResult returns them once that search
     * reports hits.
     */
    private String literalWord;
    private ResultHandler resultHandler;
    /**
     * Handler obtained from VoiceView; onProgressing sends it the input volume as what 1 with the
     * level in arg1.
     */
    private Handler micHandler;
    private String searchKey;
    private VoiceView voiceView;
    /**
     * Backing list of the conversation shown in resultListView; the type of its last element
     * decides whether a new entry replaces it or follows it.
     */
    private LinkedList<VoiceCommand> resultItems = new LinkedList<VoiceCommand>();
    private RecyclerView resultListView;
    private LinearLayoutManager mLayoutManager;

    /**
     * Scope categories of the last search sent (CONTENT_NAME, GENRE_NAME and those from the cast),
     * returned as the SCOPE extra.
     */
    private ArrayList<String> scopeList = new ArrayList<String>();
    /**
     * Cleared for every recognized command, then filled by collectSearchTerms and
     * SearchFieldUtils; the same list goes into the request and into the result intent.
     */
    private ArrayList<SearchField> searchFields = new ArrayList<SearchField>();

    /**
     * recognitionFailed, recordingStopped and errorText reconcile the order of onError and
     * stopRecording: an error arriving while still recording is stored in errorText and shown by
     * stopRecording, while one arriving after the stop is shown at once.
     */
    private boolean recognitionFailed;

    private String errorText;

    /**
     * Set by stopRecording and by onSuccess, and reset only by startRecording.
     */
    private boolean recordingStopped;

    private SearchCmdAdapter resultAdapter;
    /**
     * contentType, episode and payment are copied from the content control when a search is sent
     * and forwarded unchanged as result extras; the handler resets them to empty for each
     * recognized command.
     */
    private String contentType;
    private String episode;
    private String payment;
    /**
     * Holds at most the key SEARCH_ID_KEY, which is the device ID while recording and the task ID
     * of the running search afterwards; onSearchSuccess acts and onShortTap cancels a recording
     * only while it is present.
     */
    private HashMap<String, String> searchParams = new HashMap<String, String>();
    /**
     * Created in onCreate after initView; it reports back through the SearchCallback methods of
     * this class.
     */
    private SearchProxy searchPresenter;

    /**
     * A UI language other than en picks a code from the stored selector position: 1 gives yue, and
     * 0 or any other value gives cmn, because the first test is implied by the second. For
     * example, stored 1 under a non-en UI returns yue, and an en UI returns en whatever is stored.
     */
    private String getVoiceLanguage() {
        if (!"en".equals(ResourceUtils.getLanguage())) {
            return (PreferenceStore.getInstance().getInt(
                    "CURRENT_RECORDING_LANG", 0) != 0 && PreferenceStore
                    .getInstance().getInt(
                            "CURRENT_RECORDING_LANG", 0) == 1) ? "yue" : "cmn";
        }

        return "en";
    }

    /**
     * A non-English UI gets a two-entry dropdown whose chosen position is stored under
     * CURRENT_RECORDING_LANG, so the order of languageArr must match getVoiceLanguage, where
     * position 1 selects yue. An English UI shows a fixed label and hides the arrow.
     */
    private void initLanguageSelector() {
        TextView languageTextView = (TextView) findViewById(R.id.language_txt);
        if (!LangUtils.isEnglish()) {
            final String[] languageArr = new String[]{
                    StringResolver.getInstance().getString(getResources(), R.string.pu_tong_hua),
                    StringResolver.getInstance().getString(getResources(), R.string.yue_yu)};

            // The stored position indexes languageArr directly, so only 0 and 1 are valid here.
            languageTextView.setText(languageArr[PreferenceStore.getInstance()
                    .getInt("CURRENT_RECORDING_LANG", 0)]);
            final LanguageAdapter adapter = new LanguageAdapter(this);
            adapter.setItems(Arrays.asList(languageArr));
            adapter.setSelectedPosition(PreferenceStore.getInstance().getInt(
                    "CURRENT_RECORDING_LANG", 0));
            final ListView listView = new ListView(this);
            listView.setDivider(null);
            listView.setVerticalScrollBarEnabled(false);
            listView.setAdapter(adapter);
            listView.setSelector(android.R.color.transparent);
            listView.setPadding(
                    0,
                    0,
                    0,
                    getResources().getDimensionPixelOffset(
                            R.dimen.shift_tab_line_margin));
            // The last argument makes the popup focusable; together with the background drawable
            // set below, an outside touch closes it through the dismiss listener.
            final PopupWindow popupWindow = new PopupWindow(listView,
                    (int) (getResources()
                            .getDimension(R.dimen.language_layout_width)),
                    LayoutParams.WRAP_CONTENT, true);

            // The choice is persisted at once, and the next startRecording reads it through
            // getVoiceLanguage in initVoiceParams.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    String text = languageArr[position];
                    languageTextView.setText(text);
                    adapter.setSelectedPosition(position);
                    PreferenceStore.getInstance().putInt(
                            "CURRENT_RECORDING_LANG", position);
                    findViewById(R.id.language_arrow).setBackgroundResource(
                            R.drawable.down_24);
                    popupWindow.dismiss();
                }
            });

            popupWindow.setBackgroundDrawable(ViewBackgrounds.getInstance()
                    .getRoundedDrawable(getResources(), R.dimen.corners_width, R.color.C05));

            // The arrow turns up while the list is open; both the item listener and the dismiss
            // listener set it back down.
            languageTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.showAsDropDown(v, 0, 0);
                    findViewById(R.id.language_arrow).setBackgroundResource(
                            R.drawable.up_24);
                }
            });

            // Resets the arrow however the popup closes, including an outside touch that never
            // reaches the item listener.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    findViewById(R.id.language_arrow).setBackgroundResource(
                            R.drawable.down_24);
                }
            });

        } else {
            languageTextView.setText(StringResolver.getInstance().getString(
                    getResources(), R.string.voice_english));
            findViewById(R.id.language_arrow).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the recorder parameters from the current session: server URL (HTTPS or HTTP as the
     * app config says), session ID, device ID, CSRF token, piece time and language. Without a
     * session only an empty auth info is passed, and initRecord is still called. It runs before
     * each recording, so a language change applies to the next one.
     */
    private void initVoiceParams() {
        DebugLog.debug(TAG, "initVoiceParams");
        InitParamInfo initParamInfo = new InitParamInfo();
        initParamInfo.setEPGGWAuthInfo(new EPGGWAuthInfo());
        Session session = SessionService.getInstance().getSession();
        if (null != session && initParamInfo.getEPGGWAuthInfo() != null) {
            if (AppConfig.getInstance().isHttpsEnabled()) {
                DebugLog.debug(TAG, "use https");
                initParamInfo.getEPGGWAuthInfo().setURL(session.getVSPHTTPSURL());
            } else {
                DebugLog.debug(TAG, "use http");
                initParamInfo.getEPGGWAuthInfo().setURL(session.getVSPURL());
            }
            initParamInfo.getEPGGWAuthInfo().setSessionId(session.getSessionId());
            initParamInfo.getEPGGWAuthInfo().setPhysicalDeviceId(session.getDeviceId());
            initParamInfo.getEPGGWAuthInfo().setCSRFToken(session.getCSRFToken());
            initParamInfo.setVoicePieceTime(VoiceRecordConfig.getVoicePieceTime());
            initParamInfo.setLanguage(getVoiceLanguage());
        }
        VoiceController.getInstance().initRecord(initParamInfo, this);
    }

    /**
     * Runs when VoiceView starts listening. It resets the failure flags, re-initialises and starts
     * the recorder, stores the device ID as SEARCH_ID_KEY to mark the session active, and posts a
     * recognizing placeholder.
     */
    private void startRecording() {
        recognitionFailed = false;
        DebugLog.info(TAG, "startRecording lang " + ResourceUtils.getLanguage());
        recordingStopped = false;
        initVoiceParams();
        VoiceController.getInstance().startRecord();
        // Clearing first drops the task ID of any earlier search, so its result no longer reaches
        // finishWithResult.
        searchParams.clear();
        searchParams.put("SEARCH_ID_KEY", SessionService.getInstance().getSession().getDeviceId());
        VoiceCommand voiceCommand = new VoiceCommand();
        voiceCommand.setType(VTYPE_RIGHT_RECOGNIZING);
        DebugLog.info(TAG, "TYPE_RIGHT_RECOGNIZING");

        // ResultHandler ignores any what but VTYPE_SHOW_TO_LISTVIEW, so every
        // list update must use it.
        Message rmsg = resultHandler.obtainMessage();
        rmsg.what = VTYPE_SHOW_TO_LISTVIEW;
        rmsg.obj = voiceCommand;
        resultHandler.sendMessage(rmsg);
    }

    /**
     * Runs on send. It posts a failure message here only when onError has already fired during
     * this recording; otherwise the outcome arrives later through onSuccess, or through onError,
     * which then sees recordingStopped and posts the message itself.
     */
    private void stopRecording() {
        KPIUtil.getInstance().printKPIStart("Voice_KPI","VoiceSearchActivity stopRecording");
        VoiceController.getInstance().stopRecord();
        recordingStopped = true;
        VoiceCommand voiceCommand = new VoiceCommand();
        if (recognitionFailed) {
            // Fallback when the stored error had no text: the failure notice and a hint about the
            // language setting, joined by a newline.
            if (TextUtils.isEmpty(errorText)) {
                voiceCommand.setCommand(StringResolver.getInstance().getString(getResources(),
                        R.string.voice_failed_to_recognize).concat("\n").concat(
                        StringResolver.getInstance().getString(getResources(),
                                R.string.voice_set_language)));
            } else {
                voiceCommand.setCommand(errorText);
            }

            voiceCommand.setType(VTYPE_LEFT_FAILED_RECOGNIZED);
            DebugLog.info(TAG, "TYPE_LEFT_FAILED_RECOGNIZED");

            Message rmsg = resultHandler.obtainMessage();
            rmsg.what = VTYPE_SHOW_TO_LISTVIEW;
            rmsg.obj = voiceCommand;
            resultHandler.sendMessage(rmsg);
        }

        DebugLog.info(TAG, "cmd is " + voiceCommand.getCommand());
    }

    /**
     * Must run before any callback posts to resultHandler or micHandler. It wires VoiceView to
     * this activity, builds the list and queues the guide text as the first message; appendResult
     * then adds it to the still empty list.
     */
    private void initView() {
        initLanguageSelector();

        voiceView = (VoiceView) findViewById(R.id.voice_view);
        voiceView.setSendCMDListener(this);
        micHandler = voiceView.getMicroPhoneHandler();

        resultHandler = new ResultHandler();
        resultAdapter = new SearchCmdAdapter(this);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultListView = (RecyclerView) findViewById(R.id.search_cmd_list);
        resultListView.setLayoutManager(mLayoutManager);
        resultListView.setHasFixedSize(false);
        resultListView.setAdapter(resultAdapter);
        String showTxtCMD = StringResolver.getInstance().getString(getResources(),
                R.string.voice_search_you_say)
                + StringResolver.getInstance().getString(
                getResources(),
                R.string.voice_search_guide);

        // Type -2 sends the guide text through appendResult like any other reply.
        VoiceCommand voiceCommand = new VoiceCommand();
        voiceCommand.setType(VTYPE_LEFT_FAILED_RECOGNIZED);
        voiceCommand.setCommand(showTxtCMD);

        Message rmsg = resultHandler.obtainMessage();
        rmsg.what = VTYPE_SHOW_TO_LISTVIEW;
        rmsg.obj = voiceCommand;
        resultHandler.sendMessage(rmsg);
    }

    /**
     * A press too short to record. If a recording or search is registered, the recording is
     * cancelled and a trailing placeholder removed. In every case all searches are cancelled, the
     * ID is dropped so late results do nothing, a trailing searching entry is removed and a
     * short-press notice is posted.
     */
    @Override
    public void onShortTap() {
        DebugLog.debug(TAG, "onTap ");
        if (!TextUtils.isEmpty(searchParams.get("SEARCH_ID_KEY"))) {
            resetSearch();
            if (!CollectionUtil.isEmpty(resultItems)
                    && resultItems.getLast().getType() == VTYPE_RIGHT_RECOGNIZING) {
                resultItems.pollLast();
                resultAdapter.notifyDataSetChanged();
            }
        }

        searchPresenter.cancelAll();
        searchParams.remove("SEARCH_ID_KEY");
        DebugLog.debug(TAG, "onTap task_id is ");
        if (!CollectionUtil.isEmpty(resultItems)
                && resultItems.getLast().getType() == VTYPE_LEFT_SEARCHING) {
            resultItems.pollLast();
            resultAdapter.notifyDataSetChanged();
        }
        final String showTxtCMD = StringResolver.getInstance().getString(getResources(),
                R.string.voice_remote_time_short);
        VoiceCommand voiceCommand = new VoiceCommand();
        voiceCommand.setType(VTYPE_LEFT_FAILED_RECOGNIZED);
        voiceCommand.setCommand(showTxtCMD);

        Message rmsg = resultHandler.obtainMessage();
        rmsg.what = VTYPE_SHOW_TO_LISTVIEW;
        rmsg.obj = voiceCommand;
        resultHandler.sendMessage(rmsg);
    }

    @Override
    public void onStartListening() {
        startRecording();
    }

    @Override
    public void onSend() {
        stopRecording();
    }

    @Override
    public void onPressDown() {
        DebugLog.info(TAG, "onPressed");
    }

    /**
     * Finishes without setting a result, so the caller gets the default cancelled result rather
     * than code 1.
     */
    public void close(View view) {
        finish();
    }

    /**
     * Cancels the recorder and drops the last list entry, normally the placeholder from
     * startRecording; SEARCH_ID_KEY is left as it was.
     */
    @Override
    public void onCancelSend() {
        DebugLog.info(TAG, "onCancel");
        resetSearch();
        resultItems.pollLast();
        resultAdapter.setItems(resultItems);
    }

    private void resetSearch() {
        VoiceController.getInstance().cancelRecord();
    }

    /**
     * Pads follow the sensor orientation and phones are locked to portrait. The voice SDK is
     * initialised before initView, and searchPresenter is created last, so no tap may reach
     * onShortTap before onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DeviceInfo.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_voice_search);
        VoiceController.getInstance().initSDK(this, "ott.pem");
        initView();
        searchPresenter = new SearchProxy(this);
    }

    /**
     * Error strings that do not parse are ignored and change no state. Otherwise recognition is
     * marked failed, and the message is shown now if recording has already stopped, or kept for
     * stopRecording. Clearing searchParams also makes any pending search result do nothing.
     */
    @Override
    public void onError(String error) {
        DebugLog.error(TAG, "onError:" + error);
        VoiceError voiceError = VoiceError.toObject(error);
        if (null == voiceError) {
            return;
        }
        ErrorMessage errorMessage = voiceError.getErrorMessage();
        DebugLog.error(TAG, "onError:" + errorMessage.getMessage());

        recognitionFailed = true;
        if (recordingStopped) {
            VoiceCommand voiceCommand = new VoiceCommand();
            voiceCommand.setType(VTYPE_LEFT_FAILED_RECOGNIZED);
            voiceCommand.setCommand(errorMessage.getMessage());

            Message rmsg = resultHandler.obtainMessage();
            rmsg.what = VTYPE_SHOW_TO_LISTVIEW;
            rmsg.obj = voiceCommand;
            resultHandler.sendMessage(rmsg);
        } else {
            errorText = errorMessage.getMessage();
        }

        searchParams.clear();
        KPIUtil.getInstance().printIntermediateKPI("Voice_KPI", "VoiceSearchActivity onError");
    }

    /**
     * The search request threw: a load failure is shown and the ID is cleared, so a later success
     * for that task does nothing.
     */
    @Override
    public void onException(String customTaskID, Exception e, BaseRequest request,
            String interfaceName) {
        if (null != e) {
            DebugLog.error(TAG, "Search failed , " + e);
        }
        VoiceCommand voiceCommand = new VoiceCommand();
        voiceCommand.setType(VTYPE_LEFT_FAILED_RECOGNIZED);
        voiceCommand.setCommand(StringResolver.getInstance().getString(getResources(),
                R.string.voice_failed_to_load));

        Message rmsg = resultHandler.obtainMessage();
        rmsg.what = VTYPE_SHOW_TO_LISTVIEW;
        rmsg.obj = voiceCommand;
        resultHandler.sendMessage(rmsg);
        searchParams.clear();
    }

    /**
     * Progress info that does not parse is skipped; otherwise the volume string is converted to an
     * int for the microphone animation.
     */
    @Override
    public void onProgressing(String voiceProcessingInfo) {
        VoiceProcessing voiceProcessing = JsonParse.toObject(VoiceProcessing.class,
                voiceProcessingInfo);
        if (null != voiceProcessing) {
            String val = voiceProcessing.getInputVolume();
            DebugLog.info(TAG, "voiceProcessing:" + val);
            Message msg = micHandler.obtainMessage();
            msg.what = 1;
            msg.arg1 = OTTFormat.convertInt(val);
            micHandler.sendMessage(msg);
        }
    }

    @Override
    public void onRecognizing(String id) {
        DebugLog.debug(TAG, "onRecognizing");
    }

    @Override
    public void onRelease() {
        DebugLog.info(TAG, "onRelease");
    }

    /**
     * Forwards every voice request and response pair to the SQM reporting service of the
     * application.
     */
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(
                request, response);
    }

    @Override
    public void onStart(String id) {
        DebugLog.debug(TAG, "onStart");
    }

    /**
     * Drops queued list updates and volume messages and clears the search ID, so a search that
     * finishes after the activity stops only clears state and does not finish the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        resultHandler.removeCallbacksAndMessages(null);
        micHandler.removeCallbacksAndMessages(null);
        searchParams.clear();
    }

    /**
     * Only hands the recognized text to the handler as type 1; all interpretation happens in
     * handleVoiceSuccess. Setting recordingStopped means a following onError posts its message
     * directly. Parse failures return without any change.
     */
    @Override
    public void onSuccess(String successInfo) {
        VoiceSuccess success = VoiceSuccess.toObject(successInfo);
        if (null == success) {
            return;
        }
        DebugLog.info(TAG, "audio text is "
                + TextUtils.isEmpty(success.getAudioText()));
        recordingStopped = true;
        recognitionFailed = false;
        VoiceCommand voiceCommand = new VoiceCommand();
        voiceCommand.setType(VTYPE_RIGHT_RECOGNIZED);
        voiceCommand.setCommand(success.getAudioText());
        voiceCommand.setSuccess(success);

        Message rmsg = resultHandler.obtainMessage();
        rmsg.what = VTYPE_SHOW_TO_LISTVIEW;
        rmsg.obj = voiceCommand;
        resultHandler.sendMessage(rmsg);
        searchParams.clear();
        KPIUtil.getInstance().printIntermediateKPI("Voice_KPI", "VoiceSearchActivity onSuccess");
    }

    @Override
    public void onRevoke() {
        DebugLog.info(TAG, "onRevoke");
    }

    /**
     * Partial results are ignored; only onSearchSuccess acts on a search.
     */
    @Override
    public void onPartialResult(SearchResult searchResult, BaseRequest request, String customTaskID)
    {

    }

    /**
     * Acts only while SEARCH_ID_KEY is set, that is, while no short tap, error, stop or failure
     * has cleared it since the search was sent. Any hit finishes with the terms captured in
     * handleVoiceSuccess, a count of zero posts a no-result reply, and in both cases the ID is
     * cleared.
     */
    @Override
    public void onSearchSuccess(SearchResult searchResult, BaseRequest request, String customTaskID)
    {
        DebugLog.info(TAG, "Total count is " + searchResult.getResultCount().getCount()
                + "task_id  is ");
        if (!TextUtils.isEmpty(searchParams.get("SEARCH_ID_KEY"))) {
            if (searchResult.getResultCount().getCount() > 0) {
                finishWithResult(scopeList, searchKey, literalWord, searchFields);
            } else {
                final String noSearchResult = StringResolver.getInstance().getString(getResources(),
                        R.string.no_search_result);
                VoiceCommand voiceCommand = new VoiceCommand();
                voiceCommand.setType(VTYPE_LEFT_FAILED_RECOGNIZED);
                voiceCommand.setCommand(noSearchResult);

                Message rmsg = resultHandler.obtainMessage();
                rmsg.what = VTYPE_SHOW_TO_LISTVIEW;
                rmsg.obj = voiceCommand;
                resultHandler.sendMessage(rmsg);
            }
        }
        searchParams.clear();
    }

    /**
     * Returns the search to the caller with result code 1 and finishes. searchKey passes through
     * OTTMemorySecurity.encrypt, the category is the all-search label, and contentType, payment
     * and episode come from the fields set when the request was sent.
     */
    private void finishWithResult(ArrayList<String> scopeCat, String searchKey,
            String voiceInput,
            ArrayList<SearchField> searchFields) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("SCOPE", scopeCat);
        intent.putExtra("searchKey",
                OTTMemorySecurity.encrypt(searchKey));
        intent.putExtra("LITERAL_WORD", voiceInput);
        intent.putExtra("searchCategory", StringResolver.getInstance().getString(this.getResources(), R.string.all_search));
        intent.putExtra("searchFields", searchFields);
        intent.putExtra("contentType", contentType);
        intent.putExtra("search_charge", payment);
        intent.putExtra("search_episode", episode);
        setResult(1, intent);
        finish();
    }

    /**
     * Failures of a SearchPVRRequest return at once and leave the search ID set; any other failure
     * clears it and posts a load-failure reply.
     */
    @Override
    public void onFail(ErrorMessage errorMessage, ResultResponse queryBillInfo,
            BaseRequest request, String customTaskID) {
        if (null != errorMessage) {
            DebugLog.error(TAG, "Search failed , " + errorMessage.getMessage());
        }
        if (request instanceof SearchPVRRequest) {
            return;
        }
        searchParams.clear();
        VoiceCommand voiceCommand = new VoiceCommand();
        voiceCommand.setType(VTYPE_LEFT_FAILED_RECOGNIZED);
        voiceCommand.setCommand(StringResolver.getInstance().getString(getResources(),
                R.string.voice_failed_to_load));

        Message rmsg = resultHandler.obtainMessage();
        rmsg.what = VTYPE_SHOW_TO_LISTVIEW;
        rmsg.obj = voiceCommand;
        resultHandler.sendMessage(rmsg);
    }

    /**
     * Created in initView, which runs from onCreate, so it handles messages on the main looper;
     * every list change posted by the callbacks is applied there one at a time.
     */
    private class ResultHandler extends Handler {

        /**
         * Dispatches on the command type: 1 resets per-search state and is interpreted, 2 replaces
         * a trailing searching or recognizing entry, -1 is appended, and -2 goes through
         * appendResult. After each message the list scrolls so the last entry sits 20 pixels below
         * the top.
         */
        @Override
        public void handleMessage(Message msg) {
            if (VTYPE_SHOW_TO_LISTVIEW == msg.what) {
                VoiceCommand voiceCommand = (VoiceCommand) msg.obj;
                if (VTYPE_RIGHT_RECOGNIZED == voiceCommand.getType()) {
                    DebugLog.info(TAG, "TYPE_RIGHT_RECOGNIZED");
                    searchFields.clear();
                    contentType = "";
                    episode = "";
                    payment = "";
                    handleVoiceSuccess(voiceCommand);
                } else if (VTYPE_RIGHT_RECOGNIZING == voiceCommand.getType()) {
                    // A placeholder is added only when the list already has entries, which the
                    // guide text from initView normally ensures.
                    if (!CollectionUtil.isEmpty(resultItems)) {
                        // -1 and 2 are the searching and recognizing types; removing both keeps a
                        // single placeholder at the end, so [guide, searching] becomes [guide,
                        // recognizing].
                        if (-1 == resultItems.getLast().getType()) {
                            resultItems.pollLast();
                        }


                        if (2 == resultItems.getLast().getType()) {
                            resultItems.pollLast();
                        }
                        DebugLog.info(TAG, "TYPE_RIGHT_RECOGNIZING");
                        resultItems.add(voiceCommand);
                        resultAdapter.setItems(resultItems);
                    }
                } else if (VTYPE_LEFT_SEARCHING == voiceCommand.getType()) {
                    DebugLog.info(TAG, "TYPE_LEFT_SEARCHING");
                    resultItems.add(voiceCommand);
                    resultAdapter.setItems(resultItems);
                } else if (VTYPE_LEFT_FAILED_RECOGNIZED == voiceCommand.getType()) {
                    appendResult(voiceCommand);
                }
                mLayoutManager.scrollToPositionWithOffset(resultAdapter.getItemCount() - 1, 20);
            }
        }

        /**
         * Interprets a recognized command. A ChannelControl is converted when possible and forces
         * the contentControl domain. The branches are tested in order: empty text, an intent that
         * gives no controller, no intent at all, the contentControl domain (which sends a search),
         * and any other domain. Each branch other than the search fills or drops the placeholder
         * and appends a reply.
         */
        private void handleVoiceSuccess(VoiceCommand voiceCommand) {
            VoiceSuccess success = voiceCommand.getSuccess();
            String domain = success.getDomain();
            String audioText = success.getAudioText();
            ContentControl controller = null;
            if (success.getIntentObject() instanceof ContentControl) {
                controller = (ContentControl) success.getIntentObject();
            } else if (success.getIntentObject() instanceof ChannelControl) {
                DebugLog.info(TAG, "domain channelcontrol");
                controller = toContentControl((ChannelControl) success.getIntentObject());
                domain = "contentControl";
            }

            DebugLog.info(TAG, "domain " + domain + " , audioText "
                    + TextUtils.isEmpty(audioText));

            // Empty text drops the placeholder instead of filling it, so the failure notice takes
            // its place.
            if (TextUtils.isEmpty(audioText)) {
                if (!CollectionUtil.isEmpty(resultItems)) {
                    resultItems.pollLast();
                }
                VoiceCommand failedReply = new VoiceCommand(StringResolver.getInstance().getString(getResources(),
                        R.string.voice_failed_to_recognize).concat("\n").concat(
                        StringResolver.getInstance().getString(getResources(),
                                R.string.voice_set_language)), VTYPE_LEFT_FAILED_RECOGNIZED);
                resultItems.add(failedReply);
                resultAdapter.setItems(resultItems);
            } else if (null != success.getIntentObject() && null == controller) {
                DebugLog.debug(TAG, "getIntentObject is not null ");
                updateLastItem(audioText);
                VoiceCommand failedReply = new VoiceCommand(StringResolver.getInstance().getString(getResources(),
                        R.string.voice_operation_failed), VTYPE_LEFT_FAILED_RECOGNIZED);
                resultItems.add(failedReply);
                resultAdapter.setItems(resultItems);
            } else if (null == controller) {
                DebugLog.debug(TAG, "voiceIntentObj is null ");
                updateLastItem(audioText);
                VoiceCommand failedReply = new VoiceCommand(StringResolver.getInstance().getString(getResources(),
                        R.string.what_you_said), VTYPE_LEFT_FAILED_RECOGNIZED);
                resultItems.add(failedReply);
                resultAdapter.setItems(resultItems);
            } else if ("contentControl".equalsIgnoreCase(domain)) {
                // The placeholder becomes the spoken sentence, and the same command object is
                // appended again as a searching entry until the search answers.
                updateLastItem(audioText);
                voiceCommand.setType(VTYPE_LEFT_SEARCHING);
                resultItems.add(voiceCommand);
                resultAdapter.setItems(resultItems);
                final String name = controller.getName();

                final String genre = controller.getGenreName();
                final ArrayList<String> scopeCat = new ArrayList<String>();
                // LinkedHashSet drops duplicates and keeps insertion order: name, cast, genre,
                // then unknown entities. For example, name X, cast {A, X} and genre G give the key
                // X A G.
                final Set<String> searchTerms = new LinkedHashSet<String>();
                collectSearchTerms(controller, name, genre,
                        scopeCat, searchTerms);
                scopeCat.addAll(controller.getScopeFromCast());
                final String key = StringUtils.join(searchTerms.iterator(),
                        " ");
                searchFields.addAll(SearchFieldUtils.getSearchFields(controller.getCastFromASR(),
                        controller.getUnknownEntity()));
                DebugLog.info(TAG, "searchKey is ["
                        + TextUtils.isEmpty(key));
                // These fields are read back when onSearchSuccess calls finishWithResult.
                scopeList =  scopeCat;
                searchKey = key;
                literalWord =  audioText;
                // This local list hides the scopeList field and holds the content types to search,
                // not the scope categories.
                List<String> scopeList = new ArrayList<String>();
                List<String> subjects = new ArrayList<String>();
                scopeList.add("VOD");
                scopeList.add("TVOD");
                scopeList.add("CHANNEL");
                scopeList.add("PROGRAM");
                // A non-empty value under this terminal configuration key becomes the only subject
                // ID; otherwise the subject list stays empty.
                String karaokSubjectID = SessionService.getInstance().getSession().getTerminalConfigurationValue("karaok_subject_id");
                if (!TextUtils.isEmpty(karaokSubjectID)) {
                    subjects.add(karaokSubjectID);
                }
                SearchContentRequest request = new SearchContentRequest(key, "1", "0",
                        scopeList, "RELEVANCE", scopeCat, subjects, searchFields);
                // The filter is built from the controller's content type and episode, which are
                // also kept below for the result extras.
                request.setFilter(SearchFieldUtils.buildSearchFilter(controller.getContentType(),
                        controller.getEpisode()));
                contentType = controller.getContentType();
                episode = controller.getEpisode();
                payment = controller.getPayment();
                // The returned task ID replaces SEARCH_ID_KEY, so onSearchSuccess accepts this
                // result unless something clears the ID first.
                String task_id = searchPresenter.searchContent(request);
                searchParams.clear();
                searchParams.put("SEARCH_ID_KEY", task_id);
            } else {
                DebugLog.debug(TAG,
                        "Your command cannot be executed! , domain is "
                                + domain);
                updateLastItem(audioText);
                VoiceCommand failedReply = new VoiceCommand(StringResolver.getInstance().getString(getResources(),
                        R.string.voice_operation_failed), VTYPE_LEFT_FAILED_RECOGNIZED);
                resultItems.add(failedReply);
                resultAdapter.setItems(resultItems);
            }
        }

        /**
         * Only a channel control whose category equals station converts, into a content control
         * carrying just the channel value as name. Anything else, null included, returns null and
         * leads to the operation-failed reply.
         */
        private ContentControl toContentControl(
                ChannelControl singleChannelControl) {
            if (null != singleChannelControl && !TextUtils.isEmpty(singleChannelControl.getCategory())
                    && TextUtils.equals("station", singleChannelControl.getCategory())) {
                ContentControl contentControl = new ContentControl();
                contentControl.setName(singleChannelControl.getValue());
                return contentControl;
            }
            return null;
        }

        /**
         * Turns the last entry, normally the recognizing placeholder, into a recognized entry with
         * the given text and redraws only that row; the list must not be empty, since getLast
         * throws on an empty LinkedList.
         */
        private void updateLastItem(String audioText) {
            resultItems.getLast().setType(
                    VTYPE_RIGHT_RECOGNIZED);
            resultItems.getLast().setCommand(audioText);
            resultAdapter.notifyItemChanged(resultAdapter.getItemCount() - 1);
        }

        /**
         * Adds a text reply after the user's latest entry. After a reply or a recognized entry it
         * is simply appended, a trailing placeholder is replaced, and a trailing searching entry
         * is dropped first. For example, [guide, recognizing] plus an error becomes [guide,
         * error].
         */
        private void appendResult(VoiceCommand voiceCommand) {
            if (resultItems.size() > 0) {
                if (-2 == resultItems.getLast().getType()
                        || 1 == resultItems.getLast().getType()) {
                    DebugLog.info(TAG, "last TYPE_LEFT_FAILED_RECOGNIZED " + voiceCommand);
                    resultItems.add(voiceCommand);
                    resultAdapter.setItems(resultItems);
                } else if (2 == resultItems.getLast().getType()) {
                    DebugLog.info(TAG, "background job is running .  " + voiceCommand);
                    resultItems.pollLast();
                    resultItems.add(voiceCommand);
                    resultAdapter.setItems(resultItems);
                } else {
                    if (-1 == resultItems.getLast().getType()) {
                        resultItems.pollLast();
                    }
                    DebugLog.info(TAG, "TYPE_LEFT_SEARCHING showTxtCMD is " + voiceCommand);
                    resultItems.add(voiceCommand);
                    resultAdapter.setItems(resultItems);
                }
            } else {
                DebugLog.info(TAG, "First TYPE_LEFT_FAILED_RECOGNIZED");
                resultItems.add(voiceCommand);

                // Only the very first entry reaches the adapter after a 200 ms delay; the list
                // itself is updated at once.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resultAdapter.setItems(resultItems);
                    }
                }, 200);
            }

        }
    }

    /**
     * Adds the name and the genre as search terms, each with its own scope category and a
     * SearchField limited to that one field, and adds cast and unknown entities as plain terms. It
     * writes into the searchFields field directly, while scopeCat and the term set belong to the
     * caller.
     */
    private void collectSearchTerms(ContentControl controller,
            String name, String genre,
            ArrayList<String> scopeCat,
            Set<String> searchKey) {
        if (!TextUtils.isEmpty(name)) {
            searchKey.add(name);
            scopeCat.add("CONTENT_NAME");

            SearchField searchField = new SearchField();
            searchField.setKey(name);
            TreeSet<String> treeSet = new TreeSet<String>();
            treeSet.add("CONTENT_NAME");
            searchField.setFields(treeSet);
            searchFields.add(searchField);
        }
        searchKey.addAll(controller.getCastSet());

        if (!TextUtils.isEmpty(genre)) {
            searchKey.add(genre);
            scopeCat.add("GENRE_NAME");

            SearchField searchField = new SearchField();
            searchField.setKey(genre);
            TreeSet<String> treeSet = new TreeSet<String>();
            treeSet.add("GENRE_NAME");
            searchField.setFields(treeSet);
            searchFields.add(searchField);
        }
        if (!CollectionUtil.isEmpty(controller.getUnknownEntity())) {
            searchKey.addAll(controller.getUnknownEntity());
        }
    }
}
