/*
 * Robolectric tests of small rules the request code rests on: which lines print under the global
 * log switch and the per-call flag, how bidding entries sort by price, what AdDataUtils.parse
 * returns for bad or partial text, and that a removed cache key reads back as an empty string.
 */
package com.obvadex.admediation.sdkutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.utils.DnLogSwitchUtils;
import com.obvadex.b.utils.SdkCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the request flows rest on: log switch, bidding order, parsing of bad answers. */
@RunWith(RobolectricTestRunner.class)
public class MediationRulesTest {

    @Test
    public void logSwitchSilencesPlainLinesButNotWarnings() {
        // With logging off, log(true, ...) prints nothing while warn still prints. With logging
        // on, log(false, ...) stays silent and logSdk(true, ...) prints, so only warning and on
        // appear under the ObvaDexSdk tag.
        DnLogSwitchUtils.setEnableLog(false);
        ShadowLog.clear();
        SdkLogger.log(true, "plain");
        SdkLogger.warn("warning");
        DnLogSwitchUtils.setEnableLog(true);
        SdkLogger.log(false, "flag off");
        SdkLogger.logSdk(true, "on");
        List<String> printed = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ObvaDexSdk")) {
            printed.add(item.msg);
        }
        assertEquals(Arrays.asList("warning", "on"), printed);
    }

    @Test
    public void biddingSortsAscendingByIntegerPriceBadPriceAsZero() {
        List<NewAdInfo.DataBean> beans = new ArrayList<>();
        // Prices x and null must count as 0 and take the first two places, followed by 25 then
        // 300. The relative order of the two zero-priced beans is not checked.
        for (String price : new String[]{"300", "x", "25", null}) {
            NewAdInfo.DataBean bean = new NewAdInfo.DataBean();
            bean.setPrice(price);
            beans.add(bean);
        }
        List<NewAdInfo.DataBean> sorted = BiddingUtils.sortByPrice(beans);
        assertEquals("25", sorted.get(2).getPrice());
        assertEquals("300", sorted.get(3).getPrice());
        // The bid-win list built from four beans must have length 4.
        assertEquals(4, BiddingUtils.buildBidWinList(sorted, "t").length());
    }

    @Test
    public void parseGivesNullOnlyForTextThatIsNotJson() {
        // Non-JSON and empty text parse to null. Valid JSON without data gives an object whose
        // data is null, and an empty array gives a list of size 0.
        assertNull(AdDataUtils.parse("<html>bad gateway</html>"));
        assertNull(AdDataUtils.parse(""));
        NewAdInfo noData = AdDataUtils.parse("{\"result\":1}");
        assertNotNull(noData);
        assertNull(noData.getData());
        assertEquals(0, AdDataUtils.parse("{\"result\":1,\"data\":[]}").getData().size());
    }

    @Test
    public void removedCacheKeyReadsAsAbsent() {
        SdkCacheUtils cache = SdkCacheUtils.getInstance();
        // The singleton is initialised with the application context. After remove, getValue
        // returns an empty string rather than null.
        cache.init(RuntimeEnvironment.getApplication());
        cache.setValue("k", "v");
        cache.remove("k");
        assertEquals("", cache.getValue("k"));
    }
}
