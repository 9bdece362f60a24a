package com.huawei.ott.gadget.extview.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Resource paths of a white-label configuration.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WhiteLabel {
    /**
     * Jackson binds the fields directly because setters are ignored and unknown keys are skipped.
     * The JSON keys are build, color, date, image and string, not the field names.
     */
    @JsonProperty("build")
    private String buildPath;
    @JsonProperty("color")
    private String colorPath;
    @JsonProperty("date")
    private String datePath;
    @JsonProperty("image")
    private String imagePath;
    @JsonProperty("string")
    private String stringPath;

    /**
     * Gets build path.
     *
     * @return the build path
     */
    public String getBuildPath() {
        return buildPath;
    }

    /**
     * Gets color path.
     *
     * @return the color path
     */
    public String getColorPath() {
        return colorPath;
    }

    /**
     * Gets date path.
     *
     * @return the date path
     */
    public String getDatePath() {
        return datePath;
    }

    /**
     * Gets image path.
     *
     * @return the image path
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * Gets string path.
     *
     * @return the string path
     */
    public String getStringPath() {
        return stringPath;
    }
}
