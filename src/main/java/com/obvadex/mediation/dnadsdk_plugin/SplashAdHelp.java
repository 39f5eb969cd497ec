/*
 * Shows a full-screen splash ad over the current activity for one numeric context key and reports
 * its lifecycle to Flutter. showSplashAd reads the cached display parameters and the event sink
 * for that key, then measures the screen. It builds a container backed by the app's launch image,
 * adds it on top of the page, and loads the ad into an inner area that leaves a bottom strip free.
 * The listener hides and empties the container on no-ad or dismissal, and posts maps with
 * "context" and "key" (plus "error" on failure) to the sink on the UI thread.
 */
package com.obvadex.mediation.dnadsdk_plugin;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.start.ObvaDexAdManagerHolder;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

public class SplashAdHelp {
    public static void showSplashAd(final Activity mContext, final int _context) {
        // Per call, so a second splash shares no parameters or sink with the first.
        String positionId = null;
        double splash_height = 0;
        int logoScapeType = 0;
        String logoPath = null;
        int bgColor = 0;
        // 根据 context 对应关系获取其对应的参数值
        if (DnSplashCachePool.getInstance().hasCache(_context)) {
            DnSplashCachePool.SplashParams sparams = DnSplashCachePool.getInstance().get(_context);
            positionId = sparams.positionId;
            splash_height = sparams.bottomImageHeight;
            logoScapeType = sparams.bottomImageFit;
            logoPath = sparams.bottomImagePath;
            bgColor = sparams.backgroundColor;

            DNLogUtils.d(" showSplashAd context:" + _context);
            DNLogUtils.d(" showSplashAd positionId:" + positionId);
            DNLogUtils.d(" showSplashAd logoScapeType:" + logoScapeType);
            DNLogUtils.d(" showSplashAd logoPath:" + logoPath);
            DNLogUtils.d(" showSplashAd bgColor:" + bgColor);
            DNLogUtils.d(" showSplashAd splash_height:" + splash_height);
        }

        // Captured once by all listener callbacks; a null sink means events are dropped without
        // notice.
        final EventChannel.EventSink eventSink = DnAdGlobalCacheUtils.getInstance().eventChannelMap.get(_context);
        if (eventSink == null) {
            DNLogUtils.d(" showSplashAd eventSink is null");
        } else {
            DNLogUtils.d(" showSplashAd eventSink is not null");
        }

        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int real_screen_width = dm.widthPixels;
        int real_screen_height = dm.heightPixels;
        DNLogUtils.d("计算的屏幕高度:" + real_screen_height);
        //获取状态栏高度
        int statusBarHeight = 0;
        //判断是否是隐藏状态栏
        if (!DnAdGlobalCacheUtils.getInstance().isHideStatusBar) {
            // When the status bar is shown, its height is subtracted from the screen height and
            // used as the container's top margin, so the splash starts below it; when hidden it
            // stays 0.
            DNLogUtils.d("显示状态栏:" + DnAdGlobalCacheUtils.getInstance().isHideStatusBar);
            statusBarHeight = DnAdGlobalCacheUtils.getInstance().getStatusBarHeight(mContext);
        } else {
            DNLogUtils.d("隐藏状态栏:" + DnAdGlobalCacheUtils.getInstance().isHideStatusBar);
        }

        // Example: a screen 1920 pixels high with a 72-pixel status bar leaves 1848 pixels for the
        // splash.
        int real_slpash_height = real_screen_height - statusBarHeight;


        DNLogUtils.d("获取的屏幕宽度:" + real_screen_width);
        DNLogUtils.d("获取屏幕高度:" + real_slpash_height);

        DNLogUtils.d("statusBarHeight:" + statusBarHeight);

        //底部视图下方图片高度为dp
        int logoHeight = DnAdGlobalCacheUtils.getInstance().dip2px(mContext, (float) splash_height);
        //下方view条高度；

        DNLogUtils.d("bottom image logoHeight:" + logoHeight);
        RelativeLayout.LayoutParams splashParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        final RelativeLayout splashLayout = new RelativeLayout(mContext);
        // Looks up a drawable named "launch_image" in the app's own package; if none exists
        // getIdentifier returns 0 and setBackgroundResource(0) leaves the container without a
        // background.
        int app_slpash_id = mContext.getResources().getIdentifier("launch_image", "drawable", mContext.getPackageName());
        splashLayout.setBackgroundResource(app_slpash_id);
        DNLogUtils.d("app_slpash_id:" + app_slpash_id);
        // The top margin keeps the container clear of a visible status bar; the same params are
        // later passed to addContentView, which lays the container over the existing content.
        splashParams.setMargins(0, statusBarHeight, 0, 0);
        splashLayout.setLayoutParams(splashParams);

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout adLayout = new RelativeLayout(mContext);

        adParams.setMargins(0, statusBarHeight, 0, logoHeight);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        adLayout.setLayoutParams(adParams);
        // The ad area spans the full width and the splash height minus the bottom strip.
        // Continuing the example, if the bottom height converts to 300 pixels, the area is 1848 -
        // 300 = 1548 pixels high and the lowest 300 pixels show the launch background.
        splashLayout.addView(adLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, real_slpash_height - logoHeight));

        //将开屏容器添加进当前页面
        mContext.addContentView(splashLayout, splashParams);


        // The express size requested from the SDK matches the ad area, so the ad is laid out for
        // exactly the space above the bottom strip.
        ObvaDexAD obvaDexAD = new ObvaDexAD.Builder()
                .setPositionid(positionId)
                .setExpressViewWidth(real_screen_width)
                .setExpressViewHeight(real_slpash_height - logoHeight)
                .build();
        final ObvaDexAdNative obvaDexAdNative = ObvaDexAdManagerHolder.get().createObvaDexAdNative();
        obvaDexAdNative.loadSplashAd(mContext, obvaDexAD, new ObvaDexAdNative.SplashListener() {
            // Shows the ad in the inner area once it is loaded; no event is sent here, because
            // success is reported from onAdShow.
            @Override
            public void onAdLoad() {
                //执行显示视图
                obvaDexAdNative.showSplash(mContext, adLayout);

            }

            // With no ad, the overlay is hidden and cleared so the page underneath is visible
            // again, and Flutter gets "splashAdDidLoadFaild" with a fixed code of 1 and the SDK's
            // message.
            @Override
            public void onNoAD(final String msg) {
                splashLayout.setVisibility(View.GONE);
                splashLayout.removeAllViews();
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Map<String, Object> valueMap = new HashMap<>();
                        valueMap.put("context", _context);
                        valueMap.put("key", "splashAdDidLoadFaild");

                        Map<String, Object> errorMap = new HashMap<>();
                        errorMap.put("code", 1);
                        errorMap.put("msg", msg);

                        valueMap.put("error", errorMap);

                        if (eventSink != null) eventSink.success(valueMap);

                    }
                });
            }

            @Override
            public void onAdPresent() {
                //广告曝光回调
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> valueMap = new HashMap<>();
                        valueMap.put("context", _context);
                        valueMap.put("key", "splashAdExposured");
                        if (eventSink != null) eventSink.success(valueMap);
                    }
                });
            }

            @Override
            public void onAdClicked() {
                //广告被点击回调
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> valueMap = new HashMap<>();
                        valueMap.put("context", _context);
                        valueMap.put("key", "splashAdClicked");
                        if (eventSink != null) eventSink.success(valueMap);
                    }
                });
            }

            // "splashAdDidLoadSuccess" is sent when the ad is displayed rather than when it loads,
            // so Flutter hears of success only once the ad appears.
            @Override
            public void onAdShow() {
                //广告展示成功回调
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> valueMap = new HashMap<>();
                        valueMap.put("context", _context);
                        valueMap.put("key", "splashAdDidLoadSuccess");
                        if (eventSink != null) eventSink.success(valueMap);
                    }
                });
            }

            // Clears and hides the overlay before posting "splashAdDidClose", so the app page is
            // already uncovered by the time the event is queued.
            @Override
            public void onAdDismissed() {
                //广告关闭回调
                splashLayout.removeAllViews();
                splashLayout.setVisibility(View.GONE);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> valueMap = new HashMap<>();
                        valueMap.put("context", _context);
                        valueMap.put("key", "splashAdDidClose");
                        if (eventSink != null) eventSink.success(valueMap);
                    }
                });
            }

            // Extra data from the SDK is ignored.
            @Override
            public void extendExtra(String s) {

            }
        });
    }
}
