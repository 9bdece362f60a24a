/*
 * Shows text notices as an overlay window pinned to the top of the screen, queues quick bursts of
 * them and drops a repeat of the same text. showMessage filters by app state and by the previous
 * text, then either calls displayToast at once or parks the text in pendingMessages. A background
 * InpatientRunnable drains pendingMessages through handler, roughly one message per second.
 * displayToast replaces any current overlay and arms a Timer. When the timer expires, or the user
 * swipes up on the text, the view is removed and one toastQueue entry is popped. All state is
 * static and shared between callers, the handler's thread, the timer threads and the drain thread.
 */
package com.huawei.ott.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.ott.ui.StatusBarUtil;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.tmobiletv.vinson.R;

/**
 * 提示框管理类
 * 实现多次点击时显示连续多条提示
 * 校验APP在后台，不显示提示框
 */
public final class ToastManager {
    /**
     * Log tag passed to every DebugLog call in this class.
     */
    private static final String TAG = "a";

    /**
     * 渲染层显示、隐藏相关参数配置（用于渲染层透明浮于手机之上）
     */
    private static final WindowManager windowManager = (WindowManager) OTTSDK.getApplicationContext()
        .getSystemService(Context.WINDOW_SERVICE);
    /**
     * Overlay view currently attached to windowManager, or null. displayToast sets it, and
     * dismissToast, the timer task or the swipe clears it.
     */
    private static View toastView;
    /**
     * Timer armed for the current toastView; the timer task compares it with its own timer to tell
     * whether it still owns the shown view.
     */
    private static Timer dismissTimer;
    /**
     * Monitor guarding pendingMessages between the caller's thread and the drain thread, and the
     * object the drain thread waits on between messages.
     */
    private static final Object lock = new Object();
    /**
     * Last accepted text; showMessage drops a new message equal to it ignoring case, so "Saved"
     * right after "SAVED" is not shown.
     */
    private static String previousMessage = "";  // 纪录上一条message
    /**
     * Only stored and returned through its accessors; nothing else in this class reads it.
     */
    private static boolean hasStatusBar = false;
    /**
     * Holds one entry per accepted message, and each timer or swipe dismissal pops one. Its size
     * tells showMessage whether a message starts a fresh stream or arrives behind others.
     */
    private static final LinkedList<String> toastQueue = new LinkedList<>();
    /**
     * Messages that came within 2 seconds of the previous one while others were still queued;
     * entries are added and removed only under lock.
     */
    private static volatile LinkedList<String> pendingMessages = new LinkedList<>(); // 排队等待中的信息

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that first
     * initializes this class.
     */
    private static final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each text sent by the drain thread is shown as a long toast at the top, spanning the
            // full width.
            displayToast((String) msg.obj, Toast.LENGTH_LONG, Gravity.TOP | Gravity.FILL_HORIZONTAL);
        }
    };

    /**
     * Wall-clock time of the last accepted message, used to measure the gap to the next one.
     */
    private static long lastShownTime = 0L;

    public static boolean getHasStatusBar() {
        return hasStatusBar;
    }

    /**
     * The window is removed only if it is currently shown. The timer is cancelled so that its task
     * never fires and its thread ends.
     */
    private static void dismissToast() {
        if (null != toastView && toastView.isShown()) {
            windowManager.removeViewImmediate(toastView);
            toastView = null;
        }

        if (null != dismissTimer) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
    }

    /**
     * Lets the next showMessage accept the same text as the last one again.
     */
    public static void resetPreviousMessage() {
        previousMessage = "";
    }

    /**
     * Afterwards the next showMessage finds the queue empty, resets lastShownTime and shows its
     * text at once.
     */
    public static void clearToastQueue() {

        toastQueue.clear();
    }

    /**
     * Background drain for pendingMessages, started by showMessage when that list goes from empty
     * to one entry.
     */
    private static class InpatientRunnable implements Runnable {

        @Override
        public void run() {
            DebugLog.info(TAG, "running inpatientMessages size is " + pendingMessages.size());
            // Each pass pauses, then hands the newest pending message to handler, so a burst is
            // paced at about one toast per second.
            while (pendingMessages.isEmpty() == false) {
                try {
                    synchronized (lock) {
                        if (pendingMessages.isEmpty() == false) {
                            // Nothing in this class notifies lock, so this is a one-second pause;
                            // wait releases lock meanwhile, letting showMessage keep adding
                            // messages.
                            lock.wait(1000);
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt only shortens the pause; the loop still sends the next message.
                    DebugLog.error(TAG, e);
                }
                Message msg = handler.obtainMessage();
                synchronized (lock) {
                    // pollLast takes the most recently added entry, so pending messages come out
                    // newest first: with [B, C] pending, C is shown before B.
                    msg.obj = pendingMessages.pollLast();
                }
                // Passing the text to handler keeps displayToast and its window calls on the
                // handler's thread.
                handler.sendMessage(msg);
            }
            DebugLog.info(TAG, "All the messages have been popped out ! I am going to die");

            // Once the list is empty, this cleanup runs on the handler's thread. The next message
            // then starts a fresh stream, and the last text can be shown again.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toastQueue.clear();
                    previousMessage = "";
                }
            });
        }
    }

    /**
     * 显示提示框
     *
     * @param message 显示文本
     */
    public static void showToast(String message) {
        // Null or empty text is dropped before any state changes.
        if (TextUtils.isEmpty(message) == false) {
            showMessage(message, Toast.LENGTH_LONG);
        }
    }

    /**
     * 显示提示框，短时间内的连续消息排队依次显示
     */
    public static void showMessage(String message, int duration) {
        // Nothing is shown or recorded while the app is in the background.
        if (ApplicationUtil.applicationIsBackground()) {
            return;
        }
        DebugLog.info(TAG, "message is " + message + " , previousMsg is " + previousMessage + ", size is "
                + toastQueue.size());
        // A repeat of the previous text, compared ignoring case, is dropped without touching the
        // queue or the timing.
        if (!message.equalsIgnoreCase(previousMessage)) {
            previousMessage = message;

            // For the first message of a stream, the gap computed below becomes about zero, so the
            // message reaches the size-one branch and is shown at once.
            if (toastQueue.size() == 0) {

                lastShownTime = System.currentTimeMillis();
            }

            toastQueue.offer(message);

            // Gap since the previous accepted message. E.g. A at 0 ms and B at 500 ms gives 500,
            // so B waits while A is still queued; C at 3000 ms gives 2500 and is shown at once,
            // replacing the current toast.
            long timeDiff = System.currentTimeMillis() - lastShownTime;

            lastShownTime = System.currentTimeMillis();
            DebugLog.info(TAG, "time diff is " + timeDiff);

            // more than 2 seconds since the previous message
            if (timeDiff > 2000) {
                displayToast(message, duration, Gravity.TOP | Gravity.FILL_HORIZONTAL);
            } else {
                DebugLog.info(TAG, "toastMessages size is " + toastQueue.size());
                // As the only entry nothing is waiting ahead of it, so the message is shown
                // without delay.
                if (toastQueue.size() == 1) {
                    displayToast(message, duration, Gravity.TOP | Gravity.FILL_HORIZONTAL);
                } else {
                    boolean startDrain;
                    // Adding and checking the size under one lock lets exactly one caller see the
                    // list go from empty to one entry and start the drain.
                    synchronized (lock) {
                        pendingMessages.offer(message);
                        startDrain = pendingMessages.size() == 1;
                    }
                    DebugLog.info(TAG, "inpatientMessages size is " + pendingMessages.size());
                    if (startDrain) {
                        ExecutorService executorService = Executors.newSingleThreadExecutor();
                        executorService.submit(new InpatientRunnable());
                        // shutdown lets the executor's single thread end once the drain finishes,
                        // without cancelling the submitted task.
                        executorService.shutdown();
                    }
                }
            }
        }
    }

    /**
     * 显示提示框
     *
     * @param message  显示文本
     * @param duration 显示时间
     * @param gravity  提示框显示位置
     */
    public static void displayToast(String message, int duration, int gravity) {
        // 摧毁父Toast
        dismissToast();

        // From API 23 the overlay needs the draw-over-other-apps permission; without it nothing is
        // shown and no timer is armed.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings
            .canDrawOverlays(OTTSDK.getApplicationContext())) {
            DebugLog.debug(TAG, "NO SYSTEM_ALERT_WINDOW");
        } else {
            // 创建新的Toast View
            final Context context = OTTSDK.getApplicationContext();
            // Inflated without a parent because it becomes the root of its own window.
            toastView = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);

            // 设置状态栏高度，使内容与状态栏不重叠
            LinearLayoutExt toastLayout = (LinearLayoutExt) toastView.findViewById(R.id.layout_stateBar);
            StatusBarUtil.applyStatusBarHeight(context, toastLayout);

            bindMessageView(message, context);

            // 添加新的Toast View到Window
            try {
                // On BadTokenException no timer is armed, and toastView keeps the unattached view,
                // which later isShown checks report as not shown.
                WindowManager.LayoutParams layoutParams = createLayoutParams(gravity);
                windowManager.addView(toastView, layoutParams);
            } catch (WindowManager.BadTokenException e) {
                DebugLog.error(TAG, "Show toast exception  , the message is " + message);
                return;
            }

            // 设置提示框的显示时间及摧毁时机
            if (Toast.LENGTH_LONG == duration) {
                // LENGTH_LONG maps to 5000 ms and LENGTH_SHORT to 1000 ms; any other value is
                // taken as a delay in milliseconds.
                duration = 5000;
            } else if (Toast.LENGTH_SHORT == duration) {
                duration = 1000;
            }
            // Kept in a final local so the task below can refer to its own timer.
            final Timer timer = new Timer();
            dismissTimer = timer;
            // The timer fires on its own thread and passes the dismissal to the handler's thread.
            // Each dismissal pops one toastQueue entry.
            dismissTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DebugLog.info(TAG, "[Timer]");
                    // Cancelling its own timer ends the timer thread after this single run.
                    timer.cancel();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Acts only if this timer still owns the shown view. A later
                            // displayToast may have replaced both, and this stale task must not
                            // remove the newer toast.
                            if (dismissTimer == timer && toastView != null && toastView.isShown()) {
                                try {
                                    windowManager.removeView(toastView);
                                    toastView = null;
                                    dismissTimer = null;
                                    toastQueue.pollLast();
                                } catch (IllegalArgumentException e) {
                                    DebugLog.error(TAG, "Show toast exception  , the message is " + message);
                                    // If the view was already detached, the entry is still popped,
                                    // as if the toast had closed normally.
                                    toastQueue.pollLast();
                                }
                                // 当队列中存在信息未被发送时候，不清空previousMessage
                                if (pendingMessages.isEmpty()) {
                                    // With nothing left to drain, the same text may be shown
                                    // again; otherwise previousMessage keeps blocking repeats
                                    // during the burst.
                                    previousMessage = "";
                                }
                            }
                        }
                    });
                }
            }, duration);
        }
    }

    /**
     * Builds window parameters for a full-width overlay whose height fits its content, placed at
     * the given gravity.
     */
    private static WindowManager.LayoutParams createLayoutParams(int gravity) {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        // Window高度
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Window宽度
        wmParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置背景半透明
        wmParams.format = PixelFormat.TRANSLUCENT;
        //动画
        wmParams.windowAnimations = R.style.style_toast_animation;
        // 类型
        int windowType;
        // From API 26 app overlays must use TYPE_APPLICATION_OVERLAY; API 25 uses TYPE_PHONE and
        // lower levels TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N_MR1) {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_TOAST;
        }
        wmParams.type = windowType;
        // 保持屏幕常亮且不获取焦点
        wmParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 在整个屏幕范围内布局
        wmParams.flags = wmParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // 设置Gravity
        wmParams.gravity = gravity;
        // 设置Y轴坐标
        wmParams.y = 0;

        return wmParams;
    }

    public static void setHasStatusBar(boolean hasStatusBar) {
        DebugLog.debug(TAG, "setHasStatusBar(): " + hasStatusBar);
        ToastManager.hasStatusBar = hasStatusBar;
    }

    /**
     * Fills in the message text of the already inflated toastView and wires swipe-to-dismiss, so
     * it must run after toastView is inflated.
     */
    private static void bindMessageView(final String message, final Context context) {
        // 设置提示文本
        TextViewExt messageTxt = (TextViewExt) toastView.findViewById(R.id.message);
        messageTxt.setText(message);
        // 支持在消息框上划快速消除消息
        messageTxt.setClickable(true);
        DebugLog.info(TAG, "[Toast]", message);
        // Returns true for every touch, so touches on the message never reach what lies below. An
        // upward drag of at least Dimens.margin_six from the press point removes the toast and
        // cancels the dismiss timer.
        messageTxt.setOnTouchListener(new View.OnTouchListener() {
            // 手指按下Y值
            private float initY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw Y is in screen coordinates, so the measured distance does not depend
                        // on where the overlay window sits.
                        initY = event.getRawY();
                        DebugLog.info(TAG, "ACTION_DOWN , initY " + initY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        final float currentY = event.getRawY();
                        DebugLog.info(TAG, "ACTION_MOVE , currentY " + currentY);
                        // 滑动距离，判断是否是上滑
                        final boolean swipedUp = (initY - currentY) >= context.getResources()
                            .getDimension(R.dimen.margin_six);
                        // The test runs on every move event; once toastView is null, later moves
                        // in the same gesture do nothing.
                        if (swipedUp && toastView != null) {
                            windowManager.removeView(toastView);
                            // Same cleanup as a timer dismissal, except previousMessage is cleared
                            // even while messages are still pending.
                            previousMessage = "";
                            toastQueue.pollLast();
                            toastView = null;
                            if (dismissTimer != null) {
                                // Cancelled so its task never fires later for a toast that is
                                // already gone.
                                dismissTimer.cancel();
                                dismissTimer = null;
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }
}
