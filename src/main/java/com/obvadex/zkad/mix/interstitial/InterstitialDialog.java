/*
 * Shows an interstitial ad that fills the screen. onCreate inflates the layout, loads the ad image
 * from the ad's common bean, sizes the logo, and wires the image and the close button. A click on
 * the image reports click and close to the listener, hands the ad to AdInteractionManager, sends
 * the click trackers and dismisses. The close button reports close and dismisses. onCreate uses
 * adBean and listener, which only the four-argument constructor sets.
 */
package com.obvadex.zkad.mix.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZKCommonBean;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.ad.view.AdImageView;
import com.obvadex.zkad.listener.ZkDialogListener;
import com.obvadex.zkad.listener.InterstitiaAdListener;
import com.obvadex.zkad.internal.utils.AdInteractionManager;
import com.obvadex.zkad.core.utils.TrackReporter;
import com.obvadex.zkad.nomixutils.ZkLogUtils;
import com.obvadex.zkad.nomixutils.DnResUtils;


/**
 * 插屏广告显示类
 */
public class InterstitialDialog extends Dialog {


    public AdImageView adImage;
    public ImageView logoImage;
    public ImageView closeButton;
    public Activity activity;
    public InterstitiaAdListener listener;

    public ZKAdBean adBean;

    /**
     * Copied from adBean only when the ad has a common bean. Otherwise it keeps its earlier value,
     * which is null on the first create, and the image load below reads it.
     */
    public ZKCommonBean commonBean;

    public InterstitialDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public InterstitialDialog(Activity activity, int themeResId, ZKAdBean adBean, InterstitiaAdListener listener) {
        super(activity, themeResId);
        this.activity = activity;
        this.adBean = adBean;
        this.listener = listener;

    }

    /**
     * Builds the full-screen ad, wires the click and close handlers, reports show at once and
     * exposure 1500 ms later if the dialog is still showing then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //创建对应的布局
        View dialogView = LayoutInflater.from(activity).inflate(DnResUtils.getLayout("dn_ad_interstital", activity), null);


        setContentView(dialogView);

        // The back key cannot close the ad. Only the close button or a click on the image
        // dismisses it.
        setCancelable(false);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Removing the decor padding lets the MATCH_PARENT size reach the window edges. Without
        // it, the ad would sit inside the default dialog inset.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Dims the content behind the ad by half.
        params.dimAmount = 0.5f;
        dialogWindow.setAttributes(params);

        if (adBean.getZkCommonBean() != null) {
            commonBean = adBean.getZkCommonBean();
        }

        adImage = dialogView.findViewById(DnResUtils.getId("zk_interstitial_adbg_iv", activity));

        adImage.setImageURL(commonBean.getImage_url(), true);


        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click and close are both sent to the listener before the click is handled and
                // tracked, and the dismiss comes last. The ZkDialogListener given to handleAdClick
                // only logs which button the user chose.
                listener.onAdClicked();
                listener.onAdClosed();
                AdInteractionManager.getInstance().handleAdClick(activity, adBean, new ZkDialogListener() {
                    @Override
                    public void cancel() {
                        ZkLogUtils.d(true,"插屏下载类广告点击了取消");

                    }

                    @Override
                    public void sure() {
                        ZkLogUtils.d(true,"插屏下载类广告点击了确定");

                    }
                });
                TrackReporter.report("2","InterstitalClick", adBean.getClick_trackers());
                dismiss();

            }
        });


        //zk_interstitial_logo_iv
        logoImage = dialogView.findViewById(DnResUtils.getId("zk_interstitial_logo_iv", activity));
        ViewGroup.LayoutParams logoParams = logoImage.getLayoutParams();
        // The logo is fixed at 30 by 10 dp, converted to pixels for this device by dpToPx.
        logoParams.width = AdInteractionManager.getInstance().dpToPx(activity, 30f);
        logoParams.height = AdInteractionManager.getInstance().dpToPx(activity, 10f);
        logoImage.setLayoutParams(logoParams);


        closeButton = dialogView.findViewById(DnResUtils.getId("zk_interstitial_close_iv", activity));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClosed();
                dismiss();
            }
        });
        // onAdShow fires as soon as the dialog is built. Exposure waits 1500 ms on the global
        // handler and is skipped if the dialog is no longer showing by then.
        listener.onAdShow();

        //广告曝光
        ZkGlobal.getInstance().zkGlobalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //1.5秒内已关闭或点击（弹框已消失）则不再曝光
                if (!isShowing()) {
                    return;
                }
                listener.onAdExposed();
                if (adBean != null) {
                    TrackReporter.report("1", "InterstitalExposure", adBean.getImp_trackers());
                }
            }
        }, 1500);


    }
}
