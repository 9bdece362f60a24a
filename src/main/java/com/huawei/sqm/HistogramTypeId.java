package com.huawei.sqm;

/**
 * Which window of a histogram to read: since the last read (once), since the last statistics
 * cycle reset (cycle), or since the last CDN change (other).
 */
public enum HistogramTypeId {
    TYPE_ONCE(0),
    TYPE_CYCLE(1),
    TYPE_OTHER(2);

    private final int value;

    HistogramTypeId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
