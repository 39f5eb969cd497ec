/*
 * Fills the image from a URL, downloading it on TaskExecutor and, when asked, keeping the bitmap
 * in memory per URL.
 */
package com.obvadex.zkad.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import com.obvadex.zkad.mix.util.TaskExecutor;
import com.obvadex.zkad.nomixutils.ZkLogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ImageView that loads its picture from a URL.
 */
public class AdImageView extends ImageView {

    /**
     * Shared by all instances and sized in bytes through getByteCount, up to 8,388,608 bytes; a
     * 1080x1920 ARGB_8888 bitmap takes 8,294,400, so about one full-screen image fits.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public AdImageView(Context context) {
        super(context);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(final String url, final boolean useCache) {
        if (url == null) {
            return;
        }
        // With useCache false the cache is neither read nor written, so every call downloads.
        Bitmap cached = useCache ? CACHE.get(url) : null;
        if (cached != null) {
            setImageBitmap(cached);
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    InputStream in = conn.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                    // Undecodable data leaves the current image in place and caches nothing.
                    if (bitmap == null) {
                        return;
                    }
                    if (useCache) {
                        CACHE.put(url, bitmap);
                    }
                    // The download runs off the main thread, so the bitmap is set through post on
                    // the view's UI thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(bitmap);
                        }
                    });
                } catch (Throwable e) {
                    // Network and decode errors are only logged; the view keeps its current image.
                    ZkLogUtils.d(true, "AdImageView load error:" + e.getMessage());
                }
            }
        });
    }
}
