/*
 * Measures wall-clock time for named keys and logs it at error level through one shared instance.
 * printKPIStart stores a start time and a last time for a key, replacing any earlier entry. Later
 * intermediate or final calls log the time since the start and since the previous report, then
 * move the last time forward. Entries are never removed, so a key can keep reporting after its
 * final call.
 */
package com.huawei.ott.sdk.ottutil.java;

import com.huawei.ott.sdk.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: <br>
 * KPI统计 <br>
 */
public class KPIUtil
{
    /**
     * TAG
     */
    private static final String TAG = "KPIUtil";

    /**
     * 各业务的计时数据
     */
    private Map<String, TimeData> timeDataMap = new HashMap<String, TimeData>();

    /**
     * 对象缓存
     */
    private static KPIUtil kpiUtil = new KPIUtil();

    /**
     * Private, so getInstance returns the one instance created eagerly when the class loads.
     */
    private KPIUtil()
    {
    }

    /**
     * 获取KPIUtil实例
     * 
     * @return KPIUtil实例
     */
    public static KPIUtil getInstance()
    {
        return kpiUtil;
    }

    /**
     * 
     * printKPIStart<br>
     * 开始计时
     * 
     * @param From 业务key
     * @param desc 描述信息
     */
    public void printKPIStart(String From, String desc)
    {
        TimeData data = new TimeData();
        long time = System.currentTimeMillis();
        data.setStartTime(time);
        // Start and last are set equal, so the first report shows the same value for both spans.
        data.setLastTime(time);
        timeDataMap.put(From, data);
        // 打印KPI时间
        DebugLog.error(TAG, "[KPI] " + From + "," + desc + ",KPI start->.");
    }

    /**
     * printFinalKPI<br>
     * 结束计时
     * 
     * @param From 业务key
     * @param desc 描述信息
     */
    public void printFinalKPI(String From, String desc)
    {
        printKPI(From, desc, "");
    }

    /**
     * 
     * printKPI<br>
     * 打印KPI
     * 
     * @param From 业务key
     * @param desc 描述信息
     * @param type 日志前缀
     */
    private void printKPI(String From, String desc, String type)
    {
        if (!timeDataMap.containsKey(From))
        {
            // A key that was never started is ignored and nothing is logged.
            return;
        }

        TimeData data = timeDataMap.get(From);
        // With start 1000, last 1400 and now 1650, this logs 650 from start and 250 from last, and
        // last becomes 1650.
        long endTime = System.currentTimeMillis();
        // 时差
        long time = endTime - data.getStartTime();
        // last time
        long lastTime = endTime - data.getLastTime();
        // 设置当前时间为last time
        data.setLastTime(endTime);
        // 打印KPI时间
        DebugLog.error(TAG, "[" + type + "KPI] " + From + "," + desc + ",from start(ms):" + time + ",from last(ms):" + lastTime);

    }

    public void printIntermediateKPI(String From, String desc)
    {
        // The prefix makes the log tag "[intermediateKPI]"; the final call's empty prefix gives
        // "[KPI]".
        printKPI(From, desc, "intermediate");
    }

    /**
     * TimeData<br>
     * <br>
     */
    static class TimeData
    {
        /**
         * 前一步骤记录的时间
         */
        long lastTime;

        /**
         * 业务开始时间
         */
        long startTime;

        public long getLastTime()
        {
            return lastTime;
        }

        public long getStartTime()
        {
            return startTime;
        }

        public void setLastTime(long lastTime)
        {
            this.lastTime = lastTime;
        }

        public void setStartTime(long startTime)
        {
            this.startTime = startTime;
        }
    }
}
