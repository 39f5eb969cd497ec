/*
 * Runs AdSdkInit.init against a StubServer under Robolectric and checks that the settings in its
 * answer reach SdkConfig and are written to DnSpUtils storage. A second init runs after the server
 * has stopped. At that point the in-memory fields have been reset by hand, so the only source for
 * the expected values is what the first init saved. The obvadex.server system property points the
 * SDK at the stub server for the duration of the test.
 */
package com.obvadex.union.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.utils.DnSpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdSdkInitTest {

    @After
    public void tearDown() {
        // Clearing the property keeps the stub server's address from reaching later tests that run
        // in the same JVM.
        System.clearProperty("obvadex.server");
    }

    /** Server settings are applied and saved; after a restart with the server gone they are still there. */
    @Test
    public void initAppliesServerSettingsAndKeepsThemAcrossRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkConfig config = SdkConfig.getInstance();
        StubServer server = StubServer.start(null);
        String url = server.url();
        System.setProperty("obvadex.server", url);
        AdSdkInit.init(app);
        // Polls for up to 250 rounds of 20 ms, about 5 s, until the value stored under
        // config.keyInitGetValue differs from its empty default. Each round drains the main looper
        // so that posted callbacks run.
        for (int i = 0; i < 250 && "".equals(DnSpUtils.get(app, config.keyInitGetValue, "")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The server stops before the second init, so that init cannot fetch anything; the hit
        // count is still read from this instance.
        server.stop();
        assertEquals(url + "/v3/stat/union/collection", config.statCollectionUrl);
        // Exactly one init request reached the server, so the wait loop did not cause a repeat
        // request.
        assertEquals(1, server.hits("/sdk/v1/init"));
        assertEquals(6000, config.requestAdTimeoutMs);
        assertEquals(6 * 3600, config.obtainAppListTime);
        assertTrue(config.openUploadPhoneInfo);
        // The default passed is true, so reading false proves that init wrote the flag.
        assertEquals(false, DnSpUtils.get(app, "isFirstRunning", true));

        // Restart: in-memory values back to the defaults, init answer unreachable.
        config.requestAdTimeoutMs = 5000;
        // These values differ from the ones asserted above, so the checks after the second init
        // can only pass if init restores the saved settings.
        config.obtainAppListTime = 12 * 3600;
        config.openUploadPhoneInfo = false;
        AdSdkInit.init(app);
        // The loop runs a fixed 25 rounds, about 0.5 s, because there is no reply to wait for this
        // time.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // These assertions repeat the first ones, showing that the saved answer outlives the lost
        // in-memory state.
        assertEquals(6000, config.requestAdTimeoutMs);
        assertEquals(6 * 3600, config.obtainAppListTime);
        assertTrue(config.openUploadPhoneInfo);
    }
}
