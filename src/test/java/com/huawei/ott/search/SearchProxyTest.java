package com.huawei.ott.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.ott.model.vsp.control.AuthenticateControl;
import com.huawei.ott.model.vsp.control.LoginRouteControl;
import com.huawei.ott.model.vsp.node.AuthenticateBasic;
import com.huawei.ott.model.vsp.node.AuthenticateDevice;
import com.huawei.ott.model.vsp.request.AuthenticateRequest;
import com.huawei.ott.model.vsp.request.LoginRouteRequest;
import com.huawei.ott.model.vsp.request.SearchContentRequest;
import com.huawei.ott.model.vsp.response.LoginRouteResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.vsp.OTTVSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import stubs.vsp.VspServer;

/**
 * Keyword search (job 12) through SearchProxy against the VSP stand-in, signed in through the
 * app's own login route and authenticate controls: a keyword gives the catalogue's matching VOD as
 * a content item with its count, and a keyword that matches nothing gives an empty success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchProxyTest {
    private VspServer server;

    /** The callback method that a control or the proxy called (onSQMReport aside), and its arguments. */
    private final AtomicReference<String> called = new AtomicReference<String>();

    private final AtomicReference<Object[]> args = new AtomicReference<Object[]>();

    @Before
    public void signIn() throws Exception {
        OTTSDK.init(RuntimeEnvironment.getApplication());
        server = new VspServer(0).start();
        new LoginRouteControl(callback(LoginRouteControl.Callback.class))
                .loginRoute(server.edsUrl(), new LoginRouteRequest().setSubscriberId("demo"));
        assertEquals("onLoginRouteSuccess", await());
        OTTVSP.setEPGURL(((LoginRouteResponse) args.get()[0]).getVSPURL());

        AuthenticateBasic basic = new AuthenticateBasic();
        basic.setUserId("demo");
        basic.setClientPassword("demo");
        new AuthenticateControl(callback(AuthenticateControl.Callback.class))
                .authenticate(new AuthenticateRequest(basic, new AuthenticateDevice("search-test", "4", "phone", "Phone")));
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

    /** Runs the main looper until a callback came, and hands its name back, ready for the next. */
    private String await() throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (called.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no callback", called.get());
        return called.getAndSet(null);
    }

    private SearchResult search(SearchProxy proxy, String keyword) throws Exception {
        proxy.searchContent(new SearchContentRequest(keyword, "20", "0", Collections.singletonList("VOD"),
                "RELEVANCE", Collections.singletonList("ALL"), null, null));
        assertEquals("onSuccess2", await());
        return (SearchResult) args.get()[0];
    }

    @Test
    public void keywordFindsTheMatchingVodAndCountsIt() throws Exception {
        SearchProxy proxy = new SearchProxy(callback(SearchProxy.SearchCallback.class));

        SearchResult result = search(proxy, "harbour");
        assertEquals(1, result.getResultCount().getTotalCount());
        assertEquals(1, result.getResultCount().getContentCount());
        assertEquals(1, result.getResultList().size());
        SearchResultItem item = result.getResultList().get(0);
        assertEquals("CONTENT", item.getType());
        assertEquals("Blue Harbour", item.getContent().getVOD().getName());

        // A new search starts from an empty list: nothing of the last one is left.
        result = search(proxy, "no such title");
        assertEquals(0, result.getResultCount().getTotalCount());
        assertTrue(result.getResultList().isEmpty());
    }
}
