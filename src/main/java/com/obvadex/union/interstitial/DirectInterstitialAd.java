/*
 * Loads a direct-sold interstitial through the ZK SDK, which shows the ad itself once loaded, so
 * the show callback doubles as the load result. loadAd builds the request from the base class's
 * position id and the requested express size. The anonymous listener passes each SDK event to the
 * app's interstitial listener through the base-class Interstital* helpers and files the matching
 * BI and server reports. Errors go to the preload callback with the stored list position, so the
 * caller can tell which candidate failed.
 */
package com.obvadex.union.interstitial;

import android.app.Activity;

import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.zkad.api.ZKAdManagerHolder;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.listener.InterstitiaAdListener;

/**
 * 直客插屏：ZK SDK 加载后立即以对话框展示
 */
public class DirectInterstitialAd extends DnBaseUnionAd {
    /**
     * App callback that the base-class helpers receive on show, exposure, click and close.
     */
    private ObvaDexAdNative.ObvadexInterstitialADListener listener;

    public DirectInterstitialAd(Activity activity, ObvaDexAD obvaDexAD, ObvaDexAdNative.ObvadexInterstitialADListener listener, NewAdInfo.DataBean dataBean, int listPosition, String reqId) {
        this.listener = listener;
        // Passes the activity, ad config, data bean and request id to the base class; the request
        // and every report in loadAd read context, positionId and reqid from that base class.
        initData(activity, obvaDexAD, dataBean, reqId, 1);
    }

    public void loadAd(final DnPreloadAdCallBack preloadAdCallBack) {
        // Filed before the SDK is called, so a request report exists even when the load later
        // fails.
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
        ZkAdRequest request = new ZkAdRequest.Builder()
                .setPositionId(positionId)
                .setExpressViewWidth(obvaDexAD.getExpressViewWidth())
                .setExpressViewHeight(obvaDexAD.getExpressViewHeight())
                .build();
        ZKAdManagerHolder.get().createZKAdNative().loadInterstitiaAd(context, request, new InterstitiaAdListener() {
            @Override
            public void onAdShow() {
                SdkLogger.log(true, "直客插屏广告 onAdShow");
                // The ZK interstitial shows as it loads: this is its load success.
                if (preloadAdCallBack != null) {
                    preloadAdCallBack.onSuccess(0, dataBean);
                }
                UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
                UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
                InterstitalShow(listener);
            }

            @Override
            public void onAdExposed() {
                SdkLogger.log(true, "直客插屏广告 onAdExposed");
                InterstitalExposure(listener);
                UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
                // Exposure sends 2 to the server report; the click path sends 3 with otherwise
                // identical arguments.
                UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 9);
            }

            @Override
            public void onAdClicked() {
                SdkLogger.log(true, "直客插屏广告 onAdClicked");
                InterstitalClick(listener);
                UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
                UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 9);
            }

            @Override
            public void onAdClosed() {
                SdkLogger.log(true, "直客插屏广告 onAdClosed");
                InterstitalClosed(listener);
                UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
            }

            @Override
            public void onAdError(int code, String msg) {
                SdkLogger.log(true, "直客插屏广告 onAdError:" + code + " " + msg);
                if (preloadAdCallBack != null) {
                    // Failure passes listPosition, while success passes the fixed value 0 with the
                    // data bean.
                    preloadAdCallBack.onError(listPosition, code, msg);
                }
                UpLoadBI(context, "rade", obvaDexAD, dataBean, code + "", msg, reqid, extendInfo, 9);
            }
        });
    }
}
