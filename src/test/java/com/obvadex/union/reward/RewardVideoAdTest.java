/*
 * Runs DnAdNative.onCreateRewardAd over position reward_2 under Robolectric, where AdStandIn makes
 * the earlier entries refuse and a later one serves. setUp mirrors the interstitial test: it
 * resets AdStandIn, clears ADSDK.initialized, starts StubServer, sets obvadex.server before
 * AdSdkInit.init, then builds an activity. The shared listener turns each callback into a short
 * string in events. The test pumps the main looper until "close" arrives and then compares the
 * full list.
 */
package com.obvadex.union.reward;

import com.obvadex.b.start.DnAdNative;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obvadex.ad.sdk.api.ADSDK;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.union.init.AdSdkInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adstandin.AdStandIn;
import stubserver.StubServer;

/** Reward load-and-play (onCreateRewardAd) over position reward_2: CSJ and KS refuse, OPT serves. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    private StubServer server;
    private Activity activity;
    /**
     * Callback names in arrival order; the test compares the list exactly, so both extra and
     * missing callbacks fail it.
     */
    private final List<String> events = new ArrayList<>();

    private final ObvaDexAdNative.RewardVideoAdListener listener = new ObvaDexAdNative.RewardVideoAdListener() {
        public void onADLoad() { events.add("load"); }
        // Only the code is recorded, so a failure appears as "error <code>" in the compared list.
        public void onError(int code, String msg) { events.add("error " + code); }
        public void onVideoCached() { events.add("cached"); }
        public void onAdClose() { events.add("close"); }
        public void onAdShow() { events.add("show"); }
        public void onAdVideoBarClick() { events.add("click"); }
        public void onVideoComplete() { events.add("complete"); }
        // The flag is part of the string, so a reward reported as unverified would not match
        // "verify true".
        public void onRewardVerify(boolean verify) { events.add("verify " + verify); }
    };

    @Before
    public void setUp() throws Exception {
        AdStandIn.reset();
        // The OPT library may have been started by another test without the mediation's flag.
        ADSDK.initialized.set(false);
        server = StubServer.start(null);
        System.setProperty("obvadex.server", server.url());
        AdSdkInit.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("obvadex.server");
    }

    /** Each refused entry reports its own index, so the chain moves on (entry 1 would loop on itself otherwise). */
    @Test
    public void refusedEntriesMoveOnAndTheOptVideoPlaysOnceCached() throws Exception {
        // Two refusal keys are registered, one entry name and one id; both matching entries have
        // to refuse before the serving one is reached.
        AdStandIn.refuse.add("csj_reward_refused");
        AdStandIn.refuse.add("90002");
        new DnAdNative().onCreateRewardAd(activity, new ObvaDexAD.Builder().setPositionid("reward_2").build(), listener);
        // Runs up to 200 rounds, sleeping 20 ms first so background loading can progress and then
        // advancing the looper 50 ms, about 10 s of looper time. It stops early once "close" is
        // seen.
        for (int i = 0; i < 200 && !events.contains("close"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The exact order puts cached before show, so the video plays only after caching; a single
        // close ends the run.
        assertEquals(Arrays.asList("load", "cached", "show", "complete", "verify true", "close"), events);
    }
}
