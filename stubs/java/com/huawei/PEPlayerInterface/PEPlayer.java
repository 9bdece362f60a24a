// Stand-in for the native player engine (outside code that can't be had). It takes a URL, reads it
// (an HLS playlist gives the duration and bitrate; a URL that can't be read is an error), moves
// through its states on its own timer thread and reports events, position and duration to its
// listener. It decodes and draws nothing.
package com.huawei.PEPlayerInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PEPlayer {
    // States, as the player logic reads them.
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITED = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_COMPLETED = 6;
    public static final int STATE_STOPPED = 7;
    public static final int STATE_ERROR = 8;
    public static final int STATE_RELEASED = 9;

    // Events.
    static final int EVENT_BUFFER_FINISH = 205587672;
    static final int EVENT_BUFFERING_UPDATE = 205649550;
    static final int EVENT_BANDWIDTH_UPDATE = 210105998;
    static final int EVENT_CDN_INFO = 223183897;
    static final int EVENT_ERROR = 259114588;
    static final int EVENT_COMPLETE = 442041560;
    static final int EVENT_PREPARED = 443610766;
    static final int EVENT_PREPARING = 443610771;
    static final int EVENT_FIRST_FRAME = 443864209;
    static final int EVENT_VIDEO_SIZE = 541951001;

    // Information keys.
    static final int INFO_BUFFER_PERCENT = 209520269;
    static final int INFO_BUFFER_SIZE = 209520535;
    static final int INFO_DURATION = 243122910;
    static final int INFO_BUFFERING_ERROR = 288424924;
    static final int INFO_DETAIL_ERROR = 288945948;
    static final int INFO_CURRENT_BITRATE = 442118945;
    static final int INFO_PROGRAM_DATE = 442119822;
    static final int INFO_POSITION = 442120087;
    static final int INFO_WEBVTT_LIST = 494716318;
    static final int INFO_SMPTE_LIST = 292910742;

    // Settings.
    static final int PARAM_START_POSITION = 208754334;

    private static final int TICK_MS = 100;
    private static final int DEFAULT_DURATION_MS = 600000;
    private static final int DEFAULT_BITRATE = 2000000;

    private final Object lock = new Object();
    private final Map<Integer, Object> params = new HashMap<>();
    private ScheduledExecutorService engine;
    private ScheduledFuture<?> ticker;
    private PEPlayerListener listener;
    private PEPlayerListener bwListener;
    private PEPlayerListener segListener;
    private String url;
    private int state = STATE_IDLE;
    private int duration;
    private int position;
    private int bitrate = DEFAULT_BITRATE;
    private int bufferPercent;
    private boolean firstFrameSent;
    private long lastTick;
    private int session;
    private PEError lastError;
    private PEVideoInfo videoInfo;

    public static String pePlayer_GetVersion() {
        return "stand-in 1.0";
    }

    public int pePlayer_Init(PEPlayerListener listener, Object owner) {
        synchronized (lock) {
            this.listener = listener;
            engine = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "PEPlayer stand-in");
                t.setDaemon(true);
                return t;
            });
            state = STATE_INITED;
        }
        return 0;
    }

    public void setPEPlayerSetBWSwitchMonitorListener(PEPlayerListener monitorListener) {
        bwListener = monitorListener;
    }

    public void setPEPlayerSetSegMonitorListener(PEPlayerListener monitorListener) {
        segListener = monitorListener;
    }

    public void setPEPara(int decodeType) {
        params.put(0, decodeType);
    }

    public int pePlayer_SetParam(int key, Object value) {
        synchronized (lock) {
            params.put(key, value);
        }
        return 0;
    }

    public int pePlayer_SetUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return -1;
        }
        synchronized (lock) {
            if (state == STATE_RELEASED) {
                return -2;
            }
            this.url = url.trim();
        }
        return 0;
    }

    public int pePlayer_Select(String value) {
        return pePlayer_SetParam(-1, value);
    }

    /** Starts loading the URL: preparing, then prepared and buffered, or an error. */
    public int pePlayer_Start() {
        final int mySession;
        synchronized (lock) {
            if (engine == null || url == null) {
                return -1;
            }
            state = STATE_PREPARING;
            firstFrameSent = false;
            bufferPercent = 0;
            mySession = ++session;
            Object start = params.get(PARAM_START_POSITION);
            position = start instanceof Integer ? Math.max(0, (Integer) start) : 0;
        }
        post(mySession, 0, () -> {
            fire(EVENT_PREPARING);
            load(mySession);
        });
        return 0;
    }

    public int pePlayer_Play() {
        synchronized (lock) {
            if (state != STATE_BUFFERING && state != STATE_PAUSED && state != STATE_PLAYING) {
                return -1;
            }
            state = STATE_PLAYING;
            lastTick = System.currentTimeMillis();
            startTicker();
            if (!firstFrameSent) {
                firstFrameSent = true;
                post(session, 0, () -> fire(EVENT_FIRST_FRAME));
            }
        }
        return 0;
    }

    public int pePlayer_Pause() {
        synchronized (lock) {
            if (state != STATE_PLAYING && state != STATE_BUFFERING) {
                return -1;
            }
            advance();
            state = STATE_PAUSED;
        }
        return 0;
    }

    /** Moves to the position, then buffers there and reports buffering done. */
    public int pePlayer_SeekTo(int ms) {
        synchronized (lock) {
            if (state < STATE_BUFFERING || state > STATE_COMPLETED) {
                return -1;
            }
            position = Math.max(0, Math.min(ms, duration));
            state = STATE_BUFFERING;
            bufferPercent = 0;
            final int mySession = session;
            post(mySession, 200, () -> buffered(mySession));
        }
        return 0;
    }

    public int pePlayer_Stop() {
        synchronized (lock) {
            session++;
            stopTicker();
            if (state != STATE_RELEASED) {
                state = STATE_STOPPED;
            }
        }
        return 0;
    }

    public int pePlayer_Release() {
        synchronized (lock) {
            session++;
            stopTicker();
            state = STATE_RELEASED;
            if (engine != null) {
                engine.shutdownNow();
                engine = null;
            }
        }
        return 0;
    }

    public int pePlayer_RedrawFrame() {
        return 0;
    }

    public int pePlayer_Switch(int key, Object value) {
        synchronized (lock) {
            params.put(key, value);
            if (value instanceof Integer && (Integer) value > 0) {
                bitrate = (Integer) value;
                final PEBWSwitchInfo info = new PEBWSwitchInfo(url, bitrate, 0);
                final PEPlayerListener l = bwListener;
                post(session, 0, () -> {
                    if (l != null) {
                        l.onPEPlayerBWSwitchMonitor(info);
                    }
                    fire(EVENT_BANDWIDTH_UPDATE);
                });
            }
        }
        return 0;
    }

    public int pePlayer_GetState() {
        synchronized (lock) {
            return state;
        }
    }

    public Object pePlayer_GetLastError() {
        synchronized (lock) {
            return lastError;
        }
    }

    public Object pePlayer_GetData(PEDataType type) {
        // Nothing is decoded, so there is no frame to hand out.
        return null;
    }

    public Object pePlayer_GetInfo(int key) {
        synchronized (lock) {
            switch (key) {
                case INFO_BUFFER_PERCENT:
                    return bufferPercent;
                case INFO_BUFFER_SIZE:
                    return bufferPercent * 100;
                case INFO_DURATION:
                    return duration;
                case INFO_POSITION:
                    advance();
                    return position;
                case INFO_CURRENT_BITRATE:
                    return bitrate;
                case INFO_PROGRAM_DATE:
                    return 0L;
                case INFO_DETAIL_ERROR:
                case INFO_BUFFERING_ERROR:
                    return lastError == null ? 0 : lastError.getSpec();
                case EVENT_VIDEO_SIZE:
                    return videoInfo;
                case EVENT_CDN_INFO:
                    return url == null ? null : new PECdnInfo(URI.create(url.replace(" ", "%20")).getHost());
                case INFO_WEBVTT_LIST:
                case INFO_SMPTE_LIST:
                    return new String[0];
                default:
                    return params.get(key);
            }
        }
    }

    // ---- engine thread ----

    private void load(int mySession) {
        String target;
        synchronized (lock) {
            target = url;
        }
        int[] found;
        try {
            found = readMedia(target);
        } catch (MediaError e) {
            synchronized (lock) {
                if (mySession != session) {
                    return;
                }
                lastError = new PEError(e.code.getPeErroCode(), e.spec);
                state = STATE_ERROR;
            }
            fire(EVENT_ERROR);
            return;
        }
        synchronized (lock) {
            if (mySession != session) {
                return;
            }
            duration = found[0];
            bitrate = found[1];
            position = Math.min(position, duration);
            videoInfo = new PEVideoInfo(found[1] >= 4000000 ? 1920 : 1280, found[1] >= 4000000 ? 1080 : 720,
                    found[1], "H264");
            state = STATE_BUFFERING;
            bufferPercent = 50;
        }
        fire(EVENT_VIDEO_SIZE);
        fire(EVENT_PREPARED);
        fire(EVENT_CDN_INFO);
        fire(EVENT_BANDWIDTH_UPDATE);
        fire(EVENT_BUFFERING_UPDATE);
        PEPlayerListener seg = segListener;
        if (seg != null) {
            seg.onPEPlayerSegMonitor(new PESegDownInfo(target, found[1], 0));
        }
        post(mySession, 200, () -> buffered(mySession));
    }

    private void buffered(int mySession) {
        synchronized (lock) {
            if (mySession != session || state != STATE_BUFFERING) {
                return;
            }
            bufferPercent = 100;
        }
        fire(EVENT_BUFFERING_UPDATE);
        fire(EVENT_BUFFER_FINISH);
    }

    private void tick() {
        boolean ended = false;
        synchronized (lock) {
            if (state != STATE_PLAYING) {
                return;
            }
            advance();
            if (position >= duration) {
                position = duration;
                state = STATE_COMPLETED;
                stopTicker();
                ended = true;
            }
        }
        if (ended) {
            fire(EVENT_COMPLETE);
        }
    }

    private void advance() {
        long now = System.currentTimeMillis();
        if (state == STATE_PLAYING) {
            position = (int) Math.min((long) duration, position + (now - lastTick));
        }
        lastTick = now;
    }

    private void startTicker() {
        if (ticker == null && engine != null) {
            ticker = engine.scheduleAtFixedRate(this::tick, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
        }
    }

    private void stopTicker() {
        if (ticker != null) {
            ticker.cancel(false);
            ticker = null;
        }
    }

    private void post(final int mySession, long delayMs, final Runnable task) {
        ScheduledExecutorService e = engine;
        if (e == null || e.isShutdown()) {
            return;
        }
        e.schedule(() -> {
            synchronized (lock) {
                if (mySession != session) {
                    return;
                }
            }
            task.run();
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private void fire(int event) {
        PEPlayerListener l = listener;
        if (l != null) {
            l.onPEPlayerEvent(event);
        }
    }

    // ---- reading the media ----

    private static final class MediaError extends Exception {
        final PEErrorCode code;
        final int spec;

        MediaError(PEErrorCode code, int spec) {
            this.code = code;
            this.spec = spec;
        }
    }

    /** Returns {duration ms, bitrate}. */
    private static int[] readMedia(String target) throws MediaError {
        String text = fetch(target);
        if (!text.startsWith("#EXTM3U")) {
            return new int[] {DEFAULT_DURATION_MS, DEFAULT_BITRATE};
        }
        int bandwidth = 0;
        String variant = null;
        double seconds = 0;
        boolean nextIsVariant = false;
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                int at = line.indexOf("BANDWIDTH=");
                if (at >= 0 && bandwidth == 0) {
                    String v = line.substring(at + 10).split(",")[0];
                    try {
                        bandwidth = Integer.parseInt(v.trim());
                    } catch (NumberFormatException ignored) {
                        // keep the default
                    }
                }
                nextIsVariant = variant == null;
            } else if (line.startsWith("#EXTINF:")) {
                try {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                } catch (NumberFormatException e) {
                    throw new MediaError(PEErrorCode.PE_ERROR_PARSE_FAILED, 0);
                }
            } else if (nextIsVariant && !line.isEmpty() && !line.startsWith("#")) {
                variant = line;
                nextIsVariant = false;
            }
        }
        if (seconds == 0 && variant != null) {
            int[] inner = readMedia(resolve(target, variant));
            return new int[] {inner[0], bandwidth > 0 ? bandwidth : inner[1]};
        }
        int ms = seconds > 0 ? (int) Math.round(seconds * 1000) : DEFAULT_DURATION_MS;
        return new int[] {ms, bandwidth > 0 ? bandwidth : DEFAULT_BITRATE};
    }

    private static String resolve(String base, String ref) {
        try {
            return new URL(new URL(base), ref).toString();
        } catch (IOException e) {
            return ref;
        }
    }

    private static String fetch(String target) throws MediaError {
        String lower = target.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://") && !lower.startsWith("file:")) {
            throw new MediaError(PEErrorCode.PE_ERROR_UNSUPPORTED_FORMAT, 0);
        }
        try {
            URLConnection conn = new URL(target).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) conn).getResponseCode();
                if (code >= 400) {
                    throw new MediaError(PEErrorCode.PE_ERROR_PROTOCOL_SPEC, code);
                }
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0 && out.size() < (1 << 20)) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8").trim();
            }
        } catch (java.net.SocketTimeoutException e) {
            throw new MediaError(PEErrorCode.PE_ERROR_IO_TIMEOUT, 0);
        } catch (IOException | IllegalArgumentException e) {
            throw new MediaError(PEErrorCode.PE_ERROR_IO_FAILED, 0);
        }
    }
}
