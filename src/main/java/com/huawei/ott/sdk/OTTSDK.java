package com.huawei.ott.sdk;

import android.content.Context;

import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;

/**
 * OTT SDK Basic Class
 */

public class OTTSDK
{
    private static final String TAG = OTTSDK.class.getSimpleName();
    private static Context applicationContext;
    /**
     * Taken when the class is first loaded, not when init runs.
     */
    private static long appBootTime = System.currentTimeMillis();
	/**
	 * -1 means no login recorded. initLoginSuccessTime sets both times, and resetLoginSuccessTime
	 * restores -1.
	 */
	private static long loginSuccessTime = -1;
	private static long loginSuccessNtpTime = -1;
	private static boolean isPlayViewShow = false;
	private static boolean isFloatViewShow = false;

    public static long getAppBootTime()
    {
        return appBootTime;
    }

    /**
     *
     * @return The OTT SDK application context
     */
    public static Context getApplicationContext()
    {
        // Returns null, with only a logged error, until init or setApplicationContext has run.
        if (applicationContext == null){
            DebugLog.error(TAG,"The OTT SDK application context is null, you need to init OTTSDK by OTTSDK.init(context) before you use it");
        }
        return applicationContext;
    }

	/**
	 * Ntp time queried for login success
	 *
	 * @return Ntp time queried when user login success
	 */
	public static long getLoginSuccessNtpTime()
	{
		return loginSuccessNtpTime;
	}

	/**
	 * Clock time initiated for login success
	 *
	 * @return The OTT SDK initiated login success time
	 */
	public static long getLoginSuccessTime()
	{
		return loginSuccessTime;
	}

	/**
	 * Inits SDK ,It should be executed once, before you use any other methods of OTT SDK
	 * @param context The context of your application, such as Application/Activity/Service
	 */
    public static void init(Context context)
    {
        // Stores the application-wide context so that an Activity or Service passed in is not
        // retained. context must not be null.
        applicationContext = context.getApplicationContext();
    }

	/**
	 * OTT SDK init login success time
	 */
	public static void initLoginSuccessTime()
	{
		// The local clock and NTP time are read one after another, so both mark the same login.
		loginSuccessTime = System.currentTimeMillis();
		loginSuccessNtpTime = NTPTime.queryNtpTime();
	}

	public static boolean isIsInEditMode()
    {
        Context context = getApplicationContext();
        // True whenever no context has been set. Each call also logs the null-context error.
        return context == null;
    }

	/**
	 * Gets isFloatViewShow
	 * @return isFloatViewShow
	 */
	public static boolean isIsFloatViewShow()
	{
		return isFloatViewShow;
	}

	/**
	 * Gets isPlayViewShow
	 * @return isPlayViewShow
	 */
	public static boolean isIsPlayViewShow()
	{
		return isPlayViewShow;
	}

	/**
	 * Reset login success time
	 */
	public static void resetLoginSuccessTime()
	{
		loginSuccessTime = -1;
		loginSuccessNtpTime = -1;
	}

	/**
	 * Sets OTT SDK application context
	 * @param applicationContext OTT SDK context
	 */
	public static void setApplicationContext(Context applicationContext)
	{
		// Stored as given, without the conversion to the application context that init does.
		OTTSDK.applicationContext = applicationContext;
	}

	/**
	 * Sets isFloatViewShow
	 * @param isFloatViewShow true: float view show, false: float view dismiss
	 */
	public static void setIsFloatViewShow(boolean isFloatViewShow)
	{
		OTTSDK.isFloatViewShow = isFloatViewShow;
	}

	/**
	 * Sets isPlayViewShow
	 * @param isPlayViewShow true: play view show, false: play view dismiss
	 */
	public static void setIsPlayViewShow(boolean isPlayViewShow)
	{
		OTTSDK.isPlayViewShow = isPlayViewShow;
	}

}
