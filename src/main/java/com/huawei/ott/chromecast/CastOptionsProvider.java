/*
 * Builds the Cast framework configuration: a media notification with play/pause and stop-casting
 * buttons, media options that send notification taps to ExpandedControlsActivity and intents to
 * NotificationReceiver, and a receiver application id read from AppConfig. ImagePickerImpl chooses
 * which metadata image the Cast UI shows.
 */
package com.huawei.ott.chromecast;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class CastOptionsProvider implements OptionsProvider {
  private final String TAG = CastOptionsProvider.class.getSimpleName();
  /**
   * Kept across calls, so when the configured id is empty the options from an earlier call, or
   * null on the first, are returned.
   */
  private CastOptions castOptions;

  @Override
  public CastOptions getCastOptions(Context context) {

    final List<String> buttonActions = new ArrayList<>();
    buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK);
    buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING);

    // Indices into buttonActions: 0 toggles playback and 1 stops casting, so both buttons appear
    // in the compact notification.
    int[] compatButtonActionsIndices = new int[]{0, 1};

    // Skip step is 30 * 1000 = 30000 ms, thirty seconds per seek.
    NotificationOptions notificationOptions =
        new NotificationOptions.Builder()
            .setActions(buttonActions, compatButtonActionsIndices)
            .setSkipStepMs(30 * 1000)
            .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
            .setSmallIconDrawableResId(R.drawable.ic_launcher)
            .build();

    CastMediaOptions castMediaOptions =
        new CastMediaOptions.Builder()
            .setImagePicker(new ImagePickerImpl())
            .setNotificationOptions(notificationOptions)
            .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
            .setMediaIntentReceiverClassName(NotificationReceiver.class.getName())
            .build();

    DebugLog.info(TAG, "getCastOptions");
    String castAppId = AppConfig.getInstance().getCastAppId();
    // Logs the field before it is rebuilt, so it shows what an earlier call left there.
    DebugLog.info(TAG, "CastOptionsProvider castAppId = " + AppConfig.getInstance().getCastAppId() + " ,castOptions: " + castOptions);
    if (!TextUtils.isEmpty(castAppId)) {
      castOptions = new CastOptions.Builder()
          .setReceiverApplicationId(castAppId)
          .setCastMediaOptions(castMediaOptions)
          .build();
    }
    DebugLog.info(TAG, "CastOptionsProvider castAppId = " + castAppId + " ,castOptions: " + castOptions);
    return castOptions;
  }

  @Override
  public List<SessionProvider> getAdditionalSessionProviders(Context context) {
      return null;
  }

  /**
   * Picks an image by requested type; a single image is served for every type.
   */
  private static class ImagePickerImpl extends ImagePicker {

    @Override
    public WebImage onPickImage(MediaMetadata mediaMetadata, int type) {
      if ((mediaMetadata == null) || !mediaMetadata.hasImages()) {
        return null;
      }

      List<WebImage> images = mediaMetadata.getImages();

      // hasImages above guarantees at least one entry, so a one-image list never reaches the
      // get(1) calls below.
      if (images.size() == 1) {
        return images.get(0);
      } else {
        // Image types 1 and 3 take the first image, all others the second
        if (type == 1 || type == 3) {
          return images.get(0);
        } else if (type == 0) {
          return images.get(1);
        } else {
          return images.get(1);
        }
      }
    }
  }
}
