/*
 * Runs a waterfall over the ad entries held in dataBeanList to load one feed template ad.
 * requestFeedTemplate stores the listener and starts the base request. requestServerSuccess then
 * takes the head entry and hands it to a loader chosen by its ad_from value, passing this object
 * as the callback. When a loader calls onError, its message is kept and requestServerSuccess runs
 * again on the next entry. This repeats until a loader succeeds or the list runs out, and in the
 * latter case the listener gets onAdError through the main handler.
 */
package com.obvadex.infoflow.template;

import android.app.Activity;

import com.obvadex.adruntime.SdkConfig;
import com.obvadex.admediation.base.DnBaseRequestAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

public class FeedTemplateAdRequest extends DnBaseRequestAd implements DnPreloadAdCallBack {


    /**
     * Set by requestFeedTemplate and passed into every loader, so listener callbacks reach the
     * caller straight from the loaders.
     */
    private ObvaDexAdNative.ObvaDexTemplateListener templateListener;
    /**
     * Each loader field holds only the latest attempt of its kind; a later entry with the same
     * ad_from replaces it.
     */
    private DirectFeedTemplateAd directAd;
    private UnionFeedTemplateAd unionAd;
    private ThirdPartyFeedTemplateAd thirdPartyAd;
    private KsFeedTemplateAd ksAd;

    @Override
    public void onError(int listPosition, int code, String msg) {
        SdkLogger.log(true, "DnFeed onError errmsg:" + msg + " position: " + listPosition);
        // Kept so that, once no entries remain, the error posted to the listener is this last
        // loader failure message.
        errorMsg = msg;
        // Moves the waterfall on to the next entry in dataBeanList.
        requestServerSuccess();
    }

    @Override
    public void onSuccess(int adFrom, NewAdInfo.DataBean dataBean) {
        SdkLogger.log(true, "信息流模板 加载成功：" + adFrom);
        // Only records the ad_from of the loader that succeeded; requestServerSuccess is not
        // called again, so the waterfall stops here.
        adNum = adFrom;
    }

    /**
     * 联盟广告请求失败
     */
    @Override
    protected void requestServerFail(String msg) {
        SdkLogger.log(true, "信息流模板服务器请求失败：" + msg);
        // The listener is called on the current thread here, while the empty-list case below posts
        // through the main handler.
        if (templateListener != null) {
            templateListener.onAdError(msg);
        }
    }


    /**
     * 联盟广告请求成功
     */
    @Override
    protected void requestServerSuccess() {
        // Both a null and an empty list end the waterfall, and the error is posted through the
        // main handler so the listener runs on that handler's thread.
        if (dataBeanList == null || dataBeanList.size() == 0) {
            SdkConfig.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (templateListener != null) {
                        templateListener.onAdError(errorMsg);
                    }
                }
            });
            return;
        }
        // Removing the head before loading means a retry never picks the same entry twice; for
        // example, entries with ad_from [5, 16] try the 5 loader first and, on its error, the 16
        // loader.
        dataBean = dataBeanList.get(0);
        dataBeanList.remove(0);
        // ad_from: 0 直客, 3 穿山甲, 5 优量汇, 16 快手
        switch (dataBean.getAd_from()) {
            case 5:
                SdkLogger.log(true, "优量汇信息流模板加载");
                unionAd = new UnionFeedTemplateAd(mActivity, mObvaDexAD, templateListener, dataBean, 0, reqid);
                unionAd.loadAd(this);
                break;
            case 0:
                SdkLogger.log(true, "直客信息流模板加载");
                directAd = new DirectFeedTemplateAd(mActivity, mObvaDexAD, templateListener, dataBean, 0, reqid);
                directAd.loadAd(this);
                break;
            case 3:
                SdkLogger.log(true, "穿山甲信息流模板加载");
                thirdPartyAd = new ThirdPartyFeedTemplateAd(mActivity, mObvaDexAD, templateListener, dataBean, 0, reqid);
                thirdPartyAd.loadAd(this);
                break;
            case 16:
                SdkLogger.log(true, "快手信息流模板加载");
                ksAd = new KsFeedTemplateAd(mActivity, mObvaDexAD, templateListener, dataBean, 0, reqid);
                ksAd.loadAd(this);
                break;
            default:
                // Unknown ad_from values are skipped by recursing to the next entry; for example,
                // [7, 0] skips 7 and loads the 0 entry.
                requestServerSuccess();
                break;
        }
    }


    public void requestFeedTemplate(Activity mActivity, ObvaDexAD mObvaDexAD, ObvaDexAdNative.ObvaDexTemplateListener templateListener) {
        // Set before initData so that any callback reached from it already sees the listener.
        this.templateListener = templateListener;
        initData(mActivity, mObvaDexAD, 2, 2, 4);
    }

}
