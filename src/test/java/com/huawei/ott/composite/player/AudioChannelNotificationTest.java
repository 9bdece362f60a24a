package com.huawei.ott.composite.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.player.cast.NotificationHelper;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshListView;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.module.base.main.MainServiceManager;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.tv.activity.ChannelDetailActivity;
import com.huawei.ott.module.tv.activity.ChannelListActivity;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.vsp.OTTVSP;

import nl.tmobiletv.vinson.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.vsp.Plays;
import stubs.vsp.VspServer;

/**
 * Playback: the audio channel notification. The main screen binds the service as it
 * starts; an audio channel's playbill puts the notification up, and the notification's close
 * button, relayed by the widget, takes it down again. Played from the channel detail, an audio
 * channel's notification stays up from its play right until the player stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioChannelNotificationTest {

    /** Runs the main looper until the number of notifications is the expected one (20 s at most). */
    private static int settle(NotificationManager notifications, int expected) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (shadowOf(notifications).size() != expected && System.currentTimeMillis() < deadline);
        return shadowOf(notifications).size();
    }

    /** The service as the main screen binds it when it starts (the host only records the binding). */
    private static ServiceController<AudioChannelNotificationService> bindService() {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new MainServiceManager(main).startServices();
        Intent bound = null;
        for (Intent intent : shadowOf(main).getAllStartedServices()) {
            if (AudioChannelNotificationService.class.getName().equals(intent.getComponent().getClassName())) {
                bound = intent;
            }
        }
        assertTrue("the audio notification service is bound", bound != null);
        ServiceController<AudioChannelNotificationService> service =
                Robolectric.buildService(AudioChannelNotificationService.class, bound).create();
        service.get().onBind(bound);
        return service;
    }

    @Test
    public void theMainScreenBindsTheServiceAndTheWidgetClosesItsNotification() throws Exception {
        ServiceController<AudioChannelNotificationService> service = bindService();

        PlaybillLite program = new PlaybillLite();
        program.setName("Night Jazz");
        NotificationHelper.createNotification(program);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(1, settle(notifications, 1));

        new AudioChannelNotificationWidget().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.CLOSE_NOTIFICATION"));
        assertEquals(0, settle(notifications, 0));
        // Android keeps a bound service until the main screen unbinds it (its receiver holds it only weakly).
        service.destroy();
    }

    @Test
    public void aRadioChannelFromTheChannelListHasItsNotificationUpUntilThePlayerStops() throws Exception {
        // On Wi-Fi: over a mobile network the player first asks whether to use mobile data.
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        VspServer server = DemoLogin.logIn();
        OTTVSP.setDeviceId(OTTApplication.getDeviceUid());
        DemoLogin.startCaches();
        ServiceController<AudioChannelNotificationService> service = bindService();
        // What the service was asked and how many notifications were up just after it (it answers first).
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<String> seen = new ArrayList<String>();
        IntentFilter asked = new IntentFilter("create_notification");
        asked.addAction("cancel_notification");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String program = intent.getStringExtra("UPDATE_NOTIFICATION_PLAYBILLLITE");
                seen.add(intent.getAction() + (program == null ? "" : " " + JsonParse.toObject(PlaybillLite.class,
                        program).getChannelId()) + " " + shadowOf(notifications).size());
            }
        }, asked);

        // Radio Wave (an audio channel) picked in the channel list and started in its detail.
        ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
        DemoLogin.settle(null);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView_channelList)).getRefreshableView();
        rows.performItemClick(rows.getAdapter().getView(4, null, rows), 4, 4);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("ch6", open.getStringExtra("ChannelId"));
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class, open).setup().get();
        DemoLogin.settle(null);
        PlayView view = detail.findViewById(R.id.playview_live);
        view.findViewById(R.id.image_view_play_prompt_autoplay).performClick();
        long deadline = System.currentTimeMillis() + 30000;
        while (!"error".equals(view.getViewShowType()) && System.currentTimeMillis() < deadline) {
            DemoLogin.settle(null);
            Plays.createSurface(view);
        }
        // The play right put the program's notification up; the refused licence released the player, which took it down.
        Plays.assertRefused(view);
        assertEquals(Arrays.asList("create_notification ch6 1", "cancel_notification 0"), seen);
        service.destroy();
        server.stop();
    }
}
