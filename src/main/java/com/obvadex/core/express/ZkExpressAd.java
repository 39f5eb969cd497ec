/*
 * Adapts a ZkFeedTemplateAd to ObvaDexNativeExpressAd. The constructor installs one listener on
 * the template that forwards its render, show, click, close and error callbacks to the app's
 * ExpressAdInteractionListener, and files the BI and stat reports for show, click and close.
 * render() records the list position and starts the ZK render. The rendered view arrives in
 * onRenderSuccess and becomes what getExpressAdView() returns, with templateAd.getAdView() as the
 * fallback before that. Callbacks that fire while no app listener is set still file their reports.
 */
package com.obvadex.core.express;

import android.app.Activity;
import android.view.View;

import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.b.main.DNSDK;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexNativeExpressAd;
import com.obvadex.zkad.bean.ZKInfoTemplateAd;
import com.obvadex.zkad.bean.ZkFeedTemplateAd;

/**
 * One ZK info template ad of the new template flow: render, show, click, close and errors of the
 * ZK template reach the app's listener, with the BI and stat reports of type 4.
 */
public class ZkExpressAd extends DnBaseUnionAd implements ObvaDexNativeExpressAd {

    private final ZkFeedTemplateAd templateAd;
    private View view;
    private ExpressAdInteractionListener listener;

    public ZkExpressAd(Activity activity, ZkFeedTemplateAd templateAd, ObvaDexAD obvaDexAD, NewAdInfo.DataBean dataBean, String reqid) {
        this.templateAd = templateAd;
        initData(activity, obvaDexAD, dataBean, reqid, 1);
        // The app listener is read at each event rather than captured, so a listener set after
        // construction, even after render(), still receives later events.
        templateAd.setInfoTemplateListener(new ZKInfoTemplateAd.InfoTempAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
                UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 4);
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClicked();
                }
                UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 4);
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
                UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                DNSDK.feedCloseBIReport(context, codeId);
            }

            @Override
            public void onRenderSuccess(View v, int viewType) {
                // Stored before the app is told, so a getExpressAdView() call made inside
                // onRenderSuccess already returns the rendered view.
                view = v;
                if (listener != null) {
                    listener.onRenderSuccess();
                }
            }

            @Override
            public void onRenderFail(String msg, int code) {
                if (listener != null) {
                    listener.onRenderFail(msg, code);
                }
            }

            // A ZK error carries no code, so the app sees it as a render failure with code 0.
            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onRenderFail(msg, 0);
                }
            }
        });
    }

    @Override
    public int getAdFrom() {
        return adFrom;
    }

    /** A ZK template ad has no interaction type of its own. */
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
        listPosition = mFlag;
        // The outcome comes back through the listener installed in the constructor, not as a
        // return value.
        templateAd.render();
    }

    @Override
    public void destroy() {
        templateAd.destroy();
    }

    @Override
    public View getExpressAdView() {
        return view != null ? view : templateAd.getAdView();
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
        // A view set here is replaced again if ZK later reports a render success.
        view = v;
    }

    /** The ZK template shows images only. */
    @Override
    public void setVideoAdListener(ExpressVideoAdListener mVideoAdListener) {
    }
}
