/*
 * Shows the settings menu as a list of fixed string-resource items and routes each tap to a
 * settings page, a clear-cache dialog or nothing. initData fills the session and item array, and
 * initView binds that array to a SettingsAdapter. Each tap's position is mapped back through the
 * same array to choose the action. Clearing the cache asks for confirmation first, clears Glide's
 * memory cache on the dialog callback and hands disk deletion to a background executor. The list
 * is redrawn on resume, when the fragment is shown again and after certain activity results.
 */
package com.huawei.ott.module.setting.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.access.store.OTTFile;
import com.huawei.ott.sdk.encrypt.MsaSecurityStorage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.NetUtil;
import com.huawei.ott.search.SearchTextHelper;
import com.huawei.ott.settings.adapter.SettingsAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.tmobiletv.vinson.R;

public class SettingListFragment extends SettingPageFragment
        implements AdapterView.OnItemClickListener, PageNavigateListener {
    private static final String TAG = SettingListFragment.class.getSimpleName();
    PageNavigate pageNavigate;
    ListView listView;
    private SettingsAdapter adapter;
    private Session session;
    /**
     * Array order is the row order: onItemClick maps a tapped position back through this array, so
     * reordering it changes which action each row triggers.
     */
    private int[] itemIds;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    /**
     * Must run before initView, which hands itemIds to the adapter; the session is captured once
     * here and read later for the guest check on the device-name row.
     */
    private void initData() {
        session = SessionService.getInstance().getSession();
        itemIds = new int[] {R.string.device_name, R.string.language, R.string.about, R.string.privacy,
                R.string.software_license_agreement, R.string.play_mobile_network, R.string.autoplay,
                R.string.clear_cache};
    }

    @Override
    protected void setupView(View view) {
        DebugLog.info(TAG, "onSetupView()");
        pageNavigate = view.findViewById(R.id.edit_setting_top);
        listView = view.findViewById(R.id.items_listView);
    }

    /**
     * Relies on setupView having already found pageNavigate and listView, since both are
     * dereferenced here without checks.
     */
    private void initView() {
        if (DeviceInfo.isPad()) {
            styleTitleBar(pageNavigate);
        }
        adapter = new SettingsAdapter(getActivity(), itemIds);
        adapter.setAlternateBinding(true);
        listView.setAdapter(adapter);
        Resources appRes = OTTSDK.getApplicationContext().getResources();
        listView.setDivider(ViewBackgrounds.getInstance().getColorDrawable(appRes, R.color.wl_C4));
        listView.setDividerHeight(1); // px
        // Row taps and title-bar taps both report back to this fragment, through onItemClick and
        // onClickNavigationView.
        listView.setOnItemClickListener(this);

        pageNavigate.setNavigationViewOnClickListener(this);
    }

    /**
     * Disk deletions run on a new single-thread executor so file I/O stays off the calling thread;
     * shutdown lets the submitted task finish and then ends the thread, so each call creates and
     * discards its own executor.
     */
    public void clearAllCache() {
        Runnable invokeMoveTaskThread = new Runnable() {
            public void run() {
                MsaSecurityStorage.delete(SearchTextHelper.getSearchHistoryOwnerId());
                MsaAccess.getInstance().clear("");
                Glide.get(OTTSDK.getApplicationContext()).clearDiskCache();
                OTTFile.deleteDir(OTTSDK.getApplicationContext().getExternalCacheDir() + "/image_manager_disk_cache");
            }
        };
        ExecutorService moveTaskExecutor = Executors.newSingleThreadExecutor();
        moveTaskExecutor.submit(invokeMoveTaskThread);
        moveTaskExecutor.shutdown();
    }

    public void showClearCacheDialog() {
        DebugLog.debug(TAG, "handleClearCacheBtn");
        StringResolver stringResolver = StringResolver.getInstance();
        CustomDialog dialog = DialogFactory.showYesNoDialog(getActivity(),
                stringResolver.getString(getResources(), R.string.confirm_clear_cache),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
                        // Memory is cleared here on the main-thread dialog callback because Glide
                        // requires clearMemory on the main thread, while clearDiskCache must run
                        // off it, which is why that part goes to clearAllCache.
                        Glide.get(OTTSDK.getApplicationContext()).clearMemory();
                        clearAllCache();
                        // The refresh happens right after the background task is submitted, so the
                        // list can redraw before the deletions have finished.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    }
                });
        dialog.show();
        // On pads the dialog's button padding is adjusted after show().
        if (DeviceInfo.isPad()) {
            dialog.setButtonPadding();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.info(TAG, "onActivityResult:requestCode = " + requestCode + "resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 112 or a requestCode of 122 redraws the list; when both match it is
        // redrawn twice.
        if (112 == resultCode) {
            adapter.notifyDataSetChanged();
        }
        if (requestCode == 122) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickNavigationView(View view) {
        final int id = view.getId();
        // Only the title bar's left image is handled, and it finishes the whole host activity
        // rather than just this fragment.
        if (id == PageNavigateIds.leftImageRes) {
            this.getActivity().finish();
        }
    }

    @Override
    public void onFastDoubleClick() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugLog.debug(TAG, "hidden ==" + hidden);
        // Redraws when the fragment becomes visible again; adapter is still null if this fires
        // before initView has run.
        if (hidden == false) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps inside the utility's double-click window are dropped, so one quick double tap
        // cannot open a page twice.
        if (DealSecondClickUtil.isFastDoubleClick()) {
            DebugLog.debug(TAG, "isFastDoubleClick");
            return;
        }
        DebugLog.info(TAG, "onItemClick(), id = " + view.toString());

        // Out-of-range positions keep 0, which matches no resource id and falls through to the
        // default branch.
        int selectedItemId = 0;
        if (position >= 0 && position < itemIds.length) {
            selectedItemId = itemIds[position];
        }

        Intent intent = new Intent(getActivity(), SettingBaseActivity.class);
        // Each page case passes its own index to openSettingPage, together with an intent aimed at
        // SettingBaseActivity.
        switch (selectedItemId) {
            case R.string.feedback:
                openSettingPage(this, intent, 4);
                break;
            case R.string.device_name:
                // Guest sessions get no device-name page; the tap is simply ignored.
                if (session.isGuest() == false) {
                    openSettingPage(this, intent, 0);
                }
                break;
            case R.string.play_mobile_network:
                break;
            case R.string.about:
                openSettingPage(this, intent, 2);
                break;
            case R.string.language:
                // While the network is abnormal the language tap returns without opening anything.
                if (NetUtil.isNetworkAbnormal()) {
                    return;
                }
                openSettingPage(this, intent, 1);
                break;
            case R.string.privacy:
                openSettingPage(this, intent, 5);
                break;
            case R.string.software_license_agreement:
                openSettingPage(this, intent, 8);
                break;
            case R.string.clear_cache:
                showClearCacheDialog();
                break;
            default:
                DebugLog.debug(TAG, "Not a valid item.");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug(TAG, "onResume");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info(TAG, "onCreate()");
        super.onViewCreated(view, savedInstanceState);
        // initData must precede initView because the adapter is built from itemIds.
        initData();
        initView();
    }
}
