/*
 * Shows one privacy statement and lets the user sign or withdraw it. When the view is created, the
 * row JSON from the arguments is rebuilt into a PrivacyContent; the title, the switch's starting
 * state and the statement URL loaded into the WebView all come from it. Flipping the switch stores
 * the requested state in agreed and sends a single sign action to the server. The callbacks then
 * confirm or revert the switch, and for types "1" and "2" they also update reporting switches. The
 * switch state goes back to the list page as a "refresh.privacy.UI" local broadcast when the page
 * is left.
 */
package com.huawei.ott.module.setting.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.login.flow.SqmReportUtil;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.slipbutton.SlipButton;
import com.huawei.ott.model.vsp.control.SignPrivacyStatementControl;
import com.huawei.ott.model.vsp.node.PrivacyStatementAction;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.SignPrivacyStatementRequest;
import com.huawei.ott.model.vsp.response.SignPrivacyStatementResponse;
import com.huawei.ott.module.mytv.profile.ProfileBaseFragment;
import com.huawei.ott.module.setting.constant.PrivacyContent;
import com.huawei.ott.module.setting.constant.PrivacyStatementUtils;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class PrivacySettingsFragment extends ProfileBaseFragment implements PageNavigateListener,
        SignPrivacyStatementControl.Callback, SlipButton.OnChangeListener {

    protected static final String TAG = PrivacySettingsFragment.class.getSimpleName();

    private PrivacyContent privacyContent;

    private PageNavigate pageNavigate;

    private TextViewExt nameView;

    private SlipButton switchButton;

    private WebView webView;

    private TextView introduceView;

    /**
     * Holds the state the user last requested. It is set before the sign call so that the
     * callbacks can confirm it or revert the switch to its opposite.
     */
    private boolean agreed;

    /**
     * Expects the arguments bundle to carry the "userPrivacy" JSON string that the list page's
     * item click puts there.
     */
    private void bindPrivacyData() {
        if (DeviceInfo.isPad()) {
            styleTitleBar(pageNavigate);
        }
        pageNavigate.setNavigationViewOnClickListener(this);
        Bundle bundle = getArguments();
        String jsonString = bundle.getString("userPrivacy");
        privacyContent = JsonParse.toObject(PrivacyContent.class, jsonString);
        String privacyType = PrivacyStatementUtils.getPrivacyType(privacyContent);
        DebugLog.info(TAG, "name: " + privacyType + jsonString);
        PrivacyStatementUtils.showPermissionText(nameView, privacyType);
        agreed = PrivacyStatementUtils.isPrivacyActionEnabled(privacyContent);
        loadPrivacyUrl(PrivacyStatementUtils.getPrivacyFileUrl(privacyContent));
        switchButton.initialize(true, agreed, this);
        // Types "0" and "2" show the statement with no switch, so those statements cannot be
        // signed or withdrawn from this page.
        if (TextUtils.equals(privacyType, "0") ||
                TextUtils.equals(privacyType, "2")) {
            switchButton.setVisibility(View.GONE);
        }
        switchButton.setIsChange(false);
    }

    private void sendRefreshBroadcast() {
        Intent intent = new Intent();
        // Carries the switch's current checked state; the list page stores it in its selected row
        // as action "1" or "0".
        intent.putExtra("isChecked", switchButton.isChecked());
        intent.setAction("refresh.privacy.UI");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_layout;
    }

    @Override
    protected void setupView(View v) {
        DebugLog.info(TAG, "onSetupView()");
        pageNavigate = (PageNavigate) v.findViewById(R.id.privacy_top);
        nameView = (TextViewExt) v.findViewById(R.id.privacy_name);
        switchButton = (SlipButton) v.findViewById(R.id.experience_btn);
        webView = (WebView) v.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // Shrinks WebView text to 60 percent of its normal size.
        int textZoom = 60;
        webSettings.setTextZoom(textZoom);
        webView.setVisibility(View.VISIBLE);
        introduceView = (TextView) v.findViewById(R.id.introduce);
        introduceView.setVisibility(View.GONE);
        if (!DeviceInfo.isPad()) {
            nameView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // On phones the title width is the screen width minus 120 dp. For example, 1080 px at
            // density 3 leaves 1080 − 360 = 720 px.
            nameView.getLayoutParams().width = DensityUtil.getScreenWidth(OTTSDK.getApplicationContext())
                    - DensityUtil.dip2px(OTTSDK.getApplicationContext(), 120.0f);
        }
    }

    @Override
    public void onClickNavigationView(View view) {
        if (view.getId() == PageNavigateIds.leftImageRes) {
            // On tablets the state is broadcast here before the page closes; onPause sends it only
            // when the activity is finishing.
            if (DeviceInfo.isPad()) {
                sendRefreshBroadcast();
            }
            closeCurrentPage();
        }
    }

    /**
     * Every end state of a load (finish, either error callback, or an SSL error) releases the
     * loading dialog that loadPrivacyUrl shows.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DebugLog.debug(TAG, "onPageFinished: " + OTTAnonymize.url(url));
            LoadingDialog.releaseLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DebugLog.debug(TAG, "onPageStarted: " + view.getProgress());
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            DebugLog.debug(TAG, "onReceivedError3");
            LoadingDialog.releaseLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            DebugLog.error(TAG, "onReceivedSslError");
            LoadingDialog.releaseLoading();
            // An SSL error cancels the load instead of proceeding with it.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.debug(TAG, "shouldOverrideUrlLoading url is " + OTTAnonymize.url(url));
            // Every navigation is loaded inside this WebView rather than being handed to another
            // app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            DebugLog.debug(TAG, "onReceivedError4");
            LoadingDialog.releaseLoading();
        }
    };

    /**
     * Sends the actions while a loading dialog shows, offset on tablets by the home menu width.
     * The result arrives in the sign callbacks or in onException below.
     */
    private void signPrivacyStatements(List<PrivacyStatementAction> actions) {
        int marginWidth = 0;
        if (DeviceInfo.isPad()) {
            marginWidth = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_home_menu_width);
        }
        LoadingDialog.showLoadingWithMargin(getActivity(), marginWidth);
        SignPrivacyStatementControl control = new SignPrivacyStatementControl(this);
        SignPrivacyStatementRequest request = new SignPrivacyStatementRequest();
        request.setActions(actions);
        control.signPrivacyStatement(request);
    }

    /**
     * Loads only a non-empty URL that matches Patterns.WEB_URL. Any other URL leaves the WebView
     * showing just its background colour, with no loading dialog and the default client. Settings
     * and the client are applied right after loadUrl, within the same call.
     */
    private void loadPrivacyUrl(String url) {
        int marginWidth = 0;
        if (DeviceInfo.isPad()) {
            marginWidth = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_home_menu_width);
        }
        webView.setBackgroundColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext()
                .getResources(), R.color.C02));
        if (!TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches()) {
            LoadingDialog.showLoadingWithMargin(getActivity(), marginWidth);
            webView.loadUrl(url);
            webView.setHorizontalScrollBarEnabled(false);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setSavePassword(false);
            webSettings.setAllowFileAccess(false);
            webSettings.setGeolocationEnabled(false);
            webSettings.setAllowContentAccess(false);
            webSettings.setDatabaseEnabled(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Mixed-content mode can only be set from API 21 on.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            webView.setWebViewClient(webViewClient);
        }
    }

    @Override
    public void onException(String exceptionMessage, Exception exception, BaseRequest mRequest, String message) {
        super.onException(exceptionMessage, exception, mRequest, message);
        // An exception during signing flips the switch to the opposite of the requested state.
        switchButton.setChecked(!agreed);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the final switch state to the list page when the activity is closing.
        if (getActivity().isFinishing()) {
            sendRefreshBroadcast();
        }
    }

    @Override
    public void onSignPrivacyStatementSuccess(SignPrivacyStatementResponse response, SignPrivacyStatementRequest request,
                                              String message) {
        // Confirms the switch at the requested state. For type "2", both the SqmMiddle and
        // SqmReportUtil report switches follow it; for type "1", the MsaUBD switch does.
        switchButton.setChecked(agreed);
        String privacyType = PrivacyStatementUtils.getPrivacyType(privacyContent);
        DebugLog.debug(TAG, "onSignPrivacyStatementSuccess" + privacyType + agreed);
        if (!TextUtils.isEmpty(privacyType)) {
            if (TextUtils.equals(privacyType, "2")) {
                SqmMiddle.getInstance(OTTApplication.getInstance()).setReportSwitch(agreed);
                SqmReportUtil.setReportSwitch(agreed);
            }

            if (TextUtils.equals(privacyType, "1")) {
                MsaUBD.getInstance().setUBDSwitch(agreed);
            }
        }

        LoadingDialog.releaseLoading();
    }

    @Override
    public void onSignPrivacyStatementFail(ErrorMessage errorInfo, SignPrivacyStatementResponse response,
                                           SignPrivacyStatementRequest request, String message) {
        // Flips the switch back to the opposite of the requested state and shows the server's
        // message.
        switchButton.setChecked(!agreed);
        ToastManager.showToast(errorInfo.getMessage());
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindPrivacyData();
    }

    @Override
    public void onFastDoubleClick() {
    }

    @Override
    public void onChanged(boolean checked) {
        // Sends one action for this statement's id, "1" when checked and "0" when not. agreed is
        // set first so the callbacks know which state was requested.
        agreed = checked;
        List<PrivacyStatementAction> actions = new ArrayList<>();
        PrivacyStatementAction action = new PrivacyStatementAction();
        action.setPrivacyAction(checked ? "1" : "0");
        action.setPrivacyId(PrivacyStatementUtils.getPrivacyId(privacyContent));
        actions.add(action);
        signPrivacyStatements(actions);
    }
}
