/*
 * Process-wide entry point that turns behavior objects into queued JSON records. recordBehavior
 * checks a few per-type rules, then tracker() refuses records while the switch is off or no config
 * is stored. Accepted records get device, subscriber and UTC time fields, are serialized with
 * Jackson, and go to OTTTracker with their event id. init must have stored a config and
 * setUBDSwitch(true) must have been called before any record is accepted. Certificate, listener
 * and verification settings are forwarded to the same OTTTracker.
 */
package com.huawei.ott.sdk.ubd;

import android.content.Context;
import android.content.res.AssetManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.ott.sdk.log.DebugLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MsaUBD {
    private final static String TAG = MsaUBD.class.getSimpleName();

    private static boolean loadSuccess = true;

    /**
     * Eagerly created singleton returned by getInstance; all callers share its switch, config and
     * tracker.
     */
    private static MsaUBD instance = new MsaUBD();

    private OTTTracker ottTracker = new OTTTracker();

    /**
     * Starts false, so records are refused until setUBDSwitch(true) is called.
     */
    private boolean isOpen;

    private UBDConfig ubdConfig;

    ObjectMapper mapper = new ObjectMapper();

    /**
     * Event ids of the tracker
     */
    interface EventId {
        /**
         * Trace of content
         */
        int BrowseContentLog = 1;

        /**
         * Trace of switch page
         */
        int BrowsePageLog = 2;

        /**
         * Common event
         */
        int CommonEventLog = 3;
    }

    /*
     * UBD Listener
    */
    public interface UBDListener {
        /**
         * LogTrackerEngine's worker calls this after each post with the tracker URL, the posted
         * JSON and the HTTP status as a string.
         */
        void afterResponse(String url, String requestBody, String respCode);
    }

    private void closeInputStream(InputStream inputStream) {
        if (null != inputStream) {
            try {
                inputStream.close();
            } catch (IOException e) {
                DebugLog.error(TAG, e);
            }
        }
    }

    /**
     * Flushes and closes in separate try blocks, so a failed flush still lets close run.
     */
    private void closeOutputStream(OutputStream outputStream) {
        if (null != outputStream) {
            try {
                outputStream.flush();
            } catch (IOException e) {
                DebugLog.error(TAG, e);
            }
        }

        if (null != outputStream) {
            try {
                outputStream.close();
            } catch (IOException e) {
                DebugLog.error(TAG, e);
            }
        }
    }

    public static MsaUBD getInstance() {
        return instance;
    }

    /**
     * Returns the current UTC time as 14 digits, year down to second, with no separators. A new
     * formatter per call keeps SimpleDateFormat, which is not thread-safe, unshared between
     * threads.
     */
    private String getUTCTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        TimeZone utcZone = TimeZone.getTimeZone("Etc/GMT+0");
        Date nowDate = new Date();
        formatter.setTimeZone(utcZone);
        return formatter.format(nowDate);
    }

    private int tracker(int eventId, BaseBehavior behavior) {
        if (!isOpen) {
            DebugLog.debug(TAG, "The isOpen is close, not add tracker to native.");
            return -1;
        }

        if (null ==  ubdConfig) {
            DebugLog.debug(TAG, "ubdConfig is null, not add tracker to native.");
            return -1;
        }

        // Subclasses override setActionType to store their own fixed value, so this "default"
        // survives only on a class without an override.
        behavior.setActionType("default");
        behavior.setDeviceId(ubdConfig.getDeviceId());
        behavior.setDeviceType(ubdConfig.getDeviceType());
        behavior.setSubscriberId(ubdConfig.getUserId());
        behavior.setTimestamp(getUTCTime());

        // jsonStr stays null when any exception is caught, and the check below then returns -1.
        String jsonStr = null;
        try {
            jsonStr = mapper.writeValueAsString(behavior);
        } catch (JsonMappingException e) {
            DebugLog.error(TAG, "object to json string Json Exception");
        } catch (JsonProcessingException e) {
            DebugLog.error(TAG, "object to json string Exception");
        } catch (Exception e) {
            DebugLog.error(TAG, "object to json string Exception", e.getClass().getName(), e.getLocalizedMessage());
        }

        // The event id is checked only after serializing; a plain BaseBehavior (id -1) fails here.
        if (eventId < 1 || eventId > 3 || jsonStr == null || jsonStr.length() == 0) {
            return -1;
        }
        return ottTracker.tracker(eventId, jsonStr);
    }

    public int disableVerifyCert() {
        DebugLog.debug(TAG, "disableVerifyCert()");
        ottTracker.verifyCert(false);
        return 0;
    }

    public boolean getUBDStatus() {
        return isOpen;
    }

    public int init(UBDConfig ubdConfig) {
        DebugLog.debug(TAG, "init()");
        // The config is stored before it is validated. A null or incomplete config therefore still
        // replaces the previous one, and a null one makes tracker() refuse all records.
        this.ubdConfig = ubdConfig;
        if (null == ubdConfig) {
            DebugLog.debug(TAG, "ubdConfig is null ");
            return -1;
        }

        if (ubdConfig.getAppId() == null
                || ubdConfig.getAppId().length() == 0
                || ubdConfig.getAppPassword() == null
                || ubdConfig.getAppPassword().length() == 0
                || ubdConfig.getServerURL() == null
                || ubdConfig.getServerURL().length() == 0) {
            DebugLog.error(TAG, "ubdConfig 's parameter is empty, please check! ");
            return -1;
        }

        ottTracker.initOTTTracker(ubdConfig.getAppId(),ubdConfig.getAppPassword(),ubdConfig.getServerURL(),30,15);
        return 0;
    }

    public int recordBehavior(BaseBehavior behavior) {
        DebugLog.debug(TAG, "recordBehavior()");
        if (null == behavior) {
            DebugLog.error(TAG, "UBD behavior is null");
            return -1;
        }

        // A ViewDetail with source "1" needs a non-empty keyword, and a SwitchPage needs both page
        // names. Either failure returns -1 before the switch or config is checked.
        if (behavior instanceof ViewDetail) {
            ViewDetail detail = (ViewDetail)behavior;
            if ("1".equals(detail.getSource()) && (detail.getKeyword() == null || detail.getKeyword().length() == 0)) {
                DebugLog.error(TAG, "keyword can not be null when source is key_search");
                return -1;
            }
        }

        if (behavior instanceof SwitchPage) {
            SwitchPage page = (SwitchPage)behavior;
            if ((page.getPageFrom() == null || page.getPageFrom().length() == 0) || (page.getPageTo() == null || page.getPageTo().length() == 0)) {
                DebugLog.error(TAG, "switchPage PageFrom or PageTo is null");
                return -1;
            }
        }

        return tracker(behavior.getEventID(), behavior);
    }

    /**
     * Copies the named asset into a "certificate" folder under the app's files directory and hands
     * the copy's path to OTTTracker. An existing file of that name is overwritten, because
     * FileOutputStream truncates it. The path is forwarded only after the whole copy is flushed,
     * so any IOException skips the hand-off. Early returns after a failed mkdirs or createNewFile
     * still pass through finally, which closes the asset stream.
     */
    public void setCertPath(Context context, String fileName) {
        if ( null == fileName
                || fileName.length() == 0) {
            DebugLog.error(TAG, "The filename is not correct, please check!");
            return;
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            AssetManager am = context.getApplicationContext().getResources().getAssets();
            // get the inputStream of pem
            inputStream = am.open(fileName);
            // create file
            String dirName = context.getApplicationContext().getFilesDir().getCanonicalPath() +
                    File.separator + "certificate" + File.separator;
            File certDir = new File(dirName);
            File newFile = new File(dirName + fileName);
            if (!certDir.exists()) {
                if (!certDir.mkdirs()) {
                    DebugLog.error(TAG, "Make dir is failed! Dir path is " + dirName);
                    return;
                }
            }

            if (!newFile.exists()) {
                if (!newFile.createNewFile()) {
                    DebugLog.error(TAG, "Make new file is failed! The file path is " + dirName + fileName);
                    return;
                }
            }

            fileOutputStream = new FileOutputStream(newFile);
            outputStream = new BufferedOutputStream(fileOutputStream);
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1 at the end of the asset.
            while ((n = inputStream.read(buffer)) != -1) {
                ((BufferedOutputStream)outputStream).write(buffer, 0, n);
            }
            outputStream.flush();

            DebugLog.info(TAG, "write pem to the file successfully. The file path is " + dirName + fileName);
            ottTracker.setHttpCertPath(dirName + fileName);

        } catch (IOException e) {
            DebugLog.error(TAG, e);
        } finally {
            // Both the buffered wrapper and the file stream it wraps are closed; each helper
            // ignores null, which covers failures before the streams were opened.
            closeInputStream(inputStream);
            closeOutputStream(outputStream);
            closeOutputStream(fileOutputStream);
        }
    }

    public void setUBDListener(MsaUBD.UBDListener listener) {
        ottTracker.setUBDListener(listener);
    }

    /**
     * Always returns true. It only flips the flag that tracker() checks, so records already queued
     * are still sent.
     */
    public boolean setUBDSwitch(boolean isOpen) {
        DebugLog.debug(TAG, "setUBDSwitch(), isOpen = " + isOpen);
        this.isOpen = isOpen;
        return true;
    }

    /**
     * Does nothing with the context and always returns 0.
     */
    public static int loadLibraries(Context context) {
        return 0;
    }

}
