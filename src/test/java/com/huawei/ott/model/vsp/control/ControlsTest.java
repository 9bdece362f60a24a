/*
 * Tests single VSP controls against a JDK HttpServer on the loopback interface, created anew in
 * setUp and stopped in tearDown. A single handler serves every path under /VSP/V3/. It records the
 * request path and body, then replies with the JSON in answer and the HTTP status in status. Each
 * test therefore sets answer first, makes a control call with a Callbacks proxy as its callback,
 * waits in await for the name of the callback, and then checks the captured request and the
 * callback's arguments. The last test sends three calls in a row, changing answer and status
 * between them and clearing called before each later call.
 */
package com.huawei.ott.model.vsp.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.ott.model.gw.control.QueryAllHomeDataControl;
import com.huawei.ott.model.gw.node.HomeParam;
import com.huawei.ott.model.gw.request.QueryAllHomeDataRequest;
import com.huawei.ott.model.gw.response.QueryAllHomeDataResponse;
import com.huawei.ott.model.vsp.node.AuthenticateBasic;
import com.huawei.ott.model.vsp.node.AuthenticateDevice;
import com.huawei.ott.model.vsp.node.Favorite;
import com.huawei.ott.model.vsp.node.QueryChannelListBySubjectCondition;
import com.huawei.ott.model.vsp.request.AuthenticateRequest;
import com.huawei.ott.model.vsp.request.BatchQueryChannelListBySubjectRequest;
import com.huawei.ott.model.vsp.request.CreateFavoriteRequest;
import com.huawei.ott.model.vsp.request.LoginRouteRequest;
import com.huawei.ott.model.vsp.request.QueryVODSubjectListRequest;
import com.huawei.ott.model.vsp.response.AuthenticateResponse;
import com.huawei.ott.model.vsp.response.BatchQueryChannelListBySubjectResponse;
import com.huawei.ott.model.vsp.response.LoginRouteResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.vsp.OTTVSP;
import com.huawei.ott.vsp.exception.HuaweiClientException;
import com.huawei.ott.vsp.exception.NetworkException;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import stubs.vsp.Callbacks;

/**
 * Controls through the access layer against a small HTTP server in the test: what the request
 * body held, what the callback got, and BaseControl's error branches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ControlsTest {
    private HttpServer server;

    /**
     * The HTTP status of every reply. It starts at 200 for each test instance, and only
     * errorBranches changes it.
     */
    private final AtomicInteger status = new AtomicInteger(200);

    /**
     * The body of the next reply. It must be set before a control call, because the handler calls
     * getBytes on it.
     */
    private final AtomicReference<String> answer = new AtomicReference<String>();

    /**
     * The path of the latest request; each request overwrites it.
     */
    private final AtomicReference<String> path = new AtomicReference<String>();

    /**
     * The latest request body, decoded as UTF-8, which the tests parse as JSON.
     */
    private final AtomicReference<String> body = new AtomicReference<String>();

    /** The callback method that the control called (onSQMReport aside), and its arguments. */
    private final Callbacks calls = new Callbacks();

    /**
     * These fields are the proxy's own references, so setting called to null here also clears what
     * the Callbacks object holds.
     */
    private final AtomicReference<String> called = calls.called;

    private final AtomicReference<Object[]> args = calls.args;

    @Before
    public void setUp() throws Exception {
        OTTSDK.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, and a backlog of 0 selects the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/VSP/V3/", exchange -> {
            // The path and body are stored before the reply is sent, so both already hold this
            // exchange's values by the time the control's callback can fire.
            path.set(exchange.getRequestURI().getPath());
            try (InputStream in = exchange.getRequestBody()) {
                body.set(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // The response length is taken from the encoded bytes rather than from the characters,
            // so the declared length matches what is written even for non-ASCII text.
            byte[] bytes = answer.get().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Headers go out before the body, and the body is sent for any status, including 500.
            exchange.sendResponseHeaders(status.get(), bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Controls that build their URLs from the EPG address now reach this server; loginRoute is
        // the exception and gets its full URL passed in directly.
        OTTVSP.setEPGURL("http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * A thin wrapper over the shared Callbacks object, so each control is built with a proxy of
     * its own callback interface.
     */
    private <T> T callback(Class<T> type) {
        return calls.of(type);
    }

    /**
     * Returns the name of the callback method that the proxy recorded.
     */
    private String await() throws Exception {
        return calls.await();
    }

    @Test
    public void loginRouteSendsSubscriberAndReadsVspAddress() throws Exception {
        // The reply carries a VSP address and a subnet ID, which the parsed response must expose
        // through its getters.
        answer.set("{\"result\":{\"retCode\":\"000000000\"},\"VSPURL\":\"http://vsp:8080\",\"subnetID\":\"9\"}");
        new LoginRouteControl(callback(LoginRouteControl.Callback.class)).loginRoute(
                "http://localhost:" + server.getAddress().getPort() + "/VSP/V3/QueryLoginRoute",
                new LoginRouteRequest().setSubscriberId("alice"));

        assertEquals("onLoginRouteSuccess", await());
        // The subscriber set with setSubscriberId has to go out under the JSON key subscriberID.
        assertEquals("alice", new JSONObject(body.get()).getString("subscriberID"));
        LoginRouteResponse response = (LoginRouteResponse) args.get()[0];
        assertEquals("http://vsp:8080", response.getVSPURL());
        assertEquals("9", response.getSubnetId());
        assertEquals("QueryLoginRoute", response.getInterfaceId());
    }

    @Test
    public void authenticateSendsAccountAndReadsProfiles() throws Exception {
        answer.set("{\"result\":{\"retCode\":\"000000000\"},\"subscriberID\":\"alice\","
                + "\"profileList\":[{\"ID\":\"p1\",\"name\":\"Alice\"}]}");
        AuthenticateBasic basic = new AuthenticateBasic();
        basic.setUserId("alice");
        basic.setClientPassword("secret");
        new AuthenticateControl(callback(AuthenticateControl.Callback.class))
                .authenticate(new AuthenticateRequest(basic, new AuthenticateDevice("dev1", "4", "phone", "Phone")));

        assertEquals("onAuthenticateSuccess", await());
        // Authenticate gets no URL from the test, so this path shows that the control built it
        // from the EPG address set in setUp.
        assertEquals("/VSP/V3/Authenticate", path.get());
        // The credentials are nested under authenticateBasic, with the JSON names userID and
        // clientPasswd.
        JSONObject sent = new JSONObject(body.get()).getJSONObject("authenticateBasic");
        assertEquals("alice", sent.getString("userID"));
        assertEquals("secret", sent.getString("clientPasswd"));
        AuthenticateResponse response = (AuthenticateResponse) args.get()[0];
        assertEquals("alice", response.getSubscriberId());
        // The ID of the first profile shows that profileList was parsed into profile objects.
        assertEquals("p1", response.getProfileList().get(0).getId());
    }

    @Test
    public void channelListBySubjectReadsChannels() throws Exception {
        answer.set("{\"result\":{\"retCode\":\"000000000\"},\"subjectChannelLists\":[{\"subject\":{\"ID\":\"s1\"},"
                + "\"channelPlaybills\":[{\"channelDetail\":{\"ID\":\"c1\",\"name\":\"One\"}}]}]}");
        QueryChannelListBySubjectCondition condition = new QueryChannelListBySubjectCondition();
        condition.setSubjectId("s1");
        BatchQueryChannelListBySubjectRequest request = new BatchQueryChannelListBySubjectRequest();
        // A single condition, so the request array has exactly one element, read back at index 0.
        request.setQueryChannelListBySubjectConditionList(Collections.singletonList(condition));
        new BatchQueryChannelListBySubjectControl(callback(BatchQueryChannelListBySubjectControl.Callback.class))
                .batchQueryChannelListBySubject(request);

        assertEquals("onBatchQueryChannelListBySubjectSuccess", await());
        assertEquals("s1", new JSONObject(body.get()).getJSONArray("queryChannelListBySubjectConditionList")
                .getJSONObject(0).getString("subjectID"));
        BatchQueryChannelListBySubjectResponse response = (BatchQueryChannelListBySubjectResponse) args.get()[0];
        // Goes from the subject list to the channel playbill list to the channel detail, taking
        // index 0 of each one-element array in the reply.
        assertEquals("One", response.getSubjectChannelLists().get(0).getChannelPlaybillList().get(0)
                .getChannelDetail().getName());
    }

    @Test
    public void addFavouriteSendsTheContent() throws Exception {
        answer.set("{\"result\":{\"retCode\":\"000000000\"}}");
        new CreateFavoriteControl(callback(CreateFavoriteControl.Callback.class))
                .createFavorite(new CreateFavoriteRequest("0", new Favorite("c1", "CHANNEL")));

        assertEquals("onCreateFavoriteSuccess", await());
        assertEquals("/VSP/V3/CreateFavorite", path.get());
        // The single favourite goes out as element 0 of a favorites array, carrying contentID and
        // contentType.
        JSONObject favorite = new JSONObject(body.get()).getJSONArray("favorites").getJSONObject(0);
        assertEquals("c1", favorite.getString("contentID"));
        assertEquals("CHANNEL", favorite.getString("contentType"));
    }

    @Test
    public void aCategoryWithoutSubcategoriesReachesItsCallback() throws Exception {
        // A successful reply that lists no subjects.
        answer.set("{\"result\":{\"retCode\":\"000000000\"},\"countTotal\":\"0\"}");
        // countTotal arrives as the string "0" and the reply has no subject list key; the control
        // must still call its success callback.
        new QueryVODSubjectListControl(callback(QueryVODSubjectListControl.Callback.class))
                .queryVODSubjectList(new QueryVODSubjectListRequest().setSubjectId("films").setCount("10").setOffset("0"));

        assertEquals("onQueryVODSubjectListSuccess", await());
    }

    @Test
    public void aHomeOfBookmarksReportsWithTheBookmarks() throws Exception {
        answer.set("{\"result\":{\"retCode\":\"000000000\"},\"total\":\"1\","
                + "\"bookmarkOfVODList\":[{\"ID\":\"v1\",\"name\":\"Harbour\"}]}");
        QueryAllHomeDataRequest request = new QueryAllHomeDataRequest();
        request.setHomeParamList(Collections.singletonList(new HomeParam("11", "20")));
        // The path check below shows this home request is sent to QueryBookmark, and the VOD list
        // of the first home data entry is read from bookmarkOfVODList.
        new QueryAllHomeDataControl(callback(QueryAllHomeDataControl.Callback.class)).queryAllHomeData(request);

        assertEquals("onQueryAllHomeDataSuccess", await());
        assertEquals("/VSP/V3/QueryBookmark", path.get());
        assertEquals("v1", ((QueryAllHomeDataResponse) args.get()[0]).getHomeDataList().get(0).getVODList().get(0).getId());
    }

    @Test
    public void errorBranches() throws Exception {
        // A failing return code reaches the fail callback with the interface and the code.
        answer.set("{\"result\":{\"retCode\":\"157021009\"}}");
        new CreateFavoriteControl(callback(CreateFavoriteControl.Callback.class))
                .createFavorite(new CreateFavoriteRequest("0", new Favorite("c1", "CHANNEL")));
        assertEquals("onCreateFavoriteFail", await());
        // Argument 0 of the fail callback is an ErrorMessage that carries the reply's retCode
        // unchanged.
        assertEquals("157021009", ((ErrorMessage) args.get()[0]).getInterfaceReturnCode());

        // A session timeout code is an exception, not a failure.
        called.set(null);
        answer.set("{\"result\":{\"retCode\":\"125023001\"}}");
        // The same request is sent again, and only the retCode in the reply differs from the
        // previous step.
        new CreateFavoriteControl(callback(CreateFavoriteControl.Callback.class))
                .createFavorite(new CreateFavoriteRequest("0", new Favorite("c1", "CHANNEL")));
        assertEquals("onException", await());
        // In onException the exception is the second argument, at index 1.
        assertTrue(args.get()[1] instanceof HuaweiClientException);

        // An HTTP error is a network exception.
        called.set(null);
        // The status is 500 and the body is an empty JSON object, so the reply holds no result for
        // the branch to read.
        status.set(500);
        answer.set("{}");
        new CreateFavoriteControl(callback(CreateFavoriteControl.Callback.class))
                .createFavorite(new CreateFavoriteRequest("0", new Favorite("c1", "CHANNEL")));
        assertEquals("onException", await());
        // This test expects the HTTP 500 to arrive as a NetworkException, while the session
        // timeout code above arrived as a HuaweiClientException.
        assertTrue(args.get()[1] instanceof NetworkException);
    }
}
