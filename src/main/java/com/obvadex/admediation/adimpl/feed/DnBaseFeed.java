/*
 * Base for the per-platform feed ad loaders: each subclass implements loadFeedAd, and all of them
 * share one helper that records BI events. The helper hands each event to BiUploader through
 * ObvaDexDispatcher on the main thread.
 */
package com.obvadex.admediation.adimpl.feed;

import android.app.Activity;
import android.content.Context;

import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.AppListLoader;
import com.obvadex.b.global.ObvaDexDispatcher;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.mediation.bi.BiUploader;
import com.obvadex.adruntime.SdkConfig;

public abstract class DnBaseFeed extends DnBaseUnionAd {

    /**
     * dnPreloadAdCallBack may be null; the implementations check it before each use. DnFeedAd
     * always passes bindingType 1.
     */
    public abstract void loadFeedAd(final Activity context, final ObvaDexAD obvaDexAD,
                                    ObvaDexAdNative.ObvaDexNativesListener obvaDexNativesListener,
                                    final NewAdInfo.DataBean dataBean, final String reqid, int bindingType,
                                    final DnPreloadAdCallBack dnPreloadAdCallBack);

    /**
     * Runs the upload directly when already on the main thread and otherwise posts it to the SDK's
     * main handler, so BiUploader is always dispatched from the main thread. The arguments go in a
     * fixed order with 5 appended last. A posted upload runs later, after this method has
     * returned.
     */
    public void UpLoadBI(final Context context, final String actName, final ObvaDexAD obvaDexAD, final NewAdInfo.DataBean dataBean,
                         final String errorcode, final String errormsg, final String reqid, final String extra_info) {
        if (AppListLoader.isMainThread()) {
            ObvaDexDispatcher.dispatcher(BiUploader.class,
                    new Object[]{context, actName, obvaDexAD, dataBean, errorcode, errormsg, reqid, extra_info, 5});
        } else {
            SdkConfig.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ObvaDexDispatcher.dispatcher(BiUploader.class,
                            new Object[]{context, actName, obvaDexAD, dataBean, errorcode, errormsg, reqid, extra_info, 5});
                }
            });
        }
    }
}
