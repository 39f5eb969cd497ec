/*
 * Bridges a Flutter method channel to a native statistics SDK: Dart calls reach onMethodCall,
 * which dispatches on the method name, reads string arguments from a map, forwards them to the
 * SDK's configure or agent calls and replies with a value or "ok". Registration happens through
 * the engine binding or through registerWith, and both paths set the context used by the agent
 * calls. The configured flag links obvadexConfigureInit and getPlatformVersion, so calling
 * obvadexConfigureInit first stops getPlatformVersion from initialising the SDK with its built-in
 * values.
 */
package com.zenroro.flutter_obvadex_statistics;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dnstatistics.sdk.agent.ObvadexAgent;
import com.dnstatistics.sdk.agent.ObvadexConfigure;
import com.dnstatistics.sdk.entity.SexEnums;

import io.flutter.Log;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.reflect.Method;
import java.util.Map;

public class FlutterObvadexStatisticsPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  /// The MethodChannel used for the communication between Flutter and native Android.
  /// Its handler is cleared when the plugin is detached from the Flutter Engine.
  private MethodChannel channel;

  /**
   * Application context passed to the agent calls that take one; it is set on attach or in
   * registerWith, so one of them must run before calls arrive.
   */
  private Context context;

  /** Set once the app configures the SDK with its own channel and key. */
  private boolean configured;

  /**
   * Finds the running Application by reflection, trying ActivityThread.currentApplication first
   * and AppGlobals.getInitialApplication only when that gives null or throws; every exception is
   * swallowed, so the result can still be null.
   */
  public static Application getCurApplication() {
    Application application = null;
    try {
      Class<?> activityThread = Class.forName("android.app.ActivityThread");
      Method method = activityThread.getDeclaredMethod("currentApplication");
      method.setAccessible(true);
      application = (Application) method.invoke(null);
    } catch (Exception exception) {
      //ignore
    }
    if(application != null) {
      return application;
    }
    try {
      Class<?> activityThread = Class.forName("android.app.AppGlobals");
      Method method =  activityThread.getDeclaredMethod("getInitialApplication");
      method.setAccessible(true);
      application = (Application) method.invoke(null);
    } catch (Exception e) {
      // Ignore
    }
    return  application;
  }
  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // The channel name must match the one used on the Dart side, or calls never reach this
    // handler.
    channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "flutter_obvadex_statistics");
    channel.setMethodCallHandler(this);
    context = flutterPluginBinding.getApplicationContext();
  }

  // Registration for projects using the old Android embedding.
  public static void registerWith(PluginRegistry.Registrar registrar) {
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "flutter_obvadex_statistics");
    final FlutterObvadexStatisticsPlugin plugin = new FlutterObvadexStatisticsPlugin();
    // The old embedding supplies no plugin binding here, so the context comes from the reflective
    // lookup instead.
    plugin.context = getCurApplication();
    channel.setMethodCallHandler(plugin);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {

    Log.d("dy",call.method.toString());
    try {
     // arguments() is null for calls sent without arguments, so toString throws; the empty catch
     // keeps this debug logging from failing the call.
     Log.d("dyarg",call.arguments().toString());
    }
    catch (Exception e){

    }


    if (call.method.equals("getPlatformVersion")) {

      //初始化统计
      // Besides returning "Android <release>", this call sets up the SDK with the demo channel and
      // key unless the app has configured its own, reports a login and logs the suuid.
      if (!configured) {
        ObvadexConfigure.setLogEnabled(true);
        ObvadexConfigure.init(getCurApplication(), "asdasd", "appsdkdemo");//己方id
      }
      // A login is reported on every getPlatformVersion call, whether or not the SDK was
      // initialised just above.
      ObvadexAgent.onLogin(context);
      //suuid获取显示在控制台
      String suuid = ObvadexAgent.obtainSuuid(context);
      android.util.Log.d("dy", suuid);
      result.success("Android " + Build.VERSION.RELEASE);
    }
    else if (call.method.equals("obvadexConfigureInit")) {
      // Dart must send a map whose "channel" and "adnroidAppkey" entries are strings, under
      // exactly these keys.
      Map dict = (Map<String, Object>) call.arguments();
      //初始化统计
      ObvadexConfigure.init(getCurApplication(), (String)dict.get("channel"), (String)dict.get("adnroidAppkey"));//己方id
      configured = true;
      result.success("ok");
    }
    else if (call.method.equals("setLogEnabled")) {
      Map dict = (Map<String, Object>) call.arguments();
      // Only the string "1" enables logging; any other value, including the integer 1 or a missing
      // key, disables it.
      ObvadexConfigure.setLogEnabled("1".equals(dict.get("status")) ? true : false);//是否打印日志
      result.success("ok");
    }
    else if (call.method.equals("setTryCrachMethod")) {
      Map<String, String> dict = (Map<String, String>) call.arguments();
      String open = dict.get("open");
      // Only "1" turns uncaught-exception catching on; every other string turns it off.
      if(open.equals("1")) {
        ObvadexConfigure.setCatchUncaughtExceptions(true);//是否开启异常捕获
      } else {
        ObvadexConfigure.setCatchUncaughtExceptions(false);//是否开启异常捕获
      }
      result.success("ok");
    }
    else if (call.method.equals("obtainSuuid")) {
      String suuid = ObvadexAgent.obtainSuuid(context);
      Log.d("dy", suuid.toString());
      result.success(suuid);
    }
    else if (call.method.equals("onEvent")) {
      Map<String, String> dict = (Map<String, String>) call.arguments();
      // An extra of a single space means the event has no parameters; any other value is parsed as
      // a JSON object string, e.g. "{\"level\":3}" becomes params holding level 3.
      if(!" ".equals(dict.get("extra"))) {
        JSONObject params = JSON.parseObject(dict.get("extra").toString());
        ObvadexAgent.onEvent(context, dict.get("eventName").toString(), params);//上报自定义事件
      }
      else {
        ObvadexAgent.onEvent(context, dict.get("eventName").toString());
      }
      result.success("ok");
    }
    else if (call.method.equals("setOaId")) {
      Map<String, String> dict = (Map<String, String>) call.arguments();
      ObvadexAgent.setOaId(dict.get("oaidValue"));//传入oaid
      result.success("ok");
    }
    else if (call.method.equals("setUserInfo")) {
      Map<String, String> dict = (Map<String, String>) call.arguments();
      SexEnums sex_enum = SexEnums.UNKNOW;
      // Gender "0" maps to WOMAN, "1" to MAN, and any other value keeps UNKNOW.
      if(dict.get("gender").equals("0")) {
        sex_enum = SexEnums.WOMAN;
      }
      else if(dict.get("gender").equals("1")) {
        sex_enum = SexEnums.MAN;
      }

      // Age arrives as a decimal string, e.g. "25" becomes 25; non-numeric text makes
      // Integer.valueOf throw NumberFormatException.
      ObvadexAgent.setUserInfo(dict.get("account"),dict.get("userId"),sex_enum,Integer.valueOf(dict.get("age")));//传入用户信息
      result.success("ok");
    }
    else if (call.method.equals("onLogin")) {
      ObvadexAgent.onLogin(context);
      result.success("ok");
    }
    else if (call.method.equals("onLogout")) {
      ObvadexAgent.onLogout(context);
      result.success("ok");
    }
    else if (call.method.equals("reportError")) {
      Map<String, String> dict = (Map<String, String>) call.arguments();
      ObvadexAgent.reportError(context,dict.get("errMsg"),dict.get("errInfo"));//上报自定义异常
      result.success("ok");
    }
    else if(call.method.equals("onKillProcess")) {
      ObvadexAgent.onKillProcess(context);//APP退出上报
      result.success("ok");
    }
    else if(call.method.equals("setExtDev")) {
      Map<String, String> dict = (Map<String, String>) call.arguments();
      ObvadexAgent.setExtDev(dict.get("extraInfo"));//扩展参数上报
      result.success("ok");
    }
    else {
      // Names matched by no branch get notImplemented, which the Dart side receives as a
      // MissingPluginException.
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
  }
}
