/*
 * Shows a full-screen splash ad image inside a container supplied by the caller, and drives the
 * ad's exposure, countdown, skip and click callbacks. The constructor builds the views in
 * initView, then showAd loads the image and queues delayed messages. All timing runs on one
 * main-thread handler keyed by AD_TIME, AD_SHOW and SKIP_AD. The timer, the image click listener
 * and the dialog callbacks share adClicked, clickPending, dismissHandled and countdownSeconds.
 * This lets a dismissal that falls due while a download dialog is open be reported later by that
 * dialog.
 */
package com.obvadex.zkad.ad.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvadex.zkad.ad.view.AdImageView;
import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZKCommonBean;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.listener.ErrorCode;
import com.obvadex.zkad.listener.ZkDialogListener;
import com.obvadex.zkad.listener.SplashAdListener;
import com.obvadex.zkad.nomixutils.DnResUtils;
import com.obvadex.zkad.nomixutils.ZkLogUtils;
import com.obvadex.zkad.mix.text.TextBuilder;
import com.obvadex.zkad.internal.utils.AdInteractionManager;
import com.obvadex.zkad.core.utils.TrackReporter;


/**
 * 原生开屏
 */
@SuppressLint("ViewConstructor")
public class ZkSplashView extends RelativeLayout {

    /**
     * 广告回调
     */
    public SplashAdListener listener;

    /**
     * 父布局
     */
    public ViewGroup container;

    /**
     * 开屏图片
     */
    public AdImageView adImageView;

    /**
     * 倒计时
     */
    public int countdownSeconds = 5;

    /**
     * 开屏的跳过按钮
     */
    public TextView skipView;

    /**
     * 开屏的logo
     */
    public ImageView logoView;

    /**
     * 是否已经点击了该广告
     */
    public boolean adClicked = false;

    /**
     * 广告的交互类型
     */
    public int actionType;

    /**
     * 开屏数据
     */
    public ZKCommonBean splashBean;

    /**
     * Download-tip value from adBean; a click sets clickPending only when this is 1 and actionType
     * is 2.
     */
    public int downloadTip;

    /**
     * 是否有对话框弹出
     */
    public boolean clickPending = false;
    /**
     * Holds the Activity passed to the constructor; the image click listener casts it back to
     * Activity for the click handling.
     */
    public Context context;
    public ZKAdBean adBean;

    /**
     * 是否已经回调过广告关闭
     */
    public boolean dismissHandled = false;
    /**
     * The handler is bound to the main looper, so every message, including SKIP_AD sent from the
     * skip button, runs on the UI thread and reads the shared flags in order.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AD_TIME:
                    skipView.setClickable(true);
                    // Shows the count before decrementing it: starting from 5, the ticks show 5,
                    // 4, 3, 2, 1 and 0, one second apart after the first at 300 ms.
                    skipView.setText(TextBuilder.start("跳过  ").append(countdownSeconds)
                            .toString());
                    skipView.setVisibility(View.VISIBLE);
                    logoView.setVisibility(View.VISIBLE);
                    // On the tick that shows 0, the post-decrement leaves countdownSeconds at -1.
                    // The cancel and sure callbacks test for this value to learn that the timer
                    // has already expired.
                    if (!(countdownSeconds-- > 0)) {
                        // A dismissal without a click does not set dismissHandled, because nothing
                        // else can report one in that case.
                        if (!adClicked) {
                            listener.onAdDismissed();
                        } else {
                            // After a click, a dialog that is still open holds the dismissal back;
                            // its cancel or sure callback reports it once countdownSeconds is
                            // below zero.
                            if (!clickPending && !dismissHandled) {
                                dismissHandled = true;
                                listener.onAdDismissed();
                            }
                        }
                        // Clears any queued tick or skip, so the dismissal cannot be reported
                        // twice by the timer.
                        handler.removeCallbacksAndMessages(null);

                    } else {
                        sendEmptyMessageDelayed(AD_TIME, 1000);
                    }
                    break;

                case AD_SHOW:
                    // Runs once, 100 ms after showAd queues it, before the first countdown tick.
                    listener.onAdShow();
                    listener.onAdExposed();
                    TrackReporter.report("1", "SplashExposure", adBean.getImp_trackers());
                    break;


                // 跳过按钮点击后的事件
                case SKIP_AD:
                    // Skip reports only onSkip, not onAdDismissed, and stops the countdown by
                    // clearing the queue.
                    if (listener != null) {
                        // 调用跳过的回调
                        if (!clickPending) {
                            // While a download dialog is open the skip is ignored: the countdown
                            // keeps running, so the timer or the dialog's cancel/sure dismisses.
                            listener.onSkip();
                            // 移除所有消息
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                    break;

            }

        }

    };

    /**
     * @param activity  上下文
     * @param adBean    广告数据
     * @param container 父布局
     * @param listener  事件监听
     */
    public ZkSplashView(Activity activity, ZKAdBean adBean, ViewGroup container, SplashAdListener listener) {
        super(activity);

        // Any failure here, including one in showAd, ends in onAdError with 10005. initView
        // catches its own failures, so showAd still runs after one and then queues nothing.
        try {
            context = activity;
            this.adBean = adBean;
            this.container = container;
            this.listener = listener;
            initView();
            showAd();
        } catch (Throwable e) {
            e.printStackTrace();
            // Reports a failure in assigning the fields, or anything showAd throws, with the same
            // code and message that initView uses.
            listener.onAdError(ErrorCode.AdErrorCode.SERVERDATANULL, ErrorCode.AdErrorMsg.SPLASHERRORINFO);
        }

    }

    /**
     * Reads the interaction settings from adBean, then builds a RelativeLayout with the image,
     * skip button and logo and adds it to container. The views go into container, not into this
     * layout.
     */
    public void initView() {
        try{
            if (container != null) {
                // Empties the container first, so the splash is its only content.
                container.removeAllViews();
            }

            actionType = adBean.getAction();
            downloadTip = adBean.getDownload_tip();
            splashBean = adBean.getZkSplashBean();

            // 布局的根容器
            LayoutParams rootContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            RelativeLayout rootContainer = new RelativeLayout(context);
            rootContainer.setBackgroundColor(Color.TRANSPARENT);
            rootContainer.setLayoutParams(rootContainerParams);

            // 界面的主体
            LayoutParams adImageLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            adImageView = new AdImageView(context);
            adImageLayoutParams.setMargins(0, 0, 0, 0);
            adImageView.setLayoutParams(adImageLayoutParams);
            adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            rootContainer.addView(adImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            //点击事件与交互
            adImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onAdClicked();

                    adClicked = true;

                    // Only action 2 combined with tip 1 marks a dialog as pending. Any other click
                    // leaves clickPending false, so the countdown can still dismiss on its own.
                    if (actionType == 2 && downloadTip == 1) {
                        clickPending = true;
                    } else {
                        clickPending = false;
                    }
                    // Both dialog outcomes clear clickPending. They report a dismissal only when
                    // the countdown has already passed zero; otherwise the next timer tick handles
                    // it.
                    AdInteractionManager.getInstance().handleAdClick((Activity) context, adBean, new ZkDialogListener() {
                        @Override
                        public void cancel() {
                            clickPending = false;
                            if (listener != null) {
                                if (countdownSeconds<0){
                                    dismissHandled = true;
                                    listener.onAdDismissed();
                                }
                            }
                        }

                        @Override
                        public void sure() {
                            clickPending = false;
                            if (listener != null) {
                                if (countdownSeconds<0){
                                    dismissHandled = true;
                                    listener.onAdDismissed();
                                }
                            }
                        }
                    });
                    // The click is tracked after the interaction is handed off, whatever that
                    // interaction does.
                    TrackReporter.report("2", "SplashClick", adBean.getClick_trackers());
                }
            });

            // 跳过按钮的设置
            LayoutParams skipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Top and right offsets of the skip button come from ZkGlobal; the rule on the next
            // line pins the button to the end edge.
            skipParams.setMargins(0, ZkGlobal.getInstance().zkSplashSkipTop, ZkGlobal.getInstance().zkSplashSkipRight, 0);//设置广告跳过的距离上面,右边的距离
            skipParams.addRule(ALIGN_PARENT_END);
            skipView = new TextView(context);
            skipView.setLayoutParams(skipParams);

            // Converts the button size from 60 by 30 dp to pixels for the current display.
            skipView.setWidth(AdInteractionManager.getInstance().dpToPx(context, 60.0F));//设置宽高
            skipView.setHeight(AdInteractionManager.getInstance().dpToPx(context, 30.0F));
            skipView.setTextColor(Color.WHITE);
            skipView.setBackgroundResource(DnResUtils.getDrawable("dn_ad_splash_skip_bg", context));
            skipView.setGravity(Gravity.CENTER);

            skipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 发送跳过广告的消息
                    handler.sendEmptyMessage(SKIP_AD);
                }
            });

            // Stays invisible until the first AD_TIME tick makes it clickable and visible.
            skipView.setVisibility(INVISIBLE);
            rootContainer.addView(skipView);


            // 参数
            LayoutParams logoViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// 居右
            logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);// 居底
            ZkLogUtils.d(true, "viewGroupHeight:" + container.getMeasuredHeight());
            logoViewParams.setMargins(0, 0, 0, 0);
            // LayoutParams sizes are in pixels, so the logo is 100 by 35 px whatever the screen
            // density.
            logoViewParams.height = 35 ;
            logoViewParams.width = 100 ;

            // 实例化布局对象
            logoView = new ImageView(context);
            logoView.setLayoutParams(logoViewParams);
            // Hidden until the first countdown tick, like the skip button.
            logoView.setVisibility(INVISIBLE);
            logoView.setBackgroundResource(DnResUtils.getDrawable("dn_zk_ad_logo", context));
            // 添加布局
            rootContainer.addView(logoView);
            // A view can have only one parent, so rootContainer is detached from any earlier
            // parent before being added to container.
            ViewGroup parent = (ViewGroup) rootContainer.getParent();
            if (parent != null) {
                parent.removeView(rootContainer);
            }

            ZkLogUtils.d("initView: viewGroup:height:"+container.getMeasuredHeight());
            ZkLogUtils.d("initView: viewGroup:width:"+container.getMeasuredWidth());
            //完成布局添加
            container.addView(rootContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onAdError(ErrorCode.AdErrorCode.SERVERDATANULL, ErrorCode.AdErrorMsg.SPLASHERRORINFO);
        }


    }

    /**
     * Loads the image URL from splashBean and then queues the exposure and the first tick. A null
     * bean or an empty URL reports onAdError and queues nothing, so no countdown runs.
     */
    public void showAd() {
        try {
            // logoView is made last in initView, so without it the layout failed partway and
            // initView has already sent onAdError.
            if (logoView == null) {
                return;
            }
            //显示广告
            if (splashBean != null) {
                //如果广告有值
                String url = splashBean.getImage_url();
                if (!TextUtils.isEmpty(url)) {
                    //开始显示广告，广告有值，要显示广告
                    ZkLogUtils.d(true, "showAd: url:" + url);
                    // Hands the URL to AdImageView, with true as its second argument; the image
                    // loading itself happens inside that view.
                    adImageView.setImageURL(url, true);

                } else {
                    //广告图像无值
                    ZkLogUtils.d(true, "dataBean.getImage_urls().get(0)为null");
                    listener.onAdError(ErrorCode.AdErrorCode.SERVERDATANULL, ErrorCode.AdErrorMsg.SPLASHBEANINFO);
                    return;
                }
            } else {
                listener.onAdError(ErrorCode.AdErrorCode.SERVERDATANULL, ErrorCode.AdErrorMsg.SPLASHBEANINFO);
                return;
            }
            // Queued only for an ad that shows: exposure at 100 ms, the first countdown tick at
            // 300 ms.
            handler.sendEmptyMessageDelayed(AD_TIME, 300);
            handler.sendEmptyMessageDelayed(AD_SHOW, 100);
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    /**
     * Message codes for the handler's switch; they must be compile-time constants to serve as case
     * labels.
     */
    static final int AD_TIME = 100;
    static final int SKIP_AD = 101;
    static final int AD_SHOW = 105;

}
