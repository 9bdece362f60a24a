package com.huawei.ott.composite.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.huawei.ott.composite.player.cast.NotificationHelper;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.module.base.main.MainServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Playback (job 10): the audio channel notification. The main screen binds the service as it
 * starts; an audio channel's playbill puts the notification up, and the notification's close
 * button, relayed by the widget, takes it down again.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioChannelNotificationTest {

    /** Runs the main looper until the number of notifications is the expected one (5 s at most). */
    private static int settle(NotificationManager notifications, int expected) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (shadowOf(notifications).size() != expected && System.currentTimeMillis() < deadline);
        return shadowOf(notifications).size();
    }

    @Test
    public void theMainScreenBindsTheServiceAndTheWidgetClosesItsNotification() throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new MainServiceManager(main).startServices();
        Intent bound = null;
        for (Intent intent : shadowOf(main).getAllStartedServices()) {
            if (AudioChannelNotificationService.class.getName().equals(intent.getComponent().getClassName())) {
                bound = intent;
            }
        }
        assertTrue("the audio notification service is bound", bound != null);
        Robolectric.buildService(AudioChannelNotificationService.class, bound).create().get().onBind(bound);

        PlaybillLite program = new PlaybillLite();
        program.setName("Night Jazz");
        NotificationHelper.createNotification(program);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(1, settle(notifications, 1));

        new AudioChannelNotificationWidget().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.CLOSE_NOTIFICATION"));
        assertEquals(0, settle(notifications, 0));
    }
}
