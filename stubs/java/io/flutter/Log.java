// Stand-in for the Flutter embedding (io.flutter.*), which ships only with the Flutter tool: the
// members the project calls, played in-process with no Dart VM. This file: the embedding's log.
package io.flutter;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
