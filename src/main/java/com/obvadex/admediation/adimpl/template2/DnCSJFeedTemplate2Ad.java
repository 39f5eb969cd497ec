/*
 * Requests native express ads from the CSJ SDK for one data bean and wraps them as
 * ObvaDexNativeExpressAd objects. loadFeedTemplateAd stores the listener, calls initData and
 * uploads "radac", then initializes the SDK through CsjSdkManager. Only a successful init reaches
 * showTTTemplate, which builds an AdSlot and starts a preload request. Results go to three places:
 * the preload callback with platform code 3, the template listener when the binding type is 1, and
 * UpLoadBI with type 4. Init failure, an exception from the init call and a load error each report
 * to the preload callback and upload "rade" with their own code.
 */
package com.obvadex.admediation.adimpl.template2;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCsjInitCallBack;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.CsjSdkManager;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexNativeExpressAd;
import com.obvadex.core.express.CsjExpressAd;

import java.util.ArrayList;
import java.util.List;

public class DnCSJFeedTemplate2Ad extends DnBaseFeedTemplate  {
    private TTAdNative mTTAdNative;

    private ObvaDexAdNative.ObvaDexExpressTemplateListener obvaDexTemplateListener;

    /**
     * Holds the wrappers from the latest non-empty load and stays null until then. When the
     * binding type is not 1, this field is the only place the wrappers are kept.
     */
    public List<ObvaDexNativeExpressAd> mObvaDexNativeExpressAds;



    @Override
    public void loadFeedTemplateAd(final Activity context, final ObvaDexAD obvaDexAD, final NewAdInfo.DataBean dataBean, final String reqid, int bindingType,final ObvaDexAdNative.ObvaDexExpressTemplateListener obvaDexTemplateListener, final DnPreloadAdCallBack preloadAdCallBack) {

        this.obvaDexTemplateListener = obvaDexTemplateListener;
        initData(context, obvaDexAD, dataBean, reqid, bindingType);
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo,4);
        try {
            // The init callback decides the next step, and only initSuccesss starts the ad
            // request.
            CsjSdkManager.init(context, appId, new DnCsjInitCallBack() {
                @Override
                public void initSuccesss() {
                    showTTTemplate( preloadAdCallBack);
                }

                @Override
                public void initFail(String errorMsg) {
                    //预加载失败
                    if (preloadAdCallBack != null) {
                        preloadAdCallBack.onError(3, DnCMInfo.AdErrorCode.CSJINITFAIL, errorMsg);
                    }
                    // An init failure uploads code "10018", while an exception thrown by init
                    // itself uploads "10002" below. Both paths report CSJINITFAIL to the preload
                    // callback.
                    UpLoadBI(context, "rade", obvaDexAD, dataBean, "10018", errorMsg + "", reqid, extendInfo,4);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            String exceptionMessage = e.getMessage();
            if (preloadAdCallBack != null) {
                preloadAdCallBack.onError(3, DnCMInfo.AdErrorCode.CSJINITFAIL, exceptionMessage);
            }
            UpLoadBI(context, "rade", obvaDexAD, dataBean, "10002", exceptionMessage + "", reqid, extendInfo,4);
        }
    }

    private void showTTTemplate(final DnPreloadAdCallBack preloadAdCallBack) {
        // Reads inherited fields (context, positionId, mAdCount, downloadTip) rather than
        // parameters, so it relies on the earlier initData call.
        mTTAdNative = CsjSdkManager.getAdManager().createAdNative(context);
        AdSlot adSlot;
        // A downloadTip of 0 requests download type 0, and any other value, such as 2, requests
        // type 1. Both slots otherwise ask for mAdCount ads at the express size, with deep-link
        // support taken from SdkConfig and a PRELOAD load type.
        if (downloadTip == 0) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setAdCount(mAdCount)
                    .setExpressViewAcceptedSize(obvaDexAD.getExpressViewWidth(), obvaDexAD.getExpressViewHeight())
                    .setSupportDeepLink(SdkConfig.getInstance().supportDeepLink)
                    .setDownloadType(0)
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setAdCount(mAdCount)
                    .setExpressViewAcceptedSize(obvaDexAD.getExpressViewWidth(), obvaDexAD.getExpressViewHeight())
                    .setSupportDeepLink(SdkConfig.getInstance().supportDeepLink)
                    .setDownloadType(1)
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .build();
        }

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                SdkLogger.log(true, "穿山甲信息流模板广告 加载失败：" + message);
                //预加载失败
                if (preloadAdCallBack != null) {
                    // The SDK's own error code is passed through unchanged, unlike the init paths,
                    // which send CSJINITFAIL.
                    preloadAdCallBack.onError(3, code, message);
                }
                UpLoadBI(context, "rade", obvaDexAD, dataBean, code + "", message + "", reqid, extendInfo,4);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                SdkLogger.log(true, "穿山甲信息流模板广告 list:" + ads.size());
                // An empty result goes only to the template listener. The preload callback and
                // UpLoadBI are not called on this path.
                if (ads == null || ads.size() == 0) {
                    //抛出一个错误回调
                    if (obvaDexTemplateListener != null) {
                        obvaDexTemplateListener.onAdError("联盟服务器返回的数据列表为空!");
                    }
                    return;
                }
                // Each successful load replaces the previous list. Every ad is wrapped with the
                // same obvaDexAD, dataBean and reqid.
                mObvaDexNativeExpressAds = new ArrayList<>();
                for (TTNativeExpressAd expressAd : ads) {
                    mObvaDexNativeExpressAds.add(new CsjExpressAd(context, expressAd, obvaDexAD, dataBean, reqid));
                }
                //预加载成功
                if (preloadAdCallBack != null) {
                    // Preload success is reported before delivery, with platform code 3, the same
                    // ad_from value that DnFeedTemplate2Ad maps to this class.
                    preloadAdCallBack.onSuccess(3, dataBean);
                }
                // For any binding type other than 1, the wrappers are only stored in
                // mObvaDexNativeExpressAds. "radd" is uploaded only when a listener actually
                // received them.
                if (mBindingType == 1) {
                    if (obvaDexTemplateListener != null) {
                        obvaDexTemplateListener.onADLoaded(mObvaDexNativeExpressAds);
                        UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo,4);
                    }
                }

                // "rads" is uploaded on every non-empty load, regardless of binding type.
                UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo,4);

            }


        });

    }

}
