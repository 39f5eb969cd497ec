/*
 * Loads one ZK info template ad sized from obvaDexAD's express view width and height, then renders
 * it. Success is reported on render success, not when the load returns: the preload callback gets
 * onSuccess and the rendered view goes to the template listener as a one-item list. Every failure
 * path (a load error, an empty list, a render failure, a ZK error or a thrown exception) goes
 * through fail(). fail() passes listPosition and the code to onError and files a rade report.
 * After rendering, the template's show, click and close reach the template listener through
 * TempADExposure, TempADClicked and TempADClosed with their reports.
 */
package com.obvadex.infoflow.template;

import android.app.Activity;
import android.view.View;

import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.DNSDK;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.zkad.api.ZKAdManagerHolder;
import com.obvadex.zkad.bean.ZKInfoTemplateAd;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.bean.ZkFeedTemplateAd;
import com.obvadex.zkad.listener.InfoTemplateAdListener;

import java.util.Collections;
import java.util.List;

/**
 * Loads one ZK (直客) info template ad, renders it and hands its view to the template listener;
 * click, exposure and close go on to the listener, each stage reported with UpLoadBI.
 */
public class DirectFeedTemplateAd extends DnBaseUnionAd {

    /**
     * Held in a field so the loaded ad stays referenced after the load callback returns.
     */
    private ZkFeedTemplateAd templateAd;
    private ObvaDexAdNative.ObvaDexTemplateListener templateListener;

    public DirectFeedTemplateAd(Activity mActivity, ObvaDexAD requestObvaDexAd,
                                ObvaDexAdNative.ObvaDexTemplateListener templateListener, NewAdInfo.DataBean dataBean, int listPosition, String reqid) {
        this.templateListener = templateListener;
        initData(mActivity, requestObvaDexAd, dataBean, reqid, 1);
        // Assigned after initData, so this value is the position fail() hands back with onError.
        this.listPosition = listPosition;
    }

    public void loadAd(final DnPreloadAdCallBack callBack) {
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
        try {
            // Only one ad is requested, matching the single view this class hands on.
            ZkAdRequest request = new ZkAdRequest.Builder()
                    .setPositionId(positionId)
                    .setExpressViewWidth(obvaDexAD.getExpressViewWidth())
                    .setExpressViewHeight(obvaDexAD.getExpressViewHeight())
                    .setAnnotation(obvaDexAD.getAnnotation())
                    .setCount(1)
                    .build();
            ZKAdManagerHolder.get().createZKAdNative().loadInfoTemplateAd(context, request, new InfoTemplateAdListener() {
                @Override
                public void onAdLoad(List<ZkFeedTemplateAd> ads) {
                    // A null or empty list fails with NO_AD instead of reaching ads.get(0).
                    if (ads == null || ads.size() == 0) {
                        fail(callBack, DnCMInfo.AdErrorCode.NO_AD, "联盟服务器返回的数据列表为空!");
                        return;
                    }
                    templateAd = ads.get(0);
                    // The listener is installed before render() so the render outcome reaches it.
                    templateAd.setInfoTemplateListener(new ZKInfoTemplateAd.InfoTempAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            TempADExposure(templateListener);
                            UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                            UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 4);
                        }

                        @Override
                        public void onAdClick() {
                            TempADClicked(templateListener);
                            UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                            UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 4);
                        }

                        @Override
                        public void onAdClose() {
                            TempADClosed(templateListener);
                            UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                            DNSDK.feedCloseBIReport(context, codeId);
                        }

                        @Override
                        public void onRenderSuccess(View view, int viewType) {
                            SdkLogger.log(true, "直客信息流模板 渲染成功");
                            if (callBack != null) {
                                callBack.onSuccess(0, dataBean);
                            }
                            if (templateListener != null) {
                                // radd is filed only when a template listener received the view;
                                // rads is filed either way.
                                templateListener.onADLoaded(Collections.singletonList(view));
                                UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                            }
                            UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                        }

                        @Override
                        public void onRenderFail(String msg, int code) {
                            fail(callBack, code, msg);
                        }

                        @Override
                        public void onError(String errorMsg) {
                            // A ZK error comes with no code, so the fixed 10002 is sent instead.
                            fail(callBack, 10002, errorMsg);
                        }
                    });
                    // The outcome arrives in onRenderSuccess, onRenderFail or onError above, not
                    // here.
                    templateAd.render();
                }

                @Override
                public void onAdError(int code, String msg) {
                    fail(callBack, code, msg);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            // e.getMessage() may be null; fail() appends an empty string, so the report then
            // carries the text "null".
            fail(callBack, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, e.getMessage());
        }
    }

    private void fail(DnPreloadAdCallBack callBack, int code, String msg) {
        SdkLogger.log(true, "直客信息流模板 加载失败:" + msg);
        if (callBack != null) {
            callBack.onError(listPosition, code, msg);
        }
        UpLoadBI(context, "rade", obvaDexAD, dataBean, code + "", msg + "", reqid, extendInfo, 4);
    }
}
