package com.huawei.ott.sdk.dlna.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Voice change event.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OTTSTBVoiceChangedEvent {

    /**
     * Jackson sets these fields directly and ignores setters and unknown keys. A missing
     * "newMuted" leaves 0, which equals NewMuted.MUTE, not UN_MUTE.
     */
    @JsonProperty("newMuted")
    private int newMuted;

    /**
     * No range check is done, and a missing key leaves 0.
     */
    @JsonProperty("newVolume")
    private int newVolume;

    /**
     * interface to define mute.
     */
    public interface NewMuted {
        /**
         * mute status
         */
        int MUTE = 0;
        /**
         * unmute status
         */
        int UN_MUTE = 1;
    }

    /**
     * get muted status.
     *
     * @return muted status.
     */
    public int getNewMuted() {
        return newMuted;
    }


    /**
     * get volume value.
     *
     * @return volume value
     */
    public int getNewVolume() {
        return newVolume;
    }

    /**
     * set muted.
     *
     * @param newMuted new muted value
     */
    public void setNewMuted(int newMuted) {
        this.newMuted = newMuted;
    }

    /**
     * set new volume value.
     *
     * @param newVolume new volume value
     */
    public void setNewVolume(int newVolume) {
        this.newVolume = newVolume;
    }
}
