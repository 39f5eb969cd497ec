/*
 * Declares every ad format an app screen can request, each taking the ad request plus a listener
 * whose callbacks carry the result. Most formats load and deliver in one call. Splash, reward and
 * full-screen video also have separate load and show steps, and the show calls take no ad or
 * listener. destroy ends the instance's work.
 */
package com.obvadex.b.main;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.obvadex.b.main.info.ObvaDexNativeExpressAd;

import java.util.List;

/**
 * The ad entry points one app screen uses; DnAdNative implements them. Results arrive through the
 * nested listeners.
 */
public interface ObvaDexAdNative {

    void onCreateAdInformation(Context context, ObvaDexAD ad, ObvaDexNativesListener listener);

    void onCreatTemplateAd(Activity activity, ObvaDexAD ad, ObvaDexTemplateListener listener);

    /**
     * Unlike onCreatTemplateAd, which returns plain Views, this hands back ObvaDexNativeExpressAd
     * objects that the app renders and shows itself.
     */
    void loadTemplateAd(Activity activity, ObvaDexAD ad, ObvaDexExpressTemplateListener listener);

    void onCreateBanner(Activity activity, ObvaDexAD ad, ObvaDexBannerADListener listener);

    void onCreateInterstitial(Activity activity, ObvaDexAD ad, ObvadexInterstitialADListener listener);

    void onCreateRewardAd(Activity activity, ObvaDexAD ad, RewardVideoAdListener listener);

    void onCreateAdSplash(Activity activity, ObvaDexAD ad, SplashListener listener);

    /**
     * Pairs with showSplash, which takes only the container, so the splash shown is the one this
     * instance loaded earlier.
     */
    void loadSplashAd(Activity activity, ObvaDexAD ad, SplashListener listener);

    void showSplash(Activity activity, ViewGroup adContainer);

    void preLoadRewardAd(Activity activity, ObvaDexAD ad, RewardVideoAdCacheListener listener);

    /**
     * Has no parameters, so it can only act on state this instance kept from an earlier
     * preLoadRewardAd.
     */
    void showRewardAd();

    void preLoadFullScreenVideoAd(Activity activity, ObvaDexAD ad, FullSreenVideoListener listener);

    /**
     * Like showRewardAd, it relies on an earlier preLoadFullScreenVideoAd of the same instance.
     */
    void showFullScreenVideo();

    void destroy();

    /**
     * Method names such as OnFailed and Success are part of the contract; renaming them breaks
     * every app that implements this listener.
     */
    interface ObvaDexNativesListener {
        void OnFailed(String msg);

        void Success(List<ObvaDexAdNativeData> list);
    }

    interface ObvaDexTemplateListener {
        void onAdError(String msg);

        void onADLoaded(List<View> views);

        void onAdClose();

        void onADExposure();

        void onADClicked();
    }

    interface ObvaDexExpressTemplateListener {
        void onAdError(String msg);

        void onADLoaded(List<ObvaDexNativeExpressAd> ads);
    }

    interface ObvaDexBannerADListener {
        void showAd();

        void onRenderSuccess(View view);

        void onADExposure();

        void onADClosed();

        void onADClicked();

        void onAdError(String msg);
    }

    interface ObvadexInterstitialADListener {
        void onAdError(String msg);

        void onADExposure();

        void onAdShow();

        void onADClosed();

        void onADClicked();
    }

    interface SplashListener {
        void onAdLoad();

        void onNoAD(String msg);

        void onAdPresent();

        void onAdClicked();

        void onAdShow();

        void onAdDismissed();

        void extendExtra(String extra);
    }

    /**
     * Errors here carry an int code as well as a message, while most other listeners get only a
     * message.
     */
    interface RewardVideoAdCacheListener {
        void onADLoad();

        void onError(int code, String msg);

        void onVideoCached();

        void onAdClose();

        void onAdShow();

        void onAdVideoBarClick();

        void onVideoComplete();

        /**
         * The boolean passes on whether the reward was verified, so the app can choose to grant
         * nothing when it is false.
         */
        void onRewardVerify(boolean verify);
    }

    /** onCreateRewardAd loads and then plays the video, so it hears every event of the cached reward. */
    interface RewardVideoAdListener extends RewardVideoAdCacheListener {
    }

    /**
     * Of the video listeners, only this one reports a skipped video.
     */
    interface FullSreenVideoListener {
        void onVideoLoad();

        void onVideoCached();

        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();

        void onError(int code, String msg);
    }
}
