/*
 * Drives one feed ad request across the ad sources listed in dataBeanList. When any entry is
 * marked for bidding, the whole list goes to FeedBiddingAd; otherwise the entries are tried one at
 * a time as a waterfall. Each platform loader gets this object as its preload callback, so a
 * loader's onError brings control back to requestServerSuccess. That method removes and tries the
 * next entry until the list is empty, and then OnFailed is posted to the listener.
 */
package com.obvadex.admediation.adimpl.feed;

import android.app.Activity;

import com.obvadex.admediation.base.DnBaseRequestAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.DnReflectUtils;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.feedbidding.FeedBiddingAd;
import com.obvadex.adruntime.SdkConfig;

/**
 * 信息流
 */
public class DnFeedAd extends DnBaseRequestAd implements DnPreloadAdCallBack {

    private ObvaDexAdNative.ObvaDexNativesListener mObvaDexNativesListener;
    /**
     * Created only in bidding mode, and afresh on each call to requestServerSuccess that finds
     * bidding on.
     */
    private FeedBiddingAd mDnBiddingFeed;

    public void loadFeedAd(final Activity context, final ObvaDexAD obvaDexAD,
                           final ObvaDexAdNative.ObvaDexNativesListener listener) {
        mObvaDexNativesListener = listener;
        initData(context, obvaDexAD, 2, 1, 5);
    }

    @Override
    public void onError(int adPlatFormId, int errCode, String errMsg) {
        // Kept so that, if the list runs out, OnFailed carries the most recent platform error.
        errorMsg = errMsg;
        if (!mIsBidding) {
            // 请求下方失败，执行瀑布流逻辑!
            SdkLogger.logSdk(true, "DnSdk Feed Ad  onError,begin waterfall, adPlatFormId:" + adPlatFormId + ",errMsg: " + errMsg);
            // Example: with entries for ad_from 1 and 16, a Baidu failure lands here and the retry
            // takes the KS entry; a KS failure then finds an empty list.
            requestServerSuccess();
        } else {
            SdkLogger.logSdk(true, "DnSdk Feed Ad  onError, adPlatFormId:" + adPlatFormId + ",errMsg: " + errMsg);
        }
    }


    @Override
    public void onSuccess(int adPlatFormId, NewAdInfo.DataBean dataBean) {
        // Only logs; the platform loader delivers ads to the listener itself.
        SdkLogger.logSdk(true, "DnSdk Feed Ad  success, adPlatFormId:" + adPlatFormId);
    }

    @Override
    protected void requestServerFail(String errorMsg) {
        SdkLogger.logSdk(true, "DnSdk Feed Ad server fail, errMsg: " + this.errorMsg);
        if (mObvaDexNativesListener != null) {
            mObvaDexNativesListener.OnFailed(errorMsg);
        }
    }

    @Override
    protected void requestServerSuccess() {
        if (dataBeanList == null || dataBeanList.size() == 0) {
            // Posted to the main handler, so OnFailed runs later on the main thread rather than
            // inside this call.
            SdkConfig.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mObvaDexNativesListener != null) {
                        mObvaDexNativesListener.OnFailed(errorMsg);
                    }
                }
            });
            return;
        }
        // The bidding decision is made once, on the first call, from the full list; later
        // waterfall calls skip it even as entries are removed.
        if (!mAlreadyCheckBinding) {
            for (NewAdInfo.DataBean dataBean : dataBeanList) {
                if (dataBean.getAlliance_bidding_type() == 1) {
                    mIsBidding = true;
                }
            }
            mAlreadyCheckBinding = true;
        }
        if (mIsBidding) {
            mDnBiddingFeed = new FeedBiddingAd(mActivity, dataBeanList, mObvaDexAD, reqid, mObvaDexNativesListener);
            mDnBiddingFeed.startBidding();
        } else {
            SdkLogger.logSdk(true, "DnSdk load feed listsize: " + dataBeanList.size());
            dataBean = dataBeanList.get(0);
            // Removing the head makes each retry advance by one entry and bounds the waterfall by
            // the list size.
            dataBeanList.remove(0);

            // ad_from picks the implementation by class name: 0 is DnZKFeedAd, 1 is DnBDFeedAd, 5
            // is DnYLHFeedAd, 16 is DnKSFeedAd. Any other value moves on to the next entry.
            switch (dataBean.getAd_from()) {
                case 0:
                    SdkLogger.logSdk(true, "DnSdk load feed ZK");
                    mDnBaseFeed = (DnBaseFeed) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.feed.DnZKFeedAd");
                    break;
                case 1:
                    SdkLogger.logSdk(true, "DnSdk load feed GDT");
                    mDnBaseFeed = (DnBaseFeed) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.feed.DnBDFeedAd");
                    break;
                case 5:
                    SdkLogger.logSdk(true, "DnSdk load feed YLH");
                    mDnBaseFeed = (DnBaseFeed) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.feed.DnYLHFeedAd");
                    break;
                case 16:
                    SdkLogger.logSdk(true, "DnSdk load feed KS");
                    mDnBaseFeed = (DnBaseFeed) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.feed.DnKSFeedAd");
                    break;
                default:
                    // An unknown source is dropped and the next entry is tried at once by
                    // recursion, so several unknown entries in a row nest calls.
                    requestServerSuccess();
                    return;
            }

            // If reflection yields no instance, this attempt ends without loading or calling
            // onError.
            if (mDnBaseFeed != null) {
                mDnBaseFeed.loadFeedAd(mActivity, mObvaDexAD, mObvaDexNativesListener, dataBean, reqid, 1, this);
            }
        }
    }
}
