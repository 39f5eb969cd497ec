/*
 * Loads native feed ads through the NativeUnifiedAD SDK for one mediation entry and reports each
 * outcome to two receivers: the natives listener passed by the caller and the preload callback
 * that drives the mediation flow. loadFeedAd uploads a start event, makes sure the SDK is
 * initialised, picks the placement id and starts the load, and the anonymous
 * NativeADUnifiedListener then handles the result. On success the first ad is kept in
 * mNativeUnifiedADData and every ad is wrapped as a YlhFeedNativeData in the public
 * mObvaDexAdNativeDataList. In bidding mode the reported ECPM is written into the DataBean price
 * before the preload callback hears of the success.
 */
package com.obvadex.admediation.adimpl.feed;

import android.app.Activity;
import android.text.TextUtils;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.admediation.sdkutils.YlhInitHelper;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.obvadex.core.feed.YlhFeedNativeData;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通原生
 */
public class DnYLHFeedAd extends DnBaseFeed {

    /**
     * Placement id actually used for the load; it is also printed in the onNoAD log so a failure
     * can be matched to the id that was chosen.
     */
    private String mPositionId;
    /**
     * 竞价排名会用，媒体上报的实际ecpm
     */
    private String mEcpm;
    private NativeUnifiedAD nativeUnifiedAD;
    /**
     * First ad of the last successful load; its ECPM is the value reported as the bid price.
     */
    public NativeUnifiedADData mNativeUnifiedADData;
    /**
     * Replaced by a new list on every successful load, holding one wrapper per returned ad in the
     * order the SDK returned them.
     */
    public List<ObvaDexAdNativeData> mObvaDexAdNativeDataList;

    private ObvaDexAdNative.ObvaDexNativesListener mObvaDexNativesListener;
    /**
     * Saved from the DataBean so the onNoAD callback, which runs later, can decide which error
     * code to pass on.
     */
    private int mAlliance_bidding_type;

    @Override
    public void loadFeedAd(final Activity activity, final ObvaDexAD obvaDexAD, ObvaDexAdNative.ObvaDexNativesListener obvaDexNativesListener, final NewAdInfo.DataBean dataBean, final String reqId, int bindingType, final DnPreloadAdCallBack dnPreloadAdCallBack) {
        mObvaDexNativesListener = obvaDexNativesListener;
        // initData receives the request data before the inherited fields appId, positionId,
        // mBindingType and mAdCount are read below.
        initData(activity, obvaDexAD, dataBean, reqId, bindingType);
        UpLoadBI(activity, "radac", obvaDexAD, dataBean, "", "", reqId, extendInfo, 5);
        try {
            //判断广点通SDK是否初始化
            if (!YlhInitHelper.getInstance().initialized) {
                // Initialisation is attempted only while the helper's initialized flag is false.
                YlhInitHelper.getInstance().init(activity, appId);
            }

            mAlliance_bidding_type = dataBean.getAlliance_bidding_type();
            // Example: bindingType 2 with alliance_bidding_type 1 uses allianceAggregationPlaceId;
            // bindingType 1, or any other alliance type, uses positionId.
            if (bindingType == 2 && mAlliance_bidding_type == 1) {
                mPositionId = allianceAggregationPlaceId;
            } else {
                mPositionId = positionId;
            }
            // If the aggregation id was chosen but is empty, the load falls back to positionId, so
            // an entry without an aggregation id still loads.
            if (TextUtils.isEmpty(mPositionId)) {
                mPositionId = positionId;
            }
            nativeUnifiedAD = new NativeUnifiedAD(activity, mPositionId, new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    SdkLogger.log(true, "DnSdk YLH Feed Ad onADLoaded");
                    if (list == null || list.size() == 0) {
                        if (mObvaDexNativesListener != null) {
                            mObvaDexNativesListener.OnFailed("联盟服务器返回的数据列表为空!");
                        }
                        return;
                    }
                    mNativeUnifiedADData = list.get(0);
                    //竞价广告需要返回实际的ecpm
                    if (mBindingType == 2 && mNativeUnifiedADData.getECPM() > 0) {
                        mEcpm = String.valueOf(mNativeUnifiedADData.getECPM());
                        if (!TextUtils.isEmpty(mEcpm)) {
                            dataBean.setPrice(mEcpm);
                        }
                        SdkLogger.log("YLH Feed Ad load success，ecpmValues:" + mEcpm);
                    }
                    if (dnPreloadAdCallBack != null) {
                        // The first argument 5 matches the ad_from value that DnSplashAd maps to
                        // its DnSplashYLH class.
                        dnPreloadAdCallBack.onSuccess(5, dataBean);
                    }
                    mObvaDexAdNativeDataList = new ArrayList<>();

                    for (NativeUnifiedADData adData : list) {
                        mObvaDexAdNativeDataList.add(new YlhFeedNativeData(activity, adData, obvaDexAD, dataBean, reqId));
                    }

                    // Only bindingType 1 hands the wrapped list straight to the listener. In other
                    // modes the list stays in mObvaDexAdNativeDataList for the caller to pick up.
                    if (mBindingType == 1) {
                        if (obvaDexNativesListener != null) {
                            obvaDexNativesListener.Success(mObvaDexAdNativeDataList);
                        }
                        UpLoadBI(activity, "radd", obvaDexAD, dataBean, "", "", reqId, extendInfo, 5);
                    }
                    // rads is uploaded for every non-empty result, whatever the binding type,
                    // while radd above is sent only when the list was handed to the listener.
                    UpLoadBI(activity, "rads", obvaDexAD, dataBean, "", "", reqId, extendInfo, 5);
                }

                @Override
                public void onNoAD(AdError adError) {
                    // A null AdError leaves code 0 and an empty message, so the log, the callback
                    // and the upload still receive values.
                    int errCode = 0;
                    String errMsg = "";
                    if (adError != null) {
                        errCode = adError.getErrorCode();
                        errMsg = adError.getErrorMsg();
                    }
                    SdkLogger.log(true, "DnSdk YLH Feed Ad onNoAD,mPositionId:" + mPositionId + ",errCode: " + errCode + ",errMsg: " + errMsg);
                    if (dnPreloadAdCallBack != null) {
                        // For an aggregation-bidding entry the preload callback receives code 0
                        // instead of the SDK code; the rade upload below still carries the SDK
                        // code.
                        if (mAlliance_bidding_type == 1) {
                            dnPreloadAdCallBack.onError(5, 0, errMsg);
                        } else {
                            dnPreloadAdCallBack.onError(5, errCode, errMsg);
                        }
                    }
                    UpLoadBI(activity, "rade", obvaDexAD, dataBean, errCode + "", errMsg, reqId, extendInfo, 5);
                }
            });
            // Results arrive in the listener above; the inherited mAdCount sets how many ads are
            // requested, and every ad returned is wrapped.
            nativeUnifiedAD.loadData(mAdCount); // 加载广告
        } catch (Throwable e) {
            // Catches anything thrown while initialising, building or starting the load, and
            // reports it as NOAD_EXCEPTION to the preload callback and as code "10002" in the
            // upload. Failures delivered later through the listener do not pass through here.
            e.printStackTrace();
            String errMsg = e.getMessage();
            if (dnPreloadAdCallBack != null) {
                dnPreloadAdCallBack.onError(5, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, errMsg);
            }
            UpLoadBI(activity, "rade", obvaDexAD, dataBean, "10002", errMsg, reqId, extendInfo, 5);
        }
    }
}
