// Stand-in for the statistics SDK (com.dnstatistics.sdk), which is not to be had: a small working
// replacement. Entries (name, params, time, suuid and the user data set so far) queue in memory and
// are written as JSON lines to files/dn_statistics.log every FLUSH_SIZE entries and at exit or
// crash. No collector address is known, so nothing is uploaded.
package com.dnstatistics.sdk.agent;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dnstatistics.sdk.entity.SexEnums;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ObvadexAgent {
    static final String TAG = "DnStatistics";
    static final String PREFS = "dn_statistics";
    static final String LOG_FILE = "dn_statistics.log";
    static final int FLUSH_SIZE = 20;

    private static final List<JSONObject> queue = new ArrayList<>();
    private static Context appContext;
    private static String suuid;
    private static String oaid;
    private static String extDev;
    private static JSONObject user;
    private static long loginTime;

    private ObvadexAgent() {
    }

    public static synchronized String obtainSuuid(Context context) {
        if (suuid == null) {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            suuid = sp.getString("suuid", null);
            if (suuid == null) {
                suuid = UUID.randomUUID().toString();
                sp.edit().putString("suuid", suuid).commit();
            }
        }
        return suuid;
    }

    public static void onLogin(Context context) {
        synchronized (ObvadexAgent.class) {
            loginTime = System.currentTimeMillis();
        }
        record(context, "login", null);
    }

    public static void onLogout(Context context) {
        JSONObject params = new JSONObject();
        synchronized (ObvadexAgent.class) {
            put(params, "duration", loginTime == 0 ? 0 : System.currentTimeMillis() - loginTime);
            loginTime = 0;
        }
        record(context, "logout", params);
    }

    public static void onEvent(Context context, String eventName) {
        record(context, eventName, null);
    }

    public static void onEvent(Context context, String eventName, Map<String, Object> params) {
        record(context, eventName, params == null ? null : new JSONObject(params));
    }

    public static synchronized void setOaId(String oaidValue) {
        oaid = oaidValue;
    }

    public static synchronized void setExtDev(String extraInfo) {
        extDev = extraInfo;
    }

    public static synchronized void setUserInfo(String account, String userId, SexEnums sex, int age) {
        user = new JSONObject();
        put(user, "account", account);
        put(user, "userId", userId);
        put(user, "sex", sex == null ? SexEnums.UNKNOW.name() : sex.name());
        put(user, "age", age);
    }

    public static void reportError(Context context, String errMsg, String errInfo) {
        recordError(context, "error", errMsg, errInfo);
    }

    public static void onKillProcess(Context context) {
        record(context, "exit", null);
        flush(context);
    }

    static void recordError(Context context, String name, String errMsg, String errInfo) {
        JSONObject params = new JSONObject();
        put(params, "errMsg", errMsg);
        put(params, "errInfo", errInfo);
        record(context, name, params);
    }

    static void record(Context context, String name, JSONObject params) {
        boolean full;
        synchronized (ObvadexAgent.class) {
            if (context != null) {
                appContext = context.getApplicationContext();
            }
            JSONObject entry = new JSONObject();
            put(entry, "name", name);
            put(entry, "params", params);
            put(entry, "ts", System.currentTimeMillis());
            put(entry, "suuid", appContext == null ? suuid : obtainSuuid(appContext));
            put(entry, "channel", ObvadexConfigure.channel);
            put(entry, "appKey", ObvadexConfigure.appKey);
            put(entry, "oaid", oaid);
            put(entry, "extDev", extDev);
            put(entry, "user", user);
            queue.add(entry);
            full = queue.size() >= FLUSH_SIZE;
            if (ObvadexConfigure.logEnabled) {
                Log.d(TAG, entry.toString());
            }
        }
        if (full) {
            flush(context);
        }
    }

    /** Writes the queued entries to files/dn_statistics.log; they stay queued while no context is known. */
    static synchronized void flush(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        if (appContext == null || queue.isEmpty()) {
            return;
        }
        try (Writer out = new FileWriter(new File(appContext.getFilesDir(), LOG_FILE), true)) {
            for (JSONObject entry : queue) {
                out.write(entry.toString());
                out.write('\n');
            }
            queue.clear();
        } catch (IOException e) {
            Log.e(TAG, "flush failed", e);
        }
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
