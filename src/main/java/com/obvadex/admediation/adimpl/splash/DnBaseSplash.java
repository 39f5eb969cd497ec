/*
 * Contract for a network's splash loader: loadSplash fetches the ad and reports to the preload
 * callback and the splash listener, and showSplash later puts the fetched ad into the given
 * container, so the two are meant to be called in that order.
 */
package com.obvadex.admediation.adimpl.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.obvadex.admediation.base.DnBaseUnionAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

/**
 * Base for one network's splash loader: load first, show later into the app's container.
 */
public abstract class DnBaseSplash extends DnBaseUnionAd {

    public abstract void loadSplash(Activity activity, NewAdInfo.DataBean dataBean, ObvaDexAD obvaDexAD,
                                    ObvaDexAdNative.SplashListener listener, String reqid, int bindingType,
                                    DnPreloadAdCallBack preloadAdCallBack);

    public abstract void showSplash(Activity activity, ViewGroup container);
}
