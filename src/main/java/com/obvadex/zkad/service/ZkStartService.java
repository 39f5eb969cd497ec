package com.obvadex.zkad.service;

import android.content.Context;
import android.content.Intent;

import com.obvadex.zkad.bean.FileBean;
import com.obvadex.zkad.nomixutils.ZkLogUtils;

/**
 * Hands an APK download to ZkDownLoadService.
 */
public class ZkStartService {

    public static void startService(Context context, FileBean fileBean) {
        try {
            Intent intent = new Intent(context, ZkDownLoadService.class);
            intent.putExtra("DownLoadFileBean", fileBean);
            context.startService(intent);
        } catch (IllegalStateException e) {
            // Android 8+ refuses to start a service while the app is in the background.
            ZkLogUtils.e("ZkStartService:" + e.getMessage());
        }
    }
}
