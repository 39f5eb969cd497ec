/*
 * Prints each non-empty message to the Android log between two dashed separator lines, at debug,
 * info, verbose, warning or error level, under the fixed TAG or a tag the caller passes. Every
 * method checks TextUtils.isEmpty first, so null and empty messages are dropped without output.
 * convertErrorMsg turns a Throwable into its full printed stack trace so it can be logged as one
 * string. The d overload that takes a boolean also consults the ZkGlobal singleton before
 * printing.
 */
package com.obvadex.zkad.nomixutils;

import android.text.TextUtils;
import android.util.Log;

import com.obvadex.zkad.global.ZkGlobal;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ZkLogUtils {

    /**
     * Tag used by every overload that takes only content, including the flag-gated d.
     */
    public static final String TAG="ZkLogMsg";


    public static String convertErrorMsg(Throwable error) {
        String msg = "";
        if (error != null) {
            PrintWriter pw = null;
            try {
                // Kept so that if writing the trace throws, the method still returns the plain
                // message, which may itself be null.
                msg = error.getMessage();
                StringWriter writer = new StringWriter();
                pw = new PrintWriter(writer);
                // printStackTrace already writes each cause after the top trace.
                error.printStackTrace(pw);
                // The text is read before the finally block closes the writer, so closing it
                // cannot lose what was written.
                return writer.toString();

            } catch (Exception e) {
                e.printStackTrace();
                // A failure here is logged at warning level under TAG, then control falls through
                // to return msg.
                w("UplaodErrorMsdUtils:" + e.getMessage());

            } finally {
                if (pw != null) {
                    pw.close();
                }
            }
        }
        // Reached with "" when error is null, or with the plain message when tracing failed.
        return msg;
    }

    public static void d(String content) {
        if (!TextUtils.isEmpty(content)){
            Log.d(TAG,"-------------------------------");
            Log.d(TAG, content);
            Log.d(TAG,"-------------------------------");
        }

    }
    public static void e(String tag, String content) {
        if (!TextUtils.isEmpty(content)){
            Log.e(tag,"-------------------------------");
            Log.e(tag, content);
            Log.e(tag,"-------------------------------");
        }

    }

    public static void i(String tag,String content) {
        if (!TextUtils.isEmpty(content)){
            Log.i(tag,"-------------------------------");
            Log.i(tag, content);
            Log.i(tag,"-------------------------------");
        }
    }

    public static void v(String tag,String content) {
        if (!TextUtils.isEmpty(content)){
            Log.v(tag,"-------------------------------");
            Log.v(tag, content);
            Log.v(tag,"-------------------------------");
        }
    }

    public static void w(String tag,String content) {
        if (!TextUtils.isEmpty(content)){
            Log.w(tag,"-------------------------------");
            Log.w(tag, content);
            Log.w(tag,"-------------------------------");
        }
    }
    public static void d(boolean force, String content) {
        // Output depends only on the openZkLog flag of the ZkGlobal instance; when it is false
        // nothing is printed, whatever the first argument is.
        if (ZkGlobal.getInstance().openZkLog){
            if (!TextUtils.isEmpty(content)){
                Log.d(TAG,"-------------------------------");
                Log.d(TAG, content);
                Log.d(TAG,"-------------------------------");
            }
        }
    }
    public static void e(String content) {
        if (!TextUtils.isEmpty(content)){
            Log.e(TAG,"-------------------------------");
            Log.e(TAG, content);
            Log.e(TAG,"-------------------------------");
        }

    }

    public static void i(String content) {
        if (!TextUtils.isEmpty(content)){
            Log.i(TAG,"-------------------------------");
            Log.i(TAG, content);
            Log.i(TAG,"-------------------------------");
        }
    }

    public static void v(String content) {
        if (!TextUtils.isEmpty(content)){
            Log.v(TAG,"-------------------------------");
            Log.v(TAG, content);
            Log.v(TAG,"-------------------------------");
        }
    }

    public static void w(String content) {
        if (!TextUtils.isEmpty(content)){
            Log.w(TAG,"-------------------------------");
            Log.w(TAG, content);
            Log.w(TAG,"-------------------------------");
        }
    }
}
