/*
 * Names the kinds of playback trace entries, each tied to a fixed integer code. The codes run 1 to
 * 19 in declaration order, so each equals ordinal() + 1, and reordering or inserting a constant
 * without renumbering breaks that match.
 */
package com.huawei.playerinterface;

/**
 * Kinds of entries in a playback event trace; the key value is written with each entry.
 */
public enum TraceEventType {
    TRACE_EVENT_TYPE_BEGIN(1),
    TRACE_EVENT_TYPE_END(2),
    TRACE_EVENT_TYPE_BUFFER(3),
    TRACE_EVENT_PLAY(4),
    TRACE_EVENT_PAUSE(5),
    TRACE_EVENT_RESUME(6),
    TRACE_EVENT_SUSPEND(7),
    TRACE_EVENT_SEEK(8),
    TRACE_EVENT_SWITCH_BANDWIDTH(9),
    TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH(10),
    TRACE_EVENT_BANDWIDTH_CHANGE(11),
    TRACE_EVENT_BITRATE_RANGE(12),
    TRACE_EVENT_SWITCH_AUDIO(13),
    TRACE_EVENT_SWITCH_SBUTITLE(14),
    TRACE_EVENT_PLAY_SPEED(15),
    TRACE_EVENT_MEDIA_INFO(16),
    TRACE_EVENT_NETWORK_CHANGE(17),
    TRACE_EVENT_ON_EERROR(18),
    TRACE_EVENT_CPU_MEM(19);

    private final int keyValue;

    TraceEventType(int keyValue) {
        this.keyValue = keyValue;
    }

    /**
     * Returns the code from the constant's declaration, for example 8 for TRACE_EVENT_SEEK.
     */
    public int getKeyValue() {
        return keyValue;
    }
}
