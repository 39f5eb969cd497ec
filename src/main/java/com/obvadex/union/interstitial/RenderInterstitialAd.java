/*
 * Loads a bytedance openadsdk full-screen video ad used as an interstitial and shows it once its
 * video is cached. loadAd files the request report and initialises the SDK through CsjSdkManager.
 * Only the init success callback continues to requestAd; init failure or a thrown error ends in
 * loadFail. requestAd builds the slot, and the cached callback reports success, attaches the
 * interaction listener and shows the ad on the stored context. Every failure path goes through
 * loadFail, so each one reports to the preload callback and the BI log the same way.
 */
package com.obvadex.union.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnCsjInitCallBack;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.CsjSdkManager;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

/**
 * 穿山甲新插屏（renderVersion 非 0）：全屏视频式插屏，缓存完成后立即展示
 */
public class RenderInterstitialAd extends DnBaseUnionAd {
    private ObvaDexAdNative.ObvadexInterstitialADListener listener;

    public RenderInterstitialAd(Activity activity, ObvaDexAD obvaDexAD, ObvaDexAdNative.ObvadexInterstitialADListener listener, NewAdInfo.DataBean dataBean, int listPosition, String reqId) {
        this.listener = listener;
        initData(activity, obvaDexAD, dataBean, reqId, 1);
    }

    public void loadAd(final DnPreloadAdCallBack preloadAdCallBack) {
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
        try {
            // requestAd runs only from the success callback, never directly after this call, so no
            // request reaches an uninitialised SDK.
            CsjSdkManager.init(context, appId, new DnCsjInitCallBack() {
                @Override
                public void initSuccesss() {
                    requestAd(preloadAdCallBack);
                }

                @Override
                public void initFail(String msg) {
                    loadFail(preloadAdCallBack, DnCMInfo.AdErrorCode.CSJINITFAIL, msg);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            loadFail(preloadAdCallBack, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, e.getMessage());
        }
    }

    private void requestAd(final DnPreloadAdCallBack preloadAdCallBack) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(SdkConfig.getInstance().supportDeepLink)
                .setExpressViewAcceptedSize(obvaDexAD.getExpressViewWidth(), obvaDexAD.getExpressViewHeight())
                .setOrientation(rewardOrientation)
                .build();
        CsjSdkManager.getAdManager().createAdNative(context).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                SdkLogger.log(true, "穿山甲新插屏 onError:" + code + " " + msg);
                loadFail(preloadAdCallBack, code, msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Arrival of the ad only files the rads report; preload success waits for the
                // video to be cached.
                UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if (preloadAdCallBack != null) {
                    preloadAdCallBack.onSuccess(3, dataBean);
                }
                UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
                // Attached before the show call, so show, click and close events caused by that
                // call reach it.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // This listener has a single show callback, so it is relayed both as show
                        // and as exposure, with the exposure server report (2).
                        InterstitalShow(listener);
                        InterstitalExposure(listener);
                        UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
                        UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 9);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        InterstitalClick(listener);
                        UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
                        UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 9);
                    }

                    @Override
                    public void onAdClose() {
                        InterstitalClosed(listener);
                        UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // The ad is shown on the stored context as soon as it is cached, with no wait for
                // the app.
                ad.showFullScreenVideoAd(context);
            }
        });
    }

    /**
     * Shared by init failure, thrown errors and SDK load errors; with a null preload callback the
     * rade BI report is still sent.
     */
    private void loadFail(DnPreloadAdCallBack preloadAdCallBack, int code, String msg) {
        if (preloadAdCallBack != null) {
            preloadAdCallBack.onError(listPosition, code, msg);
        }
        UpLoadBI(context, "rade", obvaDexAD, dataBean, code + "", msg, reqid, extendInfo, 9);
    }
}
