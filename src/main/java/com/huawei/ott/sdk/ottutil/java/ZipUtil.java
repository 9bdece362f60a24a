package com.huawei.ott.sdk.ottutil.java;

import android.text.TextUtils;

import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

/**
 * to unzip file util
 */

public class ZipUtil
{

    private static final String TAG = "ZipUtil";
    private static final int BUFFER_SIZE = 4096;
    private static final int TOOBIG = 209715200;
    private static final int TOOMANY = 2000;

    public static boolean isIllegalZipFile(String name)
    {
        if (TextUtils.isEmpty(name))
        {
            return false;
        }
        ArrayList<String> illegalString = new ArrayList<String>()
        {{
            add(" ");
            add(":");
            add("&");
            add("$");
            add("(");
            add(")");
            add(">");
            add("<");
            add("0x00");
            add("%0d");
            add("%0a");
            add("%0D");
            add("%0A");
            add("\n");
            add("%0A");
            add("\r");
            add("%00");
            add("%1f");
            add("%1F");
            add("../");
            add("./");
            add("..\\");
            add(".\\");
            add("\u0000");
            add("%00");
            add("u+0000");
            add("0x00");
            add("^.");
            add("..//");
            add("../");

        }};
        for (String s : illegalString)
        {
            if (name.contains(s))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Extract all files from zip file
     *
     * @param zipFile zip file
     * @param destDir destination folder
     * @return {true if unzip success / false include:1.length too big; 2.
     * too many; 3.file not exist }
     */
    public static boolean extract(File zipFile, File destDir)
    {
        // size limit applies to the sum of all extracted entries
        int totalSizeArchive = 0;
        FileInputStream fis = null;
        ZipInputStream zipStream = null;
        OutputStream out = null;
        BufferedOutputStream buffOutStream = null;
        try
        {
            fis = new FileInputStream(zipFile);
            zipStream = new ZipInputStream(fis);
            int numberOfEntries = 0;
            ZipEntry entry;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((entry = zipStream.getNextEntry()) != null)
            {
                String zipEntryName = Normalizer.normalize(entry.getName(),
                        Normalizer.Form.NFKC);
                File tmp = FileUtils.getFile(zipEntryName);
                if (null == tmp)
                {
                    DebugLog.debug(TAG, "failed to call FileUtils.getFile("
                            + zipEntryName + ")");
                    return false;
                }
                String fileName = tmp.getName();
                fileName = fileName.split("\\.")[0];
                String p = "^[A-Za-z0-9@_]{1,64}$";
                if (!fileName.matches(p))
                {
                    DebugLog.debug(TAG, "[invalid zip entry] " + fileName +
                            " is not match ^[A-Za-z0-9@_]{1,64}$");
                    return false;
                }

                if (entry.isDirectory())
                {
                    checkFileName(zipEntryName, destDir.getPath());
                    mkdirs(destDir, zipEntryName);
                    continue;
                }
                else
                {
                    boolean suffixMatch = true;
                    // Check end with JSON\XML\PNG end with jks pem lic
                    String[] suffixes = tmp.getName().split("\\.");
                    if (suffixes.length >= 2)
                    {
                        String suffix = suffixes[1];
                        if (!suffix.matches("(json|xml|png|jks|pem|lic)$"))
                        {
                            DebugLog.error(TAG, "[invalid zip entry] " +
                                    suffix +
                                    " is not match (json|xml|png|jks|pem|lic)$");
                            suffixMatch = false;
                        }
                    }
                    else
                    {
                        DebugLog.error(TAG, "[invalid zip entry]\uff0c" +
                                "Unknown file suffix");
                        suffixMatch = false;
                    }

                    if (!suffixMatch)
                    {
                        return false;
                    }
                }

                String destPath = checkFileName(zipEntryName, destDir.getPath());
                String dirStr = dirPath(zipEntryName);
                if (null != dirStr)
                {
                    mkdirs(destDir, dirStr);
                }

                FileUtil.closeOutputStream(buffOutStream);
                FileUtil.closeOutputStream(out);
                FileOutputStream fout = new FileOutputStream(
                        FileUtils.getFile(destPath));
                out = fout;
                buffOutStream = new BufferedOutputStream(out, BUFFER_SIZE);
                while ((totalSizeArchive + BUFFER_SIZE) <= TOOBIG)
                {
                    int readLen = zipStream.read(buffer, 0, BUFFER_SIZE);
                    if (readLen == -1)
                    {
                        break;
                    }

                    buffOutStream.write(buffer, 0, readLen);
                    totalSizeArchive += readLen;
                }

                buffOutStream.flush();
                zipStream.closeEntry();
                if (++numberOfEntries > TOOMANY)
                {
                    throw new IllegalStateException("Too many files to unzip.");
                }
                if ((totalSizeArchive + BUFFER_SIZE) > TOOBIG)
                {
                    DebugLog.error(TAG, "[ERROR_CODE]",
                            ErrorCode.findError("MSA", "MSA", "38059").toString());
                    throw new IllegalStateException("File being unzipped is too big.");
                }
            }

        }
        catch (IOException e)
        {
            DebugLog.error(TAG, e);
            return false;
        }
        catch (IllegalStateException e)
        {
            DebugLog.error(TAG, e);
            return false;
        }
        finally
        {
            FileUtil.closeInputStream(zipStream);
            FileUtil.closeInputStream(fis);
            FileUtil.closeOutputStream(out);
            FileUtil.closeOutputStream(buffOutStream);
        }
        return true;
    }

    private static void mkdirs(File outdir, String path)
    {
        File d = FileUtils.getFile(outdir, path);
        if (!d.exists())
        {
            d.mkdirs();
        }
    }

    /**
     * get dir path of full file path
     *
     * @param file one file path
     * @return dir path
     */
    private static String dirPath(String file)
    {
        String path = null;
        if (!TextUtils.isEmpty(file))
        {
            file = Normalizer.normalize(file, Normalizer.Form.NFKC);
            int pos = file.lastIndexOf(File.separatorChar);
            if (-1 < pos)
            {
                path = file.substring(0, pos);
            }
        }
        return path;
    }

    /**
     * add path the zip file
     *
     * @param targetPath zip file name
     * @param backPath   name
     * @return full absolute file name
     * @throws IOException io exception
     */
    private static String checkFileName(String targetPath, String backPath) throws IOException
    {
        File dest = FileUtils.getFile(backPath, targetPath);
        String destinationCanonicalPath = "";
        if (null != dest)
        {
            destinationCanonicalPath = dest.getCanonicalPath();
        }

        String destinationdirPath = "";
        File destdir = FileUtils.getFile(backPath);
        if (null != destdir)
        {
            destinationdirPath = destdir.getCanonicalPath();
        }
        if (!destinationCanonicalPath.equals(destinationdirPath)
                && !destinationCanonicalPath.startsWith(destinationdirPath + File.separator))
        {
            throw new IllegalStateException("File is outside extraction target directory.");
        }
        return destinationCanonicalPath;
    }

}
