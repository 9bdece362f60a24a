package com.huawei.ott.gadget.extview.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A font file (fonts/pad_<language>.json or phone_<language>.json): the font families with their
 * asset files, and the named text sizes that point at a family.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Font {
    @JsonProperty("fontFamily")
    private List<FontFamily> fontFamilyList;
    @JsonProperty("fontSize")
    private List<FontSize> fontSizeList;

    public List<FontFamily> getFontFamilyList() {
        return fontFamilyList;
    }

    public List<FontSize> getFontSizeList() {
        return fontSizeList;
    }

    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FontFamily {
        /** The family name. */
        @JsonProperty("name")
        private String name;
        /** The font file, relative to assets/fonts. */
        @JsonProperty("path")
        private String path;

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }

    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FontSize {
        /** The name the views ask for, such as a text appearance name. */
        @JsonProperty("name")
        private String nameFont;
        /** The family it uses. */
        @JsonProperty("family")
        private String familyFont;

        public String getNameFont() {
            return nameFont;
        }

        public String getFamilyFont() {
            return familyFont;
        }
    }
}
