/*
 * Builds a banner ad view at a fixed width-to-height ratio, using the request's width and the ad's
 * banner bean, and wires it to the listener set through setInteractionListener. render calls
 * buildBannerView, which inflates the layout and sizes the background, logo and close views. It
 * then installs the close and click handlers, reports render success to the listener at once, and
 * adds a pre-draw hook that schedules the exposure. The listener must be set before render, and
 * render must run before release, since building uses adBean, request and context. The exposed
 * flag is shared by the pre-draw hook and the delayed task.
 */
package com.obvadex.zkad.mix.banner;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.bean.ZKBannerAd;
import com.obvadex.zkad.bean.ZKCommonBean;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.ad.view.AdImageView;
import com.obvadex.zkad.listener.ZkDialogListener;
import com.obvadex.zkad.mix.text.TextBuilder;
import com.obvadex.zkad.internal.utils.AdInteractionManager;
import com.obvadex.zkad.core.utils.TrackReporter;
import com.obvadex.zkad.nomixutils.ZkLogUtils;
import com.obvadex.zkad.nomixutils.DnResUtils;


/**
 * describe: banner广告控制类
 * 1:绘制view
 * 2:监听view的状态
 * 3:容器渲染成功
 * 4:容器显示，被点击
 */
public class BannerAdController {

    /**
     * These views come from the inflated layout; they stay null until buildBannerView runs.
     */
    public AdImageView bgImageView;
    public ImageView logoView;
    public ImageView closeView;

    public RelativeLayout bannerLayout;

    /**
     * Banner size in pixels, set by buildBannerView; the height is always the width divided by
     * 6.4, truncated to an int.
     */
    public int bannerWidth;
    public int bannerHeight;

    /**
     * Banner content taken from adBean; when it is null no image URL is loaded.
     */
    public ZKCommonBean bannerBean;
    /**
     * 控制曝光
     */
    public boolean exposed = false;
    public Context context;

    /**
     * Receives the render, show, click and close callbacks without a null check, so it must be set
     * before render and before any tap.
     */
    public ZKBannerAd.BannerAdInteractionListener interactionListener;
    public ZKAdBean adBean;
    public ZkAdRequest request;

    public BannerAdController(Context context, ZkAdRequest request, ZKAdBean adBean) {

        try {
            this.context = context;
            this.request = request;
            this.adBean = adBean;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void render() {

        buildBannerView();

    }

    /**
     * 绘制banner
     */
    public void buildBannerView() {

        //获取banner的内容
        bannerBean = adBean.getZkBannerBean();

        // banner宽度
        bannerWidth = (int) request.getExpressViewWidth();
        // A zero request width falls back to 320 dp; any other value is treated as dp and
        // converted to pixels.
        if (bannerWidth == 0) {
            bannerWidth = AdInteractionManager.getInstance().dpToPx(context, 320);
        } else {
            bannerWidth = AdInteractionManager.getInstance().dpToPx(context, bannerWidth);
        }
        ZkLogUtils.d(true, TextBuilder.start("banner的宽：").append(bannerWidth).toString());
        // For example, if dpToPx returns 960 for 320 dp, the height is (int)(960 / 6.4) = 150
        // pixels.
        bannerHeight = (int) (bannerWidth / 6.4);

        // 获取视图并绘制
        // Inflating with a null parent drops the root's XML layout params, so explicit params are
        // set on the next lines.
        bannerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(DnResUtils.getLayout("dn_ad_banner", context), null);
        bannerLayout.setLayoutParams(new RelativeLayout.LayoutParams(bannerWidth, bannerHeight));
        // 绘制图片
        bgImageView = bannerLayout.findViewById(DnResUtils.getId("zk_ad_banner_bg_iv", context));
        // The background is forced to the full banner size through both its layout params and its
        // maximum width and height.
        ViewGroup.LayoutParams imageParams = bgImageView.getLayoutParams();
        imageParams.width = bannerWidth;
        imageParams.height = bannerHeight;
        bgImageView.setLayoutParams(imageParams);
        bgImageView.setMaxWidth(bannerWidth);
        bgImageView.setMaxHeight(bannerHeight);
        if (bannerBean != null) {
            bgImageView.setImageURL(bannerBean.getImage_url(), true);
            ZkLogUtils.d(true, TextBuilder.start("Image_url:").append(bannerBean.getImage_url()).toString());
        }


        // 绘制Logo
        logoView = bannerLayout.findViewById(DnResUtils.getId("zk_ad_banner_logo_iv", context));
        ViewGroup.LayoutParams logoViewParams = logoView.getLayoutParams();

        // These sizes are raw pixels, because layout param sizes are in pixels, so they do not
        // scale with the banner width.
        logoViewParams.width = 50;
        logoViewParams.height = 20;
        logoView.setLayoutParams(logoViewParams);
        //绘制关闭按钮
        closeView = bannerLayout.findViewById(DnResUtils.getId("zk_ad_banner_close_iv", context));
        ViewGroup.LayoutParams closeViewParams = closeView.getLayoutParams();
        closeViewParams.width = 30;
        closeViewParams.height = 30;
        closeView.setLayoutParams(closeViewParams);

        // Closing only notifies the listener; the view is not removed here.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //给用户发送监听事件
                interactionListener.onAdClose();


            }
        });

        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, then AdInteractionManager handles the click, then
                // the click is reported; context must be an Activity or the cast throws
                // ClassCastException.
                interactionListener.onAdClick();

                AdInteractionManager.getInstance().handleAdClick((Activity) context, adBean, new ZkDialogListener() {
                    @Override
                    public void cancel() {
                        //取消下载
                        ZkLogUtils.d(true, "banner下载类广告点击了取消");
                    }

                    // Both dialog callbacks only log here.
                    @Override
                    public void sure() {
                        //确定下载
                        ZkLogUtils.d(true, "banner下载类广告点击了确定");

                    }
                });
                //发送点击的上报
                if (adBean != null) {
                    // Tracking type "2" is used for clicks and "1" for exposure.
                    TrackReporter.report("2", "BannerClick", adBean.getClick_trackers());
                }

            }
        });

        //渲染成功的数据回调
        interactionListener.onRenderSuccess(bannerLayout, 1);

        // 设置曝光监听
        bannerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                try {
                    // Once an exposure has happened, the hook removes itself and does nothing
                    // else.
                    if (exposed) {
                        bannerLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    } else if (bannerLayout.getViewTreeObserver().isAlive()) {
                        // 如果容器已经绘制
                        ZkLogUtils.d(true, "容器被绘制");
                        // The hook removes itself on its first live pass, so each built layout
                        // schedules at most one delayed exposure task.
                        bannerLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                        // 500ms 后如果还没有曝光则曝光
                        ZkGlobal.getInstance().zkGlobalHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The flag is checked again because it may have been set after
                                // this task was posted, and it is set before the callback and
                                // report.
                                if (!exposed) {
                                    exposed = true;
                                    interactionListener.onAdShow();

                                    //广告曝光上报
                                    if (adBean != null) {
                                        TrackReporter.report("1", "BannerExposure", adBean.getImp_trackers());
                                    }
                                }
                            }
                        }, 500);

                    } else {
                        ZkLogUtils.d(true, "容器没有被绘制");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Returning false cancels the current draw pass for this frame.
                return false;
            }
        });
    }


    public void setInteractionListener(ZKBannerAd.BannerAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * Drops the context, ad and request references; the listener and views are kept, and a still
     * pending exposure task skips its report because adBean is then null.
     */
    public void release() {

        if (context != null) {
            context = null;
        }

        if (adBean != null) {
            adBean = null;
        }

        if (request != null) {
            request = null;
        }

    }
}
