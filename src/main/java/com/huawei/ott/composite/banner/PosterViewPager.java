package com.huawei.ott.composite.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.ott.composite.banner.blur.ImageBlur;
import com.huawei.ott.gadget.banner.VodInfo;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * The banner's poster pager. With two or more posters it loops: it reports a large page count and
 * starts in its middle, and a page maps to poster page % count. It turns to the next page every
 * few seconds while auto scroll runs (a touch pauses it), and hands the blurred poster of the
 * selected page to its OnBgChangeListener (null when there is none or it fails to load).
 */
public class PosterViewPager extends ViewPager
{
    private static final String TAG = PosterViewPager.class.getSimpleName();

    /** Loop laps on each side of the start page. */
    static final int LOOP_LAPS = 100;

    static final long AUTO_SCROLL_DELAY_MS = 5000L;

    public interface OnBgChangeListener
    {
        void onBgChange(Bitmap bitmap);
    }

    public interface OnPosterClickListener
    {
        void onPosterClick(int position);
    }

    private final List<VodInfo> posters = new ArrayList<VodInfo>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnBgChangeListener bgChangeListener;

    private OnPosterClickListener posterClickListener;

    private boolean autoScroll = false;

    /** Counts background loads; only the latest one may deliver its result. */
    private int bgRequest = 0;

    private final Runnable nextPage = new Runnable()
    {
        @Override
        public void run()
        {
            if (autoScroll && posters.size() > 1)
            {
                if (getCurrentItem() + 1 >= getAdapter().getCount())
                {
                    // Out of forward laps: jump back to the same poster in the middle lap.
                    setCurrentItem(posters.size() * LOOP_LAPS + getRealPosition(getCurrentItem()), false);
                }
                setCurrentItem(getCurrentItem() + 1, true);
                handler.postDelayed(this, AUTO_SCROLL_DELAY_MS);
            }
        }
    };

    public PosterViewPager(Context context)
    {
        this(context, null);
    }

    public PosterViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setAdapter(new PosterAdapter());
        addOnPageChangeListener(new SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int page)
            {
                loadBackground(getRealPosition(page));
            }
        });
    }

    public void setOnBgChangeListener(OnBgChangeListener listener)
    {
        this.bgChangeListener = listener;
    }

    public void setOnPosterClickListener(OnPosterClickListener listener)
    {
        this.posterClickListener = listener;
    }

    /**
     * Replaces the posters and shows the first one; a null list empties the pager.
     */
    public void setPosters(List<VodInfo> list)
    {
        posters.clear();
        if (list != null)
        {
            posters.addAll(list);
        }
        getAdapter().notifyDataSetChanged();
        int start = posters.size() > 1 ? posters.size() * LOOP_LAPS : 0;
        setCurrentItem(start, false);
        loadBackground(0);
    }

    public int getPosterCount()
    {
        return posters.size();
    }

    /**
     * The poster index of a pager page: 0 with no posters.
     */
    public int getRealPosition(int page)
    {
        return posters.isEmpty() ? 0 : page % posters.size();
    }

    public void startAutoScroll()
    {
        autoScroll = true;
        handler.removeCallbacks(nextPage);
        if (posters.size() > 1)
        {
            handler.postDelayed(nextPage, AUTO_SCROLL_DELAY_MS);
        }
    }

    public void stopAutoScroll()
    {
        autoScroll = false;
        handler.removeCallbacks(nextPage);
    }

    public boolean isAutoScrolling()
    {
        return autoScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // A finger on the pager holds the auto scroll; lifting it starts the delay again.
        if (autoScroll)
        {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN)
            {
                handler.removeCallbacks(nextPage);
            }
            else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            {
                handler.removeCallbacks(nextPage);
                handler.postDelayed(nextPage, AUTO_SCROLL_DELAY_MS);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private void loadBackground(int position)
    {
        final int request = ++bgRequest;
        final OnBgChangeListener listener = bgChangeListener;
        if (listener == null)
        {
            return;
        }
        String url = position < posters.size() && posters.get(position) != null
                ? posters.get(position).getVodPicture() : null;
        if (url == null || url.isEmpty())
        {
            listener.onBgChange(null);
            return;
        }
        try
        {
            Glide.with(getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>()
            {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                {
                    if (request != bgRequest)
                    {
                        return;
                    }
                    listener.onBgChange(ImageBlur.blurDownscaled(resource, 18f, 8f));
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable)
                {
                    if (request != bgRequest)
                    {
                        return;
                    }
                    listener.onBgChange(null);
                }

                @Override
                public void onLoadCleared(Drawable placeholder)
                {
                }
            });
        }
        catch (IllegalArgumentException e)
        {
            // Glide refuses a destroyed activity.
            DebugLog.error(TAG, e);
        }
    }

    private class PosterAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            // Two laps of LOOP_LAPS around the start page; a single poster does not loop.
            return posters.size() > 1 ? posters.size() * LOOP_LAPS * 2 : posters.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int page)
        {
            final int position = getRealPosition(page);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.composite_banner_item, container, false);
            ImageView image = (ImageView) item.findViewById(R.id.item_banner_image);
            VodInfo vodInfo = posters.get(position);
            if (vodInfo != null)
            {
                new OTTGlide().displayBanner(getContext(), image, vodInfo.getVodPicture(),
                        vodInfo.getHcsSlaveAddressList(), R.drawable.ic_wl_on_demand_white);
            }
            item.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (posterClickListener != null)
                    {
                        posterClickListener.onPosterClick(position);
                    }
                }
            });
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int page, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Every page is rebuilt when the posters change.
            return POSITION_NONE;
        }
    }
}
