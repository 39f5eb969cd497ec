/*
 * Handles a click on an ad: action 2 starts an APK download through ZkStartService, optionally
 * behind a confirmation dialog, and any other action opens the click URL with a view intent.
 * Exceptions are logged, never thrown to the caller. dpToPx is a separate helper for layout sizes.
 */
package com.obvadex.zkad.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obvadex.zkad.bean.FileBean;
import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.core.utils.CacheKeyUtils;
import com.obvadex.zkad.listener.ZkDialogListener;
import com.obvadex.zkad.mix.dialog.ConfirmDialog;
import com.obvadex.zkad.nomixutils.ZkLogUtils;
import com.obvadex.zkad.service.ZkStartService;

/**
 * 广告点击：下载类（action 2）下载应用，其他打开落地页
 */
public class AdInteractionManager {

    private static final AdInteractionManager INSTANCE = new AdInteractionManager();

    public static AdInteractionManager getInstance() {
        return INSTANCE;
    }

    public int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating to round: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void handleAdClick(final Activity activity, ZKAdBean bean, final ZkDialogListener listener) {
        if (activity == null || bean == null) {
            return;
        }
        try {
            if (bean.getAction() == 2) {
                // Passes on the app name with ".apk" appended, the package name and the hash of
                // the package name; String.valueOf makes a null package hash the text "null"
                // rather than throw.
                final FileBean fileBean = new FileBean(bean.getClick_url(), bean.getApp_name() + ".apk",
                        bean.getPackage_name(), String.valueOf(bean.getPackage_name()).hashCode(), bean.getDownload_end_trackers());
                // Without an app MD5 in the bean, the MD5 hex of the click URL takes its place.
                fileBean.setAppMd5(TextUtils.isEmpty(bean.getApp_md5()) ? CacheKeyUtils.hashKey(bean.getClick_url()) : bean.getApp_md5());
                // Only a tip value of 1 asks first; the download then starts, and the caller's
                // listener is told, only after the user confirms. Without the dialog the listener
                // is never called.
                if (bean.getDownload_tip() == 1) {
                    new ConfirmDialog(activity, "是否下载" + bean.getApp_name(), new ZkDialogListener() {
                        @Override
                        public void sure() {
                            ZkStartService.startService(activity, fileBean);
                            if (listener != null) {
                                listener.sure();
                            }
                        }

                        @Override
                        public void cancel() {
                            if (listener != null) {
                                listener.cancel();
                            }
                        }
                    }).show();
                } else {
                    ZkStartService.startService(activity, fileBean);
                }
            } else if (!TextUtils.isEmpty(bean.getClick_url())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getClick_url()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } catch (Throwable e) {
            ZkLogUtils.e("handleAdClick:" + ZkLogUtils.convertErrorMsg(e));
        }
    }
}
