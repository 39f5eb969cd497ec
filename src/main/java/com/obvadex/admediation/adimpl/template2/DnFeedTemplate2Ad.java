/*
 * Runs a waterfall over the data beans held in dataBeanList, loading one feed-template source at a
 * time until one loads or the list runs out. requestServerSuccess and requestServerFail are the
 * base-class hooks. requestServerSuccess either hands the whole list to FeedBiddingAd2, or pops
 * the first bean, creates the matching DnBaseFeedTemplate by reflection and loads it. When a child
 * reports onError outside bidding, requestServerSuccess runs again for the next bean. onSuccess
 * only logs, because the child delivers ads to the template listener itself.
 */
package com.obvadex.admediation.adimpl.template2;

import android.app.Activity;

import com.obvadex.adruntime.SdkConfig;
import com.obvadex.admediation.base.DnBaseRequestAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.DnReflectUtils;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.feedbidding.FeedBiddingAd2;

public class DnFeedTemplate2Ad extends DnBaseRequestAd implements DnPreloadAdCallBack {
    private ObvaDexAdNative.ObvaDexExpressTemplateListener mObvaDexTemplateListener;

    private FeedBiddingAd2 mDnBindingFeedTemplate;


    public void loadFeedTemplateAd(Activity context, ObvaDexAD obvaDexAD, ObvaDexAdNative.ObvaDexExpressTemplateListener obvaDexNativeExpressListener) {

        this.mObvaDexTemplateListener = obvaDexNativeExpressListener;
        // Only the listener is stored here; the rest of the request state goes to the base
        // initData.
        initData(context, obvaDexAD, 2, 2,4);
    }


    @Override
    public void onError(int platformCode, int errCode, String errMsg) {
        // Once bidding has been chosen, failures are only logged and the waterfall is not resumed,
        // because FeedBiddingAd2 owns the outcome.
        if (mIsBidding) {
            SdkLogger.log(true, "DnFeedTemplate binding ad load fail,  errMsg:" + errMsg+" platFormId: "+platformCode);
        } else {
            // The message is kept so that, if this was the last bean, the final onAdError reports
            // it.
            errorMsg = errMsg;
            SdkLogger.log(true, "DnFeedTemplate ad load fail,begin waterfall,  errMsg:" + errMsg+" platFormId: "+platformCode);
            // Re-entering requestServerSuccess moves to the next bean, since the failed one was
            // already removed from dataBeanList.
            requestServerSuccess();
        }
    }

    @Override
    public void onSuccess(int platformCode, NewAdInfo.DataBean dataBean) {
        SdkLogger.log(true, "DnSdk FeedTemplate Ad load success,platFormId : " + platformCode);
    }

    @Override
    protected void requestServerFail(String msg) {
        SdkLogger.log(true, "DnSdk Feed Template Ad ServerFail:" + msg);
        if (mObvaDexTemplateListener != null) {
            mObvaDexTemplateListener.onAdError(msg);
        }
    }

    @Override
    protected void requestServerSuccess() {
        if (dataBeanList == null || dataBeanList.size() == 0) {
            // The end-of-waterfall error is posted to SdkConfig's mainHandler, so the listener is
            // called on that handler's thread rather than the caller's.
            SdkConfig.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SdkLogger.log(true, "DnSdk Feed Template Ad waterfall end,dataBeanList size is 0");
                    if (mObvaDexTemplateListener != null) {
                        mObvaDexTemplateListener.onAdError(errorMsg);
                    }
                }
            });
            return;
        }

        // The bidding check runs once per request. A single bean with alliance_bidding_type 1
        // makes the whole list bidding; for example, types [0, 1, 0] set mIsBidding to true.
        if (!mAlreadyCheckBinding) {
            for (NewAdInfo.DataBean bean : dataBeanList) {
                if (bean.getAlliance_bidding_type() == 1) {
                    mIsBidding = true;
                }
            }
            mAlreadyCheckBinding = true;
        }

        if (mIsBidding) {
            SdkLogger.log(true, "DnSdk Feed Template load Bidding Ad ");
            mDnBindingFeedTemplate = new FeedBiddingAd2(mActivity, dataBeanList, mObvaDexAD, reqid, mObvaDexTemplateListener);
            mDnBindingFeedTemplate.loadFeedTemplates();
            return;
        }


        SdkLogger.log(true, "DnSdk Feed Template load Ad ");
        // The bean is removed before loading, so each later call to requestServerSuccess starts
        // from the next one.
        dataBean = dataBeanList.get(0);
        dataBeanList.remove(0);
        // ad_from 3, 5, 0 and 16 pick CSJ, YLH, ZK and KS by class name. Any other value moves on
        // to the next bean.
        switch (dataBean.getAd_from()) {
            case 3:
                SdkLogger.log(true, "DnSdk FeedTemplate Ad load CSJ");
                mDnBaseFeedTemplate = (DnBaseFeedTemplate) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.template2.DnCSJFeedTemplate2Ad");
                break;
            case 5:
                SdkLogger.log(true, "DnSdk FeedTemplate Ad load YLH");
                mDnBaseFeedTemplate = (DnBaseFeedTemplate) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.template2.DnYLHFeedTemplate2Ad");
                break;
            case 0:
                SdkLogger.log(true, "DnSdk FeedTemplate Ad load ZK");
                mDnBaseFeedTemplate = (DnBaseFeedTemplate) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.template2.DnZKFeedTemplate2Ad");
                break;
            case 16:
                SdkLogger.log(true, "DnSdk FeedTemplate Ad load KS");
                mDnBaseFeedTemplate = (DnBaseFeedTemplate) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.template2.DnKSFeedTemplate2Ad");
                break;
            default:
                // For beans with ad_from [7, 3], the first is dropped by this recursion and the
                // second loads the CSJ class.
                requestServerSuccess();
                return;
        }

        if (mDnBaseFeedTemplate != null) {
            // Binding type 1 is passed, with this as the preload callback.
            mDnBaseFeedTemplate.loadFeedTemplateAd(mActivity, mObvaDexAD, dataBean, reqid, 1, mObvaDexTemplateListener, this);
        }
    }

}
