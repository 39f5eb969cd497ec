/*
 * Wraps one ZKNativeFeedAd for the app's self-rendered feed. The getters read the ZK ad,
 * converting its numeric text fields to int, and getECPM() parses the price the server assigned to
 * this source. bindView() registers the app's view and clickable views with ZK. It turns their
 * exposure and click into FeedADExposure and FeedADClicked for the app's NativeAdListener.
 * resume() and destroy() pass straight to the ZK ad.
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
import com.obvadex.zkad.bean.ZKNativeFeedAd;

import java.util.List;

/**
 * 直客自渲染信息流的一条广告
 */
public class ZkFeedNativeData extends DnBaseUnionAd implements ObvaDexAdNativeData {

    private final ZKNativeFeedAd feedAd;

    public ZkFeedNativeData(Activity activity, ZKNativeFeedAd feedAd, ObvaDexAD obvaDexAD, NewAdInfo.DataBean dataBean, String reqid) {
        this.feedAd = feedAd;
        initData(activity, obvaDexAD, dataBean, reqid, 1);
    }

    @Override
    public int getAdFrom() {
        return adFrom;
    }

    @Override
    public int getAppScore() {
        // No score is read from the ZK ad; the value is fixed at 0.
        return 0;
    }

    /** ZK gives the pattern type and the duration as text. */
    @Override
    public int getAdPatternType() {
        // Integer.parseInt throws NumberFormatException on null or non-numeric text, e.g. "2"
        // gives 2 but "" throws.
        return Integer.parseInt(feedAd.getAdPatternType());
    }

    @Override
    public String getTitle() {
        return feedAd.getTitle();
    }

    @Override
    public String getDese() {
        return feedAd.getDes();
    }

    @Override
    public int getListPosition() {
        return listPosition;
    }

    @Override
    public int getVideoDuration() {
        // Same parsing as the pattern type: "15" gives 15, and non-numeric text throws.
        return Integer.parseInt(feedAd.getVideoDuration());
    }

    @Override
    public String getIconUrl() {
        return feedAd.getIconUrl();
    }

    @Override
    public String getImgUrl() {
        return feedAd.getImgUrl();
    }

    @Override
    public List<String> getImgList() {
        return feedAd.getImgList();
    }

    @Override
    public String getLogoUrl() {
        return feedAd.getLogoUrl();
    }

    /** The price the server gave this source. */
    @Override
    public float getECPM() {
        try {
            // For example price "12.5" gives 12.5f; a null or non-numeric price is caught and
            // gives -1.
            return Float.parseFloat(price);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public boolean isAPP() {
        return feedAd.isAPP();
    }

    @Override
    public void bindImageViews(List<ImageView> listImage, int listPosition) {
        // Only the position is recorded; ZK is given no image views here.
        this.listPosition = listPosition;
    }

    /** The view must already sit in its parent: ZK puts its own container in the view's place. */
    @Override
    public void bindView(Context activity, int listPosition, ViewGroup view, FrameLayout framelayout, List<View> listButton, final NativeAdListener mListener) {
        this.listPosition = listPosition;
        // The listButton views are the ones ZK makes clickable, and the listener built here
        // carries this bind's mListener.
        feedAd.registerViewForInteraction(view, listButton, new ZKNativeFeedAd.AdInteractionListener() {
            @Override
            public void onAdExposed() {
                SdkLogger.log("ZK Feed Ad onAdExposed");
                FeedADExposure(mListener);
            }

            @Override
            public void onAdClicked() {
                SdkLogger.log("ZK Feed Ad onAdClicked");
                FeedADClicked(mListener);
            }
        });
    }

    @Override
    public void resume() {
        feedAd.resume();
    }

    @Override
    public void destroy() {
        feedAd.destroy();
    }

    @Override
    public void biddingSuccess(int highestBidPrice) {
    }

    @Override
    public void biddingFail(int winBidPrice, int referencePrice, String rtbWin) {
    }
}
