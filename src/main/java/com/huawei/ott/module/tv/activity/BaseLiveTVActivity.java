/*
 * Base for live TV screens built on PlayActivity. onCreate reads the playback window lengths from
 * the session configuration and then registers a local broadcast receiver for channel update,
 * lock, favourite, PVR, reminder and subscription actions. The receiver wraps a
 * BroadcastActionHandler built with this activity as its BroadcastCallback. Most callback methods
 * are empty here, and onProductSubscribe only raises channelsChanged. The receiver is removed in
 * onPause when the activity is finishing, or else in onDestroy. initDayTimestamps depends on
 * dayCount, so readPlaybillLengths must run before it.
 */
package com.huawei.ott.module.tv.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.model.session.SessionCustomizeConfig;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.Configuration;
import com.huawei.ott.module.player.activity.PlayActivity;
import com.huawei.ott.module.tv.broadcast.BroadcastActionHandler;
import com.huawei.ott.module.tv.broadcast.BroadcastCallback;
import com.huawei.ott.module.tv.broadcast.LiveTVBroadcastReceiver;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public abstract class BaseLiveTVActivity extends PlayActivity implements BroadcastCallback {

    private static final String TAG = BaseLiveTVActivity.class.getSimpleName();

    /**
     * Number of entries initDayTimestamps builds; readPlaybillLengths sets it to playbillLength +
     * recPlaybillLength + 1 (15 with both at 7), and it stays 0 until then.
     */
    protected int dayCount;

    protected String channelId;

    protected List<Long> dayTimestamps;

    private LiveTVBroadcastReceiver liveTVReceiver;

    /**
     * Set to true by onProductSubscribe; nothing in this class clears it.
     */
    protected boolean channelsChanged;

    /**
     * isInSession is true only for the favourite channel list key, so this default makes it return
     * false.
     */
    protected String channelListKey = "DefaultClientAllChannel";

    /**
     * Both default to 7 and keep that value when readPlaybillLengths finds no session or no
     * configuration.
     */
    protected int playbillLength = 7;
    protected int recPlaybillLength = 7;

    @Override
    public void onProductSubscribe() {
        channelsChanged = true;
    }

    @Override
    public void onDownloadResult(String programID, boolean result) {

    }

    /**
     * Registration goes through LocalBroadcastManager, so only in-process broadcasts carrying one
     * of these actions reach the receiver.
     */
    private void registerReceiver() {
        DebugLog.info(TAG, "registerReceiver()");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.ott.heartbeat.channel.update");
        intentFilter.addAction("com.huawei.ott.user.action.create.lock");
        intentFilter.addAction("com.huawei.ott.user.action.delete.lock");
        intentFilter.addAction("com.huawei.ott.user.action.create.favorite");
        intentFilter.addAction("com.huawei.ott.user.action.delete.favorite");
        intentFilter.addAction("com.huawei.ott.user.action.create.pvr.single");
        intentFilter.addAction("com.huawei.ott.user.action.create.pvr.periodic");
        intentFilter.addAction("com.huawei.ott.user.action.cancel.pvr.single.playbillid");
        intentFilter.addAction("com.huawei.ott.user.action.cancel.pvr.by.id.single.playbillid");
        intentFilter.addAction("com.huawei.ott.user.action.create.reminder");
        intentFilter.addAction("com.huawei.ott.user.action.delete.reminder");
        intentFilter.addAction("com.huawei.ott.user.action.subscribe.tvod");
        intentFilter.addAction("refresh.my.favorite.ui");
        intentFilter.addAction("com.huawei.ott.user.action.subscribe.product");

        BroadcastActionHandler handler = new BroadcastActionHandler(this);
        liveTVReceiver = new LiveTVBroadcastReceiver(handler);
        DebugLog.info(TAG, "[Notification]", "registerReceiver");
        LocalBroadcastManager.getInstance(this).registerReceiver(liveTVReceiver, intentFilter);

    }

    private void unregisterReceiver() {

        DebugLog.info(TAG, "[Notification]", "unregisterReceiver");

        // The null check turns a second call into a no-op, so unregistering in both onPause and
        // onDestroy does no harm; clearing the field marks the receiver as gone.
        if (liveTVReceiver != null) {
            DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(liveTVReceiver);
            liveTVReceiver = null;
        }

    }

    /**
     * Empty here, like the playbill, favourite and lock callbacks that follow.
     */
    @Override
    public void refreshPlaybills(List<String> playbills, boolean succResult) {

    }

    @Override
    public void updateChannelPlaybills(String channelId, List<String> playbills,
                                       List<String> tvods) {
    }

    @Override
    public void updateFavorite(boolean isFavorite, String productId) {
    }

    @Override
    public void updateLock(boolean isLocked, String contentId) {
    }

    @Override
    public void refreshFavorites(List<String> availableFavorites) {
    }

    @Override
    public ChannelPlaybill getPlaybill(String pid) {
        // No playbill lookup at this level; every pid gives null.
        return null;
    }

    /**
     * Fills dayTimestamps with dayCount consecutive days, starting recPlaybillLength days before
     * now, using NTP time. With both lengths 7, dayCount is 15 and the entries run from today-7 to
     * today+7. The time of day is kept. If readPlaybillLengths has not run, dayCount is 0 and
     * the list is empty.
     */
    protected void initDayTimestamps() {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTimeInMillis(NTPTime.queryNtpTime());
        // Setting the zone after the instant keeps the instant but computes the day fields in that
        // zone, so each added day follows that zone's calendar.
        gregorianCalendar.setTimeZone(DateCalendarUtils.getTimeZone());
        // Goes back one day more than recPlaybillLength because the loop adds a day before storing
        // each entry: with 7 the calendar starts at today-8, and the first stored entry is
        // today-7.
        gregorianCalendar.add(Calendar.DAY_OF_MONTH, -(recPlaybillLength + 1));
        dayTimestamps = new ArrayList<Long>();
        for (int i = 0; i < dayCount; i++) {
            gregorianCalendar.add(Calendar.DAY_OF_MONTH, 1);
            dayTimestamps.add(gregorianCalendar.getTimeInMillis());
        }
    }

    /**
     * 获取给该回看天数
     */
    protected void readPlaybillLengths() {
        SessionCustomizeConfig customizeConfig = SessionService.getInstance()
                .getSession();
        Configuration configuration = null;
        // Without a session the default lengths of 7 are kept.
        if (null != customizeConfig) {
            configuration = customizeConfig.getConfiguration("2");
        }
        if (null != configuration) {
            playbillLength = OTTFormat.convertIntDefault(
                    configuration.getPlaybillLen(),
                    7);
            recPlaybillLength = OTTFormat.convertIntDefault(
                    configuration.getRecPlaybillLen(),
                    7);
        }
        // Computed even when there is no configuration. With playbillLen 3 and recPlaybillLen 5 it
        // is 3 + 5 + 1 = 9, where the extra 1 is today.
        dayCount = playbillLength + recPlaybillLength + 1;
    }

    @Override
    public boolean isInSession() {
        if ("DefaultClientFavoriteChannel".equals(channelListKey)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readPlaybillLengths();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the receiver as soon as a finishing activity pauses, so no broadcasts are
        // handled during teardown; onDestroy then finds the field null.
        if (isFinishing()) {
            unregisterReceiver();
        }
    }
}
