package com.huawei.ott.sdk.ottutil.java;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.ott.sdk.log.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON与对象互转（Jackson）。解析失败时记录日志并返回null，不抛异常。
 */
public final class JsonParse
{
    private static final String TAG = "JsonParse";

    /**
     * Unknown fields are skipped and null fields are not written, so request bodies carry only the
     * fields that were set. A list that only a getter gives (getEDSHTTPSURLList, written as
     * "edshttpsurllist" beside its field's "EDSHTTPSURLList") is not filled through that getter on
     * reading, so a stored session reads back.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true)
            .configure(MapperFeature.USE_GETTERS_AS_SETTERS, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private JsonParse()
    {
    }

    /**
     * @return the object read from json, or null when json is empty or cannot be read
     */
    public static <T> T toObject(Class<T> clz, String json)
    {
        if (clz == null || TextUtils.isEmpty(json))
        {
            return null;
        }
        try
        {
            return MAPPER.readValue(json, clz);
        }
        catch (IOException | RuntimeException e)
        {
            DebugLog.error(TAG, "toObject " + clz.getSimpleName() + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * @return the json text of the object, or null when it cannot be written
     */
    public static String toJsonString(Object object)
    {
        if (object == null)
        {
            return null;
        }
        try
        {
            return MAPPER.writeValueAsString(object);
        }
        catch (IOException | RuntimeException e)
        {
            DebugLog.error(TAG, "toJsonString failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Writes a whole list as one json array.
     */
    public static String listToJson(List<?> list)
    {
        return toJsonString(list);
    }

    /**
     * Reads one json array into a list of the type given by the reference; empty for no text, null when it fails.
     */
    public static <T> List<T> jsonToList(String json, TypeReference<List<T>> typeReference)
    {
        if (TextUtils.isEmpty(json) || typeReference == null)
        {
            // Nothing stored yet reads as an empty list, which callers such as MessageStorage add to.
            return new ArrayList<T>();
        }
        try
        {
            return MAPPER.readValue(json, typeReference);
        }
        catch (IOException | RuntimeException e)
        {
            DebugLog.error(TAG, "jsonToList failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads each json text of the list into one object; texts that cannot be read are skipped.
     */
    public static <T> List<T> toObjectList(List<String> jsonList, Class<T> clz)
    {
        List<T> result = new ArrayList<T>();
        if (jsonList == null)
        {
            return result;
        }
        for (String json : jsonList)
        {
            T object = toObject(clz, json);
            if (object != null)
            {
                result.add(object);
            }
        }
        return result;
    }

    /**
     * Writes each object of the list as its own json text; objects that cannot be written are
     * skipped.
     */
    public static ArrayList<String> toJsonList(List<?> objects)
    {
        ArrayList<String> result = new ArrayList<String>();
        if (objects == null)
        {
            return result;
        }
        for (Object object : objects)
        {
            String json = toJsonString(object);
            if (json != null)
            {
                result.add(json);
            }
        }
        return result;
    }
}
