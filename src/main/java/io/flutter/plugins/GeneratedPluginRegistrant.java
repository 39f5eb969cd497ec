/*
 * Adds two Flutter plugins to an engine's plugin registry. Each sits in its own try block, so if
 * one fails to construct or register, the failure is logged and the other is still added.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's plugins with the engine (written by the Flutter tool in a Flutter build).
 */
@Keep
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        // The catch covers Exception only, so Errors raised while loading a plugin class still
        // propagate.
        try {
            flutterEngine.getPlugins().add(new com.obvadex.mediation.dnadsdk_plugin.DnadsdkPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin dnadsdk_plugin, com.obvadex.mediation.dnadsdk_plugin.DnadsdkPlugin");
        }
        try {
            flutterEngine.getPlugins().add(new com.zenroro.flutter_obvadex_statistics.FlutterObvadexStatisticsPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_obvadex_statistics, com.zenroro.flutter_obvadex_statistics.FlutterObvadexStatisticsPlugin");
        }
    }
}
