/*
 * Preloads a full-screen video ad for a Flutter-side id and later shows it on request.
 * loadFullScreenVideoAd builds the request from the id's stored position id and orientation. It
 * forwards every SDK callback except onVideoLoad to Dart as an event map on the UI thread, and
 * parks the ad object in rewardVideoMap under the id. ploadFullVideoShow takes that object out and
 * shows it, so each preload can be shown once; with nothing stored it shows a toast.
 */
package com.obvadex.mediation.dnadsdk_plugin;

import android.app.Activity;
import android.widget.Toast;

import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.start.ObvaDexAdManagerHolder;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

public class FullScreenVideoAdHelp {
    
    public static void loadFullScreenVideoAd(final Activity activity, final int _context) {

        // Without a sink the load still runs, and every event is dropped by the null checks.
        EventChannel.EventSink eventSink = DnAdGlobalCacheUtils.getInstance().eventChannelMap.get(_context);

        if(eventSink == null){
            DNLogUtils.d(" fullscreenVideo eventSink is null");
        }
        else {
            DNLogUtils.d(" fullscreenVideo eventSink is not null");
        }
        String positionId = DnAdGlobalCacheUtils.getInstance().positionIdMap.get(_context);
        // An orientation must have been stored for the id; a missing entry makes the unboxing to
        // int throw NullPointerException.
        int orientation =DnAdGlobalCacheUtils.getInstance().orientationMap.get(_context);

        ObvaDexAD obvaDexAdSlot = new ObvaDexAD.Builder().setPositionid(positionId)
                .setOrientation(orientation).build();
        // The same native object handles the preload and the later showFullScreenVideo call, so it
        // has to outlive this method.
        final ObvaDexAdNative obvaDexAdNative = ObvaDexAdManagerHolder.get().createObvaDexAdNative();
        obvaDexAdNative.preLoadFullScreenVideoAd(activity, obvaDexAdSlot, new ObvaDexAdNative.FullSreenVideoListener() {
            @Override
            public void onVideoLoad() {
            }

            // fullscreenVideoAdVideoDidLoad is sent once the video is cached, not on onVideoLoad,
            // which sends nothing.
            @Override
            public void onVideoCached() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
        Map<String,Object> callbackMap = new HashMap<>();
        callbackMap.put("context",_context);
        callbackMap.put("key","fullscreenVideoAdVideoDidLoad");
        if (eventSink != null) eventSink.success(callbackMap);
                    }
                });
            }

            @Override
            public void onAdShow() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
        Map<String,Object> callbackMap = new HashMap<>();
        callbackMap.put("context",_context);
        callbackMap.put("key","fullscreenVideoAdDidVisible");
        if (eventSink != null) eventSink.success(callbackMap);
                    }
                });
            }

            @Override
            public void onAdClick() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
        Map<String,Object> callbackMap = new HashMap<>();
        callbackMap.put("context",_context);
        callbackMap.put("key","fullscreenVideoAdDidClick");
        if (eventSink != null) eventSink.success(callbackMap);
                    }
                });
            }

            @Override
            public void onAdClose() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
        Map<String,Object> callbackMap = new HashMap<>();
        callbackMap.put("context",_context);
        callbackMap.put("key","fullscreenVideoAdDidClose");
        if (eventSink != null) eventSink.success(callbackMap);
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {

        Map<String,Object> callbackMap = new HashMap<>();
        callbackMap.put("context",_context);
        callbackMap.put("key","fullscreenVideoAdDidPlayFinish");
        
        if (eventSink != null) eventSink.success(callbackMap);
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {

        Map<String,Object> callbackMap = new HashMap<>();
        callbackMap.put("context",_context);
        callbackMap.put("key","fullscreenVideoAdDidClickSkip");

        if (eventSink != null) eventSink.success(callbackMap);
                    }
                });
            }

            @Override
            public void onError(final int code, final String message) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {

        Map<String,Object> callbackMap = new HashMap<>();
        
        // Map keys are unordered, so putting key before context changes nothing for Dart.
        callbackMap.put("key","fullscreenVideoAdLoadFail");

        callbackMap.put("context",_context);


        Map<String,Object> errorMap = new HashMap<>();
        errorMap.put("code",code);
        errorMap.put("msg",message);
        callbackMap.put("error",errorMap);

        if (eventSink != null) eventSink.success(callbackMap);
                    }
                });
            }

        });
        // Stored right after the preload request is issued and before any callback, so a show call
        // can find it even while the video is still loading.
        DnAdGlobalCacheUtils.getInstance().rewardVideoMap.put(_context,obvaDexAdNative);
    }
    
    /**
     * The check, the show and the toast all run on the UI thread, whatever thread calls this.
     */
    public static void ploadFullVideoShow(final Activity activity,final int _context) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if(DnAdGlobalCacheUtils.getInstance().rewardVideoMap.size() > 0){
                    if(DnAdGlobalCacheUtils.getInstance().rewardVideoMap.get(_context) != null){
                        // Removing after showing makes a second call for the same id show the
                        // toast until a new preload stores another object.
                        DnAdGlobalCacheUtils.getInstance().rewardVideoMap.get(_context).showFullScreenVideo();
                        DnAdGlobalCacheUtils.getInstance().rewardVideoMap.remove(_context);
                    }else{
                        // Both branches show the same toast, whether the map is empty or holds
                        // only other ids.
                        Toast.makeText(activity, "暂时没有预加载的全屏视频，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(activity, "暂时没有预加载的全屏视频，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
