/*
 * Robolectric tests of the splash flow through DnAdNative. loadSplashAd loads an ad, then
 * showSplash places it in a FrameLayout set as the activity's content, and SplashListener
 * callbacks are appended to events so their order can be asserted. Each test gets a fresh
 * StubServer named in the obvadex.server property and a reset AdStandIn, whose ecpm prices set the
 * bids. One test covers a waterfall past a failed ZK entry; the other covers a three-way bid and
 * its win and loss notices.
 */
package com.obvadex.admediation.adimpl.splash;

import com.obvadex.b.start.DnAdNative;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import java.util.List;
import java.util.function.BooleanSupplier;

import adstandin.AdStandIn;
import stubserver.StubServer;

/** Splash load then show, waterfall and bidding, against the stub server and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DnSplashAdTest {

    private StubServer server;
    private Activity activity;
    private FrameLayout container;
    /**
     * JUnit creates a new instance for each test, so events starts empty, and extendExtra is not
     * recorded.
     */
    private final List<String> events = new ArrayList<>();

    private final ObvaDexAdNative.SplashListener listener = new ObvaDexAdNative.SplashListener() {
        public void onAdLoad() { events.add("onAdLoad"); }
        public void onNoAD(String msg) { events.add("onNoAD " + msg); }
        public void onAdPresent() { events.add("onAdPresent"); }
        public void onAdClicked() { events.add("onAdClicked"); }
        public void onAdShow() { events.add("onAdShow"); }
        public void onAdDismissed() { events.add("onAdDismissed"); }
        public void extendExtra(String extra) { }
    };

    @Before
    public void setUp() throws Exception {
        AdStandIn.reset();
        server = StubServer.start(null);
        System.setProperty("obvadex.server", server.url());
        AdSdkInit.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("obvadex.server");
    }

    /**
     * The loop runs up to 200 rounds of 50 ms looper time plus 10 ms of sleep: about 10 s of
     * looper time and 2 s of wall time before the assertion.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The DnAdNative that loaded is returned, so the test can call showSplash on that same
     * instance.
     */
    private DnAdNative load(String positionId) {
        ObvaDexAD ad = new ObvaDexAD.Builder().setPositionid(positionId).setAdCount(1).build();
        DnAdNative splash = new DnAdNative();
        splash.loadSplashAd(activity, ad, listener);
        return splash;
    }

    /** The ZK entry finds no ad, the YLH entry loads; show presents it until it ends by itself. */
    @Test
    public void waterfallMovesOnPastAFailedEntryThenShows() throws Exception {
        DnAdNative splash = load("splash_wf");
        await(() -> events.contains("onAdLoad"));
        // One hit on /zk/v1/ad shows the ZK entry was queried before the load moved on.
        assertEquals(1, server.hits("/zk/v1/ad"));
        splash.showSplash(activity, container);
        // Nothing is clicked or closed, so the test waits on the looper clock for the ad to
        // dismiss itself.
        await(() -> events.contains("onAdDismissed"));
        // Here onAdShow precedes onAdPresent, while the bidding test expects the reverse, and each
        // test pins its own order.
        assertEquals("[onAdLoad, onAdShow, onAdPresent, onAdDismissed]", events.toString());
        // After dismissal the container must be empty.
        assertEquals(0, container.getChildCount());
    }

    /** CSJ 100, YLH 300 and BD 500 bid: BD wins, told the runner-up's price; YLH hears its loss; show shows BD. */
    @Test
    public void biddingShowsTheHighestPriceAndNotifiesTheLoser() throws Exception {
        AdStandIn.ecpm.put("splash_ylh_bid", "300");
        AdStandIn.ecpm.put("splash_bd", "500");
        DnAdNative splash = load("splash_bid");
        await(() -> events.contains("onAdLoad"));
        // The first argument prints all notices if the check fails. Baidu's win notice carries
        // 300, the runner-up YLH price.
        assertTrue(AdStandIn.notices.toString(), AdStandIn.notices.contains("bd:win:300"));
        assertTrue(AdStandIn.notices.contains("gdt:loss:500:1:2"));
        splash.showSplash(activity, container);
        // The shown Baidu view is expected as a TextView inside a FrameLayout that is the
        // container's first child.
        TextView shown = (TextView) ((FrameLayout) container.getChildAt(0)).getChildAt(0);
        assertTrue(shown.getText().toString().startsWith("Baidu"));
        await(() -> events.contains("onAdDismissed"));
        assertEquals("[onAdLoad, onAdPresent, onAdShow, onAdDismissed]", events.toString());
    }
}
