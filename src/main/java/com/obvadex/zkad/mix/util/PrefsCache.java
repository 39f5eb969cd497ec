/*
 * Each read or write opens the same private preference file by name. get chooses the typed getter
 * from the runtime type of the default value, and put chooses the setter from the runtime type of
 * the value. Every write, clear and remove goes through EditorCommitter, which calls apply through
 * reflection and falls back to commit.
 */
package com.obvadex.zkad.mix.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Reads and writes values in the "obvadex_cache" SharedPreferences.
 */
public class PrefsCache {

    public static final String PREFS_NAME = "obvadex_cache";

    /**
     * A null default or an unsupported type such as Double returns null without reading. If the
     * key holds another type than the default's, the SharedPreferences getter throws
     * ClassCastException, which is not caught here.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else {
            return null;
        }
    }

    /**
     * Types other than the five listed are stored as their toString text. For example, a Double
     * 1.5 is saved as "1.5" and can be read back only with a String default. A null val throws
     * NullPointerException.
     */
    public static void put(Context context, String key, Object val) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        if (val instanceof String) {
            editor.putString(key, (String) val);
        } else if (val instanceof Integer) {
            editor.putInt(key, (Integer) val);
        } else if (val instanceof Boolean) {
            editor.putBoolean(key, (Boolean) val);
        } else if (val instanceof Float) {
            editor.putFloat(key, (Float) val);
        } else if (val instanceof Long) {
            editor.putLong(key, (Long) val);
        } else {
            editor.putString(key, val.toString());
        }
        EditorCommitter.apply(editor);
    }

    /**
     * Commit without crash
     *
     */
    public static class EditorCommitter {
        /**
         * Looked up once, when the class is initialised.
         */
        public static final Method applyMethod = findApplyMethod();

        /**
         * Returns null when Editor has no apply method, which makes apply below use commit.
         */
        public static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }

        /**
         * apply updates memory at once and writes to disk in the background, while commit writes
         * synchronously. Any reflection failure, or an exception thrown inside apply, falls
         * through to commit.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                // fall through
            } catch (IllegalAccessException e) {
                // fall through
            } catch (InvocationTargetException e) {
                // fall through
            }
            editor.commit();
        }
    }

    /**
     * Removes every key in this preference file only.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        EditorCommitter.apply(editor);
    }

    public static boolean contains(Context context, String key) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        EditorCommitter.apply(editor);
    }

    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getAll();
    }
}
