/*
 * Process-wide singleton holding a fixed pool of three threads; tasks beyond three wait in the
 * pool's queue, and the pool is never shut down.
 */
package com.tencent.klevin.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService pool = Executors.newFixedThreadPool(3);

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
