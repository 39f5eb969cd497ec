/*
 * Feed template ad that also hands out the View to be shown.
 */
package com.obvadex.zkad.bean;

import android.view.View;

public interface ZkFeedTemplateAd extends ZKInfoTemplateAd {
    View getAdView();
}
