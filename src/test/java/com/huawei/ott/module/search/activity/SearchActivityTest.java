/*
 * Signs in through the login-route and authenticate controls against a local VspServer, then
 * drives SearchActivity's search view and reads the result grids in SearchResultFragment's pager.
 * The shared args reference carries each controller callback's arguments back to the test thread.
 * The await helpers poll it while idling the main looper. This is why the route reply must arrive
 * before the EPG URL is set and authentication is sent. Results are read per tab from the adapter
 * of the grid on that tab's pager page.
 */
package com.huawei.ott.module.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.huawei.ott.composite.searchview.SearchView;
import com.huawei.ott.model.vsp.control.AuthenticateControl;
import com.huawei.ott.model.vsp.control.LoginRouteControl;
import com.huawei.ott.model.vsp.node.AuthenticateBasic;
import com.huawei.ott.model.vsp.node.AuthenticateDevice;
import com.huawei.ott.model.vsp.request.AuthenticateRequest;
import com.huawei.ott.model.vsp.request.LoginRouteRequest;
import com.huawei.ott.model.vsp.response.LoginRouteResponse;
import com.huawei.ott.search.SearchResultItem;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshGridView;
import com.huawei.ott.vsp.OTTVSP;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import nl.tmobiletv.vinson.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.vsp.VspServer;

/**
 * Keyword search from the search screen of the real app, signed in against the VSP
 * stand-in: a typed keyword shows the catalogue's match on the all tab and the VOD tab; an empty
 * keyword, with no hint to fall back on, searches nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Started before each test and stopped after it.
     */
    private VspServer server;

    /**
     * Holds the arguments of the latest callback. Each sign-in step waits until it is non-null,
     * and getAndSet(null) clears it so the next step waits for its own reply.
     */
    private final AtomicReference<Object[]> args = new AtomicReference<Object[]>();

    @Before
    public void signIn() throws Exception {
        server = new VspServer(0).start();
        new LoginRouteControl(callback(LoginRouteControl.Callback.class))
                .loginRoute(server.edsUrl(), new LoginRouteRequest().setSubscriberId("demo"));
        await(() -> args.get() != null);
        // The route reply's first argument is the LoginRouteResponse, and its VSP URL is set as
        // the EPG URL before the authenticate request is sent.
        OTTVSP.setEPGURL(((LoginRouteResponse) args.getAndSet(null)[0]).getVSPURL());
        AuthenticateBasic basic = new AuthenticateBasic();
        basic.setUserId("demo");
        basic.setClientPassword("demo");
        new AuthenticateControl(callback(AuthenticateControl.Callback.class))
                .authenticate(new AuthenticateRequest(basic, new AuthenticateDevice("search-test", "4", "phone", "Phone")));
        // The authenticate reply's arguments stay in args, and the test does not read them.
        await(() -> args.get() != null);
    }

    @After
    public void stop() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private <T> T callback(Class<T> type) {
        // A dynamic proxy implements any callback interface. Every method whose name starts with
        // "on", except onSQMReport, stores its arguments in args. Every call returns false, 0 or
        // null by its return type, so a boolean or int method never gets a null it cannot unbox.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, a) -> {
            if (method.getName().startsWith("on") && !method.getName().equals("onSQMReport")) {
                args.set(a);
            }
            return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
        });
    }

    private static void await(BooleanSupplier done) throws Exception {
        await(10000, done);
    }

    /**
     * Polls until the condition holds or the time runs out, idling the main looper each round so
     * posted work runs. It never fails on timeout, which leaves the failure to the assertions
     * after it. The last idle drains work posted after the final check.
     */
    private static void await(long millis, BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The results of the tab at a position (the pager holds the pages in tab order). */
    private static ListAdapter results(SearchResultFragment fragment, int tab) {
        // The child index of the pager is used as the tab position.
        ViewGroup page = (ViewGroup) fragment.getViewPager(true).getChildAt(tab);
        PullToRefreshGridView grid = (PullToRefreshGridView) page.findViewById(R.id.search_content_grid_view);
        return grid.getRefreshableView().getOriginalAdapter();
    }

    @Test
    public void typedKeywordShowsResultsByTab() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchView searchView = activity.searchView;
        TextView input = (TextView) searchView.findViewById(R.id.search_input);
        SearchResultFragment fragment = (SearchResultFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.search_content_layout);
        assertNotNull(fragment);

        // Nothing typed and no hint: nothing is searched, the tabs stay empty.
        input.setText("");
        input.setHint("");
        searchView.goToSearch(null);
        // The condition is always false, so this runs the looper for the whole second before the
        // all tab is checked to be still empty.
        await(1000, () -> false);
        assertEquals(0, results(fragment, 0).getCount());

        input.setText("harbour");
        searchView.goToSearch(null);
        await(() -> results(fragment, 0).getCount() > 0);
        SearchResultItem item = (SearchResultItem) results(fragment, 0).getItem(0);
        assertEquals("Blue Harbour", item.getContent().getVOD().getName());

        // The VOD tab searches its own category when it is opened.
        fragment.getViewPager(true).setCurrentItem(1);
        // Tab 1 is the VOD tab, and it only loads once it is made current.
        await(() -> results(fragment, 1).getCount() > 0);
        assertEquals(1, results(fragment, 1).getCount());
    }
}
