/*
 * A PagerAdapter serving a fixed list of prebuilt views. It attaches a view to the ViewPager when
 * the pager requests its position and removes it when released. Each page view also serves as its
 * own key object, which isViewFromObject matches by identity.
 */
package com.huawei.ott.gadget.viewpage.loginguide;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;

/**
 * @function：分页页面适配器，引导页，用于适配ViewPager
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final static String TAG = "a";

    /**
     * The list is kept as passed in, so later changes the caller makes to it are seen by this
     * adapter.
     */
    private ArrayList<View> pageViews;

    public ImagePagerAdapter(ArrayList<View> pageViews) {
        this.pageViews = pageViews;
    }

    public int getItemPosition(Object object) {
        DebugLog.info(TAG, "getItemPosition()");
        return super.getItemPosition(object);
    }

    /**
     * 覆盖得到分页页面的数量方法
     */
    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return (pageViews != null) ? pageViews.size() : 0;
    }

    /**
     * 覆盖填充分页页面的方法，并把要填充的view添加到viewpage当中
     */
    @Override
    public Object instantiateItem(View container, int position) {
        DebugLog.info(TAG, "instantiateItem()");
        // A position past the end adds nothing and returns null as the key.
        if (position < pageViews.size()) {
            ViewPager viewPager = (ViewPager) container;
            // The view is inserted at child index 0 and returned as the key, which is what lets
            // isViewFromObject match it by identity.
            viewPager.addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }
        return null;
    }

    /**
     * 覆盖去除分页页面的方法，并把不可见的分页视图移除
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        DebugLog.info(TAG, "destroyItem()");
        if (position < pageViews.size()) {
            ViewPager viewPager = (ViewPager) container;
            viewPager.removeView(pageViews.get(position));
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity comparison is enough because instantiateItem returns the page view itself.
        return view == object;
    }

}
