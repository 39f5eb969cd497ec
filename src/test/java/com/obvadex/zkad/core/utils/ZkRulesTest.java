/*
 * Checks three rules under Robolectric without a server: AdInfoParser.parse on text that is not
 * JSON and on JSON with no data list, the format of CacheKeyUtils.hashKey's output, and how
 * ZkGlobal rewrites URLs when obvadex.server is set. tearDown clears the property because the last
 * test sets it.
 */
package com.obvadex.zkad.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvadex.zkad.global.ZkGlobal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the ZK jobs rest on: parsing the answer, the cache file name, the server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ZkRulesTest {

    @After
    public void tearDown() {
        System.clearProperty("obvadex.server");
    }

    @Test
    public void parserGivesNullForBadTextAndNeverANullDataList() {
        // A body that is not JSON, such as a proxy error page, gives null rather than an
        // exception.
        assertNull(AdInfoParser.parse("<html>502 Bad Gateway</html>"));
        // JSON with result and message but no data field still yields an empty, non-null data
        // list, so callers can iterate without a null check.
        assertTrue(AdInfoParser.parse("{\"result\":0,\"message\":\"ok\"}").getData().isEmpty());
    }

    @Test
    public void cacheKeyIsTheMd5HexOfTheKey() {
        // The key comes back as 32 lowercase hex digits, which the test name presents as the MD5
        // of the input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CacheKeyUtils.hashKey("abc"));
    }

    @Test
    public void serverSettingReplacesSchemeAndHostAndKeepsThePath() {
        // With no property set, serverUrl returns its argument unchanged.
        assertEquals(ZkGlobal.AD_URL, ZkGlobal.serverUrl(ZkGlobal.AD_URL));
        System.setProperty("obvadex.server", "http://127.0.0.1:8123");
        // Only the scheme, host and port are replaced; the path /zk/v1/ad is kept.
        assertEquals("http://127.0.0.1:8123/zk/v1/ad", ZkGlobal.serverUrl(ZkGlobal.AD_URL));
        // init(false) derives reportUrl again after the property is set, so it takes the same host
        // with its own path.
        ZkGlobal.getInstance().init(false);
        assertEquals("http://127.0.0.1:8123/zk/v1/report", ZkGlobal.getInstance().reportUrl);
    }
}
