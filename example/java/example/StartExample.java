package example;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obvadex.app.obvadex.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app on the Android host (Robolectric) with this class playing the Dart side. It
 * starts the app as the launcher does (MyApplication, then MainActivity, whose
 * configureFlutterEngine registers the plugins) and runs the steps of the JSON file named by the
 * system property "calls" through the engine's messenger, printing each reply, event and view:
 * <pre>
 * {"channel": C, "method": M, "arguments": A}   a method call
 * {"listen": C, "arguments": A}                 listen on an event channel
 * {"view": TYPE, "id": N, "arguments": A}       create a platform view
 * {"wait": MS}                                  let the app work for MS milliseconds
 * </pre>
 * The ad servers are the stub server (stubs/server data), started first; the setting
 * obvadex.server points the SDK at it. The app's data folder is kept in target/start-data between
 * runs, as a device keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static final Path SAVED_DATA = Paths.get("target", "start-data");

    @Test
    public void start() throws Exception {
        String calls = System.getProperty("calls");
        if (calls == null || calls.isEmpty() || calls.startsWith("$")) {
            throw new IllegalArgumentException("give the calls file: -Dcalls=FILE");
        }
        JSONArray steps = new JSONArray(new String(Files.readAllBytes(Paths.get(calls)), StandardCharsets.UTF_8));
        Path dataDir = Paths.get(org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
        copyTree(SAVED_DATA, dataDir);
        StubServer server = StubServer.start(null);
        System.setProperty("obvadex.server", server.url());
        System.out.println("stub server " + server.url());

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("started " + activity.getApplication().getClass().getName() + ", "
                + activity.getClass().getName());
        FlutterEngine engine = ((MainActivity) activity).getFlutterEngine();
        BinaryMessenger dart = engine.getDartExecutor().getDartEnd();

        for (int i = 0; i < steps.length(); i++) {
            JSONObject step = steps.getJSONObject(i);
            Object args = plain(step.opt("arguments"));
            if (step.has("channel")) {
                String name = step.getString("channel") + "." + step.getString("method");
                boolean[] answered = {false};
                new MethodChannel(dart, step.getString("channel")).invokeMethod(step.getString("method"), args,
                        new MethodChannel.Result() {
                            @Override
                            public void success(Object result) {
                                answered[0] = true;
                                System.out.println("reply " + name + ": " + result);
                            }

                            @Override
                            public void error(String code, String message, Object details) {
                                answered[0] = true;
                                System.out.println("error " + name + ": " + code + " " + message);
                            }

                            @Override
                            public void notImplemented() {
                                answered[0] = true;
                                System.out.println("notImplemented " + name);
                            }
                        });
                idle(0);
                if (!answered[0]) {
                    System.out.println("no reply " + name);
                }
            } else if (step.has("listen")) {
                String channel = step.getString("listen");
                dart.setMessageHandler(channel, (message, reply) ->
                        System.out.println("event " + channel + ": " + StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
                new MethodChannel(dart, channel).invokeMethod("listen", args);
                System.out.println("listening " + channel + " " + args);
            } else if (step.has("view")) {
                Map<String, Object> create = new HashMap<>();
                create.put("id", step.getInt("id"));
                create.put("viewType", step.getString("view"));
                ByteBuffer params = StandardMessageCodec.INSTANCE.encodeMessage(args);
                if (params != null) {
                    byte[] bytes = new byte[params.remaining()];
                    params.get(bytes);
                    create.put("params", bytes);
                }
                new MethodChannel(dart, "flutter/platform_views").invokeMethod("create", create, null);
                idle(0);
                io.flutter.plugin.platform.PlatformView view =
                        engine.getPlatformViewsController().getPlatformViewById(step.getInt("id"));
                System.out.println("view " + step.getString("view") + " #" + step.getInt("id") + ": "
                        + (view == null ? "not created" : describe(view.getView())));
            } else if (step.has("wait")) {
                idle(step.getLong("wait"));
            }
        }
        idle(0);
        server.stop();
        copyTree(dataDir, SAVED_DATA);
    }

    /** Runs what the app posts to the main thread, its clock going with real time, for ms milliseconds or once. */
    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (ms > 0) {
                Thread.sleep(20);
            }
        } while (System.currentTimeMillis() < end);
    }

    private static String describe(View view) {
        if (view == null) {
            return "null";
        }
        StringBuilder s = new StringBuilder(view.getClass().getSimpleName());
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            s.append('[');
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s.append(i > 0 ? ", " : "").append(describe(((ViewGroup) view).getChildAt(i)));
            }
            s.append(']');
        }
        return s.toString();
    }

    /** JSON as the Dart side sends it: maps, lists, Integer, Double, String, Boolean and null. */
    private static Object plain(Object json) throws Exception {
        if (json == null || json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        } else if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json;
    }

    private static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
