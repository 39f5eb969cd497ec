/*
 * Plays a muted video splash ad that fills a caller-supplied container, with a skip countdown and
 * a logo on top. The constructor picks a cached local file or the remote URL and calls initView,
 * which builds the layout and reports onAdShow. Once the TextureView's surface exists, prepare
 * builds a MediaPlayer; when it is prepared, playback starts and scheduleTimers posts exposure and
 * countdown messages to messageHandler on the main looper. The countdown, skip button,
 * click-dialog callbacks and error listener share duration, clicked, clickPending and
 * dismissHandled to decide when onAdDismissed, onSkip or onAdError is reported and the player is
 * released.
 */
package com.obvadex.zkad.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.AdVideo;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.internal.utils.AdInteractionManager;
import com.obvadex.zkad.core.utils.TrackReporter;
import com.obvadex.zkad.internal.utils.VideoCacheChecker;
import com.obvadex.zkad.listener.ErrorCode;
import com.obvadex.zkad.listener.ZkDialogListener;
import com.obvadex.zkad.listener.SplashAdListener;
import com.obvadex.zkad.nomixutils.DnResUtils;
import com.obvadex.zkad.nomixutils.ZkLogUtils;

import java.io.File;

/**
 * @Description:视频开屏
 */
public class ZkVideoSplash extends RelativeLayout {
    /*广告作用容器*/
    public ViewGroup container;
    /*广告物料*/
    public ZKAdBean adBean;
    /*透传上下文*/
    public Context context;
    /*透传开屏监听*/
    public SplashAdListener adListener;
    /*开屏广告物料*/
    public AdVideo videoBean;
    /*当前点击动作*/
    public int clickAction;
    /*点击后的提示*/
    public int downloadTip;
    /*点击下载类广告后暂不关闭*/
    public boolean clickPending = false;
    /**
     * Set from the cache checker for the file named by the video id plus ".mp4"; it decides
     * whether videoPath is a local absolute path or the remote URL.
     */
    public boolean videoCached = false;
    /**
     * Read only when the surface becomes available, so it must be set before the view is attached.
     */
    public String videoPath = "";
    /**
     * Created in prepare; released on countdown dismissal, skip, dialog dismissal, playback error
     * or surface destruction.
     */
    public MediaPlayer mediaPlayer;
    public TextureView textureView;
    public Surface surface;
    /**
     * Seconds left on the skip countdown; the default 5 is overwritten by the video's duration.
     * Each AD_TIME tick shows it and then decrements it, so a negative value means the countdown
     * has expired, which the dialog callbacks check.
     */
    public int duration = 5;
    /**
     * Set on any tap of the video and never cleared; it switches expiry to the path that respects
     * clickPending and dismissHandled.
     */
    public boolean clicked = false;
    /**
     * Set whenever a dialog callback or the expiry path dismisses after a click, so the other of
     * the two does not report onAdDismissed again.
     */
    public boolean dismissHandled = false;
    public TextView skipView;
    public ImageView logoView;

    /**
     * 创建视频开屏
     *
     * @param context 上下文 建议 activity
     * @param adBean  广告物料
     * @param view    广告组件容器
     * @param listener 开屏监听
     */
    public ZkVideoSplash(Activity context, ZKAdBean adBean, ViewGroup view, SplashAdListener listener) {
        super(context);
        try {
            this.context = context;
            this.adBean = adBean;
            this.container = view;
            this.adListener = listener;
            // Without open-screen video data no view is built and only onAdError is reported.
            if (adBean.getOpen_screen_video() != null) {
                //开屏有视频
                ZkLogUtils.d(true, "open_screen video is not null");
                videoBean = adBean.getOpen_screen_video();
                // The countdown length comes from the video itself, so a 5-second video gives a
                // 5-second countdown.
                duration = videoBean.getVideo().getDuration();
                videoCached = VideoCacheChecker.isCached(videoBean.getVideo().getId() + ".mp4");
                if (videoCached) {
                    ZkLogUtils.d("video文件存在");
                    //直接设置本地链接
                    videoPath = new File(ZkGlobal.getInstance().videoCachePath, videoBean.getVideo().getId() + ".mp4").getAbsolutePath();
                } else {
                    ZkLogUtils.d("Video文件不存在");
                    videoPath = videoBean.getVideo().getUrl();
                }
                // Runs only after videoPath is set, because the surface callback started by this
                // layout reads it.
                initView();
            } else {
                ZkLogUtils.d(true, "open_screen video is  null");
                listener.onAdError(ErrorCode.AdErrorCode.SERVERDATANULL, ErrorCode.AdErrorMsg.SPLASHBEANINFO);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void initView() {
        try {
            if (container != null) {
                // Clears whatever the container held so the splash is its only content.
                container.removeAllViews();
            }
            //获取当前视频物料的Action
            clickAction = adBean.getAction();
            //获取下载提示文字
            downloadTip = adBean.getDownload_tip();

            //父容器
            RelativeLayout.LayoutParams layoutParamsMain = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout relativeLayout = new RelativeLayout(context);
            //设置透明背景
            relativeLayout.setBackgroundColor(Color.TRANSPARENT);
            relativeLayout.setLayoutParams(layoutParamsMain);
            //视频设置和容器根据屏幕适配：
            ZkLogUtils.d(true, "initView: viewGroup:height:" + container.getMeasuredHeight());
            ZkLogUtils.d(true, "initView: viewGroup:width:" + container.getMeasuredWidth());

            // These are measured sizes. A container that has not been laid out yet measures 0, so
            // the screen size is used instead, as for the splash request.
            int videoAdContainerWidth = container.getMeasuredWidth() == 0 ? context.getResources().getDisplayMetrics().widthPixels : container.getMeasuredWidth();
            int videoAdContainerHeight = container.getMeasuredHeight() == 0 ? context.getResources().getDisplayMetrics().heightPixels : container.getMeasuredHeight();
            //视频宽高缺省时使用 720*1280
            int videoWidth;
            int videoHeight;
            // A width or height of 0 from the server falls back to 720 or 1280 per axis, which
            // also avoids dividing by zero below.
            if (videoBean.getVideo().getWidth() == 0) {
                videoWidth = 720;
            } else {
                videoWidth = videoBean.getVideo().getWidth();
            }
            if (videoBean.getVideo().getHeight() == 0) {
                videoHeight = 1280;
            } else {
                videoHeight = videoBean.getVideo().getHeight();
            }
            //3.根据容器，算出视频需要放置的宽和高
            float widthPercent = videoAdContainerWidth * 1.0f / videoWidth;
            ZkLogUtils.d(true, "withdPercent:" + widthPercent);
            float heightPercent = videoAdContainerHeight * 1.0f / videoHeight;
            ZkLogUtils.d(true, "heightPercent:" + heightPercent);
            //取较大的比例，使视频铺满容器
            float adPercent = widthPercent;
            if (adPercent < heightPercent) {
                adPercent = heightPercent;
            }
            ZkLogUtils.d(true, "adPercent:" + adPercent);
            videoWidth = (int) (videoWidth * adPercent);
            videoHeight = (int) (videoHeight * adPercent);
            ZkLogUtils.d(true, "videoWidth:" + videoWidth);
            ZkLogUtils.d(true, "videoHeight:" + videoHeight);
            //子View
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
            //判断VideoWidth和VideoHeight是大于还是小于视频容器
            if (videoHeight > videoAdContainerHeight) {
                ZkLogUtils.d(true, "videoHeight大于videoAdContainerHeight");
                if (videoWidth > videoAdContainerWidth) {
                    ZkLogUtils.d(true, "videoWidth 大于 videoAdContainerWidth");
                    //计算marginTB  -MarginTB
                    int marginTB = (videoHeight - videoAdContainerHeight) / 2;
                    ZkLogUtils.d(true, "marginTB：" + marginTB);
                    int marginLR = (videoWidth - videoAdContainerWidth) / 2;
                    ZkLogUtils.d(true, "marginLR：" + marginLR);
                    videoParams.setMargins(-marginLR, -marginTB, -marginLR, -marginTB);
                } else {
                    ZkLogUtils.d(true, "videoWidth 小于或等于 videoAdContainerWidth");
                    //等于
                    int marginTB = (videoHeight - videoAdContainerHeight) / 2;
                    ZkLogUtils.d(true, "marginTB：" + marginTB);
                    int marginLR = (videoAdContainerWidth - videoWidth) / 2;
                    ZkLogUtils.d(true, "marginLR：" + marginLR);
                    videoParams.setMargins(marginLR, -marginTB, marginLR, -marginTB);
                }
            } else {//小于
                ZkLogUtils.d(true, "videoHeight小于于videoAdContainerHeight");
                if (videoWidth > videoAdContainerWidth) {
                    ZkLogUtils.d(true, "videoWidth 大于 videoAdContainerWidth");
                    int marginTB = (videoAdContainerHeight - videoHeight) / 2;
                    ZkLogUtils.d(true, "marginTB：" + marginTB);
                    int marginLR = (videoWidth - videoAdContainerWidth) / 2;
                    ZkLogUtils.d(true, "marginLR：" + marginLR);
                    videoParams.setMargins(-marginLR, marginTB, -marginLR, marginTB);
                } else {
                    ZkLogUtils.d(true, "videoWidth 小于等于 videoAdContainerWidth");
                    int marginTB = (videoAdContainerHeight - videoHeight) / 2;
                    ZkLogUtils.d(true, "marginTB：" + marginTB);
                    int marginLR = (videoAdContainerWidth - videoWidth) / 2;
                    ZkLogUtils.d(true, "marginLR：" + marginLR);
                    videoParams.setMargins(marginLR, marginTB, marginLR, marginTB);
                }
            }

            // The surface listener is set before the view is attached, so
            // onSurfaceTextureAvailable, and with it playback, starts only once the view is on
            // screen.
            textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(surfaceListener);
            //添加视频
            relativeLayout.addView(textureView, 0, videoParams);

            //2.视频添加点击事件
            textureView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接上报点击成功了
                    adListener.onAdClicked();
                    //标示当前开屏关闭
                    clicked = true;
                    //判断当前是否为需要提示的下载类广告
                    if (clickAction == 2 && downloadTip == 1) {
                        //如果当前是下载，需要处理一下事
                        clickPending = true;
                    } else {
                        clickPending = false;
                    }
                    // The cast holds because the constructor only accepts an Activity.
                    AdInteractionManager.getInstance().handleAdClick((Activity) context, adBean, new ZkDialogListener() {
                        @Override
                        public void cancel() {
                            clickPending = false;
                            if (adListener != null) {
                                if (duration < 0) {
                                    dismissHandled = true;
                                    if (mediaPlayer != null) {
                                        mediaPlayer.release();
                                    }
                                    adListener.onAdDismissed();
                                }
                            }
                        }

                        @Override
                        public void sure() {
                            clickPending = false;
                            if (adListener != null) {
                                if (duration < 0) {
                                    dismissHandled = true;
                                    if (mediaPlayer != null) {
                                        mediaPlayer.release();
                                    }
                                    adListener.onAdDismissed();
                                }
                            }
                        }
                    });
                    //上报点击事件
                    TrackReporter.report("2", "SplashClick", adBean.getClick_trackers());
                }
            });

            //3.添加跳过View
            //第二步
            RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Top and right offsets come from global settings and, with ALIGN_PARENT_END, pin the
            // button to the top-right corner.
            skipParams.setMargins(0, ZkGlobal.getInstance().zkSplashSkipTop, ZkGlobal.getInstance().zkSplashSkipRight, 0);
            skipParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            skipView = new TextView(context);
            skipView.setLayoutParams(skipParams);
            // Sizes go through dpToPx so the button is 60x30 dp on any screen density.
            skipView.setWidth(AdInteractionManager.getInstance().dpToPx(context, 60));
            skipView.setHeight(AdInteractionManager.getInstance().dpToPx(context, 30));
            skipView.setTextColor(Color.WHITE);
            skipView.setBackgroundResource(DnResUtils.getDrawable("dn_ad_splash_skip_bg", context));
            skipView.setGravity(Gravity.CENTER);
            //添加点击事件
            skipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip is routed through the handler so it runs in the same main-looper queue
                    // as the countdown ticks, never between a tick's check and its dismissal.
                    messageHandler.sendEmptyMessage(ZkSplashView.SKIP_AD);
                }
            });
            // Stays hidden and unusable until the first AD_TIME tick, so it cannot be tapped
            // before the video is prepared.
            skipView.setVisibility(View.INVISIBLE);
            relativeLayout.addView(skipView);

            //第三步： 添加LOGO

            RelativeLayout.LayoutParams layoutParamsLogo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsLogo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParamsLogo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParamsLogo.setMargins(0, 0, 0, 0);
            // These are raw pixels, not dp, so the logo's apparent size varies with screen
            // density.
            layoutParamsLogo.height = 35;
            layoutParamsLogo.width = 100;
            logoView = new ImageView(context);
            logoView.setLayoutParams(layoutParamsLogo);
            logoView.setVisibility(View.INVISIBLE);
            logoView.setBackgroundResource(DnResUtils.getDrawable("dn_zk_ad_logo", context));
            //添加
            relativeLayout.addView(logoView);


            //3.添加视频到广告位元素
            ViewParent viewParent = relativeLayout.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(relativeLayout);
            }
            // The wrapper fills the container regardless of the video's scaled size; the video's
            // own margins do the centring.
            container.addView(relativeLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            //上报事件
            adListener.onAdShow();
        } catch (Throwable e) {
            e.printStackTrace();
            // A layout that fails partway never gets a surface, so it ends here, as the image
            // splash does.
            adListener.onAdError(ErrorCode.AdErrorCode.SERVERDATANULL, ErrorCode.AdErrorMsg.SPLASHERRORINFO);
        }
    }


    /**
     * Called only from onSurfaceTextureAvailable, so surface is already set when it is handed to
     * the player.
     */
    private void prepare(String path) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setSurface(surface);
            // The view is already sized to the video's aspect ratio, so crop-to-fit mainly guards
            // against a mismatch between the declared and actual video size.
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);   //自动填满并且裁剪，需要计算视频合适
            //添加连接缓冲监听时间
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            //播放完毕事件
            mediaPlayer.setOnCompletionListener(completionListener);
            //播放异常事件
            mediaPlayer.setOnErrorListener(errorListener);
            //播放准备监听事件  监听到开始播放
            mediaPlayer.setOnPreparedListener(preparedListener);
            //设置唤醒
            mediaPlayer.setScreenOnWhilePlaying(true);
            //设置不播放声音
            mediaPlayer.setVolume(0, 0);
            // Returns at once; preparedListener or errorListener fires later, and no countdown
            // runs until then.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A source that cannot be set (unreachable URL, missing file) ends as a playback error.
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            ZkLogUtils.d(true, " splash onSurfaceTextureAvailable");
            // Wraps the texture so MediaPlayer can render into it; the wrapper is released in
            // onSurfaceTextureDestroyed.
            ZkVideoSplash.this.surface = new Surface(surface);
            // Each time a surface becomes available a new player is prepared from the same path.
            prepare(videoPath);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                                int height) {
            ZkLogUtils.d(true, "splash onSurfaceTextureSizeChanged");
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            ZkLogUtils.d(true, "onSurfaceTextureDestroyed");
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            if (ZkVideoSplash.this.surface != null) {
                ZkVideoSplash.this.surface.release();
            }
            // Returning true lets the TextureView release the SurfaceTexture itself, since nothing
            // renders into it after this.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };


    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            ZkLogUtils.d(true, "onPrepared");
            if (mediaPlayer != null) {
                // Playback starts first, then the countdown, so a slow download delays both the
                // skip button and dismissal.
                mediaPlayer.start();
            }
            scheduleTimers();
        }
    };

    /**
     * 监听error操作
     */
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            ZkLogUtils.d(true, "Splash onError");
            // The countdown stops and the player is released, so no dismissal follows the error.
            messageHandler.removeCallbacksAndMessages(null);
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            adListener.onAdError(100001, "视频播放错误");
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };

    /**
     * 监听completion视频播放完成
     */
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Only logs; ending the ad is left to the countdown, not to the end of the video.
            ZkLogUtils.d(true, "Splash onCompletion");
        }
    };

    /**
     * 播放过程中的buffer监听
     */
    public MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            ZkLogUtils.d(true, "percent:" + percent);
        }
    };

    public void scheduleTimers() {
        try {
            // Exposure is reported 100 ms after preparation and the first tick comes at 300 ms.
            // With duration 5, ticks at 300, 1300, 2300, 3300, 4300 and 5300 ms show 5 to 0; the
            // last one drops duration to -1 and dismisses.
            messageHandler.sendEmptyMessageDelayed(ZkSplashView.AD_SHOW, 100);
            messageHandler.sendEmptyMessageDelayed(ZkSplashView.AD_TIME, 300);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the main looper so MediaPlayer callbacks and click handlers can update views
     * through it from any thread.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ZkSplashView.AD_TIME:
                    skipView.setClickable(true);
                    // The number is shown before it is decremented, so the button counts down to 0
                    // before the ad ends.
                    skipView.setText("跳过 " + duration);
                    skipView.setVisibility(View.VISIBLE);
                    logoView.setVisibility(View.VISIBLE);
                    duration--;
                    if (duration < 0) {
                        // Without a click, expiry always dismisses. After a click, expiry
                        // dismisses only when no download dialog is holding the ad and the dialog
                        // callback has not already dismissed it. dismissHandled keeps
                        // onAdDismissed from firing twice.
                        if (!clicked) {
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                            }
                            adListener.onAdDismissed();
                        } else if (!clickPending && !dismissHandled) {
                            dismissHandled = true;
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                            }
                            adListener.onAdDismissed();
                        }

                        // Stops further ticks, so after expiry only a dialog callback can still
                        // dismiss a held ad.
                        messageHandler.removeCallbacksAndMessages(null);
                    } else {
                        // Each tick schedules only the next, so removing pending messages is
                        // enough to stop the countdown.
                        messageHandler.sendEmptyMessageDelayed(ZkSplashView.AD_TIME, 1000);
                    }
                    break;
                case ZkSplashView.SKIP_AD:
                    if (adListener != null) {
                        // While the download dialog holds the ad (clickPending), a skip is ignored:
                        // the countdown keeps running, so its expiry or the dialog's cancel/sure
                        // dismisses.
                        if (!clickPending) {
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                            }
                            adListener.onSkip();
                            // Removes the pending tick so the countdown cannot also report
                            // onAdDismissed after a skip.
                            messageHandler.removeCallbacksAndMessages(null);
                        }
                    }
                    break;
                case ZkSplashView.AD_SHOW:
                    // Fires once per preparation, 100 ms after playback starts, and reports the
                    // impression trackers.
                    adListener.onAdExposed();
                    //上报曝光
                    TrackReporter.report("1", "SplashExposure", adBean.getImp_trackers());
                    break;
                default:
                    break;
            }
        }
    };


}
