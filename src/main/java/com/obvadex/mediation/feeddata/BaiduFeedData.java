/*
 * Wraps one Baidu NativeResponse as ObvaDexAdNativeData. Every content getter reads from that
 * response, except the app score and pattern type, which are fixed at 0. bindView registers the
 * caller's container and buttons with the response. Its exposure and click callbacks then reach
 * the NativeAdListener through the base class helpers, and a failed exposure becomes onADError.
 * Bidding outcomes are passed to the response as strings, while resume and destroy do nothing.
 */
package com.obvadex.mediation.feeddata;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.info.NativeAdListener;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度自渲染信息流的一条广告
 */
public class BaiduFeedData extends DnBaseUnionAd implements ObvaDexAdNativeData {

    /**
     * Every content getter reads straight from this response, so the values are whatever it holds
     * when a getter is called.
     */
    private final NativeResponse response;

    /**
     * initData fills the base fields read here, such as adFrom, price and listPosition.
     */
    public BaiduFeedData(Activity activity, NativeResponse response, ObvaDexAD obvaDexAD, NewAdInfo.DataBean dataBean, String reqid) {
        this.response = response;
        initData(activity, obvaDexAD, dataBean, reqid, 1);
    }

    @Override
    public int getAdFrom() {
        return adFrom;
    }

    @Override
    public int getAppScore() {
        return 0;
    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public String getTitle() {
        return response.getTitle();
    }

    @Override
    public String getDese() {
        return response.getDesc();
    }

    @Override
    public int getListPosition() {
        return listPosition;
    }

    @Override
    public int getVideoDuration() {
        return response.getDuration();
    }

    @Override
    public String getIconUrl() {
        return response.getIconUrl();
    }

    @Override
    public String getImgUrl() {
        return response.getImageUrl();
    }

    @Override
    public List<String> getImgList() {
        // The multi-picture URL list is returned as the response gives it.
        return response.getMultiPicUrls();
    }

    @Override
    public String getLogoUrl() {
        return response.getBaiduLogoUrl();
    }

    /** The ECPM level, which DnBDFeedAd has set as the price. */
    @Override
    public float getECPM() {
        try {
            // price is a string in the base class. For example, "12.5" gives 12.5f. A null or
            // non-numeric price throws, and the method returns -1 instead.
            return Float.parseFloat(price);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public boolean isAPP() {
        return response.isNeedDownloadApp();
    }

    @Override
    public void bindImageViews(List<ImageView> listImage, int listPosition) {
        // Only the list position is recorded. The image views are not filled here.
        this.listPosition = listPosition;
    }

    @Override
    public void bindView(Context activity, int listPosition, ViewGroup view, FrameLayout framelayout, List<View> listButton, final NativeAdListener mListener) {
        this.listPosition = listPosition;
        // The caller's container and button list are registered, and an empty list is always
        // passed as the third argument.
        response.registerViewForInteraction(view, listButton, new ArrayList<View>(), new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                SdkLogger.log("BD Feed Ad onADExposed");
                FeedADExposure(mListener);
            }

            @Override
            public void onADExposureFailed(int reason) {
                SdkLogger.log("BD Feed Ad onADExposureFailed: " + reason);
                // A failed exposure is reported as an error string that includes the reason code.
                // No BI event is uploaded for it.
                if (mListener != null) {
                    mListener.onADError("exposure failed: " + reason);
                }
            }

            @Override
            public void onADStatusChanged() {
            }

            @Override
            public void onAdClick() {
                SdkLogger.log("BD Feed Ad onAdClick");
                FeedADClicked(mListener);
            }

            @Override
            public void onAdUnionClick() {
            }
        });
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void biddingSuccess(int highestBidPrice) {
        // The highest bid is passed on as a decimal string; for example, 300 becomes "300".
        response.biddingSuccess("" + highestBidPrice);
    }

    @Override
    public void biddingFail(int winBidPrice, int referencePrice, String rtbWin) {
        // Only referencePrice is passed to the response, as a string.
        response.biddingFail("" + referencePrice);
    }
}
