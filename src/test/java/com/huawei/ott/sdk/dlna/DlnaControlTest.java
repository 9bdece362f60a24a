/*
 * Runs the DLNA instance against a local StbServer. setUp starts the box and points ControlPoint's
 * search at its SSDP address, so discovery finds it. It then installs a listener that records
 * onCommonCallbackExclude results as code:result strings and onCommonCallbackRef events as
 * objects. Tests open DLNA, wait for the device list to fill, select the device, and then issue
 * actions. Each action is checked by waiting until both the box's own state and the recorded
 * callbacks match. tearDown closes DLNA before it clears the listener and the search address, then
 * stops the box.
 */
package com.huawei.ott.sdk.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.ott.sdk.dlna.bean.OTTDLNAURLInfor;
import com.huawei.ott.sdk.dlna.bean.OTTSTBCommonEvent;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;
import com.huawei.ott.sdk.dlna.core.upnp.ControlPoint;
import com.huawei.ott.sdk.dlna.engine.DLNA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.stb.StbServer;

/**
 * The DLNA stack against the set-top-box stand-in on loopback: discovery finds it, a push makes
 * it play and its play event comes back, a remote key reaches it, and an action the box refuses
 * is reported as a failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DlnaControlTest
{
    private StbServer box;

    /**
     * CopyOnWriteArrayList lets the test thread read these lists while callbacks append to them
     * from any thread.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception
    {
        box = new StbServer().start();
        ControlPoint.setSearchAddress(box.ssdpAddress());
        DLNA.getInstance().setDmcListener(new DLNA.DMCListener()
        {
            public void onSTBOnlineCallbackRef(OTTSTBDevice device)
            {
            }

            public void onSTBOfflineCallbackRef(OTTSTBDevice device)
            {
            }

            public void onCommonCallbackExclude(int code, int result, String name, String value)
            {
                // Stored as code:result, for example 27:0 after a push or 22:-1 for a refused
                // play.
                results.add(code + ":" + result);
            }

            public void onCommonCallbackRef(int code, int result, Object event)
            {
                events.add(event);
            }

            public void onSTBProtocolInfoCallbackRef(char protocol)
            {
            }
        });
    }

    @After
    public void tearDown()
    {
        DLNA.getInstance().close();
        DLNA.getInstance().setDmcListener(null);
        ControlPoint.setSearchAddress(null);
        box.stop();
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about 5 s, idling the main looper each round so
     * that callbacks posted there run. A last idle and assert fail the test if the condition never
     * held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void findsTheBoxPushesAndSendsAKey() throws Exception
    {
        // open() must succeed before discovery can fill the device list.
        assertTrue(DLNA.getInstance().open());
        await(() -> !DLNA.getInstance().getDeviceList().isEmpty());
        OTTSTBDevice device = DLNA.getInstance().getDeviceList().get(0);
        assertEquals("Living room box", device.getDeviceName());
        // The base URL equals the box's own location, which shows the device entry came from this
        // box's answer.
        assertEquals(box.location(), device.getBaseURL());

        // Selects the target by device ID and MAC; push and remoteKey below act on it.
        assertTrue(DLNA.getInstance().setDeviceId(device.getDeviceId(), device.getMacAddress()));
        OTTDLNAURLInfor info = new OTTDLNAURLInfor();
        info.setStandardURL("http://127.0.0.1/live/channel1.m3u8");
        info.setMediaType(1);
        assertTrue(DLNA.getInstance().push(info));
        // Waits on the box's own transport state, not on a callback, so the check holds only if
        // the push really reached the box.
        await(() -> "PLAYING".equals(box.transportState()));
        assertEquals("http://127.0.0.1/live/channel1.m3u8", box.currentUri());
        // a push of a type other than 5 is reported under 27 to both callbacks
        await(() -> results.contains("27:0"));
        // the box's play event comes back through the subscription
        await(() -> events.stream().anyMatch(e -> e instanceof OTTSTBCommonEvent
                && "http://127.0.0.1/live/channel1.m3u8".equals(((OTTSTBCommonEvent) e).getMediaCode())));

        // The key code is sent as a string; the box records it as given, and result 32:0 follows.
        assertTrue(DLNA.getInstance().remoteKey("0x0113", true));
        await(() -> box.keys().contains("0x0113"));
        await(() -> results.contains("32:0"));
    }

    @Test
    public void aRefusedActionIsReportedAsFailure() throws Exception
    {
        // The return value is ignored here; this test only needs discovery to run.
        DLNA.getInstance().open();
        await(() -> !DLNA.getInstance().getDeviceList().isEmpty());
        OTTSTBDevice device = DLNA.getInstance().getDeviceList().get(0);
        DLNA.getInstance().setDeviceId(device.getDeviceId(), device.getMacAddress());
        // Play with nothing pushed: the box answers a UPnP error
        assertTrue(DLNA.getInstance().goOn());
        await(() -> results.contains("22:-1"));
        // The refused play must leave the box out of PLAYING.
        assertFalse("PLAYING".equals(box.transportState()));
    }
}
