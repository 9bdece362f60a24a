/*
 * Shows, replaces and removes the overlay prompts of a video player, using two containers found
 * inside the player view: promptContainer holds status prompts such as play, loading, network,
 * subscribe, login, unlock, error, notice, replay, auto play, audio and cast, and gestureContainer
 * holds volume, brightness and seek-preview feedback. Some prompt views are inflated once and
 * cached in fields, while others are inflated again on each call. Most full prompts call
 * resetState first, which empties promptContainer and clears the three status flags, so the new
 * prompt replaces the old one. The loading, network and auto-play flags gate each other:
 * showLoading is skipped while the network prompt shows, and showNetworkPrompt is skipped while
 * auto play shows. Clicks go to playerView, to listeners passed in by the caller, or to
 * PromptCallback.onCancel.
 */
package com.huawei.ott.composite.player.component;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.huawei.ott.composite.player.DimenResourceIds;
import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.cast.SpritePreviewHelper;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.imageview.SpriteImageView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * The prompt manager, which is used for showing or removing the prompts of all kinds.
 */
public class PlayPromptManager
{
    /**
     * Logging LOG_TAG
     */
    private static final String TAG = "h";

    /**
     * The player view object, which is used as container of prompts
     */
    private VideoPlayView playerView;

    /**
     * The application context object
     */
    private Context context;

    /**
     * Background drawable
     */
    private GradientDrawable roundBackground;

    /**
     * Inflater object, which is used to create prompt views.
     */
    private LayoutInflater inflater;

    /**
     * To manage the sprite images of preview function.
     */
    private SpritePreviewHelper previewHelper;

    /**
     * Callback interface
     */
    private PromptCallback callback;

    /**
     * Views
     */
    private View subscribeView, audioView, playView, loginView, areaView, autoPlayView, unlockView, castedView, loadingView, previewView, volumeView, brightnessView, castDisconnectView, networkView;

    /**
     * The backup picture urls of the auto play prompt, loaded by Glide.
     */
    private List<String> pictureUrls;

    /**
     * Container of prompts
     */
    private RelativeLayout promptContainer;

    /**
     * Container of gesture
     */
    private RelativeLayout gestureContainer;

    /**
     * status indicator
     */
    private boolean loadingShowing = false, networkShowing = false, autoPlayShowing = false;

    /**
     * the image url of the auto play prompt
     */
    private String autoPlayUrl;

    /**
     * The interface for handling user's behaviors
     */
    public interface PromptCallback
    {
        /**
         * Invoked only by the cancel button of the play area prompt, after that prompt has already
         * been removed from the container.
         */
        public void onCancel();
    }

    /**
     * Constructor
     * 
     * @param playerView
     *            the player view indicating the container of the prompts
     * @param callback
     *            the callback, which is notified when the play area prompt is cancelled
     */
    public PlayPromptManager(VideoPlayView playerView, PromptCallback callback)
    {
        // The helper starts with no sprite URLs; setPreviewPicUrls and clearPreviewInfo replace it
        // with a new instance rather than changing this one.
        previewHelper = new SpritePreviewHelper();
        this.playerView = playerView;
        context = OTTSDK.getApplicationContext();
        this.callback = callback;
        // The containers are looked up once, here, and every later method works on these two
        // references, so playerView must already hold both container views when the manager is
        // built.
        findContainers();
        initInflater();

    }

    /**
     * Create a round rect drawable, which has round corner.
     * 
     * @return the drawable which impacted by the system skin.
     */
    private GradientDrawable createRoundBackground()
    {
        // Created on first use and cached, so the volume and brightness prompts set the very same
        // drawable instance as their background, with a 4.0F corner radius and color C12.
        if (roundBackground == null)
        {
            roundBackground = ViewBackgrounds.getInstance().createCornerDrawable(context, 4.0F,
                    R.color.C12);
        }
        return roundBackground;
    }

    /**
     * Init the inflater object for itself to use
     */
    private void initInflater()
    {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Init the preview pic at first time that the preview pics arrive to player module
     */
    private void initPreviewPic()
    {
        // Inflated against gestureContainer only to get matching layout params and left detached;
        // updatePreview adds this same instance when a seek preview is shown.
        previewView = inflater.inflate(R.layout.playview_prompt_preview,
                gestureContainer, false);

        SpriteImageView previewImage = (SpriteImageView) previewView
                .findViewById(PlayerViewIds.preview_image);
        // Primes the sprite image with the frame for time 0, so a frame is already in place before
        // the first seek update.
        previewHelper.updatePreview(previewImage, 0);
    }

    /**
     * To find the prompt and the gesture container views
     */
    private void findContainers()
    {
        promptContainer = (RelativeLayout) playerView
                .findViewById(PlayerViewIds.relative_layout_prompt_container);
        gestureContainer = (RelativeLayout) playerView
                .findViewById(PlayerViewIds.relative_layout_prompt_guesture_container);
    }

    /**
     * Hide the top prompt, like auto play/loading, unless the audio prompt is shown.
     */
    public void hideTopPrompt()
    {
        // Only the child at index 0 is touched; showPlay inserts the play prompt at that index
        // while other prompts are appended, so which view this hides depends on what was added
        // first after the last resetState.
        if (promptContainer.getChildAt(0) != null)
        {
            // The local name shadows the audioView field and is a live lookup: while the audio
            // prompt is attached anywhere in the container, nothing is hidden.
            View audioView = promptContainer
                    .findViewById(PlayerViewIds.linear_layout_play_prompt_audio);
            if (audioView == null)
            {
                promptContainer.getChildAt(0).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hide the loading prompt
     */
    public void hideLoading()
    {
        DebugLog.debug(TAG, "hideLoading()");
        // The flag is cleared before the lookup, so isLoading reports false and showLoading may
        // run again even when no animation view is attached.
        loadingShowing = false;
        LottieAnimationView loadingAnim = (LottieAnimationView) promptContainer
                .findViewById(PlayerViewIds.anim_view_play_prompt_loading);
        if (loadingAnim != null)
        {
            // The running animation is stopped and the layer type reset to none before the view is
            // detached, so no hardware layer is kept for a hidden view.
            loadingAnim.cancelAnimation();
            loadingAnim.setLayerType(View.LAYER_TYPE_NONE, null);
            loadingAnim.setVisibility(View.GONE);
            // loadingView itself is removed, not only the animation, and the field keeps its
            // instance so showLoading can reattach the same inflated view.
            promptContainer.removeView(loadingView);
        }
    }

    /**
     * Remove network prompt
     */
    public void removeNetworkPrompt()
    {
        // Nulling the field makes the next showNetworkPrompt inflate a new view. networkShowing is
        // not changed here; the icon click handler clears it before calling this, and resetState
        // clears it in every other path.
        if (networkView != null)
        {
            promptContainer.removeView(networkView);
            networkView = null;
        }
    }

    /**
     * Hide prompt container, which is the parent of top prompts
     */
    public void hideContainer()
    {
        // Only the visibility changes; children stay attached, so showContainer or showSubscribe
        // brings them back as they were.
        promptContainer.setVisibility(View.GONE);
    }

    /**
     * is auto playing channel
     * 
     * @return the indicator of whether auto playing or not
     */
    public boolean isAutoPlaying()
    {
        // Set by showAutoPlay and cleared by removeAutoPlay, the auto-play click handler and
        // resetState; while it is true, showNetworkPrompt does nothing.
        return autoPlayShowing;
    }

    /**
     * is loading ture
     * 
     * @return the indicator of whether loading or not
     */
    public boolean isLoading()
    {
        // True from a successful showLoading until hideLoading or resetState.
        return loadingShowing;
    }

    /**
     * is network error showing true
     * 
     * @return the indicator of whether network error shown
     */
    public boolean isNetworkShown()
    {
        // Answers from the view rather than from networkShowing, so it turns false as soon as the
        // view is removed, nulled or hidden.
        return (networkView != null && networkView.getVisibility() == View.VISIBLE);
    }

    /**
     * Remove the cast disconnect prompt
     */
    public void removePlayPrompt()
    {
        // The presence test uses the iv_play id, which showCastDisconnect wires as the play area
        // inside castDisconnectView; when it is found, that cached view is removed.
        if (promptContainer.findViewById(PlayerViewIds.iv_play) != null)
        {
            promptContainer.removeView(castDisconnectView);
        }
    }

    /**
     * Remove the casted prompt
     */
    public void removeCastedPrompt()
    {
        // castedView is removed only when a view with the iv_casted id is found in the container,
        // so the call does nothing when no casted prompt is attached.
        if (promptContainer.findViewById(PlayerViewIds.iv_casted) != null)
        {
            promptContainer.removeView(castedView);
        }
    }

    /**
     * Remove the gesture prompts
     */
    public void clearGesture()
    {
        // Removes volume, brightness and preview feedback together; their views stay in their
        // fields for reuse.
        gestureContainer.removeAllViews();
    }

    /**
     * reset the indicator for restoring the prompts' status according to the prompt view added.
     */
    public void resetState()
    {
        // Only autoPlayView and networkView are nulled, so those two are inflated again on their
        // next show, while subscribeView, loginView, playView, areaView, audioView and loadingView
        // keep their instances and can be re-added because removeAllViews has detached them from
        // the container.
        loadingShowing = false;
        networkShowing = false;
        autoPlayShowing = false;
        promptContainer.removeAllViews();
        autoPlayView = null;
        networkView = null;
    }

    /**
     * Remove the unlock prompt
     */
    public void removeUnlockPrompt()
    {
        // Unlike resetState, this also nulls unlockView; showUnlockPrompt inflates a new one on
        // each call either way.
        if (unlockView != null)
        {
            promptContainer.removeView(unlockView);
            unlockView = null;
        }
    }

    /**
     * Show the play area prompt with a cancel button.
     */
    public void showPlayArea()
    {
        // No resetState here: other prompts stay attached, and only the loading animation, gesture
        // feedback and the play prompt are taken away before the area view is layered on top.
        hideLoading();
        if (gestureContainer != null)
        {
            clearGesture();
        }

        // playView is removed only when its image id is found, which avoids acting on a cached
        // view that is not attached.
        if (promptContainer.findViewById(PlayerViewIds.image_view_play_prompt_play) != null)
        {
            promptContainer.removeView(playView);
        }

        // Inflated once and kept for the manager's lifetime, so the background below is set only
        // at inflation.
        if (areaView == null)
        {
            areaView = inflater.inflate(R.layout.playview_prompt_area,
                    promptContainer, false);
            ImageView backgroundView = (ImageView) areaView
                    .findViewById(PlayerViewIds.play_view_prompt_background);
            if (backgroundView != null)
            {
                Drawable backgroundDrawable;
                // Tablets get the full-screen default background and phones the standard one; the
                // same choice recurs in every prompt whose layout has a
                // play_view_prompt_background image.
                if (DeviceInfo.isPad())
                {
                    backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                            R.drawable.background_default_android_full_and);
                } else
                {
                    backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                            R.drawable.background_default_and);
                }

                backgroundView.setImageDrawable(backgroundDrawable);
            }
        }

        // The cancel button id doubles as the presence test, so the area view is added only while
        // it is not already attached.
        if (promptContainer.findViewById(PlayerViewIds.button_play_area_cancel) == null)
        {
            promptContainer.addView(areaView, new ViewGroup.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView buttonCancel = (Button) areaView
                    .findViewById(PlayerViewIds.button_play_area_cancel);
            // A new listener is installed each time the view is added; it removes the area view
            // before notifying the callback, so the callback already sees the container without
            // it.
            buttonCancel.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    DebugLog.info(TAG, "[Behavior]",
                            "castingLoader.getId()=" + v.toString());
                    promptContainer.removeView(areaView);
                    callback.onCancel();
                }
            });
        }
    }

    /**
     * Show auto play prompt on top
     */
    public void showTopPrompt()
    {
        // Counterpart of hideTopPrompt; it makes whatever view sits at index 0 visible again.
        if (promptContainer.getChildAt(0) != null)
        {
            promptContainer.getChildAt(0).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Show the audio only prompt.
     */
    public void showAudioPrompt()
    {
        // Inflated once and reused on every later call.
        if (audioView == null)
        {
            audioView = inflater.inflate(R.layout.playview_prompt_audio,
                    promptContainer, false);
        }

        // The stored SCALE_MODE preference picks the background, falling back to 1 when nothing is
        // stored; setAudioBackground maps 1 to the full-screen image and any other value to the
        // narrow one.
        setAudioBackground(PlayerPreference.getInstance().getInt(
                "SCALE_MODE", 1));

        // The audio prompt is layered over whatever the container already holds, and the id check
        // keeps it from being added twice.
        if (promptContainer
                .findViewById(PlayerViewIds.linear_layout_play_prompt_audio) == null)
        {
            promptContainer.addView(audioView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Show hidden container, which is the parent of top prompts
     */
    public void showContainer()
    {
        // Undoes hideContainer; children and their visibility are left unchanged.
        promptContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Set the listener for the subscribe single button.
     * 
     * @param listener
     *            click listener for subscribe button
     */
    public void setSubscribeListener(OnClickListener listener)
    {
        // Has no effect until showSubscribe has inflated subscribeView. Because that view is
        // cached, the blank note, the play_film label and this listener stay on it until
        // showSubscribe rewrites them.
        if (subscribeView != null)
        {
            TextViewExt textNote = (TextViewExt) subscribeView
                    .findViewById(PlayerViewIds.text_view_play_subscribe_note);
            textNote.setText("");

            TextView buttonSubscribe = (TextViewExt) subscribeView
                    .findViewById(PlayerViewIds.button_play_subscribe);
            buttonSubscribe.setText(context
                    .getString(PlayerStringResources.play_film));
            buttonSubscribe.setOnClickListener(listener);
        }
    }

    /**
     * Remove the autoplay prompt
     */
    public void removeAutoPlay()
    {
        // autoPlayShowing is cleared here only when a view exists; resetState clears it in the
        // other case.
        if (autoPlayView != null)
        {
            autoPlayShowing = false;
            promptContainer.removeView(autoPlayView);
            autoPlayView = null;
        }
    }

    /**
     * Set the preview pic urls
     * 
     * @param previewUrls
     *            url list
     */
    public void setPreviewPicUrls(List<String> previewUrls)
    {
        // A new helper is built from the list on every call, dropping earlier sprites; the preview
        // view is inflated again only when the list yields preview pictures, otherwise previewView
        // keeps its current instance.
        previewHelper = new SpritePreviewHelper(previewUrls);
        if (previewHelper.hasPreviewPics())
        {
            DebugLog.debug(TAG, "previewPicUrls exist, initPreviewPic");
            initPreviewPic();
        }
    }

    /**
     * Show network prompt
     * 
     * @param listener
     *            the listener of the network prompt icon
     */
    public void showNetworkPrompt(final OnClickListener listener)
    {
        // While the auto-play prompt is up, the network prompt is suppressed completely and
        // networkShowing stays unchanged.
        if (!autoPlayShowing)
        {
            // resetState empties the container and nulls networkView, so the view below is
            // inflated fresh on each call and any earlier prompt is replaced by the network
            // prompt.
            resetState();
            if (networkView == null)
            {
                networkView = inflater.inflate(R.layout.playview_prompt_network,
                        promptContainer, false);
                ImageView backgroundView = (ImageView) networkView
                        .findViewById(PlayerViewIds.play_view_prompt_background);
                if (backgroundView != null)
                {
                    Drawable backgroundDrawable;
                    if (DeviceInfo.isPad())
                    {
                        backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                                R.drawable.background_default_android_full_and);
                    } else
                    {
                        backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                                R.drawable.background_default_and);
                    }

                    backgroundView.setImageDrawable(backgroundDrawable);
                }
            }

            if (gestureContainer != null)
            {
                clearGesture();
            }

            if (promptContainer.findViewById(PlayerViewIds.image_view_play_prompt_network) == null)
            {
                if (promptContainer.findViewById(PlayerViewIds.linear_layout_play_prompt_audio) != null)
                {
                    showAudioPrompt();
                }
                promptContainer.addView(networkView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            promptContainer.findViewById(PlayerViewIds.image_view_play_prompt_network)
                    .setOnClickListener(playerView);

            ImageView networkIcon = (ImageView) networkView
                    .findViewById(PlayerViewIds.image_view_play_prompt_network);
            TextView networkNote = (TextView) networkView
                    .findViewById(PlayerViewIds.text_view_play_prompt_network);
            String trafficInfo = null;
            // Traffic info is requested only when playback is not live; for live playback, or when
            // the returned info is empty, the generic network message resource is shown instead.
            if (playerView.isPlaybackNotLive())
            {
                trafficInfo = playerView.getTrafficInfo();
            }
            networkNote.setText(TextUtils.isEmpty(trafficInfo) ? StringResolver.getInstance().getString(
                    context.getResources(), PlayerStringResources.message_network_3G) : trafficInfo);

            // The click clears networkShowing before delegating, so the caller's listener can
            // start loading again; the prompt is removed only after the listener returns.
            networkIcon.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    networkShowing = false;
                    listener.onClick(v);
                    removeNetworkPrompt();
                }
            });
            // Set last; while true, showLoading does nothing, which keeps the loading animation
            // from appearing over the network prompt.
            networkShowing = true;
        }
    }

    /**
     * Show volume prompt
     * 
     * @param volume
     *            the current volume
     */
    public void showVolume(int volume)
    {
        // Inflated once and reused on later volume gestures.
        if (volumeView == null)
        {
            volumeView = inflater.inflate(R.layout.playview_prompt_volume,
                    gestureContainer, false);
        }
        // Clearing first keeps only one gesture view in the container and detaches volumeView from
        // an earlier add, since addView would fail on a view that still has a parent.
        clearGesture();
        gestureContainer.addView(volumeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayoutExt backgroundView = (LinearLayoutExt) volumeView
                .findViewById(PlayerViewIds.linear_layout_volume_bg);
        backgroundView.setBackgroundDrawable(createRoundBackground());

        ImageView volumeIcon = (ImageViewExt) volumeView
                .findViewById(PlayerViewIds.image_view_play_volume_icon);
        ProgressBar progressBar = (ProgressBar) volumeView
                .findViewById(PlayerViewIds.progress_bar_play_volume);
        // The bar spans 0 to 100, so volume is read as a percentage; for example 35 fills about a
        // third of the bar.
        progressBar.setMax(100);
        progressBar.setProgress(volume);
        // Only exactly 0 shows the mute icon; every other value, including 1, shows the unmute
        // icon.
        if (volume == 0)
        {
            volumeIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                    R.drawable.ic_wl_mute));
        } else
        {
            volumeIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                    R.drawable.ic_wl_unmute));
        }
    }

    /**
     * Clear preview info after replaying new url.
     */
    public void clearPreviewInfo()
    {
        DebugLog.debug(TAG, "clearPreviewInfo()");
        // Restores the helper built with no URLs, as at construction; previewView is left as it
        // is, and updatePreview shows or hides the thumbnail from what this new helper reports.
        previewHelper = new SpritePreviewHelper();
    }

    /**
     * Show replay prompt
     * 
     * @param isFullScreen
     *            to set the size of the replay icon
     */
    public void showReplay(boolean isFullScreen)
    {
        // Replay replaces every prompt and gesture view; the replay view is inflated on each call
        // rather than cached.
        resetState();
        if (gestureContainer != null)
        {
            clearGesture();
        }
        View replayView = inflater.inflate(R.layout.playview_prompt_replay,
                promptContainer, false);
        addPromptView(replayView);

        ImageView replay = (ImageView) replayView
                .findViewById(PlayerViewIds.image_view_play_prompt_replay);
        // playerView itself receives the replay click.
        replay.setOnClickListener(playerView);

        // Icon resizing applies to phones only, and tablets keep the layout size; a full-screen
        // phone uses play_prompt_error_icon_size_128 for both width and height, otherwise the _96
        // size.
        if (!DeviceInfo.isPad())
        {
            LinearLayout.LayoutParams params;
            int x = isFullScreen ? context.getResources().getDimensionPixelOffset(
                    DimenResourceIds.play_prompt_error_icon_size_128) : context
                    .getResources().getDimensionPixelOffset(
                            DimenResourceIds.play_prompt_error_icon_size_96);
            params = new LinearLayout.LayoutParams(x, x);
            replay.setLayoutParams(params);
        }
    }

    /**
     * Show unlock prompt
     * 
     * @param listener
     *            the listener of confirm button
     * 
     * @param playable
     *            the Ware
     * 
     * @param controlType
     *            the controlled channel type
     * @param groupName
     *            group name
     */

    public void showUnlockPrompt(OnClickListener listener, Playable playable,
            int controlType, String groupName)
    {
        // Everything is cleared first, so the unlock prompt becomes the only prompt shown.
        resetState();
        if (gestureContainer != null)
        {
            clearGesture();
        }

        // A new view is inflated on each call and replaces the field's previous instance.
        unlockView = inflater.inflate(R.layout.playview_prompt_unlock, promptContainer, false);

        ImageView backgroundView = (ImageView) unlockView
                .findViewById(PlayerViewIds.play_view_prompt_background);
        if (backgroundView != null)
        {
            Drawable backgroundDrawable;
            if (DeviceInfo.isPad())
            {
                backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                        R.drawable.background_default_android_full_and);
            } else
            {
                backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                        R.drawable.background_default_and);
            }

            backgroundView.setImageDrawable(backgroundDrawable);
        }

        DebugLog.debug(TAG,
                "showUnlockPrompt->unlockView is on show ="
                        + String.valueOf(promptContainer
                                .findViewById(PlayerViewIds.button_play_unlock) == null));

        if (promptContainer.findViewById(PlayerViewIds.button_play_unlock) == null)
        {
            promptContainer.addView(unlockView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        Button button = (Button) unlockView
                .findViewById(PlayerViewIds.button_play_unlock);
        button.setText(StringResolver.getInstance().getString(context.getResources(),
                PlayerStringResources.unlock));
        // The caller's listener is the only handler of the unlock button.
        button.setOnClickListener(listener);

        TextView title = (TextViewExt) unlockView
                .findViewById(PlayerViewIds.text_view_play_unlock_title);

        // controlType picks the title: for 1 and 2 a non-empty groupName is formatted into
        // play_parent_control_prompt, e.g. "Kids" is inserted into that text; with no group name,
        // 1 shows channel_locked and 2 shows prompt_input_password; any other value shows
        // message_unlock.
        if (1 == controlType)
        {
            if (TextUtils.isEmpty(groupName))
            {
                DebugLog.debug(TAG, ">>>>>>CONTROLLED_CHANNNEL,channelName==null.");
                title.setText(StringResolver.getInstance().getString(context.getResources(),
                        PlayerStringResources.channel_locked));
            } else
            {
                title.setText(String.format(StringResolver.getInstance().getString(
                        context.getResources(),
                        PlayerStringResources.play_parent_control_prompt),
                        groupName));
            }
        } else if (2 == controlType)
        {
            if (TextUtils.isEmpty(groupName))
            {
                DebugLog.debug(TAG, ">>>>>>CONTROLLED_CHANNNEL,channelName==null.");
                title.setText(StringResolver.getInstance().getString(context.getResources(),
                        PlayerStringResources.prompt_input_password));
            } else
            {
                title.setText(String.format(StringResolver.getInstance().getString(
                        context.getResources(),
                        PlayerStringResources.play_parent_control_prompt),
                        groupName));
            }
        } else
        {
            title.setText(StringResolver.getInstance().getString(context.getResources(),
                    PlayerStringResources.message_unlock));
        }
    }

    /**
     * Show Notice prompt
     * 
     * @param string
     *            the id of message string resource
     */
    public void showNotice(int string)
    {
        // Replaces all prompts; the notice view is inflated per call, and the argument is a string
        // resource id resolved through StringResolver.
        resetState();
        View noticeView = inflater.inflate(R.layout.playview_prompt_notice,
                promptContainer, false);
        addPromptView(noticeView);

        TextViewExt message = (TextViewExt) noticeView
                .findViewById(PlayerViewIds.text_view_play_notice);
        message.setText(StringResolver.getInstance().getString(context.getResources(),
                string));
    }

    /**
     * Get auto play url
     * 
     * @return autoPlayUrl
     */
    public String getAutoPlayUrl()
    {
        // The last imageUrl passed to showAutoPlay; resetState does not clear it.
        return autoPlayUrl;
    }

    /**
     * Show brightness prompt
     * 
     * @param brightness
     *            the current brightness of the screen
     */
    public void showBrightness(int brightness)
    {
        // Cached like the volume view; clearing first leaves this as the only gesture view.
        if (brightnessView == null)
        {
            brightnessView = inflater.inflate(R.layout.playview_prompt_brightness,
                    gestureContainer, false);
        }
        clearGesture();
        gestureContainer.addView(brightnessView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayoutExt backgroundView = (LinearLayoutExt) brightnessView
                .findViewById(PlayerViewIds.linear_layout_brightness_bg);
        backgroundView.setBackgroundDrawable(createRoundBackground());

        ProgressBar progressBar = (ProgressBar) brightnessView
                .findViewById(PlayerViewIds.progress_bar_play_bright);
        // The bar spans 0 to 255, so a brightness of 128 fills about half; unlike showVolume no
        // icon changes.
        progressBar.setMax(255);
        progressBar.setProgress(brightness);
    }

    /**
     * Show subscribe prompt
     * 
     * @param listener
     *            the subscribe button's event listener
     * @param playable
     *            the ware's information
     * @param forcePreview
     *            preview
     * @param price
     *            vod purchase price
     */
    public void showSubscribe(OnClickListener listener, Playable playable,
            boolean forcePreview, String price)
    {
        // Gesture feedback is cleared before resetState empties the prompt container.
        if (gestureContainer != null)
        {
            clearGesture();
        }

        resetState();
        // Cached for the manager's lifetime, so the background is set only on first inflation.
        if (subscribeView == null)
        {
            subscribeView = inflater.inflate(R.layout.playview_prompt_subscribe,
                    promptContainer, false);
            ImageView backgroundView = (ImageView) subscribeView
                    .findViewById(PlayerViewIds.play_view_prompt_background);
            if (backgroundView != null)
            {
                Drawable backgroundDrawable;
                if (DeviceInfo.isPad())
                {
                    backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                            R.drawable.background_default_android_full_and);
                } else
                {
                    backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                            R.drawable.background_default_and);
                }

                backgroundView.setImageDrawable(backgroundDrawable);
            }
        }
        if (promptContainer
                .findViewById(PlayerViewIds.button_play_subscribe) == null)
        {
            promptContainer.addView(subscribeView, new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Both the view and its container are forced visible, undoing an earlier hideContainer or
        // hideTopPrompt.
        subscribeView.setVisibility(View.VISIBLE);
        promptContainer.setVisibility(View.VISIBLE);
        // Preview wording wins when the item is a VOD preview or the caller forces it; the note
        // then embeds the replay word as a clickable span that calls playerView.replay().
        if ((playable != null && playable.isVODPreview()) || forcePreview)
        {
            TextViewExt textNote = (TextViewExt) subscribeView
                    .findViewById(PlayerViewIds.text_view_play_subscribe_note);

            String replayString = StringResolver.getInstance().getString(
                    context.getResources(),
                    PlayerStringResources.guest_preview_replay);

            String info = StringResolver.getInstance().getString(context.getResources(),
                    PlayerStringResources.subscrib_to_continue_watching, replayString);

            setClickableText(textNote, info, replayString);
        } else
        {
            TextView textNote = (TextViewExt) subscribeView
                    .findViewById(PlayerViewIds.text_view_play_subscribe_note);
            // Play types 1, 2 and 7 get the not-subscribed channel text; any other type, and a
            // null playable, get message_subscribed.
            if (playable != null
                    && (1 == playable.getPlayType()
                            || 2 == playable.getPlayType()
                            || 7 == playable.getPlayType()))
            {

                textNote.setText(StringResolver.getInstance().getString(
                        context.getResources(),
                        PlayerStringResources.channel_not_subscribed_android));
            } else
            {
                textNote.setText(StringResolver.getInstance().getString(
                        context.getResources(),
                        PlayerStringResources.message_subscribed));
            }
        }

        TextView buttonSubscribe = (TextViewExt) subscribeView
                .findViewById(PlayerViewIds.button_play_subscribe);
        // Only play type 0 with a non-empty price adds the basket icon and sets the label, e.g.
        // price "4.99" gives the vod_rental_value text, a space, then "4.99". In all other cases
        // the text and icon stay as earlier calls left them on the cached view.
        if (playable != null && playable.getPlayType() == 0
                && !TextUtils.isEmpty(price))
        {
            Drawable basketDrawable = OTTSDK.getApplicationContext().getResources().getDrawable(R.drawable.ic_subscribe_48);
            buttonSubscribe.setCompoundDrawablesWithIntrinsicBounds(basketDrawable, null, null, null);
            String rental = StringResolver.getInstance().getString(context.getResources(),
                    PlayerStringResources.vod_rental_value);
            buttonSubscribe.setText(rental + " " + price);
        }

        // The listener is bound on every call, replacing one set by setSubscribeListener.
        buttonSubscribe.setOnClickListener(listener);
    }

    /**
     * Show play prompt
     * 
     * @param isStartPlayAreaVisible
     *            the indicator of whether start play area is visible
     */
    public void showPlay(boolean isStartPlayAreaVisible)
    {
        // Inflated once and reused; the background is set only at inflation.
        if (playView == null)
        {
            playView = inflater.inflate(R.layout.playview_prompt_play, promptContainer, false);

            ImageView backgroundView = (ImageView) playView
                    .findViewById(PlayerViewIds.play_view_prompt_background);
            if (backgroundView != null)
            {
                Drawable backgroundDrawable;
                if (DeviceInfo.isPad())
                {
                    backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                            R.drawable.background_default_android_full_and);
                } else
                {
                    backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                            R.drawable.background_default_and);
                }
                backgroundView.setImageDrawable(backgroundDrawable);
            }
        }
        // resetState runs before addView so a previously attached playView is detached first;
        // adding a view that still has a parent would throw.
        resetState();
        // Index 0 puts the play prompt beneath prompts added later and makes it the target of
        // hideTopPrompt and showTopPrompt.
        promptContainer.addView(playView, 0, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (gestureContainer != null)
        {
            clearGesture();
        }

        playView.setVisibility(View.VISIBLE);
        // The play button is wired to playerView only when the start area is shown; when it is
        // hidden, a listener bound by an earlier call stays on the cached button.
        if (isStartPlayAreaVisible)
        {
            ImageView playButton = (ImageView) playView
                    .findViewById(PlayerViewIds.image_play_in_play_prompt);
            playButton.setOnClickListener(playerView);
            playView.findViewById(PlayerViewIds.start_play_area).setVisibility(
                    View.VISIBLE);
        } else
        {
            playView.findViewById(PlayerViewIds.start_play_area).setVisibility(View.GONE);
        }
    }

    /**
     * The getter of the backup picture urls of the auto play prompt
     * 
     * @return the backup picture urls
     */
    public List<String> getPreviewPicUrls()
    {
        // Returns the backup URLs from the last showAutoPlay call, not the sprite URLs given to
        // setPreviewPicUrls.
        return pictureUrls;
    }

    /**
     * Show login prompt to notice user need log in.
     * 
     * @param listener
     *            login button's clicking listener
     * @param needReplay
     *            need replay
     */
    public void showLogin(OnClickListener listener, boolean needReplay)
    {
        // Same order as showSubscribe: gesture feedback first, then every prompt.
        if (gestureContainer != null)
        {
            clearGesture();
        }
        resetState();
        Button loginButton = null;

        if (loginView == null)
        {
            // Logged so the debug output shows whether the login view was inflated or reused.
            DebugLog.info(TAG, "inflate loginView ");
            loginView = inflater.inflate(R.layout.playview_prompt_login,
                    promptContainer, false);
            ImageView backgroundView = (ImageView) loginView
                    .findViewById(PlayerViewIds.play_view_prompt_background);
            if (backgroundView != null)
            {
                Drawable backgroundDrawable;
                if (DeviceInfo.isPad())
                {
                    backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                            R.drawable.background_default_android_full_and);
                } else
                {
                    backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                            R.drawable.background_default_and);
                }

                backgroundView.setImageDrawable(backgroundDrawable);
            }
        }

        if (promptContainer.findViewById(PlayerViewIds.button_play_login) == null)
        {
            DebugLog.info(TAG, "add loginView to its container ");
            promptContainer.addView(loginView, new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        DebugLog.info(TAG, "needReplay is " + needReplay);
        TextViewExt textNote = (TextViewExt) loginView
                .findViewById(PlayerViewIds.text_view_play_subscribe_note);
        // With needReplay, the note embeds a clickable replay word through setClickableText;
        // without it, only the plain login prompt text is set.
        if (needReplay)
        {
            String replayString = StringResolver.getInstance().getString(
                    context.getResources(),
                    PlayerStringResources.guest_preview_replay);
            String info = StringResolver.getInstance().getString(context.getResources(),
                    PlayerStringResources.guest_preview_info, replayString);
            DebugLog.info(TAG, "Show login and replay ");
            setClickableText(textNote, info, replayString);
        } else
        {
            DebugLog.info(TAG, "Just show login ");
            textNote.setText(PlayerStringResources.prompt_log_in);
        }

        // The listener is rebound on every call because the cached button may still hold one from
        // an earlier call.
        loginButton = (Button) loginView.findViewById(PlayerViewIds.button_play_login);
        loginButton.setOnClickListener(listener);
    }

    /**
     * Set specific span helps to text replay
     * 
     * @param text
     *            text needed handle
     * @param info
     *            the whole text
     * @param element
     *            detail need clickable
     */
    private void setClickableText(TextViewExt text, String info, String element)
    {
        // element must occur in info: when indexOf returns -1 the span start is negative and
        // setSpan throws. Example: info "Tap Replay now" with element "Replay" gives indexStart 4
        // and indexEnd 10, so only those six characters are clickable and colored.
        int indexStart = info.indexOf(element);
        int indexEnd = indexStart + element.length();
        SpannableString ss = new SpannableString(info);
        ClickableSpan clickSpan = new ClickableSpan()
        {
            /**
             * Click listener
             * 
             * @param widget
             *            widget
             */
            @Override
            public void onClick(View widget)
            {
                // Clicking the span restarts playback through the player view.
                playerView.replay();
            }

            /**
             * Update span state
             * 
             * @param ds
             *            text paint
             */
            @Override
            public void updateDrawState(TextPaint ds)
            {
                // Drops the underline of the default link look; the color comes from the separate
                // ForegroundColorSpan set below.
                ds.setUnderlineText(false);
            }
        };

        ss.setSpan(clickSpan, indexStart, indexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
                new ForegroundColorSpan(ColorResolver.getInstance().getColor(
                        context.getResources(),
                        R.color.C62)), indexStart, indexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(ss);
        // LinkMovementMethod is what routes touches to the ClickableSpan; without it the span
        // would never receive clicks.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the tint the movement method draws over the span while it
        // is pressed.
        text.setHighlightColor(context.getResources().getColor(
                android.R.color.transparent));
    }

    /**
     * Show error prompt
     * 
     * @param listener
     *            the event listener for image view
     * @param message
     *            the message to notice for error
     * @param isFullScreen
     *            the indicator of whether player is full screen
     */
    public void showError(OnClickListener listener, String message, boolean isFullScreen)
    {
        // An error replaces every prompt and gesture view, and a new error view is inflated on
        // each call.
        resetState();
        if (gestureContainer != null)
        {
            clearGesture();
        }
        View errorView = inflater.inflate(R.layout.playview_prompt_error,
                promptContainer, false);

        ImageView backgroundView = (ImageView) errorView
                .findViewById(PlayerViewIds.play_view_prompt_background);
        if (backgroundView != null)
        {
            Drawable backgroundDrawable;
            if (DeviceInfo.isPad())
            {
                backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                        R.drawable.background_default_android_full_and);
            } else
            {
                backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                        R.drawable.background_default_and);
            }

            backgroundView.setImageDrawable(backgroundDrawable);
        }

        TextView noteText = (TextView) errorView
                .findViewById(PlayerViewIds.text_view_play_prompt_error);
        // Full screen allows a wider note; updateLayout applies the same choice when the screen
        // mode changes later.
        if (isFullScreen)
        {
            noteText.setMaxWidth(context.getResources().getDimensionPixelOffset(
                    DimenResourceIds.play_prompt_right_note_max_width_full));
        } else
        {
            noteText.setMaxWidth(context.getResources().getDimensionPixelOffset(
                    DimenResourceIds.play_prompt_right_note_max_width_small));
        }
        promptContainer.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // An empty or null message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message))
        {
            noteText.setText(message);
        }
        ImageView errorIcon = (ImageView) errorView
                .findViewById(PlayerViewIds.image_view_play_prompt_error);
        // With a null listener the icon gets no click handler.
        if (listener != null)
        {
            errorIcon.setOnClickListener(listener);
        }

        // Only phones in full screen get the enlarged 128 icon with the special_player drawable;
        // tablets and smaller screens keep the icon from the layout.
        if (isFullScreen)
        {
            if (!DeviceInfo.isPad())
            {
                LinearLayout.LayoutParams params;
                int x = (int) context.getResources().getDimension(
                        DimenResourceIds.play_prompt_error_icon_size_128);
                params = new LinearLayout.LayoutParams(x, x);
                errorIcon.setLayoutParams(params);
                errorIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(
                        context.getResources(),
                        R.drawable.special_player));
            }
        }
    }

    /**
     * Show the casted prompt
     * 
     * @param deviceName :deviceName
     */
    public void showCasted(String deviceName)
    {
        // Any earlier casted view and the play prompt are removed first, so at most one casted
        // view is attached; other prompts stay because resetState is not called.
        removeCastedPrompt();
        if (promptContainer.findViewById(PlayerViewIds.image_view_play_prompt_play) != null)
        {
            promptContainer.removeView(playView);
        }

        // Inflated on each call; the field then points at the new view, which removeCastedPrompt
        // later removes.
        castedView = inflater.inflate(R.layout.playview_prompt_casted_view, promptContainer, false);
        ImageView backgroundView = (ImageView) castedView
                .findViewById(PlayerViewIds.play_view_casted_background);

        if (backgroundView != null)
        {
            Drawable backgroundDrawable;
            if (DeviceInfo.isPad())
            {
                backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                        R.drawable.background_default_android_full_and);
            } else
            {
                backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                        R.drawable.background_default_and);
            }
            backgroundView.setImageDrawable(backgroundDrawable);
        }

        TextView castedText = (TextViewExt) castedView
                .findViewById(PlayerViewIds.casted_prompt);
        DebugLog.info(TAG, "deviceName is " + deviceName);
        // The device name is formatted into the connected message string before the view is added.
        castedText.setText(StringResolver.getInstance().getString(
                context.getResources(),
                PlayerStringResources.connected_to_chromecast, deviceName));
        promptContainer.addView(castedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * showCastDisconnect
     * 
     * @param listener :listener
     */
    public void showCastDisconnect(final OnClickListener listener)
    {
        // The previous disconnect view is removed before a new one is built, so at most one is
        // attached.
        removePlayPrompt();
        if (promptContainer.findViewById(PlayerViewIds.image_view_play_prompt_play) != null)
        {
            promptContainer.removeView(playView);
        }
        castDisconnectView = inflater.inflate(R.layout.playview_prompt_cast_disconnect,
                promptContainer, false);
        ImageView backgroundView = (ImageView) castDisconnectView
                .findViewById(PlayerViewIds.play_view_casted_background);

        if (backgroundView != null)
        {
            Drawable backgroundDrawable;
            if (DeviceInfo.isPad())
            {
                backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                        R.drawable.background_default_android_full_and);
            } else
            {
                backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                        R.drawable.background_default_and);
            }
            backgroundView.setImageDrawable(backgroundDrawable);
        }
        // The iv_play area is the only part wired to the caller's listener, and it is also the id
        // removePlayPrompt looks for.
        View playArea = castDisconnectView.findViewById(PlayerViewIds.iv_play);
        playArea.setOnClickListener(listener);

        promptContainer.addView(castDisconnectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Show the loading animation.
     * 
     * @param panelShrink
     *            logged indicator
     */
    public void showLoading(boolean panelShrink)
    {
        // Skipped while the network prompt is showing or loading is already showing, so repeated
        // calls neither stack views nor restart the animation.
        if (!(networkShowing || loadingShowing))
        {
            LottieAnimationView loadingAnim = (LottieAnimationView) promptContainer
                    .findViewById(PlayerViewIds.anim_view_play_prompt_loading);
            // A live lookup: when the animation is already attached, only the resize and the flag
            // below run.
            if (loadingAnim == null)
            {
                if (loadingView == null)
                {
                    loadingView = inflater.inflate(
                            R.layout.playview_prompt_loading_anim, promptContainer, false);
                }

                loadingAnim = (LottieAnimationView) loadingView
                        .findViewById(PlayerViewIds.anim_view_play_prompt_loading);
                promptContainer.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                DebugLog.debug(TAG, "showLoading() " + panelShrink);
                loadingAnim.setVisibility(View.VISIBLE);
                // The composition is parsed synchronously from the assets file each time the view
                // is attached; when parsing yields null, the view keeps the composition it had.
                LottieComposition composition = LottieCompositionFactory
                        .fromAssetSync(context, "loading.json")
                        .getValue();

                if (composition != null)
                {
                    loadingAnim.setComposition(composition);
                }
                // Starting is skipped when the reused view is still animating.
                if (!loadingAnim.isAnimating()){
                    loadingAnim.playAnimation();
                    final LottieAnimationView loadingAnimFinal = loadingAnim;
                    // Old listeners are removed first so reattaching the cached view does not
                    // stack end handlers.
                    loadingAnim.removeAllAnimatorListeners();
                    loadingAnim.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            // When a run ends the view is stopped, its layer released and it is
                            // hidden, but it stays attached and loadingShowing stays true until
                            // hideLoading or resetState.
                            loadingAnimFinal.cancelAnimation();
                            loadingAnimFinal.setLayerType(View.LAYER_TYPE_NONE, null);
                            loadingAnimFinal.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }

            // On phones the animation is resized on every call to the 96 icon dimension, truncated
            // to int; panelShrink only reaches the debug log.
            if (!DeviceInfo.isPad())
            {
                LinearLayout.LayoutParams params;
                int x = (int) context.getResources().getDimension(
                        DimenResourceIds.play_prompt_error_icon_size_96);
                params = new LinearLayout.LayoutParams(x, x);
                loadingAnim.setLayoutParams(params);
            }
            loadingShowing = true;
        }
    }

    /**
     * Set the background of the audio prompt
     * 
     * @param scaleMode
     *            scale mode
     */
    public void setAudioBackground(int scaleMode)
    {
        // Does nothing before showAudioPrompt has inflated audioView; scale mode 1 picks the
        // full-screen audio background and any other value the narrow one.
        if (audioView != null)
        {
            if (1 == scaleMode)
            {
                audioView.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                        R.drawable.background_audio_fullscreen_and));
            } else
            {
                audioView.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                        R.drawable.background_audio_fullscreen_narrow_and));
            }
        }
    }

    /**
     * Show auto play prompt
     * 
     * @param listener
     *            the listener of the auto play button
     * @param imageUrl
     *            image url
     * @param backupUrl
     *            backup image url
     */
    public void showAutoPlay(final OnClickListener listener, String imageUrl,
            List<String> backupUrl)
    {
        // resetState clears autoPlayShowing and nulls autoPlayView, so the flag is set after it
        // and the view below is always inflated fresh.
        resetState();
        autoPlayShowing = true;
        // The image URL and backups are stored so updateLayout can load the same image again after
        // a layout change.
        autoPlayUrl = imageUrl;
        pictureUrls = backupUrl;

        if (autoPlayView == null)
        {
            autoPlayView = inflater.inflate(R.layout.playview_prompt_autoplay,
                    promptContainer, false);
        }

        ImageView backgroundView = (ImageView) autoPlayView
                .findViewById(PlayerViewIds.play_view_prompt_background);

        if (backgroundView != null)
        {
            Drawable backgroundDrawable;
            if (DeviceInfo.isPad())
            {
                backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                        R.drawable.background_default_android_full_and);
            } else
            {
                backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                        R.drawable.background_default_and);
            }
            // The default background is shown first while Glide loads imageUrl, falling back to
            // the backup URLs and then to default_image_168.
            backgroundView.setImageDrawable(backgroundDrawable);
            
            new OTTGlide().display(context, backgroundView, imageUrl, backupUrl,
                    R.drawable.default_image_168);
        }

        if (gestureContainer != null)
        {
            clearGesture();
        }
        if (promptContainer
                .findViewById(PlayerViewIds.image_view_play_prompt_autoplay) == null)
        {
            boolean isAudioView = promptContainer
                    .findViewById(PlayerViewIds.linear_layout_play_prompt_audio) == null ? false
                            : true;
            if (isAudioView)
            {
                showAudioPrompt();
            }
            promptContainer.addView(autoPlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else
        {
            autoPlayView.setVisibility(View.VISIBLE);
        }

        View cancelAutoPlayImg = promptContainer
                .findViewById(PlayerViewIds.image_view_play_prompt_autoplay);
        cancelAutoPlayImg.setOnClickListener(playerView);

        ImageView autoPlayImg = (ImageView) autoPlayView
                .findViewById(PlayerViewIds.image_view_play_prompt_autoplay);
        // The click clears the flag before delegating, so the caller already sees auto play as
        // ended, and the prompt is removed after the listener returns.
        autoPlayImg.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                autoPlayShowing = false;
                listener.onClick(v);
                removeAutoPlay();
            }
        });
    }

    /**
     * Add prompt view
     * 
     * @param noticeView
     *            the prompt view
     */
    private void addPromptView(View noticeView)
    {
        // Shared by showReplay and showNotice: applies the device-dependent default background
        // when the layout has that image, then adds the view filling the container.
        ImageView backgroundView = (ImageView) noticeView
                .findViewById(PlayerViewIds.play_view_prompt_background);
        if (backgroundView != null)
        {
            Drawable backgroundDrawable;
            if (DeviceInfo.isPad())
            {
                backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                        R.drawable.background_default_android_full_and);
            } else
            {
                backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                        R.drawable.background_default_and);
            }

            backgroundView.setImageDrawable(backgroundDrawable);
        }

        promptContainer.addView(noticeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Show and update preview picture
     * 
     * @param playType
     *            the type of the playing
     * @param currentRelativeTime
     *            the time format of the current player time axis
     * @param playDuration
     *            the playing duration
     * @param isFullScreen
     *            the indicator of whether player is full screen
     */
    public void updatePreview(int playType, int currentRelativeTime, int playDuration, boolean isFullScreen)
    {
        DebugLog.debug(TAG, "playType=" + playType + ", isFull=" + isFullScreen);
        // Play types 7 and 1 get no seek preview at all, and nothing in the gesture container
        // changes.
        if (7 == playType
                || 1 == playType)
        {
            return;
        } else
        {
            // Reuses previewView when one exists, including one made by initPreviewPic.
            if (previewView == null)
            {
                previewView = inflater.inflate(R.layout.playview_prompt_preview,
                        gestureContainer, false);
            }

            // Volume or brightness feedback is cleared so the preview does not overlap it; an
            // attached preview is left in place and only updated.
            if (gestureContainer.findViewById(PlayerViewIds.linear_layout_volume_bg) != null
                    || gestureContainer.findViewById(PlayerViewIds.linear_layout_brightness_bg) != null)
            {
                clearGesture();
            }

            if (gestureContainer.findViewById(PlayerViewIds.preview_image) == null)
            {
                gestureContainer.addView(previewView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            SpriteImageView imageView = (SpriteImageView) previewView
                    .findViewById(PlayerViewIds.preview_image);
            TextView message = (TextView) previewView.findViewById(PlayerViewIds.preview_time);
            int first = 1000;
            // The thumbnail shows only in full screen when preview pictures exist; the time is
            // divided by 1000 and rounded, so 61500 becomes 62 before the helper picks the frame.
            if (isFullScreen && previewHelper.hasPreviewPics())
            {
                imageView.setVisibility(View.VISIBLE);
                int time = Math.round(currentRelativeTime / (float) first);
                previewHelper.updatePreview(imageView, time);
            } else
            {
                imageView.setVisibility(View.GONE);
            }

            String timeValue = null;
            
            // For play type 2 the label is a clock time, the NTP time minus the distance left to
            // the end: playDuration 3600 and currentRelativeTime 3000 subtract 600 before
            // formatting as HH:mm:ss. Other types show currentRelativeTime formatted by parseSec.
            if (2 == playType)
            {
                timeValue = DateCalendarUtils.formatDate(
                        NTPTime.queryNtpTime() - (playDuration - currentRelativeTime),
                        "HH:mm:ss");
            } else
            {
                timeValue = DateCalendarUtils.parseSec(currentRelativeTime);
            }
            message.setText(timeValue);
        }
    }

    /**
     * Set the text size and the icon parameters of all error prompts. It is just effect in 7" or smaller device
     * 
     * @param isFullScreen
     *            is full screen true
     * @param type
     *            type
     */
    public void updateLayout(boolean isFullScreen, String type)

    {
        View view;
        // Note width is recomputed only for the "error" type, with the same full or small choice
        // as showError.
        if ("error".equals(type))
        {
            TextView note = (TextView) promptContainer.findViewById(PlayerViewIds.text_view_play_prompt_error);
            if (note != null)
            {
                if (isFullScreen)
                {
                    note.setMaxWidth(context.getResources().getDimensionPixelOffset(
                            DimenResourceIds.play_prompt_right_note_max_width_full));
                } else
                {
                    note.setMaxWidth(context.getResources().getDimensionPixelOffset(
                            DimenResourceIds.play_prompt_right_note_max_width_small));
                }
            }
        }

        // Icon resizing applies on phones only: "error" and "replay" pick their icons, and any
        // other type picks the loading progress bar, but only while loading shows.
        if (!DeviceInfo.isPad())
        {
            view = null;
            if ("error".equals(type))
            {
                view = promptContainer.findViewById(PlayerViewIds.image_view_play_prompt_error);
            } else if ("replay".equals(type))
            {
                view = promptContainer.findViewById(PlayerViewIds.image_view_play_prompt_replay);
            } else
            {
                if (loadingShowing)
                {
                    view = promptContainer
                            .findViewById(PlayerViewIds.progressbar_play_prompt_loading);
                }
            }
            if (view != null)
            {
                LinearLayout.LayoutParams params;
                int x;
                // Only full-screen errors use the 128 size; replay, loading and non-full-screen
                // errors use 96, applied as square LinearLayout params.
                if (isFullScreen && "error".equals(type))
                {
                    x = context.getResources().getDimensionPixelOffset(
                            DimenResourceIds.play_prompt_error_icon_size_128);
                } else
                {
                    x = context.getResources().getDimensionPixelOffset(
                            DimenResourceIds.play_prompt_error_icon_size_96);
                }

                params = new LinearLayout.LayoutParams(x, x);
                view.setLayoutParams(params);
            }
        }

        // This local shadows the autoPlayView field and is the first background image found in the
        // container, whichever prompt owns it.
        ImageView autoPlayView = (ImageView) promptContainer
                .findViewById(PlayerViewIds.play_view_prompt_background);
        // While auto play shows, the default background is reset and the stored image is loaded
        // again; otherwise only tablets in full screen get the full background and everything else
        // the standard one.
        if (autoPlayShowing)
        {
            if (autoPlayView != null)
            {
                Drawable backgroundDrawable;
                if (DeviceInfo.isPad())
                {
                    backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                            R.drawable.background_default_android_full_and);
                } else
                {
                    backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                            R.drawable.background_default_and);
                }

                autoPlayView.setImageDrawable(backgroundDrawable);

                new OTTGlide().display(context, autoPlayView, autoPlayUrl, pictureUrls, R.drawable.default_image_168);
            }
        } else
        {
            if (autoPlayView != null)
            {
                Drawable backgroundDrawable;
                if (isFullScreen && DeviceInfo.isPad())
                {
                    backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                            R.drawable.background_default_android_full_and);
                } else
                {
                    backgroundDrawable = ViewBackgrounds.getInstance().getDrawable(context.getResources(),
                            R.drawable.background_default_and);
                }

                autoPlayView.setImageDrawable(backgroundDrawable);
            }
        }
    }
}
