/*
 * Builds the JSON body of an ad request, posts it, and fires tracking GETs. request and report
 * hand their network work to TaskExecutor; request then posts its outcome through ZkGlobal's
 * main-looper handler, so IhttpCallBack methods run there, while report only logs. readText is the
 * shared body reader.
 */
package com.obvadex.zkad.core.utils;

import android.content.Context;

import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.listener.ErrorCode;
import com.obvadex.zkad.listener.IhttpCallBack;
import com.obvadex.zkad.mix.util.InstallReporter;
import com.obvadex.zkad.mix.util.TaskExecutor;
import com.obvadex.zkad.nomixutils.ZkLogUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 广告请求与上报
 */
public class TrackReporter {

    /**
     * 广告请求参数：请求的字段加上安装上报的设备字段
     */
    public static String getRequestParams(Context context, ZkAdRequest request, int width, int height, int adType, int renderType) {
        // Starts from the install-report payload built for "request" so its device fields ride
        // along; a null payload falls back to an empty object.
        JSONObject json = InstallReporter.buildPayload(context, "request");
        if (json == null) {
            json = new JSONObject();
        }
        // Removes the "action" key if the payload has one, so the ad request body does not carry
        // it.
        json.remove("action");
        // With org.json, putting a null value removes the key, so request fields that are null are
        // absent from the body. A failing put ends the filling, and the fields put so far are
        // still sent.
        try {
            json.put("positionId", request.getPositionId());
            json.put("appid", request.getAppid());
            json.put("adtype", adType);
            json.put("rendertype", renderType);
            json.put("width", width);
            json.put("height", height);
            json.put("count", request.getCount());
            json.put("userID", request.getUserID());
            json.put("extendExtra", request.getExtendExtra());
            json.put("rewardName", request.getRewardName());
            json.put("rewardAmount", request.getRewardAmount());
            json.put("orientation", request.getRewardOrientation());
            json.put("annotation", request.getAnnotation());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * POST json；结果在主线程回调
     */
    public static void request(final String url, final String body, final IhttpCallBack callBack) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String content;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Ten-second limits on connecting and on reading; hitting either throws and
                    // takes the -1 path.
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    // Only 200 counts as success: for any other status, 201 included, the error
                    // stream is read, and when that is null the status message is used.
                    InputStream in = code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
                    content = in == null ? conn.getResponseMessage() : readText(in);
                    conn.disconnect();
                } catch (Throwable e) {
                    ZkLogUtils.d(true, "request error:" + ZkLogUtils.convertErrorMsg(e));
                    // Marks any thrown failure, from connecting to reading the body; it selects
                    // the generic server-data error below.
                    code = -1;
                    content = null;
                }
                final int responseCode = code;
                final String response = content;
                ZkGlobal.getInstance().zkGlobalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            callBack.onSuccess(response);
                        } else if (responseCode == -1) {
                            callBack.onError(ErrorCode.AdErrorMsg.SERVERDATAERRORINFO, ErrorCode.AdErrorCode.SERVERDATAERROR);
                        } else {
                            // Any other status, e.g. 404, reaches onError with the error body or
                            // status message and the status itself as the code.
                            callBack.onError(response, responseCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * 上报：对每个地址发 GET，不处理返回
     *
     * @param type 1 曝光，2 点击，5 下载完成
     */
    public static void report(final String type, final String tag, ArrayList<String> urls) {
        // A null list sends nothing; every other URL gets its own task that catches its own
        // errors, so one failing report does not stop the rest.
        if (urls == null) {
            return;
        }
        for (final String url : urls) {
            if (url == null || url.isEmpty()) {
                continue;
            }
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(10 * 1000);
                        conn.setReadTimeout(10 * 1000);
                        // No method is set, so this is a GET; asking for the status sends it, and
                        // the body is never read.
                        int code = conn.getResponseCode();
                        conn.disconnect();
                        ZkLogUtils.d(true, tag + " report type " + type + ":" + code);
                    } catch (Throwable e) {
                        ZkLogUtils.d(true, tag + " report error:" + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reads the stream to its end in 4 KB chunks and closes it, decoding as UTF-8 only after all
     * bytes are in, so a character split across chunks stays intact.
     */
    static String readText(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
