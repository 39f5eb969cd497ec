/*
 * Robolectric tests of self-render feed loading through DnAdNative and FeedBiddingAd. Each test
 * gets a fresh StubServer, named in the obvadex.server property, and a reset AdStandIn, whose
 * refuse, empty and ecpm collections decide how each network answers. Results may arrive off the
 * test thread, so await advances the main looper and polls until a condition holds. The cases
 * cover exposure and click reporting, waterfall fallback and exhaustion, price bidding with its
 * notices, skipping an unknown source, and two rounds on one bidding instance.
 */
package com.obvadex.admediation.adimpl.feed;

import com.obvadex.b.start.DnAdNative;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.admediation.sdkutils.AdDataUtils;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.NativeAdListener;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.obvadex.core.feed.YlhFeedNativeData;
import com.obvadex.core.feed.ZkFeedNativeData;
import com.obvadex.feedbidding.FeedBiddingAd;
import com.obvadex.mediation.feeddata.BaiduFeedData;
import com.obvadex.mediation.feeddata.KsFeedData;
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
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import adstandin.AdStandIn;
import stubserver.StubServer;

/** The self-render feed job (DnFeedAd and FeedBiddingAd) against the stand-in server and SDKs. */
@RunWith(RobolectricTestRunner.class)
public class DnFeedAdTest {

    private StubServer server;
    private Activity activity;

    /**
     * Feed is both the load listener and the interaction listener passed to bindView. list and
     * failed are the two outcomes load waits for, and both are volatile for the polling reads.
     */
    static class Feed implements ObvaDexAdNative.ObvaDexNativesListener, NativeAdListener {
        volatile List<ObvaDexAdNativeData> list;
        volatile String failed;
        /**
         * A synchronized list keeps callback order safe if callbacks come from another thread.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        public void Success(List<ObvaDexAdNativeData> list) { this.list = list; }
        public void OnFailed(String msg) { failed = msg; }
        public void onADExposed() { events.add("exposed"); }
        public void onADClicked() { events.add("clicked"); }
        public void onADError(String msg) { events.add("error"); }
    }

    @Before
    public void setUp() throws Exception {
        // Resetting AdStandIn first keeps refuse, empty, ecpm and notices from an earlier test
        // from leaking in.
        AdStandIn.reset();
        server = StubServer.start(null);
        System.setProperty("obvadex.server", server.url());
        AdSdkInit.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The server is stopped and the property cleared, so each test's server stays separate.
        server.stop();
        System.clearProperty("obvadex.server");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The loop runs up to 250 rounds, each advancing the looper clock by 100 ms and sleeping
        // 20 ms of real time: about 25 s of looper time and 5 s of wall time. The final assertion
        // fails the test if the condition never held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private Feed load(String positionId) throws InterruptedException {
        Feed feed = new Feed();
        ObvaDexAD ad = new ObvaDexAD.Builder().setPositionid(positionId).setAdCount(1).build();
        new DnAdNative().onCreateAdInformation(activity, ad, feed);
        // load returns on either outcome, so each caller checks list or failed itself.
        await(() -> feed.list != null || feed.failed != null);
        return feed;
    }

    @Test
    public void feedLoadsSelfRenderDataWhoseBindingReportsExposureAndClick() throws Exception {
        // Each case gives a position id, the expected data class, the title and the ad_from
        // source: 0 for the ZK entry and 5 for the YLH one.
        Object[][] cases = {{"feed_zk", ZkFeedNativeData.class, "Feed ad", 0},
                {"feed_ylh", YlhFeedNativeData.class, "GDT ad 1 of feed_ylh", 5}};
        for (Object[] c : cases) {
            Feed feed = load((String) c[0]);
            ObvaDexAdNativeData data = feed.list.get(0);
            assertEquals(c[1], data.getClass());
            assertEquals(c[2], data.getTitle());
            assertEquals(c[3], data.getAdFrom());

            // A fresh container is attached to the content view for each case before binding, and
            // exposure is awaited rather than assumed.
            RelativeLayout container = new RelativeLayout(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
            data.bindView(activity, 1, container, null, Collections.<View>singletonList(container), feed);
            await(() -> feed.events.contains("exposed"));
            // The click comes after exposure, and feed is a new recorder for each case, so the
            // list must be exactly exposed then clicked.
            container.performClick();
            assertEquals("[exposed, clicked]", feed.events.toString());
        }
        // After both cases the server must have four stat collection posts and exactly one hit on
        // the ZK click tracking path.
        await(() -> server.hits("/v3/stat/union/collection") == 4 && server.hits("/zk/track/feed_zk_click") == 1);
        String stats = server.bodies("/v3/stat/union/collection").toString();
        // The bodies are joined into one string, so this only checks that some body names feed_ylh
        // and some body has type 3, not that it is the same body.
        assertTrue(stats.contains("\"position_id\":\"feed_ylh\"") && stats.contains("\"type\":3"));
    }

    @Test
    public void waterfallMovesOnAfterARefusedEntryAndReportsTheLastErrorWhenDrained() throws Exception {
        // With feed_ylh_no refused, the feed_fall waterfall must move past that entry and land on
        // Kuaishou data with source 16.
        AdStandIn.refuse.add("feed_ylh_no");
        Feed feed = load("feed_fall");
        assertTrue(feed.list.get(0) instanceof KsFeedData);
        assertEquals(16, feed.list.get(0).getAdFrom());
        assertEquals("Kuaishou ad 9100016", feed.list.get(0).getTitle());

        // Once the Kuaishou code 9100016 is refused as well, nothing is left, and failed must
        // equal the refusal error of that last entry.
        AdStandIn.refuse.add("9100016");
        assertEquals(AdStandIn.why(-1, "9100016"), load("feed_fall").failed);
        // The unconfigured position gives SDK_SERVERDATA_NULL, while an empty feed_ylh answer
        // gives the empty-list message.
        assertEquals(DnCMInfo.AdErrorMsg.SDK_SERVERDATA_NULL, load("feed_no_such_position").failed);
        AdStandIn.empty.add("feed_ylh");
        assertEquals("联盟服务器返回的数据列表为空!", load("feed_ylh").failed);
    }

    @Test
    public void biddingDeliversTheHigherPriceAndNotifiesTheLoser() throws Exception {
        // With YLH at 500 and Baidu at 300, YLH wins and gets a win notice at its own 500, and
        // Baidu gets a fail notice with 203.
        AdStandIn.ecpm.put("feed_bd", "300");
        AdStandIn.ecpm.put("feed_ylh_bid", "500");
        assertTrue(load("feed_bid").list.get(0) instanceof YlhFeedNativeData);
        assertEquals("[gdt:win:500, bd:fail:203]", notices());

        // Notices are cleared between rounds so the second assertion sees only the new round.
        AdStandIn.notices.clear();
        // Dropping YLH to 200 flips the result: Baidu's win notice carries the runner-up's 200 and
        // YLH's loss notice carries the winning 300.
        AdStandIn.ecpm.put("feed_ylh_bid", "200");
        assertTrue(load("feed_bid").list.get(0) instanceof BaiduFeedData);
        assertEquals("[bd:win:200, gdt:loss:300:1:2]", notices());
    }

    @Test
    public void unknownSourceMovesOnToTheNextEntry() throws Exception {
        // unknown_ks must pass over its unhandled first entry and deliver Kuaishou data.
        assertTrue(load("unknown_ks").list.get(0) instanceof KsFeedData);
    }

    /** A second round on the same FeedBiddingAd, after the first one timed out, still delivers. */
    @Test
    public void biddingRunsAgainOnTheSameInstance() throws Exception {
        // A single ZK entry priced 100 is parsed from literal JSON and handed straight to
        // FeedBiddingAd.
        List<NewAdInfo.DataBean> beans = AdDataUtils.parse("{\"result\":1,\"data\":[{\"ad_from\":0,\"positionId\":\"feed_zk\","
                + "\"price\":\"100\",\"unionInfo\":{\"appId\":\"zk_app\",\"positionId\":\"feed_zk\"}}]}").getData();
        Feed feed = new Feed();
        ObvaDexAD ad = new ObvaDexAD.Builder().setPositionid("feed_zk").setAdCount(1).build();
        FeedBiddingAd bidding = new FeedBiddingAd(activity, beans, ad, "r1", feed);
        for (int round = 0; round < 2; round++) {
            // Clearing list before each round makes await wait for this round's result rather than
            // the previous one.
            feed.list = null;
            bidding.startBidding();
            await(() -> feed.list != null || feed.failed != null);
            assertTrue(feed.list.get(0) instanceof ZkFeedNativeData);
        }
    }

    private static String notices() {
        // Notices containing :init are dropped, so only win, loss and fail notices are compared.
        return AdStandIn.notices.stream().filter(n -> !n.contains(":init")).collect(Collectors.toList()).toString();
    }
}
