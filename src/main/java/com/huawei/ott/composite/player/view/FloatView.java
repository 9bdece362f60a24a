/*
 * Holds one process-wide record of a stream that keeps playing in a small overlay window after its
 * play screen is left. open stores the play controller, the content and the screen's play state,
 * then shows the window, whose new SurfaceView is bound to that controller. Tapping the window
 * launches the activity named by setStartAction with the content's ids. closeFloatView hides the
 * window and, with release, also releases the player and clears the held references. The position
 * setters move a shown window at once.
 */
package com.huawei.ott.composite.player.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.callback.PlaybackCallback;
import com.huawei.ott.composite.player.callback.PlayerControl;
import com.huawei.ott.composite.player.callback.VideoListener;
import com.huawei.ott.composite.player.control.DmpPlayController;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.model.ads.node.VideoUrlItem;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * The small floating player that keeps a stream going while the user leaves the play screen.
 * A play view hands over its play controller and state through open; the activity named by
 * setStartAction takes them back (restoreFromFloatView) when the window is tapped, and
 * closeFloatView ends it.
 */
public final class FloatView
{
    private static final String TAG = "FloatView";

    /**
     * The single instance; its state outlives any one activity, so every screen sees the same
     * controller.
     */
    private static final FloatView INSTANCE = new FloatView();

    /**
     * True while a controller is handed over and not yet taken back or released.
     */
    public boolean isFloatOn;

    /**
     * True while the floating window is on screen.
     */
    public boolean showing;

    private DmpPlayController playController;

    private Playable playable;

    private String viewShowType;

    private String pendingTag;

    /**
     * Copied into the overlay's window parameters each time they are built.
     */
    private float screenBrightness;

    private String currentPerRental;

    private int playState;

    private boolean refreshPlaybill;

    /**
     * Class name of the activity started on a tap; while null, a tap does nothing.
     */
    private String startAction;

    /**
     * The window's distance from the bottom edge is the larger of this and actualTabBarHeight,
     * unless bottomPosition puts it at 0.
     */
    private int tabBarHeight;

    private int actualTabBarHeight;

    private boolean bottomPosition;

    private boolean controlsVisible;

    private boolean autoPlayPromptShow;

    private String autoPlayPostUrl;

    private List<String> autoPlayHCSSlaveAddress;

    private List<VideoUrlItem> headAds = new ArrayList<VideoUrlItem>();

    private List<VideoUrlItem> tailAds = new ArrayList<VideoUrlItem>();

    private String playUrl;

    private int bookmark;

    private String mediaId;

    private PlayerControl channelListener;

    private PlaybackCallback vodListener;

    private VideoListener sqmListener;

    /**
     * Set by addWindow and cleared by removeWindow; while it is non-null, addWindow adds nothing
     * further.
     */
    private FrameLayout window;

    private FloatView()
    {
    }

    public static FloatView getInstance()
    {
        return INSTANCE;
    }

    /**
     * Takes over a running stream and shows the floating window.
     */
    public void open(DmpPlayController controller, Playable playable, String viewShowType, String pendingTag,
        float screenBrightness, String currentPerRental, int playState, boolean refreshPlaybill)
    {
        DebugLog.info(TAG, "open, viewShowType=" + viewShowType, "playState=" + playState);
        this.playController = controller;
        this.playable = playable;
        this.viewShowType = viewShowType;
        this.pendingTag = pendingTag;
        this.screenBrightness = screenBrightness;
        this.currentPerRental = currentPerRental;
        this.playState = playState;
        this.refreshPlaybill = refreshPlaybill;
        isFloatOn = true;
        // Called after the controller is stored, because addWindow binds its new surface to
        // playController; if a window already exists, no new surface is made or bound.
        setShowing(true);
    }

    /**
     * Plays the next content in the floating window, on the controller it holds.
     */
    public void play(Playable playable)
    {
        DebugLog.info(TAG, "play in float view");
        this.playable = playable;
        // Without a controller, only the remembered content changes.
        if (playController != null)
        {
            playController.startPlayer(playable);
        }
    }

    /**
     * Hides the window and, when release is true, stops the stream and forgets it; otherwise the
     * controller stays for the play view that takes it back.
     */
    public void closeFloatView(boolean release)
    {
        DebugLog.info(TAG, "closeFloatView, release=" + release);
        setShowing(false);
        // With release false, isFloatOn and the controller stay so a play view can take them back.
        if (release)
        {
            if (playController != null)
            {
                playController.releasePlayer();
            }
            playController = null;
            playable = null;
            channelListener = null;
            vodListener = null;
            sqmListener = null;
            isFloatOn = false;
        }
    }

    public void setShowing(boolean showing)
    {
        // The flag records the request even when addWindow adds no window, for example without
        // overlay permission.
        this.showing = showing;
        if (showing)
        {
            addWindow();
        }
        else
        {
            removeWindow();
        }
    }

    /**
     * A picture-in-picture window is one that floats with its controls hidden.
     */
    public boolean isPipMode()
    {
        // Floating with controls shown is not picture-in-picture, and neither is a hidden window.
        return showing && !controlsVisible;
    }

    public DmpPlayController getPlayController()
    {
        return playController;
    }

    public Playable getPlayable()
    {
        return playable;
    }

    public int getPlayState()
    {
        return playState;
    }

    public void setStartAction(String startAction)
    {
        this.startAction = startAction;
    }

    public void setTabBarHeight(int tabBarHeight)
    {
        this.tabBarHeight = tabBarHeight;
        // Moves a shown window straight away, whereas setActrualTabbarHeight only stores its value
        // until the next layout.
        updateWindowPosition();
    }

    public void setActrualTabbarHeight(int actualTabBarHeight)
    {
        this.actualTabBarHeight = actualTabBarHeight;
    }

    public void updatePositionToBottom()
    {
        bottomPosition = true;
        updateWindowPosition();
    }

    public void resumePosition()
    {
        bottomPosition = false;
        updateWindowPosition();
    }

    public void setControlsVisible(boolean controlsVisible)
    {
        this.controlsVisible = controlsVisible;
    }

    public void setAutoPlayPromptShow(boolean autoPlayPromptShow)
    {
        this.autoPlayPromptShow = autoPlayPromptShow;
    }

    public void setAutoPlayPostUrl(String autoPlayPostUrl)
    {
        this.autoPlayPostUrl = autoPlayPostUrl;
    }

    public void setAutoPlayHCSSlaveAddress(List<String> autoPlayHCSSlaveAddress)
    {
        this.autoPlayHCSSlaveAddress = autoPlayHCSSlaveAddress;
    }

    public void setAdsList(List<VideoUrlItem> headAds, List<VideoUrlItem> tailAds)
    {
        // The lists are copied, so later changes by the caller are not seen; a null list throws
        // from the ArrayList constructor.
        this.headAds = new ArrayList<VideoUrlItem>(headAds);
        this.tailAds = new ArrayList<VideoUrlItem>(tailAds);
    }

    public void setPlayParams(String playUrl, int bookmark, String mediaId)
    {
        this.playUrl = playUrl;
        this.bookmark = bookmark;
        this.mediaId = mediaId;
    }

    public void setOnPlayChannelListener(PlayerControl channelListener)
    {
        this.channelListener = channelListener;
    }

    public void setOnPlayVODListener(PlaybackCallback vodListener)
    {
        this.vodListener = vodListener;
    }

    public void setOnSQMReportListener(VideoListener sqmListener)
    {
        this.sqmListener = sqmListener;
    }

    /**
     * Opens the screen that the stream came from; it takes the stream back from here.
     */
    private void returnToPlayer()
    {
        if (startAction == null)
        {
            return;
        }
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is needed.
        Context context = OTTSDK.getApplicationContext();
        Intent intent = new Intent();
        intent.setClassName(context, startAction);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("viewShowType", viewShowType);
        intent.putExtra("viewCurrentPerRental", currentPerRental);
        // VOD extras go only when the whole chain is present; the episode index is sent as a
        // String.
        if (playable != null && playable.getVideoVOD() != null && playable.getVideoVOD().getVOD() != null)
        {
            intent.putExtra("VODIdFromFloatView", playable.getVideoVOD().getVOD().getVODId());
            intent.putExtra("EpisodeIndexFromFloatView", String.valueOf(playable.getVideoVOD().getCurrentEpisode()));
        }
        if (playable != null && playable.getChannel() != null)
        {
            intent.putExtra("ChannelIdFromFloatView", playable.getChannel().getChannelId());
        }
        context.startActivity(intent);
    }

    private WindowManager.LayoutParams windowParams()
    {
        Context context = OTTSDK.getApplicationContext();
        // Half the screen width with a 16:9 height: a 1080-pixel-wide screen gives 540 x 303 by
        // integer division.
        int width = context.getResources().getDisplayMetrics().widthPixels / 2;
        // From Android O, overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE serves older
        // versions.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, width * 9 / 16, type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With bottom-end gravity, y is the gap above the bottom edge: tab heights 120 and 150
        // give 150.
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.y = bottomPosition ? 0 : Math.max(tabBarHeight, actualTabBarHeight);
        params.screenBrightness = screenBrightness;
        return params;
    }

    private void addWindow()
    {
        Context context = OTTSDK.getApplicationContext();
        // No window is built when one exists, when there is no application context or when overlay
        // drawing is not allowed.
        if (window != null || context == null || !Settings.canDrawOverlays(context))
        {
            return;
        }
        window = new FrameLayout(context);
        window.setBackgroundColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.C01));
        SurfaceView surfaceView = new SurfaceView(context);
        window.addView(surfaceView);
        if (playController != null)
        {
            // Hands the fresh surface to the held controller so the stream renders inside the
            // overlay.
            playController.initData(surfaceView, null);
        }
        window.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                returnToPlayer();
            }
        });
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).addView(window, windowParams());
    }

    private void updateWindowPosition()
    {
        if (window != null)
        {
            ((WindowManager)window.getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(window,
                windowParams());
        }
    }

    private void removeWindow()
    {
        if (window != null)
        {
            ((WindowManager)window.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(window);
            // Cleared so the next addWindow builds a fresh window and surface.
            window = null;
        }
    }
}
