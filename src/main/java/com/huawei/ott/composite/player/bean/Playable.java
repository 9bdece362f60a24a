/*
 * Describes one item to play, whether a channel, a VOD or a recording, together with playback
 * options such as audio and subtitle choice, ad and intro skipping, bookmark and preview limits.
 * Programme and VOD details are not stored here; each call derives them through ChannelUtil from
 * channel or through VodHelper from videoVOD. Head, tail and elapse times also pass the preview
 * flag and playType to VodHelper. For recordings the object holds the current PVRBean and a list
 * of others, from which getNextPVRBean picks a successor.
 */
package com.huawei.ott.composite.player.bean;

import android.view.View;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.huawei.ott.composite.player.cast.ChannelUtil;
import com.huawei.ott.composite.player.cast.VodHelper;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.List;

/**
 * The Class Playable. 定义了一个可以播放的对象.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Playable {
    /**
     * -1 until set; VodHelper receives it for head, tail and elapse times, and isPlayDownloading
     * tests it for 6.
     */
    private int playType = -1;

    private String presentAudio;

    private boolean skipAllAds;

    private boolean skipMediaHead;

    private int fileFormat;

    private String playURL;

    private String presentSubtitle;

    private int bookmark;

    /**
     * -1 marks both preview lengths as unset; nothing in this class decrements the remaining
     * length, so callers keep it current.
     */
    private int previewLength = -1; // 预览时长

    private int leftPreviewLength = -1;// 剩余预览时长

    private ChannelBean channel;

    /**
     * Second bookmark slot beside the int bookmark; nothing here copies values between the two.
     */
    private Bookmark bookmarkBackup;

    private String mediaId;

    private boolean isVODPreview;

    private boolean isClickIRButton;

    private String videoCodec;

    private String preSwitchChannelId;

    private boolean is360VR;

    /**
     * -1 until a position is set through setPullFromSTBPlayPosition.
     */
    private long pullFromSTBPlayPosition = -1;

    /**
     * Its setter is named setIrPausePlayTime, not setIrPauseTime, so look for that name when
     * tracing writes.
     */
    private long irPauseTime;

    private VideoVOD videoVOD;

    private boolean isSubscribed;

    private View.OnClickListener subscribeOrLoginListener;

    /**
     * A Boolean rather than a boolean, so isLastAds() returns null until setLastAds is called, and
     * a caller that unboxes that null throws NullPointerException.
     */
    private Boolean isLastAds;

    private boolean isLastHeadAds;

    private String parentPVRTaskName;

    private boolean isDownloading;

    private String downloadTaskId;

    private boolean isSeriesPVR;

    private PVRBean pvrTask;

    /**
     * Candidate recordings for getNextPVRBean, which scans them in list order.
     */
    private List<PVRBean> pvrBeanList;

    public int getBookmark() {
        return bookmark;
    }

    public Bookmark getBookmarkBackup() {
        return bookmarkBackup;
    }

    public ChannelBean getChannel() {
        return channel;
    }

    public String getCurrentProgramId() {
        return ChannelUtil.getCurrentProgramId(channel);
    }

    public String getCurrentProgramName() {
        return ChannelUtil.getCurrentProgramName(channel);
    }

    public String getCurrentProgramPosturl() {
        return ChannelUtil.getCurrentPictureUrl(channel);
    }

    public String getDownloadTaskId() {
        return downloadTaskId;
    }

    public int getElapseTime() {
        // Computed on each call by VodHelper from videoVOD, the preview flag and playType; nothing
        // is cached here.
        return VodHelper.getElapseTime(videoVOD, isVODPreview(), playType);
    }

    /**
     * 根据剧集获取视频点播单Id
     * 
     * @param episodeIndex
     *            the episode index
     * @return the episode id
     */
    public String getEpisodeId(int episodeIndex) {
        return VodHelper.getEpisodeVodId(videoVOD, episodeIndex);
    }

    /**
     * 根据剧集获取视频媒体单Id
     * 
     * @param episodeIndex
     *            the episode index
     * @return the episode media id
     */
    public String getEpisodeMediaId(int episodeIndex) {
        return VodHelper.getEpisodeMediaId(videoVOD, episodeIndex);
    }

    public int getFileFormat() {
        return fileFormat;
    }

    // 跳广告时间，片头和片尾
    public int getHeadDuration() {
        return VodHelper.getHeadDuration(videoVOD, isVODPreview(), playType);
    }

    public long getIrPauseTime() {
        return irPauseTime;
    }

    public int getLeftPreviewLength() {
        return leftPreviewLength;
    }

    public String getMediaId() {
        return mediaId;
    }

    /**
     * 获取下一个PVR
     */
    public PVRBean getNextPVRBean() {
        // Returns the first entry in list order whose numeric id is larger than the current
        // task's, not necessarily the smallest larger id: with ids 7, 5, 6 and a current id of 4
        // the result is 7. pvrTask is dereferenced for every entry, so it must be set whenever the
        // list is non-empty; null comes back when the list is empty or no id is larger.
        if (!CollectionUtil.isEmpty(pvrBeanList)) {

            for (PVRBean pvrBean : pvrBeanList) {
                if (OTTFormat.convertInt(pvrBean.getPVRId()) > OTTFormat.convertInt(pvrTask.getPVRId())) {
                    return pvrBean;
                }
            }
        }
        return null;
    }

    public List<PVRBean> getPVRBeanList() {
        return pvrBeanList;
    }

    public PVRBean getPVRTask() {
        return pvrTask;
    }

    public String getParentPVRTaskName() {
        return parentPVRTaskName;
    }

    public int getPlayType() {
        return playType;
    }

    public String getPlayURL() {
        return playURL;
    }

    public String getPreSwitchChannelId() {
        return preSwitchChannelId;
    }

    public String getPresentAudio() {
        return presentAudio;
    }

    public String getPresentSubtitle() {
        return presentSubtitle;
    }

    public int getPreviewLength() {
        return previewLength;
    }

    /**
     * Programme times come back as strings from ChannelUtil, unlike the long times held in
     * PlayStateMachine.
     */
    public String getProgramEndTime() {
        return ChannelUtil.getCurrentEndTime(channel);
    }

    public String getProgramStartTime() {
        return ChannelUtil.getCurrentStartTime(channel);
    }

    public long getPullFromSTBPlayPosition() {
        return pullFromSTBPlayPosition;
    }

    public View.OnClickListener getSubscribeOrLoginListener() {
        return subscribeOrLoginListener;
    }

    public int getTailDuration() {
        return VodHelper.getTailDuration(videoVOD, isVODPreview(), playType);
    }

    /**
     * Delegates to VodHelper on each call, so the result follows whatever videoVOD is set at that
     * moment.
     */
    public String getVODId() {
        return VodHelper.getVodId(videoVOD);
    }

    public String getVODMediaId() {
        return VodHelper.getMediaId(videoVOD);
    }

    public String getVODName() {
        return VodHelper.getVodName(videoVOD);
    }

    public String getVODPosturl() {
        return VodHelper.getVodPosterUrl(videoVOD);
    }

    public int getVODType() {
        return VodHelper.getVodType(videoVOD);
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public VideoVOD getVideoVOD() {
        return videoVOD;
    }

    public boolean is360VR() {
        return is360VR;
    }

    public boolean isClickIRButton() {
        return isClickIRButton;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public Boolean isLastAds() {
        return isLastAds;
    }

    public boolean isLastHeadAds() {
        return isLastHeadAds;
    }

    /**
     * 是否下载播放
     * 
     * @return true, if is play downloading
     */
    public boolean isPlayDownloading() {
        // Both conditions are needed: the downloading flag with any playType other than 6 gives
        // false, as does playType 6 without the flag.
        return playType == 6 && isDownloading;
    }

    public boolean isSeriesPVR() {
        return isSeriesPVR;
    }

    public boolean isSkipAllAds() {
        return skipAllAds;
    }

    public boolean isSkipMediaHead() {
        return skipMediaHead;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public boolean isVODPreview() {
        return isVODPreview;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    public void setBookmarkBackup(Bookmark bookmarkBackup) {
        this.bookmarkBackup = bookmarkBackup;
    }

    public void setChannel(ChannelBean channel) {
        this.channel = channel;
    }

    public void setClickIRButton(boolean isClickIRButton) {
        this.isClickIRButton = isClickIRButton;
    }

    public void setDownloadTaskId(String downloadTaskId) {
        this.downloadTaskId = downloadTaskId;
    }

    public void setDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    public void setFileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setIrPausePlayTime(long irPauseTime) {
        this.irPauseTime = irPauseTime;
    }

    public void setIs360VR(boolean is360vr) {
        // No this is needed here because the parameter name differs from the field name in case.
        is360VR = is360vr;
    }

    public void setLastAds(Boolean isLastAds) {
        this.isLastAds = isLastAds;
    }

    public void setLastHeadAds(boolean isLastHeadAds) {
        this.isLastHeadAds = isLastHeadAds;
    }

    public void setLeftPreviewLength(int leftPreviewLength) {
        this.leftPreviewLength = leftPreviewLength;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setPVRBeanList(List<PVRBean> pvrBeanList) {
        this.pvrBeanList = pvrBeanList;
    }

    public void setPVRTask(PVRBean pvrTask) {
        this.pvrTask = pvrTask;
    }

    public void setParentPVRTaskName(String parentPVRTaskName) {
        this.parentPVRTaskName = parentPVRTaskName;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }

    public void setPreSwitchChannelId(String preSwitchChannelId) {
        this.preSwitchChannelId = preSwitchChannelId;
    }

    public void setPresentAudio(String presentAudio) {
        this.presentAudio = presentAudio;
    }

    public void setPresentSubtitle(String presentSubtitle) {
        this.presentSubtitle = presentSubtitle;
    }

    public void setPreviewLength(int previewLength) {
        this.previewLength = previewLength;
    }

    public void setPullFromSTBPlayPosition(long pullFromSTBPlayPosition) {
        this.pullFromSTBPlayPosition = pullFromSTBPlayPosition;
    }

    public void setSeriesPVR(boolean isSeriesPVR) {
        this.isSeriesPVR = isSeriesPVR;
    }

    public void setSkipAllAds(boolean skipAllAds) {
        this.skipAllAds = skipAllAds;
    }

    public void setSkipMediaHead(boolean skipMediaHead) {
        this.skipMediaHead = skipMediaHead;
    }

    public void setSubscribeOrLoginListener(View.OnClickListener subscribeOrLoginListener) {
        this.subscribeOrLoginListener = subscribeOrLoginListener;
    }

    public void setSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public void setVODPreview(boolean isVODPreview) {
        this.isVODPreview = isVODPreview;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setVideoVOD(VideoVOD videoVOD) {
        this.videoVOD = videoVOD;
    }
}
