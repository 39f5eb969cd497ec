/*
 * Extends the shared native ad fields with binding of image views and a container to a list
 * position, resume and destroy calls, and bidding success or failure reports with prices.
 */
package com.obvadex.b.main.info;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

public interface ObvaDexAdNativeData extends NativeAdDataComm {

    void bindImageViews(List<ImageView> listImage, int listPosition);

    void bindView(Context activity, int listPosition, ViewGroup view, FrameLayout framelayout, List<View> listButton, NativeAdListener mListener);

    void resume();

    void destroy();

    void biddingSuccess(int highestBidPrice);

    void biddingFail(int winBidPrice, int referencePrice, String rtbWin);

}
