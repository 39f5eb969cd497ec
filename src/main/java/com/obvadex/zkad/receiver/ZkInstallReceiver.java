/*
 * Handles a package broadcast. If the package name has an entry in PrefsCache, it reports an
 * install event, deletes the APK whose path was stored under that name, and then drops the entry.
 */
package com.obvadex.zkad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.mix.util.InstallReporter;
import com.obvadex.zkad.mix.util.PrefsCache;

import java.io.File;

/**
 * 应用安装完成：上报 ZK 下载的应用的安装，删除安装包
 */
public class ZkInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        // For a package: URI, the scheme-specific part is the package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        if (packageName == null || !PrefsCache.contains(context, packageName)) {
            return;
        }
        InstallReporter.upload(ZkGlobal.getInstance().reportUrl, InstallReporter.buildPayload(context, "install").toString());
        // The stored value comes back as Object, so it must be a non-empty String before a File is
        // built from it.
        Object apkPath = PrefsCache.get(context, packageName, "");
        if (apkPath instanceof String && !((String) apkPath).isEmpty()) {
            new File((String) apkPath).delete();
        }
        // The entry is removed last, so a repeated broadcast for the same package finds nothing
        // and reports nothing again.
        PrefsCache.remove(context, packageName);
    }
}
