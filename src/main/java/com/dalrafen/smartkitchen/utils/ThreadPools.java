/*
 * Holds two process-wide executors created when the class loads. executeSingle runs tasks one at a
 * time in submission order, while executeCached reuses idle threads and adds new ones as needed.
 */
package com.dalrafen.smartkitchen.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
	private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
	private static ExecutorService cachedThreadExecutor = Executors.newCachedThreadPool();

	/**
	 * 通过线程池执行缓存型线程
	 */
	public static void executeCached(Runnable runnable) {
		cachedThreadExecutor.execute(runnable);
	}

	/**
	 * 通过线程池执行单一线程任务
	 */
	public static void executeSingle(Runnable runnable) {
		singleThreadExecutor.execute(runnable);
	}

	/***
	 * 关闭所有的线程池
	 */
	public static void shutdownAll() {
		// shutdown lets running and queued tasks finish, but the pools are never recreated, so any
		// later execute is rejected with RejectedExecutionException.
		if (!singleThreadExecutor.isShutdown())
			singleThreadExecutor.shutdown();
		if (!cachedThreadExecutor.isShutdown())
			cachedThreadExecutor.shutdown();
	}
}
