/*
 * preload stores the callback and uploads "radac". If SdkConfig's flag says the OPT SDK is not
 * initialised yet, it initialises it first, and requestAd runs only after init succeeds. requestAd
 * builds an AdRequest from buildAdParams and codeId. show replays that same request, passing the
 * same optListener that served the load. Listener callbacks forward to the
 * RewardVideoAdCacheListener and upload BI events, and errors go through onLoadError.
 */
package com.obvadex.rewardcache;

import android.app.Activity;

import com.obvadex.ad.sdk.api.ADSDK;
import com.obvadex.ad.sdk.api.AdError;
import com.obvadex.ad.sdk.api.AdRequest;
import com.obvadex.ad.sdk.api.listener.RewardVideoAdListener;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.DeviceInfoUtils;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Opt激励视频 (adFrom 11 Opt优量汇, 12 Opt穿山甲, 17 Opt快手) through the OPT SDK: the entry at index
 * of the list; errors before play report that index.
 */
public class GenericRewardVideoAd extends DnBaseRewardAd {
    /**
     * optListener reads this field whenever a callback fires, so a later preload changes where
     * success and errors go.
     */
    private DnPreloadAdCallBack preloadAdCallBack;
    /**
     * This is set only by requestAd, which runs after a successful init.
     */
    private AdRequest adRequest;

    public GenericRewardVideoAd(Activity activity, ObvaDexAD obvaDexAD, ObvaDexAdNative.RewardVideoAdCacheListener listener,
                                List<NewAdInfo.DataBean> list, int index, String reqId) {
        super(activity, obvaDexAD, listener, list, index, reqId);
        // Only 11 and 12 get their own names. Any other adFrom value, 17 or not, is logged as
        // Opt快手.
        if (adFrom == 11) {
            platformName = "Opt优量汇";
        } else if (adFrom == 12) {
            platformName = "Opt穿山甲";
        } else {
            platformName = "Opt快手";
        }
    }

    /**
     * A single listener instance serves both loadRewardVideoAd and showRewardVideoAd.
     */
    private final RewardVideoAdListener optListener = new RewardVideoAdListener() {
        @Override
        public void onAdLoaded() {
            SdkLogger.log(true, platformName + "激励视频 onAdLoaded");
            if (listener != null) {
                listener.onADLoad();
            }
            UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
            // "radd" and "rads" are uploaded together as soon as the ad loads, before the video is
            // cached.
            UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
        }

        @Override
        public void onVideoCached() {
            // 11, 12 or 17: showRewardVideo and release pick their field by it.
            if (preloadAdCallBack != null) {
                preloadAdCallBack.onSuccess(adFrom, dataBean);
            }
            if (listener != null) {
                listener.onVideoCached();
            }
        }

        @Override
        public void onAdShow() {
            // isHavePlay routes later errors to the listener. Exposure is reported here, on show.
            isHavePlay = true;
            if (listener != null) {
                listener.onAdShow();
            }
            UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
            UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 2);
        }

        @Override
        public void onAdClicked() {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
            UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
            UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 2);
        }

        @Override
        public void onVideoComplete() {
            if (listener != null) {
                listener.onVideoComplete();
            }
            UpLoadBI(context, "exadvs", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
        }

        @Override
        public void onRewardVerify() {
            if (listener != null) {
                listener.onRewardVerify(true);
            }
        }

        @Override
        public void onAdDismissed() {
            if (listener != null) {
                listener.onAdClose();
            }
            UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
        }

        @Override
        public void onAdError(AdError adError) {
            // If no error object arrives, the failure is reported with code 0 and an empty
            // message.
            onLoadError(preloadAdCallBack, adError == null ? 0 : adError.getErrorCode(), adError == null ? "" : adError.getErrorMessage());
        }
    };

    private void requestAd() {
        // The request carries the JSON array as a string, together with codeId.
        adRequest = new AdRequest.Builder(context)
                .setAdData(buildAdParams().toString())
                .setCodeId(codeId)
                .build();
        ADSDK.loadRewardVideoAd(adRequest, optListener);
    }

    public void preload(final DnPreloadAdCallBack preloadAdCallBack) {
        this.preloadAdCallBack = preloadAdCallBack;
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
        try {
            // The OPT SDK is initialised once; later loads request the ad directly
            if (!SdkConfig.getInstance().optSdkInitialized) {
                ADSDK.init(context, new ADSDK.InitListener() {
                    @Override
                    public void initSuccess() {
                        // The flag is set before setGlobalData and requestAd run, so later
                        // preloads skip init.
                        SdkConfig.getInstance().optSdkInitialized = true;
                        SdkConfig.setGlobalData();
                        requestAd();
                    }

                    @Override
                    public void initFailed(int code, String msg) {
                        // The flag stays false, so the next preload tries init again. The SDK's
                        // own code and message go to onLoadError.
                        SdkConfig.getInstance().optSdkInitialized = false;
                        onLoadError(preloadAdCallBack, code, msg);
                    }
                });
            } else {
                requestAd();
            }
        } catch (Throwable e) {
            // A Throwable thrown during init or the load call becomes NOAD_EXCEPTION. Its message
            // may be null.
            e.printStackTrace();
            onLoadError(preloadAdCallBack, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, e.getMessage());
        }
    }

    public void show() {
        // show does nothing until requestAd has run, that is, until init has succeeded and a load
        // has started.
        if (adRequest != null) {
            ADSDK.showRewardVideoAd(adRequest, optListener);
        }
    }

    /** The request parameters of UnionInterstitialAd, as a one-element array. */
    public JSONArray buildAdParams() {
        // For example, adFrom 12 is sent as adPlatform 12, and positionId is sent as adId. If a
        // put throws, the partly filled object is still added to the array.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", appId);
            jsonObject.put("adId", positionId);
            jsonObject.put("adPlatform", adFrom);
            jsonObject.put("pkgName", DeviceInfoUtils.getPackageName(context));
            jsonObject.put("requestId", reqid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        return jsonArray;
    }
}
