/*
 * Wraps one GDT NativeUnifiedADData for the app's self-rendered feed: most getters read the GDT
 * data directly, and bindView() connects the app's layout to it. Binding places the app's view
 * inside a NativeAdContainer and installs an event listener. That listener turns exposure and
 * click into FeedADExposure and FeedADClicked for the app's NativeAdListener and passes errors to
 * its onADError. The container and the clickable views are then registered with bindAdToView.
 * resume() and destroy() go straight to the GDT data, and bidding results become GDT win and loss
 * notifications.
 */
package com.obvadex.core.feed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.info.NativeAdListener;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 优量汇自渲染信息流的一条广告
 */
public class YlhFeedNativeData extends DnBaseUnionAd implements ObvaDexAdNativeData {

    private final NativeUnifiedADData adData;

    public YlhFeedNativeData(Activity activity, NativeUnifiedADData adData, ObvaDexAD obvaDexAD, NewAdInfo.DataBean dataBean, String reqid) {
        this.adData = adData;
        initData(activity, obvaDexAD, dataBean, reqid, 1);
    }

    @Override
    public int getAdFrom() {
        return adFrom;
    }

    @Override
    public int getAppScore() {
        return adData.getAppScore();
    }

    @Override
    public int getAdPatternType() {
        return adData.getAdPatternType();
    }

    @Override
    public String getTitle() {
        return adData.getTitle();
    }

    @Override
    public String getDese() {
        return adData.getDesc();
    }

    @Override
    public int getListPosition() {
        return listPosition;
    }

    @Override
    public int getVideoDuration() {
        return adData.getVideoDuration();
    }

    @Override
    public String getIconUrl() {
        return adData.getIconUrl();
    }

    @Override
    public String getImgUrl() {
        return adData.getImgUrl();
    }

    @Override
    public List<String> getImgList() {
        return adData.getImgList();
    }

    @Override
    public String getLogoUrl() {
        // No logo URL is read from the GDT data; callers get an empty string.
        return "";
    }

    @Override
    public float getECPM() {
        return adData.getECPM();
    }

    @Override
    public boolean isAPP() {
        return adData.isAppAd();
    }

    @Override
    public void bindImageViews(List<ImageView> listImage, int listPosition) {
        this.listPosition = listPosition;
    }

    /**
     * The SDK counts only views inside a NativeAdContainer: the container takes the view's place in
     * its parent (once; a later bind reuses it).
     */
    @Override
    public void bindView(Context activity, int listPosition, ViewGroup view, FrameLayout framelayout, List<View> listButton, final NativeAdListener mListener) {
        this.listPosition = listPosition;
        NativeAdContainer adContainer;
        if (view.getParent() instanceof NativeAdContainer) {
            adContainer = (NativeAdContainer) view.getParent();
        } else {
            adContainer = new NativeAdContainer(activity);
            ViewGroup parent = (ViewGroup) view.getParent();
            // A view with no parent still goes into the container, but the container is then
            // attached to no layout.
            if (parent != null) {
                // The container takes the view's index and layout params so it occupies exactly
                // the view's old slot, and the view fills it with MATCH_PARENT.
                int index = parent.indexOfChild(view);
                parent.removeView(view);
                parent.addView(adContainer, index, view.getLayoutParams());
            }
            adContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                SdkLogger.log("YLH Feed Ad onADExposed");
                FeedADExposure(mListener);
            }

            @Override
            public void onADClicked() {
                SdkLogger.log("YLH Feed Ad onADClicked");
                FeedADClicked(mListener);
            }

            @Override
            public void onADError(AdError adError) {
                // A null AdError is turned into an empty message instead of a
                // NullPointerException.
                String errMsg = adError == null ? "" : adError.getErrorMsg();
                SdkLogger.log("YLH Feed Ad onADError: " + errMsg);
                if (mListener != null) {
                    mListener.onADError(errMsg);
                }
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        // The container is registered, not the view, so the wrapping above has to happen first.
        adData.bindAdToView(activity, adContainer, null, listButton);
    }

    @Override
    public void resume() {
        adData.resume();
    }

    @Override
    public void destroy() {
        adData.destroy();
    }

    @Override
    public void biddingSuccess(int highestBidPrice) {
        // highestBidPrice is passed to GDT unchanged as the win notice.
        adData.sendWinNotification(highestBidPrice);
    }

    @Override
    public void biddingFail(int winBidPrice, int referencePrice, String rtbWin) {
        adData.sendLossNotification(winBidPrice, referencePrice, rtbWin);
    }
}
