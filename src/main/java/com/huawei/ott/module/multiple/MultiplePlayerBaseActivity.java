/*
 * Runs the shared logic of the multiview screens. It reads the chosen channels from the launching
 * intent as JSON, binds each one to the play view at the same index, and fills in that view's
 * channel and current-program display. It then starts playback through a shared PlayHelper. The
 * list parsed in checkChannelForMultiPlayer is reused by showMultipleChannels. A new choice from
 * that picker comes back through onChannelsChosen, which serializes it under the same extra key
 * and relaunches the screen that matches the number of channels. Double-tapping a view offers to
 * leave multiview for that channel's detail page.
 */
package com.huawei.ott.module.multiple;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.download.task.PlayRightManager;
import com.huawei.ott.player.logging.LoggingPlayCallback;
import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.playback.switcher.PlaybackSwitcher;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.ProgramBean;
import com.huawei.ott.composite.player.view.MultiplePlayView;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.service.mining.PlaybillLiteMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class MultiplePlayerBaseActivity extends MultipleBaseActivity
        implements MultipleChannelPopup.ChannelsChosenListener {

    private static final String TAG = MultiplePlayerBaseActivity.class
            .getSimpleName();

    /**
     * Shared singleton used for every play, replay and unlock-play call in this class.
     */
    private PlayHelper channelPlayer = PlayHelper.getInstance();
    /**
     * Channels parsed from the launching intent, assigned only in checkChannelForMultiPlayer.
     * Entry i belongs to the play view stored under key i in the view map.
     */
    private List<ChannelPlaybill> channelPlaybills;
    
    /**
     * Returns the first entry whose start is strictly before, and whose end is strictly after, the
     * current NTP time. It returns null for a null or empty list or when nothing matches. For
     * example, with start 100 and end 200, a time of 150 matches but 100 or 200 does not. The time
     * is queried again for each comparison.
     */
    private PlaybillLite getCurrentPlaybillLite(List<PlaybillLite> playbillLiteList){
        DebugLog.debug(TAG, "getCurrentPlaybillLite");
        
        if (!CollectionUtil.isEmpty(playbillLiteList)) {
            for (PlaybillLite lite : playbillLiteList) {
                if (OTTFormat.convertSimpleLong(lite.getStartTime()) < NTPTime.queryNtpTime()
                        && OTTFormat.convertSimpleLong(lite.getEndTime()) > NTPTime.queryNtpTime()) {
                    return lite;
                }
            }
        }
        
        return null;
    }

    @Override
    protected void checkChannelForMultiPlayer() {
        DebugLog.debug(TAG, "checkChannelForMultiPlayer");
        super.checkChannelForMultiPlayer();
        String chooseChannels = IntentMining.getStringExtra(getIntent(),
                "extra_choose_channel_list");
        // Reads the list written by onChannelsChosen under the same extra key. If the parsed
        // result is empty, the method returns before any view is bound.
        channelPlaybills = JsonParse.jsonToList(chooseChannels,
                new TypeReference<List<ChannelPlaybill>>() {
                });
        if (CollectionUtil.isEmpty(channelPlaybills)) {
            return;
        }

        // Channels and views are paired by position, so an index with no view in the map just
        // skips that channel.
        for (int i = 0; i < channelPlaybills.size(); i++) {
            final MultiplePlayView playView = multiplePlayView.getViewMap()
                    .get(i);
            // When returning from cast, views still playing (state 100) are left playing as they
            // are. Only the others are rebound.
            if (playView == null || (castReturned && playView.getPlayState() == 100)) {
                continue;
            }
            // Marks the view as part of multiview, registers its unlock receiver and adds it to
            // the global view manager, all before its content is set.
            playView.setMultipleWatched(true);
            playView.registerMultipleUnlockReceiver();
            VideoPlayViewManager.getInstance().addView(playView);
            final ChannelPlaybill channelPlaybill = channelPlaybills.get(i);

            if (channelPlaybill != null) {
                // the channel at index 0 is the active one
                if (i == 0) {
                    ((GradientDrawable) playView.getPlayFrameThin()
                            .getBackground()).setStroke(getResources()
                            .getDimensionPixelOffset(
                                    R.dimen.multiple_play_view_padding),
                            ColorResolver.getInstance().getColor(getResources(), R.color.C53));
                    // Stores the first channel's id as the container's current play channel.
                    multiplePlayView.setCurrentPlayChannelNo(channelPlaybill
                            .getChannelDetail().getId());
                }

                // set switch channel callback
                LoggingPlayCallback callback = new LoggingPlayCallback() {

                    // Replays the same channel in the same view with the same arguments as the
                    // first play, except that the fourth argument is always true here.
                    @Override
                    public void onReplay(boolean isDownloaded) {
                        DebugLog.info(
                                MultiplePlayerBaseActivity.TAG,
                                "onReplay");
                        channelPlayer.playChannelInView(playView, this,
                                channelPlaybill, true, null, null, null, null,
                                true);
                    }

                    
                    // The play-channel action replays the channel with the password. The
                    // check-password action verifies the password for the current program. Each
                    // acts only when the view is locked in the matching way; any other combination
                    // does nothing.
                    @Override
                    public void onUnlockMultipleChannel(String action, String password, String playbillId) {
                        DebugLog.info(MultiplePlayerBaseActivity.TAG, "action=" + action,
                                "playbillId=" + playbillId);

                        if ("com.huawei.ott.multiple.unlock.playchannel"
                                .equals(action) && playView.isLockedNeedPlayChannel()) {
                            channelPlayer.playChannelInView(playView, this,
                                    channelPlaybill, true, password, null, null,
                                    null, true);
                        } else if ("com.huawei.ott.multiple.unlock.checkpassword"
                                .equals(action) && playView.isLockedNeedCheckPassword()) {
                            // A missing playbillId falls back to the program cached for this
                            // view's index at the current time.
                            PlayRightManager.getInstance()
                                    .verifyPlaybillPassword(playView,
                                            password, getPlaybillId(playbillId, playView),
                                            playView.getIndex(),
                                            MultiplePlayerBaseActivity.TAG);
                        }
                    }
                };
                playView.setOnPlayChannelListener(new PlaybackSwitcher(
                        callback, playView.getIndex()));
                playView.setCastClickListener(this);

                // set player watch content
                updatePlayView(
                        playView,
                        1,
                        channelPlaybill.getChannelDetail(),
                        ProgramRequests.getMediaIdForPlay(channelPlaybill
                                .getChannelDetail()),
                        getCurrentPlaybillLite(channelPlaybill.getPlaybillLiteList()));

                // A channel that fails isBtvSupported keeps its display content but only shows a
                // notice, and playback is not started. Otherwise playback starts with the fourth
                // argument set to !castReturned, so it is false when returning from cast.
                if (!PlaybackUtils.isBtvSupported(channelPlaybill
                        .getChannelDetail())) {
                    playView.showNotice(R.string.channel_not_support_btv);
                } else {
                    // play channel
                    channelPlayer.playChannelInView(playView, callback,
                            channelPlaybill, !castReturned, null,
                            null, null, null, true);
                }
            }
        }
    }
    
    /**
     * Asks for confirmation first. On OK it opens the detail page for the view's channel, choosing
     * the pad or phone activity, and finishes this activity. A null view, or a view whose playable
     * or channel is null, only logs. Cancel passes a null listener.
     */
    public void onPlayViewDoubleTap(final MultiplePlayView playView) {
        if (playView == null) {
            DebugLog.debug(TAG, "view is null, do nothing.");
            return;
        }
        
        // ask the user to confirm switching to the channel detail page
        DialogFactory
                .showCustomButtonsDialog(
                        this,
                        StringResolver.getInstance().getString(getResources(),
                                R.string.message_multiple_to_channel),
                        R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                if (playView.getPlayable()!=null && playView.getPlayable().getChannel()!=null) {
                                    String channelId = playView.getPlayable().getChannel().getChannelId();
                                    DebugLog.debug(TAG, "will play channelId: " + channelId);
                                    Intent intent = new Intent();
                                    intent.putExtra("ChannelId", channelId);
                                    if (DeviceInfo.isPad()) {
                                        intent.setClassName(MultiplePlayerBaseActivity.this,
                                                "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
                                        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,
                                                "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
                                    } else {
                                        intent.setClassName(MultiplePlayerBaseActivity.this,
                                                "com.huawei.ott.module.tv.activity.ChannelDetailActivity");
                                        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,
                                                "com.huawei.ott.module.tv.activity.ChannelDetailActivity");
                                    }
                                    
                                    // The extras tell the detail page it was opened from multiview
                                    // and carry this screen's requested orientation.
                                    intent.putExtra("isFromMultiplePlay", true);
                                    intent.putExtra("orientation", getRequestedOrientation());
                                    startActivity(intent);
                                    // Finishing removes the multiview screen, so back navigation
                                    // from the detail page does not return to it.
                                    finish();
                                } else {
                                    DebugLog.debug(TAG, "Can not get channelId.");
                                }
                            }
                        }, R.string.cancel, null).show();
    }
    
    /**
     * Opens the channel picker over the currently bound channels. It passes this activity, which
     * implements ChannelsChosenListener, and hands over the given channel number as the current
     * one.
     */
    public void showMultipleChannels(String currentChannelNo) {
        DebugLog.debug(TAG, "showMultipleChannels");
        MultipleChannelPopup popup = new MultipleChannelPopup(
                multiplePlayView.getContext(), this, channelPlaybills);
        popup.show(currentChannelNo, true, false);
    }

    /**
     * Returns the given id unchanged unless it is null or empty. In that case it uses the id of
     * the program cached for the view's index at the current NTP time. If nothing is cached, the
     * original null or empty value is returned.
     */
    private String getPlaybillId(String playbillId, MultiplePlayView playView) {
        DebugLog.debug(TAG, "getPlaybillId");
        // fall back to the cached program playing now
        if (TextUtils.isEmpty(playbillId)) {
            PlaybillLite playbillLite = PlayCacheManager
                    .getCurrentPlaybillLiteAt(playView.getIndex(),
                            NTPTime.queryNtpTime());
            if (playbillLite != null) {
                playbillId = playbillLite.getId();
            }
        }
        return playbillId;
    }

    /**
     * Builds a Playable from the channel and its current program, then hands it to the view.
     * playType arrives as 1 from checkChannelForMultiPlayer and is replaced by 2 when timeshift
     * applies. A null channelDetail still yields a channel with only the media id set. A null
     * programLite leaves no current program.
     */
    private void updatePlayView(final VideoPlayView playView, int playType,
            ChannelDetail channelDetail, String mediaId, PlaybillLite programLite) {
        DebugLog.debug(TAG, "updatePlayView");

        Playable playable = new Playable();
        ChannelBean channel = new ChannelBean();
        channel.setMediaId(mediaId);

        if (channelDetail != null) {
            channel.setChannelId(channelDetail.getId());
            channel.setChannelName(channelDetail.getName());
            // The channel number is copied as text only when it is present.
            if (channelDetail.getChannelNo() != null) {
                channel.setChannelNo(String.valueOf(channelDetail
                        .getChannelNo()));
            }
            channel.setContentType(channelDetail.getContentType());
            channel.setFavorited(PlaybackUtils
                    .isChannelFavorite(channelDetail));
        }

        // switch to timeshift play when supported
        int nPvrLength = PlaybackUtils.getTimeshiftLength(channelDetail);
        // Both conditions are needed: a channel that supports timeshift but has a length of 0
        // keeps the passed play type.
        if (PlaybackUtils.isTstvSupported(channelDetail) && nPvrLength > 0) {
            playType = 2;
            channel.setPLTVLength(nPvrLength);
        }
        playable.setPlayType(playType);

        if (null != programLite) {
            ProgramBean currentProgram = new ProgramBean();
            currentProgram.setProgramId(programLite.getId());
            currentProgram.setPictureURL(PlaybillLiteMining
                    .getPoster(programLite));

            // Filler programs show the localized fill name instead of their own name.
            if (PlaybillLiteMining.isFillProgram(programLite)) {
                currentProgram.setProgramName(StringResolver.getInstance().getString(getResources(),
                        R.string.fill_program_name));
            } else {
                currentProgram.setProgramName(programLite.getName());
            }
            currentProgram.setStartTime(String.valueOf(programLite
                    .getStartTime()));
            currentProgram.setEndTime(String.valueOf(programLite.getEndTime()));

            channel.setCurrentProgramBean(currentProgram);
        }

        playable.setChannel(channel);

        playView.initContent(playable);
    }
    
    /**
     * The chosen list is serialized under the extra key that checkChannelForMultiPlayer reads, and
     * its size of 2, 3 or 4 selects the two-, three- or four-player activity. This activity
     * finishes in every case; with a null or empty list nothing is started.
     */
    @Override
    public void onChannelsChosen(List<ChannelPlaybill> channelPlaybills) {
        DebugLog.debug(TAG, "chooseChannelList=" + channelPlaybills);
        
        if (!CollectionUtil.isEmpty(channelPlaybills)) {
           
            Intent intent = new Intent();
            String chooseChannelList = JsonParse.listToJson(channelPlaybills);
            intent.putExtra("extra_choose_channel_list", chooseChannelList);
            
            switch (channelPlaybills.size()) {
            case 2:
                intent.setClassName(this, "com.huawei.ott.module.multiple.TwoPlayerActivity");
                break;
            case 3:
                intent.setClassName(this, "com.huawei.ott.module.multiple.ThreePlayerActivity");
                break;
            case 4:
                intent.setClassName(this, "com.huawei.ott.module.multiple.FourPlayerActivity");
                break;

            default:
                break;
            }
            
            startActivity(intent);
        }
        finish();
    }

    /**
     * Set the small view
     * @param multiplePlayView
     * @param isSmallViewAndNotTouch
     */
    protected void setSmallView(MultiplePlayView multiplePlayView,
            boolean isSmallViewAndNotTouch) {
        // The small flag is set first, so handleScreenClick is evaluated after it changes and its
        // result drives the error view.
        multiplePlayView.setSmall(isSmallViewAndNotTouch);
        multiplePlayView.updateErrorView(multiplePlayView.handleScreenClick());
    }
}
