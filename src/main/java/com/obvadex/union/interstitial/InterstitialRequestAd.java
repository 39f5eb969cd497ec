/*
 * Drives an interstitial waterfall. The base class supplies a list of ad entries.
 * requestServerSuccess takes them one at a time from the front, builds the matching ad wrapper for
 * each entry's ad_from value and starts its load with this object as the preload callback. When a
 * wrapper reports failure through onError, the error is recorded and the next entry is tried, so
 * entries are consumed until a load does not report failure or the list runs out. An empty list
 * ends with the recorded error message sent to the listener on the main handler. initAd must run
 * first so the listener is set before any entry loads.
 */
package com.obvadex.union.interstitial;

import android.app.Activity;

import com.obvadex.admediation.base.DnBaseRequestAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

/***
 * 封装插屏广告初始化逻辑
 */
public class InterstitialRequestAd extends DnBaseRequestAd implements DnPreloadAdCallBack {
    /**
     * The caller's listener; every wrapper built below receives this same instance, and it also
     * receives the final empty-list error.
     */
    private ObvaDexAdNative.ObvadexInterstitialADListener listener;

    private TemplateInterstitialAd templateAd;
    private RenderInterstitialAd renderAd;
    private DirectInterstitialAd directAd;
    private GdtInterstitialAd gdtAd;
    private UnionInterstitialAd optAd;


    @Override
    public void onError(int position, int errorcode, String errorMsg) {
        SdkLogger.log(true, "DnInterstital onError errmsg:" + errorMsg + " position: " + position);
        this.errorCode = errorcode;
        this.errorMsg = errorMsg;
        requestServerSuccess();
    }

    @Override
    public void onSuccess(int adNum, NewAdInfo.DataBean dataBean) {
        SdkLogger.log(true, "插屏加载成功：" + adNum);
        this.adNum = adNum;
    }

    @Override
    protected void requestServerFail(String errMsg) {
        SdkLogger.log(true, "DnInterstital 服务器返回数据失败 errmsg:" + errMsg);
        if (listener != null) {
            listener.onAdError("SDK服务器返回的数据列表为空!");
        }
    }

    @Override
    protected void requestServerSuccess() {
        if (dataBeanList == null || dataBeanList.size() == 0) {
            //数组没有广告
            SdkConfig.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdError(errorMsg);
                    }
                }
            });
            return;
        }

        // The entry is removed before dispatch, so a later call from onError resumes at the next
        // entry and never retries this one. For example, with entries whose ad_from is 7, 5 and 0,
        // the 7 falls through and is dropped, the 5 loads, and a failure of the 5 leads to the 0.
        dataBean = dataBeanList.get(0);
        dataBeanList.remove(0);
        // Only these ad_from values start a load; any other moves on to the next entry.
        switch (dataBean.getAd_from()) {
            case 0:
                SdkLogger.log(true, "直客插屏加载");
                this.directAd = new DirectInterstitialAd(mActivity, mObvaDexAD, listener, dataBean, 0, reqid);
                directAd.loadAd(this);
                return;
            case 3:
                SdkLogger.log(true, "穿山甲插屏");
                // A renderVersion of 0 selects the template wrapper; any other value selects the
                // render wrapper.
                if (dataBean.getUnionInfo().getRenderVersion() == 0) {
                    this.templateAd = new TemplateInterstitialAd(mActivity, mObvaDexAD, listener, dataBean,
                            0, reqid);
                    templateAd.loadAd(this);
                }else {
                    this.renderAd = new RenderInterstitialAd(mActivity, mObvaDexAD, listener, dataBean,
                            0, reqid);
                    renderAd.loadAd(this);
                }
                return;
            case 5:
                SdkLogger.log(true, "优量汇插屏");
                this.gdtAd = new GdtInterstitialAd(mActivity, mObvaDexAD, listener, dataBean,
                        0, reqid);
                gdtAd.loadAd(this);
                return;

            case 11:
            case 12:
                SdkLogger.log(true, "Opt插屏");
                this.optAd = new UnionInterstitialAd(mActivity, mObvaDexAD, listener, dataBean,
                        0, reqid);
                optAd.loadAd(this);
                return;
        }
        // Reached only for unlisted ad_from values. Each skipped entry adds one level of recursion
        // until a known type or the empty-list branch stops it.
        requestServerSuccess();
    }

    public void initAd(Activity activity, ObvaDexAD obvaDexAD, ObvaDexAdNative.ObvadexInterstitialADListener listener) {
        this.listener = listener;
        initData(activity, obvaDexAD,4 ,2,9);
    }
}
