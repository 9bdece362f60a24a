/*
 * Level-filtered logging: the plain methods forward tag, message and the caller's file and line to
 * the player client's binder, the Logcat methods write to Android logcat, and e(tag, Throwable)
 * appends part of the current call stack. The threshold m_log_level starts at 0, so every level
 * passes until setLogcatLevelForPlayerClient raises it; every path except eLogcat with an
 * exception compares against it.
 */
package com.huawei.dmpbase;

import android.util.Log;

import com.huawei.clientplayer.ClientBinder;

public class DmpLog {
	public final static int LOG_DEBUG = 0;
	public final static int LOG_INFO = 1;
	public final static int LOG_WARN = 2;
	public final static int LOG_ERROR = 3;
	public final static int LOG_OFF = 10;// level >= LOG_OFF, others will not
											// print
	private static int m_log_level;

	/**
	 * Messages are dropped silently when no binder instance comes back. Frame 4 is taken as the
	 * caller at a fixed depth, so adding or removing a wrapper between the public method and this
	 * one changes the file and line reported.
	 */
	private static void sendLogMsg(int level, String tag, String msg) {
		if (m_log_level <= level) { // check level, can modify level for print.
			ClientBinder binder = ClientBinder.getInstance(null);
			if (binder != null) {
				StackTraceElement[] stackTraceArr = Thread.currentThread().getStackTrace();
				StackTraceElement element = stackTraceArr[4];
				binder.log(level, tag, element.getFileName(), element.getLineNumber(), msg);
			}
		}
	}// end sendLogMsg

	public static void printLogcatMsg(int level, String tag, String msg) {
		if (m_log_level <= level) { // check level, can modify level for print.
			// Levels outside 0 to 3 pass the threshold check but print nothing.
			switch (level) {
			case LOG_DEBUG:
				Log.d(tag, msg);
				break;
			case LOG_INFO:
				Log.i(tag, msg);
				break;
			case LOG_WARN:
				Log.w(tag, msg);
				break;
			case LOG_ERROR:
				Log.e(tag, msg);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Frames 0 to 2 are not appended. The walk stops at the first frame past index 2 whose text
	 * starts with "java." or "android", and includes that frame.
	 */
	private static void logWithStackTrace(int level, String tag, String msg,
			boolean tologcat) {

		StackTraceElement[] errStack = null;
		StringBuilder stackTrace = null;

		errStack = Thread.currentThread().getStackTrace();

		// String.valueOf turns a null message, such as from a Throwable without one, into the text
		// null.
		stackTrace = new StringBuilder(String.valueOf(msg));
		int index = 0;
		for (StackTraceElement stack : errStack) {
			String stackStr = stack.toString();
			if (index > 2) {

				stackTrace.append("\r\n").append(stackStr);
			}
			if (index > 2 && (stackStr.startsWith("java.") || stackStr.startsWith("android"))) {
				break;
			}
			index++;
		}
		// Both sinks apply the threshold again, after the stack text has already been built.
		if (tologcat) {
			printLogcatMsg(level, tag, stackTrace.toString());
		} else {
			sendLogMsg(level, tag, stackTrace.toString());
		}
	}

	public static void d(String tag, String msg) {
		sendLogMsg(LOG_DEBUG, tag, msg);
	}

	public static void dLogcat(String tag, String msg) {
		printLogcatMsg(LOG_DEBUG, tag, msg);
	}

	public static void e(String tag, String msg) {
		sendLogMsg(LOG_ERROR, tag, msg);
	}

	public static void eLogcat(String tag, String msg) {
		printLogcatMsg(LOG_ERROR, tag, msg);
	}

	public static void e(String tag, Throwable throwable) {
		logWithStackTrace(LOG_ERROR, tag, throwable.getMessage(), false);
	}

	public static void i(String tag, String msg) {
		sendLogMsg(LOG_INFO, tag, msg);
	}

	public static void iLogcat(String tag, String msg) {
		printLogcatMsg(LOG_INFO, tag, msg);
	}

	/**
	 * Despite its name, the threshold set here also filters the binder path.
	 */
	public static void setLogcatLevelForPlayerClient(int level) {
		Log.i("setLogcatLevelForPlayerClient", String.valueOf(level));
		m_log_level = level;
	}

	public static void w(String tag, String msg) {
		sendLogMsg(LOG_WARN, tag, msg);
	}

	public static void wLogcat(String tag, String msg) {
		printLogcatMsg(LOG_WARN, tag, msg);
	}
	
	/**
	 * Checks only that logging is not off, so unlike eLogcat(tag, msg) it prints for any threshold
	 * below LOG_OFF.
	 */
	public static void eLogcat(String tag, String msg, Exception ex) {
		if (m_log_level < LOG_OFF) {
			Log.e(tag, msg, ex);
		}
	}
}
