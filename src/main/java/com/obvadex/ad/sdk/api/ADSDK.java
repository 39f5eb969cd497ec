/*
 * Exposes the SDK as static entry points that forward to native code in JNILibs. init starts the
 * native side once and records success in a shared flag. Each load, preload and show method passes
 * a fixed AdTypeCodes value, the request and the listener to JNILibs.excute, and results come back
 * through that listener. Each method catches any Throwable from the native call: the ad methods
 * turn it into one onAdError with the fixed error code and message, while setGlobalData only
 * prints it.
 */
package com.obvadex.ad.sdk.api;

import android.content.Context;

import com.obvadex.ad.sdk.JNILibs;
import com.obvadex.ad.sdk.api.listener.BannerAdListener;
import com.obvadex.ad.sdk.api.listener.FeedListAdListener;
import com.obvadex.ad.sdk.api.listener.InterstitialAdListener;
import com.obvadex.ad.sdk.api.listener.RewardVideoAdListener;
import com.obvadex.ad.sdk.api.listener.SplashAdListener;
import com.obvadex.constants.AdTypeCodes;

import java.util.concurrent.atomic.AtomicBoolean;

/** 用户通过本类的静态方法调用SDK各个功能
 * */
public class ADSDK {

    /**
     * Becomes true only after a full init succeeds and is reset to false on any failure, so a
     * failed init can be retried by calling init again. It is public and static, so any caller can
     * read or change it.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);


    /** 初始化SDK，不需要回调
     */
    public static void init(Context context){
        // Passing null means init gives no callback on either outcome.
        init(context,null);
    }

    /**用户也可以在调用ADSDK中的其他方法前，先调用init方法，
     * 其中 InitListener 为非必需，传null即可
     * @param listener 如果initListener接口不为null，则initSuccess或initFailed将会被调用
     */
    public static void init(Context context,InitListener listener){
        try {
            // Once the flag is set, later calls return at once with no callback, even when a
            // listener is passed.
            if (initialized.get())  return;
            // The native library is initialised and then dump is run; both must finish without
            // throwing before success is reported.
            JNILibs.init(context);
            JNILibs.dump(context);
            if (null != listener) listener.initSuccess();
            // The flag is set only after initSuccess returns. If that callback throws, the catch
            // below also calls initFailed and the flag stays false.
            initialized.set(true);
        } catch (Throwable e) {
            // Every Throwable, not only Exceptions, is reported here as code -3000 with the
            // message "init error".
            if (null != listener) listener.initFailed(-3000, "init error");
            initialized.set(false);
        }
    }

    /**
     * 用户要加载横幅广告，并将广告加载结果作为BannerAdListener中的回调参数返回
     */
    public static void loadBannerAd(AdRequest adRequest,BannerAdListener listener) {
        try {
            // The ad methods below differ only in the AdTypeCodes value passed here, and none of
            // them checks the initialized flag.
            JNILibs.excute(AdTypeCodes.BANNER,adRequest,listener);
        } catch (Throwable e) {
            e.printStackTrace();
            // The listener is called here without a null check, so callers must pass a non-null
            // listener; the same holds for every load, preload and show method below.
            listener.onAdError(new AdError(AdTypeCodes.ERROR_CODE, AdTypeCodes.ERROR_MESSAGE));
        }
    }

    /**
     * 用户要加载信息流广告，并将广告加载结果作为FeedListAdListener中的回调参数返回
     */
    public static void loadFeedListAd(AdRequest adRequest, FeedListAdListener listener) {
        try {
            JNILibs.excute(AdTypeCodes.FEED_LIST,adRequest,listener);
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onAdError(new AdError(AdTypeCodes.ERROR_CODE, AdTypeCodes.ERROR_MESSAGE));
        }
    }

    /**
     * 用户要加载插屏广告，并将广告加载结果作为InterstitialAdListener中的回调参数返回
     */
    public static void loadInterstitialAd(AdRequest adRequest, InterstitialAdListener listener) {
        try {
            JNILibs.excute(AdTypeCodes.INTERSTITIAL,adRequest,listener);
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onAdError(new AdError(AdTypeCodes.ERROR_CODE, AdTypeCodes.ERROR_MESSAGE));
        }
    }

    /**
     * 用户要加载激励视频广告，并将广告加载结果作为RewardVideoAdListener中的回调参数返回
     */
    public static void loadRewardVideoAd(AdRequest adRequest,RewardVideoAdListener listener) {
        try {
            JNILibs.excute(AdTypeCodes.REWARD_VIDEO,adRequest,listener);
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onAdError(new AdError(AdTypeCodes.ERROR_CODE, AdTypeCodes.ERROR_MESSAGE));
        }
    }

    /**
     * 用户要加载激励视频广告的数据，并将广告加载结果作为RewardVideoAdListener中的回调参数返回
     */
    public static void loadRewardVideoAdData(AdRequest adRequest,RewardVideoAdListener listener) {
        try {
            JNILibs.excute(AdTypeCodes.REWARD_VIDEO_DATA,adRequest,listener);
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onAdError(new AdError(AdTypeCodes.ERROR_CODE, AdTypeCodes.ERROR_MESSAGE));
        }
    }

    /**
     * 用户要加载开屏广告，并将广告加载结果作为SplashAdListener中的回调参数返回
     */
    public static void loadSplashAd(AdRequest adRequest, SplashAdListener listener) {
        try {
            JNILibs.excute(AdTypeCodes.SPLASH,adRequest,listener);
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onAdError(new AdError(AdTypeCodes.ERROR_CODE, AdTypeCodes.ERROR_MESSAGE));
        }
    }

    /**
     * 用户要预加载插屏广告，并将预加载结果作为InterstitialAdListener中的回调参数返回
     */
    public static void preloadInterstitialAd(AdRequest adRequest,InterstitialAdListener listener) {
        try {
            JNILibs.excute(AdTypeCodes.PRELOAD_INTERSTITIAL,adRequest,listener);
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onAdError(new AdError(AdTypeCodes.ERROR_CODE, AdTypeCodes.ERROR_MESSAGE));
        }
    }

    /**
     * 用户要预加载开屏广告，并将预加载结果作为SplashAdListener中的回调参数返回
     */
    public static void preloadSplashAd(AdRequest adRequest,SplashAdListener listener) {
        try {
            JNILibs.excute(AdTypeCodes.PRELOAD_SPLASH,adRequest,listener);
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onAdError(new AdError(AdTypeCodes.ERROR_CODE, AdTypeCodes.ERROR_MESSAGE));
        }
    }

    /**
     * 设置ADSDK的全局数据
     */
    public static void setGlobalData(String data){
        try {
            // Unlike the ad methods, a failure here reaches no listener; it is only printed.
            JNILibs.setGlobalData(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户要显示插屏广告，并将显示结果作为InterstitialAdListener中的回调参数返回
     */
    public static void showInterstitialAd(AdRequest adRequest,InterstitialAdListener listener) {
        try {
            JNILibs.excute(AdTypeCodes.SHOW_INTERSTITIAL,adRequest,listener);
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onAdError(new AdError(AdTypeCodes.ERROR_CODE, AdTypeCodes.ERROR_MESSAGE));
        }
    }

    /**
     * 用户要显示激励视频广告，并将显示结果作为RewardVideoAdListener中的回调参数返回
     */
    public static void showRewardVideoAd(AdRequest adRequest,RewardVideoAdListener listener) {
        try {
            JNILibs.excute(AdTypeCodes.SHOW_REWARD_VIDEO,adRequest,listener);
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onAdError(new AdError(AdTypeCodes.ERROR_CODE, AdTypeCodes.ERROR_MESSAGE));
        }
    }

    /**
     * 用户要显示开屏广告，并将显示结果作为SplashAdListener中的回调参数返回
     */
    public static void showSplashAd(AdRequest adRequest,SplashAdListener listener) {
        try {
            JNILibs.excute(AdTypeCodes.SHOW_SPLASH,adRequest,listener);
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onAdError(new AdError(AdTypeCodes.ERROR_CODE, AdTypeCodes.ERROR_MESSAGE));
        }
    }

    /**
     * ADSDK.init的回调接口，当 init 成功或失败时，initSuccess和initFailed 将会被调用
     *
     */
    public interface InitListener{
        /**
         * Called once when an init that is not skipped completes without throwing.
         */
        void initSuccess();
        /**
         * Receives -3000 and "init error" for any failure during init.
         */
        void initFailed(int errorCode,String msg);
    }

}
