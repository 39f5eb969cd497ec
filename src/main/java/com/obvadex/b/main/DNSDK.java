package com.obvadex.b.main;

import android.content.Context;

import com.obvadex.admediation.sdkutils.SdkInitializer;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.utils.DnSpUtils;
import com.obvadex.sdk.net.ServerRequester;

import org.json.JSONObject;

/**
 * Static SDK calls of the plugin: version, the personalised-ads choice (sent with every ad
 * request as personal_ads_type) and the feed-close report.
 */
public class DNSDK {

    public static String getSDKVersion() {
        return "1.0.0";
    }

    public static void setPersonalAdStype(int type) {
        Context context = SdkInitializer.getContext();
        if (context == null) {
            SdkLogger.warn("setPersonalAdStype before SDK init: " + type + " not saved");
            return;
        }
        DnSpUtils.put(context, "personalAdsType", type);
    }

    /** The user closed a feed ad of codeId: tells SdkConfig.strategyCloseUrl. */
    public static void feedCloseBIReport(Context context, String codeId) {
        try {
            JSONObject body = new JSONObject();
            body.put("code_id", codeId);
            body.put("suuid", SdkConfig.getInstance().suuid);
            body.put("package", context.getPackageName());
            body.put("ts", System.currentTimeMillis());
            ServerRequester.request(SdkConfig.getInstance().strategyCloseUrl, body.toString(), null, null);
        } catch (Exception e) {
            SdkLogger.warn("feed close report: " + e);
        }
    }
}
