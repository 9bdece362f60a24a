/*
 * Keeps one process-wide list of recorded scenarios and builds aggregate counters from it on
 * demand. Static methods add to, search and clear the list under its lock. getCounter aggregates
 * every scenario with one key, and getCountersByOuterKey builds one counter per key accepted by
 * Scenario.isOuterKey. Each counter accumulates a count, success and failure totals, a
 * comma-separated list of durations, an integer average and a delay histogram whose buckets come
 * from the caller's bound array.
 */
package com.huawei.ott.sqm;

import android.text.TextUtils;

import com.huawei.ott.sqm.bean.Scenario;
import com.huawei.ott.sqm.utils.CommonUtils;
import com.huawei.ott.sqm.utils.OTTSQMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ScenarioCounter {
    private static final String TAG = "e";
    private static List<Scenario> scenarioList = new ArrayList<>();
    /**
     * Running totals changed only by countScenario; averageDuration is recomputed after each
     * scenario with integer division.
     */
    private int count;
    private int successCount;
    private int failCount;
    private int totalDuration;
    private int averageDuration;
    private String durationStr;
    /**
     * Comma-separated per-bucket counts with one more bucket than there are bounds; null until the
     * first scenario is counted.
     */
    private String histogram;

    /**
     * Instances come only from getCounter and getCountersByOuterKey.
     */
    private ScenarioCounter() {
    }

    /**
     * 删除所有由场景化打点新增的值
     */
    public static void removeAllScenario() {
        synchronized (scenarioList) {
            scenarioList.clear();
            OTTSQMLog.debug(TAG, "[removeAllScenario] size=" + scenarioList.size());
        }
    }

    public int getCount() {
        return count;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public int getAverageDuration() {
        return averageDuration;
    }

    public String getDurationStr() {
        return durationStr;
    }

    public String getHistogram() {
        return histogram;
    }

    /**
     * 添加场景到场景列表
     *
     * @param scenario Scenario类
     */
    public static void addScenario(Scenario scenario) {
        synchronized (scenarioList) {
            scenarioList.add(scenario);
            OTTSQMLog.debug(TAG, "[addScenario] size=" + scenarioList.size());
        }
    }

    /**
     * 根据key从场景列表中获取最后一个Scenario
     *
     * @param key 场景key
     * @return Scenario
     */
    public static Scenario getLastScenario(String key) {
        // Scans the whole list, so the last match in insertion order wins; null when no scenario
        // has the key.
        synchronized (scenarioList) {
            OTTSQMLog.debug(TAG, "[getLastScenario] size=" + scenarioList.size());
            Scenario lastScenario = null;
            for (Scenario scenario : scenarioList) {
                if (key.equals(scenario.getKey())) {
                    lastScenario = scenario;
                }
            }
            return lastScenario;
        }
    }

    /**
     * 根据key从场景列表中获取所有对应key的Scenario，生成ScenarioCounter并赋值
     *
     * @param key 场景key
     * @return ScenarioCounter
     */
    public static ScenarioCounter getCounter(String key, int[] delayList) {
        // A key with no matches still yields a counter, with zero counts and null durationStr and
        // histogram.
        ScenarioCounter counter = new ScenarioCounter();
        synchronized (scenarioList) {
            OTTSQMLog.debug(TAG, "[getSQMUICounter] size=" + scenarioList.size());
            for (Scenario scenario : scenarioList) {
                if (key.equals(scenario.getKey())) {
                    counter.countScenario(scenario, delayList);
                }
            }
            return counter;
        }
    }

    /**
     * 判断场景列表中是否存在指定key
     *
     * @param outerKey 场景key
     * @return contains Key is true and others are false.
     */
    public static boolean containsScenario(String outerKey) {
        synchronized (scenarioList) {
            OTTSQMLog.debug(TAG, "[isContains] size=" + scenarioList.size());
            for (Scenario scenario : scenarioList) {
                if (outerKey.equals(scenario.getKey())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 根据外键名称，生成对应ScenarioCounter map
     */
    public static Map<String, ScenarioCounter> getCountersByOuterKey(int[] delayList) {
        // Scenarios whose key fails isOuterKey are skipped; each accepted key gets its own
        // counter, created the first time the key is seen.
        Map<String, ScenarioCounter> map = new HashMap<>();
        synchronized (scenarioList) {
            OTTSQMLog.debug(TAG, "[getSQMUICountersByOuterKey] size=" + scenarioList.size());
            for (Scenario scenario : scenarioList) {
                String outerKey = scenario.getKey();
                if (Scenario.isOuterKey(outerKey)) {
                    if (map.containsKey(outerKey)) {
                        ScenarioCounter counter = map.get(outerKey);
                        counter.countScenario(scenario, delayList);
                    } else {
                        ScenarioCounter counter = new ScenarioCounter();
                        counter.countScenario(scenario, delayList);
                        map.put(outerKey, counter);
                    }
                }
            }
            return map;
        }
    }

    /**
     * 统计单个场景
     */
    private void countScenario(Scenario scenario, int[] delayHistogram) {
        if (scenario == null) {
            return;
        }

        count++;
        if (scenario.isSuccess()) {
            successCount++;
        } else {
            failCount++;
        }
        OTTSQMLog.debug(TAG, "[count] scenarioStr=" + scenario.toString());

        // Duration is end minus start cast to int; durations of 300 then 500 give durationStr
        // "300,500", total 800 and average 400.
        int duration = (int) (scenario.getEndTime() - scenario.getStartTime());
        if (TextUtils.isEmpty(durationStr)) {
            durationStr = String.valueOf(duration);
        } else {
            durationStr += ("," + duration);
        }
        totalDuration += duration;
        averageDuration = totalDuration / count;

        // 直方图统计
        countHistogram(duration, delayHistogram);
    }

    /**
     * 时延直方图统计
     */
    private void countHistogram(int duration, int[] delayHistogram) {
        // 生成当前接口时延直方图
        int histogramSize = delayHistogram.length;
        // Builds a one-hot string: the first bucket runs up to bound 0 inclusive, each next one
        // from above the previous bound up to its own, and a last bucket above the final bound.
        // With bounds {100, 500, 1000}, 300 gives "0,1,0,0" and 1500 gives "0,0,0,1".
        String curHistogram = "";
        for (int i = 0; i < histogramSize; i++) {
            if (i == 0) {
                // [0, delayHistogram[0]]
                if (duration <= delayHistogram[i]) {
                    curHistogram = curHistogram + "1,";
                } else {
                    curHistogram = curHistogram + "0,";
                }
            } else {
                // (delayHistogram[i - 1], delayHistogram[i]]
                if (delayHistogram[i - 1] < duration && duration <= delayHistogram[i]) {
                    curHistogram = curHistogram + "1,";
                } else {
                    curHistogram = curHistogram + "0,";
                }
            }
        }

        histogramSize = histogramSize - 1;
        // (最后一个区间上限, MAX]
        if (duration > delayHistogram[histogramSize]) {
            curHistogram = curHistogram + "1";
        } else {
            curHistogram = curHistogram + "0";
        }

        // 累计当前直方图到统计结果
        if (null == histogram) {
            histogram = curHistogram;
        } else {
            histogram = CommonUtils.statisticHistogram(histogram, curHistogram);
        }
        OTTSQMLog.debug(TAG, "[countHistogram] delayHistogram=" + histogram);
    }
}
