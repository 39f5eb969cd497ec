/*
 * Wraps a bare RelativeLayout as a Flutter platform view that its factory fills with a bound feed
 * ad. Its lifecycle callbacks only log, so dispose releases nothing.
 */
package com.obvadex.mediation.dnadsdk_plugin

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import io.flutter.plugin.platform.PlatformView

class DnInformationFeedRelativeView(context: Context) : PlatformView {
    /**
     * Public so the factory can set its id and add the ad container before returning the view.
     */
    val relativeView: RelativeLayout = RelativeLayout(context)
    override fun getView(): View {
        return relativeView
    }

    override fun dispose() {
        DNLogUtils.d("DnInformationFeedRelativeView.dispose")
    }

    override fun onFlutterViewAttached(flutterView: View) {
        DNLogUtils.d("DnInformationFeedRelativeView.onFlutterViewAttached")
    }

    override fun onFlutterViewDetached() {
        DNLogUtils.d("DnInformationFeedRelativeView.onFlutterViewDetached")
    }
}
