/*
 * Loads two JSON assets through the application context's asset manager: one parsed into a list of
 * ISO codes, the other into a map from ISO 639-1 to ISO 639-2 codes. Both are read once, in the
 * private constructor of the single instance, and kept in fields that the getters return. Each
 * reader opens its asset, reads it to a string, parses it into ISOConfig and keeps only a
 * non-empty result; otherwise it leaves null. The static instance is built at class
 * initialization, so the application context must already be set when the class is first touched,
 * and callers must expect null from either getter.
 */
package com.huawei.ott.service.iso;

import com.huawei.ott.model.vsp.node.ISOCode;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.FileUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * This class manages the ISO code lists.
 *
 */
public class ISOCodeParse {

    /**
     * "ISO639.json".
     */
    private static final String ISO639_FILENAME = "ISO639.json";
    /**
     * "ISO639-1_to_2.json".
     */
    private static final String ISO639_1_2_FILENAME = "ISO639-1_to_2.json";

    /**
     * "ISOCodeParse".
     */
    private static final String TAG = "ISOCodeParse";

    /**
     * Created eagerly when the class initializes, so both asset reads run then, not on the first
     * getInstance call.
     */
    private static ISOCodeParse instance = new ISOCodeParse();

    private ArrayList<ISOCode> isoCodeList;

    private Map<String, String> isoCode1_2Map;

    private ISOCodeParse() {
        // The two reads are independent: one field can be filled while the other is null after a
        // missing, unreadable or empty asset.
        isoCodeList = readISOConfig();
        isoCode1_2Map = readISO639_1_2();
    }

    public static ISOCodeParse getInstance() {
        if (instance == null) {
            instance = new ISOCodeParse();
        }
        return instance;
    }

    /**
     * To get the ISO639's mapping between ISO639-1 and ISO639-2 .
     * 
     * @return The instance of ISO639-1 and ISO639-2 map.
     */
    private Map<String, String> readISO639_1_2() {
        DebugLog.debug(TAG, "readISO639_1_2()");

        Map<String, String> isoCode1_2Map = null;
        InputStream inputStream = null;

        try {
            // If open throws, inputStream stays null, and the finally block uses that to log the
            // missing-file message.
            inputStream = OTTSDK.getApplicationContext().getAssets()
                    .open(ISO639_1_2_FILENAME);
            String fromAssets = FileUtil.getContent(inputStream);
            DebugLog.debug(TAG, "Get config from assets: " + fromAssets);

            ISOConfig isoConfig = JsonParse.toObject(ISOConfig.class,
                    fromAssets);

            // A failed parse and a JSON without the "ISO639_1_to_2" key both fall through to the
            // null return.
            if (null != isoConfig && null != isoConfig.getIsoCode1_2Map()) {
                isoCode1_2Map = isoConfig.getIsoCode1_2Map();
                // An empty map also falls through, so callers see either a filled map or null,
                // never an empty map.
                if (!isoCode1_2Map.isEmpty())
                    return isoCode1_2Map;
            }

        } catch (IOException e) {
            DebugLog.error(TAG, e);
        } finally {
            // Here a null stream means open itself failed, so this message is logged only for a
            // missing asset, not for a parse problem.
            if (null == inputStream) {
                DebugLog.error(TAG, "Cannot find ISO file in assets: " + ISO639_1_2_FILENAME);
            }
            // Runs on every path, including the early return of the map, so the stream is closed
            // whether or not parsing succeeded.
            FileUtil.closeInputStream(inputStream);
        }
        return null;
    }

    /**
     * @return a list of ISO code.
     */
    private ArrayList<ISOCode> readISOConfig() {
        DebugLog.debug(TAG, "readISOConfig()");
        InputStream inputStream = null;
        try {
            inputStream = OTTSDK.getApplicationContext().getAssets()
                    .open(ISO639_FILENAME);
            String fromAssets = FileUtil.getContent(inputStream);
            DebugLog.debug(TAG, "Get config from assets: " + fromAssets);
            ISOConfig isoConfig = JsonParse.toObject(ISOConfig.class, fromAssets);
            /* read List from Config */
            if (null != isoConfig && false == CollectionUtil.isEmpty(isoConfig.getISOCodeList())) {
                // The list comes from the "ISO639_1" key; an empty or absent list leaves the
                // method to return null instead.
                return isoConfig.getISOCodeList();
            }
        } catch (IOException e) {
            DebugLog.error(TAG, e);
        } finally {
            if (null == inputStream) {
                DebugLog.error(TAG, "Cannot find ISO file in assets: " + ISO639_FILENAME);
            }
            FileUtil.closeInputStream(inputStream);
        }
        return null;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by every later caller.
     */
    public ArrayList<ISOCode> getISOCodeList() {
        return isoCodeList;
    }

    public Map<String, String> getIsoCode1_2Map() {
        return isoCode1_2Map;
    }
}
