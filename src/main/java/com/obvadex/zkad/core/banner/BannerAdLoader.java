/*
 * Turns each ad bean of a response into a banner ad and hands the whole list to the listener in
 * one synchronous call, in bean order. An empty bean list yields onAdLoad with an empty list; this
 * method itself never calls onAdError.
 */
package com.obvadex.zkad.core.banner;

import android.content.Context;

import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZKBannerAd;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.listener.BannerAdListener;
import com.obvadex.zkad.mix.banner.BannerAdImpl;

import java.util.ArrayList;
import java.util.List;

public class BannerAdLoader {

    private static final BannerAdLoader INSTANCE = new BannerAdLoader();

    public static BannerAdLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, ZkAdRequest request, List<ZKAdBean> beans, BannerAdListener listener) {
        List<ZKBannerAd> ads = new ArrayList<>();
        for (ZKAdBean bean : beans) {
            ads.add(new BannerAdImpl(context, request, bean));
        }
        listener.onAdLoad(ads);
    }
}
