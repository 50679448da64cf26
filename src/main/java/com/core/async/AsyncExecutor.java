package com.core.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a fixed pool of threads.
 */
public final class AsyncExecutor {

    private final ExecutorService pool;

    public AsyncExecutor(int threads) {
        // Tasks beyond the thread count wait in the queue. This class never shuts the pool down.
        pool = Executors.newFixedThreadPool(threads);
    }

    public final void execute(Runnable task) {
        pool.execute(task);
    }
}
