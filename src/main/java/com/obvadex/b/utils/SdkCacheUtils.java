/*
 * Keeps small string, int, float and boolean values in a private SharedPreferences file through
 * one shared instance. init must be called with a Context before any setter, because sp and editor
 * stay null until then; the getters catch the resulting exception and return their default
 * instead. Each setter, and remove, writes through the single editor and commits at once.
 */
package com.obvadex.b.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * description：配置文件,方便统一存储管理
 */
public class SdkCacheUtils {


    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static SdkCacheUtils instance;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public static SdkCacheUtils getInstance() {
        if (instance == null) {
            instance = new SdkCacheUtils();
        }
        return instance;
    }

    /**
     * Opens the private "obvadex_cache" file and makes one editor, which every setter below writes
     * through.
     */
    public void init(Context context) {

        sp = context.getSharedPreferences("obvadex_cache", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    private SdkCacheUtils() {

    }

    /**
     * Gives the same result as getValue, an empty string when the key is absent or reading fails,
     * but without printing the stack trace.
     */
    public String getsdkValue(String key) {
        try {
            return sp.getString(key, "");
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * commit writes synchronously before returning, so later reads see the value at once.
     */
    public void setValue(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void setIntValue(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void setFloatValue(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }


    public void setBooleanValue(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }


    public String getValue(String key) {
        try {
            return sp.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * defaultValue is returned both for a missing key and when reading throws, for example before
     * init or when the key holds another type.
     */
    public int getIntValue(String key, int defaultValue) {
        try {
            return sp.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public float getFloatValue(String key, float defaultValue) {
        try {
            return sp.getFloat(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }


    public boolean getBooleanValue(String key, boolean defaultValue) {
        try {
            return sp.getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }


    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

}
