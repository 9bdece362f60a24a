// Stand-in for the native player engine's base library (libdmpbase): no registry serves it. It
// answers the device identity, root check, version and log switch that the app asks of it with
// plain Java; the engine's own native calls are not here.
package com.huawei.dmpbase;

import android.os.Build;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DmpBase {
    private static final String VERSION = "stand-in 1.0";

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su"};

    private static int logLevel = 10;

    private static String logPath;

    private DmpBase() {
    }

    public static String getDmpBaseVer() {
        return VERSION;
    }

    /**
     * A stable identifier of this device: a digest of its build fingerprint, model and serial.
     */
    public static String getDevUid() {
        return digest("dev:" + Build.FINGERPRINT + Build.MODEL + Build.SERIAL);
    }

    /**
     * The identifier that the VMX conditional access system knows this device by.
     */
    public static String getVmxUid() {
        return digest("vmx:" + Build.FINGERPRINT + Build.MODEL + Build.SERIAL);
    }

    /**
     * True when a su binary or a superuser app is on the device.
     */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the engine's log level (DmpLog levels, 10 to stop) and the folder of its log file.
     */
    public static void switchDmpLog(int level, String path) {
        logLevel = level;
        logPath = path;
    }

    /**
     * Releases the engine's resources when the application ends.
     */
    public static void close() {
        logPath = null;
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                sb.append(String.format("%02x", hash[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
