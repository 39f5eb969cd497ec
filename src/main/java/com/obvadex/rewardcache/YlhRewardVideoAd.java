/*
 * Loads and plays one 优量汇 reward video for a single list entry. Unlike the other reward ads here,
 * one listener given to the RewardVideoAD constructor receives both load and play events, so
 * preload wires everything and show only calls showAD. The ad object is built and loadAD is called
 * inside one try, so a constructor or load call that throws reports NOAD_EXCEPTION. Readiness is
 * signalled by onVideoCached, not onADLoad, and reporting of the show is split between onADShow
 * and onADExpose.
 */
package com.obvadex.rewardcache;

import android.app.Activity;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.admediation.sdkutils.YlhInitHelper;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

/**
 * 优量汇激励视频：the entry at index of the list; errors before play report that index.
 */
public class YlhRewardVideoAd extends DnBaseRewardAd {

    /**
     * Assigned in preload before loadAD runs; show() calls showAD only when it is non-null.
     */
    private RewardVideoAD rewardVideoAD;

    public YlhRewardVideoAd(Activity activity, ObvaDexAD obvaDexAD, ObvaDexAdNative.RewardVideoAdCacheListener listener,
                            List<NewAdInfo.DataBean> list, int index, String reqId) {
        super(activity, obvaDexAD, listener, list, index, reqId);
        platformName = "优量汇";
    }

    public void preload(final DnPreloadAdCallBack preloadAdCallBack) {
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
        try {
            // init runs only while the helper's initialized flag is false.
            if (!YlhInitHelper.getInstance().initialized) {
                YlhInitHelper.getInstance().init(context, appId);
            }
            // positionId is passed as a string here; no numeric parsing happens, unlike in the 快手
            // ad.
            rewardVideoAD = new RewardVideoAD(context, positionId, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    SdkLogger.log(true, "优量汇激励视频 onADLoad");
                    if (listener != null) {
                        listener.onADLoad();
                    }
                    UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
                    UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
                }

                @Override
                public void onVideoCached() {
                    if (preloadAdCallBack != null) {
                        // Preload success with the value 5 and onVideoCached both wait for this
                        // callback, not for onADLoad.
                        preloadAdCallBack.onSuccess(5, dataBean);
                    }
                    if (listener != null) {
                        listener.onVideoCached();
                    }
                }

                @Override
                public void onADShow() {
                    // This callback marks play and notifies the listener, while the reporting
                    // calls are made in onADExpose below.
                    isHavePlay = true;
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onADExpose() {
                    UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
                    // UpLoadSever gets 2 for exposure and 3 for a click.
                    UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 2);
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    if (listener != null) {
                        // The reward map is not read; the reward is always reported as verified.
                        listener.onRewardVerify(true);
                    }
                }

                @Override
                public void onADClick() {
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
                public void onADClose() {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                    UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
                }

                @Override
                public void onError(AdError adError) {
                    // The same error callback serves load and play failures, and it always passes
                    // the preload callback.
                    onLoadError(preloadAdCallBack, adError.getErrorCode(), adError.getErrorMsg());
                }
            }, SdkConfig.getInstance().gdtRewardVolumeOn);
            rewardVideoAD.loadAD();
        } catch (Throwable e) {
            e.printStackTrace();
            onLoadError(preloadAdCallBack, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, e.getMessage());
        }
    }

    public void show() {
        if (rewardVideoAD != null) {
            rewardVideoAD.showAD(context);
        }
    }
}
