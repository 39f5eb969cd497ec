/*
 * Loads one feed template ad through the KsAdSDK library for a single waterfall entry and wires
 * its events to the template listener and to reporting. The constructor stores the listener and
 * entry data. loadAd then initializes the SDK when needed, requests one ad for positionId, and on
 * load registers interaction callbacks and hands the ad's view to the listener. Failures, whether
 * from the SDK, an empty result or a thrown exception, go to the DnPreloadAdCallBack so the caller
 * can try its next entry, and each step is also reported with UpLoadBI.
 */
package com.obvadex.infoflow.template;

import android.app.Activity;
import android.view.View;

import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.KsSdkManager;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.DNSDK;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

public class KsFeedTemplateAd extends DnBaseUnionAd {

    /**
     * The first ad of the last successful load; its interaction listener and view are what the
     * caller sees.
     */
    private KsFeedAd feedAd;
    private ObvaDexAdNative.ObvaDexTemplateListener templateListener;

    public KsFeedTemplateAd(Activity mActivity, ObvaDexAD requestObvaDexAd,
                            ObvaDexAdNative.ObvaDexTemplateListener templateListener, NewAdInfo.DataBean dataBean, int listPosition, String reqid) {
        this.templateListener = templateListener;
        initData(mActivity, requestObvaDexAd, dataBean, reqid, 1);
    }

    public void loadAd(DnPreloadAdCallBack callBack) {
        // The request report is sent before any SDK work, so it is logged even if initialization
        // or parsing then fails.
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
        try {
            // The SDK is initialized lazily, only when KsSdkManager flags it as needed, using this
            // entry's appId.
            if (KsSdkManager.getInstance().needInit) {
                KsSdkManager.getInstance().init(context, appId);
            }
            //场景配置类
            KsScene scene = new KsScene.Builder(Long.parseLong(positionId))
                    .adNum(1)
                    .build();
            // positionId must parse as a long; a non-numeric id throws NumberFormatException,
            // which the catch below turns into an NOAD_EXCEPTION error. The scene asks for one ad,
            // which matches the use of index 0 below.
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // The SDK's own code and message are forwarded unchanged, so the caller's
                    // stored errorMsg becomes the SDK text.
                    SdkLogger.log(true, "快手信息流模板广告  加载失败:" + msg);
                    if (callBack != null) {
                        callBack.onError(listPosition, code, msg);
                    }
                    UpLoadBI(context, "rade", obvaDexAD, dataBean, code + "", msg + "", reqid, extendInfo, 4);
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> ksFeedAdList) {
                    // Only the first ad is used, since the scene asked for one.
                    if (ksFeedAdList.size() > 0) {
                        feedAd = ksFeedAdList.get(0);

                        // Video starts muted and with the data-flow auto start option turned off.
                        KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                                .videoSoundEnable(false)
                                .dataFlowAutoStart(false)
                                .build();
                        feedAd.setVideoPlayConfig(videoPlayConfig);
                        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                SdkLogger.log(true, "快手信息流模板广告onAdClicked");
                                // A click goes to the listener, to UpLoadBI and to UpLoadSever
                                // with event value 3.
                                TempADClicked(templateListener);//广告点击回调
                                UpLoadBI(context, "ckads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                                UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 3, 4);
                            }

                            @Override
                            public void onAdShow() {
                                SdkLogger.log(true, "快手信息流模板广告onADExposure");
                                // A show follows the same path as a click, with server event value
                                // 2.
                                TempADExposure(templateListener);//广告展示回调

                                UpLoadBI(context, "exads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                                UpLoadSever(context, aid, appId, codeId, positionId, reqid, price, "", 2, 4);
                            }

                            @Override
                            public void onDislikeClicked() {//点击不再推送的逻辑业务
                                SdkLogger.log(true, "快手信息流模板广告 onADClosed");
                                // A dislike is treated as a close: the listener gets TempADClosed,
                                // and the close is also reported through DNSDK for this codeId.
                                TempADClosed(templateListener);//广告关闭回调
                                UpLoadBI(context, "adclose", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                                DNSDK.feedCloseBIReport(context, codeId);
                            }

                            @Override
                            public void onDownloadTipsDialogShow() {
                            }

                            @Override
                            public void onDownloadTipsDialogDismiss() {
                            }
                        });

                        // The listener receives a list even though it holds a single view, built
                        // from context.
                        List<View> ksFeedViews = new ArrayList<>();
                        ksFeedViews.add(feedAd.getFeedView(context));
                        // Success goes only to templateListener, never to callBack.onSuccess, so
                        // the caller's waterfall simply stops; "radd" is reported only when a
                        // listener exists, while "rads" is reported on every successful load.
                        if (templateListener != null) {
                            templateListener.onADLoaded(ksFeedViews);
                            UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                        }
                        UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                    } else {
                        SdkLogger.log(true, "快手信息流模板广告 加载失败: 返回的数据列表为null");
                        //加载失败
                        if (callBack != null) {
                            // An empty list becomes NO_AD, so the caller moves to its next entry
                            // just as it does after an SDK error.
                            callBack.onError(listPosition, DnCMInfo.AdErrorCode.NO_AD, "联盟服务器返回的数据列表为空!");
                        }
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "10003", "KS 返回的收据为null", reqid, extendInfo, 4);
                    }
                }
            });
        } catch (Throwable e) {
            // The catch covers the synchronous steps above, such as SDK init, parsing positionId
            // and starting the load. A null exception message reaches the report as the text
            // "null" through string concatenation.
            e.printStackTrace();
            String msg = e.getMessage();
            if (callBack != null) {
                callBack.onError(listPosition, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, msg);
            }
            UpLoadBI(context, "rade", obvaDexAD, dataBean, "10002", "" + msg, reqid, extendInfo, 4);
        }
    }

    /**
     * Nothing is released here, so feedAd stays referenced by this object.
     */
    @Override
    public void destroy() {

    }
}
