/*
 * Loads a CSJ splash ad ahead of showing it. loadSplash stores the listeners and base data, then
 * starts SDK initialisation; only a successful init callback runs loadAd, which requests the
 * splash with a timeout and keeps the returned TTSplashAd. showSplash attaches the interaction
 * listener and adds the ad's view to the container. Every failure path goes through loadFail with
 * platform code 3.
 */
package com.obvadex.admediation.adimpl.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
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
 * 穿山甲开屏广告：先加载，showSplash 时把开屏 View 加入容器
 */
public class DnSplashCSJ extends DnBaseSplash {
    private TTSplashAd ttSplashAd;
    private ObvaDexAdNative.SplashListener splashListener;
    private DnPreloadAdCallBack mDnLoadAdListener;

    @Override
    public void loadSplash(Activity context, NewAdInfo.DataBean dataBean, ObvaDexAD ad,
                           ObvaDexAdNative.SplashListener splashListener, String reqid, int bindingType, DnPreloadAdCallBack dnLoadAdListener) {
        this.splashListener = splashListener;
        mDnLoadAdListener = dnLoadAdListener;
        initData(context, ad, dataBean, reqid, bindingType);
        // Uploaded as radac before init, so a failed init is still preceded by an attempt record.
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
        try {
            // Loading is chained to the init success callback rather than run after this call, so
            // no request goes out unless init reports success.
            CsjSdkManager.init(context, appId, new DnCsjInitCallBack() {
                @Override
                public void initSuccesss() {
                    loadAd();
                }

                @Override
                public void initFail(String msg) {
                    SdkLogger.log("穿山甲初始化失败：" + msg);
                    // Init failure uses CSJINITFAIL as its code, while SDK load errors pass the
                    // SDK's own code.
                    loadFail(DnCMInfo.AdErrorCode.CSJINITFAIL, msg);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            // Exceptions while starting init become NOAD_EXCEPTION failures.
            loadFail(DnCMInfo.AdErrorCode.NOAD_EXCEPTION, e.getMessage());
        }
    }

    private void loadAd() {
        TTAdNative adNative = CsjSdkManager.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(SdkConfig.getInstance().supportDeepLink)
                .setExpressViewAcceptedSize(obvaDexAD.getExpressViewWidth(), obvaDexAD.getExpressViewHeight())
                .build();
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                SdkLogger.log("穿山甲开屏广告 onError:" + code + " " + msg);
                loadFail(code, msg);
            }

            @Override
            public void onTimeout() {
                SdkLogger.log("穿山甲开屏广告 onTimeout");
                // A timeout is reported with the shared TIMEOUT code and message.
                loadFail(DnCMInfo.AdErrorCode.TIMEOUT, DnCMInfo.AdErrorMsg.TIMEOUT);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                SdkLogger.log("穿山甲开屏广告 onSplashAdLoad");
                // Kept for showSplash; until this callback runs, showSplash returns without doing
                // anything.
                ttSplashAd = ad;
                if (mDnLoadAdListener != null) {
                    // The preload callback gets platform code 3 with the entry.
                    mDnLoadAdListener.onSuccess(3, dataBean);
                }
                // Only binding type 1 tells the app's listener and uploads radd; rads is uploaded
                // for every successful load.
                if (mBindingType == 1) {
                    SplashOnAdLoad(splashListener);
                    UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
                }
                UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
            }
        }, SdkConfig.getInstance().ttSplashTimeout);
    }

    private void loadFail(int code, String msg) {
        if (mDnLoadAdListener != null) {
            mDnLoadAdListener.onError(3, code, msg);
        }
        // The numeric code is uploaded as text alongside the message under rade.
        UpLoadBI(context, "rade", obvaDexAD, dataBean, code + "", msg, reqid, extendInfo, 1);
    }

    @Override
    public void showSplash(Activity activity, ViewGroup viewGroup) {
        SdkLogger.log("穿山甲开屏广告 showSplash");
        // Returns quietly when nothing is loaded or no container is given.
        if (ttSplashAd == null || viewGroup == null) {
            return;
        }
        // Set before the view joins the container so that display callbacks have a listener in
        // place.
        ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                SplashOnClicked(splashListener);
                UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
                UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 1);
            }

            @Override
            public void onAdShow(View view, int type) {
                SplashOnPresent(splashListener);
                SplashOnShow(splashListener);
                UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
                UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 1);
            }

            @Override
            public void onAdSkip() {
                // Skipping and running out of time both end the splash for the listener; only a
                // skip is uploaded, as adskip.
                SplashOnADDismissed(splashListener);
                UpLoadBI(context, "adskip", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
            }

            @Override
            public void onAdTimeOver() {
                SplashOnADDismissed(splashListener);
            }
        });
        // The view is added to the container as it is; the container is not cleared first.
        viewGroup.addView(ttSplashAd.getSplashView());
    }
}
