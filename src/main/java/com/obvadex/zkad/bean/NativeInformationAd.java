package com.obvadex.zkad.bean;

import java.util.List;

/**
 * Ad content getters plus onAdExposed and onAdClicked for reporting display and click.
 */
public interface NativeInformationAd {
    void onAdExposed();
    void onAdClicked();
    String getTitle();//广告标题
    String getDes();//广告描述
    String getLogoUrl();//广告logo
    String getImgUrl();//广告图片
    List<String> getImgList();     //广告图片集
    String getIconUrl();//广告icon图标
    boolean isAPP();//是否为应用广告
    int getAdFrom();
    void resume();  //恢复广告展示
}
