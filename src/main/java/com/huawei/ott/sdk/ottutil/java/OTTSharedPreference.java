/*
 * Wraps one private SharedPreferences file, named at construction, with typed get and put methods.
 * Each call looks the file up again through OTTSDK's application context, so OTTSDK must hold that
 * context before the first read or write. Writes use apply, so later reads in this process see
 * them at once while the disk write happens in the background.
 */
package com.huawei.ott.sdk.ottutil.java;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.ott.sdk.OTTSDK;

/**
 * 一个命名SharedPreferences文件的读写封装；子类以各自的文件名构造
 */
public class OTTSharedPreference
{
    private final String name;

    public OTTSharedPreference(String name)
    {
        this.name = name;
    }

    /**
     * Opened on each call, so a preference made before OTTSDK.init works once the context is set.
     */
    protected SharedPreferences getPreferences()
    {
        return OTTSDK.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key)
    {
        // Returns null when the key is absent.
        return getString(key, null);
    }

    public String getString(String key, String defValue)
    {
        return getPreferences().getString(key, defValue);
    }

    public void putString(String key, String value)
    {
        // A null value removes the key, as SharedPreferences.Editor.putString does.
        getPreferences().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue)
    {
        // Like the other typed getters, this throws ClassCastException when the key holds a value
        // of another type.
        return getPreferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value)
    {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue)
    {
        return getPreferences().getInt(key, defValue);
    }

    public void putInt(String key, int value)
    {
        getPreferences().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue)
    {
        return getPreferences().getLong(key, defValue);
    }

    public void putLong(String key, long value)
    {
        getPreferences().edit().putLong(key, value).apply();
    }

    public float getFloat(String key, float defValue)
    {
        return getPreferences().getFloat(key, defValue);
    }

    public void putFloat(String key, float value)
    {
        getPreferences().edit().putFloat(key, value).apply();
    }

    public boolean contains(String key)
    {
        return getPreferences().contains(key);
    }

    public void remove(String key)
    {
        getPreferences().edit().remove(key).apply();
    }

    /**
     * Removes every value of this file.
     */
    public void clear()
    {
        // Only the keys of this file are removed; other preference files are untouched.
        getPreferences().edit().clear().apply();
    }
}
