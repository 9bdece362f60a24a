/*
 * Static helpers for UTF-8 text files and streams: read a stream or a file into a String, write a
 * String over a file, delete a file or a folder tree, and close streams quietly. Read and write
 * failures are logged and turned into null or false instead of exceptions, so callers must check
 * the result. The file methods close their own streams, while getContent leaves closing to the
 * caller.
 */
package com.huawei.ott.sdk.ottutil.java;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件读写工具类（UTF-8）
 */
public final class FileUtil
{
    private static final String TAG = "FileUtil";

    private FileUtil()
    {
    }

    /**
     * Reads the whole stream as UTF-8 text; returns null when reading fails. The stream is left
     * open: callers close it with closeInputStream.
     */
    public static String getContent(InputStream inputStream)
    {
        if (inputStream == null)
        {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Bytes are collected first and decoded once at the end, so a multi-byte UTF-8 character
        // split across two 4096-byte reads is still decoded whole.
        byte[] buffer = new byte[4096];
        try
        {
            int len;
            while ((len = inputStream.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
            // An empty stream gives "", not null.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            DebugLog.error(TAG, "getContent failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads a text file line by line and joins the lines with '\n'; returns null when the file is
     * missing or cannot be read.
     */
    public static String readFileByLines(String path)
    {
        if (TextUtils.isEmpty(path))
        {
            return null;
        }
        File file = new File(path);
        // isFile is false for a folder as well as for a missing path, so both return null.
        if (!file.isFile())
        {
            DebugLog.debug(TAG, "file not found");
            return null;
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            String line;
            boolean first = true;
            // readLine drops \n, \r or \r\n, and '\n' goes only between lines: "a\r\nb\n" gives
            // "a\nb" with no trailing newline, and an empty file gives "".
            while ((line = reader.readLine()) != null)
            {
                if (!first)
                {
                    sb.append('\n');
                }
                sb.append(line);
                first = false;
            }
            return sb.toString();
        }
        catch (IOException e)
        {
            DebugLog.error(TAG, "readFileByLines failed: " + e.getMessage());
            return null;
        }
        finally
        {
            // Closing the reader also closes the FileInputStream under it; a close failure is only
            // logged and does not change the result.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    DebugLog.error(TAG, "close failed");
                }
            }
        }
    }

    /**
     * Writes the content to the file as UTF-8, replacing what it held and creating its folder.
     *
     * @return whether the content was written
     */
    public static boolean saveContentToFile(String path, String content)
    {
        if (TextUtils.isEmpty(path) || content == null)
        {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // A failed mkdirs is only logged; the FileOutputStream below then cannot open the file,
        // throws, and the method returns false.
        if (parent != null && !parent.exists() && !parent.mkdirs())
        {
            DebugLog.error(TAG, "mkdirs failed");
        }
        FileOutputStream out = null;
        try
        {
            // Opening without append empties an existing file, so the new content replaces the
            // old.
            out = new FileOutputStream(file);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        }
        catch (IOException e)
        {
            DebugLog.error(TAG, "saveContentToFile failed: " + e.getMessage());
            return false;
        }
        finally
        {
            // Runs on both the success and the failure path; a close error is logged but the
            // result already chosen stands.
            closeOutputStream(out);
        }
    }

    /**
     * Deletes the file at the path (a folder with all it holds).
     *
     * @return whether nothing is left at the path
     */
    public static boolean deleteFile(String path)
    {
        if (TextUtils.isEmpty(path))
        {
            return false;
        }
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file)
    {
        // Nothing at the path counts as deleted, so a missing path gives true, while an empty path
        // string gives false above.
        if (!file.exists())
        {
            return true;
        }
        // listFiles gives null for a plain file, which skips the loop.
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                // The children's results are ignored; if one stays, the folder is not empty and
                // file.delete below returns false.
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static void closeInputStream(InputStream inputStream)
    {
        if (inputStream != null)
        {
            // Close errors are logged and swallowed so this can sit in a finally block without
            // masking the result.
            try
            {
                inputStream.close();
            }
            catch (IOException e)
            {
                DebugLog.error(TAG, "closeInputStream failed");
            }
        }
    }

    public static void closeOutputStream(OutputStream outputStream)
    {
        if (outputStream != null)
        {
            try
            {
                outputStream.close();
            }
            catch (IOException e)
            {
                DebugLog.error(TAG, "closeOutputStream failed");
            }
        }
    }
}
