/*
 * A single instance is created eagerly and shared process-wide through getInstance. Its maps are
 * public, mutable HashMaps, which callers read and write directly without any locking. The size
 * helpers read from the context's resources and display metrics each time they are called.
 */
package com.obvadex.mediation.dnadsdk_plugin;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAdNativeData;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件的全局缓存：每个 Dart context id 的广告位、事件通道、广告视图与广告对象，以及尺寸换算。
 */
public class DnAdGlobalCacheUtils {
    /**
     * The instance is created when the class is initialised. getInstance always returns this same
     * instance.
     */
    private static final DnAdGlobalCacheUtils INSTANCE = new DnAdGlobalCacheUtils();

    /** 开屏是否隐藏状态栏，默认隐藏 */
    public boolean isHideStatusBar = true;
    public Map<Integer, String> positionIdMap = new HashMap<>();
    public Map<Integer, String> methodMap = new HashMap<>();
    public Map<Integer, EventChannel.EventSink> eventChannelMap = new HashMap<>();
    public Map<Integer, View> viewAdMap = new HashMap<>();
    public Map<Integer, PlatformView> templateViewAdMap = new HashMap<>();
    public Map<Integer, PlatformView> bannerViewAdMap = new HashMap<>();
    public Map<Integer, PlatformView> drawViewAdMap = new HashMap<>();
    public Map<Integer, List<ObvaDexAdNativeData>> obvadexAdNativeMap = new HashMap<>();
    public Map<Integer, ObvaDexAdNative> rewardVideoMap = new HashMap<>();
    public Map<Integer, Map<Integer, View>> drawVideoMap_context = new HashMap<>();
    public Map<Integer, Integer> orientationMap = new HashMap<>();

    public static DnAdGlobalCacheUtils getInstance() {
        return INSTANCE;
    }

    /** 状态栏高度（px），取不到时为 0 */
    public int getStatusBarHeight(Context context) {
        // The status bar height is looked up by its resource name in the android package.
        // getIdentifier returns 0 when no such resource exists, which is why the check is id > 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative values. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 屏幕宽度（dp） */
    public int getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The pixel width is divided by the float density, and the result is truncated. For
        // example, 1080 / 2.75 = 392.7, which gives 392.
        return (int) (dm.widthPixels / dm.density);
    }
}
