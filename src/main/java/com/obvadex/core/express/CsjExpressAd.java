/*
 * Wraps one TTNativeExpressAd for the template flow. The SDK's interaction and dislike callbacks
 * are forwarded to the app's ExpressAdInteractionListener and also sent as BI and server reports.
 * render starts the SDK's rendering, which reports back later through onRenderSuccess or
 * onRenderFail. The rendered view is kept so getExpressAdView can return it.
 */
package com.obvadex.core.express;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.b.main.DNSDK;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexNativeExpressAd;

/**
 * One CSJ template ad of the new template flow: render, show, click and dislike reach the app's
 * listener, with the BI and stat reports of type 4.
 */
public class CsjExpressAd extends DnBaseUnionAd implements ObvaDexNativeExpressAd {

    private final TTNativeExpressAd expressAd;
    /**
     * Set from onRenderSuccess or setView; getExpressAdView prefers it over asking the SDK.
     */
    private View view;
    /**
     * May be set after construction, so each callback checks for null; events that come before it
     * is set only produce the reports.
     */
    private ExpressAdInteractionListener listener;

    public CsjExpressAd(Activity activity, TTNativeExpressAd expressAd, ObvaDexAD obvaDexAD, NewAdInfo.DataBean dataBean, String reqid) {
        this.expressAd = expressAd;
        // The callbacks below read inherited fields such as context, aid, codeId, price and
        // extendInfo when their events arrive.
        initData(activity, obvaDexAD, dataBean, reqid, 1);
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View v, int type) {
                if (listener != null) {
                    listener.onAdClicked();
                }
                UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                // Clicks send 3 to UpLoadSever, where the show callback sends 2; both pass 4 as
                // the last argument, as the BI call does.
                UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 4);
            }

            @Override
            public void onAdShow(View v, int type) {
                if (listener != null) {
                    listener.onAdShow();
                }
                UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 4);
            }

            @Override
            public void onRenderFail(View v, String msg, int code) {
                if (listener != null) {
                    // A render failure goes only to the listener; no report is sent.
                    listener.onRenderFail(msg, code);
                }
            }

            @Override
            public void onRenderSuccess(View v, float width, float height) {
                // The view is stored before the listener is told, so a getExpressAdView call
                // inside onRenderSuccess returns it.
                view = v;
                if (listener != null) {
                    listener.onRenderSuccess();
                }
            }
        });
        // The dislike dialog is tied to the Activity passed to the constructor.
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (listener != null) {
                    listener.onAdClose();
                }
                UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                // A close also triggers the feed-close report with this ad's codeId, besides the
                // "adclose" BI event.
                DNSDK.feedCloseBIReport(context, codeId);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public int getAdFrom() {
        return adFrom;
    }

    @Override
    public int getInteractionType() {
        return expressAd.getInteractionType();
    }

    @Override
    public int getListPosition() {
        return listPosition;
    }

    @Override
    public void render(int mFlag) {
        // The flag is saved as the list position before rendering, so getListPosition already
        // holds it when the render callbacks fire.
        listPosition = mFlag;
        expressAd.render();
    }

    @Override
    public void destroy() {
        expressAd.destroy();
    }

    @Override
    public View getExpressAdView() {
        // Before a successful render the SDK's own view is returned instead of null.
        return view != null ? view : expressAd.getExpressAdView();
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

    @Override
    public void setVideoAdListener(final ExpressVideoAdListener l) {
        expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            public void onVideoLoad() { l.onVideoLoad(); }
            // The SDK's int extra code is passed on as text in the message argument.
            public void onVideoError(int errorCode, int extraCode) { l.onVideoError(errorCode, "" + extraCode); }
            public void onVideoAdStartPlay() { l.onVideoAdStartPlay(); }
            public void onVideoAdPaused() { l.onVideoAdPaused(); }
            public void onVideoAdContinuePlay() { l.onVideoAdContinuePlay(); }
            // Progress updates are dropped and not passed to the app's listener.
            public void onProgressUpdate(long current, long duration) { }
            public void onVideoAdComplete() { l.onVideoAdComplete(); }
            public void onClickRetry() { l.onClickRetry(); }
        });
    }
}
