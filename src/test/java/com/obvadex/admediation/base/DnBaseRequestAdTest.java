package com.obvadex.admediation.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obvadex.admediation.interfaces.DnCMInfo;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.main.DNSDK;
import com.obvadex.b.main.info.ObvaDexAD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The waterfall request and the SDK's reports, against the stand-in server. No request class is
 * in the build yet, so the smallest subclass stands for one.
 */
@RunWith(RobolectricTestRunner.class)
public class DnBaseRequestAdTest {

    private StubServer server;
    private Activity activity;

    static class Request extends DnBaseRequestAd {
        boolean success;
        String failure;

        @Override
        protected void requestServerSuccess() {
            success = true;
        }

        @Override
        protected void requestServerFail(String errorMsg) {
            failure = errorMsg;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(null);
        SdkConfig config = SdkConfig.getInstance();
        config.baseUrl = server.url();
        config.adLogEndpoint = server.url() + "/ad-behavior/v1/log";
        config.statCollectionUrl = server.url() + "/v3/stat/union/collection";
        config.strategyCloseUrl = server.url() + "/v2/strategy/close";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static ObvaDexAD ad(String positionId) {
        return new ObvaDexAD.Builder().setPositionid(positionId).setAdCount(1).build();
    }

    @Test
    public void configuredPositionGivesItsWaterfallInOrder() throws Exception {
        Request request = new Request();
        request.initData(activity, ad("feed_1"), 2, 1, 5);
        await(() -> request.success || request.failure != null);
        assertTrue(request.success);
        assertEquals(2, request.dataBeanList.size());
        assertEquals("a1", request.dataBeanList.get(0).getAid());
        assertEquals(5, request.dataBeanList.get(1).getAd_from());
        assertEquals("ylh_app", request.dataBeanList.get(1).getUnionInfo().getAppId());
        assertEquals(request.reqid, request.dataBeanList.get(0).getReqid());
        await(() -> server.hits("/ad-behavior/") >= 2);
        assertTrue(server.bodies("/ad-behavior/").toString().contains("\"act\":\"radfs\""));
    }

    @Test
    public void failuresReportDnCMInfoMessages() throws Exception {
        Request unknown = new Request();
        unknown.initData(activity, ad("no_such_position"), 2, 1, 5);
        Request otherType = new Request();
        otherType.initData(activity, ad("splash_1"), 2, 1, 5);
        await(() -> unknown.failure != null && otherType.failure != null);
        assertEquals(DnCMInfo.AdErrorMsg.SDK_SERVERDATA_NULL, unknown.failure);
        assertEquals(DnCMInfo.AdErrorMsg.SDK_SERVERDATA_NULL, otherType.failure);

        Request noId = new Request();
        noId.initData(activity, ad(""), 2, 1, 5);
        assertEquals(DnCMInfo.AdErrorMsg.POSITIONIDISNOTNULL, noId.failure);
        assertNull(noId.reqid);
    }

    @Test
    public void exposureClickAndFeedCloseReachTheirEndpoints() throws Exception {
        new Request().UpLoadSever(activity, "a1", "zk_app", "feed_1", "zk_feed", "r1", "120", "", 2, 5);
        DNSDK.feedCloseBIReport(activity, "feed_1");
        await(() -> server.hits("/v3/stat/union/collection") == 1 && server.hits("/v2/strategy/close") == 1);
        assertTrue(server.bodies("/v3/stat/union/collection").get(0).contains("\"type\":2"));
        assertTrue(server.bodies("/v2/strategy/close").get(0).contains("\"code_id\":\"feed_1\""));
    }
}
