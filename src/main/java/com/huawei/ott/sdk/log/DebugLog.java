/*
 * Formats each log call with the thread name, the per-thread trace id and the calling class,
 * method and line, then sends it to logcat (and OTTLogAsynWrite), to a file queue and to an
 * optional listener, each gated by its own level threshold. File-bound entries are stamped with
 * the time and queued; a Timer started by initLogFileLevel drains the queue into files under the
 * configured path. The writer rolls to a new file once the current one passes singleFileSize, and
 * prunes old files on the first write. Trace ids are kept per thread and tied to the stack depth
 * of the call that set them, so initTraceId and clearTraceId reset them once control has returned
 * to that depth.
 */
package com.huawei.ott.sdk.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DebugLog {
    /**
     * Thresholds are compared as level <= message level, so a sink set to INFO shows INFO and
     * ERROR but not DEBUG; OFF is above every message level, so it silences a sink.
     */
    public static final int DEBUG = 0;
    public static final int INFO = 1;
    public static final int ERROR = 3;
    public static final int OFF = 10;

    private static final String FILE_TYPE = ".txt";
    private static final String BLOCK_SEPARATOR = "|";
    private static final String MESSAGE_SEPARATOR = ", ";
    private static final String NEED_FILTER_EXCEPTION = "java.io.FileNotFoundException,java.util.jar.JarException,java.util.MissingResourceException,"
            + "java.security.acl.NotOwnerException,java.util.ConcurrentModificationException,javax.naming.InsufficientResourcesException,java.net.BindException,java.lang.OutOfMemoryError,"
            + "java.lang.StackOverflowError,java.sql.SQLException";
    /**
     * Guards the queue's emptiness checks together with add and poll, so the writer's decision to
     * keep draining matches what it just removed.
     */
    private static final Object lock = new Object();
    private static final String NEW_LINE = System.getProperty("line.separator");

    private static int logcatLevel = OFF;
    private static int logFileLevel = OFF;
    /**
     * Milliseconds before the first file flush and between flushes; both are read only when
     * initLogFileLevel schedules the timer.
     */
    private static int delay = 10 * 1000;
    private static int period = 10 * 1000;
    private static int maxFileNum = 10;
    /**
     * Byte size past which chooseFileName starts a new file; it is checked when a flush begins, so
     * one flush can push a file beyond it.
     */
    private static long singleFileSize = 1024 * 1024;
    private static String appTag = "OTT";
    private static String compositeAppTag = appTag + BLOCK_SEPARATOR;
    private static ConcurrentLinkedQueue<String> writeLogQueue = new ConcurrentLinkedQueue<String>();
    private static volatile File logfile;
    /**
     * The position of each class name in this list becomes the numeric code that
     * getThrowableMessage logs in place of the trace, so reordering the constant changes the
     * logged codes.
     */
    private static List<String> filterExceptions = Arrays.asList(NEED_FILTER_EXCEPTION.split(","));
    public static int maxLineSize = 512 + 256;

    private static final ThreadLocal<String> traceId = new ThreadLocal<String>();
    private static final ThreadLocal<String> funcName = new ThreadLocal<String>();
    /**
     * Stack depth recorded when the trace id was set; a current depth at or below it means the
     * setting method has returned or is being re-entered from its own level.
     */
    private static final ThreadLocal<Integer> funcLevel = new ThreadLocal<Integer>();
    private static Listener listener;

    private static String path;

    private static Timer timer;

    private DebugLog() {
    }

    private static void addMessageToQueue(String msg) {
        // A new formatter per call, because SimpleDateFormat is not safe to share between logging
        // threads; the time recorded is enqueue time, not the time of the file write.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
        String date = dateFormat.format(new Date());
        synchronized (lock) {
            writeLogQueue.add(date + BLOCK_SEPARATOR + msg);
        }
    }

    private static String buildMsg(String... msg) {
        Thread thread = Thread.currentThread();
        StackTraceElement[] stack = thread.getStackTrace();
        // Index 4 depends on a fixed call chain (stack-trace frames, buildMsg, the public log
        // method, its caller), so buildMsg must be called directly from debug, info or error or
        // the wrong frame is reported.
        StackTraceElement element = stack[4];
        return "[" + thread.getName() + " " + BLOCK_SEPARATOR + traceId.get() + " " + BLOCK_SEPARATOR + element.getClassName()
                + " " + BLOCK_SEPARATOR + element.getMethodName() + "() " + BLOCK_SEPARATOR + "Line:" + element.getLineNumber() + "] "
                + " " + toString(msg) + NEW_LINE;
    }

    private static File chooseFileName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String date = dateFormat.format(new Date());
        String fileName = appTag + "_" + date + FILE_TYPE;
        // The first flush of the process also prunes old files, and only then; later flushes reuse
        // or roll the current file.
        if (logfile == null) {
            deleteUnusedFile(FILE_TYPE);
            // The path is joined to the file name by plain concatenation, so it must end with a
            // separator; with tag "OTT" the name looks like OTT_20240101120000.txt.
            logfile = new File(path + fileName);
        } else {
            if (logfile.length() > singleFileSize) {
                logfile = new File(path + fileName);
            }
        }
        return logfile;
    }

    public static void clearTraceId() {
        if (traceId != null && traceId.get() != null && traceId.get().length() > 0) {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            // Clears only when the current depth is no deeper than the depth recorded at set time,
            // so calls from nested methods leave the id in place.
            if (funcLevel.get() != null && funcLevel.get() >= stack.length) {
                traceId.set("");
            }
        }
    }

    public static void debug(String tag, String... msg) {
        String contents = "";
        if (logcatLevel <= DEBUG) {
            contents = buildMsg(msg);
            showLogcat(INFO, tag, contents);
            OTTLogAsynWrite.getInstance().write(contents);
        }
        // Reuses the text built for logcat when there is any, so the stack is walked once per call
        // even when both sinks are on.
        if (logFileLevel <= DEBUG) {
            contents = TextUtils.isEmpty(contents) ? buildMsg(msg) : contents;
            addMessageToQueue("I/" + compositeAppTag + contents);
        }
        // The listener gets an empty string when neither sink level allowed building the message.
        if (listener != null)
            listener.onLog(DEBUG, compositeAppTag + tag, contents);
    }

    private static void deleteUnusedFile(String fileType) {
        List<String> fileList = new ArrayList<String>();
        String[] tempFileList = new File(path).list();
        if (tempFileList != null) {
            fileList = Arrays.asList(tempFileList);
        }
        final List<String> deletedFile = new ArrayList<String>();
        for (String file : fileList) {
            // Matches the tag, an underscore and fourteen digits of timestamp, so files written
            // under an earlier tag are never counted or deleted.
            if (file.matches(appTag + "_[0-9]{4}[0-9]{2}[0-9]{2}[0-9]{2}[0-9]{2}[0-9]{2}.*" + fileType)) {
                deletedFile.add(file);
            }
        }
        if (deletedFile.size() > maxFileNum) {
            // Skips the tag and underscore: for "OTT" the comparison starts at index 4 and covers
            // the next 13 digits of the timestamp.
            int fileNameIndex = 1;
            if (!TextUtils.isEmpty(appTag)) {
                fileNameIndex += appTag.length();
            }
            final int finalFileNameIndex = fileNameIndex;
            // newest first, by the timestamp in the file name
            Collections.sort(deletedFile, new Comparator<String>() {

                public int compare(String left, String right) {
                    return right.substring(finalFileNameIndex, finalFileNameIndex + 13).compareTo(
                            left.substring(finalFileNameIndex, finalFileNameIndex + 13));
                }
            });
            // After the newest-first sort, entries from index maxFileNum on are the oldest; with
            // 12 matching files and maxFileNum 10, the last two are deleted.
            for (int i = 0; i < deletedFile.size(); i++) {
                if (i >= maxFileNum) {
                    if (!new File(path + deletedFile.get(i)).delete()) {
                        error(compositeAppTag, "deletedFile delete failed");
                    }
                }
            }
        }
    }

    public static void error(String tag, String... msg) {
        String contents = "";
        if (logcatLevel <= ERROR) {
            contents = buildMsg(msg);
            Log.e(compositeAppTag + tag, contents);
            OTTLogAsynWrite.getInstance().write(contents);
        }
        if (listener != null)
            listener.onLog(ERROR, compositeAppTag + tag, contents);
        if (logFileLevel <= ERROR) {
            contents = TextUtils.isEmpty(contents) ? buildMsg(msg) : contents;
            addMessageToQueue("E/" + compositeAppTag + contents);
        }
    }

    public static void error(String tag, Throwable throwable) {
        // Skips the costly stack formatting when no sink would receive the result.
        if (logcatLevel > ERROR && logFileLevel > ERROR && listener == null)
            return;

        String msg = buildMsg() + getThrowableMessage(throwable);
        if (logcatLevel <= ERROR)
            Log.e(compositeAppTag + tag, msg);
        if (listener != null)
            listener.onLog(ERROR, compositeAppTag + tag, msg);
        if (logFileLevel <= ERROR) {
            addMessageToQueue("E/" + compositeAppTag + msg);
        }
    }

    private static String generateTraceId() {
        SecureRandom sRand = new SecureRandom();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // The timestamp is 17 digits and the random part is padded to five, so a draw of 42 yields
        // "00042".
        return dateFormat.format(new Date()) + String.format("%05d", Math.abs(sRand.nextLong()) % 10000);
    }

    public static String getModifyNote() {
        StringBuffer mod = new StringBuffer();
        mod.append("Version:2.0.0 | Original develop : 20170509\r\n");
        return mod.toString();
    }

    private static String getThrowableMessage(Throwable throwable) {
        String error = throwable.toString();
        // Throwable.toString gives "class: message", so cutting at the first colon leaves the
        // class name, e.g. "java.io.FileNotFoundException: x" becomes
        // "java.io.FileNotFoundException".
        int index = error.indexOf(":");
        if (index != -1) {
            error = error.substring(0, index);
        }
        if (!filterExceptions.isEmpty()) {
            int rcode = filterExceptions.indexOf(error);
            if (rcode >= 0) {
                // Listed exceptions are logged only as their list index, with no message or trace:
                // a FileNotFoundException becomes "Exception:0".
                return "Exception:" + rcode;
            }
        }
        StackTraceElement[] causeStackTracetemp = throwable.getStackTrace();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(throwable.toString()).append(NEW_LINE);
        for (StackTraceElement elment : causeStackTracetemp) {
            stringBuilder.append(elment.toString()).append(NEW_LINE);
        }
        error = stringBuilder.toString();
        Throwable ourCause = throwable.getCause();
        if (ourCause != null) {
            // Cause text is placed before the outer trace, and printStackTraceAsCause recurses the
            // same way, so the deepest cause appears first in the output.
            error = printStackTraceAsCause(causeStackTracetemp, ourCause) + error;
        }
        return error;
    }

    public static String getTraceId() {
        return traceId.get();
    }


    public static String getVersion() {
        return "OTT Log: 2.0.0";
    }

    public static void info(String tag, String... msg) {
        String contents = "";
        if (logcatLevel <= INFO) {
            contents = buildMsg(msg);
            showLogcat(INFO, tag, contents);
            OTTLogAsynWrite.getInstance().write(contents);
        }
        if (logFileLevel <= INFO) {
            contents = TextUtils.isEmpty(contents) ? buildMsg(msg) : contents;
            addMessageToQueue("I/" + compositeAppTag + contents);
        }
        if (listener != null)
            listener.onLog(INFO, compositeAppTag + tag, contents);
    }

    public static boolean initLogFileLevel(int level, String path) {
        boolean result = false;
        // The level and path are stored even when the call returns false, but no timer is started
        // then, so queued entries are never written.
        logFileLevel = level;
        DebugLog.path = path;
        if (TextUtils.isEmpty(DebugLog.path)) {
            return result;
        }
        File file = new File(DebugLog.path);
        if (!file.exists()) {
            result = file.mkdirs();
            debug(compositeAppTag, "mkdirs result=" + result);
            if (!result)
                return result;
        } else {
            result = true;
        }
        // delay and period are read here, so setDelay and setPeriod only affect timers started
        // after they are called. Every call that gets this far replaces the previous timer thread.
        if (timer != null) {
            // Each successful call replaces the previous timer thread, so calling this again
            // applies new delay or period values.
            timer.cancel();
        }
        timer = new Timer("write log timer");
        timer.schedule(new WriteTimeTask(), delay, period);

        return result;
    }

    public static void initLogcatLevel(int level) {
        logcatLevel = level;
    }

    public static void initTraceId() {
        // Trace ids are only tracked while some sink accepts DEBUG, so with DEBUG off getTraceId
        // keeps whatever was set earlier.
        if (!logEnable(DEBUG)) {
            return;
        }
        boolean isTraceIdNull = false;
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (traceId.get() == null || traceId.get().length() == 0) {
            isTraceIdNull = true;
        } else if (funcLevel.get() != null && funcLevel.get() >= stack.length) {
            isTraceIdNull = true;
        }
        if (isTraceIdNull) {
            funcLevel.set(stack.length);
            // Frame 3 is the method that called initTraceId, following the same frame layout used
            // in buildMsg.
            funcName.set(stack[3].getMethodName());
            traceId.set(generateTraceId());
        }
    }

    public static boolean logEnable(int level) {
        return logcatEnable(level) || logFileEnable(level);
    }

    public static boolean logFileEnable(int level) {
        return logFileLevel <= level;
    }

    public static boolean logcatEnable(int level) {
        return logcatLevel <= level;
    }

    private static boolean makeDirs(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        File file = new File(uri);
        if (!file.exists()) {
            file = new File(uri);
            return file.mkdirs();
        }
        return true;
    }

    private static String printStackTraceAsCause(StackTraceElement[] causeStackTrace, Throwable causeThrowable) {
        String causeStack = "";
        StackTraceElement[] ourStackTrace = causeThrowable.getStackTrace();
        int i = ourStackTrace.length - 1;
        // skip the trailing frames shared with the enclosing trace
        for (int j = causeStackTrace.length - 1; i >= 0 && j >= 0 && ourStackTrace[i].equals(causeStackTrace[j]); i--, j--) {
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(causeThrowable.toString()).append(NEW_LINE);
        for (int m = 0; m <= i; m++) {
            stringBuilder.append(ourStackTrace[m].toString()).append(NEW_LINE);
        }
        causeStack = stringBuilder.toString();
        Throwable ourCause = causeThrowable.getCause();
        if (ourCause != null) {
            causeStack = printStackTraceAsCause(ourStackTrace, ourCause) + causeStack;
        }
        return causeStack;
    }

    public static void setDelay(int time) {
        delay = time;
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void setMaxFileNum(int num) {
        maxFileNum = num;
    }

    public static void setMaxlineSize(int size) {
        maxLineSize = size;
    }

    public static void setPeriod(int time) {
        period = time;
    }

    public static void setSingleFileSize(int size) {
        singleFileSize = size;
    }

    public static void setTag(String tag) {
        appTag = tag;
        // Both fields must change together; the tag is also part of file names, so files written
        // under the old tag are no longer pruned.
        compositeAppTag = appTag + BLOCK_SEPARATOR;
    }

    public static void setTraceId(String requestId) {
        if (!logEnable(DEBUG)) {
            return;
        }
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        funcLevel.set(stack.length);
        funcName.set(stack[3].getMethodName());
        // Unlike initTraceId, this always overwrites the id and rebinds it to the caller's depth,
        // even when an id is already active.
        traceId.set(requestId);
    }

    /**
     * Prints to logcat, splitting messages longer than maxLineSize into chunks.
     */
    private static void showLogcat(int type, String tag, String msg) {
        int max_str_length = maxLineSize;
        if (max_str_length >= msg.length()) {
            switch (type) {
                case DEBUG:
                    Log.d(compositeAppTag + tag, msg);
                    break;
                case INFO:
                    Log.i(compositeAppTag + tag, msg);
                    break;
                case ERROR:
                    Log.e(compositeAppTag + tag, msg);
                    break;
                default:
                    break;
            }
            return;
        }
        // A 2000-character message with maxLineSize 768 gives limit 2, so chunks 0-768, 768-1536
        // and 1536-2000 are printed.
        int limit = msg.length() / max_str_length;
        // Caps output at 101 chunks; text past 101 times maxLineSize is not printed to logcat.
        if (limit > 100) {
            limit = 100;
        }
        for (int i = 0; i <= limit; i++) {
            String subMsg = null;
            if ((max_str_length * (i + 1)) > msg.length()) {
                subMsg = msg.substring(max_str_length * i, msg.length());
            } else {
                subMsg = msg.substring(max_str_length * i, max_str_length * (i + 1));
            }
            switch (type) {
                case DEBUG:
                    Log.d(compositeAppTag + tag, subMsg);
                    break;
                case INFO:
                    Log.i(compositeAppTag + tag, subMsg);
                    break;
                case ERROR:
                    Log.e(compositeAppTag + tag, subMsg);
                    break;
                default:
                    break;
            }
        }
    }

    private static String toString(String... msg) {
        if (msg == null) return null;
        StringBuffer sb = new StringBuffer();
        for (String m : msg) {
            // Each part gets a trailing separator, and the final one is deleted below; no
            // arguments give an empty string, and a null array gives null, which buildMsg prints
            // as "null".
            sb.append(m + MESSAGE_SEPARATOR);
        }
        int length = sb.length();
        if (length > 0) {
            sb = sb.delete(length - MESSAGE_SEPARATOR.length(), length);
        }
        // Replacing CR and LF with the block separator keeps each log entry on one physical line
        // in the file.
        return sb.toString().replaceAll("\r", BLOCK_SEPARATOR).replaceAll("\n", BLOCK_SEPARATOR);
    }

    private static class WriteTimeTask extends TimerTask {
        @Override
        public void run() {
            synchronized (lock) {
                // Checking emptiness first avoids creating or rolling a file when there is nothing
                // to write.
                if (writeLogQueue.isEmpty()) {
                    return;
                }
            }
            File file = chooseFileName();
            if (file == null) {
                return;
            }

            RandomAccessFile outputStream = null;
            if (makeDirs(DebugLog.path)) {
                try {
                    boolean flag = true;
                    File resolved = new File(file.getCanonicalPath());
                    outputStream = new RandomAccessFile(resolved, "rw");

                    String content = null;
                    while (flag) {
                        // Seeks to the current file length before every write, so entries are
                        // always appended after existing content.
                        outputStream.seek(resolved.length());
                        synchronized (lock) {
                            // Polling and the emptiness check happen under one lock, so the loop
                            // stops right after taking the last entry; entries added later wait
                            // for the next run.
                            content = writeLogQueue.poll();
                            flag = !writeLogQueue.isEmpty();
                        }
                        if (content != null) {
                            // Bytes are produced in the platform default charset, and each entry
                            // carries its own line separator from buildMsg.
                            outputStream.write(content.getBytes());
                        }
                    }
                } catch (IOException e) {
                    // Write and close failures reach only the listener; the entries already polled
                    // from the queue are not re-queued.
                    if (listener != null)
                        listener.onLog(INFO, compositeAppTag, "file write Exception");
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            if (listener != null)
                                listener.onLog(INFO, compositeAppTag, "file close Exception");
                        }
                    }
                }
            }
        }
    }

    public interface Listener {
        /**
         * Called synchronously on the logging thread with the level constant, the composite tag
         * and the formatted text.
         */
        public void onLog(int type, String tag, String msg);
    }
}
