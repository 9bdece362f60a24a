package com.huawei.sqm;

import android.text.TextUtils;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.dmpbase.DmpLog;

/**
 * One histogram kept by the quality probe, named by its data type id. The probe hands it out as
 * comma-separated bucket counts.
 */
public class Histogram {
    private static final String TAG = "Histogram";
    private final ClientBinder binder;
    private final String handle;
    private final int dtypeId;

    public Histogram(ClientBinder binder, String handle, int dtypeId) {
        this.binder = binder;
        this.handle = handle;
        this.dtypeId = dtypeId;
    }

    /** The bucket counts, e.g. "3,0,1", or "" when the probe has none. */
    public String getHistogram(HistogramTypeId type) {
        if (binder == null) {
            return "";
        }
        String value = binder.sqmExecute(235, dtypeId, handle, String.valueOf(type.getValue()));
        return value == null || value.startsWith("-") ? "" : value;
    }

    /** The sum of the bucket counts; unreadable buckets count 0. */
    public int getSum(HistogramTypeId type) {
        String histogram = getHistogram(type);
        int sum = 0;
        if (TextUtils.isEmpty(histogram)) {
            return sum;
        }
        for (String bucket : histogram.split(",")) {
            try {
                sum += Integer.parseInt(bucket.trim());
            } catch (NumberFormatException e) {
                DmpLog.w(TAG, "bad bucket " + bucket);
            }
        }
        return sum;
    }
}
