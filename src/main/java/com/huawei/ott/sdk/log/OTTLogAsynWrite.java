/*
 * Single shared writer that appends log text to files on a dedicated HandlerThread: write only
 * checks its input and posts a task, and the task gets a file writer, writes, flushes and counts
 * characters. Files go into an OTTLogFolder under the folder given to initialize, which must
 * succeed before write accepts anything. When the count reaches the size limit, the file is
 * closed, the file whose name sorts first is deleted once the folder holds six or more entries,
 * and a new file named after the current millisecond clock is opened. The writer and the count are
 * touched only by posted tasks, so they stay on the log thread.
 */
package com.huawei.ott.sdk.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * OTT log asynchronous write
 *
 */
public class OTTLogAsynWrite {
    private final int maxFileCnt = 6;

    /**
     * Compared with curFileSize, which counts characters written, not bytes.
     */
    private final int maxFileSize = 15 * 1024 * 1024; // 15M

    private HandlerThread logThread = null;

    private Handler logHandler = null;

    private static OTTLogAsynWrite instance = new OTTLogAsynWrite();

    private FileWriter logFileWrite = null;

    private int curFileSize = 0;

    private String logFolder = null;

    private boolean initSuccess = false;
    private OTTLogAsynWrite() {
        logThread = new HandlerThread("OTTLogThread");
        logThread.start();

        logHandler = new Handler(logThread.getLooper());
        logFileWrite = null;
        curFileSize = 0;
        logFolder = null;

        initSuccess = false;
    }

    /**
     * Returns 0 when nothing needs deleting or one file was removed, and -1 when the folder is
     * unset, missing or unlistable, or the delete fails. Directories count toward the limit but
     * are never chosen, and at most one file is deleted per call.
     */
    private int deleteExpiredFiles() {
        if (logFolder == null) {
            return -1;
        }
        File folder = new File(logFolder);
        if (!folder.exists()) {
            return -1;
        }
        File[] files = folder.listFiles();
        if (files == null) {
            return -1;
        }

        if (files.length < maxFileCnt) {
            return 0;
        }

        File removeFile = null;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isFile()) {
                if (removeFile == null) {
                    removeFile = file;
                } else {
                    if (removeFile.getName().compareTo(file.getName()) > 0) {
                        removeFile = file;
                    }
                }
            }
        }
        if (removeFile != null) {
            Log.d("OTTLogAsynWrite", "log file=" + removeFile.getName() + ",size=" + removeFile.length()
                    + " will be deleted from disk");
            if (!removeFile.delete()) {
                return -1;
            }
        }

        return 0;
    }

    /**
     * get instance
     *
     * @return
     */
    public static OTTLogAsynWrite getInstance() {
        return instance;
    }

    private FileWriter getLogWrite() {

        // A writer under the size limit is reused. A null writer, at start or after a failed
        // rotation, means another attempt on the next message.
        if (logFileWrite != null && curFileSize < maxFileSize) {
            return logFileWrite;
        }
        try {
            if (logFileWrite != null) {
                logFileWrite.close();
                logFileWrite = null;
                curFileSize = 0;
            }
            // A failed cleanup returns null, so that message is dropped and no writer stays open.
            if (deleteExpiredFiles() != 0) {
                return null;
            }

            String path = logFolder + "/" + String.valueOf(System.currentTimeMillis()) + ".log";
            logFileWrite = new FileWriter(path);

        } catch (IOException e) {
            Log.e("OTTLogAsynWrite", "getLogWrite: ", e);
            return null;
        }

        return logFileWrite;
    }

    /**
     * initialize the folder path
     *
     * @param folder
     * @return 0:success -1:failed
     */
    public int initialize(String folder) {
        if (folder == null) {
            return -1;
        }

        // mkdir creates only the last level, so the given folder must already exist. Calling again
        // sends new files to the new folder, but an open writer keeps its file until it rotates.
        logFolder = folder + "/OTTLogFolder";
        Log.d("OTTLogAsynWrite", "initialize: folder = " + logFolder);
        File file = new File(logFolder);
        if (!file.exists()) {
            if (!file.mkdir()) {
                return -1;
            }
        }
        initSuccess = true;
        return 0;
    }

    /**
     * write log
     *
     * @param message
     * @return 0:success -1:failed
     */
    public int write(final String message) {
        if (message == null || message.length() == 0) {
            return -1;
        }

        if (!initSuccess) {
            return -1;
        }

        // Returns 0 once the task is queued; a failure inside the task is only logged, and the
        // caller never sees it.
        logHandler.post(new Runnable() {
            public void run() {
                FileWriter logFileWrite = getLogWrite();
                if (logFileWrite == null) {
                    return;
                }

                try {
                    logFileWrite.write(message);
                    logFileWrite.flush();
                    curFileSize += message.length();

                } catch (IOException e) {
                    Log.e("OTTLogAsynWrite", "getLogWrite: ", e);
                }
            }
        });

        return 0;
    }
}
