/*
 * Builds plain-text crash and hang reports from device, memory and application details plus stack
 * traces, and hands them to DmpBase native writers. uncaughtException formats the throwing
 * thread's trace and its innermost cause, then passes the exception on to the handler that was the
 * default when this object was built, if there was one. startAnrMonitor starts a watchdog thread
 * that posts a message to a Handler once a second; the Handler stamps last_feed when its looper
 * runs the message, and the watchdog calls anrException when that stamp falls more than six
 * seconds behind. Both report paths share the three info builders, each of which ends its section
 * with a blank line.
 */
package com.huawei.dmpbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class DmpExceptionHandler implements Thread.UncaughtExceptionHandler
{
	private static final String TAG = "DmpBase";
	
	// System default UncaughtExceptionHandler.
	private Thread.UncaughtExceptionHandler mDefaultHandler = null;
	
	/**
	 * Set in the constructor from the context's main looper; anrException dumps this thread's
	 * stack from the watchdog thread while it is blocked.
	 */
	private Thread main_thread = null;
	
	/**
	 * Uptime of the last handled feed message. It is written on the Handler's looper thread and
	 * read by the watchdog, which is why it is atomic. Zero means no feed has landed yet, which
	 * keeps the watchdog from reporting before the first one.
	 */
	private AtomicLong last_feed = new AtomicLong(0);
    
    /**
     * Milliseconds the feed may lag before a hang is reported.
     */
    private static final long watchdog_timeout = 6 * 1000;
	
	private final Thread monitor_thread = new Thread() {
        @Override
        public void run() {
            // Feed monitor every 1 second.
            while (true) {
            	// The interrupt is swallowed, so interrupting this thread only shortens one sleep;
            	// the loop has no exit.
            	try {
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
				}
            	
            	long now = DmpBase.getUpTime();
            	
            	// Example: last = 10000, now = 17500 and the previous pass ended at last_action =
            	// 16500. The feed is 7500 ms old, more than 6000, while the watchdog itself woke
            	// within 6000 ms of its last pass, so a hang is reported with gap 7500. The
            	// last_action test skips passes where this thread was itself held up.
            	long last = last_feed.get();
            	
            	// If the main loop has not been fed for longer than 6 seconds
            	// while this monitor kept running on time, the main thread is stuck.
            	if (last > 0 && now < last_action + watchdog_timeout && now > last + watchdog_timeout) {
            		// One report per stall: record_feed keeps the stamp already reported, so later
            		// passes stay silent while the same old stamp sits in last_feed; a new stall
            		// has a newer stamp and reports again.
            		if (record_feed != last) {
            			Log.e(TAG, "ANR detected!");
	            		anrException(now - last);
	            		
	            		record_feed = last;
            		}
            	}
            	
            	// Feed monitor.
            	handler.sendEmptyMessage(0);
            	
            	// Taken after posting the feed, so the next pass measures its own lateness from
            	// this point.
            	last_action = DmpBase.getUpTime();
            }
        }
    };
    
    /**
     * Stamp of the stall last reported; touched only by the watchdog thread.
     */
    private long record_feed = 0;
    
    /**
     * End of the previous watchdog pass, written and read only by the watchdog thread.
     */
    private long last_action = 0;
    
    /**
     * The no-argument Handler binds to the Looper of the thread constructing this object, so
     * construction needs a thread with a Looper, and feeds are stamped only when that looper is
     * free to run them.
     */
    @SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			last_feed.set(DmpBase.getUpTime());
		}
	};
	
	// Device information.
	private String brand = android.os.Build.BRAND;
	// Device board.
	private String board = android.os.Build.BOARD;
	// Device model.
	private String model = android.os.Build.MODEL;
	// Device Revision
	private String revision = android.os.Build.VERSION.INCREMENTAL;
	// OS version.
	private String os_ver = android.os.Build.VERSION.RELEASE;
	
	// Application version.
	private String app_ver = null;
	
	/**
	 * Formats the [DEVICE] section; now is uptime in milliseconds, printed as seconds with three
	 * decimals, e.g. 123456 gives 123.456.
	 */
	private String getDeviceInfo(long now) {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("[DEVICE]\r\n");
		
		buffer.append("Brand: ");
		buffer.append(brand);
		buffer.append("\r\n");
		
		buffer.append("Model: ");
		buffer.append(model);
		buffer.append("\r\n");
		
		buffer.append("Board: ");
		buffer.append(board);
		buffer.append("\r\n");
		
		buffer.append("Revision: ");
		buffer.append(revision);
		buffer.append("\r\n");
	
		buffer.append("Android Version: ");
		buffer.append(os_ver);
		buffer.append("\r\n");
		
		buffer.append("CPU Usage: ");
		buffer.append(DmpBase.nativeGetCpuUsageHistory());
		buffer.append("\r\n");
		
		// A fresh formatter per call means the watchdog and a crashing thread never share one
		// SimpleDateFormat, which is not thread-safe.
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
		buffer.append("System Time :");
		buffer.append(simpleDateFormat.format(Calendar.getInstance().getTime()));
		buffer.append("\r\n");
		
		buffer.append("Boot Up Seconds: ");
		buffer.append(now / 1000);
		buffer.append(".");
		buffer.append(String.format(Locale.US, "%03d", now % 1000));
		buffer.append("\r\n");
		
		buffer.append("\r\n");
		
		return buffer.toString();
	}
	
	private static final String MEM_INFO_OS_TOTAL = "OS Total: ";
	private static final String MEM_INFO_OS_FREE = "OS Free: ";
	private static final String MEM_INFO_APP_RES = "App Resident: ";
	private static final String MEM_INFO_APP_VIR = "App Virtual: ";
	
	/**
	 * Each figure is shifted right by 10, i.e. divided by 1024 and truncated, so 3145728 prints as
	 * 3072 before the MB label.
	 */
	private String getMemoryInfo() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("[MEMORY]\r\n");
		
		buffer.append(MEM_INFO_OS_TOTAL);
		buffer.append(DmpBase.getTotalMemory() >> 10);
		buffer.append("MB");
		buffer.append("\r\n");
		
		buffer.append(MEM_INFO_OS_FREE);
		buffer.append(DmpBase.getFreeMemory() >> 10);
		buffer.append("MB");
		buffer.append("\r\n");
		
		buffer.append(MEM_INFO_APP_RES);
		buffer.append(DmpBase.getAppResidentMemory() >> 10);
		buffer.append("MB");
		buffer.append("\r\n");
		
		buffer.append(MEM_INFO_APP_VIR);
		buffer.append(DmpBase.getAppVirtualMemory() >> 10);
		buffer.append("MB");
		buffer.append("\r\n");
		
		buffer.append("\r\n");
		
		return buffer.toString();
	}
	
	/**
	 * Running time is now minus DmpBase's initial time, in the same seconds form, e.g. a delta of
	 * 65004 prints 65.004. If the package lookup failed, app_ver is null and the line reads null.
	 */
	private String getApplicationInfo(long now) {
		StringBuffer buffer = new StringBuffer();
		
		String running_time = "";
		{
			StringBuffer time_buffer = new StringBuffer();
			long delta = 0;
	        
	        delta = now - DmpBase.getInitialTime();
	        
	        time_buffer.append(delta / 1000);
			time_buffer.append(".");
			time_buffer.append(String.format(Locale.US, "%03d", delta % 1000));
			
			running_time = time_buffer.toString();
		}
		
		buffer.append("[APPLICATION]\r\n");
		
		buffer.append("App Version: ");
		buffer.append(app_ver);
		buffer.append("\r\n");
		
		buffer.append("Running Seconds: ");
		buffer.append(running_time);
		buffer.append("\r\n");
		
		buffer.append("DMP Base Version: ");
		buffer.append(DmpBase.nativeGetDmpBaseVer());
		buffer.append("\r\n");
		
		buffer.append("\r\n");
		
		return buffer.toString();
	}
	
	/**
	 * Called by the watchdog with the feed's age in milliseconds; gap/1000.0 prints 7500 as 7.5.
	 * The stack listed is the main thread's at report time, not the watchdog's own, numbered from
	 * 1.
	 */
	public void anrException(long gap)
	{
		long now = DmpBase.getUpTime();
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(getDeviceInfo(now));
		
		buffer.append(getMemoryInfo());
		
		buffer.append(getApplicationInfo(now));
		
		buffer.append("[EXCEPTION]\r\n");
		
		buffer.append("Name: " + "EXC_ANR" + "\r\n");
		
		buffer.append("Reason: " + "The application hasn't respond to system events for " + (double)gap/1000.0 + " seconds." + "\r\n");
		
		buffer.append("Cmd Line: ");
		buffer.append(DmpBase.getCurProcessName());
		buffer.append("\r\n");
		
		buffer.append("Process ID: ");
		buffer.append(android.os.Process.myPid());
		buffer.append("\r\n");
		
		buffer.append("Thread: ");
		buffer.append(android.os.Process.myPid());
		buffer.append(" ");
		buffer.append("(main)");
		buffer.append("\r\n");
		
		if (main_thread != null) {
			StackTraceElement[] stackE = main_thread.getStackTrace();
			
			// Write stack trace elements.
			for (int i = 1; i <= stackE.length; i ++)
			{
				String info = stackE[i - 1].toString();
				
				buffer.append("Call Stack " + i + ": ");
				buffer.append(info);
				buffer.append("\r\n");
			}
			buffer.append("\r\n");
		}
		
		DmpBase.nativeWriteAnrLog(buffer.toString());
	}
	
	/**
	 * Reads the package and version names into app_ver and passes it to native code; if the lookup
	 * fails, app_ver stays null and native code is not told. The current default handler is
	 * captured but this object is not installed here; if it is installed later, it must be
	 * constructed first, or the captured default would be itself and uncaughtException would call
	 * itself.
	 */
	public DmpExceptionHandler(Context context)
	{
		
		String pkg_name = context.getPackageName();
        PackageManager pkg_mgr = context.getPackageManager();
        
		try {
			PackageInfo pkg_info = pkg_mgr.getPackageInfo(pkg_name, 0);
			app_ver = new StringBuilder()
			.append(pkg_info.packageName).append(" ").append(pkg_info.versionName).toString();
			
			DmpBase.nativeSetAppVer(app_ver);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		
		// First, store the system default handler.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		
		// Get the main thread
		main_thread = context.getMainLooper().getThread();
	}
	
	/**
	 * Starts the watchdog; Thread.start throws IllegalThreadStateException on a second call.
	 */
	public void startAnrMonitor()
	{
		monitor_thread.start();
	}
	
	/**
	 * The finally block hands the exception to the captured default handler even if building or
	 * writing the report throws; with none captured, the method just returns.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		try {
			long now = DmpBase.getUpTime();
			
			StringBuffer buffer = new StringBuffer();
			buffer.append(getDeviceInfo(now));
			
			buffer.append(getMemoryInfo());
			
			buffer.append(getApplicationInfo(now));
			
			buffer.append("[EXCEPTION]\r\n");
			// The Name line appears only when the exception has a message; Reason always carries
			// toString.
			String message = ex.getMessage();
			if (message != null) {
				buffer.append("Name: ");
				buffer.append(message);
				buffer.append("\r\n");
			}
			
			buffer.append("Reason: ");
			buffer.append(ex.toString());
			buffer.append("\r\n");
			
			buffer.append("Cmd Line: ");
			buffer.append(DmpBase.getCurProcessName());
			buffer.append("\r\n");
			
			buffer.append("Process ID: ");
			buffer.append(android.os.Process.myPid());
			buffer.append("\r\n");
			
			buffer.append("Thread: ");
			buffer.append(android.os.Process.myTid());
			buffer.append(" ");
			buffer.append("(");
			buffer.append(thread.getName());
			buffer.append(")");
			buffer.append("\r\n");
			
			StackTraceElement[] stackE = ex.getStackTrace();
			
			// Write stack trace elements.
			if (stackE.length > 0) {
				for (int i = 1; i <= stackE.length; i ++)
				{
					String info = stackE[i - 1].toString();
					
					buffer.append("Call Stack " + i + ": ");
					buffer.append(info);
					buffer.append("\r\n");
				}
			}
			
			// Get the innermost nested exception.
			Throwable cause = ex;
			// Walks getCause to the end of the chain: for A caused by B caused by C, cause ends as
			// C. Only that innermost cause is printed, and only when it differs from ex and has
			// frames; middle links such as B are not reported.
			Throwable _cause = ex;
			
			while (_cause != null) {
				cause = _cause;
				_cause = cause.getCause();
			}
			
			if (cause != ex) {
				stackE = cause.getStackTrace();
				int length = stackE.length;
				
				if (length > 0) {
					buffer.append("Caused by: ");
					buffer.append(cause.toString());
					buffer.append("\r\n");
					for (int i = 1; i <= length; i ++)
					{
						String info = stackE[i - 1].toString();
						
						buffer.append("Call Stack " + i + ": ");
						buffer.append(info);
						buffer.append("\r\n");
					}
				}
			}
			
			buffer.append("\r\n");
			DmpBase.nativeWriteCrashLog(buffer.toString());
		} finally {
			// Let the system default handler do the rest work.
			if (mDefaultHandler != null)
			{
				Log.i("DmpCrashReporter", "End of crash reporting. System default handler will do the rest work.");
				
				mDefaultHandler.uncaughtException(thread, ex);
			}
		}
	}
}
