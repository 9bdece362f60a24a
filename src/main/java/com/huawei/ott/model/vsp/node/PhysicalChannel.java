/*
 * Holds one physical channel's media attributes as a Jackson-bound data object. Each JSON key
 * named in an @JsonProperty fills a private field, and plain getters and setters read and replace
 * those fields with no checks. All scalar values are kept as Strings. Six ContentRight objects sit
 * under short keys such as btvCR, and list fields are stored by reference. Nested interfaces hold
 * String constants whose names match several of the fields, and toString renders the whole state
 * as one line.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * No field is required, so any key missing from the JSON leaves its field null. JSON handled by
 * the ExtensionField base is not dealt with here.
 */
public class PhysicalChannel extends ExtensionField {
  /**
   * The JSON key is upper-case ID while the field and accessors use id. Because getId and setId
   * match the field name, Jackson applies the ID key to them as well.
   */
  @JsonProperty("ID")
  private String id;

  @JsonProperty("mediaName")
  private String mediaName;

  @JsonProperty("code")
  private String code;

  @JsonProperty("videoCodec")
  private String videoCodec;

  /**
   * Numeric-looking values such as bitrate and fps are Strings, so callers must parse them. A JSON
   * number such as 2000 arrives as the text "2000".
   */
  @JsonProperty("bitrate")
  private String bitrate;

  @JsonProperty("fps")
  private String fps;

  /**
   * definition and dimension hold codes that share their names with the Definition and Dimension
   * interfaces below. Compare them with equals, since both sides are Strings.
   */
  @JsonProperty("definition")
  private String definition;

  @JsonProperty("dimension")
  private String dimension;

  @JsonProperty("formatOf3D")
  private String formatOf3D;

  @JsonProperty("channelEncrypt")
  private ChannelEncrypt channelEncrypt;

  /**
   * Each content-right key is a short abbreviation mapped to a longer field name. The nested
   * ContentRight is read as a whole object, or left null when its key is absent.
   */
  @JsonProperty("btvCR")
  private ContentRight btvContentRight;

  @JsonProperty("pltvCR")
  private ContentRight pltvContentRight;

  @JsonProperty("cutvCR")
  private ContentRight cutvContentRight;

  @JsonProperty("npvrRecordCR")
  private ContentRight npvrRecordContentRight;

  @JsonProperty("cpvrRecordCR")
  private ContentRight cpvrRecordContentRight;

  @JsonProperty("irCR")
  private ContentRight irContentRight;

  @JsonProperty("fileFormat")
  private String fileFormat;

  @JsonProperty("isSupportPIP")
  private String isSupportPIP;

  @JsonProperty("previewLength")
  private String previewLength;

  @JsonProperty("previewCount")
  private String previewCount;

  @JsonProperty("fccEnable")
  private String fccEnable;

  @JsonProperty("fecEnable")
  private String fecEnable;

  @JsonProperty("maxBitrate")
  private String maxBitrate;

  /**
   * The JSON key multiBitrates fills multiBitrateList. The key name and the field name differ
   * here, so search by either when tracing the data.
   */
  @JsonProperty("multiBitrates")
  private List<String> multiBitrateList;

  @JsonProperty("blockedNetworks")
  private List<Integer> blockedNetworks;

  /**
   * customFields is read as NamedParameter entries in the order the JSON array gives them.
   */
  @JsonProperty("customFields")
  private List<NamedParameter> customFieldList;

  @JsonProperty("channelNamespaces")
  private List<String> channelNamespaces;

  public String getBitrate() {
    return bitrate;
  }

  public List<Integer> getBlockedNetworks() {
    return blockedNetworks;
  }

  public ContentRight getBtvContentRight() {
    return btvContentRight;
  }

  public ChannelEncrypt getChannelEncrypt() {
    return channelEncrypt;
  }

  public List<String> getChannelNamespaces() {
    return channelNamespaces;
  }

  public String getCode() {
    return code;
  }

  public ContentRight getCpvrRecordContentRight() {
    return cpvrRecordContentRight;
  }

  public List<NamedParameter> getCustomFieldList() {
    return customFieldList;
  }

  public ContentRight getCutvContentRight() {
    return cutvContentRight;
  }

  public String getDefinition() {
    return definition;
  }

  public String getDimension() {
    return dimension;
  }

  public String getFccEnable() {
    return fccEnable;
  }

  public String getFecEnable() {
    return fecEnable;
  }

  public String getFileFormat() {
    return fileFormat;
  }

  public String getFormatOf3D() {
    return formatOf3D;
  }

  public String getFps() {
    return fps;
  }

  public String getId() {
    return id;
  }

  public ContentRight getIrContentRight() {
    return irContentRight;
  }

  public String getIsSupportPIP() {
    return isSupportPIP;
  }

  public String getMaxBitrate() {
    return maxBitrate;
  }

  public String getMediaName() {
    return mediaName;
  }

  public List<String> getMultiBitrateList() {
    return multiBitrateList;
  }

  public ContentRight getNpvrRecordContentRight() {
    return npvrRecordContentRight;
  }

  public ContentRight getPltvContentRight() {
    return pltvContentRight;
  }

  public String getPreviewCount() {
    return previewCount;
  }

  public String getPreviewLength() {
    return previewLength;
  }

  public String getVideoCodec() {
    return videoCodec;
  }

  /**
   * Setters assign directly with no validation or copying, and passing null clears the field. List
   * setters keep the caller's list, so later changes to that list show through the matching
   * getter.
   */
  public void setBitrate(String bitrate) {
    this.bitrate = bitrate;
  }

  public void setBlockedNetworks(List<Integer> blockedNetworks) {
    this.blockedNetworks = blockedNetworks;
  }

  public void setBtvContentRight(ContentRight btvContentRight) {
    this.btvContentRight = btvContentRight;
  }

  public void setChannelEncrypt(ChannelEncrypt channelEncrypt) {
    this.channelEncrypt = channelEncrypt;
  }

  public void setChannelNamespaces(List<String> channelNamespaces) {
    this.channelNamespaces = channelNamespaces;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setCpvrRecordContentRight(ContentRight cpvrRecordContentRight) {
    this.cpvrRecordContentRight = cpvrRecordContentRight;
  }

  public void setCustomFieldList(List<NamedParameter> customFieldList) {
    this.customFieldList = customFieldList;
  }

  public void setCutvContentRight(ContentRight cutvContentRight) {
    this.cutvContentRight = cutvContentRight;
  }

  public void setDefinition(String definition) {
    this.definition = definition;
  }

  public void setDimension(String dimension) {
    this.dimension = dimension;
  }

  public void setFccEnable(String fccEnable) {
    this.fccEnable = fccEnable;
  }

  public void setFecEnable(String fecEnable) {
    this.fecEnable = fecEnable;
  }

  public void setFileFormat(String fileFormat) {
    this.fileFormat = fileFormat;
  }

  public void setFormatOf3D(String formatOf3D) {
    this.formatOf3D = formatOf3D;
  }

  public void setFps(String fps) {
    this.fps = fps;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setIrContentRight(ContentRight irContentRight) {
    this.irContentRight = irContentRight;
  }

  public void setIsSupportPIP(String isSupportPIP) {
    this.isSupportPIP = isSupportPIP;
  }

  public void setMaxBitrate(String maxBitrate) {
    this.maxBitrate = maxBitrate;
  }

  public void setMediaName(String mediaName) {
    this.mediaName = mediaName;
  }

  public void setMultiBitrateList(List<String> multiBitrateList) {
    this.multiBitrateList = multiBitrateList;
  }

  public void setNpvrRecordContentRight(ContentRight npvrRecordContentRight) {
    this.npvrRecordContentRight = npvrRecordContentRight;
  }

  public void setPltvContentRight(ContentRight pltvContentRight) {
    this.pltvContentRight = pltvContentRight;
  }

  public void setPreviewCount(String previewCount) {
    this.previewCount = previewCount;
  }

  public void setPreviewLength(String previewLength) {
    this.previewLength = previewLength;
  }

  public void setVideoCodec(String videoCodec) {
    this.videoCodec = videoCodec;
  }

  @Override
  public String toString() {
    // Strings are wrapped in single quotes, while nested objects and lists print through their own
    // toString. A null field prints as null, so an unset channel shows id='null'.
    return "PhysicalChannel{" + "id='" + id + '\'' + ", mediaName='" + mediaName + '\''
        + ", code='" + code + '\'' + ", videoCodec='" + videoCodec + '\'' + ", bitrate='" + bitrate
        + '\'' + ", fps='" + fps + '\'' + ", definition='" + definition + '\'' + ", dimension='"
        + dimension + '\'' + ", formatOf3D='" + formatOf3D + '\'' + ", channelEncrypt="
        + channelEncrypt + ", btvContentRight=" + btvContentRight + ", pltvContentRight="
        + pltvContentRight + ", cutvContentRight=" + cutvContentRight
        + ", cpvrRecordContentRight=" + cpvrRecordContentRight + ", npvrRecordContentRight="
        + npvrRecordContentRight + ", fileFormat='" + fileFormat + '\'' + ", "
        + "isSupportPIP='" + isSupportPIP + '\'' + ", previewLength='" + previewLength + '\''
        + ", previewCount='" + previewCount + '\'' + ", fccEnable='" + fccEnable + '\''
        + ", fecEnable='" + fecEnable + '\'' + ", maxBitrate='" + maxBitrate + '\''
        + ", multiBitrateList=" + multiBitrateList + ", blockedNetworks=" + blockedNetworks
        + ", customFieldList=" + customFieldList + ", channelNamespaces=" + channelNamespaces
        + '}';
  }

  /**
   * video Codec实体
   */
  public interface VideoCodec {
    /**
     * Unlike the other constant groups, these are readable codec labels such as "H.263" rather
     * than digit codes.
     */
    String H263 = "H.263";

    String H264 = "H.264";

    String H265 = "H.265";
  }

  /**
   * definition实体
   */
  public interface Definition {

    /**
     * Definition codes are digit Strings, so they are matched against the definition field by
     * equals on text, not by numeric order.
     */
    String SD = "0";

    String HD = "1";

    String FOUR_K = "2";
  }

  /**
   * Dimension实体
   */
  public interface Dimension {
    /**
     * Dimension codes start at "2". Any other text in the dimension field simply matches none of
     * these constants.
     */
    String DOUBLE_D = "2";

    String TRI_D = "3";

    String DOUBLE_D_VR = "4";

    String TRI_D_VR = "5";
  }

  /**
   * format Of 3D
   */
  public interface FormatOf3D {
    /**
     * Two layouts are listed for the formatOf3D field, each as a one-digit String.
     */
    String SIDE_BY_SIDE = "1";

    String TOP_AND_BOTTOM = "2";
  }

  /**
   * 文件封装格式
   */
  public interface fileFormat {
    /**
     * The interface name repeats the lower-case field name fileFormat. Reach the constants through
     * the nested interface name, and match them against the field's String value.
     */
    String TS = "1";

    String HLS = "2";

    String HSS = "3";

    String DASH = "4";

    String MPEG_DASH = "5";

    String FLUTE = "7";

    String DASH_M_ABR = "8";

    String DASH_C_MAF = "9";
  }

  /**
   * fccEnable
   */
  public interface FCCEnable {

    /**
     * FCCEnable packs two capabilities into one code, with four values for the two on/off
     * combinations. Test the exact String rather than treating the code as a bit mask.
     */
    String UN_SUPPORT_FCC_AND_RET = "0";

    String SUPPORT_FCC_AND_RET = "1";

    String SUPPORT_FCC = "2";

    String SUPPORT_RET = "3";
  }

  /**
   * fecEnable
   */
  public interface FECEnable {

    /**
     * FECEnable is a plain two-value flag held as "0" or "1".
     */
    String UN_SUPPORT = "0";

    String SUPPORT = "1";
  }
}
