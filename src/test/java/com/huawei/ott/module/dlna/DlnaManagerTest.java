package com.huawei.ott.module.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.huawei.ott.composite.pagenavigate.PageNavigate;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.dlna.voice.VoiceRemoterActivity;
import com.huawei.ott.sdk.dlna.bean.OTTDLNAURLInfor;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;
import com.huawei.ott.sdk.dlna.core.upnp.ControlPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import nl.tmobiletv.vinson.R;

import stubs.stb.StbServer;

/**
 * Job 19 through DlnaManager: a signed-in subscriber's app finds the stand-in box, pushes a
 * channel to it (the box plays it and reports it), the remote page opens, and a remote key
 * reaches the box; on the remote page the title opens the device list and names the box chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class DlnaManagerTest
{
    private StbServer box;

    @Before
    public void setUp() throws Exception
    {
        box = new StbServer().start();
        ControlPoint.setSearchAddress(box.ssdpAddress());
        SessionService.getInstance().getSession().setUserId("subscriber1");
    }

    @After
    public void tearDown()
    {
        DlnaManager.resetInstance();
        ControlPoint.setSearchAddress(null);
        box.stop();
    }

    /** Runs the main looper (its clock too) until the condition holds, for up to 5 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void findsTheBoxPushesAChannelAndSendsAKey() throws Exception
    {
        DlnaManager manager = DlnaManager.getInstance();
        manager.open();
        await(() -> !manager.getDevices().isEmpty());
        OTTSTBDevice device = manager.getDevices().get(0);
        assertEquals("Living room box", device.getDeviceName());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OTTDLNAURLInfor info = DlnaModule.getInstance().buildDlnaUrlInfo("channel1", 1, 1, 0,
                "http://127.0.0.1/live/channel1.m3u8");
        assertTrue(manager.shiftToStb(activity, info, device, null));
        assertTrue(DlnaModule.getInstance().isRemoteDevice(device));

        Intent remote = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoiceRemoterActivity.class.getName(), remote.getComponent().getClassName());
        assertTrue(remote.getBooleanExtra("from_shift", false));

        await(() -> "PLAYING".equals(box.transportState()));
        assertEquals("http://127.0.0.1/live/channel1.m3u8", box.currentUri());
        await(() -> manager.getPlayingContent() != null);
        assertEquals("Living room box", manager.getConnectedDeviceName());

        ShiftManager.getInstance().sendRemoteKey("0x0101");
        await(() -> box.keys().contains("0x0101"));
    }

    @Test
    public void theRemotesTitleOpensTheDeviceListAndShowsTheChosenBox() throws Exception
    {
        DlnaManager manager = DlnaManager.getInstance();
        manager.open();
        await(() -> !manager.getDevices().isEmpty());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DlnaModule.getInstance().openRemoterPage(activity, false);
        Activity remote = Robolectric.buildActivity(VoiceRemoterActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        PageNavigate title = remote.findViewById(R.id.remote_top);
        assertEquals("Tap to search for devices", title.getCenterText().getText().toString());

        // The title opens the device list; the box's row is chosen.
        title.getCenterText().performClick();
        ListView devices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview_device);
        View box = null;
        for (int i = 0; i < devices.getCount(); i++)
        {
            View row = devices.getAdapter().getView(i, null, devices).findViewById(R.id.layout_item_wrap);
            box = row.getVisibility() == View.VISIBLE ? row : box;
        }
        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Living room box", title.getCenterText().getText().toString());
    }
}
