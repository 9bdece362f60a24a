package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Theme
 */
public class Subject extends ExtensionField
{
    /**
     * Subject type
     */
    public static interface Type
    {
        /**
         * Professional theme
         */
        String PROGRAM = "PROGRAM";

        /**
         * VOD VAS VOD visitor
         */
        String VAS = "VAS";

        /**
         * Mixed type theme, representing all the related types
         */
        String MIX = "MIX";

        /**
         * VOd variety subject which contains vod elements
         */
        String VOD = "VOD";

        /**
         * Video VOD
         */
        String VIDEO_VOD = "VIDEO_VOD";

        /**
         * Audio VOD
         */
        String AUDIO_VOD = "AUDIO_VOD";

        /**
         * Credit VOD
         */
        String CREDIT_VOD = "CREDIT_VOD";

        /**
         * Type of subject only contains video channel
         */
        String VIDEO_CHANNEL = "VIDEO_CHANNEL";

        /**
         * Audio channel type
         */
        String AUDIO_CHANNEL = "AUDIO_CHANNEL";

        /**
         * Web type
         */
        String WEB_CHANNEL = "WEB_CHANNEL";

        /**
         * Channel type
         */
        String CHANNEL = "CHANNEL";
    }

    /**
     * Theme type. The subject type of the category entity is null.
     * PROGRAM: program or audio
     * CHANNEL: Video or Audio channel
     * VOD: Video, Credit, Audio
     */
    @JsonProperty("contentType")
    private String contentType;

    /**
     * @return the content type
     */
    public String getContentType()
    {
        // One of the Type constants; null for a category entity.
        return this.contentType;
    }

    /**
     * @param contentType the content type
     */
    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    /**
     * Theme ID
     */
    @JsonProperty("ID")
    private String id;

    /**
     * @return id
     */
    public String getId()
    {
        // Bound to JSON "ID" (upper case).
        return this.id;
    }

    /**
     * @param id id
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * Theme name
     */
    @JsonProperty("name")
    private String name;

    /**
     * @return name
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * @param name name
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * The first four digits of the theme code
     * 0000 and 6000: operator's operation area; the visible matrix order is also determined by the smaller SubjectSubjectMap of the smaller
     * digits structured -> field NO
     * 4801: Top Topic Matrix Stickers
     * Other 4-digit sites and tables are first organized in accordance with the SubjectSubejctMap -> field NO structure
     * For example, if the code is 'subject0000105', Column 1, Subject 5 is located in Column 1, Row 5, column position 05 is used for sorting
     * the subjects by NO, or uses the catalog ID size
     */
    @JsonProperty("code")
    private String code;

    /**
     * @return code
     */
    public String getCode()
    {
        // Raw theme code string; its leading four characters select the area described above.
        // Nothing is parsed here.
        return this.code;
    }

    /**
     * @param code code
     */
    public void setCode(String code)
    {
        this.code = code;
    }

    /**
     * Theme description information
     */
    @JsonProperty("introduce")
    private String introduce;

    /**
     * @return introduce
     */
    public String getIntroduce()
    {
        return this.introduce;
    }

    /**
     * @param introduce introduce
     */
    public void setIntroduce(String introduce)
    {
        this.introduce = introduce;
    }

    /**
     * The program poster information will be obtained. This applies to program themes, and other types of themes are null.
     */
    @JsonProperty("picture")
    private Picture picture;

    /**
     * @return picture
     */
    public Picture getPicture()
    {
        // Only program themes carry a poster, so expect null for other types.
        return this.picture;
    }

    /**
     * @param picture picture
     */
    public void setPicture(Picture picture)
    {
        this.picture = picture;
    }

    /**
     * Values of the hasChildren field
     */
    public interface HasChildren
    {
        /**
         * Indicates no sub-themes or program lists.
         */
        String NO_SUBCATEGORY_OR_CONTENT = "-1";
        /**
         * Indicates that there are sub-themes.
         */
        String HAS_SUBCATEGORY = "1";
        /**
         * Indicates that there are program lists.
         */
        String HAS_CONTENT = "0";
    }

    /**
     * Whether a theme includes sub-themes or program lists; see {@link HasChildren}.
     */
    @JsonProperty("hasChildren")
    private String hasChildren;

    /**
     * @return hasChildren
     */
    public String getHasChildren()
    {
        // "0" means the theme has program lists, not that it has no children; "-1" means it has
        // neither. Compare against HasChildren constants rather than testing for "0".
        return this.hasChildren;
    }

    /**
     * @param hasChildren hasChildren
     */
    public void setHasChildren(String hasChildren)
    {
        this.hasChildren = hasChildren;
    }

    /**
     * Parent theme ID
     */
    @JsonProperty("parentSubjectID")
    private String parentCategoryId;

    /**
     * @return parent category ID
     */
    public String getParentCategoryId()
    {
        // Bound to JSON "parentSubjectID" even though the accessors say category.
        return this.parentCategoryId;
    }

    /**
     * @param parentCategoryId parent category ID
     */
    public void setParentCategoryId(String parentCategoryId)
    {
        this.parentCategoryId = parentCategoryId;
    }

    /**
     * Custom field (channel pre-name/block dynamic parameter)
     */
    @JsonProperty("customFields")
    private List<NamedParameter> customFields;

    /**
     * @return customFields
     */
    public List<NamedParameter> getCustomFields()
    {
        // Stored and returned without copying.
        return this.customFields;
    }

    /**
     * @param customFields customFields
     */
    public void setCustomFields(List<NamedParameter> customFields)
    {
        this.customFields = customFields;
    }

    /**
     * Needed as a no-argument constructor for Jackson, because the two-argument constructor below
     * would otherwise be the only one.
     */
    public Subject()
    {
    }

    /**
     * Sets only id and name; every other field stays null.
     */
    public Subject(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString()
    {
        // customFields is a list but is printed inside quotes; picture is printed through its own
        // toString.
        return "Subject{" +
               "id='" + id + '\'' +
               ", name='" + name + '\'' +
               ", contentType='" + contentType + '\'' +
               ", code='" + code + '\'' +
               ", introduce='" + introduce + '\'' +
               ", picture=" + picture +
               ", hasChildren='" + hasChildren + '\'' +
               ", parentCategoryId='" + parentCategoryId + '\'' +
               ", customFields='" + customFields + '\'' +
               '}';
    }
}
