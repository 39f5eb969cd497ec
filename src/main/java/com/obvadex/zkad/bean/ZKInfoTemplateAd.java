package com.obvadex.zkad.bean;

import android.view.View;

public interface ZKInfoTemplateAd {
    /**
     * Render outcomes carry a viewType int; failures report string codes rather than numbers.
     */
    interface InfoTempAdInteractionListener{
        void onAdShow();
        void onAdClick();
        void onAdClose();
        void onRenderSuccess(View view, int viewType);
        void onRenderFail(String code, int viewType);
        void onError(String erroCode);
    }
    void setInfoTemplateListener(InfoTempAdInteractionListener infoTemplateListener);
    void render();
    void destroy();
}
