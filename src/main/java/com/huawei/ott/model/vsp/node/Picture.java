/*
 * Holds lists of strings that Jackson fills from a picture JSON object, one list per key such as
 * "posters", "icons" or "channelNamePics". Every getter except getHCSSlaveAddressList checks its
 * list before returning it. When CollectionUtil reports the list empty and
 * DebugLog.logcatEnable(0) is on, the getter writes a debug line with the error looked up as
 * MSA/MSA/38021. The logging is only a side effect: callers still get the empty or null list back
 * and must handle it themselves. Lists pass through getters and setters by reference, so a list
 * handed in or out stays shared with this object.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

/**
 * 图片
 */

@SuppressWarnings("unused")
public class Picture extends ExtensionField {

    /**
     * The && short-circuits, so DebugLog.logcatEnable(0) is only consulted when the list is empty.
     * Logging does not change the result: an empty or null list is still returned as is.
     */
    public List<String> getAdList() {
        if (CollectionUtil.isEmpty(adList) && DebugLog.logcatEnable(0)) {
            // The ErrorCode lookup and its toString run only inside this branch, so a filled list
            // costs no lookup. Every checking getter in this class logs the same tag, message and
            // MSA/MSA/38021 code, so the log line alone does not show which list was empty.
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        // Returns the field itself rather than a copy, so any change the caller makes to the list
        // shows up in this Picture.
        return adList;
    }

    public List<String> getBackgroundList() {
        if (CollectionUtil.isEmpty(backgroundList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return backgroundList;
    }

    /**
     * Reads the list bound from the "channelBlackWhites" key.
     */
    public List<String> getChannelBlackWhiteList() {
        if (CollectionUtil.isEmpty(channelBlackWhiteList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return channelBlackWhiteList;
    }

    public List<String> getChannelFallbackWideList() {
        if (CollectionUtil.isEmpty(channelFallbackWideList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return channelFallbackWideList;
    }

    public List<String> getChannelNamePictureList() {
        if (CollectionUtil.isEmpty(channelNamePictureList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return channelNamePictureList;
    }

    public List<String> getChannelPictureList() {
        if (CollectionUtil.isEmpty(channelPictureList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return channelPictureList;
    }

    /**
     * Reads the list bound from the "deflates" key.
     */
    public List<String> getDeflateList() {
        if (CollectionUtil.isEmpty(deflateList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return deflateList;
    }

    public List<String> getDraftList() {
        if (CollectionUtil.isEmpty(draftList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return draftList;
    }

    /**
     * This is the only getter here with no empty check, so a missing or empty "hcsSlaveAddrs" list
     * never produces a log line.
     */
    public List<String> getHCSSlaveAddressList() {
        return hcsSlaveAddressList;
    }

    public List<String> getIconList() {
        if (CollectionUtil.isEmpty(iconList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return iconList;
    }


    /**
     * Reads the list bound from the "instantRestartLogos" key.
     */
    public List<String> getInstantRestartLogoList() {
        if (CollectionUtil.isEmpty(instantRestartLogoList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return instantRestartLogoList;
    }

    /**
     * Reads the list bound from the "logoBrightBgs" key.
     */
    public List<String> getLogoBrightBackgroundList() {
        if (CollectionUtil.isEmpty(logoBrightBackgroundList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return logoBrightBackgroundList;
    }

    /**
     * Reads the list bound from the "logoDarkBgs" key.
     */
    public List<String> getLogoDarkBackgroundList() {
        if (CollectionUtil.isEmpty(logoDarkBackgroundList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return logoDarkBackgroundList;
    }

    public List<String> getMainWideList() {
        if (CollectionUtil.isEmpty(mainWideList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return mainWideList;
    }

    public List<String> getOtherList() {
        if (CollectionUtil.isEmpty(otherList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return otherList;
    }

    public List<String> getPosterList() {
        if (CollectionUtil.isEmpty(posterList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return posterList;
    }

    /**
     * Reads the list bound from the "previews" key, not a key named after the method.
     */
    public List<String> getPreviewPicList() {
        if (CollectionUtil.isEmpty(previewPicList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return previewPicList;
    }

    /**
     * Reads the list bound from the "secondarys" key. getSecondaryWideList reads the separate
     * "secondaryWides" key.
     */
    public List<String> getSecondaryList() {
        if (CollectionUtil.isEmpty(secondaryList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return secondaryList;
    }

    public List<String> getSecondaryWideList() {
        if (CollectionUtil.isEmpty(secondaryWideList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return secondaryWideList;
    }

    public List<String> getStillList() {
        if (CollectionUtil.isEmpty(stillList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return stillList;
    }

    public List<String> getTitleList() {
        if (CollectionUtil.isEmpty(titleList) && DebugLog.logcatEnable(0)) {
            DebugLog.debug(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38021").toString());
        }
        return titleList;
    }

    /**
     * Stores the reference as given and accepts null or empty. Either one makes the next getAdList
     * call take its logging branch.
     */
    public void setAdList(List<String> adList) {
        this.adList = adList;
    }

    public void setBackgroundList(List<String> backgroundList) {
        this.backgroundList = backgroundList;
    }

    public void setChannelBlackWhiteList(List<String> channelBlackWhiteList) {
        this.channelBlackWhiteList = channelBlackWhiteList;
    }

    public void setChannelFallbackWideList(List<String> channelFallbackWideList) {
        this.channelFallbackWideList = channelFallbackWideList;
    }

    public void setChannelNamePictureList(List<String> channelNamePictureList) {
        this.channelNamePictureList = channelNamePictureList;
    }

    public void setChannelPictureList(List<String> channelPictureList) {
        this.channelPictureList = channelPictureList;
    }

    public void setDeflateList(List<String> deflateList) {
        this.deflateList = deflateList;
    }

    public void setDraftList(List<String> draftList) {
        this.draftList = draftList;
    }

    /**
     * Stores the reference as given. Unlike the other setters, an empty or null value here
     * triggers no log later, because its getter has no check.
     */
    public void setHCSSlaveAddressList(List<String> hcsSlaveAddressList) {
        this.hcsSlaveAddressList = hcsSlaveAddressList;
    }

    public void setIconList(List<String> iconList) {
        this.iconList = iconList;
    }

    public void setInstantRestartLogoList(List<String> instantRestartLogoList) {
        this.instantRestartLogoList = instantRestartLogoList;
    }

    public void setLogoBrightBackgroundList(List<String> logoBrightBackgroundList) {
        this.logoBrightBackgroundList = logoBrightBackgroundList;
    }

    public void setLogoDarkBackgroundList(List<String> logoDarkBackgroundList) {
        this.logoDarkBackgroundList = logoDarkBackgroundList;
    }

    public void setMainWideList(List<String> mainWideList) {
        this.mainWideList = mainWideList;
    }

    public void setOtherList(List<String> otherList) {
        this.otherList = otherList;
    }

    public void setPosterList(List<String> posterList) {
        this.posterList = posterList;
    }

    public void setPreviewPicList(List<String> previewPicList) {
        this.previewPicList = previewPicList;
    }

    public void setSecondaryList(List<String> secondaryList) {
        this.secondaryList = secondaryList;
    }

    public void setSecondaryWideList(List<String> secondaryWideList) {
        this.secondaryWideList = secondaryWideList;
    }

    public void setStillList(List<String> stillList) {
        this.stillList = stillList;
    }

    /**
     * Setters do no validation, so the only effect of bad input shows up later, through the
     * getters' empty-list logging.
     */
    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

    @Override
    public String toString() {
        // Returns fixed text whatever the lists hold. Logging a Picture, including through
        // Playbill.toString, never prints any list contents.
        return "Picture{security..}";
    }

    /**
     * Log lines from this class carry Profile's simple class name as their tag, so search the logs
     * under that tag, not under Picture.
     */
    private static final String TAG = Profile.class.getSimpleName();

    /**
     * Jackson binds each field from the JSON key named in its annotation. A key missing from the
     * JSON leaves its field null, which the getters treat as empty.
     */
    @JsonProperty("posters")
    private List<String> posterList;
    @JsonProperty("icons")
    private List<String> iconList;
    @JsonProperty("stills")
    private List<String> stillList;
    @JsonProperty("backgrounds")
    private List<String> backgroundList;
    @JsonProperty("titles")
    private List<String> titleList;
    @JsonProperty("others")
    private List<String> otherList;
    @JsonProperty("previews")
    private List<String> previewPicList;
    @JsonProperty("drafts")
    private List<String> draftList;
    @JsonProperty("ads")
    private List<String> adList;
    @JsonProperty("deflates")
    private List<String> deflateList;
    /**
     * The "hcsSlaveAddrs" list is read through getHCSSlaveAddressList, which never logs when the
     * list is empty.
     */
    @JsonProperty("hcsSlaveAddrs")
    private List<String> hcsSlaveAddressList;

    @JsonProperty("instantRestartLogos")
    private List<String> instantRestartLogoList;

    @JsonProperty("logoBrightBgs")
    private List<String> logoBrightBackgroundList;

    @JsonProperty("logoDarkBgs")
    private List<String> logoDarkBackgroundList;
    @JsonProperty("channelPics")
    private List<String> channelPictureList;
    @JsonProperty("channelBlackWhites")
    private List<String> channelBlackWhiteList;

    @JsonProperty("mainWides")
    private List<String> mainWideList;

    @JsonProperty("secondarys")
    private List<String> secondaryList;

    @JsonProperty("secondaryWides")
    private List<String> secondaryWideList;

    @JsonProperty("channelFallbackWides")
    private List<String> channelFallbackWideList;

    /**
     * The "channelNamePics" list is read through getChannelNamePictureList. Its getter is checked
     * and logs in the same way as the others.
     */
    @JsonProperty("channelNamePics")
    private List<String> channelNamePictureList;

}
