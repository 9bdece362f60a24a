/*
 * AsyncTask base that tags each instance at construction with an id from Sequence and runs every
 * instance on one shared pool of five threads, so at most five run at once and the rest wait in
 * its queue.
 */
package com.huawei.ott.sdk.access;

import android.os.AsyncTask;

import com.huawei.ott.sdk.access.dispatch.Sequence;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class MsaAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
    private String taskId = "";

    private Params[] params;
    
    static Executor executorService = Executors.newFixedThreadPool(5);
    
    public MsaAsyncTask()
    {
        this.taskId = Sequence.getInstance().generateSequence();
    }
    
    public Params[] getParams()
    {
        return this.params;
    }
    
    public String getTaskId()
    {
        return this.taskId;
    }
    
    @Override
    protected void onPostExecute(Result result)
    {
        super.onPostExecute(result);
    }
    
    public String executeInExecutor(Params... params)
    {
        // The arguments are stored for getParams before the start; AsyncTask throws if the same
        // instance is executed a second time.
        this.params = params;
        this.executeOnExecutor(executorService, params);
        return this.taskId;
    }

}
