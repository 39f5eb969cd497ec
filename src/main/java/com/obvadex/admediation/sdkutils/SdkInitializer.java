package com.obvadex.admediation.sdkutils;

import android.content.Context;

import java.util.UUID;

/**
 * Keeps the application context for code that has none at hand, and makes request ids.
 */
public class SdkInitializer {

    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return appContext;
    }

    /** A new id for each server request, a UUID without dashes. */
    public static String getRequestId(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
