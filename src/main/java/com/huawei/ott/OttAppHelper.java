/*
 * Gathers static startup helpers for the app. Profile names depend on whether DeviceInfo reports a
 * tablet and on the conditional-access device type from AppConfig, which is compared
 * case-insensitively, with a plain phone or pad name as the fallback. Other helpers open DmpBase
 * logging with a capped level and compare the installed app version with the resource package to
 * choose between loading resources and using the version bundled with the APK. One more helper
 * starts an on-screen frame-rate overlay when configured. The class holds no state of its own;
 * values are read from AppConfig and platform services at call time.
 */
package com.huawei.ott;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.dmpbase.DmpBase;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.config.app.CaTypeConstants.CaDeviceTypes;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.service.fps.FPSListener;
import com.huawei.ott.service.fps.FPSViewer;

import nl.tmobiletv.vinson.R;

public class OttAppHelper
{
    private final static String LOG_TAG = "a";

    /**
     * deviceType is matched case-insensitively against each CA type in turn; a null or unknown
     * type makes every equalsIgnoreCase call return false, so the default "AndroidPhone" is kept.
     */
    private static String getPhoneProfileName(String deviceType)
    {
        String profileName = "AndroidPhone";

        if (CaDeviceTypes.PLAYREADY_VMX.equalsIgnoreCase(deviceType))
        {
            //Playready VMX
            profileName = "AndroidPhone_PlayReady_VMX";
        }
        else if (CaDeviceTypes.WIDEVINE_VMX.equalsIgnoreCase(deviceType))
        {
            //Widevine VMX
            profileName = "AndroidPhone_Widevine_VMX";
        }
        else if (CaDeviceTypes.PLAYREADY_HW.equalsIgnoreCase(deviceType))
        {
            //Playready HW
            profileName = "AndroidPhone_PlayReady_HW";
        }
        else if (CaDeviceTypes.WIDEVINE_HW.equalsIgnoreCase(deviceType))
        {
            //Widevine HW
            profileName = "3103_AndroidPhone_Widevine_HW";
        }
        else if (CaDeviceTypes.PLAYREADY_NAGRA.equalsIgnoreCase(deviceType))
        {
            //Playready Nagra
            profileName = "AndroidPhone_PlayReady_Nagra";
        }
        else if (CaDeviceTypes.WIDEVINE_NAGRA.equalsIgnoreCase(deviceType))
        {
            //Widevine Nagra
            profileName = "AndroidPhone_Widevine_Nagra";
        }
        else if (CaDeviceTypes.NOVEL.equalsIgnoreCase(deviceType))
        {
            //Novel
            profileName = "AndroidPhone_Novel";
        }

        return profileName;
    }

    /**
     * Returns only "AndroidPad" or "AndroidPhone", unlike getProfileName, which also adds a
     * CA-type suffix.
     */
    public static String getPlatformName()
    {
        String platformName = null;
        if (DeviceInfo.isPad())
        {
            platformName = "AndroidPad";
        }
        else
        {
            platformName = "AndroidPhone";
        }

        return platformName;
    }

    protected static void initDmpLog()
    {
        int dmpLevel = AppConfig.getInstance().getDmpLogLevel();
        // Any configured level above 3 is replaced by 10 before opening; for example, 5 opens with
        // 10, while 2 opens with 2.
        if (dmpLevel > 3)
        {
            DmpBase.open(OTTSDK.getApplicationContext(), 10, PathManager.getLogPath());
        }
        else
        {
            DmpBase.open(OTTSDK.getApplicationContext(), dmpLevel, PathManager.getLogPath());
        }

    }

    protected static void checkResourceVersion()
    {
        String currentAppVersion = ApplicationUtil.getCurrentAppVersionName();
        // A null or empty version name skips the whole check and leaves the resource flags
        // untouched.
        if (!TextUtils.isEmpty(currentAppVersion))
        {
            // Drops everything up to the first "V", then everything from the first "_"; for
            // example, V1.2.3_build becomes 1.2.3_build and then 1.2.3.
            int indexOfV = currentAppVersion.indexOf("V");
            if (-1 != indexOfV)
            {
                currentAppVersion = currentAppVersion.substring(indexOfV + 1);
            }

            int indexOfUnderLine = currentAppVersion.indexOf("_");
            if (-1 != indexOfUnderLine)
            {
                currentAppVersion = currentAppVersion.substring(0, indexOfUnderLine);
            }

            String pureAppVersion = ResourceUtils.getPureAppVersion();
            float resourceVersionWithApk = AppConfig.getInstance().getResourceVersionWithApk();
            float currentResourceVersion = ResourceUtils.getResourcePkgVersion();

            DebugLog.debug(LOG_TAG, "currentPureAppVersion=" + currentAppVersion, "resourcePureAppVersion=" +
                    pureAppVersion, "resourceVersionWithApk=" + resourceVersionWithApk, "currentResourceVersion=" + currentResourceVersion);

            // Resources are loaded from the package only when the app versions match and the
            // bundled version is not newer. For example, matching versions with bundled 2.0 and
            // package 1.5 take the else branch because 2.0 > 1.5. Because the test is written as
            // !(a > b), a NaN on either side counts as not newer.
            if (currentAppVersion.equals(pureAppVersion) && !(resourceVersionWithApk > currentResourceVersion))
            {
                ResourceUtils.setNeedLoadResource();
            }
            else
            {
                // Otherwise the version bundled with the APK is stored as the current resource
                // package version, and setNeedUseResourcePkg receives an empty string.
                ResourceUtils.setResourcePkgVersion(resourceVersionWithApk);
                ResourceUtils.setNeedUseResourcePkg("");
            }
        }

    }

    protected static void startFpsViewer(Application application)
    {
        // Runs only when the viewer is enabled in AppConfig and the platform is Jelly Bean (API
        // 16) or newer; otherwise no session is created.
        if (AppConfig.getInstance().isFpsViewerEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            // The session is fully configured before start is called at the end.
            FPSViewer.FPSViewerSession fpsViewerSession = FPSViewer.initialize(application);
            fpsViewerSession.setInterval(250);
            fpsViewerSession.setTextAlpha(0.5f);
            fpsViewerSession.setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.C03));
            fpsViewerSession.setTextSize(16.0f);
            fpsViewerSession.setViewGravity(FPSViewer.FPSViewGravity.TOP_LEFT);

            // Each reported frame rate is only written to the debug log.
            fpsViewerSession.setListener(new FPSListener()
            {
                @Override
                public void fpsChanged(double val)
                {
                    DebugLog.debug(LOG_TAG, "Current FPS = " + val);
                }
            });

            fpsViewerSession.start();
        }
    }

    public static String getProfileName()
    {
        // "NONE" is never returned, because both branches below overwrite it with a name from a
        // helper that always returns a non-null string.
        String profileName = "NONE";
        if (DeviceInfo.isPad())
        {
            profileName = getPadProfileName(AppConfig.getInstance().getDeviceType());
        }
        else
        {
            profileName = getPhoneProfileName(AppConfig.getInstance().getDeviceType());
        }

        return profileName;
    }

    /**
     * Mirrors getPhoneProfileName but returns pad names; when adding a CA type, keep the two
     * chains in step, or phones and tablets will fall back differently for it.
     */
    private static String getPadProfileName(String deviceType)
    {
        String profileName = "AndroidPad";

        if (CaDeviceTypes.PLAYREADY_VMX.equalsIgnoreCase(deviceType))
        {
            //Playready VMX
            profileName = "AndroidPad_PlayReady_VMX";
        }
        else if (CaDeviceTypes.WIDEVINE_VMX.equalsIgnoreCase(deviceType))
        {
            //Widevine VMX
            profileName = "AndroidPad_Widevine_VMX";
        }
        else if (CaDeviceTypes.PLAYREADY_HW.equalsIgnoreCase(deviceType))
        {
            //Playready HW
            profileName = "AndroidPad_PlayReady_HW";
        }
        else if (CaDeviceTypes.WIDEVINE_HW.equalsIgnoreCase(deviceType))
        {
            //Widevine HW
            profileName = "3103_AndroidPad_Widevine_HW";
        }
        else if (CaDeviceTypes.PLAYREADY_NAGRA.equalsIgnoreCase(deviceType))
        {
            //Playready Nagra
            profileName = "AndroidPad_PlayReady_Nagra";
        }
        else if (CaDeviceTypes.WIDEVINE_NAGRA.equalsIgnoreCase(deviceType))
        {
            //Widevine Nagra
            profileName = "AndroidPad_Widevine_Nagra";
        }
        else if (CaDeviceTypes.NOVEL.equalsIgnoreCase(deviceType))
        {
            //Novel
            profileName = "AndroidPad_Novel";
        }

        return profileName;
    }
}
