// Stand-in for the statistics SDK (com.dnstatistics.sdk), which is not to be had: its set-up. It
// keeps the channel and app key, makes sure the suuid exists, and can catch uncaught exceptions
// into the local event log that ObvadexAgent writes.
package com.dnstatistics.sdk.agent;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ObvadexConfigure {
    static volatile boolean logEnabled;
    static volatile String channel;
    static volatile String appKey;
    private static Thread.UncaughtExceptionHandler previousHandler;
    private static boolean catching;

    private ObvadexConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context app, String channel, String appKey) {
        ObvadexConfigure.channel = channel;
        ObvadexConfigure.appKey = appKey;
        if (app == null) {
            Log.w(ObvadexAgent.TAG, "init without an application: values kept only");
            return;
        }
        ObvadexAgent.obtainSuuid(app);
        ObvadexAgent.record(app, "start", null);
    }

    public static synchronized void setCatchUncaughtExceptions(boolean enabled) {
        if (enabled == catching) {
            return;
        }
        catching = enabled;
        if (enabled) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            final Thread.UncaughtExceptionHandler chained = previousHandler;
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                ObvadexAgent.recordError(null, "crash", String.valueOf(e), trace.toString());
                ObvadexAgent.flush(null);
                if (chained != null) {
                    chained.uncaughtException(thread, e);
                }
            });
        } else {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
            previousHandler = null;
        }
    }
}
