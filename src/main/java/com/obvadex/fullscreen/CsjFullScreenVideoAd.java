/*
 * Loads and shows one full-screen video ad through the imported openadsdk SDK for a single
 * mediation entry. It relays the ad's events to the app's FullSreenVideoListener and reports them
 * through UpLoadBI. preload must run first: it initialises the SDK and, on success, loadAd
 * requests the ad. Load errors and the cached result go back to the preload callback, while later
 * events go to the listener through the inherited FSVideo helpers. show only has an effect once
 * the SDK has handed over an ad, and it shares the isHavePlay and isHaveError flags with the load
 * callbacks.
 */
package com.obvadex.fullscreen;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCsjInitCallBack;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.admediation.sdkutils.CsjSdkManager;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

public class CsjFullScreenVideoAd extends DnBaseUnionAd {

    /**
     * Set by the load callback and replaced by the cached callback; show does nothing while it is
     * null.
     */
    private TTFullScreenVideoAd fullScreenAd;//穿山甲的全屏视频广告

    private TTAdNative adNative;
    private ObvaDexAdNative.FullSreenVideoListener listener;

    public CsjFullScreenVideoAd(Activity activity, ObvaDexAD obvaDexAD, ObvaDexAdNative.FullSreenVideoListener listener
            , NewAdInfo.DataBean dataBean, int listPosition, String reqId) {
        this.listener = listener;
        initData(activity, obvaDexAD, dataBean, reqId, 1);

    }

    /**
     * Runs only from preload's init-success callback, and reads context, positionId and
     * rewardOrientation from the fields filled by initData in the constructor.
     */
    private void loadAd(final DnPreloadAdCallBack preloadAdCallBack) {
        adNative = CsjSdkManager.getAdManager().createAdNative(context);
        AdSlot adSlot;
        // The two builders differ only in download type: a downloadTip of 0 requests type 0, and
        // any other value, such as 2, requests type 1.
        if (downloadTip == 0) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(SdkConfig.getInstance().rewardExpressSizeV1, SdkConfig.getInstance().rewardExpressSizeV2)
                    .setOrientation(rewardOrientation)
                    .setDownloadType(0)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(SdkConfig.getInstance().rewardExpressSizeV1, SdkConfig.getInstance().rewardExpressSizeV2)
                    .setOrientation(rewardOrientation)
                    .setDownloadType(1)
                    .build();
        }
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                SdkLogger.log(true, "穿山甲全屏视频广告 onError: s:" + msg + "  code值为：" + code);
                // Only the first error, and only before playback has started, goes to the preload
                // callback so the caller can try another source. Any later error, or one after
                // playback, goes to the app listener through FSVideoError instead.
                if (!isHavePlay && !isHaveError) {
                    isHaveError = true;
                    if (preloadAdCallBack != null) {
                        preloadAdCallBack.onError(listPosition, code, msg);
                    }
                } else {
                    FSVideoError(code, msg, listener);
                }
                UpLoadBI(context, "rade", obvaDexAD, dataBean, code + "", msg, reqid, extendInfo, 3);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                SdkLogger.log(true, "穿山甲全屏视频广告 ：onFullScreenVideoAdLoad ");
                // Storing the ad here lets show work even before the cached callback arrives, but
                // preload success is not signalled until that callback.
                fullScreenAd = ad;
                FSVideoAdLoad(listener);
                UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 3);
                UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 3);
            }

            @Override
            public void onFullScreenVideoCached() {
                SdkLogger.log(true, "穿山甲全屏视频广告：onFullScreenVideoCached ");
            }

            /**
             * 广告视频加载完毕
             */
            @Override
            public void onFullScreenVideoCached(final TTFullScreenVideoAd ad) {
                SdkLogger.log(true, "穿山甲全屏视频广告：onFullScreenVideoCached new");
                fullScreenAd = ad;
                if (preloadAdCallBack != null) {
                    // The 3 passed as adFrom is the value FullScreenVideoAd.show later checks to
                    // route its show call to this class.
                    preloadAdCallBack.onSuccess(3, null);
                }
                FSVideoAdCached(listener);
            }
        });
    }

    /**
     * Reports its start first, then initialises the SDK; the load itself happens later, inside the
     * init callback.
     */
    public void preload(final DnPreloadAdCallBack preloadAdCallBack) {
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 3);
        try {
            // The ad is loaded only after init succeeds; init failure goes to the preload callback
            // with code 10018.
            CsjSdkManager.init(context, appId, new DnCsjInitCallBack() {
                @Override
                public void initFail(String msg) {
                    SdkLogger.log(true, "穿山甲初始化失败：onError:" + msg);
                    if (preloadAdCallBack != null) {
                        preloadAdCallBack.onError(listPosition, DnCMInfo.AdErrorCode.CSJINITFAIL, msg);
                    }
                    UpLoadBI(context, "rade", obvaDexAD, dataBean, "10018", msg + "", reqid, extendInfo, 3);
                }

                @Override
                public void initSuccesss() {
                    SdkLogger.log(true, "穿山甲初始化成功");
                    loadAd(preloadAdCallBack);
                }
            });
        } catch (Throwable e) {
            // Catches anything thrown synchronously by the init call, errors included, and reports
            // it to the preload callback as a no-ad exception with code 10002 rather than letting
            // it reach the caller.
            e.printStackTrace();
            String sdkMsg = e.getMessage();
            if (preloadAdCallBack != null) {
                preloadAdCallBack.onError(listPosition, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, sdkMsg);
            }
            UpLoadBI(context, "rade", obvaDexAD, dataBean, "10002", sdkMsg + "", reqid, extendInfo, 3);
        }
    }


    /**
     * Must follow a successful load; with no ad yet it returns silently without notifying the
     * listener. The interaction listener is attached before showFullScreenVideoAd so the ad's
     * first events already have a receiver.
     */
    public void show() {
        if (fullScreenAd != null) {
            fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    SdkLogger.log(true, "穿山甲全屏视频广告 onAdShow");
                    // Marking playback here makes any later load error go to the listener rather
                    // than the preload callback.
                    isHavePlay = true;
                    FSVideoAdShow(listener);
                    UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 3);
                    UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 3);
                }

                @Override
                public void onAdVideoBarClick() {
                    SdkLogger.log(true, "穿山甲全屏视频广告 onAdClick");
                    isHavePlay = true;
                    FSVideoAdClick(listener);
                    UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 3);
                    UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 3);
                }

                @Override
                public void onAdClose() {
                    // Close is the one event here that does not set isHavePlay.
                    SdkLogger.log(true, "穿山甲全屏视频广告 onAdClose");
                    FSVideoAdClose(listener);
                    UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 3);
                }

                @Override
                public void onVideoComplete() {
                    SdkLogger.log(true, "穿山甲全屏视频广告 onVideoComplete");
                    isHavePlay = true;
                    FSVideoAdComplete(listener);
                    UpLoadBI(context, "exadvs", obvaDexAD, dataBean, "", "", reqid, extendInfo, 3);
                }

                @Override
                public void onSkippedVideo() {
                    SdkLogger.log(true, "穿山甲全屏视频广告 onSkippedVideo");
                    isHavePlay = true;
                    FSVideoSkip(listener);
                    UpLoadBI(context, "adskip", obvaDexAD, dataBean, "", "", reqid, extendInfo, 3);
                }
            });
            // Shows on the context field, the activity given to initData in the constructor.
            fullScreenAd.showFullScreenVideoAd(context);
        }
    }

    public void destroy() {

    }

}
