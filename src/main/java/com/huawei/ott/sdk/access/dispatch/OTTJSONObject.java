/*
 * Static helpers built on org.json that parse strings into objects and arrays, read values along a
 * key path, and serialise back to text. Parse errors are logged and replaced by empty defaults
 * instead of being thrown. NotificationService uses optString with the key path "result",
 * "retCode" to read a heartbeat return code.
 */
package com.huawei.ott.sdk.access.dispatch;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理JSONObject以及JSONArray的方法集合
 */
public class OTTJSONObject {

    /**
     * 日志打印用TAG
     */
    private static final String TAG = OTTJSONObject.class.getSimpleName();

    /**
     * JsonObject默认值
     */
    public static final String DEFAULT_JSON = "{}";

    /**
     * JsonArray默认值
     */
    public static final String DEFAULT_JSON_ARRAY = "[]";

    /**
     * 功能描述：按层级读取多个Key对应的内容
     * 参数：jsonString - 待分析的json字符串
     * 使用方法：如要读取 key为a值下key为b的值，传参为("a","b")
     * 注意：如果多次使用，可以通过静态变量及GSON赋值方式提高效率
     *
     * @param jsonString
     * @param name
     * @return String 读取的值，如果没有找到，返回空值
     */
    public static String optString(String jsonString, String... name) {
        // Null input gives null here, while the JSONObject overload returns "" for a null object.
        if (jsonString == null) {
            return null;
        }
        // 创建空的jsonobject，并使用所读取的字符串初始化
        String value = "";
        // If parsing fails, value keeps its initial "".
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            value = optString(jsonObject, name);
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }
        return value;
    }

    /**
     * 功能描述：按层级读取多个Key对应的内容
     * 参数：jsonObject - 待分析的json对象
     * 使用方法：如要读取 key为a值下key为b的值，传参为("a","b")
     * 注意：如果多次使用，可以通过静态变量及GSON赋值方式提高效率
     *
     * @param jsonObject
     * @param name
     * @return String 读取的值，如果没有找到，返回空值
     */
    public static String optString(JSONObject jsonObject, String... name) {
        if (jsonObject == null) {
            DebugLog.debug(TAG, "null == jsonObject");
            return "";
        }

        if (null == name) {
            DebugLog.debug(TAG, "null == name");
            return "";
        }

        // org.json's optString returns "" for a missing key and the text form for non-string
        // values.
        if (name.length == 1) {
            return jsonObject.optString(name[0]);
        }

        JSONObject jo = jsonObject;
        // Every key except the last must lead to a JSONObject. For example, ("result","retCode")
        // on {"result":{"retCode":"0"}} gives "0", while on {"result":"x"} it gives "".
        for (int i = 0; i < name.length - 1; i++) {
            Object o = jo.opt(name[i]);
            if (o instanceof JSONObject) {
                jo = (JSONObject) o;
            } else {
                return "";
            }
        }
        String value = jo.optString(name[name.length - 1]);
        if (value == null) {
            value = "";
        }
        return value;

    }

    /**
     * 功能描述：格式化json定义根据json字符串
     * 参数：jsonString - json字符串
     * 使用方法：无
     * 注意：无
     *
     * @param jsonString
     * @return JSONObject
     */
    public static JSONObject toObject(String jsonString) {
        // 创建空的jsonobject并返回
        JSONObject jsonObject = new JSONObject();
        // 如果需要格式化的字符串为空，直接返回
        if (TextUtils.isEmpty(jsonString)) {
            return jsonObject;
        }

        // 创建空的jsonobject，并使用所读取的字符串初始化
        try {
            // Invalid text leaves the empty object in place, so the caller never gets null.
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }
        return jsonObject;
    }

    /**
     * 功能描述：格式化json定义根据json字符串
     * 参数：inJsonString - json字符串
     * 使用方法：无
     * 注意：无
     *
     * @param inJsonString
     * @return List<String>
     */
    public static List<String> toArrayList(final String inJsonString) {
        // Gets the same elements as toStringArray, so invalid input gives an empty list.
        String[] strArray = toStringArray(inJsonString);
        ArrayList<String> list = new ArrayList<String>();
        for (String str : strArray) {
            list.add(str);
        }
        return list;
    }

    /**
     * 功能描述：格式化json定义根据json字符串
     * 参数：inJsonString - json字符串
     * 使用方法：无
     * 注意：无
     */
    public static String[] toStringArray(final String inJsonString) {
        // 创建空定义
        String[] strArray = new String[0];

        try {
            // 将字符串转化为JSON Array
            JSONArray sa = new JSONArray(inJsonString);
            // 根据JSON的长度，创建定义
            strArray = new String[sa.length()];

            // 逐一转化字符串
            for (int i = 0; i < sa.length(); i++) {
                // Elements must be strings. A non-string element throws ClassCastException, which
                // yields an empty array.
                strArray[i] = (String) sa.get(i);
            }
        } catch (JSONException e) {
            // A parse error leaves strArray at length 0.
            DebugLog.error(TAG, e);
        } catch (ClassCastException e) {
            DebugLog.error(TAG, e);
            strArray = new String[0];
        }

        // 返回格式化字符串定义
        return strArray;
    }

    /**
     * 功能描述：获取jsonObject的字符串形式
     * 参数：jsonObject - 待转化的jsonObject
     * 使用方法：无
     * 注意：无
     *
     * @param jsonObject
     * @return 字符串形式
     */
    public static String toJson(JSONObject jsonObject) {
        // A null object gives "{}".
        if (null == jsonObject) {
            return DEFAULT_JSON;
        }
        return jsonObject.toString();
    }

    /**
     * 功能描述：利用字符串定义生成JsonArray格式字符串
     * 参数：String[] strArray - 待转化的字符串列表
     * 使用方法：无
     * 注意：无
     */
    public static String toJson(String[] strArray) {
        // Null or empty input gives "[]" without building an array.
        String jsonStr = DEFAULT_JSON_ARRAY;
        if (strArray != null && strArray.length > 0) {
            try {
                JSONArray array = new JSONArray(strArray);
                jsonStr = array.toString();
            } catch (JSONException e) {
                DebugLog.error(TAG, e);
            }
        }
        return jsonStr;
    }

    /**
     * 获取JSONArray的item定义表
     *
     * @param jsonArray JSONArray
     * @return Item定义表
     */
    public static HashMap<String, String> getItemMap(JSONArray jsonArray) {
        HashMap<String, String> itemMap = new HashMap<String, String>();
        if (null == jsonArray || jsonArray.length() <= 0) {
            return itemMap;
        }
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            try {
                // Maps each element's text to its index as a string. With a repeated element the
                // later index wins, so ["a","b","a"] gives {a:"2", b:"1"}. An element that get
                // rejects is logged and skipped.
                itemMap.put(jsonArray.get(i).toString(), String.valueOf(i));
            } catch (JSONException e) {
                DebugLog.error(TAG, e);
            }
        }

        return itemMap;
    }
}
