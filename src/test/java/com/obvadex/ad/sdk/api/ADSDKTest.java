/*
 * Robolectric tests of ADSDK's public entry points: a repeated init, init with a null context, a
 * load that cannot be dispatched, and the full lifecycle of an interstitial. Every listener
 * callback is appended to calls, so each test asserts the whole sequence at once.
 */
package com.obvadex.ad.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.obvadex.ad.sdk.api.listener.InterstitialAdListener;
import com.obvadex.constants.AdTypeCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADSDKTest {
    /**
     * JUnit creates a new instance for each test method, so calls starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    private final InterstitialAdListener listener = new InterstitialAdListener() {
        public void onAdLoaded() { calls.add("loaded"); }
        public void onAdError(AdError e) { calls.add("error " + e.getErrorCode() + " " + e.getErrorMessage()); }
        public void onAdExposure() { calls.add("exposure"); }
        public void onAdShow() { calls.add("show"); }
        public void onAdDismissed() { calls.add("dismissed"); }
        public void onAdClicked() { calls.add("clicked"); }
        // onAdStatus is recorded too, so the exact list in the interstitial test means it must not
        // fire there.
        public void onAdStatus(int status, Object o) { calls.add("status"); }
    };

    private final ADSDK.InitListener initListener = new ADSDK.InitListener() {
        public void initSuccess() { calls.add("init ok"); }
        public void initFailed(int code, String msg) { calls.add("init failed " + code); }
    };

    private AdRequest request(android.content.Context ctx, String codeId, String adData) {
        return new AdRequest.Builder(ctx).setCodeId(codeId).setAdData(adData).build();
    }

    @Test
    public void initSucceedsOnceThenDoesNothing() {
        // The static initialized flag is reset first, so the outcome does not depend on state left
        // by earlier tests.
        ADSDK.initialized.set(false);
        ADSDK.init(RuntimeEnvironment.getApplication(), initListener);
        // The second init must add nothing, so init ok appears exactly once.
        ADSDK.init(RuntimeEnvironment.getApplication(), initListener);
        assertEquals(Arrays.asList("init ok"), calls);
        assertTrue(ADSDK.initialized.get());
    }

    @Test
    public void initFailureReportsAndStaysUninitialised() {
        ADSDK.initialized.set(false);
        // A null context must fail with code -3000 and leave initialized false.
        ADSDK.init(null, initListener);
        assertEquals(Arrays.asList("init failed -3000"), calls);
        assertFalse(ADSDK.initialized.get());
    }

    @Test
    public void failedDispatchReachesOnAdError() {
        // An empty code id with an empty ad array must end in a single onAdError carrying
        // AdTypeCodes' error code and message.
        ADSDK.loadInterstitialAd(request(RuntimeEnvironment.getApplication(), "", "[]"), listener);
        assertEquals(Arrays.asList("error " + AdTypeCodes.ERROR_CODE + " " + AdTypeCodes.ERROR_MESSAGE), calls);
    }

    @Test
    public void interstitialLoadsShowsAndDismisses() {
        // An activity context is used for the request so that a Dialog can be shown.
        ADSDK.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADSDK.loadInterstitialAd(request(activity, "c1", "[{\"adId\":\"p1\"}]"), listener);
        // Idling the main looper runs the posted load and show work, so the dialog exists before
        // getLatestDialog is called.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The looper is idled again after dismiss so that onAdDismissed arrives before the order
        // is checked.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "show", "exposure", "clicked", "dismissed"), calls);
    }

    @Test
    public void badGlobalDataDoesNotThrow() {
        // Passes only if the malformed JSON is absorbed, since any exception fails the test.
        ADSDK.setGlobalData("{not json");
    }
}
