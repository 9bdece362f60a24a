/*
 * Keeps a process-wide, size-capped buffer of error events whose type is in an allowed list, which
 * starts with only "Login Error". addErrorEvent filters each event and, when the buffer is full,
 * evicts the oldest by timestamp. getErrorEventList drains the buffer, returning its events and
 * clearing it. Every access to the event list is synchronized on the list itself.
 */
package com.huawei.ott.sqm;

import com.huawei.ott.sqm.bean.ErrorEvent;
import com.huawei.ott.sqm.utils.CommonUtils;
import com.huawei.ott.sqm.utils.OTTSQMLog;

import java.util.ArrayList;
import java.util.List;

public class SQMReportErrorEvent {
    private static final String TAG = SQMReportErrorEvent.class.getSimpleName();
    private static final List<ErrorEvent> errorEventList = new ArrayList<>();
    private static List<String> errorEventTypeList = new ArrayList<>();
    private static int maxEventNum = 20;

    static {
        errorEventTypeList.add("Login Error");
    }

    public static void addErrorEvent(ErrorEvent event) {
        synchronized (errorEventList) {
            if (errorEventTypeList == null) {
                OTTSQMLog.debug(TAG, "[addErrorEvent] errorEventTypeList is null.");
                return;
            }

            String errorEventType = event.getErrorEventType();
            if (!errorEventTypeList.contains(errorEventType)) {
                OTTSQMLog.debug(TAG, "[addErrorEvent] errorEventType=" + errorEventType);
                return;
            }

            int size = errorEventList.size();
            // While at or above the cap, the event with the smallest numeric timestamp is removed,
            // so with a cap of 20 and 20 stored, one is evicted before the new one goes in.
            // Timestamps must parse as long. A cap of 0 or below empties the list, leaving just
            // the new event.
            while (size >= maxEventNum && size > 0) {
                ErrorEvent earliestErrorEvent = errorEventList.get(0);
                for (int i = 1; i < size; i++) {
                    ErrorEvent errorEvent = errorEventList.get(i);
                    if (Long.parseLong(earliestErrorEvent.getTimestamp()) > Long.parseLong(errorEvent.getTimestamp())) {
                        earliestErrorEvent = errorEvent;
                    }
                }
                errorEventList.remove(earliestErrorEvent);
                size = errorEventList.size();
            }
            errorEventList.add(event);
            OTTSQMLog.debug(TAG, "[addErrorEvent] errorEventList.size=" + errorEventList.size());
        }
    }

    public static List<ErrorEvent> getErrorEventList() {
        // Returns null, not an empty list, when nothing is buffered; otherwise the events come
        // back in a new list and the buffer is cleared, so each event is handed out once.
        List<ErrorEvent> events = null;
        synchronized (errorEventList) {
            OTTSQMLog.debug(TAG, "[getErrorEventList] errorEventList.size=" + errorEventList.size());
            if (!CommonUtils.isEmpty(errorEventList)) {
                events = new ArrayList<>();
                for (ErrorEvent event : errorEventList) {
                    events.add(event);
                }
                errorEventList.clear();
            }
        }
        return events;
    }

    public static void removeAllErrorEvent() {
        synchronized (errorEventList) {
            errorEventList.clear();
        }
    }

    /**
     * Replaces the allowed types; with a null list addErrorEvent drops every event.
     */
    public static void setErrorEventTypeList(List<String> errorEventTypeList) {
        SQMReportErrorEvent.errorEventTypeList = errorEventTypeList;
    }

    public static void setMaxEventNum(int maxEventNum) {
        SQMReportErrorEvent.maxEventNum = maxEventNum;
    }
}
