/*
 * Loads one 穿山甲 reward video for a single list entry and plays it later. preload starts the shared
 * CSJ SDK, and only when init reports success does loadAd build an ad slot from the position id,
 * the user id and extras of the ObvaDexAD, and SdkConfig settings. Loading has two stages: the
 * load callback stores the ad and reports the load, and the cached callback stores it again and
 * reports preload success. show attaches the interaction listener and plays the stored ad; release
 * drops it so later show calls do nothing.
 */
package com.obvadex.rewardcache;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnCsjInitCallBack;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.CsjSdkManager;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

import java.util.List;

/**
 * 穿山甲激励视频：the entry at index of the list; errors before play report that index.
 */
public class PangolinRewardVideoAd extends DnBaseRewardAd {

    /**
     * Written by both load callbacks and cleared by release; show() returns early while it is
     * null.
     */
    private TTRewardVideoAd rewardVideoAd;

    public PangolinRewardVideoAd(Activity activity, ObvaDexAD obvaDexAD, ObvaDexAdNative.RewardVideoAdCacheListener listener,
                                 List<NewAdInfo.DataBean> list, int index, String reqId) {
        super(activity, obvaDexAD, listener, list, index, reqId);
        platformName = "穿山甲";
    }

    private void loadAd(final DnPreloadAdCallBack preloadAdCallBack) {
        // The loader comes from the CSJ ad manager, so init must already have succeeded; preload
        // calls this only from initSuccesss.
        TTAdNative adNative = CsjSdkManager.getAdManager().createAdNative(context);
        // The express size pair and the deep-link flag come from SdkConfig; rewardOrientation goes
        // into the slot as it is, where the 快手 ad maps it to a landscape flag instead.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(SdkConfig.getInstance().supportDeepLink)
                .setUserID(obvaDexAD.getUserID())
                .setMediaExtra(obvaDexAD.getExtendExtra())
                .setOrientation(rewardOrientation)
                .setExpressViewAcceptedSize(SdkConfig.getInstance().rewardExpressSizeV1, SdkConfig.getInstance().rewardExpressSizeV2)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                onLoadError(preloadAdCallBack, code, msg);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                SdkLogger.log(true, "穿山甲激励视频 onRewardVideoAdLoad");
                // The ad can be shown from here on, but preload success waits for the cached
                // callback below.
                rewardVideoAd = ad;
                if (listener != null) {
                    listener.onADLoad();
                }
                UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
                UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
            }

            // The variant without an argument only logs; success reporting is tied to the variant
            // that delivers the ad.
            @Override
            public void onRewardVideoCached() {
                SdkLogger.log(true, "穿山甲激励视频 onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                // Replaces the ad stored at load with the instance this callback delivers, then
                // reports preload success with the value 3 before onVideoCached.
                rewardVideoAd = ad;
                if (preloadAdCallBack != null) {
                    preloadAdCallBack.onSuccess(3, dataBean);
                }
                if (listener != null) {
                    listener.onVideoCached();
                }
            }
        });
    }

    public void preload(final DnPreloadAdCallBack preloadAdCallBack) {
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
        try {
            CsjSdkManager.init(context, appId, new DnCsjInitCallBack() {
                @Override
                public void initFail(String msg) {
                    // An init failure reports CSJINITFAIL, and no load is attempted.
                    onLoadError(preloadAdCallBack, DnCMInfo.AdErrorCode.CSJINITFAIL, msg);
                }

                @Override
                public void initSuccesss() {
                    loadAd(preloadAdCallBack);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            // An exception thrown while starting init ends here as NOAD_EXCEPTION.
            onLoadError(preloadAdCallBack, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, e.getMessage());
        }
    }

    public void show() {
        if (rewardVideoAd == null) {
            return;
        }
        // Attached before showRewardVideoAd so the first show event already reaches it.
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // The show callback marks play and reports with UpLoadSever value 2; a click below
                // uses 3.
                isHavePlay = true;
                if (listener != null) {
                    listener.onAdShow();
                }
                UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
                UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 2);
            }

            @Override
            public void onAdVideoBarClick() {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
                UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
                UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 2);
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
                UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
                UpLoadBI(context, "exadvs", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
            }

            @Override
            public void onVideoError() {
                // The SDK passes no code, so a play error always reports ERROR_VIDEO; isHavePlay
                // is set first and no preload callback is passed.
                isHavePlay = true;
                onLoadError(null, DnCMInfo.AdErrorCode.ERROR_VIDEO, "穿山甲激励视频播放错误");
            }

            @Override
            public void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg) {
                if (listener != null) {
                    // The SDK's own verify flag is passed on, so a failed verification reaches the
                    // listener as false, unlike the other reward ads, which always pass true.
                    listener.onRewardVerify(verify);
                }
            }

            @Override
            public void onSkippedVideo() {
                // A skip is only reported to UpLoadBI; the listener gets no event for it.
                UpLoadBI(context, "adskip", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
            }
        });
        rewardVideoAd.showRewardVideoAd(context);
    }

    public void release() {
        // After this, show() returns at once until another load stores an ad.
        rewardVideoAd = null;
    }
}
