/*
 * Builds a draw-ad platform view from a map argument. Its context entry selects a per-context map
 * of cached ad views, and its index entry selects one view from that map. That view is moved into
 * the new container, and the wrapper is recorded under the context key. If no view is cached, an
 * empty container is returned.
 */
package com.obvadex.mediation.dnadsdk_plugin

import android.content.Context
import android.view.View
import android.view.ViewGroup

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class DnDrawRelativeViewFactory(private val messenger: BinaryMessenger) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        val params: Map<*, *>? = args as Map<*, *>?
        val drawRelativeView = DnDrawRelativeView(context)
        drawRelativeView.relativeView.id = viewId
        // Both entries must be Ints; a null map or a missing entry throws here, outside the try.
        val index = params!!["index"] as Int
        val hashCode = params["context"] as Int
        if (DnAdGlobalCacheUtils.getInstance().drawVideoMap_context[hashCode] != null) {
            try {
                val drawViewMap = DnAdGlobalCacheUtils.getInstance().drawVideoMap_context[hashCode]
                // The cast is unchecked, so a failure surfaces later and is caught and printed.
                val map: Map<Int, View> = drawViewMap as Map<Int, View>
                if (map[index] != null) {
                    drawRelativeView.relativeView.removeAllViews()
                    // An earlier container may still hold this ad view; it moves to this one.
                    (map[index]?.parent as? ViewGroup)?.removeView(map[index])
                    drawRelativeView.relativeView.addView(map[index])
                    // The key is the context, not the index, so a later index for the same context
                    // overwrites this entry.
                    DnAdGlobalCacheUtils.getInstance().drawViewAdMap[hashCode] = drawRelativeView;
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return drawRelativeView
    }
}
