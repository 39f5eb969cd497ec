// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api), which can't be had here: only the members the
// project calls; it answers from the request and adstandin.AdStandIn.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdStandIn;

public class BaiduNativeManager {
    /** Error code of every refused load. */
    static final int NO_AD = 40000;

    public interface FeedAdListener {
        void onLpClosed();

        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String msg);

        void onNoAd(int code, String msg);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    /** Answers one ad (none for an id in AdStandIn.empty), or onNoAd(40000) when the place id is refused. */
    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        int n = AdStandIn.count(adPlaceId, 1);
        AdStandIn.post(() -> {
            if (n < 0) {
                listener.onNoAd(NO_AD, AdStandIn.why(n, adPlaceId));
                return;
            }
            List<NativeResponse> list = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                list.add(new NativeResponse(adPlaceId));
            }
            listener.onNativeLoad(list);
        });
    }
}
