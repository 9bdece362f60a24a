package com.huawei.ott.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.huawei.ott.composite.player.bean.Bookmark;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.response.GetVODDetailResponse;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.vod.presenter.VodDetailCallback;
import com.huawei.ott.module.vod.presenter.VodDetailPresenter;
import com.huawei.ott.playback.switcher.PlayVodListener;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.vsp.VspServer;

/**
 * Resume from bookmark: the bookmark the player hands to the app when a film stops is
 * saved on the VSP stand-in for the profile, and the film's detail comes back with it, as the
 * position to resume from; a deleted bookmark is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeFromBookmarkTest {
    private VspServer server;

    private final AtomicReference<VODDetail> shown = new AtomicReference<VODDetail>();

    private final AtomicBoolean loaded = new AtomicBoolean();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theDetailResumesWhereThePlayerLeftOff() throws Exception {
        server = DemoLogin.logIn();
        // What the player view reports through the playback listener when the film stops.
        Bookmark mark = new Bookmark();
        mark.setBookmarkType("VOD");
        mark.setItemId("v-harbour");
        mark.setRangeTime("754");
        new PlayVodListener(null).onBookmarkLoaded(mark);
        DemoLogin.settle(null);

        assertEquals("754", detail("v-harbour").getBookmark().getRangeTime());

        BookmarkManager.getInstance().deleteBookmark("v-harbour", "VOD");
        DemoLogin.settle(null);
        assertNull(detail("v-harbour").getBookmark());
    }

    private VODDetail detail(String vodId) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VodDetailCallback.VodView view = (VodDetailCallback.VodView) Proxy.newProxyInstance(
                VodDetailCallback.VodView.class.getClassLoader(), new Class<?>[] {VodDetailCallback.VodView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("showVodDetail")) {
                        shown.set(((GetVODDetailResponse) args[0]).getVODDetail());
                        loaded.set(true);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        loaded.set(false);
        new VodDetailPresenter(activity, view).loadVodDetail(vodId);
        DemoLogin.settle(loaded);
        return shown.get();
    }
}
