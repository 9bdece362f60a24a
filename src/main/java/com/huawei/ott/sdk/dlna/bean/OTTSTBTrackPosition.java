package com.huawei.ott.sdk.dlna.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.dlna.core.upnp.Argument;
import com.huawei.ott.sdk.dlna.core.upnp.ArgumentList;
import com.huawei.ott.sdk.dlna.core.util.Debug;

/**
 * current track position data.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OTTSTBTrackPosition {
    private final static String TAG = "OTTSTBTrackPosition";
    /**
     * These JSON keys match the argument names that setArgByName accepts, so both paths fill the
     * same fields.
     */
    @JsonProperty("Track")
    private int currentTrack;
    @JsonProperty("TrackDuration")
    private String trackDur;
    @JsonProperty("TrackMetaData")
    private String trackMetaData;
    @JsonProperty("TrackURI")
    private String trackURI;
    @JsonProperty("RelTime")
    private String relTime;
    @JsonProperty("AbsTime")
    private String absTime;
    @JsonProperty("RelCount")
    private int relCount;
    @JsonProperty("AbsCount")
    private int absCount;

    /**
     * Used by Jackson. All ints start at 0 and all strings at null.
     */
    public OTTSTBTrackPosition() {
    }

    /**
     * Stores the values as given, without any validation.
     */
    public OTTSTBTrackPosition(int currentTrack, String trackDur,
                               String trackMetaData, String trackURI, String relTime, String absTime, int relCount, int absCount) {
        this.currentTrack = currentTrack;
        this.trackDur = trackDur;
        this.trackMetaData = trackMetaData;
        this.trackURI = trackURI;
        this.relTime = relTime;
        this.absTime = absTime;
        this.relCount = relCount;
        this.absCount = absCount;
    }

    /**
     * Feeds each argument through setArgByName in list order, so a repeated name keeps the last
     * usable value. Unknown names are skipped.
     */
    public OTTSTBTrackPosition(ArgumentList argumentList) {
        Argument argument;
        for (int i = 0, size = argumentList.size(); i < size; i++) {
            argument = argumentList.getArgument(i);
            setArgByName(argument.getName(), argument.getValue());
        }
    }

    /**
     * get Abs Count.
     *
     * @return Abs Count
     */
    public int getAbsCount() {
        return absCount;
    }

    /**
     * get Abs Time.
     *
     * @return Abs Time
     */
    public String getAbsTime() {
        return absTime;
    }

    /**
     * get Current Track.
     *
     * @return Current Track
     */
    public int getCurrentTrack() {
        return currentTrack;
    }

    /**
     * get Rel Count.
     *
     * @return Rel Count
     */
    public int getRelCount() {
        return relCount;
    }

    /**
     * get Rel Time.
     *
     * @return Rel Time
     */
    public String getRelTime() {
        return relTime;
    }

    /**
     * get track Duration.
     *
     * @return track Duration
     */
    public String getTrackDur() {
        return trackDur;
    }

    /**
     * get track Meta Data
     *
     * @return track Meta Data
     */
    public String getTrackMetaData() {
        return trackMetaData;
    }

    /**
     * get track URI.
     *
     * @return track URI
     */
    public String getTrackURI() {
        return trackURI;
    }

    /**
     * set absolute count.
     *
     * @param absCount absolute count
     */
    public void setAbsCount(int absCount) {
        this.absCount = absCount;
    }

    /**
     * set Absolute time.
     *
     * @param absTime absolute time
     */
    public void setAbsTime(String absTime) {
        this.absTime = absTime;
    }

    /**
     * @param argName  Argument Name
     * @param argValue Argument Value
     */
    public void setArgByName(String argName, String argValue) {
        // Null or empty names and values are ignored, and the field keeps its previous value. The
        // null check also keeps the String switch from throwing.
        if (argName == null || argName.isEmpty() || argValue == null || argValue.isEmpty()) {
            return;
        }

        try {
            // Names are matched case-sensitively, so "RelTime" matches but "reltime" does not.
            switch (argName) {
                case "Track":
                    // For example, "Track" = "3" gives 3. A value such as "3.0" or " 3" throws, is
                    // caught below, and leaves currentTrack unchanged.
                    currentTrack = Integer.parseInt(argValue);
                    break;
                case "TrackDuration":
                    // Time, metadata and URI values are kept as raw strings without any format
                    // check.
                    trackDur = argValue;
                    break;
                case "TrackMetaData":
                    trackMetaData = argValue;
                    break;
                case "TrackURI":
                    trackURI = argValue;
                    break;
                case "RelTime":
                    relTime = argValue;
                    break;
                case "AbsTime":
                    absTime = argValue;
                    break;
                case "RelCount":
                    relCount = Integer.parseInt(argValue);
                    break;
                case "AbsCount":
                    absCount = Integer.parseInt(argValue);
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException ne) {
            // Only the numeric cases can fail. The warning is logged and the other fields are
            // unaffected, since each call sets one field.
            Debug.warning(ne);
        }
    }

    /**
     * set Current Track.
     *
     * @param currentTrack Current Track
     */
    public void setCurrentTrack(int currentTrack) {
        this.currentTrack = currentTrack;
    }

    /**
     * set Rel Count.
     *
     * @param relCount Rel Count
     */
    public void setRelCount(int relCount) {
        this.relCount = relCount;
    }

    /**
     * set Rel Time.
     *
     * @param relTime Rel Time
     */
    public void setRelTime(String relTime) {
        this.relTime = relTime;
    }

    /**
     * set track Duration.
     *
     * @param trackDur track Duration
     */
    public void setTrackDur(String trackDur) {
        this.trackDur = trackDur;
    }

    /**
     * set track Meta Data.
     *
     * @param trackMetaData track Meta Data
     */
    public void setTrackMetaData(String trackMetaData) {
        this.trackMetaData = trackMetaData;
    }

    /**
     * set track URI.
     *
     * @param trackURI track URI
     */
    public void setTrackURI(String trackURI) {
        this.trackURI = trackURI;
    }
}
