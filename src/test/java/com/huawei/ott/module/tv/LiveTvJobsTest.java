/*
 * Tests the live TV requests end to end against a local VspServer, signing in as demo before each
 * test and stopping the server after it. Every control gets a callback from the shared Callbacks;
 * await returns the name of the callback method that fired, and args then holds that call's
 * arguments, whose first element is cast to the expected response. Each request must therefore be
 * awaited before args is read, and read before the next request replaces it. One test lists the
 * News channels and adds, checks and removes a favourite. The other picks an upcoming guide
 * program, sets its reminder through the program detail page's button and finds it in the reminder
 * list.
 */
package com.huawei.ott.module.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.huawei.ott.epg.request.ProgramRequests;
import nl.tmobiletv.vinson.R;
import com.huawei.ott.module.tv.activity.DialogProgramDetailActivity;
import com.huawei.ott.model.vsp.control.AuthenticateControl;
import com.huawei.ott.model.vsp.control.BatchQueryChannelListBySubjectControl;
import com.huawei.ott.model.vsp.control.LoginRouteControl;
import com.huawei.ott.model.vsp.control.QueryFavoriteControl;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.control.QueryReminderControl;
import com.huawei.ott.model.vsp.node.AuthenticateBasic;
import com.huawei.ott.model.vsp.node.AuthenticateDevice;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.request.AuthenticateRequest;
import com.huawei.ott.model.vsp.request.LoginRouteRequest;
import com.huawei.ott.model.vsp.request.QueryFavoriteRequest;
import com.huawei.ott.model.vsp.request.QueryReminderRequest;
import com.huawei.ott.model.vsp.response.BatchQueryChannelListBySubjectResponse;
import com.huawei.ott.model.vsp.response.LoginRouteResponse;
import com.huawei.ott.model.vsp.response.QueryFavoriteResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.model.vsp.response.QueryReminderResponse;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.vsp.OTTVSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import stubs.vsp.Callbacks;

import stubs.vsp.VspServer;

/**
 * Live TV and the TV guide against the VSP stand-in, signed in as demo, through
 * the requests the screens send (ProgramRequests as LiveTVHomeCategoryFragment and
 * ChannelDetailActivity call it, the lists as ChannelFavoriteFragment and ReminderFragment ask for
 * them) and the program detail page's own reminder button.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvJobsTest {
    /**
     * Each test gets its own server, so favourites and reminders never carry over between tests.
     */
    private VspServer server;

    private final Callbacks calls = new Callbacks();

    /**
     * Aliases of the Callbacks fields, so callback results can be read here without going through
     * calls.
     */
    private final AtomicReference<String> called = calls.called;

    /**
     * Overwritten by every callback, so the response cast from it must match the call just
     * awaited.
     */
    private final AtomicReference<Object[]> args = calls.args;

    @Before
    public void signIn() throws Exception {
        OTTSDK.init(RuntimeEnvironment.getApplication());
        // A new server is started before every test and stopped in stop.
        server = new VspServer(0).start();
        // Sign-in needs this order: the login route answers with the VSP URL, and that URL is set
        // as the EPG URL before authenticate is sent.
        new LoginRouteControl(callback(LoginRouteControl.Callback.class))
                .loginRoute(server.edsUrl(), new LoginRouteRequest().setSubscriberId("demo"));
        assertEquals("onLoginRouteSuccess", await());
        // The first callback argument is the LoginRouteResponse, whose VSP URL the later requests
        // use.
        OTTVSP.setEPGURL(((LoginRouteResponse) args.get()[0]).getVSPURL());
        // The same device id is sent in the AuthenticateDevice below.
        OTTVSP.setDeviceId("livetv-test");
        AuthenticateBasic basic = new AuthenticateBasic();
        basic.setUserId("demo");
        basic.setClientPassword("demo");
        new AuthenticateControl(callback(AuthenticateControl.Callback.class))
                .authenticate(new AuthenticateRequest(basic, new AuthenticateDevice("livetv-test", "4", "phone", "Phone")));
        assertEquals("onAuthenticateSuccess", await());
    }

    @After
    public void stop() {
        server.stop();
    }

    private <T> T callback(Class<T> type) {
        return calls.of(type);
    }

    private String await() throws Exception {
        return calls.await();
    }

    private List<String> favouriteChannels() throws Exception {
        // Asks only for CHANNEL favourites, sorted by SORT_NO ascending.
        new QueryFavoriteControl(callback(QueryFavoriteControl.Callback.class)).queryFavorite(
                new QueryFavoriteRequest(Collections.singletonList("CHANNEL"), "30", "0", "SORT_NO:ASC"));
        assertEquals("onQueryFavoriteSuccess", await());
        List<String> ids = new ArrayList<String>();
        List<Content> list = ((QueryFavoriteResponse) args.get()[0]).getFavoriteList();
        // A null favourite list counts as empty, so the call still works after the last favourite
        // is deleted.
        for (Content content : list == null ? Collections.<Content>emptyList() : list) {
            ids.add(content.getChannel().getId());
        }
        return ids;
    }

    @Test
    public void channelsByCategoryAndFavouriteAddedAndRemoved() throws Exception {
        // Only one subject is asked for, so the first subject list in the answer is the News one.
        ProgramRequests.batchQueryChannelListBySubject(
                new BatchQueryChannelListBySubjectControl(callback(BatchQueryChannelListBySubjectControl.Callback.class)),
                Collections.singletonList(new Subject("ch-news", "News")));
        assertEquals("onBatchQueryChannelListBySubjectSuccess", await());
        List<ChannelPlaybill> news = ((BatchQueryChannelListBySubjectResponse) args.get()[0])
                .getSubjectChannelLists().get(0).getChannelPlaybillList();
        // The stored favourite is later compared with this channel's id, not its name.
        assertEquals("Harbour News", news.get(0).getChannelDetail().getName());
        String channelId = news.get(0).getChannelDetail().getId();

        ProgramRequests.createFavorite(channelId, "CHANNEL", null, null,
                callback(com.huawei.ott.model.vsp.control.CreateFavoriteControl.Callback.class), "test");
        assertEquals("onCreateFavoriteSuccess", await());
        // Exactly one favourite is expected, because the server starts fresh for each test.
        assertEquals(Collections.singletonList(channelId), favouriteChannels());

        ProgramRequests.deleteFavorite(channelId, "CHANNEL",
                callback(com.huawei.ott.model.vsp.control.DeleteFavoriteControl.Callback.class), "test");
        assertEquals("onDeleteFavoriteSuccess", await());
        assertTrue(favouriteChannels().isEmpty());
    }

    @Test
    public void guideProgramGetsAReminderThatIsListed() throws Exception {
        ProgramRequests.queryChannelPlaybillList("ch1", 3,
                callback(QueryPlaybillListStcPropsControl.Callback.class), true, "test", "test");
        assertEquals("onQueryPlaybillListSuccess", await());
        List<PlaybillLite> programs = ((QueryPlaybillListStcPropsResponse) args.get()[0])
                .getChannelPlaybills().get(0).getPlaybillLiteList();
        assertFalse(programs.isEmpty());
        // The program after the one on air: a reminder is for what has not started yet.
        PlaybillLite next = programs.get(programs.size() - 1);
        // Both checks are needed: the program must not have started yet and must not be over.
        assertTrue(PlaybillTimeUtil.isUpcoming(next));
        assertFalse(PlaybillTimeUtil.isPast(next));
        String programId = next.getId();

        // The program detail opened from the guide sets the reminder.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DialogProgramDetailActivity.class)
                .putExtra("play_bill_id", programId).putExtra("isFromTVGuide", true);
        DialogProgramDetailActivity detail = Robolectric.buildActivity(DialogProgramDetailActivity.class, open).setup().get();
        // Runs the main looper a hundred times with 20 ms pauses, about two seconds in all, so
        // work on other threads can post its results back before the button is used.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // performClick returns true only when a click listener ran, so this also proves the button
        // was set up.
        assertTrue(detail.findViewById(R.id.button_second).performClick());
        // The same pumping gives the reminder request time to finish before the list is queried.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        new QueryReminderControl(callback(QueryReminderControl.Callback.class)).queryReminder(new QueryReminderRequest(20, 0));
        assertEquals("onQueryReminderSuccess", await());
        List<Content> reminders = ((QueryReminderResponse) args.get()[0]).getReminderList();
        // Only the reminder set by the button should exist, and it must be for the chosen program.
        assertEquals(1, reminders.size());
        assertEquals(programId, reminders.get(0).getPlaybill().getId());
    }
}
