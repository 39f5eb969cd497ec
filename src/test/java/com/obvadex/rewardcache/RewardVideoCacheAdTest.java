/*
 * Checks the cached reward video flow of DnAdNative against the StubServer. It covers a show
 * before caching, a full play from load to close, and the error reported when the aggregation
 * request fails. Each listener callback is recorded as a word in events. setUp resets AdStandIn,
 * starts the server and sets obvadex.server before AdSdkInit.init; tearDown stops the server and
 * clears the property.
 */
package com.obvadex.rewardcache;

import com.obvadex.b.start.DnAdNative;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obvadex.adruntime.SdkConfig;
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

/** The cached reward (preLoadRewardAd / showRewardAd) from position reward_1 (one CSJ source). */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoCacheAdTest {
    private StubServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    private final ObvaDexAdNative.RewardVideoAdCacheListener listener = new ObvaDexAdNative.RewardVideoAdCacheListener() {
        public void onADLoad() { events.add("load"); }
        public void onError(int code, String msg) { events.add("error " + code); }
        public void onVideoCached() { events.add("cached"); }
        public void onAdClose() { events.add("close"); }
        public void onAdShow() { events.add("show"); }
        public void onAdVideoBarClick() { events.add("click"); }
        public void onVideoComplete() { events.add("complete"); }
        public void onRewardVerify(boolean verify) { events.add("verify " + verify); }
    };

    @Before
    public void setUp() throws Exception {
        AdStandIn.reset();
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

    /**
     * Returns without failing after 200 rounds, which is 4 s of sleep and 10 s of looper time; the
     * final assertions then report the missing event.
     */
    private void await(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void showBeforeCacheIs10019ThenCachedVideoPlaysToRewardAndClose() throws Exception {
        DnAdNative ad = new DnAdNative();
        ad.preLoadRewardAd(activity, new ObvaDexAD.Builder().setPositionid("reward_1").setUserID("u1").build(), listener);
        // Nothing is cached yet, so showRewardAd must report error 10019 straight away, ahead of
        // load.
        ad.showRewardAd();
        await("cached");
        ad.showRewardAd();
        await("close");
        // No click appears because the video bar is never clicked, and "verify true" has to fall
        // between complete and close.
        assertEquals(Arrays.asList("error 10019", "load", "cached", "show", "complete", "verify true", "close"), events);
        // The first aggregation request body must carry a position_type of 11 for this reward
        // position.
        assertTrue(server.bodies("/v3/ad/aggregation").get(0).contains("\"position_type\":11"));
    }

    /** An HTTP error from the server with no stored ad list is reported to the listener. */
    @Test
    public void serverHttpErrorWithNothingStoredIsReported() throws Exception {
        SdkConfig config = SdkConfig.getInstance();
        // Saves the path, points aggregation at a route the stub server lacks, and restores it in
        // finally. Later tests keep the real path even if the await throws.
        String path = config.aggregationPath;
        config.aggregationPath = "/no/such/path";
        try {
            new DnAdNative().preLoadRewardAd(activity, new ObvaDexAD.Builder().setPositionid("reward_1").build(), listener);
            // The unknown route is expected to give an HTTP error, which the SDK reports as 10001
            // when no ad list is stored.
            await("error 10001");
        } finally {
            config.aggregationPath = path;
        }
        // Exactly one event: no load or cache callback comes before the error.
        assertEquals(Arrays.asList("error 10001"), events);
    }
}
