/*
 * Builds an in-feed template ad view from the first ad bean and picks one of three layouts by the
 * bean's direct template id: 1 is a small image beside text, 3 is a large image with a title bar,
 * and 2 is a title above a row of three images. render() calls renderTemplate(), which turns the
 * requested dp size into pixels and reports a parameter error if the width is zero. Otherwise it
 * inflates the layout, sizes and fills the child views, wires the click and close handlers, and
 * reports render success. It then waits for the first pre-draw and, 500 ms later, fires onAdShow
 * and the impression report, at most once per view. Every callback goes through the listener, so
 * setInfoTemplateListener must run before render().
 */
package com.obvadex.zkad.ad.template;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvadex.zkad.ad.view.AdImageView;
import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZKInfoTemplateAd;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.listener.ErrorCode;
import com.obvadex.zkad.listener.ZkDialogListener;
import com.obvadex.zkad.nomixutils.DnResUtils;
import com.obvadex.zkad.nomixutils.ZkLogUtils;
import com.obvadex.zkad.internal.utils.AdInteractionManager;
import com.obvadex.zkad.core.utils.TrackReporter;

import java.util.List;

/**
 * 信息流模板广告的基础容器，表现为一个相对布局。
 */
public class ZKInfoTemplateAdView extends RelativeLayout {
    /**
     * Used for inflation, resource ids and dp conversion; the click handlers cast it to Activity,
     * so a context that is not an Activity throws ClassCastException on the first ad click.
     */
    public Context context;
    /**
     * Supplies the requested express view width and height in dp; it is read only at the start of
     * renderTemplate.
     */
    public ZkAdRequest request;
    /**
     * Only the first bean of the constructor list; it is set to null by release().
     */
    public ZKAdBean adBean;
    /**
     * Sizes in pixels after dpToPx; adHeight may later be replaced by a ratio of adWidth when the
     * requested height converts to zero.
     */
    public int adWidth;
    public int adHeight;
    /**
     * The inflated template root returned by getView(); it stays null until one of the three
     * template ids renders, and each render replaces it.
     */
    public RelativeLayout rootLayout;
    //小图的容器元素
    public AdImageView smallImage;
    public ImageView smallAdLogo;
    public LinearLayout smallTextLayout;
    public TextView smallDesc;
    public ImageView smallClose;
    //大图的容器元素
    public AdImageView bigImage;
    public ImageView bigAdLogo;
    public RelativeLayout bigTitleLayout;
    public TextView bigTitle;
    public ImageView bigClose;


    //三联图的元素
    public TextView groupTitle;
    public LinearLayout groupLayout;
    public AdImageView groupFirstImage;
    public AdImageView groupCenterImage;
    public AdImageView groupLastImage;
    public ImageView groupAdLogo;
    public ImageView groupClose;

    //是否已经曝光
    public boolean exposed = false;
    /**
     * Called without a null check from render and from every click, close and exposure path, so it
     * has to be set before render() runs.
     */
    public ZKInfoTemplateAd.InfoTempAdInteractionListener listener;

    /**
     * No rendering happens here; only element 0 is kept, further beans are ignored, and an empty
     * list throws IndexOutOfBoundsException from get(0).
     */
    public ZKInfoTemplateAdView(Context context, ZkAdRequest request, List<ZKAdBean> zkAdBeans) {
        super(context);
        this.context = context;
        this.request = request;
        adBean = zkAdBeans.get(0);
    }

    public void setInfoTemplateListener(ZKInfoTemplateAd.InfoTempAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Each call inflates a fresh layout and reassigns rootLayout and the widget fields, while
     * exposed keeps its value from the earlier call.
     */
    public void render() {
        renderTemplate();
    }

    /**
     * Null before a successful render, and also when the template id matched none of the branches.
     */
    public View getView() {
        return rootLayout;
    }


    /**
     * The three branches follow the same order: fallback height, inflate, size the children, bind
     * content, attach click and close handlers, call onRenderSuccess, then register the exposure
     * watcher.
     */
    private void renderTemplate() {
        //首要的操作是，传入的相关参数，进行设置
        adWidth = AdInteractionManager.getInstance().dpToPx(context, request.getExpressViewWidth());
        adHeight = AdInteractionManager.getInstance().dpToPx(context, request.getExpressViewHeight());
        // Only the width is required; a zero height is handled per branch with a ratio of the
        // width, while a zero width ends rendering with onRenderFail and leaves rootLayout unset.
        if (adWidth == 0) {
            listener.onRenderFail(ErrorCode.AdErrorMsg.PARMSERRORINFO, ErrorCode.AdErrorCode.PARMSERROR);
            return;
        }
        //小图广告
        if (adBean.getDirect_template_id() == 1) {
            //如果传入的高度，出现了0
            if (adHeight == 0) {
                // A three to one strip: a width of 900 pixels gives a height of 300.
                adHeight = adWidth / 3;
            }
            //小图的容器
            rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(DnResUtils.getLayout("dn_ad_small_infotemplate", context), null);
            // The inflated root has no parent, so these params only carry the size until the
            // caller adds the view to its own container.
            rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(adWidth, adHeight));
            smallImage = rootLayout.findViewById(DnResUtils.getId("dn_temp_small_iv", context));
            // The configured padding in dp, in pixels; the sizes below subtract it twice, once for
            // each side.
            int tempPadding = AdInteractionManager.getInstance().dpToPx(context, ZkGlobal.getInstance().tempPadding);
            ViewGroup.LayoutParams imageParams = smallImage.getLayoutParams();
            // The image is as tall as the ad less both paddings and takes two fifths of the width.
            // Integer division runs first, so 900 / 5 * 2 = 360, and for 902 the remainder is
            // dropped and the result is still 360.
            imageParams.height = adHeight - tempPadding * 2;
            imageParams.width = adWidth / 5 * 2;
            smallImage.setLayoutParams(imageParams);
            smallImage.setImageURL(adBean.getZkCommonBean().getImage_url(), true);
            //设置图片的点击事件
            smallImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener hears of the click before handleAdClick runs. The dialog
                    // callbacks passed here only log, so the click report that follows does not
                    // depend on which button is chosen.
                    listener.onAdClick();
                    AdInteractionManager.getInstance().handleAdClick((Activity) context, adBean, new ZkDialogListener() {
                        @Override
                        public void cancel() {
                            ZkLogUtils.d(true, "信息路模板dialog cancel");
                        }

                        @Override
                        public void sure() {
                            ZkLogUtils.d(true, "信息路模板发生了点击事件");
                        }
                    });
                    //相关的上报
                    TrackReporter.report("2", "InfoTempClick", adBean.getClick_trackers());
                }
            });


            //adlogo
            smallAdLogo = rootLayout.findViewById(DnResUtils.getId("dn_temp_adlogo_iv", context));
            ViewGroup.LayoutParams adlogoParams = smallAdLogo.getLayoutParams();
            // The logo size is set directly in pixels, not through dpToPx like the other
            // sizes here.
            adlogoParams.width = 100;
            adlogoParams.height = 35;
            smallAdLogo.setLayoutParams(adlogoParams);
            //文案部分
            smallTextLayout = rootLayout.findViewById(DnResUtils.getId("dn_temp_small_ll", context));
            ViewGroup.LayoutParams textParams = smallTextLayout.getLayoutParams();
            textParams.height = adHeight - tempPadding * 2;
            // This is three fifths of the width, less both paddings and dpToPx(15). With
            // width 900, padding 30 and 45 returned for 15, the result is 540 - 60 - 45 = 435.
            textParams.width = adWidth / 5 * 3 - tempPadding * 2 - AdInteractionManager.getInstance().dpToPx(context, 15.0F);
            smallTextLayout.setLayoutParams(textParams);
            // The text comes from the common bean's title, the same bean that supplied the image
            // URL.
            smallDesc = rootLayout.findViewById(DnResUtils.getId("dn_temp_small_des_tv", context));
            smallDesc.setText(adBean.getZkCommonBean().getTitle());
            //关闭的按钮
            smallClose = rootLayout.findViewById(DnResUtils.getId("dn_temp_smal_close_iv", context));
            //设置关闭的点击事件
            smallClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClose();
                }
            });
            //渲染成功的回调
            listener.onRenderSuccess(rootLayout, 1);
            // Exposure starts at the first drawing pass of the root, not at render time, so a view
            // that is never attached and drawn never reports onAdShow.
            rootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    try{
                        // The observer is fetched again on each call, and removal is only tried
                        // while it is alive, since removing from a dead observer throws
                        // IllegalStateException.
                        if (rootLayout.getViewTreeObserver().isAlive()){
                            ZkLogUtils.d(true,"信息流模板容器被绘制");
                            rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                            //延迟500ms,发过去
                            ZkGlobal.getInstance().zkGlobalHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // This flag is shared by all three templates and is never
                                    // reset. onAdShow and the exposure report "1" therefore fire
                                    // at most once per view, even if render is called again, and
                                    // not at all once release() has dropped the bean.
                                    if (!exposed && adBean != null){
                                        exposed = true;
                                        listener.onAdShow();
                                        //上报
                                        TrackReporter.report("1", "TempExposure", adBean.getImp_trackers());

                                    }
                                }
                            },500);

                        }else{
                            ZkLogUtils.d(true,"信息流模板容器没有被绘制");
                        }

                    }catch (Throwable throwable){
                        // Any failure here is only printed, and the method still returns false
                        // below.
                        throwable.printStackTrace();
                    }
                    // Returning false cancels this drawing pass; the listener has already removed
                    // itself, so the next pass draws normally.
                    return false;
                }
            });






        } else if (adBean.getDirect_template_id() == 3) {
            //大图+文字的组合
            ZkLogUtils.d(true, "信息流模板大图");
            if (adHeight == 0) {
                // A 1.66 ratio for the large image: a width of 900 gives (int) 542.17 = 542.
                adHeight = (int) (adWidth / 1.66);
            }
            int tempPadding = AdInteractionManager.getInstance().dpToPx(context, ZkGlobal.getInstance().tempPadding);
            rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(DnResUtils.getLayout("dn_ad_big_infotemplate", context), null);
            //容器拿到了;
            rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(adWidth, adHeight));
            //大图
            bigImage = rootLayout.findViewById(DnResUtils.getId("dn_temp_big_iv", context));
            ViewGroup.LayoutParams bigImageParams = bigImage.getLayoutParams();
            // The image fills the root less the padding on each side: with 900 by 542 and a
            // padding of 30 it becomes 840 by 482.
            bigImageParams.height = adHeight - tempPadding * 2;
            bigImageParams.width = adWidth - tempPadding * 2;
            bigImage.setLayoutParams(bigImageParams);
            bigImage.setImageURL(adBean.getZkCommonBean().getImage_url(), true);
            bigImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //上报点击的话
                    listener.onAdClick();
                    AdInteractionManager.getInstance().handleAdClick((Activity) context, adBean, new ZkDialogListener() {
                        @Override
                        public void cancel() {
                            ZkLogUtils.d(true, "信息路模板dialog cancel");
                        }

                        @Override
                        public void sure() {
                            ZkLogUtils.d(true, "信息路模板发生了点击事件");
                        }
                    });
                    //相关的上报
                    TrackReporter.report("2", "InfoTempClick", adBean.getClick_trackers());
                }
            });
            //adlogo
            bigAdLogo = rootLayout.findViewById(DnResUtils.getId("dn_temp_big_adlogo_iv", context));
            ViewGroup.LayoutParams bigAdlogoParams = bigAdLogo.getLayoutParams();
            bigAdlogoParams.width = 100;
            bigAdlogoParams.height = 35;
            bigAdLogo.setLayoutParams(bigAdlogoParams);

            //文案部分
            bigTitleLayout = rootLayout.findViewById(DnResUtils.getId("dn_temp_big_rltv", context));
            ViewGroup.LayoutParams bigTitleParams = bigTitleLayout.getLayoutParams();
            // The title bar has a fixed height of 30 dp and the same inset width as the image.
            bigTitleParams.height = AdInteractionManager.getInstance().dpToPx(context, 30.0F);
            bigTitleParams.width = adWidth - tempPadding * 2;
            bigTitleLayout.setLayoutParams(bigTitleParams);
            //文案
            bigTitle = rootLayout.findViewById(DnResUtils.getId("dn_temp_big_tv", context));
            bigTitle.setText(adBean.getZkCommonBean().getTitle());
            //关闭的添加
            bigClose = rootLayout.findViewById(DnResUtils.getId("dn_temp_big_close_iv", context));
            ViewGroup.LayoutParams bigCloseParams = bigClose.getLayoutParams();
            // Unlike the small template, the close button here is set to 20 dp square.
            bigCloseParams.width = AdInteractionManager.getInstance().dpToPx(context, 20.0F);
            bigCloseParams.height = AdInteractionManager.getInstance().dpToPx(context, 20.0F);
            bigClose.setLayoutParams(bigCloseParams);
            //点击事件
            bigClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭事件的处理
                    listener.onAdClose();
                }
            });

            //渲染
            listener.onRenderSuccess(rootLayout, 3);

            // Same one-time exposure logic as the small template, sharing the same exposed flag.
            rootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    try{
                        if (rootLayout.getViewTreeObserver().isAlive()){
                            ZkLogUtils.d(true,"信息流模板容器被绘制");
                            rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                            //延迟500ms,发过去
                            ZkGlobal.getInstance().zkGlobalHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!exposed && adBean != null){
                                        exposed = true;
                                        listener.onAdShow();
                                        //上报
                                        TrackReporter.report("1", "TempExposure", adBean.getImp_trackers());
                                    }
                                }
                            },500);

                        }else{
                            ZkLogUtils.d(true,"信息流模板容器没有被绘制");
                        }

                    }catch (Throwable throwable){
                        throwable.printStackTrace();
                    }
                    return false;
                }
            });



        } else if (adBean.getDirect_template_id() == 2) {
            //三图的组合
            if (adHeight == 0) {
                // A 2.24 ratio for the three-image row: a width of 900 gives (int) 401.79 = 401.
                adHeight = (int) (adWidth / 2.24);
            }
            int tempPadding = AdInteractionManager.getInstance().dpToPx(context, ZkGlobal.getInstance().tempPadding);
            rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(DnResUtils.getLayout("dn_ad_group_infotemplate", context), null);
            rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(adWidth, adHeight));
            //文案部分
            groupTitle = rootLayout.findViewById(DnResUtils.getId("dn_temp_group_tv", context));
            ViewGroup.LayoutParams groupTitleParams = groupTitle.getLayoutParams();
            // The title line is fixed at 25 dp high and as wide as the root less both paddings.
            groupTitleParams.height = AdInteractionManager.getInstance().dpToPx(context, 25.0F);
            groupTitleParams.width = adWidth - tempPadding * 2;
            groupTitle.setLayoutParams(groupTitleParams);
            // The title comes from getZkInformationGBean, not getZkCommonBean as in the other two
            // templates. Without that bean the title stays empty, as the images below do.
            if (adBean.getZkInformationGBean() != null) {
                groupTitle.setText(adBean.getZkInformationGBean().getTitle());
            }

            //三张图片的容器
            groupLayout = rootLayout.findViewById(DnResUtils.getId("dn_temp_group_ll", context));
            ViewGroup.LayoutParams groupLayoutParams = groupLayout.getLayoutParams();
            // The image row height leaves room for the title and dpToPx(65). With height
            // 401, padding 30 and 195 returned for 65, this is 401 - 60 - 195 = 146. A small
            // height can bring it to zero or below.
            int imagesHeight = adHeight - tempPadding * 2 - AdInteractionManager.getInstance().dpToPx(context, 65.0F);
            groupLayoutParams.height = imagesHeight;
            groupLayoutParams.width = adWidth - tempPadding * 2;
            groupLayout.setLayoutParams(groupLayoutParams);
            // The click handler sits on the row container, so it serves all three images; the
            // images get no listener of their own.
            groupLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击事件的处理传给listener
                    listener.onAdClick();
                    AdInteractionManager.getInstance().handleAdClick((Activity) context, adBean, new ZkDialogListener() {
                        @Override
                        public void cancel() {
                            ZkLogUtils.d(true, "Temp下载类广告点击了取消");
                        }

                        @Override
                        public void sure() {
                            ZkLogUtils.d(true, "Temp下载类广告点击了确定");
                        }
                    });
                    // Same click order as the other templates, but the report is labelled
                    // "TempClick" instead of "InfoTempClick".
                    TrackReporter.report("2", "TempClick", adBean.getClick_trackers());
                }
            });


            //第一张图片
            groupFirstImage = rootLayout.findViewById(DnResUtils.getId("dn_temp_group_firstiv", context));
            ViewGroup.LayoutParams firstImageParams = groupFirstImage.getLayoutParams();
            firstImageParams.height = imagesHeight;
            // The three images split the row width, less dpToPx(10) for the gaps. With
            // width 900, padding 30 and 30 returned for 10, each image gets (900 - 60 - 30) / 3 =
            // 270.
            firstImageParams.width = (adWidth - tempPadding * 2 - AdInteractionManager.getInstance().dpToPx(context, 10.0F)) / 3;
            groupFirstImage.setLayoutParams(firstImageParams);
            // Each image loads only if its index exists in the URL list. With two URLs the last
            // image stays empty, and URLs past the third are ignored.
            if (adBean.getZkInformationGBean() != null && adBean.getZkInformationGBean().getImage_urls() != null && adBean.getZkInformationGBean().getImage_urls().size() > 0) {
                groupFirstImage.setImageURL(adBean.getZkInformationGBean().getImage_urls().get(0), true);
            }
            //中间图
            groupCenterImage = rootLayout.findViewById(DnResUtils.getId("dn_temp_group_centeriv", context));
            ViewGroup.LayoutParams centerImageParams = groupCenterImage.getLayoutParams();
            centerImageParams.height = imagesHeight;
            centerImageParams.width = (adWidth - tempPadding * 2 - AdInteractionManager.getInstance().dpToPx(context, 10.0F)) / 3;
            groupCenterImage.setLayoutParams(centerImageParams);
            // Index 1 needs at least two URLs.
            if (adBean.getZkInformationGBean() != null && adBean.getZkInformationGBean().getImage_urls() != null && adBean.getZkInformationGBean().getImage_urls().size() > 1) {
                groupCenterImage.setImageURL(adBean.getZkInformationGBean().getImage_urls().get(1), true);
            }
            //最后一张图
            groupLastImage = rootLayout.findViewById(DnResUtils.getId("dn_temp_group_lastiv", context));
            ViewGroup.LayoutParams lastImageParams = groupLastImage.getLayoutParams();
            lastImageParams.height = imagesHeight;
            lastImageParams.width = (adWidth - tempPadding * 2 - AdInteractionManager.getInstance().dpToPx(context, 10.0F)) / 3;
            groupLastImage.setLayoutParams(lastImageParams);
            // Index 2 needs at least three URLs.
            if (adBean.getZkInformationGBean() != null && adBean.getZkInformationGBean().getImage_urls() != null && adBean.getZkInformationGBean().getImage_urls().size() > 2) {
                groupLastImage.setImageURL(adBean.getZkInformationGBean().getImage_urls().get(2), true);
            }
            //AdLogo
            groupAdLogo = rootLayout.findViewById(DnResUtils.getId("dn_temp_group_adlogo_iv", context));
            ViewGroup.LayoutParams groupAdLogoParams = groupAdLogo.getLayoutParams();
            groupAdLogoParams.width = 100;
            groupAdLogoParams.height = 35;
            groupAdLogo.setLayoutParams(groupAdLogoParams);


            //关闭的按钮
            groupClose = rootLayout.findViewById(DnResUtils.getId("dn_temp_group_close_iv", context));
            //相关的关闭点击事件
            groupClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClose();
                }
            });


            // Reported before the images have finished loading; setImageURL is only started above.
            listener.onRenderSuccess(rootLayout, 2);


            //曝光监听
            rootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    try{
                        if (rootLayout.getViewTreeObserver().isAlive()){
                            ZkLogUtils.d(true,"信息流模板容器被绘制");
                            rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                            //延迟500ms,发过去
                            ZkGlobal.getInstance().zkGlobalHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!exposed && adBean != null){
                                        exposed = true;
                                        listener.onAdShow();
                                        //上报
                                        TrackReporter.report("1", "TempExposure", adBean.getImp_trackers());
                                    }
                                }
                            },500);

                        }else{
                            ZkLogUtils.d(true,"信息流模板容器没有被绘制");
                        }

                    }catch (Throwable throwable){
                        throwable.printStackTrace();
                    }
                    return false;
                }
            });


        }


    }

    /**
     * This drops only the bean and request references. The child widgets, listener and exposed
     * flag stay as they are; a pending exposure report sees the dropped bean and is not sent.
     */
    public void release() {
        // Exposure runs already queued see null here and skip onAdShow and the impression report.
        adBean = null;
        // renderTemplate reads request first, so render() has to run before release(), not after
        // it.
        request = null;
    }
}
