/*
 * Wraps each Intent getter in a null check and a catch of RuntimeException. Object reads fall back
 * to null and primitive reads to the caller's default, except getLongExtra, whose fallback is
 * fixed at 0L. Each caught failure goes through logError before the fallback is returned. The two
 * putExtra overloads only skip a null intent. No state is kept, so the methods can be called in
 * any order and from any thread.
 */
package com.huawei.ott.service.mining;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.ott.sdk.log.DebugLog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reads and writes intent extras without letting a null intent or a bad parcel (an extra of a
 * class this process can't unmarshal) crash the caller: each read then gives its default.
 */
public final class IntentMining {
    private static final String TAG = "IntentMining";

    private IntentMining() {
    }

    /**
     * Logs the key and only the exception's simple class name, so neither the exception message
     * nor a stack trace is written.
     */
    private static void logError(String key, RuntimeException e) {
        DebugLog.error(TAG, "read extra " + key + " failed: " + e.getClass().getSimpleName());
    }

    public static String getAction(Intent intent) {
        return intent == null ? null : intent.getAction();
    }

    /**
     * A null intent reads as 0, the same as an intent with no flags set.
     */
    public static int getFlag(Intent intent) {
        return intent == null ? 0 : intent.getFlags();
    }

    /**
     * The failure is logged under the fixed key "extras", because no single extra is being read.
     */
    public static Bundle getExtras(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getExtras();
        } catch (RuntimeException e) {
            logError("extras", e);
            return null;
        }
    }

    public static String getStringExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getStringExtra(key);
        } catch (RuntimeException e) {
            logError(key, e);
            return null;
        }
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getBooleanExtra(key, defaultValue);
        } catch (RuntimeException e) {
            logError(key, e);
            return defaultValue;
        }
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getIntExtra(key, defaultValue);
        } catch (RuntimeException e) {
            logError(key, e);
            return defaultValue;
        }
    }

    /**
     * Takes no default, so a null intent, a missing key, a failed read and a stored 0 all return
     * 0L and cannot be told apart.
     */
    public static long getLongExtra(Intent intent, String key) {
        if (intent == null) {
            return 0L;
        }
        try {
            return intent.getLongExtra(key, 0L);
        } catch (RuntimeException e) {
            logError(key, e);
            return 0L;
        }
    }

    public static float getFloatExtra(Intent intent, String key, float defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getFloatExtra(key, defaultValue);
        } catch (RuntimeException e) {
            logError(key, e);
            return defaultValue;
        }
    }

    public static ArrayList<String> getStringArrayListExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getStringArrayListExtra(key);
        } catch (RuntimeException e) {
            logError(key, e);
            return null;
        }
    }

    public static Bundle getBundleExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getBundleExtra(key);
        } catch (RuntimeException e) {
            logError(key, e);
            return null;
        }
    }

    /**
     * A null result can mean a null intent, a missing key or a failed read; the log is the only
     * place they differ.
     */
    public static Serializable getSerializableExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getSerializableExtra(key);
        } catch (RuntimeException e) {
            logError(key, e);
            return null;
        }
    }

    /**
     * Only a null intent is skipped; a null value is still passed to the intent. Unlike the reads,
     * the write is not wrapped in a try.
     */
    public static void putExtra(Intent intent, String key, String value) {
        if (intent != null) {
            intent.putExtra(key, value);
        }
    }

    public static void putExtra(Intent intent, String key, boolean value) {
        if (intent != null) {
            intent.putExtra(key, value);
        }
    }
}
