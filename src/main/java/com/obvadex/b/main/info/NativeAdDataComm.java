package com.obvadex.b.main.info;

import java.util.List;

/**
 * Fields shared by native ad data. ObvaDexAdNativeData adds binding on top.
 */
public interface NativeAdDataComm {

    int getAdFrom();

    int getAppScore();

    int getAdPatternType();

    String getTitle();

    String getDese();

    int getListPosition();

    int getVideoDuration();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    String getLogoUrl();

    float getECPM();

    boolean isAPP();
}
