package com.huawei.ott.sdk.network.cache;

import com.huawei.ott.sdk.log.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;

/**
 * the class implements the switchProfile or policyKey record by  read or write
 */
public class OTTNetCacheRecord
{

    /**
     * TAG to show log
     */
    public static final String TAG = OTTNetCacheRecord.class.getSimpleName();

    /**
     * STR which is to separate two line in the page
     */
    public  static final String OTTNET_CACHE_RECORD_STRING = "\r\n";

    /**
     *  STR which is to separate two paragraphs in the page
     */
    public  static final String OTTNET_CACHE_RECORD_SEGMENT_STRING = "\r\n\r\n";

    /**
     * where the position of data files
     */
    private String path = null;

    /**
     * record's data
     */
    private Map<String, String> record = new ConcurrentHashMap<String, String>();

    /**
     * build the path of the record file inside the given directory
     *
     * @param path the directory of the record file
     */
    public OTTNetCacheRecord(String path)
    {
        // The record file is always "history.index" in the given directory. For example, "a/b" and
        // "a/b/" both give "a/b/history.index", and "" gives "/history.index".
        this.path = path;

        if (null == this.path || this.path.length() == 0)
        {
            this.path = "/";
        }
        else if ('/' != this.path.charAt(this.path.length() - 1))
        {
            this.path = this.path + "/";
        }

        this.path = this.path + "history.index";
    }

    /**
     * add a line record info
     *
     * @param profileName
     * @param policyKey
     * @return 0 on success, an error code otherwise
     */
    public long addValue(String profileName, String policyKey)
    {
        DebugLog.debug(TAG, "[addValue] profile = " + profileName  + ", policyKey= " + policyKey);
        // CRLF is the field and entry separator in the file, so a name or key containing it would
        // break parsing. policyKey must be non-null.
        if ((null == profileName) || (0 == profileName.length()) || (0 == policyKey.length())
                || (profileName.contains("\r\n")) || (policyKey.contains("\r\n")))
        {
            return 1000001L;
        }

        // The map is updated before the file. If write fails, the new value stays in memory and
        // the error code is returned.
        record.put(profileName, policyKey);

        description();

        // Every change rewrites the whole file from the map.
        return write();
    }

    /**
     * clean the all bounds and delet the history file
     * @return 0 on success, an error code otherwise
     */
    public long clear()
    {
        DebugLog.debug(TAG, "[clear]");

        // The map is emptied even when deleting the file fails, in which case 1000005 is returned.
        record.clear();
        File file = new File(path);
        if (file.exists())
        {
            if (!FileUtils.deleteQuietly(file))
            {
                return 1000005L;
            }
        }

        return 0L;
    }

    /**
     * del a line record info
     *
     * @param profileName
     * @return 0 on success, an error code otherwise
     */
    public long delValue(String profileName)
    {
        DebugLog.debug(TAG, "%[delValue] profile = " + profileName);
        if ((null == profileName) || (0 == profileName.length()))
        {
            return 1000001L;
        }

        record.remove(profileName);

        description();

        // When the last entry is removed, the file is deleted instead of written, because write
        // returns 1000021 for empty content and would leave the old file.
        if (record.size() > 0)
        {
            return write();
        }

        return clear();
    }

    /**
     * description info
     */
    public void description()
    {
        DebugLog.debug(TAG, "The file path is " + path);
        Set<Map.Entry<String, String>> entrys = record.entrySet();
        for (Iterator<Map.Entry<String, String>> iterator = entrys.iterator(); iterator.hasNext();)
        {
            Map.Entry<String, String> mapentry = iterator.next();
            DebugLog.debug(TAG, "profile name = " + mapentry.getKey() + ", policykey = " + mapentry.getValue());
        }
        DebugLog.debug(TAG, "path=" + path + "end");
    }

    /**
     * save the record infos into the map
     *
     * @param content  the record infos
     * @return 0 on success, an error code otherwise
     */
    public int fileToRecord(String content)
    {
        // content must be non-null. Entries are added to the current map, not substituted for it; read
        // clears the map first.
        if (0 == content.length())
        {
            return 0;
        }

        // File format: "p1\r\nk1\r\n\r\np2\r\nk2\r\n\r\n" gives p1→k1 and p2→k2. A lone "p1\r\nk1"
        // without the blank line is handled by the else branch.
        if (content.indexOf(OTTNET_CACHE_RECORD_SEGMENT_STRING) != -1)
        {
            String[] lines = content.split(OTTNET_CACHE_RECORD_SEGMENT_STRING);
            for (int index = 0; index <= lines.length - 1; ++index)
            {
                // A segment without CRLF is skipped. Lines after the second one in a segment are
                // ignored.
                if (lines[index].contains(OTTNET_CACHE_RECORD_STRING))
                {
                    String[] keyValue = lines[index].split(OTTNET_CACHE_RECORD_STRING);
                    if (null != keyValue[0] && keyValue[0].length() != 0 && null != keyValue[1]
                            && keyValue[1].length() != 0)
                    {
                        record.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        }
        else if (content.contains(OTTNET_CACHE_RECORD_STRING))
        {
            String[] keyValue = content.split(OTTNET_CACHE_RECORD_STRING);
            if (null != keyValue[0] && keyValue[0].length() != 0 && null != keyValue[1] && keyValue[1].length() != 0)
            {
                record.put(keyValue[0], keyValue[1]);
            }
        }

        if (null != record)
        {
            return 0;
        }
        return 1000007;
    }

    /**
     * get the policy key recorded for a profile
     *
     * @param profileName
     * @return the policy key, or null if none is recorded
     */
    public String getPolicyKey(String profileName)
    {
        if (record.containsKey(profileName))
        {
            return record.get(profileName);
        }

        return null;
    }

    /**
     * Read the record  from the  files position, and check out that if they were exist.
     * @return 0 on success, an error code otherwise
     */
    public int read()
    {
        // Clearing first makes the file replace the map rather than merge into it. A missing file
        // leaves the map empty and returns 0, and so does a read error, which returns 1000007.
        record.clear();

        File read = new File(path);
        if (read.exists())
        {
            String str = "";
            try
            {
                str = FileUtils.readFileToString(new File(path), "UTF-8");
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return 1000007;
            }

            return fileToRecord(str);
        }

        return 0;
    }

    /**
     * conver record to String and write the String to the file
     * @return 0 on success, an error code otherwise
     */
    public long write()
    {

        DebugLog.debug(TAG, "The Path is " + path);
        StringBuilder context = new StringBuilder("");

        // Entries are written in map iteration order, not insertion order.
        Set<Map.Entry<String, String>> entrys = record.entrySet();
        for (Iterator<Map.Entry<String, String>> iterator = entrys.iterator(); iterator.hasNext();)
        {
            Map.Entry<String, String> mapentry = iterator.next();
            context.append(mapentry.getKey());
            context.append(OTTNET_CACHE_RECORD_STRING);
            context.append(mapentry.getValue());
            context.append(OTTNET_CACHE_RECORD_SEGMENT_STRING);
        }
        // With an empty map nothing is written and any existing file keeps its old contents.
        if (null == path || path.length() == 0 || context.length() == 0)
        {
            DebugLog.error(TAG, "[write] context.size == 0");
            return 1000021L;
        }

        File file = new File(path);

        try
        {
            // The file is overwritten with the full content, not appended to.
            FileUtils.write(file, context, "Utf-8");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return 1000022L;
        }

        return 0L;
    }
}
