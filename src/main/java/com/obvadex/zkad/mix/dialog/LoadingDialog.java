/*
 * Shows one loading spinner dialog at a time, held in a static field so that a later show replaces
 * the earlier one and dismiss closes the most recent one. show closes any earlier dialog, inflates
 * the layout, and starts an endless rotation on the image. It then shows a wrap-content dialog
 * centred with no dimming. The msg argument is not read. Errors in show and dismiss are caught and
 * printed.
 */
package com.obvadex.zkad.mix.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvadex.zkad.nomixutils.DnResUtils;

/**
 * 加载等待框
 *
 */
public class LoadingDialog {

    /**
     * Holds only the latest dialog across all activities. It keeps that dialog, and the activity
     * it was built on, referenced until the next show replaces it.
     */
    public static Dialog loadingDialog;


    /**
     * isCanCel only sets whether touching outside closes the dialog. Back-key cancelling stays at
     * the Dialog default.
     */
    public static void show(Activity activity, String msg, boolean isCanCel) {
        if (activity == null) {
            return;
        }
        try {
            if (loadingDialog != null) {
                //上一个弹框的页面可能已销毁，关闭失败不影响新的弹框
                try {
                    loadingDialog.dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            RelativeLayout mainLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(DnResUtils.getLayout("dn_ad_rewardvideo_loading_dialog", activity), null);

            //旋转动画
            ImageView loadingView = mainLayout.findViewById(DnResUtils.getId("dn_loading_iv", activity));
            // 1000 ms for each full turn of the loading image.
            startRotation(loadingView, 1000);

            //这里使用可以背景弹框
            loadingDialog = new Dialog(activity, DnResUtils.getStyle("dnAdRewardAnimDialogStyle", activity));
            loadingDialog.setCanceledOnTouchOutside(isCanCel);
            loadingDialog.getWindow().setContentView(mainLayout);
            loadingDialog.getWindow().setGravity(Gravity.CENTER);
            activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // A dimAmount of 0.0 leaves the window behind the spinner undimmed.
            lp.dimAmount = 0.0f;
            loadingDialog.getWindow().setAttributes(lp);
            loadingDialog.show();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public static void showDefault(Activity activity) {
        show(activity, "", true);
    }

    /**
     * The activity is used only to check that it is still alive. The dialog closed is always the
     * static one, whichever activity it was shown on.
     */
    public static void dismiss(Activity activity) {
        try {
            if (loadingDialog == null) {
                return;
            }
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            // Activity.isDestroyed exists only from API 17. On older versions, only isFinishing
            // guards the dismiss.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    return;
                }
            }
            loadingDialog.dismiss();
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * Turns the view from 0 to 360 degrees at constant speed, repeating forever. Each call adds
     * another detach listener, which cancels this call's animator once the view leaves its window.
     */
    public static void startRotation(View view, long duration) {
        view.setVisibility(View.VISIBLE);
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
        //视图离开窗口（弹框关闭）时停止无限动画
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                objectAnimator.cancel();
            }
        });
    }
}
