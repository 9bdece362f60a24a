package com.huawei.ott.sdk.dlna.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Binds one "program_info" entry. Jackson fills the fields directly, setters are skipped, and
 * unknown keys are ignored.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OTTSTBProgramInfo {

    /**
     * An absent key leaves 0, which reads as FreeCAMode.FREE_CA.
     */
    @JsonProperty("free_CA_mode")
    private int freeCAMode;

    /**
     * Expected to hold a RunningStatus value. An absent key leaves 0, which is
     * RunningStatus.UNDEFINED, and nothing here checks the range.
     */
    @JsonProperty("running_status")
    private int runningStatus;

    @JsonProperty("event_id")
    private String eventId;

    /**
     * Kept as the raw JSON string, and so is duration; neither is parsed or format-checked here.
     */
    @JsonProperty("start_time")
    private String startTime;

    @JsonProperty("duration")
    private String duration;

    /**
     * Null when "short_event" is absent.
     */
    @JsonProperty("short_event")
    private OTTSTBShortEvent ottSTBShortEvent;

    /**
     * These are plain int constants, not an enum, so any int received is stored as is.
     */
    public interface FreeCAMode {
        /**
         * Free CA Mode
         */
        int FREE_CA = 0;

        /**
         * CA Mode
         */
        int CA = 1;
    }

    /**
     * Covers values 0 to 7. Values 6 and 7 are reserved and carry no state.
     */
    public interface RunningStatus {
        /**
         * undefined
         */
        int UNDEFINED = 0;

        /**
         * not running
         */
        int NOT_RUNNING = 1;

        /**
         * starts in a few seconds
         */
        int START_IN_A_FEW_SECONDS = 2;

        /**
         * pausing
         */
        int PAUSING = 3;

        /**
         * running
         */
        int RUNNING = 4;

        /**
         * service off air
         */
        int SERVICR_OFF_AIR = 5;

        /**
         * reserved for future use
         */
        int RESERVERD_SIX = 6;

        /**
         * reserved for future use
         */
        int RESERVERD_SEVEN = 7;
    }

    /**
     * get Duration
     *
     * @return Duration
     */
    public String getDuration() {
        return duration;
    }

    /**
     * get Event Id
     *
     * @return Event Id
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * get Free CA Mode
     *
     * @return Free CA Mode
     */
    public int getFreeCAMode() {
        return freeCAMode;
    }

    /**
     * get OTTSTB short Event
     *
     * @return OTTSTB short Event
     */
    public OTTSTBShortEvent getOttSTBShortEvent() {
        return ottSTBShortEvent;
    }

    /**
     * get Running Status
     *
     * @return Running Status
     */
    public int getRunningStatus() {
        return runningStatus;
    }

    /**
     * get Start Time
     *
     * @return Start Time
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * set Duration
     *
     * @param duration Duration
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * set Event id
     *
     * @param eventId Event id
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * set Free CA Mode
     *
     * @param freeCAMode Free CA Mode
     */
    public void setFreeCAMode(int freeCAMode) {
        this.freeCAMode = freeCAMode;
    }

    /**
     * set ottSTBShortEvent
     *
     * @param ottSTBShortEvent ottSTBShortEvent
     */
    public void setOttSTBShortEvent(OTTSTBShortEvent ottSTBShortEvent) {
        this.ottSTBShortEvent = ottSTBShortEvent;
    }

    /**
     * set Running Status
     *
     * @param runningStatus Running Status
     */
    public void setRunningStatus(int runningStatus) {
        this.runningStatus = runningStatus;
    }

    /**
     * set Start Time
     *
     * @param startTime Start Time
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
