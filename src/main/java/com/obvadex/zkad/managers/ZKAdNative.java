package com.obvadex.zkad.managers;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.listener.BannerAdListener;
import com.obvadex.zkad.listener.FeedAdListener;
import com.obvadex.zkad.listener.InfoTemplateAdListener;
import com.obvadex.zkad.listener.InterstitiaAdListener;
import com.obvadex.zkad.listener.RewardVideoAdListener;
import com.obvadex.zkad.listener.SplashAdListener;
import com.obvadex.zkad.listener.ZkFeedListener;
import com.obvadex.zkad.listener.ZkSplashListener;

/**
 * 广告管理者
 */
public interface ZKAdNative {

    /**
     * 开屏广告的获取
     *
     * @param activity
     * @param request
     * @param listener
     */
    void loadSplashAd(Activity activity, ZkAdRequest request, SplashAdListener listener);

    /**
     * 信息流广告的获取
     *
     * @param activity
     * @param request
     * @param listener
     */
    void loadFeedAd(Context activity, ZkAdRequest request, FeedAdListener listener);

    /**
     * 插屏广告的获取
     *
     * @param activity
     * @param request
     * @param listener
     */

    void loadInterstitiaAd(Activity activity, ZkAdRequest request, InterstitiaAdListener listener);


    /**
     * 激励视频广告的获取
     *
     * @param activity
     * @param request
     * @param listener
     */
    void loadRewardAd(Activity activity, ZkAdRequest request, RewardVideoAdListener listener);

    /**
     * 激励视频广告的展示
     * <p>
     * 广告展示必须在onAdLoad以后
     *
     */
    void showRewardAd();


    /**
     * banner广告的获取
     *
     * @param activity
     * @param request
     * @param listener
     */
    void loadBannerAd(Activity activity, ZkAdRequest request, BannerAdListener listener);


    /**
     * 信息流模板广告的获取
     *
     * @param activity
     * @param request
     * @param listener
     */
    void loadInfoTemplateAd(Activity activity, ZkAdRequest request, InfoTemplateAdListener listener);

    /**
     * 开屏广告的预加载：onAdLoad 以后调用 showSplashAd
     */
    void loadSplashAd(Activity activity, ZkAdRequest request, ZkSplashListener listener);

    /**
     * 预加载的开屏广告在 container 中展示
     */
    void showSplashAd(ViewGroup container);

    /**
     * 自渲染信息流广告的获取
     */
    void loadFeedAd(Context context, ZkAdRequest request, ZkFeedListener listener);

    /**
     * 释放 Activity、广告数据与监听
     */
    void onDestroy();
}
