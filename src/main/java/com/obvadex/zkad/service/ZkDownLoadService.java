/*
 * Runs a started background service that downloads APK files one at a time and shows progress in a
 * custom notification. Each start intent carries a FileBean; onStartCommand queues its package
 * name in three static collections and starts a DownloadTask only when no download is marked
 * active. The DnloadCallBack instance attached to each task updates the notification, and on
 * success or cancel it removes the finished package from the queues, then restarts the service
 * with the bean at the head of packNameList. Notification buttons send broadcasts back through
 * ZkDownloadReceiver to mDownLoadRefreshListener, which pauses, continues or cancels the current
 * task.
 */
package com.obvadex.zkad.service;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obvadex.zkad.bean.FileBean;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.listener.ZkDownLoadApkListener;
import com.obvadex.zkad.mix.download.DownloadTask;
import com.obvadex.zkad.core.utils.TrackReporter;
import com.obvadex.zkad.mix.util.DeviceInfo;
import com.obvadex.zkad.mix.util.DownloadUtils;
import com.obvadex.zkad.mix.util.PrefsCache;
import com.obvadex.zkad.nomixutils.ZkLogUtils;
import com.obvadex.zkad.nomixutils.DnResUtils;
import com.obvadex.zkad.receiver.ZkDownloadReceiver;
import com.obvadex.zkad.receiver.ZkInstallReceiver;
import com.obvadex.zkad.receiver.ZkNetWorkStateReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****
 * 后台下载服务
 */

public class ZkDownLoadService extends Service {
    /**
     * Registered in initReceiver for the notification's pause and cancel actions; it forwards
     * clicks to mDownLoadRefreshListener.
     */
    public ZkDownloadReceiver mDownloadReceiver;
    /**
     * Listens for PACKAGE_ADDED broadcasts; unregistered in onDestroy.
     */
    public ZkInstallReceiver mObvaDexReceiver;
    public NotificationManager mNotificationManager;
    public ZkNetWorkStateReceiver mNetWorkStateReceiver;
    /**
     * Set to this service in onStartCommand and used by callbacks and helpers as their Context, so
     * those helpers need a start command to have run first.
     */
    public Context mContext;
    /**
     * The single task currently downloading; replaced in callDownLoadTask and set to null by the
     * callbacks when a download pauses, succeeds, fails or is cancelled.
     */
    public DownloadTask mDownloadTask = null;
    /**
     * Guards against starting a second task: set true in callDownLoadTask and cleared by pause,
     * success, failure and cancel handling.
     */
    public boolean isHaveDownLoadingApk = false;
    //创建一个队列 记录下载的apk 包名
    public static List<String> packNameList;
    /**
     * Package names that were requested while another download was running or that are running
     * now; checked so a package is added only once.
     */
    public static List<String> downloadingApkList;
    /**
     * Maps a queued package name to the FileBean needed to restart its download; the next download
     * is looked up here using the first entry of packNameList.
     */
    public static Map<String, FileBean> downLoadFileBeanMap;

    static {
        // The collections are static, so the queue survives a destroyed and recreated service
        // instance within the same process.
        packNameList = new ArrayList<>();
        downloadingApkList = new ArrayList<>();
        downLoadFileBeanMap = new HashMap<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Receivers are registered before anything else so pause, cancel, install and network
        // broadcasts are caught for the service's whole life.
        initReceiver();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26; the id "ZKCH1" must match the one set on each builder
        // in DnloadCallBack or the notification is not shown there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0
            // Low importance plus the sound, vibration and light settings below keep frequent
            // progress updates silent.
            NotificationChannel channel = new NotificationChannel("ZKCH1", "ZKCH1", NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.enableLights(false);
            mNotificationManager.createNotificationChannel(channel);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ZkLogUtils.d(true, "Service OnDestry");
        if (mNotificationManager != null) {
            // Removes every notification this service posted, including progress bars that would
            // otherwise stay ongoing.
            mNotificationManager.cancelAll();
        }
        // Each receiver is unregistered only if it was created; any exception from unregistering
        // is caught and printed so destruction still completes.
        try {
            if (mObvaDexReceiver != null) {
                unregisterReceiver(mObvaDexReceiver);
            }
            if (mDownloadReceiver != null) {
                unregisterReceiver(mDownloadReceiver);
            }
            if (mNetWorkStateReceiver != null) {
                unregisterReceiver(mNetWorkStateReceiver);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /****
     * 进行下载任务的开始
     * @param intent
     * @return
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Callbacks and notification helpers read mContext, so it is assigned on every start
        // before any task is created.
        mContext = this;
        ZkLogUtils.d(true, "newAdDownLoadService onStartCommand start");
        if (intent != null) {
            // The bean is expected under the "DownLoadFileBean" extra.
            FileBean fileBean = (FileBean) intent.getSerializableExtra("DownLoadFileBean");
            String packageName = fileBean.getPackageName();
            try {
                // Example: a request for package A while nothing runs adds A to both lists and the
                // map and starts it; a request for B during A's download queues B but does not
                // start it because isHaveDownLoadingApk is true.
                if (!packNameList.contains(packageName)) {
                    packNameList.add(packageName);
                    downLoadFileBeanMap.put(packageName, fileBean);
                    // An empty active list means nothing is running, so the package is recorded
                    // and its download starts at once.
                    if (downloadingApkList.size() <= 0) {
                        ZkLogUtils.d(true, "newAdDownLoadService downloadingApkList size 小于0");
                        downloadingApkList.add(packageName);
                        callDownLoadTask(fileBean);
                    } else {
                        ZkLogUtils.d(true, "newAdDownLoadService downloadingApkList size 大于0");
                        if (!downloadingApkList.contains(packageName)) {
                            downloadingApkList.add(packageName);
                            ZkLogUtils.d(true, "newAdDownLoadService downloadingApkList 不包含当前要下载的包");
                        }
                        // A request arriving after a pause or failure has cleared the flag starts
                        // this bean even though other packages are queued.
                        if (!isHaveDownLoadingApk) {
                            callDownLoadTask(fileBean);
                        }
                    }
                } else {
                    //队列中已经含有当前下载的apk软件包了
                    if (downloadingApkList.size() <= 0) {
                        ZkLogUtils.d(true, "newAdDownLoadService downloadingApkList size 小于0");
                        downloadingApkList.add(packageName);
                        callDownLoadTask(fileBean);
                    } else {
                        ZkLogUtils.d(true, "newAdDownLoadService downloadingApkList size 大于0");
                        if (!downloadingApkList.contains(packageName)) {
                            downloadingApkList.add(packageName);
                            ZkLogUtils.d(true, "newAdDownLoadService downloadingApkList 不包含当前要下载的包");
                        }
                        // Example: after A succeeds, the service is started with B's bean; B is
                        // already in packNameList and downloadingApkList, the flag is now false,
                        // so B's task starts here.
                        if (!isHaveDownLoadingApk) {
                            callDownLoadTask(fileBean);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Returns the default start mode from Service, so the system may recreate the service
        // after it is killed, in which case intent can be null and is ignored above.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Starts a fresh DownloadTask for the bean, first releasing any previous task so only one task
     * object is held.
     */
    private void callDownLoadTask(FileBean fileBean) {
        try {
            if (mDownloadTask != null) {
                ZkLogUtils.d(true, "newAdDownLoadService ZkDownloadTask 不为null，先置为空");
                mDownloadTask.release();
                mDownloadTask = null;
            }
            ZkLogUtils.d(true, "newAdDownLoadService 开启任务 安卓X ZkDownloadTask");
            // The flag is set before the task is built so later start commands and continue clicks
            // see a download in progress.
            isHaveDownLoadingApk = true;
            // The callback gets its own notification builder and the bean, so its updates always
            // refer to this download's notification id.
            mDownloadTask = new DownloadTask(mContext, fileBean, new DnloadCallBack(fileBean, mNotificationManager, getApplicationContext()));

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The thread pool executor runs the task outside AsyncTask's default serial executor.
        mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Finds the name of the calling process by matching its pid against the running process list;
     * returns an empty string when no entry matches.
     */
    public static String getAppProcessName(Context context) {
        //当前应用pid
        int pid = android.os.Process.myPid();
        //任务管理类
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //遍历所有应用
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid)//得到当前应用
                return info.processName;//返回包名
        }
        return "";
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only used through start commands.
        return null;
    }

    /****
     * 下载回调类,用于实时更新通知栏
     */

    public class DnloadCallBack implements ZkDownLoadApkListener {
        public NotificationCompat.Builder mBuilder;
        public FileBean fileBean;
        public NotificationManager mManager;

        public DnloadCallBack(FileBean mFileBean, NotificationManager manager, Context context) {
            fileBean = mFileBean;
            mManager = manager;
            // Builder settings are fixed once here; each update only replaces the content view and
            // reposts under the same id.
            mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(android.R.drawable.stat_sys_download)
                    .setOngoing(true)//禁止用户点击删除按钮删除
                    .setSound(null)
                    .setAutoCancel(true);//设置点击后取消Notification
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuilder.setChannelId("ZKCH1");
            }
        }

        @Override
        public void onUpdate(int downLoadProgress, int downloadSpeed, int currentDownLoadSize, long totalFileSize, String downloadPath) {
            ZkLogUtils.d(true, "ZKSDK  DownloadTaskX onUpdate");
            // Type 1 selects the running layout in getRemoteViews, with speed, remaining time and
            // a pause button.
            showNotification(fileBean, downLoadProgress, 1, downloadSpeed, currentDownLoadSize, totalFileSize);
        }

        @Override
        public void onPaused(int downLoadProgress, int downloadSpeed, int currentDownLoadSize, long totalFileSize, String downloadPath) {

            //重置暂停以后的一些参数
            mDownloadTask = null;
            isHaveDownLoadingApk = false;
            // At 100 percent the download is complete, so the paused view is not posted.
            if (downLoadProgress < 100) {

                ZkLogUtils.d(true, "ZKSDK DownLoadX Pause progress:" + downLoadProgress
                        + "，downloadSpeed: " + downloadSpeed
                        + "，currentDownLoadSize：" + currentDownLoadSize);
                showNotification(fileBean, downLoadProgress, 2, downloadSpeed, currentDownLoadSize, totalFileSize);
            }
        }

        @Override
        public void onCancel(String downloadPath) {
            ZkLogUtils.d(true, "ZKSDK DownLoad 取消下载回调 onCancel");
        }

        @Override
        public void onSuccess(long totalFileSize, String downloadPath) {
            isHaveDownLoadingApk = false;
            mDownloadTask = null;
            if (mManager != null) {
                // Removes the progress notification, which uses the bean's file id as its
                // notification id.
                mManager.cancel(fileBean.getFileId());
            }
            File apkFile = new File(downloadPath);
            //下载完成以后，队列删除当前下载的包名
            if (packNameList != null) {
                // The package leaves all three collections so it is not restarted by the
                // next-download step below.
                packNameList.remove(fileBean.getPackageName());
            }
            if (downLoadFileBeanMap != null) {
                downLoadFileBeanMap.remove(fileBean.getPackageName());
            }
            if (downloadingApkList != null) {
                downloadingApkList.remove(fileBean.getPackageName());
            }
            if (apkFile.exists()) {
                // Stores the downloaded path keyed by package name in PrefsCache before install.
                PrefsCache.put(mContext, fileBean.getPackageName(), downloadPath);
                try {
                    // Preparation errors are caught so the install attempt and report still
                    // happen.
                    DownloadUtils.prepareApkFile(mContext, downloadPath);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                ZkLogUtils.d(true, "ZKSDK DownloadTaskX onSuccess");
                installApk(apkFile, mContext);
                //上报下载完成链接.
                TrackReporter.report("5", "DowanLoadEdn", fileBean.getDownLoadEndUrl());
            }

            //去下载下一个。
            if (downLoadFileBeanMap != null && downLoadFileBeanMap.size() > 0) {
                ZkLogUtils.d(true, "下载成功，去继续轮询下一个apk下载！");
                ZkStartService.startService(mContext, downLoadFileBeanMap.get(packNameList.get(0)));
            }
        }

        @Override
        public void onFailed(int downLoadProgress, int downloadSpeed, int currentDownLoadSize, long totalFileSize, String downloadPath, String message) {
            ZkLogUtils.d("下载失败：" + message);
            // A failure carrying this exact network-error message is treated like a pause: the
            // entry stays queued and the task field is kept, so a continue click can resume it.
            if (message.equals("网络没有连接上，所以下载失败")) {
                if (downLoadProgress < 100) {
                    isHaveDownLoadingApk = false;
                    showNotification(fileBean, downLoadProgress, 2, downloadSpeed, currentDownLoadSize, totalFileSize);
                }
            } else {
                //把本条apk的下载任务删除
                isHaveDownLoadingApk = false;
                mDownloadTask = null;//下载失败置为null
                if (mManager != null) {
                    mManager.cancel(fileBean.getFileId());
                }
                if (packNameList != null) {
                    packNameList.remove(fileBean.getPackageName());
                }
                if (downLoadFileBeanMap != null) {
                    downLoadFileBeanMap.remove(fileBean.getPackageName());
                }
                if (downloadingApkList != null) {
                    downloadingApkList.remove(fileBean.getPackageName());
                }
                //判断当前路径下载的文件是否存在，存在就删除
                File apkFile = new File(downloadPath);
                if (apkFile.exists()) {
                    apkFile.delete();
                }
            }
        }

        /****
         * 显示通知
         */
        private void showNotification(FileBean mFileBean, int progress, int processType, int speed, int current,
                                      long total) {
            // Errors building or posting the notification are caught and printed so a failed
            // update never interrupts the download callbacks.
            try {
                RemoteViews remoteViews = getRemoteViews(mFileBean, progress, processType, speed, current, total);
                // getRemoteViews returns null when building the view throws, in which case nothing
                // is posted.
                if (remoteViews != null) {
                    mBuilder.setContent(remoteViews);
                    mManager.notify(mFileBean.getFileId(), mBuilder.build());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens the system installer for the downloaded file; the path is rebuilt from ZkGlobal's
     * download folder and the file's name, not taken from the file argument directly.
     */
    public void installApk(File file, Context context) {
        try {
            String fileName = file.getName();
            ZkLogUtils.d(true, "intallApkFile:" + fileName);
            String packageName = getAppProcessName(mContext);
            ZkLogUtils.d(true, "intallApkFile packageName:" + packageName);
            final Intent apkIntent = new Intent(Intent.ACTION_VIEW);
            File apkFile = new File(ZkGlobal.getInstance().downLoadPath + "/" + fileName);
            // Below API 24 a plain file URI is allowed; from API 24 a file URI passed to another
            // app throws, so a FileProvider content URI is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {/*android 7.0以下*/
                // NEW_TASK is required because the activity is started from a service context.
                apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                apkIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            } else {/*android 7.0以上*/
                ZkLogUtils.d(true, "startx intallApkFile:");
                // The provider authority is built from the process name found by getAppProcessName
                // plus ".fileprovider".
                Uri apkUri = FileProvider.getUriForFile(context, packageName + ".fileprovider", apkFile);
                // setFlags first replaces any flags, then NEW_TASK is added; the read grant lets
                // the installer open the content URI.
                apkIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                apkIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            }
            context.startActivity(apkIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /****
     * 初始化注册下载相关的广播
     */
    private void initReceiver() {
        try {
            // ==============注册更新下载的service
            mDownloadReceiver = new ZkDownloadReceiver(mDownLoadRefreshListener);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("Obvadex.Download.Notification.PauseButton");
            intentFilter.addAction("Obvadex.Download.Notification.CancelButton");
            // Not exported, so only this app's own broadcasts, such as the notification button
            // intents that set their package, reach it.
            ContextCompat.registerReceiver(this, mDownloadReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

            //=========注册监听安装
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            // PACKAGE_ADDED broadcasts carry a package: data URI, so the filter needs this scheme
            // to match them.
            filter.addDataScheme("package");
            mObvaDexReceiver = new ZkInstallReceiver();
            registerReceiver(mObvaDexReceiver, filter);

            //===========注册网络变化的监听。
            mNetWorkStateReceiver = new ZkNetWorkStateReceiver();
            IntentFilter networkFilter = new IntentFilter();
            networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(mNetWorkStateReceiver, networkFilter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the custom notification view; processType 1 shows a running download and 2 a paused
     * one. Sizes are in bytes and speed in KB/s, judging by the divisions below.
     */
    private RemoteViews getRemoteViews(FileBean bean, int progress, int processType, int downloadSpeed, int currentDownLoadSize, long totalFileSize) {
        try {
            String packageName = mContext.getPackageName();
            // Layout and view ids are looked up by name through DnResUtils instead of generated R
            // constants.
            RemoteViews remoteViews = new RemoteViews(packageName, DnResUtils.getLayout("dn_download_remoteview_layout", mContext));
            //设置显示的数据
            remoteViews.setTextViewText(DnResUtils.getId("dn_download_percentage_tv", mContext), progress + "%");
            remoteViews.setTextViewText(DnResUtils.getId("dn_app_name_tv", mContext), ZkGlobal.getInstance().appname);
            int downLoadTxtId = DnResUtils.getId("dn_download_file_name_tv", mContext);
            String fileName = bean.getFileName();//.apk结尾
            if (!TextUtils.isEmpty(fileName)) {
                // Drops the last four characters, expected to be the ".apk" suffix; a name shorter
                // than four characters would throw and make this method return null.
                fileName = fileName.substring(0, fileName.length() - 4);
            }
            remoteViews.setTextViewText(downLoadTxtId, fileName);

            //计算剩余的时间,秒
            int lastSecondTime = (int) ((totalFileSize - currentDownLoadSize) / (Math.max(downloadSpeed, 1) * 1024));
            String tip = "";
            // Above 3600 seconds the value goes to DownloadUtils.formatDecimal with 3600.0 and 2;
            // between 61 and 3600 whole minutes are shown, for example 150 seconds shows 2.
            if (lastSecondTime > 3600) {
                tip = "剩余" + DownloadUtils.formatDecimal(lastSecondTime, 3600.0, 2) + "小时";
            } else if (lastSecondTime > 60) {
                tip = "剩余" + (lastSecondTime / 60) + "分钟";
            } else {
                tip = "小于1分钟下载完成";
            }
            String speedText;
            // Speeds above 1024 KB/s go through formatDecimal with 1024.0; others are shown as
            // whole KB/s.
            if (downloadSpeed > 1024) {
                speedText = DownloadUtils.formatDecimal(downloadSpeed, 1024.0, 2) + "MB/s";
            } else {
                speedText = downloadSpeed + "KB/s";
            }

            String currentSize;
            // Integer division truncates; for example 52,428,800 bytes gives 50MB, and anything
            // under one megabyte gives 0MB.
            int currentSizeMb = currentDownLoadSize / 1024 / 1024;//MB
            if (currentSizeMb > 1024) {
                currentSize = DownloadUtils.formatDecimal(currentSizeMb, 1024.0, 2) + "GB";
            } else {
                currentSize = currentSizeMb + "MB";
            }
            String totalSize;
            long totalFileSizeMB = totalFileSize / 1024 / 1024;
            if (totalFileSizeMB > 1024) {
                totalSize = DownloadUtils.formatDecimal(totalFileSizeMB, 1024.0, 2) + "GB";
            } else {
                totalSize = totalFileSizeMB + "MB";
            }
            //设置当前的进度条progress
            remoteViews.setProgressBar(DnResUtils.getId("dn_download_notification_progress", mContext), 100, progress, false);
            //暂停下载按钮
            final int pauseDownId = DnResUtils.getId("dn_download_pause_btn", mContext);//获取对应id
            // setPackage makes the broadcast explicit so the receiver registered with
            // RECEIVER_NOT_EXPORTED gets it.
            Intent intentPause = new Intent("Obvadex.Download.Notification.PauseButton");
            intentPause.setPackage(packageName);
            if (processType == 1) {
                ZkLogUtils.d(true, "直客下载服务 下载状态为1 通知栏文字 :暂停");
                // At 100 percent the button reads as done and sends the "cancel" state instead of
                // "paused".
                if (progress == 100) {
                    remoteViews.setTextViewText(pauseDownId, "完成");
                    intentPause.putExtra("state", "cancel");
                } else {
                    remoteViews.setTextViewText(pauseDownId, "暂停");
                    intentPause.putExtra("state", "paused");
                }
                remoteViews.setTextViewText(DnResUtils.getId("dn_download_time_tv", mContext), tip);//剩余
                remoteViews.setTextViewText(DnResUtils.getId("dn_download_size_tv", mContext), speedText + " - " + currentSize + "/" + totalSize);

            } else if (processType == 2) {
                remoteViews.setTextViewText(DnResUtils.getId("dn_download_time_tv", mContext), "已暂停");//剩余
                remoteViews.setTextViewText(DnResUtils.getId("dn_download_size_tv", mContext), "0KB/s" + " - " + currentSize + "/" + totalSize);
                ZkLogUtils.d(true, "直客下载服务 下载状态为2 通知栏文字 :继续");
                remoteViews.setTextViewText(pauseDownId, "继续");
                intentPause.putExtra("state", "continue");
            }
            //给暂停下载button添加监听事件，进行下载暂停或者是继续下载
            Bundle bundle = new Bundle();
            // The bean is attached so the receiver can hand it back as the obj argument of
            // onReceive.
            bundle.putSerializable("ZKFileBean", bean);
            intentPause.putExtras(bundle);
            // Request code 0 and the same action are reused for every download, so
            // FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent and the button
            // carries the bean from the latest update. FLAG_IMMUTABLE is required for
            // PendingIntents from API 31.
            PendingIntent intentPausePending = PendingIntent.getBroadcast(mContext, 0,
                    intentPause, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(pauseDownId, intentPausePending);

            //取消下载按钮
            final int cancelDownId = DnResUtils.getId("dn_download_cancel_btn", mContext);
            Intent intentCancel = new Intent("Obvadex.Download.Notification.CancelButton");
            intentCancel.setPackage(packageName);
            Bundle cancelBundle = new Bundle();
            cancelBundle.putSerializable("ZKFileBean", bean);
            intentCancel.putExtras(cancelBundle);
            // The cancel intent has a different action from the pause intent, so it is a separate
            // PendingIntent despite sharing request code 0.
            PendingIntent intentCancelPending = PendingIntent.getBroadcast(mContext, 0,
                    intentCancel, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(cancelDownId, intentCancelPending);
            return remoteViews;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Returned only after an exception; showNotification then skips posting.
        return null;
    }

    /****
     * 通知消息更新
     */
    public ZkDownloadReceiver.NotificationDownLoadListener mDownLoadRefreshListener = new ZkDownloadReceiver.NotificationDownLoadListener() {
        /**
         * 接收下载按钮队列通知后，进行下载开始、暂停、取消
         */
        @Override
        public void onReceive(int whatClick, Object obj) {
            switch (whatClick) {
                //继续下载点击
                case ZkDownloadReceiver.DOWNLOAD_CONTINUE:
                    try {
                        ZkLogUtils.d(true, "DownLoadSerVice: 继续下载");
                        // Continue starts a new task only with a network and no active download;
                        // without a network the flag is cleared and nothing starts.
                        if (DeviceInfo.isNetworkAvailable(mContext)) {
                            if (!isHaveDownLoadingApk) {
                                // obj is the bean the notification's pause intent carried, so the
                                // continued download reuses that bean.
                                callDownLoadTask((FileBean) obj);
                            } else {
                                ZkLogUtils.d(true, "DownLoadSerVice: 点击继续下载时 已有当前任务正在下载！");
                            }
                        } else {
                            isHaveDownLoadingApk = false;
                            ZkLogUtils.d(true, "DownLoadSerVice: 点击继续下载时候网络无连接");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                //暂停点击
                case ZkDownloadReceiver.DOWNLOAD_PAUSED:
                    try {
                        if (mDownloadTask != null) {
                            // Only asks the task to pause; the task and flag are reset later by
                            // onPaused.
                            mDownloadTask.pause();
                            ZkLogUtils.d(true, "DownLoadSerVice: 暂停下载");
                        } else {
                            ZkLogUtils.d(true, "DownLoadSerVice: 下载任务是空对象");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                //取消点击
                case ZkDownloadReceiver.DOWNLOAD_CANCEL:
                    try {
                        ZkLogUtils.d(true, "DownLoadSerVice: 取消下载");
                        if (mDownloadTask != null) {
                            // Cancels the running task whatever bean the click carried, then
                            // clears queues and notification for the carried bean.
                            mDownloadTask.cancel(true);
                        }
                        FileBean fileBean = (FileBean) obj;//下载队列中的对象
                        //点击取消按钮 进行下载任务的切换。
                        if (mNotificationManager != null) {
                            mNotificationManager.cancel(fileBean.getFileId());
                        }
                        // The flag is cleared before the next-download restart below, so
                        // onStartCommand can start the head of the queue.
                        isHaveDownLoadingApk = false;
                        if (packNameList != null) {
                            packNameList.remove(fileBean.getPackageName());
                        }
                        if (downLoadFileBeanMap != null) {
                            downLoadFileBeanMap.remove(fileBean.getPackageName());
                        }
                        if (downloadingApkList != null) {
                            downloadingApkList.remove(fileBean.getPackageName());
                        }
                        if (mDownloadTask != null) {
                            mDownloadTask.release();
                            mDownloadTask = null;
                        }
                        //点击取消以后，去轮询下一个apk是否存在，存在就开始
                        if (downLoadFileBeanMap != null && downLoadFileBeanMap.size() > 0) {
                            ZkLogUtils.d(true, "下载成功，去继续轮询下一个apk下载！");
                            ZkStartService.startService(mContext, downLoadFileBeanMap.get(packNameList.get(0)));
                        }
                        //删除md5对应的目录。
                        try {
                            // Removes the path named by the bean's MD5 value under the download
                            // folder; a directory that still has files is not removed by
                            // File.delete.
                            File apkFile = new File(ZkGlobal.getInstance().downLoadPath + "/" + fileBean.getAppMd5());
                            if (apkFile.exists()) {
                                apkFile.delete();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
