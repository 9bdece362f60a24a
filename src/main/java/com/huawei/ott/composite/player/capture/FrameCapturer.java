/*
 * Captures a series of downscaled frames from a TextureView on a background thread and keeps them
 * in memory. start fixes the frame width at 320 and scales the height to the screen's aspect
 * ratio. It then launches a loop that grabs a bitmap through ScreenshotUtil, stores it in both the
 * frames list and a bounded queue, and waits the given interval before the next grab. The loop
 * ends when stopCapture or finishAndRecycle clears the volatile capturing flag, or once maxFrames
 * frames are held. finishAndRecycle runs on the same pool and, under the frames lock, recycles
 * every stored bitmap and empties the list, labels and queue.
 */
package com.huawei.ott.composite.player.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;

import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FrameCapturer {
    private static final String TAG = "a";

    /**
     * A cached pool runs the capture loop and each cleanup as separate tasks, so a cleanup task
     * does not wait for the capture loop to finish before it starts.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    private List<String> labels = new ArrayList<>();
    private List<Bitmap> frames = new ArrayList<>();

    /**
     * Replaced on every start call with a new queue whose capacity equals maxFrames; it receives
     * each stored bitmap alongside the frames list.
     */
    private ArrayBlockingQueue<Bitmap> frameQueue;

    /**
     * Volatile because callers and the cleanup task write it while the capture thread reads it on
     * every loop pass.
     */
    private volatile boolean capturing = true;

    private long startTime;

    private int gifWidth = 320;
    private int gifHeight = 180;


    public FrameCapturer(FrameCallback callback) {

    }

    public List<Bitmap> getFrames() {
        return frames;
    }

    public void stopCapture() {
        this.capturing = false;
    }

    public void start(long intervalMillis, long durationPerEffectMillis, TextureView textureView, int maxFrames) {
        capturing = true;

        int screenWidth = ScreenshotUtil.getScreenWidth(textureView.getContext());
        int screenHeight = ScreenshotUtil.getScreenHeight(textureView.getContext());
        // Keeps the screen's aspect ratio at a width of 320, e.g. 1920x1080 gives 1080 * (320 /
        // 1920f) = 180, and 1080x1920 gives 568.9, truncated to 568.
        gifHeight = (int) (screenHeight * (gifWidth / (float) screenWidth));
        DebugLog.debug(TAG, "screenWidth=" + screenWidth +
                ",screenHeight=" + screenHeight +
                ",gifWidth=" + gifWidth +
                ",gifHeight=" + gifHeight);

        // The capture task reads gifWidth and gifHeight, so both must be set before this call.
        captureFrames(intervalMillis, textureView, maxFrames);
        prepare(textureView.getContext(), (int) durationPerEffectMillis);
    }

    public void finishAndRecycle() {
        DebugLog.debug(TAG, "finishAndRecycle()");
        // Clearing the flag first ends the capture loop at its next check.
        capturing = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Takes the same lock the capture loop holds while adding, so no bitmap is
                // appended in the middle of this iteration.
                synchronized (frames) {
                    try {
                        for (Bitmap bitmap : frames) {
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.debug(TAG, "finishAndRecycle():exception. ");
                    }
                    // These clears still run if recycling threw, because the catch above only
                    // logs.
                    labels.clear();
                    frames.clear();
                    frameQueue.clear();
                }
            }
        });
    }

    private void prepare(Context context, int duration) {
    }

    private void captureFrames(final long intervalMillis, final TextureView textureView, final int maxFrames) {
        frameQueue = new ArrayBlockingQueue<>(maxFrames);

        // Nothing else sees this local lock, so nothing notifies it and the wait below always
        // lasts its full interval; a stop is noticed at the next loop check.
        final Object lock = new Object();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DebugLog.debug(TAG, "screenShot start.");
                startTime = NTPTime.queryNtpTime();
                labels.clear();
                frames.clear();
                try {
                    long startCaptureTime = NTPTime.queryNtpTime();
                    while (capturing) {
                        Bitmap bitmap = ScreenshotUtil.captureBitmap(textureView, gifWidth, gifHeight);
                        // Reaching maxFrames ends capturing, while a null grab (for example a
                        // UI-thread capture that timed out) is skipped and does not count toward
                        // the limit.
                        if (frames.size() < maxFrames) {
                            if (bitmap != null) {
                                synchronized (frames) {
                                    frames.add(bitmap);
                                }
                                frameQueue.put(bitmap);
                                DebugLog.debug(TAG, "get bitmap, total: " + frames.size());
                            } else {
                                DebugLog.debug(TAG, "bitmap is null.");
                            }
                        } else {
                            DebugLog.debug(TAG, "captured frams more than max, stop screen capturing.");
                            capturing = false;
                            break;
                        }

                        try {
                            synchronized (lock) {
                                // Skipping the wait when capturing has already been cleared lets
                                // the loop exit without one more interval of delay.
                                if (capturing) {
                                    lock.wait(intervalMillis);
                                }
                            }
                        } catch (InterruptedException e) {
                            DebugLog.error(TAG, e);
                        }
                    }

                    long consumeCaptureTime = NTPTime.queryNtpTime() - startCaptureTime;
                    DebugLog.debug(TAG, "onCaptureComplete================================");
                    if (frames.size() > 0) {
                        // Integer division of the total elapsed time, e.g. 10 frames over 2005 ms
                        // logs 200.
                        DebugLog.debug(TAG, "avg cost for per bitmap: " + consumeCaptureTime / frames.size());
                    }
                } catch (Exception e) {
                    DebugLog.error(TAG, e);
                    // Any failure in the loop, including an interrupt thrown by put, releases all
                    // frames through the same cleanup path.
                    finishAndRecycle();
                }
            }
        });
    }

    public interface FrameCallback {

    }

}
