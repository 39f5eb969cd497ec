/*
 * Exposes a self-rendered feed ad's content and binds the app's own views to it. Each content
 * getter picks a sub-bean by the ad's direct template id: ids 1 and 3 read the common bean, and id
 * 2 reads the information bean. The guarded getters catch failures and return empty values.
 * registerViewForInteraction wraps the caller's root view in a ZkNativeFeedContainer whose
 * attach-to-window callback drives the exposure. It also gives each click view a handler that runs
 * the shared click handling, notifies the listener and reports the click.
 */
package com.obvadex.zkad.mix.feed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZKNativeFeedAd;
import com.obvadex.zkad.impl.view.ZkNativeFeedContainer;
import com.obvadex.zkad.listener.ZkDialogListener;
import com.obvadex.zkad.listener.ZkViewStatusListener;
import com.obvadex.zkad.internal.utils.AdInteractionManager;
import com.obvadex.zkad.core.utils.TrackReporter;
import com.obvadex.zkad.nomixutils.ZkLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 自渲染信息流构造类
 * 1:返回广告内容
 * 2：绘制view  容器渲染   【万能容器】
 * 3：广告点击
 */
public class NativeFeedAdImpl implements ZKNativeFeedAd {

    public ZKAdBean adBean;
    public Context context;

    //曝光的标识
    public boolean exposed = false;

    public NativeFeedAdImpl(Context context, ZKAdBean adBean) {
        this.context = context;
        this.adBean = adBean;
    }

    @Override
    public void destroy() {

        // Only the ad reference is dropped; afterwards the try-guarded getters fall back to their
        // empty results, and a later click skips its report.
        if (adBean != null) {
            adBean = null;
        }
    }

    /**
     * The video controls and the onAdExposed and onAdClicked hooks do nothing; exposure and clicks
     * are handled through registerViewForInteraction.
     */
    @Override
    public void startVideo() {

    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stopVideo() {

    }

    @Override
    public String getAdPatternType() {

        // Ids 1, 2 and 3 map to their own digit, and any other id also yields "3", so id 0 returns
        // "3"; with no try here, adBean must be set.
        if (adBean.getDirect_template_id() == 1) {
            return "1";
        } else if (adBean.getDirect_template_id() == 2) {
            return "2";
        } else if (adBean.getDirect_template_id() == 3) {
            return "3";
        }
        return "3";
    }

    @Override
    public boolean isAPP() {
        // Always true, whatever the ad's content.
        return true;
    }

    @Override
    public String getDes() {
        try {
            // Ids outside 1 to 3 give the empty string, as does any caught exception, such as a
            // null sub-bean.
            if (adBean.getDirect_template_id() == 1 || adBean.getDirect_template_id() == 3) {

                return adBean.getZkCommonBean().getDescription();
            } else if (adBean.getDirect_template_id() == 2) {
                return adBean.getZkInformationGBean().getDescription();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public List<String> getImgList() {
        try {
            // Only template 2 has an image list; any other id, or any failure, gives a new empty
            // list.
            if (adBean.getDirect_template_id() == 2) {
                return adBean.getZkInformationGBean().getImage_urls();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    public String getImgUrl() {
        try {
            if (adBean.getDirect_template_id() == 1 || adBean.getDirect_template_id() == 3) {

                return adBean.getZkCommonBean().getImage_url();
            } else if (adBean.getDirect_template_id() == 2) {

                // Template 2 uses the first image of its list; an empty list throws
                // IndexOutOfBoundsException, which is caught and becomes the empty string.
                return adBean.getZkInformationGBean().getImage_urls().get(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getLogoUrl() {
        try {
            if (adBean.getDirect_template_id() == 1 || adBean.getDirect_template_id() == 3) {
                return adBean.getZkCommonBean().getLogo_url();
            } else if (adBean.getDirect_template_id() == 2) {
                return adBean.getZkInformationGBean().getLogo_url();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getTitle() {
        //获取title
        try {
            if (adBean.getDirect_template_id() == 1 || adBean.getDirect_template_id() == 3) {

                return adBean.getZkCommonBean().getTitle();
            } else if (adBean.getDirect_template_id() == 2) {
                return adBean.getZkInformationGBean().getTitle();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The icon, source, duration and video view values below are fixed, not read from the ad.
     */
    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public int getAdFrom() {
        return 0;
    }

    @Override
    public String getVideoDuration() {
        return "0";
    }

    @Override
    public String getVideoView() {
        return null;
    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public void onAdExposed() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void registerViewForInteraction(ViewGroup mRoot, List<View> clickViews, AdInteractionListener listener) {

        // A null root is ignored, so no exposure or click handling is set up.
        if (mRoot != null) {
            // A root already inside a container was wrapped by an earlier call, so that container
            // is reused instead of wrapping it twice.
            ZkNativeFeedContainer addedChild = null;
            //view容器的渲染
            if (mRoot.getParent() instanceof ZkNativeFeedContainer) {

                //添加过直接获取这个容器，对这个容器做一些操作
                addedChild = (ZkNativeFeedContainer) mRoot.getParent();

            } else {
                //第一次添加
                ZkNativeFeedContainer container = new ZkNativeFeedContainer(context);

                // The container takes a copy of the root's layout params so it fills the same
                // slot; on the first call the root must have a ViewGroup parent, because that
                // parent is cast and used unguarded.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mRoot.getLayoutParams());

                ViewGroup root = (ViewGroup) mRoot.getParent();
                // The root leaves its old parent before it is added to the container, since a view
                // that still has a parent cannot be added to another.
                root.removeView(mRoot);
                root.addView(container, lp);


                //容器的添加
                container.addView(mRoot);
                addedChild = container;

                //这是第一次添加
                ZkLogUtils.d(true, "直客信息流自渲染第一次bindView了！");
            }

            // Each call installs a new status listener on the container; only the attach callback
            // acts, and the rest do nothing or only log.
            addedChild.setViewStatusListener(new ZkViewStatusListener() {
                @Override
                public void onDispatchTouchEvent(MotionEvent motionEvent) {

                }

                @Override
                public void onWindowVisibilityChanged(int visibility) {
                    ZkLogUtils.d(true, "onWindowVisibilityChanged：" + visibility);
                }

                @Override
                public void onWindowFocusChanged(boolean hasWindowFocus) {

                }

                @Override
                public void onAttachToWindow() {
                    //曝光
                    ZkLogUtils.d(true, "onAttachToWindow:");

                    // The exposed flag keeps reattaching or rebinding from repeating the exposure,
                    // so it fires once per instance; the listener is called before the tracker
                    // report, which reads adBean unguarded.
                    if (!exposed) {
                        ZkLogUtils.d(true, "信息流自渲染曝光:");
                        exposed = true;
                        //开启曝光
                        listener.onAdExposed();

                        //上报
                        TrackReporter.report("1", "InformationExposure", adBean.getImp_trackers());
                    }


                }

                @Override
                public void onDetachFromWindow() {
                    ZkLogUtils.d(true, "onDetachFromWindow：");
                }


            });


            // Each view in clickViews gets its own handler, replacing any click listener it had; a
            // null list leaves clicks unhandled.
            if (clickViews != null) {
                for (int i = 0; i < clickViews.size(); i++) {

                    //开启对应的点击事件
                    clickViews.get(i).setOnClickListener(new View.OnClickListener() {
                        // The click runs in order: AdInteractionManager gets the ad with the
                        // context as an Activity, or null if it is not one, then the listener is
                        // told, then the click is reported if the ad is still set.
                        @Override
                        public void onClick(View v) {
                            //执行点击事件，回调listener及下载

                            AdInteractionManager.getInstance().handleAdClick(context instanceof Activity ? (Activity) context : null, adBean, new ZkDialogListener() {
                                @Override
                                public void cancel() {
                                    //取消下载
                                    ZkLogUtils.d(true, "信息流自渲染下载类广告点击了取消");
                                }

                                @Override
                                public void sure() {
                                    //确定下载
                                    ZkLogUtils.d(true, "信息流自渲染下载类广告点击了确定");
                                }
                            });

                            //点击监听
                            listener.onAdClicked();
                            //发送点击的上报
                            if (adBean != null) {
                                TrackReporter.report("2", "InformationClick", adBean.getClick_trackers());
                            }
                        }
                    });
                }
            }

        }


    }
}
