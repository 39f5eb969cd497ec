/*
 * Keeps one process-wide thread pool that callers reach through getInstance and hand Runnables to.
 */
package com.obvadex.zkad.mix.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共享线程池
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * A cached pool starts threads as needed and reuses idle ones, so tasks do not queue behind
     * each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
