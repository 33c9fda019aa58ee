// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.run;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The library's shared pool for background work.
 */
public final class ThreadPoolUtils {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadPoolUtils() {
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
