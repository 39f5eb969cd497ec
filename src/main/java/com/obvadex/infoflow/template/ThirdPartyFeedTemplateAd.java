/*
 * Initialises the CSJ SDK, then loads up to mAdCount template feed ads sized from obvaDexAD's
 * express view width and height, and renders each one. Each ad gets its own interaction and
 * dislike listeners, which forward click, exposure and a chosen dislike reason to the template
 * listener with the BI and stat reports. Render outcomes are counted in one counter shared by all
 * ads. When that counter reaches the number loaded, rendered() hands every successfully rendered
 * view to the listener in a single onADLoaded call, or fails if none rendered. Init failure, load
 * errors, an empty list and anything thrown by the init call go through fail().
 */
package com.obvadex.infoflow.template;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCsjInitCallBack;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.CsjSdkManager;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.main.DNSDK;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads CSJ (穿山甲) template feed ads, renders each and hands the rendered views to the template
 * listener once every ad has answered; click, exposure and dislike go on to the listener.
 */
public class ThirdPartyFeedTemplateAd extends DnBaseUnionAd {

    /**
     * Kept so each render callback can compare its answer count with the number of ads loaded.
     */
    private List<TTNativeExpressAd> expressAds;
    private ObvaDexAdNative.ObvaDexTemplateListener templateListener;

    public ThirdPartyFeedTemplateAd(Activity mActivity, ObvaDexAD requestObvaDexAd,
                                    ObvaDexAdNative.ObvaDexTemplateListener templateListener, NewAdInfo.DataBean dataBean, int listPosition, String reqid) {
        this.templateListener = templateListener;
        initData(mActivity, requestObvaDexAd, dataBean, reqid, 1);
        this.listPosition = listPosition;
    }

    public void loadAd(final DnPreloadAdCallBack callBack) {
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
        try {
            // load() runs only from the init success callback, so no request is made before CSJ
            // reports init success.
            CsjSdkManager.init(context, appId, new DnCsjInitCallBack() {
                @Override
                public void initSuccesss() {
                    load(callBack);
                }

                @Override
                public void initFail(String errorMsg) {
                    fail(callBack, DnCMInfo.AdErrorCode.CSJINITFAIL, errorMsg);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            fail(callBack, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, e.getMessage());
        }
    }

    private void load(final DnPreloadAdCallBack callBack) {
        TTAdNative adNative = CsjSdkManager.getAdManager().createAdNative(context);
        // setDownloadType gets 0 when downloadTip is 0 and 1 for any other value.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(positionId)
                .setAdCount(mAdCount)
                .setExpressViewAcceptedSize(obvaDexAD.getExpressViewWidth(), obvaDexAD.getExpressViewHeight())
                .setSupportDeepLink(SdkConfig.getInstance().supportDeepLink)
                .setDownloadType(downloadTip == 0 ? 0 : 1)
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                fail(callBack, code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    fail(callBack, DnCMInfo.AdErrorCode.NO_AD, "联盟服务器返回的数据列表为空!");
                    return;
                }
                expressAds = ads;
                // Shared by every ad's listener: views gathers rendered views in the order their
                // renders succeed, and answered is a one-element array so the anonymous listeners
                // can increment it.
                final List<View> views = new ArrayList<>();
                final int[] answered = {0};
                for (TTNativeExpressAd ad : ads) {
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            TempADClicked(templateListener);
                            UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                            UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 4);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            TempADExposure(templateListener);
                            UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                            UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 4);
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            SdkLogger.log(true, "穿山甲信息流模板 渲染失败:" + msg);
                            // The pre-increment counts this answer before comparing: with three
                            // ads, the third answer, success or failure, passes true.
                            rendered(callBack, views, ++answered[0] == expressAds.size(), code, msg);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // The view is added before rendered() runs so the final answer can
                            // count it.
                            views.add(view);
                            rendered(callBack, views, ++answered[0] == expressAds.size(), 0, "");
                        }
                    });
                    ad.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {
                        }

                        // Only a selected dislike reason counts as a close; showing or cancelling
                        // the dislike dialog does nothing.
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            TempADClosed(templateListener);
                            UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                            DNSDK.feedCloseBIReport(context, codeId);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    // Each ad renders on its own; its answer arrives through onRenderSuccess or
                    // onRenderFail above.
                    ad.render();
                }
            }
        });
    }

    /** Once every ad has answered: the rendered views go to the listener, or the last render error to the callback. */
    private void rendered(DnPreloadAdCallBack callBack, List<View> views, boolean all, int code, String msg) {
        if (!all) {
            return;
        }
        // Example: if two of three ads render and one fails, onADLoaded gets two views; if all
        // three fail, fail() gets the last failure's code and message.
        if (views.isEmpty()) {
            fail(callBack, code, msg);
            return;
        }
        if (callBack != null) {
            callBack.onSuccess(3, dataBean);
        }
        if (templateListener != null) {
            templateListener.onADLoaded(views);
            UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
        }
        // rads is filed whether or not a template listener took the views.
        UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
    }

    private void fail(DnPreloadAdCallBack callBack, int code, String msg) {
        SdkLogger.log(true, "穿山甲信息流模板 加载失败:" + msg);
        if (callBack != null) {
            callBack.onError(listPosition, code, msg);
        }
        UpLoadBI(context, "rade", obvaDexAD, dataBean, code + "", msg + "", reqid, extendInfo, 4);
    }
}
