/*
 * Small live-channel player built on PlayView that adds a close button, a strip with the channel
 * logo and program name, and an error layout. recommendMode sets how the overlay behaves. In mode
 * 2, showing and hiding affect only the close button. In mode 1, they toggle the small bottom
 * controls and move the strip between the top and the bottom through layoutRule, which takes
 * effect in updateChannelProgramLayout. Full screen hands overlay handling to PlayView and hides
 * the strip. handleMessage maps message codes 1, 3 and 4 to hide, screen-click and toggle.
 */
package com.huawei.ott.composite.player.view;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ott.composite.player.DimenResourceIds;
import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.ProgramBean;
import com.huawei.ott.composite.player.component.SmallBottomPanel;
import com.huawei.ott.composite.player.control.DmpPlayController;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

public class LiveRecommendView extends PlayView {

  private static final String TAG = LiveRecommendView.class.getSimpleName();

  private ImageViewExt closeButton;
  private RelativeLayout channelProgramLayout;
  private TextViewExt channelProgramName;
  private ImageViewExt channelLogoView;
  private RelativeLayout errorLayout;
  private ImageViewExt playPauseSmallButton;

  /**
   * Set by setIsOnFront. While it is false, setPreviewPlay does nothing.
   */
  private boolean isOnFront = false;
  /**
   * The code compares it only with 1 and 2, and no method here changes it from 1.
   */
  private int recommendMode = 1;

  /**
   * When false, the strip is kept GONE both by setChannelProgramInfoVisibility and by
   * updateChannelProgramLayout.
   */
  private boolean showChannelProgramInfo;
  /**
   * When true, the program name is first requested from the main listener for the current
   * position.
   */
  private boolean usePlayChannelListener = true;
  /**
   * Checked in onPlayStarted and reset to false by switchFullScreenLayout.
   */
  private boolean pendingStart = false;

  /**
   * Only ALIGN_PARENT_TOP or ALIGN_PARENT_BOTTOM is ever assigned. The value takes effect only
   * when updateChannelProgramLayout runs.
   */
  private int layoutRule = RelativeLayout.ALIGN_PARENT_BOTTOM;

  public LiveRecommendView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void setChannelProgramInfoVisibility(int visibility) {
    if (this.showChannelProgramInfo) {
      channelProgramLayout.setVisibility(visibility);
    } else {
      channelProgramLayout.setVisibility(View.GONE);
    }
  }

  @Override protected void initPlayer() {
    super.initPlayer();
    // The small player's SmallBottomPanel replaces the full one; the full-screen panel is hidden.
    playerWrapper.setBottomControl(
      new
        SmallBottomPanel(this, context, seekBarChangeListener, dmpPlayController));
    playerWrapper.getTopControl().setFullTopVisibility(View.GONE);
  }

  /**
   * After the parent prepares, full screen shows the full top bar and hides the multiple and
   * anthology frames, while the small view hides the top bar. With the strip at the bottom, the
   * small bottom controls are also hidden.
   */
  @Override protected void prepareAndPlay() {
    super.prepareAndPlay();
    if (isFullScreen()) {
      findViewById(PlayerViewIds.frame_layout_play_multiple).setVisibility(GONE);
      findViewById(PlayerViewIds.frame_layout_play_anthology).setVisibility(GONE);
      playerWrapper.getTopControl().setFullTopVisibility(VISIBLE);
    } else {
      playerWrapper.getTopControl().setFullTopVisibility(GONE);
    }

    if (layoutRule == RelativeLayout.ALIGN_PARENT_BOTTOM) {
      playerWrapper.getBottomControl().showSmallState(View.GONE, this.playable, viewShowType);
    }
  }

  @Override protected void inflateLayout() {
    super.inflateLayout();
    // Looked up before liverecommendview is inflated, so it must come from the layout that
    // super.inflateLayout builds.
    playPauseSmallButton = (ImageViewExt) findViewById(PlayerViewIds.image_view_play_start_pause_small);
    View liveRecommendView = LayoutInflater.from(context).inflate(R.layout.liverecommendview, this, true);
    closeButton = (ImageViewExt) liveRecommendView.findViewById(PlayerViewIds.image_view_liver_recommend_play_close);
    channelProgramLayout = (RelativeLayout) liveRecommendView.findViewById(PlayerViewIds.channel_program_layout);
    channelProgramName = (TextViewExt) liveRecommendView.findViewById(PlayerViewIds.channel_program_layout_program_name);
    channelLogoView = (ImageViewExt) liveRecommendView.findViewById(PlayerViewIds.channel_program_layout_channel_logo);
    errorLayout = (RelativeLayout) findViewById(PlayerViewIds.relative_layout_live_recommend_error);
  }

  @Override public void handleMessage(Message msg) {
    DebugLog.info(TAG, "[handleMessage]msg.what=" + msg.what);
    switch (msg.what) {
      case 1: {
        onHideOverlay(View.GONE);
      }
      break;
      case 3: {
        onScreenClick();
      }
      break;
      case 4: {
        // Toggle: works out whether the overlay is showing now, then hides it if so and shows it
        // otherwise. Mode 2 checks the close button, and full screen asks the top control. The
        // small view counts the overlay as showing when initSeekBars() returns true or the strip
        // is GONE, so initSeekBars runs on every toggle.
        boolean isShowing = false;
        if (2 == recommendMode) {
          isShowing = (closeButton.getVisibility() == View.VISIBLE);
        } else {
          if (isFullScreen()) {
            isShowing = playerWrapper.getTopControl().isTopVisible(isFullScreen);
          } else {
            isShowing = ((SmallBottomPanel) playerWrapper.getBottomControl()).initSeekBars()
              || channelProgramLayout.getVisibility() == View.GONE;
          }
        }

        onHideOverlay(isShowing ? View.GONE : View.VISIBLE);
      }
      break;
      default: {
        break;
      }
    }
  }

  @Override public void initContent(Playable playable) {
    super.initContent(playable);
    playerWrapper.getPromptManager().resetState();
    updateChannelProgramLayout(false);
  }

  /**
   * Full screen uses PlayView's handling. In the small view, mode 2 keeps the strip hidden and
   * applies visibility only to the close button. Mode 1 maps VISIBLE to top placement with the
   * bottom controls shown, and anything else to bottom placement with them hidden, then lays out
   * the strip again using the stored usePlayChannelListener.
   */
  @Override public void onHideOverlay(int visibility) {
    if (isFullScreen()) {
      super.onHideOverlay(visibility);
    } else {
      if (2 == recommendMode) {
        setChannelProgramInfoVisibility(View.GONE);
        closeButton.setVisibility(visibility);
        playerWrapper.getBottomControl().showSmallState(View.GONE, this.playable, viewShowType);
      } else {
        if (visibility == View.VISIBLE) {
          layoutRule = RelativeLayout.ALIGN_PARENT_TOP;
          playerWrapper.getBottomControl().showSmallState(View.VISIBLE, this.playable, viewShowType);
        } else {
          layoutRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
          playerWrapper.getBottomControl().showSmallState(View.GONE, this.playable, viewShowType);
        }
        updateChannelProgramLayout(usePlayChannelListener);
      }
    }
  }

  /**
   * Only in mode 1, in the small view and with controls unlocked, each ACTION_UP flips the strip's
   * placement. A visible strip that is not at the top moves to the top. Otherwise, including when
   * the strip is GONE, it goes to the bottom. Example: visible at the bottom, tap, top; tap again,
   * bottom. The event always reaches the parent afterwards.
   */
  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    DebugLog.info(TAG, "dispatchTouchEvent ev.getAction()=" + ev.getAction());
    if (1 == recommendMode && !isFullScreen() && !isControlsLocked) {
      int action = ev.getAction();
      if (MotionEvent.ACTION_UP == action) {
        if ((channelProgramLayout.getVisibility() != View.GONE) && (layoutRule
          != RelativeLayout.ALIGN_PARENT_TOP)) {
          layoutRule = RelativeLayout.ALIGN_PARENT_TOP;
        } else {
          layoutRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
        }

        updateChannelProgramLayout(usePlayChannelListener);
      }
    }

    return super.dispatchTouchEvent(ev);
  }

  /**
   * Rebuilds the strip's text, logo and placement. The argument is also stored, so it becomes the
   * value that later touch and overlay calls pass back in.
   */
  public void updateChannelProgramLayout(boolean usePlayChannelListener) {

    if (FloatView.getInstance().showing) {
      playerWrapper.getPromptManager().updateLayout(false, viewShowType);
    }

    this.usePlayChannelListener = usePlayChannelListener;

    if (showChannelProgramInfo) {

      playerWrapper.getTopControl().setVisibilityForPlayer(GONE);

      ProgramBean playProgramBean;
      String programName = null;

      // Program name order: first the main listener's program at the current position, used only
      // when a main listener exists and usePlayChannelListener is true. Next, the channel's
      // current program, if the name is still empty. If both are empty, the text view keeps its
      // earlier text.
      if (listenerContainer.getMainListener() != null) {
        if (usePlayChannelListener) {

          playProgramBean =
            listenerContainer.getMainListener().getProgramBean(getCurrentPostion());

          if (playProgramBean != null) {
            programName = playProgramBean.getProgramName();
          }
        }
      }

      // The logo is loaded only when a playable with a channel is present, and
      // R.drawable.ic_wl_tv_guide is passed along with the logo address list.
      if (this.playable != null && this.playable.getChannel() != null) {
        new OTTGlide().display(context, channelLogoView, this.playable.getChannel()
            .getChannelLogo(),
          this.playable.getChannel().getHCSSlaveAddressList(),
          R.drawable.ic_wl_tv_guide
        );

        ProgramBean currProgramBean;
        currProgramBean = this.playable.getChannel().getCurrentProgramBean();
        if (TextUtils.isEmpty(programName) && null != currProgramBean) {
          programName = currProgramBean.getProgramName();
        }
      }

      if (null != channelProgramName && !TextUtils.isEmpty(programName)) {
        channelProgramName.setText(programName);
      }

      // New params are built on every call, so the strip carries only the rule now in layoutRule.
      // A top rule and a bottom rule are never stacked.
      RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      mParams.setMargins(
        getResources().getDimensionPixelOffset(DimenResourceIds.channel_program_layout_margin_left),
        getResources().getDimensionPixelOffset(DimenResourceIds.channel_program_layout_margin_top),
        getResources().getDimensionPixelOffset(DimenResourceIds.channel_program_layout_margin_right),
        getResources().getDimensionPixelOffset(DimenResourceIds.channel_program_layout_margin_bottom));
      mParams.addRule(layoutRule);
      channelProgramLayout.setLayoutParams(mParams);
      channelProgramLayout.setVisibility(View.VISIBLE);

    } else {
      channelProgramLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Clears pendingStart. When returning to the small view, it restarts playback through
   * dmpPlayController before storing the new full-screen state.
   */
  public void switchFullScreenLayout(boolean isFullScreen) {
    pendingStart = false;
    if (!isFullScreen) {
      dmpPlayController.start();
    }
    this.isFullScreen = isFullScreen;
  }

  @Override public void onPlayStarted() {
    super.onPlayStarted();
    // When a start is pending, playback is paused and then switchFullScreenLayout(false) calls
    // start() again.
    if (pendingStart) {
      dmpPlayController.pause(false);
      switchFullScreenLayout(false);
    }
  }

  /**
   * In mode 2, a release hides the prompt container and shows the error layout. In every mode, the
   * play prompt is removed.
   */
  @Override public void onRelease() {
    super.onRelease();
    if (recommendMode == 2) {
      playerWrapper.getPromptManager().hideContainer();
      errorLayout.setVisibility(View.VISIBLE);
    }
    playerWrapper.getPromptManager().removePlayPrompt();
  }

  @Override protected void setupSurfaceListeners() {
    super.setupSurfaceListeners();

    // Ends the program and then asks the main listener to close the float. getMainListener() is
    // used without a null check.
    closeButton.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        onProgramEnded();
        listenerContainer.getMainListener().closeFloat();
      }
    });

    playPauseSmallButton.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // When the player is already released, a status change of 300, 300 is reported instead of
        // resetting the view.
        if (dmpPlayController.isReleased()) {
          listenerContainer.getStatusListener()
            .onChangeStatus(300, 300);
        } else {
          onViewReset();
        }
      }
    });
  }

  @Override public void showLoading() {
    super.showLoading();
  }

  /**
   * Coming to the front re-initializes the bottom panel, which must be the SmallBottomPanel set in
   * initPlayer, and clears the controller's destroy-view flag. Going to the back sets that flag.
   * isHideProgressBar only produces a debug log.
   */
  public void setIsOnFront(boolean isOnFront, boolean isHideProgressBar) {
    this.isOnFront = isOnFront;
    if (isOnFront) {
      ((SmallBottomPanel) playerWrapper.getBottomControl()).initViews();

      if (dmpPlayController != null) {
        dmpPlayController.setDestroyView(false);
      }
    } else {
      if (dmpPlayController != null) {
        dmpPlayController.setDestroyView(true);
      }
    }

    if (isHideProgressBar) {
      DebugLog.debug(TAG, "isHideProgressBar=true");
    }
  }

  public void setShowChannelProgramInfo(boolean showChannelProgramInfo) {
    this.showChannelProgramInfo = showChannelProgramInfo;
  }

  public void setUsePlayChannelListener(boolean usePlayChannelListener) {
    this.usePlayChannelListener = usePlayChannelListener;
  }

  @Override public void onCastStarted(String mediaId, boolean isDmr) {
    super.onCastStarted(mediaId, isDmr);
  }

  @Override public void setPreviewPlay(
    String previewString,
    int previewViewVisibility,
    OnClickListener notSubscribedClickListener,
    OnClickListener onClickUpListener) {
    // The preview is applied only while the view is on front. Otherwise the call is dropped.
    if (this.isOnFront) {
      DebugLog.debug(TAG, "isOnFront=true, playChannelPreview");
      super.setPreviewPlay(previewString, previewViewVisibility, notSubscribedClickListener,
        onClickUpListener);
    }
  }

  @Override protected void onScreenChanged(boolean isFullscreen, int widthDegree,
    boolean isPortrait) {
    super.onScreenChanged(isFullscreen, widthDegree, isPortrait);
    // Full screen hides the strip and the multiple/anthology frames. Returning to small makes the
    // strip visible only when showChannelProgramInfo is set.
    if (isFullScreen()) {
      channelProgramLayout.setVisibility(View.GONE);
      playerWrapper.getTopControl().setTopVisibility(View.VISIBLE);
      findViewById(PlayerViewIds.frame_layout_play_multiple).setVisibility(GONE);
      findViewById(PlayerViewIds.frame_layout_play_anthology).setVisibility(GONE);
    } else {
      setChannelProgramInfoVisibility(View.VISIBLE);
      playerWrapper.getTopControl().setFullTopVisibility(View.GONE);
    }
  }
}
