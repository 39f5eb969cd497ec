/*
 * Holds an empty RelativeLayout as a platform view for a template ad. dispose does nothing, so the
 * ad view stays attached until another view takes it.
 */
package com.obvadex.mediation.dnadsdk_plugin

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import io.flutter.plugin.platform.PlatformView

class DnTemplateRelativeView(context: Context) : PlatformView {

    val relativeView: RelativeLayout = RelativeLayout(context)

    override fun getView(): View {
        return relativeView
    }

    override fun dispose() {
    }

}
