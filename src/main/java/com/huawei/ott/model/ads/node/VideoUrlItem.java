/*
 * Holds one ad video file as bound by Jackson: its URL, MD5 string, bit rate, file format and
 * encoding, with the codes for the last two in nested interfaces. The getters and setters do no
 * checking, and toString masks the URL.
 */
package com.huawei.ott.model.ads.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ExtensionField;
import com.huawei.ott.sdk.log.OTTAnonymize;

/**
 * 视频素材文件对象
 */
public class VideoUrlItem extends ExtensionField
{
    /**
     *   广告素材URL
     */
    @JsonProperty("advURL")
    private String  advURL;
    /**
     *   文件MD5签名,用于校验
     */
    @JsonProperty("mD5")
    private String  mD5;
    /**
     *   码率
     */
    @JsonProperty("bitRate")
    private int     bitrate;
    /**
     *    广告素材文件格式
     */
    @JsonProperty("fileFormat")
    private int     fileFormat;
    /**
     * 编码类型
     */
    @JsonProperty("encodeType")
    private int     encodeType;

    /**
     * Codes held in fileFormat; an absent JSON key leaves the int at 0, which matches none of
     * them.
     */
    public interface FileFormat{
        /** 3gp文件 */
        int  THREE_GP= 1;
        /** mp4文件*/
        int  MP4= 2;
        /** mpg文件*/
        int  MPG= 3;
        /** ts文件*/
        int  TS= 4;
        /** wmv文件*/
        int  WMV= 5;
    }
    /**
     * Codes held in encodeType; 8 has no name, so an 8, like the 0 from a missing key, matches
     * none of them.
     */
    public interface EncodeType{
        /** mpeg2 */
        int  MPEG_2= 1;
        /** mpeg4 */
        int  MPEG_4= 2;
        /** h264 */
        int  H_264= 3;
        /** avs*/
        int  AVS= 4;
        /** h263*/
        int  H_263= 5;
        /** wmv*/
        int  WMV= 6;
        /** h265*/
        int  H_265= 7;
        /** audio*/
        int  AUDIO= 9;
    }

    public String getAdvURL()
    {
        return advURL;
    }

    /**
     * Bound from the key bitRate, whose case differs from the field name bitrate.
     */
    public int getBitrate()
    {
        return bitrate;
    }

    public int getEncodeType()
    {
        return encodeType;
    }

    public int getFileFormat()
    {
        return fileFormat;
    }

    public String getmD5()
    {
        return mD5;
    }

    public void setAdvURL(String advURL)
    {
        this.advURL = advURL;
    }

    public void setBitrate(int bitrate)
    {
        this.bitrate = bitrate;
    }

    public void setEncodeType(int encodeType)
    {
        this.encodeType = encodeType;
    }

    public void setFileFormat(int fileFormat)
    {
        this.fileFormat = fileFormat;
    }

    public void setmD5(String mD5)
    {
        this.mD5 = mD5;
    }

    /**
     * Leaves out mD5 and prints format and encoding as raw numbers, so MP4 with H.264 shows
     * fileFormat=2, encodeType=3.
     */
    @Override
    public String toString()
    {
        return "VideoUrlItem{" +
                "advURL='" + OTTAnonymize.url(advURL) + '\'' +
                ", fileFormat=" + fileFormat +
                ", encodeType=" + encodeType +
                ", bitrate=" + bitrate +
                '}';
    }
}
