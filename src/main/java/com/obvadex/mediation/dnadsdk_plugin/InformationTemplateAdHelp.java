/*
 * Requests a single template ad for a Flutter-side context, using the position and size that
 * DnTemplateCachePool saved for it, and relays the SDK's lifecycle callbacks to Flutter as keyed
 * maps. The event sink comes from DnAdGlobalCacheUtils, each message is posted to the UI thread,
 * and the loaded view is kept in the shared viewAdMap under _context.
 */
package com.obvadex.mediation.dnadsdk_plugin;

import android.app.Activity;
import android.view.View;

import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.start.ObvaDexAdManagerHolder;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板广告帮助类
 */
public class InformationTemplateAdHelp {

    /**
     * 显示模板广告
     */
    public static void showTemplateAd(final Activity activity, final int _context){
        // Captured once for all callbacks; when it is null, the ad is still requested but no event
        // reaches Flutter.
        final EventChannel.EventSink eventSink = DnAdGlobalCacheUtils.getInstance().eventChannelMap.get(_context);
        if (eventSink == null) {
            DNLogUtils.d(" InformationTemplateAd eventSink is null");
        } else {
            DNLogUtils.d(" InformationTemplateAd eventSink is not null");
        }

        // These defaults apply when nothing was saved for _context: no position id and a zero
        // size.
        String positionId = "";
        int adWidth = 0;
        int adHeight = 0;

        // hasCache is checked first, because get returns null for a missing key.
        boolean isOk = DnTemplateCachePool.getInstance().hasCache(_context);
        if (isOk) {
            DnTemplateCachePool.TemplateParams templateParams = DnTemplateCachePool.getInstance().get(_context);
            positionId = templateParams.positionId;
            adWidth = templateParams.adWidth;
            adHeight = templateParams.adHeight;
            DNLogUtils.d(" InformationTemplateAd context:" + _context);
            DNLogUtils.d(" InformationTemplateAd positionId:" + positionId);
        }

        // 未设置宽度时使用屏幕宽度(dp)，仍取不到则默认360
        if (adWidth == 0){
           adWidth = DnAdGlobalCacheUtils.getInstance().getScreenWidthDp(activity);
            if (adWidth == 0){
                adWidth =360;
            }
        }

        // A height of 0 is passed on unchanged; only the width gets a fallback. For example, with
        // no cached entry and a screen 392 dp wide, the request asks for 392 by 0.
        ObvaDexAD obvaDexAD = new ObvaDexAD.Builder().setPositionid(positionId) //广告位ID
                .setExpressViewWidth(adWidth)
                .setExpressViewHeight(adHeight)
                .build();


        ObvaDexAdManagerHolder.get().createObvaDexAdNative().onCreatTemplateAd(activity, obvaDexAD, new ObvaDexAdNative.ObvaDexTemplateListener() {
            @Override
            public void onAdError(final String msg) {
                // Errors map to expressFeedAdDidLoadFaild, with a fixed code 1 and the SDK
                // message.
                DNLogUtils.d(" InformationTemplateAdHelp onAdError:" + msg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> data = new HashMap<>();
                        data.put("context", _context);
                        data.put("key", "expressFeedAdDidLoadFaild");
                        Map<String, Object> error = new HashMap<>();
                        error.put("code", 1);
                        error.put("msg", msg);
                        data.put("error", error);
                        if (eventSink != null) eventSink.success(data);
                    }
                });
            }

            @Override
            public void onADLoaded(final List<View> viewList) {
                DNLogUtils.d(" InformationTemplateAdHelp onADLoaded:");
               // The success event goes through two nested UI-thread posts before it is sent, and
               // it always reports count 1 whatever the size of the list.
               activity.runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       activity.runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               Map<String, Object> data = new HashMap<>();
                               data.put("context", _context);
                               data.put("key", "expressFeedAdDidLoadSuccess");
                               data.put("count", 1);
                               if (eventSink != null) eventSink.success(data);
                           }
                       });
                   }
               });
                // Only the first view is kept, under _context. This put is outside the posted
                // runnables, so whether it happens before or after the success event depends on
                // which thread the callback uses.
                DnAdGlobalCacheUtils.getInstance().viewAdMap.put(_context,viewList.get(0));
            }

            @Override
            public void onAdClose() {
                DNLogUtils.d(" InformationTemplateAdHelp onAdClose:");
                // Close, exposure and click each send only context and a key
                // (expressFeedAdDidClosed, expressFeedAdDidExposure, expressFeedAdDidClicked),
                // after logging the callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> data = new HashMap<>();
                        data.put("context", _context);
                        data.put("key", "expressFeedAdDidClosed");
                        if (eventSink != null) eventSink.success(data);
                    }
                });
            }

            @Override
            public void onADExposure() {
                DNLogUtils.d(" InformationTemplateAdHelp onADExposure:");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> data = new HashMap<>();
                        data.put("context", _context);
                        data.put("key", "expressFeedAdDidExposure");
                        if (eventSink != null) eventSink.success(data);
                    }
                });
            }

            @Override
            public void onADClicked() {
                DNLogUtils.d(" InformationTemplateAdHelp onADClicked:");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> data = new HashMap<>();
                        data.put("context", _context);
                        data.put("key", "expressFeedAdDidClicked");
                        if (eventSink != null) eventSink.success(data);
                    }
                });
            }
        });
    }
}
