/*
 * Groups shared constants into nested interfaces: fully qualified class names with SDK
 * version-mismatch texts, numeric ad error codes, user-facing error messages, display names of ad
 * sources, and names of ad implementation classes. Interface fields are implicitly public static
 * final. Every value here is a compile-time constant, so callers compiled against an older value
 * keep that value until they are recompiled.
 */
package com.obvadex.admediation.interfaces;

public interface DnCMInfo {
    /**
     * TTVERSION, GDTVERSION, SUPPORTV4 and ANDROIDXV4 hold fully qualified class names. SUPPORTV4
     * and ANDROIDXV4 hold the same string, so any check made with either one gives the same
     * result.
     */
    interface Msg{
        String TTVERSION = "com.bytedance.sdk.openadsdk.TTAdManager";
        String TTSDKVERSIONERROR = "您正在使用的穿山甲SDK的版本不是Acme匹配的穿山甲4.2.0.2版本，请按照文档要求使用对应的版本进行接入，" +
                "如果你准备通过我们SDK来展示穿山甲的广告，请务必换成穿山甲SDK4.2.0.2的版本";
        String GDTSDKVERSIONERROR = "您正在使用的优量汇SDK的版本不是Acme匹配的优量汇4.441.1311版本，请按照文档要求使用对应的版本进行接入，" +
                "如果你准备通过我们SDK来展示优量汇的广告，请务必换成优量汇SDK4.441.1311的版本";
        String GDTVERSION = "com.qq.e.comm.managers.status.SDKStatus";
        String SUPPORTV4 = "androidx.core.content.ContextCompat";
        String ANDROIDXV4 = "androidx.core.content.ContextCompat";
        String MCALLNTHREAD = "引擎回调不在主线程!";
        String MCALLYTHREAD = "引擎回调在主线程!";
    }

    /**
     * The codes cover 10001 to 10020 once each, with no gaps or repeats, though they are not
     * declared in order; a new code should start at 10021 to stay unique.
     */
    interface AdErrorCode{
        int ERROR_VIDEO = 10001;
        int NOAD_EXCEPTION = 10002;
        /**
         * An int with the same name as the String AdErrorMsg.TIMEOUT, so a class that implements
         * both interfaces must qualify the name by interface, or the reference will not compile.
         */
        int TIMEOUT = 10004;
        int NO_AD = 10003;
        int SDKREWARDEXP = 10014;
        int SDKTEMPEXP = 10013;
        int SDKSPLASHEXP = 10012;
        int SDKINSTEXP = 10011;
        int SDKINFOEXP = 10010;
        int FAIL_AD = 10005;
        int REWARDVIDEO_CACHEFAIL = 10006;
        int SDKPARSPAMSEXP = 10007;
        int SDKCDDEXP = 10008;
        int SDKBANEXP = 10009;
        int SDKREWARDCACHEEXP = 10015;
        //流模板广告渲染加载失败
        int SDKDRAWEXP = 10016;
        //全屏视频广告渲染出错
        int SDKFSVIDEOEXP = 10017;
        //穿山甲sdk初始化问题
        int CSJINITFAIL = 10018;
        //广告没有加载完，请等加载广告完成后再调用广告对象的加载广告的方法
        int PRELOADNOSUCCESS = 10019;
        //广告竞价失败
        int BIDDINGFAIL = 10020;
    }

    interface AdErrorMsg{
         String TEMPLATEVIDEOFAIL = "信息流模板视频播放广告发生了错误！";
         String NETWORDFAIL = "网络无连接，请稍后重试!";
         String TIMEOUT = "广告请求超时";
         String INSTERSTIALRENDFAIL = "插屏广告渲染错误！";

         String SDK_SERVERTIMEOUT = "SDK服务器相应超时!";
         String SDK_NOAD = "暂时没有获取到合适的广告，请稍后再试!";
         String POSITIONIDISNOTNULL = "广告位Id不能为空,请填写对应的广告位Id";
         String SDK_UNIONDATA_NULL = "联盟服务器返回的数据列表为空!";
         String SDK_SERVERDATA_NULL = "SDK服务器返回的数据列表为空!";
         String SERVERRESPONSECODE = "服务器响应码不等于200,数据返回异常";
         String SERVERPLATFROMIDERROR = "服务器返回的联盟Id错误";
         String ZKFEEDSUPPORTONEAD = "自渲染信息流直客广告只支持返回一条数据";
        /**
         * Shares its name with AdErrorCode.BIDDINGFAIL, as PRELOADNOSUCCESS does, but nothing here
         * ties a message to a code, so callers must pair them.
         */
        String BIDDINGFAIL = "广告竞价失败";
        String SDKLM_NOCALLBACK = "联盟在规定的时间内没有回调，所以超时了！";
        String BDSPLASHCACHEFAIL = "百度开屏缓存回调失败";
        String SUPPORTV4ERROR = "当前App缺少SupportV4包支持或者AndroidX编译环境包支持，请看SDK文档说明！";
        String PRELOADNOSUCCESS = "广告没有加载完，请等加载完成后再调用广告show的方法!";
        //服务端自带的超时时间内没有广告返回
        String TIMEOUTNOAD = "在规定的超时时间内联盟SDK没有返回合适的广告";
    }
        /**
         * The Opt-prefixed labels are distinct strings from the plain ones, so a comparison
         * matches only the exact constant.
         */
        interface UnionName{
         String CSJ = "穿山甲";
         String BD = "百度";
         String YLH_GDT = "广点通";
         String JD = "京东";
         String DNZK = "直客";
         String KuaiShou = "快手";
         String KDXF = "科大讯飞";

         String OptCSJ = "Opt穿山甲";
         String OptGDT = "Opt优量汇";
         String OptKS = "Opt快手";

     }

     /**
      * Class names are held as strings, so renaming or moving those classes breaks nothing at
      * compile time, and these values must be updated by hand.
      */
     interface ClassName{
         String FEEDYLH = "com.obvadex.admediation.adimpl.feed.DnYLHFeedAd";
         String FEEDTEMPLATEYLH = "com.obvadex.admediation.adimpl.template2.DnYLHFeedTemplate2Ad";
         String SPLASHYLH = "com.obvadex.admediation.adimpl.splash.DnSplashYLH";
         String FEEDBD = "com.obvadex.admediation.adimpl.feed.DnBDFeedAd";
         String SPLASHBD = "com.obvadex.admediation.adimpl.splash.DnSplashBD";
         String SPLASHCSJ = "com.obvadex.admediation.adimpl.splash.DnSplashCSJ";
         String FEEDTEMPLATECSJ = "com.obvadex.admediation.adimpl.template2.DnCSJFeedTemplate2Ad";
         String FEEDZK = "com.obvadex.admediation.adimpl.feed.DnZKFeedAd";
         String FEEDTEMPLATEZK = "com.obvadex.admediation.adimpl.template2.DnZKFeedTemplate2Ad";
         String SPLASHZK = "com.obvadex.admediation.adimpl.splash.DnSplashZK";
     }

}
