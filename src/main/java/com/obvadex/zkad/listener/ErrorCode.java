/*
 * Holds the fixed error codes and error messages for ad failures, as constants in two nested
 * interfaces. AdErrorCode numbers are passed as the first argument of a listener's onAdError and
 * AdErrorMsg strings as the second. The pairing is not one to one: ZKAdManager sends the
 * SERVERDATANULL code with either SPLASHERRORINFO or SERVERDATANULL's message, depending on the
 * case.
 */
package com.obvadex.zkad.listener;

/**
 * 广告错误码及错误描述
 */
public interface ErrorCode {

    /**
     * 错误码
     */
    interface AdErrorCode {

        /**
         * Codes run consecutively from 10001 to 10014. Interface fields are implicitly public
         * static final compile-time constants, so callers inline these values and must be
         * recompiled if a number changes.
         */
        int SDKVERSIONERROR = 10001;//SDK 版本号过低
        int SERVERRETURNERROR = 10002;//服务器返回数据为null
        int VIEWISNULL = 10003;//传入的view 为null
        int ACTIVITYNULL = 10004;//所依托的Activity销毁了
        int SERVERDATANULL = 10005;//服务器返回数据为null
        int NETWORKFAIL = 10006;//网络加载失败
        int DOWNREWARDVIDEOFAIL = 10007;//下载激励视频失败
        int REWARDVIDEONOTCACHESUCCESS = 10008;//激励视频还未缓存完成，不能弹出
        int SERVERDATAERROR = 10009;//无法获取服务器返回的数据
        int CALLSHOWREWARDAFTERONLOAD = 10010;//调用激励视频showRewardAd方法应该在onload之后进行
        int REWARDVIDEOPLAYERROR = 10011;//激励视频资源出现错误
        int VIDEOSOURCEERROR = 10012;//视频资源错误
        int PARMSERROR = 10013;//广告参数错误
        int VIEWISNOTVISIBLE = 10014;//广告展示的view不可见
    }

    /**
     * 错误描述
     */
    interface AdErrorMsg {

        String SDKVERSIONERRORINFO = "SDK verison less than 16,Please increase the sdk version number";
        String SERVERRETURNERRORINFO = "SDK Server return data is null";
        String VIEWISNULLINFO = "该接口传入的View为null";
        String ACTIVITYNULLINFO = "该接口传入的Activity已经被销毁！";
        String NETWORKFAILINFO = "网络连接失败！";
        String SERVERDATANULL = "暂时获取服务器返回的广告数据为空!";
        String SERVERDATAERRORINFO = "暂时无法获取服务器返回的数据，请稍后再试!";
        String PARMSERRORINFO = "广告传入的参数宽错误";
        String VIEWISNOTVISIBLEINFO = "广告展示View的区域不可见";

        // --------------激励视频--------------//
        String REWARDVIDEONOTUCCESSINFO = "激励视频暂时没有请求到数据或者还未缓存成功请稍后再试！";
        String CALLSHOWREWARDAFTERONLOAD = "调用激励视频showRewardAd方法应该在onload之后进行";
        String REWARDVIDEOPLAYERROR = "激励视频资源出现错误";
        String DOWNLOADNRESPONECODE = "请求下载返回的响应码不是206，所以下载失败";
        String DOWNLOADNETWORKFAIL = "网络没有连接上，所以下载失败";
        String DOWNLOADNEXCEPTION = "下载过程中发生了未知异常，所以下载失败";

        // --------------开屏--------------//
        String SPLASHERRORINFO = "开屏资源出现错误";
        String SPLASHBEANINFO = "服务器返回的开屏数据为null!";
    }
}
