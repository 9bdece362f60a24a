/*
 * Batches serialized behavior records and posts them over HTTP from a background worker thread.
 * tracker() is the producer: under the cache's monitor it adds a record and starts a worker if
 * none is alive. Otherwise it wakes the worker when it is idle, when the cache reaches mCacheCnt,
 * or when a submit was requested. The worker loops on jsonTracker(), which waits on the same
 * monitor until a batch is due, then posts it and reports the status to the listener. When the
 * cache stays empty through an idle period the worker ends, and the next record starts a new one.
 */
package com.huawei.ott.sdk.ubd;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.MsaHttp;
import com.huawei.ott.sdk.network.MsaHttpRequest;
import com.huawei.ott.sdk.network.MsaHttpResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogTrackerEngine {

    public final String TAG = LogTrackerEngine.class.getSimpleName();

    /**
     * Exit means no worker is alive. Running means records are pending a flush. Idel means the
     * cache was empty and the worker is waiting out mIdleLiveSeconds.
     */
    public interface TrackerState {
        public static final int TrackerThreadExit = 0;
        public static final int TrackerThreadRunning = 1;
        public static final int TrackerThreadIdel = 2;
    }

    public int mThreadState;

    public int mCacheSec;
    public int mCacheCnt;
    public final int mIdleLiveSeconds = 180;
    public boolean mHealthy;
    public int mSize;
    /**
     * Read each time a request is built, so setVerifyCert affects the next post, not one already
     * sent.
     */
    public boolean gVerifyCert = true;

    class TrackerRunnable implements Runnable {
        @Override
        public void run() {
            while (mHealthy) {
                DebugLog.debug(TAG,"[MSAUBD] the new tracker thread is running");
                String postData = jsonTracker();
                if (mSize > 0) {
                    MsaHttpRequest request = new MsaHttpRequest();
                    request.setKeepAlive(false);
                    request.setVerifyCert(gVerifyCert);
                    request.setURL(mTrackerURL);
                    request.setBody(postData);
                    MsaHttpResponse response = MsaHttp.getInstance().execute(request);
                    DebugLog.debug(TAG, "[MSAUBD] response is " + response.toString());
                    if (ubdListener != null) {
                        ubdListener.afterResponse(mTrackerURL, postData, String.valueOf(response.getStatus()));
                    }
                    mThreadState = TrackerState.TrackerThreadRunning;
                } else {
                    break;
                }
            }
        }
    }

    ExecutorService executor = Executors.newSingleThreadExecutor();

    public String mTrackerURL;
    private MsaUBD.UBDListener ubdListener;

    OTTTrackerCache mTrackerList;

    private long reportTime = System.currentTimeMillis();

    public LogTrackerEngine(String appID, String appPWD, String url, int cacheSec, int cacheCnt){
        this.mThreadState = TrackerState.TrackerThreadExit;
        mTrackerURL = url;
        mCacheCnt = cacheCnt;
        mCacheSec = cacheSec;

        mTrackerList = new OTTTrackerCache(appID, appPWD);
        if(mTrackerList != null) {
            mHealthy = true;
        }  else {
            mHealthy = false;
        }
    }

    private void startThread() {
        Thread trackerThread = new Thread(new TrackerRunnable());
        trackerThread.start();
    };

    /**
     * Synchronized on the engine, not on the cache monitor. The new URL is picked up the next time
     * the worker builds a request.
     */
    public synchronized void update(String appId, String appPWD, String trackerUrl) {
        DebugLog.debug(TAG, "[MSAUBD] update appID=" + appId + ", trackerURL=%" + trackerUrl);
        mTrackerList.updateHead(appId, appPWD);
        mTrackerURL = trackerUrl;
    }

    public void setVerifyCert(boolean verifyCert) {
        gVerifyCert = verifyCert;
    }

    /**
     * Returns 0 when the record is queued, and 1000001 when the engine is unhealthy or the event
     * is not 1..3, or is a submit with an empty cache. Returns -1 if interrupted while waiting for
     * a newly started thread.
     */
    public int tracker(int event, String data) {
        DebugLog.debug(TAG, "[MSAUBD] tracker(event=" + event + ", message = " + data + ")");
        if( !mHealthy ) {
            DebugLog.error(TAG, "[MSAUBD] %s LogTrackerEngine unhealthy");
            return 1000001;
        }
        // The cache is both the lock and the object the worker waits on. Adding a record and
        // deciding whether to wake the worker therefore happen as one step.
        synchronized (mTrackerList) {
            DebugLog.debug(TAG, "[MSAUBD] add record data to list");
            switch (event) {
                case MsaUBD.EventId.BrowseContentLog:
                    mTrackerList.browseContent(data);
                    break;
                case MsaUBD.EventId.BrowsePageLog:
                    mTrackerList.browsePage(data);
                    break;
                case MsaUBD.EventId.CommonEventLog:
                    mTrackerList.commonEvent(data);
                    break;
                case 4:
                    DebugLog.debug(TAG, "[MSAUBD] receive SubmitEventLog");
                    // Setting submitImmediately makes both the notify branch below and jsonTracker
                    // flush before mCacheCnt is reached.
                    if(mTrackerList.size() > 0) {
                        mTrackerList.submitImmediately = true;
                        break;
                    }
                    // falls through
                default:
                    DebugLog.error(TAG, "[MSAUBD] receive the incorrect event, please check！");
                    return 1000001;
            }

            // 若线程不存在，则先开启线程
            if (mThreadState == TrackerState.TrackerThreadExit) {
                DebugLog.debug(TAG, "[MSAUBD] start the new tracker thread");
                mThreadState = TrackerState.TrackerThreadRunning;
                startThread();
                try {
                    // wait() releases the monitor so the new worker can enter jsonTracker. This
                    // caller resumes when the worker calls notifyAll on its first pass, either
                    // just before its timed wait or when it flushes.
                    mTrackerList.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return -1;
                }
                // Forces Running after the handshake, replacing whatever state the worker set
                // while it held the monitor.
                mThreadState = TrackerState.TrackerThreadRunning;
                // 空闲时，若有数据过来，唤醒线程
            } else if (mThreadState == TrackerState.TrackerThreadIdel) {
                DebugLog.debug(TAG, "[MSAUBD] tracker thread is idel, main thread notifiy tracker thread");
                mTrackerList.notifyAll();
                // 超过指定条数 唤醒线程
            } else if (mTrackerList.size() >= mCacheCnt || mTrackerList.submitImmediately) {
                // With mCacheCnt 15, the 15th queued record wakes a Running worker early instead
                // of letting it wait out mCacheSec.
                DebugLog.debug(TAG, "[MSAUBD] tracker list is up to cachecnt, main thread notifiy tracker thread");
                mTrackerList.notifyAll();
            }
        }
        DebugLog.debug(TAG, "[MSAUBD] tracker  mTrackerList->size()=" + mTrackerList.size());
        return 0;
    }

    /**
     * Blocks the worker until a batch is due and returns its JSON, or null when the worker should
     * stop; run() checks the mSize left from the last pass. Trace with mCacheCnt 15 and mCacheSec
     * 30: three records set Running and wait 30 s, then are serialized even if no more arrived.
     * Fifteen records, or a submit, are serialized at once.
     */
    public String jsonTracker() {
        DebugLog.debug(TAG, "[MSAUBD] start json tracker");
        String postData = null;
        synchronized (mTrackerList){
            while (true) {
                mSize = mTrackerList.size();
                // An empty cache takes two passes to end the worker. The first sets Idel and waits
                // mIdleLiveSeconds; the second, still empty and still Idel, sets Exit and returns
                // null.
                if (mSize == 0) {
                    if (mThreadState == TrackerState.TrackerThreadIdel) {
                        mThreadState = TrackerState.TrackerThreadExit;
                        mTrackerList.notifyAll();
                        postData = null;
                        break;
                    }
                    this.mThreadState = TrackerState.TrackerThreadIdel;
                } else {
                    if (mSize < mCacheCnt && !mTrackerList.submitImmediately) {
                        this.mThreadState = TrackerState.TrackerThreadRunning;
                    } else {
                        mTrackerList.submitImmediately = false;
                        postData = mTrackerList.json();
                        mTrackerList.notifyAll();
                        break;
                    }
                }

                int sec = this.mCacheSec;
                if (this.mThreadState == TrackerState.TrackerThreadIdel) {
                    sec = this.mIdleLiveSeconds;
                }
                try {
                    // Wakes a producer held in the startup handshake; the wait that follows
                    // releases the monitor so new records can be added.
                    mTrackerList.notifyAll();
                    mTrackerList.wait(sec * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    mSize--;
                    postData = null;
                    break;
                }
                // Only a Running worker flushes after the wait. An Idel worker woken by new data
                // loops back to re-check the count.
                if (this.mThreadState == TrackerState.TrackerThreadRunning) {
                    DebugLog.debug(TAG, "[MSAUBD] start json tracker > to json");
                    postData = mTrackerList.json();
                    break;
                }
            }
            // Clears a submit flag that is still set when the loop ends by another path, so it
            // does not force the next batch.
            if(mTrackerList.submitImmediately) {
                mTrackerList.submitImmediately = false;
            }
        }
        return postData;
    }

    public void setUBDListener(MsaUBD.UBDListener listener) {
        this.ubdListener = listener;
    }

}
