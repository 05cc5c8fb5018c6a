/*
 * Holds one process-wide ThreadPoolExecutor that runs the HTTP request tasks, sized from the CPU
 * core count at class load. With 4 cores, 5 core threads run tasks and up to 50 more tasks wait in
 * the queue. Only when the queue is full are extra threads started, up to 9 in all. Tasks beyond
 * that are rejected and only logged, so they never run.
 */
package com.peldevo.www.http.base;

import android.util.Log;

import com.peldevo.www.utils.LogUtil;
import com.peldevo.www.utils.Util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 *
 */
public class FTThreadPoolUtils {

    /**
     * When this is -1, the pool falls back to 5 core and 10 maximum threads.
     */
    private static int cpuCoresCount = Util.getNumberOfCPUCores();

    private static int CORE_POOL_SIZE = cpuCoresCount == -1 ? 5 : cpuCoresCount + 1;

    private static int MAX_POOL_SIZE = cpuCoresCount == -1 ? 10 : cpuCoresCount * 2 + 1;

    /**
     * Seconds that threads above the core size may stay idle before they end.
     */
    private static int KEEP_ALIVE_TIME = 10;

    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(50);
    private static ThreadPoolExecutor threadpool;

    private FTThreadPoolUtils(){}

    static {
        LogUtil.i("FTThreadPoolUtils","CORE_POOL_SIZE : " + CORE_POOL_SIZE);
        LogUtil.i("FTThreadPoolUtils","MAX_POOL_SIZE : " + MAX_POOL_SIZE);

        threadpool  = new ThreadPoolExecutor(CORE_POOL_SIZE,MAX_POOL_SIZE,KEEP_ALIVE_TIME, TimeUnit.SECONDS,workQueue,Executors.defaultThreadFactory(),new RejectedExecutionHandler(){
             @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {

               //拒绝记录
               Log.e("rejectedExecution","Task " + r.toString() + " rejected from " + e.toString());
           }
        });
    }

    public static void execute(Runnable runnable){
        threadpool.execute(runnable);
    }
}
