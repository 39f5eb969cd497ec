/*
 * Loads native feed ads for a Flutter-side context, turns each result into a plain map and sends
 * it through that context's event sink; it also forwards feed close reports to DNSDK.
 * loadInformationFeedAd reads the sink and position id that DnAdGlobalCacheUtils holds for
 * _context, asks the ad manager for count ads, caches the returned list under the same _context,
 * and posts a success or failure message on the UI thread.
 */
package com.obvadex.mediation.dnadsdk_plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.obvadex.b.main.DNSDK;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.obvadex.b.start.ObvaDexAdManagerHolder;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告辅助类，提供关闭上报和加载两种功能
 */
public class InformationFeedAdHelp {


    /**
     * Passes the close report straight to DNSDK for the given position id; nothing is sent to
     * Flutter.
     */
    public static void reportFeedClose(Activity activity, String positionId){
        DNSDK.feedCloseBIReport(activity, positionId);
    }

    public static void loadInformationFeedAd(final Activity activity, final int _context, int count){
        // The sink is read once here and captured by the callbacks. If none is registered for
        // _context, the load still runs, but every result is dropped and only this log line shows
        // why.
        final EventChannel.EventSink eventSink = DnAdGlobalCacheUtils.getInstance().eventChannelMap.get(_context);
        if (eventSink == null) {
            DNLogUtils.d(" InformationFeed eventSink is null");
        } else {
            DNLogUtils.d(" InformationFeed eventSink is not null");
        }
        // The position id comes from the shared map and is null when nothing was registered for
        // _context; it is passed to the builder unchanged.
        String position = DnAdGlobalCacheUtils.getInstance().positionIdMap.get(_context);
        DNLogUtils.d(" InformationFeed position is " + position);

        ObvaDexAD obvaDexAD = new ObvaDexAD.Builder().setPositionid(position) //广告位ID
                .setAdCount(count)
                .build();
        ObvaDexAdManagerHolder.get().createObvaDexAdNative().onCreateAdInformation(activity, obvaDexAD, new ObvaDexAdNative.ObvaDexNativesListener() {
            @Override
            public void OnFailed(final String msg) {
                // Sink calls are posted to the UI thread, because Flutter expects platform channel
                // messages to be sent from the main thread, whatever thread the SDK callback runs
                // on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> data = new HashMap<>();
                        data.put("context", _context);
                        data.put("key", "feedAdDidLoadFaild");

                        Map<String, Object> error = new HashMap<>();
                        // Failures always report code 1; only msg carries the SDK's reason.
                        error.put("code", 1);
                        error.put("msg", msg);
                        data.put("error", error);
                        if (eventSink != null) eventSink.success(data);
                    }
                });
            }

            @Override
            public void Success(final List<ObvaDexAdNativeData> list) {
                // The raw list is cached under _context before the UI post, so the index values
                // sent to Flutter point into this stored list.
                DnAdGlobalCacheUtils.getInstance().obvadexAdNativeMap.put(_context,list);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> data = new HashMap<>();
                        data.put("context", _context);
                        data.put("key", "feedAdDidLoadSuccess");

                        List<Map<String, Object>> dataList = new ArrayList<>();

                        for (int i = 0; i < list.size(); i++) {
                            Map<String, Object> itemData = new HashMap<>();
                            itemData.put("context", _context);
                            itemData.put("index", i);
                            // An empty or null title falls back to the description; because of the
                            // string concatenation, a null description then gives the text "null".
                            if (TextUtils.isEmpty(list.get(i).getTitle())){
                                itemData.put("title", "" + list.get(i).getDese());
                                DNLogUtils.d(" InformationFeed title is " +list.get(i).getDese());
                            }else {
                                itemData.put("title", "" + list.get(i).getTitle());
                                DNLogUtils.d(" InformationFeed title is " +list.get(i).getTitle());
                            }
                            itemData.put("desc", list.get(i).getDese());
                            DNLogUtils.d(" InformationFeed desc is " +list.get(i).getDese());


                            // Without a single image URL the item is marked information 1 and
                            // sends the SDK's image list as it is, which may be null. With one, it
                            // is marked 3 and sends a one-element list holding that URL.
                            if (TextUtils.isEmpty(list.get(i).getImgUrl())){
                                List<String> imageList = list.get(i).getImgList();
                                if (imageList != null && imageList.size() >0){
                                    for (int j = 0; j < imageList.size(); j++) {
                                        DNLogUtils.d(" InformationFeed ImgList is " +imageList.get(j));
                                    }
                                }
                                itemData.put("information", 1);
                                itemData.put("image_urls",imageList);
                            }else {
                                DNLogUtils.d(" InformationFeed ImgList is null");
                                itemData.put("information", 3);
                                List<String> imageList = new ArrayList<>();
                                imageList.add(list.get(i).getImgUrl());
                                DNLogUtils.d(" InformationFeed ImgUrl is :" +list.get(i).getImgUrl());
                                itemData.put("image_urls",imageList);
                            }

                            // icon_urls is added only when an icon exists, so Flutter must treat
                            // the key as optional.
                            if (TextUtils.isEmpty(list.get(i).getIconUrl())){
                                DNLogUtils.d(" InformationFeed iconUrl is null");
                            }else {
                                DNLogUtils.d(" InformationFeed iconUrl is :" +list.get(i).getIconUrl());
                                List<String> imageList = new ArrayList<>();
                                imageList.add(list.get(i).getIconUrl());
                                itemData.put("icon_urls",imageList);
                            }

                            DNLogUtils.d("DnSdk Flutter Sdk Feed Ad  adFrom: " +list.get(i).getAdFrom());
                            itemData.put("ad_form", list.get(i).getAdFrom());
                            // creative_type is fixed at 1 for every item.
                            itemData.put("creative_type", 1);
                            dataList.add(itemData);

                        }
                        // An empty result still sends feedAdDidLoadSuccess, with an empty
                        // materialArray.
                        data.put("materialArray", dataList);
                        if (eventSink != null) eventSink.success(data);
                    }
                });
            }
        });
    }
}
