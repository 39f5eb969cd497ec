/*
 * Drives a waterfall over the server's list of ad entries for one full-screen video placement,
 * trying each entry's source until one preloads. Each attempt builds an adapter for the entry and
 * passes this object as its preload callback. onError records the failure and retries with the
 * next entry, while onSuccess remembers which source succeeded. show then forwards to that
 * adapter, and the app's listener hears of failure only when the list runs out.
 */
package com.obvadex.fullscreen;

import android.app.Activity;

import com.obvadex.admediation.base.DnBaseRequestAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

/**
 * 全屏视频广告
 */
public class FullScreenVideoAd extends DnBaseRequestAd implements DnPreloadAdCallBack {

    private KsFullScreenVideoAd ksAd;//快手原生全屏视频
    private CsjFullScreenVideoAd csjAd;//穿山甲的全屏视频广告
    private ObvaDexAdNative.FullSreenVideoListener listener;

    @Override
    public void onError(int listPosition, int code, String msg) {
        // The last recorded code and message are what the listener gets once the list is
        // exhausted. For example, if entries with sources 3 then 16 both fail, the listener
        // receives the second entry's error.
        this.errorCode = code;
        this.errorMsg = msg;
        SdkLogger.log(true, "DnFSVideoAd onError errmsg:" + msg + " position: " + listPosition);
        requestServerSuccess();
    }

    @Override
    public void onSuccess(int adFrom, NewAdInfo.DataBean dataBean) {
        SdkLogger.log(true, "全屏视频预加载成功：" + adFrom);
        adNum = adFrom;
        // Set only here, so show refuses to run until some adapter has reported success.
        isPreloadSuccess = true;
    }

    @Override
    protected void requestServerFail(String msg) {
        SdkLogger.log(true, "DnFSVideoAd 请求服务器失败 errmsg:" + msg);
        if (listener != null) {
            listener.onError(10001, "SDK服务器返回的数据列表为空!");
        }
    }

    /**
     * 网络请求成功后的回调操作
     */
    @Override
    protected void requestServerSuccess() {
        // This failure is delivered through the main handler's queue, unlike requestServerFail,
        // which calls the listener directly.
        if (dataBeanList == null || dataBeanList.size() == 0) {
            SdkConfig.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(errorCode, errorMsg);
                    }
                }
            });
        } else {
            dataBean = dataBeanList.get(0);
            // Removing the entry before trying it is what ends the retries: each pass shrinks the
            // list by one until it is empty.
            dataBeanList.remove(0);
            int ad_from = dataBean.getAd_from();
            // Only sources 3 and 16 are handled; any other value moves on to the next entry.
            if (ad_from == 3) {
                SdkLogger.log(true, "穿山甲全屏视频 预加载");
                csjAd = new CsjFullScreenVideoAd(mActivity, mObvaDexAD, listener, dataBean, 0, reqid);
                csjAd.preload(this);
            } else if (ad_from == 16) {
                SdkLogger.log(true, "快手全屏视频 预加载");
                ksAd = new KsFullScreenVideoAd(mActivity, mObvaDexAD, listener, dataBean, 0, reqid);
                ksAd.preload(this);
            } else {
                requestServerSuccess();
            }
        }
    }

    /**
     * Stores the listener that every failure path here and each adapter report to, then hands
     * fixed arguments to the inherited initData.
     */
    public void initAd(Activity activity, ObvaDexAD obvaDexAD, ObvaDexAdNative.FullSreenVideoListener listener) {
        this.listener = listener;
        initData(activity, obvaDexAD, 13, 2, 3);
    }

    public void show() {
        if (isPreloadSuccess) {//预加载成功之后才会展示adNum不为0，
            // A source other than 3 or 16, or a missing adapter, leaves show with no effect and no
            // callback.
            if (adNum == 3) {
                if (csjAd != null) {
                    SdkLogger.log(true, "CSJ全屏视频 展示");
                    csjAd.show();
                }
            } else if (adNum == 16) {
                if (ksAd != null) {
                    SdkLogger.log(true, "KS全屏视频 展示");
                    ksAd.show();
                }
            }
        } else {
            SdkLogger.warn("还没有收到预加载成功的回调时，App就调用了全屏视频展示的方法！");
            if (listener != null) {
                listener.onError(DnCMInfo.AdErrorCode.PRELOADNOSUCCESS, "广告没有加载完，请等加载完成后再调用广告show的方法!");
            }
        }
    }
}
