package com.huawei.ott.gadget.extview.helpers;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.huawei.ott.gadget.dialog.LoadingDialog;

/**
 * Keeps what the extended views share: the cache of customized images, and the loading indicator
 * that is closed when the user leaves.
 */
public class ExtViewManager {
    private static ExtViewManager instance = new ExtViewManager();

    private static BitmapCache cache = new BitmapCache();

    public static ExtViewManager getInstance() {
        return instance;
    }

    public static BitmapCache getCache() {
        return cache;
    }

    /**
     * Closes the loading indicator, whatever requests are still counted.
     */
    public void dismissAll() {
        LoadingDialog.resetAndDismiss();
    }

    /**
     * Drops the cached images; they are read again from the customized files when next needed.
     */
    public void clear() {
        cache.clear();
    }

    public void release() {
        dismissAll();
        clear();
    }

    /**
     * Customized images by file path, bounded to an eighth of the heap.
     */
    public static class BitmapCache {
        private final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(
                (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };

        public Bitmap getBitmap(String path) {
            return bitmaps.get(path);
        }

        public void putBitmap(String path, Bitmap bitmap) {
            if (path != null && bitmap != null) {
                bitmaps.put(path, bitmap);
            }
        }

        public void clear() {
            bitmaps.evictAll();
        }
    }
}
