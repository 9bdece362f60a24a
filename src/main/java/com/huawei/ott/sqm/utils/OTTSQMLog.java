/*
 * Forwards debug, error and info messages to the SQMLog instance given to setSQMLog, prefixing
 * each with "[SQM] "; while no instance is set, every call is dropped.
 */
package com.huawei.ott.sqm.utils;

import com.huawei.ott.sqm.SQMLog;

/**
 * 日志输出
 */

public class OTTSQMLog
{
	/** 日志消息前缀 */
	private static final String SQM = "[SQM] ";

	private static SQMLog sqmLog;

	public static void debug(String tag, String msg)
	{
		if (null != sqmLog)
		{
			sqmLog.debug(tag, SQM + msg);
		}
	}

	public static void error(String tag, String msg)
	{
		if (null != sqmLog)
		{
			sqmLog.error(tag, SQM + msg);
		}
	}

	public static void info(String tag, String msg)
	{
		if (null != sqmLog)
		{
			sqmLog.info(tag, SQM + msg);
		}
	}

	/**
	 * 传入SQMLog实例
	 */
	public static void setSQMLog(SQMLog log)
	{
		sqmLog = log;
	}

}
