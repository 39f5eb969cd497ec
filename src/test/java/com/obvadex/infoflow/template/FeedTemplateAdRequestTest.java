/*
 * Runs onCreatTemplateAd against the StubServer and AdStandIn, recording listener callbacks in an
 * Events object. load builds a request for one ad, 300 wide. play waits for the views, attaches
 * the first one to a FrameLayout that is the activity's content, and waits for exposure before
 * clicking and closing. setUp resets AdStandIn and sets obvadex.server before AdSdkInit.init;
 * tearDown stops the server and clears the property.
 */
package com.obvadex.infoflow.template;

import com.obvadex.b.start.DnAdNative;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvadex.app.obvadex.R;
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

/** The old template (DnAdNative.onCreatTemplateAd): views, then exposure, click and close. */
@RunWith(RobolectricTestRunner.class)
public class FeedTemplateAdRequestTest {

    private StubServer server;
    private Activity activity;
    private FrameLayout container;

    /**
     * Records callbacks as strings in arrival order and keeps the loaded view list, which play
     * polls to know that loading has finished.
     */
    static class Events implements ObvaDexAdNative.ObvaDexTemplateListener {
        final List<String> seen = new ArrayList<>();
        List<View> views;
        public void onAdError(String msg) { seen.add("error " + msg); }
        public void onADLoaded(List<View> list) { views = list; seen.add("loaded"); }
        public void onAdClose() { seen.add("close"); }
        public void onADExposure() { seen.add("exposure"); }
        public void onADClicked() { seen.add("click"); }
    }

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
     * Runs at most 250 rounds, which is 12.5 s of simulated looper time and 5 s of sleep. Unlike
     * the await in the video tests, it fails the test itself when the condition still does not
     * hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private Events load(String positionId) {
        Events events = new Events();
        // The width is nonzero and the count is one; play uses only views.get(0).
        ObvaDexAD ad = new ObvaDexAD.Builder().setPositionid(positionId).setExpressViewWidth(300).setAdCount(1).build();
        new DnAdNative().onCreatTemplateAd(activity, ad, events);
        return events;
    }

    /** Shows the one view, then clicks and closes it through the views at the two ids (or the first two children). */
    private void play(String positionId, int clickId, int closeId) throws Exception {
        Events events = load(positionId);
        await(() -> events.views != null);
        View view = events.views.get(0);
        // The view is attached to the activity's content before exposure is awaited; exposure is
        // expected only once the view is attached.
        container.addView(view);
        await(() -> events.seen.contains("exposure"));
        (clickId == 0 ? ((ViewGroup) view).getChildAt(0) : view.findViewById(clickId)).performClick();
        (closeId == 0 ? ((ViewGroup) view).getChildAt(1) : view.findViewById(closeId)).performClick();
        // The whole string is compared, so any extra or repeated callback fails the test, such as
        // a second exposure or an error.
        assertEquals("[loaded, exposure, click, close]", events.seen.toString());
    }

    /** Each network's view; in tpl_old a refused CSJ entry moves the waterfall on to GDT. */
    @Test
    public void eachNetworkGivesAViewThatShowsClicksAndCloses() throws Exception {
        AdStandIn.refuse.add("tpl_old_csj");
        play("tpl_old", 0, 0);
        play("tpl_csj", 0, 0);
        play("tpl_ks", 0, 0);
        // The ZK view is clicked and closed through its layout ids instead of through child
        // positions 0 and 1.
        play("tpl_zk", R.id.dn_temp_big_iv, R.id.dn_temp_big_close_iv);
        // Four plays must give four close reports and 8 collection posts at the stub server, which
        // is 2 per ad. The wait also lets background reporting finish before tearDown stops the
        // server.
        await(() -> server.hits("/v2/strategy/close") == 4 && server.hits("/v3/stat/union/collection") == 8);
    }

    @Test
    public void unknownSourceMovesOnToTheNextEntry() throws Exception {
        Events events = load("unknown_ks");
        // Waits for any callback. A single "loaded" means the unknown entry was skipped without an
        // error reaching the listener.
        await(() -> !events.seen.isEmpty());
        assertEquals("[loaded]", events.seen.toString());
    }

    @Test
    public void drainedListReportsTheLastError() throws Exception {
        AdStandIn.refuse.add("tpl_old_csj");
        AdStandIn.refuse.add("tpl_old_gdt");
        Events events = load("tpl_old");
        await(() -> !events.seen.isEmpty());
        // With both entries refused, only the last failure, GDT's, is reported, and it is reported
        // once.
        assertEquals("[error code id refused: tpl_old_gdt]", events.seen.toString());
    }
}
