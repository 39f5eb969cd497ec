/*
 * Gives each network loader the fields of the one source it serves and a common way to call the
 * app's listeners. initData copies the source's ids, price and extra info from its DataBean, and
 * the count and orientation from the app's ObvaDexAD. The subclass then uses these fields for its
 * SDK request and its BI events. Each listener helper runs its call on the main thread and skips
 * it when the listener is null. FeedADExposure and FeedADClicked also send the BI event and the
 * stat report.
 */
package com.obvadex.admediation.base;

import android.app.Activity;
import android.text.TextUtils;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.sdkutils.AppListLoader;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.NativeAdListener;
import com.obvadex.b.main.info.ObvaDexAD;

/**
 * Base of one network's loader for one source of the waterfall: initData takes the source's
 * fields from its DataBean; the helpers call the app's listeners on the main thread.
 */
public abstract class DnBaseUnionAd extends DnBaseAd {

    protected Activity context;
    protected ObvaDexAD obvaDexAD;
    protected NewAdInfo.DataBean dataBean;
    protected String reqid;
    /** 1 waterfall, 2 bidding. */
    protected int mBindingType;
    protected String aid;
    protected String price;
    protected String extendInfo;
    protected String allianceAggregationPlaceId;
    protected int adFrom;
    protected int downloadTip;
    /** The network's app id and code id (unionInfo); codeId is the app's own position id. */
    protected String appId;
    protected String positionId;
    protected String codeId;
    protected int mAdCount;
    protected int rewardOrientation;
    protected int listPosition;
    protected boolean isHavePlay;
    protected boolean isHaveError;

    /**
     * A null bean or ad leaves the fields it would fill with their earlier values, so a reused
     * loader keeps the previous source's data for those fields.
     */
    public void initData(Activity activity, ObvaDexAD ad, NewAdInfo.DataBean bean, String reqid, int bindingType) {
        this.context = activity;
        this.obvaDexAD = ad;
        this.dataBean = bean;
        this.reqid = reqid;
        this.mBindingType = bindingType;
        if (bean != null) {
            aid = bean.getAid();
            price = bean.getPrice();
            extendInfo = bean.getExtra_info();
            allianceAggregationPlaceId = bean.getAlliance_aggregation_place_id();
            adFrom = bean.getAd_from();
            downloadTip = bean.getDownload_tip();
            NewAdInfo.DataBean.UnionInfoBean union = bean.getUnionInfo();
            appId = union == null ? null : union.getAppId();
            // The network's own position id wins; when unionInfo is missing or its positionId is
            // empty, the DataBean's positionId is used instead.
            positionId = union != null && !TextUtils.isEmpty(union.getPositionId()) ? union.getPositionId() : bean.getPositionId();
        }
        if (ad != null) {
            codeId = ad.getPositionid();
            // At least one ad is requested: a count of 0 or less becomes 1, while 3 stays 3.
            mAdCount = Math.max(1, ad.getCount());
            // Only 2 is kept; any other orientation, 0 included, becomes 1.
            rewardOrientation = ad.getOrientation() == 2 ? 2 : 1;
        }
    }

    /**
     * Does nothing here; loaders that hold SDK objects can override it.
     */
    public void destroy() {
    }

    /**
     * A null listener makes every helper below a no-op, with nothing posted; otherwise the task
     * runs at once on the main thread, or is posted to the main Handler from any other thread.
     */
    private static void onMain(Object listener, Runnable task) {
        if (listener == null) {
            return;
        }
        if (AppListLoader.isMainThread()) {
            task.run();
        } else {
            SdkConfig.getInstance().mainHandler.post(task);
        }
    }

    /**
     * Each helper captures its listener and arguments as final so the posted Runnable can call it
     * later; a call made off the main thread reaches the app after the helper returns.
     */
    public void SplashOnAdLoad(final ObvaDexAdNative.SplashListener l) {
        onMain(l, new Runnable() { public void run() { l.onAdLoad(); } });
    }

    public void SplashOnClicked(final ObvaDexAdNative.SplashListener l) {
        onMain(l, new Runnable() { public void run() { l.onAdClicked(); } });
    }

    public void SplashOnADDismissed(final ObvaDexAdNative.SplashListener l) {
        onMain(l, new Runnable() { public void run() { l.onAdDismissed(); } });
    }

    public void SplashOnPresent(final ObvaDexAdNative.SplashListener l) {
        onMain(l, new Runnable() { public void run() { l.onAdPresent(); } });
    }

    public void SplashOnShow(final ObvaDexAdNative.SplashListener l) {
        onMain(l, new Runnable() { public void run() { l.onAdShow(); } });
    }

    public void SplashNoAD(final ObvaDexAdNative.SplashListener l, final String msg) {
        onMain(l, new Runnable() { public void run() { l.onNoAD(msg); } });
    }

    public void FSVideoAdLoad(final ObvaDexAdNative.FullSreenVideoListener l) {
        onMain(l, new Runnable() { public void run() { l.onVideoLoad(); } });
    }

    public void FSVideoAdCached(final ObvaDexAdNative.FullSreenVideoListener l) {
        onMain(l, new Runnable() { public void run() { l.onVideoCached(); } });
    }

    public void FSVideoAdShow(final ObvaDexAdNative.FullSreenVideoListener l) {
        onMain(l, new Runnable() { public void run() { l.onAdShow(); } });
    }

    public void FSVideoAdClick(final ObvaDexAdNative.FullSreenVideoListener l) {
        onMain(l, new Runnable() { public void run() { l.onAdClick(); } });
    }

    public void FSVideoAdClose(final ObvaDexAdNative.FullSreenVideoListener l) {
        onMain(l, new Runnable() { public void run() { l.onAdClose(); } });
    }

    public void FSVideoAdComplete(final ObvaDexAdNative.FullSreenVideoListener l) {
        onMain(l, new Runnable() { public void run() { l.onVideoComplete(); } });
    }

    public void FSVideoSkip(final ObvaDexAdNative.FullSreenVideoListener l) {
        onMain(l, new Runnable() { public void run() { l.onSkippedVideo(); } });
    }

    public void FSVideoError(final int code, final String msg, final ObvaDexAdNative.FullSreenVideoListener l) {
        onMain(l, new Runnable() { public void run() { l.onError(code, msg); } });
    }

    public void InterstitalExposure(final ObvaDexAdNative.ObvadexInterstitialADListener l) {
        onMain(l, new Runnable() { public void run() { l.onADExposure(); } });
    }

    public void InterstitalShow(final ObvaDexAdNative.ObvadexInterstitialADListener l) {
        onMain(l, new Runnable() { public void run() { l.onAdShow(); } });
    }

    public void InterstitalClosed(final ObvaDexAdNative.ObvadexInterstitialADListener l) {
        onMain(l, new Runnable() { public void run() { l.onADClosed(); } });
    }

    public void InterstitalClick(final ObvaDexAdNative.ObvadexInterstitialADListener l) {
        onMain(l, new Runnable() { public void run() { l.onADClicked(); } });
    }

    public void TempADClicked(final ObvaDexAdNative.ObvaDexTemplateListener l) {
        onMain(l, new Runnable() { public void run() { l.onADClicked(); } });
    }

    public void TempADExposure(final ObvaDexAdNative.ObvaDexTemplateListener l) {
        onMain(l, new Runnable() { public void run() { l.onADExposure(); } });
    }

    public void TempADClosed(final ObvaDexAdNative.ObvaDexTemplateListener l) {
        onMain(l, new Runnable() { public void run() { l.onAdClose(); } });
    }

    /** A self-render ad was exposed: its listener, BI "exads" and the exposure report (feed, type 5). */
    protected void FeedADExposure(NativeAdListener l) {
        // Unlike the helpers above, this calls the listener on the current thread, and both
        // reports are sent even when the listener is null.
        if (l != null) {
            l.onADExposed();
        }
        UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 5);
        // Sends the source's aid, network appId and positionId together with the app's codeId, so
        // the stat report names both the network position and the app position.
        UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, extendInfo, 2, 5);
    }

    /** A self-render ad was clicked: its listener, BI "ckads" and the click report (feed, type 5). */
    protected void FeedADClicked(NativeAdListener l) {
        if (l != null) {
            l.onADClicked();
        }
        UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 5);
        // Same fields as the exposure report, with event type 3.
        UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, extendInfo, 3, 5);
    }
}
