/*
 * preload first uploads "radac". It then builds a ZkAdRequest from the request ad and the base
 * fields, and loads it through a newly created ZKAdNative. Loader callbacks are forwarded to the
 * RewardVideoAdCacheListener with BI uploads, and errors go to DnBaseRewardAd.onLoadError.
 * onAdShow sets isHavePlay, so errors after that point reach the listener rather than the preload
 * callback. show works only after preload has created zkAdNative; before that it does nothing.
 */
package com.obvadex.rewardcache;

import android.app.Activity;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.zkad.api.ZKAdManagerHolder;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.listener.RewardVideoAdListener;
import com.obvadex.zkad.managers.ZKAdNative;

import java.util.List;

/**
 * 直客激励视频 (ZK SDK): the entry at index of the list; errors before play report that index.
 * ZK shows the ad on the same native object that loaded it.
 */
public class DirectRewardVideoAd extends DnBaseRewardAd {

    /**
     * This stays null until preload has reached createZKAdNative.
     */
    private ZKAdNative zkAdNative;

    public DirectRewardVideoAd(Activity activity, ObvaDexAD obvaDexAD, ObvaDexAdNative.RewardVideoAdCacheListener listener,
                               List<NewAdInfo.DataBean> list, int index, String reqId) {
        super(activity, obvaDexAD, listener, list, index, reqId);
        // platformName is set after super, and it is used only in onLoadError's log line.
        platformName = "直客";
    }

    public void preload(final DnPreloadAdCallBack preloadAdCallBack) {
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
        try {
            // The user, reward and extra fields come from the request ad. The position and
            // orientation come from the base fields.
            ZkAdRequest request = new ZkAdRequest.Builder()
                    .setPositionId(positionId)
                    .setUserID(obvaDexAD.getUserID())
                    .setRewardAmount(obvaDexAD.getRewardAmount())
                    .setRewardName(obvaDexAD.getRewardName())
                    .setRewardOrientation(rewardOrientation)
                    .setExtendExtra(obvaDexAD.getExtendExtra())
                    .build();
            // Each preload creates a new native object, which replaces the one show uses.
            zkAdNative = ZKAdManagerHolder.get().createZKAdNative();
            zkAdNative.loadRewardAd(context, request, new RewardVideoAdListener() {
                @Override
                public void onADLoad() {
                    SdkLogger.log(true, "直客激励视频 onADLoad");
                    if (listener != null) {
                        listener.onADLoad();
                    }
                    UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
                    // "radd" and "rads" are uploaded together as soon as the ad loads, before the
                    // video is cached.
                    UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
                }

                @Override
                public void onVideoCached() {
                    // The preload callback learns of success only once the video is cached, not at
                    // onADLoad.
                    if (preloadAdCallBack != null) {
                        preloadAdCallBack.onSuccess(0, dataBean);
                    }
                    if (listener != null) {
                        listener.onVideoCached();
                    }
                }

                @Override
                public void onAdShow() {
                    // From now on, onLoadError sends errors to the listener instead of the preload
                    // callback.
                    isHavePlay = true;
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onAdExposed() {
                    UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
                    // Here exposure is reported in onAdExposed, separately from onAdShow.
                    // GenericRewardVideoAd reports it in onAdShow instead.
                    UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 2);
                }

                @Override
                public void onAdClicked() {
                    if (listener != null) {
                        // A click is reported to the listener as onAdVideoBarClick.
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
                        // The reward is always passed on as verified.
                        listener.onRewardVerify(true);
                    }
                }

                @Override
                public void onAdClosed() {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                    UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 2);
                }

                @Override
                public void onAdError(int code, String msg) {
                    // Before play, only the first error reaches the preload callback. After that,
                    // errors go to the listener.
                    onLoadError(preloadAdCallBack, code, msg);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            // A Throwable thrown while building the request or starting the load becomes
            // NOAD_EXCEPTION. Its message may be null.
            onLoadError(preloadAdCallBack, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, e.getMessage());
        }
    }

    public void show() {
        // If preload never ran, or threw before the native object was created, show does nothing.
        if (zkAdNative != null) {
            zkAdNative.showRewardAd();
        }
    }
}
