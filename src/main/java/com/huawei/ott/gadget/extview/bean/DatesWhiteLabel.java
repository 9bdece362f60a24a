/*
 * Jackson model of a date file: a list of named date patterns, each a name and a value string.
 * Jackson fills the fields directly because setters are hidden, and it skips keys it does not
 * know.
 */
package com.huawei.ott.gadget.extview.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A date file (date_<language>.json): named date patterns such as "{dd}/{mm}/{yyyy}".
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DatesWhiteLabel {
    /**
     * Stays null when the JSON has no "date" key; getDate hands back the stored list itself.
     */
    @JsonProperty("date")
    private List<DateEntity> date;

    public List<DateEntity> getDate() {
        return date;
    }

    /**
     * Each entry pairs a pattern name with its pattern text; either field stays null when its key
     * is absent.
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DateEntity {
        @JsonProperty("name")
        private String name;
        @JsonProperty("value")
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
