/*
 * Routes each ad format request to a new loader object. Before that it logs the call time and
 * rejects a null request through that format's own error callback. Every load call overwrites its
 * field with a fresh loader, so only the newest loader of each type is kept. Splash, reward cache
 * and full-screen ads need two steps: load or preload first stores the loader, then showSplash,
 * showRewardAd or showFullScreenVideo uses the stored one. Calling a show method first only logs
 * or does nothing. destroy releases just the reward cache loader.
 */
package com.obvadex.b.start;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.obvadex.admediation.adimpl.feed.DnFeedAd;
import com.obvadex.admediation.adimpl.splash.DnSplashAd;
import com.obvadex.admediation.adimpl.template2.DnFeedTemplate2Ad;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.union.banner.BannerAd;
import com.obvadex.fullscreen.FullScreenVideoAd;
import com.obvadex.union.interstitial.InterstitialRequestAd;
import com.obvadex.union.reward.RewardVideoAd;
import com.obvadex.rewardcache.RewardVideoCacheAd;
import com.obvadex.infoflow.template.FeedTemplateAdRequest;

/**
 * ObvaDexAd
 */

public class DnAdNative implements ObvaDexAdNative {


    /**
     * Only the splash, reward cache and full-screen fields are read again later, by the show
     * methods and destroy. The others only keep the newest loader of their type referenced.
     */
    private DnFeedAd dnFeedAd;
    private DnFeedTemplate2Ad dnFeedTemplate2Ad;
    private BannerAd dnBannerAd;
    private InterstitialRequestAd dnInterstitalAd;
    private RewardVideoAd dnRewardVideoAd;
    private FeedTemplateAdRequest dnFeedTemplateAd;
    private RewardVideoCacheAd dnRewardVideoCacheAd;
    private FullScreenVideoAd dnFullScreenVideoAd;
    private DnSplashAd mDnSplashAd;


    /**
     * 瀑布流
     *
     * @param context
     * @param ad
     * @param obvaDexNativesListener
     */
    @Override
    public void onCreateAdInformation(Context context, ObvaDexAD ad, ObvaDexNativesListener obvaDexNativesListener) {
        SdkLogger.log(true, "FeedAd:" + System.currentTimeMillis());
        // The null check runs before any loader is created, so a rejected request leaves the
        // loader already in the field untouched.
        if (null == ad) {
            obvaDexNativesListener.OnFailed("ObvaDexAd传入对象为null");
            return;
        }
        dnFeedAd = new DnFeedAd();
        // The Context is cast to Activity, so an application or service context passed here throws
        // ClassCastException.
        dnFeedAd.loadFeedAd((Activity) context, ad, obvaDexNativesListener);
    }

    /**
     * 信息流模板(老版本)
     *
     * @param activity
     * @param adBean
     * @param obvaDexTemplateListener
     */
    @Override
    public void onCreatTemplateAd(Activity activity, ObvaDexAD adBean, ObvaDexTemplateListener obvaDexTemplateListener) {
        SdkLogger.log(true, "TemplateAd:" + System.currentTimeMillis());
        if (null == adBean) {
            obvaDexTemplateListener.onAdError("ObvaDexAd传入对象为null");
            return;
        }
        dnFeedTemplateAd = new FeedTemplateAdRequest();
        dnFeedTemplateAd.requestFeedTemplate(activity, adBean, obvaDexTemplateListener);
    }

    /**
     * 信息流模板(新版本)
     *
     * @param activity
     * @param adBean
     * @param obvaDexExpressTemplateListener
     */
    @Override
    public void loadTemplateAd(Activity activity, ObvaDexAD adBean, ObvaDexExpressTemplateListener obvaDexExpressTemplateListener) {
        SdkLogger.log(true, "Multi-TemplateAd:" + System.currentTimeMillis());
        if (null == adBean) {
            obvaDexExpressTemplateListener.onAdError("ObvaDexAd传入对象为null");
            return;
        }
        dnFeedTemplate2Ad = new DnFeedTemplate2Ad();
        dnFeedTemplate2Ad.loadFeedTemplateAd(activity, adBean, obvaDexExpressTemplateListener);
    }

    /**
     * banner
     *
     * @param activity
     * @param adBean
     * @param obvaDexBannerADListener
     */
    @Override
    public void onCreateBanner(Activity activity, ObvaDexAD adBean, ObvaDexBannerADListener obvaDexBannerADListener) {
        SdkLogger.log(true, "BannerAd:" + System.currentTimeMillis());
        if (null == adBean) {
            obvaDexBannerADListener.onAdError("ObvaDexAd传入对象为null");
            return;
        }
        // Width is compared with exactly 0, the Builder default, so a width that was never set
        // fails here. A negative or very small nonzero width still passes.
        if (adBean.getExpressViewWidth() == 0) {
            obvaDexBannerADListener.onAdError("Banner的宽度不能为0");
            return;
        }
        dnBannerAd = new BannerAd();
        dnBannerAd.initAd(activity, adBean, obvaDexBannerADListener);
    }

    /**
     * 插屏
     *
     * @param activity
     * @param adBean
     * @param obvadexInterstitialADListener
     */
    @Override
    public void onCreateInterstitial(Activity activity, ObvaDexAD adBean, ObvadexInterstitialADListener obvadexInterstitialADListener) {
        SdkLogger.log(true, "InterstitialAd:" + System.currentTimeMillis());
        if (null == adBean) {
            obvadexInterstitialADListener.onAdError("ObvaDexAd传入对象为null");
            return;
        }
        // The same exact-zero width check as in onCreateBanner, with an interstitial-specific
        // message.
        if (adBean.getExpressViewWidth() == 0) {
            obvadexInterstitialADListener.onAdError("插屏的宽度不能为0");
            return;
        }
        dnInterstitalAd = new InterstitialRequestAd();
        dnInterstitalAd.initAd(activity, adBean, obvadexInterstitialADListener);
    }

    /**
     * @param activity
     * @param adBean
     * @param rewardListener 激励视频
     */
    @Override
    public void onCreateRewardAd(Activity activity, ObvaDexAD adBean, RewardVideoAdListener rewardListener) {
        SdkLogger.log(true, "RewardAd:" + System.currentTimeMillis());
        if (null == adBean) {
            // Error code 10005 is the same one preLoadRewardAd and preLoadFullScreenVideoAd report
            // for a null request.
            rewardListener.onError(10005, "ObvaDexAd传入对象为null");
            return;
        }
        dnRewardVideoAd = new RewardVideoAd();
        dnRewardVideoAd.initAd(activity, adBean, rewardListener);
    }

    /**
     * 开屏广告
     *
     * @param activity
     * @param adBean
     * @param splashAdListener
     */
    @Override
    public void onCreateAdSplash(Activity activity, ObvaDexAD adBean, SplashListener splashAdListener) {
        SdkLogger.log(true, "SplashAd :" + System.currentTimeMillis());
        if (null == adBean) {
            splashAdListener.onNoAD("ObvaDexAd传入对象为null");
            return;
        }
    }

    /**
     * 加载开屏
     *
     * @param activity
     * @param adbean   代码位信息
     * @param splashAdListener
     */
    @Override
    public void loadSplashAd(final Activity activity, ObvaDexAD adbean, SplashListener splashAdListener) {
        SdkLogger.log(true, "DnSdk load SplashAd : " + System.currentTimeMillis());
        if (null == adbean) {
            splashAdListener.onNoAD("ObvaDexAd传入对象为null");
            return;
        }
        // Kept in mDnSplashAd so showSplash can display it later. A second loadSplashAd replaces
        // it, and showSplash then uses the newer loader.
        mDnSplashAd = new DnSplashAd();
        mDnSplashAd.loadSplashAd(activity, adbean, splashAdListener);
    }

    /**
     * 展示开屏
     * @param activity
     * @param adContainer
     */
    @Override
    public void showSplash(Activity activity, ViewGroup adContainer) {
        SdkLogger.log(true, "DnSdk show SplashAd : " + System.currentTimeMillis());
        // Without an earlier successful loadSplashAd call, this does nothing and sends no
        // callback. The call-time log line above is still written.
        if (mDnSplashAd != null) {
            mDnSplashAd.showSplash(activity, adContainer);
        }
    }


    /**
     * 预加载激励
     *
     * @param activity
     * @param adBean
     * @param rewardAdCacheListener
     */
    @Override
    public void preLoadRewardAd(Activity activity, ObvaDexAD adBean, RewardVideoAdCacheListener rewardAdCacheListener) {
        SdkLogger.log("LoadRewardAd:" + System.currentTimeMillis());
        if (null == adBean) {
            rewardAdCacheListener.onError(10005, "ObvaDexAd传入对象为null");
            return;
        }
        // Stored for showRewardAd and destroy. Preloading again replaces the previous cache
        // loader, so destroy reaches only the newest one.
        dnRewardVideoCacheAd = new RewardVideoCacheAd();
        dnRewardVideoCacheAd.loadRewardVideo(activity, adBean, rewardAdCacheListener);
    }

    /**
     * 显示激励视频
     */
    @Override
    public void showRewardAd() {
        SdkLogger.log("showRewardAd:" + System.currentTimeMillis());
        // The field is null only if no preload has got past the null check since this object was
        // created. A later preload rejected for a null request keeps the earlier loader here, and
        // that loader is the one shown.
        if (dnRewardVideoCacheAd != null) {
            dnRewardVideoCacheAd.showRewardVideo();
        } else {
            SdkLogger.logError("请先调用激励视频预加载方法，在调用全屏视频展示方法");
        }

    }

    /**
     * 预加载全屏视频
     * @param activity
     * @param adBean
     * @param fullSreenVideoListener
     */
    @Override
    public void preLoadFullScreenVideoAd(Activity activity, ObvaDexAD adBean, FullSreenVideoListener fullSreenVideoListener) {
        SdkLogger.log("全屏视频 preLoadFullScreenVideoAd");
        if (null == adBean) {
            fullSreenVideoListener.onError(10005, "ObvaDexAd传入对象为null");
            return;
        }

        // Stored for showFullScreenVideo. A later preload replaces it, and a preload rejected for
        // a null request keeps the earlier loader.
        dnFullScreenVideoAd = new FullScreenVideoAd();
        dnFullScreenVideoAd.initAd(activity, adBean, fullSreenVideoListener);
    }

    @Override
    public void showFullScreenVideo() {
        SdkLogger.log("全屏视频 showFullScreenVideo");
        if (dnFullScreenVideoAd != null) {
            dnFullScreenVideoAd.show();
        } else {
            SdkLogger.logError("请先调用全屏视频预加载方法，在调用全屏视频展示方法");
        }
    }

    @Override
    public void destroy() {
        // Only the reward cache loader is released. The splash, full-screen and other loaders stay
        // referenced by their fields.
        if (dnRewardVideoCacheAd != null) {
            dnRewardVideoCacheAd.release();
        }
    }

}
