package com.huawei.ott.module.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.ott.model.vsp.control.AuthenticateControl;
import com.huawei.ott.model.vsp.control.LoginRouteControl;
import com.huawei.ott.model.vsp.node.AuthenticateBasic;
import com.huawei.ott.model.vsp.node.AuthenticateDevice;
import com.huawei.ott.model.vsp.request.AuthenticateRequest;
import com.huawei.ott.model.vsp.request.LoginRouteRequest;
import com.huawei.ott.model.vsp.response.GetVODDetailResponse;
import com.huawei.ott.model.vsp.response.LoginRouteResponse;
import com.huawei.ott.module.vod.activity.CategoryDetailActivity;
import com.huawei.ott.module.vod.presenter.VodDetailCallback;
import com.huawei.ott.module.vod.presenter.VodDetailPresenter;
import com.huawei.ott.vsp.OTTVSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.vsp.VspServer;

/**
 * VOD browsing (job 8) through the category screen and VOD detail (job 9) through the detail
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
    public void categoryScreenShowsItsSubjectsFilms() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                CategoryDetailActivity.class)
                .putExtra("CATEGORY_DETAIL", true).putExtra("CATEGORY_ID", "vod").putExtra("CATEGORY_NAME", "Video on demand");
        Activity activity = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        // The category's subjects, each with its first films, as the screen shows them.
        List<String> expected = Arrays.asList("VIDEO ON DEMAND", "Films", "Blue Harbour", "Series", "The Lighthouse Keepers");
        List<String> texts = new ArrayList<String>();
        long deadline = System.currentTimeMillis() + 10000;
        while (!texts.containsAll(expected) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            texts.clear();
            collect(activity.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.containsAll(expected));
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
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
