/*
 * Drives DnAdNative.onCreateInterstitial under Robolectric. StubServer supplies the position
 * configuration, and AdStandIn decides which entries refuse. setUp resets AdStandIn, clears
 * ADSDK.initialized, starts the server, sets obvadex.server and only then runs AdSdkInit.init, so
 * init talks to this server. Each test loads a position id and pumps the main looper through await
 * until a callback name appears in events. Because the anonymous listener records every callback
 * in arrival order, tests can compare the whole sequence. tearDown stops the server and clears the
 * property.
 */
package com.obvadex.union.interstitial;

import com.obvadex.b.start.DnAdNative;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adstandin.AdStandIn;
import stubserver.StubServer;

/** The interstitial waterfall against the stub server and the stand-ins: it shows as soon as it loads. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialRequestAdTest {

    private StubServer server;
    private Activity activity;
    /**
     * Holds callback names in arrival order; the assertions compare its toString, so both order
     * and duplicates count.
     */
    private final List<String> events = new ArrayList<>();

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

    /**
     * Runs up to 200 rounds, each advancing the main looper clock by 50 ms and sleeping 10 ms for
     * background threads, which gives about 10 s of looper time. The test fails if the condition
     * is still false after that.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The refused GDT entry moves on to CSJ's template interstitial, which shows, takes a click and closes. */
    @Test
    public void refusedEntryMovesOnAndTheNextShowsUntilClosed() throws Exception {
        // Marks the entry keyed inter_ylh as refusing, so position inter_1 has to fall through to
        // its next entry.
        AdStandIn.refuse.add("inter_ylh");
        load("inter_1");
        await(() -> events.contains("onAdShow"));
        // The last child of the content view is taken as the shown ad's root, and its first child
        // receives the click.
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0).performClick();
        await(() -> events.contains("onADClosed"));
        // The exact list shows a single show, exposure, click and close, with no onAdError from
        // the refused entry.
        assertEquals("[onAdShow, onADExposure, onADClicked, onADClosed]", events.toString());
    }

    @Test
    public void unknownSourceMovesOnToTheNextEntry() throws Exception {
        // Reaching onAdShow shows that an entry the waterfall cannot handle is skipped rather than
        // ending the load.
        load("inter_unknown");
        await(() -> events.contains("onAdShow"));
    }

    /** An OPT entry (ad_from 11) goes through UnionInterstitialAd and the OPT SDK, whose dialog shows and closes. */
    @Test
    public void optEntryShowsThroughTheOptSdk() throws Exception {
        load("interstitial_1");
        // This path shows a Dialog instead of adding to the content view, so the wait is on
        // Robolectric's latest dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Dismissing the dialog is what leads to onADClosed; this sequence has no click.
        ShadowDialog.getLatestDialog().dismiss();
        await(() -> events.contains("onADClosed"));
        assertEquals("[onAdShow, onADExposure, onADClosed]", events.toString());
    }

    private void load(String positionId) {
        // Every load asks for one ad at width 300 for the given position id.
        ObvaDexAD ad = new ObvaDexAD.Builder().setPositionid(positionId).setExpressViewWidth(300).setAdCount(1).build();
        // A fresh DnAdNative is used per load. onAdError keeps its message, so an unexpected
        // failure shows up inside the asserted list.
        new DnAdNative().onCreateInterstitial(activity, ad, new ObvaDexAdNative.ObvadexInterstitialADListener() {
            public void onAdError(String msg) { events.add("onAdError " + msg); }
            public void onADExposure() { events.add("onADExposure"); }
            public void onAdShow() { events.add("onAdShow"); }
            public void onADClosed() { events.add("onADClosed"); }
            public void onADClicked() { events.add("onADClicked"); }
        });
    }
}
