/*
 * Reports whether casting can be used: Google Play services must report SUCCESS, and then the
 * shared CastContext must be obtainable.
 */
package com.huawei.ott.chromecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public abstract class GoogleCastAvailability {

  public static boolean isAvailable(Context context) {
    GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
    // The && short-circuit means CastContext is only requested once Play services are available.
    return isGooglePlayServicesAvailable(context, googleAPI) && isCastContextAvailable(context);
  }

  private static boolean isCastContextAvailable(Context context) {
    try {
      return CastContext.getSharedInstance(context) != null;
    } catch (RuntimeException ex) {
      return false;
    }
  }

  private static boolean isGooglePlayServicesAvailable(Context context, GoogleApiAvailability googleAPI) {
    int result = googleAPI.isGooglePlayServicesAvailable(context);
    return result == ConnectionResult.SUCCESS;
  }

}
