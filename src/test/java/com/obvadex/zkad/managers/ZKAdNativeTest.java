/*
 * Exercises ZKAdNative's jobs (splash, feed, info template, banner, interstitial and reward video)
 * under Robolectric against StubServer. It also tests lower-level pieces directly: DownloadTask,
 * PreloadTask, ZkSplashView, ZkVideoSplash, ZKInfoTemplateAdView and the storage choice. setUp
 * sets obvadex.server before ZKAdManagerHolder init and installs an empty FrameLayout as the
 * activity content. One Events object implements every listener without a list argument and
 * records callback names in order, while listeners that return lists fill loaded. waitFor pumps
 * the main looper until a condition holds, and server.hits and server.bodies verify tracker calls
 * and request bodies.
 */
package com.obvadex.zkad.managers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.obvadex.zkad.ad.rewardvideo.ZKRewardVideoActivity;
import com.obvadex.zkad.ad.splash.ZkSplashView;
import com.obvadex.zkad.ad.splash.ZkVideoSplash;
import com.obvadex.zkad.ad.template.ZKInfoTemplateAdView;
import com.obvadex.zkad.api.ZKAdManagerHolder;
import com.obvadex.zkad.bean.FileBean;
import com.obvadex.zkad.bean.NativeInformationAd;
import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZKBannerAd;
import com.obvadex.zkad.bean.ZKInfoTemplateAd;
import com.obvadex.zkad.bean.ZKNativeFeedAd;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.bean.ZkFeedTemplateAd;
import com.obvadex.zkad.core.utils.CacheDirUtils;
import com.obvadex.zkad.core.utils.CacheKeyUtils;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.listener.BannerAdListener;
import com.obvadex.zkad.listener.FeedAdListener;
import com.obvadex.zkad.listener.InfoTemplateAdListener;
import com.obvadex.zkad.listener.InterstitiaAdListener;
import com.obvadex.zkad.listener.RewardVideoAdListener;
import com.obvadex.zkad.listener.ZkFeedListener;
import com.obvadex.zkad.listener.ZkSplashListener;
import com.obvadex.zkad.mix.download.DownloadTask;
import com.obvadex.zkad.mix.download.PreloadTask;
import com.obvadex.zkad.mix.dialog.ConfirmDialog;
import com.obvadex.zkad.mix.interstitial.InterstitialDialog;
import com.obvadex.zkad.service.ZkDownLoadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Each ZK ad job through ZKAdNative, as the mediation calls it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ZKAdNativeTest {

    private StubServer server;
    private Activity activity;
    private FrameLayout container;
    /**
     * One recorder serves as the listener for every job in a test; the template and banner tests
     * also attach it after loading.
     */
    private final Events events = new Events();
    /**
     * Holds ads handed back by listeners that return lists; tests wait on its size and read it in
     * insertion order.
     */
    private final List<Object> loaded = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(null);
        System.setProperty("obvadex.server", server.url());
        // Must run after the property is set so the ZK URLs resolve to the stub server.
        ZKAdManagerHolder.get().init(RuntimeEnvironment.getApplication(), true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // Because container is the content view, tests can reach views added by splash or feed
        // through its children.
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("obvadex.server");
    }

    /**
     * Asks for one ad. Width 0 is passed where a job needs none, and the info template test also
     * uses 0 to force a render failure.
     */
    private static ZkAdRequest request(String positionId, float width) {
        return new ZkAdRequest.Builder().setPositionId(positionId).setExpressViewWidth(width).setCount(1).build();
    }

    private static ZKAdNative ad() {
        return ZKAdManagerHolder.get().createZKAdNative();
    }

    /**
     * Runs up to 100 rounds, each sleeping 20 ms for background threads and then advancing the
     * looper 100 ms, so a wait covers up to 10 s of looper time. The final assertion fails the
     * test on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void splashLoadsThenShowsImageTemplate() throws Exception {
        ZKAdNative ad = ad();
        ad.loadSplashAd(activity, request("zk_splash", 0), events);
        waitFor(() -> events.has("onAdLoad"));
        // The first body sent to /zk/v1/ad carries adtype 1 for a splash request.
        assertTrue(server.bodies("/zk/v1/ad").get(0).contains("\"adtype\":1"));

        // Loading alone shows nothing; showSplashAd attaches the splash to container, and show and
        // exposure follow from that.
        ad.showSplashAd(container);
        // Exposure must also produce exactly one impression tracker hit.
        waitFor(() -> events.has("onAdExposed") && server.hits("/zk/track/splash_imp") == 1);
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        // Clicking the first child of the splash root fires the click tracker once and starts an
        // activity whose data is the landing URL.
        waitFor(() -> server.hits("/zk/track/splash_click") == 1);
        assertEquals("https://example.com/landing", shadowOf(activity).getNextStartedActivity().getDataString());
        // Dismissal arrives on its own after the click, with no further call from the test.
        waitFor(() -> events.has("onAdDismissed"));
        assertEquals("[onAdLoad, onAdShow, onAdExposed, onAdClicked, onAdDismissed]", events.toString());
    }

    @Test
    public void splashForUnknownPositionFailsToLoad() throws Exception {
        ad().loadSplashAd(activity, request("no_such_position", 0), events);
        // An unknown position reports onAdLoadFail, not onAdError.
        waitFor(() -> events.has("onAdLoadFail"));
    }

    @Test
    public void feedAdExposesAndItsClickDownloadsTheApk() throws Exception {
        ad().loadFeedAd(activity, request("zk_feed", 0), new ZkFeedListener() {
            public void onAdLoad(List<ZKNativeFeedAd> ads) { loaded.addAll(ads); }
            public void onAdError(int code, String msg) { events.add("onAdError"); }
        });
        waitFor(() -> loaded.size() == 1);
        ZKNativeFeedAd feedAd = (ZKNativeFeedAd) loaded.get(0);
        // The title comes from the stub server's answer for zk_feed.
        assertEquals("Demo app", feedAd.getTitle());
        FrameLayout root = new FrameLayout(activity);
        container.addView(root);
        // root is both the registered view and its only clickable view, with events as the
        // interaction listener. Exposure is then waited for because root is attached to container.
        feedAd.registerViewForInteraction(root, Collections.<View>singletonList(root), events);
        waitFor(() -> events.has("onAdExposed") && server.hits("/zk/track/feed_imp") == 1);

        root.performClick();
        // The click callback is checked right away, without waitFor, since it comes during
        // performClick.
        assertTrue(events.has("onAdClicked"));
        // Robolectric only records the started service intent, so the test builds and starts
        // ZkDownLoadService itself with that intent.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ZkDownLoadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(ZkDownLoadService.class, download).create().startCommand(0, 1);
        // The APK is saved in downLoadPath under the app md5 from the ad data, "demo_md5".
        File apk = new File(ZkGlobal.getInstance().downLoadPath, "demo_md5");
        waitFor(() -> server.hits("/zk/track/feed_download_end") == 1);
        // The length matches the served file, so the whole APK was written before the end tracker
        // fired.
        assertEquals(new File("stubs/server/files/app.apk").length(), apk.length());
        // The click tracker was hit once, even though the download went through a separate
        // service.
        assertEquals(1, server.hits("/zk/track/feed_click"));
    }

    @Test
    public void partFilesAreWrittenAfreshWhenTheServerSendsTheWholeFile() throws Exception {
        // A server without range support answers the resume with 200 and the whole file.
        byte[] apkBytes = Files.readAllBytes(new File("stubs/server/files/app.apk").toPath());
        // Writing the first 1000 bytes leaves a partial file under the md5 name, so the task sees
        // something to resume from.
        File apk = new File(ZkGlobal.getInstance().downLoadPath, "whole_md5");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), Arrays.copyOf(apkBytes, 1000));
        FileBean bean = new FileBean();
        // The URL carries ?whole, the form this test uses to get a full 200 reply to a resume.
        bean.setUrl(server.url() + "/zk/files/app.apk?whole");
        bean.setAppMd5("whole_md5");
        // doInBackground is called directly on the test thread, so its result is read without an
        // executor.
        assertEquals(DownloadTask.STATUS_SUCCESS, (int) new DownloadTask(activity, bean, null).doInBackground());
        // If the old 1000 bytes were kept and the body appended, the file would be 1000 bytes
        // longer; an exact match shows the part file was replaced.
        assertArrayEquals(apkBytes, Files.readAllBytes(apk.toPath()));

        byte[] videoBytes = Files.readAllBytes(new File("stubs/server/files/reward.mp4").toPath());
        File video = new File(ZkGlobal.getInstance().videoCachePath, "whole.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), Arrays.copyOf(videoBytes, 1000));
        // The same check for the video preload: key "whole" maps to whole.mp4 inside the given
        // directory.
        PreloadTask preload = new PreloadTask(server.url() + "/zk/files/reward.mp4?whole", "whole", video.getParent(), null);
        assertEquals(PreloadTask.STATUS_SUCCESS, (int) preload.doInBackground());
        assertArrayEquals(videoBytes, Files.readAllBytes(video.toPath()));
    }

    @Test
    public void infoTemplateRendersAndFailsWithoutWidth() throws Exception {
        InfoTemplateAdListener listener = new InfoTemplateAdListener() {
            public void onAdLoad(List<ZkFeedTemplateAd> ads) { loaded.addAll(ads); }
            public void onAdError(int code, String msg) { events.add("onAdError"); }
        };
        // Width 300 first; waiting for one result before the second load fixes the order inside
        // loaded.
        ad().loadInfoTemplateAd(activity, request("zk_template", 300), listener);
        waitFor(() -> loaded.size() == 1);
        // Width 0 still loads successfully; the failure only shows at render.
        ad().loadInfoTemplateAd(activity, request("zk_template", 0), listener);
        waitFor(() -> loaded.size() == 2);
        for (Object template : loaded) {
            ((ZkFeedTemplateAd) template).setInfoTemplateListener(events);
            ((ZkFeedTemplateAd) template).render();
        }
        // The width-300 template renders as type 3, and the width-0 one fails with code 10013, in
        // load order.
        assertEquals("[onRenderSuccess 3, onRenderFail 10013]", events.toString());
        // Only the template that rendered successfully has a view.
        assertNotNull(((ZkFeedTemplateAd) loaded.get(0)).getAdView());
    }

    @Test
    public void bannerLoadsAndRenders() throws Exception {
        // zk_banner_bare has no banner content and still renders.
        for (String id : new String[]{"zk_banner", "zk_banner_bare"}) {
            // Both loads start before any wait, so loaded follows reply order; both render as the
            // same type, so the assertion does not depend on that order.
            ad().loadBannerAd(activity, request(id, 0), new BannerAdListener() {
                public void onAdLoad(List<ZKBannerAd> ads) { loaded.addAll(ads); }
                public void onAdError(int code, String msg) { events.add("onAdError"); }
            });
        }
        waitFor(() -> loaded.size() == 2);
        for (Object banner : loaded) {
            ((ZKBannerAd) banner).setBannerListener(events);
            ((ZKBannerAd) banner).render();
        }
        // Each banner renders as type 1, including the one with no banner content.
        assertEquals("[onRenderSuccess 1, onRenderSuccess 1]", events.toString());
        // The first ad request carries width 640 even though the request width was 0.
        assertTrue(server.bodies("/zk/v1/ad").get(0).contains("\"width\":640"));
    }

    @Test
    public void interstitialShowsItsDialog() throws Exception {
        // There is no show call: the interstitial opens its dialog once loading succeeds.
        ad().loadInterstitiaAd(activity, request("zk_interstitial", 0), events);
        waitFor(() -> events.has("onAdExposed"));
        // The dialog must be an InterstitialDialog and still showing at exposure.
        assertTrue(ShadowDialog.getLatestDialog() instanceof InterstitialDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The impression hit is awaited on its own, since it can reach the server after the
        // exposure callback.
        waitFor(() -> server.hits("/zk/track/interstitial_imp") == 1);
    }

    @Test
    public void rewardVideoIsCachedThenShownInItsActivity() throws Exception {
        ZKAdNative ad = ad();
        ad.loadRewardAd(activity, request("zk_reward", 0), events);
        // Loading reports onADLoad and then onVideoCached, with nothing else in between.
        waitFor(() -> events.has("onVideoCached"));
        assertEquals("[onADLoad, onVideoCached]", events.toString());
        // The cache file sits in videoCachePath, named by hashKey of "v1|zk_reward" plus ".mp4";
        // its length matches the served video.
        File video = new File(ZkGlobal.getInstance().videoCachePath, CacheKeyUtils.hashKey("v1|zk_reward") + ".mp4");
        assertEquals(new File("stubs/server/files/reward.mp4").length(), video.length());

        // showRewardAd starts ZKRewardVideoActivity with playType "0" and fileUrl set to the
        // cached file's absolute path.
        ad.showRewardAd();
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZKRewardVideoActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("0", show.getStringExtra("playType"));
        assertEquals(video.getAbsolutePath(), show.getStringExtra("fileUrl"));

        // The player prepares and completes again when its surface comes back: still one of each.
        VideoView player = Robolectric.buildActivity(ZKRewardVideoActivity.class, show).setup().get().videoView;
        // The prepared and completion listeners are each called twice; every callback must still
        // be recorded only once.
        for (int i = 0; i < 2; i++) {
            shadowOf(player).getOnPreparedListener().onPrepared(null);
            shadowOf(player).getOnCompletionListener().onCompletion(null);
        }
        assertEquals("[onADLoad, onVideoCached, onAdShow, onAdExposed, onVideoComplete, onRewardVerify]", events.toString());
    }

    /**
     * Builds an ad bean with fastjson from a JSON literal, so the views can be tested without a
     * load or a server.
     */
    private static ZKAdBean bean(String json) {
        return JSON.parseObject(json, ZKAdBean.class);
    }

    /**
     * Advances only the main looper clock without sleeping; used by tests that make no network
     * requests.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void splashThatFailsSendsOnlyItsError() {
        // No splash data: the error alone, no show, exposure or timed dismissal.
        new ZkSplashView(activity, bean("{\"direct_template_id\":7,\"imp_trackers\":[\"/zk/track/splash_imp\"]}"), container, events);
        // A layout that fails partway (no container) sends its error, and no tick runs on half-made views.
        new ZkSplashView(activity, bean("{\"direct_template_id\":7,\"zkSplashBean\":{\"image_url\":\"/zk/files/ad.png\"}}"), null, events);
        // The same holds for the video splash without a container: its error is sent alone.
        new ZkVideoSplash(activity, bean("{\"direct_template_id\":12,\"open_screen_video\":{\"video\":{\"id\":\"v\",\"url\":\"/zk/files/v.mp4\"}}}"), null, events);
        // 7 s of looper time gives any countdown or timed dismissal the chance to run; the list
        // shows none did, and each of the three constructions sent only onAdError 10005.
        idle(7000);
        assertEquals("[onAdError 10005, onAdError 10005, onAdError 10005]", events.toString());
    }

    @Test
    public void imageSplashSkippedWhileItsDownloadDialogIsOpenEndsWhenTheDialogCloses() {
        // With action 2 and download_tip 1, a click opens a ConfirmDialog instead of acting at
        // once; the cast below depends on that.
        ZkSplashView splash = new ZkSplashView(activity, bean("{\"direct_template_id\":7,\"action\":2,\"download_tip\":1,"
                + "\"click_url\":\"/zk/files/app.apk\",\"app_name\":\"Demo\",\"zkSplashBean\":{\"image_url\":\"/zk/files/ad.png\"}}"), container, events);
        // 400 ms lets show and exposure be recorded before the click.
        idle(400);
        splash.adImageView.performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // Skip is pressed while the dialog is open, and 7 s then pass without onAdDismissed.
        splash.skipView.performClick();
        idle(7000);
        // Only the cancel button ends the splash, which gives a single onAdDismissed after the
        // click.
        dialog.cancelButton.performClick();
        assertEquals("[onAdShow, onAdExposed, onAdClicked, onAdDismissed]", events.toString());

        // The back key closes the dialog as its cancel button does.
        events.names.clear();
        // A second splash built the same way, after the recorder was cleared, so its list starts
        // empty.
        splash = new ZkSplashView(activity, bean("{\"direct_template_id\":7,\"action\":2,\"download_tip\":1,"
                + "\"click_url\":\"/zk/files/app.apk\",\"app_name\":\"Demo\",\"zkSplashBean\":{\"image_url\":\"/zk/files/ad.png\"}}"), container, events);
        idle(400);
        splash.adImageView.performClick();
        // This time 7 s pass with the dialog open and no skip; dismissal again waits for the
        // dialog.
        idle(7000);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).cancel();
        // idle(10) runs what cancel() posts before the list is checked.
        idle(10);
        assertEquals("[onAdShow, onAdExposed, onAdClicked, onAdDismissed]", events.toString());
    }

    @Test
    public void videoSplashFillsAContainerNotLaidOutAndReportsASourceThatCannotBeSet() {
        String url = server.url() + "/zk/files/none.mp4";
        // ShadowMediaPlayer will throw IOException when this URL is set as a data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("not found"));
        // The FrameLayout is never attached or laid out, so it has no measured size.
        ZkVideoSplash splash = new ZkVideoSplash(activity, bean("{\"direct_template_id\":12,\"open_screen_video\":"
                + "{\"video\":{\"id\":\"none\",\"url\":\"" + url + "\",\"duration\":5}}}"), new FrameLayout(activity), events);
        // The texture view still gets a positive width and height even though the container has
        // none.
        assertTrue(splash.textureView.getLayoutParams().width > 0 && splash.textureView.getLayoutParams().height > 0);
        // No real surface appears under Robolectric, so the test fires availability itself at
        // 720x1280.
        splash.surfaceListener.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        idle(7000);
        // Show is reported first, and then the failed data source turns into onAdError 100001,
        // with no exposure.
        assertEquals("[onAdShow, onAdError 100001]", events.toString());
    }

    @Test
    public void groupTemplateWithoutItsBeanRendersAndAReleasedTemplateReportsNoExposure() {
        // Template 2 with no bean beyond its id still renders, as type 2.
        ZKInfoTemplateAdView group = new ZKInfoTemplateAdView(activity, request("zk_template", 300),
                Collections.singletonList(bean("{\"direct_template_id\":2}")));
        group.setInfoTemplateListener(events);
        group.render();
        assertEquals("[onRenderSuccess 2]", events.toString());

        ZKInfoTemplateAdView big = new ZKInfoTemplateAdView(activity, request("zk_template", 300), Collections.singletonList(
                bean("{\"direct_template_id\":3,\"imp_trackers\":[\"/zk/track/template_imp\"],\"zkCommonBean\":{\"title\":\"T\"}}")));
        big.setInfoTemplateListener(events);
        big.render();
        container.addView(big.getView());
        // A pre-draw is dispatched while the view is attached, and release follows before any time
        // passes.
        big.getView().getViewTreeObserver().dispatchOnPreDraw();
        big.release();
        idle(1000);
        // After release and 1 s, only the two render callbacks are present, so the released
        // template sent no exposure.
        assertEquals("[onRenderSuccess 2, onRenderSuccess 3]", events.toString());
    }

    @Test
    public void feedAdClickedFromAnApplicationContextIsReported() throws Exception {
        List<NativeInformationAd> ads = new ArrayList<>();
        // This load uses the FeedAdListener form and an application context rather than the
        // activity.
        ad().loadFeedAd(RuntimeEnvironment.getApplication(), request("feed_zk", 0), new FeedAdListener() {
            public void onNativeLoad(List<NativeInformationAd> list) { ads.addAll(list); }
            public void onAdExposed() { }
            public void onAdClicked() { events.add("onAdClicked"); }
            public void onAdError(int code, String msg) { events.add("onAdError " + code); }
        });
        waitFor(() -> ads.size() == 1);
        // The click is reported on the NativeInformationAd itself, and it reaches the server as
        // one click tracker hit.
        ads.get(0).onAdClicked();
        waitFor(() -> server.hits("/zk/track/feed_zk_click") == 1);

        // The same position loads again through ZkFeedListener, still with the application
        // context.
        ad().loadFeedAd(RuntimeEnvironment.getApplication(), request("feed_zk", 0), new ZkFeedListener() {
            public void onAdLoad(List<ZKNativeFeedAd> list) { loaded.addAll(list); }
            public void onAdError(int code, String msg) { events.add("onAdError " + code); }
        });
        waitFor(() -> loaded.size() == 1);
        FrameLayout root = new FrameLayout(activity);
        container.addView(root);
        ((ZKNativeFeedAd) loaded.get(0)).registerViewForInteraction(root, Collections.<View>singletonList(root), events);
        root.performClick();
        // Clicking the registered root adds the second hit on the same tracker.
        waitFor(() -> server.hits("/zk/track/feed_zk_click") == 2);
    }

    @Test
    public void rewardReloadOnTheSameInstanceStartsFromAClearState() throws Exception {
        ZKAdNative ad = ad();
        ad.loadRewardAd(activity, request("zk_reward", 0), events);
        waitFor(() -> events.has("onVideoCached"));
        ad.showRewardAd();
        // The first load caches and shows normally, starting an activity.
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        // Reloading the same instance with an unknown position fails with 10002.
        ad.loadRewardAd(activity, request("no_such_position", 0), events);
        waitFor(() -> events.has("onAdError 10002"));
        ad.showRewardAd();
        // After the failed reload, showRewardAd starts nothing and reports 10010, so the video
        // cached by the first load was not reused.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(events.has("onAdError 10010"));
    }

    @Test
    public void storageWithoutPermissionIsNotChosenFromApi23() {
        // SDK_INT is saved so the finally block can restore it for later tests.
        int sdk = Build.VERSION.SDK_INT;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The platform level is set to 24 only while init runs, with external storage reported as
        // mounted.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
        try {
            ZKAdManager.getInstance().init(RuntimeEnvironment.getApplication(), true);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        String cache = CacheDirUtils.getCachePath(RuntimeEnvironment.getApplication());
        // Both downLoadPath and path must lie under the app's cache path, which shows init did not
        // pick external storage; the message shows the chosen path on failure.
        assertTrue(ZkGlobal.getInstance().downLoadPath, ZkGlobal.getInstance().downLoadPath.startsWith(cache));
        assertTrue(ZkGlobal.getInstance().path.startsWith(cache));
    }

    /** Records the callbacks of every listener type that has no list argument. */
    static class Events implements ZkSplashListener, InterstitiaAdListener, RewardVideoAdListener,
            ZKNativeFeedAd.AdInteractionListener, ZKBannerAd.BannerAdInteractionListener,
            ZKInfoTemplateAd.InfoTempAdInteractionListener {
        /**
         * A synchronized list, so adds from callback threads do not interleave with the test
         * thread's reads through has and toString.
         */
        final List<String> names = Collections.synchronizedList(new ArrayList<String>());

        void add(String name) { names.add(name); }
        boolean has(String name) { return names.contains(name); }
        /**
         * The assertions compare this string, for example "[onAdLoad, onAdShow]".
         */
        @Override public String toString() { return names.toString(); }

        public void onAdLoad() { add("onAdLoad"); }
        public void onAdLoadFail(String msg) { add("onAdLoadFail"); }
        public void onAdShow() { add("onAdShow"); }
        public void onAdExposed() { add("onAdExposed"); }
        public void onAdClicked() { add("onAdClicked"); }
        public void onAdDismissed() { add("onAdDismissed"); }
        /**
         * The code is part of the name, so asserted lists can tell apart errors such as 10005 and
         * 100001.
         */
        public void onAdError(int code, String msg) { add("onAdError " + code); }
        public void onAdClosed() { add("onAdClosed"); }
        public void onADLoad() { add("onADLoad"); }
        public void onVideoCached() { add("onVideoCached"); }
        public void onVideoComplete() { add("onVideoComplete"); }
        public void onRewardVerify() { add("onRewardVerify"); }
        public void onAdClick() { add("onAdClick"); }
        public void onAdClose() { add("onAdClose"); }
        /**
         * Records the view type so that render assertions tell templates apart, for example
         * "onRenderSuccess 3".
         */
        public void onRenderSuccess(View view, int viewType) { add("onRenderSuccess " + viewType); }
        public void onRenderFail(String msg, int code) { add("onRenderFail " + code); }
        /**
         * Only the name is recorded; the code argument is dropped.
         */
        public void onError(String code) { add("onError"); }
    }
}
