// Stand-in for the Flutter embedding: serves "flutter/platform_views" for the Dart side. "create"
// {id, viewType, params} builds the view with its factory and adds it to the host view of the
// activity; "dispose" {id} takes it away.
package io.flutter.plugin.platform;

import android.view.View;
import android.view.ViewGroup;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps factories by type id and live views by id, and serves create and dispose calls from Dart
 * over a method channel.
 */
public class PlatformViewsController implements PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private ViewGroup host;

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    public PlatformView getPlatformViewById(int id) {
        return views.get(id);
    }

    /** The view that holds the platform views: the activity's content. */
    public void attachToView(ViewGroup host) {
        this.host = host;
    }

    public void attach(BinaryMessenger messenger) {
        new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            Integer id = call.argument("id");
            if ("create".equals(call.method)) {
                String viewType = call.argument("viewType");
                PlatformViewFactory factory = factories.get(viewType);
                if (factory == null || host == null || views.containsKey(id)) {
                    result.error("error", "Cannot create platform view " + id + " of type " + viewType, null);
                    return;
                }
                byte[] params = call.argument("params");
                Object args = params == null ? null : factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
                PlatformView view = factory.create(host.getContext(), id, args);
                views.put(id, view);
                View child = view.getView();
                if (child != null) {
                    // The view is added as a plain child of host. Flutter's controller also sizes
                    // and composites it from the create arguments, which this ignores beyond id,
                    // viewType and params.
                    host.addView(child);
                }
                view.onFlutterViewAttached(host);
                result.success(id);
            } else if ("dispose".equals(call.method)) {
                PlatformView view = views.remove(id);
                if (view == null) {
                    result.error("error", "No platform view " + id, null);
                    return;
                }
                view.onFlutterViewDetached();
                if (host != null && view.getView() != null) {
                    host.removeView(view.getView());
                }
                view.dispose();
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }
}
