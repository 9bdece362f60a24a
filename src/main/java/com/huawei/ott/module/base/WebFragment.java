/*
 * Shows a web page inside the app. The page address comes from the fragment arguments and is sent
 * in a POST request carrying the language and, when allowed, the user token; later links are
 * followed inside one WebView. BaseFragment inflates the layout and calls setupView, which keeps
 * the root as container. onViewCreated then finds the views, attaches the navigation listener and
 * calls loadActionUrl, which configures the WebView before posting. The two clients update the
 * title and back arrow, show and dismiss the loading dialog and keep links inside the WebView;
 * onDestroy detaches and destroys it.
 */
package com.huawei.ott.module.base;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.ott.ui.StatusBarUtil;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.dynamic.action.ActionHandler;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.mytv.vip.WebViewActivity;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

import java.io.UnsupportedEncodingException;

import nl.tmobiletv.vinson.R;

/**
 * WebFragment for vip h5 page.
 */
public class WebFragment extends BaseFragment implements PageNavigateListener {
    private static final String TAG = WebFragment.class.getSimpleName();

    private WebView webView;

    private PageNavigate pageNavigate;

    /**
     * Status bar spacer that is given the alternate status bar colour when the title bar stays
     * hidden.
     */
    RelativeLayoutExt stateBarLayout;

    /**
     * Root of the layout, kept so that onDestroy can remove the WebView from it before destroying
     * it.
     */
    private ViewGroup container;

    /**
     * Replaced from the arguments in loadActionUrl; when it is null or empty, nothing is loaded.
     */
    private String actionUrl = "";
    private boolean showTitle = false;

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            DebugLog.info(TAG, "title is " + title);
            // Empty titles and titles that match a web address pattern are skipped, so the bar
            // keeps its previous text rather than showing a raw address.
            if (TextUtils.isEmpty(title) || Patterns.WEB_URL.matcher(title).matches()) {
                return;
            }

            pageNavigate.setText(2, view.getTitle());
        }
    };

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DebugLog.info(TAG, "url is " + OTTAnonymize.url(url));
            LoadingDialog.resetAndDismiss();
            // The back arrow shows whenever the WebView has history, and always inside
            // WebViewActivity, where a press on the first page finishes the activity.
            if (webView.canGoBack() || getActivity() instanceof WebViewActivity) {
                pageNavigate.getLeftLayout().setVisibility(View.VISIBLE);
            } else {
                pageNavigate.getLeftLayout().setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start shows the loading dialog; onPageFinished dismisses it, and
            // onReceivedSslError releases it when the load is cancelled.
            LoadingDialog.showLoading(view.getContext());
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            DebugLog.error(TAG, "onReceivedSslError " + sslError);
            LoadingDialog.releaseLoading();
            // Cancelling stops the page on any certificate error instead of going on with the
            // load.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.debug(TAG, "shouldOverrideUrlLoading url is " + OTTAnonymize.url(url));
            if (url.startsWith("self://")) {
                ActionHandler actionHandler = new ActionHandler(getActivity());
                actionHandler.openSelfView(url);
                return true;
            }
            // Every other link is loaded in this WebView with a GET request, without the POST body
            // used for the first page, and returning true keeps the system from giving the address
            // to another app.
            view.loadUrl(url);
            return true;
        }
    };

    @Override
    public void onClickNavigationView(View view) {
        DebugLog.info(TAG, "click view " + view + " , can go back ? " + webView.canGoBack());
        // The left image goes back in history. With no history, it finishes the activity inside
        // WebViewActivity and only logs elsewhere; the right image reloads the page.
        if (PageNavigateIds.leftImageRes == view.getId()) {
            if (getActivity() instanceof WebViewActivity) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().finish();
                }
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    DebugLog.info(TAG, "Can't go back");
                }
            }
        } else if (PageNavigateIds.rightImageRes == view.getId()) {
            refreshPage();
        }
    }

    @Override
    public void onDestroy() {
        // super.onDestroy first unbinds views and unregisters the refresh receiver; the WebView is
        // then removed from the root and destroyed to free its resources.
        super.onDestroy();
        if (webView != null) {

            container.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onFastDoubleClick() {
        DebugLog.debug(TAG, "onFastDoubleClick");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A WebView left from an earlier view of this fragment is destroyed before the new one is
        // looked up, so only the current view's WebView is kept.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        webView = view.findViewById(R.id.vip_web_view);
        pageNavigate = view.findViewById(R.id.webview_title);
        stateBarLayout = view.findViewById(R.id.layout_webview_statebar);
        // Page text is drawn at 60 percent of its normal size.
        webView.getSettings().setTextZoom(60);

        pageNavigate.setNavigationViewOnClickListener(this);
        loadActionUrl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void setupView(View rootView) {
        DebugLog.info(TAG, "onSetupView()");
        container = (ViewGroup) rootView;
    }

    /**
     * read the arguments, configure the web view and post the action url.
     */
    private void loadActionUrl() {
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys give null for action_url and false for show_title.
            actionUrl = args.getString("action_url");
            showTitle = args.getBoolean("show_title");
        }

        // With the title bar shown, the status bar is left alone; with it hidden, the spacer takes
        // the alternate status bar colour.
        if (showTitle) {
            pageNavigate.setVisibility(View.VISIBLE);
        } else {
            StatusBarUtil.applyStatusBarAltColor(getContext(), stateBarLayout);
        }
        configureWebView();
        CookieManager.getInstance().setAcceptCookie(true);
        if (!TextUtils.isEmpty(actionUrl)) {
            String postData = "lang=" + ResourceUtils.getLanguage();
            // An address without an http prefix is treated as a path under the getVSPHTTPSURL
            // base. With a non-empty base, the posted address is the base followed by the path,
            // and the body is lang followed by userToken. With an empty base, the bare path is
            // posted with the language only.
            if (!actionUrl.startsWith("http") && !actionUrl.startsWith("https")) {
                String httpsVSPUrl = SessionService.getInstance().getSession().getVSPHTTPSURL();
                if (!TextUtils.isEmpty(httpsVSPUrl)) {
                    actionUrl = httpsVSPUrl + actionUrl;
                    postData += "&userToken=" + SessionService.getInstance().getSession().getUserToken();
                }

            } else {
                // An absolute address gets the user token only when its scheme, host and port
                // match a whitelist entry.
                boolean isInH5WhiteList = isUrlInWhiteList(actionUrl);
                DebugLog.debug(TAG, "isInH5WhiteList: " + isInH5WhiteList);
                if (isInH5WhiteList) {
                    postData += "&userToken=" + SessionService.getInstance().getSession().getUserToken();

                }
            }

            DebugLog.debug(TAG, "postData: " + OTTAnonymize.fingerPrint(postData));
            byte[] postBytes;
            try {
                // UTF-8 is a charset every Java platform must support, so the catch branch, which
                // uses the default charset, is not expected to run.
                postBytes = postData.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                DebugLog.error(TAG, "UnsupportedEncodingException");
                postBytes = postData.getBytes();
            }
            // postUrl sends the body in a POST request, so the page receives lang and any token in
            // the request body, not in the address.
            webView.postUrl(actionUrl, postBytes);
            DebugLog.info(TAG, "actionURL = " + OTTAnonymize.url(actionUrl));
        }
    }

    private void refreshPage() {
        DebugLog.debug(TAG, "refreshPage");
        webView.reload();
    }

    private void configureWebView() {

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is off, as are file, content and geolocation access; zoom works by gesture,
        // and no on-screen zoom buttons are shown.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setGeolocationEnabled(false);
        webSettings.setAllowContentAccess(false);
        // Cached copies are used whenever they exist, even expired ones, and the network only when
        // no copy is present.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from API 21; compatibility mode lets a secure page
            // load some kinds of insecure content while blocking others.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setBackgroundColor(getResources().getColor(R.color.C14));
        // Both clients are attached here, before loadActionUrl posts the first request, so that
        // request's callbacks already reach them.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * check if the input url is in h5 white list
     * @param inputUrl input url wait to check
     * @return true is in white list, false or not.
     */
    private boolean isUrlInWhiteList(String inputUrl) {
        if(TextUtils.isEmpty(inputUrl)){
            DebugLog.debug(TAG, "is empty");
            return false;
        }

        Uri inputUri = Uri.parse(inputUrl);
        if(inputUri == null){
            DebugLog.debug(TAG, "uri is empty");
            return false;
        }


        // Read from the terminal configuration on every call; an empty or absent value means no
        // absolute address gets the token.
        String h5whiteStrs = SessionService.getInstance().getSession().getTerminalConfigurationValue("h5_whitelist");
        DebugLog.debug(TAG, "h5whiteStrs:" +OTTAnonymize.url(h5whiteStrs));
        if(TextUtils.isEmpty(h5whiteStrs)){
            return false;
        }

        // Entries are split on commas and matched by scheme, host and port only, so any path under
        // a listed origin matches. Uri.getPort gives -1 when no port is written, so an entry with
        // an explicit port 443 does not match an address that leaves the port out.
        String[] h5urls = h5whiteStrs.split(",");
        for(String item : h5urls){
            Uri h5whiteLisItem = Uri.parse(item);
            if(h5whiteLisItem == null){
                continue;
            }

            if(TextUtils.equals(h5whiteLisItem.getScheme(), inputUri.getScheme())
                    && TextUtils.equals(h5whiteLisItem.getHost(), inputUri.getHost())
                    && h5whiteLisItem.getPort() == inputUri.getPort()){

                return true;
            }
        }
        return false;
    }
}
