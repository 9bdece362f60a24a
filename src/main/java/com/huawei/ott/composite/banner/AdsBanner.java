package com.huawei.ott.composite.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.huawei.ott.gadget.banner.PosterLinearLayoutManager;
import com.huawei.ott.gadget.banner.SmallGalleryAdapter;
import com.huawei.ott.gadget.banner.VodInfo;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * The home page banner: a looping poster pager (PosterViewPager), a small poster strip under it on
 * pads, and a no-data view shown while there are no posters. Page events reach the CallBack as
 * poster indexes.
 */
public class AdsBanner extends FrameLayout
{
    public interface CallBack
    {
        void onItemClick(int position);

        void onItemSelected(int position);

        /**
         * @param position the poster index of the page on the left
         * @param row      the pager's own page number (it loops, so it runs past the count)
         * @param offset   0 to 1, how far the next poster has moved in
         */
        void onPageScrolled(int position, int row, float offset);
    }

    private final PosterViewPager viewPager;

    private final View noDataView;

    private final View smallPosterLayout;

    private final RecyclerView smallGallery;

    private PosterLinearLayoutManager smallLayoutManager;

    private SmallGalleryAdapter smallGalleryAdapter;

    private CallBack callBack;

    private PosterViewPager.OnBgChangeListener bgChangeListener;

    /** The current poster blurred, laid over the lower part of the pager (see setVague). */
    private final ImageView blurView;

    private final int initialBlurHeight;

    public AdsBanner(Context context)
    {
        this(context, null);
    }

    public AdsBanner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.composite_ads_banner, this, true);
        viewPager = (PosterViewPager) findViewById(R.id.poster_gallery);
        noDataView = findViewById(R.id.no_data_for_banner);
        smallPosterLayout = findViewById(R.id.small_poster_layout);
        smallGallery = (RecyclerView) findViewById(R.id.small_poster_gallery);
        blurView = (ImageView) findViewById(R.id.blurred_background_image_view);
        initialBlurHeight = getResources().getDimensionPixelSize(R.dimen.banner_initial_blur_h);
        viewPager.setOnBgChangeListener(new PosterViewPager.OnBgChangeListener()
        {
            @Override
            public void onBgChange(Bitmap bitmap)
            {
                blurView.setImageBitmap(bitmap);
                if (bgChangeListener != null)
                {
                    bgChangeListener.onBgChange(bitmap);
                }
            }
        });

        viewPager.setOnPosterClickListener(new PosterViewPager.OnPosterClickListener()
        {
            @Override
            public void onPosterClick(int position)
            {
                if (callBack != null)
                {
                    callBack.onItemClick(position);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels)
            {
                if (callBack != null && viewPager.getPosterCount() > 0)
                {
                    callBack.onPageScrolled(viewPager.getRealPosition(page), page, offset);
                }
            }

            @Override
            public void onPageSelected(int page)
            {
                int position = viewPager.getRealPosition(page);
                if (smallLayoutManager != null && smallGallery.getChildCount() > 0)
                {
                    smallLayoutManager.scrollToPosition(position);
                }
                if (callBack != null)
                {
                    callBack.onItemSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
        showPosters(false);
    }

    public void setCallBack(CallBack callBack)
    {
        this.callBack = callBack;
    }

    public void setOnBgChangeListener(PosterViewPager.OnBgChangeListener listener)
    {
        this.bgChangeListener = listener;
    }

    /**
     * Blurs the lower part of the banner: the band is the initial blur height plus the page's
     * scroll offset, at most the whole banner, so the banner frosts over as it scrolls away.
     */
    public void setVague(int scrollOffset)
    {
        int height = blurView.getHeight();
        int band = Math.min(height, initialBlurHeight + Math.max(0, scrollOffset));
        blurView.setClipBounds(new Rect(0, height - band, blurView.getWidth(), height));
    }

    /** The height of the blurred band that setVague last set (0 before the banner is laid out). */
    public int getVagueHeight()
    {
        Rect clip = blurView.getClipBounds();
        return clip == null ? 0 : clip.height();
    }

    public PosterViewPager getViewPager()
    {
        return viewPager;
    }

    /**
     * Phone form: the posters alone, no small strip.
     */
    public void setPosters(List<VodInfo> vodInfos)
    {
        smallPosterLayout.setVisibility(View.GONE);
        viewPager.setPosters(vodInfos);
        showPosters(viewPager.getPosterCount() > 0);
    }

    /**
     * Pad form: the posters, and the small strip filled from the thumbnails and their backup
     * server addresses, both keyed by poster index.
     */
    public void setPadPosters(SparseArray<String> thumbnails, SparseArray<List<String>> slaveAddresses,
            List<VodInfo> vodInfos)
    {
        if (smallGalleryAdapter == null)
        {
            smallLayoutManager = new PosterLinearLayoutManager(getContext());
            smallLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            smallGallery.setLayoutManager(smallLayoutManager);
            smallGalleryAdapter = new SmallGalleryAdapter(getContext());
            // A tap on a tile shows its film in the banner; the turn restarts from the tap.
            smallGalleryAdapter.setItemClickListener(new SmallGalleryAdapter.ItemClickListener()
            {
                @Override
                public void onItemClick(int position)
                {
                    stopAutoScroll();
                    int page = viewPager.getCurrentItem();
                    viewPager.setCurrentItem(page - viewPager.getRealPosition(page) + position);
                    startAutoScroll();
                }
            });
            smallGallery.setAdapter(smallGalleryAdapter);
        }
        smallGalleryAdapter.setData(thumbnails, slaveAddresses);
        viewPager.setPosters(vodInfos);
        boolean hasPosters = viewPager.getPosterCount() > 0;
        showPosters(hasPosters);
        smallPosterLayout.setVisibility(hasPosters ? View.VISIBLE : View.GONE);
    }

    /**
     * Empties the banner for a new bind; the background listener stays.
     */
    public void reset()
    {
        stopAutoScroll();
        callBack = null;
        viewPager.setPosters(null);
        smallPosterLayout.setVisibility(View.GONE);
        showPosters(false);
    }

    public void startAutoScroll()
    {
        viewPager.startAutoScroll();
    }

    public void stopAutoScroll()
    {
        viewPager.stopAutoScroll();
    }

    /** The page shows the banner again: the posters turn. */
    public void onVisible()
    {
        startAutoScroll();
    }

    /** The banner is scrolled away or its page hidden: the posters stop. */
    public void onInvisible()
    {
        stopAutoScroll();
    }

    private void showPosters(boolean hasPosters)
    {
        viewPager.setVisibility(hasPosters ? View.VISIBLE : View.INVISIBLE);
        noDataView.setVisibility(hasPosters ? View.GONE : View.VISIBLE);
    }
}
