/*
 * Loads a native feed ad through the ZK ad manager for one mediation entry. loadFeedAd uploads a
 * start event, builds a ZkAdRequest, creates a fresh ZKAdNative and starts the load. The
 * ZkFeedListener callbacks then report to the natives listener, the preload callback and the
 * upload calls. On success each returned ad is wrapped as a ZkFeedNativeData in the public
 * mObvaDexAdNativeDataList, and the list is passed on directly only when the binding type is 1.
 */
package com.obvadex.admediation.adimpl.feed;

import android.app.Activity;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.obvadex.core.feed.ZkFeedNativeData;
import com.obvadex.zkad.api.ZKAdManagerHolder;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.bean.ZKNativeFeedAd;
import com.obvadex.zkad.listener.ZkFeedListener;
import com.obvadex.zkad.managers.ZKAdNative;

import java.util.ArrayList;
import java.util.List;

/**
 * ZK原生
 */
public class DnZKFeedAd extends DnBaseFeed {

    private ObvaDexAdNative.ObvaDexNativesListener mObvaDexNativesListener;
    /**
     * Rebuilt on every successful load, holding one wrapper per returned ad.
     */
    public List<ObvaDexAdNativeData> mObvaDexAdNativeDataList;

    private ZKAdNative zkAdNative;
    private ZkAdRequest zkAdRequest;

    @Override
    public void loadFeedAd(Activity activity, ObvaDexAD obvaDexAD, ObvaDexAdNative.ObvaDexNativesListener obvaDexNativesListener, NewAdInfo.DataBean dataBean, String reqId, int bindingType, DnPreloadAdCallBack dnPreloadAdCallBack) {
        mObvaDexNativesListener = obvaDexNativesListener;
        // initData runs before positionId and mBindingType are read.
        initData(activity, obvaDexAD, dataBean, reqId, bindingType);
        UpLoadBI(activity, "radac", obvaDexAD, dataBean, "", "", reqId, extendInfo, 5);
        try {
            // The annotation is forwarded only when the caller supplied one; both variants of the
            // request ask for exactly one ad, independent of the inherited mAdCount.
            if (obvaDexAD.getAnnotation() != null) {
                zkAdRequest = new ZkAdRequest.Builder()
                        .setPositionId(positionId)
                        .setAnnotation(obvaDexAD.getAnnotation())
                        .setCount(1)
                        .build();
            } else {
                zkAdRequest = new ZkAdRequest.Builder()
                        .setPositionId(positionId)
                        .setCount(1)
                        .build();
            }

            //创建加载器
            zkAdNative = ZKAdManagerHolder.get().createZKAdNative();
            // 加载广告
            zkAdNative.loadFeedAd(activity, zkAdRequest, new ZkFeedListener() {
                @Override
                public void onAdLoad(List<ZKNativeFeedAd> list) {
                    SdkLogger.log("DnSdk ZK Feed Ad onAdLoad");
                    // A null or empty list reaches only the natives listener; the preload callback
                    // gets neither onSuccess nor onError, and no upload is made.
                    if (list == null || list.size() == 0) {
                        if (mObvaDexNativesListener != null) {
                            mObvaDexNativesListener.OnFailed("联盟服务器返回的数据列表为空!");
                        }
                        return;
                    }

                    if (dnPreloadAdCallBack != null) {
                        // Code 0 is the ad_from value that DnSplashAd maps to its DnSplashZK
                        // class. This callback fires before mObvaDexAdNativeDataList is rebuilt
                        // below.
                        dnPreloadAdCallBack.onSuccess(0, dataBean);
                    }
                    mObvaDexAdNativeDataList = new ArrayList<>();

                    for (ZKNativeFeedAd adData : list) {
                        mObvaDexAdNativeDataList.add(new ZkFeedNativeData(activity, adData, obvaDexAD, dataBean, reqId));
                    }

                    // Only bindingType 1 delivers the wrapped list directly to the listener.
                    // Otherwise it stays in mObvaDexAdNativeDataList.
                    if (mBindingType == 1) {
                        if (mObvaDexNativesListener != null) {
                            mObvaDexNativesListener.Success(mObvaDexAdNativeDataList);
                        }
                        UpLoadBI(activity, "radd", obvaDexAD, dataBean, "", "", reqId, extendInfo, 5);
                    }
                    // rads is uploaded for every non-empty result, while radd is sent only when
                    // the list went to the listener.
                    UpLoadBI(activity, "rads", obvaDexAD, dataBean, "", "", reqId, extendInfo, 5);
                }

                @Override
                public void onAdError(int code, String msg) {
                    SdkLogger.log("DnSdk ZK feed Ad onAdError:" + msg);
                    if (dnPreloadAdCallBack != null) {
                        // The SDK code and message pass through unchanged; this loader never
                        // replaces the code with 0.
                        dnPreloadAdCallBack.onError(0, code, msg);
                    }
                    UpLoadBI(activity, "rade", obvaDexAD, dataBean, code + "", msg, reqId, extendInfo, 5);
                }
            });
        } catch (Throwable e) {
            // Only exceptions thrown synchronously while building the request or starting the load
            // land here; they are reported as NOAD_EXCEPTION and uploaded with code "10002".
            e.printStackTrace();
            String errMsg = e.getMessage();
            if (dnPreloadAdCallBack != null) {
                dnPreloadAdCallBack.onError(0, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, errMsg);
            }
            UpLoadBI(activity, "rade", obvaDexAD, dataBean, "10002", errMsg, reqId, extendInfo, 5);
        }
    }

    public void destroy() {

    }
}
