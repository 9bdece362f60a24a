/*
 * Exposes a native download and CA library as static methods. The static initializer loads the
 * native libraries and sets loaded. eopInit then runs the native init once under a lock and sets
 * inited, and eopRelease clears it so that a later eopInit initializes again. Every other wrapper
 * checks inited and either calls its native counterpart or logs and returns a fallback, which is
 * an empty string, null or -1 depending on the method. downloadExecute routes an integer action
 * code plus id, opt and value arguments to those wrappers and returns any text result.
 */
package com.huawei.ott.eop;

import com.huawei.dmpbase.PlayerLog;

/**
 * JNI bridge to the native EOP download and CA library.
 */
public class OTTEop {
    private static final String TAG = "Haplayer_eop";

    /**
     * Lock held by eopInit so that two threads racing through it cannot both run the native init
     * before inited is set.
     */
    private static Object syncniseObject = new Object();

    /**
     * True only if every library in the static block loaded; eopInit refuses to initialize without
     * it.
     */
    private static boolean loaded = false;
    /**
     * Set by eopInit and cleared by eopRelease; all other wrappers read it to decide whether
     * native code may be called.
     */
    private static boolean inited = false;

    static {
        // Libraries load one by one in this order. The first UnsatisfiedLinkError skips the rest
        // and leaves loaded false, and the error is swallowed here, so it surfaces later only as
        // eopInit returning -1.
        try {
            System.loadLibrary("dmpbase");
            PlayerLog.i(TAG, "load dmpbase ok");
            System.loadLibrary("curl");
            System.loadLibrary("OttCaInterface");
            PlayerLog.i(TAG, "load curl ok");
            System.loadLibrary("eop");
            PlayerLog.i(TAG, "load eop ok");
            loaded = true;
        } catch (UnsatisfiedLinkError ule) {
        }
    }

    /**
     * Returns 0 whenever the libraries loaded, both on the call that runs the native init and on
     * every repeat call, which only logs; returns -1 when loading failed. Two calls in a row give
     * 0 and 0 with a single native init.
     */
    public static int eopInit() {
        if (loaded) {
            PlayerLog.d(TAG, "loaded eoplib");
            synchronized (syncniseObject) {
                if (!inited) {
                    PlayerLog.d(TAG, "eopInit before");
                    native_eop_init();
                    inited = true;
                    PlayerLog.d(TAG, "eopInit end");
                } else {
                    PlayerLog.d(TAG, "has eopInit return");
                }
                return 0;
            }
        } else {
            PlayerLog.e(TAG, "eopInit fail: so loaded fail");
        }
        return -1;
    }

    /**
     * Without a prior successful eopInit this only logs. Otherwise it releases native state and
     * resets inited, so every wrapper falls back until eopInit runs again.
     */
    public static void eopRelease() {
        if (inited) {
            native_eop_release();
            inited = false;
        } else {
            PlayerLog.e(TAG, "eopRelease fail: so loaded fail or not inited");
        }
    }

    public static void eopResumeDownload(String taskID) {
        if (inited) {
            native_eop_resume_download(taskID);
        } else {
            PlayerLog.e(TAG, "eopResumeDownload fail: so loaded fail or not inited");
        }
    }

    public static void eopPauseDownload(String taskID) {
        if (inited) {
            native_eop_pause_download(taskID);
        } else {
            PlayerLog.e(TAG, "eopPauseDownload fail: so loaded fail or not inited");
        }
    }

    public static void eopDeleteContent(String taskId) {
        if (inited) {
            native_eop_delete_content(taskId);
        } else {
            PlayerLog.e(TAG, "eopDeleteContent fail: so loaded fail or not inited");
        }
    }

    public static String eopGetTasklist() {
        if (inited) {
            return native_eop_get_tasklist();
        } else {
            PlayerLog.e(TAG, "eopGetTasklist fail: so loaded fail or not inited");
        }
        return "";
    }

    public static String eopGetPlayUrl(String taskId) {
        if (inited) {
            return native_eop_play(taskId);
        } else {
            PlayerLog.e(TAG, "eopGetPlayUrl fail: so loaded fail or not inited");
        }
        return "";
    }

    public static String eopStartDownload(String jsonString) {
        if (inited) {
            return native_eop_start_download(jsonString);
        } else {
            PlayerLog.e(TAG, "eopStartDownload fail: so loaded fail or not inited");
        }
        return "";
    }

    public static String eopGetOpt(int opt, String value) {
        if (inited) {
            return native_eop_get_opt(opt, value);
        } else {
            PlayerLog.e(TAG, "eopGetOpt fail: so loaded fail or not inited");
        }
        return "";
    }

    public static void eopSetOpt(int opt, String value) {
        if (inited) {
            PlayerLog.d(TAG, "eopSetOpt():key is :" + opt + ";value is:" + value);
            native_eop_set_opt(opt, value);
        } else {
            PlayerLog.e(TAG, "eopSetOpt fail: so loaded fail or not inited");
        }
    }

    public static void refreshCa() {
        if (inited) {
            native_eop_refreshCA();
        } else {
            PlayerLog.e(TAG, "refresh ca fail: so loaded fail or not inited");
        }
    }

    /**
     * The content overload calls a separate native entry point and drops the int it returns, so
     * callers get no status.
     */
    public static void refreshCa(String content) {
        if (inited) {
            native_eop_refreshContentCA(content);
        } else {
            PlayerLog.e(TAG, "refresh ca fail: so loaded fail or not inited");
        }
    }

    /**
     * 101 only logs and does not call eopInit. 102 starts a download from the JSON in value, and
     * 103, 104, 105 and 107 act on the task id. 106 and 113 return task lists, and 108 and 109 set
     * and read option opt. 111 and 112 refresh CA globally or for the content passed in id, and
     * 114 to 116 cover SQM and chunk data. Void actions and unknown codes return "".
     */
    public static String downloadExecute(int action, int opt, String id, String value) {
        String ret = "";
        switch (action) {
        case 101:
            PlayerLog.d(TAG, "ACTION_INIT ");
            break;
        case 105:
            eopDeleteContent(id);
            break;
        case 109:
            ret = eopGetOpt(opt, value);
            break;
        case 108:
            eopSetOpt(opt, value);
            break;
        case 106:
            ret = eopGetTasklist();
            break;
        case 103:
            eopPauseDownload(id);
            break;
        case 107:
            ret = eopGetPlayUrl(id);
            break;
        case 104:
            eopResumeDownload(id);
            break;
        case 102:
            ret = eopStartDownload(value);
            break;
        case 111:
            refreshCa();
            break;
        case 112:
            refreshCa(id);
            break;

        // Cases 113, 115 and 116 return null rather than "" when the library is not initialized,
        // so ret may be null.
        case 113:
            ret = eopGetTaskListByFilter(value);
            break;

        case 114:
            // The int is converted to text, so an uninitialized SQM init comes back as "-1".
            ret = String.valueOf(initEopSqm());
            break;
        case 115:
            ret = getEopSqmInfo();
            break;
        case 116:
            ret =getEopMultiPara(id,value);
            break;
        default:
            break;
        }
        return ret;
    }

    public static int initEopSqm() {
        if (inited) {
            return (native_eop_sqm_init());
        } else {
            PlayerLog.e(TAG, "getTaskListByFilter ca fail: so loaded fail or not inited");
        }
        return (-1);
    }

    public static String getEopSqmInfo() {
        if (inited) {
            return (native_eop_sqm_get_download_playinfo());
        } else {
            PlayerLog.e(TAG, "getTaskListByFilter ca fail: so loaded fail or not inited");
        }
        return (null);
    }

    public static String getEopMultiPara(String taskId,String value) {
        if (inited) {
            return (native_eop_get_chunk_opt(taskId,value));
        } else {
            PlayerLog.e(TAG, "getEopMultiPara fail: so loaded fail or not inited");
        }
        return (null);
    }

    public static String eopGetTaskListByFilter(String status) {
        if (inited) {
            return (native_eop_get_filter_taskList(status));
        } else {
            PlayerLog.e(TAG, "getTaskListByFilter ca fail: so loaded fail or not inited");
        }
        return (null);
    }

    /**
     * Native entry points implemented in the loaded libraries; calling one before they load throws
     * UnsatisfiedLinkError, which the wrappers avoid by checking inited first.
     */
    public static native int native_eop_sqm_init();

    protected static native String native_eop_sqm_get_download_playinfo();

    public static native String native_eop_get_chunk_opt(String taskId,String value);

    protected static native void native_eop_init();

    protected static native void native_eop_release();

    protected static native void native_eop_resume_download(String taskId);

    protected static native void native_eop_pause_download(String taskId);

    protected static native void native_eop_delete_content(String taskId);

    protected static native String native_eop_get_tasklist();

    protected static native String native_eop_start_download(String jsonString);

    protected static native String native_eop_play(String taskId);

    protected static native String native_eop_get_opt(int opt, String value);

    protected static native void native_eop_set_opt(int opt, String value);

    protected static native void native_eop_refreshCA();

    protected static native int native_eop_refreshContentCA(String content);

    protected static native String native_eop_get_filter_taskList(String status);
}
