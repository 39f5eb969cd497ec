/*
 * Sends POST requests with a JSON body on a shared background pool and hands the outcome to a
 * callback on the main thread. request adds an optional reqid query parameter, writes the body,
 * reads the reply, and routes it through post. post turns a null message into onSuccess and
 * anything else into onError, and does nothing when there is no callback. read drains a response
 * stream into a UTF-8 string.
 */
package com.obvadex.sdk.net;

import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.interfaces.DnServerNewCallBack;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.adruntime.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POSTs a JSON body to one of the SDK's servers in the background; the callback (may be null)
 * runs on the main thread.
 */
public class ServerRequester {

    /**
     * A cached pool gives each request an idle thread or a new one, so concurrent requests do not
     * wait behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void request(final String url, final String body, final String reqid, final DnServerNewCallBack cb) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String full = url;
                    // A null or empty reqid adds no parameter. Example: url "x/init?v=1" with
                    // reqid "a b" becomes "x/init?v=1&reqid=a+b"; a url without "?" gets "?" as
                    // the separator.
                    if (reqid != null && reqid.length() > 0) {
                        full += (url.contains("?") ? "&" : "?") + "reqid=" + URLEncoder.encode(reqid, "UTF-8");
                    }
                    conn = (HttpURLConnection) new URL(full).openConnection();
                    conn.setConnectTimeout(SdkConfig.getInstance().httpConnectTimeout);
                    // The read timeout reuses the ad request timeout instead of a separate HTTP
                    // setting.
                    conn.setReadTimeout(SdkConfig.getInstance().requestAdTimeoutMs);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    // A null body sends zero bytes instead of failing.
                    out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
                    out.close();
                    final int status = conn.getResponseCode();
                    // A status of 400 or more reads the error stream, which may be null; read then
                    // returns "".
                    final String text = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
                    if (status >= 200 && status < 300) {
                        post(cb, text, null, 0, 0);
                    } else {
                        // A reply outside 2xx, including a 3xx that arrives here, is an error
                        // whose code and httpCode are both the status; for example, 404 gives
                        // (404, 404).
                        post(cb, null, DnCMInfo.AdErrorMsg.SERVERRESPONSECODE + " " + status + " " + text, status, status);
                    }
                } catch (Throwable e) {
                    SdkLogger.log(true, "request " + url + " failed: " + e);
                    // Any exception, whatever its cause, is reported with the TIMEOUT code and
                    // httpCode 0.
                    post(cb, null, DnCMInfo.AdErrorMsg.SDK_SERVERTIMEOUT + " " + e, DnCMInfo.AdErrorCode.TIMEOUT, 0);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static void post(final DnServerNewCallBack cb, final String body, final String msg, final int code, final int httpCode) {
        if (cb == null) {
            return;
        }
        SdkConfig.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null msg marks success; success calls always pass a null msg and a non-null
                // body.
                if (msg == null) {
                    cb.onSuccess(body);
                } else {
                    cb.onError(msg, code, httpCode);
                }
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        // InputStream.read returns -1 at the end of the stream and at least one byte otherwise for
        // a 4096-byte buffer, so the loop ends only at the end of the stream.
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        in.close();
        // The bytes are decoded as UTF-8 whatever charset the server declares.
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
