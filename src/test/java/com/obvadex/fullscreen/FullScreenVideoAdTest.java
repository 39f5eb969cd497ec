package com.obvadex.fullscreen;

import com.obvadex.b.start.DnAdNative;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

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

/** Full screen video (preLoadFullScreenVideoAd / showFullScreenVideo) from position full_1 (one KS source). */
@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoAdTest {
    private StubServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    private final ObvaDexAdNative.FullSreenVideoListener listener = new ObvaDexAdNative.FullSreenVideoListener() {
        public void onVideoLoad() { events.add("load"); }
        public void onVideoCached() { events.add("cached"); }
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClose() { events.add("close"); }
        public void onVideoComplete() { events.add("complete"); }
        public void onSkippedVideo() { events.add("skip"); }
        public void onError(int code, String msg) { events.add("error " + code); }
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
     * Runs at most 200 rounds, which is 4 s of real sleep and 10 s of simulated main-looper time.
     * On timeout it returns quietly, and the final assertEquals reports what is missing.
     */
    private void await(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            // The sleep lets background network threads progress; idleFor then runs main-thread
            // posts and timers that fall due within the next 50 ms of the Robolectric clock.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void showBeforeCacheIs10019ThenCachedVideoShowsClicksCompletesAndCloses() throws Exception {
        DnAdNative ad = new DnAdNative();
        ad.preLoadFullScreenVideoAd(activity, new ObvaDexAD.Builder().setPositionid("full_1").build(), listener);
        // This show comes before any video is cached, so the first recorded event must be error
        // 10019, ahead of load.
        ad.showFullScreenVideo();
        await("cached");
        ad.showFullScreenVideo();
        // The ad is expected to be the last child of the content frame. Clicking that child's
        // first child must give click, then complete and close.
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0).performClick();
        await("close");
        assertEquals(Arrays.asList("error 10019", "load", "cached", "show", "click", "complete", "close"), events);
    }

    @Test
    public void unknownSourceMovesOnToTheNextEntry() throws Exception {
        // The list for full_unknown is expected to start with a source the SDK does not know.
        // Reaching load and cached shows that the waterfall went past that source without
        // reporting an error.
        new DnAdNative().preLoadFullScreenVideoAd(activity, new ObvaDexAD.Builder().setPositionid("full_unknown").build(), listener);
        await("cached");
        assertEquals(Arrays.asList("load", "cached"), events);
    }
}
