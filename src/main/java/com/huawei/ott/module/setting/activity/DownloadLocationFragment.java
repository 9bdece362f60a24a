/*
 * Shows a settings page where the user picks whether downloads go to phone storage or to an SD
 * card, and shows total, free and used space for each. Views are bound in setupView. onViewCreated
 * then runs initLocationViews, which restores the saved choice from PlayerPreference and hides the
 * SD section when no card path exists. It then runs updateStorageInfo, which fills in the size
 * texts and progress bars. Taps on either option highlight it by swapping backgrounds and pass the
 * choice to DownloadManager, and leaving through the back icon or onLoadComplete finishes with
 * result code 100 and the host activity's intent.
 */
package com.huawei.ott.module.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.ott.ui.ProgressDrawableUtil;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.module.mytv.download.DownloadManager;
import com.huawei.ott.module.mytv.profile.ProfileBaseFragment;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.MemorySpaceUtil;
import com.huawei.ott.sdk.ottutil.android.PathManager;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import nl.tmobiletv.vinson.R;

public class DownloadLocationFragment  extends ProfileBaseFragment implements  PageNavigateListener,View.OnClickListener{


    private static final String TAG = DownloadLocationFragment.class
            .getSimpleName();
    PageNavigate pageNavigate;
    RadioButton rbMobile;
    RadioButton rbSd;
    ProgressBar mobileSpaceProgress;
    ProgressBar sdSpaceProgress;
    TextView mobileTotalSpace;
    TextView mobileAvailableSpace;
    TextView sdTotalSpace;
    TextView sdAvailableSpace;
    LinearLayout sdStorageContainer;
    LinearLayout downloadLocationLayout;
    LinearLayout mobileStorageLayout;
    LinearLayout sdStorageLayout;

    /**
     * Saved preference read in initLocationViews; it only picks the initial highlight and is not
     * updated by later taps in this class.
     */
    private boolean useSdCard;

    @Override
    public void onFastDoubleClick() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download_location;
    }


    /**
     * Reads phone storage first (false flag) and the SD card second (true flag), writes formatted
     * sizes into the text views and the used percentage into each progress bar; relies on the
     * views bound in setupView.
     */
    private void updateStorageInfo() {
        long mobileTotal = MemorySpaceUtil.getTotalExternalMemorySize(false);
        long mobileAvailable = MemorySpaceUtil
                .getAvailableExternalMemorySize(false);

        // Allows at most one decimal digit and truncates rather than rounds, so a size of 2.98
        // would show as 2.9 if the value is formatted directly.
        DecimalFormat df = new DecimalFormat("#.#");
        df.setRoundingMode(RoundingMode.DOWN);

        String mTotalSpace = DownloadManager.getInstance().formatTotalSize(
                mobileTotal, df);
        String mAvailableSpace = DownloadManager.getInstance().formatAvailableSize(
                mobileAvailable, df);
        mobileTotalSpace.setText(mTotalSpace);
        mobileAvailableSpace.setText(mAvailableSpace);
        // percentage of space already used
        int mOccupied = 100-(int) (100*mobileAvailable / mobileTotal);
        // Worked example: total 64000, available 16000 gives 100*16000/64000 = 25 in long
        // arithmetic, so 75 is set; multiplying before dividing keeps the integer result from
        // collapsing to 0.
        mobileSpaceProgress.setProgress(mOccupied);

        // Without a card path the SD texts and bar are left untouched; initLocationViews hides
        // their container in the same case.
        if (PathManager.getExternalSDCardPath() == null) {
            return;
        }

        long SDTotal = MemorySpaceUtil.getTotalExternalMemorySize(true);
        long SDAvailable = MemorySpaceUtil
                .getAvailableExternalMemorySize(true);
        String sdTotalText = DownloadManager.getInstance().formatTotalSize(
                SDTotal, df);
        String sdAvailableText = DownloadManager.getInstance().formatAvailableSize(
                SDAvailable, df);
        sdTotalSpace.setText(sdTotalText);
        sdAvailableSpace.setText(sdAvailableText);
        // Same computation as for phone storage; integer division truncates the free share, so
        // 33.9% free shows as 67 occupied.
        int sdOccupied = 100 - (int) (100*SDAvailable / SDTotal);
        sdSpaceProgress.setProgress(sdOccupied);
    }

    /**
     * Wires click handling, colours both progress bars, restores the highlighted location and
     * hides the SD section if no card is present.
     */
    private void initLocationViews() {

        if (DeviceInfo.isPad()) {
            styleTitleBar(pageNavigate);
            pageNavigate
                    .setText(
                            1,
                            StringResolver.getInstance().getString(
                                    OTTSDK.getApplicationContext().getResources(),
                                    R.string.download_location));
        } else {
            pageNavigate
                    .setText(
                            2,
                            StringResolver.getInstance().getString(
                                    OTTSDK.getApplicationContext().getResources(),
                                    R.string.download_location));
        }
        pageNavigate.setNavigationViewOnClickListener(this);
        rbMobile.setOnClickListener(this);
        rbSd.setOnClickListener(this);
        mobileStorageLayout.setOnClickListener(this);
        sdStorageLayout.setOnClickListener(this);
        downloadLocationLayout.setClickable(true);
        ProgressDrawableUtil.setProgressBarColors(OTTSDK.getApplicationContext().getResources(), mobileSpaceProgress, R.color.C03, R.color.C07);
        ProgressDrawableUtil.setProgressBarColors(OTTSDK.getApplicationContext().getResources(), sdSpaceProgress, R.color.C03, R.color.C07);
        // Defaults to phone storage when the key "download_location_sdcard" has never been stored.
        useSdCard = PlayerPreference.getInstance().getBoolean(
                "download_location_sdcard", false);
        // The SD choice is highlighted only if a card path exists right now; otherwise phone
        // storage is shown as chosen, without rewriting the preference.
        if (useSdCard && (PathManager.getExternalSDCardPath() != null)) {
            selectSdStorage();
        } else {
            selectMobileStorage();
        }

        if (PathManager.getExternalSDCardPath() == null) {
            sdStorageContainer.setVisibility(View.GONE);
        }
        // Kept so that finishWithResult can hand the host activity's own intent back.
        intent = getActivity().getIntent();
    }


    /**
     * Selection is shown by swapping background drawables on the two radio buttons, not by their
     * checked state.
     */
    private void selectMobileStorage() {
        rbMobile.setBackgroundResource(R.drawable.my_checkbox_choose);
        rbSd.setBackgroundResource(R.drawable.check_login);
    }


    private void selectSdStorage() {
        rbMobile.setBackgroundResource(R.drawable.check_login);
        rbSd.setBackgroundResource(R.drawable.my_checkbox_choose);
    }

    /**
     * Binds every view field; the other methods dereference these fields, so they need this to
     * have run first.
     */
    @Override
    protected void setupView(View view) {
        DebugLog.info(TAG, "onSetupView()");

        pageNavigate = (PageNavigate) view.findViewById(R.id.download_location_top);
        rbMobile = (RadioButton) view.findViewById(R.id.rb_mobile);
        rbSd = (RadioButton) view.findViewById(R.id.rb_sd);
        mobileSpaceProgress = view.findViewById(R.id.mobile_space_occupied_progress);
        sdSpaceProgress = view.findViewById(R.id.sd_space_occupied_progress);
        mobileTotalSpace = view.findViewById(R.id.mobile_total_space);
        mobileAvailableSpace = view.findViewById(R.id.mobile_avaliable_space);
        sdTotalSpace = view.findViewById(R.id.sd_total_space);
        sdAvailableSpace = view.findViewById(R.id.sd_avaliable_space);
        sdStorageContainer = view.findViewById(R.id.sd_storage_layout);
        downloadLocationLayout = view.findViewById(R.id.download_location_layout);
        mobileStorageLayout = view.findViewById(R.id.mobile_storage);
        sdStorageLayout = view.findViewById(R.id.sd_storage);
    }

    /**
     * Both the row layout and the radio button of an option lead to the same action, so tapping
     * anywhere on the row selects it.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case  R.id.mobile_storage:
            case  R.id.rb_mobile:
                selectMobileStorage();
                // Passes false for phone storage; the SD branch below passes true.
                DownloadManager.getInstance().refreshDownloadLocation(false);
                break;
            case R.id.rb_sd:
            case R.id.sd_storage:
                selectSdStorage();
                DownloadManager.getInstance().refreshDownloadLocation(true);
                break;
            default:
                break;
                }
    }
    /**
     * Only the left image is handled; it closes the page with result code 100.
     */
    @Override
    public void onClickNavigationView(View v) {
        if (v.getId() == PageNavigateIds.leftImageRes) {
            finishWithResult(100,
                    intent);
        }

    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.info(TAG, "onCreate()");
        super.onViewCreated(view, savedInstanceState);

        // Initialisation runs before the storage figures are filled in, and both need the views
        // from setupView.
        initLocationViews();
        updateStorageInfo();


    }



    /**
     * Finishes the same way as the back icon, with result code 100.
     */
    @Override
    protected void onLoadComplete() {
        finishWithResult(100,
                intent);
    }
}
