/*
 * Loads config feed ads from the KS SDK for one data bean and wraps each result in a
 * KsFeedAdWrapper. loadFeedTemplateAd stores the listener, calls initData and uploads "radac". It
 * then initializes KsSdkManager when its needInit flag is set, builds a KsScene from positionId
 * and mAdCount, and starts the load. Outcomes go to the preload callback with platform code 16, to
 * the template listener, and to UpLoadBI with type 4.
 */
package com.obvadex.admediation.adimpl.template2;

import android.app.Activity;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.KsSdkManager;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexNativeExpressAd;
import com.obvadex.core.express.KsFeedAdWrapper;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

public class DnKSFeedTemplate2Ad extends DnBaseFeedTemplate {
    private ObvaDexAdNative.ObvaDexExpressTemplateListener mObvaDexTemplateListener;


    @Override
    public void loadFeedTemplateAd(final Activity context,  final ObvaDexAD obvaDexAD, final NewAdInfo.DataBean dataBean, final String reqid, int bindingType, final ObvaDexAdNative.ObvaDexExpressTemplateListener obvaDexTemplateListener, final DnPreloadAdCallBack preloadAdCallBack) {
        this.mObvaDexTemplateListener = obvaDexTemplateListener;
        initData(context, obvaDexAD, dataBean, reqid, bindingType);
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo,4);
        try {
            // Init runs only while needInit is true; the load below goes ahead either way.
            if (KsSdkManager.getInstance().needInit) {
                KsSdkManager.getInstance().init(context, appId);
            }
            // positionId must parse as a decimal long. A value like "abc" throws
            // NumberFormatException, which the catch below turns into a "10002" upload.
            KsScene scene = new KsScene.Builder(Long.parseLong(positionId))
                    .adNum(mAdCount) // 请求广告的数量
                    .build();
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(final int code, final String msg) {
                    SdkLogger.log(true, "快手信息流模板广告  加载失败:" + msg);

                    //预加载失败
                    if (preloadAdCallBack != null) {
                        // The SDK's code is forwarded. When DnFeedTemplate2Ad is the caller and is
                        // not bidding, this makes it move on to its next bean.
                        preloadAdCallBack.onError(16, code, msg);
                    }
                    UpLoadBI(context, "rade", obvaDexAD, dataBean, code + "", msg + "", reqid, extendInfo,4);

                }

                @Override
                public void onFeedAdLoad(final List<KsFeedAd> adList) {
                    // An empty list goes only to the template listener.
                    if (adList.size() > 0) {
                        SdkLogger.log(true, "快手信息流模板广告  记载成功 adList:" + adList.size());
                        List<ObvaDexNativeExpressAd> wrapperList = new ArrayList<>();
                        for (KsFeedAd feedAd : adList) {
                            wrapperList.add(new KsFeedAdWrapper(context, feedAd, obvaDexAD, dataBean, reqid));
                        }
                        if (preloadAdCallBack != null) {
                            preloadAdCallBack.onSuccess(16, dataBean);
                        }
                        // The wrappers go to the listener whatever the binding type, unlike the
                        // CSJ loader, which checks mBindingType == 1.
                        if (mObvaDexTemplateListener != null) {
                            mObvaDexTemplateListener.onADLoaded(wrapperList);
                        }
                        // Both "rads" and "radd" are uploaded on every non-empty load.
                        UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo,4);
                        UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo,4);
                    } else if (mObvaDexTemplateListener != null) {
                        mObvaDexTemplateListener.onAdError("联盟服务器返回的数据列表为空!");
                    }
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
            String exceptionMsg = e.getMessage();
            //预加载失败
            if (preloadAdCallBack != null) {
                preloadAdCallBack.onError(16, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, exceptionMsg);
            }
            UpLoadBI(context, "rade", obvaDexAD, dataBean, "10002", exceptionMsg + "", reqid, extendInfo,4);
        }

    }


}
