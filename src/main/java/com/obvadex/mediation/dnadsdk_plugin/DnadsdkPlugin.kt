/*
 * Bridges Flutter ad calls to the ad SDK on Android through the method channel "dnadsdk_plugin",
 * the event channel "dnadsdk_plugin_event" and two platform view factories. Dart identifies each
 * ad instance by an integer it calls context. An init call stores that ad's placeId and size or
 * layout settings, keyed by this integer, in a cache pool or in the shared DnAdGlobalCacheUtils
 * maps. A later load or show call with the same integer passes the current activity to the
 * matching helper. Event stream listeners register their sink and a name under the same integer in
 * DnAdGlobalCacheUtils.
 */
package com.obvadex.mediation.dnadsdk_plugin

import android.app.Activity
import android.content.Context

import com.obvadex.b.main.DNSDK
import com.obvadex.b.start.ObvaDexAdManagerHolder

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** DnadsdkPlugin */
class DnadsdkPlugin : FlutterPlugin, MethodCallHandler, EventChannel.StreamHandler,
    ActivityAware {
    // / The MethodChannel that handles the communication between Flutter and native Android
    private var methodChannel: MethodChannel? = null
    /**
     * Set in onAttachedToEngine before any channel handler is installed, so every onMethodCall
     * branch can read it safely.
     */
    private lateinit var applicationContext: Context
    /**
     * Replaced on attach and on reattach, cleared on final detach, and left unchanged during a
     * configuration change.
     */
    private var activity: Activity? = null
    /**
     * Only one stream handler serves every ad; individual streams are told apart by the "data"
     * integer that Dart passes to onListen.
     */
    private var eventChannel: EventChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        onAttachedToEngine(binding.applicationContext, binding.binaryMessenger)
        // These view type strings must match the viewType used on the Dart side. Each factory gets
        // the engine's messenger, so the views it creates can open channels of their own.
        binding.platformViewRegistry.registerViewFactory(
            "dnadsdk_plugin_express_feed",
            DnTemplateRelativeViewFactory(binding.binaryMessenger)
        )
        binding.platformViewRegistry.registerViewFactory(
            "dnadsdk_plugin_native_feed",
            DnInformationFeedRelativeViewFactory(binding.binaryMessenger)
        )
    }

    private fun onAttachedToEngine(applicationContext: Context, messenger: BinaryMessenger) {
        this.applicationContext = applicationContext
        // Both channel names must match the Dart side exactly, or calls and event subscriptions
        // never reach this class.
        methodChannel = MethodChannel(messenger, "dnadsdk_plugin")
        methodChannel!!.setMethodCallHandler(this)
        eventChannel = EventChannel(messenger, "dnadsdk_plugin_event")
        eventChannel!!.setStreamHandler(this)
        DNLogUtils.d("onAttachedToEngine")
    }

    /**
     * Every ad helper gets this activity; it is null while the plugin is attached to none.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    /**
     * Left empty on purpose: the old activity stays stored until
     * onReattachedToActivityForConfigChanges replaces it.
     */
    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handlers are cleared. The channel objects and the cached per-context data stay
        // in place.
        methodChannel?.setMethodCallHandler(null)
        eventChannel?.setStreamHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // A null argument counts as true. Passing false shows the status bar, while passing
        // nothing or true hides it.
        if (call.method == "DNSplashAd.isHiddenStatusBar") {
            var isHide: Boolean? = call.arguments as Boolean?
            DNLogUtils.d("DNInterstitialAd.isHiddenStatusBar：$isHide")
            if (isHide == null) {
                DnAdGlobalCacheUtils.getInstance().isHideStatusBar = true
            } else {
                DnAdGlobalCacheUtils.getInstance().isHideStatusBar = isHide
            }
            result.success("isHiddenStatusBar");
        } else if (call.method ==
            "DNAdKitManager.startService") {
            // Every branch below makes the same init call with the application context, so apiType
            // being 0, another value or absent gives the same outcome.
            val apiType = call.argument<Int>("apiType");
            if (apiType != null) {
                if (apiType == 0) {
                    ObvaDexAdManagerHolder.init(applicationContext)
                } else {
                    ObvaDexAdManagerHolder.init(applicationContext)
                }
            } else {
                ObvaDexAdManagerHolder.init(applicationContext)
            }
            result.success("startService")
        } else if (call.method ==
            "DNAdKitManager.sdkVersion") {
            // The version is appended right after the text with no separator, so Dart receives
            // "sdkVersion" with the version number glued onto it.
            result.success("sdkVersion" + DNSDK.getSDKVersion())
        } else if (call.method ==
            "DNSplashAd.init") {
            DNLogUtils.d("DNSplashAd.init")
            // The "context" argument is required. The !! below throws before any result is sent if
            // it is missing.
            val context = call.argument<Int>("context");
            val positionId = call.argument<String>("placeId");
            val bottomImagePath = call.argument<String>("bottomImagePath");
            var bottomImageHeight = call.argument<Double>("bottomImageHeight");
            var bottomImageFit = call.argument<Int>("bottomImageFit");
            var backgroundColor = call.argument<Int>("backgroundColor");

            // Missing layout values fall back to zero. For example, a call with only placeId and
            // context saves height 0.0, fit 0 and background color 0.
            if (bottomImageHeight == null) {
                bottomImageHeight = 0.0
            }
            if (bottomImageFit == null) {
                bottomImageFit = 0
            }

            if (backgroundColor == null) {
                backgroundColor = 0
            }
            DnSplashCachePool.getInstance()
                .saveSplashData(
                    positionId,
                    context!!,
                    backgroundColor,
                    bottomImagePath,
                    bottomImageHeight,
                    bottomImageFit
                )
            result.success("DNSplashAd:init")
        } else if (call.method ==
            "DNSplashAd.loadAdAndShow") {
            // For load and show calls the whole argument is the bare context integer, not a map,
            // unlike the init calls.
            val context = call.arguments as Int?
            SplashAdHelp.showSplashAd(activity, context!!)
            result.success("DNSplashAd:loadAdAndShow")
        } else if (call.method ==
            "DNInterstitialAd.init") {
            DNLogUtils.d("DNInterstitialAd.init")
            val context = call.argument<Int>("context");
            val positionId = call.argument<String>("placeId");
            val height = call.argument<Double>("height");
            val width = call.argument<Double>("width");
            // Missing sizes become 0.0. For example, width 320.0 with no height is saved as 320.0
            // by 0.0.
            var _width = 0.0
            var _height = 0.0
            if (width == null) {
                _width = 0.0
            } else {
                _width = width
            }
            if (height == null) {
                _height = 0.0
            } else {
                _height = height
            }

            DnInterstitialCachePool.getInstance()
                .saveInterstitalData(positionId, context!!, _width, _height)
            result.success("DNInterstitialAd.init")
        } else if (call.method ==
            "DNInterstitialAd.loadAD") {
            val context = call.arguments as Int?
            DNLogUtils.d("DNInterstitialAd.loadAD");
            InterstitialAdHelp.loadSuccess(activity, context!!);
            result.success("DNInterstitialAd.showAD")
        } else if (call.method ==
            "DNInterstitialAd.showAD") {
            DNLogUtils.d("DNInterstitialAd.showAD")
            val context = call.arguments as Int?
            DNLogUtils.d("DNInterstitialAd show context:" + context)
            InterstitialAdHelp.showInterstitalAd(activity, context!!);
            result.success("DNInterstitialAd.showAD")
        } else if (call.method ==
            "DNRewardedVideoAd.init") {
            DNLogUtils.d("DNRewardedVideoAd.init")
            val context = call.argument<Int>("context");
            val positionId = call.argument<String>("placeId");
            // Rewarded video keeps only its placeId, in the shared positionIdMap. Splash and
            // interstitial keep theirs in their own pools instead.
            DnAdGlobalCacheUtils.getInstance().positionIdMap.put(context, positionId)
            result.success("DNRewardedVideoAd.init")
        } else if (call.method ==
            "DNRewardedVideoAd.loadAD") {
            DNLogUtils.d("DNRewardedVideoAd.loadAD");
            val context = call.arguments as Int?
            RewardVideoAdHelp.loadRewardVideoAd(activity, context!!)
            result.success("DNRewardedVideoAd.loadAD")
        } else if (call.method ==
            "DNRewardedVideoAd.showAD") {
            val context = call.arguments as Int?
            DNLogUtils.d("DNRewardedVideoAd.showAD")
            RewardVideoAdHelp.ploadVideoShow(activity, context!!)
            result.success("DNRewardedVideoAd.showAD")
        } else if (call.method ==
            "DNExpressFeedAd.init") {
            DNLogUtils.d("DNExpressFeedAd.init")
            val positionId = call.argument<String>("placeId");
            val context = call.argument<Int>("context");
            val width = call.argument<Double>("width");
            val height = call.argument<Double>("height");
            var _width = 0.0
            var _height = 0.0
            if (width == null) {
                _width = 0.0
            } else {
                _width = width
            }
            if (height == null) {
                _height = 0.0
            } else {
                _height = height
            }
            // 放到缓存中以便进行对应还原
            DnAdGlobalCacheUtils.getInstance().positionIdMap.put(context, positionId)
            DnTemplateCachePool.getInstance()
                .saveTemplateData(positionId, context!!, _width, _height)
            result.success("DNExpressFeedAd.init")
        } else if (call.method ==
            "DNExpressFeedAd.loadAdWithCount") {
            DNLogUtils.d("DNExpressFeedAd.loadAdWithCount")
            val context = call.argument<Int>("context");
            DNLogUtils.d("DNExpressFeedAd.loadAdWithCount _context:" + context)
            // The argument name says load with count, but no count is read here. Only the context
            // is passed to showTemplateAd.
            InformationTemplateAdHelp.showTemplateAd(activity, context!!)
            result.success("DNExpressFeedAd.loadAdWithCount")
        } else if (call.method ==
            "DNExpressFeedAd.view/update") {
            DNLogUtils.d("DNExpressFeedAd.view/update")
            val context = call.argument<Int>("context");
            // The container view for this context must already be registered by the platform view
            // factory. Without it the cast of a null entry throws.
            var _iview =
                DnAdGlobalCacheUtils.getInstance().templateViewAdMap.get(context) as DnTemplateRelativeView;
            _iview.relativeView.removeAllViews()
            var view =
                DnAdGlobalCacheUtils.getInstance().templateViewAdMap.get(context) as DnTemplateRelativeView;
            // Moves the cached ad view for this context into the freshly emptied container, so the
            // Flutter platform view shows the latest loaded ad.
            view.relativeView.addView(DnAdGlobalCacheUtils.getInstance().viewAdMap.get(context))
            result.success("DNExpressFeedAd.view/update")
        } else if (call.method ==
            "DNNativeFeedAd.init") {
            DNLogUtils.d("DNNativeFeedAd.init")
            val context = call.argument<Int>("context");
            val positionId = call.argument<String>("placeId");
            // 放到缓存中以便进行对应还原
            DnAdGlobalCacheUtils.getInstance().positionIdMap.put(context, positionId)
            result.success("DNNativeFeedAd.init")
        } else if (call.method ==
            "DNNativeFeedAd.loadAdWithCount") {
            DNLogUtils.d("DNNativeFeedAd.loadAdWithCount")
            val context = call.argument<Int>("context");
            // Both context and count are required here. Either one missing throws through !!
            // before the helper is called.
            val count = call.argument<Int>("count");
            InformationFeedAdHelp.loadInformationFeedAd(
                activity,
                context!!,
                count!!
            )
            result.success("DNNativeFeedAd.init")
        } else if (call.method ==
            "dispose") {
            DNLogUtils.d("dispose")
            val context = call.arguments as Int?
            DnAdGlobalCacheUtils.getInstance().positionIdMap.remove(context);
            result.success("dispose")
        } else if (call.method ==
            "DNNativeFeedAd.registClickClose") {
            DNLogUtils.d("close ad")
            val positionId = call.argument<String>("placeId");
            // This uses placeId rather than context, so the close report goes to the placement as
            // a whole and not to one ad instance.
            InformationFeedAdHelp.reportFeedClose(activity, positionId)
            result.success("close ad complete");
        } else if (call.method == "DnSdk.PersonalAdsType") {
            DNLogUtils.d("DnSdk.PersonalAdsType")
            val personalAdsType = call.argument<Int>("personal_ads_type")
            if (personalAdsType != null) {
                // A missing value leaves the SDK setting unchanged, but Dart still gets a success
                // reply.
                DNSDK.setPersonalAdStype(personalAdsType)
            }
            result.success("DnSdk.PersonalAdsType")
        }
    }


    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        DNLogUtils.d("Flutter arguments0:" + arguments)
        // The arguments must be a map with an Int under "data" and a String under "name". If the
        // map or either key is missing, the non-null casts below throw.
        val map = arguments as? Map<*, *>
        val context = map?.get("data") as Int
        val methodName = map?.get("name") as String

        DNLogUtils.d("Flutter context:" + context)
        DNLogUtils.d("Flutter methodName:" + methodName)
        // A later listen with the same context overwrites both the name and the sink stored for
        // it.
        DnAdGlobalCacheUtils.getInstance().methodMap.put(context, methodName)
        DnAdGlobalCacheUtils.getInstance().eventChannelMap.put(context, events)


    }

    /**
     * The stored sink for this stream is not removed here, so it stays in eventChannelMap after
     * cancellation.
     */
    override fun onCancel(arguments: Any?) {
        DNLogUtils.d("EventChannel onCancel called")
    }
}
