/*
 * Wraps a RelativeLayout as a Flutter platform view; callers fill the public relativeView, which
 * getView returns to Flutter.
 */
package com.obvadex.mediation.dnadsdk_plugin

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import io.flutter.plugin.platform.PlatformView

class DnBannerRelativeView(context: Context) : PlatformView {

    val relativeView: RelativeLayout = RelativeLayout(context)

    override fun getView(): View {
        return relativeView
    }

    override fun dispose() {

    }
}
