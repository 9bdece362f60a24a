package com.huawei.ott.sdk.ottutil.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.ott.sdk.log.DebugLog;

import java.lang.ref.WeakReference;

/**
 * 给view使用的Handler类 Handler是一个工具类，用于发送和处理消息或者执行某个对象定义的Runnable实例线程。 每个Handler
 * 实例都关联唯一的线程和消息队列。Handler会执行消息队列循环 消息，或者将Runnable加入到队列中。
 * 一个Handler有2个主要功能： 1. 移除Handler自己（本质为一个线程）和其他线程（通过Handler处理Message）的信息 2.
 * 执行特定的方法，用于未来某个时间处理队列中的Message和Runnable。 Android
 * SDK中的UI操作不是线程安全的，而且还禁止在子线程中做UI操作。通过 这个类，就能与主线程进行数据传递，以此来修改UI.
 * 开发者需要重写handleMessage函数来接收处理数据。handleMessage应尽快处理完毕， 因为要尽快返回到Looper中，否则可能会出现ANR.
 * WeakReference: 弱引用，建议和Handler一起使用。GC的时候就会自动回收弱引用。
 */
public abstract class ViewHandler
{

    /**
     * 内部实现的Handler，收到消息后会通过handleMessage分发给持有它的ViewHandler处理，只以弱引用持有ViewHandler.
     */
    private static class MyHandler extends Handler
    {
        /**
         * 持有该Handler的ViewHandler的弱引用
         */
        WeakReference<ViewHandler> parent = null;

        /**
         * 系统默认的Looper
         */
        MyHandler(WeakReference<ViewHandler> topM)
        {
            // Binds to the Looper of the thread that constructs the ViewHandler. Android's Handler
            // throws if that thread has not prepared a Looper, so use the no-arg ViewHandler
            // constructor only on the main thread or another looper thread.
            parent = topM;
        }

        /**
         * 指定Looper
         */
        MyHandler(WeakReference<ViewHandler> topM, WeakReference<Looper> myLooper)
        {
            // The Looper is read from the weak reference right away, while the caller's argument
            // still holds it, and from then on the Handler keeps its own reference to it.
            super(myLooper.get());
            parent = topM;
        }

        /**
         * 作用：处理子线程通过主线程的Handler发过来的消息 注意：如果在if中包含太多内容，那么会占用主线程的时间，最终可能引发ANR
         * 
         * @param msg void
         */
        @Override
        public void handleMessage(final Message msg)
        {
            DebugLog.info(TAG, "[MyHandler][handleMessage]-->msg.what = " + msg.what);
            // ViewHandler可能已被回收，此时为空
            ViewHandler view = parent.get();

            // When the ViewHandler has already been collected, the message is dropped without
            // being handled and is not requeued.
            if (null != view)
            {
                view.handleMessage(msg);
            }

        }
    }

    /**
     * TAG
     */
    private static final String TAG = "ViewHandler";

    /**
     * 内部实现的Handler，用来传递信息 Handler可以在另外一个线程中将一个操作加到消息队列中,允许将数据传送给另一个线程(主线程), 处理数据(调用自己手动定义的 handlerMessage函数)
     * 。而被传递到的线程不能处理其他线程定义的数据。处理的时候在主线程中处理，并不导致数据丢失。
     */
    private MyHandler innerHandler = null;

    /**
     * 检查View消息队列中是否已经存在这个what消息
     * 
     * @param what 消息what字段的值
     * @return 消息队列中是否存在
     */
    public final boolean hasMessages(int what)
    {
        // Only messages queued through this instance count; messages sent by other Handlers on the
        // same Looper are not seen.
        return innerHandler.hasMessages(what);
    }

    /**
     * 消息池obtain消息
     * 
     * @param what 消息what字段的值
     * @see android.os.Handler#obtainMessage(int)
     */
    public final Message obtainMessage(int what)
    {
        return innerHandler.obtainMessage(what);
    }

    /**
     * 在消息队列后添加Runnable
     * 
     * @param r Runnable
     * @return 是否添加成功
     */
    public final boolean post(Runnable r)
    {
        return innerHandler.post(r);
    }

    /**
     * 在消息队列的顶部添加Runnable
     * 
     * @param r Runnable
     * @return 是否添加成功
     */
    public final boolean postAtFrontOfQueue(Runnable r)
    {
        // Puts the Runnable ahead of every pending item on the Looper's queue, so it can overtake
        // messages that were sent earlier.
        return innerHandler.postAtFrontOfQueue(r);
    }

    /**
     * 在消息队列中添加Runnable，并设置延迟时间
     * 
     * @param r Runnable
     * @param delayMillis 延迟时间
     * @return 是否添加成功
     * @see android.os.Handler#postDelayed(Runnable, long)
     */
    public final boolean postDelayed(Runnable r, long delayMillis)
    {
        return innerHandler.postDelayed(r, delayMillis);
    }

    /**
     * 在消息队列中移除Runnbale
     * 
     * @param r Runnbale
     * @see android.os.Handler#removeCallbacks(Runnable)
     */
    public final void removeCallbacks(Runnable r)
    {
        // Removes only entries posted through this instance.
        innerHandler.removeCallbacks(r);
    }

    /**
     * 在消息队列中移除消息
     * 
     * @param what what字段的值
     */
    public final void removeMessages(int what)
    {
        innerHandler.removeMessages(what);
    }

    /**
     * 发送Empty消息（包含what字段但是没有数据）
     * 
     * @param what what字段的值
     * @return 是否添加到消息队列中
     * @see android.os.Handler#sendEmptyMessage(int)
     */
    public final boolean sendEmptyMessage(int what)
    {
        return innerHandler.sendEmptyMessage(what);
    }

    /**
     * 发送Empty消息到消息队列，并设置执行时间，在此之前可在消息队列中移除
     * 
     * @param what what字段的值
     * @param uptimeMillis 执行时间
     * @return 是否添加到消息队列中
     * @see android.os.Handler#sendEmptyMessageAtTime(int, long)
     */
    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis)
    {
        return innerHandler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    /**
     * 发送Empty消息（包含what字段但是没有数据） 延迟delayMillis时间，在此之前可在消息队列中移除
     * 
     * @param what what字段的值
     * @param delayMillis 延迟时间
     * @return 是否添加到消息队列中
     * @see android.os.Handler#sendEmptyMessageDelayed(int, long)
     */
    public final boolean sendEmptyMessageDelayed(int what, long delayMillis)
    {
        return innerHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * 将消息放入消息队列
     * 
     * @param msg 消息内容
     * @return 是否添加到消息队列中
     * @see android.os.Handler#sendMessage(Message)
     */
    public final boolean sendMessage(Message msg)
    {
        return innerHandler.sendMessage(msg);

    }

    /**
     * 发送消息到消息队列，并设置执行时间，在此之前可在消息队列中移除
     * 
     * @param msg 消息内容
     * @param uptimeMillis 执行时间
     * @return 是否添加到消息队列中
     * @see android.os.Handler#sendMessageAtTime(Message, long)
     */
    public final boolean sendMessageAtTime(Message msg, long uptimeMillis)
    {
        // uptimeMillis is on the SystemClock.uptimeMillis() time base, not wall-clock time.
        return innerHandler.sendMessageAtTime(msg, uptimeMillis);
    }

    /**
     * 发送消息 延迟delayMillis时间，在此之前可在消息队列中移除
     * 
     * @param msg 消息内容
     * @param delayMillis 延迟时间
     * @return 是否添加到消息队列中
     * @see android.os.Handler#sendMessageDelayed(Message, long)
     */
    public final boolean sendMessageDelayed(Message msg, long delayMillis)
    {
        return innerHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * 消息池obtain消息
     * 
     * @return 消息
     * @see android.os.Handler#obtainMessage()
     */
    public final Message obtainMessage()
    {
        return innerHandler.obtainMessage();
    }

    /**
     * 移除消息队列中what字段及obj字段匹配的消息
     * 
     * @param what 消息what字段的值
     * @param msg 消息obj字段的值
     */
    public final void removeMessages(int what, Object msg)
    {
        innerHandler.removeMessages(what, msg);
    }

    /**
     * 消息池obtain消息
     * 
     * @param what 消息what字段的值
     * @see android.os.Handler#obtainMessage(int, Object)
     */
    public final Message obtainMessage(int what, Object obj)
    {
        return innerHandler.obtainMessage(what, obj);
    }

    /**
     * 消息池obtain消息
     * 
     * @param what 消息what字段的值
     * @see android.os.Handler#obtainMessage(int, int, int, Object)
     */
    public final Message obtainMessage(int what, int arg1, int arg2, Object obj)
    {
        return innerHandler.obtainMessage(what, arg1, arg2, obj);
    }

    /**
     * Called on the thread of the bound Looper for every message sent through this object. On the
     * main thread it must return quickly, since long work here can cause an ANR.
     */
    public abstract void handleMessage(Message msg);

    /**
     * View 构造方法
     */
    public ViewHandler()
    {
        // Only a weak reference to this is handed to the static inner Handler, so queued or
        // delayed messages do not keep the ViewHandler alive. The owner must hold the ViewHandler
        // strongly, otherwise pending messages are skipped once it is collected.
        WeakReference topM = new WeakReference(this);
        innerHandler = new MyHandler(topM);
    }

    /**
     * 指定Looper
     * 
     * @param looper Looper
     */
    public ViewHandler(Looper looper)
    {
        WeakReference topM = new WeakReference(this);
        WeakReference myLooper = new WeakReference(looper);
        innerHandler = new MyHandler(topM, myLooper);
    }

}
