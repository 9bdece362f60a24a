/*
 * Keeps one map from resource entry name to customized text. loadStrings rebuilds the map, and
 * every getString variant checks it before falling back to the packaged resource. The folder comes
 * from CustomizedResourceLoader, so its load should run first; otherwise the default string folder
 * is used. ColorResolver reuses putAll to read its own JSON file.
 */
package com.huawei.ott.gadget.extview.helpers;

import android.content.res.Resources;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.FileUtil;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Singleton that gives the text of a string resource. With customized resources in use, a
 * customized text (string_<language>.json in the package's string folder, an object of resource
 * name to text) replaces the packaged one with the same entry name.
 */
public class StringResolver {
    private static final String TAG = "StringResolver";

    private static StringResolver instance = new StringResolver();

    private final Map<String, String> customized = new HashMap<String, String>();

    protected StringResolver() {
    }

    public static StringResolver getInstance() {
        return instance;
    }

    /**
     * The map is cleared first, so a call made without customized resources leaves only packaged
     * texts in use.
     */
    public void loadStrings(String language) {
        customized.clear();
        if (!ResourceUtils.isNeedLoadResource()) {
            return;
        }
        String folder = CustomizedResourceLoader.getInstance().getStringFolder();
        // For language "en" this reads string_en.json in the string folder; a null read leaves the
        // map empty.
        putAll(FileUtil.readFileByLines(folder + File.separator + "string_" + language + ".json"), customized);
    }

    /**
     * Copies each top-level key with its string value into the map, overwriting duplicates; a
     * parse error is logged, and any entries already copied stay.
     */
    static void putAll(String json, Map<String, String> map) {
        if (json == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            DebugLog.error(TAG, "customized file parse fail");
        }
    }

    /**
     * The lookup goes by entry name, so a customized "ok" replaces the resource whose entry name
     * is ok. The isEmpty check skips the name lookup when nothing is customized.
     */
    public String getString(Resources res, int id) {
        if (!customized.isEmpty()) {
            String text = customized.get(res.getResourceEntryName(id));
            if (text != null) {
                return text;
            }
        }
        return res.getString(id);
    }

    /**
     * The text formatted with the arguments, like {@link Resources#getString(int, Object...)}.
     */
    public String getString(Resources res, int id, Object... args) {
        // Placeholders in the customized or packaged text, such as %1$s, receive the args.
        return String.format(getString(res, id), args);
    }

    /**
     * This and the resolve, resolveString, getFormattedString and resolveFormatted overloads below
     * only delegate to getString.
     */
    public String resolve(Resources res, int id) {
        return getString(res, id);
    }

    public String resolveString(Resources res, int id) {
        return getString(res, id);
    }

    public String resolve(Resources res, int id, Object... args) {
        return getString(res, id, args);
    }

    public String resolveString(Resources res, int id, Object... args) {
        return getString(res, id, args);
    }

    public String getFormattedString(Resources res, int id, Object... args) {
        return getString(res, id, args);
    }

    public String resolveFormatted(Resources res, int id, Object... args) {
        return getString(res, id, args);
    }
}
