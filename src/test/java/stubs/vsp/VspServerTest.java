package stubs.vsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * Drives the VSP/EDS stand-in over HTTP as the app does (JSON bodies, JSESSIONID cookie), until
 * the app's own controls are in the build: sign-in, channels, guide, favourites, VOD, bookmarks
 * and recordings, with the error codes the app handles.
 */
public class VspServerTest {

    private static final ObjectMapper JSON = new ObjectMapper();
    private VspServer server;
    private HttpClient client;
    private String vsp;

    @Before
    public void signIn() throws Exception {
        server = new VspServer(0).start();
        client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        JsonNode route = post(server.edsUrl(), "{}");
        vsp = route.path("VSPURL").asText();
        assertEquals("000000000", post(vsp + "/VSP/V3/Login", "{}").path("result").path("retCode").asText());
        assertEquals("157021009", authenticate("wrong").path("result").path("retCode").asText());
        JsonNode auth = authenticate("demo");
        assertEquals("000000000", auth.path("result").path("retCode").asText());
        assertEquals("demo-admin", auth.path("profileID").asText());
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonNode authenticate(String password) throws Exception {
        return post(vsp + "/VSP/V3/Authenticate", "{\"authenticateBasic\":{\"userID\":\"demo\",\"userType\":\"0\","
                + "\"clientPasswd\":\"" + password + "\"},\"authenticateDevice\":{\"physicalDeviceID\":\"test-device\"}}");
    }

    private JsonNode post(String url, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build();
        return JSON.readTree(client.send(request, HttpResponse.BodyHandlers.ofString()).body());
    }

    private String code(JsonNode answer) {
        return answer.path("result").path("retCode").asText();
    }

    @Test
    public void channelsGuideAndFavouritesFollowTheSession() throws Exception {
        JsonNode channels = post(vsp + "/VSP/V3/QueryAllChannel?from=inMSAAccess", "{\"isReturnAllMedia\":\"1\"}");
        assertEquals(6, channels.path("channelDetails").size());
        long now = System.currentTimeMillis();
        JsonNode guide = post(vsp + "/VSP/V3/QueryPlaybillListStcProps", "{\"queryChannel\":{\"channelIDs\":[\"ch2\",\"ch1\"]},"
                + "\"queryPlaybill\":{\"type\":\"1\",\"startTime\":\"" + now + "\",\"count\":\"1\",\"offset\":\"0\"}}");
        assertEquals("ch2", guide.at("/channelPlaybills/0/channelDetail/ID").asText());
        JsonNode onAir = guide.at("/channelPlaybills/1/playbillLites/0");
        assertTrue(onAir.path("startTime").asLong() <= now && now < onAir.path("endTime").asLong());

        post(vsp + "/VSP/V3/CreateFavorite", "{\"favorites\":[{\"contentID\":\"ch1\",\"contentType\":\"CHANNEL\"},"
                + "{\"contentID\":\"ch3\",\"contentType\":\"CHANNEL\"}]}");
        post(vsp + "/VSP/V3/SortFavorite", "{\"favorites\":[{\"contentID\":\"ch3\"},{\"contentID\":\"ch1\"}]}");
        JsonNode favourites = post(vsp + "/VSP/V3/QueryFavorite", "{\"contentTypes\":[\"CHANNEL\"],\"count\":\"30\",\"offset\":\"0\"}");
        assertEquals("2", favourites.path("total").asText());
        assertEquals("ch3", favourites.at("/favorites/0/channel/ID").asText());
        assertEquals("125021003", code(post(vsp + "/VSP/V3/CreateFavorite", "{\"favorites\":[{\"contentID\":\"nope\"}]}")));

        post(vsp + "/VSP/V3/Logout", "{}");
        assertEquals("125023001", code(post(vsp + "/VSP/V3/QueryFavorite", "{}")));
    }

    @Test
    public void vodRightsBookmarksAndRecordings() throws Exception {
        JsonNode films = post(vsp + "/VSP/V3/QueryVODListStcPropsBySubject", "{\"subjectID\":\"vod-films\",\"count\":\"2\","
                + "\"offset\":\"0\",\"sortType\":\"CNTARRANGE\",\"VODFilter\":{\"genreIDs\":[\"g-drama\"]}}");
        assertEquals("3", films.path("total").asText());
        assertEquals("Night Train", films.at("/VODList/0/name").asText());
        assertEquals("144020012", code(post(vsp + "/VSP/V3/QueryVOD", "{\"VODID\":\"nope\"}")));
        assertEquals("144020008", code(post(vsp + "/VSP/V3/PlayVOD", "{\"VODID\":\"v-night-train\"}")));

        post(vsp + "/VSP/V3/CreateBookmark", "{\"bookmarks\":[{\"bookmarkType\":\"VOD\",\"itemID\":\"v-lighthouse-e2\",\"rangeTime\":\"600\"}]}");
        JsonNode bookmarks = post(vsp + "/VSP/V3/QueryBookmark", "{\"bookmarkTypes\":[\"VOD\"]}");
        assertEquals("v-lighthouse", bookmarks.at("/bookmarkList/0/VOD/ID").asText());
        assertEquals("600", bookmarks.at("/bookmarkList/0/VOD/bookmark/rangeTime").asText());
        assertEquals("600", post(vsp + "/VSP/V3/PlayVOD", "{\"VODID\":\"v-lighthouse-e2\"}").at("/bookmark/rangeTime").asText());

        long later = System.currentTimeMillis() + 3 * 3600_000L;
        for (String channel : new String[] {"ch1", "ch2"}) {
            String pvr = "{\"PVRTask\":{\"channelID\":\"" + channel + "\",\"startTime\":\"" + later + "\",\"endTime\":\"" + (later + 1800_000) + "\"}}";
            assertEquals("000000000", code(post(vsp + "/VSP/V3/AddPVR", pvr)));
        }
        JsonNode conflict = post(vsp + "/VSP/V3/AddPVR", "{\"PVRTask\":{\"channelID\":\"ch3\",\"startTime\":\"" + later
                + "\",\"endTime\":\"" + (later + 600_000) + "\"}}");
        assertEquals("147020016", code(conflict));
        assertEquals(3, conflict.at("/conflictPVRGroupList/0/PVRList").size());
        JsonNode recordings = post(vsp + "/VSP/V3/QueryPVR", "{\"PVRCondition\":{\"policyType\":[\"TimeBased\"]},\"count\":\"50\",\"offset\":\"0\"}");
        assertEquals("2", recordings.path("total").asText());
        assertEquals("WAIT_RECORD", recordings.at("/PVRList/0/status").asText());
        assertFalse(recordings.at("/PVRList/0/ID").asText().isEmpty());
    }
}
