/*
 * Implements ZKBannerAd by forwarding render, setBannerListener and destroy to a
 * BannerAdController built at construction, so setBannerListener must come before render and
 * destroy after it.
 */
package com.obvadex.zkad.mix.banner;

import android.content.Context;

import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.bean.ZKBannerAd;

/**
 * describe: banner广告的实现类
 */
public class BannerAdImpl implements ZKBannerAd {

    public BannerAdController controller;

    public BannerAdImpl(Context context, ZkAdRequest request, ZKAdBean adBean) {
        controller = new BannerAdController(context, request, adBean);
    }


    @Override
    public void destroy() {
        controller.release();
    }

    @Override
    public void render() {
        controller.render();
    }

    @Override
    public void setBannerListener(BannerAdInteractionListener listener) {
        controller.setInteractionListener(listener);
    }
}
