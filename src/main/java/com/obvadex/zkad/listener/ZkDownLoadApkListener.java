/*
 * Progress of an APK download, reported as updates, pauses, cancel, success or failure with a
 * message; each call carries the file path.
 */
package com.obvadex.zkad.listener;

/**
 * APK 下载进度；speed 为 KB/s
 */
public interface ZkDownLoadApkListener {
    void onUpdate(int progress, int speed, int currentSize, long totalSize, String path);

    void onPaused(int progress, int speed, int currentSize, long totalSize, String path);

    void onCancel(String path);

    void onSuccess(long totalSize, String path);

    void onFailed(int progress, int speed, int currentSize, long totalSize, String path, String message);
}
