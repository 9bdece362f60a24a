/*
 * Helpers that grab a TextureView's current image into a bitmap, write a bitmap to disk as a PNG,
 * and read the display size. captureBitmap renders into a fresh RGB_565 bitmap of the requested
 * size. Below API 21, when called off the main thread, it hops to the UI thread and waits up to
 * one second. saveBitmapAsync moves the write onto a single-thread executor when called on the
 * main thread and otherwise writes on the caller's thread; writeBitmap then asks the media scanner
 * to index the new file.
 */
package com.huawei.ott.composite.player.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.WindowManager;

import com.huawei.ott.sdk.log.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScreenshotUtil {
    private static final String TAG = "b";

    /**
     * With a single thread, queued saves run one at a time in submission order.
     */
    private static ExecutorService saveExecutor = Executors.newSingleThreadExecutor();

    private static void writeBitmap(Bitmap bitmap, final String path, Context context) {
        File file = null;
        FileOutputStream outputStream = null;


        try {
            file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // mkdir creates only the last directory level; if it fails, the bitmap is not
                // written at all.
                if (!parent.mkdir()) {
                    DebugLog.debug(TAG, "create dir failed, stop process, dir: " + parent);
                    return;
                }
            }

            // 权限问题
            file.setReadable(true);
            file.setWritable(true);

            outputStream = new FileOutputStream(file);

            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            // 使mediaManager认识该图片
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {
                    DebugLog.debug(TAG, "onScanCompleted============================");
                }
            });
        } catch (IOException e) {
            // Only IOException is caught here; the stream is still closed in the finally block
            // either way.
            DebugLog.error(TAG, "Invalid file");
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    DebugLog.error(TAG, e.getMessage());
                }
            }
        }
    }

    public static void saveBitmapAsync(final Bitmap bitmap, final String path, final Context context) {
        // On the main thread the PNG encode and file write are handed to the executor; on any
        // other thread they run synchronously before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            saveExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    writeBitmap(bitmap, path, context);
                }
            });
        } else {
            writeBitmap(bitmap, path, context);
        }
    }

    public static Bitmap captureBitmap(final TextureView view, int width, int height) {
        DebugLog.debug(TAG, "textureView.isHardwareAccelerated:" + view.isHardwareAccelerated());
        // RGB_565 drops alpha and uses 2 bytes per pixel, so a 320x180 frame takes 115200 bytes.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        // Single-element arrays let the anonymous Runnable pass its result and completion back to
        // this thread.
        final Bitmap[] results = new Bitmap[1];
        final Object lock = new Object();
        final boolean[] done = new boolean[1];
        if (Build.VERSION.SDK_INT < 21 && Looper.myLooper() != Looper.getMainLooper()) {
            // In this branch the view's context must be an Activity, since it is cast to one.
            Activity activity = (Activity) view.getContext();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        Bitmap captured = view.getBitmap(bitmap);
                        synchronized (lock) {
                            results[0] = captured;
                            done[0] = true;
                            lock.notifyAll();
                        }
                }
            });

            synchronized (lock) {
                try {
                    // The done flag covers the case where the UI task finished before this thread
                    // took the lock, so the thread does not wait for a notify that has already
                    // happened.
                    if (!done[0]) {
                        // If the 1000 ms timeout passes first, results[0] is still null and null
                        // is returned.
                        lock.wait(1000L);
                    }
                } catch (InterruptedException e) {
                    DebugLog.error(TAG, e);
                    // Restores the interrupt status so code further up the stack can still see it.
                    Thread.currentThread().interrupt();
                }
            }
        } else {
            results[0] = view.getBitmap(bitmap);
        }
        return results[0];
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager)   context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getScreenHeight(Context context) {
       return getDisplayMetrics(context).heightPixels;
    }
}
