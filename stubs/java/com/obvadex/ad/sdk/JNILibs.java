/*
 * Stand-in for the native OPT ad library (the .so that JNI binds to this class), which can't be
 * had. It keeps the init state and the global data, and serves interstitial loads by showing a
 * plain dialog on the request's Activity. Every request it can't serve throws, and ADSDK turns
 * that into the listener's onAdError.
 */
package com.obvadex.ad.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.obvadex.ad.sdk.api.AdRequest;
import com.obvadex.ad.sdk.api.listener.InterstitialAdListener;
import com.obvadex.constants.AdTypeCodes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JNILibs {
    private static final String TAG = "JNILibs";
    private static Context appContext;
    private static JSONObject globalData = new JSONObject();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void dump(Context context) {
        Log.d(TAG, "initialized=" + (appContext != null) + " globalData=" + globalData);
    }

    /** Keeps {oaid, suuid}; bad JSON throws. */
    public static void setGlobalData(String json) throws JSONException {
        globalData = new JSONObject(json);
    }

    public static void excute(Integer code, AdRequest request, Object listener) throws JSONException {
        if (appContext == null) throw new IllegalStateException("not initialized");
        if (code != AdTypeCodes.INTERSTITIAL) throw new UnsupportedOperationException("unsupported type " + code);
        if (TextUtils.isEmpty(request.getCodeId())) throw new IllegalArgumentException("empty code id");
        new JSONArray(request.getAdData()).getJSONObject(0).getString("adId");
        if (!(request.getContext() instanceof Activity)) throw new IllegalArgumentException("no activity to show on");
        final Activity activity = (Activity) request.getContext();
        final InterstitialAdListener l = (InterstitialAdListener) listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onAdLoaded();
            TextView ad = new TextView(activity);
            ad.setText("Ad " + request.getCodeId());
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
            ad.setGravity(Gravity.CENTER);
            ad.setPadding(48, 96, 48, 96);
            ad.setOnClickListener(v -> l.onAdClicked());
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(ad);
            dialog.setOnDismissListener(d -> l.onAdDismissed());
            dialog.show();
            l.onAdShow();
            l.onAdExposure();
        });
    }
}
