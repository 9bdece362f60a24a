/*
 * Shows a list of image URLs as swipeable album pages. The constructor builds one ScaleImageView
 * per URL up front and starts each image load, so the page views live as long as the adapter and
 * the pager only adds and removes them. A page's scale type is chosen each time it is
 * instantiated, from the stored Configuration and from whether backup addresses exist. The adapter
 * is also each page's visibility callback and forwards onHide and onShow to the AlbumViewPager,
 * which must be set through setAlbumViewPager before a page reports a change.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.target.Target;
import com.huawei.ott.module.vod.listener.VisibilityCallback;
import com.huawei.ott.module.vod.view.AlbumViewPager;
import com.huawei.ott.module.vod.view.ScaleImageView;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.glide.OTTImageSizeModel;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class AlbumPagerAdapter extends PagerAdapter implements VisibilityCallback {

    private static final String TAG = "t";
    private List<String> imageUrls;
    private List<String> slaveAddresses;
    private AlbumViewPager albumViewPager;

    public void setAlbumViewPager(AlbumViewPager albumViewPager){
        this.albumViewPager = albumViewPager;
    }

    private List<View> pageViews;
    private Context context;
    private Configuration configuration;

    private AlbumImageClickListener imageClickListener;

    /**
     * Only pages instantiated afterwards use the new orientation; because getItemPosition returns
     * POSITION_NONE, a later notifyDataSetChanged makes the pager re-instantiate every page and so
     * re-apply the scale type.
     */
    public void setConfiguration(Configuration configuration) {
        DebugLog.debug(TAG, "setConfiguration");
        this.configuration = configuration;
    }

    public AlbumPagerAdapter(Context context, List<String> imageUrls,
            List<String> slaveAddresses, AlbumImageClickListener listener) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.slaveAddresses = slaveAddresses;
        this.imageClickListener = listener;
        // Starts from the orientation current at construction; setConfiguration replaces it later.
        this.configuration = context.getResources().getConfiguration();
        initPages();
    }

    /**
     * Loads start here for every URL at once, not lazily per page; each load gets the shared
     * backup address list and a placeholder drawable.
     */
    private void initPages() {
        pageViews = new ArrayList<View>();
        ScaleImageView imageView = null;
        int size = imageUrls.size();
        for (int i = 0; i < size; i++) {
            imageView = new ScaleImageView(context, null);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            String imageUrl = imageUrls.get(i);
            OTTGlide glide=new OTTGlide();
            glide.setCallback(new OTTGlide.Callback() {
                @Override
                public boolean onException(Exception e, OTTImageSizeModel model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }
                @Override
                public boolean onResourceReady(Drawable resource, OTTImageSizeModel model, Target<Drawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            });
            glide.setArType("keep");
            glide.display(context, imageView, imageUrl, slaveAddresses,
                    R.drawable.default_image_stills_240);
            imageView.setImageClick(imageClickListener);
            // Registers this adapter so the image view's show and hide events reach the
            // AlbumViewPager through onShow and onHide.
            imageView.setOnMovingListener(this);
            pageViews.add(imageView);
        }

    }

    @Override
    public int getCount() {
        if (pageViews == null) {
            return 0;
        }
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view itself, which is the object instantiateItem returns.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The same view object is added again when its page returns, and Android refuses to add a
        // view that still has a parent, so it must be removed here.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (pageViews.get(position) != null) {
            if (pageViews.get(position) instanceof ScaleImageView) {
                ScaleImageView imageView = (ScaleImageView) pageViews
                        .get(position);
                // Landscape with no backup addresses stretches the image with FIT_XY; landscape
                // with at least one backup address, or portrait, uses FIT_CENTER; any other
                // orientation value leaves the scale type unchanged.
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    DebugLog.debug(TAG,
                            "configuration.orientation == Configuration.ORIENTATION_LANDSCAPE");
                    // 横屏模式
                    if (CollectionUtil.isEmpty(slaveAddresses)) {
                        // 无备用地址, 横屏铺满屏幕
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        // 有备用地址, 横屏居中自适应缩放
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    DebugLog.debug(TAG,
                            "configuration.orientation == Configuration.ORIENTATION_PORTRAIT)");
                    // 竖屏居中显示
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        }
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes notifyDataSetChanged destroy and re-instantiate
        // all pages, which is how a new configuration reaches pages already on screen.
        return POSITION_NONE;
    }

    public interface AlbumImageClickListener {
        public void onImageClicked();
    }

    @Override
    public void onHide() {
        albumViewPager.onHide();
    }

    @Override
    public void onShow() {
        albumViewPager.onShow();
    }
}
