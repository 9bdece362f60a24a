/*
 * Turns clicks on the phone's My TV rows into page launches. Most rows start MyPhoneActivity with
 * an ActivityType in its "type" extra. The recording rows start RecordManagementActivity with a
 * title, status and STB flag, or open the manual-recording dialog. The remote button opens the
 * DLNA remote page. The Activity given to the constructor is the launching context and supplies
 * string resources for all of these except openMyPhonePage, which takes its own. Callers pass the
 * click's start time, which is handed on for page-switch timing.
 */
package com.huawei.ott.module.mytv.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.module.dlna.DlnaModule;
import com.huawei.ott.module.mytv.recording.RecordManagementActivity;
import com.huawei.ott.module.mytv.recording.RecordingDialogs;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;

import nl.tmobiletv.vinson.R;

/**
 * Opens the pages behind the phone's My TV rows. Each on...Click acts only on its own rows, so a
 * click can be offered to all of them in turn.
 */
public class MyHomeNavigator
{
    /**
     * The tag names the phone home page, so logs and page-switch records show these switches as
     * coming from there.
     */
    private static final String TAG = "MyTvFragment";

    private final Activity activity;

    public MyHomeNavigator(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Public so a caller can launch from an Activity other than the one held here; it only logs
     * the switch, while open also records its timing.
     */
    public void openMyPhonePage(Activity from, MyPhoneActivity.ActivityType type)
    {
        Intent intent = new Intent(from, MyPhoneActivity.class);
        // The enum travels as a Serializable; MyPhoneActivity reads it back from the same "type"
        // key and falls back to HISTORY when it is missing.
        intent.putExtra("type", type);
        from.startActivity(intent);
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, MyPhoneActivity.class.getName() + " " + type);
    }

    private void open(MyPhoneActivity.ActivityType type, long startTime)
    {
        openMyPhonePage(activity, type);
        VodDetailUtil.recordPageSwitch(TAG, MyPhoneActivity.class.getSimpleName(), startTime);
    }

    public void onVipClubClick(View view, long startTime)
    {
        if (view.getId() == R.id.my_home_vip_club)
        {
            open(MyPhoneActivity.ActivityType.VIP_CLUB, startTime);
        }
    }

    public void onDownloadClick(View view, long startTime)
    {
        // Both download rows open the same DownloadFragment in MyPhoneActivity; only the
        // ActivityType differs, and with it the page title.
        if (view.getId() == R.id.my_home_downloaded)
        {
            open(MyPhoneActivity.ActivityType.DOWNLOADED, startTime);
        }
        else if (view.getId() == R.id.my_home_downloading)
        {
            open(MyPhoneActivity.ActivityType.DOWNLOADING, startTime);
        }
    }

    public void onPurchasedClick(View view, long startTime)
    {
        if (view.getId() == R.id.my_home_purchased)
        {
            open(MyPhoneActivity.ActivityType.PURCHASED, startTime);
        }
    }

    public void onReserveClick(View view, long startTime)
    {
        if (view.getId() == R.id.my_home_reminder)
        {
            open(MyPhoneActivity.ActivityType.REMINDER, startTime);
        }
    }

    public void onChannelClick(View view, long startTime)
    {
        if (view.getId() == R.id.my_home_locked_channels)
        {
            open(MyPhoneActivity.ActivityType.LOCKED_CHANNELS, startTime);
        }
    }

    /**
     * Cloud and STB recordings open the recorded list, scheduled the list of tasks to come, and
     * the add row the manual recording page.
     */
    public void onRecordingClick(View view, long startTime)
    {
        int id = view.getId();
        // The add row is checked first because it opens a dialog instead of the list page, and it
        // returns before any title is resolved.
        if (id == R.id.my_home_add_manual_recording)
        {
            RecordingDialogs.openManualRecording(activity, startTime);
            return;
        }
        String title;
        String status;
        // Only the STB row sets this to true; the cloud and scheduled lists go out with false.
        boolean stb = false;
        if (id == R.id.my_home_cloud_recording)
        {
            title = StringResolver.getInstance().getString(activity.getResources(), R.string.cloud_recordings);
            status = "recorded";
        }
        else if (id == R.id.my_home_stb_recording)
        {
            title = StringResolver.getInstance().getString(activity.getResources(), R.string.stb_recordings);
            status = "recorded";
            stb = true;
        }
        else if (id == R.id.my_home_scheduled)
        {
            title = StringResolver.getInstance().getString(activity.getResources(), R.string.scheduled);
            status = "scheduled";
        }
        else
        {
            // Any other id leaves without launching, so every click can be offered here as with
            // the other on...Click methods.
            return;
        }
        // The name and status extras use keys built from RecordManagementActivity's class name,
        // which that activity must read back unchanged.
        Intent intent = new Intent(activity, RecordManagementActivity.class);
        intent.putExtra("com.huawei.ott.module.mytv.recording.RecordManagementActivity.name", title);
        intent.putExtra("com.huawei.ott.module.mytv.recording.RecordManagementActivity.status", status);
        intent.putExtra("stb_recording_flag", stb);
        activity.startActivity(intent);
        VodDetailUtil.recordPageSwitch(TAG, RecordManagementActivity.class.getSimpleName(), startTime);
    }

    public void onRemoteClick(View view)
    {
        // The double-click guard keeps a quick second tap from opening the remote page twice.
        if (view.getId() == R.id.my_btn_remote && !DealSecondClickUtil.isFastDoubleClick())
        {
            DlnaModule.getInstance().openRemoterPage(activity, false);
        }
    }
}
