/*
 * Shared mutable static state for a global update: a running flag, a progress value and the
 * current frequency, which starts at the slow setting, plus one shared executor.
 */
package com.garderel.jplistensimple;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MemoryConstant {

    public static final int updateFrequencyQuick = 30;
    public static final int updateFrequencySlow = 1000;
    public static final String NETWORK_FALSE = "网络开小差了，请稍后重试";
    /**
     * Runs submitted tasks one at a time, in submission order.
     */
    public static ExecutorService  sSingleThread = Executors.newSingleThreadExecutor();
    /**
     * 是否正在更新全局信息
     */
    public static boolean isUpdate = false;
    /**
     * 更新进度
     */
    public static double updateProgress = 0;
    public static int updateFrequency = updateFrequencySlow;
}
