/*
 * Builds and sends install reports. buildPayload gathers app identity, SDK version, device,
 * network and hardware details into a JSON object. For several fields it prefers values already
 * set on ZkGlobal and falls back to DeviceInfo, then adds one action entry named by actname.
 * upload takes the body as a String and posts it on a TaskExecutor thread. It only logs the
 * outcome, so callers get no result back.
 */
package com.obvadex.zkad.mix.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.mix.text.TextBuilder;
import com.obvadex.zkad.nomixutils.ZkLogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 安装上报：异步上传数据，并构建上报用的json
 */
public class InstallReporter {


    /**
     * 异步POST上传json内容
     *
     * @param interfaceUrl 接口地址
     * @param uploadContent 上传内容
     */
    public static void upload(final String interfaceUrl, final String uploadContent) {
        // The request runs on a TaskExecutor thread, so upload returns before any network work
        // starts.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int responseCode = 0;
                String responseData = "";
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(interfaceUrl).openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    // Ten-second limits on both connecting and reading.
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type", "application/x-java-serialized-object");
                    // setRequestProperty replaces an earlier value for the same key, so the
                    // Content-Type actually sent is application/json.
                    conn.setRequestProperty("Content-Type", "application/json");
                    // The length counts UTF-8 bytes, not characters. For example, the body
                    // {"a":"é"} is 9 characters but 10 bytes. A null uploadContent throws here and
                    // ends in the catch.
                    conn.setRequestProperty("Content-Length", uploadContent.getBytes("UTF-8").length + "");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.connect();

                    OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
                    out.write("" + uploadContent);
                    out.flush();
                    out.close();

                    // getResponseCode blocks until the server replies or the read timeout expires.
                    responseCode = conn.getResponseCode();

                    // For status codes of 400 and above, getInputStream throws, so those responses
                    // reach the error log in the catch. The fail branch below sees only other
                    // non-200 codes.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        responseData += line;
                    }
                    bufferedReader.close();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        ZkLogUtils.d(true, "ZK UploadInstall success:" + responseData);
                    } else {
                        ZkLogUtils.d(true, "ZK UploadInstall fail:" + responseData);
                    }
                } catch (Exception e) {
                    ZkLogUtils.d(true, TextBuilder.start("Zk UploadInstall error:").append(e.getMessage()).toString());
                } finally {
                    // Disconnecting in finally releases the connection whether the request
                    // succeeded or threw.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });

    }

    /**
     * 数据上传json
     *
     * @param context 上下文
     * @param actname 行为名称
     */
    public static JSONObject buildPayload(Context context, String actname) {

        JSONObject uploadDataJson = null;

        // The object is created before any put, so if a later step throws, the method returns the
        // fields filled so far rather than null.
        try {
            uploadDataJson = new JSONObject();
            if (TextUtils.isEmpty(ZkGlobal.getInstance().appPackageName)) {
                uploadDataJson.put("appkey", DeviceInfo.getPackageName(context));
            } else {
                uploadDataJson.put("appkey", ZkGlobal.getInstance().appPackageName);
            }
            uploadDataJson.put("apiv", "1.1.0");
            uploadDataJson.put("sdkv", ZkGlobal.zkVersion);
            uploadDataJson.put("channel", "android");
            uploadDataJson.put("os", "2");
            uploadDataJson.put("osv", DeviceInfo.getOsVersion(context));
            if (TextUtils.isEmpty(ZkGlobal.getInstance().appVersionCode)) {
                uploadDataJson.put("appv", DeviceInfo.getAppVersion(context));
            } else {
                uploadDataJson.put("appv", ZkGlobal.getInstance().appVersionCode);
            }

            uploadDataJson.put("suuid", DeviceInfo.getSuuid(context));
            if (TextUtils.isEmpty(ZkGlobal.getInstance().macId)) {
                // Colons are removed from the MAC string, so a value like 0a:1b becomes 0a1b.
                uploadDataJson.put("mac", "" + DeviceInfo.getMacAddress(context).replace(":", ""));
            } else {
                uploadDataJson.put("mac", ZkGlobal.getInstance().macId);
            }
            uploadDataJson.put("ip", DeviceInfo.getIpAddress(context));
            if (TextUtils.isEmpty(ZkGlobal.getInstance().phoneImei)) {
                uploadDataJson.put("devid", DeviceInfo.getImei(context));
            } else {
                uploadDataJson.put("devid", ZkGlobal.getInstance().phoneImei);
            }
            // devid and imei always carry the same value.
            if (TextUtils.isEmpty(ZkGlobal.getInstance().phoneImei)) {
                uploadDataJson.put("imei", DeviceInfo.getImei(context));
            } else {
                uploadDataJson.put("imei", ZkGlobal.getInstance().phoneImei);
            }

            uploadDataJson.put("lang", DeviceInfo.getLanguage());
            uploadDataJson.put("nettype", ZkGlobal.getInstance().connectiontype);
            uploadDataJson.put("operator", ZkGlobal.getInstance().carrier);
            uploadDataJson.put("screensize", DeviceInfo.getScreenSize(context));
            // maca repeats the same value as mac.
            if (TextUtils.isEmpty(ZkGlobal.getInstance().macId)) {
                uploadDataJson.put("maca", "" + DeviceInfo.getMacAddress(context).replace(":", ""));
            } else {
                uploadDataJson.put("maca", ZkGlobal.getInstance().macId);
            }
            uploadDataJson.put("manufacturer", Build.MANUFACTURER);
            uploadDataJson.put("product", Build.PRODUCT);
            uploadDataJson.put("brand", ZkGlobal.getInstance().phoneBrand);
            uploadDataJson.put("model", ZkGlobal.getInstance().phoneModel);
            uploadDataJson.put("id", Build.ID);
            uploadDataJson.put("simstatus", DeviceInfo.getSimStatus(context));
            uploadDataJson.put("hardware", Build.HARDWARE);//设备硬件
            uploadDataJson.put("chicun", "" + DeviceInfo.getScreenInch(context));//屏幕尺寸
            uploadDataJson.put("battery", "" + DeviceInfo.getBatteryLevel(context));
            uploadDataJson.put("availmemory", "" + DeviceInfo.getAvailMemory(context));
            uploadDataJson.put("totalmemory", "" + DeviceInfo.getTotalMemory(context));
            uploadDataJson.put("appname", ZkGlobal.getInstance().appname);
            ZkLogUtils.d(true, "appName:" + ZkGlobal.getInstance().appname);
            uploadDataJson.put("apps", ZkGlobal.getInstance().appsBase64);
            if (TextUtils.isEmpty(ZkGlobal.getInstance().appPackageName)) {
                uploadDataJson.put("packagename", DeviceInfo.getPackageName(context));
            } else {
                uploadDataJson.put("packagename", ZkGlobal.getInstance().appPackageName);
            }
            uploadDataJson.put("time", "" + System.currentTimeMillis());
            uploadDataJson.put("oaid", "" + ZkGlobal.getInstance().oaId);
            //action
            JSONObject action = new JSONObject();
            action.put("actname", actname);
            // The action time comes from a second clock read, so it can be a few milliseconds
            // later than the top-level time.
            action.put("time", "" + System.currentTimeMillis());
            //生成订单号
            action.put("orderId", "" + OrderIdUtils.newOrderId());
            // Every payload reports a fixed errorcode of "0" and errormsg of "nomsg".
            action.put("errorcode", "0");
            action.put("errormsg", "nomsg");
            // The action array always holds exactly one entry.
            JSONArray actions = new JSONArray();
            actions.put(action);
            uploadDataJson.put("action", actions);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadDataJson;

    }


}
