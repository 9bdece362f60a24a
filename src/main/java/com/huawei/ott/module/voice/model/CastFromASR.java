/*
 * Models one group of cast members recognized from speech: a cast type code plus a list of names.
 * toObject reads castType and the castName array from JSON, and toJsonObject writes them back. The
 * CastType constants give the string codes that ContentControl.getScopeFromCast compares against
 * castType.
 */
package com.huawei.ott.module.voice.model;

import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CastFromASR {
    private static final String TAG = CastFromASR.class.getSimpleName();

    private String castType;
    /**
     * Stays null when the input has no castName array. Otherwise toObject sets a new list, which
     * may be empty.
     */
    private List<String> castName;

    public CastFromASR() {
    }

    public static CastFromASR toObject(JSONObject json) {
        CastFromASR intentObj = new CastFromASR();
        if (json == null) {
            return intentObj;
        }
        intentObj.setCastType(json.optString("castType"));
        JSONArray castNameArray = json.optJSONArray("castName");
        if (castNameArray != null) {
            // elements are stored as their string form; a JSON null stays null
            List<String> castNames = new ArrayList<String>();
            // The try encloses the whole loop, so a failing element ends the loop, and the names
            // read before it are still kept and set.
            try {
                for (int i = 0; i < castNameArray.length(); i++) {
                    Object castName = castNameArray.get(i);
                    castNames.add(JSONObject.NULL.equals(castName) ? null : String.valueOf(castName));
                }
            } catch (JSONException e) {
                DebugLog.error(TAG, e);
            }
            intentObj.setCastName(castNames);
        }
        return intentObj;
    }

    public List<String> getCastName() {
        return castName;
    }

    public String getCastType() {
        return castType;
    }

    public void setCastName(List<String> castName) {
        this.castName = castName;
    }

    public void setCastType(String castType) {
        this.castType = castType;
    }

    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("castType", castType);
            JSONArray castNameArray = new JSONArray();
            // A null list and an empty list both produce an empty castName array, so the key is
            // always written. Re-parsing that output gives an empty list, not null.
            if (castName != null && !castName.isEmpty()) {
                for (String castname : castName) {
                    castNameArray.put(castname);
                }
            }
            result.put("castName", castNameArray);
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }
        return result;
    }

    @Override
    public String toString() {
        return "CastFromASR{" + "castType='" + castType + '\'' + ", castNameList=" + castName + '}';
    }

    /**
     * Codes are strings matched with equals, so "011" or a numeric 11 would not match actor. 10
     * and 12 to 99 have no constant here.
     */
    public interface CastType {
        String director = "1";
        String writer = "2";
        String singer = "3";
        String producer = "4";
        String adaptor = "5";
        String commentator = "6";
        String sponsor = "7";
        String dresser = "8";
        String soundEngineer = "9";
        String actor = "11";
        String others = "100";
    }
}
