/*
 * Turns the aggregation server's JSON answer into a NewAdInfo with one DataBean per element of
 * data. It also offers typed reads of stored preferences through DnSpUtils. handleResponse writes
 * a reward answer's raw text under fixed preference keys, together with the request's position,
 * orientation, user and reward fields, so a later read can rebuild the same request.
 */
package com.obvadex.admediation.sdkutils;

import android.app.Activity;
import android.content.Context;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.utils.DnSpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the aggregation server's answer (NewAdInfo) and keeps the last reward answer for the
 * fallback used when the server fails.
 */
public class AdDataUtils {

    /** The answer as NewAdInfo, data in server order; null only when the text is not JSON. */
    public static NewAdInfo parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            NewAdInfo info = new NewAdInfo();
            // opt reads never throw for missing keys: an absent number becomes 0 and an absent
            // string an empty one, so a missing price becomes an empty string.
            info.setResult(json.optInt("result"));
            info.setMessage(json.optString("message"));
            JSONArray data = json.optJSONArray("data");
            // Without a data array the answer keeps data unset, which the aggregation request
            // treats as an empty answer.
            if (data != null) {
                List<NewAdInfo.DataBean> beans = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    // An element that is not an object makes getJSONObject throw, so the whole
                    // answer parses to null.
                    beans.add(parseBean(data.getJSONObject(i)));
                }
                info.setData(beans);
            }
            return info;
        } catch (Exception e) {
            SdkLogger.warn("server answer not parsed: " + e);
            return null;
        }
    }

    private static NewAdInfo.DataBean parseBean(JSONObject o) {
        NewAdInfo.DataBean bean = new NewAdInfo.DataBean();
        bean.setReqid(o.optString("reqid"));
        bean.setAid(o.optString("aid"));
        bean.setAd_from(o.optInt("ad_from"));
        bean.setPositionId(o.optString("positionId"));
        bean.setDownload_tip(o.optInt("download_tip"));
        bean.setExtra_info(o.optString("extra_info"));
        bean.setParallel(o.optInt("parallel"));
        bean.setPrice(o.optString("price"));
        bean.setAlliance_aggregation_place_id(o.optString("alliance_aggregation_place_id"));
        bean.setAlliance_bidding_type(o.optInt("alliance_bidding_type"));
        bean.setBid_win_list(o.optJSONArray("bid_win_list"));
        bean.setFact_feed_position(o.optInt("fact_feed_position"));
        bean.setExpected_feed_position(o.optInt("expected_feed_position"));
        // unionInfo stays null when the element lacks it; loaders then fall back to the DataBean's
        // positionId.
        JSONObject union = o.optJSONObject("unionInfo");
        if (union != null) {
            NewAdInfo.DataBean.UnionInfoBean info = new NewAdInfo.DataBean.UnionInfoBean();
            info.setRenderType(union.optInt("renderType"));
            info.setAppId(union.optString("appId"));
            info.setPositionId(union.optString("positionId"));
            info.setAppKey(union.optString("appKey"));
            info.setRenderVersion(union.optInt("renderVersion"));
            bean.setUnionInfo(info);
        }
        return bean;
    }

    public static String get(Context context, String key, String defaultValue) {
        // The cast expects a String stored under key; the overload is picked by the type of
        // defaultValue.
        return (String) DnSpUtils.get(context, key, defaultValue);
    }

    public static int get(Context context, String key, int defaultValue) {
        // Unboxes the stored value, so the key must hold an int.
        return (int) DnSpUtils.get(context, key, defaultValue);
    }

    /** Saves a reward answer and its request, which the reward cache reads back when the server fails. */
    public static void handleResponse(Activity activity, ObvaDexAdNative.RewardVideoAdCacheListener listener,
                                      ObvaDexAD ad, String body) {
        // The body is stored as raw text, not parsed, and ad must not be null, since its fields
        // are read below.
        DnSpUtils.put(activity, "RewardVideoCacheNewAdInfo", body);
        DnSpUtils.put(activity, "RewardVideoCachePositionId", text(ad.getPositionid()));
        DnSpUtils.put(activity, "RewardVideoCacheOrientation", ad.getOrientation());
        DnSpUtils.put(activity, "RewardVideoCacheUserId", text(ad.getUserID()));
        DnSpUtils.put(activity, "RewardVideoCacheRewardCount", ad.getRewardAmount());
        DnSpUtils.put(activity, "RewardVideoCacheRewardName", text(ad.getRewardName()));
        DnSpUtils.put(activity, "RewardVideoCacheExtraData", text(ad.getExtendExtra()));
    }

    /**
     * Maps null to an empty string before the values are stored.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
