/*
 * Process-wide singleton with SDK settings, request endpoints and the app and device values other
 * classes fill in and read. Construction sets up a main-looper handler and the endpoints; init
 * switches logging and recomputes the endpoints, so a server setting added after first use takes
 * effect only then.
 */
package com.obvadex.zkad.global;

import android.os.Handler;
import android.os.Looper;

import com.obvadex.zkad.mix.build.BuildInfo;

/**
 * SDK 全局配置
 */
public class ZkGlobal {

    public static final String zkVersion = BuildInfo.VERSION_NAME;

    /**
     * The setting (Java system property) that points the SDK at another server: scheme://host:port.
     */
    public static final String SERVER_PROPERTY = "obvadex.server";

    public static final String AD_URL = "https://zk.adservice.example/zk/v1/ad";
    public static final String REPORT_URL = "https://zk.adservice.example/zk/v1/report";

    public boolean openZkLog = false;

    //广告请求地址
    public String baseUrl = "";
    //安装上报地址
    public String reportUrl = "";

    public String path = "";
    public String downLoadPath = "";
    public String videoCachePath = "";
    public String appPackageName = "";
    public String appVersionCode = "";
    public String appname = "";
    public String appsBase64 = "";
    public String carrier = "";
    public String connectiontype = "";
    public String macId = "";
    public String phoneImei = "";
    public String phoneBrand = "";
    public String phoneModel = "";
    public String oaId = "";

    //信息流模板的内边距 dp
    public float tempPadding = 10;
    //开屏跳过按钮的上边距、右边距 px
    public int zkSplashSkipTop = 0;
    public int zkSplashSkipRight = 0;

    public Handler zkGlobalHandler;

    private static final ZkGlobal INSTANCE = new ZkGlobal();

    public static ZkGlobal getInstance() {
        return INSTANCE;
    }

    private ZkGlobal() {
        // Bound to the main looper, so Runnables posted through it run on the UI thread whichever
        // thread first touches the singleton.
        zkGlobalHandler = new Handler(Looper.getMainLooper());
        initUrls();
    }

    public void init(boolean debug) {
        openZkLog = debug;
        initUrls();
    }

    private void initUrls() {
        baseUrl = serverUrl(AD_URL);
        reportUrl = serverUrl(REPORT_URL);
    }

    /**
     * With the setting given, the scheme and host of url are replaced by it and the path is kept.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        // Everything from the first slash after the host is kept as the path. A setting ending in
        // a slash loses it before the path, e.g. "/zk/v1/ad", is added, so no double slash
        // appears; a url with no slash after its host gets no path.
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + path;
    }
}
