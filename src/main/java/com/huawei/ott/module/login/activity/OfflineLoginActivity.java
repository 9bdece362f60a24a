/*
 * Runs the offline fallback after a failed login: a modal dialog offers offline mode or quit,
 * while a splash view behind it may show an ad restored from the locally cached ads response.
 * Choosing offline points the service layer at the URLs kept in the stored session, starts the
 * service cache and heartbeat, sets up player parameters and opens the pad or phone main screen
 * flagged for offline use, recording the page switch with its stay time. Quit and back share one
 * path: when the launching intent carries "isFromAccountLogin", an app-exit broadcast is sent and
 * shared managers are torn down, otherwise the activity just goes back and finishes.
 */
package com.huawei.ott.module.login.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.chromecast.CastFloatView;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.dialog.CustomDialog.OnBackPressedListener;
import com.huawei.ott.gadget.extview.SplashView;
import com.huawei.ott.gadget.extview.helpers.ExtViewManager;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.ads.AdsManager;
import com.huawei.ott.model.ads.AdRequestInfo;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.model.ads.control.AdsReportControl;
import com.huawei.ott.model.ads.node.AdsItem;
import com.huawei.ott.model.ads.response.GetAdsResponse;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.dlna.DlnaManager;
import com.huawei.ott.module.dlna.ShiftManager;
import com.huawei.ott.module.dlna.view.FloatViewManager;
import com.huawei.ott.module.mytv.download.DownloadManager;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.module.player.cache.PlayerSetupHelper;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.MsaAccessAsyncTaskManage;
import com.huawei.ott.sdk.encrypt.MsaSecurityStorage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.sdk.security.OTTMessageDigest;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.sdk.xmpp.MsaXMPPSDK;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.vsp.OTTVSP;

import java.io.File;

import nl.tmobiletv.vinson.R;

public class OfflineLoginActivity extends BaseActivity implements OnBackPressedListener, SplashView.SplashActionListener {
    /**
     * Used both as the log tag and as the page name in recorded page switches.
     */
    private static final String logTag = OfflineLoginActivity.class.getSimpleName();
    /**
     * Set in onCreate; switchToMain subtracts it to report how long this screen was shown.
     */
    private long startTime;
    /**
     * Kept so onShowClicked can reach the same cached ad that initAds displayed; stays null when
     * there is no cache or it fails to parse.
     */
    private GetAdsResponse adsResponse;
    private SplashView splashView;

    /**
     * Must run after splashView is assigned, as onCreate does, because it passes the ad straight
     * to the splash view.
     */
    private void initAds() {
        DebugLog.debug(logTag, "initAds");
        // An absent or empty cache leaves adsResponse null and the splash view without an ad.
        String strAdsCache = MsaSecurityStorage.read("ADS_CACHE");
        if (!TextUtils.isEmpty(strAdsCache)) {
            adsResponse = JsonParse.toObject(GetAdsResponse.class, strAdsCache);
            if (adsResponse != null) {
                // Only the first ad item is used; no items means nothing is shown.
                AdsItem adsItem = CollectionUtil.isEmpty(adsResponse.getAdvItems()) ? null : adsResponse.getAdvItems().get(0);
                if (adsItem == null) {
                    return;
                }
                // Falls back to an empty URL when the item has no picture entries or the first
                // entry is null.
                String url = !CollectionUtil.isEmpty(adsItem.getPicUrlItems())
                    && adsItem.getPicUrlItems().get(0) != null ? adsItem.getPicUrlItems().get(0).getAdvURL() : "";
                // The ad image is looked up in the ads folder under a digest of its URL, so the
                // URL itself never becomes a file name.
                File advFile = new File(PathManager.getAdsPath() + OTTMessageDigest.messageDigest256(url));
                splashView.setAdsActionView(advFile, adsItem.getDuration(), AdsManager.getInstance().isGifUrl(url));
                // Counts as an impression only when the show URL passes validation.
                if (AdsManager.getInstance().validateUrl(adsItem.getShowUrl()) != null) {
                    new AdsReportControl().reportByUrl(adsItem.getShowUrl());
                }
            }
        }
    }

    private void showOfflineDialog() {
        // Offline mode is the first button and quit the second, each with its own click listener.
        CustomDialog dialog = DialogFactory.showCustomButtonsDialog(this, StringResolver.getInstance().getString(getResources(), R.string.message_offline_mode),
                R.string.offline_mode, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugLog.info(logTag, "[Behavior]", "which has been clicked:" + which);
                        dialog.dismiss();
                        // The EPG URL is taken from the session's HTTPS URL, while the cache and
                        // heartbeat URL below follows the app's HTTPS setting.
                        OTTVSP.setEPGURL(SessionService.getInstance().getSession().getVSPHTTPSURL());

                        Session session = SessionService.getInstance().getSession();
                        String vspURL = AppConfig.getInstance().isHttpsEnabled() ? session.getVSPHTTPSURL() : session.getVSPURL();
                        String profileId = session.getProfileId();
                        // A session with no profile sends an empty language.
                        String lang = (session.getProfile() != null) ? session.getProfile().getLang() : "";
                        OTTApplication.getInstance().startServiceCacheAndHeartbeat(vspURL, profileId, lang);
                        PlayerSetupHelper.initPlayerParameters();

                        // Called only after the service and player setup above, so the main screen
                        // opens with them in place.
                        switchToMain();
                    }
                }, R.string.quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugLog.info(logTag, "[Behavior]", "which has been clicked:" + which);
                        dialog.dismiss();
                        // Quit behaves exactly like pressing back.
                        onDialogBackPressed();
                    }
                });
        // Back inside the dialog reaches onDialogBackPressed, and outside touches are ignored, so
        // only the two buttons or back close it.
        dialog.setBackPressedListener(this);
        dialog.setTouchableOutside(false);
        dialog.show();
    }

    private void switchToMain() {
        DebugLog.info(logTag, "Switch to MainActivity");
        Intent intent = new Intent();
        // Pads and phones get different main activities, named by class string.
        if (DeviceInfo.isPad()) {
            intent.setClassName(this, "com.huawei.ott.module.base.main.PadMainActivity");
            DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, "com.huawei.ott.module.base.main.PadMainActivity");
        } else {
            intent.setClassName(this, "com.huawei.ott.module.base.main.PhoneMainActivity");
            DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, "com.huawei.ott.module.base.main.PhoneMainActivity");
        }
        // Tells the main screen it was opened in offline mode.
        intent.putExtra("TabBarItemOfMyTVOffLine", true);
        startActivity(intent);
        // Finishing here drops this screen from the back stack, so back from the main screen does
        // not bring the dialog again.
        finish();
        SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(logTag);
        switchPage.setPageTo("MyHomeFragment");
        long endTime = System.currentTimeMillis();
        // Integer seconds, truncated: 2500 ms shown gives "2".
        String stayTime = "" + (endTime - startTime) / 1000;
        switchPage.setStayTime(stayTime);
        MsaUBD.getInstance().recordBehavior(switchPage);
    }

    @Override
    public void onSkipClicked() {
        DebugLog.debug(logTag, "onSplashEnd");
    }

    @Override
    public void onShowClicked() {
        DebugLog.debug(logTag, "onSplashAdsAction");
        // Uses the first ad item, the same one initAds showed.
        if (adsResponse != null) {
            AdsItem adsItem = adsResponse.getAdvItems().get(0);
            if (AdsManager.getInstance().validateUrl(adsItem.getHref()) != null) {
                AdRequestInfo.openHref(this, adsItem.getHref());
            }
            // 上报
            if (AdsManager.getInstance().validateUrl(adsItem.getClickUrl()) != null) {
                new AdsReportControl().reportByUrl(adsItem.getClickUrl());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(logTag, "onCreate()");
        super.onCreate(savedInstanceState);

        // Must come before setContentView, as Android requires window features to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Takes the orientation of the activity beneath, so the dialog does not rotate the screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        setContentView(R.layout.activity_offline_login);

        setImmersiveStatusBar(true);
        showOfflineDialog();
        // Taken right after the dialog is shown; no button can be pressed before this line runs.
        startTime = System.currentTimeMillis();

        splashView = (SplashView) findViewById(R.id.splash);
        splashView.setSplashActionListener(this);
        initAds();
    }

    @Override
    public void onBackPressed() {
        DebugLog.info(logTag, "onBackPressed()");
        onDialogBackPressed();
    }

    @Override
    public void onDialogBackPressed() {
        DebugLog.info(logTag, "onBack");
        // The extra is set only by a caller that came from account login; there, leaving means
        // exiting the app instead of going back.
        if (IntentMining.getBooleanExtra(getIntent(), "isFromAccountLogin", false)) {
            DebugLog.info(logTag, "[NOTIFICATION]_SEND", "action=com.huawei.ott.app.exit");
            Intent finishIntent = new Intent("com.huawei.ott.app.exit");
            // Sent before the teardown below, so activities listening for the exit action are told
            // first.
            LocalBroadcastManager.getInstance(this).sendBroadcast(finishIntent);

            MsaXMPPSDK.destroyXMPP();

            FloatView.getInstance().closeFloatView(true);
            FloatViewManager.getInstance().remove();
            CastFloatView.getInStance().removeFloatView(logTag);

            ExtViewManager.getInstance().clear();

            // Resets application flags so a fresh start runs heartbeat and update checks from
            // scratch.
            OTTApplication.getInstance().setMainProcess(true);
            OTTApplication.getInstance().setHeartbeatRunning(false);
            OTTApplication.getInstance().setPendingUpdate(false);

            ResourceUtils.setNeedLoadResource();

            MsaAccessAsyncTaskManage.getInstance().clearAll();

            PlayCacheManager.clearUnlockedPlaybills();
            SqmMiddle.getInstance(OTTApplication.getInstance()).unregister();

            DownloadManager.getInstance().clear();

            DlnaManager.getInstance();
            DlnaManager.resetInstance();

            ShiftManager.getInstance().reset();

            MsaAccess.getInstance();
            MsaAccess.stopHeartbeat();
        } else {
            // Plain back navigation; finish() makes sure the screen closes even if the default
            // back handling did not.
            super.onBackPressed();
            finish();
        }
    }
}
