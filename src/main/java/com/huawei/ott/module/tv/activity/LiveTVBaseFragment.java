/*
 * Base for live-TV list fragments: it tracks the current channel subject, derives the number of
 * playbill slots from the session configuration, and listens for channel, lock, favorite,
 * recording, reminder and subscription events. During onCreate, readPlaybillLengths runs first,
 * then registerLiveTVReceiver, which routes each matching local broadcast through a
 * BroadcastActionHandler back into this fragment's BroadcastCallback methods. Those callbacks are
 * empty here, so subclasses override only the events they handle. The receiver is released in
 * onPause when the activity is finishing, and again in onDestroy; the null check makes the second
 * release do nothing.
 */
package com.huawei.ott.module.tv.activity;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.model.gw.node.LiveTVHomeSubject;
import com.huawei.ott.model.session.SessionCustomizeConfig;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.Configuration;
import com.huawei.ott.module.tv.broadcast.BroadcastActionHandler;
import com.huawei.ott.module.tv.broadcast.BroadcastCallback;
import com.huawei.ott.module.tv.broadcast.LiveTVBroadcastReceiver;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.List;

public abstract class LiveTVBaseFragment extends BaseListFragment implements BroadcastCallback {
    private static final String TAG = LiveTVBaseFragment.class.getSimpleName();
    /**
     * Not read or written in this class; subclasses own its contents.
     */
    protected List<Long> subjectChannelIds;
    /**
     * The value 7 is kept when no session configuration exists; otherwise
     * readPlaybillLengths() recomputes it.
     */
    protected int playbillLength = 7;
    /**
     * Like playbillLength, stays 7 unless readPlaybillLengths finds a configuration.
     */
    protected int recPlaybillLength = 7;
    /**
     * Derived only by readPlaybillLengths; it is 0 until that method runs in onCreate.
     */
    protected int playbillCount;
    /**
     * Starts as the all-channels subject and is replaced each time setCurrentSubject is called.
     */
    protected String subjectId = "DefaultClientAllChannel";

    private LiveTVBroadcastReceiver liveTVReceiver;

    @Override
    public boolean isInSession() {
        // True only while the favorite-channel subject is current; any other subject id, including
        // the default, gives false.
        return "DefaultClientFavoriteChannel".equals(subjectId);
    }

    /**
     * All listed actions share one receiver, so a new event type has to be added to this filter
     * and also handled by BroadcastActionHandler. Registration goes through LocalBroadcastManager,
     * so only broadcasts sent inside this app's process arrive. It needs an attached activity,
     * which is why it runs from onCreate.
     */
    private void registerLiveTVReceiver() {
        DebugLog.info(TAG, "registerLiveTVReceiver()");
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.huawei.ott.heartbeat.channel.update");
        mIntentFilter.addAction("com.huawei.ott.user.action.create.lock");
        mIntentFilter.addAction("com.huawei.ott.user.action.delete.lock");
        mIntentFilter.addAction("com.huawei.ott.user.action.create.favorite");
        mIntentFilter.addAction("com.huawei.ott.user.action.delete.favorite");
        mIntentFilter.addAction("com.huawei.ott.user.action.create.pvr.single");
        mIntentFilter.addAction("com.huawei.ott.user.action.create.pvr.periodic");
        mIntentFilter.addAction("com.huawei.ott.user.action.cancel.pvr.single.playbillid");
        mIntentFilter.addAction("com.huawei.ott.user.action.cancel.pvr.by.id.single.playbillid");
        mIntentFilter.addAction("com.huawei.ott.user.action.create.reminder");
        mIntentFilter.addAction("com.huawei.ott.user.action.delete.reminder");
        mIntentFilter.addAction("com.huawei.ott.user.action.subscribe.tvod");
        mIntentFilter.addAction("refresh.my.favorite.ui");
        mIntentFilter.addAction("com.huawei.ott.user.action.subscribe.product");
        BroadcastActionHandler broadcastActionHandler = new BroadcastActionHandler(this);
        this.liveTVReceiver = new LiveTVBroadcastReceiver(broadcastActionHandler);
        DebugLog.info(TAG, "[Notification]", "registerLiveTVReceiver");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.liveTVReceiver, mIntentFilter);
    }

    /**
     * Clearing the field after unregistering makes repeat calls harmless. Both onPause and
     * onDestroy can reach this method during the same teardown.
     */
    private void unregisterLiveTVReceiver() {
        DebugLog.info(TAG, "[Notification]", "unregisterLiveTVReceiver");
        if (this.liveTVReceiver != null) {
            DebugLog.info(TAG, "[Notification]", "unregisterLiveTVReceiver");
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.liveTVReceiver);
            this.liveTVReceiver = null;
        }
    }

    @Override
    public void setCurrentSubject(LiveTVHomeSubject currentSubject, int servicetype) {
        super.setCurrentSubject(currentSubject, servicetype);
        // Keeps subjectId in step with the subject passed to the superclass, which decides what
        // isInSession returns.
        this.subjectId = currentSubject.getId();
    }

    /**
     * Without a session or a configuration for key "2", both lengths keep their current values.
     * Otherwise each one is parsed from the configuration with 7 as the default. The extra slot in
     * the count is added on top: lengths 7 and 7 give 7 + 7 + 1 = 15, and lengths 3 and 5 give 9.
     */
    protected void readPlaybillLengths() {
        Configuration configuration = null;
        SessionCustomizeConfig session = SessionService.getInstance().getSession();
        if (session != null) {
            configuration = session.getConfiguration("2");
        }
        if (configuration != null) {
            this.playbillLength = OTTFormat.convertIntDefault(configuration.getPlaybillLen(), 7);
            this.recPlaybillLength = OTTFormat.convertIntDefault(configuration.getRecPlaybillLen(), 7);
        }
        this.playbillCount = this.playbillLength + this.recPlaybillLength + 1;
    }

    /**
     * This and the callbacks below are deliberate no-ops that subclasses may override.
     */
    @Override
    public void onProductSubscribe() {

    }

    @Override
    public void updateChannelPlaybills(String channelsId, List<String> mDetailPlaybillIds, List<String> mDetailRecPlaybillIds) {

    }

    @Override
    public void onDownloadResult(String playbillId, boolean result) {

    }

    @Override
    public void refreshPlaybills(List<String> playbillIds, boolean result) {

    }

    @Override
    public void updateFavorite(boolean status, String channelId) {

    }

    @Override
    public void updateLock(boolean isAdd, String channelId) {

    }

    @Override
    public void refreshFavorites(List<String> channelIds) {

    }

    @Override
    public ChannelPlaybill getPlaybill(String playbillId) {
        // Returns null by default, meaning no playbill is known for the id.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lengths are read before the receiver starts, so playbillCount is set by the time any
        // handler runs.
        readPlaybillLengths();
        registerLiveTVReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both release calls run; the second one does nothing if onPause has already cleared the
        // receiver.
        unregisterLiveTvReceiver();
        unregisterLiveTVReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();

        // getActivity() is not null-checked here, so this relies on the fragment still being
        // attached when it pauses.
        if (getActivity().isFinishing()) {//页面finish()时，在onPause()方法中注销接收器
            unregisterLiveTvReceiver();
            unregisterLiveTVReceiver();
        }
    }
}
