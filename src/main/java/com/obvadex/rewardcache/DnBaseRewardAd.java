package com.obvadex.rewardcache;

import android.app.Activity;

import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

import java.util.List;

/**
 * Base for one network's cached reward loader: it loads the entry at index of the list, and its
 * errors before play report that index, so RewardVideoCacheAd moves on to the next entry.
 */
public abstract class DnBaseRewardAd extends DnBaseUnionAd {

    protected final ObvaDexAdNative.RewardVideoAdCacheListener listener;
    /** The network's name in the log lines. */
    protected String platformName;

    protected DnBaseRewardAd(Activity activity, ObvaDexAD obvaDexAD, ObvaDexAdNative.RewardVideoAdCacheListener listener,
                             List<NewAdInfo.DataBean> list, int index, String reqId) {
        this.listener = listener;
        initData(activity, obvaDexAD, list.get(index), reqId, 1);
        listPosition = index;
    }

    protected void onLoadError(DnPreloadAdCallBack preloadAdCallBack, int code, String msg) {
        SdkLogger.log(true, platformName + "激励视频 onError: " + msg + " code:" + code);
        // Before play only the first error goes to the preload callback; once playing, to the listener.
        if (!isHavePlay && !isHaveError) {
            isHaveError = true;
            if (preloadAdCallBack != null) {
                preloadAdCallBack.onError(listPosition, code, msg);
            }
        } else if (listener != null) {
            listener.onError(code, msg);
        }
        UpLoadBI(context, "rade", obvaDexAD, dataBean, code + "", msg, reqid, extendInfo, 2);
    }
}
