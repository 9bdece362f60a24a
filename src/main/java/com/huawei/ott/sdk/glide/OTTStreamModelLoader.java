package com.huawei.ott.sdk.glide;

import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 *  输入流的模型加载
 *
 *
 */

public class OTTStreamModelLoader implements ModelLoader<OTTImageSizeModel, InputStream>
{

    private final ModelCache<OTTImageSizeModel, GlideUrl> modelCache;

    /**
     * Instantiates a new Image size stream model loader.
     *
     * @param modelCache the model cache
     */
    public OTTStreamModelLoader(
            ModelCache<OTTImageSizeModel, GlideUrl> modelCache)
    {
        this.modelCache = modelCache;
    }


    /**
     * Gets headers.
     *
     * @param model   the model
     * @param width   the width
     * @param height  the height
     * @param options the options
     * @return the headers
     */
    protected Headers getHeaders(
            OTTImageSizeModel model, int width, int height, Options options)
    {
        return Headers.DEFAULT;
    }

    /**
     * Gets url.
     *
     * @param model   the model
     * @param width   the width
     * @param height  the height
     * @param options the options
     * @return the url
     */
    protected String getUrl(OTTImageSizeModel model, int width, int height, Options options)
    {
        // An empty base url yields null, which buildLoadData turns into no load data.
        if (TextUtils.isEmpty(model.getBaseImageUrl()))
        {
            return null;
        }
        else
        {
            return model.requestViewSizeUrl(width, height);
        }
    }


    /**
     * The cache is checked first. On a miss, the url is built, wrapped with headers, and stored
     * under the model and size.
     */
    @Override
    public LoadData<InputStream> buildLoadData(OTTImageSizeModel model, int width, int height, Options options)
    {
        GlideUrl glideUrl = null;
        // modelCache may be null; the loader then builds a fresh GlideUrl for every request.
        if (modelCache != null)
        {
            glideUrl = modelCache.get(model, width, height);
        }
        if (glideUrl == null)
        {
            String url = getUrl(model, width, height, options);
            // Returning null tells Glide this loader has no data for the model. An empty base url
            // therefore never reaches the network.
            if (TextUtils.isEmpty(url))
            {
                return null;
            }
            glideUrl = new GlideUrl(url, getHeaders(model, width, height, options));
            if (modelCache != null)
            {
                modelCache.put(model, width, height, glideUrl);
            }
        }

        // The GlideUrl doubles as the source key, so the disk cache is keyed by the final url and
        // its headers.
        return new LoadData<>(glideUrl,new OTTHttpUrlFetcher(glideUrl));
    }

    @Override
    public boolean handles(OTTImageSizeModel model)
    {
        return true;
    }

    /**
     * The type Factory.
     */
    public static class Factory implements ModelLoaderFactory<OTTImageSizeModel, InputStream>
    {

        /**
         * Each factory owns one cache of up to 500 entries, shared by every loader it builds.
         */
        private final ModelCache<OTTImageSizeModel, GlideUrl> modelCache = new ModelCache<>(500L);

        @Override
        public ModelLoader<OTTImageSizeModel, InputStream> build(MultiModelLoaderFactory multiFactory)
        {
            return new OTTStreamModelLoader( modelCache);
        }

        @Override
        public void teardown()
        {
            // Do nothing.
        }
    }

}
