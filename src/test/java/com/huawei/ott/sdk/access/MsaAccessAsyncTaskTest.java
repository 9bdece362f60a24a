/*
 * Drives the access layer end to end against a com.sun HttpServer bound to loopback on a free
 * port. Each test puts the JSON answer in answer, and optionally a Set-Cookie value, then calls
 * send(). send() posts the request through MsaAccessAsyncTask and pumps the Robolectric main
 * looper until the callback fires. The test then checks both what the handler recorded and what
 * the callback got. The handler thread, the task's worker and the test thread share the
 * AtomicReference fields, and tearDown stops the server and clears the static global listener. The
 * cache test skips the server and calls MsaHttpSDK's cache write and read directly.
 */
package com.huawei.ott.sdk.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.dispatch.OTTJSONObject;
import com.huawei.ott.sdk.network.MsaHttpResponse;
import com.huawei.ott.sdk.network.MsaHttpSDK;
import com.huawei.ott.sdk.network.tokenbucket.OTTNetTokenPolicy;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The access layer against a small HTTP server on this machine: a request goes out through MsaHttp,
 * the parsed answer reaches the callback, and a session timeout reaches the global listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MsaAccessAsyncTaskTest
{
    /**
     * Created afresh in each setUp on port 0, so the system picks a free port; url() reads that
     * port back.
     */
    private HttpServer server;

    /**
     * The JSON the handler returns for every request; it must be set before a send, because the
     * handler calls getBytes on it and a null here fails the exchange.
     */
    private final AtomicReference<String> answer = new AtomicReference<String>();

    /**
     * The raw request body decoded as UTF-8, overwritten by each request, so it holds only the
     * latest one.
     */
    private final AtomicReference<String> receivedBody = new AtomicReference<String>();

    /** The Set-Cookie header that the server sends, if any, and the Cookie header it last got. */
    private final AtomicReference<String> setCookie = new AtomicReference<String>();

    private final AtomicReference<String> receivedCookie = new AtomicReference<String>();

    @Before
    public void setUp() throws Exception
    {
        OTTSDK.init(RuntimeEnvironment.getApplication());
        // A backlog of 0 asks for the system default; binding to the loopback address keeps the
        // server off other interfaces.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The /VSP/V3/ prefix matches every interface name that url() appends, so this one handler
        // serves every request in the class.
        server.createContext("/VSP/V3/", exchange -> {
            try (InputStream in = exchange.getRequestBody())
            {
                // The body is read in full before any reply, so the test can compare it with what
                // was sent.
                receivedBody.set(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            receivedCookie.set(exchange.getRequestHeaders().getFirst("Cookie"));
            byte[] bytes = answer.get().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            if (setCookie.get() != null)
            {
                exchange.getResponseHeaders().add("Set-Cookie", setCookie.get());
            }
            // The length is the UTF-8 byte count, not the string length, so an answer with
            // multi-byte characters still arrives whole.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown()
    {
        server.stop(0);
        // The global listener is static, so it is cleared here so that a later test's requests do
        // not call a listener set in this one.
        MsaAccess.setGlobalListener(null);
    }

    private String url(String interfaceName)
    {
        return "http://localhost:" + server.getAddress().getPort() + "/VSP/V3/" + interfaceName;
    }

    /**
     * Sends one request as the control classes do and waits for the callback on the main looper.
     */
    private MsaAccessResponse<JSONObject> send(String interfaceName, String requestBody) throws Exception
    {
        MsaAccessRequest<Object> request = new MsaAccessRequest<Object>();
        request.setURL(url(interfaceName));
        request.setMethod(1);
        request.setDisableURLCache(true);
        request.setBody(requestBody);
        // The anonymous subclass supplies the parsing: OTTJSONObject.toObject turns the answer
        // text into the JSONObject that the test later reads through getBodyObject.
        MsaAccessResponse<JSONObject> response = new MsaAccessResponse<JSONObject>()
        {
            @Override
            public JSONObject deserializeBodyObject(String body)
            {
                return OTTJSONObject.toObject(body);
            }
        };
        // The callback may run on a thread other than the test's, so the response is handed over
        // through an AtomicReference.
        final AtomicReference<MsaAccessResponse> delivered = new AtomicReference<MsaAccessResponse>();
        new MsaAccessAsyncTask<Object, JSONObject>().sendRequest(request, response,
                (taskId, req, resp) -> delivered.set(resp));
        // Polls for up to 30 s: each round runs the tasks pending on the main looper, so a
        // callback posted there is delivered, then sleeps 20 ms so the worker can progress. On
        // timeout the method returns null, which the callers catch with assertNotNull.
        long deadline = System.currentTimeMillis() + 30000;
        while (delivered.get() == null && System.currentTimeMillis() < deadline)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        @SuppressWarnings("unchecked")
        MsaAccessResponse<JSONObject> result = delivered.get();
        return result;
    }

    @Test
    public void requestReachesServerAndParsedAnswerReachesCallback() throws Exception
    {
        // retCode 000000000 is the value the cache rule below lists as SUCCESS_KEY; total is sent
        // as a string and read back with optString.
        answer.set("{\"result\":{\"retCode\":\"000000000\"},\"total\":\"2\"}");

        MsaAccessResponse<JSONObject> response = send("QueryLocation", "{\"name\":\"x\"}");

        assertNotNull("callback not called", response);
        assertEquals(200, response.getStatus());
        // The body must reach the server unchanged.
        assertEquals("{\"name\":\"x\"}", receivedBody.get());
        assertEquals("2", response.getBodyObject().optString("total"));
    }

    @Test
    public void sessionTimeoutCodeReachesGlobalListenerOnlyOnTimeout() throws Exception
    {
        final AtomicReference<String> invalidUrl = new AtomicReference<String>();
        // Only onConnectionInvalid records anything, and it keeps the URL of the request that
        // triggered it.
        MsaAccess.setGlobalListener(new GlobalListener()
        {
            @Override
            public void onCacheDataChanged(HashMap<String, String> cacheStatusMap)
            {
            }

            @Override
            public void onConnectionInvalid(MsaAccessRequest request, MsaAccessResponse response)
            {
                invalidUrl.set(request.getURL());
            }

            @Override
            public void onHeartbeat(String heartbeat)
            {
            }
        });

        // A plain retCode comes first: the listener must stay silent, which shows it is not called
        // for every answer.
        answer.set("{\"result\":{\"retCode\":\"000000000\"}}");
        assertNotNull(send("QueryLocation", "{}"));
        assertNull(invalidUrl.get());

        // retCode 125023001 must then reach the listener with a request whose URL still carries
        // the interface path.
        answer.set("{\"result\":{\"retCode\":\"125023001\"}}");
        assertNotNull(send("QueryLocation", "{}"));
        assertTrue(invalidUrl.get().contains("/VSP/V3/QueryLocation"));
    }

    /** The session cookie that the VSP sets for its own path goes back with the next request there. */
    @Test
    public void aSessionCookieSetForTheVspPathGoesBackWithTheNextRequest() throws Exception
    {
        answer.set("{\"result\":{\"retCode\":\"000000000\"}}");
        // The cookie is scoped to Path=/VSP, a prefix of /VSP/V3/, so it applies to later URLs for
        // any interface; the next request goes to a different interface to show this.
        setCookie.set("JSESSIONID=s1; Path=/VSP");
        assertNotNull(send("Authenticate", "{}"));
        // Cleared so that the second answer sets no cookie, and any Cookie header received can
        // only come from what the client stored.
        setCookie.set(null);

        assertNotNull(send("QueryProfile", "{}"));
        // The cookie is sent back as name=value alone, without its Path attribute.
        assertEquals("JSESSIONID=s1", receivedCookie.get());
    }

    /** An answer read back from the disk cache while its file is still being written comes back whole. */
    @Test
    public void aCachedAnswerReadWhileItsFileIsWrittenComesBackWhole() throws Exception
    {
        // Points the disk cache at the app's cache directory before any rule is set.
        MsaAccess.getInstance().initCache(RuntimeEnvironment.getApplication().getCacheDir().getPath());
        // setCacheRule returns 0 for this rule, which turns on caching and persistence for
        // QueryChannelList with 000000000 as the success key.
        assertEquals(0, MsaAccess.getInstance().setCacheRule("{\"Global\":{\"MAX_PERSISTENCY_CACHE_SIZE\":65536},"
                + "\"Default\":{\"CACHE_NUMBER\":10,\"MAX_AGE\":60,\"SUCCESS_KEY\":[\"000000000\"],\"CACHE_PERSISTENCY\":true},"
                + "\"/VSP/V3/QueryChannelList\":{\"CACHE_SWITCH\":true}}"));
        MsaAccessRequest<Object> request = new MsaAccessRequest<Object>();
        request.setURL(url("QueryChannelList"));
        request.setBody("{}");
        MsaHttpSDK sdk = MsaHttpSDK.getInstance();
        // The path and body keys come from the same request object, so the write and the reads
        // below address one entry.
        String path = sdk.encryUrl(request);
        String body = sdk.encryUrlBody(request);
        // 4 << 20 gives 4,194,304 'a' characters, a body large enough that reads can start while
        // the file is still being written.
        String channels = "{\"result\":{\"retCode\":\"000000000\"},\"names\":\"" + "a".repeat(4 << 20) + "\"}";

        // As a request does: the answer is written to the cache, and the next request reads it first.
        assertEquals(0, sdk.writeToCache(path, body, channels));
        MsaHttpResponse cached;
        // Repeats the read for as long as it returns 1000007; the first other code must be 0, with
        // the full body.
        do
        {
            cached = sdk.readFromCache(request, path, body, new OTTNetTokenPolicy(), true);
        }
        while (cached.getCacheDealReturnCode() == 1000007);
        assertEquals(0, cached.getCacheDealReturnCode());
        // The whole answer, with the line end that the file read adds.
        assertEquals(channels.length() + 1, cached.getBody().length());
    }
}
