package com.huawei.ott.sdk.voice.tool;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON object tool class, using to parse JSON data.
 */
public class OTTJSONObject {
    /**
     * TAG
     */
    private static final String TAG = OTTJSONObject.class.getSimpleName();
    
    /**
     * The default JSON string.
     */
    public static final String DEFAULT_JSON = "{}";
    
    /**
     * The default JSON array.
     */
    public static final String DEFAULT_JSON_ARRAY = "[]";
    
    /**
     * Generate JSON object by key and value.
     * 
     * @param key key
     * @param value value to add
     * @return JSONObject JSON object
     */
    public static JSONObject generateJsonObject(String key, Object value) {
        // A null or empty key yields an empty object rather than null, so callers can always
        // serialize the result.
        JSONObject jsonObject = new JSONObject();
        if (TextUtils.isEmpty(key)) {
            return jsonObject;
        }
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }
        
        return jsonObject;
    }
    
    /**
     * Get map according to JSON array.
     * 
     * @param array JSON array
     * @return HashMap <String, String>
     */
    public static HashMap<String, String> getItemMap(JSONArray array) {
        // Inverts the array: each element's string form maps to its index as a string. On
        // duplicates the later index wins, e.g. ["a","b","a"] gives {a="2", b="1"}.
        HashMap<String, String> map = new HashMap<String, String>();
        if (null == array || 0 == array.length()) {
            return map;
        }
        
        int length = array.length();
        for (int i = 0; i < length; i++) {
            try {
                map.put(array.get(i).toString(), String.valueOf(i));
            } catch (JSONException e) {
                DebugLog.error(TAG, e);
            }
        }
        
        return map;
    }
    
    /**
     * Get the JSON object.
     * 
     * @param source The original string
     * @param className The keys looked up in the root JSON object
     * @return JSONObject the JSON object of the last key
     */
    public static JSONObject optJSONObject(String source, String... className) {
        // Every key is looked up in the root object, not in the object found by the previous key.
        // The result is the object under the last key, and null if any key is missing or not an
        // object, or if no keys are given.
        String[] keyName = className;
        
        try {
            if (TextUtils.isEmpty(source)) {
                return null;
            }
            
            JSONObject bufferJson = new JSONObject(source);
            
            JSONObject tempJson = null;
            
            for (String key : keyName) {
                Object opt = bufferJson.opt(key);
                
                if (null == opt || !(opt instanceof JSONObject)) {
                    return null;
                }
                
                tempJson = (JSONObject)opt;
            }
            
            return tempJson;
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
            return null;
        }
    }
    
    /**
     * Get a string value from a JSON string.
     * 
     * @param source The original string
     * @param className The keys of the value
     * @return String the value, or null if the source is null
     */
    public static String optString(String source, String... className) {
        // A null source gives null, but an unparsable source gives "", so callers must handle
        // both.
        if (null == source) {
            return null;
        }
        
        try {
            return optString(new JSONObject(source), className);
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
            return "";
        }
    }
    
    /**
     * To array list.
     * 
     * @param source The original string
     * @return List<String> the list of the string
     */
    public static List<String> toArrayList(String source) {
        // An unparsable source gives an empty list.
        String[] myStringArray = toStringArray(source);
        List<String> arrayList = new ArrayList<String>();
        
        for (String string : myStringArray) {
            arrayList.add(string);
        }
        
        return arrayList;
    }
    
    /**
     * Convert the JSON object into a JSON string.
     * 
     * @param jsonObject The JSON object.
     * @return the JSON string
     */
    public static String toJson(JSONObject jsonObject) {
        // A null object serializes as "{}", never as null.
        if (null == jsonObject) {
            return DEFAULT_JSON;
        }
        
        return jsonObject.toString();
    }
    
    /**
     * Convert JSON string to JSON object.
     * 
     * @param json The JSON string
     * @return JSONObject the JSON object
     */
    public static JSONObject toObject(String json) {
        // Never returns null: empty or unparsable input gives an empty object.
        JSONObject jsonObject = new JSONObject();
        
        if (TextUtils.isEmpty(json)) {
            return jsonObject;
        }
        
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }
        
        return jsonObject;
    }
    
    /**
     * Convert JSON array string to string array.
     * 
     * @param json The JSON array string
     * @return String[] string array
     */
    public static String[] toStringArray(String json) {
        // Starts empty so a parse failure returns a zero-length array rather than null.
        String[] myStringArray = new String[0];
        
        try {
            JSONArray myJsonArray = new JSONArray(json);
            myStringArray = new String[myJsonArray.length()];
            
            int i = 0;
            int length = myJsonArray.length();
            
            for (; i < length; i++) {
                myStringArray[i] = String.valueOf(myJsonArray.get(i));
            }
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }
        
        return myStringArray;
    }
    
    /**
     * String array to JSON.
     * 
     * @param arrayString The string array
     * @return String JSON string
     */
    public static String toJson(String[] arrayString) {
        // Null or empty input gives "[]".
        String jsonString = DEFAULT_JSON_ARRAY;
        
        if (null != arrayString && arrayString.length > 0) {
            try {
                jsonString = new JSONArray(arrayString).toString();
            } catch (JSONException e) {
                DebugLog.error(TAG, e);
            }
        }
        
        return jsonString;
    }

    /**
     * Get a string value by a list of keys.
     * @param jsonObject JSONObject object
     * @param name       keys; all but the last are looked up in the given object
     * @return the string value, or "" if not found
     */
	public static String optString(final JSONObject jsonObject, final String... name) {
	    if (null == jsonObject) {
	        DebugLog.debug(TAG, "null == jsonObject");
	        return "";
	    }
	    
	    if (null == name) {
	        DebugLog.debug(TAG, "null == name");
	        return "";
	    }
	    
	    // With one name the value is read straight from the given object.
	    JSONObject temp = jsonObject;
	    
	    // If the parameter list length is 1, the loop is not executed,
	    // but on the first name as the key from the json
	    if (name.length == 1) {
            return temp.optString(name[0]);
	    }

	    // Every name but the last is looked up in the root object, not in the previous result. For
	    // {"a":{"b":"x"}}, the names ("a","b") give "x". A missing or non-object step gives "".
	    temp = new JSONObject();
	    for (int i = 0; i < name.length - 1; ++i) {
	        Object opt = jsonObject.opt(name[i]);
	        
	        if (null == opt || !(opt instanceof JSONObject)) {
	            return "";
	        }
	        
	        temp = (JSONObject)opt;
	    }
	    
	    /**
	     * The name of the last is not a JSONObject,
	     * when the element to be taken for the string
	     */
        String str = temp.optString(name[name.length - 1]);
        
        if (null == str) {
            str = "";
        }
        
        return str;
    }
}
