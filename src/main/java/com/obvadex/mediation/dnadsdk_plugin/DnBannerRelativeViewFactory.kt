/*
 * Builds a banner platform view that shows a cached ad view. The integer creation argument is the
 * key: the ad view cached under it is placed in the new container, and the wrapper is stored in
 * the shared banner cache under the same key.
 */
package com.obvadex.mediation.dnadsdk_plugin

import android.content.Context
import android.view.ViewGroup

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class DnBannerRelativeViewFactory(private val messenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        val dnBannerRelativeView = DnBannerRelativeView(context)
        dnBannerRelativeView.relativeView.id = viewId
        // The creation argument must be an Int key; a null or non-Int argument makes this cast
        // throw.
        args as Int
        // An earlier container for this key may still hold the ad view; it moves to this one.
        DnAdGlobalCacheUtils.getInstance().viewAdMap[args]?.let { (it.parent as? ViewGroup)?.removeView(it) }
        dnBannerRelativeView.relativeView.addView(DnAdGlobalCacheUtils.getInstance().viewAdMap[args])
        // Replaces any wrapper stored earlier under this key.
        DnAdGlobalCacheUtils.getInstance().bannerViewAdMap[args] = dnBannerRelativeView;
        return dnBannerRelativeView
    }

}
