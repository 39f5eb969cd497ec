package com.obvadex.admediation.sdkutils;

import static org.junit.Assert.assertEquals;

import com.obvadex.b.utils.DnLogSwitchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The log switch (DnLogSwitchUtils.setEnableLog) over the SDK's log. */
@RunWith(RobolectricTestRunner.class)
public class MediationRulesTest {

    @Test
    public void logSwitchSilencesPlainLinesButNotWarnings() {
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
}
