/*
 * Models one media file of a video-on-demand item as Jackson binds it from JSON: playback
 * properties such as duration, bitrate, definition, dimension, file format, encryption and
 * copy-control codes, plus a preview window and head and tail lengths. Most values travel as
 * strings, and their allowed codes are collected in the nested constant interfaces. Callers
 * therefore compare a field with a constant, for example Definition.HD, using equals. The class
 * extends ExtensionField and adds only plain accessors, a toString and those constants.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * VOD媒体文件
 */
public class VODMediaFile extends ExtensionField {

    /**
     * ID
     */
    @JsonProperty("ID")
    private String id;
    /**
     * 时长
     */
    @JsonProperty("elapseTime")
    private String elapseTime;
    /**
     * 播放带宽
     */
    @JsonProperty("bitrate")
    private String bitrate;
    /**
     * 是否下载
     */
    @JsonProperty("isDownload")
    private String isDownload;
    /**
     * 清晰度：0->SD，1->HD，2->4k
     */
    @JsonProperty("definition")
    private String definition;
    /**
     * 是否支持HDCP：0->不支持，1->支持
     */
    @JsonProperty("HDCPEnable")
    private String hdcpEnable;
    /**
     * 是否支持macroVision:0 不支持; 1 AGC ; 2 AGC添加2线; 3 AGC添加4线。
     */
    @JsonProperty("macrovision")
    private String macroVision;
    /**
     * 维度:2 2D;3 3D;4 2D VR;5 3D VR
     */
    @JsonProperty("dimension")
    private String dimension;
    /**
     * 3D格式：1 left-right ; 2 up-down
     */
    @JsonProperty("formatOf3D")
    private String formatOf3D;
    /**
     * 支持的终端类型
     */
    @JsonProperty("supportTerminals")
    private List<String> supportTerminalList;
    /**
     * 文件格式类型：1 TS;2 HLS;3 HSS;4 DASH
     */
    @JsonProperty("fileFormat")
    private String fileFormat;
    /**
     * 是否加密：0 不加密；1 加密
     */
    @JsonProperty("encrypt")
    private String encrypt;
    /**
     * 是否支持CGMSA：0 COPY-FREELY; 1 COPY-NO-MORE; 2 COPY-ONCE; 3 COPY-NEVER
     */
    @JsonProperty("CGMSA")
    private String cgmsa;
    /**
     * 是否支持模拟视频输出：0 不支持; 1 支持
     */
    @JsonProperty("analogOutputEnable")
    private String analogOutputEnable;
    /**
     * 视频编码
     */
    @JsonProperty("videoCodec")
    private String videoCodec;
    /**
     * 合作SPID
     */
    @JsonProperty("spId4VIP")
    private String spId4VIP;
    /**
     * 音频的类型
     */
    @JsonProperty("audioType")
    private String audioType;
    /**
     * 开放接口编号
     */
    @JsonProperty("code")
    private String code;
    /**
     * 自定义字段集合
     */
    @JsonProperty("customFields")
    private List<NamedParameter> customFieldList;
    /**
     * 可选码率列表
     */
    @JsonProperty("multiBitrates")
    private List<String> multiBitrateList;
    /**
     * 每秒帧数
     */
    @JsonProperty("fps")
    private String fps;
    /**
     * 最大码率
     */
    @JsonProperty("maxBitrate")
    private String maxBitrate;
    /**
     * Maps the JSON key picture to a nested Picture object; it stays null when the key is absent.
     */
    @JsonProperty("picture")
    private Picture picture;
    /**
     * 是否支持预览:0 否;1 是
     */
    @JsonProperty("preview")
    private String preview;
    /**
     * 预览开始时间: preview=1才有效
     */
    @JsonProperty("previewStartTime")
    private String previewStartTime;
    /**
     * 预览结束时间: preview=1才有效
     */
    @JsonProperty("previewEndTime")
    private String previewEndTime;
    /**
     * headDuration（片头时长）
     */
    @JsonProperty("headDuration")
    private int headDuration;
    /**
     * tailDuration（片尾时长）
     */
    @JsonProperty("tailDuration")
    private int tailDuration;

    public String getAnalogOutputEnable() {
        return analogOutputEnable;
    }

    public String getAudioType() {
        return audioType;
    }

    public String getBitrate() {
        return bitrate;
    }

    /**
     * Returns the raw copy-control code, one of the CGMSA values; for example "3" equals
     * CGMSA.COPY_NEVER.
     */
    public String getCGMSA() {
        return cgmsa;
    }

    public String getCode() {
        return code;
    }

    public List<NamedParameter> getCustomFieldList() {
        return customFieldList;
    }

    /**
     * Returns the definition code exactly as received; for example "2" equals Definition.FOUR_K
     * and "0" equals Definition.SD.
     */
    public String getDefinition() {
        return definition;
    }

    /**
     * Returns the dimension code; codes start at "2", so "4" is Dimension.TWO_D_VR.
     */
    public String getDimension() {
        return dimension;
    }

    /**
     * The duration is kept as the string from JSON, so callers must parse it themselves and handle
     * null.
     */
    public String getElapseTime() {
        return elapseTime;
    }

    public String getEncrypt() {
        return encrypt;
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

    public String getHDCPEnable() {
        return hdcpEnable;
    }

    /**
     * The field is a primitive int, so it reads 0 both when the JSON sent 0 and when the JSON had
     * no headDuration key.
     */
    public int getHeadDuration() {
        return headDuration;
    }

    public String getId() {
        return id;
    }

    public String getIsDownload() {
        return isDownload;
    }

    public String getMacroVision() {
        return macroVision;
    }

    public String getMaxBitrate() {
        return maxBitrate;
    }

    /**
     * Returns the held list itself; it is null when multiBitrates was absent.
     */
    public List<String> getMultiBitrateList() {
        return multiBitrateList;
    }

    public Picture getPicture() {
        return picture;
    }

    /**
     * previewStartTime and previewEndTime only carry meaning when this returns Preview.YES, which
     * is "1".
     */
    public String getPreview() {
        return preview;
    }

    public String getPreviewEndTime() {
        return previewEndTime;
    }

    public String getPreviewStartTime() {
        return previewStartTime;
    }

    public String getSpId4VIP() {
        return spId4VIP;
    }

    public List<String> getSupportTerminalList() {
        return supportTerminalList;
    }

    /**
     * Like headDuration, this defaults to 0 when the key is missing, so 0 cannot tell "none" from
     * "absent".
     */
    public int getTailDuration() {
        return tailDuration;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    /**
     * Setters store the value as given with no validation. An unknown code such as "9" is kept and
     * later matches none of the constants.
     */
    public void setAnalogOutputEnable(String analogOutputEnable) {
        this.analogOutputEnable = analogOutputEnable;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setCGMSA(String cgmsa) {
        this.cgmsa = cgmsa;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list change this object.
     */
    public void setCustomFieldList(List<NamedParameter> customFieldList) {
        this.customFieldList = customFieldList;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setElapseTime(String elapseTime) {
        this.elapseTime = elapseTime;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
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

    public void setHDCPEnable(String hdcpEnable) {
        this.hdcpEnable = hdcpEnable;
    }

    /**
     * Takes an int with no range check, so a negative length is stored unchanged.
     */
    public void setHeadDuration(int headDuration) {
        this.headDuration = headDuration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }

    public void setMacroVision(String macroVision) {
        this.macroVision = macroVision;
    }

    public void setMaxBitrate(String maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public void setMultiBitrateList(List<String> multiBitrateList) {
        this.multiBitrateList = multiBitrateList;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setPreviewEndTime(String previewEndTime) {
        this.previewEndTime = previewEndTime;
    }

    public void setPreviewStartTime(String previewStartTime) {
        this.previewStartTime = previewStartTime;
    }

    public void setSpId4VIP(String spId4VIP) {
        this.spId4VIP = spId4VIP;
    }

    public void setSupportTerminalList(List<String> supportTerminalList) {
        this.supportTerminalList = supportTerminalList;
    }

    public void setTailDuration(int tailDuration) {
        this.tailDuration = tailDuration;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }


    @Override
    public String toString() {
        // Prints only this class's fields and not those inherited from ExtensionField. Picture and
        // the lists use their own toString.
        return "VODMediaFile{" +
                "id='" + id + '\'' +
                ", elapseTime='" + elapseTime + '\'' +
                ", bitrate='" + bitrate + '\'' +
                ", isDownload='" + isDownload + '\'' +
                ", definition='" + definition + '\'' +
                ", hdcpEnable='" + hdcpEnable + '\'' +
                ", macroVision='" + macroVision + '\'' +
                ", dimension='" + dimension + '\'' +
                ", formatOf3D='" + formatOf3D + '\'' +
                ", supportTerminalList=" + supportTerminalList +
                ", fileFormat='" + fileFormat + '\'' +
                ", encrypt='" + encrypt + '\'' +
                ", cgmsa='" + cgmsa + '\'' +
                ", analogOutputEnable='" + analogOutputEnable + '\'' +
                ", videoCodec='" + videoCodec + '\'' +
                ", spId4VIP='" + spId4VIP + '\'' +
                ", customFieldList=" + customFieldList +
                ", audioType='" + audioType + '\'' +
                ", code='" + code + '\'' +
                ", multiBitrateList=" + multiBitrateList +
                ", fps='" + fps + '\'' +
                ", maxBitrate='" + maxBitrate + '\'' +
                ", picture=" + picture +
                ", preview='" + preview + '\'' +
                ", previewStartTime='" + previewStartTime + '\'' +
                ", previewEndTime='" + previewEndTime + '\'' +
                ", headDuration='" + headDuration + '\'' +
                ", tailDuration='" + tailDuration + '\'' +
                '}';
    }

    /**
     * Codes for preview; a file whose preview is "1" is expected to also carry previewStartTime
     * and previewEndTime.
     */
    public interface Preview {
        /**
         * 不支持预览
         */
        String NO = "0";

        /**
         * 支持预览
         */
        String YES = "1";
    }

    /**
     * 视频编码
     */
    public interface VideoCodec {
        /**
         * The codec names include the dot, so a value such as "H264" without it matches none of
         * them.
         */
        String H264 = "H.264";
        String H263 = "H.263";
        String H265 = "H.265";
    }

    /**
     * 是否支持模拟视频输出
     */
    public interface AnalogOutputEnable {
        /**
         * 是否支持模拟视频输出：0不支持
         */
        String UN_SUPPORT = "0";

        /**
         * 是否支持模拟视频输出：1支持
         */
        String SUPPORT = "1";
    }

    /**
     * 是否支持CGMSA
     */
    public interface CGMSA {
        /**
         * The copy-control codes rise from "0", copy freely, to "3", never copy.
         */
        String COPY_FREELY = "0";
        String COPY_NO_MORE = "1";
        String COPY_ONCE = "2";
        String COPY_NEVER = "3";
    }


    /**
     * 是否加密
     */
    public interface Encrypt {
        /**
         * An encryption flag outside "0" and "1" matches neither constant.
         */
        String UN_ENCRYPTION = "0";
        String ENCRYPTION = "1";
    }

    /**
     * 文件格式类型：1 TS;2 HLS;3 HSS;4 DASH
     */
    public interface FileFormat {
        /**
         * Numbering starts at 1, so the string "1" selects TS and "4" selects DASH.
         */
        String TS = "1";
        String HLS = "2";
        String HSS = "3";
        String DASH = "4";
    }

    /**
     * 支持的终端类型
     */
    public interface SupportTerminal {
        String STB = "1";
        String BROWSER = "1";
        String PC = "2";
        String IPHONE_OR_IPAD = "2";
        String ANDROID = "3";
        String LG_TV = "3";
    }

    /**
     * 3D格式
     */
    public interface FormatOf3D {
        /**
         * SIDE_BY_SIDE is the left-right layout from the field doc, and TOP_AND_BOTTOM is the
         * up-down layout.
         */
        String SIDE_BY_SIDE = "1";
        String TOP_AND_BOTTOM = "2";
    }

    /**
     * 维度
     */
    public interface Dimension {
        /**
         * Codes start at "2" for 2D, and there is no "0" or "1" value.
         */
        String TWO_D = "2";
        String THREE_D = "3";
        String TWO_D_VR = "4";
        String THREE_D_VR = "5";
    }

    /**
     * 是否支持macroVision
     */
    public interface MacroVision {
        /**
         * "0" turns the protection off, "1" is plain AGC, and "2" and "3" add two or four lines on
         * top of AGC.
         */
        String MACRO_VISION_OFF = "0";
        String AGC = "1";
        String AGC_ADD_TWO_STRIPE = "2";
        String AGC_ADD_FOUR_STRIPE = "3";
    }

    /**
     * 是否支持HDCP
     */
    public interface HDCPEnable {
        /**
         * HDCP support flag as a string: "1" supported, "0" not supported.
         */
        String UN_SUPPORT = "0";
        String SUPPORT = "1";
    }

    /**
     * 清晰度
     */
    public interface Definition {
        /**
         * Definition codes ascend with quality: "0" SD, "1" HD, "2" 4K.
         */
        String SD = "0";
        String HD = "1";
        String FOUR_K = "2";
    }

    /**
     * 是否下载
     */
    public interface IsDownload {
        /**
         * 是否下载 1,可下载
         */
        String SUPPORT = "1";
        /**
         * 是否下载 0,不可下载
         */
        String UN_SUPPORT = "0";
    }
}
