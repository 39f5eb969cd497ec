/*
 * Loads YLH express feed ads and wraps each returned view in a YlhExpressAd. loadFeedTemplateAd
 * initialises the SDK if needed, picks the place id and width, and requests mAdCount ads. The load
 * callback stores the views and their wrappers at matching positions, and the later per-view
 * render, exposure, click and close callbacks find a view's wrapper through of and forward the
 * event to it. Outcomes go to the preload callback with platform code 5, and to the template
 * listener only for binding type 1.
 */
package com.obvadex.admediation.adimpl.template2;

import android.app.Activity;
import android.text.TextUtils;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.admediation.sdkutils.YlhInitHelper;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexNativeExpressAd;
import com.obvadex.core.express.YlhExpressAd;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * YLH template feed ad. It reports platform code 5 to the preload callback, which matches case 5
 * in DnFeedTemplate2Ad and FeedBiddingAd2.
 */
public class DnYLHFeedTemplate2Ad extends DnBaseFeedTemplate {

    /** The first ad; FeedBiddingAd2 sends the win and loss notices on it. */
    public NativeExpressADView mNativeExpressADView;
    /**
     * Wrappers in the same order as the loaded list, rebuilt on each load; of relies on this
     * order.
     */
    public List<ObvaDexNativeExpressAd> mObvaDexNativeExpressAds;

    /**
     * Every view received, in arrival order, used by of to find a view's position.
     */
    private final List<NativeExpressADView> views = new ArrayList<>();

    @Override
    public void loadFeedTemplateAd(final Activity context, final ObvaDexAD obvaDexAD, final NewAdInfo.DataBean dataBean, final String reqid, int bindingType, final ObvaDexAdNative.ObvaDexExpressTemplateListener obvaDexTemplateListener, final DnPreloadAdCallBack preloadAdCallBack) {
        initData(context, obvaDexAD, dataBean, reqid, bindingType);
        // Uploads in this loader pass kind 4, where the splash loaders pass 1.
        UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
        try {
            if (!YlhInitHelper.getInstance().initialized) {
                YlhInitHelper.getInstance().init(context, appId);
            }
            final boolean bidding = dataBean.getAlliance_bidding_type() == 1;
            // As DnYLHFeedAd: a bidding load uses the aggregation place id when there is one.
            String posId = mBindingType == 2 && bidding && !TextUtils.isEmpty(allianceAggregationPlaceId)
                    ? allianceAggregationPlaceId : positionId;
            // Width falls back to FULL_WIDTH when the request gives none; a width of 360.7 becomes
            // 360. Height is always automatic.
            int width = obvaDexAD.getExpressViewWidth() > 0 ? (int) obvaDexAD.getExpressViewWidth() : ADSize.FULL_WIDTH;
            NativeExpressAD nativeExpressAD = new NativeExpressAD(context, new ADSize(width, ADSize.AUTO_HEIGHT), posId, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    SdkLogger.log(true, "优量汇信息流模板广告 list:" + (list == null ? 0 : list.size()));
                    // A null or empty list goes to the template listener as an error and returns;
                    // in that case the preload callback hears neither success nor error, and
                    // nothing is uploaded.
                    if (list == null || list.size() == 0) {
                        if (obvaDexTemplateListener != null) {
                            obvaDexTemplateListener.onAdError("联盟服务器返回的数据列表为空!");
                        }
                        return;
                    }
                    // The first view alone carries the price read below.
                    mNativeExpressADView = list.get(0);
                    // The price is overwritten only for binding type 2 with a positive eCPM.
                    if (mBindingType == 2 && mNativeExpressADView.getECPM() > 0) {
                        dataBean.setPrice(String.valueOf(mNativeExpressADView.getECPM()));
                    }
                    // Views are recorded alongside their wrappers so that of can map a callback's
                    // view to its wrapper by position.
                    views.addAll(list);
                    mObvaDexNativeExpressAds = new ArrayList<>();
                    for (NativeExpressADView view : list) {
                        mObvaDexNativeExpressAds.add(new YlhExpressAd(context, view, obvaDexAD, dataBean, reqid));
                    }
                    if (preloadAdCallBack != null) {
                        preloadAdCallBack.onSuccess(5, dataBean);
                    }
                    // Binding type 1 passes the wrappers to the template listener and uploads
                    // radd; with a null listener neither happens.
                    if (mBindingType == 1) {
                        if (obvaDexTemplateListener != null) {
                            obvaDexTemplateListener.onADLoaded(mObvaDexNativeExpressAds);
                            UpLoadBI(context, "radd", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                        }
                    }
                    // rads is uploaded for every non-empty load regardless of binding type.
                    UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid, extendInfo, 4);
                }

                @Override
                public void onRenderFail(NativeExpressADView view) {
                    // Render results reach the wrapper as false here and true below; views without
                    // a wrapper are ignored.
                    YlhExpressAd ad = of(view);
                    if (ad != null) {
                        ad.rendered(false);
                    }
                }

                @Override
                public void onRenderSuccess(NativeExpressADView view) {
                    YlhExpressAd ad = of(view);
                    if (ad != null) {
                        ad.rendered(true);
                    }
                }

                @Override
                public void onADExposure(NativeExpressADView view) {
                    YlhExpressAd ad = of(view);
                    if (ad != null) {
                        ad.shown();
                    }
                }

                @Override
                public void onADClicked(NativeExpressADView view) {
                    YlhExpressAd ad = of(view);
                    if (ad != null) {
                        ad.clicked();
                    }
                }

                @Override
                public void onADClosed(NativeExpressADView view) {
                    YlhExpressAd ad = of(view);
                    if (ad != null) {
                        ad.closed();
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView view) {
                }

                @Override
                public void onNoAD(AdError adError) {
                    // A null AdError yields code 0 and an empty message.
                    int errCode = adError == null ? 0 : adError.getErrorCode();
                    String errMsg = adError == null ? "" : adError.getErrorMsg();
                    SdkLogger.log(true, "优量汇信息流模板广告 加载失败：" + errMsg);
                    if (preloadAdCallBack != null) {
                        // A bidding entry reports code 0, which FeedBiddingAd2 counts as a load error.
                        preloadAdCallBack.onError(5, bidding ? 0 : errCode, errMsg);
                    }
                    // The upload keeps the SDK's code even when the preload callback was given 0.
                    UpLoadBI(context, "rade", obvaDexAD, dataBean, errCode + "", errMsg, reqid, extendInfo, 4);
                }
            });
            // mAdCount views are requested in one call.
            nativeExpressAD.loadAD(mAdCount);
        } catch (Throwable e) {
            e.printStackTrace();
            String errMsg = e.getMessage();
            if (preloadAdCallBack != null) {
                // Setup exceptions report NOAD_EXCEPTION and upload rade with 10002; appending an
                // empty string turns a null message into the text null.
                preloadAdCallBack.onError(5, DnCMInfo.AdErrorCode.NOAD_EXCEPTION, errMsg);
            }
            UpLoadBI(context, "rade", obvaDexAD, dataBean, "10002", errMsg + "", reqid, extendInfo, 4);
        }
    }

    /** The wrapper of a loaded view, or null before the list is wrapped. */
    private YlhExpressAd of(NativeExpressADView view) {
        // indexOf compares views with equals; a view never received gives -1 and so null.
        int i = views.indexOf(view);
        return i < 0 || mObvaDexNativeExpressAds == null ? null : (YlhExpressAd) mObvaDexNativeExpressAds.get(i);
    }
}
