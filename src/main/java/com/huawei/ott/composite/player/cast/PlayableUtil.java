/*
 * Helpers that branch on a Playable's play type to build its title pair, dispatch it to the
 * matching PlayableListener method, and answer small yes-or-no questions about playback rights,
 * previews and guest users. getTitleAndSubtitle and dispatchPlayable switch over the same play
 * types, 0 to 8. formatEpisode turns a sitcom number into a localized episode label for the
 * subtitle.
 */
package com.huawei.ott.composite.player.cast;

import android.content.Context;

import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.PlayerParameter;
import com.huawei.ott.composite.player.callback.PlayableListener;
import com.huawei.ott.gadget.extview.ResourceHelper;
import com.huawei.ott.sdk.log.DebugLog;

public class PlayableUtil
{
    
    private static final String TAG = "d";
    
    /**
     * Returns {name, subName}, where either may be null and both are null for types outside 0 to
     * 8. playable must not be null; cases 1, 2, 3, 4, 5 and 7 call into the channel, PVR task or
     * video VOD without checking them, while case 6 tries video VOD, then channel, then PVR task.
     */
    public static String[] getTitleAndSubtitle(Context context, Playable playable)
    {
        String name = null;
        String subName = null;
        
        switch (playable.getPlayType())
        {
            case 1:
            case 2:
            case 4:
            case 7:
                name = playable.getChannel().getChannelName();
                subName = playable.getCurrentProgramName();
                break;
            // VOD and VOD preview get a title and no subtitle.
            case 0:
            case 8:
                name = playable.getVODName();
                subName = null;
                break;
            case 3:
                name = playable.getPVRTask().getChannelName();
                subName = playable.getPVRTask().getProgramName();
                break;
            case 5:
                name = playable.getVODName();
                subName = formatEpisode(context, playable.getVideoVOD().getSitcomNo());
                break;
            case 6:
                if (playable.getVideoVOD() != null)
                {
                    name = playable.getVODName();
                    if (playable.getVideoVOD().getVOD() != null)
                    {
                        subName = formatEpisode(context, playable.getVideoVOD().getVOD().getSitcomNo());
                    }
                }
                else if (playable.getChannel() != null)
                {
                    name = playable.getChannel().getChannelName();
                    subName = playable.getCurrentProgramName();
                }
                else if (playable.getPVRTask() != null)
                {
                    name = playable.getPVRTask().getChannelName();
                    subName = playable.getPVRTask().getProgramName();
                }
                break;
        }
        
        return new String[] {name, subName};
    }
    
    public static void dispatchPlayable(PlayableListener listener, Playable playable)
    {
        // Types outside 0 to 8 are only logged, and no listener method is called.
        switch (playable.getPlayType())
        {
            case 1:
                listener.playLiveChannel(playable);
                break;
            case 2:
                listener.playCatchup(playable);
                break;
            case 4:
                listener.playChannelPreview(playable);
                break;
            case 0:
                listener.playVod(playable);
                break;
            case 8:
                listener.playVodPreview(playable);
                break;
            case 3:
                listener.playPvr(playable);
                break;
            case 5:
                listener.playSitcom(playable);
                break;
            case 6:
                listener.playVideoVod(playable);
                break;
            case 7:
                listener.playChannelReplay(playable);
                break;
            default:
                DebugLog.info(TAG, "default case");
                break;
        }
    }
    
    /**
     * True only when limited is non-zero and flag is none of the four subscribe or login values; a
     * null flag passes. For example limited 1 with "login" gives false, and with "play" gives
     * true.
     */
    public static boolean isActionAllowed(int limited, String flag)
    {
        return limited != 0
            && !"subscribe_replay".equals(flag)
            && !"subscribe".equals(flag)
            && !"login".equals(flag)
            && !"login_replay".equals(flag);
    }
    
    public static boolean isPreviewPlayable(Playable playable)
    {
        // Type 7, which dispatchPlayable sends to playChannelReplay, counts as preview here, as
        // does any playable flagged as VOD preview.
        return 7 == playable.getPlayType() || playable.isVODPreview();
    }
    
    public static boolean isGuestUser()
    {
        Object isGuest = PlayerParameter.getParam(PlayerParameter.Name.isGuest);
        // The parameter must be a Boolean when present; a missing one counts as not a guest.
        if (null != isGuest && (Boolean)isGuest)
        {
            return true;
        }
        
        return false;
    }
    
    private static String formatEpisode(Context context, int episode)
    {
        String msg = null;
        
        // Non-positive numbers give null. Numbers below 10 are padded and passed as text, so 3
        // becomes "03", while 10 and up are passed as an Integer, so the episode format has to
        // accept both, as %s does.
        if (episode > 0)
        {
            if (episode < 10)
            {
                msg =
                    String.format(ResourceHelper.getInstance().getString(context.getResources(),
                        PlayerStringResources.episode), "0"
                        + String.valueOf(episode));
            }
            else
            {
                msg =
                    String.format(ResourceHelper.getInstance().getString(context.getResources(),
                        PlayerStringResources.episode),
                        Integer.valueOf(episode));
            }
        }
        
        return msg;
    }
}
