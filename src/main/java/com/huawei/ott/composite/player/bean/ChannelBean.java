/*
 * Describes one channel as a mutable bean that is filled from JSON or through setters. It holds
 * identity and display fields, the current program, a program list, and per-mode playback lengths
 * and seek flags. Nested interfaces hold the string codes that businessType, contentType and
 * dimension are expected to carry. Because of ignoreUnknown, Jackson drops extra keys in incoming
 * JSON instead of failing, so new server fields do not break parsing.
 */
package com.huawei.ott.composite.player.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 频道信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelBean
{
    /**
     * Playback mode codes that are compared against businessType; they are plain strings, so an
     * unknown value is stored without complaint.
     */
    public interface BusinessType
    {
        String BTV = "BTV";

        String CUTV = "CUTV";

        String PLTV = "PLTV";

        String CPLTV = "CPLTV";

        String IR = "IR";

        String PREVIEW = "PREVIEW";
    }

    public interface ContentType
    {
        String VIDEO_CHANNEL = "VIDEO_CHANNEL";

        String AUDIO_CHANNEL = "AUDIO_CHANNEL";

        String FILECAST_CHANNEL = "FILECAST_CHANNEL";
    }

    /**
     * These codes are strings while the definition field is an int, so code that compares the two
     * has to convert one side first.
     */
    public interface Definition
    {
        String SD = "0";

        String HD = "1";

        String HD_4K = "2";
    }

    /**
     * Values for the dimension field, which is a String and so matches these codes directly.
     */
    public interface Dimension
    {
        /** 2D */
        String DOUBLE_D = "2";

        /** 3D */
        String TRI_D = "3";

        /** 2D-VR */
        String DOUBLE_D_VR = "4";

        /** 3D-VR */
        String TRI_D_VR = "5";
    }

    /**
     * Expected to hold one of the BusinessType strings, but the setter accepts any value,
     * including null.
     */
    private String businessType;

    /** 频道Id */
    private String channelId;

    /** 频道Logo */
    private String channelLogo;

    /** 频道名称 */
    private String channelName;

    /** 频道号 */
    private String channelNo;


    /** 频道内容类型 */
    private String contentType;

    /** 当前节目 */
    private ProgramBean currentProgramBean;

    /**
     * This int defaults to 0, the same digit that the Definition.SD code uses, so an unset channel
     * reads as standard definition once converted.
     */
    private int definition;

    private String dimension;

    /**
     * The list reference is stored as given, so changes made to it after setHCSSlaveAddressList
     * are visible through the getter.
     */
    private List<String> hcsSlaveAddressList;

    private int irLength;

    /**
     * The boolean fields all start false, and their setters drop the is prefix, as in setFavorited
     * and setLocked.
     */
    private boolean isFavorited;

    private boolean isLocked;

    /** 是否支持FFW快进快退 */
    private boolean isSupportFFW4CUTV;

    /** 是否支持FFW快进快退 */
    private boolean isSupportFFW4IR;

    /** 是否支持FFW快进快退 */
    private boolean isSupportFFW4NPVR;

    /** 是否支持FFW快进快退 */
    private boolean isSupportFFW4TSTV;

    /**
     * Independent of isSupportFFW4IR, since each flag has its own setter and neither one implies
     * the other.
     */
    private boolean isSupportIR;

    /** Media Id */
    private String mediaId;

    /** 时移长度 */
    private int pltvLength;

    /** 海报地址 */
    private String poster;

    /**
     * Kept separately from currentProgramBean, so setting one does not update the other and
     * callers must keep them consistent themselves.
     */
    private List<ProgramBean> programList;

    private String subjectId;

    /** CUTV支持快进快退的时长 */
    private int supportCUTVTimelengthOfFFFB;

    public String getBusinessType()
    {
        return businessType;
    }


    public String getChannelId()
    {
        return channelId;
    }

    public String getChannelLogo()
    {
        return channelLogo;
    }

    public String getChannelName()
    {
        return channelName;
    }

    public String getChannelNo()
    {
        return channelNo;
    }

    public String getContentType()
    {
        return contentType;
    }

    public ProgramBean getCurrentProgramBean()
    {
        return currentProgramBean;
    }

    public int getDefinition()
    {
        return definition;
    }

    public String getDimension()
    {
        return dimension;
    }

    public List<String> getHCSSlaveAddressList()
    {
        return hcsSlaveAddressList;
    }

    public int getIrLength()
    {
        return irLength;
    }

    public String getMediaId()
    {
        return mediaId;
    }

    /**
     * Returns the length as stored, with no range check, so zero or negative values pass through.
     */
    public int getPLTVLength()
    {
        return pltvLength;
    }

    public String getPoster()
    {
        return poster;
    }

    public List<ProgramBean> getProgramList()
    {
        return programList;
    }

    public String getSubjectId()
    {
        return subjectId;
    }

    public int getSupportCUTVTimelengthOfFFFB()
    {
        return supportCUTVTimelengthOfFFFB;
    }

    public boolean isFavorited()
    {
        return isFavorited;
    }

    public boolean isLocked()
    {
        return isLocked;
    }

    public boolean isSupportFFW4CUTV()
    {
        return isSupportFFW4CUTV;
    }

    public boolean isSupportFFW4IR()
    {
        return isSupportFFW4IR;
    }

    public boolean isSupportFFW4NPVR()
    {
        return isSupportFFW4NPVR;
    }

    public boolean isSupportFFW4TSTV()
    {
        return isSupportFFW4TSTV;
    }

    public boolean isSupportIR()
    {
        return isSupportIR;
    }


    public void setBusinessType(String businessType)
    {
        this.businessType = businessType;
    }


    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    public void setChannelLogo(String channelLogo)
    {
        this.channelLogo = channelLogo;
    }

    public void setChannelName(String channelName)
    {
        this.channelName = channelName;
    }

    public void setChannelNo(String channelNo)
    {
        this.channelNo = channelNo;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public void setCurrentProgramBean(ProgramBean currentProgramBean)
    {
        this.currentProgramBean = currentProgramBean;
    }

    public void setDefinition(int definition)
    {
        this.definition = definition;
    }

    public void setDimension(String dimension)
    {
        this.dimension = dimension;
    }

    public void setFavorited(boolean favorited)
    {
        isFavorited = favorited;
    }

    public void setHCSSlaveAddressList(List<String> hcsSlaveAddressList)
    {
        this.hcsSlaveAddressList = hcsSlaveAddressList;
    }

    public void setIrLength(int irLength)
    {
        this.irLength = irLength;
    }

    public void setLocked(boolean locked)
    {
        isLocked = locked;
    }

    public void setMediaId(String mediaId)
    {
        this.mediaId = mediaId;
    }

    public void setPLTVLength(int pltvLength)
    {
        this.pltvLength = pltvLength;
    }

    public void setPoster(String poster)
    {
        this.poster = poster;
    }

    public void setProgramList(List<ProgramBean> programList)
    {
        this.programList = programList;
    }

    public void setSubjectId(String subjectId)
    {
        this.subjectId = subjectId;
    }

    /**
     * Stores the value without validation, so a 0 from an unset field cannot be told apart from an
     * explicit 0.
     */
    public void setSupportCUTVTimelengthOfFFFB(int supportCUTVTimelengthOfFFFB)
    {
        this.supportCUTVTimelengthOfFFFB = supportCUTVTimelengthOfFFFB;
    }

    public void setSupportFFW4CUTV(boolean supportFFW4CUTV)
    {
        isSupportFFW4CUTV = supportFFW4CUTV;
    }

    public void setSupportFFW4IR(boolean supportFFW4IR)
    {
        isSupportFFW4IR = supportFFW4IR;
    }

    public void setSupportFFW4NPVR(boolean supportFFW4NPVR)
    {
        isSupportFFW4NPVR = supportFFW4NPVR;
    }

    public void setSupportFFW4TSTV(boolean supportFFW4TSTV)
    {
        isSupportFFW4TSTV = supportFFW4TSTV;
    }

    public void setSupportIR(boolean supportIR)
    {
        isSupportIR = supportIR;
    }
}
