/*
 * Hands out Glide request managers for contexts, activities, fragments and views. Before each one
 * is returned, it makes sure the OTTStreamModelLoader factory is registered for OTTImageSizeModel,
 * so the first request of any kind can already load that model.
 */
package com.huawei.ott.sdk.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.InputStream;

/**
 * The app's entry to Glide. On first use it registers the loader that turns an OTTImageSizeModel
 * into a request for a picture of the view's size (OTTStreamModelLoader).
 */
public final class GlideApp
{
    /**
     * Set once the loader is prepended, and read and written only under the class lock in
     * register, so the registry gets the factory once per process.
     */
    private static boolean registered;

    private GlideApp()
    {
    }

    private static synchronized void register(Context context)
    {
        if (!registered)
        {
            // prepend puts this factory ahead of any other registered for the same model and data
            // types, so Glide tries it first.
            Glide.get(context.getApplicationContext()).getRegistry()
                    .prepend(OTTImageSizeModel.class, InputStream.class, new OTTStreamModelLoader.Factory());
            registered = true;
        }
    }

    public static RequestManager with(Context context)
    {
        register(context);
        return Glide.with(context);
    }

    public static RequestManager with(Activity activity)
    {
        register(activity);
        return Glide.with(activity);
    }

    public static RequestManager with(FragmentActivity activity)
    {
        register(activity);
        return Glide.with(activity);
    }

    public static RequestManager with(Fragment fragment)
    {
        // requireContext throws when the fragment is not attached, before anything is registered.
        register(fragment.requireContext());
        return Glide.with(fragment);
    }

    public static RequestManager with(View view)
    {
        register(view.getContext());
        return Glide.with(view);
    }
}
