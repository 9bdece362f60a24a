package com.huawei.ott.module.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.tv.activity.PadTVGuideActivity;
import com.huawei.ott.vsp.OTTVSP;

import nl.tmobiletv.vinson.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubs.vsp.VspServer;

/**
 * The TV guide (job 7) by day, signed in as demo on the VSP stand-in (its own JVM: the guide's
 * time line and scroll state are process-wide).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvGuideTest {
    private VspServer server;

    @Before
    public void signIn() throws Exception {
        server = DemoLogin.logIn();
        // What LoginHandler does after the login: the device id, then the channel cache.
        OTTVSP.setDeviceId(OTTApplication.getDeviceUid());
        Session session = SessionService.getInstance().getSession();
        OTTApplication.getInstance().startServiceCacheAndHeartbeat2(session.getVSPURL(), session.getProfileId(), "");
        DemoLogin.settle(null);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void guideShowsTodayThenTheNextDay() throws Exception {
        // Opened from the live TV home's guide entry.
        PadTVGuideActivity guide = Robolectric.buildActivity(PadTVGuideActivity.class).setup().get();
        DemoLogin.settle(null);
        DemoLogin.settle(null);
        // One row per subscribed channel, each filled with that day's programs along the time line.
        ViewGroup rows = (ViewGroup) guide.getCurrentProgramFragment().getView().findViewById(R.id.layout_container);
        assertEquals(5, rows.getChildCount());
        assertTrue(((ViewGroup) rows.getChildAt(0)).getChildCount() > 0);

        Field day = PadTVGuideActivity.class.getDeclaredField("dateIndex");
        day.setAccessible(true);
        int today = day.getInt(guide);
        guide.onItemClick(null, today + 1, 0);
        DemoLogin.settle(null);
        DemoLogin.settle(null);
        assertEquals(today + 1, day.getInt(guide));
        rows = (ViewGroup) guide.getCurrentProgramFragment().getView().findViewById(R.id.layout_container);
        assertEquals(5, rows.getChildCount());
        assertTrue(((ViewGroup) rows.getChildAt(0)).getChildCount() > 0);
    }
}
