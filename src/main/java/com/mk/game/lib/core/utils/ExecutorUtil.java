/*
 * Runs tasks on one shared cached thread pool, which reuses idle threads and creates new ones when
 * all are busy.
 */
package com.mk.game.lib.core.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtil {
    private final static ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable executeRunnable) {
        executor.execute(executeRunnable);
    }

}
