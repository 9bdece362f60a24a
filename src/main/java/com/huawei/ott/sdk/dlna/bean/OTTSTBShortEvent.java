package com.huawei.ott.sdk.dlna.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Nested "short_event" object of a program entry. Jackson fills the fields directly, never via
 * setters, and skips keys it does not know.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OTTSTBShortEvent {

    @JsonProperty("event_name")
    private String eventName;

    @JsonProperty("language_code")
    private String languageCode;

    /**
     * Stored exactly as received. A missing key leaves null, not an empty string.
     */
    @JsonProperty("text_char")
    private String textChar;

    /**
     * get Event name
     *
     * @return Event name
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * get language code
     *
     * @return language code
     */
    public String getLanguageCode() {
        return languageCode;
    }

    /**
     * get Text chat
     *
     * @return text char
     */
    public String getTextChar() {
        return textChar;
    }

    /**
     * set event name
     *
     * @param eventName event name
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * set Language code
     *
     * @param languageCode Language code
     */
    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * set Charecter text
     *
     * @param textChar text charecter
     */
    public void setTextChar(String textChar) {
        this.textChar = textChar;
    }
}
