/*
 * Holds the reporting and request-building helpers that the ad classes inherit. UpLoadBI hands an
 * event to BiUploader through ObvaDexDispatcher on the main thread. UpLoadSever posts an exposure
 * or click JSON body to the stat URL without reading an answer. getNewParams gathers the ad's
 * settings, the device fields kept in SdkConfig and a stored preference into the body of the
 * aggregation request. It also fills SdkConfig.suuid when that is empty, so later calls and
 * UpLoadSever send the same value.
 */
package com.obvadex.admediation.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.sdkutils.AppListLoader;
import com.obvadex.admediation.sdkutils.DeviceInfoUtils;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.global.ObvaDexDispatcher;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.utils.DnSpUtils;
import com.obvadex.mediation.bi.BiUploader;
import com.obvadex.sdk.net.ServerRequester;

import org.json.JSONObject;

/**
 * Root of the SDK's ad classes: the BI event upload, the exposure/click report and the body of
 * the aggregation request.
 */
public abstract class DnBaseAd {

    /**
     * Posts one BI event (act, see BiUploader) to SdkConfig.adLogEndpoint. ad and dataBean may be
     * null; biType is the ad kind (1 splash, 2 reward cache, 3 full screen, 4 template, 5 feed,
     * 9 interstitial).
     */
    public void UpLoadBI(final Context context, final String act, final ObvaDexAD ad, final NewAdInfo.DataBean dataBean,
                         final String errCode, final String errMsg, final String reqid, final String extraInfo, final int biType) {
        // The arguments are packed once so the same array reaches BiUploader whether it runs now
        // or later on the main thread.
        final Object[] args = {context, act, ad, dataBean, errCode, errMsg, reqid, extraInfo, biType};
        // On the main thread the dispatch runs at once; from any other thread it is queued on the
        // main Handler, so events from that thread keep their order but arrive after this method
        // returns.
        if (AppListLoader.isMainThread()) {
            ObvaDexDispatcher.dispatcher(BiUploader.class, args);
        } else {
            SdkConfig.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ObvaDexDispatcher.dispatcher(BiUploader.class, args);
                }
            });
        }
    }

    /** Reports an exposure (eventType 2) or a click (3) to SdkConfig.statCollectionUrl. */
    public void UpLoadSever(Context context, String aid, String appId, String codeId, String positionId, String reqid,
                            String price, String extra, int eventType, int biType) {
        try {
            JSONObject body = new JSONObject();
            body.put("aid", aid);
            body.put("appid", appId);
            body.put("code_id", codeId);
            body.put("position_id", positionId);
            body.put("reqid", reqid);
            body.put("price", price);
            body.put("extra", extra);
            body.put("type", eventType);
            body.put("ad_type", biType);
            body.put("suuid", SdkConfig.getInstance().suuid);
            // A null callback means the answer is not read; the stat report is fire and forget.
            ServerRequester.request(SdkConfig.getInstance().statCollectionUrl, body.toString(), reqid, null);
        } catch (Exception e) {
            SdkLogger.warn("stat upload: " + e);
        }
    }

    /**
     * The aggregation request body. positionType: 1 splash, 2 feed/template, 4 interstitial,
     * 11 reward cache, 13 full screen; version 1 feed, 2 the others. flagA and flagB are sent as
     * given.
     */
    public String getNewParams(Activity activity, int flagA, int flagB, ObvaDexAD ad, int positionType, int version) {
        SdkConfig config = SdkConfig.getInstance();
        // Cached in the shared SdkConfig instance, so the request body and every later UpLoadSever
        // call send the same suuid.
        if (TextUtils.isEmpty(config.suuid)) {
            config.suuid = DeviceInfoUtils.getSuuid(activity) + "";
        }
        JSONObject p = new JSONObject();
        try {
            p.put("positionid", ad.getPositionid());
            p.put("appid", ad.getAppid());
            p.put("position_type", positionType);
            p.put("version", version);
            p.put("flag_a", flagA);
            p.put("flag_b", flagB);
            p.put("ad_count", ad.getCount());
            p.put("width", ad.getExpressViewWidth());
            p.put("height", ad.getExpressViewHeight());
            p.put("orientation", ad.getOrientation());
            p.put("user_id", ad.getUserID());
            p.put("reward_name", ad.getRewardName());
            p.put("reward_amount", ad.getRewardAmount());
            p.put("extend_extra", ad.getExtendExtra());
            p.put("fact_feed_position", ad.getFact_feed_position());
            p.put("expected_feed_position", ad.getExpected_feed_position());
            // Read from stored preferences, with 1 when nothing is stored.
            p.put("personal_ads_type", DnSpUtils.get(activity, "personalAdsType", 1));
            p.put("suuid", config.suuid);
            p.put("oaid", config.oaid);
            p.put("imei", config.imei);
            p.put("imsi", config.imsi);
            p.put("android_id", config.androidId);
            p.put("mac", config.macAddress);
            p.put("brand", config.brand);
            p.put("model", config.model);
            p.put("manufacturer", config.manufacturer);
            p.put("os_version", config.osVersion);
            p.put("sdk_version", config.sdkVersionName);
            p.put("language", config.language);
            p.put("screen_size", config.screenSize);
            p.put("screen_width", config.screenWidth);
            p.put("screen_height", config.screenHeight);
            p.put("viewport", config.viewport);
            p.put("network_type", config.networkType);
            p.put("package", activity.getPackageName());
            p.put("channel", config.appChannel);
            p.put("extra_info", SdkConfig.extraInfo);
            p.put("extra_params", new JSONObject(SdkConfig.extraParams));
        } catch (Exception e) {
            SdkLogger.warn("request params: " + e);
        }
        return p.toString();
    }
}
