/*
 * Runs the Flutter host activity. It registers the generated plugins and opens one method channel,
 * and Dart calls "backDesktop" on that channel to send the app's task to the background. The
 * channel exists only after configureFlutterEngine has run. The lifecycle overrides only write log
 * lines.
 */
package com.obvadex.app.obvadex

import android.os.Bundle
import android.util.Log
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : FlutterActivity() {
    companion object {
        const val CHANNEL_COMMON: String = "obvadex/channel/method"
    }

    private var channel: MethodChannel? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        channel = MethodChannel(flutterEngine.dartExecutor, CHANNEL_COMMON)
        channel?.setMethodCallHandler { call: MethodCall, result: MethodChannel.Result ->
            when (call.method) {
                "backDesktop" -> backDeskTop(call, result)
            }
        }
    }

    /**
     * 到后台
     */
    private fun backDeskTop(methodCall: MethodCall, result: MethodChannel.Result) {
        try {
            // The argument is expected as text such as "true". If it is missing or not a String,
            // the cast throws and the catch replies false.
            val nonRoot: String = methodCall.argument<Any>("nonRoot") as String
            // toBoolean gives true only for "true" in any letter case; any other text gives false.
            // With false, Android moves the task only when this activity is the root of its task.
            moveTaskToBack(nonRoot.toBoolean())
            // The reply is true whenever no exception is thrown, whatever moveTaskToBack itself
            // returns.
            result.success(true)
        } catch (e: Exception) {
            result.success(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("UMLog", "onCreate@MainActivity")
    }

    override fun onPause() {
        super.onPause()
        Log.i("UMLog", "onPause@MainActivity")
    }

    override fun onResume() {
        super.onResume()
        Log.i("UMLog", "onResume@MainActivity")
    }
}
