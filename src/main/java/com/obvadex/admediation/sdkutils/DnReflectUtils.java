package com.obvadex.admediation.sdkutils;

/**
 * Creates the network loaders by class name, so a network left out of the app is simply skipped.
 */
public class DnReflectUtils {

    public static Object getClassInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Throwable e) {
            SdkLogger.warn("no instance of " + className + ": " + e);
            return null;
        }
    }
}
