/*
 * Callback for template feed loads: the built ads, or an error.
 */
package com.obvadex.zkad.listener;

import com.obvadex.zkad.bean.ZkFeedTemplateAd;

import java.util.List;

public interface InfoTemplateAdListener {
    void onAdLoad(List<ZkFeedTemplateAd> ads);

    void onAdError(int code, String msg);
}
