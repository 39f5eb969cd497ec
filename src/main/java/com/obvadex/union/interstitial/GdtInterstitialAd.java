/*
 * Loads a unified interstitial from the com.qq.e SDK and shows it as soon as it is received.
 * loadAd first initialises that SDK with the app id if the helper says it is not yet done, then
 * creates the ad with its listener and calls loadAD. The listener turns onADReceive into preload
 * success, two reports and an immediate show. It then relays open, exposure, click and close to
 * the app listener with BI and server reports. Any Throwable during setup is caught and reported
 * as a load error.
 */
package com.obvadex.union.interstitial;

import android.app.Activity;

import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.admediation.sdkutils.YlhInitHelper;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * 优量汇插屏：收到广告后立即展示
 */
public class GdtInterstitialAd extends DnBaseUnionAd {
    private ObvaDexAdNative.ObvadexInterstitialADListener listener;
    /**
     * Kept in a field so onADReceive, which runs after construction, can call show on the same
     * instance.
     */
    private UnifiedInterstitialAD interstitialAD;

    public GdtInterstitialAd(Activity activity, ObvaDexAD obvaDexAD, ObvaDexAdNative.ObvadexInterstitialADListener listener, NewAdInfo.DataBean dataBean, int listPosition, String reqId) {
        this.listener = listener;
        initData(activity, obvaDexAD, dataBean, reqId, 1);
    }

    public void loadAd(final DnPreloadAdCallBack preloadAdCallBack) {
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
        try {
            // Skipped once the helper's flag is set, so repeated loads do not initialise the SDK
            // again.
            if (!YlhInitHelper.getInstance().initialized) {
                YlhInitHelper.getInstance().init(context, appId);
            }
            interstitialAD = new UnifiedInterstitialAD(context, positionId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    SdkLogger.log(true, "优量汇插屏广告 onADReceive");
                    if (preloadAdCallBack != null) {
                        preloadAdCallBack.onSuccess(5, dataBean);
                    }
                    UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
                    UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
                    // Preload success and both reports are filed before show is called.
                    interstitialAD.show();
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onNoAD(AdError adError) {
                    // A null error becomes code 0 with an empty message instead of a
                    // NullPointerException.
                    int code = adError == null ? 0 : adError.getErrorCode();
                    String msg = adError == null ? "" : adError.getErrorMsg();
                    SdkLogger.log(true, "优量汇插屏广告 onNoAD:" + code + " " + msg);
                    if (preloadAdCallBack != null) {
                        preloadAdCallBack.onError(listPosition, code, msg);
                    }
                    UpLoadBI(context, "rade", obvaDexAD, dataBean, code + "", msg, reqid, extendInfo, 9);
                }

                @Override
                public void onADOpened() {
                    // The app listener's show event comes from open, not from receive.
                    InterstitalShow(listener);
                }

                @Override
                public void onADExposure() {
                    InterstitalExposure(listener);
                    UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
                    UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 9);
                }

                @Override
                public void onADClicked() {
                    InterstitalClick(listener);
                    UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
                    UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 9);
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {
                    InterstitalClosed(listener);
                    UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 9);
                }

                @Override
                public void onRenderSuccess() {
                }

                @Override
                public void onRenderFail() {
                    SdkLogger.log(true, "优量汇插屏广告 onRenderFail");
                }
            });
            interstitialAD.loadAD();
        } catch (Throwable e) {
            // Setup failures include SDK initialisation, construction and loadAD; e.getMessage()
            // may be null here.
            e.printStackTrace();
            if (preloadAdCallBack != null) {
                preloadAdCallBack.onError(listPosition, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, e.getMessage());
            }
            // The BI report carries the literal "10002" as its code, while the callback above
            // receives NOAD_EXCEPTION.
            UpLoadBI(context, "rade", obvaDexAD, dataBean, "10002", e.getMessage(), reqid, extendInfo, 9);
        }
    }
}
