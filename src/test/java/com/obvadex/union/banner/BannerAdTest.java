/*
 * Loads two banners at once against the StubServer and checks their callbacks. banner_1 must
 * render a view that reports exposure and click, while banner_none runs through its entries and
 * reports a single error. setUp resets AdStandIn, starts the server, sets obvadex.server and calls
 * AdSdkInit.init. tearDown stops the server and clears the property.
 */
package com.obvadex.union.banner;

import com.obvadex.b.start.DnAdNative;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.union.init.AdSdkInit;
import com.obvadex.zkad.listener.ErrorCode;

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

/** The banner waterfall against the stub server: only ZK loads a banner, other entries move on. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    private StubServer server;
    private Activity activity;

    /**
     * Keeps callbacks as strings in order, and keeps the rendered view, which the test puts on
     * screen and clicks.
     */
    static class Events implements ObvaDexAdNative.ObvaDexBannerADListener {
        final List<String> list = new ArrayList<>();
        View view;
        public void showAd() { list.add("showAd"); }
        public void onRenderSuccess(View v) { view = v; list.add("onRenderSuccess"); }
        public void onADExposure() { list.add("onADExposure"); }
        public void onADClosed() { list.add("onADClosed"); }
        public void onADClicked() { list.add("onADClicked"); }
        public void onAdError(String msg) { list.add("onAdError " + msg); }
    }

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
     * Runs at most 200 rounds of 50 ms simulated looper time and 10 ms of sleep; it fails the test
     * itself if the condition never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void load(String positionId, Events events) {
        // A width of 320 keeps the banner past the check that refuses a zero width.
        ObvaDexAD ad = new ObvaDexAD.Builder().setPositionid(positionId).setExpressViewWidth(320).setAdCount(1).build();
        new DnAdNative().onCreateBanner(activity, ad, events);
    }

    /** CSJ then ZK: the ZK banner renders. ZK without an ad then GDT: the drained list reports ZK's error. */
    @Test
    public void zkBannerRendersAndADrainedListReportsAnError() throws Exception {
        Events banner = new Events();
        Events drained = new Events();
        load("banner_1", banner);
        load("banner_none", drained);
        // Both requests run at the same time, so one wait covers the render of one and the error
        // of the other.
        await(() -> banner.view != null && !drained.list.isEmpty());
        // Before the view is on screen, only showAd and the render may have arrived.
        assertEquals("[showAd, onRenderSuccess]", banner.list.toString());
        // Exposure is awaited only after the view becomes the activity's content.
        activity.setContentView(banner.view);
        banner.view.performClick();
        await(() -> banner.list.contains("onADExposure"));
        assertTrue(banner.list.contains("onADClicked"));
        // A whole list that fails must give exactly one error callback, not one per entry.
        assertEquals("[onAdError " + ErrorCode.AdErrorMsg.SERVERDATANULL + "]", drained.list.toString());
    }
}
