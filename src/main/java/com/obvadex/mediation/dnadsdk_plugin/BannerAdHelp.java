/*
 * Loads one banner ad for a Flutter-side id and reports its lifecycle back over that id's event
 * channel. Placement and size come from the parameters DnBannerCachePool stored for the id, with
 * the screen width as fallback. The SDK then renders the banner, and each listener callback posts
 * a map carrying the id and an event key to the EventSink on the UI thread. The rendered view is
 * kept in viewAdMap under the same id.
 */
package com.obvadex.mediation.dnadsdk_plugin;

import android.app.Activity;
import android.view.View;

import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.start.ObvaDexAdManagerHolder;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

public class BannerAdHelp {
    

    
    /**
     * 显示横幅广告
     */
    public static void showBannerAd(Activity activity, int _context) {
        // The sink registered for this id; every callback below posts to it, if there is one.
        EventChannel.EventSink eventSink = DnAdGlobalCacheUtils.getInstance().eventChannelMap.get(_context);

        // A missing sink is only logged; the load still runs, and every event is dropped by the
        // null checks below.
        if(eventSink == null){
            DNLogUtils.d(" InterstitialAd eventSink is null");
        }
        else {
            DNLogUtils.d(" InterstitialAd eventSink is not null");
        }
        
        // Without a saved entry the position id stays empty and both sizes stay 0.
        boolean isGot = DnBannerCachePool.getInstance().hasCache(_context);
        String positionId = "";
        int bannerAdHeight = 0;
        int bannerAdWidth = 0;
        if(isGot){
            
            DnBannerCachePool.BannerParams bannerParams = DnBannerCachePool.getInstance().get(_context);
            positionId = bannerParams.positionId;
            bannerAdWidth = bannerParams.adWidth;
            bannerAdHeight = bannerParams.adHeight;
            DNLogUtils.d(" showBannerAd context:"+_context);
            DNLogUtils.d(" showBannerAd positionId:"+positionId);
        }
        // Width falls back to the screen width in dp, then to 360 if that gives 0. Height is never
        // defaulted, so a missing or 0 height reaches the builder as 0.
        if(bannerAdWidth == 0)
        {
            bannerAdWidth =  DnAdGlobalCacheUtils.getInstance().getScreenWidthDp(activity);
            if(bannerAdWidth ==0)bannerAdWidth = 360;
        }
        ObvaDexAD obvaDexBannerAd = new ObvaDexAD.Builder()
                .setPositionid(positionId)
                .setExpressViewWidth(bannerAdWidth)
                .setExpressViewHeight(bannerAdHeight)
                .build();
        // Each callback hops to the UI thread because Flutter's EventSink must be called on the
        // platform's main thread.
        ObvaDexAdManagerHolder.get().createObvaDexAdNative().onCreateBanner(activity, obvaDexBannerAd, new ObvaDexAdNative.ObvaDexBannerADListener() {

            @Override
            public void showAd() {

            }

            @Override
            public void onRenderSuccess(View view) {
                // Each event map holds context, the caller's id, and key, the event name; only the
                // failure event adds an error map with code and msg.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
        Map<String,Object> callbackMap = new HashMap<>();
        callbackMap.put("context",_context);
        callbackMap.put("key","bannerAdDidLoadSuccess");
        if (eventSink != null) eventSink.success(callbackMap);
                    }
                });
                // Replaces any view stored earlier for this id.
                DnAdGlobalCacheUtils.getInstance().viewAdMap.put(_context,view);
            }

            @Override
            public void onADExposure() {
                DNLogUtils.d(" BannerHelp onADExposure:");
                activity.runOnUiThread(new Runnable() {
                    public void run() {
        Map<String,Object> callbackMap = new HashMap<>();
        callbackMap.put("context",_context);
        callbackMap.put("key","bannerAdDidExposure");
        if (eventSink != null) eventSink.success(callbackMap);
                    }
                });
            }

            @Override
            public void onADClosed() {
                DNLogUtils.d(" BannerHelp onADClosed:");
                activity.runOnUiThread(new Runnable() {
                    public void run() {
        Map<String,Object> callbackMap = new HashMap<>();
        callbackMap.put("context",_context);
        callbackMap.put("key","bannerAdDidClickClose");
        if (eventSink != null) eventSink.success(callbackMap);
                    }
                });
            }

            @Override
            public void onADClicked() {
                DNLogUtils.d(" BannerHelp onADClicked:");
                activity.runOnUiThread(new Runnable() {
                    public void run() {
        Map<String,Object> callbackMap = new HashMap<>();
        callbackMap.put("context",_context);
        callbackMap.put("key","bannerAdDidClick");
        if (eventSink != null) eventSink.success(callbackMap);
                    }
                });
            }

            @Override
            public void onAdError(final String message) {
                DNLogUtils.d(" BannerHelp onAdError:"+message);
                activity.runOnUiThread(new Runnable() {
                    public void run() {

        Map<String,Object> callbackMap = new HashMap<>();
        callbackMap.put("context",_context);
        // The listener gives only a message, so the error code sent to Dart is always 1.
        callbackMap.put("key","bannerAdDidLoadFaild");
        Map<String,Object> errorMap = new HashMap<>();
        errorMap.put("code",1);
        errorMap.put("msg",message);
        callbackMap.put("error",errorMap);
        if (eventSink != null) eventSink.success(callbackMap);
                    }
                });
            }
        });

    }
}
