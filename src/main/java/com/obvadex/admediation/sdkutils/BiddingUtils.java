/*
 * Orders bidding results by integer price and turns them into the JSON list that is logged and
 * returned as bid_win_list. sortByPrice sorts the caller's list in place. buildBidWinList copies
 * six fields of each bean into its own JSONObject.
 */
package com.obvadex.admediation.sdkutils;

import com.obvadex.admediation.bean.NewAdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Bidding helpers: the bidders that loaded in time are ordered by price, the last one wins.
 */
public class BiddingUtils {

    /** Sorts ascending by integer price (a missing or bad price counts as 0) and returns the list. */
    public static List<NewAdInfo.DataBean> sortByPrice(List<NewAdInfo.DataBean> list) {
        // A null list is returned unchanged rather than treated as empty.
        if (list == null) {
            return null;
        }
        // Collections.sort is stable, so beans with equal prices keep their order; prices "30",
        // "abc" and " 50 " sort as abc (0), 30, 50.
        Collections.sort(list, new Comparator<NewAdInfo.DataBean>() {
            @Override
            public int compare(NewAdInfo.DataBean a, NewAdInfo.DataBean b) {
                return Integer.compare(price(a), price(b));
            }
        });
        return list;
    }

    public static JSONArray buildBidWinList(List<NewAdInfo.DataBean> list, String tag) {
        JSONArray array = new JSONArray();
        if (list == null) {
            return array;
        }
        for (NewAdInfo.DataBean bean : list) {
            try {
                JSONObject item = new JSONObject();
                item.put("ad_from", bean.getAd_from());
                item.put("positionId", bean.getPositionId());
                item.put("aid", bean.getAid());
                item.put("price", bean.getPrice());
                item.put("alliance_aggregation_place_id", bean.getAlliance_aggregation_place_id());
                item.put("alliance_bidding_type", bean.getAlliance_bidding_type());
                array.put(item);
            } catch (Exception e) {
                SdkLogger.warn(tag + " bid list: " + e);
            }
        }
        SdkLogger.log(true, tag + " bid_win_list: " + array);
        return array;
    }

    private static int price(NewAdInfo.DataBean bean) {
        try {
            // trim allows spaces around the number; a null price or a decimal such as "12.5"
            // throws and counts as 0.
            return Integer.parseInt(bean.getPrice().trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
