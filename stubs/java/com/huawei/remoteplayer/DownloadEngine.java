// Stand-in for the native download engine behind the player service (outside code that can't be
// had). It answers the download commands (101-116) that DownloadManager sends: each task fetches
// its URL into the store path on a worker thread, moving through waiting, started, paused,
// finished or failed, and queues one event per change for the manager's event poll (events carry
// the status codes 101-105, queried options the task states 0-4 that the download list reads). It
// also lists the streams a URL offers for the download's bitrate choice (mediaInfo).
package com.huawei.remoteplayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class DownloadEngine {
    static final int STATUS_START = 101;
    static final int STATUS_PAUSE = 102;
    static final int STATUS_WAITING = 103;
    static final int STATUS_FINISHED = 104;
    static final int STATUS_FAILED = 105;
    static final int EVENT_SOURCE_NONAVAILABLE = 301;

    private static final int OPT_SAVING_PATH = 1;
    private static final int OPT_STATE = 3;
    private static final int OPT_PROGRESS = 4;
    private static final int OPT_FINISHED_SIZE = 5;
    private static final int OPT_SOURCE_SIZE = 6;
    private static final int OPT_AVG_SPEED = 7;
    private static final int OPT_PLAY_TIME = 8;
    private static final int OPT_LAST_STATE = 9;
    private static final int OPT_FREE_STORAGE = 10;
    private static final int OPT_SAVING_CONFIG = 17;
    private static final int OPT_EVENT_JSON = 18;

    private static final class Task {
        final String id;
        final String url;
        final String startPara;
        volatile int status = STATUS_WAITING;
        volatile int lastStatus = STATUS_WAITING;
        volatile long downloaded;
        volatile long total;
        volatile long startedAt;
        volatile Thread worker;

        Task(String id, String url, String startPara) {
            this.id = id;
            this.url = url;
            this.startPara = startPara;
        }
    }

    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private final Map<String, String> configs = new HashMap<>();
    private final Map<Integer, String> options = new HashMap<>();
    private final Deque<JSONObject> events = new ArrayDeque<>();
    private String storePath = System.getProperty("java.io.tmpdir");

    public synchronized String execute(int action, int opt, String id, String value) {
        switch (action) {
            case 102:
                return start(value);
            case 103:
                forEach(id, t -> setStatus(t, STATUS_PAUSE));
                return "";
            case 104:
                forEach(id, t -> {
                    if (t.status == STATUS_PAUSE || t.status == STATUS_FAILED) {
                        run(t);
                    }
                });
                return "";
            case 105:
                delete(id);
                return "";
            case 106:
            case 113:
                return String.join(",", tasks.keySet());
            case 107:
                return playUrl(id);
            case 108:
                setOption(opt, value);
                return "";
            case 109:
                return getOption(opt, value);
            case 110:
                for (Task t : tasks.values()) {
                    if (t.status == STATUS_START) {
                        setStatus(t, STATUS_PAUSE);
                    }
                }
                return "";
            case 114:
                return "0";
            case 116:
                return chunkOptions(id);
            default:
                return "";
        }
    }

    /**
     * The streams that the media at a URL offers (sqmExecute 226, read for the download's bitrate choice): each
     * variant of an HLS master playlist with its BANDWIDTH and RESOLUTION; a media playlist is one stream, at the
     * player engine's default rate. Empty when the URL can't be read.
     */
    static String mediaInfo(String url) {
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            String text;
            try (InputStream in = conn.getInputStream()) {
                text = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
            JSONArray streams = new JSONArray();
            for (String line : text.split("\r?\n")) {
                if (line.startsWith("#EXT-X-STREAM-INF:")) {
                    JSONObject stream = new JSONObject().put("StreamBitrate", attribute(line, "BANDWIDTH"));
                    if (!attribute(line, "RESOLUTION").isEmpty()) {
                        stream.put("StreamResolution", attribute(line, "RESOLUTION"));
                    }
                    streams.put(stream);
                }
            }
            if (streams.length() == 0 && text.startsWith("#EXTM3U")) {
                streams.put(new JSONObject().put("StreamBitrate", "2000000"));
            }
            return new JSONObject().put("MediaInfo", streams).toString();
        } catch (IOException | JSONException | IllegalArgumentException e) {
            return "";
        }
    }

    private static String attribute(String line, String name) {
        for (String pair : line.substring(line.indexOf(':') + 1).split(",")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1).replace("\"", "");
            }
        }
        return "";
    }

    private interface TaskAction {
        void apply(Task task);
    }

    /** An empty id means every task. */
    private void forEach(String id, TaskAction action) {
        for (Task t : tasks.values()) {
            if (id == null || id.isEmpty() || t.id.equals(id)) {
                action.apply(t);
            }
        }
    }

    private String start(String json) {
        try {
            JSONArray series = new JSONObject(json).getJSONArray("StartSeries");
            JSONArray results = new JSONArray();
            for (int i = 0; i < series.length(); i++) {
                JSONObject para = series.getJSONObject(i).getJSONObject("StartPara");
                String url = findUrl(para);
                Task task = new Task(UUID.randomUUID().toString(), url, para.toString());
                tasks.put(task.id, task);
                results.put(new JSONObject().put("TaskResult", new JSONObject().put("contentId", task.id)));
                run(task);
            }
            return new JSONObject().put("StartSeriesResults", results).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static String findUrl(JSONObject para) {
        for (Iterator<String> keys = para.keys(); keys.hasNext();) {
            String key = keys.next();
            if (key.toLowerCase().contains("url")) {
                return para.optString(key);
            }
        }
        return "";
    }

    private void run(final Task task) {
        setStatus(task, STATUS_START);
        task.startedAt = System.currentTimeMillis();
        Thread worker = new Thread(() -> fetch(task), "download " + task.id);
        worker.setDaemon(true);
        task.worker = worker;
        worker.start();
    }

    private void fetch(Task task) {
        File file = fileOf(task);
        try {
            URLConnection conn = new URL(task.url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (task.downloaded > 0 && file.exists()) {
                conn.setRequestProperty("Range", "bytes=" + task.downloaded + "-");
            }
            task.total = Math.max(task.total, conn.getContentLengthLong() + task.downloaded);
            file.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, task.downloaded > 0)) {
                byte[] buf = new byte[16384];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (task.status != STATUS_START || Thread.currentThread() != task.worker) {
                        return;
                    }
                    out.write(buf, 0, n);
                    task.downloaded += n;
                }
            }
            synchronized (this) {
                if (task.status == STATUS_START && tasks.containsKey(task.id)) {
                    task.total = task.downloaded;
                    setStatus(task, STATUS_FINISHED);
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            synchronized (this) {
                if (task.status == STATUS_START && tasks.containsKey(task.id)) {
                    setStatus(task, STATUS_FAILED);
                    queue(task.id, EVENT_SOURCE_NONAVAILABLE, "source", "nonavailable");
                }
            }
        }
    }

    private synchronized void setStatus(Task task, int status) {
        if (task.status == status) {
            return;
        }
        task.lastStatus = task.status;
        task.status = status;
        queue(task.id, status, "status", String.valueOf(status));
    }

    private void queue(String id, int eventId, String info, String reason) {
        try {
            events.add(new JSONObject().put("EventId", eventId).put("EventLevel", 0).put("EventContentId", id)
                    .put("EventInfo", info).put("EventReason", reason));
        } catch (JSONException ignored) {
            // fixed keys
        }
    }

    private void delete(String id) {
        Task task = tasks.remove(id);
        if (task != null) {
            task.status = STATUS_PAUSE;
            File file = fileOf(task);
            if (file.exists() && !file.delete()) {
                file.deleteOnExit();
            }
            configs.keySet().removeIf(k -> k.startsWith(id + ":"));
        }
    }

    private File fileOf(Task task) {
        String name = task.url;
        int q = name.indexOf('?');
        name = q >= 0 ? name.substring(0, q) : name;
        name = name.substring(name.lastIndexOf('/') + 1);
        return new File(new File(storePath, task.id), name.isEmpty() ? "content" : name);
    }

    private String playUrl(String id) {
        Task task = tasks.get(id);
        if (task == null || task.downloaded == 0) {
            return "";
        }
        return "file://" + fileOf(task).getAbsolutePath();
    }

    private void setOption(int opt, String value) {
        if (opt == OPT_SAVING_PATH) {
            storePath = value;
        } else if (opt == OPT_SAVING_CONFIG) {
            // "id:name:value", where the value (a JSON detail) may hold colons itself.
            int first = value.indexOf(':');
            int second = first < 0 ? -1 : value.indexOf(':', first + 1);
            if (second > first) {
                configs.put(value.substring(0, second), value.substring(second + 1));
            }
        } else {
            options.put(opt, value);
        }
    }

    private String getOption(int opt, String value) {
        if (opt == OPT_EVENT_JSON) {
            JSONObject event = events.poll();
            return event == null ? "" : event.toString();
        }
        if (opt == OPT_SAVING_CONFIG) {
            String v = configs.get(value);
            return v == null ? "" : v;
        }
        if (opt == OPT_FREE_STORAGE) {
            return String.valueOf(new File(storePath).getUsableSpace());
        }
        Task task = tasks.get(value);
        if (task == null) {
            String v = options.get(opt);
            return v == null ? "" : v;
        }
        switch (opt) {
            case OPT_STATE:
                return String.valueOf(task.status - STATUS_START);
            case OPT_LAST_STATE:
                return String.valueOf(task.lastStatus - STATUS_START);
            case OPT_PROGRESS:
                return String.valueOf(progress(task));
            case OPT_FINISHED_SIZE:
                return String.valueOf(task.downloaded);
            case OPT_SOURCE_SIZE:
                return String.valueOf(task.total);
            case OPT_AVG_SPEED:
                return String.valueOf(speed(task));
            case OPT_PLAY_TIME:
                return task.status == STATUS_FINISHED ? "1.0" : "0.0";
            default:
                return "";
        }
    }

    private static int progress(Task task) {
        if (task.status == STATUS_FINISHED) {
            return 100;
        }
        return task.total > 0 ? (int) Math.min(99, task.downloaded * 100 / task.total) : 0;
    }

    private static long speed(Task task) {
        long ms = System.currentTimeMillis() - task.startedAt;
        return ms > 0 ? task.downloaded * 1000 / ms : 0;
    }

    private String chunkOptions(String id) {
        JSONArray out = new JSONArray();
        try {
            for (Task task : tasks.values()) {
                if (id != null && !id.isEmpty() && !task.id.equals(id)) {
                    continue;
                }
                String detail = configs.get(task.id + ":DownloadDetail");
                out.put(new JSONObject().put("ContentId", task.id).put("Status", task.status - STATUS_START)
                        .put("LastStatus", task.lastStatus - STATUS_START).put("Progress", progress(task))
                        .put("DownloadedBytes", task.downloaded).put("Speed", speed(task))
                        .put("CachedVideoTime", task.status == STATUS_FINISHED ? 1 : 0)
                        .put("ContentPath", fileOf(task).getPath())
                        .put("DownloadDetail", detail == null ? "" : detail));
            }
        } catch (JSONException ignored) {
            // fixed keys
        }
        return out.toString();
    }
}
