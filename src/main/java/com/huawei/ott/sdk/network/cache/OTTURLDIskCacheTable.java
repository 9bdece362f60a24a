/*
 * Extends the memory table with a directory tree: each section is a subdirectory of diskDir named
 * after the section, holding one file per cell named after the cell. load rebuilds the index from
 * that tree with sizes and modification times but no buffers. read serves content from the files,
 * and write hands the file writing to OTTURLWriteQueue, so it completes after write returns.
 * clear, clearUrl and recycleSpace delete files along with index entries.
 */
package com.huawei.ott.sdk.network.cache;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.MsaHttpResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class OTTURLDIskCacheTable extends OTTURLCacheTable
{
	public final String TAG = OTTURLDIskCacheTable.class.getSimpleName();
	public String diskDir;

	public OTTURLDIskCacheTable(String Dir)
	{
		this.diskDir = Dir;
		// Makes diskDir end with '/', because every path below is built by plain string
		// concatenation.
		if ((this.diskDir == null) || (this.diskDir.length() == 0))
			this.diskDir += "/";
		else if (this.diskDir.charAt(this.diskDir.length() - 1) != '/')
			this.diskDir += "/";
		File file = new File(this.diskDir);
		// A failure here is only logged, and the constructor still completes.
		if ((!file.exists()) && (!file.mkdirs())) 
		{
			DebugLog.error(TAG, "create diskDir failed, diskDir is " + this.diskDir);
			return;
		}

		DebugLog.debug(TAG, "create diskDir successfully! diskDir is " + this.diskDir);
	}

	public void clear() 
	{
		this.mtable.clear();
		this.totalSize = 0;
		File file = new File(this.diskDir);
		// Deletes the root directory itself; the mkdirs in persistence creates it again along with
		// the section directory.
		boolean ret = FileUtils.deleteQuietly(file);
		if (!ret) 
		{
			DebugLog.error(TAG, "Delete directory failed, diskDir is " + this.diskDir);
			return;
		}
	}

	public void clearUrl(String baseUrl) 
	{
		DebugLog.debug(TAG, "Delate cache data for url, url is " + baseUrl);
		if (!this.mtable.containsKey(baseUrl))
			return;
		String path = this.diskDir + baseUrl;
		File temFile = new File(path);
		// When deletion fails, the index entry is kept and totalSize still counts the section.
		boolean ret = FileUtils.deleteQuietly(temFile);
		if (!ret) 
		{
			DebugLog.error(TAG, "Delete file for url  failed, url File path is " + path);
			return;
		}
		OTTURLCacheSection section = this.mtable.get(baseUrl);
		this.totalSize -= section.sectionSize;
		this.mtable.remove(baseUrl);
	}

	public void load() 
	{
		DebugLog.debug(TAG, "Load file from path,the disk path is " + this.diskDir);
		File temDir = new File(this.diskDir);
		File[] files = temDir.listFiles();
		if ((files == null) || (files.length == 0)) 
		{
			DebugLog.debug(TAG, "get Files InDirectory, file list may be null or zero-size ");
			return;
		}

		// Each entry in diskDir is treated as a section directory. A plain file there gives an
		// empty section, because listFiles on a file returns null.
		for (int i = 0; i <= files.length - 1; i++) 
		{
			String curfile = files[i].getName();
			String curDir = this.diskDir + curfile + "/";
			DebugLog.debug(TAG, "Load section file from url directory, url=" + curfile + ", Dir = " + curDir);
			OTTURLCacheSection section = loadSectionFromDir(curDir);
			this.mtable.put(curfile, section);
			this.totalSize += section.sectionSize;
			// Runs once per section, logging the whole table each time.
			description();
		}
	}

	public OTTURLCacheSection loadSectionFromDir(String dir) {
		DebugLog.debug(TAG, "Load section from  dir = " + dir);
		// No-argument constructor, so cells loaded from disk have no count limit.
		OTTURLCacheSection section = new OTTURLCacheSection();
		File temDir = new File(dir);
		File[] files = temDir.listFiles();
		if ((files == null) || (files.length == 0)) 
		{
			DebugLog.debug(TAG, "get Files InDirectory, file list may be null or zero-size ");
			return section;
		}

		for (int i = 0; i <= files.length - 1; i++) 
		{
			String curfile = files[i].getName();
			String curDir = dir + curfile;
			File temFile = new File(curDir);
			long fileSize = temFile.length();
			// Converted to seconds to match the clock used in expiry checks.
			long fileLastModifiedTime = temFile.lastModified() / 1000L;
			// The buffer stays null. read in this class takes content from the file, but the base
			// section lookup would answer 1000034 for such a cell.
			OTTURLCacheTable.OTTURLCacheCell cell = new OTTURLCacheTable.OTTURLCacheCell(curfile, fileLastModifiedTime, fileSize, null);
			int ret = section.add(cell);
			if (ret != 0) 
			{
				DebugLog.error(TAG, "Add cell data in section is failed!");
			} else 
			{
				cell.description();
			}
		}

		return section;
	}

	public int persistence(String secName, OTTURLCacheTable.OTTURLCacheCell cell) 
	{
		DebugLog.debug(TAG, "The url cache data will be writed into file, url is " + secName);
		String filePath = this.diskDir + secName;
		File file = new File(filePath);
		if ((!file.exists()) && (!file.mkdirs()))
		{
			DebugLog.error(TAG, "Create file directory failed , the file path is " + filePath);

			return 1000006;
		}

		filePath = filePath + "/" + cell.cellName;
		DebugLog.debug(TAG, "write cache data to file , the file path is " + filePath);
		OTTURLWriteQueueEvent event = new OTTURLWriteQueueEvent(filePath, cell.buffer);
		// Returns 0 once the write is queued; a later failure is only logged by the queue. A read
		// before the write lands finds the cell indexed but no file, and gets 1000007.
		OTTURLWriteQueue.getInstance().runTask(event);

		return 0;
	}

	public MsaHttpResponse read(OTTProfileCachePolicy.OTTURLCachePolicy policy, String secName, String cellName, boolean check) 
	{
		MsaHttpResponse result = new MsaHttpResponse();

		DebugLog.debug(TAG, "secName = " + secName + ", cellName =" + cellName + ", policy->maxAge=" + policy.maxAge + "");
		if (policy.maxAge == 0) 
		{
			DebugLog.error(TAG, "return code is 1000009msasdk policy age is zero!");
			result.setCacheDealReturnCode(1000009);

			return result;
		}

		// Unlike the base read, the cell must also be indexed here, because the content comes from
		// the file rather than from the cell.
		if ((!this.mtable.containsKey(secName)) || (!this.mtable.get(secName).sMap.containsKey(cellName)))
		{
			DebugLog.error(TAG, "return code is 1000019secName = " + secName + ", cellName =" + cellName + "can't find in memory table");

			result.setCacheDealReturnCode(1000019);

			return result;
		}

		String filePath = this.diskDir + secName + "/" + cellName;
		File temFile = new File(filePath);
		if (!temFile.exists()) 
		{
			DebugLog.error(TAG, "return code is 1000007 ,File is not correct!");
			result.setCacheDealReturnCode(1000007);

			return result;
		}

		if (check) 
		{
			long curTime = System.currentTimeMillis() / 1000L;
			// Freshness comes from the file's modification time, not the cell's updateTime, so the
			// last finished write decides.
			long fileTime = temFile.lastModified() / 1000L;
			DebugLog.debug(TAG, "cellName = " + cellName + ", curTime =" + curTime + ", updateTime = " + fileTime + ", policy->maxage = " + policy.maxAge);

			if (fileTime + policy.maxAge < curTime) 
			{
				DebugLog.error(TAG, "return code is 1000011msasdk cached file is expired!");
				result.setCacheDealReturnCode(1000011);

				return result;
			}
		}
		try {

			// The write queue writes each file under this lock, so a file whose write is under way
			// is read once it is whole.
			synchronized (OTTURLWriteQueue.getInstance())
			{
				try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "utf-8"))) 
				{
					StringBuilder sb = new StringBuilder();

					// readLine strips line endings and one "\n" is appended per line, so "a\r\nb"
					// reads back as "a\nb\n".
					for(String t = br.readLine(); t != null; t = br.readLine()) 
					{
						sb.append(t);
						sb.append("\n");
					}
					result.setCacheDealReturnCode(0);
					result.setBody(sb.toString());
					return result;
				}
			}

		} 
		catch (IOException e) 
		{
			DebugLog.error(TAG, "return code is 1000007 ,File is not correct!");
			result.setCacheDealReturnCode(1000007);
		}return result;
	}

	public int recycleSpace(OTTProfileCachePolicy policy) 
	{
		for (Map.Entry ze : this.mtable.entrySet()) 
		{
			String secName = (String)ze.getKey();
			DebugLog.debug(TAG, "Clear cache space of url,url is " + secName);
			OTTURLCacheSection section = (OTTURLCacheSection)ze.getValue();
			int oldSize = section.sectionSize;
			if (oldSize != 0) 
			{
				OTTProfileCachePolicy.OTTURLCachePolicy tPlolicy = policy.getUrlPolicy(secName);
				ArrayList tvec = section.clearRecycleSpace(tPlolicy);

				int ret = removeFile(secName, tvec);
				if (ret != 0) 
				{
					DebugLog.error(TAG, "Delete cache file of url failed,url is " + secName);
					// Returns at the first section whose files cannot all be deleted, leaving
					// later sections untrimmed.
					return 1000005;
				}
				int newSize = section.sectionSize;
				this.totalSize = (this.totalSize - oldSize + newSize);
			}
		}

		return 0;
	}

	public int removeFile(String secName, ArrayList<OTTURLCacheTable.OTTURLCacheCell> vec) 
	{
		// A null or empty list succeeds at once.
		if ((vec == null) || (vec.size() == 0)) {
			return 0;
		}

		for (int i = 0; i <= vec.size() - 1; i++) 
		{
			String curCell = vec.get(i).cellName;
			DebugLog.debug(TAG, "remove file ,secName = " + secName + ", cellName=" + curCell);
			String curFile = this.diskDir + secName + "/" + curCell;
			File file = new File(curFile);
			// deleteQuietly also returns false for a missing file, so a cell with no file on disk
			// makes this return 1000005 and stops the loop.
			boolean ret = FileUtils.deleteQuietly(file);
			if (!ret) 
			{
				DebugLog.error(TAG, "Delete file failed, the filepath is " + curFile);
				return 1000005;
			}
		}

		return 0;
	}

	/**
	 * Carries one pending write, the target path and its text, from persistence to the write
	 * queue.
	 */
	public static class OTTURLWriteQueueEvent {
		public String filePath;
		public String data;

		public OTTURLWriteQueueEvent(String filePath, String data) {
			this.filePath = filePath;
			this.data = data;
		}
	}
}
