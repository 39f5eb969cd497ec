/*
 * Static download helpers that share no state: a probe that reads the byte size a URL declares,
 * two divisions that round half up to a given scale, and a step that opens read access on an APK
 * and its folder to other users.
 */
package com.obvadex.zkad.mix.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtils {

    /**
     * Content-Length of url after redirects; 0 on failure.
     */
    public static long getContentLength(String url) {
        // conn is declared outside the try so that finally can disconnect it even when the status
        // check or an exception ends the call early.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            // Asking for identity encoding stops transparent gzip, under which Content-Length
            // would describe compressed bytes or be missing.
            conn.setRequestProperty("Accept-Encoding", "identity");
            // Any status other than 200, such as 404 or 206, gives 0, the same value as a network
            // failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return 0;
            }
            long length = conn.getContentLengthLong();
            // getContentLengthLong gives -1 when the header is absent or cannot be parsed, and
            // that case also maps to 0.
            return length < 0 ? 0 : length;
        } catch (Throwable e) {
            return 0;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static double divide(long value, long divisor, int scale) {
        // A zero divisor returns 0 instead of the ArithmeticException that BigDecimal.divide would
        // throw.
        if (divisor == 0) {
            return 0;
        }
        // The exact quotient is rounded half up to scale digits before it becomes a double:
        // divide(1, 3, 2) gives 0.33 and divide(2, 3, 2) gives 0.67.
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String formatDecimal(long value, double divisor, int scale) {
        // The quotient is taken in double before rounding, so divisor must be nonzero, because
        // BigDecimal.valueOf throws on Infinity or NaN; formatDecimal(1536, 1024, 2) gives "1.50"
        // with no exponent.
        return BigDecimal.valueOf(value / divisor).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Makes the file and its folder world-readable, for the pre-N file:// install.
     */
    public static void prepareApkFile(Context context, String path) {
        // Passing false as the second argument grants the permission to every user, not only the
        // owner. The folder also needs execute access so other processes can pass through it to
        // reach the file. The return values are ignored.
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.setReadable(true, false);
            dir.setExecutable(true, false);
        }
        file.setReadable(true, false);
    }
}
