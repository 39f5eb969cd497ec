/*
 * Loads one 快手 reward video for a single list entry and plays it later. preload sets up the 快手 SDK
 * when the shared manager asks for it, requests one ad for the numeric position id, and keeps the
 * first returned ad in rewardVideoAd. show attaches the interaction listener and plays that ad.
 * Load and play events go to the cache listener and to the base class's reporting calls, and
 * failures go through onLoadError. show does nothing until a load has succeeded, so preload must
 * run first.
 */
package com.obvadex.rewardcache;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.KsSdkManager;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

import java.util.List;

/**
 * 快手激励视频：the entry at index of the list; errors before play report that index.
 */
public class KuaiRewardVideoAd extends DnBaseRewardAd {

    /**
     * Set only by a successful load; show() reads it and returns early while it is null.
     */
    private KsRewardVideoAd rewardVideoAd;

    public KuaiRewardVideoAd(Activity activity, ObvaDexAD obvaDexAD, ObvaDexAdNative.RewardVideoAdCacheListener listener,
                             List<NewAdInfo.DataBean> list, int index, String reqId) {
        super(activity, obvaDexAD, listener, list, index, reqId);
        platformName = "快手";
    }

    public void preload(final DnPreloadAdCallBack preloadAdCallBack) {
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
        try {
            // init runs only while the shared manager reports needInit, so repeated preloads do
            // not set the SDK up again each time.
            if (KsSdkManager.getInstance().needInit) {
                KsSdkManager.getInstance().init(context, appId);
            }
            // positionId must be a decimal number: a null or non-numeric id throws here and ends
            // in the catch below as NOAD_EXCEPTION. adNum(1) asks for a single ad.
            KsScene scene = new KsScene.Builder(Long.parseLong(positionId)).adNum(1).build();
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    onLoadError(preloadAdCallBack, code, msg);
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    // A null or empty list is treated as no fill, so list.get(0) below never sees
                    // an empty list.
                    if (list == null || list.isEmpty()) {
                        onLoadError(preloadAdCallBack, DnCMInfo.AdErrorCode.NO_AD, "快手激励视频数据为空");
                        return;
                    }
                    SdkLogger.log(true, "快手激励视频 onRewardVideoAdLoad");
                    // Only the first ad is kept, even if the SDK returns more.
                    rewardVideoAd = list.get(0);
                    if (listener != null) {
                        listener.onADLoad();
                    }
                    UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
                    UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
                    // This SDK gives no separate caching callback here, so a loaded ad counts as
                    // ready: preload success with the value 16 and onVideoCached follow right
                    // after onADLoad.
                    if (preloadAdCallBack != null) {
                        preloadAdCallBack.onSuccess(16, dataBean);
                    }
                    if (listener != null) {
                        listener.onVideoCached();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            onLoadError(preloadAdCallBack, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, e.getMessage());
        }
    }

    public void show() {
        if (rewardVideoAd == null) {
            return;
        }
        // The listener is attached before showRewardVideoAd so that events raised when play starts
        // already reach it.
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
                UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
                UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 2);
            }

            @Override
            public void onPageDismiss() {
                if (listener != null) {
                    listener.onAdClose();
                }
                UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // isHavePlay is set before onLoadError, so that call already sees the flag; the
                // null argument means no preload callback is told about a play error.
                isHavePlay = true;
                onLoadError(null, code, "快手激励视频播放错误:" + extra);
            }

            @Override
            public void onVideoPlayEnd() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
                UpLoadBI(context, "exadvs", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
            }

            @Override
            public void onVideoPlayStart() {
                // Play start is where this ad marks play and reports the show; UpLoadSever gets 2
                // here and 3 on click.
                isHavePlay = true;
                if (listener != null) {
                    listener.onAdShow();
                }
                UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
                UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 2);
            }

            @Override
            public void onRewardVerify() {
                if (listener != null) {
                    // The SDK callback carries no verification flag, so the reward is always
                    // reported as verified.
                    listener.onRewardVerify(true);
                }
            }
        });
        // rewardOrientation 2 gives showLandscape(true); any other value, such as 1, gives
        // showLandscape(false).
        rewardVideoAd.showRewardVideoAd(context, new KsVideoPlayConfig.Builder().showLandscape(rewardOrientation == 2).build());
    }
}
