/*
 * Static helpers that read a channel's current program fields, classify play types, and decide
 * whether a channel's CUTV content can be played. The CUTV checks pick a physical channel through
 * PhysicalChannelSelector, read its CUTV ContentRight, and judge it two ways: isRightValid for the
 * right's flags and isCutvTimeOut for the time window. isCutvAvailable needs the first to pass and
 * the second to report no timeout. A missing channel, physical channel or right makes each of
 * these checks return false.
 */
package com.huawei.ott.composite.player.cast;

import com.huawei.ott.composite.player.PhysicalChannelSelector;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ContentRight;
import com.huawei.ott.model.vsp.node.PhysicalChannel;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.access.cache.Content;
import com.huawei.ott.sdk.access.cache.FavoriteCache;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

public class ChannelUtil
{
    
    /**
     * Each getCurrent helper returns null when the bean or its current program is missing, so
     * callers must handle null.
     */
    public static String getCurrentProgramId(ChannelBean channelBean)
    {
        if (channelBean != null && channelBean.getCurrentProgramBean() != null)
        {
            return channelBean.getCurrentProgramBean().getProgramId();
        }
        
        return null;
    }
    
    public static String getCurrentProgramName(ChannelBean channelBean)
    {
        if (channelBean != null && channelBean.getCurrentProgramBean() != null)
        {
            return channelBean.getCurrentProgramBean().getProgramName();
        }
        
        return null;
    }
    
    public static String getCurrentPictureUrl(ChannelBean channelBean)
    {
        if (channelBean != null && channelBean.getCurrentProgramBean() != null)
        {
            return channelBean.getCurrentProgramBean().getPictureURL();
        }
        
        return null;
    }
    
    public static String getCurrentEndTime(ChannelBean channelBean)
    {
        if (channelBean != null && channelBean.getCurrentProgramBean() != null)
        {
            return channelBean.getCurrentProgramBean().getEndTime();
        }
        
        return null;
    }
    
    public static String getCurrentStartTime(ChannelBean channelBean)
    {
        if (channelBean != null && channelBean.getCurrentProgramBean() != null)
        {
            return channelBean.getCurrentProgramBean().getStartTime();
        }
        
        return null;
    }
    
    /**
     * Types 1, 2 and 7 are the ones dispatchPlayable sends to live channel, catch-up and channel
     * replay; a null playable counts as not live.
     */
    public static boolean isLiveType(Playable playable)
    {
        return playable != null
            && (playable.getPlayType() == 2 || playable.getPlayType() == 1 || playable.getPlayType() == 7);
    }
    
    public static boolean isFavorite(ChannelDetail channel)
    {
        if (channel == null)
        {
            DebugLog.error("ChannelUtil", "channel detail is null");
            return false;
        }
        // Looks up a CHANNEL content with the channel's id in the favorite cache.
        return FavoriteCache.getInstance().isFavorite(
            new Content(channel.getId(), "CHANNEL"));
    }
    
    /**
     * 是否超出cutv回看时间
     */
    public static boolean isCutvTimeOut(ChannelDetail channel, long targetTime)
    {
        if (channel == null)
        {
            return false;
        }
        
        PhysicalChannel physicalChannel =
            PhysicalChannelSelector.selectChannel(channel.getPhysicalChannelList());
        if (physicalChannel == null)
        {
            return false;
        }
        
        ContentRight cutvRight = physicalChannel.getCutvContentRight();
        if (cutvRight == null)
        {
            return false;
        }
        
        // The length is read as seconds and compared in milliseconds with the NTP clock: a length
        // of 7200 allows 7,200,000 ms, so a targetTime three hours back (10,800,000 ms) has timed
        // out.
        long cutvLength = OTTFormat.convertSimpleLong(cutvRight.getLength());
        
        // A time exactly at the limit is still inside the window, because the test is strictly
        // greater.
        if (NTPTime.queryNtpTime() - targetTime > cutvLength * 1000)
        {
            return true;
        }
        
        return false;
    }
    
    public static boolean isCutvAvailable(ChannelDetail channel, long targetTime, boolean isParentLock)
    {
        // Both checks always run, even when the first already settles the answer.
        boolean isCutvTimeOut = isCutvTimeOut(channel, targetTime);
        boolean isCutvPlayable = isCutvPlayable(channel, isParentLock);
        if (isCutvPlayable && !isCutvTimeOut)
        {
            return true;
        }
        return false;
    }
    
    public static boolean isCutvPlayable(ChannelDetail channel, boolean isParentLock)
    {
        if (channel == null)
        {
            return false;
        }
        
        PhysicalChannel physicalChannel =
            PhysicalChannelSelector.selectChannel(channel.getPhysicalChannelList());
        if (physicalChannel == null)
        {
            return false;
        }
        
        ContentRight cutvRight = physicalChannel.getCutvContentRight();
        if (cutvRight == null)
        {
            return false;
        }
        // isParentLock is passed on as ignoreSubscribe, so when it is true only the enable and
        // content-valid flags decide.
        return isRightValid(cutvRight, isParentLock);
    }
    
    /**
     * A flag counts only when it equals the string "1"; null or any other value is false. For
     * example enable "1", content valid "1" and subscribed "0" give false unless ignoreSubscribe
     * is true.
     */
    public static boolean isRightValid(ContentRight right, boolean ignoreSubscribe)
    {
        if (right == null)
        {
            return false;
        }
        
        //订阅与授权满足即可播放；忽略订阅时，则只按授权判断
        boolean enable = "1".equals(right.getEnable());
        boolean isContentValid = "1".equals(right.getIsContentValid());
        boolean subscribe = "1".equals(right.getIsSubscribed());
        boolean valid = "1".equals(right.getIsValid());
        if (enable && isContentValid && (ignoreSubscribe || (subscribe && valid)))
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * The isLiveType set plus type 4, which dispatchPlayable sends to channel preview; it takes a
     * raw type instead of a Playable.
     */
    public static boolean isChannelType(int playType)
    {
        return 2 == playType || 1 == playType || 7 == playType
            || 4 == playType;
    }
    
}
