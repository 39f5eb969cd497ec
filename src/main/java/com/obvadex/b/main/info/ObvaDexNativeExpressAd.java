/*
 * Declares a template ad with render and destroy calls, a getter and setter for its view, and two
 * nested listener types. One listener receives render, show, click and close events, and the other
 * receives video load, error and playback events. Both listeners are attached by setters, but only
 * the interaction listener has a getter.
 */
package com.obvadex.b.main.info;

import android.view.View;

public interface ObvaDexNativeExpressAd {

    interface ExpressAdInteractionListener {
        void onRenderFail(String msg, int code);

        void onRenderSuccess();

        void onAdShow();

        void onAdClicked();

        void onAdClose();

    }

    interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int code, String message);

        void onVideoAdStartPlay();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdComplete();

        void onClickRetry();

    }

    int getAdFrom();

    int getInteractionType();

    int getListPosition();

    void render(int mFlag);

    void destroy();

    View getExpressAdView();

    void setExpressInteractionListener(ExpressAdInteractionListener mExpressInteractionListener);

    ExpressAdInteractionListener getExpressAdInteractionListener();

    void setView(View v);

    void setVideoAdListener(ExpressVideoAdListener mVideoAdListener);
}
