/*
 * Runs the app's main screen: a bottom tab bar whose tab list and tab fragments come from the
 * subclass hooks createTabs and createTabFragment, with the shown fragment swapped in one content
 * container. onCreate registers local broadcast receivers and starts services through a
 * MainServiceManager, then initActivity reads the launch intent and either hands off to
 * onDataCleared or inflates the layout and runs setupTabs. setupTabs reloads the navigate list
 * from LauncherService, removes old fragments, and selects either the MyTV tab or the first tab,
 * and onTabSelected creates fragments on demand and calls switchFragment to hide the old one and
 * show the new. The tab bar's height and visibility are pushed to the film and cast float views so
 * they sit above the bar or drop to the bottom. A full tab rebuild is deferred: refreshData sets a
 * flag that onResume or a change to portrait acts on.
 */
package com.huawei.ott.module.base.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.chromecast.CastFloatView;
import com.huawei.ott.chromecast.GoogleCastActivity;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.accountlogin.AccountLoginPreference;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.composite.tabbar.TabBar;
import com.huawei.ott.composite.tabbar.TabId;
import com.huawei.ott.composite.tabbar.TabItem;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.upgrade.UpgradeDialog;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.extview.helpers.ExtViewManager;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.base.WebFragment;
import com.huawei.ott.module.dlna.DlnaManager;
import com.huawei.ott.module.dlna.DlnaService;
import com.huawei.ott.module.dlna.ShiftManager;
import com.huawei.ott.module.dlna.view.FloatViewManager;
import com.huawei.ott.module.mytv.base.MyHomeFragment2;
import com.huawei.ott.module.mytv.base.MyTvFragment;
import com.huawei.ott.module.mytv.download.DownloadFragment;
import com.huawei.ott.module.mytv.download.DownloadManager;
import com.huawei.ott.module.mytv.download.DownloadTaskManager;
import com.huawei.ott.module.mytv.message.MessageStorage;
import com.huawei.ott.module.mytv.recording.BaseRecordManagementFragment;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.module.recommend.activity.HomeDataFragment;
import com.huawei.ott.module.tv.activity.ChannelListActivity;
import com.huawei.ott.module.tv.activity.LiveTVHomeCategoryFragment;
import com.huawei.ott.module.tv.activity.NewTVHomeFragment;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.MsaAccessAsyncTaskManage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.ViewHandler;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.sdk.xmpp.MsaXMPPSDK;
import com.huawei.ott.service.dynamic.LauncherService;
import com.huawei.ott.service.dynamic.node.Navigate;
import com.huawei.ott.service.dynamic.node.TopicService;
import com.huawei.ott.service.gcm.GcmService;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Base activity holding the main tabs.
 * <p>
 * Subclasses create the tabs and their fragments; this class sets up the
 * tab bar and switches the displayed fragments.
 */
@SuppressLint("HandlerLeak")
public abstract class BaseMainActivity extends GoogleCastActivity implements TabBar.TabBarCallback {

    private static final String TAG = BaseMainActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance: initActivity sets it true and onDestroy sets it
     * false, and isActive() lets other code check for a live main screen without holding a
     * reference.
     */
    private static boolean isActive;
    @BindView(R.id.layout_main_bottom)
    TabBar mainTabView;
    /**
     * Created in onCreate, where it registers its logout and service-stop receivers and starts
     * services; onDestroy unregisters and unbinds them in turn.
     */
    private MainServiceManager mainController;
    private RefreshBroadcast refreshReceiver;
    private DownloadTaskManager downloadHandler;
    /**
     * Set by refreshData and cleared by reDrawActivity only after the tabs are actually rebuilt,
     * so a rebuild skipped in phone landscape stays pending for onResume or the next portrait
     * change.
     */
    private boolean refreshDynamic;
    /**
     * Pixel height handed to both float views; onCreate seeds it from the main_bottom_height
     * dimension, and onHeightChanged later keeps it at that dimension or at a non-positive
     * reported height.
     */
    private int tabBarHeight;
    /**
     * Read from the launch intent; message 1 of the handler passes its inverse to
     * MyHomeFragment2.switchFragment.
     */
    private boolean myTvOffLine;
    /**
     * Only has an effect in setupTabs, where true plus a launcher file in use shows the
     * desktop-updated toast.
     */
    private boolean downloadLauncherSuccess;
    /**
     * When it equals TabBarItemOfMyTV, setupTabs focuses and opens the MyTV tab instead of the
     * first tab.
     */
    private String tabBarPositionTag;
    /**
     * Returned by createTabs; each TabItem caches its own fragment, which onTabSelected creates
     * lazily and clearTabFragments and refreshTabFragments drop again.
     */
    private List<TabItem> tabs;
    /**
     * Built lazily on the first back press that reaches the exit step, then reused; initActivity
     * resets it so the next back press builds a fresh dialog.
     */
    private Dialog exitDialog;
    private UpgradeDialog upgradeManager;

    /**
     * Language captured in initActivity and onResume; onResume compares it with the current system
     * language to detect a change.
     */
    private String currentLanguage = "";

    /**
     * Refilled by setupTabs from the launcher before createTabs runs, so subclasses can read it
     * while building tabs; it stays empty when the launcher or its list is missing.
     */
    protected ArrayList<Navigate> navigateList = new ArrayList<>();

    /**
     * When set, switchFragment adds it hidden alongside the first fragment, and onTabSelected
     * hides it unless the VOD tab is chosen; clearTabFragments resets it to null.
     */
    protected BaseFragment vodFragment;

    /**
     * Handled like vodFragment, but kept shown only when the LIVE_TV tab is chosen.
     */
    protected BaseFragment liveFragment;

    /**
     * The fragment on screen; null means nothing has been shown yet, which makes switchFragment
     * take its first-add path that also pre-adds the live and VOD fragments.
     */
    protected Fragment currentFragment;
    
    /**
     * -1 matches none of View.VISIBLE, INVISIBLE or GONE, so floatViewReceiver changes nothing
     * until onTabVisibilityChanged or an intent extra records a real value.
     */
    private int tabBarVisibility = -1;

    /**
     * Main-thread handler: what 0 opens the channel list, what 1 tells a shown MyHomeFragment2
     * which view to use; setupTabs sends 1 after a delay, and onDestroy drops the reference.
     */
    private ViewHandler handler = new ViewHandler() {
        @Override
        public void handleMessage(Message msg) {
            DebugLog.info(TAG, "handleMessage, msg.what=" + msg.what);
            switch (msg.what) {
                case 0:
                    // The intent is built from the application context, but started through this
                    // activity, so no new-task flag is needed.
                    Intent intent = new Intent(OTTApplication.getInstance(), ChannelListActivity.class);
                    DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, ChannelListActivity.class.getSimpleName());
                    BaseMainActivity.this.startActivity(intent);
                    // Logged after launching, with the current tab as the page left and
                    // pageStartTime as the start of the stay.
                    recordPageSwitch(ChannelListActivity.class.getSimpleName());
                    break;
                case 1:
                    // Acts only when the MyTV home fragment is the one on screen; otherwise the
                    // delayed message is dropped.
                    if (currentFragment != null
                            && currentFragment instanceof MyHomeFragment2) {
                        if (myTvOffLine) {
                            ((MyHomeFragment2) currentFragment)
                                    .switchFragment(false);
                        } else {
                            ((MyHomeFragment2) currentFragment)
                                    .switchFragment(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared start-up for onCreate and for onNewIntent when the intent asks for a new creation; it
     * reads all its flags from getIntent(), so onNewIntent must call setIntent first.
     */
    private void initActivity() {
        isActive = true;

        // Forgets any earlier exit dialog, so the next back press builds one against the current
        // state.
        exitDialog = null;
        navigateList = new ArrayList<Navigate>();
        Intent intent = getIntent();
        downloadLauncherSuccess = IntentMining.getBooleanExtra(intent,
                "MainActivityDownloadLauncherSuccess", false);
        tabBarPositionTag = IntentMining.getStringExtra(intent,
                "TabBarItemPosition");
        myTvOffLine = IntentMining.getBooleanExtra(intent,
                "TabBarItemOfMyTVOffLine", false);

        // The key defaults to true, so a missing value counts as cleared data; on that path
        // neither the layout nor the tabs are set here and the subclass's onDataCleared takes
        // over.
        if (PreferenceStore.getInstance().getBoolean("dataCleared", true)) {
            onDataCleared();
        } else {
            // Set to correct layout
            setContentView(R.layout.activity_main);
            // Set tabs
            setupTabs();
        }

        // Posted rather than called directly, so the GCM dialog is shown after this set-up
        // finishes on the main thread; the null check covers a handler already dropped by
        // onDestroy.
        if (SessionService.getInstance().getSession().getInSession()) {
            if (null != handler) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        GcmService.getInstance().showCheckFailedDialog(BaseMainActivity.this);
                    }
                });
            }
        }
        // Baseline for onResume's language check.
        currentLanguage = ResourceUtils.getLanguage();

        //Check whether local message has expired
        MessageStorage.removeExpired();
    }

    /**
     * Static accessor that delegates to MainServiceManager, so callers need no reference to this
     * activity.
     */
    public static DlnaService.DlnaBinder getDlnaService() {
        return MainServiceManager.getDlnaBinder();
    }

    public static boolean isActive() {
        return isActive;
    }

    /**
     * Sets up the tabs again, unless a phone is in landscape orientation.
     */
    private void reDrawActivity() {
        DebugLog.debug(TAG, "reDrawMainActivity():" + downloadLauncherSuccess);
        // Reads the application's configuration, not the activity's; only phones in landscape
        // skip, and refreshDynamic is left set so the rebuild is retried later.
        if (OTTApplication.getInstance().getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !DeviceInfo.isPad()) {
            DebugLog.debug(TAG, "reDrawMainActivity() ORIENTATION_LANDSCAPE:");
            return;
        }
        setupTabs();
        // Cleared only after setupTabs ran, marking the pending rebuild as done.
        refreshDynamic = false;
    }

    /**
     * Do the actual job of setting up Tabs.
     */
    private void setupTabs() {
        // Order matters: the launcher is initialised first, navigateList is filled from it, old
        // fragments are removed, and only then does createTabs build the new TabItems.
        final boolean isAutoLogin =
                AccountLoginPreference.getInstance().isAutoLogin();
        DebugLog.debug(TAG, "isAutoLogin " + isAutoLogin);
        LauncherService.getInstance().initLauncher(isAutoLogin);
        // Cleared before refilling so repeated set-ups do not append duplicate navigate entries.
        navigateList.clear();
        if (LauncherService.getInstance().getLauncher() != null
                && !CollectionUtil.isEmpty(LauncherService.getInstance()
                .getLauncher().getNavigateList())) {

            navigateList
                    .addAll(LauncherService.getInstance().getLauncher()
                            .getNavigateList());
        }

        // first of all, need to clear fragments
        clearTabFragments();
        // Create tabs
        tabs = createTabs();
        // Set tab data
        mainTabView.setTabData(tabs);
        // Registers this activity as the TabBarCallback, so selection and bar changes reach
        // onTabSelected and the height and visibility handlers below.
        mainTabView.setTabBarCallBack(this);

        // && binds tighter than ||, so this reads as (tag is the MyTV tag) or (an update is
        // pending); a pending update alone is enough to open MyTV.
        if (!TextUtils.isEmpty(tabBarPositionTag)
                && "TabBarItemOfMyTV"
                .equals(tabBarPositionTag)
                || OTTApplication.getInstance().isPendingUpdate()) {
            // need to jump to Mytv tab
            int index = TabFinder.findIndex(TabId.MYTV, tabs);
            mainTabView.setFocus(index);
            // If no MYTV tab exists, onTabSelected receives null, logs it and returns without
            // switching.
            TabItem item = TabFinder.findTab(TabId.MYTV, tabs);
            onTabSelected(item);
            
            // Delays the MyTV sub-view choice by 150 ms, so the fragment commits queued by
            // onTabSelected can run before message 1 is handled.
            handler.sendEmptyMessageDelayed(1, 150L);
        } else {
            if (LauncherService.getInstance().isUseLancherFile()) {
                if (downloadLauncherSuccess) {
                    String desktopStr = StringResolver.getInstance().resolve(
                            OTTSDK.getApplicationContext().getResources(),
                            R.string.active_desktop_update);
                    ToastManager.showToast(desktopStr);
                }
            }
            // Requires createTabs to return at least one tab; an empty list throws here.
            TabItem item = tabs.get(0);
            mainTabView.setFocus(0);
            onTabSelected(item);
        }

        // On pads the bar is centred as a 360 dp strip, e.g. a 1280 px screen at density 2 gives a
        // 720 px strip and padding (1280 - 720) / 2 = 280 px each side; a screen narrower than the
        // strip gives negative padding.
        if (DeviceInfo.isPad()) {
            final int screenWidth = DensityUtil.getScreenWidth(this);
            final int tabWidth = DensityUtil.dip2px(this, 360.0f);
            int padding = (screenWidth - tabWidth) / 2;
            mainTabView.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Runs when the expired-protection refresh broadcast arrives. A shown MyTV fragment is removed
     * and uncached so it is rebuilt on next selection, live TV fragments are left untouched, and
     * any other tab fragment is marked visible, with the shown one also told it is no longer
     * hidden.
     */
    private void refreshTabFragments() {
        DebugLog.info(TAG, "refreshTabContentFragments");
        if (tabs != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (TabItem tab : tabs) {
                if (tab == null) {
                    continue;
                }
                // Tab fragments are cast to BaseFragment, so every fragment stored on a tab must
                // extend it.
                BaseFragment tabFramgent = (BaseFragment) tab.getFragment();
                if (tabFramgent == null) {
                    continue;
                }
                if (currentFragment == tabFramgent
                        && (tabFramgent instanceof MyHomeFragment2 || tabFramgent instanceof MyTvFragment)) {
                    ft.remove(tabFramgent);
                    // set tab fragment to null so that it is created again on the next selection
                    tab.setFragment(null);
                    // Clearing currentFragment makes the next switchFragment treat the next
                    // fragment as the first one added.
                    currentFragment = null;
                } else if (tabFramgent instanceof NewTVHomeFragment
                        || tabFramgent instanceof LiveTVHomeCategoryFragment) {
                    DebugLog.debug(TAG, "refreshTabContentFragments is live tv");
                    continue;
                } else {
                    tabFramgent.setVisibleToUser(true);
                    if (currentFragment == tabFramgent) {
                        currentFragment.onHiddenChanged(false);
                    }
                }
            }
            // One commit applies all removals made in the loop.
            ft.commit();
        }
    }

    /**
     * A cast-disconnect broadcast calls the inherited onCastDisconnected(false).
     */
    private void registerCastReceiver() {
        final IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.huawei.ott.disconnect.castview");
        LocalBroadcastManager.getInstance(this).registerReceiver(castDisconnectReceiver, intentfilter);
    }

    private void registerRefreshReceiver() {
        DebugLog.debug(TAG, "RefreshBroadcast.ACTIONregisterExpiredReceiver");
        // The callback routes the refresh broadcast to refreshTabFragments; onDestroy unregisters
        // this receiver.
        refreshReceiver = new RefreshBroadcast(this,
                new RefreshBroadcast.RefreshCallback() {

                    @Override
                    public void onRefresh() {
                        refreshTabFragments();
                    }
                });
        IntentFilter filter = new IntentFilter();
        filter.addAction("EXPIRED_PROTECTION_REFRESH");
        LocalBroadcastManager.getInstance(BaseMainActivity.this).registerReceiver(refreshReceiver, filter);
    }

    /**
     * Lets other screens tell this one how to place the film float view relative to the tab bar.
     */
    private void registerFloatViewReceiver() {
        DebugLog.info(TAG, "[Notification]", "registerReceiver");
        final IntentFilter floatFilter = new IntentFilter();
        floatFilter.addAction("com.huawei.ott.user.stb.floatview");
        LocalBroadcastManager.getInstance(BaseMainActivity.this).registerReceiver(floatViewReceiver, floatFilter);
    }

    /**
     * One receiver takes both the upgrade notice and the settings request to refresh the update
     * reminder.
     */
    private void registerUpgradeReceiver() {
        DebugLog.info(TAG, "[Notification]", "registerReceiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.ott.upgrade");
        intentFilter.addAction("com.huawei.ott.setting.show.upgrade");
        LocalBroadcastManager.getInstance(BaseMainActivity.this).registerReceiver(upgradeReceiver, intentFilter);
    }

    /**
     * Removes every cached tab fragment in one transaction and resets the shown, VOD and live
     * references, so the next selection starts from the first-add path.
     */
    private void clearTabFragments() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (tabs != null) {
            BaseFragment fragment;
            for (TabItem tab : tabs) {
                fragment = (BaseFragment) tab.getFragment();
                if (fragment != null) {
                    ft.remove(fragment);
                    tab.setFragment(null);
                }
            }
        }
        // Committed even when tabs is null; the transaction is then empty.
        ft.commit();
        currentFragment = null;
        vodFragment = null;
        liveFragment = null;
    }

    // / Player Float View
    @Override
    public void onHeightChanged(int height) {
        // Runs only while tabBarHeight is 0, that is when onCreate's dimension read gave 0 or an
        // earlier call stored a height of 0; in that case the float views get the dimension for a
        // positive height, else 0.
        if (tabBarHeight == 0) {
            // first time initial height
            if (height > 0) {
                FloatView.getInstance().setTabBarHeight(
                        OTTSDK.getApplicationContext().getResources()
                                .getDimensionPixelSize(R.dimen.main_bottom_height));
                CastFloatView.getInStance().setTabBarHeight(
                            OTTSDK.getApplicationContext().getResources()
                                    .getDimensionPixelSize(R.dimen.main_bottom_height));
            } else {
                FloatView.getInstance().setTabBarHeight(tabBarHeight);
                CastFloatView.getInStance().setTabBarHeight(tabBarHeight);
            }
        }
        // A positive reported height is replaced by the dimension, e.g. a report of 150 with a 144
        // px dimension stores 144; a zero or negative report is stored as is.
        if (height > 0) {
            tabBarHeight = OTTSDK
                    .getApplicationContext()
                    .getResources()
                    .getDimensionPixelSize(
                            R.dimen.main_bottom_height);
        } else {
            tabBarHeight = height;
        }
        // Both float views get the stored height on every call, whichever branch ran above.
        FloatView.getInstance().setActrualTabbarHeight(tabBarHeight);
        CastFloatView.getInStance().setActrualTabbarHeight(tabBarHeight);
    }

    /**
     * Called from switchFragment before onTabSelected updates currentTab, so pageFrom is the
     * fragment of the tab being left; nothing is recorded while no tab has a fragment.
     */
    protected void recordPageSwitch(final String pageTo) {
        if (currentTab != null
                && currentTab.getFragment() != null) {
            String pageFrom = currentTab.getFragment()
                    .getClass().getSimpleName();
            SwitchPage switchPage = new SwitchPage();
            switchPage.setPageFrom(pageFrom);
            switchPage.setPageTo(pageTo);
            long timeDif = System.currentTimeMillis() - pageStartTime;
            // Whole seconds by integer division: 4500 ms since the tab was entered gives "4".
            switchPage.setStayTime("" + timeDif / 1000);
            DebugLog.debug(TAG, "BrowsePageTracker", "pageFrom="
                    + pageFrom, "pageTo=" + pageTo
                    + ", staytime "
                    + switchPage.getStayTime());
            MsaUBD.getInstance().recordBehavior(switchPage);
        }
    }

    @Override
    public void onBackPressed() {
        DebugLog.debug(TAG, "onBackPressed()");
        // Back is handled in layers: leaving edit mode, then going from a download page to the
        // downloaded list, then closing a recording child view; only when none applies does it
        // reach the exit dialog.
        if (currentFragment instanceof MyHomeFragment2) {
            MyHomeFragment2 myHomeFragment = (MyHomeFragment2) currentFragment;
            String downloadedTitle = StringResolver.getInstance().resolve(
                    OTTSDK.getApplicationContext().getResources(),
                    R.string.downloaded);
            String currentTitle = myHomeFragment.getFragmentTitle();
            BaseFragment childFragment = myHomeFragment.getActiveFragment();
            if (myHomeFragment.isEditing()) {
                myHomeFragment.exitEdit();
                return;
            }
            // Back from the download page goes to the downloaded list first
            if (!TextUtils.isEmpty(currentTitle) && !downloadedTitle.equals(currentTitle)
                    && childFragment instanceof DownloadFragment) {
                myHomeFragment.startDownloadFragment(downloadedTitle);
                return;
            }
            if (childFragment instanceof BaseRecordManagementFragment
                    && myHomeFragment.isPvrChildShown()) {
                myHomeFragment.closeRecordChildFragment();
                return;
            }
        }
        // Three states: no dialog yet builds and shows one, a hidden dialog is shown again, and a
        // showing dialog is dismissed.
        if (null == exitDialog) {
            DebugLog.error(TAG, "exitDialog is null");
            exitDialog = DialogFactory.showYesNoDialog(this,
                    StringResolver.getInstance().resolve(
                            OTTSDK.getApplicationContext().getResources(),
                            R.string.message_quit_application),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
                            DebugLog.info(TAG, "[NOTIFICATION]_SEND", "action=com.huawei.ott.app.exit");
                            LocalBroadcastManager.getInstance(BaseMainActivity.this).sendBroadcast(
                                    new Intent("com.huawei.ott.app.exit"));
                            MsaXMPPSDK.destroyXMPP();
                            FloatView.getInstance().closeFloatView(true);
                            FloatViewManager.getInstance().remove();
                            CastFloatView.getInStance().removeFloatView(TAG);
                            dialog.dismiss();

                            ExtViewManager.getInstance().release();
                            MsaAccess.stopHeartbeat();

                            // finish() does not end this method; the resets after it still run in
                            // the same call.
                            BaseMainActivity.this.finish();
                            OTTApplication.getInstance().setMainProcess(true);
                            OTTApplication.getInstance()
                                    .setHeartbeatRunning(false);
                            OTTApplication.getInstance().setPendingUpdate(false);
                            ResourceUtils.setNeedLoadResource();
                            MsaAccessAsyncTaskManage.getInstance()
                                    .clearAll();
                            PlayCacheManager.clearUnlockedPlaybills();

                            SqmMiddle.getInstance(OTTApplication.getInstance()).unregister();
                            DownloadManager.getInstance().releaseController();
                            DlnaManager.getInstance();
                            DlnaManager.resetInstance();
                            ShiftManager.getInstance().reset();
                        }
                    });
            exitDialog.show();
        } else if(!exitDialog.isShowing()) {
            // The exit dialog exists but is hidden: show it.
            DebugLog.debug(TAG, "exitDialog is not null");
            exitDialog.show();
        } else {
            // The exit dialog is showing: dismiss it.
            exitDialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLog.debug(TAG, "onConfigurationChanged");
        // Pairs with the landscape early return in reDrawActivity: a rebuild deferred there runs
        // once the device is back in portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (refreshDynamic) {
                reDrawActivity();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        // -1 marks a missing value, so the first launch time is written once and never
        // overwritten.
        final long first_launch_time = PreferenceStore.getInstance().getLong("first_launch_time", -1);
        long current = System.currentTimeMillis();
        if (first_launch_time == -1) {
            PreferenceStore.getInstance().putLong("first_launch_time", current);
        }
        // A film float view in picture-in-picture mode is closed when the main screen is created.
        if (FloatView.getInstance().isPipMode()) {
            FloatView.getInstance().closeFloatView(true);
        }
        // Created before the upgrade receiver is registered, since that receiver calls it to show
        // the dialog.
        upgradeManager = new UpgradeDialog(this);
        mainController = new MainServiceManager(this);
        mainController.registerLogoutReceiver();
        mainController.registerServiceStopReceiver();
        registerUpgradeReceiver();
        // Set true for the life of this activity; onDestroy sets it false.
        OTTApplication.getInstance().setSuspended(true);
        registerRefreshReceiver();
        registerFloatViewReceiver();
        registerCastReceiver();

        // The receiver registered here is unregistered in onDestroy.
        downloadHandler = new DownloadTaskManager();
        downloadHandler.registerReceiver();
        downloadHandler.startHandlerThread();

        mainController.startServices();
        AccountLoginPreference.getInstance().setEncryptedAccount(SessionService
                .getInstance().getSession().getAuthenticatePwd());
        // Runs after every receiver and service is set up; with the dataCleared path it may set no
        // layout here.
        initActivity();
        PreferenceStore.getInstance().putBoolean("download.handler.last.status", true);
        // enable status bar to hide with the immersive mode
        setImmersiveStatusBar(true);
        // Seeds the height here, so onHeightChanged's first-time branch only runs if this
        // dimension is 0.
        tabBarHeight = OTTSDK
                .getApplicationContext()
                .getResources()
                .getDimensionPixelSize(
                        R.dimen.main_bottom_height);
        /**
         * Initialize actual tabbar height in cast module
         */
        CastFloatView.getInStance().setActrualTabbarHeight(tabBarHeight);
        OTTSDK.initLoginSuccessTime();
    }

    @Override
    protected void onDestroy() {
        DebugLog.info(TAG, "onDestroy()");
        super.onDestroy();
        // Cleared on every destroy; a later instance sets it again in initActivity.
        isActive = false;
        GcmService.getInstance().removeActivity();
        OTTApplication.getInstance().setSuspended(false);

        mainController.unregisterServiceStopReceiver();
        mainController.unbindServices();
        mainController.unregisterLogoutReceiver();

        // Each receiver is nulled after unregistering so it is not unregistered twice.
        if (upgradeReceiver != null) {
            DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
            LocalBroadcastManager.getInstance(BaseMainActivity.this)
                    .unregisterReceiver(upgradeReceiver);
            upgradeReceiver = null;
        }

        if (null != castDisconnectReceiver) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(castDisconnectReceiver);
            castDisconnectReceiver = null;
        }

        if (null != floatViewReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(floatViewReceiver);
            floatViewReceiver = null;
        }

        if (upgradeManager != null) {
            upgradeManager.dismissUpgradeDialog();
        }

        if (downloadHandler != null) {
            downloadHandler.unregisterReceiver();
            downloadHandler = null;
        }
        // Dropping the handler stops initActivity from posting to it afterwards.
        handler = null;
        OTTApplication.getInstance().setPendingUpdate(false);
        DebugLog.debug(TAG,
                "RefreshBroadcast.ACTIONunregisterExpiredReceiver");
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(BaseMainActivity.this)
                    .unregisterReceiver(refreshReceiver);
        }
        // Also restores the application cache flag and the pending-update flag this screen may
        // have used.
        TopicService.getInstance().destroy();
        OTTApplication.getInstance().setCacheEnabled(true);
    }

    /*
     * when MainActivity has already instanced,then launch is operated
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Login success time is reset whenever the running main screen is relaunched.
        OTTSDK.initLoginSuccessTime();
        super.onNewIntent(intent);

        if (FloatView.getInstance().isPipMode()) {
            FloatView.getInstance().closeFloatView(true);
        }
        DebugLog.debug(TAG, "onNewIntent:");
        // New extras replace the old flags before the tabs are rebuilt, so the rebuild opens the
        // requested tab.
        downloadLauncherSuccess = IntentMining.getBooleanExtra(intent,
                "MainActivityDownloadLauncherSuccess", false);
        tabBarPositionTag = IntentMining.getStringExtra(intent,
                "TabBarItemPosition");
        myTvOffLine = IntentMining.getBooleanExtra(intent,
                "TabBarItemOfMyTVOffLine", false);
        IntentMining.getBooleanExtra(intent,
                "MainActivityRefresh", false);
        DebugLog.debug(TAG, "onNewIntent:" + "downloadLauncherSuccess"
                + downloadLauncherSuccess);

        // A new-create request stores the intent so initActivity's getIntent() sees it; otherwise
        // upgrades are checked and reDrawActivity runs even when refreshDynamic is false.
        if (IntentMining.getBooleanExtra(intent,
                "main_activity_new_create", false)) {
            setIntent(intent);
            initActivity();
        } else {
            mainController.checkUpgrade();
            reDrawActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.info(TAG, "onResume()", "currentLanguage = " + currentLanguage,
                "system language = " + ResourceUtils.getLanguage() + "refreshDynamic:" + refreshDynamic + "tabbarPositionTag = " + tabBarPositionTag);
        // A pending rebuild wins; otherwise a language change gives the MyTV tab a new fragment
        // (MyHomeFragment2 on pads, MyTvFragment on phones), shown on its next selection.
        if (refreshDynamic) {
            reDrawActivity();
        } else if (!this.currentLanguage.equals(ResourceUtils.getLanguage())) {
            TabItem mytvTab = TabFinder.findTab(TabId.MYTV, tabs);
            if (mytvTab != null) {
                if (DeviceInfo.isPad()) {
                    mytvTab.setFragment(new MyHomeFragment2());
                } else {
                    mytvTab.setFragment(new MyTvFragment());
                }
            }
            currentLanguage = ResourceUtils.getLanguage();
        }
    }


    /**
     * Skips super, so the fragment manager's state is not written to the bundle and a recreated
     * activity builds its tabs again instead of restoring old fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        DebugLog.info(TAG, "onSaveInstanceState-->");
        // do nothing
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Only flags the rebuild; it happens later in onResume or on a change to portrait.
     */
    @Override
    public void refreshData(final Intent intent) {
        super.refreshData(intent);
        DebugLog.debug(TAG, "refreshData");
        refreshDynamic = true;
        downloadLauncherSuccess = IntentMining.getBooleanExtra(intent,
                "MainActivityDownloadLauncherSuccess", false);
        DebugLog.debug(TAG, "refreshData-->" + "downloadLauncherSuccess"
                + downloadLauncherSuccess);
    }

    /**
     * Refreshes profile views on whichever MyTV fragment is on screen; other fragments are
     * untouched.
     */
    @Override
    public void refreshProfileData() {
        super.refreshProfileData();
        if (currentFragment instanceof MyHomeFragment2) {
            ((MyHomeFragment2) currentFragment).refreshProfileViews();
        } else if (currentFragment instanceof MyTvFragment) {
            ((MyTvFragment) currentFragment).refreshProfileHeader();
        }
    }

    @Override
    public void onTabVisibilityChanged(View view, int visibility) {
        DebugLog.info(TAG, "tabBarHeight = " + tabBarHeight);
        // Stored so floatViewReceiver can later place the float views by the same rule.
        tabBarVisibility = visibility;
        // Skipped in the layout editor preview, where the float view singletons are not used.
        if (!view.isInEditMode()) {
            FloatView filmFloatView = FloatView.getInstance();
            if (null != filmFloatView) {
                // A hidden or gone bar gives height 0 and moves the float views to the bottom; a
                // visible bar restores tabBarHeight and their earlier position; other values are
                // only logged.
                if (View.INVISIBLE == visibility || View.GONE == visibility) {
                    DebugLog.info(TAG, "onVisibilityChanged(), visibility =  View.INVISIBLE or GONE");
                    filmFloatView.setTabBarHeight(0);
                    filmFloatView.updatePositionToBottom();
                    CastFloatView.getInStance().setTabBarHeight(0);
                    CastFloatView.getInStance().updatePositionToBottom();
                } else if (View.VISIBLE == visibility) {
                    DebugLog.info(TAG, "onVisibilityChanged(), visibility =  View.VISIBLE=" + tabBarHeight);
                    filmFloatView.setTabBarHeight(tabBarHeight);
                    filmFloatView.resumePosition();
                    // update cast float view
                    CastFloatView.getInStance().setTabBarHeight(tabBarHeight);
                    CastFloatView.getInStance().resumePosition();
                } else {
                    DebugLog.info(TAG, "onVisibilityChanged(), visibility = " + visibility);
                }
            } else {
                // With no film float view only the cast float view is placed.
                if (View.INVISIBLE == visibility || View.GONE == visibility) {
                    DebugLog.info(TAG, "onVisibilityChanged(), visibility =  View.INVISIBLE or GONE");
                    CastFloatView.getInStance().setTabBarHeight(0);
                    CastFloatView.getInStance().updatePositionToBottom();
                } else if (View.VISIBLE == visibility) {
                    DebugLog.info(TAG, "onVisibilityChanged(), visibility =  View.VISIBLE=" + tabBarHeight);
                    CastFloatView.getInStance().setTabBarHeight(tabBarHeight);
                    CastFloatView.getInStance().resumePosition();
                } else {
                    DebugLog.info(TAG, "onVisibilityChanged(), visibility = " + visibility);
                }
            }
        }
    }

    /**
     * The upgrade action stores the force flag and shows the dialog only when isMainProcess2 is
     * true, clearing the main-process flag first; the settings action refreshes the update
     * reminder on the MyTV home.
     */
    private BroadcastReceiver upgradeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = IntentMining.getAction(intent);
            DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "action=" + action);
            if ("com.huawei.ott.upgrade".equals(action)) {
                boolean forceUpdate = IntentMining.getBooleanExtra(intent, "ForceUpdate", false);
                OTTApplication.getInstance().setReservedFlag(forceUpdate);
                boolean isShowUpGradeDialog = OTTApplication
                        .getInstance().isMainProcess2();
                DebugLog.info(TAG, "isShowUpGradeDialog: " + isShowUpGradeDialog);
                if (isShowUpGradeDialog) {
                    OTTApplication.getInstance().setMainProcess(false);
                    upgradeManager.showUpgradeDialog(forceUpdate);
                }
            } else if ("com.huawei.ott.setting.show.upgrade".equals(action)) {
                // refresh reminder
                if (currentFragment instanceof MyHomeFragment2) {
                    ((MyHomeFragment2) currentFragment).refreshUpdateNotice();
                }
            }
        }
    };

    private BroadcastReceiver castDisconnectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = IntentMining.getAction(intent);
            DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "action=" + action);
            // Any other action reaching this receiver is ignored.
            if ("com.huawei.ott.disconnect.castview".equals(action)) {
                onCastDisconnected(false);
            }
        }
    };

    /**
     * Used to receives message of film floatview from other activity to control
     * floatview
     */

    private BroadcastReceiver floatViewReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String actionString = IntentMining.getAction(intent);
            DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "action=" + actionString);
            DebugLog.info(TAG, "tabBarHeight = " + tabBarHeight);
            if ("com.huawei.ott.user.stb.floatview".equals(actionString)) {
                FloatView filmFloatView = FloatView.getInstance();
                if (null == filmFloatView) {
                    DebugLog.error(TAG, "floatViewReceiver, filmFloatView is null");
                    return;
                }
                updateTabBarVisibility(intent);
                if (View.INVISIBLE == tabBarVisibility || View.GONE == tabBarVisibility) {
                    DebugLog.info(TAG, "floatViewReceiver, visibility =  View.INVISIBLE or GONE");
                    filmFloatView.setTabBarHeight(0);
                    filmFloatView.updatePositionToBottom();
                    CastFloatView.getInStance().setTabBarHeight(0);
                    CastFloatView.getInStance().updatePositionToBottom();
                } else if (tabBarVisibility == View.VISIBLE) {
                    DebugLog.info(TAG, "floatViewReceiver, visibility =  View.VISIBLE=" + tabBarHeight);
                    filmFloatView.setTabBarHeight(tabBarHeight);
                    filmFloatView.resumePosition();
                    CastFloatView.getInStance().setTabBarHeight(tabBarHeight);
                    CastFloatView.getInStance().resumePosition();
                }
            }
        }
    };

    /**
     * Only phones read the extra; on pads, or with an empty or unknown value, the last visibility
     * is kept, and this path never yields GONE.
     */
    private void updateTabBarVisibility(Intent intent) {

        String visibility = null;
        if (null != intent && !DeviceInfo.isPad()) {
            visibility = intent.getStringExtra("com.huawei.com.tabBarVisibility.key");
            if (!TextUtils.isEmpty(visibility)) {
                if (visibility.equals("com.huawei.com.tabBarVisible")) {
                    tabBarVisibility = View.VISIBLE;
                } else if (visibility.equals("com.huawei.com.tabBarInvisible")) {
                    tabBarVisibility = View.INVISIBLE;
                }
            }
        }
    }

    /**
     * Change content fragment.
     *
     * @param fragment the fragment to show
     */
    private void switchFragment(final Fragment fragment) {
        DebugLog.info(TAG, "Go to fragment "
                + fragment.getTag());
        final FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // Selecting the fragment already shown does nothing, so no switch is recorded.
        if (currentFragment != fragment) {
            if (!fragment.isAdded()) { // first time add
                if (currentFragment == null) {
                    ft.add(R.id.layout_main_context,
                            fragment, "MainFragment");
                    if (liveFragment != null && fragment != liveFragment
                            && !liveFragment.isAdded()) {
                        ft.add(R.id.layout_main_context,
                                (Fragment) liveFragment,
                                "LiveFragment");
                        ft.hide(liveFragment);
                    }
                    if (vodFragment != null && fragment != vodFragment
                            && !vodFragment.isAdded()) {
                        ft.add(R.id.layout_main_context,
                                (Fragment) vodFragment,
                                "VODFragment");
                        ft.hide(vodFragment);
                    }
                    // The live and VOD fragments are added hidden in this same commit, so later
                    // tab switches only show or hide them.
                    ft.commit();
                } else if (currentFragment.isAdded()) {
                    ft.hide(currentFragment);
                    ft.add(R.id.layout_main_context,
                            fragment, "MainFragment");
                    ft.show(fragment);
                    ft.commit();
                    // Logged before currentTab changes, so the stay time belongs to the tab being
                    // left.
                    recordPageSwitch(fragment.getClass()
                            .getSimpleName());
                }
            } else { // second time add
                if ((currentFragment != null)
                        && currentFragment.isAdded()) {
                    ft.hide(currentFragment);
                    ft.show(fragment);
                    ft.commit();
                    recordPageSwitch(fragment.getClass()
                            .getSimpleName());
                }
            }
            // Updated even when no transaction was committed, so later calls compare against this
            // fragment.
            currentFragment = fragment;

            DebugLog.info(TAG, "end , logging...");
        }
    }

    /**
     * Set only after switchFragment returns, which is what lets recordPageSwitch name the previous
     * page.
     */
    TabItem currentTab;

    /**
     * Start of the current tab's stay, reset on every selection and read by recordPageSwitch.
     */
    protected long pageStartTime;

    @Override
    public Fragment onTabSelected(TabItem tab) {
        // A null tab, e.g. from TabFinder when no MyTV tab exists, returns null without changing
        // the screen.
        if (tab == null) {
            DebugLog.error(TAG, "tab is null");
            return null;
        }
        Fragment fragment = (BaseFragment) tab.getFragment();
        TabId tabId = tab.getTabId();

        // Fragments are created once per TabItem and cached on it; a null from createTabFragment
        // leaves the tab uncached and aborts the switch.
        if (fragment == null) {
            fragment = createTabFragment(tabId);
            if (fragment == null) {
                DebugLog.error(TAG, "fragment null");
                return null;
            }
            // Web tabs get the tab's URL and no title bar through their arguments, set before the
            // fragment is added.
            if (fragment instanceof WebFragment) {
                Bundle data = new Bundle();
                data.putString("action_url", tab.getActionUrl());
                data.putBoolean("show_title", false);
                fragment.setArguments(data);
            }
            if (fragment instanceof HomeDataFragment) {
                ((HomeDataFragment) fragment).setChannelName(tab.getNavigateIndex());
            }
            tab.setFragment(fragment);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Live and VOD fragments stay added once pre-added, so they are hidden in a separate
        // commit, queued before switchFragment's, unless their own tab is chosen.
        if (liveFragment != null && liveFragment.isAdded()
                && tab.getTabId() != TabId.LIVE_TV) {
            ft.hide((Fragment) liveFragment);
        }
        if (vodFragment != null && vodFragment.isAdded()
                && tab.getTabId() != TabId.VOD) {
            ft.hide((Fragment) vodFragment);
        }
        ft.commit();
        switchFragment(fragment);
        currentTab = tab;
        // Marks the start of the new tab's stay for the next recordPageSwitch.
        pageStartTime = System.currentTimeMillis();
        return fragment;

    }

    /**
     * Called instead of setting up the tabs when the stored data has been cleared.
     */
    protected abstract void onDataCleared();

    /**
     * Obtain different data and return the corresponding tab list.
     * <p>
     * Subclass must create its own Tabs (e.g., its UI style and configurations).
     * Base class provides a template to finish the rest of setup and default behaviors
     *
     * @return a list of Tabs, must not null
     */
    protected abstract List<TabItem> createTabs();

    /**
     * Return corresponding Fragment by different tab id
     *
     * @param tab TabId enumeration
     * @return Fragment
     */
    protected abstract BaseFragment createTabFragment(TabId tab);

    @Override
    protected void playNextVod(final CastInfo vodCastInfo) {

    }

}
