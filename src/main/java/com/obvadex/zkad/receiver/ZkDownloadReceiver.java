/*
 * Turns a download notification's button broadcasts into calls on one listener. Each intent is
 * read for a "state" string and a serialized FileBean stored under "ZKFileBean". The action
 * chooses pause or cancel handling, and for the pause action the state string chooses the code.
 * The DOWNLOAD_* constants are the values handed to NotificationDownLoadListener.onReceive
 * together with that FileBean.
 */
package com.obvadex.zkad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvadex.zkad.bean.FileBean;
import com.obvadex.zkad.mix.text.TextBuilder;
import com.obvadex.zkad.nomixutils.ZkLogUtils;

/**
 * 下载广播
 */
public class ZkDownloadReceiver extends BroadcastReceiver {
    public static final String DOWNLOADPAUSE = "Obvadex.Download.Notification.PauseButton";
    public static final String DOWNLOADCANCEL = "Obvadex.Download.Notification.CancelButton";
    public static final int DOWNLOAD_CONTINUE = 0;//开始、继续
    public static final int DOWNLOAD_PAUSED = 1;//暂停
    public static final int DOWNLOAD_CANCEL = 2;//取消
    /**
     * Null when built with the no-arg constructor; then pause-button broadcasts do nothing and
     * cancel broadcasts are only logged.
     */
    public NotificationDownLoadListener mDownLoadListener;

    public ZkDownloadReceiver() {
    }

    public ZkDownloadReceiver(NotificationDownLoadListener listener) {
        mDownLoadListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra("state");
        FileBean fileBean = (FileBean)intent.getSerializableExtra("ZKFileBean");
        switch (intent.getAction()) {
            case DOWNLOADPAUSE:
                if (mDownLoadListener != null) {
                    // One pause action carries both directions: "continue" maps to
                    // DOWNLOAD_CONTINUE, "paused" to DOWNLOAD_PAUSED, and any state other than
                    // these and "fail" is ignored.
                    if (state.equals("continue")) {
                            mDownLoadListener.onReceive(DOWNLOAD_CONTINUE,fileBean);
                        ZkLogUtils.d(true,"DownloadReceiver广播监听 继续下载：文件名称："+fileBean.getFileName());
                    } else if (state.equals("paused")) {
                            mDownLoadListener.onReceive(DOWNLOAD_PAUSED,fileBean);
                        ZkLogUtils.d(true,"DownloadReceiver广播监听 暂停下载：文件名称："+fileBean.getFileName());
                    } else if (state.equals("fail")) {
                        ZkLogUtils.d(true,TextBuilder.start("DownloadReceiver广播监听 下载失败：文件名称：").append(fileBean.getFileName()).toString());
                            mDownLoadListener.onReceive(DOWNLOAD_CONTINUE,fileBean);
                    }
                }
                break;
            case DOWNLOADCANCEL:
                // Cancel is logged before the listener check, so it appears in the log even when
                // no listener is set.
                ZkLogUtils.d(true,TextBuilder.start("DownloadReceiver广播监听 取消下载：文件名称：").append(fileBean.getFileName()).toString());
                if (mDownLoadListener != null) {
                    mDownLoadListener.onReceive(DOWNLOAD_CANCEL,fileBean);
                }
                break;
            default:
                break;
        }
    }

    public interface NotificationDownLoadListener {
        void onReceive(int state, Object fileBean);
    }
}
