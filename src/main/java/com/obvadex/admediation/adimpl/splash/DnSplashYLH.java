/*
 * Fetches a YLH splash ad without showing it, then shows it into a container later. loadSplash
 * initialises the SDK when needed, picks the place id, builds a SplashAD whose listener reports
 * load, failure, exposure, click and dismissal, and calls fetchAdOnly. showSplash calls showAd on
 * the kept SplashAD. Platform code 5 is used with the preload callback.
 */
package com.obvadex.admediation.adimpl.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.admediation.sdkutils.YlhInitHelper;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 优量汇开屏广告：只拉取，showSplash 时再展示
 */
public class DnSplashYLH extends DnBaseSplash {
    /**
     * SplashBiddingAd sends the win and loss notices on it.
     */
    public SplashAD splashAD;
    private ObvaDexAdNative.SplashListener splashListener;
    private DnPreloadAdCallBack mDnLoadAdListener;
    /**
     * The place id actually requested, chosen anew on each load.
     */
    private String mPositionId;

    @Override
    public void loadSplash(Activity context, final NewAdInfo.DataBean dataBean, ObvaDexAD ad,
                           ObvaDexAdNative.SplashListener splashListener, String reqid, int bindingType, DnPreloadAdCallBack dnLoadAdListener) {
        this.splashListener = splashListener;
        mDnLoadAdListener = dnLoadAdListener;
        initData(context, ad, dataBean, reqid, bindingType);
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
        try {
            // Init is skipped when the helper already reports itself initialised.
            if (!YlhInitHelper.getInstance().initialized) {
                YlhInitHelper.getInstance().init(context, appId);
            }
            // As in DnYLHFeedAd: a bidding load of a bidding entry uses the aggregation place id.
            if (bindingType == 2 && dataBean.getAlliance_bidding_type() == 1) {
                mPositionId = allianceAggregationPlaceId;
            } else {
                mPositionId = positionId;
            }
            // Falls back to positionId when the chosen id is empty, for example a bidding load of
            // a bidding entry whose aggregation id is empty.
            if (TextUtils.isEmpty(mPositionId)) {
                mPositionId = positionId;
            }
            splashAD = new SplashAD(context, mPositionId, new SplashADListener() {
                @Override
                public void onADLoaded(long expireTimestamp) {
                    SdkLogger.log("优量汇开屏广告 onADLoaded");
                    // The price is overwritten from the ad's eCPM only for binding type 2 and only
                    // when positive; an eCPM of 0 leaves the entry's price untouched.
                    if (mBindingType == 2 && splashAD.getECPM() > 0) {
                        dataBean.setPrice(String.valueOf(splashAD.getECPM()));
                    }
                    if (mDnLoadAdListener != null) {
                        // Platform code 5 with the entry, told before the app listener.
                        mDnLoadAdListener.onSuccess(5, dataBean);
                    }
                    // Binding type 1 alone notifies the app's listener and uploads radd.
                    if (mBindingType == 1) {
                        SplashOnAdLoad(DnSplashYLH.this.splashListener);
                        UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
                    }
                    UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
                }

                @Override
                public void onNoAD(AdError adError) {
                    // These defaults cover a null AdError: code 0 and an empty message are then
                    // logged, reported and uploaded.
                    int errCode = 0;
                    String errMsg = "";
                    if (adError != null) {
                        errCode = adError.getErrorCode();
                        errMsg = adError.getErrorMsg();
                    }
                    SdkLogger.log("优量汇开屏广告 onNoAD:" + errCode + " " + errMsg);
                    if (mDnLoadAdListener != null) {
                        // SplashBiddingAd counts a YLH load error only when the code is 0.
                        mDnLoadAdListener.onError(5, dataBean.getAlliance_bidding_type() == 1 ? 0 : errCode, errMsg);
                    }
                    // The upload keeps the real error code even when the callback was given 0.
                    UpLoadBI(context, "rade", obvaDexAD, dataBean, errCode + "", errMsg, reqid, extendInfo, 1);
                }

                @Override
                public void onADPresent() {
                    SdkLogger.log("优量汇开屏广告 onADPresent");
                    // Presenting maps to the show notice, while the exposure callback below raises
                    // the present notice and does the uploads.
                    SplashOnShow(DnSplashYLH.this.splashListener);
                }

                @Override
                public void onADExposure() {
                    SdkLogger.log("优量汇开屏广告 曝光");
                    SplashOnPresent(DnSplashYLH.this.splashListener);
                    UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
                    // Exposure goes to UpLoadSever with kind 2 and a click with 3; positionId is
                    // sent, not mPositionId.
                    UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 1);
                }

                @Override
                public void onADClicked() {
                    SdkLogger.log("优量汇开屏广告 点击");
                    SplashOnClicked(DnSplashYLH.this.splashListener);
                    UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 1);
                    UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 1);
                }

                @Override
                public void onADTick(long millisUntilFinished) {
                }

                @Override
                public void onADDismissed() {
                    SdkLogger.log("优量汇开屏广告 关闭");
                    SplashOnADDismissed(DnSplashYLH.this.splashListener);
                }
            }, SdkConfig.getInstance().gdtSplashTimeout);
            // Fetches only; the ad stays hidden until showSplash calls showAd.
            splashAD.fetchAdOnly();
        } catch (Throwable e) {
            e.printStackTrace();
            if (mDnLoadAdListener != null) {
                // Setup exceptions report NOAD_EXCEPTION and upload rade with 10002, whatever the
                // bidding type.
                mDnLoadAdListener.onError(5, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, e.getMessage());
            }
            UpLoadBI(context, "rade", obvaDexAD, dataBean, "10002", e.getMessage(), reqid, extendInfo, 1);
        }
    }

    @Override
    public void showSplash(Activity activity, ViewGroup viewGroup) {
        SdkLogger.log("优量汇开屏广告 showSplash");
        // Does nothing when construction never happened.
        if (splashAD != null) splashAD.showAd(viewGroup);
    }
}
