/*
 * Preloads a reward video ad for one numeric context key, shows it later, and forwards each ad
 * lifecycle callback to Flutter as an event map. loadRewardVideoAd reads that key's event sink and
 * position id from the global cache. It then starts a preload whose listener posts maps holding
 * "context", "key" and, for errors, an "error" map. It also stores the ad object in rewardVideoMap
 * under the same key. ploadVideoShow depends on that earlier load for the key: it takes the stored
 * ad, shows it and drops it from the map.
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

public class RewardVideoAdHelp {
    public static void loadRewardVideoAd(final Activity activity, final int _context) {
        // The sink is read once here and captured by every callback, so a sink registered for this
        // key after this call is never used by this ad; with no sink, callbacks still run but send
        // nothing.
        final EventChannel.EventSink eventSink = DnAdGlobalCacheUtils.getInstance().eventChannelMap.get(_context);
        if (eventSink == null) {
            DNLogUtils.d(" ReWardVideo eventSink is null");
        } else {
            DNLogUtils.d(" ReWardVideo eventSink is not null");
        }

        // A key with no registered position id gives null, which is passed to the builder as is.
        String positionId = DnAdGlobalCacheUtils.getInstance().positionIdMap.get(_context);
        DNLogUtils.d(" ReWardVideo positionId is " + positionId);

        ObvaDexAD obvaDexAD = new ObvaDexAD.Builder().setPositionid(positionId).build();
        // A fresh ad object is made per call; it is stored in rewardVideoMap as soon as the
        // preload call returns, before any callback has fired, so an entry exists while the video
        // may still be loading.
        final ObvaDexAdNative obvaDexAdNative = ObvaDexAdManagerHolder.get().createObvaDexAdNative();
        //加载
        obvaDexAdNative.preLoadRewardAd(activity, obvaDexAD, new ObvaDexAdNative.RewardVideoAdCacheListener() {
            // Only logs; Flutter learns the video is ready through onVideoCached instead.
            @Override
            public void onADLoad() {

                DNLogUtils.d(" rewardVideo onADLoad");

            }

            // Sends "rewardVideoDidFaild" with a nested map of the SDK's code and message, so
            // Flutter receives {context, key, error: {code, msg}}.
            @Override
            public void onError(final int code, final String msg) {
                //广告数据获取错误
                activity.runOnUiThread(new Runnable() {
                    // Each event is posted through runOnUiThread because a Flutter event sink has
                    // to be called on the platform main thread.
                    @Override
                    public void run() {

                        DNLogUtils.d(" rewardVideo rewardVideoDidFaild");

                        Map<String, Object> valueMap = new HashMap<>();
                        valueMap.put("context", _context);
                        valueMap.put("key", "rewardVideoDidFaild");

                        Map<String, Object> errorMap = new HashMap<>();
                        errorMap.put("code", code);
                        errorMap.put("msg", msg);

                        valueMap.put("error", errorMap);
                        if (eventSink != null) eventSink.success(valueMap);

                    }
                });
            }


            @Override
            public void onVideoCached() {
                //视频缓存好了
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DNLogUtils.d(" rewardVideo rewardVideoAdVideoDidLoad");
                        Map<String, Object> valueMap = new HashMap<>();
                        valueMap.put("context", _context);
                        valueMap.put("key", "rewardVideoAdVideoDidLoad");
                        if (eventSink != null) eventSink.success(valueMap);
                    }
                });
            }

            @Override
            public void onAdClose() {
                //关闭广告回调
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DNLogUtils.d(" rewardVideo rewardVideoAdDidClose");
                        Map<String, Object> valueMap = new HashMap<>();
                        valueMap.put("context", _context);
                        valueMap.put("key", "rewardVideoAdDidClose");
                        if (eventSink != null) eventSink.success(valueMap);
                    }
                });
            }

            @Override
            public void onAdShow() {
                //广告展示回调
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DNLogUtils.d(" rewardVideo rewardVideoAdDidExposed");
                        Map<String, Object> valueMap = new HashMap<>();
                        valueMap.put("context", _context);
                        valueMap.put("key", "rewardVideoAdDidExposed");
                        if (eventSink != null) eventSink.success(valueMap);
                    }
                });
            }

            @Override
            public void onAdVideoBarClick() {
                //广告被点击回调
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DNLogUtils.d(" rewardVideo rewardVideoAdDidClicked");
                        Map<String, Object> valueMap = new HashMap<>();
                        valueMap.put("context", _context);
                        valueMap.put("key", "rewardVideoAdDidClicked");
                        if (eventSink != null) eventSink.success(valueMap);
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                //视频播放完成回调
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> valueMap = new HashMap<>();
                        valueMap.put("context", _context);
                        valueMap.put("key", "rewardVideoAdDidPlayFinish");
                        if (eventSink != null) eventSink.success(valueMap);
                    }
                });
            }

            // A false verification sends nothing, so Flutter only gets
            // "rewardVideoAdDidRewardEffective" when the reward is confirmed.
            @Override
            public void onRewardVerify(boolean rewardVerify) {
                //激励视频有效回调
                if (rewardVerify) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> valueMap = new HashMap<>();
                            valueMap.put("context", _context);
                            valueMap.put("key", "rewardVideoAdDidRewardEffective");
                            if (eventSink != null) eventSink.success(valueMap);
                        }
                    });

                }
            }
        });

        // Keyed by the same context int, so a second load for the same key replaces an earlier ad
        // that was never shown.
        DnAdGlobalCacheUtils.getInstance().rewardVideoMap.put(_context, obvaDexAdNative);
    }

    /**
     * Shows the preloaded ad for this key on the UI thread and then removes it, so each preload is
     * shown at most once.
     */
    public static void ploadVideoShow(final Activity activity, final int _context) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast appears only when no ad is stored for any key; if other keys have ads
                // but this one does not, nothing happens at all.
                if (DnAdGlobalCacheUtils.getInstance().rewardVideoMap.size() > 0) {
                    if (DnAdGlobalCacheUtils.getInstance().rewardVideoMap.get(_context) != null) {
                        //执行播放逻辑
                        DnAdGlobalCacheUtils.getInstance().rewardVideoMap.get(_context).showRewardAd();
                        // Removed after showing, so a repeated call for the same key does not
                        // reuse the same ad object.
                        DnAdGlobalCacheUtils.getInstance().rewardVideoMap.remove(_context);
                    }
                } else {
                    Toast.makeText(activity, "暂时没有预加载的激励视频，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
