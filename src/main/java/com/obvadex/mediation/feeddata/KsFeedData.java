/*
 * Wraps one KsNativeAd as ObvaDexAdNativeData. Getters read from it on each call. Whether the ad
 * counts as an app download decides which name getTitle returns. The image getters build a fresh
 * URL list from the ad's KsImage entries. bindView registers the container and buttons, and
 * forwards show and click through the base class's FeedADExposure and FeedADClicked helpers.
 * Bidding, resume and destroy do nothing.
 */
package com.obvadex.mediation.feeddata;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.info.NativeAdListener;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手自渲染信息流的一条广告
 */
public class KsFeedData extends DnBaseUnionAd implements ObvaDexAdNativeData {

    /** KS interaction type of an ad that downloads an app. */
    private static final int DOWNLOAD = 1;

    /**
     * All content comes from this ad object, read anew on every getter call.
     */
    private final KsNativeAd ksNativeAd;

    public KsFeedData(Activity activity, KsNativeAd ksNativeAd, ObvaDexAD obvaDexAD, NewAdInfo.DataBean dataBean, String reqid) {
        this.ksNativeAd = ksNativeAd;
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
        // The material type is returned unchanged as the pattern type.
        return ksNativeAd.getMaterialType();
    }

    /** The app name for a download ad, else the product name. */
    @Override
    public String getTitle() {
        // An ad with interaction type 1 (DOWNLOAD) returns its app name. Any other type returns
        // the product name.
        return isAPP() ? ksNativeAd.getAppName() : ksNativeAd.getProductName();
    }

    @Override
    public String getDese() {
        return ksNativeAd.getAdDescription();
    }

    @Override
    public int getListPosition() {
        return listPosition;
    }

    @Override
    public int getVideoDuration() {
        return ksNativeAd.getVideoDuration();
    }

    @Override
    public String getIconUrl() {
        // The app icon URL is returned whether or not the ad is a download ad.
        return ksNativeAd.getAppIconUrl();
    }

    @Override
    public String getImgUrl() {
        // getImgList never returns null, so an ad with no images gives "" rather than throwing.
        List<String> images = getImgList();
        return images.isEmpty() ? "" : images.get(0);
    }

    @Override
    public List<String> getImgList() {
        List<String> urls = new ArrayList<>();
        // A null image list gives an empty list. Each KsImage contributes its URL in the order
        // given.
        if (ksNativeAd.getImageList() != null) {
            for (KsImage image : ksNativeAd.getImageList()) {
                urls.add(image.getImageUrl());
            }
        }
        return urls;
    }

    @Override
    public String getLogoUrl() {
        // This wrapper offers no logo URL.
        return "";
    }

    @Override
    public float getECPM() {
        // The ECPM comes straight from the SDK, with no parsing of the base price field.
        return ksNativeAd.getECPM();
    }

    @Override
    public boolean isAPP() {
        // Only interaction type DOWNLOAD counts as an app ad.
        return ksNativeAd.getInteractionType() == DOWNLOAD;
    }

    @Override
    public void bindImageViews(List<ImageView> listImage, int listPosition) {
        // Only the list position is recorded. The image views are not filled here.
        this.listPosition = listPosition;
    }

    @Override
    public void bindView(Context activity, int listPosition, ViewGroup view, FrameLayout framelayout, List<View> listButton, final NativeAdListener mListener) {
        this.listPosition = listPosition;
        // The container and the button list are handed to the SDK. Its callbacks reach the
        // NativeAdListener through the base class helpers.
        ksNativeAd.registerViewForInteraction(view, listButton, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                SdkLogger.log("KS Feed Ad onAdClicked");
                FeedADClicked(mListener);
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                SdkLogger.log("KS Feed Ad onAdShow");
                FeedADExposure(mListener);
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
                // The dialog listener is not used, and false is returned for every download
                // dialog.
                return false;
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
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    /**
     * Bidding results are not passed on to the SDK.
     */
    @Override
    public void biddingSuccess(int highestBidPrice) {
    }

    @Override
    public void biddingFail(int winBidPrice, int referencePrice, String rtbWin) {
    }
}
