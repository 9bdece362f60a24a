/*
 * Plays one muted video stream inside a multi-screen grid, and swaps it for a compact error view
 * when a prompt or error appears while the view sits in a small slot. The constructor inflates the
 * layout, then builds the play controller, its state machine and the prompt manager, which the
 * later calls go through. The viewShowType string records the current screen state (playing, idle,
 * error, subscribe, networkChange and others) and drives handleScreenClick and onActivityRestart.
 * Playback starts only while the view is showing and has content. An error or activity destroy
 * releases the player and unregisters its receivers.
 */
package com.huawei.ott.composite.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.component.PlayPromptManager;
import com.huawei.ott.composite.player.control.DmpPlayController;
import com.huawei.ott.composite.player.control.DmpViewHandle;
import com.huawei.ott.composite.player.receiver.MultipleUnlockReceiver;
import com.huawei.ott.gadget.dialog.Builder;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 *
 * MultiplePlayView is responsible for displaying the video.
 *
 */
public class MultiplePlayView extends PlayViewPrompt {

  private static final String TAG = MultiplePlayView.class.getSimpleName();
  private MultipleUnlockReceiver multipleUnlockReceiver;

  /**
   * Static, so one value is shared by every instance. 200 is the default: the subscribe, unlock
   * and geo-block prompts switch a small view to the error view only when the type differs from
   * 200.
   */
  private static int multiplePlayType = 200;
  private View errorView;
  private RelativeLayoutExt playFrameThin;
  private RelativeLayoutExt playFrameWide;
  /**
   * Set by showOrderChangePrompt and onErrorStatus and cleared at the top of startPlay. While
   * true, handleScreenClick returns true and initContent keeps the error view on a small slot.
   */
  private boolean orderPromptShown = false;
  // True while this view sits in a small slot of the multi-screen grid.
  private boolean isSmall = false;



  /**
   * The order is required: initViews assigns surfaceView, which initPlayer hands to the controller
   * and the player components.
   */
  public MultiplePlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
    initPlayer();
    setupSurfaceListeners();
  }



  private void initPlayer() {
    // DmpPlayController must be created before PlayStateMachine
    dmpPlayController = new DmpPlayController(surfaceView, this);
    playStateMachine = dmpPlayController.getPlayStateMachine();
    playerWrapper = new PlayerComponents();
    playerWrapper.setStateMachine(new PlayPromptManager(this, null));
    playerWrapper.setSurfaceView(surfaceView);
    // The container stays hidden until updateErrorView or the prompt manager shows it again.
    playerWrapper.getStateMachine().hideContainer();
    viewHandle = new DmpViewHandle(context, playerWrapper, dmpPlayController);
  }

  /**
   * Runs on the handler, posted from startPlay after the player has been started.
   */
  private void startPlaying() {
    playerWrapper.getStateMachine().resetState();
    viewShowType = "playing";
    // Loading is shown on top of the playing state while the play state machine reports loading.
    if (playStateMachine.isLoading()) {
      playerWrapper.getStateMachine().showLoading(false);
    }
  }

  private void initViews() {
    LayoutInflater.from(context).inflate(R.layout.multiple_play_view, this, true);
    surfaceView =
        (SurfaceView) findViewById(PlayerViewIds.surface_play);
    playFrameThin =
        (RelativeLayoutExt) findViewById(PlayerViewIds.multiple_play_view_frame_thin);
    playFrameWide = (RelativeLayoutExt)
        findViewById(PlayerViewIds.multiple_play_view_frame_wide);
    // Only the thin frame is visible at first; the grid gets both frames through the getters.
    playFrameWide.setVisibility(View.INVISIBLE);
    errorView = findViewById(PlayerViewIds.show_error);
    // Every new instance resets the shared static back to the default 200, which also affects
    // existing views.
    multiplePlayType = 200;
  }


  public static void setMultiplePlayType(int multiplePlayType) {
    MultiplePlayView.multiplePlayType = multiplePlayType;
  }

  public void registerMultipleUnlockReceiver() {
    DebugLog.info(TAG,"[Notification]", "registerMultipleUnlockReceiver");
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.huawei.ott.multiple.unlock.playchannel");
    intentFilter.addAction("com.huawei.ott.multiple.unlock.checkpassword");
    // Each call creates a new receiver and replaces the field; unregisterMultipleUnlockReceiver
    // unregisters only the one held in the field.
    multipleUnlockReceiver = new MultipleUnlockReceiver(listenerContainer);
    // The receiver gets listenerContainer, so unlock broadcasts reach whatever listeners it holds
    // at this point.
    LocalBroadcastManager.getInstance(context)
        .registerReceiver(multipleUnlockReceiver, intentFilter);
  }


  public void unregisterMultipleUnlockReceiver() {
    DebugLog.info(TAG,"[Notification]", "unregisterMultipleUnlockReceiver");
    LocalBroadcastManager.getInstance(context).unregisterReceiver(multipleUnlockReceiver);
  }

  @Override
  public void resumePlay() {
    DebugLog.debug(TAG, "resumePlay");
    // Posted so the check and the restart run on the handler's thread; nothing happens unless the
    // state machine reports a successful play.
    handler.post(new Runnable() {

      @Override
      public void run() {
        if (!playStateMachine.isPlaySuccess()) {
          return;
        }

        // For play type 2 while it is playing BTV, playback seeks to the stream's full duration
        // instead of resuming from the paused position.
        if (playable.getPlayType() == 2 && playStateMachine.isPlayingBTV()) {
          dmpPlayController.seekTo(dmpPlayController.getDuration());
        } else {
          dmpPlayController.start();
        }
        playerWrapper.getStateMachine().resetState();
        viewShowType = "playing";
      }
    });
  }


  @Override
  public void onGeoBlocked() {
    DebugLog.info(TAG, "multiplePlayType=" + multiplePlayType + ", isSmall=" + isSmall);
    viewShowType = "GEOBlocked";

    // The superclass sets up its prompt first, so hiding the container afterwards overrides what
    // it showed.
    super.onGeoBlocked();
    if (multiplePlayType != 200 && isSmall) {
      errorView.setVisibility(View.VISIBLE);
      playerWrapper.getStateMachine().hideContainer();
    }

  }


  @Override
  public void showOrderChangePrompt() {
    DebugLog.debug(TAG, "showOrderChangePrompt");
    orderPromptShown = true;
    super.showOrderChangePrompt();
    // Passes true, so on a small slot the error view replaces the container; on a large slot the
    // container stays visible.
    updateErrorView(orderPromptShown);
  }

  @Override
  public void initContent(Playable playable) {
    DebugLog.info(TAG, "initContent");
    super.initContent(playable);
    // Reapplies the flag to the new content, so an order prompt or error raised earlier keeps a
    // small slot on the error view.
    updateErrorView(orderPromptShown);
  }

  /**
   * Both conditions are needed to show the error view; for example isSmall=true with show=false
   * hides it and shows the container.
   */
  public void updateErrorView(boolean show) {
    DebugLog.info(TAG, "isSmall=" + isSmall + ", showError=" + show);
    if (isSmall && show) {
      errorView.setVisibility(View.VISIBLE);
      playerWrapper.getStateMachine().hideContainer();
    } else {
      errorView.setVisibility(View.GONE);
      playerWrapper.getStateMachine().showContainer();
    }
  }


  @Override
  public void onActivityDestroy() {
    DebugLog.info(TAG,"[onActivityDestroy]");
    // The timer is stopped and its reference cleared so it no longer runs once the activity is
    // gone.
    playStateMachine.stopSeekBarTimer();
    playStateMachine.setSeekBarTimer(null);
    removeFromCache();
    // Receivers are unregistered before the player is released; unregisterMultipleUnlockReceiver
    // then removes the unlock receiver.
    unregisterReceivers();

    releasePlayer();

    unregisterMultipleUnlockReceiver();
  }

  /**
   *
   * @return ChannelId
   */
  public String getChannelId() {
    // Requires playable to be set; it returns null when the content has no channel.
    if (playable.getChannel() != null) {
      return playable.getChannel().getChannelId();
    } else {
      return null;
    }
  }

  /**
   *
   * @return playFrameThin
   */
  public RelativeLayout getPlayFrameThin() {
    return playFrameThin;
  }

  /**
   *
   * @return playFrameWide
   */
  public RelativeLayout getPlayFrameWide() {
    return playFrameWide;
  }


  @Override
  public void onActivityRestart() {
    DebugLog.info(TAG,"[onActivityRestart]");
    showing = true;
    // After the mobile-network prompt, the restart is skipped so playback waits for the user to
    // confirm in that prompt.
    if (!viewShowType.equals("networkChange")) {
      viewHandle.onActivityRestart();
    }
  }



  @Override
  public void onActivityStop() {
    DebugLog.info(TAG,"[onActivityStop]");
    showing = false;
    viewHandle.onActivityStop();
  }

  @Override
  public void onClick(View view) {
    DebugLog.info(TAG,"[Behavior]", "view.getId()=" + view.toString());
    // A second click that comes too fast after the first is ignored.
    if (DealSecondClickUtil.isFastDoubleClick()) {
      return;
    }

    if (PlayerViewIds.image_view_play_prompt_error == view.getId()) {
      // The error prompt replays from the known URL and bookmark; without a URL it asks the play
      // listener to replay.
      if ( null != playable && !TextUtils.isEmpty(playable.getPlayURL())){
        startPlay(playable.getPlayURL(), playable.getBookmark(), playable.getMediaId());
      }else{
        listenerContainer.getPlayListener().onReplay(false);
      }
    } else if (PlayerViewIds.image_view_play_prompt_network == view.getId()) {
      // The network prompt restarts the controller directly and removes itself.
      dmpPlayController.start();
      playerWrapper.getStateMachine().removeNetworkPrompt();
    }
  }

  @Override
  public void onPrepared() {
    DebugLog.info(TAG,"onPrepared");

    // The wake lock is taken before the superclass's prepare handling runs.
    getWakeLock().acquire();
    super.onPrepared();
    // Sizes the video to the view's current width and height, and every grid player starts muted.
    dmpPlayController.setScreenMode(0, getWidth(), getHeight(), true);
    dmpPlayController.setMute(true);
    // Only the view whose index is 0 sends the voice-set broadcast, so the grid sends it once
    // instead of once per view.
    if (index == 0) {
      // send a broadcast to set the voice
      Intent intent = new Intent("com.huawei.ott.multiple.player.voice.set");
      LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(intent);
    }
    dmpPlayController.firstStartAfterPrepared();
  }

  @Override
  public void onStreamStartPlay() {
    DebugLog.info(TAG,"onStreamStartPlay");
    super.onStreamStartPlay();
    // Once the stream really plays, any error view is cleared and the container is shown.
    updateErrorView(false);
  }

  public void setSmall(boolean small) {
    this.isSmall = small;
  }

  /**
   * Tells whether a prompt or an error is shown instead of the playing video.
   *
   * @return true unless the view is playing or idle without an order change prompt
   */
  public boolean handleScreenClick() {
    DebugLog.debug(TAG, "multiplePlayType 3viewShowType=" + viewShowType);
    // The order prompt is checked first, so it wins even while viewShowType says playing. For
    // example, "subscribe" returns true and "playing" with no order prompt returns false.
    if (orderPromptShown) {
      return true;
    }

    if ("playing".equals(viewShowType) || "idle".equals(viewShowType)) {
      return false;
    }

    return true;
  }

  /**
   * Reports the stop of the current play type, releases the player and
   * closes the activity.
   */
  public void reportChannelSwitch() {
    DebugLog.debug(TAG, "onBackPressed()");
    int playType = getPlayType();
    // A play type of -1 means there is nothing to report; otherwise status 4 is sent for that
    // type.
    if (-1 != playType) {
      listenerContainer.getPlayListener().onChangeStatus(
          4, playType);
    }
    releasePlayer();

    ((Activity) context).finish();
  }


  @Override
  public void startPlay(String playURL, int bookMark, String mediaId) {
    DebugLog.debug(TAG, "bookMark=" + bookMark);
    // Cleared before the early returns, so even a skipped start drops the order prompt flag.
    orderPromptShown = false;
    if (!showing) {
      DebugLog.debug(TAG, "is not on Front, do not start play");
      return;
    }

    if (playable == null) {
      DebugLog.debug(TAG, "playable is null");
      return;
    }

    if (TextUtils.isEmpty(playURL)) {
      DebugLog.debug(TAG, "playURL is empty");
      // An empty URL goes to onPlayUrlSet with null, which on a small slot shows the error view.
      onPlayUrlSet((String) null);
      return;
    }

    super.startPlay(playURL, bookMark, mediaId);
    // Receivers are registered only after the superclass has started play; onErrorStatus and
    // onActivityDestroy unregister them.
    registerReceivers();
    handler.post(new Runnable() {

      @Override
      public void run() {
        startPlaying();
        playerWrapper.getStateMachine().updateLayout(isFullScreen, viewShowType);
        viewHandle.checkSurfaceViewBeforeStartPlay();
      }
    });
  }


  @Override
  protected void setPlayClickListener(final OnClickListener clickListener) {
    // Marks networkChange so onActivityRestart does not resume behind the prompt.
    viewShowType = "networkChange";
    handler.post(new Runnable() {

      @Override
      public void run() {
        ToastManager.showToast(
            StringResolver.getInstance().getString(getResources(), PlayerStringResources.notify_mobile_network_and_advice));
        OnClickListener onclickListener = clickListener;
        // With no caller listener, a default one that resumes playback is used, and the player is
        // paused and its status reported right away.
        if (null == onclickListener) {
          onclickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
              DebugLog.info(TAG,"[Behavior]", "view.getId()=" + v.getId());
              viewHandle.resumePlay();
              viewShowType = "playing";
              playerWrapper.getStateMachine().removeNetworkPrompt();
            }
          };
          viewHandle.onPausePlayer();
          listenerContainer.getPlayListener().onPlayStatus(playable.getPlayType());
        }
        final OnClickListener resumeListener = onclickListener;
        playerWrapper.getStateMachine().showNetworkPrompt(
            new OnClickListener() {

              @Override
              public void onClick(final View v) {
                // Tapping the prompt opens a confirmation dialog; cancel only dismisses it, and
                // continue resumes and turns the toolbar back on.
                Builder builder = new Builder(context);
                builder.setMessage(StringResolver.getInstance().getString(getResources(),
                        PlayerStringResources.confirm_use_mobile_network));
                builder.setPositiveButton(PlayerStringResources.continue_mobile_network, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    resumeListener.onClick(v);
                    playerWrapper.getToolbar().setPlayButtonVisible(true);
                    // Play type 6 keeps the seek bar disabled even after resuming.
                    if (playable.getPlayType() == 6) {
                      playerWrapper.getToolbar().getFullSeekBar().setEnabled(false);
                    } else {
                      playerWrapper.getToolbar().getFullSeekBar().setEnabled(true);
                    }
                  }
                });
                builder.setNegativeButton(PlayerStringResources.cancel, null);
                builder.create().show();
              }
            });
        // The play button and seek bar stay off while the network prompt is up.
        playerWrapper.getToolbar().setPlayButtonVisible(false);
        playerWrapper.getToolbar().getFullSeekBar().setEnabled(false);
      }
    });
  }


  @Override
  protected void setListClickListener(final OnClickListener clickListener,
      final String errorStatus, final List<String> videoNoSet) {
    // Works like setPlayClickListener but marks the view idle and shows the auto-play prompt with
    // the error status and video numbers. A click there resumes without a confirmation dialog.
    viewShowType = "idle";
    handler.post(new Runnable() {

      @Override
      public void run() {
        ToastManager.showToast(
            StringResolver.getInstance().getString(getResources(), PlayerStringResources.notify_mobile_network_and_advice));
        OnClickListener onclickListener = clickListener;
        if (null == onclickListener) {
          onclickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
              DebugLog.info(TAG,"[Behavior]", "view.getId()=" + v.getId());
              viewHandle.resumePlay();
              viewShowType = "playing";
              playerWrapper.getStateMachine().removeNetworkPrompt();
            }
          };
          viewHandle.onPausePlayer();
          listenerContainer.getPlayListener().onPlayStatus(playable.getPlayType());
        }
        final OnClickListener resumeListener = onclickListener;
        playerWrapper.getStateMachine().showAutoPlay(
            new OnClickListener() {

              @Override
              public void onClick(final View v) {
                resumeListener.onClick(v);
              }
            }, errorStatus, videoNoSet);
      }
    });
  }


  @Override
  protected void onErrorStatus(int status, int code) {
    String codeStr = null;
    // A code of 0 is passed as null, so the lookup uses only the status; for example status 3 with
    // code 0 looks up "3" with no code.
    if (0 != code) {
      codeStr = String.valueOf(code);
    }
    String description = ErrorCode.findError(
        "AndroidPlayer", "AndroidPlayer",
        String.valueOf(status), codeStr).getMessage();

    // Setting the flag makes handleScreenClick return true and keeps the error view when new
    // content is loaded.
    orderPromptShown = true;
    playerWrapper.getStateMachine().showError(this, description, false);
    updateErrorView(true);
    viewShowType = "error";
    DebugLog.info(TAG,"[Notification]", "unregisterReceiver");
    // Receivers are removed and the player released before the listener is told, so the listener
    // sees a stopped player.
    unregisterReceivers();
    releasePlayer();
    listenerContainer.getPlayListener().onPlayError(status, code);
  }


  @Override
  public void onPlayUrlSet(String playURL) {
    super.onPlayUrlSet(playURL);
    // Error view visibility here depends only on isSmall; the container is left as the superclass
    // set it.
    if (isSmall) {
      errorView.setVisibility(View.VISIBLE);
    } else {
      errorView.setVisibility(View.GONE);
    }
  }


  @Override
  public void showSubscribePrompt(final OnClickListener clickListener, final Object... args) {
    DebugLog.info(TAG, "multiplePlayType=" + multiplePlayType + ", isSmall=" + isSmall);
    // Records the state before the superclass shows its prompt, so handleScreenClick treats the
    // screen as covered.
    viewShowType = "subscribe";
    super.showSubscribePrompt(clickListener, args);
    if (multiplePlayType != 200 && isSmall) {
      errorView.setVisibility(View.VISIBLE);
      playerWrapper.getStateMachine().hideContainer();
    }
  }


  @Override
  public void showPrompt(final OnClickListener clickListener, final boolean locked, final int type,
      final String tipMsg) {
    DebugLog.info(TAG, "multiplePlayType=" + multiplePlayType + ", isSmall=" + isSmall);
    // The state string depends on the unlock type, so each lock kind is recorded separately.
    viewShowType = getUnlockType(type);
    super.showPrompt(clickListener, locked, type, tipMsg);
    if (multiplePlayType != 200 && isSmall) {
      errorView.setVisibility(View.VISIBLE);
      playerWrapper.getStateMachine().hideContainer();
    }
  }



}
