package com.huawei.dmpbase;

/**
 * Player-side logging. Messages take the same path as DmpLog: to the player service's log when it
 * is connected, else to logcat.
 */
public final class PlayerLog {
    private PlayerLog() {
    }

    public static void d(String tag, String msg) {
        DmpLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        DmpLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        DmpLog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        DmpLog.e(tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        DmpLog.e(tag, throwable);
    }
}
