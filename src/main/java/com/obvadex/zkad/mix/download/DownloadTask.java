/*
 * Downloads one APK on a background thread into a file named by its MD5 under the global download
 * folder, resuming from the file's current length with an HTTP Range request. doInBackground
 * resolves one redirect hop, gets the total size from DownloadUtils, then streams the body into
 * the file while updating the progress and size fields. Those fields and the volatile paused and
 * cancelled flags, which pause, resume and release set from another thread, are read by
 * onProgressUpdate and onPostExecute on the main thread and turned into listener callbacks. The
 * returned status code selects the final callback.
 */
package com.obvadex.zkad.mix.download;

import android.content.Context;
import android.os.AsyncTask;

import com.obvadex.zkad.bean.FileBean;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.listener.ZkDownLoadApkListener;
import com.obvadex.zkad.mix.util.DeviceInfo;
import com.obvadex.zkad.mix.util.DownloadUtils;
import com.obvadex.zkad.nomixutils.ZkLogUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

import javax.net.ssl.SSLException;

/**
 * @doc apk下载任务，支持断点续传
 */
public class DownloadTask extends AsyncTask<String, Integer, Integer> {
    //1.下载成功
    public static final int STATUS_SUCCESS = 0;
    //2.下载失败
    public static final int STATUS_FAILED = 1;
    //3.暂停下载
    public static final int STATUS_PAUSED = 2;
    //4.下载取消
    public static final int STATUS_CANCELED = 3;

    //1.下载链接地址
    public String url;
    //2.下载错误异常提示信息
    public String errorMessage;
    //3.下载监听接口
    public ZkDownLoadApkListener listener;
    //4.上下文
    public Context context;

    //5.当前下载百分比
    public int progress;

    //6.当前apk文件的md5作为下载文件的apk的名称
    public String appMd5;

    /**
     * Total size in bytes from DownloadUtils.getContentLength; 0 until doInBackground fetches it,
     * and 0 or less fails the download.
     */
    public long totalApkSize;
    /**
     * Bytes on disk so far, counting both the bytes present before this run and those written
     * during it.
     */
    public int currentDownloadSize;

    //7.是否取消
    public volatile boolean cancelled = false;
    //8.是否暂停
    public volatile boolean paused = false;

    //9.文件保存目录
    public String savePath;

    //10.距上次进度通知后下载的字节数
    public int bytesSinceUpdate;

    /**
     * The MD5 is checked as a file name only later, in doInBackground, so a bad value still
     * constructs and then fails on execution.
     */
    public DownloadTask(Context context, FileBean fileBean, ZkDownLoadApkListener listener) {
        this.progress = 0;
        currentDownloadSize = 0;
        totalApkSize = 0;

        this.url = fileBean.getUrl();
        appMd5 = fileBean.getAppMd5();

        this.listener = listener;
        this.context = context;
        // The same path doInBackground writes to, passed to every listener callback so the caller
        // can find the file.
        this.savePath = ZkGlobal.getInstance().downLoadPath + File.separator + appMd5;

        ZkLogUtils.d(true, "ZkDownloadTask: 下载文件的名称:" + appMd5);
    }

    /**
     * Returns a STATUS_ code instead of throwing: every exception becomes STATUS_FAILED with
     * errorMessage set. The strings argument is ignored; the URL comes from the constructor.
     */
    @Override
    public Integer doInBackground(String... strings) {
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        RandomAccessFile randomAccessFile = null;
        long fileLength = 0;
        try {
            File downFolder = new File(ZkGlobal.getInstance().downLoadPath);
            if (!downFolder.exists()) {
                downFolder.mkdirs();
            }

            if (!isPlainFileName(appMd5)) {
                errorMessage = "下载文件名称无效，所以下载失败";
                return STATUS_FAILED;
            }

            // An existing file is treated as a partial download and its length becomes the resume
            // offset, e.g. a 3,000,000-byte file with a 5,000,000-byte total resumes at byte
            // 3,000,000.
            File file = new File(ZkGlobal.getInstance().downLoadPath, appMd5);
            //不存在，创建新文件
            if (!file.exists()) {
                ZkLogUtils.d(true, "ZkDownloadTask " + "需要下载的文件不存在，故创建新的文件！");
                file.createNewFile();
            } else {
                //下载文件存在当前进度直接获取文件当前文件的具体大小
                fileLength = file.length();
                ZkLogUtils.d(true, "ZkDownloadTask " + "下载文件已经存在，开始下载的位置：" + fileLength);
            }

            // Resolved once, so the size lookup and the download use the same address.
            String downloadUrl = resolveRedirect(url);
            // Opening does not contact the server yet; the size check can still return early, and
            // finally disconnects the unused connection.
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();

            //获取当前下载数据的总大小
            totalApkSize = DownloadUtils.getContentLength(downloadUrl);
            ZkLogUtils.d(true, "ZkDownloadTask " + "下载文件的总大小:" + totalApkSize);

            // A file already as long as the reported total counts as finished, and no download
            // request is sent.
            if (totalApkSize <= 0) {
                errorMessage = "下载的apk的文件大小为0";
                return STATUS_FAILED;
            } else {
                if (totalApkSize == fileLength) {
                    return STATUS_SUCCESS;
                }
            }

            //1.设置请求方式为get请求
            connection.setRequestMethod("GET");
            // Asks for uncompressed bytes so that received counts and Range offsets match the file
            // on disk; Android's HttpURLConnection would otherwise request gzip and decompress it
            // transparently.
            connection.setRequestProperty("Accept-Encoding", "identity");
            //2.设置连接和数据读取的超时时间
            connection.setConnectTimeout(10000);
            // Both timeouts are 10 seconds. A read timeout raises SocketTimeoutException, which is
            // not a SocketException, so it reaches the generic Throwable branch.
            connection.setReadTimeout(10000);
            //3.设置请求的数据范围是 从：fileLength到：totalApkSize

            connection.setRequestProperty("Range", "bytes=" + fileLength + "-" + totalApkSize);

            connection.connect();

            ZkLogUtils.d(true, "ZKSDK Download  apk size is:" + connection.getContentLength());

            // "rwd" writes each chunk's content to the device synchronously, so after an
            // interruption the file length reflects the stored bytes and can serve as the next
            // resume offset.
            randomAccessFile = new RandomAccessFile(file, "rwd");
            //定位到原来的位置上
            randomAccessFile.seek(fileLength);

            int responseCode = connection.getResponseCode();
            ZkLogUtils.d(true, "ZKSDK Download request ResponseCode:" + responseCode);

            //4.获取请求回来的 code码
            if ((responseCode == HttpURLConnection.HTTP_PARTIAL) || (responseCode == HttpURLConnection.HTTP_OK)) {
                //200表示服务器没有按Range续传而是返回了整个文件：从头重新写入
                if (responseCode == HttpURLConnection.HTTP_OK && fileLength > 0) {
                    // A 200 means the server sent the whole file. Resetting the offset makes
                    // progress count from zero, and setLength(0) also pulls the file pointer back
                    // from the earlier seek, so writing restarts at byte 0.
                    fileLength = 0;
                    randomAccessFile.setLength(0);
                }
                inputStream = connection.getInputStream();
                byte[] bytes = new byte[1024 * 4];
                int total = 0;
                int length;
                long lastCalculationTime = System.currentTimeMillis();
                while ((length = inputStream.read(bytes)) != -1) {
                    // Both checks run after a chunk is read but before it is written, so on
                    // failure or pause that chunk is dropped and the file holds only fully written
                    // data.
                    if (!DeviceInfo.isNetworkAvailable(context)) {
                        errorMessage = "网络没有连接上，所以下载失败";
                        ZkLogUtils.d(true, "ZKSDK " + "网络连接失败！");
                        return STATUS_FAILED;
                    }
                    if (paused) {
                        ZkLogUtils.d(true, "ZKSDK DownLoad " + "暂停下载");
                        // The partial file is kept, and a later task with the same MD5 resumes
                        // from its length. release also sets paused, so it ends the loop here too.
                        return STATUS_PAUSED;
                    }

                    total += length;
                    randomAccessFile.write(bytes, 0, length);

                    //当前下载的数据大小 减少ui的刷新频率，一秒更新一次
                    currentDownloadSize = (int) (total + fileLength);

                    // The percentage is truncated: for example, a divide result of 0.37 gives 37.
                    progress = (int) (100 * DownloadUtils.divide(currentDownloadSize, totalApkSize, 2));

                    long currentTime = System.currentTimeMillis();

                    //大于一秒通知一次进度
                    if (currentTime - lastCalculationTime > 1000) {
                        ZkLogUtils.d(true, "ZKSDK DownLoad mCurrentDownLoadSize：" + currentDownloadSize + "，mCurrentApkSize: " + totalApkSize + "，mCurrentProgress: " + progress);
                        // onProgressUpdate reads these as values[0] (percent), values[1] (bytes on
                        // disk) and values[2] (bytes since the last notice).
                        publishProgress(progress, currentDownloadSize, bytesSinceUpdate);

                        lastCalculationTime = currentTime;
                        // bytesSinceUpdate restarts here, so bytesSinceUpdate / 1024 in callbacks
                        // means the KB read since the previous notice.
                        bytesSinceUpdate = 0;
                    } else {
                        bytesSinceUpdate += length;
                    }
                }
                return STATUS_SUCCESS;
            } else {
                ZkLogUtils.d(true, "ZKSDK DownLoad 响应码不等于200或者206 下载失败code :" + responseCode);
                errorMessage = "请求下载返回的响应码不是206，所以下载失败";
                return STATUS_FAILED;
            }
        } catch (SocketException e) {
            e.printStackTrace();
            ZkLogUtils.e("ZKSDK DownLoad SocketException:" + ZkLogUtils.convertErrorMsg(e));
            errorMessage = "网络没有连接上，所以下载失败";
            return STATUS_FAILED;
        } catch (SSLException e) {
            e.printStackTrace();
            ZkLogUtils.e("ZKSDK DownLoad SSLException:" + ZkLogUtils.convertErrorMsg(e));
            errorMessage = "网络没有连接上，所以下载失败";
            return STATUS_FAILED;
        } catch (Throwable t) {
            t.printStackTrace();
            ZkLogUtils.e("ZKSDK DownLoad Throwable:" + t.getMessage());
            errorMessage = "下载过程中发生了未知异常，所以下载失败";
            return STATUS_FAILED;
        } finally {
            // Runs on every return path, including the early ones before connect. A close error is
            // only printed, so it cannot replace the status being returned.
            if (connection != null) {
                connection.disconnect();
            }

            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        if (listener == null) {
            return;
        }

        // If the task was paused or released in the meantime, the listener gets onPaused or
        // onCancel with the current fields instead of the published values.
        if (paused) {
            ZkLogUtils.d(true, "ZKSDK  DownLoad  onProgressUpdate 暂停下载");
            listener.onPaused(progress, bytesSinceUpdate / 1024, currentDownloadSize, totalApkSize, savePath);
        } else if (cancelled) {
            ZkLogUtils.d(true, "ZKSDK  DownLoad onProgressUpdate 取消下载");
            listener.onCancel(savePath);
        } else {
            // No update is sent once the whole file is on disk; completion is left to onSuccess.
            if (values[1] < totalApkSize) {
                listener.onUpdate(values[0], values[2] / 1024, values[1], totalApkSize, savePath);
            }
        }
    }

    /**
     * status is the value doInBackground returned.
     */
    @Override
    public void onPostExecute(Integer status) {
        switch (status) {
            case STATUS_SUCCESS:
                ZkLogUtils.d(true, "ZkDownloadTask onPostExecute 下载成功");
                listener.onSuccess(totalApkSize, savePath);
                break;
            case STATUS_FAILED:
                ZkLogUtils.d(true, "ZkDownloadTask onPostExecute 下载失败");
                listener.onFailed(progress, bytesSinceUpdate / 1024, currentDownloadSize, totalApkSize, savePath, errorMessage);
                break;
            case STATUS_PAUSED:
                ZkLogUtils.d(true, "ZkDownloadTask onPostExecute 暂停下载");
                listener.onPaused(progress, bytesSinceUpdate / 1024, currentDownloadSize, totalApkSize, savePath);
                break;
            case STATUS_CANCELED:
                ZkLogUtils.d(true, "ZkDownloadTask onPostExecute 取消下载");
                listener.onCancel(savePath);
                break;
        }
    }


    //恢复下载
    public void resume() {
        // This only clears the flag. An AsyncTask runs once, so a download that already returned
        // STATUS_PAUSED continues only through a new task, which resumes at the file's length.
        paused = false;
    }

    //暂停下载
    public void pause() {
        paused = true;
    }

    //停止并丢弃本任务：循环在下一块数据时结束，onPostExecute 不再回调
    public void release() {
        // Setting paused ends the read loop at its next chunk. cancel(true) also interrupts the
        // worker thread, which can instead surface as an exception in a blocking read.
        cancelled = true;
        paused = true;
        cancel(true);
    }

    /**
     * True only for a single path component. File.getName keeps the last segment, so "a/b" yields
     * "b" and is rejected, as are null, empty, "." and "..".
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && name.equals(new File(name).getName());
    }

    /**
     * 获取实际的下载链接：请求返回301或302时使用重定向地址，否则使用原地址
     */
    private String resolveRedirect(String url) {
        // Makes one extra GET only to read the status code, and follows at most one hop. Any error
        // leaves the input URL unchanged.
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.connect();

            // 301 302分别表示永久性重定向和暂时性重定向
            int responseCode = conn.getResponseCode();
            ZkLogUtils.d(true, "直客广告下载responseCode:" + responseCode);
            // HttpURLConnection already follows same-protocol redirects itself, so a 301 or 302
            // seen here is typically one it does not follow, such as a switch between http and
            // https.
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                // 获取location属性
                String locationUrl = conn.getHeaderField("Location");
                ZkLogUtils.d(true, "直客广告重定向地址:" + locationUrl);
                // If the Location header is missing this becomes null, and new URL(null) in
                // doInBackground then throws, ending in STATUS_FAILED.
                url = locationUrl;
            } else {
                ZkLogUtils.d(true, "直客广告下载地址:" + url);
            }

            conn.disconnect();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return url;
    }
}
