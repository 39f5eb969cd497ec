/*
 * Adapts a GDT NativeExpressADView to ObvaDexNativeExpressAd. render() and destroy() go straight
 * to the view. The view's render outcome, exposure, click and close come back in through
 * rendered(), shown(), clicked() and closed(), which pass each event to whatever
 * ExpressAdInteractionListener is set at that moment. Except for rendering, each of those also
 * files its UpLoadBI report plus an UpLoadSever or close report, even when no listener is set.
 * getExpressAdView() returns the GDT view until setView() replaces it.
 */
package com.obvadex.core.express;

import android.app.Activity;
import android.view.View;

import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.b.main.DNSDK;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * One YLH (GDT) template ad of the new template flow. The NativeExpressADView is its View; GDT
 * reports a view's events to the load's listener, which hands them on here (DnYLHFeedTemplate2Ad).
 */
public class YlhExpressAd extends DnBaseUnionAd implements ObvaDexNativeExpressAd {

    private final NativeExpressADView adView;
    /**
     * Starts as the GDT view; after setView() the app receives the replacement, while render() and
     * destroy() still act on adView.
     */
    private View view;
    private ExpressAdInteractionListener listener;

    public YlhExpressAd(Activity activity, NativeExpressADView adView, ObvaDexAD obvaDexAD, NewAdInfo.DataBean dataBean, String reqid) {
        this.adView = adView;
        this.view = adView;
        initData(activity, obvaDexAD, dataBean, reqid, 1);
    }

    /**
     * With no listener set yet, the render outcome is dropped, since nothing here stores it for a
     * later listener.
     */
    public void rendered(boolean success) {
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onRenderSuccess();
        } else {
            // The code is 0 because only a success flag reaches this method, not GDT's own error.
            listener.onRenderFail("优量汇模板广告渲染失败", 0);
        }
    }

    public void shown() {
        if (listener != null) {
            listener.onAdShow();
        }
        UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
        UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 4);
    }

    public void clicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
        UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
        UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 4);
    }

    public void closed() {
        if (listener != null) {
            listener.onAdClose();
        }
        // A close files the BI close event and the feed close report but no UpLoadSever call.
        UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
        DNSDK.feedCloseBIReport(context, codeId);
    }

    @Override
    public int getAdFrom() {
        return adFrom;
    }

    /** GDT gives a template ad no interaction type. */
    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public int getListPosition() {
        return listPosition;
    }

    @Override
    public void render(int mFlag) {
        // The flag is kept as the list position for getListPosition(); the render result arrives
        // later through rendered().
        listPosition = mFlag;
        adView.render();
    }

    @Override
    public void destroy() {
        adView.destroy();
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener mExpressInteractionListener) {
        listener = mExpressInteractionListener;
    }

    @Override
    public ExpressAdInteractionListener getExpressAdInteractionListener() {
        return listener;
    }

    @Override
    public void setView(View v) {
        view = v;
    }

    /** The GDT template view plays its video by itself and reports no video events. */
    @Override
    public void setVideoAdListener(ExpressVideoAdListener mVideoAdListener) {
    }
}
