/*
 * Lazily created process-wide singleton around one cached thread pool; addTask hands each Runnable
 * to it, and the pool reuses an idle thread or starts a new one, with no bound on the thread
 * count.
 */
package com.zalmelix.gamebox.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池，后台任务（如支付）在这里执行
 */
public class ThreadPoolManager {

    private static ThreadPoolManager instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPoolManager() {
    }

    /**
     * synchronized so two threads calling this for the first time cannot create two instances.
     */
    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void addTask(Runnable r) {
        executor.execute(r);
    }
}
