/*
 * Loads a bytedance openadsdk express interstitial, renders it and shows it once rendering
 * succeeds. loadAd initialises the SDK through CsjSdkManager, and requestAd runs only on init
 * success. The load callback keeps the first ad, attaches an interaction listener and calls
 * render. onRenderSuccess then reports preload success and shows the ad on the stored context.
 * Empty results, SDK errors, render failures, init failures and thrown errors all end in loadFail,
 * which reports to the preload callback and the BI log.
 */
package com.obvadex.union.interstitial;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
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

import java.util.List;

/**
 * 穿山甲模板插屏（renderVersion 0）：渲染成功后立即展示
 */
public class TemplateInterstitialAd extends DnBaseUnionAd {
    private ObvaDexAdNative.ObvadexInterstitialADListener listener;
    /**
     * Held in a field because onRenderSuccess, an anonymous callback that runs after render, needs
     * the same ad to show it.
     */
    private TTNativeExpressAd expressAd;

    public TemplateInterstitialAd(Activity activity, ObvaDexAD obvaDexAD, ObvaDexAdNative.ObvadexInterstitialADListener listener, NewAdInfo.DataBean dataBean, int listPosition, String reqId) {
        this.listener = listener;
        initData(activity, obvaDexAD, dataBean, reqId, 1);
    }

    public void loadAd(final DnPreloadAdCallBack preloadAdCallBack) {
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
        try {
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
                .setAdCount(1)
                .setExpressViewAcceptedSize(obvaDexAD.getExpressViewWidth(), obvaDexAD.getExpressViewHeight())
                .build();
        CsjSdkManager.getAdManager().createAdNative(context).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                SdkLogger.log(true, "穿山甲模板插屏 onError:" + code + " " + msg);
                loadFail(preloadAdCallBack, code, msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list counts as no fill: it is reported as NO_AD with
                // SDK_UNIONDATA_NULL and nothing is rendered.
                if (ads == null || ads.size() == 0) {
                    loadFail(preloadAdCallBack, DnCMInfo.AdErrorCode.NO_AD, DnCMInfo.AdErrorMsg.SDK_UNIONDATA_NULL);
                    return;
                }
                // The rads report is filed as soon as an ad arrives; radd and preload success wait
                // for a successful render.
                UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
                expressAd = ads.get(0);
                // Set before render so that both render success and render failure reach this
                // listener.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        InterstitalClosed(listener);
                        UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        InterstitalClick(listener);
                        UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
                        UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 9);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // The single show callback is relayed as both show and exposure, with the
                        // exposure server report (2).
                        InterstitalShow(listener);
                        InterstitalExposure(listener);
                        UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
                        UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 9);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        SdkLogger.log(true, "穿山甲模板插屏 onRenderFail:" + code + " " + msg);
                        // The SDK's code is kept, but its message is replaced by
                        // INSTERSTIALRENDFAIL.
                        loadFail(preloadAdCallBack, code, DnCMInfo.AdErrorMsg.INSTERSTIALRENDFAIL);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (preloadAdCallBack != null) {
                            // Success passes 3, the same value the full-screen variant passes.
                            preloadAdCallBack.onSuccess(3, dataBean);
                        }
                        UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
                        expressAd.showInteractionExpressAd(context);
                    }
                });
                // Showing happens only from onRenderSuccess, so an ad that fails to render is
                // never shown.
                expressAd.render();
            }
        });
    }

    /**
     * Calls the preload callback if present, then files the rade BI report with the code as a
     * string, e.g. code -1 becomes "-1".
     */
    private void loadFail(DnPreloadAdCallBack preloadAdCallBack, int code, String msg) {
        if (preloadAdCallBack != null) {
            preloadAdCallBack.onError(listPosition, code, msg);
        }
        UpLoadBI(context, "rade", obvaDexAD, dataBean, code + "", msg, reqid, extendInfo, 9);
    }
}
