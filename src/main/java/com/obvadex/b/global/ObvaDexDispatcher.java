package com.obvadex.b.global;

import com.obvadex.admediation.sdkutils.SdkLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs upload tasks (a Runnable with an (Object[]) constructor, e.g. BiUploader) on one
 * background thread, in the order they are handed in.
 */
public class ObvaDexDispatcher {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void dispatcher(Class<?> task, Object[] args) {
        try {
            Runnable runnable = (Runnable) task.getConstructor(Object[].class).newInstance((Object) args);
            EXECUTOR.execute(runnable);
        } catch (Throwable e) {
            SdkLogger.warn("dispatcher " + task + " failed: " + e);
        }
    }
}
