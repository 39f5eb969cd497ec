/*
 * Loads and plays one Kuaishou full-screen video through KsAdSDK. preload() initialises the KS SDK
 * when KsSdkManager says it is needed, requests a single ad for positionId, keeps the first one
 * returned, and tells both the app listener and the preload callback. show() has to come after a
 * successful load; it attaches an interaction listener and plays the ad. Errors pass through
 * onLoadError, which uses the shared isHavePlay and isHaveError flags to choose between the
 * preload callback and the app listener. Each stage files a UpLoadBI report, with UpLoadSever also
 * sent for show and click.
 */
package com.obvadex.fullscreen;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.KsSdkManager;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

import java.util.List;

/**
 * 快手全屏视频广告
 */
public class KsFullScreenVideoAd extends DnBaseUnionAd {

    private com.kwad.sdk.api.KsFullScreenVideoAd fullScreenAd;//快手的全屏视频广告
    /**
     * Receives load, cache, show, click, skip, complete, close and later error events through the
     * FSVideo helpers.
     */
    private ObvaDexAdNative.FullSreenVideoListener listener;

    public KsFullScreenVideoAd(Activity activity, ObvaDexAD obvaDexAD, ObvaDexAdNative.FullSreenVideoListener listener
            , NewAdInfo.DataBean dataBean, int listPosition, String reqId) {
        this.listener = listener;
        initData(activity, obvaDexAD, dataBean, reqId, 1);
    }

    /**
     * show() calls this with a null callback after setting isHavePlay, so playback errors always
     * take the listener branch.
     */
    private void onLoadError(DnPreloadAdCallBack preloadAdCallBack, int code, String msg) {
        SdkLogger.log(true, "快手全屏视频广告 onError: s:" + msg + "  code值为：" + code);
        // Only the first error before playback goes to the preload callback; later ones go to the listener.
        if (!isHavePlay && !isHaveError) {
            isHaveError = true;
            if (preloadAdCallBack != null) {
                preloadAdCallBack.onError(listPosition, code, msg);
            }
        } else {
            FSVideoError(code, msg, listener);
        }
        // The rade report is filed whichever branch was taken.
        UpLoadBI(context, "rade", obvaDexAD, dataBean, code + "", msg, reqid, extendInfo, 3);
    }

    public void preload(final DnPreloadAdCallBack preloadAdCallBack) {
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 3);
        try {
            if (KsSdkManager.getInstance().needInit) {
                KsSdkManager.getInstance().init(context, appId);
            }
            // positionId must parse as a long; otherwise the NumberFormatException lands in the
            // catch below as NOAD_EXCEPTION.
            KsScene scene = new KsScene.Builder(Long.parseLong(positionId)).adNum(1).build();
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    onLoadError(preloadAdCallBack, code, msg);
                }

                @Override
                public void onFullScreenVideoAdLoad(List<com.kwad.sdk.api.KsFullScreenVideoAd> list) {
                    SdkLogger.log(true, "快手全屏视频广告 ：onFullScreenVideoAdLoad ");
                    // A null or empty list is routed as a NO_AD error, so the preload still ends
                    // in a callback.
                    if (list == null || list.isEmpty()) {
                        onLoadError(preloadAdCallBack, DnCMInfo.AdErrorCode.NO_AD, "快手全屏视频广告数据为空");
                        return;
                    }
                    // Only the first ad is kept; the scene asked for one.
                    fullScreenAd = list.get(0);
                    // The listener hears load first and cached last, with the reports and the
                    // preload callback in between.
                    FSVideoAdLoad(listener);
                    UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 3);
                    UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 3);
                    // 16 tells the caller to show this adapter when show() is called.
                    if (preloadAdCallBack != null) {
                        preloadAdCallBack.onSuccess(16, dataBean);
                    }
                    FSVideoAdCached(listener);
                }
            });
        } catch (Throwable e) {
            // Throwable is caught so errors, not only exceptions, from init, the id parse or the
            // load call fail the preload instead of escaping.
            e.printStackTrace();
            String sdkMsg = e.getMessage();
            if (preloadAdCallBack != null) {
                preloadAdCallBack.onError(listPosition, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, sdkMsg);
            }
            UpLoadBI(context, "rade", obvaDexAD, dataBean, "10002", sdkMsg + "", reqid, extendInfo, 3);
        }
    }

    public void show() {
        // Without a loaded ad, show() does nothing and no callback fires.
        if (fullScreenAd != null) {
            fullScreenAd.setFullScreenVideoAdInteractionListener(new com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    SdkLogger.log(true, "快手全屏视频广告 onAdClick");
                    // Play, click, skip, end and error callbacks set isHavePlay, so a later error
                    // goes to the app listener rather than the preload callback.
                    isHavePlay = true;
                    FSVideoAdClick(listener);
                    UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 3);
                    UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 3);
                }

                @Override
                public void onPageDismiss() {
                    SdkLogger.log(true, "快手全屏视频广告 onAdClose");
                    FSVideoAdClose(listener);
                    UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 3);
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // Show has begun, so the error goes to the listener.
                    isHavePlay = true;
                    // extra only appears in the message; code is what the listener and the report
                    // receive.
                    onLoadError(null, code, "快手全屏视频播放错误:" + extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    SdkLogger.log(true, "快手全屏视频广告 onVideoComplete");
                    isHavePlay = true;
                    FSVideoAdComplete(listener);
                    UpLoadBI(context, "exadvs", obvaDexAD, dataBean, "", "", reqid, extendInfo, 3);
                }

                @Override
                public void onVideoPlayStart() {
                    SdkLogger.log(true, "快手全屏视频广告 onAdShow");
                    isHavePlay = true;
                    FSVideoAdShow(listener);
                    UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 3);
                    UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 3);
                }

                @Override
                public void onSkippedVideo() {
                    SdkLogger.log(true, "快手全屏视频广告 onSkippedVideo");
                    isHavePlay = true;
                    FSVideoSkip(listener);
                    UpLoadBI(context, "adskip", obvaDexAD, dataBean, "", "", reqid, extendInfo, 3);
                }
            });
            fullScreenAd.showFullScreenVideoAd(context, new KsVideoPlayConfig.Builder().showLandscape(rewardOrientation == 2).build());
        }
    }
}
