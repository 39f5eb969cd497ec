/*
 * Creates template-ad platform views. Each one moves the ad view cached for a context id into a
 * new layout, then records that layout under the same id. This lets other code find the view that
 * currently holds the ad.
 */
package com.obvadex.mediation.dnadsdk_plugin

import android.content.Context
import android.view.ViewGroup
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class DnTemplateRelativeViewFactory(private val messenger: BinaryMessenger) :
        PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {

        val param = args as Map<String, Any>?
        val view = DnTemplateRelativeView(context)
        view.relativeView.id = viewId
        // A null args map or a missing "context" key throws here.
        val contextId = param!!["context"] as Int
        val templateView = DnAdGlobalCacheUtils.getInstance().viewAdMap[contextId]
        // An earlier container for this id may still hold the ad view; it moves to this one.
        (templateView?.parent as? ViewGroup)?.removeView(templateView)
        //添加该视图
        view.relativeView.addView(templateView)

        // This replaces any earlier view stored for the id, so the map keeps only the most
        // recently created view.
        DnAdGlobalCacheUtils.getInstance().templateViewAdMap[contextId] = view
        return view
    }
}
