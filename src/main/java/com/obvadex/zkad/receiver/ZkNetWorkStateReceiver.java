/*
 * Restarts pending downloads when the network comes back, by handing the FileBean of the first
 * queued package back to the download service.
 */
package com.obvadex.zkad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvadex.zkad.mix.util.DeviceInfo;
import com.obvadex.zkad.service.ZkDownLoadService;
import com.obvadex.zkad.service.ZkStartService;

/**
 * 网络恢复：继续因断网停下的下载队列
 */
public class ZkNetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // isInitialStickyBroadcast drops the replay delivered at registration, so only a real
        // change that leaves the network up continues.
        if (isInitialStickyBroadcast() || !DeviceInfo.isNetworkAvailable(context)) {
            return;
        }
        // The map and list are static fields of ZkDownLoadService, and the head of packNameList
        // picks which FileBean restarts.
        if (ZkDownLoadService.downLoadFileBeanMap != null && !ZkDownLoadService.downLoadFileBeanMap.isEmpty()
                && !ZkDownLoadService.packNameList.isEmpty()) {
            ZkStartService.startService(context, ZkDownLoadService.downLoadFileBeanMap.get(ZkDownLoadService.packNameList.get(0)));
        }
    }
}
