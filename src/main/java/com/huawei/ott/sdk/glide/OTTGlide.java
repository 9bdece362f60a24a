package com.huawei.ott.sdk.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.ott.sdk.log.DebugLog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * The type Image loader by glide.
 */
public class OTTGlide
{
    private static final String TAG = OTTGlide.class.getSimpleName();



    /**
     * The constant MSG_GLIDE_BACK_SERVER.
     */
    private static final int MSG_GLIDE_BACK_SERVER = 1;
    /**
     * The constant HTTPS_LABEL.
     */
    private static final String HTTPS_LABEL = "https://";
    /**
     * The constant HTTP_LABEL.
     */
    private static final String HTTP_LABEL = "http://";
    /**
     * The constant DALVIK_MEMORY.
     */
    private static final long DALVIK_MEMORY = Runtime.getRuntime().maxMemory() >> 20;

    private BackServerHandler backServerHandler;
    private Context context;
    private ImageView imageView;
    private String url;
    private List<String> backServerList;
    private int placeholder;
    /**
     * Index of the next backup server to try. Retries stop once it reaches backServerSize.
     */
    private int backServerIndex = 0;
    private int backServerSize = 0;
    /**
     * -1 means no expected size; these values are copied into OTTImageSizeModel for non-banner
     * loads only.
     */
    private int expectedWidth = -1;
    private int expectedHeight = -1;
    private String arType = "ignore";

    private boolean isLoadBanner;
    private Callback callback;

    /**
     * Instantiates a new Image loader by glide.
     */
    public OTTGlide()
    {
        // Handler() binds to the Looper of the constructing thread. Build this object on a thread
        // that has one, usually the main thread, or the constructor throws. Backup retries also
        // run on that thread.
        backServerHandler = new BackServerHandler(this);
    }

    /**
     * Change server address string.
     *
     * @param url           url
     * @param serverAddress server address
     * @return string
     */
    public static String changeServerAddress(String url, String serverAddress)
    {
        // Replaces the scheme and host of url with serverAddress and keeps the path. Example: url
        // with path "/img/a.png" and a serverAddress ending in ":8080" gives that address plus
        // "/img/a.png". Returns null when either argument is empty or url has no slash after the
        // host.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(serverAddress))
        {
            return null;
        }

        int slashIndex;
        if (url.toLowerCase(Locale.getDefault()).startsWith(OTTGlide.HTTP_LABEL))
        {
            slashIndex = url.indexOf("/", OTTGlide.HTTP_LABEL.length());
        }
        else if(url.toLowerCase(Locale.getDefault()).startsWith(OTTGlide.HTTPS_LABEL))
        {
            slashIndex = url.indexOf("/", OTTGlide.HTTPS_LABEL.length());
        }
        else
        {
            slashIndex = url.indexOf("/", OTTGlide.HTTP_LABEL.length());
        }

        if (-1 == slashIndex)
        {
            return null;
        }
        // serverAddress is prepended unchanged, so a trailing slash in it gives a double slash.
        return serverAddress + url.substring(slashIndex);
    }

    private void doDisplay(String url)
    {
        try
        {
            OTTImageSizeModel ottImageSizeModel = null;
            // Banner loads pass the plain url string, so expected size and arType are not applied
            // to them.
            if (!isLoadBanner)
            {
                ottImageSizeModel = new OTTImageSizeModel(url);
                ottImageSizeModel.setExpectedHeight(expectedHeight);
                ottImageSizeModel.setExpectedWidth(expectedWidth);
                ottImageSizeModel.setArType(arType);
            }

            // DALVIK_MEMORY is the max heap in MiB (maxMemory >> 20). For example, a 192 MiB heap
            // is below 256, so the memory cache is skipped.
            boolean skipMemoryCache = DALVIK_MEMORY < 256;

            GlideApp
                    .with(context)
                    .load(ottImageSizeModel != null ? ottImageSizeModel : url)
                    .skipMemoryCache(skipMemoryCache)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(placeholder)
                    .listener(requestListener)
                    .into(imageView);
        }
        catch (IllegalArgumentException ie)
        {
            // Glide throws IllegalArgumentException for a destroyed Activity. The error is only
            // logged; the callback is not told.
            DebugLog.error(TAG, ie);
        }
    }

    private RequestListener<Drawable> requestListener = new RequestListener<Drawable>()
    {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
        {
            // The next backup request is posted through the handler, so it starts after this
            // callback returns. The callback hears of the failure only once every backup server
            // has been tried.
            if (backServerIndex < backServerSize)
            {
                backServerHandler.sendEmptyMessage(MSG_GLIDE_BACK_SERVER);
            }
            else if (callback != null)
            {
                callback.onException(e, null, target, isFirstResource);
            }

            // Returning false leaves Glide's normal failure handling for the target in place.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
        {

            if (callback != null)
            {
                // The model argument is always null and isFromMemory is always false, whatever
                // dataSource reports.
                callback.onResourceReady(resource, null, target, false, isFirstResource);
            }

            return false;
        }
    };

    private void requestbyBackServer()
    {
        // Post-increment: index is the server to try now, and backServerIndex moves on to the next
        // one.
        int index = backServerIndex++;
        // onLoadFailed posts a retry only while backServerIndex < backServerSize, so index is in
        // range here.
        String serverUrl = backServerList.get(index);
        String backUrl = changeServerAddress(url, serverUrl);
        doDisplay(backUrl);
    }


    /**
     * Display image async.
     *
     * @param context           the context
     * @param imageView         the image view
     * @param url               the url 图片url
     * @param backServerList    the back server list 备用地址
     * @param placeholder       the placeholder 占位图，加载失败时显示的图片
     */
    public void display(
            Context context,
            ImageView imageView,
            String url,
            List<String> backServerList,
            int placeholder)
    {
        // Every call overwrites the shared state, so one instance serves one load at a time. A
        // retry still pending uses the newest url and list.
        isLoadBanner = false;
        this.context = context;
        this.imageView = imageView;
        this.url = url;
        this.backServerList = backServerList;
        this.placeholder = placeholder;

        backServerIndex = 0;
        backServerSize = null != backServerList ? backServerList.size() : 0;

        // Activity.isDestroyed exists from API 17. On older versions the check is skipped.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            if (((Activity) context).isDestroyed())
            {
                DebugLog.error(TAG, "[ImageLoader]", context.getClass().getName() + " isDestroyed.");
                return;
            }
        }

        doDisplay(url);
    }

    /**
     * Display banner image.
     *
     * @param context           the context
     * @param imageView         the image view
     * @param url               the url 图片url
     * @param backServerList    the back server list 备用地址
     * @param placeholder       the placeholder 占位图，加载失败时显示的图片
     */
    public void displayBanner(
            Context context,
            ImageView imageView,
            String url,
            List<String> backServerList,
            int placeholder)
    {
        // Same as display, except the url is loaded directly without OTTImageSizeModel.
        isLoadBanner = true;
        this.context = context;
        this.imageView = imageView;
        this.url = url;
        this.backServerList = backServerList;
        this.placeholder = placeholder;

        backServerIndex = 0;
        backServerSize = null != backServerList ? backServerList.size() : 0;

        if (context instanceof Activity && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            if (((Activity) context).isDestroyed())
            {
                DebugLog.error(TAG, "[ImageLoader]", context.getClass().getName() + " isDestroyed.");
                return;
            }
        }

        doDisplay(url);
    }


    /**
     * Gets callback.
     *
     * @return the callback
     */
    public Callback getCallback()
    {
        return callback;
    }

    /**
     * 设置视图的裁剪方式
     * @param arType 裁剪方式
     */
    public void setArType(String arType) {
        // Takes effect on the next display call; banner loads ignore it.
        this.arType = arType;
    }

    /**
     * Sets callback.
     *
     * @param callback the callback
     */
    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * 指定展示视图的宽高
     * @param expectedWidth 宽
     * @param expectedHeight 高
     */
    public OTTGlide setExpectedSize(int expectedWidth, int expectedHeight)
    {
        // Returns this for chaining. Applies to the next display call, not to displayBanner.
        this.expectedWidth = expectedWidth;
        this.expectedHeight = expectedHeight;
        return this;
    }

    /**
     * The interface Callback. Used for load image listener
     */
    public interface Callback
    {
        /**
         * On exception boolean.
         *
         * @param exception       the exception
         * @param ignore          the ignore
         * @param imageViewTarget the image view target
         * @param isFirstResource the is first resource
         * @return the boolean
         */
        boolean onException(Exception exception, OTTImageSizeModel ignore, Target<Drawable> imageViewTarget, boolean isFirstResource);

        /**
         * On resource ready boolean.
         *
         * @param resource      the resource
         * @param ignore        the ignore
         * @param target        the target
         * @param isFromMemory  the is from memory
         * @param isFirstResource the is first resource
         * @return the boolean
         */
        boolean onResourceReady(Drawable resource, OTTImageSizeModel ignore, Target<Drawable> target, boolean isFromMemory, boolean isFirstResource);
    }

    /**
     * Holds OTTGlide weakly so a pending retry message does not keep it alive.
     */
    private static class BackServerHandler extends Handler
    {
        private WeakReference<OTTGlide> ottGlideWeakReference;

        private BackServerHandler(OTTGlide ottGlide)
        {
            ottGlideWeakReference = new WeakReference<>(ottGlide);
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_GLIDE_BACK_SERVER:
                    OTTGlide ottGlide = ottGlideWeakReference.get();
                    // If the loader has been collected, the pending retry is dropped.
                    if (null != ottGlide)
                    {
                        ottGlide.requestbyBackServer();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
