/*
 * Exercises voice recognition end to end against a VspServer. signIn asks the EDS URL for the VSP
 * address, authenticates with an HttpClient that keeps cookies, and stores the JSESSIONID the
 * server sets. The test then feeds synthetic PCM from say() to Robolectric's shadow AudioRecord
 * through supplyMicrophone. It configures VoiceController with the VSP URL, the session ID and the
 * device ID, starts and stops recording, and uses idleUntil to pump the main looper until the
 * success or error callback fires. The recognised text, the domain and the content name are read
 * back through VoiceSuccess, and stop clears the audio source.
 */
package com.huawei.ott.sdk.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.ott.module.voice.model.ContentControl;
import com.huawei.ott.module.voice.model.VoiceSuccess;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.voice.model.EPGGWAuthInfo;
import com.huawei.ott.sdk.voice.model.InitParamInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stubs.vsp.VspServer;

/**
 * Voice search's recognition path: audio that the test supplies to the microphone goes through
 * VoiceRecorder, the Ogg encoder and VoiceContactor to the stand-in's VoiceControl, and the answer
 * comes back through VoiceController as the voice model's content-control intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VoiceControllerTest {
    private VspServer server;

    private String vsp;

    private String sessionId;

    @Before
    public void signIn() throws Exception {
        OTTSDK.init(RuntimeEnvironment.getApplication());
        server = new VspServer(0).start();
        CookieManager cookies = new CookieManager();
        HttpClient client = HttpClient.newBuilder().cookieHandler(cookies).build();
        // The VSPURL field of the EDS answer becomes the base for Authenticate and for the voice
        // SDK's auth info.
        vsp = post(client, server.edsUrl(), "{}").path("VSPURL").asText();
        // The answer body is ignored; what matters is the JSESSIONID cookie that the CookieManager
        // stores.
        post(client, vsp + "/VSP/V3/Authenticate", "{\"authenticateBasic\":{\"userID\":\"demo\",\"userType\":\"0\","
                + "\"clientPasswd\":\"demo\"},\"authenticateDevice\":{\"physicalDeviceID\":\"test-device\"}}");
        // If several JSESSIONID cookies are stored, the last one in the list is kept.
        for (HttpCookie cookie : cookies.getCookieStore().getCookies()) {
            if ("JSESSIONID".equals(cookie.getName())) {
                sessionId = cookie.getValue();
            }
        }
        // Fails here if authentication set no session cookie, before any voice code runs.
        assertNotNull(sessionId);
    }

    @After
    public void stop() {
        ShadowAudioRecord.clearSource();
        server.stop();
    }

    private static JsonNode post(HttpClient client, String url, String body) throws Exception {
        // The response body is parsed as JSON whatever the HTTP status, with a new ObjectMapper
        // for each call.
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).POST(HttpRequest.BodyPublishers.ofString(body)).build();
        return new ObjectMapper().readTree(client.send(request, HttpResponse.BodyHandlers.ofString()).body());
    }

    /** The words as the stand-in's tone alphabet: 80 ms of tone per character, 40 ms of silence. */
    public static byte[] say(String words) {
        // The index in this string sets the pitch: the space at index 0 gives 400 Hz and 'a' gives
        // 440 Hz, while a character not in the string gets index -1 and 360 Hz.
        String alphabet = " abcdefghijklmnopqrstuvwxyz0123456789";
        // With the 16000 samples per second used below, 1280 samples last 80 ms and 640 last 40
        // ms.
        int tone = 1280;
        int gap = 640;
        // Two bytes per 16-bit sample, one leading gap, then a tone and a gap per character; for
        // "night train" (11 characters) this is 2 * (640 + 11 * 1920) = 43,520 bytes.
        byte[] pcm = new byte[2 * (gap + words.length() * (tone + gap))];
        // Writing starts after the leading gap; the gaps stay zero from the array's initial value.
        int at = gap;
        for (char ch : words.toCharArray()) {
            // Each step in the string raises the tone by 40 Hz; for example 'n', at index 14,
            // gives 400 + 560 = 960 Hz.
            double hz = 400 + 40 * alphabet.indexOf(ch);
            for (int i = 0; i < tone; i++) {
                // Amplitude 8000 stays inside the short range; i / 16000 turns the sample index
                // into seconds.
                short v = (short) (8000 * Math.sin(2 * Math.PI * hz * i / 16000));
                // Little-endian: the low byte comes first, then the high byte.
                pcm[2 * (at + i)] = (byte) v;
                pcm[2 * (at + i) + 1] = (byte) (v >> 8);
            }
            at += tone + gap;
        }
        return pcm;
    }

    /** A microphone that gives the audio once, then silence. */
    public static void supplyMicrophone(byte[] audio) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int position;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean isBlocking) {
                // Copies what is left of the audio, clamped to zero once it is used up, and fills
                // the rest of the requested span with zeros.
                int n = Math.max(0, Math.min(size, audio.length - position));
                System.arraycopy(audio, position, buffer, offset, n);
                java.util.Arrays.fill(buffer, offset + n, offset + size, (byte) 0);
                position += n;
                // Every call reports a full read, so the recorder sees a live microphone that goes
                // silent after the audio.
                return size;
            }
        });
    }

    /** Lets the record thread and the HTTP pool work until one of the values is set. */
    @SafeVarargs
    static void idleUntil(AtomicReference<String>... values) throws InterruptedException {
        // Up to 400 rounds of a 25 ms real sleep plus 10 ms of looper time, about 10 s of sleep in
        // total, returning early once any value is set; on timeout it returns silently, so callers
        // assert afterwards.
        for (int i = 0; i < 400; i++) {
            for (AtomicReference<String> value : values) {
                if (value.get() != null) {
                    return;
                }
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void spokenTitleComesBackAsContentIntent() throws Exception {
        supplyMicrophone(say("night train"));
        InitParamInfo params = new InitParamInfo();
        EPGGWAuthInfo auth = new EPGGWAuthInfo();
        auth.setURL(vsp);
        auth.setSessionId(sessionId);
        auth.setPhysicalDeviceId("test-device");
        params.setEPGGWAuthInfo(auth);
        params.setLanguage("en");
        AtomicReference<String> success = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        AtomicReference<String> started = new AtomicReference<>();
        VoiceController controller = VoiceController.getInstance();
        controller.initSDK(RuntimeEnvironment.getApplication(), "ott.pem");
        // initRecord must accept the parameters before startRecord; the callbacks store their
        // strings in the references that the waits below poll.
        assertTrue(controller.initRecord(params, new VoiceController.VoiceCallback() {
            @Override
            public void onError(String errorString) {
                error.set(errorString);
            }

            @Override
            public void onProgressing(String progressing) {
            }

            @Override
            public void onRecognizing(String recognizing) {
            }

            @Override
            public void onStart(String start) {
                started.set(start);
            }

            @Override
            public void onSuccess(String successString) {
                success.set(successString);
            }
        }));
        controller.startRecord();
        // Waits for onStart before holding the recording open.
        idleUntil(started);
        // Held past the half second that a recording needs before it is sent for recognition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A real sleep as well, so the record thread has time to read audio; idleFor only advances
        // the looper clock.
        Thread.sleep(100);
        controller.stopRecord();
        // Waits for either outcome, so an error shows up in the assertion below with its message.
        idleUntil(success, error);
        assertEquals(null, error.get());
        VoiceSuccess result = VoiceSuccess.toObject(success.get());
        assertEquals("night train", result.getAudioText());
        assertEquals(VoiceSuccess.Domain.CONTENT_CONTROL, result.getDomain());
        // The cast is valid because the domain was checked as CONTENT_CONTROL on the line above.
        assertEquals("night train", ((ContentControl) result.getIntentObject()).getName());
    }
}
