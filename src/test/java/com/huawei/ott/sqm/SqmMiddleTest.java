/*
 * Checks that a timed platform call becomes an SQM scenario and that an untracked call does not.
 * The test clears the static scenario counts, makes SqmMiddle the listener of the shared
 * InterfaceTimeTracker, and feeds it request and response pairs for two URLs. It then waits for
 * the "Login" scenario to appear and checks its count, success count, duration and histogram. It
 * also checks for the companion "Ott_Login" scenario and that QueryChannelListBySubject was not
 * counted.
 */
package com.huawei.ott.sqm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.ott.sqm2.InterfaceTimeTracker;
import com.huawei.ott.sqm2.SqmMiddle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Quality reporting: a timed platform call reaches the SQM scenario counts through SqmMiddle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SqmMiddleTest {
    private static final String BASE = "http://127.0.0.1:1";

    @Test
    public void trackedCallsBecomeScenariosAndOthersAreNotTimed() throws Exception {
        // Counters are reached through static calls, so this reset keeps scenarios recorded by
        // earlier tests in the same run out of the counts asserted below.
        ScenarioCounter.removeAllScenario();
        InterfaceTimeTracker tracker = InterfaceTimeTracker.getInstance();
        // The tracker is a shared instance, so this listener stays set on it after the test ends.
        tracker.setListener(SqmMiddle.getInstance(RuntimeEnvironment.getApplication()));

        tracker.onInterfaceRequest(BASE, BASE + "/VSP/V3/QueryChannelListBySubject");
        tracker.onInterfaceResponse(BASE, BASE + "/VSP/V3/QueryChannelListBySubject", true, "000000000");
        tracker.onInterfaceRequest(BASE, BASE + "/VSP/V3/Login");
        // The pause between request and response gives the Login call a duration of at least 20
        // ms, which the average-duration check relies on.
        Thread.sleep(20);
        tracker.onInterfaceResponse(BASE, BASE + "/VSP/V3/Login", true, "000000000");
        // This allows up to 40 × 50 ms = 2 s for the Login scenario to show up after the response.
        for (int i = 0; i < 40 && !ScenarioCounter.containsScenario("Login"); i++) {
            Thread.sleep(50);
        }

        ScenarioCounter login = ScenarioCounter.getCounter("Login", SQMUIService.DELAY_HISTOGRAM);
        assertEquals(1, login.getCount());
        assertEquals(1, login.getSuccessCount());
        assertTrue(login.getAverageDuration() >= 20);
        assertEquals("1,0,0,0,0,0", login.getHistogram());
        assertTrue(ScenarioCounter.containsScenario("Ott_Login"));
        // Exactly one counter is filed under DELAY_HISTOGRAM, namely the Login one read above.
        assertEquals(1, ScenarioCounter.getCountersByOuterKey(SQMUIService.DELAY_HISTOGRAM).size());
        assertFalse(ScenarioCounter.containsScenario("QueryChannelListBySubject"));
    }
}
