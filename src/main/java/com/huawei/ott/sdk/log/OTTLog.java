/*
 * Static logging front end in which debug, infor and error each build one line and hand it to the
 * OTTLogAsynWrite singleton, which writes it on its own thread. A line is written only when its
 * level is at or above the level from setLogLevel, which starts at OFF, and only after initialize
 * has prepared the log folder. Each line starts with a timestamp, the level and the caller's file,
 * line and method, followed by the given strings joined without separators.
 */
package com.huawei.ott.sdk.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * OTT日志打印接口类，加密建议利用OTTAnonymize进行加密处理，成功之后打印
 *
 */
public class OTTLog {
    private static OTTLogLevel logLevel = OTTLogLevel.OFF;

    private static boolean replaceNextLine = true;

    /**
     * The order matters because write compares ordinals: INFOR lets INFOR and ERROR through, and
     * OFF blocks everything.
     */
    public static enum OTTLogLevel {
        DEBUG, INFOR, ERROR, OFF,
    }

    /**
     * debug log infor
     *
     */
    public static void debug(String... logs) {
        write(OTTLogLevel.DEBUG, logs);
    }

    /**
     * error log infor
     *
     * @param logs
     */
    public static void error(String... logs) {
        write(OTTLogLevel.ERROR, logs);
    }

    /**
     * infor log
     *
     * @param logs
     */
    public static void infor(String... logs) {
        write(OTTLogLevel.INFOR, logs);
    }

    /**
     * OTTLog initialize
     *
     * @param context
     * @return 0:success -1:failed
     */
    public static int initialize(Context context) {
        // The cache directory is the fallback. When external storage is mounted, the folder
        // becomes Android/data/<package> on it, and an IOException from resolving that path is
        // logged while the cache directory is kept.
        String folder = context.getCacheDir().toString();
        try {
            if (context.getApplicationContext() != null) {
                String state = Environment.getExternalStorageState();
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    folder = Environment.getExternalStorageDirectory().getCanonicalPath() + "/Android/data/"
                            + context.getApplicationContext().getPackageName();
                }
            }
        } catch (IOException e1) {
            Log.e("OTTLog", "initialize: ", e1);
        }

        return OTTLogAsynWrite.getInstance().initialize(folder);
    }

    /**
     * set log level
     *
     * @param level
     *            OTTLogLevel初始值为OFF，不写入日志文件中
     */
    public static void setLogLevel(OTTLogLevel level) {
        OTTLog.logLevel = level;
    }

    /**
     * set replace next line flag
     *
     * @param replaceNextLine
     *            true，替换，false，不替换,默认值为true
     */
    public static void setReplaceNextLineFlag(boolean replaceNextLine) {
        OTTLog.replaceNextLine = replaceNextLine;
    }

    private static void write(OTTLogLevel level, String... logs) {
        if (logLevel.compareTo(level) <= 0 && null != logs) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String now = sdf.format(new Date());
            // Frame 0 is write, frame 1 the debug, infor or error wrapper, and frame 2 the calling
            // code named in the prefix.
            StackTraceElement[] stackTraceArray = new Throwable().getStackTrace();
            if (stackTraceArray.length < 2) {
                return;
            }

            String prefix = String.format("[%s|%s|%s:%d|%s] ", now, level.toString(),
                    stackTraceArray[2].getFileName(), stackTraceArray[2].getLineNumber(),
                    stackTraceArray[2].getMethodName());

            StringBuffer buf = new StringBuffer();

            buf.append(prefix);

            for (String log : logs) {
                // Turning '\n' into '^' keeps a multi-line argument on one log line; a null entry
                // is appended as the text "null".
                if (replaceNextLine && log != null) {
                    log = log.replace('\n', '^');
                }
                buf.append(log);
            }
            buf = buf.append("\r\n");

            OTTLogAsynWrite.getInstance().write(buf.toString());
        }
    }
}
