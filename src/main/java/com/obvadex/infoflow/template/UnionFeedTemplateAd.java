/*
 * Every failure on the way to a rendered ad goes through fail: a null or empty list, a render
 * failure, an onNoAD call, or an exception thrown while the SDK is initialised or the load is
 * started. fail logs the message, reports listPosition to the preload callback and uploads a
 * "rade" BI event. A successful load takes two steps: onADLoaded starts rendering the first view,
 * and only onRenderSuccess reports success and delivers that view. The YLH SDK is initialised
 * through YlhInitHelper only when it is not initialised yet. Each outcome also uploads its own BI
 * act, from "radac" at the start to "rads", "exads", "ckads" or "adclose".
 */
package com.obvadex.infoflow.template;

import android.app.Activity;
import android.view.View;

import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.admediation.sdkutils.YlhInitHelper;
import com.obvadex.b.main.DNSDK;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

/**
 * Loads one YLH (优量汇, GDT) template feed ad, renders it and hands its view to the template
 * listener; click, exposure and close go on to the listener.
 */
public class UnionFeedTemplateAd extends DnBaseUnionAd {

    /**
     * The first view of the loaded list. It is set in onADLoaded and rendered there.
     */
    private NativeExpressADView adView;
    private ObvaDexAdNative.ObvaDexTemplateListener templateListener;

    /**
     * initData in the base class receives the activity, the request, the data bean and the reqid.
     * The listPosition stored here is the index that fail reports to onError.
     */
    public UnionFeedTemplateAd(Activity mActivity, ObvaDexAD requestObvaDexAd,
                               ObvaDexAdNative.ObvaDexTemplateListener templateListener, NewAdInfo.DataBean dataBean, int listPosition, String reqid) {
        this.templateListener = templateListener;
        initData(mActivity, requestObvaDexAd, dataBean, reqid, 1);
        this.listPosition = listPosition;
    }

    public void loadAd(final DnPreloadAdCallBack callBack) {
        // "radac" is uploaded before anything else, so every attempt is logged, including one that
        // later throws.
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
        try {
            // The init runs only while the helper's flag is false, so later loads skip straight to
            // the request.
            if (!YlhInitHelper.getInstance().initialized) {
                YlhInitHelper.getInstance().init(context, appId);
            }
            // A positive express width is truncated to whole units; for example, 360.7f becomes
            // 360. A width of zero or less falls back to ADSize.FULL_WIDTH. The height is always
            // AUTO_HEIGHT.
            int width = obvaDexAD.getExpressViewWidth() > 0 ? (int) obvaDexAD.getExpressViewWidth() : ADSize.FULL_WIDTH;
            new NativeExpressAD(context, new ADSize(width, ADSize.AUTO_HEIGHT), positionId, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    // A null or empty list fails with NO_AD, and nothing is rendered.
                    if (list == null || list.size() == 0) {
                        fail(callBack, DnCMInfo.AdErrorCode.NO_AD, "联盟服务器返回的数据列表为空!");
                        return;
                    }
                    // Only the first view is kept. Render reports its outcome later, through
                    // onRenderSuccess or onRenderFail below.
                    adView = list.get(0);
                    adView.render();
                }

                @Override
                public void onRenderFail(NativeExpressADView view) {
                    // A render failure reports a fixed code with a fixed message, and carries no
                    // detail from the view.
                    fail(callBack, 10002, "优量汇模板广告渲染失败");
                }

                @Override
                public void onRenderSuccess(NativeExpressADView view) {
                    // The preload callback hears of success before the view reaches the template
                    // listener.
                    if (callBack != null) {
                        callBack.onSuccess(5, dataBean);
                    }
                    if (templateListener != null) {
                        templateListener.onADLoaded(Collections.<View>singletonList(view));
                        // "radd" (delivered) is uploaded only when a template listener received
                        // the view. "rads" is uploaded whether or not one exists.
                        UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                    }
                    UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                }

                @Override
                public void onADExposure(NativeExpressADView view) {
                    TempADExposure(templateListener);
                    UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                    // Exposure is reported both as a BI event and through UpLoadSever, which is
                    // passed 2 here. The click handler makes the same call with 3.
                    UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 4);
                }

                @Override
                public void onADClicked(NativeExpressADView view) {
                    TempADClicked(templateListener);
                    UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                    // This is the same server report as on exposure, with 3 in place of 2.
                    UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 4);
                }

                @Override
                public void onADClosed(NativeExpressADView view) {
                    TempADClosed(templateListener);
                    UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                    // Besides the listener and the BI event, a close is also reported through
                    // DNSDK for this codeId.
                    DNSDK.feedCloseBIReport(context, codeId);
                }

                @Override
                public void onADLeftApplication(NativeExpressADView view) {
                }

                @Override
                public void onNoAD(AdError adError) {
                    // If no error object arrives, the failure is reported with code 0 and an empty
                    // message.
                    fail(callBack, adError == null ? 0 : adError.getErrorCode(), adError == null ? "" : adError.getErrorMsg());
                }
            }).loadAD(1);
        } catch (Throwable e) {
            // A Throwable thrown while initialising or starting the load becomes NOAD_EXCEPTION.
            // Its message may be null.
            e.printStackTrace();
            fail(callBack, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, e.getMessage());
        }
    }

    /**
     * The code and the message are turned into strings for the BI upload. A null message there
     * becomes the text "null", while onError receives the raw value.
     */
    private void fail(DnPreloadAdCallBack callBack, int code, String msg) {
        SdkLogger.log(true, "优量汇信息流模板 加载失败:" + msg);
        if (callBack != null) {
            callBack.onError(listPosition, code, msg);
        }
        UpLoadBI(context, "rade", obvaDexAD, dataBean, code + "", msg + "", reqid, extendInfo, 4);
    }
}
