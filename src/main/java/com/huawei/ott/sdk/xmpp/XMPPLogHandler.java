/*
 * Forwards java.util.logging records to DebugLog under the tag XMPPLog, choosing the log level
 * from the record's level. WARNING and above become errors, INFO becomes info, and CONFIG, FINE
 * and lower become debug.
 */
package com.huawei.ott.sdk.xmpp;

import com.huawei.ott.sdk.log.DebugLog;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Passes the java.util.logging output of the XMPP library to the app log.
 */
public class XMPPLogHandler extends Handler
{
    private static final String TAG = "XMPPLog";

    @Override
    public void publish(LogRecord record)
    {
        // isLoggable applies this handler's own level and filter, so records below the level set
        // on the handler are dropped here.
        if (record == null || !isLoggable(record))
        {
            return;
        }
        String message = record.getLoggerName() + ": " + record.getMessage();
        if (record.getLevel().intValue() >= Level.WARNING.intValue())
        {
            DebugLog.error(TAG, message);
            // The throwable is logged as a second entry, after the message line.
            if (record.getThrown() != null)
            {
                DebugLog.error(TAG, record.getThrown());
            }
        }
        else if (record.getLevel().intValue() >= Level.INFO.intValue())
        {
            DebugLog.info(TAG, message);
        }
        else
        {
            DebugLog.debug(TAG, message);
        }
    }

    /**
     * Nothing is buffered or held open, so there is nothing to flush or release.
     */
    @Override
    public void flush()
    {
    }

    @Override
    public void close()
    {
    }
}
