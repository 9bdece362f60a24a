/*
 * Static helpers that turn search-result models into the short text lines, recording icons and
 * list beans that the search screens show. buildVodInfo, buildPlaybillLiteTitle and
 * buildPlaybillInfo append each field that is present, each followed by its separator, then cut
 * the trailing separator, so an entry with no usable fields gives an empty string. The
 * recording-icon methods combine the time status from PlaybillTimeUtil with the recording flag
 * held in PVRCache, and getRecordingIconForDevice picks the pad or phone variant. The session
 * helpers read the current profile and configuration from SessionService and fall back to fixed
 * defaults when no session is present.
 */
package com.huawei.ott.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.huawei.ott.composite.searchview.VODBean;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.session.SessionAuthenticate;
import com.huawei.ott.model.session.SessionCustomizeConfig;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Configuration;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrUiUtil;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.cache.Content;
import com.huawei.ott.sdk.access.cache.PVRCache;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.convert.CompositeUtil;
import com.huawei.ott.service.mining.PVRTaskSecondMining;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.service.mining.SynchysisPVRTaskMining;
import com.huawei.ott.service.mining.VODMining;
import com.huawei.ott.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class SearchTextHelper {
    
    private static final String TAG = "h";
    
    /**
     * Builds "zone | year | rating | episodes-or-duration", leaving out any part that is blank.
     * For example, zone "NL", date "2015-03-01", no rating and a series with 10 episodes gives "NL
     * | 2015 | 10 <episodes label>".
     */
    public static String buildVodInfo(VOD vod) {
        StringBuffer sb = new StringBuffer();
        
        if (null != vod.getProduceZone() && !TextUtils.isEmpty(vod.getProduceZone().getName())) {
            sb.append(vod.getProduceZone().getName());
            sb.append(" | ");
        }
        if (!TextUtils.isEmpty(vod.getProduceDate())) {
            // Treats the first four characters as the year, so a non-empty produce date must be at
            // least four characters long.
            sb.append(vod.getProduceDate().substring(0, 4));
            sb.append(" | ");
        }
        if (null != vod.getRating() && !TextUtils.isEmpty(vod.getRating().getName())) {
            sb.append(vod.getRating().getName());
            sb.append(" | ");
        }
        
        DebugLog.info(TAG, "Vod type is " + vod.getVODType());
        // The episode branch runs only when the VOD type is non-empty and not "0" and the series
        // type is not "1". Every other VOD goes to the duration branch.
        if (!TextUtils.isEmpty(vod.getVODType()) && !"0".equals(vod.getVODType()) && !"1".equals(vod.getSeriesType())) {
            // An episode count of zero adds nothing, so no "0 episodes" text appears.
            if (OTTFormat.convertInt(vod.getEpisodeCount()) != 0) {
                sb.append(String.valueOf(vod.getEpisodeCount()));
                sb.append(" ");
                sb.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.episodes));
                sb.append(" | ");
            }
        } else {
            // The duration comes only from the first media file, and only when its elapse time is
            // non-zero.
            if (!CollectionUtil.isEmpty(vod.getMediaFileList()) && OTTFormat.convertInt(vod.getMediaFileList().get(0).getElapseTime()) != 0) {
                sb.append(StringUtils.formatMinutes(OTTFormat.convertSimpleDouble(vod.getMediaFileList().get(0).getElapseTime())));
                sb.append(" | ");
            }
        }
        
        // Every part ends with the three-character " | ", so removing the last three characters
        // drops only the trailing separator. For example, "NL | 2015 | " becomes "NL | 2015".
        int len = sb.length();
        if (len > 0) {
            sb = sb.delete(len - 3, len);
        }
        return sb.toString();
    }
    
    /**
     * Status -1 gives null. Status 0 gives the solid icon and any other status gives the grey
     * icon, but only when the cached recording flag is 1 or 2. Otherwise the result is null. The
     * cache is queried before the status check, even when the status is -1.
     */
    public static Drawable getRecordingIcon(Playbill playbill) {
        Resources res = OTTSDK.getApplicationContext().getResources();
        int timeStatus;
        long start = OTTFormat.convertSimpleLong(playbill.getStartTime());
        long end = OTTFormat.convertSimpleLong(playbill.getEndTime());
        
        timeStatus = PlaybillTimeUtil.getTimeStatus(start, end);
        
        String id = playbill.getId();
        Content content = new Content(id, "PROGRAM");
        
        int pvrFlag = PVRCache.getInstance().queryPVRFlag(content);
        Drawable drawable = null;
        if (timeStatus == -1) {
            return null;
        } else if (timeStatus == 0) {
            if (pvrFlag == 1 || pvrFlag == 2) {
                drawable = ViewBackgrounds.getInstance().getDrawable(res, R.drawable.ic_wl_recording_solid);
            }
        } else {
            if (pvrFlag == 1 || pvrFlag == 2) {
                drawable = ViewBackgrounds.getInstance().getDrawable(res, R.drawable.ic_wl_recording_solid_grey);
            }
        }
        return drawable;
    }
    
    /**
     * Both variants map the same status and flag combinations to the same drawables. The pad
     * variant differs only in querying the cache after the status check.
     */
    public static Drawable getRecordingIconForDevice(Playbill playbill) {
        Drawable drawable = null;
        if (DeviceInfo.isPad()) {
            drawable = getPadRecordingIcon(playbill);
        } else {
            drawable = getRecordingIcon(playbill);
        }
        
        return drawable;
    }
    
    /**
     * Search history is keyed by the current profile id, or by the fixed default key when there is
     * no session or no profile. A profile whose id is null yields null.
     */
    public static String getSearchHistoryOwnerId() {
        String ownerId = "SEARCH_HISTORY_DEFAULT";
        
        SessionAuthenticate sessionAuthenticate = SessionService.getInstance().getSession();
        if (null != sessionAuthenticate && null != sessionAuthenticate.getProfile()) {
            ownerId = sessionAuthenticate.getProfile().getId();
        }
        
        return ownerId;
    }
    
    /**
     * Starts from 128 and uses the configured value through convertIntDefault, with 128 passed as
     * that call's fallback. Without a session configuration the result stays 128.
     */
    public static int getProfileNameMaxLength() {
        int maxLength = 128;// default max length 128
        Configuration confg = getSessionConfiguration();
        if (null != confg) {
            maxLength = OTTFormat.convertIntDefault(confg.getProfileNameMaxLength(), maxLength);
        }
        DebugLog.info(TAG, "maxLength is " + maxLength);
        return maxLength;
    }
    
    /**
     * Builds "<D10 start time> <name>" with single spaces. A fill program shows the localized
     * fill-program label instead of its own name, and a null playbill gives "".
     */
    public static String buildPlaybillLiteTitle(PlaybillLite playbill) {
        StringBuffer sb = new StringBuffer();
        
        if (null != playbill) {
            
            long startTime = OTTFormat.convertSimpleLong(playbill.getStartTime());
            String startTimeStr = DateFormatter.getInstance().formatDate("D10", startTime);
            if (!TextUtils.isEmpty(startTimeStr)) {
                sb.append(startTimeStr);
                sb.append(" ");
            }
            if (PlaybillLiteMining.isFillProgram(playbill)) {
                sb.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.fill_program_name));
                sb.append(" ");
            } else if (!TextUtils.isEmpty(playbill.getName())) {
                sb.append(playbill.getName());
                sb.append(" ");
            }
        }
        
        // Each part ends with exactly one space, so removing one character trims only that
        // trailing space.
        int len = sb.length();
        if (len > 0) {
            sb = sb.delete(len - 1, len);
        }
        return sb.toString();
    }
    
    /**
     * Builds "<D02 date> | <D10 time> | <channel>" from the start time. The channel is looked up
     * by id through ChannelDetailTool. An empty channel name shows the "unknown" label, and a null
     * lookup leaves the channel part out.
     */
    public static String buildPlaybillInfo(Context context, Playbill playbill) {
        StringBuffer sb = new StringBuffer();
        
        if (null != playbill) {
            
            long startTime = OTTFormat.convertSimpleLong(playbill.getStartTime());
            String startTimeStr = DateFormatter.getInstance().formatDate("D02", startTime);
            if (!TextUtils.isEmpty(startTimeStr)) {
                sb.append(startTimeStr);
                sb.append(" | ");
            }
            
            startTimeStr = DateFormatter.getInstance().formatDate("D10", startTime);
            if (!TextUtils.isEmpty(startTimeStr)) {
                sb.append(startTimeStr);
                sb.append(" | ");
            }
            
            if (null != playbill.getChannel()) {
                ChannelDetail channelDetail = ChannelDetailTool.fillChannelDetail(playbill.getChannel().getId());
                if (null != channelDetail) {
                    // Only this label is read through the passed context. The other builders use
                    // the application context.
                    sb.append(TextUtils.isEmpty(channelDetail.getName()) ? StringResolver.getInstance().getString(context.getResources(), R.string.tips_unknown) : channelDetail.getName());
                    sb.append(" | ");
                }
            }
            
        }
        
        // Removes the trailing three-character " | ", in the same way as buildVodInfo.
        int len = sb.length();
        if (len > 0) {
            sb = sb.delete(len - 3, len);
        }
        return sb.toString();
    }
    
    /**
     * Sets both the normal and touch-mode focusable flags, then requests focus in both modes.
     */
    public static void setViewFocusable(View itemView, boolean focusable) {
        
        itemView.setFocusable(focusable);
        itemView.setFocusableInTouchMode(focusable);
        
        itemView.requestFocus();
        itemView.requestFocusFromTouch();
    }
    
    /**
     * All five values are computed before the status is checked, so each status branch can pick
     * from them.
     */
    public static String buildPvrTaskInfo(PVRTask pvrTask) {
        
        String opStartTime = DateFormatter.getInstance().formatDate("D10", OTTFormat.convertSimpleLong(PVRTaskSecondMining.getStartTime(pvrTask)));
        String opEndTime = DateFormatter.getInstance().formatDate("D10", OTTFormat.convertSimpleLong(PVRTaskSecondMining.getEndTime(pvrTask)));
        String channelName = PvrUiUtil.resolveChannelName(null, pvrTask);
        String opDate = DateFormatter.getInstance().formatDate("D01", OTTFormat.convertSimpleLong(PVRTaskSecondMining.getStartTime(pvrTask)));
        String opDuration = StringUtils.formatMinutes(OTTFormat.convertSimpleLong(SynchysisPVRTaskMining.getDuration(pvrTask)));
        
        StringBuilder sb = new StringBuilder();
        
        // RECORDING shows the record-now label with "start-end". SUCCESS, PART_SUCCESS, OTHER and
        // FAIL show "date | duration". WAIT_RECORD shows "date | start - end" with a spaced dash.
        // Any other status only logs and adds nothing.
        if ("RECORDING".equals(pvrTask.getStatus())) {
            sb.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.record_now));
            sb.append(" | ");
            sb.append(opStartTime);
            sb.append("-");
            sb.append(opEndTime);
        } else if ("SUCCESS".equals(pvrTask.getStatus()) || "PART_SUCCESS".equals(pvrTask.getStatus()) || "OTHER".equals(pvrTask.getStatus())) {
            sb.append(opDate);
            sb.append(" | ");
            sb.append(opDuration);
        } else if ("WAIT_RECORD".equals(pvrTask.getStatus())) {
            sb.append(opDate);
            sb.append(" | ");
            sb.append(opStartTime);
            sb.append(" - ");
            sb.append(opEndTime);
        } else if ("FAIL".equals(pvrTask.getStatus())) {
            sb.append(opDate);
            sb.append(" | ");
            sb.append(opDuration);
        } else {
            DebugLog.debug(TAG, "showTimeByStatus + otherStatus");
        }
        
        // The channel is always joined with a leading " | ". After an unrecognised status this
        // gives " | <channel>".
        if (!TextUtils.isEmpty(channelName)) {
            sb.append(" | ");
            sb.append(channelName);
        }
        
        return sb.toString();
    }
    
    /**
     * Uses the same status and flag mapping as getRecordingIcon, but the PVR cache is read only
     * after status -1 has already returned null.
     */
    public static Drawable getPadRecordingIcon(Playbill playbill) {
        Resources res = OTTSDK.getApplicationContext().getResources();
        int timeStatus;
        Drawable drawable = null;
        long start = OTTFormat.convertSimpleLong(playbill.getStartTime());
        long end = OTTFormat.convertSimpleLong(playbill.getEndTime());
        
        timeStatus = PlaybillTimeUtil.getTimeStatus(start, end);
        
        if (timeStatus == -1) {
            return null;
        } else if (timeStatus == 0) {
            String id = playbill.getId();
            Content content = new Content(id, "PROGRAM");
            int pvrFlag = PVRCache.getInstance().queryPVRFlag(content);
            if (pvrFlag == 1 || pvrFlag == 2) {
                drawable = ViewBackgrounds.getInstance().getDrawable(res, R.drawable.ic_wl_recording_solid);
            }
        } else {
            String id = playbill.getId();
            Content content = new Content(id, "PROGRAM");
            int pvrFlag = PVRCache.getInstance().queryPVRFlag(content);
            if (pvrFlag == 1 || pvrFlag == 2) {
                drawable = ViewBackgrounds.getInstance().getDrawable(res, R.drawable.ic_wl_recording_solid_grey);
            }
        }
        return drawable;
    }
    
    /**
     * Maps each VOD to a VODBean with id, name, formatted rate, HD flag, poster and slave address
     * list. When CollectionUtil reports the input empty, the result is an empty list rather than
     * null.
     */
    public static List<VODBean> toVodBeans(List<VOD> vodList) {
        List<VODBean> vodBeans = new ArrayList<VODBean>();
        if (!CollectionUtil.isEmpty(vodList)) {
            for (VOD vod : vodList) {
                VODBean vodBean = new VODBean();
                vodBean.setId(vod.getId());
                vodBean.setName(vod.getName());
                vodBean.setRate(CompositeUtil.formatRate(vod.getAverageScore()));
                
                // HD is true only when the definition is exactly "1".
                boolean isHD = "1".equals(VODMining.getDefinition(vod));
                vodBean.setHD(isHD);
                vodBean.setPoster(VODMining.getPoster(vod));
                vodBean.setHCSSlaveAddressList(VODMining.getHCSSlaveAddressList(vod));
                
                vodBeans.add(vodBean);
            }
        }
        return vodBeans;
    }
    
    /**
     * Reads the configuration stored under key "2" from the current session. Returns null when
     * there is no session.
     */
    public static Configuration getSessionConfiguration() {
        Configuration configuration = null;
        SessionCustomizeConfig sessionCustomizeConfig = SessionService.getInstance().getSession();
        if (sessionCustomizeConfig != null) {
            configuration = sessionCustomizeConfig.getConfiguration("2");
        }
        return configuration;
    }
}
