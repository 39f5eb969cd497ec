/*
 * Requests an interstitial ad for a Flutter-side context with the position and size saved in
 * DnInterstitialCachePool, and forwards each SDK callback to that context's event sink as a map
 * whose key names the event. Every message is posted to the UI thread. The load-success event is
 * not sent by the listener; it goes out only when loadSuccess is called separately.
 */
package com.obvadex.mediation.dnadsdk_plugin;

import android.app.Activity;

import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.start.ObvaDexAdManagerHolder;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * 插屏广告辅助类
 */
public class InterstitialAdHelp {

    /**
     * 显示插屏
     */
    public static void  showInterstitalAd(final Activity activity, final int _context){
        // Read once and shared by the listener callbacks; a null sink means events are skipped
        // while the ad request still goes ahead.
        final EventChannel.EventSink eventSink = DnAdGlobalCacheUtils.getInstance().eventChannelMap.get(_context);
        if (eventSink == null) {
            DNLogUtils.d(" InterstitialAd eventSink is null");
        } else {
            DNLogUtils.d(" InterstitialAd eventSink is not null");
        }

        // These defaults stay in force when no entry was saved for _context.
        String positionId = "";
        int adWidth = 0;
        int adHeight = 0;

        // Checked before get, which would return null for a context that was never saved.
        boolean isOk = DnInterstitialCachePool.getInstance().hasCache(_context);
        if (isOk) {
            DnInterstitialCachePool.InterstitalParams interstitalParams = DnInterstitialCachePool.getInstance().get(_context);
            positionId = interstitalParams.positionId;
            adWidth = interstitalParams.adWidth;
            adHeight = interstitalParams.adHeight;
            DNLogUtils.d(" showInterstitalAd context:" + _context);
            DNLogUtils.d(" showInterstitalAd positionId:" + positionId);
        }

        // 未设置宽度时使用屏幕宽度(dp)，仍取不到则默认360
        if (adWidth == 0){
            adWidth = DnAdGlobalCacheUtils.getInstance().getScreenWidthDp(activity);
            if (adWidth == 0){
                adWidth =360;
            }
        }
        // Height 0 is sent as it is. With a cached width of 300 and height 0, the builder gets 300
        // by 0; a cached width of 0 is replaced by the screen width instead.
        ObvaDexAD obvaDexAD = new ObvaDexAD.Builder().setPositionid(positionId) //广告位ID
                .setExpressViewWidth(adWidth)
                .setExpressViewHeight(adHeight)
                .build();

        ObvaDexAdManagerHolder.get().createObvaDexAdNative().onCreateInterstitial(activity, obvaDexAD, new ObvaDexAdNative.ObvadexInterstitialADListener() {
            @Override
            public void onAdError(final String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> data = new HashMap<>();
                        data.put("context", _context);
                        data.put("key", "interstitialAdDidLoadFaild");
                        Map<String, Object> error = new HashMap<>();
                        // The error code is always 1; the SDK message is the only detail.
                        error.put("code", 1);
                        error.put("msg", msg);
                        data.put("error", error);
                        if (eventSink != null) eventSink.success(data);
                    }
                });
            }

            @Override
            public void onADExposure() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> data = new HashMap<>();
                        data.put("context", _context);
                        data.put("key", "interstitialAdDidExposure");
                        if (eventSink != null) eventSink.success(data);
                    }
                });
            }

            // onAdShow maps to interstitialAdWillVisible, while onADExposure above maps to
            // interstitialAdDidExposure; they are separate keys.
            @Override
            public void onAdShow() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> data = new HashMap<>();
                        data.put("context", _context);
                        data.put("key", "interstitialAdWillVisible");
                        if (eventSink != null) eventSink.success(data);
                    }
                });
            }

            @Override
            public void onADClosed() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> data = new HashMap<>();
                        data.put("context", _context);
                        data.put("key", "interstitialAdDidClosed");
                        if (eventSink != null) eventSink.success(data);
                    }
                });
            }

            // A click maps to interstitialAdDidClick, and the closing callback above maps to
            // interstitialAdDidClosed.
            @Override
            public void onADClicked() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> data = new HashMap<>();
                        data.put("context", _context);
                        data.put("key", "interstitialAdDidClick");
                        if (eventSink != null) eventSink.success(data);
                    }
                });
            }
        });
    }

    /**
     * Unlike the listener path, this looks up the sink inside the posted runnable, so a sink
     * registered for _context before the runnable runs is still used; if there is none, nothing is
     * sent.
     */
    public static void loadSuccess(Activity activity, final int _context){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> data = new HashMap<>();
                data.put("context", _context);
                data.put("key", "interstitialAdDidLoadSuccess");
                EventChannel.EventSink eventSink = DnAdGlobalCacheUtils.getInstance().eventChannelMap.get(_context);
                if (eventSink != null) eventSink.success(data);
            }
        });
    }
}
