/*
 * Defines a self-rendered feed ad on top of NativeInformationAd. The app registers its root and
 * click views with a listener for exposure and clicks, and drives video playback and destruction
 * through the other methods.
 */
package com.obvadex.zkad.bean;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 自渲染信息流广告
 */
public interface ZKNativeFeedAd extends NativeInformationAd {

    interface AdInteractionListener {
        void onAdExposed();

        void onAdClicked();
    }

    void registerViewForInteraction(ViewGroup root, List<View> clickViews, AdInteractionListener listener);

    String getAdPatternType();

    String getVideoDuration();

    String getVideoView();

    void startVideo();

    void pauseVideo();

    void resumeVideo();

    void stopVideo();

    void destroy();
}
