/*
 * Loads feed ads from the Baidu SDK for one configured slot and reports the outcome in two ways.
 * Results go to the preload callback, tagged with platform id 1, so the caller can move to its
 * next source on failure. Loaded ads are wrapped as BaiduFeedData and handed to the native
 * listener only when mBindingType is 1. Each step is also recorded through UpLoadBI: "radac" on
 * request, "rade" on any failure, "rads" on load and "radd" when ads are delivered.
 */
package com.obvadex.admediation.adimpl.feed;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.BaiduSdkManager;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.obvadex.mediation.feeddata.BaiduFeedData;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度 feed 信息流
 *
 */
public class DnBDFeedAd extends DnBaseFeed {
    /**
     * Kept so that the asynchronous load callback can deliver the wrapped ads after loadFeedAd has
     * returned.
     */
    private ObvaDexAdNative.ObvaDexNativesListener mObvaDexNativesListener;
    /**
     * Replaced on each successful load; it holds one wrapper per returned response, in the SDK's
     * order.
     */
    public List<ObvaDexAdNativeData> mObvaDexAdNativeDataList;
    /**
     * Set only when a preload callback exists, so otherwise it stays null in the success log.
     */
    private String mEcpm;
    private BaiduNativeManager mBaiduNativeManager;
    /**
     * The first response of the last successful load.
     */
    public NativeResponse mNativeResponse;

    @Override
    public void loadFeedAd(final Activity activity, final ObvaDexAD obvaDexAD,
                           ObvaDexAdNative.ObvaDexNativesListener obvaDexNativesListener, final NewAdInfo.DataBean dataBean,
                           final String reqid, int bindingType, final DnPreloadAdCallBack dnPreloadAdCallBack) {
        this.mObvaDexNativesListener = obvaDexNativesListener;

        // Runs first, because the BI upload and SDK calls below use the inherited fields
        // extendInfo, appId, positionId and mBindingType.
        initData(activity, obvaDexAD, dataBean, reqid, bindingType);
        UpLoadBI(activity, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 5);

        // The Baidu SDK is initialised with the slot's appId before a manager is built for
        // positionId.
        BaiduSdkManager.getInstance().init(activity, appId);
        mBaiduNativeManager = new BaiduNativeManager(activity, positionId);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        BaiduNativeManager.FeedAdListener feedAdListener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                SdkLogger.log("BD Feed Ad  close 落地页  onLpClosed");
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // Every callback here reports platform id 1, the ad_from value that DnFeedAd maps
                // to this class.
                SdkLogger.logSdk(true, "DnSdk BD Feed Ad onNativeLoad");
                // An empty list goes to the preload callback and BI, as no-ad does.
                if (null == list || list.size() == 0) {
                    // 联盟服务器返回的广告列表为空，回调失败
                    String errMsg = "联盟服务器返回的数据列表为空!";
                    if (null != dnPreloadAdCallBack) {
                        dnPreloadAdCallBack.onError(1, DnCMInfo.AdErrorCode.NO_AD, errMsg);
                    }
                    UpLoadBI(activity, "rade", obvaDexAD, dataBean, "10003", errMsg, reqid, extendInfo, 5);
                    return;
                }
                // Only the first response supplies the price; the loop below still wraps every
                // response.
                mNativeResponse = list.get(0);

                if (null != dnPreloadAdCallBack) {
                    mEcpm = mNativeResponse.getECPMLevel();
                    if (!TextUtils.isEmpty(mEcpm)) {
                        // An empty ECPM level leaves the data bean's configured price as it was.
                        dataBean.setPrice(mEcpm);
                    }
                    // Success is reported before the ads are wrapped or delivered to the native
                    // listener.
                    dnPreloadAdCallBack.onSuccess(1, dataBean);
                }
                SdkLogger.log("BD Feed Ad load success，ecpmValues:" + mEcpm);
                mObvaDexAdNativeDataList = new ArrayList<>();
                for (NativeResponse nativeADDataRef : list) {
                    mObvaDexAdNativeDataList.add(new BaiduFeedData(activity,
                            nativeADDataRef, obvaDexAD, dataBean, reqid));
                }
                // With binding type 1 the ads are delivered now and "radd" is recorded. Otherwise
                // the list waits in mObvaDexAdNativeDataList and only "rads" is recorded.
                if (mBindingType == 1) {
                    if (DnBDFeedAd.this.mObvaDexNativesListener != null) {
                        DnBDFeedAd.this.mObvaDexNativesListener.Success(mObvaDexAdNativeDataList);
                    }
                    UpLoadBI(activity, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 5);
                }
                UpLoadBI(activity, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 5);
            }

            @Override
            public void onNativeFail(int errCode, String errMsg) {
                SdkLogger.log("BD Feed Ad load fail，errCode: " + errCode + "，errMsg: " + errMsg);
                if (null != dnPreloadAdCallBack) {
                    dnPreloadAdCallBack.onError(1, errCode, errMsg);
                }
                // The SDK's numeric code and message are sent to BI as strings; a null message
                // becomes "null".
                UpLoadBI(activity, "rade", obvaDexAD, dataBean, "" + errCode, "" + errMsg, reqid, extendInfo, 5);
            }

            @Override
            public void onNoAd(int errCode, String errMsg) {
                SdkLogger.log("BD Feed Ad No ad，errCode: " + errCode + "，errMsg: " + errMsg);
                // No-ad goes only to the preload callback, which DnFeedAd uses to try its next
                // source, as onNativeFail does.
                if (null != dnPreloadAdCallBack) {
                    dnPreloadAdCallBack.onError(1, errCode, errMsg);
                }
                UpLoadBI(activity, "rade", obvaDexAD, dataBean, "" + errCode, "" + errMsg, reqid, extendInfo, 5);
            }

            @Override
            public void onVideoDownloadSuccess() {
                SdkLogger.log("BD Feed Ad onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                SdkLogger.log("BD Feed Ad onVideoDownloadFailed");
            }
        };
        // The listener above receives every outcome of this request; loadFeedAd itself returns
        // nothing.
        mBaiduNativeManager.loadFeedAd(requestParameters, feedAdListener);
    }
}
