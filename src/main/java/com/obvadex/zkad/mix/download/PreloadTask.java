/*
 * Caches a video file named after a package in a given folder, resuming a partial file with an
 * HTTP Range request. doInBackground validates the name, compares the existing length with the
 * size from DownloadUtils, requests the missing bytes and copies the stream to disk. onPostExecute
 * then reports success or failure to the PreloadListener on the main thread. The copy loop has no
 * pause or cancel check, so a run ends only at end of stream, on a response other than 200 or 206,
 * or on an exception.
 */
package com.obvadex.zkad.mix.download;

import android.os.AsyncTask;

import com.obvadex.zkad.mix.util.DownloadUtils;
import com.obvadex.zkad.nomixutils.ZkLogUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @doc 视频预加载下载任务
 */
public class PreloadTask extends AsyncTask<String, Integer, Integer> {
    //1.下载的时候监听的接口
    public PreloadListener listener;

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILED = 1;

    public String errorMessage;

    public String url;
    public String savePath;
    public String fileName;

    public PreloadTask(String url, String packageName, String videoSavePath, PreloadListener listener) {
        this.url = url;
        // One file per package: a second task for the same package reuses or resumes this file.
        this.fileName = packageName + ".mp4";
        this.listener = listener;
        this.savePath = videoSavePath;
        ZkLogUtils.d(true, "PreLoaTask: fileName:" + fileName);
        ZkLogUtils.d(true, "PreLoaTask: mFilePath:" + savePath);
    }

    /**
     * Every exception is caught and becomes STATUS_FAILED; the strings argument is ignored.
     */
    @Override
    public Integer doInBackground(String... strings) {

        InputStream inputStream = null;
        HttpURLConnection connection = null;
        RandomAccessFile randomAccessFile = null;
        long startLength = 0;
        try {
            File folder = new File(savePath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // fileName always ends in ".mp4", so it is never null or empty here; in effect the
            // check rejects package names that contain a path separator.
            if (!isPlainFileName(fileName)) {
                errorMessage = "激励视频资源请求失败，请稍后再试！";
                return STATUS_FAILED;
            }

            File file = new File(savePath, fileName);
            if (!file.exists()) {
                file.createNewFile();
                ZkLogUtils.d(true, "download file no exist!:");
            } else {
                startLength = file.length();
                ZkLogUtils.d(true, "startLength:" + startLength);
            }
            ZkLogUtils.d(true, "download path:" + file.getPath());
            long contentLength = DownloadUtils.getContentLength(url);
            ZkLogUtils.d(true, "contentLength:" + contentLength);

            // Only a size of exactly 0 returns here. errorMessage is not set on this path, so
            // onFailed receives whatever value it currently holds, which is null for a fresh task.
            if (contentLength == 0) {
                ZkLogUtils.d(true, "直客预加载视频失败，因为服务器url中获取的资源大小为0:");
                return STATUS_FAILED;
            } else if (contentLength == startLength) {
                ZkLogUtils.d(true, "直客预加载视频已经缓存成功了！");
                // A file that already matches the reported size is reused without a request.
                return STATUS_SUCCESS;
            }

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Range", "bytes=" + startLength + "-" + contentLength);
            connection.connect();
            ZkLogUtils.d(true, "downloadtask length:" + connection.getContentLength());
            // "rwd" writes synchronously, so after an interrupted run the file length reflects the
            // stored bytes and becomes the next resume offset.
            randomAccessFile = new RandomAccessFile(file, "rwd");
            randomAccessFile.seek(startLength);
            int responseCode = connection.getResponseCode();
            ZkLogUtils.d(true, "download task responeCode:" + responseCode);
            if (responseCode == HttpURLConnection.HTTP_PARTIAL || responseCode == HttpURLConnection.HTTP_OK) {
                //200表示服务器没有按Range续传而是返回了整个文件：从头重新写入
                if (responseCode == HttpURLConnection.HTTP_OK && startLength > 0) {
                    // Truncating also moves the file pointer back to 0, so the full body
                    // overwrites the file from the start.
                    randomAccessFile.setLength(0);
                }
                inputStream = connection.getInputStream();
                byte[] bytes = new byte[1024 * 4];
                int len;
                // A read timeout or a broken connection throws, is caught below as a failure, and
                // leaves the partial file in place for the next run.
                while ((len = inputStream.read(bytes)) != -1) {
                    randomAccessFile.write(bytes, 0, len);
                }
            } else {
                ZkLogUtils.d(true, "download task fail:" + responseCode);
                errorMessage = "暂无需要的资源类型,请稍后再试!";
                return STATUS_FAILED;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            errorMessage = "激励视频资源请求失败，请稍后再试！";
            ZkLogUtils.d(true, "DownLoad Exception:" + ZkLogUtils.convertErrorMsg(e));
            return STATUS_FAILED;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // A close error is only printed, so the status already chosen is kept.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
                ZkLogUtils.d("download task finally step");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only after the copy loop ends normally; every other path returns inside the try
        // or the catch.
        return STATUS_SUCCESS;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        ZkLogUtils.d("preload progress:" + values[0]);
    }

    @Override
    public void onPostExecute(Integer status) {
        switch (status) {
            case STATUS_SUCCESS:
                ZkLogUtils.d("onPostExecute DOWNLOAD_SUCCESS");
                listener.onSuccess();
                break;
            case STATUS_FAILED:
                ZkLogUtils.d("onPostExecute DOWNLOAD_FAILED");
                listener.onFailed(errorMessage);
                break;
        }
    }

    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && name.equals(new File(name).getName());
    }

    public interface PreloadListener {
        void onSuccess();

        void onFailed(String errorMessage);
    }
}
