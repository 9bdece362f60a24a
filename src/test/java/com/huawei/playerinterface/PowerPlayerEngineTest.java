/*
 * Checks that PowerPlayer, created through DmpFactory, refuses playback without a license. setUp
 * writes a small temporary HLS playlist and creates the player with a listener that records each
 * callback as a short string in a queue. The test hands the playlist's file URL to the player and
 * reads the first recorded event from the queue. It expects that event to be "error 200001" and
 * the player not to be playing. tearDown releases the player and deletes the playlist.
 */
package com.huawei.playerinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.huawei.clientplayer.DmpListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Playback: a URL handed to PowerPlayer through DmpFactory stays behind the player license. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PowerPlayerEngineTest {
    /**
     * Callbacks may arrive on the player's own thread, so events pass to the test thread through
     * this blocking queue.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private DmpPlayer player;
    private File playlist;

    private final DmpListener listener = new DmpListener() {
        // This returns null until createInner in setUp has returned and the field is assigned.
        @Override public DmpPlayer getDmpPlayer() { return player; }
        @Override public void onPrepared(DmpPlayer mp) { events.add("prepared"); }
        @Override public void onPreparing(DmpPlayer mp) { events.add("preparing"); }
        @Override public void onStartPlaying(DmpPlayer mp) { events.add("playing"); }
        @Override public void onBufferingUpdate(DmpPlayer mp, int percent) { events.add("buffer " + percent); }
        @Override public void onCompletion(DmpPlayer mp) { events.add("complete"); }
        // Only the what code is recorded, so assertions compare against "error " followed by that
        // code.
        @Override public boolean onError(DmpPlayer mp, int what, int extra, Object msg) {
            events.add("error " + what);
            return true;
        }
        // Info callbacks add nothing to the queue, so they can never be the event the test reads.
        @Override public boolean onInfo(DmpPlayer mp, int what, int extra, Object msg) { return false; }
        @Override public void onSeekStart(DmpPlayer mp) { events.add("seek start"); }
        @Override public void onSeekComplete(DmpPlayer mp) { events.add("seek complete"); }
        @Override public void onVideoSizeChanged(DmpPlayer mp, int w, int h) { events.add("size " + w + "x" + h); }
    };

    @Before
    public void setUp() throws Exception {
        playlist = File.createTempFile("vod", ".m3u8");
        // This is a finished VOD playlist (EXT-X-ENDLIST) of three 10 s segments. The segment
        // files a.ts, b.ts and c.ts are not created by the test.
        Files.write(playlist.toPath(), ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\na.ts\n"
                + "#EXTINF:10.0,\nb.ts\n#EXTINF:10.0,\nc.ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        player = DmpFactory.createInner(RuntimeEnvironment.getApplication(),
                DmpFactory.PLAYER_CODEC_AUTO, null, listener);
    }

    @After
    public void tearDown() {
        // The player is released before its playlist file is deleted.
        player.release();
        playlist.delete();
    }

    @Test
    public void playbackStaysBehindTheLicense() throws Exception {
        // The player's event thread starts on its own; a message sent before it runs is dropped.
        String event = null;
        // The loop runs at most 20 tries of 500 ms each, about 10 s in all. It stops at the first
        // event of any kind, so an event other than the error would fail the assertion below.
        for (int i = 0; i < 20 && event == null; i++) {
            player.setDataSource("file://" + playlist.getAbsolutePath());
            event = events.poll(500, TimeUnit.MILLISECONDS);
        }
        assertEquals("error 200001", event);
        // This confirms that the error left the player stopped rather than playing.
        assertFalse(player.isPlaying());
    }
}
