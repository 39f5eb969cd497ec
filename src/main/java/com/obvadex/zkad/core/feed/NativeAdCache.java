/*
 * Shares one map from each self-rendered feed ad to its ad bean. Keys are held weakly, so an entry
 * drops out once nothing else refers to the ad.
 */
package com.obvadex.zkad.core.feed;

import com.obvadex.zkad.bean.NativeInformationAd;
import com.obvadex.zkad.bean.ZKAdBean;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 自渲染信息流广告与其数据的绑定
 */
public class NativeAdCache {

    private static final NativeAdCache INSTANCE = new NativeAdCache();

    public final Map<NativeInformationAd, ZKAdBean> cache = Collections.synchronizedMap(new WeakHashMap<NativeInformationAd, ZKAdBean>());

    public static NativeAdCache getInstance() {
        return INSTANCE;
    }
}
