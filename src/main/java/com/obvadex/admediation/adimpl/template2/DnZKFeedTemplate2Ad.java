/*
 * Loads template feed ads from the ZK SDK for one waterfall or bidding source and passes them on.
 * loadFeedTemplateAd copies the source's fields through initData, builds a ZkAdRequest from them
 * and the app's ObvaDexAD, and waits for the SDK's listener. On success each returned ad is
 * wrapped in a ZkExpressAd and kept in mObvaDexNativeExpressAds. The result goes first to the
 * preload callback and then, for waterfall binding only, to the app's template listener; failures
 * reach only the preload callback. Every stage is logged as a BI event with ad kind 4.
 */
package com.obvadex.admediation.adimpl.template2;

import android.app.Activity;
import android.text.TextUtils;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexNativeExpressAd;
import com.obvadex.core.express.ZkExpressAd;
import com.obvadex.zkad.api.ZKAdManagerHolder;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.bean.ZkFeedTemplateAd;
import com.obvadex.zkad.listener.InfoTemplateAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * ZK template feed ad, through the ZK SDK's info template. It reports platform code 0 to the
 * preload callback, which matches case 0 in DnFeedTemplate2Ad and FeedBiddingAd2.
 */
public class DnZKFeedTemplate2Ad extends DnBaseFeedTemplate {

    /**
     * Replaced by a new list on each successful load; with bidding binding (2) it is the only
     * place the loaded ads are kept, since the app listener is not called here.
     */
    public List<ObvaDexNativeExpressAd> mObvaDexNativeExpressAds;

    @Override
    public void loadFeedTemplateAd(final Activity context, final ObvaDexAD obvaDexAD, final NewAdInfo.DataBean dataBean, final String reqid, int bindingType, final ObvaDexAdNative.ObvaDexExpressTemplateListener obvaDexTemplateListener, final DnPreloadAdCallBack preloadAdCallBack) {
        // Must run first: it sets positionId, mAdCount, mBindingType and extendInfo, which the
        // request and the callbacks below read.
        initData(context, obvaDexAD, dataBean, reqid, bindingType);
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
        try {
            ZkAdRequest request = new ZkAdRequest.Builder()
                    .setPositionId(positionId)
                    .setExpressViewWidth(obvaDexAD.getExpressViewWidth())
                    .setExpressViewHeight(obvaDexAD.getExpressViewHeight())
                    .setAnnotation(obvaDexAD.getAnnotation())
                    .setCount(mAdCount)
                    .build();
            ZKAdManagerHolder.get().createZKAdNative().loadInfoTemplateAd(context, request, new InfoTemplateAdListener() {
                @Override
                public void onAdLoad(List<ZkFeedTemplateAd> ads) {
                    SdkLogger.log(true, "直客信息流模板广告 list:" + (ads == null ? 0 : ads.size()));
                    // A null or empty list is reported to the app listener only; the preload
                    // callback hears nothing, and no success or error BI event is sent.
                    if (ads == null || ads.size() == 0) {
                        if (obvaDexTemplateListener != null) {
                            obvaDexTemplateListener.onAdError("联盟服务器返回的数据列表为空!");
                        }
                        return;
                    }
                    // The bidding settles on Integer.parseInt(price).
                    if (TextUtils.isEmpty(dataBean.getPrice())) {
                        dataBean.setPrice("0");
                    }
                    mObvaDexNativeExpressAds = new ArrayList<>();
                    for (ZkFeedTemplateAd ad : ads) {
                        mObvaDexNativeExpressAds.add(new ZkExpressAd(context, ad, obvaDexAD, dataBean, reqid));
                    }
                    if (preloadAdCallBack != null) {
                        preloadAdCallBack.onSuccess(0, dataBean);
                    }
                    if (mBindingType == 1) {
                        if (obvaDexTemplateListener != null) {
                            obvaDexTemplateListener.onADLoaded(mObvaDexNativeExpressAds);
                            UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                        }
                    }
                    // rads is sent for both binding types, after radd when the app listener was
                    // told.
                    UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                }

                @Override
                public void onAdError(int code, String msg) {
                    SdkLogger.log(true, "直客信息流模板广告 加载失败：" + msg);
                    if (preloadAdCallBack != null) {
                        // Uses platform code 0, as onSuccess does; the app's template listener is
                        // not told here.
                        preloadAdCallBack.onError(0, code, msg);
                    }
                    UpLoadBI(context, "rade", obvaDexAD, dataBean, code + "", msg + "", reqid, extendInfo, 4);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            // Catches anything thrown while building or starting the request; getMessage may be
            // null, which the BI event then records as the text null.
            String errMsg = e.getMessage();
            if (preloadAdCallBack != null) {
                preloadAdCallBack.onError(0, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, errMsg);
            }
            UpLoadBI(context, "rade", obvaDexAD, dataBean, "10002", errMsg + "", reqid, extendInfo, 4);
        }
    }
}
