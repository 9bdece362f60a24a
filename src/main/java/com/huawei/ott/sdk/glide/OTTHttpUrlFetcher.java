/*
 * Loads a GlideUrl through the app's shared OkHttp client. loadData copies the URL and its headers
 * into a request, runs it on the calling thread and hands the body's stream to Glide. cleanup
 * closes that body once Glide is done with it, and cancel aborts the call from another thread. The
 * call and responseBody fields carry the state between these three calls.
 */
package com.huawei.ott.sdk.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.MsaHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches a picture over the app's HTTP client (MsaHttpClient: its cookies, certificate and
 * redirect rules) for Glide.
 */
public class OTTHttpUrlFetcher implements DataFetcher<InputStream>
{
    private static final String TAG = OTTHttpUrlFetcher.class.getSimpleName();

    private final GlideUrl glideUrl;

    /**
     * Volatile because cancel runs on a different thread from loadData.
     */
    private volatile Call call;

    /**
     * Kept so cleanup can close it; the stream given to onDataReady reads from this body and must
     * stay open until then.
     */
    private ResponseBody responseBody;

    public OTTHttpUrlFetcher(GlideUrl glideUrl)
    {
        this.glideUrl = glideUrl;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback)
    {
        Request.Builder builder = new Request.Builder().url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> header : glideUrl.getHeaders().entrySet())
        {
            builder.addHeader(header.getKey(), header.getValue());
        }
        call = MsaHttpClient.getInstance().getOkHttpClient().newCall(builder.build());
        try
        {
            Response response = call.execute();
            responseBody = response.body();
            // A non-2xx status, or a missing body, is reported as an HttpException with the status
            // message and code; a 404 answer gives code 404.
            if (!response.isSuccessful() || responseBody == null)
            {
                callback.onLoadFailed(new HttpException(response.message(), response.code()));
                return;
            }
            callback.onDataReady(responseBody.byteStream());
        }
        catch (IOException e)
        {
            DebugLog.error(TAG, "load picture failed: " + e.getMessage());
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup()
    {
        if (responseBody != null)
        {
            responseBody.close();
        }
    }

    @Override
    public void cancel()
    {
        // Read once into a local so the null check and the cancel act on the same call; a
        // cancelled execute throws IOException, which ends in onLoadFailed.
        Call current = call;
        if (current != null)
        {
            current.cancel();
        }
    }

    @Override
    public Class<InputStream> getDataClass()
    {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource()
    {
        return DataSource.REMOTE;
    }
}
