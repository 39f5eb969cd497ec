/*
 * Loads feed ads from the Kuaishou SDK for one configured slot and tags its reports with platform
 * id 16. Errors from the SDK, or errors thrown while setting up the request, go to the preload
 * callback so the caller can try its next source. A successful load wraps every returned ad as
 * KsFeedData and delivers the list straight to the native listener. BI events use the same names
 * as in the Baidu loader.
 */
package com.obvadex.admediation.adimpl.feed;

import android.app.Activity;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.KsSdkManager;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.obvadex.mediation.feeddata.KsFeedData;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手 feed 信息流
 *
 */
public class DnKSFeedAd extends DnBaseFeed {
    /**
     * Read from inside the SDK callback through DnKSFeedAd.this.
     */
    private ObvaDexAdNative.ObvaDexNativesListener mObvaDexNativesListener;

    @Override
    public void loadFeedAd(final Activity context, final ObvaDexAD obvaDexAD,
                           ObvaDexAdNative.ObvaDexNativesListener obvaDexNativesListener, final NewAdInfo.DataBean dataBean,
                           final String reqid, int bindingType, final DnPreloadAdCallBack dnPreloadAdCallBack) {
        this.mObvaDexNativesListener = obvaDexNativesListener;
        initData(context, obvaDexAD, dataBean, reqid, bindingType);
        // The "radac" event is recorded before the SDK is touched, so it is sent even when setup
        // then fails.
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 5);
        try {
            // The KS SDK is initialised only while its manager reports needInit.
            if (KsSdkManager.getInstance().needInit) {
                KsSdkManager.getInstance().init(context, appId);
            }
            // positionId must parse as a long. A NumberFormatException is caught below and
            // reported as error 10002. mAdCount sets how many ads are requested.
            KsScene ksScene = new KsScene.Builder(Long.parseLong(positionId))
                    .adNum(mAdCount)
                    .build();

            KsAdSDK.getLoadManager().loadNativeAd(ksScene, new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int code, String msg) {
                    SdkLogger.logSdk(true, "DnSdk KS Feed Ad onError,errmsg:" + msg + "code:" + code);
                    if (null != dnPreloadAdCallBack) {
                        // An SDK load error passes the SDK's own code and message to the preload
                        // callback.
                        dnPreloadAdCallBack.onError(16, code, msg);
                    }
                    UpLoadBI(context, "rade", obvaDexAD, dataBean, "" + code, "" + msg, reqid, extendInfo, 5);
                }

                @Override
                public void onNativeAdLoad(List<KsNativeAd> list) {
                    SdkLogger.logSdk(true, "DnSdk KS Feed Ad onNativeAdLoad");
                    // An empty list skips the preload callback and sends no "rade" event, so the
                    // caller's waterfall does not advance; the native listener gets OnFailed
                    // directly.
                    if (list == null || list.isEmpty()) {
                        // 联盟服务器返回的广告列表为空，回调失败
                        String errMsg = "联盟服务器返回的数据列表为空!";
                        if (null != DnKSFeedAd.this.mObvaDexNativesListener) {
                            DnKSFeedAd.this.mObvaDexNativesListener.OnFailed(errMsg);
                        }
                        return;
                    }
                    List<ObvaDexAdNativeData> nativeDataList = new ArrayList<>();
                    for (KsNativeAd nativeADDataRef : list) {
                        nativeDataList.add(new KsFeedData(context, nativeADDataRef, obvaDexAD, dataBean, reqid));
                    }
                    // Unlike the Baidu loader, this one delivers ads whatever the binding type and
                    // never calls the preload callback's onSuccess.
                    if (DnKSFeedAd.this.mObvaDexNativesListener != null) {
                        DnKSFeedAd.this.mObvaDexNativesListener.Success(nativeDataList);
                    }
                    // Both "rads" and "radd" are recorded on every successful load.
                    UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 5);
                    UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 5);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            // The exception message may be null and is passed on as it is to the callback and to
            // BI.
            String errorMsg = e.getMessage();
            if (dnPreloadAdCallBack != null) {
                dnPreloadAdCallBack.onError(16, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, errorMsg);
            }
            UpLoadBI(context, "rade", obvaDexAD, dataBean, "10002", errorMsg, reqid, extendInfo, 5);
        }
    }
}
