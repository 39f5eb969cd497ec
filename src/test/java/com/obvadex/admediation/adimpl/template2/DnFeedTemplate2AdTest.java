/*
 * Robolectric tests of the template ad path through DnAdNative.loadTemplateAd and FeedBiddingAd2,
 * with a fresh StubServer and a reset AdStandIn for each test. An Events recorder takes both load
 * callbacks and an ad's interaction callbacks. play drives one loaded ad through render, attach,
 * show, click and close and checks that exact order. Other cases cover a drained waterfall, an
 * unknown source, an empty Kuaishou list, two rounds on one FeedBiddingAd2, and YLH bids that win
 * or lose against a ZK price.
 */
package com.obvadex.admediation.adimpl.template2;

import com.obvadex.b.start.DnAdNative;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.sdkutils.AdDataUtils;
import com.obvadex.app.obvadex.R;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexNativeExpressAd;
import com.obvadex.feedbidding.FeedBiddingAd2;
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
import java.util.function.Function;

import adstandin.AdStandIn;
import stubserver.StubServer;

/** The new template (DnAdNative.loadTemplateAd): waterfall, bidding and the express wrappers. */
@RunWith(RobolectricTestRunner.class)
public class DnFeedTemplate2AdTest {

    private StubServer server;
    private Activity activity;
    private FrameLayout container;

    /** Records what the app's listeners get. */
    static class Events implements ObvaDexAdNative.ObvaDexExpressTemplateListener, ObvaDexNativeExpressAd.ExpressAdInteractionListener {
        /**
         * seen keeps errors and interaction events in order. ads stays null until a load delivers
         * a list.
         */
        final List<String> seen = new ArrayList<>();
        List<ObvaDexNativeExpressAd> ads;
        public void onAdError(String msg) { seen.add("error " + msg); }
        public void onADLoaded(List<ObvaDexNativeExpressAd> list) { ads = list; }
        public void onRenderFail(String msg, int code) { seen.add("renderFail"); }
        public void onRenderSuccess() { seen.add("render"); }
        public void onAdShow() { seen.add("show"); }
        public void onAdClicked() { seen.add("click"); }
        public void onAdClose() { seen.add("close"); }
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

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            // The loop runs up to 250 rounds of 50 ms looper time plus 20 ms of sleep: about 12.5
            // s of looper time and 5 s of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private Events load(String positionId) {
        Events events = new Events();
        // Loading starts immediately and the caller waits on the returned Events.
        ObvaDexAD ad = new ObvaDexAD.Builder().setPositionid(positionId).setExpressViewWidth(300).setAdCount(1).build();
        new DnAdNative().loadTemplateAd(activity, ad, events);
        return events;
    }

    /** Loads one ad, renders and shows it, then clicks and closes it through the views the finder gives. */
    private Events play(String positionId, int adFrom, Function<View, View[]> clickAndClose) throws Exception {
        Events events = load(positionId);
        await(() -> events.ads != null);
        ObvaDexNativeExpressAd ad = events.ads.get(0);
        assertEquals(adFrom, ad.getAdFrom());
        // The listener is set before render so that render success and every later event are
        // recorded.
        ad.setExpressInteractionListener(events);
        ad.render(0);
        await(() -> events.seen.contains("render"));
        // The view is added only after render succeeds, and show is awaited once it is attached.
        container.addView(ad.getExpressAdView());
        await(() -> events.seen.contains("show"));
        // The finder returns the click target first and the close target second.
        View[] views = clickAndClose.apply(ad.getExpressAdView());
        views[0].performClick();
        views[1].performClick();
        // The list must match exactly, so an extra callback such as renderFail or a second show
        // fails the test.
        assertEquals("[render, show, click, close]", events.seen.toString());
        return events;
    }

    private static View[] label(View v) {
        // For CSJ and KS ads, the first two children of the express view serve as the click and
        // close targets.
        return new View[] {((ViewGroup) v).getChildAt(0), ((ViewGroup) v).getChildAt(1)};
    }

    @Test
    public void eachNetworkDeliversAListThatRendersShowsAndReports() throws Exception {
        // Expected ad_from codes are 3 for CSJ, 16 for KS and 0 for ZK.
        play("tpl_csj", 3, DnFeedTemplate2AdTest::label);
        play("tpl_ks", 16, DnFeedTemplate2AdTest::label);
        // The ZK template's click and close targets are found by their resource ids.
        play("tpl_zk", 0, v -> new View[] {v.findViewById(R.id.dn_temp_big_iv), v.findViewById(R.id.dn_temp_big_close_iv)});
        // Across the three plays the server must receive six stat collection posts and three
        // strategy close posts.
        await(() -> server.hits("/v3/stat/union/collection") == 6 && server.hits("/v2/strategy/close") == 3);
        String bi = server.bodies("/ad-behavior/").toString();
        // The radd, exads and ckads acts must each appear somewhere among the /ad-behavior/
        // bodies.
        assertTrue(bi.contains("\"act\":\"radd\"") && bi.contains("\"act\":\"exads\"") && bi.contains("\"act\":\"ckads\""));
    }

    @Test
    public void drainedWaterfallReportsTheLastError() throws Exception {
        // With the only CSJ code refused, the waterfall drains and the refusal text must be the
        // sole event.
        AdStandIn.refuse.add("tpl_csj_code");
        Events events = load("tpl_csj");
        await(() -> !events.seen.isEmpty());
        assertEquals("[error code id refused: tpl_csj_code]", events.seen.toString());
    }

    /** An entry of an unknown source is passed over; a KS answer with no ads is reported. */
    @Test
    public void unknownSourceMovesOnAndAnEmptyKsListIsAnError() throws Exception {
        Events events = load("unknown_ks");
        await(() -> events.ads != null);
        assertEquals(16, events.ads.get(0).getAdFrom());

        // Marking KS code 4000016 as empty makes tpl_ks return no ads, which must surface as the
        // empty-list error.
        AdStandIn.empty.add("4000016");
        Events empty = load("tpl_ks");
        await(() -> !empty.seen.isEmpty());
        assertEquals("[error 联盟服务器返回的数据列表为空!]", empty.seen.toString());
    }

    /** A second round on the same FeedBiddingAd2, after the first one timed out, still delivers. */
    @Test
    public void biddingRunsAgainOnTheSameInstance() throws Exception {
        // A single ZK entry priced 100 is parsed from literal JSON and given to FeedBiddingAd2
        // directly.
        List<NewAdInfo.DataBean> beans = AdDataUtils.parse("{\"result\":1,\"data\":[{\"ad_from\":0,\"positionId\":\"zk_template\","
                + "\"price\":\"100\",\"unionInfo\":{\"appId\":\"zk_app\",\"positionId\":\"zk_template\"}}]}").getData();
        Events events = new Events();
        ObvaDexAD ad = new ObvaDexAD.Builder().setPositionid("tpl_zk").setExpressViewWidth(300).setAdCount(1).build();
        FeedBiddingAd2 bidding = new FeedBiddingAd2(activity, beans, ad, "r1", events);
        for (int round = 0; round < 2; round++) {
            // ads is cleared before each round so that await sees this round's delivery.
            events.ads = null;
            bidding.loadFeedTemplates();
            // The wait also ends on an error, in which case the next line fails because ads is
            // still null.
            await(() -> events.ads != null || !events.seen.isEmpty());
            assertEquals(0, events.ads.get(0).getAdFrom());
        }
    }

    /** The higher price wins; the bidding YLH is told it won, or lost to the winner's price. */
    @Test
    public void biddingPicksTheHigherPriceAndSettlesYlh() throws Exception {
        // Against a ZK price, YLH at 300 wins and gets a win notice at its own price, while YLH at
        // 50 loses and its loss notice carries the winner's 100.
        AdStandIn.ecpm.put("tpl_ylh_win", "300");
        AdStandIn.ecpm.put("tpl_ylh_lose", "50");
        // Both loads run at the same time and are awaited together.
        Events ylhWins = load("tpl_bid_win");
        Events zkWins = load("tpl_bid_lose");
        await(() -> ylhWins.ads != null && zkWins.ads != null);
        assertEquals(5, ylhWins.ads.get(0).getAdFrom());
        assertEquals(0, zkWins.ads.get(0).getAdFrom());
        assertTrue(AdStandIn.notices.contains("gdt:win:300"));
        assertTrue(AdStandIn.notices.contains("gdt:loss:100:1:2"));
    }
}
