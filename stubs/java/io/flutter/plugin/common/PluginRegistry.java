// Stand-in for the Flutter embedding: the old (v1) plugin registration, compiled, never driven.
package io.flutter.plugin.common;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();
    }
}
