/*
 * Hands out sequence ids of the form {yyyy-MM-dd HH:mm:ss|000001} from one process-wide counter
 * that climbs from 1 to 9999 and then wraps back to 1. Every state change happens under the static
 * lock shared by getInstance, generateSequence and getNextValue.
 */
package com.huawei.ott.sdk.access.dispatch;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 生成序列单例类
 *
 * <p>SequenceID格式：{yyyy-MM-dd HH:mm:ss|000001}
 */
public final class Sequence {
    private static final Object lock = new Object();
    private static Sequence sequence;
    /**
     * 默认递增下限
     */
    private static int defaultMinValue = 1;

    /**
     * 默认递增上限
     */
    private static int defaultMaxValue = 9999;

    /**
     * 递增下限
     */
    private int minValue;

    /**
     * 递增上限
     */
    private int maxValue;

    /**
     * 当前递增的值
     */
    private int currValue;

    private Sequence() {
    }

    /**
     * 左侧补0至指定长度
     */
    private String format(String value, int length) {
        // "42" with length 6 gives "000042"; a value already at or past length is returned
        // unpadded, since len is then zero or negative.
        StringBuilder sb = new StringBuilder(length);
        int len = length - value.length();
        for (int i = 0; i < len; i++) {
            sb.append('0');
        }
        return sb.append(value).toString();
    }

    public static Sequence getInstance() {
        synchronized (lock) {
            if (sequence == null) {
                sequence = new Sequence(defaultMinValue, defaultMaxValue);
            }
            return sequence;
        }
    }

    /**
     * 获得下一个值（到达上限后回到下限）
     */
    private int getNextValue() {
        synchronized (lock) {
            // currValue starts at maxValue, so the very first call wraps to minValue and the first
            // id ends in 000001; after 9999 the next is 000001 again.
            if (currValue == maxValue) {
                currValue = minValue;
            } else {
                currValue++;
            }
            return currValue;
        }
    }

    /**
     * 生成sequence
     */
    public String generateSequence() {
        // getNextValue takes the same lock again, which works because Java monitors are reentrant.
        synchronized (lock) {
            long now = System.currentTimeMillis();
            // 时间
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(now));
            // 值
            String value = format(String.valueOf(getNextValue()), 6);
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append(date);
            sb.append("|");
            sb.append(value);
            sb.append("}");
            return sb.toString();
        }

    }

    private Sequence(int minValue, int maxValue) {
        super();
        int t_min = minValue; // 最小值
        int t_max = maxValue; // 最大值
        // Bounds given in reverse order are swapped, so (9999, 1) behaves like (1, 9999).
        if (t_min > t_max) {
            int swap = t_max;
            t_max = t_min;
            t_min = swap;
        }
        this.minValue = t_min;
        this.maxValue = t_max;
        // Starting at the top makes the first getNextValue return the minimum.
        this.currValue = t_max;
    }
}
