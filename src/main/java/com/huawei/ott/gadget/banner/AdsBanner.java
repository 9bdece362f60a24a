/*
 * Builds a looping poster banner: a large gallery that advances by itself, plus either a row of
 * position dots or, on a pad outside VOD mode, a strip of small thumbnails. Callers set the mode
 * with setVodMode, then call initView to inflate the matching layout and wire the views, then
 * setPosterSize to size the dots and start the loop, and pass image data through updateAllData or
 * updateGalleryData. The gallery adapter reports an endless count, so every gallery position is
 * reduced modulo posterCount before it reaches the dots, the thumbnail strip or the
 * BannerListener. Touch handling pauses the automatic scroll during a horizontal drag and resumes
 * it on release.
 */
package com.huawei.ott.gadget.banner;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.dimen4.Dimen;
import com.huawei.ott.dimen4.ResourceIds2;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import java.util.List;

public class AdsBanner extends FrameLayout implements View.OnTouchListener {

    private static final String TAG = AdsBanner.class.getSimpleName();

    private PosterLinearLayoutManager smallLayoutManager;

    private Context context;

    private RecyclerView smallGallery;

    private PosterGalleryView gallery;

    private LinearLayoutExt smallPosterLayout;

    private LinearLayoutExt pointLayout;

    private GridView pointGrid;

    private GalleryAdapter galleryAdapter;

    private PointAdapter pointAdapter;

    private SmallGalleryAdapter smallGalleryAdapter;

    /**
     * Number of real banners; gallery positions are reduced modulo this value. It starts at 0, so
     * every click or selection is ignored until setPosterSize sets it.
     */
    private int posterCount = 0;

    /**
     * Dot width in pixels, set by initPointSize and used for the grid's column width and total
     * width.
     */
    private int pointWidth;

    /**
     * Gap between dots in pixels, used both as the grid's horizontal spacing and in the total
     * width sum.
     */
    private int pointSpacing;

    private BannerListener listener;

    /**
     * Chooses the VOD layouts and dimensions; initView reads it, so set it through setVodMode
     * before that call.
     */
    private boolean vodMode = false;

    /**
     * Where the current touch started on the gallery, used to measure how far a drag has gone.
     */
    private float downX;

    private float downY;

    /**
     * True once the current multi-item gesture has paused the auto scroll, so release knows to
     * restart it.
     */
    private boolean scrolling = false;

    /**
     * Whether the single-item gesture has moved since the last down or up.
     */
    private boolean touchMoved = false;

    public AdsBanner(Context context) {
        super(context);
        this.context = context;
    }

    public AdsBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Adapters are created on first use, so setVodMode can reach them even before initView has
     * run.
     */
    private GalleryAdapter getGalleryAdapter() {
        if (galleryAdapter == null) {
            galleryAdapter = new GalleryAdapter(context);
        }

        return galleryAdapter;
    }

    /**
     * Built with the poster count known at that moment; if that is 0 it holds no dots until
     * setPosterSize calls setCount.
     */
    private PointAdapter getPointAdapter() {
        if (pointAdapter == null) {
            pointAdapter = new PointAdapter(context, posterCount);
        }
        return pointAdapter;
    }

    private SmallGalleryAdapter getSmallGalleryAdapter() {
        if (smallGalleryAdapter == null) {
            smallGalleryAdapter = new SmallGalleryAdapter(context);
        }
        return smallGalleryAdapter;
    }

    /**
     * Touch listener on the gallery: returning true consumes the event so the gallery does not
     * handle it itself, and one banner and several banners are handled differently.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getGalleryAdapter().getCount() == 1) {
            return handleSingleItemTouch(event);
        } else {
            return handleMultiItemTouch(event);
        }
    }

    /**
     * Needs initView to have run, since it touches the gallery and, outside pad non-VOD mode, the
     * dot grid. Passing the same count as before only swaps the listener and keeps the current
     * selection and scroll state.
     */
    public void setPosterSize(int posterCount, BannerListener listener) {
        DebugLog.info(TAG, "setPosterSize size is : " + posterCount);
        if (this.posterCount == posterCount) {
            this.listener = listener;
            return;
        }
        this.posterCount = posterCount;
        if (!DeviceInfo.isPad() || vodMode) {
            pointAdapter.setCount(posterCount);
            pointGrid.setNumColumns(posterCount);
            ViewGroup.LayoutParams params = pointGrid.getLayoutParams();
            // N dots with N-1 gaps: for example 30 px dots, 10 px gaps and 4 posters give
            // (30+10)*4-10 = 150 px.
            params.width = (pointWidth + pointSpacing) * posterCount - pointSpacing;
            DebugLog.info(TAG, "width = " + params.width + ", pointWidth = " + pointWidth + ", pointSpacing = " + pointSpacing);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            pointGrid.setLayoutParams(params);
            // A single banner shows no dots.
            if (posterCount > 1) {
                pointLayout.setVisibility(View.VISIBLE);
            } else {
                pointLayout.setVisibility(View.GONE);
            }
            getPointAdapter().selectPoint(0);
        }
        // Does nothing for fewer than two posters.
        startAutoScroll();

        // start far from position 0 so the gallery can be scrolled both ways
        if (posterCount > 1) {
            // With 5 posters this selects position 500, and 500 % 5 = 0, so the first banner shows
            // with 500 positions to its left.
            gallery.setSelection(posterCount * 100);
        } else {
            gallery.setSelection(0);
        }

        this.listener = listener;
    }

    public interface BannerListener {
        void onBannerClick(int position);

        void onBannerSelected(int position);
    }

    private void initGallery() {
        // Looks the gallery up inside the inflated layout, so initView must inflate before this
        // runs.
        gallery = (PosterGalleryView) this.findViewById(ResourceIds2.poster_gallery);
        gallery.setFadingEdgeLength(0);
        gallery.setSpacing(0);
        gallery.setFocusable(true);
        gallery.setOnTouchListener(this);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks before setPosterSize, or with no banners, are dropped; otherwise a
                // position such as 503 with 5 posters is reported as 3.
                if (0 == posterCount) {
                    return;
                }
                if (posterCount != 1) {
                    position %= posterCount;
                }
                if (null != listener) {
                    listener.onBannerClick(position);
                }
            }
        });

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (0 == posterCount) {
                    return;
                }
                if (posterCount != 1) {
                    position %= posterCount;
                }
                // The pad layout without VOD mode has no dot grid, so the thumbnail strip is
                // scrolled instead and its layout manager marks the matching thumbnail.
                if (DeviceInfo.isPad() && !vodMode) {
                    smallLayoutManager.scrollToPosition(position);
                } else {
                    getPointAdapter().selectPoint(position);
                }
                if (null != listener) {
                    listener.onBannerSelected(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        gallery.setAdapter(getGalleryAdapter());
    }

    /**
     * VOD mode reads dimension resources already in pixels; otherwise fixed dp values are
     * converted to pixels for this screen's density.
     */
    private void initPointSize() {
        if (vodMode) {
            pointWidth = getResources().getDimensionPixelSize(Dimen.ads_banner_vod_point_width);
            pointSpacing = getResources().getDimensionPixelSize(Dimen.ads_banner_vod_point_spacing);
        } else {
            if (DeviceInfo.isPad()) {
                pointWidth = 16;
                pointSpacing = 5;
            } else {
                pointWidth = 10;
                pointSpacing = 0;
            }
            pointWidth = DensityUtil.dip2px(context, pointWidth);
            pointSpacing = DensityUtil.dip2px(context, pointSpacing);
        }
    }

    /**
     * Thumbnail strip for pad non-VOD mode; tapping a thumbnail jumps the big gallery to that
     * banner.
     */
    private void initSmallGallery() {
        smallPosterLayout = (LinearLayoutExt) this.findViewById(ResourceIds2.small_poster_layout);
        smallGallery = (RecyclerView) this.findViewById(ResourceIds2.small_poster_gallery);
        smallLayoutManager = new PosterLinearLayoutManager(context);
        smallLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        smallPosterLayout.setVisibility(View.VISIBLE);
        smallGallery.setLayoutManager(smallLayoutManager);
        getSmallGalleryAdapter().setItemClickListener(new SmallGalleryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (posterCount == 0) {
                    return;
                }
                if (posterCount != 1) {
                    position %= posterCount;
                }
                // Stopping then starting restarts the gallery's 3000 ms countdown, so the tapped
                // banner stays for a full interval.
                stopAutoScroll();
                gallery.setSelection(position);
                startAutoScroll();
            }
        });

        smallGallery.setAdapter(getSmallGalleryAdapter());
    }

    /**
     * Inflates the VOD or standard layout into this view, chosen by vodMode at call time, then
     * wires either the thumbnail strip (pad, not VOD) or the dot grid.
     */
    public void initView() {
        if (vodMode) {
            LayoutInflater.from(context).inflate(R.layout.vod_ads_banner, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.ads_banner, this, true);
        }
        initGallery();
        if (DeviceInfo.isPad() && !vodMode) {
            initSmallGallery();
        } else {
            pointGrid = (GridView) this.findViewById(ResourceIds2.point_gridview);
            pointLayout = (LinearLayoutExt) this.findViewById(ResourceIds2.point_layout);
            pointGrid.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true for moves consumes them so the dot grid is not dragged; other
                    // actions pass through.
                    return event.getAction() == MotionEvent.ACTION_MOVE;
                }
            });
            // The point size must be known before the grid's spacing and column width are set just
            // below.
            initPointSize();
            pointGrid.setAdapter(getPointAdapter());
            pointGrid.setHorizontalSpacing(pointSpacing);
            pointGrid.setColumnWidth(pointWidth);
        }
    }

    /**
     * Also forwards the mode to both adapters, creating them if needed; the layout only follows on
     * the next initView.
     */
    public void setVodMode(boolean vodMode) {
        this.vodMode = vodMode;
        getGalleryAdapter().setVodMode(vodMode);
        getPointAdapter().setVodMode(vodMode);
    }

    /**
     * Uses the gallery found by initView, so it must run after that.
     */
    public void stopAutoScroll() {
        gallery.stopAutoScroll();
    }

    /**
     * Fewer than two posters never auto scroll, and posterCount is 0 until setPosterSize.
     */
    public void startAutoScroll() {
        if (posterCount > 1) {
            gallery.startAutoScroll();
        }
    }

    /**
     * Needs the gallery adapter to exist already, created by initView or setVodMode. When the
     * thumbnail strip exists, the big gallery is stopped and moved to position 0 and the strip
     * gets the same image URLs; auto scroll stays stopped until startAutoScroll runs again.
     */
    public void updateAllData(SparseArray<String> imageUrls, SparseArray<List<String>> extraImageUrls, List<VodInfo> items) {
        galleryAdapter.setData(imageUrls, extraImageUrls, items);
        if (smallGalleryAdapter != null) {
            gallery.stopAutoScroll();
            gallery.setSelection(0);
            smallGalleryAdapter.setData(imageUrls, extraImageUrls);
        }
    }

    /**
     * Only the big gallery is refreshed; the thumbnail strip and the scroll state are left as they
     * are.
     */
    public void updateGalleryData(SparseArray<String> imageUrls, SparseArray<List<String>> extraImageUrls, List<VodInfo> items) {
        galleryAdapter.setData(imageUrls, extraImageUrls, items);
    }

    public void setAdapterEnabled(boolean enabled) {
        getGalleryAdapter().setAutoScroll(enabled);
    }

    /**
     * The result comes from this banner's own onTouchEvent, not the gallery's; only a true result
     * keeps the event from the gallery.
     */
    private boolean handleMultiItemTouch(MotionEvent event) {
        final int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                scrolling = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float deltaX = downX - event.getX();
                deltaX = Math.abs(deltaX);

                float deltaY = downY - event.getY();
                deltaY = Math.abs(deltaY);

                // a mostly horizontal drag pauses the auto scroll
                if ((deltaX > deltaY) && (10 < deltaX)) {
                    // For example a drag 30 px sideways and 5 px down pauses it, while 8 px
                    // sideways does not pass the 10 px threshold.
                    scrolling = true;
                    stopAutoScroll();
                }

                return super.onTouchEvent(event);
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Only a gesture that paused the auto scroll restarts it, so a plain tap leaves
                // the scroll state alone.
                if (scrolling) {
                    startAutoScroll();
                }
                break;
            }

            default: {
                break;
            }

        }
        return super.onTouchEvent(event);
    }

    /**
     * With one banner, moves are consumed so the lone poster cannot be dragged. Down and up return
     * false and reach the gallery, so clicks still work. Other actions return the last recorded
     * state.
     */
    private boolean handleSingleItemTouch(MotionEvent ev) {
        final int actionMasked = ev.getAction();

        switch (actionMasked) {

            case MotionEvent.ACTION_DOWN:
                touchMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                touchMoved = true;
                break;
            case MotionEvent.ACTION_UP:
                touchMoved = false;
                break;
        }

        return touchMoved;
    }

}
