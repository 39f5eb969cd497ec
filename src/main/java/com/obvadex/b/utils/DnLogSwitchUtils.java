/*
 * Turns SDK logging on or off by writing the flag straight into the shared SdkConfig instance.
 */
package com.obvadex.b.utils;

import com.obvadex.adruntime.SdkConfig;

public class DnLogSwitchUtils {
    /**
     * 控制android sdk的log开关（true为开，false为关闭）
     */
    public static void setEnableLog(boolean enable) {
        SdkConfig.getInstance().logEnabled = enable;
    }
}
