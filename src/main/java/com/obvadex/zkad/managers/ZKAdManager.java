/*
 * Process-wide singleton that initializes the SDK and runs the request flow for each ad format.
 * init sets up the SDK and the global config, then stores the cache directories in ZkGlobal. Each
 * load method builds request parameters through TrackReporter, checks the network, posts to
 * ZkGlobal's baseUrl and parses the reply with AdInfoParser. Failures reach the listener's
 * onAdError, either as an ErrorCode pair or as the HTTP layer's own code. On success the parsed
 * data goes to a view, dialog or loader for that format, and startRewardVideo reads the video
 * cache path that init computed.
 */
package com.obvadex.zkad.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.obvadex.zkad.ad.rewardvideo.ZKRewardVideoActivity;
import com.obvadex.zkad.ad.splash.ZkSplashView;
import com.obvadex.zkad.ad.splash.ZkVideoSplash;
import com.obvadex.zkad.bean.NativeInformationAd;
import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZKRewardBean;
import com.obvadex.zkad.bean.ZkAdInfo;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.listener.BannerAdListener;
import com.obvadex.zkad.listener.ZkDialogListener;
import com.obvadex.zkad.listener.ErrorCode;
import com.obvadex.zkad.listener.FeedAdListener;
import com.obvadex.zkad.listener.IhttpCallBack;
import com.obvadex.zkad.listener.InfoTemplateAdListener;
import com.obvadex.zkad.listener.InterstitiaAdListener;
import com.obvadex.zkad.listener.SplashAdListener;
import com.obvadex.zkad.nomixutils.DnResUtils;
import com.obvadex.zkad.nomixutils.ZkLogUtils;
import com.obvadex.zkad.mix.text.TextBuilder;
import com.obvadex.zkad.core.banner.BannerAdLoader;
import com.obvadex.zkad.core.feed.NativeAdCache;
import com.obvadex.zkad.mix.interstitial.InterstitialDialog;
import com.obvadex.zkad.core.template.InfoTemplateAdLoader;
import com.obvadex.zkad.core.utils.AdInfoParser;
import com.obvadex.zkad.internal.utils.AdInteractionManager;
import com.obvadex.zkad.core.utils.CacheDirUtils;
import com.obvadex.zkad.core.utils.CacheKeyUtils;
import com.obvadex.zkad.core.utils.ConnectionUtils;
import com.obvadex.zkad.core.utils.PermissionUtils;
import com.obvadex.zkad.core.utils.SdkInitializer;
import com.obvadex.zkad.core.utils.TrackReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZKAdManager {

    public static ZKAdManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The holder class is initialized only on the first getInstance call, so INSTANCE is built
     * lazily and exactly once; JVM class initialization makes that creation thread-safe without
     * locking.
     */
    public static class SingletonHolder {
        public static final ZKAdManager INSTANCE = new ZKAdManager();

        public static ZKAdManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Private, so SingletonHolder.INSTANCE is the only instance.
     */
    private ZKAdManager() {
    }

    /**
     * Order matters: the SDK and globals are set up before cache paths are built, and paths must
     * exist before startRewardVideo reads videoCachePath. A failed permission request is swallowed,
     * so init does not throw from it.
     */
    public void init(Context context, boolean debug) {
        SdkInitializer.getInstance().init(context);
        ZkGlobal.getInstance().init(debug);
        // initCachePath checks storage permission before the request on the next line, so the
        // chosen directories reflect the permission state at this moment; this method does not
        // recompute them after the request.
        initCachePath(context);
        try {
            PermissionUtils.requestPermissions(context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void loadSplashAd(Activity activity, ZkAdRequest request, SplashAdListener listener) {

        // The null-view check runs before anything else; request and listener themselves must be
        // non-null, or this line or the callback throws.
        if (request.getView() == null) {

            listener.onAdError(ErrorCode.AdErrorCode.VIEWISNULL, ErrorCode.AdErrorMsg.VIEWISNULLINFO);
            return;
        }

        // A destroyed activity is rejected before any sizing or network work, so no request is
        // sent for a screen that is already gone.
        if (ConnectionUtils.isActivityDestroyed(activity)) {
            listener.onAdError(ErrorCode.AdErrorCode.ACTIVITYNULL, ErrorCode.AdErrorMsg.ACTIVITYNULLINFO);
            return;
        }

        //获取尺寸
        int height = request.getView().getMeasuredHeight();
        int width = request.getView().getMeasuredWidth();
        // A view not yet laid out measures 0, so each dimension falls back independently to the
        // screen size. For example, 0x0 on a 1080x2340 screen sends width 1080 and height 2340,
        // while a measured 1080x1600 is sent as is.
        int viewHeight = height == 0 ? activity.getResources().getDisplayMetrics().heightPixels : height;
        int viewWidth = width == 0 ? activity.getResources().getDisplayMetrics().widthPixels : width;

        String params = TrackReporter.getRequestParams(activity, request, viewWidth, viewHeight, 1, 2);
        ZkLogUtils.d(true, "开屏请求参数：" + params);

        // Parameters are built before the network check, but when offline only NETWORKFAIL is
        // reported and no request is posted.
        if (ConnectionUtils.isNetworkAvailable(activity)) {
            TrackReporter.request(ZkGlobal.getInstance().baseUrl, params, new IhttpCallBack() {

                @Override
                public void onSuccess(String content) {
                    ZkLogUtils.d(true, "content:" + content);

                    // A reply that AdInfoParser cannot turn into a ZkAdInfo gives null and is
                    // reported as SERVERDATANULL, as is an empty data list.
                    ZkAdInfo zkAdInfo = AdInfoParser.parse(content);
                    if (zkAdInfo != null) {

                        //通过判断direct_template_id：7 是图文，12 是视频

                        if (zkAdInfo.getData().size() > 0) {
                            // Only the first entry is used. Template id 7 builds an image-text
                            // ZkSplashView and 12 builds a ZkVideoSplash, both inside request's
                            // view with the listener. Any other id is reported with the
                            // SERVERDATANULL code and the splash error message.
                            if (zkAdInfo.getData().get(0).getDirect_template_id() == 7) {

                                ZkLogUtils.d("图文 zkShowSplashAd");
                                //图文
                                new ZkSplashView(activity, zkAdInfo.getData().get(0), request.getView(), listener);

                            } else if (zkAdInfo.getData().get(0).getDirect_template_id() == 12) {
                                //视频
                                ZkLogUtils.d("视频 zkShowSplashAd");

                                new ZkVideoSplash(activity, zkAdInfo.getData().get(0), request.getView(), listener);


                            } else {
                                listener.onAdError(ErrorCode.AdErrorCode.SERVERDATANULL, ErrorCode.AdErrorMsg.SPLASHERRORINFO);

                            }
                        } else {
                            listener.onAdError(ErrorCode.AdErrorCode.SERVERDATANULL, ErrorCode.AdErrorMsg.SERVERDATANULL);

                        }


                    } else {
                        listener.onAdError(ErrorCode.AdErrorCode.SERVERDATANULL, ErrorCode.AdErrorMsg.SERVERDATANULL);
                    }
                }


                @Override
                public void onError(final String errorInfo, int errCode) {
                    // Transport and server failures forward the HTTP layer's message and code
                    // unchanged instead of mapping them to AdErrorCode values.
                    listener.onAdError(errCode, errorInfo);
                }
            });
        } else {
            listener.onAdError(ErrorCode.AdErrorCode.NETWORKFAIL, ErrorCode.AdErrorMsg.NETWORKFAILINFO);
        }
    }

    public void loadFeedAd(final Context context, ZkAdRequest request, final FeedAdListener listener) {

        // Feed requests send width and height as 0, unlike splash, which sends the measured or
        // screen size.
        String params = TrackReporter.getRequestParams(context, request, 0, 0, 2, 1);
        ZkLogUtils.d(true, "信息流请求参数：" + params);

        if (ConnectionUtils.isNetworkAvailable(context)) {
            TrackReporter.request(ZkGlobal.getInstance().baseUrl, params, new IhttpCallBack() {
                @Override
                public void onError(final String errorInfo, int errCode) {
                    listener.onAdError(errCode, errorInfo);
                }

                @Override
                public void onSuccess(String content) {
                    ZkAdInfo zkAdInfo = AdInfoParser.parse(content);
                    // A null parse result and an empty data list both end in SERVERRETURNERROR;
                    // only the first entry of a non-empty list is delivered.
                    if (zkAdInfo != null && zkAdInfo.getData().size() > 0) {

                        final ZKAdBean bean = zkAdInfo.getData().get(0);
                        // The anonymous ad maps its text and image getters by template id: ids 1
                        // and 3 read ZkCommonBean, id 2 reads ZkInformationGBean, and any other id
                        // yields "". A missing sub-bean throws inside the try, which is caught and
                        // also yields "".
                        final NativeInformationAd nativeAd = new NativeInformationAd() {   //内部类实现
                            @Override
                            public boolean isAPP() {
                                return true;
                            }

                            @Override
                            public String getTitle() {
                                try {

                                    if (bean.getDirect_template_id() == 1 || bean.getDirect_template_id() == 3) {
                                        return bean.getZkCommonBean().getTitle();
                                    } else if (bean.getDirect_template_id() == 2) {
                                        return bean.getZkInformationGBean().getTitle();
                                    }
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                                return "";
                            }

                            @Override
                            public String getDes() {
                                try {

                                    if (bean.getDirect_template_id() == 1 || bean.getDirect_template_id() == 3) {
                                        return bean.getZkCommonBean().getDescription();
                                    } else if (bean.getDirect_template_id() == 2) {
                                        return bean.getZkInformationGBean().getDescription();
                                    }
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                                return "";
                            }

                            @Override
                            public String getLogoUrl() {
                                try {

                                    if (bean.getDirect_template_id() == 1 || bean.getDirect_template_id() == 3) {
                                        return bean.getZkCommonBean().getLogo_url();
                                    } else if (bean.getDirect_template_id() == 2) {
                                        return bean.getZkInformationGBean().getLogo_url();
                                    }
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                                return "";
                            }

                            @Override
                            public String getIconUrl() {
                                return "";
                            }

                            @Override
                            public String getImgUrl() {
                                try {

                                    // For template 2 the first URL of the image list is returned;
                                    // an empty list throws IndexOutOfBoundsException, which is
                                    // caught, so the result is "".
                                    if (bean.getDirect_template_id() == 1 || bean.getDirect_template_id() == 3) {
                                        return bean.getZkCommonBean().getImage_url();
                                    } else if (bean.getDirect_template_id() == 2) {
                                        //默认加载list里面的第一个图片
                                        return bean.getZkInformationGBean().getImage_urls().get(0);
                                    }
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                                return "";
                            }

                            @Override
                            public List<String> getImgList() {
                                try {

                                    // Only template 2 carries an image list; every other id, and
                                    // any exception, gets a new empty list, never null.
                                    if (bean.getDirect_template_id() == 2) {
                                        return bean.getZkInformationGBean().getImage_urls();
                                    }
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                                return new ArrayList<>();
                            }

                            @Override
                            public int getAdFrom() {
                                return 0;
                            }

                            @Override
                            public void onAdExposed() {
                                ZkLogUtils.d("ZkFreed :" + "onAdExposed");

                                // The listener is told first, then impression trackers are
                                // reported. Those trackers are looked up in NativeAdCache with
                                // this ad object as the key, so the put below must already have
                                // run.
                                listener.onAdExposed();

                                //上报展示
                                TrackReporter.report("1", "InformationExposure", NativeAdCache.getInstance().cache.get(this).getImp_trackers());
                            }

                            @Override
                            public void onAdClicked() {
                                ZkLogUtils.d("ZkFreed :" + "onAdClicked");

                                // Click order is listener callback, then AdInteractionManager
                                // handling, then click-tracker reporting. Click trackers come from
                                // the captured bean directly, not from the cache lookup that the
                                // interaction handler uses.
                                listener.onAdClicked();//回调

                                //弹窗 (only from an Activity; another context gets neither dialog nor landing page)
                                AdInteractionManager.getInstance().handleAdClick(context instanceof Activity ? (Activity) context : null, NativeAdCache.getInstance().cache.get(this), new ZkDialogListener() {
                                    @Override
                                    public void sure() {
                                        ZkLogUtils.d(true, "信息流自渲染下载类广告点击了确定");
                                    }

                                    @Override
                                    public void cancel() {
                                        ZkLogUtils.d(true, "信息流自渲染下载类广告点击了取消");
                                    }
                                });

                                //上报点击
                                TrackReporter.report("2", "InformationClick", bean.getClick_trackers());
                            }

                            @Override
                            public void resume() {

                            }
                        };

                        // The ad is bound to its bean before it reaches the listener, so exposure
                        // and click callbacks fired after onNativeLoad find the entry in the
                        // cache.
                        NativeAdCache.getInstance().cache.put(nativeAd, bean);//绑定bean
                        List<NativeInformationAd> listAd = new ArrayList<>();
                        listAd.add(nativeAd);
                        // The delivered list always holds exactly one ad built from the first data
                        // entry.
                        listener.onNativeLoad(listAd);


                    } else {
                        listener.onAdError(ErrorCode.AdErrorCode.SERVERRETURNERROR, ErrorCode.AdErrorMsg.SERVERRETURNERRORINFO);

                    }
                }
            });
        } else {
            listener.onAdError(ErrorCode.AdErrorCode.NETWORKFAIL, ErrorCode.AdErrorMsg.NETWORKFAILINFO);

        }
    }

    public void loadInterstitiaAd(final Activity activity, ZkAdRequest request, final InterstitiaAdListener listener) {

        // The interstitial request passes 0 for width and height, as feed does, but different
        // trailing arguments.
        String params = TrackReporter.getRequestParams(activity, request, 0, 0, 4, 2);
        ZkLogUtils.d(true, "插屏：" + params);

        if (ConnectionUtils.isNetworkAvailable(activity)) {
            TrackReporter.request(ZkGlobal.getInstance().baseUrl, params, new IhttpCallBack() {
                @Override
                public void onError(final String errorInfo, int errCode) {
                    listener.onAdError(errCode, errorInfo);
                }

                @Override
                public void onSuccess(String content) {
                    ZkAdInfo zkAdInfo = AdInfoParser.parse(content);
                    // The try covers both dialog construction and show(), so a failed style lookup
                    // or a show error is reported as SERVERRETURNERROR, just like empty data.
                    try {
                        if (zkAdInfo != null && zkAdInfo.getData().size() > 0) {

                            // The dialog style is resolved by name from the activity's resources
                            // through DnResUtils. The listener is handed to the dialog, so later
                            // callbacks for a shown ad come from it, not from this method.
                            new InterstitialDialog(activity, DnResUtils.getStyle("dnInterstitalDialog",
                                    activity), zkAdInfo.getData().get(0), listener).show();

                        } else {
                            listener.onAdError(ErrorCode.AdErrorCode.SERVERRETURNERROR, ErrorCode.AdErrorMsg.SERVERRETURNERRORINFO);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onAdError(ErrorCode.AdErrorCode.SERVERRETURNERROR, ErrorCode.AdErrorMsg.SERVERRETURNERRORINFO);
                    }


                }
            });
        } else {
            listener.onAdError(ErrorCode.AdErrorCode.NETWORKFAIL, ErrorCode.AdErrorMsg.NETWORKFAILINFO);

        }
    }

    public void startRewardVideo(Activity activity, ZKRewardBean bean, String positionId, String playType, int keyHashCode) {

        // Only the exact string "0" selects playback from the local cache file. Any other value
        // streams the video URL, and a null playType throws here.
        if (playType.equals("0")) {
            //下载的视频

            String videoKey = bean.getVideoInfo().getId() + "|" + positionId;//获取视频唯一ID
            // The cache file name is the hash of "<video id>|<positionId>" plus ".mp4" under
            // videoCachePath. For example, id "v1" in position "p9" hashes the key "v1|p9", so the
            // same video in the same position always maps to the same file.
            String fileurl = new File(ZkGlobal.getInstance().videoCachePath,
                    CacheKeyUtils.hashKey(videoKey) + ".mp4").getAbsolutePath();

            Intent intent = new Intent();
            intent.putExtra("playType", playType);
            intent.putExtra("fileUrl", fileurl);
            // keyHashCode, width and height are passed through unchanged to ZKRewardVideoActivity;
            // this method does not use them itself.
            intent.putExtra("keyHashCode", keyHashCode);
            intent.putExtra("width", bean.getVideoInfo().getWidth());
            intent.putExtra("height", bean.getVideoInfo().getHeight());

            intent.setClass(activity, ZKRewardVideoActivity.class);
            activity.startActivity(intent);


        } else {
            //播放网络视频
            Intent intent = new Intent();
            // The streaming branch always sends "1" as playType, whatever non-"0" value the caller
            // passed.
            intent.putExtra("playType", "1");
            intent.putExtra("fileUrl", bean.getVideoInfo().getUrl());
            intent.putExtra("keyHashCode", keyHashCode);
            intent.putExtra("width", bean.getVideoInfo().getWidth());
            intent.putExtra("height", bean.getVideoInfo().getHeight());
            intent.setClass(activity, ZKRewardVideoActivity.class);
            activity.startActivity(intent);
        }


    }

    public void loadBannerAd(final Context context, final ZkAdRequest request, final BannerAdListener listener) {

        // Banner requests always send a fixed 640 wide by 100 high size, regardless of the
        // request's view.
        String params = TrackReporter.getRequestParams(context, request, 640, 100, 3, 2);
        ZkLogUtils.d(true, "banner参数：" + params);

        if (ConnectionUtils.isNetworkAvailable(context)) {
            TrackReporter.request(ZkGlobal.getInstance().baseUrl, params, new IhttpCallBack() {
                @Override
                public void onError(final String errorInfo, int errCode) {
                    listener.onAdError(errCode, errorInfo);
                }

                @Override
                public void onSuccess(String content) {
                    ZkAdInfo zkAdInfo = AdInfoParser.parse(content);
                    if (zkAdInfo != null) {
                        if (zkAdInfo.getData().size() > 0) {

                            // Unlike splash and feed, the whole data list goes to BannerAdLoader,
                            // not just its first entry.
                            BannerAdLoader.getInstance().load(context, request, zkAdInfo.getData(), listener);

                        } else {
                            listener.onAdError(ErrorCode.AdErrorCode.SERVERDATANULL, ErrorCode.AdErrorMsg.SERVERDATANULL);
                        }
                    } else {
                        listener.onAdError(ErrorCode.AdErrorCode.SERVERDATANULL, ErrorCode.AdErrorMsg.SERVERDATANULL);
                    }
                }
            });
        } else {
            listener.onAdError(ErrorCode.AdErrorCode.NETWORKFAIL, ErrorCode.AdErrorMsg.NETWORKFAILINFO);

        }
    }

    public void loadInfoTemplateAd(final Context context, final ZkAdRequest request, final InfoTemplateAdListener listener) {
        // The template request sends 0 for width and height, like feed, but with different
        // trailing arguments.
        String params = TrackReporter.getRequestParams(context, request, 0, 0, 2, 2);
        ZkLogUtils.d(true, "信息流模板请求参数：" + params);

        if (ConnectionUtils.isNetworkAvailable(context)) {
            TrackReporter.request(ZkGlobal.getInstance().baseUrl, params, new IhttpCallBack() {
                @Override
                public void onError(final String errorInfo, int errCode) {
                    listener.onAdError(errCode, errorInfo);
                }

                @Override
                public void onSuccess(String content) {
                    ZkAdInfo zkAdInfo = AdInfoParser.parse(content);
                    if (zkAdInfo != null && zkAdInfo.getData().size() > 0) {
                        // The full data list goes to InfoTemplateAdLoader, and an empty or
                        // unparsable reply is reported as SERVERRETURNERROR rather than
                        // SERVERDATANULL.
                        InfoTemplateAdLoader.getInstance().load(context, request, zkAdInfo.getData(), listener);
                    } else {
                        listener.onAdError(ErrorCode.AdErrorCode.SERVERRETURNERROR, ErrorCode.AdErrorMsg.SERVERRETURNERRORINFO);

                    }
                }
            });
        } else {
            listener.onAdError(ErrorCode.AdErrorCode.NETWORKFAIL, ErrorCode.AdErrorMsg.NETWORKFAILINFO);

        }
    }

    //动态生成存储地址
    private void initCachePath(Context context) {
        //初始化动态存储地址
        try {
            // Storage is a runtime permission from API 23 (6.0) on, so 23 and up check it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Without storage permission on 23 and up, both the general path and the download
                // path go under the app cache directory, whatever the SD card state.
                if (!PermissionUtils.hasStoragePermission(context)) {//没有存储权限
                    ZkGlobal.getInstance().path = CacheDirUtils.getCachePath(context) +
                            File.separator + "Download";
                    ZkGlobal.getInstance().downLoadPath = CacheDirUtils.getCachePath(context) +
                            File.separator + ".ZKDOWNLOAD";
                    ZkLogUtils.d(true, "ZK6.0以上 没有存储权限，缓存到cache path");
                } else {//有存储权限
                    //判断是否有SD卡
                    if (Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED)) {
                        // With a mounted card and permission, the paths sit at the storage root,
                        // for example "<external root>/Download" and "<external
                        // root>/.ZKDOWNLOAD".
                        ZkGlobal.getInstance().path = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + File.separator + "Download";
                        ZkGlobal.getInstance().downLoadPath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + File
                                .separator + ".ZKDOWNLOAD";
                        ZkLogUtils.d(true, "ZK6.0以上 有存储权限，且有SD卡，缓存到SD卡上");
                    } else {//没有SD卡
                        // Permission granted but no mounted card falls back to the same
                        // cache-directory paths as the no-permission case.
                        ZkGlobal.getInstance().path = CacheDirUtils.getCachePath(context) +
                                File.separator + "Download";
                        ZkGlobal.getInstance().downLoadPath = CacheDirUtils.getCachePath(context) +
                                File.separator + ".ZKDOWNLOAD";
                        ZkLogUtils.d(true, "ZK6.0以上 有存储权限，没有SD卡，缓存到cache path");
                    }

                }
            } else {//API 23 以下版本
                //判断是否有SD卡
                if (Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED)) {
                    ZkLogUtils.d(true, "ZK6.0以下 有SD卡，缓存到SD卡上");
                    // Below 23 only the mount state decides, since storage permission is granted
                    // at install there.
                    ZkGlobal.getInstance().path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                            File.separator + "Download";
                    ZkGlobal.getInstance().downLoadPath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() +
                            File.separator + ".ZKDOWNLOAD";

                } else {//没有SD卡
                    ZkLogUtils.d(true, "ZK6.0以下 没有有SD卡，缓存到cache path");
                    ZkGlobal.getInstance().path = CacheDirUtils.getCachePath(context) +
                            File.separator + "Download";
                    ZkGlobal.getInstance().downLoadPath = CacheDirUtils.getCachePath(context) +
                            File.separator + ".ZKDOWNLOAD";
                }
            }


        } catch (Throwable e) {
            // On any failure here both path fields keep whatever values they had before, and the
            // failure is only logged.
            ZkLogUtils.d(true, "缓存地址失败！");
        }

        //初始化视频播放地址
        try {
            // The video cache path always sits under the cache directory, whatever the permission
            // or mount state. It has its own try, so a failure in the block above does not skip
            // it.
            ZkGlobal.getInstance().videoCachePath = CacheDirUtils.getCachePath(context) +
                    File.separator + "DnVideoCache";
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Logs all three computed paths, which may be unset if the blocks above failed.
        ZkLogUtils.d(true, TextBuilder.start("path:").append(ZkGlobal.getInstance().path).toString());
        ZkLogUtils.d(true, "downloadPath:" + ZkGlobal.getInstance().downLoadPath);
        ZkLogUtils.d(true, "videoCachePath:" + ZkGlobal.getInstance().videoCachePath);


    }

}
