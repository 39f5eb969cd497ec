/*
 * Callbacks for self-rendered feed ads: the loaded list, exposure, click, or an error.
 */
package com.obvadex.zkad.listener;

import com.obvadex.zkad.bean.NativeInformationAd;

import java.util.List;

public interface FeedAdListener {
    void onNativeLoad(List<NativeInformationAd> ads);

    void onAdExposed();

    void onAdClicked();

    void onAdError(int code, String msg);
}
