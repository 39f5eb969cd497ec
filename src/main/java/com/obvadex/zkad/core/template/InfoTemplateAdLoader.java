/*
 * Builds one template feed ad per ad bean, keeping bean order, and passes the list to the listener
 * in a single synchronous onAdLoad call. With no beans the listener gets an empty list; this
 * method itself never reports onAdError.
 */
package com.obvadex.zkad.core.template;

import android.content.Context;

import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.bean.ZkFeedTemplateAd;
import com.obvadex.zkad.listener.InfoTemplateAdListener;
import com.obvadex.zkad.mix.template.TemplateFeedAd;

import java.util.ArrayList;
import java.util.List;

public class InfoTemplateAdLoader {

    private static final InfoTemplateAdLoader INSTANCE = new InfoTemplateAdLoader();

    public static InfoTemplateAdLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, ZkAdRequest request, List<ZKAdBean> beans, InfoTemplateAdListener listener) {
        List<ZkFeedTemplateAd> ads = new ArrayList<>();
        for (ZKAdBean bean : beans) {
            ads.add(new TemplateFeedAd(context, request, bean));
        }
        listener.onAdLoad(ads);
    }
}
