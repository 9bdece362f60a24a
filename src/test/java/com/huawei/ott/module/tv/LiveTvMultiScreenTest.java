package com.huawei.ott.module.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.multiple.TwoPlayerActivity;
import com.huawei.ott.module.tv.activity.ChannelDetailActivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshListView;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.tv.activity.ChannelListActivity;
import com.huawei.ott.vsp.OTTVSP;

import nl.tmobiletv.vinson.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.vsp.Plays;
import stubs.vsp.VspServer;
import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * Multi-screen (job 11), in a JVM of its own (the players' engine state is process-wide): two
 * channels chosen on the channel detail page play side by side, each up to the licence.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvMultiScreenTest {
    private VspServer server;

    @Before
    public void signIn() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server = DemoLogin.logIn();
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
    public void twoChannelsPlayTogetherUpToTheLicence() throws Exception {
        ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
        DemoLogin.settle(null);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView_channelList)).getRefreshableView();
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        DemoLogin.settle(null);
        // The chooser hands on two channels of the list (a popup the player's multi-screen button opens).
        detail.onChannelsChosen(Arrays.asList((ChannelPlaybill) rows.getItemAtPosition(0), (ChannelPlaybill) rows.getItemAtPosition(1)));
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(TwoPlayerActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(TwoPlayerActivity.class, open).setup();
        boolean surfaced = false;
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline && !("error".equals(VideoPlayViewManager.getInstance().getView(0).getViewShowType())
                && "error".equals(VideoPlayViewManager.getInstance().getView(1).getViewShowType()))) {
            DemoLogin.settle(null);
            // Each player's surface is created once, as Android does when the player shows.
            for (int i = 0; i < 2 && !surfaced; i++) {
                Plays.createSurface(VideoPlayViewManager.getInstance().getView(i));
            }
            surfaced = true;
        }
        // Each player got its channel's PlayChannel answer and stopped at the refused licence.
        assertEquals("error", VideoPlayViewManager.getInstance().getView(0).getViewShowType());
        assertEquals("error", VideoPlayViewManager.getInstance().getView(1).getViewShowType());
    }
}
