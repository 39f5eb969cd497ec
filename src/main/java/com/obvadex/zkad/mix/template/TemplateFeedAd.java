/*
 * Builds one template ad view from a context, a request and a single ad bean, and lets
 * ZkFeedTemplateAd callers drive it. destroy maps onto the view's release.
 */
package com.obvadex.zkad.mix.template;

import android.content.Context;
import android.view.View;

import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.bean.ZkFeedTemplateAd;
import com.obvadex.zkad.ad.template.ZKInfoTemplateAdView;

import java.util.Collections;

/**
 * Adapter that exposes ZKInfoTemplateAdView through ZkFeedTemplateAd; every call is passed on
 * unchanged.
 */
public class TemplateFeedAd implements ZkFeedTemplateAd {
    public ZKInfoTemplateAdView templateView;



    public TemplateFeedAd(Context context,ZkAdRequest adRequest,ZKAdBean adBean) {
        // Collections.singletonList gives a fixed one-element list, since the template view takes
        // a list of ads.
        templateView = new ZKInfoTemplateAdView(context,adRequest,Collections.singletonList(adBean));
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
        templateView.release();
    }
}
