/*
 * Stand-in for the native OPT ad library (the .so that JNI binds to this class), which can't be
 * had. It keeps the init state and the global data, and serves interstitial loads by showing a
 * plain dialog on the request's Activity, and reward video loads and shows (played over the
 * Activity's content view by adstandin.AdStandIn, which also refuses the ad ids in its refuse
 * set). Every request it can't serve throws, and ADSDK turns that into the listener's onAdError.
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
import com.obvadex.ad.sdk.api.listener.RewardVideoAdListener;
import com.obvadex.constants.AdTypeCodes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

import adstandin.AdStandIn;

public class JNILibs {
    private static final String TAG = "JNILibs";
    private static Context appContext;
    private static JSONObject globalData = new JSONObject();
    /** Reward video requests loaded and not yet shown. */
    private static final Set<AdRequest> rewards = new HashSet<>();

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
        if (code != AdTypeCodes.INTERSTITIAL && code != AdTypeCodes.REWARD_VIDEO && code != AdTypeCodes.SHOW_REWARD_VIDEO)
            throw new UnsupportedOperationException("unsupported type " + code);
        if (TextUtils.isEmpty(request.getCodeId())) throw new IllegalArgumentException("empty code id");
        String adId = new JSONArray(request.getAdData()).getJSONObject(0).getString("adId");
        if (code == AdTypeCodes.REWARD_VIDEO) {
            int n = AdStandIn.count(adId, 1);
            if (n < 1) throw new IllegalArgumentException(AdStandIn.why(n, adId));
            final RewardVideoAdListener r = (RewardVideoAdListener) listener;
            AdStandIn.post(() -> {
                rewards.add(request);
                r.onAdLoaded();
                r.onVideoCached();
            });
            return;
        }
        if (!(request.getContext() instanceof Activity)) throw new IllegalArgumentException("no activity to show on");
        final Activity activity = (Activity) request.getContext();
        if (code == AdTypeCodes.SHOW_REWARD_VIDEO) {
            if (!rewards.remove(request)) throw new IllegalStateException("reward video not loaded");
            final RewardVideoAdListener r = (RewardVideoAdListener) listener;
            AdStandIn.overlay(activity, "OPT", adId, "skip", r::onAdClicked, r::onAdShow, r::onAdDismissed, () -> {
                r.onVideoComplete();
                r.onRewardVerify();
                r.onAdDismissed();
            });
            return;
        }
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
