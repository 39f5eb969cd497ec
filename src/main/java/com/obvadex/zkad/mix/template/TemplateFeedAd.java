package com.obvadex.zkad.mix.template;

import android.content.Context;
import android.view.View;

import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZKAdRequest;
import com.obvadex.zkad.bean.ZkFeedTemplateAd;
import com.obvadex.zkad.impl.template.ZKTemplateAdView;

/**
 * Adapter that exposes ZKTemplateAdView through ZkFeedTemplateAd; every call is passed on
 * unchanged.
 */
public class TemplateFeedAd implements ZkFeedTemplateAd {
    public ZKTemplateAdView templateView;



    /**
     * The view is built here, but it is only rendered when render() is called.
     */
    public TemplateFeedAd(Context context,ZKAdRequest adRequest,ZKAdBean adBean) {
        templateView = new ZKTemplateAdView(context,adRequest,adBean);
    }


    @Override
    public View getAdView() {
        return templateView.getView();
    }

    @Override
    public void render() {
        templateView.render();
    }

    @Override
    public void setInfoTemplateListener(InfoTempAdInteractionListener adInteractionListener) {
        templateView.setInfoTemplateListener(adInteractionListener);
    }

    @Override
    public void destroy() {
        templateView.destroy();
    }
}
