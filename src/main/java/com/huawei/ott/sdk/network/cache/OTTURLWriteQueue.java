/*
 * Runs cache file writes on a fixed pool of three threads behind one shared instance. Each task
 * writes its whole text while holding the instance's lock, so writes are serialized with one
 * another and with disk reads. Failures are only logged, after persistence has already returned 0.
 */
package com.huawei.ott.sdk.network.cache;

import com.huawei.ott.sdk.log.DebugLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OTTURLWriteQueue
{
	public final String TAG = OTTURLWriteQueue.class.getSimpleName();
	ExecutorService executor;
	private static OTTURLWriteQueue instance = new OTTURLWriteQueue();

	private OTTURLWriteQueue()
	{
		this.executor = Executors.newFixedThreadPool(3);
	}

	public static OTTURLWriteQueue getInstance() {
		if (instance == null)
		{
			instance = new OTTURLWriteQueue();
		}
		return instance;
	}

	public void runTask(OTTURLDIskCacheTable.OTTURLWriteQueueEvent event) 
	{
		writeRunnable runer = new writeRunnable(event);
		DebugLog.debug(TAG, "The thread pool status is " + this.executor.toString());
		// The returned Future is not kept, so callers cannot wait for the write or learn how it
		// went.
		this.executor.submit(runer);
	}

	class writeRunnable
			implements Runnable
	{
		private String filePath; private String buffer;

		public writeRunnable(OTTURLDIskCacheTable.OTTURLWriteQueueEvent event)
		{
			this.filePath = event.filePath;
			this.buffer = event.data;
		}

		public void run() 
		{
			try {
				// A cell with a null buffer gets no file written.
				if ((this.filePath == null) || (this.buffer == null)) {
					return;
				}

				// UTF-8 matches the decoding used by OTTURLDIskCacheTable.read, which reads under this
				// lock too, so it never sees a file that is still being written.
				synchronized (OTTURLWriteQueue.this)
				{
					// FileOutputStream truncates an existing file, so rewriting a cell replaces
					// its old content entirely.
					try(OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(this.filePath),"UTF-8"))
					{
						out.write(this.buffer);
						DebugLog.debug(OTTURLWriteQueue.this.TAG, "Write the data to file successfully! The filepath is " + this.filePath);
					} catch (IOException e)
					{
						e.printStackTrace();
						DebugLog.error(OTTURLWriteQueue.this.TAG, "Write  to the file failed! The filepath is " + this.filePath);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.error(OTTURLWriteQueue.this.TAG, "Write  to the file failed! The filepath is " + this.filePath);
			}
		}
	}
}
