/*
 * Wraps one KsFeedAd for the template flow, with the same reports and listener forwarding as the
 * CSJ wrapper. render builds the feed view at once and reports success without waiting on any
 * callback. Show, click and dislike events from the SDK go to the app's listener first and then to
 * the BI and server reports. No render-failure path exists here.
 */
package com.obvadex.core.express;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsFeedAd;
import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.b.main.DNSDK;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexNativeExpressAd;

/**
 * One Kuaishou feed ad of the new template flow: its feed view is made on render; show, click and
 * dislike reach the app's listener, with the BI and stat reports of type 4.
 */
public class KsFeedAdWrapper extends DnBaseUnionAd implements ObvaDexNativeExpressAd {

    private final KsFeedAd feedAd;
    private View view;
    /**
     * May be null when events arrive; the reports are still sent.
     */
    private ExpressAdInteractionListener listener;

    public KsFeedAdWrapper(Activity activity, KsFeedAd feedAd, ObvaDexAD obvaDexAD, NewAdInfo.DataBean dataBean, String reqid) {
        this.feedAd = feedAd;
        initData(activity, obvaDexAD, dataBean, reqid, 1);
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
                UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                // As with the CSJ wrapper, a click sends 3 and a show sends 2 to UpLoadSever.
                UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 4);
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
                UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 4);
            }

            @Override
            public void onDislikeClicked() {
                if (listener != null) {
                    listener.onAdClose();
                }
                UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                // A dislike counts as a close: the app's onAdClose, the "adclose" BI event and the
                // feed-close report with codeId.
                DNSDK.feedCloseBIReport(context, codeId);
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }
        });
    }

    @Override
    public int getAdFrom() {
        return adFrom;
    }

    @Override
    public int getInteractionType() {
        return feedAd.getInteractionType();
    }

    @Override
    public int getListPosition() {
        return listPosition;
    }

    @Override
    public void render(int mFlag) {
        listPosition = mFlag;
        // The feed view is built from the inherited context and stored through setView, so
        // getExpressAdView returns it afterwards.
        setView(feedAd.getFeedView(context));
        if (listener != null) {
            // onRenderSuccess fires within render itself, so a listener must be set before render
            // is called to hear it.
            listener.onRenderSuccess();
        }
    }

    @Override
    public View getExpressAdView() {
        // Returns null until render or setView has supplied a view.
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

    /** The KS feed ad has no video listener; its play settings are set by the SDK's config. */
    @Override
    public void setVideoAdListener(ExpressVideoAdListener mVideoAdListener) {
    }
}
