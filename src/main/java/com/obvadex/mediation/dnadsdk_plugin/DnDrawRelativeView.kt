/*
 * Wraps a RelativeLayout as a Flutter platform view for draw ads; the factory fills the public
 * relativeView, which getView returns.
 */
package com.obvadex.mediation.dnadsdk_plugin

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import io.flutter.plugin.platform.PlatformView

class DnDrawRelativeView(context: Context) : PlatformView {

    val relativeView: RelativeLayout = RelativeLayout(context)

    override fun getView(): View {
        return relativeView
    }

    override fun dispose() {

    }

}
