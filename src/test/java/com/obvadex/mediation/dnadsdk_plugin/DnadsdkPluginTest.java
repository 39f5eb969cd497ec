/*
 * Exercises the dnadsdk_plugin method channel as Dart would, through DartSide on a launched
 * MainActivity, against one StubServer shared by the whole class. Before each test, start resets
 * AdStandIn, builds a fresh DartSide and calls startService. Event tests first listen on
 * dnadsdk_plugin_event with a context number, then init and load under that number, and await runs
 * the looper until an event key appears. Failure cases repeat the flow with the place
 * no_such_place under the context plus ten. Platform-view tests inspect the holders that the view
 * factories build.
 */
package com.obvadex.mediation.dnadsdk_plugin;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obvadex.app.obvadex.DartSide;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adstandin.AdStandIn;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each Dart call of dnadsdk_plugin, through the plugin as the started MainActivity registers it. */
@RunWith(RobolectricTestRunner.class)
public class DnadsdkPluginTest {
    private static final String CHANNEL = "dnadsdk_plugin";
    private static StubServer server;
    private DartSide dart;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(null);
        System.setProperty("obvadex.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("obvadex.server");
    }

    @Before
    public void start() {
        AdStandIn.reset();
        dart = new DartSide();
        // startService must echo its own name, and every later call in a test relies on it having
        // run.
        assertEquals("startService", dart.call(CHANNEL, "DNAdKitManager.startService", map("apiType", 0)));
    }

    /**
     * Builds a map from alternating keys and values. For example, map("context", 4, "count", 1)
     * gives {context=4, count=1}. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * The listen arguments carry the same context number that the following init call uses. The
     * returned list keeps filling as events arrive.
     */
    private List<Object> listen(int context) {
        return dart.listen("dnadsdk_plugin_event", map("data", context, "name", "test"));
    }

    /** Runs the app until an event with that key has come, and returns the keys so far. */
    private static List<Object> await(List<Object> events, String key) throws InterruptedException {
        // Runs at most 200 rounds, which is 10 s of simulated looper time and 2 s of sleep for
        // network threads. keys is rebuilt on each round because events grows in place.
        for (int i = 0; i < 200 && keys(events).indexOf(key) < 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // On timeout the failure message lists the events seen so far.
        assertTrue(key + " in " + events, keys(events).contains(key));
        return keys(events);
    }

    private static Map<?, ?> event(List<Object> events, String key) throws InterruptedException {
        // keys maps the events one for one, so the index of the first matching key also selects
        // that event's map.
        return (Map<?, ?>) events.get(await(events, key).indexOf(key));
    }

    /**
     * Each event must be a map holding a "key" entry; any other event type throws
     * ClassCastException.
     */
    private static List<Object> keys(List<Object> events) {
        List<Object> keys = new ArrayList<>();
        for (Object e : events) {
            keys.add(((Map<?, ?>) e).get("key"));
        }
        return keys;
    }

    @Test
    public void sdkCallsReply() {
        // These calls reply at once with fixed strings, mostly built from their own names.
        assertEquals("sdkVersion1.0.0", dart.call(CHANNEL, "DNAdKitManager.sdkVersion", null));
        assertEquals("DnSdk.PersonalAdsType", dart.call(CHANNEL, "DnSdk.PersonalAdsType", map("personal_ads_type", 0)));
        assertEquals("isHiddenStatusBar", dart.call(CHANNEL, "DNSplashAd.isHiddenStatusBar", false));
        // Passing false to isHiddenStatusBar must store false in the global cache.
        assertEquals(false, DnAdGlobalCacheUtils.getInstance().isHideStatusBar);
        // An unknown method gets no reply at all, neither success nor notImplemented, so DartSide
        // returns its NO_REPLY marker.
        assertEquals(DartSide.NO_REPLY, dart.call(CHANNEL, "noSuchMethod", null));
    }

    @Test
    public void splashLoadsAndShowsOrFails() throws Exception {
        List<Object> events = listen(1);
        // bottomImageHeight is a double, which is how a Dart number with a fraction arrives.
        dart.call(CHANNEL, "DNSplashAd.init", map("context", 1, "placeId", "splash_wf", "bottomImageHeight", 80.0));
        assertEquals("DNSplashAd:loadAdAndShow", dart.call(CHANNEL, "DNSplashAd.loadAdAndShow", 1));
        List<Object> keys = await(events, "splashAdExposured");
        // Only the order is checked here: load success must come earlier in the list than
        // exposure.
        assertTrue(keys.toString(), keys.indexOf("splashAdDidLoadSuccess") < keys.indexOf("splashAdExposured"));
        // A fresh listen for the failure case; each failure context is its success context plus
        // ten.
        events = listen(11);
        dart.call(CHANNEL, "DNSplashAd.init", map("context", 11, "placeId", "no_such_place"));
        dart.call(CHANNEL, "DNSplashAd.loadAdAndShow", 11);
        await(events, "splashAdDidLoadFaild");
    }

    @Test
    public void interstitialShowsOrFails() throws Exception {
        List<Object> events = listen(2);
        dart.call(CHANNEL, "DNInterstitialAd.init", map("context", 2, "placeId", "inter_1", "width", 300.0));
        dart.call(CHANNEL, "DNInterstitialAd.loadAD", 2);
        // showAD comes straight after loadAD without waiting, and must still lead to exposure,
        // with load success as the very first event.
        assertEquals("DNInterstitialAd.showAD", dart.call(CHANNEL, "DNInterstitialAd.showAD", 2));
        List<Object> keys = await(events, "interstitialAdDidExposure");
        assertEquals("interstitialAdDidLoadSuccess", keys.get(0));
        events = listen(12);
        dart.call(CHANNEL, "DNInterstitialAd.init", map("context", 12, "placeId", "no_such_place", "width", 300.0));
        dart.call(CHANNEL, "DNInterstitialAd.showAD", 12);
        await(events, "interstitialAdDidLoadFaild");
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewardsOrFails() throws Exception {
        List<Object> events = listen(3);
        dart.call(CHANNEL, "DNRewardedVideoAd.init", map("context", 3, "placeId", "reward_1"));
        dart.call(CHANNEL, "DNRewardedVideoAd.loadAD", 3);
        // The video must be loaded before showAD; otherwise there is nothing to play.
        await(events, "rewardVideoAdVideoDidLoad");
        dart.call(CHANNEL, "DNRewardedVideoAd.showAD", 3);
        List<Object> keys = await(events, "rewardVideoAdDidClose");
        // The test waits for close, so the whole play has run. The reward must come after
        // exposure.
        assertTrue(keys.toString(), keys.indexOf("rewardVideoAdDidRewardEffective") > keys.indexOf("rewardVideoAdDidExposed"));
        events = listen(13);
        dart.call(CHANNEL, "DNRewardedVideoAd.init", map("context", 13, "placeId", "no_such_place"));
        dart.call(CHANNEL, "DNRewardedVideoAd.loadAD", 13);
        await(events, "rewardVideoDidFaild");
    }

    @Test
    public void expressFeedLoadsIntoItsViewOrFails() throws Exception {
        List<Object> events = listen(4);
        dart.call(CHANNEL, "DNExpressFeedAd.init", map("context", 4, "placeId", "tpl_old", "width", 300.0));
        dart.call(CHANNEL, "DNExpressFeedAd.loadAdWithCount", map("context", 4, "count", 1));
        // event waits for load success and reads its count, which must match the one requested.
        assertEquals(1, event(events, "expressFeedAdDidLoadSuccess").get("count"));
        // createView must reply with the id it was given. The express-feed factory finds the ad
        // through context 4 in the params.
        assertEquals(41, dart.createView(41, "dnadsdk_plugin_express_feed", map("context", 4)));
        ViewGroup holder = (ViewGroup) dart.activity.getFlutterEngine().getPlatformViewsController().getPlatformViewById(41).getView();
        // The loaded ad view is kept in viewAdMap under its context, and it becomes the holder's
        // first child.
        assertEquals(DnAdGlobalCacheUtils.getInstance().viewAdMap.get(4), holder.getChildAt(0));
        assertEquals("DNExpressFeedAd.view/update", dart.call(CHANNEL, "DNExpressFeedAd.view/update", map("context", 4)));
        // An update on the same context must not add a second copy of the ad view.
        assertEquals(1, holder.getChildCount());
        events = listen(14);
        dart.call(CHANNEL, "DNExpressFeedAd.init", map("context", 14, "placeId", "no_such_place", "width", 300.0));
        dart.call(CHANNEL, "DNExpressFeedAd.loadAdWithCount", map("context", 14, "count", 1));
        await(events, "expressFeedAdDidLoadFaild");
    }

    @Test
    public void nativeFeedLoadsBindsAndReportsOrFails() throws Exception {
        List<Object> events = listen(5);
        dart.call(CHANNEL, "DNNativeFeedAd.init", map("context", 5, "placeId", "feed_ylh"));
        dart.call(CHANNEL, "DNNativeFeedAd.loadAdWithCount", map("context", 5, "count", 1));
        Map<?, ?> loaded = event(events, "feedAdDidLoadSuccess");
        Map<?, ?> material = (Map<?, ?>) ((List<?>) loaded.get("materialArray")).get(0);
        assertEquals(5, material.get("ad_form"));
        assertEquals("GDT ad 1 of feed_ylh", material.get("title"));
        // index selects the material from the loaded array, and creating the view is what leads to
        // the expose event awaited next.
        assertEquals(51, dart.createView(51, "dnadsdk_plugin_native_feed", map("context", 5, "index", 0)));
        await(events, "feedAdWillExpose");
        View ad = dart.activity.getFlutterEngine().getPlatformViewsController().getPlatformViewById(51).getView();
        // Descends through first children to the innermost view and clicks that view.
        while (ad instanceof ViewGroup && ((ViewGroup) ad).getChildCount() > 0) {
            ad = ((ViewGroup) ad).getChildAt(0);
        }
        ad.performClick();
        await(events, "feedAdDidClick");
        // registClickClose takes a place id, not a context, and must send exactly one close report
        // to the server.
        assertEquals("close ad complete", dart.call(CHANNEL, "DNNativeFeedAd.registClickClose", map("placeId", "feed_ylh")));
        // The looper is not run here, so the close report has to reach the server from a
        // background thread. The poll gives up after 100 rounds of 20 ms.
        for (int i = 0; i < 100 && server.hits("/v2/strategy/close") == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, server.hits("/v2/strategy/close"));
        assertEquals("dispose", dart.call(CHANNEL, "dispose", 5));
        // dispose must remove the context's entry from positionIdMap.
        assertEquals(null, DnAdGlobalCacheUtils.getInstance().positionIdMap.get(5));
        events = listen(15);
        dart.call(CHANNEL, "DNNativeFeedAd.init", map("context", 15, "placeId", "no_such_place"));
        dart.call(CHANNEL, "DNNativeFeedAd.loadAdWithCount", map("context", 15, "count", 1));
        await(events, "feedAdDidLoadFaild");
    }

    /** Lets the app work for about ms milliseconds; an exception on the main thread fails the test. */
    private static void run(int ms) throws InterruptedException {
        // Runs ms / 50 rounds. For example, 1500 gives 30 rounds: 1.5 s of simulated time and 0.3
        // s of sleep.
        for (int i = 0; i < ms / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void adsShownWithNoListenerRunToTheirEnd() throws Exception {
        // No listen call is made, so every ad here runs with no event sink; any exception this
        // raises on the main thread fails the test.
        dart.call(CHANNEL, "DNSplashAd.init", map("context", 21, "placeId", "splash_wf"));
        assertEquals("DNSplashAd:loadAdAndShow", dart.call(CHANNEL, "DNSplashAd.loadAdAndShow", 21));
        run(1500);
        dart.call(CHANNEL, "DNInterstitialAd.init", map("context", 22, "placeId", "inter_1", "width", 300.0));
        // For an interstitial, loadAD replies with the showAD string.
        assertEquals("DNInterstitialAd.showAD", dart.call(CHANNEL, "DNInterstitialAd.loadAD", 22));
        assertEquals("DNInterstitialAd.showAD", dart.call(CHANNEL, "DNInterstitialAd.showAD", 22));
        run(1000);
        dart.call(CHANNEL, "DNRewardedVideoAd.init", map("context", 23, "placeId", "reward_1"));
        dart.call(CHANNEL, "DNRewardedVideoAd.loadAD", 23);
        run(800);
        dart.call(CHANNEL, "DNRewardedVideoAd.showAD", 23);
        run(1500);
        // Once the rewarded video has run to its end, its entry under context 23 must be gone from
        // rewardVideoMap.
        assertEquals(null, DnAdGlobalCacheUtils.getInstance().rewardVideoMap.get(23));
        dart.call(CHANNEL, "DNExpressFeedAd.init", map("context", 24, "placeId", "tpl_old", "width", 300.0));
        dart.call(CHANNEL, "DNExpressFeedAd.loadAdWithCount", map("context", 24, "count", 1));
        // The banner starts directly through the cache pool and BannerAdHelp rather than over the
        // channel, at 320 by 50.
        DnBannerCachePool.getInstance().saveBannerData("banner_1", 25, 320.0, 50.0);
        BannerAdHelp.showBannerAd(dart.activity, 25);
        run(1000);
        // Both the express feed ad and the banner must leave their views in viewAdMap under their
        // contexts.
        assertTrue(DnAdGlobalCacheUtils.getInstance().viewAdMap.get(24) != null);
        assertTrue(DnAdGlobalCacheUtils.getInstance().viewAdMap.get(25) != null);
    }

    @Test
    public void adViewsMoveToTheirPlatformViewMadeAgain() throws Exception {
        List<Object> events = listen(7);
        dart.call(CHANNEL, "DNExpressFeedAd.init", map("context", 7, "placeId", "tpl_old", "width", 300.0));
        dart.call(CHANNEL, "DNExpressFeedAd.loadAdWithCount", map("context", 7, "count", 1));
        await(events, "expressFeedAdDidLoadSuccess");
        assertEquals(71, dart.createView(71, "dnadsdk_plugin_express_feed", map("context", 7)));
        // A second platform view for the same context must take the ad view, moving it into the
        // newest holder.
        assertEquals(72, dart.createView(72, "dnadsdk_plugin_express_feed", map("context", 7)));
        ViewGroup holder = (ViewGroup) dart.activity.getFlutterEngine().getPlatformViewsController().getPlatformViewById(72).getView();
        assertEquals(DnAdGlobalCacheUtils.getInstance().viewAdMap.get(7), holder.getChildAt(0));

        View banner = new View(dart.activity);
        // A plain View put under context 27 lets the banner factory be tested without loading an
        // ad.
        DnAdGlobalCacheUtils.getInstance().viewAdMap.put(27, banner);
        DnBannerRelativeViewFactory banners = new DnBannerRelativeViewFactory(dart.activity.getFlutterEngine().getDartExecutor());
        banners.create(dart.activity, 73, 27);
        // Creating view 74 after view 73 must move the same banner into the new view's relative
        // layout.
        assertEquals(banner, ((DnBannerRelativeView) banners.create(dart.activity, 74, 27)).getRelativeView().getChildAt(0));
    }
}
