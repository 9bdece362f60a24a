/*
 * A VoiceView reports press, listen, send and cancel events here, and each one starts, stops or
 * cancels recording through the VoiceController singleton. VoiceController then reports input
 * volume, a recognition result or an error back through VoiceCallback. Recording is set up anew on
 * every listen from the current session and the chosen language, so a language change applies from
 * the next press. The inherited voiceActive flag is set on press and cleared on each way a
 * recording ends, so onStop can cancel one still open. Recognized commands go on as the raw result
 * string to ShiftManager.
 */
package com.huawei.ott.module.dlna.voice;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.dlna.ShiftManager;
import com.huawei.ott.module.dlna.adapter.VoiceLangAdapter;
import com.huawei.ott.module.dlna.util.LangUtils;
import com.huawei.ott.module.search.view.VoiceView;
import com.huawei.ott.module.voice.model.DlnaVoiceSuccess;
import com.huawei.ott.module.voice.model.VoiceError;
import com.huawei.ott.module.voice.model.VoiceProcessing;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.voice.VoiceController;
import com.huawei.ott.sdk.voice.model.EPGGWAuthInfo;
import com.huawei.ott.sdk.voice.model.InitParamInfo;
import com.huawei.ott.util.PreferenceStore;
import com.huawei.ott.voice.VoiceRecordConfig;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * The remote with a microphone: the touch and button remotes each hold a VoiceView, bound here
 * when they show. Holding it records, the voice server recognizes the speech, and a recognized
 * command goes to the selected box the way keys go (ShiftManager), as a protocol string.
 */
public class VoiceRemoterActivity extends BaseVoiceActivity
        implements VoiceView.VoiceCommandListener, VoiceController.VoiceCallback {

    private static final String TAG = VoiceRemoterActivity.class.getSimpleName();

    /** Index of the chosen voice language, kept across visits. */
    private static final String LANG_KEY = "SHIFT_VOICE_LANG";

    /**
     * The microphone handler of the last non-null view bound; onProgressing sends volume levels to
     * it.
     */
    private Handler micHandler;

    /**
     * The fragment now shown hands its voice view over; the callbacks of the one hidden stop.
     */
    public void bindVoiceView(VoiceView view) {
        // Binding the view already bound skips this, so the current view's listener is never
        // cleared.
        if (voiceView != null && voiceView != view) {
            voiceView.setSendCMDListener(null);
        }
        voiceView = view;
        if (view != null) {
            view.setSendCMDListener(this);
            micHandler = view.getMicroPhoneHandler();
        }
    }

    @Override
    protected void initPresenter() {
        // Created on the thread that runs initPresenter; showToast uses it for the delayed hide.
        handler = new Handler();
        VoiceController.getInstance().initSDK(this, "ott.pem");
    }

    @Override
    protected void initData() {
        // An English UI offers one language and any other UI offers two; the list positions are
        // what LANG_KEY stores.
        List<String> langs = new ArrayList<>();
        if (LangUtils.isEnglish()) {
            langs.add(StringResolver.getInstance().getString(getResources(), R.string.voice_english));
        } else {
            langs.add(StringResolver.getInstance().getString(getResources(), R.string.pu_tong_hua));
            langs.add(StringResolver.getInstance().getString(getResources(), R.string.yue_yu));
        }
        remoterHelper = new VoiceLangAdapter(this);
        remoterHelper.setItems(langs);
        // A stored index can outgrow the list. For example, 1 is saved while two languages were
        // offered, and the UI is later English with one entry: 1 < 1 fails, so index 0 is used.
        int index = PreferenceStore.getInstance().getInt(LANG_KEY, 0);
        remoterHelper.setSelectedIndex(index < langs.size() ? index : 0);
        btnLang.setText(remoterHelper.getSelectedItem());
        // One language leaves nothing to choose.
        btnLang.setArrow(langs.size() > 1);
        btnLang.setOnClickListener(this);
        voiceViewShadow.setOnClickListener(this);
        voicePopupView.showVoiceGuide();
    }

    @Override
    protected void onLangClick() {
        // Built on the first click and reused afterwards; it shares remoterHelper as its adapter.
        if (listPopupWindow == null) {
            listPopupWindow = new ListPopupWindow(this);
            listPopupWindow.setAdapter(remoterHelper);
            listPopupWindow.setAnchorView(btnLang);
            listPopupWindow.setModal(true);
            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    remoterHelper.setSelectedIndex(position);
                    // Saved at once, so initData restores it next time and buildInitParams uses it
                    // on the next listen.
                    PreferenceStore.getInstance().putInt(LANG_KEY, position);
                    btnLang.setText(remoterHelper.getSelectedItem());
                    listPopupWindow.dismiss();
                }
            });
            // Runs on every dismissal, whether by a pick or a touch outside, so the arrow points
            // down again once the list closes.
            listPopupWindow.setOnDismissListener(() -> btnLang.setArrowUp(false));
        }
        btnLang.setArrowUp(true);
        listPopupWindow.show();
    }

    /**
     * With no session, the auth info stays empty and neither piece time nor language is set. The
     * URL is the HTTPS one only when AppConfig enables HTTPS, and the language code is derived
     * from the selected item's display text.
     */
    private InitParamInfo buildInitParams() {
        InitParamInfo initParamInfo = new InitParamInfo();
        initParamInfo.setEPGGWAuthInfo(new EPGGWAuthInfo());
        Session session = SessionService.getInstance().getSession();
        if (null != session) {
            initParamInfo.getEPGGWAuthInfo().setURL(AppConfig.getInstance().isHttpsEnabled()
                    ? session.getVSPHTTPSURL() : session.getVSPURL());
            initParamInfo.getEPGGWAuthInfo().setSessionId(session.getSessionId());
            initParamInfo.getEPGGWAuthInfo().setPhysicalDeviceId(session.getDeviceId());
            initParamInfo.getEPGGWAuthInfo().setCSRFToken(session.getCSRFToken());
            initParamInfo.setVoicePieceTime(VoiceRecordConfig.getVoicePieceTime());
            initParamInfo.setLanguage(LangUtils.toLanguageCode(remoterHelper.getSelectedItem()));
        }
        return initParamInfo;
    }

    @Override
    public void onPressDown() {
        // Set before recording starts, so onStop also cancels a press that has not yet reached
        // listening.
        voiceActive = true;
        voiceToast.setVisibility(View.GONE);
    }

    @Override
    public void onStartListening() {
        // Initialised on each listen so the session id, CSRF token and language are current;
        // initRecord is called before startRecord.
        VoiceController.getInstance().initRecord(buildInitParams(), this);
        VoiceController.getInstance().startRecord();
        // The shade covers the pad while listening; a tap on it closes it and the waves.
        voiceViewShadow.setVisibility(View.VISIBLE);
        voicePopupView.showIdentifying();
    }

    @Override
    public void onSend() {
        // Stopping ends capture; voiceActive stays true until onSuccess or onError clears it.
        VoiceController.getInstance().stopRecord();
    }

    @Override
    public void onCancelSend() {
        voiceActive = false;
        VoiceController.getInstance().cancelRecord();
        voiceViewShadow.setVisibility(View.GONE);
        voicePopupView.showVoiceGuide();
    }

    @Override
    public void onShortTap() {
        // Unlike onCancelSend, the guide is not shown again; instead a toast says the press was
        // too short.
        voiceActive = false;
        VoiceController.getInstance().cancelRecord();
        voiceViewShadow.setVisibility(View.GONE);
        showToast(StringResolver.getInstance().getString(getResources(), R.string.voice_remote_time_short));
    }

    @Override
    public void onRelease() {
        DebugLog.debug(TAG, "onRelease");
    }

    @Override
    public void onRevoke() {
        DebugLog.debug(TAG, "onRevoke");
    }

    @Override
    public void onProgressing(String processingInfo) {
        // A result that fails to parse, or no microphone handler yet, drops this update; the
        // volume string is converted to an int for arg1.
        VoiceProcessing processing = JsonParse.toObject(VoiceProcessing.class, processingInfo);
        if (null != processing && null != micHandler) {
            Message msg = micHandler.obtainMessage();
            msg.what = 1;
            msg.arg1 = OTTFormat.convertInt(processing.getInputVolume());
            micHandler.sendMessage(msg);
        }
    }

    @Override
    public void onStart(String id) {
        DebugLog.debug(TAG, "onStart");
    }

    @Override
    public void onRecognizing(String id) {
        DebugLog.debug(TAG, "onRecognizing");
    }

    /**
     * Speech with no command behind it (no domain) is shown back as a question and not sent.
     */
    @Override
    public void onSuccess(final String successInfo) {
        final DlnaVoiceSuccess success = DlnaVoiceSuccess.toObject(successInfo);
        // Parsing happens on the callback's thread, while the flag and the views change on the UI
        // thread.
        runOnUiThread(() -> {
            voiceActive = false;
            if (TextUtils.isEmpty(success.getDomain())) {
                voicePopupView.showRecognizedText(success.getAudioText(), 1002);
                return;
            }
            voicePopupView.showQuotedText(success.getAudioText());
            // ShiftManager receives the raw result string, not the parsed object.
            ShiftManager.getInstance().dispatchCommand(successInfo, false, true, true);
        });
    }

    @Override
    public void onError(String error) {
        VoiceError voiceError = VoiceError.toObject(error);
        // Falls back to the generic failure text when the error does not parse or carries no
        // message.
        final String text = null == voiceError || null == voiceError.getErrorMessage()
                ? StringResolver.getInstance().getString(getResources(), R.string.voice_operation_failed)
                : voiceError.getErrorMessage().getMessage();
        runOnUiThread(() -> {
            voiceActive = false;
            voicePopupView.showRecognizedText(text, 0);
        });
    }

    private void showToast(String text) {
        voiceToast.setText(text);
        voiceToast.setVisibility(View.VISIBLE);
        // Clearing pending hides restarts the 2000 ms timer, so a toast shown again is not hidden
        // early by the previous toast's callback.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> voiceToast.setVisibility(View.GONE), 2000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A recording still open when the page stops is cancelled rather than left running.
        if (voiceActive) {
            VoiceController.getInstance().cancelRecord();
            voiceActive = false;
        }
    }
}
