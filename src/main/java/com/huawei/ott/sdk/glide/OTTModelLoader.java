/*
 * Resolves an OTTImageSizeModel to a URL and hands the actual download to Glide's existing
 * GlideUrl-to-InputStream loader. Its base class checks the model cache before calling getUrl and
 * wraps the result in a GlideUrl.
 */
package com.huawei.ott.sdk.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

/**
 *
 * 模型加载
 */

public class OTTModelLoader extends BaseGlideUrlLoader<OTTImageSizeModel>  {

    public OTTModelLoader(ModelLoader<GlideUrl, InputStream> urlLoader,ModelCache<OTTImageSizeModel, GlideUrl> modelCache) {

        super(urlLoader, modelCache);
    }

    @Override
    public boolean handles(OTTImageSizeModel model) {
        // Accepts every model, whatever its URL or size.
        return true;
    }

    @Override
    protected String getUrl(OTTImageSizeModel model, int width, int height, Options options) {

        // The target width and height are passed on, but the model decides which URL comes back.
        return model.requestViewSizeUrl(width, height);
    }


    public static class Factory implements ModelLoaderFactory<OTTImageSizeModel, InputStream>
    {

        /**
         * Keyed by model, width and height; holds up to 500 resolved URLs, shared by every loader
         * this factory builds.
         */
        private final ModelCache<OTTImageSizeModel, GlideUrl> modelCache = new ModelCache<>(500L);

        @Override
        public ModelLoader<OTTImageSizeModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OTTModelLoader(multiFactory.build(GlideUrl.class, InputStream.class), modelCache);
        }

        @Override
        public void teardown() {

            // Do nothing.

        }
    }

}
