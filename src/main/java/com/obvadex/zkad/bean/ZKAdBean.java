/*
 * Holds one ZK ad: its position, template and action codes, tracker URL lists for impression,
 * click and download end, click and app-download details, and one nested bean per ad format. The
 * getters return the public fields as they are, so callers share these lists rather than get
 * copies.
 */
package com.obvadex.zkad.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One ad of the server answer; the field names are the JSON keys.
 */
public class ZKAdBean implements Serializable {
    public String positionId;
    //7 开屏图文，12 开屏视频；信息流 1 小图，2 三图，3 大图
    public int direct_template_id;
    //2 下载类
    public int action;
    //1 下载前确认
    public int download_tip;
    /**
     * The reward video player reports this list on its first prepare; click_trackers is reported
     * on each tap.
     */
    public ArrayList<String> imp_trackers;
    public ArrayList<String> click_trackers;
    public ArrayList<String> download_end_trackers;
    public String click_url;
    public String app_name;
    public String package_name;
    public String app_md5;
    /**
     * Every nested bean type must also be Serializable, or serializing this bean fails at runtime.
     */
    public ZKCommonBean zkCommonBean;
    public ZKCommonBean zkSplashBean;
    public ZKCommonBean zkBannerBean;
    public ZKInformationGBean zkInformationGBean;
    public AdVideo open_screen_video;
    public ZKRewardBean zkRewardBean;

    public String getPositionId() {
        return positionId;
    }

    public int getDirect_template_id() {
        return direct_template_id;
    }

    public int getAction() {
        return action;
    }

    public int getDownload_tip() {
        return download_tip;
    }

    public ArrayList<String> getImp_trackers() {
        return imp_trackers;
    }

    public ArrayList<String> getClick_trackers() {
        return click_trackers;
    }

    public ArrayList<String> getDownload_end_trackers() {
        return download_end_trackers;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getApp_md5() {
        return app_md5;
    }

    public ZKCommonBean getZkCommonBean() {
        return zkCommonBean;
    }

    public ZKCommonBean getZkSplashBean() {
        return zkSplashBean;
    }

    public ZKCommonBean getZkBannerBean() {
        return zkBannerBean;
    }

    public ZKInformationGBean getZkInformationGBean() {
        return zkInformationGBean;
    }

    public AdVideo getOpen_screen_video() {
        return open_screen_video;
    }

    public ZKRewardBean getZkRewardBean() {
        return zkRewardBean;
    }
}
