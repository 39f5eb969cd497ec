/*
 * Loads a splash ad through a ZKAdNative instance and relays each of its callbacks to the splash
 * listener, the preload callback and the UpLoadBI and UpLoadSever helpers inherited from
 * DnBaseSplash. loadSplash stores both listeners, calls initData, uploads "radac", builds a
 * ZkAdRequest from the inherited obvaDexAD and positionId, and then starts the load. The anonymous
 * ZkSplashListener handles load, click, exposure, show, dismiss and error events. showSplash and
 * destroy act on the zkAdNative created in loadSplash, so they do nothing until loadSplash has
 * run.
 */
package com.obvadex.admediation.adimpl.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.zkad.api.ZKAdManagerHolder;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.listener.ZkSplashListener;
import com.obvadex.zkad.managers.ZKAdNative;

/**
 * 直客开屏广告
 */
public class DnSplashZK extends DnBaseSplash {
    private ZKAdNative zkAdNative;
    private ZkAdRequest zkAdRequest;
    private ObvaDexAdNative.SplashListener splashListener;
    private DnPreloadAdCallBack mDnLoadAdListener;


    @Override
    public void destroy() {
        if (zkAdNative != null) zkAdNative.onDestroy();
    }

    @Override
    public void loadSplash(Activity context, NewAdInfo.DataBean dataBean, ObvaDexAD ad,
                           ObvaDexAdNative.SplashListener splashListener, String reqid, int bindingType, DnPreloadAdCallBack dnLoadAdListener) {

        this.splashListener = splashListener;
        mDnLoadAdListener = dnLoadAdListener;
        // The request below reads the inherited obvaDexAD and positionId rather than the ad
        // parameter, so initData has to run first.
        initData(context, ad, dataBean, reqid, bindingType);
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
        // The two builders differ only in setAnnotation, which is called only when the ad carries
        // a non-null annotation.
        if (obvaDexAD.getAnnotation() != null) {
            zkAdRequest = new ZkAdRequest.Builder()
                    .setPositionId(positionId)
                    .setSkipView(obvaDexAD.getSkipView())
                    .setAnnotation(obvaDexAD.getAnnotation())
                    .setExpressViewWidth(obvaDexAD.getExpressViewWidth())
                    .setExpressViewHeight(obvaDexAD.getExpressViewHeight())
                    .build();
        } else {
            zkAdRequest = new ZkAdRequest.Builder()
                    .setSkipView(obvaDexAD.getSkipView())
                    .setPositionId(positionId)
                    .setExpressViewWidth(obvaDexAD.getExpressViewWidth())
                    .setExpressViewHeight(obvaDexAD.getExpressViewHeight())
                    .build();

        }
        zkAdNative = ZKAdManagerHolder.get().createZKAdNative();
        zkAdNative.loadSplashAd(context, zkAdRequest, new ZkSplashListener() {
            @Override
            public void onAdLoad() {
                SdkLogger.log("多牛开屏广告 preload onAdLoadSuccess");
                // A null or empty price is replaced by "0" before the preload callback sees the
                // bean.
                if (TextUtils.isEmpty(dataBean.getPrice())) {
                    dataBean.setPrice("0");
                }
                //预加载成功
                if (mDnLoadAdListener != null) {
                    mDnLoadAdListener.onSuccess(0, dataBean);
                }

                // Only binding type 1 hands the loaded ad to the splash listener and uploads
                // "radd". The "rads" upload below happens on every successful load, whatever the
                // binding type.
                if (mBindingType == 1) {
                    SplashOnAdLoad(splashListener);
                    UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
                }
                UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
            }


            @Override
            public void onAdClicked() {
                SdkLogger.log("多牛开屏广告 preload  点击");
                SplashOnClicked(splashListener);
                UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
                // Clicks pass 3 as the second-to-last argument to UpLoadSever, while exposures
                // pass 2.
                UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 1);
            }

            @Override
            public void onAdDismissed() {
                SdkLogger.log("多牛开屏广告 preload 关闭:");
                SplashOnADDismissed(splashListener);
            }

            @Override
            public void onAdError(int errCode, String errMsg) {
                SdkLogger.log("多牛开屏广告 preload onAdError:" + errMsg);
                // onAdError goes only to the splash listener, with the SDK's own code.
                // onAdLoadFail further down goes only to the preload callback and uploads the
                // fixed code "10005".
                SplashNoAD(splashListener, errMsg);
                UpLoadBI(context, "rade", obvaDexAD, dataBean, errCode + "", errMsg, reqid, extendInfo, 1);
            }

            @Override
            public void onAdExposed() {
                SdkLogger.log("多牛开屏广告 preload  曝光!");
                SplashOnPresent(splashListener);
                UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
                UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "",
                        2, 1);
            }

            @Override
            public void onAdLoadFail(String msg) {
                SdkLogger.log("多牛开屏广告 preload onAdLoadFail:" + msg);
                if (mDnLoadAdListener != null) {
                    mDnLoadAdListener.onError(0, DnCMInfo.AdErrorCode.FAIL_AD, msg);
                }
                UpLoadBI(context, "rade", obvaDexAD, dataBean, "10005", msg, reqid, extendInfo, 1);

            }

            @Override
            public void onAdShow() {
                SdkLogger.log("多牛开屏广告 preload onShow：" + System.currentTimeMillis());
                if (splashListener != null) {
                    // extendExtra receives the string "0" before the show is forwarded.
                    splashListener.extendExtra(0 + "");
                }
                SplashOnShow(splashListener);
            }
        });


    }


    @Override
    public void showSplash(Activity activity, ViewGroup viewGroup) {
        SdkLogger.log("直客开屏广告 preload showSplash");
        // The ad is drawn into viewGroup only if loadSplash has already created zkAdNative;
        // otherwise the call is ignored.
        if (zkAdNative != null) zkAdNative.showSplashAd(viewGroup);
    }
}
