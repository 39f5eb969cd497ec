/*
 * ZKNative loads and shows ads for one caller. Most formats pass straight to ZKAdManager behind a
 * Jelly Bean check. The reward, listener-based splash and self-rendered feed loads build their own
 * requests: TrackReporter parameters, a network check, a post to ZkGlobal's baseUrl, and
 * AdInfoParser on the reply. Reward ads need loadRewardAd and then showRewardAd. The load stores a
 * pool entry under this object's hashCode and starts a video download, and the show reads that
 * entry back. Splash works the same way: loadSplashAd keeps one bean and showSplashAd builds the
 * view from it.
 */
package com.obvadex.zkad.managers;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.obvadex.zkad.ad.splash.ZkSplashView;
import com.obvadex.zkad.ad.splash.ZkVideoSplash;
import com.obvadex.zkad.bean.ZKNativeFeedAd;
import com.obvadex.zkad.listener.ErrorCode;
import com.obvadex.zkad.listener.ZkFeedListener;
import com.obvadex.zkad.listener.ZkSplashListener;
import com.obvadex.zkad.mix.feed.NativeFeedAdImpl;

import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZKRewardBean;
import com.obvadex.zkad.bean.ZkAdInfo;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.global.ZKRewardVideoCachePool;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.listener.BannerAdListener;
import com.obvadex.zkad.listener.FeedAdListener;
import com.obvadex.zkad.listener.IhttpCallBack;
import com.obvadex.zkad.listener.InfoTemplateAdListener;
import com.obvadex.zkad.listener.InterstitiaAdListener;
import com.obvadex.zkad.listener.RewardVideoAdListener;
import com.obvadex.zkad.listener.SplashAdListener;
import com.obvadex.zkad.nomixutils.ZkLogUtils;
import com.obvadex.zkad.mix.download.PreloadTask;
import com.obvadex.zkad.core.utils.AdInfoParser;
import com.obvadex.zkad.core.utils.CacheKeyUtils;
import com.obvadex.zkad.core.utils.ConnectionUtils;
import com.obvadex.zkad.core.utils.JsonFormatter;
import com.obvadex.zkad.core.utils.TrackReporter;

import java.util.ArrayList;
import java.util.List;

public class ZKNative implements ZKAdNative {

    /**
     * Listener from the latest loadRewardAd; showRewardAd reports its errors here.
     */
    public RewardVideoAdListener rewardListener;
    /**
     * Download started by the latest reward reply that carried video info.
     */
    public PreloadTask videoTask;
    /**
     * Set true only by the download's onSuccess; showRewardAd passes "0" to startRewardVideo when
     * it is true and "1" otherwise.
     */
    public boolean videoCached = false;
    /**
     * True once a reply held video info; until then showRewardAd answers with
     * CALLSHOWREWARDAFTERONLOAD.
     */
    public boolean hasRewardInfo = false;
    /**
     * Shared by the reward and splash flows, so whichever load ran last sets it; onDestroy clears
     * it.
     */
    public Activity activity;
    /**
     * Set by showRewardAd and cleared by the next loadRewardAd. It decides how a later download
     * failure is reported.
     */
    public boolean showRequested = false;
    /**
     * Null until loadSplashAd runs and again after onDestroy; showSplashAd does nothing while it
     * is null.
     */
    public ZkSplashListener splashListener;
    /**
     * First splash entry of the reply, kept only when its template id is 7 or 12; each
     * loadSplashAd resets it to null first.
     */
    public ZKAdBean splashBean;

    /**
     * Below Jelly Bean the listener gets SDKVERSIONERROR at once, on the caller's thread, and
     * nothing is requested.
     */
    @Override
    public void loadSplashAd(Activity activity, final ZkAdRequest adRequest, final SplashAdListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ZKAdManager.getInstance().loadSplashAd(activity, adRequest, listener);
        } else {
            ZkLogUtils.e("SDK verison less than 16,Please increase the sdk version number");
            listener.onAdError(ErrorCode.AdErrorCode.SDKVERSIONERROR, ErrorCode.AdErrorMsg.SDKVERSIONERRORINFO);
        }
    }

    /**
     * Same version gate and error as loadSplashAd, then delegates to ZKAdManager.
     */
    @Override
    public void loadBannerAd(Activity activity, final ZkAdRequest adRequest, final BannerAdListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ZKAdManager.getInstance().loadBannerAd(activity, adRequest, listener);
        } else {
            ZkLogUtils.e("SDK verison less than 16,Please increase the sdk version number");
            listener.onAdError(ErrorCode.AdErrorCode.SDKVERSIONERROR, ErrorCode.AdErrorMsg.SDKVERSIONERRORINFO);
        }
    }

    @Override
    public void loadRewardAd(final Activity activity, final ZkAdRequest adRequest, final RewardVideoAdListener listener) {
        // These are stored before the version check, so even a refused load leaves the activity
        // and listener set for showRewardAd. The previous load's state is cleared.
        this.activity = activity;
        rewardListener = listener;
        videoCached = false;
        hasRewardInfo = false;
        showRequested = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Width and height go as 0 here, while the splash request sends real pixel sizes.
            String bodyParams = TrackReporter.getRequestParams(activity, adRequest, 0, 0, 11, 2);
            ZkLogUtils.d(true, "激励视频：" + bodyParams);
            if (ConnectionUtils.isNetworkAvailable(activity)) {

                // On success the callback caches the entry, starts the download and calls
                // onADLoad; HTTP errors go straight to onAdError.
                TrackReporter.request(ZkGlobal.getInstance().baseUrl, bodyParams, new IhttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        ZkLogUtils.d(true, "服务器返回的数据：" + JsonFormatter.format(response));
                        ZkAdInfo info = AdInfoParser.parse(response);
                        // Only the first data entry is used; a null result or an empty list ends
                        // as SERVERRETURNERROR.
                        if (info != null && info.getData().size() > 0) {
                            ZKAdBean bean = info.getData().get(0);
                            //处理激励视频广告业务获取视频相关数据
                            ZKRewardBean zkRewardBean = bean.getZkRewardBean();
                            if (zkRewardBean != null && zkRewardBean.getVideoInfo() != null) {
                                // Set before the download begins, so showRewardAd may run while
                                // the video is still downloading.
                                hasRewardInfo = true;

                                ZKRewardVideoCachePool.ZKRewardVideo rewardVideo = new ZKRewardVideoCachePool.ZKRewardVideo();
                                rewardVideo.dataBean = bean;
                                rewardVideo.rewardVideoAdListener = listener;
                                // Keyed by this object's hashCode, the same key showRewardAd reads
                                // and passes to startRewardVideo; another load on this instance
                                // uses the same key.
                                ZKRewardVideoCachePool.getInstance().put(ZKNative.this.hashCode(), rewardVideo);

                                // The key input is the video id, "|" and the position id, as in
                                // ZKAdManager.startRewardVideo; for example, "12" and "34" give "12|34".
                                String cacheKey = CacheKeyUtils.hashKey(bean.getZkRewardBean().getVideoInfo().getId() +
                                        "|" + adRequest.getPositionId());
                                // The download gets the video url, the hashed key and the global
                                // video cache folder.
                                videoTask = new PreloadTask(bean.getZkRewardBean().getVideoInfo().getUrl(), cacheKey,
                                        ZkGlobal.getInstance().videoCachePath, new PreloadTask.PreloadListener() {
                                            @Override
                                            public void onSuccess() {
                                                // Only logs which thread delivered the callback; the
                                                // listener is called on that same thread either way.
                                                if (Looper.getMainLooper() == Looper.myLooper()) {
                                                    ZkLogUtils.d("下载回调在主线程!");
                                                } else {
                                                    ZkLogUtils.d("下载回调在子线程!");
                                                }
                                                // Set before onVideoCached, so a showRewardAd called
                                                // from that callback already sees the download as
                                                // finished.
                                                videoCached = true;
                                                listener.onVideoCached();
                                            }

                                            @Override
                                            public void onFailed(String errorDescribe) {
                                                // Before any show, a failed download is an error.
                                                // Once showRewardAd has run, the failure is reported
                                                // as onVideoCached.
                                                if (!showRequested) {
                                                    listener.onAdError(ErrorCode.AdErrorCode.DOWNREWARDVIDEOFAIL, errorDescribe);
                                                } else {
                                                    listener.onVideoCached();
                                                }
                                            }
                                        });
                                videoTask.execute();
                                // Sent right after execute returns, not after the download, so
                                // onADLoad only means the ad data arrived.
                                listener.onADLoad();
                            } else {
                                listener.onAdError(ErrorCode.AdErrorCode.SERVERRETURNERROR, ErrorCode.AdErrorMsg.SERVERRETURNERRORINFO);
                            }
                        } else {
                            listener.onAdError(ErrorCode.AdErrorCode.SERVERRETURNERROR, ErrorCode.AdErrorMsg.SERVERRETURNERRORINFO);
                        }
                    }

                    @Override
                    public void onError(String error, int responseCode) {
                        // The HTTP layer's responseCode becomes the listener's error code, with
                        // the message unchanged.
                        listener.onAdError(responseCode, error);
                    }
                });
            } else {
                // With no network, the failure is reported before any request is made.
                listener.onAdError(ErrorCode.AdErrorCode.NETWORKFAIL, ErrorCode.AdErrorMsg.NETWORKFAILINFO);
            }
        } else {
            ZkLogUtils.e("SDK verison less than 16,Please increase the sdk version number");
            listener.onAdError(ErrorCode.AdErrorCode.SDKVERSIONERROR, ErrorCode.AdErrorMsg.SDKVERSIONERRORINFO);
        }
    }

    /**
     * Same version gate as the other delegating loads.
     */
    @Override
    public void loadInterstitiaAd(Activity activity, ZkAdRequest adRequest, InterstitiaAdListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ZKAdManager.getInstance().loadInterstitiaAd(activity, adRequest, listener);
        } else {
            ZkLogUtils.e("SDK verison less than 16,Please increase the sdk version number");
            listener.onAdError(ErrorCode.AdErrorCode.SDKVERSIONERROR, ErrorCode.AdErrorMsg.SDKVERSIONERRORINFO);
        }
    }

    /**
     * This overload keeps the version gate; the ZkFeedListener overload below has none.
     */
    @Override
    public void loadFeedAd(Context context, ZkAdRequest adRequest, FeedAdListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ZKAdManager.getInstance().loadFeedAd(context, adRequest, listener);
        } else {
            ZkLogUtils.e("SDK verison less than 16,Please increase the sdk version number");
            listener.onAdError(ErrorCode.AdErrorCode.SDKVERSIONERROR, ErrorCode.AdErrorMsg.SDKVERSIONERRORINFO);
        }
    }

    /**
     * Same version gate, then delegates the template ad to ZKAdManager.
     */
    @Override
    public void loadInfoTemplateAd(Activity activity, ZkAdRequest adRequest, InfoTemplateAdListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ZKAdManager.getInstance().loadInfoTemplateAd(activity, adRequest, listener);
        } else {
            ZkLogUtils.e("SDK verison less than 16,Please increase the sdk version number");
            listener.onAdError(ErrorCode.AdErrorCode.SDKVERSIONERROR, ErrorCode.AdErrorMsg.SDKVERSIONERRORINFO);
        }
    }


    /**
     * Needs a reward load on this instance with video info. It takes the pool entry stored under
     * this hashCode and starts playback through ZKAdManager.
     */
    @Override
    public void showRewardAd() {
        // Set first, so a download failure that arrives after this call is reported as
        // onVideoCached.
        showRequested = true;
        if (hasRewardInfo) {
            try {
                // A null activity, for example after onDestroy, or a missing pool entry gives
                // REWARDVIDEONOTCACHESUCCESS.
                if (this.activity != null && ZKRewardVideoCachePool.getInstance().hasCache(this.hashCode())) {
                    ZKRewardVideoCachePool.ZKRewardVideo rewardVideo = ZKRewardVideoCachePool.getInstance().get(this.hashCode());
                    if (rewardVideo.dataBean == null || rewardVideo.dataBean.getZkRewardBean() == null) {
                        rewardListener.onAdError(ErrorCode.AdErrorCode.REWARDVIDEONOTCACHESUCCESS, ErrorCode.AdErrorMsg.REWARDVIDEONOTUCCESSINFO);
                        return;
                    }

                    ZKRewardBean zkRewardBean = rewardVideo.dataBean.getZkRewardBean();
                    // Example: a download that has finished sends "0"; one still running sends
                    // "1".
                    if (videoCached) {
                        ZkLogUtils.d(true, "预加载已经完成！");
                        ZKAdManager.getInstance().startRewardVideo(activity, zkRewardBean, rewardVideo.dataBean.getPositionId(), "0", this.hashCode());
                    } else if (!videoCached && showRequested) {
                        ZKAdManager.getInstance().startRewardVideo(activity, zkRewardBean, rewardVideo.dataBean.getPositionId(), "1", this.hashCode());
                    }
                } else {
                    rewardListener.onAdError(ErrorCode.AdErrorCode.REWARDVIDEONOTCACHESUCCESS, ErrorCode.AdErrorMsg.REWARDVIDEONOTUCCESSINFO);
                }
            } catch (Throwable throwable) {
                try {
                    throwable.printStackTrace();
                    rewardListener.onAdError(ErrorCode.AdErrorCode.REWARDVIDEONOTCACHESUCCESS, ErrorCode.AdErrorMsg.REWARDVIDEONOTUCCESSINFO);
                } catch (Throwable e) {
                    e.printStackTrace();
                    rewardListener.onAdError(ErrorCode.AdErrorCode.REWARDVIDEONOTCACHESUCCESS, ErrorCode.AdErrorMsg.REWARDVIDEONOTUCCESSINFO);
                }
            }
        } else if (rewardListener != null) {
            rewardListener.onAdError(ErrorCode.AdErrorCode.CALLSHOWREWARDAFTERONLOAD, ErrorCode.AdErrorMsg.CALLSHOWREWARDAFTERONLOAD);
        }

    }

    /**
     * This overload has no version gate. A good reply only stores the bean and calls onAdLoad, and
     * showSplashAd renders it later.
     */
    @Override
    public void loadSplashAd(Activity activity, ZkAdRequest adRequest, final ZkSplashListener listener) {
        this.activity = activity;
        splashListener = listener;
        splashBean = null;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // A size of 0 or less falls back to the screen: width 0 on a 1080 px screen sends 1080,
        // and a width of 720.5 is cast to 720.
        int width = adRequest.getExpressViewWidth() > 0 ? (int) adRequest.getExpressViewWidth() : dm.widthPixels;
        int height = adRequest.getExpressViewHeight() > 0 ? (int) adRequest.getExpressViewHeight() : dm.heightPixels;
        String params = TrackReporter.getRequestParams(activity, adRequest, width, height, 1, 2);
        ZkLogUtils.d(true, "开屏预加载请求参数：" + params);
        // Offline failure reaches onAdLoadFail synchronously, and splashBean stays null.
        if (!ConnectionUtils.isNetworkAvailable(activity)) {
            listener.onAdLoadFail(ErrorCode.AdErrorMsg.NETWORKFAILINFO);
            return;
        }
        TrackReporter.request(ZkGlobal.getInstance().baseUrl, params, new IhttpCallBack() {
            @Override
            public void onSuccess(String content) {
                ZkAdInfo info = AdInfoParser.parse(content);
                if (info == null || info.getData().size() == 0) {
                    listener.onAdLoadFail(ErrorCode.AdErrorMsg.SERVERDATANULL);
                    return;
                }
                ZKAdBean bean = info.getData().get(0);
                // Only template ids 7 and 12 are kept, the two cases showSplashAd builds a view
                // for.
                if (bean.getDirect_template_id() == 7 || bean.getDirect_template_id() == 12) {
                    splashBean = bean;
                    listener.onAdLoad();
                } else {
                    listener.onAdLoadFail(ErrorCode.AdErrorMsg.SPLASHERRORINFO);
                }
            }

            @Override
            public void onError(String errorInfo, int errCode) {
                listener.onAdLoadFail(errorInfo);
            }
        });
    }

    @Override
    public void showSplashAd(ViewGroup container) {
        // Silently ignored before any splash load or after onDestroy.
        if (splashListener == null) {
            return;
        }
        // Covers a load that failed, was rejected or has not answered yet.
        if (splashBean == null || activity == null) {
            splashListener.onAdError(ErrorCode.AdErrorCode.SERVERDATANULL, ErrorCode.AdErrorMsg.SPLASHBEANINFO);
        } else if (splashBean.getDirect_template_id() == 7) {
            new ZkSplashView(activity, splashBean, container, splashListener);
        } else {
            new ZkVideoSplash(activity, splashBean, container, splashListener);
        }
    }

    @Override
    public void loadFeedAd(final Context context, ZkAdRequest adRequest, final ZkFeedListener listener) {
        // Sizes 0; self-rendered feed request.
        String params = TrackReporter.getRequestParams(context, adRequest, 0, 0, 2, 1);
        ZkLogUtils.d(true, "自渲染信息流请求参数：" + params);
        if (!ConnectionUtils.isNetworkAvailable(context)) {
            listener.onAdError(ErrorCode.AdErrorCode.NETWORKFAIL, ErrorCode.AdErrorMsg.NETWORKFAILINFO);
            return;
        }
        TrackReporter.request(ZkGlobal.getInstance().baseUrl, params, new IhttpCallBack() {
            @Override
            public void onSuccess(String content) {
                ZkAdInfo info = AdInfoParser.parse(content);
                // A null result or empty list ends as SERVERRETURNERROR, with no ads delivered.
                if (info == null || info.getData().size() == 0) {
                    listener.onAdError(ErrorCode.AdErrorCode.SERVERRETURNERROR, ErrorCode.AdErrorMsg.SERVERRETURNERRORINFO);
                    return;
                }
                List<ZKNativeFeedAd> ads = new ArrayList<>();
                // Unlike the reward and splash handling, every data entry becomes an ad, each
                // wrapped with the load's context.
                for (ZKAdBean bean : info.getData()) {
                    ads.add(new NativeFeedAdImpl(context, bean));
                }
                listener.onAdLoad(ads);
            }

            @Override
            public void onError(String errorInfo, int errCode) {
                // The HTTP error code and message go to the listener unchanged.
                listener.onAdError(errCode, errorInfo);
            }
        });
    }

    /**
     * Clears only the activity and the splash state. The reward fields and the pool entry stay,
     * and a later showRewardAd then fails its activity check.
     */
    @Override
    public void onDestroy() {
        activity = null;
        splashBean = null;
        splashListener = null;
    }
}
