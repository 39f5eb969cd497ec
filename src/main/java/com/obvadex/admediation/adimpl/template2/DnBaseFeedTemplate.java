/*
 * Contract for one network's express feed loader: a single call takes the request, the entry, the
 * request id and the binding type, and reports loaded ads to the template listener and outcomes to
 * the preload callback.
 */
package com.obvadex.admediation.adimpl.template2;

import android.app.Activity;

import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

/**
 * Base for one network's template (express) feed loader.
 */
public abstract class DnBaseFeedTemplate extends DnBaseUnionAd {

    public abstract void loadFeedTemplateAd(Activity activity, ObvaDexAD obvaDexAD, NewAdInfo.DataBean dataBean,
                                            String reqid, int bindingType,
                                            ObvaDexAdNative.ObvaDexExpressTemplateListener listener,
                                            DnPreloadAdCallBack preloadAdCallBack);
}
