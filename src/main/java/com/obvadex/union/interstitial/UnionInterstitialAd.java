/*
 * Loads and reports one interstitial through ADSDK for a single waterfall entry; adFrom 11 and any
 * other value differ only in log labels. loadAd uploads a request event, initialises the SDK once
 * using a shared flag in SdkConfig, then calls requestAd. requestAd packs the entry's ids into a
 * JSON string and registers a listener. That listener forwards show, exposure, click and close to
 * the caller's interstitial listener through base-class helpers, and it uploads tracking events
 * for most of them. Init failures, load errors and thrown exceptions each end in the preload
 * callback's onError, which lets the caller move on to its next entry.
 */
package com.obvadex.union.interstitial;

import android.app.Activity;

import com.obvadex.ad.sdk.api.ADSDK;
import com.obvadex.ad.sdk.api.AdError;
import com.obvadex.ad.sdk.api.AdRequest;
import com.obvadex.ad.sdk.api.listener.InterstitialAdListener;
import com.obvadex.admediation.base.DnBaseUnionAd;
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

public class UnionInterstitialAd extends DnBaseUnionAd {
    private String platformName;
    /**
     * The caller-facing listener that receives show, exposure, click and close notifications.
     */
    private ObvaDexAdNative.ObvadexInterstitialADListener listener;

    public UnionInterstitialAd(Activity activity, ObvaDexAD obvaDexAD, ObvaDexAdNative.ObvadexInterstitialADListener listener, NewAdInfo.DataBean dataBean, int listPosition, String reqId) {
        this.listener = listener;
        initData(activity, obvaDexAD, dataBean,reqId,1);

        // adFrom is checked only after initData has run; 11 gives the 优量汇 label and every other
        // value gives the 穿山甲 label.
        if (adFrom == 11) {
            platformName = "Opt优量汇";
        } else {
            platformName = "Opt穿山甲";
        }
    }

    private void requestAd(final DnPreloadAdCallBack preloadAdCallBack){
        // Width and height come from the express view size on obvaDexAD and are truncated by the
        // int casts, so 320.9 becomes 320.
        ADSDK.loadInterstitialAd(new AdRequest.Builder(context)
                .setAdData(buildAdParams().toString())
                .setCodeId(codeId)
                .setViewAcceptedWidth((int) obvaDexAD.getExpressViewWidth())
                .setViewAcceptedHeight((int) obvaDexAD.getExpressViewHeight())
                .build(), new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                if (adFrom == 11) {
                    SdkLogger.log(true, "Opt优量汇插屏广告 onAdLoaded: ");
                } else {
                    SdkLogger.log(true, "Opt穿山甲插屏广告 onAdLoaded: ");
                }

                // A successful load uploads two events but does not call the preload callback; in
                // this class only the error paths report back to it.
                UpLoadBI(context, "rads", obvaDexAD, dataBean, "","", reqid, extendInfo,9);
                UpLoadBI(context, "radd", obvaDexAD, dataBean, "","", reqid, extendInfo,9);
            }

            @Override
            public void onAdError(AdError adError) {
                String message = "";
                // These defaults keep the report well formed if the SDK passes a null error: an
                // empty message and code 0.
                int code = 0;
                if (adError!=null){
                    message = adError.getErrorMessage();
                    code = adError.getErrorCode();
                }
                if (adFrom == 11) {
                    SdkLogger.log(true, "Opt优量汇插屏广告 adError: errorMsg:" + message+"_errorCode: " +code);
                } else {
                    SdkLogger.log(true, "Opt穿山甲插屏广告 adError: errorMsg:" + message+"_errorCode: " +code);
                }
                if (preloadAdCallBack != null) {
                    // In InterstitialRequestAd this records the error and tries the next entry in
                    // the list.
                    preloadAdCallBack.onError(listPosition, code, message);
                }
                // SDK load errors use the fixed code 10003, while exceptions thrown in loadAd use
                // 10002.
                UpLoadBI(context, "rade", obvaDexAD, dataBean, "10003", message + "", reqid, extendInfo,9);

            }

            @Override
            public void onAdExposure() {
                if (adFrom == 11) {
                    SdkLogger.log(true, "Opt优量汇插屏广告 onAdExposure");
                } else {
                    SdkLogger.log(true, "Opt穿山甲插屏广告 onAdExposure");
                }

                InterstitalExposure(listener);
                UpLoadBI(context, "exads", obvaDexAD, dataBean, "","", reqid, extendInfo,9);

                // Exposure sends the server upload with type 2; the click handler sends the same
                // fields with type 3.
                UpLoadSever(context, aid, appId, codeId, positionId,reqid,price,"", 2,9);
            }

            @Override
            public void onAdShow() {
                if (adFrom == 11) {
                    SdkLogger.log(true, "Opt优量汇插屏广告 onAdShow");
                } else {
                    SdkLogger.log(true, "Opt穿山甲插屏广告 onAdShow");
                }
                InterstitalShow(listener);
            }

            @Override
            public void onAdDismissed() {
                if (adFrom == 11) {
                    SdkLogger.log(true, "Opt优量汇插屏广告 onADClosed");
                } else {
                    SdkLogger.log(true, "Opt穿山甲插屏广告 onADClosed");
                }
                InterstitalClosed(listener);
                UpLoadBI(context, "adclose", obvaDexAD, dataBean, "","", reqid, extendInfo,9);
            }

            @Override
            public void onAdClicked() {
                if (adFrom == 11) {
                    SdkLogger.log(true, "Opt优量汇插屏广告 onAdClicked");
                } else {
                    SdkLogger.log(true, "Opt穿山甲插屏广告 onAdClicked");
                }
                InterstitalClick(listener);
                UpLoadBI(context, "ckads", obvaDexAD, dataBean, "","", reqid, extendInfo,9);

                UpLoadSever(context, aid, appId, codeId, positionId,reqid,price,"", 3,9);
            }

            @Override
            public void onAdStatus(int status, Object o) {
                if (adFrom == 11) {
                    SdkLogger.log(true, "OPT优量汇 插屏 onAdStatus: Code："+status);
                } else {
                    SdkLogger.log(true, "OPT穿山甲 插屏 onAdStatus: Code："+status);
                }
            }
        });
    }

    public void loadAd(final DnPreloadAdCallBack preloadAdCallBack) {
        // The request event is uploaded before any SDK work, so it is sent even if init or the
        // load then fails.
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo,9);

        try {
            // The OPT SDK is initialised once; later loads request the ad directly
            if (!SdkConfig.getInstance().optSdkInitialized) {
                ADSDK.init(context, new ADSDK.InitListener() {
                    @Override
                    public void initSuccess() {
                        SdkLogger.log(true, "Opt插屏广告 初始化成功");
                        // Setting the flag here, and clearing it on failure, means a failed init
                        // is retried on the next loadAd while a successful one is not repeated.
                        SdkConfig.getInstance().optSdkInitialized = true;
                        SdkConfig.setGlobalData();
                        // The ad is requested only inside the success callback, so no load starts
                        // before the SDK reports it is ready.
                        requestAd(preloadAdCallBack);

                    }

                    @Override
                    public void initFailed(int code, String msg) {
                        SdkLogger.log(true, "Opt插屏广告 初始化错误:" + msg);
                        SdkConfig.getInstance().optSdkInitialized = false;
                        if (preloadAdCallBack != null) {
                            preloadAdCallBack.onError(listPosition, code, msg);
                        }

                        // Reported with null ad and entry arguments and the SDK's own code, unlike
                        // load errors, which use 10003.
                        UpLoadBI(context, "rade", null, null, code + "", msg, reqid, extendInfo,9);
                    }
                });
            } else {
                requestAd(preloadAdCallBack);
            }
        } catch (Throwable e) {
            // Catches anything thrown while starting init or the request, and turns it into a
            // NOAD_EXCEPTION error for the waterfall plus a 10002 upload.
            e.printStackTrace();

            String message = e.getMessage();
            if (preloadAdCallBack != null) {
                preloadAdCallBack.onError(listPosition, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, message);
            }
            UpLoadBI(context, "rade", null, null, "10002", message, reqid, extendInfo,9);
        }
    }


    /**
     * Builds a one-element array whose object carries the app id, position id, platform, package
     * name and request id, for example [{"appid":…,"adId":…,"adPlatform":11,…}].
     */
    public JSONArray buildAdParams() {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appid", appId);
                jsonObject.put("adId", positionId);
                jsonObject.put("adPlatform", adFrom);
                jsonObject.put("pkgName", DeviceInfoUtils.getPackageName(context));
                jsonObject.put("requestId", reqid);

            } catch (JSONException e) {
                // A failed put leaves the object holding only the fields added so far, and that
                // object is still placed in the array.
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
            return jsonArray;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only when something other than JSONException is thrown while building the array.
        return null;
    }

}
