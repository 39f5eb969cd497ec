package com.obvadex.zkad.bean;

import android.view.View;

public interface ZKInfoTemplateAd {
    /**
     * onRenderSuccess carries a viewType int; onRenderFail a message and a code; onError a string code.
     */
    interface InfoTempAdInteractionListener{
        void onAdShow();
        void onAdClick();
        void onAdClose();
        void onRenderSuccess(View view, int viewType);
        void onRenderFail(String msg, int code);
        void onError(String msg);
    }
    void setInfoTemplateListener(InfoTempAdInteractionListener infoTemplateListener);
    void render();
    void destroy();
}
