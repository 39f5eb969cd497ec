/*
 * Sends requests that must be refused to the ad native that ObvaDexAdManagerHolder creates: a null
 * request, an empty position id, and banner and interstitial requests built without a width. Each
 * listener is a recording proxy. The test then checks that every call failed with its own message
 * and that the failures came in call order. No looper is run before the assertion, so every
 * failure callback has to arrive synchronously inside its call.
 */
package com.obvadex.b.start;

import android.app.Activity;

import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DnAdNativeTest {
    /**
     * One list is shared by every recorder, so the assertion sees the callbacks of all the
     * listeners in the order they happened.
     */
    private final List<String> calls = new ArrayList<>();

    /** A listener of any of the API's interfaces that records "method args". */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // A dynamic proxy implements any listener interface without writing each method out; each
        // invocation is only recorded, and null is returned.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Arrays.toString gives, for example, "onError [10005, msg]" for a two-argument
            // callback, and "name null" when the method takes no arguments.
            calls.add(method.getName() + " " + Arrays.toString(args));
            return null;
        });
    }

    @Test
    public void nullRequestEmptyIdAndZeroWidthAreRefusedBeforeAnyLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ObvaDexAdNative adNative = ObvaDexAdManagerHolder.get().createObvaDexAdNative();
        adNative.onCreateAdInformation(activity, null, recorder(ObvaDexAdNative.ObvaDexNativesListener.class));
        adNative.onCreateAdInformation(activity, new ObvaDexAD.Builder().setPositionid("").build(),
                recorder(ObvaDexAdNative.ObvaDexNativesListener.class));
        adNative.loadSplashAd(activity, null, recorder(ObvaDexAdNative.SplashListener.class));
        adNative.preLoadRewardAd(activity, null, recorder(ObvaDexAdNative.RewardVideoAdCacheListener.class));
        ObvaDexAdNative.ObvaDexBannerADListener banner = recorder(ObvaDexAdNative.ObvaDexBannerADListener.class);
        adNative.onCreateBanner(activity, null, banner);
        // The position id is valid, but no express width is set, so this banner is refused for its
        // zero width.
        adNative.onCreateBanner(activity, new ObvaDexAD.Builder().setPositionid("banner_1").build(), banner);
        adNative.onCreateInterstitial(activity, new ObvaDexAD.Builder().setPositionid("inter_1").build(),
                recorder(ObvaDexAdNative.ObvadexInterstitialADListener.class));
        // Seven calls give seven entries, so each refused request produces exactly one callback,
        // with no duplicate and no later load result.
        assertEquals(Arrays.asList("OnFailed [ObvaDexAd传入对象为null]",
                "OnFailed [" + DnCMInfo.AdErrorMsg.POSITIONIDISNOTNULL + "]", "onNoAD [ObvaDexAd传入对象为null]",
                "onError [10005, ObvaDexAd传入对象为null]", "onAdError [ObvaDexAd传入对象为null]",
                "onAdError [Banner的宽度不能为0]", "onAdError [插屏的宽度不能为0]"), calls);
    }
}
