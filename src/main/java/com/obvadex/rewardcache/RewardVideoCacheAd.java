/*
 * Fetches a list of ad-network entries from the aggregation server and preloads a rewarded video
 * from the first entry. Each time a preload fails, it moves to the next entry in list order, until
 * one succeeds or the list runs out. loadRewardVideo stores the activity, ad and listener; the
 * server callback then fills adInfoList and calls preloadFirstAd. Each per-network loader reports
 * back to this object through onError or onSuccess. onSuccess records the winning ad_from, and
 * showRewardVideo and release use that value to pick the one loader field they act on. When the
 * server answers with HTTP status 400 or higher, a stored copy of the list and stored ad settings
 * are used instead.
 */
package com.obvadex.rewardcache;

import android.app.Activity;
import android.text.TextUtils;

import com.obvadex.admediation.base.DnBaseAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.interfaces.DnServerNewCallBack;
import com.obvadex.admediation.sdkutils.AdDataUtils;
import com.obvadex.admediation.sdkutils.AppListLoader;
import com.obvadex.storage.cache.CacheFileUtils;
import com.obvadex.admediation.sdkutils.DeviceInfoUtils;
import com.obvadex.admediation.sdkutils.ParamsUtils;
import com.obvadex.admediation.sdkutils.SdkInitializer;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.sdk.net.ServerRequester;

import java.util.List;

public class RewardVideoCacheAd extends DnBaseAd implements DnPreloadAdCallBack {

    private Activity activity = null;
    private ObvaDexAD obvaDexAd = null;
    private ObvaDexAdNative.RewardVideoAdCacheListener listener = null;
    /**
     * Filled either by a successful server reply or by the stored fallback. onError and
     * preloadFirstAd index into it, so they must run only after it holds at least one entry.
     */
    private List<NewAdInfo.DataBean> adInfoList = null;
    /**
     * Sent as the position type argument of getNewParams when the request parameters are built.
     */
    private int positionType = 11;
    /**
     * Passed as the last argument of every UpLoadBI call in this class.
     */
    private int biType = 2;
    /**
     * Set in loadRewardVideo before the request is sent. The same value goes to the server, to
     * every loader and to every BI upload of that load.
     */
    private String requestId;
    /**
     * Set to true only by onSuccess. Until then showRewardVideo reports PRELOADNOSUCCESS instead
     * of showing anything.
     */
    private boolean preloadSuccess;
    /**
     * Network code of the entry whose preload succeeded, as reported to onSuccess. Its default of
     * 0 is the direct case in the switches of showRewardVideo and release.
     */
    private int adFrom;
    private int version = 2;

    //穿山甲激励视频
    private PangolinRewardVideoAd pangolinAd;
    //优量汇激励视频
    private YlhRewardVideoAd ylhAd;
    //快手激励视频
    private KuaiRewardVideoAd kuaiAd;
    //直客激励视频
    private DirectRewardVideoAd directAd;
    //Opt快手激励视频
    private GenericRewardVideoAd quickAd;
    //Opt穿山甲、Opt优量汇激励视频
    private GenericRewardVideoAd optPangolinAd, optYlhAd;
    /**
     * The parsed response, from either the server or the stored copy. adInfoList is taken from its
     * data list.
     */
    private NewAdInfo adInfo;

    /**
     * 预加载失败的回调
     *
     * @param selectIndex
     * @param errCode
     * @param msg
     */
    @Override
    public void onError(final int selectIndex, final int errCode, final String msg) {
        // Every loader is created with this object as its preload callback, so its failure lands
        // here with the index of the entry that failed.
        SdkLogger.log(true, "DnRewardVideoCacheAd onError errmsg:" + msg + " position: " + selectIndex);
        // lastIndex is the last valid index, not the count: with 3 entries it is 2, so failures at
        // index 0 or 1 move on to the next entry and a failure at index 2 ends the chain.
        int lastIndex = adInfoList.size() - 1;
        SdkLogger.log(true, "DnRewardVideoCacheAd onError adCount:" + lastIndex);
        //遍历广告位列表
        if (selectIndex < lastIndex) {
            // The fallback walk goes strictly forward: index i is followed by i + 1, so no entry
            // is tried twice in one load.
            int nextIndex = selectIndex + 1;
            //得到下一个联盟的枚举类型
            int nextAdFrom = adInfoList.get(nextIndex).getAd_from();
            // An ad_from that matches no case moves on past that entry with the same error.
            switch (nextAdFrom) {
                // Each case builds a new loader for the next entry and starts its preload with
                // this object as callback. The chain continues through that loader's own onError
                // or onSuccess. A new loader overwrites any earlier one held in the same field.
                case 5:
                    SdkLogger.log(true, "onError 优量汇激励视频 预加载");
                    ylhAd = new YlhRewardVideoAd(activity, obvaDexAd, listener, adInfoList, nextIndex, requestId);
                    ylhAd.preload(RewardVideoCacheAd.this);
                    break;
                case 3:
                    SdkLogger.log(true, "onError 穿山甲激励视频 预加载");
                    pangolinAd = new PangolinRewardVideoAd(activity, obvaDexAd, listener, adInfoList, nextIndex, requestId);
                    pangolinAd.preload(RewardVideoCacheAd.this);
                    break;
                case 0:
                    SdkLogger.log(true, "onError 直客激励视频 预加载");
                    directAd = new DirectRewardVideoAd(activity, obvaDexAd, listener, adInfoList, nextIndex, requestId);
                    directAd.preload(RewardVideoCacheAd.this);
                    break;
                case 16:
                    SdkLogger.log(true, "onError 快手激励视频 预加载");
                    kuaiAd = new KuaiRewardVideoAd(activity, obvaDexAd, listener, adInfoList, nextIndex, requestId);
                    kuaiAd.preload(RewardVideoCacheAd.this);
                    break;
                case 17:
                    SdkLogger.log(true, "onError 快手激励视频 预加载");
                    quickAd = new GenericRewardVideoAd(activity, obvaDexAd, listener, adInfoList, nextIndex, requestId);
                    quickAd.preload(RewardVideoCacheAd.this);
                    break;
                case 11:
                    //预加载Opt优量汇广告
                    SdkLogger.log(true, "onError Opt优量汇激励视频 预加载");
                    optYlhAd = new GenericRewardVideoAd(activity, obvaDexAd, listener, adInfoList, nextIndex, requestId);
                    optYlhAd.preload(RewardVideoCacheAd.this);
                    break;
                case 12:
                    //预加载Opt穿山甲广告
                    SdkLogger.log(true, "onError Opt穿山甲激励视频 预加载");
                    optPangolinAd = new GenericRewardVideoAd(activity, obvaDexAd, listener, adInfoList, nextIndex, requestId);
                    optPangolinAd.preload(RewardVideoCacheAd.this);
                    break;
                default:
                    // Skips the unknown entry by recursing with its index. Example: with entries
                    // [5, 99, 3], a failure at 0 reaches 99, the recursion fails it at 1, and
                    // entry 3 at index 2 is tried with the original error.
                    onError(nextIndex, errCode, msg);
                    break;
            }
        } else {
            //已经是最后一个广告位
            SdkConfig.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs through SdkConfig's mainHandler, and listener is read when the Runnable
                    // runs. The code and message passed on are those of the last failure in the
                    // chain.
                    if (listener != null) {
                        listener.onError(errCode, msg);
                    }
                }
            });
        }
    }

    /**
     * 预加载成功的回调
     *
     * @param adFrom
     * @param dataBean
     */
    @Override
    public void onSuccess(int adFrom, NewAdInfo.DataBean dataBean) {
        // The adFrom given here selects which loader field showRewardVideo and release use. A
        // value that matches no case there leaves show and release doing nothing.
        SdkLogger.log(true, "激励视频预加载成功 联盟ID：" + adFrom);
        this.adFrom = adFrom;
        preloadSuccess = true;
    }

    /**
     * 进行获取到的第一个广告进行预加载
     */
    private void preloadFirstAd() {
        // get(0) requires a non-empty list. Both callers check that first and wrap the call in a
        // try/catch.
        switch (adInfoList.get(0).getAd_from()) {
            case 5:
                SdkLogger.log(true, "优量汇激励视频 预加载");
                ylhAd = new YlhRewardVideoAd(activity, obvaDexAd, listener, adInfoList, 0, requestId);
                ylhAd.preload(RewardVideoCacheAd.this);
                break;
            case 3:
                SdkLogger.log(true, "穿山甲激励视频 预加载");
                pangolinAd = new PangolinRewardVideoAd(activity, obvaDexAd, listener, adInfoList, 0, requestId);
                pangolinAd.preload(RewardVideoCacheAd.this);
                break;
            case 0:
                SdkLogger.log(true, "直客激励视频 预加载");
                directAd = new DirectRewardVideoAd(activity, obvaDexAd, listener, adInfoList, 0, requestId);
                directAd.preload(RewardVideoCacheAd.this);
                break;
            case 16:
                SdkLogger.log(true, "快手激励视频 预加载");
                kuaiAd = new KuaiRewardVideoAd(activity, obvaDexAd, listener, adInfoList, 0, requestId);
                kuaiAd.preload(RewardVideoCacheAd.this);
                break;
            case 17:
                SdkLogger.log(true, "Opt快手激励视频 预加载");
                quickAd = new GenericRewardVideoAd(activity, obvaDexAd, listener, adInfoList, 0, requestId);
                quickAd.preload(RewardVideoCacheAd.this);
                break;
            case 11:
                //预加载Opt优量汇广告
                SdkLogger.log(true, "Opt优量汇激励视频 预加载");
                optYlhAd = new GenericRewardVideoAd(activity, obvaDexAd, listener, adInfoList, 0, requestId);
                optYlhAd.preload(RewardVideoCacheAd.this);
                break;
            case 12:
                //预加载Opt穿山甲广告
                SdkLogger.log(true, "Opt穿山甲激励视频 预加载");
                optPangolinAd = new GenericRewardVideoAd(activity, obvaDexAd, listener, adInfoList, 0, requestId);
                optPangolinAd.preload(RewardVideoCacheAd.this);
                break;
            default:
                // An unknown first entry starts the same forward walk from index 1 with a NO_AD
                // error. A single-entry list then ends at the listener with that error.
                onError(0, DnCMInfo.AdErrorCode.NO_AD, DnCMInfo.AdErrorMsg.SDK_NOAD);
                break;
        }
    }

    public void showRewardVideo() {
        // Shows only the loader matching adFrom. If that field is null, or adFrom matches no case,
        // the method returns without calling the listener at all.
        if (preloadSuccess) {
            switch (adFrom) {
                case 5:
                    if (ylhAd != null) {
                        SdkLogger.log(true, "优量汇激励视频 展示");
                        ylhAd.show();
                    }
                    break;
                case 3:
                    if (pangolinAd != null) {
                        SdkLogger.log(true, "穿山甲激励视频 展示");
                        pangolinAd.show();
                    }
                    break;
                case 0:
                    if (directAd != null) {
                        SdkLogger.log(true, "直客激励视频 展示");
                        directAd.show();
                    }
                    break;
                case 16:
                    if (kuaiAd != null) {
                        SdkLogger.log(true, "快手激励视频 展示");
                        kuaiAd.show();
                    }
                    break;
                case 17:
                    if (quickAd != null) {
                        SdkLogger.log(true, "Opt快手激励视频 展示");
                        quickAd.show();
                    }
                    break;
                case 11:
                    if (optYlhAd != null) {
                        SdkLogger.log(true, "Opt优量汇激励视频 展示");
                        optYlhAd.show();
                    }
                    break;
                case 12:
                    if (optPangolinAd != null) {
                        SdkLogger.log(true, "Opt穿山甲激励视频 展示");
                        optPangolinAd.show();
                    }
                    break;
                default:
                    break;
            }
        } else {
            SdkLogger.log("还没有收到预加载成功的回调时，App就调用了激励视频展示的方法！");
            // Unlike the end of the fallback chain, this error is delivered directly on the
            // caller's thread and is not posted to the handler.
            if (listener != null) {
                listener.onError(DnCMInfo.AdErrorCode.PRELOADNOSUCCESS, "广告没有加载完，请等加载完成后再调用广告show的方法!");
            }
        }
    }

    /**
     * Entry point. The fields are assigned first because the server and loader callbacks read them
     * rather than the parameters.
     */
    public void loadRewardVideo(final Activity activity, ObvaDexAD ad, final ObvaDexAdNative.RewardVideoAdCacheListener callback) {
        //赋值全局参数
        this.activity = activity;
        this.obvaDexAd = ad;
        this.listener = callback;
        // suuid is computed once and kept in the shared SdkConfig. Later loads reuse it while it
        // stays non-empty.
        if (TextUtils.isEmpty(SdkConfig.getInstance().suuid)) {
            SdkConfig.getInstance().suuid = DeviceInfoUtils.getSuuid(RewardVideoCacheAd.this.activity) + "";
        }
        SdkLogger.log(true, "SUUID：" + SdkConfig.getInstance().suuid);
        // The two zeros and positionType/version are passed through to getNewParams. The same
        // string is sent to the server and is also logged after encoding.
        String clientParams = getNewParams(RewardVideoCacheAd.this.activity, 0, 0, RewardVideoCacheAd.this.obvaDexAd, positionType, version);
        SdkLogger.log(true, "ClicentParams：" + ParamsUtils.encode(clientParams));
        //发起请求之前获取一个唯一ID
        requestId = SdkInitializer.getRequestId(RewardVideoCacheAd.this.activity);
        // Without a connection, the listener gets 10001 and the method returns without a request
        // or any BI upload.
        if (AppListLoader.isNetworkConnected(RewardVideoCacheAd.this.activity)) {
            ServerRequester.request(SdkConfig.getInstance().baseUrl + SdkConfig.getInstance().aggregationPath,
                    clientParams, requestId, new DnServerNewCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            // Only logs the thread. The listener calls below happen directly on
                            // whichever thread delivers this callback.
                            if (AppListLoader.isMainThread()) {
                                SdkLogger.log(true, "引擎回调在主线程!");
                            } else {
                                SdkLogger.log(true, "引擎回调不在主线程!");
                            }
                            // An unparseable body, a null data list and an empty data list each
                            // give the listener 10001 and upload "radfe". Only the unparseable
                            // case uploads the raw body, hex-encoded.
                            adInfo = AdDataUtils.parse(result);
                            if (adInfo == null) {
                                if (listener != null) {
                                    listener.onError(10001, "SDK服务器返回的数据列表为空!");
                                }
                                UpLoadBI(RewardVideoCacheAd.this.activity, "radfe", obvaDexAd, null, "", CacheFileUtils.toHex(result.getBytes()), requestId, "", biType);
                                return;
                            }
                            if (adInfo.getData() == null) {
                                if (listener != null) {
                                    listener.onError(10001, "SDK服务器返回的数据列表为空!");
                                }
                                UpLoadBI(RewardVideoCacheAd.this.activity, "radfe", obvaDexAd, null, "", "SDK服务器返回的数据列表为空!", requestId, "", biType);
                                return;
                            }
                            if (adInfo.getData().size() > 0) {
                                //上报请求成功了BI上报
                                UpLoadBI(RewardVideoCacheAd.this.activity, "radfs", obvaDexAd, null, "", "", requestId, "", biType);
                                adInfoList = adInfo.getData();
                                // The try/catch keeps a throw from preloading from skipping
                                // handleResponse below.
                                try {
                                    //预加载第一个广告
                                    preloadFirstAd();
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                                // Receives the raw response text after the first preload has been
                                // started.
                                AdDataUtils.handleResponse(RewardVideoCacheAd.this.activity, listener, obvaDexAd, result);
                            } else {
                                if (listener != null) {
                                    listener.onError(10001, "SDK服务器返回的数据列表为空!");
                                }
                                UpLoadBI(RewardVideoCacheAd.this.activity, "radfe", obvaDexAd, null, "", "SDK服务器返回的数据列表为空!", requestId, "", biType);
                            }
                        }

                        @Override
                        public void onError(String msg, int errorCode, int httpErrorCode) {
                            SdkLogger.log(true, "SDK服务器失败返回的信息: " + msg + "\n" + "errrorCode:" + errorCode + "\nhttErrorCode:" + httpErrorCode);
                            try {
                                // Only HTTP statuses of 400 or more fall back to the stored list.
                                // Every lower httpErrorCode takes the else branch and is reported
                                // as a timeout.
                                if (httpErrorCode >= 400) {
                                    //使用本地缓存的广告数据
                                    if ("".equals(AdDataUtils.get(RewardVideoCacheAd.this.activity, "RewardVideoCacheNewAdInfo", ""))) {
                                        // No stored copy under "RewardVideoCacheNewAdInfo" is
                                        // reported as an empty stored list.
                                        if (listener != null) {
                                            listener.onError(10001, "SDK服务器返回的数据列表为空!");
                                        }
                                        UpLoadBI(RewardVideoCacheAd.this.activity, "radfe", obvaDexAd, null, errorCode + "", msg, requestId, "", biType);
                                        return;
                                    }
                                    // The stored string is read again and parsed. It then gets the
                                    // same three checks as a live reply, each ending with 10001
                                    // and a "radfe" upload carrying the server's errorCode and
                                    // msg.
                                    adInfo = AdDataUtils.parse(AdDataUtils.get(RewardVideoCacheAd.this.activity, "RewardVideoCacheNewAdInfo", ""));
                                    if (adInfo == null) {
                                        if (listener != null) {
                                            listener.onError(10001, "SDK服务器返回的数据列表为空!");
                                        }
                                        UpLoadBI(RewardVideoCacheAd.this.activity, "radfe", obvaDexAd, null, errorCode + "", msg, requestId, "", biType);
                                        return;
                                    }
                                    if (adInfo.getData() == null) {
                                        if (listener != null) {
                                            listener.onError(10001, "SDK服务器返回的数据列表为空!");
                                        }
                                        UpLoadBI(RewardVideoCacheAd.this.activity, "radfe", obvaDexAd, null, errorCode + "", msg, requestId, "", biType);
                                        return;
                                    }
                                    if (adInfo.getData().size() == 0) {
                                        if (listener != null) {
                                            listener.onError(10001, "SDK服务器返回的数据列表为空!");
                                        }
                                        UpLoadBI(RewardVideoCacheAd.this.activity, "radfe", obvaDexAd, null, errorCode + "", msg, requestId, "", biType);
                                        return;
                                    }

                                    adInfoList = adInfo.getData();
                                    // isDirect stays true only when the stored list is exactly one
                                    // direct entry (ad_from 0). That case is reported as a timeout
                                    // instead of being preloaded.
                                    boolean isDirect = false;
                                    if (adInfoList.get(0).getAd_from() == 0) {
                                        isDirect = true;
                                        if (adInfoList.size() > 1) {
                                            // The direct entry is removed, so [0, 5, 3] becomes
                                            // [5, 3].
                                            adInfoList.remove(0);
                                            isDirect = false;
                                        }
                                    }
                                    // Replaces the app's ad object with one rebuilt from stored
                                    // settings. Orientation and reward amount default to 1, and
                                    // the other fields default to an empty string. It is built
                                    // before the isDirect check, so the uploads below use the
                                    // rebuilt object.
                                    obvaDexAd = new ObvaDexAD.Builder()
                                            .setPositionid(AdDataUtils.get(RewardVideoCacheAd.this.activity, "RewardVideoCachePositionId", ""))
                                            .setOrientation(AdDataUtils.get(RewardVideoCacheAd.this.activity, "RewardVideoCacheOrientation", 1))
                                            .setUserID(AdDataUtils.get(RewardVideoCacheAd.this.activity, "RewardVideoCacheUserId", ""))
                                            .setRewardAmount(AdDataUtils.get(RewardVideoCacheAd.this.activity, "RewardVideoCacheRewardCount", 1))
                                            .setRewardName(AdDataUtils.get(RewardVideoCacheAd.this.activity, "RewardVideoCacheRewardName", ""))
                                            .setExtendExtra(AdDataUtils.get(RewardVideoCacheAd.this.activity, "RewardVideoCacheExtraData", ""))
                                            .build();
                                    // With the fallback list reduced to one direct entry, no
                                    // network preload is attempted.
                                    if (isDirect) {
                                        if (callback != null) {
                                            listener.onError(DnCMInfo.AdErrorCode.TIMEOUT, "SDK服务器相应超时!");
                                        }
                                        UpLoadBI(RewardVideoCacheAd.this.activity, "radfe", obvaDexAd, null, "", msg, requestId, "", biType);
                                        return;
                                    }
                                    try {
                                        preloadFirstAd();
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                    // Uploaded after the preload was started from the stored list,
                                    // even if that call threw.
                                    UpLoadBI(RewardVideoCacheAd.this.activity, "radfs", obvaDexAd, null, "", "", requestId, "", biType);
                                    return;
                                } else {
                                    // Any HTTP status below 400 ends the load here with TIMEOUT;
                                    // no stored data is used.
                                    if (callback != null) {
                                        listener.onError(DnCMInfo.AdErrorCode.TIMEOUT, "SDK服务器相应超时!");
                                    }
                                    UpLoadBI(RewardVideoCacheAd.this.activity, "radfe", obvaDexAd, null, "", "SDK服务器相应超时!", requestId, "", biType);
                                    return;

                                }
                            } catch (Throwable th) {
                                // Any throw while reading, parsing or preloading the stored data
                                // is reported to the listener as a timeout with a "radfe" upload.
                                if (callback != null) {
                                    listener.onError(DnCMInfo.AdErrorCode.TIMEOUT, "SDK服务器相应超时!");
                                }
                                UpLoadBI(RewardVideoCacheAd.this.activity, "radfe", obvaDexAd, null, "", "SDK服务器相应超时!", requestId, "", biType);
                                return;
                            }
                        }
                    });

            // Sent right after the request is issued, and only on the connected path.
            UpLoadBI(RewardVideoCacheAd.this.activity, "radfac", obvaDexAd, null, "", "", requestId, "", biType);
        } else {
            if (listener != null) {
                listener.onError(10001, "网络无连接，请稍后重试!");
            }
        }
    }

    public void release() {
        // Acts only on the field chosen by adFrom, so loaders from entries that failed earlier in
        // the chain stay referenced. Only the Pangolin loader gets its own release() call; the
        // other fields are just cleared.
        switch (adFrom) {
            case 5:
                if (ylhAd != null) {
                    ylhAd = null;
                }
                break;
            case 3:
                if (pangolinAd != null) {
                    pangolinAd.release();
                    pangolinAd = null;
                }
                break;
            case 0:
                if (directAd != null) {
                    directAd = null;
                }
                break;
            case 16:
                if (kuaiAd != null) {
                    kuaiAd = null;
                }
                break;
            case 17:
                if (quickAd != null) {
                    quickAd = null;
                }
                break;
            case 11:
                if (optYlhAd != null) {
                    optYlhAd = null;
                }
                break;
            case 12:
                if (optPangolinAd != null) {
                    optPangolinAd = null;
                }
                break;
            default:
                break;
        }
    }
}
