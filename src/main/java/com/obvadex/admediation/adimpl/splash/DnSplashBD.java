/*
 * Loads a Baidu splash ad ahead of showing it. loadSplash stores the listeners, sets up base data,
 * initialises the Baidu SDK and starts a load whose callbacks report to the preload callback, the
 * app's splash listener and the upload helpers. showSplash later hands the container to the loaded
 * SplashAd. Load failures, cache failures and thrown exceptions all go through loadFail.
 */
package com.obvadex.admediation.adimpl.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.BaiduSdkManager;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

/**
 * 百度开屏广告：先加载，showSplash 时再展示
 */
public class DnSplashBD extends DnBaseSplash {
    /**
     * SplashBiddingAd sends biddingSuccess and biddingFail on it.
     */
    public SplashAd splashAd;
    private ObvaDexAdNative.SplashListener splashListener;
    private DnPreloadAdCallBack mDnLoadAdListener;

    @Override
    public void loadSplash(Activity context, final NewAdInfo.DataBean dataBean, ObvaDexAD ad,
                           ObvaDexAdNative.SplashListener splashListener, String reqid, int bindingType, DnPreloadAdCallBack dnLoadAdListener) {
        this.splashListener = splashListener;
        mDnLoadAdListener = dnLoadAdListener;
        // Called with the request data before anything that reads the base fields obvaDexAD,
        // appId, positionId or extendInfo.
        initData(context, ad, dataBean, reqid, bindingType);
        // Reports the attempt as radac before the load starts; the outcome later adds rads, plus
        // radd when the app's listener is told, or rade on failure.
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
        try {
            BaiduSdkManager.getInstance().init(context, appId);
            RequestParameters parameters = new RequestParameters.Builder()
                    .addExtra("timeout", "" + SdkConfig.getInstance().baiduScreenTimeout)
                    .build();
            splashAd = new SplashAd(context, positionId, parameters, new SplashInteractionListener() {
                @Override
                public void onADLoaded() {
                    SdkLogger.log("百度开屏广告 onADLoaded");
                    // A non-empty eCPM level from Baidu replaces the entry's price, so the preload
                    // callback below sees the updated price.
                    String ecpm = splashAd.getECPMLevel();
                    if (!TextUtils.isEmpty(ecpm)) {
                        dataBean.setPrice(ecpm);
                    }
                    // The preload callback gets platform code 1 with the entry, whatever the
                    // binding type.
                    if (mDnLoadAdListener != null) {
                        mDnLoadAdListener.onSuccess(1, dataBean);
                    }
                    // Only with binding type 1 is the app's splash listener told of the load; with
                    // other types only the preload callback learns of it.
                    if (mBindingType == 1) {
                        SplashOnAdLoad(DnSplashBD.this.splashListener);
                        UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
                    }
                    UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
                }

                @Override
                public void onAdFailed(String msg) {
                    SdkLogger.log("百度开屏广告 onAdFailed:" + msg);
                    loadFail(msg);
                }

                @Override
                public void onAdCacheFailed() {
                    SdkLogger.log("百度开屏广告 onAdCacheFailed");
                    // A failed cache counts as a load failure, with a fixed message.
                    loadFail(DnCMInfo.AdErrorMsg.BDSPLASHCACHEFAIL);
                }

                @Override
                public void onAdCacheSuccess() {
                    SdkLogger.log("百度开屏广告 onAdCacheSuccess");
                }

                @Override
                public void onAdPresent() {
                    SdkLogger.log("百度开屏广告 曝光");
                    // Baidu gives one presentation event, so it raises both the present and the
                    // show notices, where the YLH loader splits them across two callbacks.
                    SplashOnPresent(DnSplashBD.this.splashListener);
                    SplashOnShow(DnSplashBD.this.splashListener);
                    UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
                    // Sends the exposure to UpLoadSever with kind 2; the click path below uses 3.
                    UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 1);
                }

                @Override
                public void onAdClick() {
                    SdkLogger.log("百度开屏广告 点击");
                    SplashOnClicked(DnSplashBD.this.splashListener);
                    UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
                    UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 1);
                }

                @Override
                public void onAdDismissed() {
                    SdkLogger.log("百度开屏广告 关闭");
                    SplashOnADDismissed(DnSplashBD.this.splashListener);
                }

                @Override
                public void onLpClosed() {
                }
            });
            // load only fetches; nothing appears until showSplash passes a container.
            splashAd.load();
        } catch (Throwable e) {
            e.printStackTrace();
            // Any throwable during SDK init, setup or load becomes a load failure carrying the
            // exception message.
            loadFail(e.getMessage());
        }
    }

    /**
     * Reports failure with platform code 1 and FAIL_AD to the preload callback, then uploads rade
     * with code 10005 and the message.
     */
    private void loadFail(String msg) {
        if (mDnLoadAdListener != null) {
            mDnLoadAdListener.onError(1, DnCMInfo.AdErrorCode.FAIL_AD, msg);
        }
        UpLoadBI(context, "rade", obvaDexAD, dataBean, "10005", msg, reqid, extendInfo, 1);
    }

    @Override
    public void showSplash(Activity activity, ViewGroup viewGroup) {
        SdkLogger.log("百度开屏广告 showSplash");
        // Does nothing when no SplashAd was created, such as when loadSplash threw before
        // construction.
        if (splashAd != null) splashAd.show(viewGroup);
    }
}
