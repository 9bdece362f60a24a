package com.huawei.ott.module.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.huawei.ott.model.vsp.control.AuthenticateControl;
import com.huawei.ott.model.vsp.control.LoginRouteControl;
import com.huawei.ott.model.vsp.control.QueryVODListStcPropsBySubjectControl;
import com.huawei.ott.model.vsp.control.QueryVODSubjectListControl;
import com.huawei.ott.model.vsp.node.AuthenticateBasic;
import com.huawei.ott.model.vsp.node.AuthenticateDevice;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.request.AuthenticateRequest;
import com.huawei.ott.model.vsp.request.LoginRouteRequest;
import com.huawei.ott.model.vsp.response.GetVODDetailResponse;
import com.huawei.ott.model.vsp.response.LoginRouteResponse;
import com.huawei.ott.model.vsp.response.QueryVODListStcPropsBySubjectResponse;
import com.huawei.ott.model.vsp.response.QueryVODSubjectListResponse;
import com.huawei.ott.module.vod.home.VodHomeDataLoader;
import com.huawei.ott.module.vod.presenter.VodDetailCallback;
import com.huawei.ott.module.vod.presenter.VodDetailPresenter;
import com.huawei.ott.vsp.OTTVSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.vsp.VspServer;

/**
 * VOD browsing (job 8) through the VOD home's loader and VOD detail (job 9) through the detail
 * presenter, signed in as demo against the VSP stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VodJobsTest {
    private VspServer server;

    private final AtomicReference<String> called = new AtomicReference<String>();

    private final AtomicReference<Object[]> args = new AtomicReference<Object[]>();

    @Before
    public void signIn() throws Exception {
        server = new VspServer(0).start();
        new LoginRouteControl(callback(LoginRouteControl.Callback.class))
                .loginRoute(server.edsUrl(), new LoginRouteRequest().setSubscriberId("demo"));
        assertEquals("onLoginRouteSuccess", await());
        OTTVSP.setEPGURL(((LoginRouteResponse) args.get()[0]).getVSPURL());
        AuthenticateBasic basic = new AuthenticateBasic();
        basic.setUserId("demo");
        basic.setClientPassword("demo");
        new AuthenticateControl(callback(AuthenticateControl.Callback.class))
                .authenticate(new AuthenticateRequest(basic, new AuthenticateDevice("vod-test", "4", "phone", "Phone")));
        assertEquals("onAuthenticateSuccess", await());
    }

    @After
    public void stop() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private <T> T callback(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, a) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == a[0] : 0;
            }
            if (!method.getName().equals("onSQMReport")) {
                args.set(a);
                called.set(method.getName());
            }
            return null;
        });
    }

    private String await() throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (called.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no callback", called.get());
        return called.getAndSet(null);
    }

    @Test
    public void vodHomeListsCategoriesAndACategoryListsItsFilms() throws Exception {
        VodHomeDataLoader loader = new VodHomeDataLoader();
        loader.loadSubjectList("vod", callback(QueryVODSubjectListControl.Callback.class));
        assertEquals("onQueryVODSubjectListSuccess", await());
        List<String> ids = new ArrayList<String>();
        for (Subject subject : ((QueryVODSubjectListResponse) args.get()[0]).getSubjectList()) {
            ids.add(subject.getId());
        }
        assertTrue(ids.toString(), ids.contains("vod-films"));

        loader.loadStcPropsBySubject("vod-films", 0, null, null,
                callback(QueryVODListStcPropsBySubjectControl.Callback.class));
        assertEquals("onQueryVODListByCategorySuccess", await());
        List<String> names = new ArrayList<String>();
        for (VOD vod : ((QueryVODListStcPropsBySubjectResponse) args.get()[0]).getVODList()) {
            names.add(vod.getName());
        }
        assertTrue(names.toString(), names.contains("Blue Harbour"));
    }

    @Test
    public void detailLoadsAndALikeIsCountedAndTakenBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VodDetailPresenter presenter = new VodDetailPresenter(activity, callback(VodDetailCallback.VodView.class));
        presenter.loadVodDetail("v-harbour");
        assertEquals("showVodDetail", await());
        assertEquals("Blue Harbour", ((GetVODDetailResponse) args.get()[0]).getVODDetail().getName());

        // The detail page passes whether the film is liked now: not yet liked adds the like.
        presenter.toggleLike(false, "v-harbour");
        assertEquals("showLikes", await());
        assertEquals("1 ", args.get()[0]);
        presenter.toggleLike(true, "v-harbour");
        assertEquals("showLikes", await());
        assertEquals("0 ", args.get()[0]);
    }
}
