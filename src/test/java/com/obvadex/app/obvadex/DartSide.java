package com.obvadex.app.obvadex;

import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import org.robolectric.Robolectric;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the app started as the launcher starts it, and the Dart side of its engine. */
public class DartSide {
    public static final Object NO_REPLY = "(no reply)";
    public static final Object NOT_IMPLEMENTED = "(not implemented)";

    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final BinaryMessenger dart = activity.getFlutterEngine().getDartExecutor().getDartEnd();

    /** The reply of a method call; an error reply is "error:CODE". */
    public Object call(String channel, String method, Object arguments) {
        Object[] reply = {NO_REPLY};
        new MethodChannel(dart, channel).invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                reply[0] = "error:" + code;
            }

            @Override
            public void notImplemented() {
                reply[0] = NOT_IMPLEMENTED;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return reply[0];
    }

    /** Listens on an event channel; the list fills with the events as they come. */
    public List<Object> listen(String channel, Object arguments) {
        List<Object> events = new ArrayList<>();
        dart.setMessageHandler(channel, (message, reply) -> events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        new MethodChannel(dart, channel).invokeMethod("listen", arguments);
        return events;
    }

    /** Creates a platform view of a registered type, as an AndroidView widget does. */
    public Object createView(int id, String viewType, Object arguments) {
        Map<String, Object> create = new HashMap<>();
        create.put("id", id);
        create.put("viewType", viewType);
        ByteBuffer params = StandardMessageCodec.INSTANCE.encodeMessage(arguments);
        byte[] bytes = new byte[params.remaining()];
        params.get(bytes);
        create.put("params", bytes);
        return call("flutter/platform_views", "create", create);
    }
}
