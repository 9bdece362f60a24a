/*
 * Static helpers for cache files on local storage: creating directories and empty files, deleting
 * single files or whole trees, and reading or replacing a file's whole content as UTF-8 text or
 * raw bytes. write first ensures the file exists through checkExistAndCreate, then truncates it
 * and fills it through a FileChannel, while read decodes whatever readByte returns. writeAsyn runs
 * write on a short-lived single-thread executor. Failures are logged through DebugLog under TAG
 * instead of being thrown, so callers learn of them only from return values or empty results.
 */
package com.huawei.ott.sdk.access.store;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 缓存文件的读写
 * 
 */
public class OTTFile {
    
    /**
     * 目录不存在则创建目录
     * 
     * @param path 要创建的目录
     */
    public static void checkAndCreatePath(String path) {
        // A null or empty path is ignored, so no directory is made for it.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        
        File f = new File(path);
        // An existing path returns early even when it is a plain file and not a directory.
        if (f.exists()) {
            return;
        }
        // mkdirs also creates missing parent directories, and a false result is only logged, never
        // reported to the caller.
        boolean result = f.mkdirs();
        DebugLog.debug(TAG, "mkdirs result=" + result);
    }
    
    /**
     * 文件不存在则创建文件
     * 
     * @param fp 文件路径
     * 
     * @return 始终返回true
     */
    public static boolean checkExistAndCreate(String fp) {
        DebugLog.debug(TAG, "checkExistAndCreate()");
        File f = new File(fp);
        if (!f.exists()) {
            try {
                // Both the boolean from createNewFile and any exception are discarded, so the true
                // below does not prove that the file exists.
                f.createNewFile();
            } catch (Exception e) {
                DebugLog.error(TAG, e);
            }
        }
        
        return true;
    }
    
    /**
     * 删除目录下的所有内容<br>
     * 
     * @return true 为未操作，或者删除成功；false 为删除失败。
     */
    public static boolean deleteDir(String path) {
        try {
            File f = new File(path);
            // Resolving the canonical file turns relative paths and symbolic links into a real
            // absolute location before the recursive delete walks it; an IOException during that
            // step yields false.
            return deleteDir(f.getCanonicalFile());
        } catch (IOException e) {
            DebugLog.error(TAG, e);
            return false;
        }
    }
    
    /**
     * 删除指定文件<br>
     * 如果文件不存在，则不进行任何操作；<br>
     * 如果存在，则删除该文件。<br>
     * 
     * @param filePath 要删除的文件的文件名(全路径 + 文件名)
     */
    public static void deleteFile(String filePath) {
        File f = new File(filePath);
        if (f.exists()) {
            // A failed delete, such as on a non-empty directory, is logged by file name only and
            // is not reported to the caller.
            boolean delResult = f.delete();
            
            if (!delResult) {
                DebugLog.error(TAG, "Fail to delete file, fileName=" + f.getName());
            }
        }
    }
    
    public static String read(String filePath) {
        // On any read failure readByte returns a zero-length array, so this yields an empty string
        // and not null.
        byte[] bytes = readByte(filePath);
        return new String(bytes, StandardCharsets.UTF_8);
    }
    
    /**
     * 从文件中取得字节数组<br>
     * 
     * @param filePath 文件（全路径 + 文件名）
     * 
     * @return 获取到的字节数组。如果读取文件出现异常或者文件不存在，则会返回一个空的长度为0字节数组。
     */
    public static byte[] readByte(String filePath) {
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileInputStream fis = null;
        
        try {
            fis = new FileInputStream(new File(filePath));
            FileChannel fc = fis.getChannel();
            
            // One 4096-byte heap buffer is reused for every read, and its backing array is copied
            // into baos after each one.
            ByteBuffer buffer = ByteBuffer.allocate(4096);
            int length = -1;
            while ((length = fc.read(buffer)) != -1) {
                ((Buffer) buffer).clear();
                baos.write(buffer.array(), 0, length);
            }
            fc.close();
        } catch (FileNotFoundException e) {
            DebugLog.error(TAG, e);
        } catch (IOException e) {
            DebugLog.error(TAG, e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    DebugLog.error(TAG, e);
                }
            }
        }
        
        // After an IOException in the middle of a read, the bytes collected so far are returned
        // with no signal that the content is partial.
        return baos.toByteArray();
    }
    
    /**
     * 将指定内容写到文件中。<br>
     * 如果文件已存在，则清空后写入内容；如果文件不存在，则新建该文件并写入内容。<br>
     * 由于未提供追加内容的接口，因此如果要追加，需要先用上面的read()方法读出原来的全部内容，将追加的内容添加进去，再调用该方法。<br>
     * 
     * @param filePath 要写入内容的文件句柄。
     * @param content 内容
     * 
     * @return true 为写成功，false 为失败。
     */
    public static boolean write(String filePath, String content) {
        
        FileOutputStream fos = null;
        boolean result = true;
        
        try {
            // The FileOutputStream below would create the file as well, and this call always
            // returns true, so it never stops the write.
            checkExistAndCreate(filePath);
            
            // Opening without the append flag truncates an existing file to zero length before
            // writing.
            fos = new FileOutputStream(new File(filePath));
            FileChannel fc = fos.getChannel();
            
            // content must not be null, because encoding null throws an exception that none of the
            // catch blocks handle.
            ByteBuffer buffer = StandardCharsets.UTF_8.encode(content);
            // A channel write may take fewer bytes than remain, so writing repeats until a call
            // writes nothing, which happens once the buffer is empty.
            while (true) {
                int length = fc.write(buffer);
                if (length == 0) {
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            DebugLog.error(TAG, e);
            result = false;
        } catch (IOException e) {
            DebugLog.error(TAG, e);
            result = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    DebugLog.error(TAG, e);
                }
            }
        }
        
        return result;
    }
    
    /**
     * 异步写字符串
     * 
     * @param fileName 文件路径
     * @param value 内容
     */
    public static void writeAsyn(final String fileName, final String value) {
        // Each call makes its own executor, so two calls for the same file run on different
        // threads with no order between them, and the caller never sees the result of write.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                write(fileName, value);
            }
        };
        
        executor.submit(run);
        // shutdown lets the task already submitted finish and then lets the thread end, so no
        // thread stays alive between calls.
        executor.shutdown();
    }
    
    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     * 
     * @param dir 将要删除的文件目录
     * @return boolean Returns "true" if all deletions were successful. If a deletion fails, the method stops attempting
     *         to delete and returns "false".
     */
    public static boolean deleteDir(File dir) {
        // Children are deleted depth-first before the directory itself, because File.delete
        // refuses a non-empty directory; a plain file goes straight to the delete.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    // The first failure stops the walk and leaves later siblings and all parent
                    // directories in place.
                    if (!success) {
                        return false;
                    }
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    private static final String TAG = "OTTFile";
}
