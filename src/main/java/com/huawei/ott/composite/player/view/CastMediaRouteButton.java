/*
 * Media route button whose click asks a registered CastClickListener to show either an
 * overlay-permission dialog or the cast dialog. It does not open the usual route chooser. It also
 * offers refreshRouteCompat, which calls the parent class's non-public route refresh through
 * reflection and logs any reflection failure.
 */
package com.huawei.ott.composite.player.view;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;

import androidx.mediarouter.app.MediaRouteButton;

import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import nl.tmobiletv.vinson.R;

public class CastMediaRouteButton extends MediaRouteButton {
  private final String TAG;

  private CastClickListener clickListener;

  public CastMediaRouteButton(Context context) {
    super(context, null);
    this.TAG = CastMediaRouteButton.class.getSimpleName();
  }

  public CastMediaRouteButton(Context context, AttributeSet attrs) {
    super(context, attrs, R.attr.mediaRouteButtonStyle);
    this.TAG = CastMediaRouteButton.class.getSimpleName();
  }

  /**
   * Calls the superclass's non-public refreshRoute method via reflection.
   */
  public void refreshRouteCompat() {
    try {
      // getClass().getSuperclass() is MediaRouteButton only when the object is exactly this class.
      // For a subclass, the lookup would search CastMediaRouteButton, and that path ends in
      // NoSuchMethodException, which is logged.
      Method refreshRoute = getClass().getSuperclass().getDeclaredMethod("refreshRoute");
      refreshRoute.setAccessible(true);
      refreshRoute.invoke(this);
    } catch (NoSuchMethodException e) {
      DebugLog.error(TAG, e);
    } catch (IllegalAccessException e) {
      DebugLog.error(TAG, e);
    } catch (InvocationTargetException e) {
      DebugLog.error(TAG, e);
    }
  }

  @Override
  public boolean showDialog() {
    // With no listener set, a click opens nothing and reports false.
    if (clickListener == null) return false;
    // On API 23 and later, a missing draw-over-other-apps permission sends the click to the
    // permission dialog instead of the cast dialog. Below API 23, canDrawOverlays is never called.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
        !Settings.canDrawOverlays(OTTSDK.getApplicationContext())) {
      return clickListener.showFloatWindowPermissionDialog();
    }

    return clickListener.showCastDialog();
  }

  public void setCastClickListener(CastClickListener listener) {
    clickListener = listener;
  }

  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
  }

  /**
   * Whichever method is called, its boolean becomes the return value of showDialog.
   */
  public interface CastClickListener {

    boolean showCastDialog();

    boolean showFloatWindowPermissionDialog();
  }
}
