/*
 * Builds the platform views for feed ads. Each create call reads a context id and a list index
 * from Dart, looks up the cached native ad list and event sink stored under that id, and binds one
 * ad into a full-size container. Exposure, click and error callbacks go back to Dart as maps
 * tagged with the context, key and index. The cache must hold data for the context id before Dart
 * creates the view, or the view stays empty.
 */
package com.obvadex.mediation.dnadsdk_plugin

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.obvadex.b.main.info.NativeAdListener
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class DnInformationFeedRelativeViewFactory(private val messenger: BinaryMessenger) :
        PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        val view = DnInformationFeedRelativeView(context)
        // args must be a map with Int values under "context" and "index". A null map or a missing
        // key throws here, and the view is not created.
        val param: Map<String, Any>? = args as Map<String, Any>?
        val contextId = param!!["context"] as Int
        val index: Int = param["index"] as Int

        view.relativeView.id = viewId

        //拿到原生的数据
        val nativeList=DnAdGlobalCacheUtils.getInstance().obvadexAdNativeMap[contextId]
        // If nothing is cached for this context id, an empty layout is returned and no events are
        // ever sent.
        if (nativeList!=null){
            //取出广告事件Channel
            val eventChannel=DnAdGlobalCacheUtils.getInstance().eventChannelMap[contextId]
            //取出原生的数据广告位
            val obvadexAdNativeData = nativeList[index]

            val container = RelativeLayout(context)
            val containerParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            container.layoutParams = containerParams
            view.relativeView.addView(container)

            val containerViewList = ArrayList<View>()
            containerViewList.add(container)

            obvadexAdNativeData.bindView(context, 1, container, null, containerViewList, object : NativeAdListener {
                override fun onADExposed() {
                    //曝光
                    val data: MutableMap<String, Any> = HashMap()
                    data["context"] = contextId
                    data["key"] = "feedAdWillExpose"
                    data["index"] = index
                    // The context and index let Dart match each event to one feed item, for
                    // example context 5 with index 2.
                    eventChannel?.success(data)
                }

                override fun onADClicked() {
                    //点击
                    val data: MutableMap<String, Any> = HashMap()
                    data["context"] = contextId
                    data["key"] = "feedAdDidClick"
                    data["index"] = index
                    eventChannel?.success(data)
                }

                override fun onADError(errorMsg: String) {
                    //出错
                    val data: MutableMap<String, Any> = HashMap()
                    data["context"] = contextId
                    data["key"] = "feedAdDidLoadFaild"
                    data["index"] = index
                    val error: MutableMap<String, Any> = HashMap()
                    // The code is always 1; only msg carries the ad SDK's error text.
                    error["code"] = 1
                    error["msg"] = errorMsg
                    data["error"] = error
                    eventChannel?.success(data)
                }
            })
        }

        return view
    }

}
