/*
 * Keeps the player's process-wide state in static fields, most of them guarded by the class lock:
 * the log level and path, the application context, a per-install device id, license items and
 * state, open event traces, CPU history and the JSON configuration. open should run first, because
 * until it stores a context the device id is an unsaved random value, memory figures fall back to
 * Java heap numbers and crash files need a log path to land anywhere. The license request runs on
 * a background thread that writes a volatile state, which cloudLicenseGet reads without the lock.
 * Crash and ANR reports become files named kind_TIME_BOOT.log, and the listing and time getters
 * parse those two numbers back out of the names.
 */
package com.huawei.dmpbase;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.clientplayer.ClientBinder;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The player base: log switch, device and process facts, crash and ANR files, event traces, the
 * player's JSON configuration and the cloud license of the player.
 * <p>
 * Crash files are written as "crash_TIME_BOOT.log" in the crash folder under the log path: the
 * first line holds the cause, the rest the report.
 */
public final class DmpBase {
    private static final String TAG = "DmpBase";
    private static final String VERSION = "20.0.25.20";
    private static final String CRASH_DIR = "crash";

    /** cloudLicenseGet result while the server's answer is awaited or could not be had. */
    public static final int LICENSE_PENDING = 200002;
    /** cloudLicenseGet result when the server refused the license. */
    public static final int LICENSE_REFUSED = 200001;

    /**
     * Taken when the class loads; writeCrash measures from it to stamp the BOOT part of crash file
     * names.
     */
    private static final long initialTime = SystemClock.uptimeMillis();
    private static Context appContext;
    private static String logPath;
    private static int logLevel = DmpLog.LOG_OFF;
    private static String appVer = "";
    private static String devUid;
    /**
     * volatile because the license thread writes it and cloudLicenseGet reads it without the class
     * lock.
     */
    private static volatile int licenseState = LICENSE_PENDING;
    /**
     * Maps an item name to its switch; getLicenseBool falls back to the caller's default for names
     * that are absent.
     */
    private static final Map<String, Boolean> licenseItems = new HashMap<>();
    /**
     * Open event traces keyed by uuid; close drops any that were not stopped, without writing
     * them.
     */
    private static final Map<String, StringBuilder> traces = new HashMap<>();
    /**
     * The last ten CPU readings as text, oldest first, read back by nativeGetCpuUsageHistory.
     */
    private static final List<String> cpuHistory = new ArrayList<>();
    private static String jsonConfig = "";
    private static String[] domainList = new String[0];
    /**
     * Process CPU time and uptime at the previous getCpuUsage call; an uptime of 0 means there was
     * no previous call.
     */
    private static long lastCpuTime;
    private static long lastCpuUptime;

    private DmpBase() {
    }

    /**
     * Opens the base: sets the log level and path and connects to the player service.
     */
    public static synchronized void open(Context context, int level, String path) {
        // Keeps the application context when there is one, else the context given.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        switchDmpLog(level, path);
        ClientBinder.getInstance(appContext);
    }

    public static synchronized void close() {
        // Only traces are dropped, and their text is lost without being written; the log settings
        // and context stay.
        traces.clear();
    }

    public static synchronized void switchDmpLog(int level, String path) {
        logLevel = level;
        logPath = path;
        DmpLog.setLogcatLevelForPlayerClient(level);
    }

    public static boolean isLibSuccess() {
        return true;
    }

    public static String getDmpBaseVer() {
        return VERSION;
    }

    public static String nativeGetDmpBaseVer() {
        return VERSION;
    }

    public static void nativeSetAppVer(String ver) {
        // null is kept as empty, so crash files end with "app: " rather than "app: null".
        appVer = ver == null ? "" : ver;
    }

    public static long getUpTime() {
        return SystemClock.uptimeMillis();
    }

    public static long getInitialTime() {
        return initialTime;
    }

    /** A device id kept for the life of the install, in the app's files. */
    public static synchronized String getDevUid() {
        // The id is cached for the process after the first call, even when readOrCreateId could
        // only return an unsaved random id.
        if (devUid == null) {
            devUid = readOrCreateId("dmp_dev_uid");
        }
        return devUid;
    }

    public static String getVmxUid() {
        // Keeps only the UUID's letters and digits, in upper case: "ab12-cd34" gives "AB12CD34".
        return getDevUid().replace("-", "").toUpperCase(java.util.Locale.ROOT);
    }

    private static String readOrCreateId(String name) {
        // Before open has stored a context there is no files folder, so a random id is returned
        // and, through getDevUid's cache, lasts only for this process.
        if (appContext == null) {
            return UUID.randomUUID().toString();
        }
        File file = new File(appContext.getFilesDir(), name);
        try {
            // A saved id is reused after its whitespace is trimmed; an empty file counts as no id
            // and is overwritten below.
            if (file.exists()) {
                String id = new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
                if (!id.isEmpty()) {
                    return id;
                }
            }
            String id = UUID.randomUUID().toString();
            writeFile(file, id);
            return id;
        } catch (IOException e) {
            // If reading or writing fails, the id is random and not saved, so a later process may
            // get a different one.
            return UUID.randomUUID().toString();
        }
    }

    /** True when a su binary is found on the usual paths. */
    public static boolean isRooted() {
        // Only checks whether the file exists in these four folders; it never runs it.
        for (String dir : new String[] {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUnderDebug() {
        return Debug.isDebuggerConnected();
    }

    /** A license item's switch; items never set keep the given default. */
    public static synchronized boolean getLicenseBool(String item, boolean defValue) {
        // A null entry means the item was never set, so defValue is returned.
        Boolean v = licenseItems.get(item);
        return v == null ? defValue : v;
    }

    /**
     * Asks the license server at url for the player license, sending the header lines in cookie.
     * Until the answer is in, cloudLicenseGet reports LICENSE_PENDING; a refusal or a failed request
     * leaves it refused or pending.
     */
    public static void cloudLicenseInit(final String url, final String cookie) {
        // Pending is set before the thread starts, so callers see pending rather than an earlier
        // grant until this request ends.
        licenseState = LICENSE_PENDING;
        // The request runs off the caller's thread; as a daemon thread it does not keep the JVM
        // alive.
        Thread t = new Thread(() -> licenseState = requestLicense(url, cookie), "DmpBase license");
        t.setDaemon(true);
        t.start();
    }

    private static int requestLicense(String url, String cookie) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each wait at most ten seconds; a timeout ends up in the catch
            // below and leaves the state pending.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            // The header text holds "Name: value" lines joined by CRLF.
            for (String line : TextUtils.isEmpty(cookie) ? new String[0] : cookie.split("\r\n")) {
                // colon > 0 skips lines with no name before the colon; only the first colon
                // splits, so "X-Id: a:b" sets X-Id to "a:b".
                int colon = line.indexOf(':');
                if (colon > 0) {
                    conn.setRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            try (OutputStream out = conn.getOutputStream()) {
                // The body is a JSON object holding only the device id, as {"deviceId":"..."}.
                out.write(new JSONObject().put("deviceId", getDevUid()).toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 counts as a refusal, not as pending.
            if (conn.getResponseCode() != 200) {
                return LICENSE_REFUSED;
            }
            String body;
            try (InputStream in = conn.getInputStream()) {
                body = new String(readAll(in), StandardCharsets.UTF_8);
            }
            // Only a body whose result object has a retCode of exactly "000000000" yields 0; a
            // missing result or any other code is a refusal.
            JSONObject result = new JSONObject(body).optJSONObject("result");
            return result != null && "000000000".equals(result.optString("retCode")) ? 0 : LICENSE_REFUSED;
        } catch (Exception e) {
            DmpLog.eLogcat(TAG, "cloud license request failed", e);
            return LICENSE_PENDING;
        }
    }

    /** 0 only once the license server has granted the license; until then the player refuses to play. */
    public static int cloudLicenseGet() {
        return licenseState;
    }

    public static synchronized void setJsonConfig(String json) {
        // null is stored as an empty string, so getJsonConfig never returns null.
        jsonConfig = json == null ? "" : json;
    }

    public static synchronized String getJsonConfig() {
        return jsonConfig;
    }

    /** The player's domain list, comma separated as the terminal configuration gives it. */
    public static synchronized void setDomainList(String domains) {
        // Splits on commas without trimming: "a.com, b.com" gives "a.com" and " b.com", "" gives
        // one empty entry, and null gives none.
        domainList = domains == null ? new String[0] : domains.split(",");
    }

    // ---- event traces ----

    public static synchronized void startEventTrace(String uuid) {
        // Starting again with the same uuid replaces the earlier trace and drops its text.
        traces.put(uuid, new StringBuilder());
    }

    public static synchronized void writeEventTrace(String uuid, int key, String value) {
        StringBuilder trace = traces.get(uuid);
        // Writes to a uuid that was not started are ignored; each entry is a key=value line, so
        // key 3 with "ok" appends "3=ok".
        if (trace != null) {
            trace.append(key).append('=').append(value).append('\n');
        }
    }

    /** Ends the trace; it is written to the log path when one is set. */
    public static synchronized void stopEventTrace(String uuid) {
        StringBuilder trace = traces.remove(uuid);
        // Nothing is written for an empty trace or when no log path is set, but the trace is
        // removed either way.
        if (trace != null && trace.length() > 0 && !TextUtils.isEmpty(logPath)) {
            try {
                // Overwrites any earlier file of the same name.
                writeFile(new File(logPath, "trace_" + uuid + ".log"), trace.toString());
            } catch (IOException e) {
                DmpLog.eLogcat(TAG, "trace write failed", e);
            }
        }
    }

    // ---- process facts ----

    /** CPU use of this process in percent since the last call. */
    public static synchronized int getCpuUsage() {
        // Both readings are in milliseconds, so usage is the percent of CPU time per unit of
        // uptime: 250 ms of CPU over 1000 ms gives 25. The first call, or a call within the same
        // millisecond, gives 0, and busy multi-core use above 100 is capped at 100.
        long cpu = Process.getElapsedCpuTime();
        long up = SystemClock.uptimeMillis();
        int usage = 0;
        if (lastCpuUptime > 0 && up > lastCpuUptime) {
            usage = (int) Math.min(100, (cpu - lastCpuTime) * 100 / (up - lastCpuUptime));
        }
        lastCpuTime = cpu;
        lastCpuUptime = up;
        // When an eleventh reading is added, the oldest is dropped.
        cpuHistory.add(String.valueOf(usage));
        if (cpuHistory.size() > 10) {
            cpuHistory.remove(0);
        }
        return usage;
    }

    public static synchronized String nativeGetCpuUsageHistory() {
        // Readings joined with commas, such as "0,25,40"; empty before getCpuUsage has run.
        return TextUtils.join(",", cpuHistory);
    }

    public static long getTotalMemory() {
        ActivityManager.MemoryInfo info = memoryInfo();
        // Without device memory info, falls back to the maximum size of the Java heap.
        return info == null ? Runtime.getRuntime().maxMemory() : info.totalMem;
    }

    public static long getFreeMemory() {
        ActivityManager.MemoryInfo info = memoryInfo();
        return info == null ? Runtime.getRuntime().freeMemory() : info.availMem;
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        if (appContext == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // A zero total is treated as no info, so callers fall back to the Java runtime figures.
        return info.totalMem > 0 ? info : null;
    }

    public static long getAppResidentMemory() {
        Runtime rt = Runtime.getRuntime();
        // Bytes of Java heap in use: the heap reserved so far minus its free part.
        return rt.totalMemory() - rt.freeMemory();
    }

    public static long getAppVirtualMemory() {
        // The Java heap size reserved so far.
        return Runtime.getRuntime().totalMemory();
    }

    public static String getCurProcessName() {
        if (appContext != null) {
            ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                int pid = Process.myPid();
                // Returns the name of the running process whose pid matches this one; when none
                // matches, the package name is returned, and without a context an empty string.
                for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                    if (p.pid == pid) {
                        return p.processName;
                    }
                }
            }
            return appContext.getPackageName();
        }
        return "";
    }

    // ---- crash and ANR files ----

    private static File crashDir() {
        // Uses the log path when one is set, else the app's files folder; with neither there is no
        // folder.
        String base = logPath;
        if (TextUtils.isEmpty(base)) {
            if (appContext == null) {
                return null;
            }
            base = appContext.getFilesDir().getPath();
        }
        File dir = new File(base, CRASH_DIR);
        // Created on first use; null when it cannot be created, so crash writes are skipped and
        // getCrashList returns null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    public static void nativeWriteCrashLog(String report) {
        writeCrash("crash", report);
    }

    public static void nativeWriteAnrLog(String report) {
        writeCrash("anr", report);
    }

    private static void writeCrash(String kind, String report) {
        File dir = crashDir();
        if (dir == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // BOOT is the wall-clock time at which this class was loaded: now minus the uptime elapsed
        // since initialTime. For example, now 1,000,000, uptime 50,000 and initialTime 20,000 give
        // 970,000.
        long boot = now - (SystemClock.uptimeMillis() - initialTime);
        // The cause is the report's first line, with either line ending; a null report gives an
        // empty cause and body.
        String cause = report == null ? "" : report.split("\r?\n", 2)[0];
        try {
            // The file is named kind_now_boot.log and holds "kind: cause", then the whole report,
            // then "app: " and the app version.
            writeFile(new File(dir, kind + "_" + now + "_" + boot + ".log"),
                    kind + ": " + cause + "\n" + (report == null ? "" : report) + "\napp: " + appVer);
        } catch (IOException e) {
            DmpLog.eLogcat(TAG, "crash write failed", e);
        }
    }

    /** The crash and ANR files, oldest first, or null when there are none. */
    public static String[] getCrashList() {
        File dir = crashDir();
        // Only .log names are listed; list returns null when the folder cannot be read.
        String[] names = dir == null ? null : dir.list((d, name) -> name.endsWith(".log"));
        if (names == null || names.length == 0) {
            return null;
        }
        // Sorted by the TIME part of the name, so crash and ANR files interleave by when they were
        // written; names that do not parse sort as 0 and come first.
        Arrays.sort(names, (a, b) -> Long.compare(fileTime(a, 1), fileTime(b, 1)));
        String[] paths = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            paths[i] = new File(dir, names[i]).getPath();
        }
        return paths;
    }

    private static long fileTime(String path, int part) {
        // The name without .log is split on underscores, so "anr_1000_970.log" gives part 1 = 1000
        // and part 2 = 970; a missing or non-numeric part gives 0.
        String name = new File(path).getName().replace(".log", "");
        String[] parts = name.split("_");
        try {
            return parts.length > part ? Long.parseLong(parts[part]) : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long getCrashTime(String path) {
        return fileTime(path, 1);
    }

    public static long getCrashBootTime(String path) {
        return fileTime(path, 2);
    }

    public static String getCrashCause(String path) {
        // Returns the file's first line, which writeCrash wrote as "kind: cause"; an unreadable
        // file gives an empty string.
        return getCrashReport(path).split("\n", 2)[0];
    }

    public static String getCrashReport(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    private static void writeFile(File file, String text) throws IOException {
        // Replaces any existing content, and the stream is closed even when the write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads until read returns -1 at the end of the stream.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
