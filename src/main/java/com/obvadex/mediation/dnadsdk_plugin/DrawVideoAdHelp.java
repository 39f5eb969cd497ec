/*
 * Loads a batch of draw-feed video ads for a Flutter-side id and reports the outcome over that
 * id's event channel. The position id comes from positionIdMap, and the ad size is the full screen
 * converted to dp. For type 3 results every ad is rendered; once each has reported success or
 * failure, the rendered views are stored under keys 0 upward in drawVideoMap_context for the id,
 * and one load-success event gives their count. Type 16 results report success with the list size
 * and store no views. An empty or null list and SDK errors report failure.
 */
package com.obvadex.mediation.dnadsdk_plugin;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexExpressDrawFeedAd;
import com.obvadex.b.start.ObvaDexAdManagerHolder;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawVideoAdHelp {


    public static void loadDrawVideoAd(Activity activity,int _context,int adCount) {

        // The two lists and the index map belong to this one load call and are shared by every
        // render callback of its ads; they are how the callbacks learn when the whole batch has
        // reported.
        List<View> drawVideoSuccessList = new ArrayList<>();
        List<View> drawVideoFailList = new ArrayList<>();
        Map<Integer, View> drawVideoMap_index = new HashMap<>();

        // A missing sink is only logged; loading still runs, and every event to Dart is dropped by
        // the null checks.
        EventChannel.EventSink eventSink = DnAdGlobalCacheUtils.getInstance().eventChannelMap.get(_context);
        if(eventSink == null){
            DNLogUtils.d(" ReWardVideo eventSink is null");
        }
        else {
            DNLogUtils.d(" ReWardVideo eventSink is not null");
        }
        String positionId = DnAdGlobalCacheUtils.getInstance().positionIdMap.get(_context);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The ad is asked to fill the whole screen: width from getScreenWidthDp, and height from
        // the pixel height passed through px2dip.
        float expressAdWidth = DnAdGlobalCacheUtils.getInstance().getScreenWidthDp(activity);
        float expressAdHeight = DnAdGlobalCacheUtils.getInstance().px2dip(activity,screenHeight);

        ObvaDexAD obvaDexAD = new ObvaDexAD.Builder()
                .setPositionid(positionId)
                .setExpressViewWidth(expressAdWidth)
                .setExpressViewHeight(expressAdHeight)
                .setAdCount(adCount)
                .build();
        ObvaDexAdManagerHolder.get().createObvaDexAdNative().loadDrawFeedAd(activity, obvaDexAD, new ObvaDexAdNative.DrawFeedAdListener() {
            @Override
            public void onError(final int code, final String message) {
                // SDK errors pass their own code and message through; the map has the same shape
                // as the empty-list failure below.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
        Map<String,Object> callbackMap = new HashMap<>();

        callbackMap.put("context",_context);
        callbackMap.put("key","expressDrawAdDidLoadFaild");
        
        Map<String,Object> errorMap = new HashMap<>();
        errorMap.put("code",code);
        errorMap.put("msg",message);
                    
        callbackMap.put("error",errorMap);
        if (eventSink != null) eventSink.success(callbackMap);
                    }
                });
            }

            @Override
            public void onDrawFeedAdLoad(final List<ObvaDexExpressDrawFeedAd> dnDrawAds, final int type) {
                // Only types 3 and 16 are handled; any other type sends no event at all, so Dart
                // gets neither success nor failure.
                if (dnDrawAds != null && !dnDrawAds.isEmpty()) {
                    if (type == 3) {
                        // Clears the shared state so that a repeated delivery to this listener
                        // counts its renders from zero.
                        drawVideoFailList.clear();
                        drawVideoSuccessList.clear();
                        drawVideoMap_index.clear();
                        for (int i = 0; i < dnDrawAds.size(); i++) {
                            ObvaDexExpressDrawFeedAd ad = dnDrawAds.get(i);
                            // The video listener only logs; none of its events reach Dart.
                            ad.setVideoAdListener(new ObvaDexExpressDrawFeedAd.ExpressVideoAdListener() {
                                @Override
                                public void onVideoLoad() {
                                    DNLogUtils.d("draw流头条视频缓存成功：onVideoLoad");
                                }

                                @Override
                                public void onVideoError(int errorCode, int extraCode) {
                                    DNLogUtils.d("draw流视频缓存失败：code值" + errorCode);
                                }

                                @Override
                                public void onVideoAdStartPlay() {
                                    DNLogUtils.d("draw流视频开始播放");
                                }

                                @Override
                                public void onVideoAdPaused() {
                                    DNLogUtils.d("draw流视频播放暂停");
                                }

                                @Override
                                public void onVideoAdContinuePlay() {
                                    DNLogUtils.d("draw流视频继续播放");
                                }

                                @Override
                                public void onProgressUpdate(long current, long duration) {
                                    DNLogUtils.d("draw流视频加载进度：" + current);
                                }

                                @Override
                                public void onVideoAdComplete() {
                                    DNLogUtils.d("draw流视频播放完成：");
                                }

                                @Override
                                public void onClickRetry() {
                                    DNLogUtils.d("draw流视频重新播放：");
                                }
                            });
                            
                            ad.setCanInterruptVideoPlay(true);
                            
                            // An anonymous class can only capture effectively final locals, so the
                            // loop index is copied. It is the ad's position in dnDrawAds, which is
                            // the index sent with click and exposure events.
                            int finalI = i;
                            // Click and exposure are forwarded to Dart with the ad's index; render
                            // results feed the batch count.
                            ad.setExpressInteractionListener(new ObvaDexExpressDrawFeedAd.ExpressAdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    DNLogUtils.d("draw流视频点击");
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
        Map<String,Object> callbackMap = new HashMap<>();
        callbackMap.put("context",_context);
        callbackMap.put("key","expressDrawAdDidClicked");
        // This index can differ from the ad's key in drawVideoMap_index. With three ads where the
        // first fails to render, the second ad is sent as index 1 but stored under key 0.
        callbackMap.put("index",finalI);
        if (eventSink != null) eventSink.success(callbackMap);
                                        }
                                    });
                                }

                                @Override
                                public void onAdShow() {
                                    DNLogUtils.d("draw流视频曝光");
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
        Map<String,Object> callbackMap = new HashMap<>();
        callbackMap.put("context",_context);
        callbackMap.put("key","expressDrawAdDidExposure");
        callbackMap.put("index",finalI);
        if (eventSink != null) eventSink.success(callbackMap);
                                        }
                                    });
                                }

                                @Override
                                public void onRenderFail(View view, String msg, int code) {
                                    DNLogUtils.d("draw流视频渲染失败");
                                    // Views go into the lists in the order their render callbacks
                                    // arrive, not in list order.
                                    drawVideoFailList.add(view);                                    
                                    // The batch is complete when successes plus failures equal the
                                    // number of ads. For 3 ads with 2 successes, the third
                                    // callback finds 1 + 2 == 3 and reports. If every ad fails, no
                                    // event is sent.
                                    if(dnDrawAds.size() == (drawVideoFailList.size()+drawVideoSuccessList.size())){
                                        if(drawVideoSuccessList.size() > 0){
                                            for(int i=0;i<drawVideoSuccessList.size();i++){
                                                // Successful views get consecutive keys from 0, so
                                                // with 2 successes the map holds keys 0 and 1 and
                                                // count is 2.
                                                drawVideoMap_index.put(i,drawVideoSuccessList.get(i));
                                            }
                                            // The map object itself is stored, not a copy, so a
                                            // later clear of drawVideoMap_index by this listener
                                            // also empties what is stored for the id.
                                            DnAdGlobalCacheUtils.getInstance().drawVideoMap_context.put(_context,drawVideoMap_index);
                                            DNLogUtils.d("draw流视频开始回调且有渲染失败的View");
                                            activity.runOnUiThread(new Runnable() {
                                                public void run() {
        Map<String,Object> callbackMap = new HashMap<>();
        callbackMap.put("context",_context);
        callbackMap.put("key","expressDrawAdDidLoadSuccess");
        // count is the number of rendered views, which may be fewer than adCount or than the ads
        // received.
        callbackMap.put("count",drawVideoMap_index.size());
        if (eventSink != null) eventSink.success(callbackMap);
                                                }
                                            });
                                        }
                                    }
                                }

                                @Override
                                public void onRenderSuccess(View view, float width, float height) {
                                    DNLogUtils.d("draw流视频渲染成功");
                                    drawVideoSuccessList.add(view);
                                    if(dnDrawAds.size() == (drawVideoFailList.size()+drawVideoSuccessList.size())){
                                        if(drawVideoSuccessList.size() > 0){
                                            for(int i=0;i<drawVideoSuccessList.size();i++){
                                                drawVideoMap_index.put(i,drawVideoSuccessList.get(i));
                                            }
                                            DnAdGlobalCacheUtils.getInstance().drawVideoMap_context.put(_context,drawVideoMap_index);
                                            DNLogUtils.d("draw流视频开始回调且没有有渲染失败的View");
                                            activity.runOnUiThread(new Runnable() {
                                                public void run() {
        Map<String,Object> callbackMap = new HashMap<>();
        callbackMap.put("context",_context);
        callbackMap.put("key","expressDrawAdDidLoadSuccess");
        callbackMap.put("count",drawVideoMap_index.size());
        if (eventSink != null) eventSink.success(callbackMap);
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                            // Rendering is what later triggers onRenderSuccess or onRenderFail for
                            // this ad.
                            ad.render();//渲染广告
                        }
                    }
                    else if (type == 16){
                        drawVideoFailList.clear();
                        drawVideoSuccessList.clear();
                        drawVideoMap_index.clear();
                        DNLogUtils.d("KS draw流视频渠道");
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
        Map<String,Object> callbackMap = new HashMap<>();
        callbackMap.put("context",_context);
        callbackMap.put("key","expressDrawAdDidLoadSuccess");
        callbackMap.put("count",dnDrawAds.size());
        if (eventSink != null) eventSink.success(callbackMap);
                            }
                        });
                    }
                } else {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
        Map<String,Object> callbackMap = new HashMap<>();

        callbackMap.put("context",_context);
        callbackMap.put("key","expressDrawAdDidLoadFaild");
        
        Map<String,Object> errorMap = new HashMap<>();
        errorMap.put("code",1);
        // An empty or null list has no SDK error code, so 1 is sent.
        errorMap.put("msg","获取draw流list的长度为0");
                    
        callbackMap.put("error",errorMap);
        if (eventSink != null) eventSink.success(callbackMap);
                        }
                    });
                }
            }
        });

    }

    


}
