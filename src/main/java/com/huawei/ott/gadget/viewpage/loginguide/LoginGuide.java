/*
 * A login guide made of a welcome layout with swipeable full-screen images, a row of indicator
 * dots and an enter button. The constructor inflates the layout. initViews finds the child views,
 * picks the Chinese or default image set by language, builds one ImageViewExt per image and
 * installs them in the pager. initDots then reads pageViews, so it must run after initViews.
 * bindListeners makes this view the pager's page listener and the button's click listener. Each
 * page selection moves the selected dot and shows the button only on the last page. A click on the
 * button goes to the listener given through setCallback.
 */
package com.huawei.ott.gadget.viewpage.loginguide;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.huawei.ott.dimen4.ResourceIds2;
import com.huawei.ott.dimen4.StringIds;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

import java.util.ArrayList;

/**
 * @function: 封装登录引导页控件
 */
public class LoginGuide extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private final static String TAG = LoginGuide.class.getSimpleName();

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private ButtonExt enterButton;

    private final int[] defaultImageIds = { R.drawable.androidstart11_and, R.drawable.androidstart12_and,
            R.drawable.androidstart13_and, R.drawable.androidstart14_and };

    private final int[] chineseImageIds = { R.drawable.androidstart21_and, R.drawable.androidstart22_and,
            R.drawable.androidstart23_and, R.drawable.androidstart24_and };

    private int[] guideImageIds;

    private ArrayList<View> pageViews;
    private ImagePagerAdapter pagerAdapter;

    private Context m_context = null;

    private ImageViewExt[] dots;
    private int currentDot;

    private OnEnterListener callback;

    public LoginGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.m_context = context;

        LayoutInflater.from(context).inflate(R.layout.welcome_view, this);

        // initViews fills pageViews and dotsLayout, and initDots reads both, so this order is
        // required.
        initViews();
        initDots();

        bindListeners();
    }

    private void initDots() {
        // There is one dot per page. dotsLayout must have at least that many children, and each of
        // them must be an ImageViewExt.
        dots = new ImageViewExt[pageViews.size()];
        for (int i = 0, count = pageViews.size(); i < count; i++) {
            dots[i] = (ImageViewExt) dotsLayout.getChildAt(i);
            dots[i].setSelected(false);
        }

        currentDot = 0;
        // The first page starts as the selected dot.
        dots[currentDot].setSelected(true);
    }

    private void bindListeners() {
        viewPager.setOnPageChangeListener(this);
        enterButton.setOnClickListener(this);
    }

    private void initViews() {

        viewPager = (ViewPager) findViewById(ResourceIds2.guide_view_pager);
        dotsLayout = (LinearLayout) findViewById(ResourceIds2.guide_dots);
        enterButton = (ButtonExt) findViewById(ResourceIds2.guide_enter);
        // 平板上最短边为566dp时调整按钮与圆点的底部间距
        int screenWidth = Math.min(DensityUtil.getScreenWidth(OTTSDK.getApplicationContext()),
                DensityUtil.getScreenHeight(OTTSDK.getApplicationContext()));
        // The shorter screen side is divided by the density. For example, 1132 px at density 2.0
        // gives 566, which sets the button 80 dp and the dots 20 dp above the bottom. Any other
        // value keeps the layout's own margins.
        if (DeviceInfo.isPad() && screenWidth / DensityUtil.getScreenDensity(OTTSDK.getApplicationContext()) == 566) {
            LayoutParams btnParams = (LayoutParams) enterButton.getLayoutParams();
            btnParams.bottomMargin = DensityUtil.dip2px(OTTSDK.getApplicationContext(), 80);

            LayoutParams dotParams = (LayoutParams) dotsLayout.getLayoutParams();
            dotParams.bottomMargin = DensityUtil.dip2px(OTTSDK.getApplicationContext(), 20);
        }

        pageViews = new ArrayList<View>();
        // In the layout editor, the language lookup is skipped and the default set is used.
        if (!isInEditMode() && "zh".equals(ResourceUtils.getLanguage())) {
            guideImageIds = chineseImageIds;
        } else {
            guideImageIds = defaultImageIds;
        }

        enterButton.setText(StringResolver.getInstance().resolve(getResources(), StringIds.start));

        for (int i : guideImageIds) {
            ImageView pageImageView = new ImageViewExt(m_context);
            pageImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            pageImageView.setLayoutParams(mParams);
            try {

                // If a drawable is missing, the error is logged and the blank page is still added,
                // so the page count stays equal to the image count.
                Drawable drawable = ViewBackgrounds.getInstance().getDrawable2(this.getResources(), i);
                pageImageView.setImageDrawable(drawable);
            } catch (Resources.NotFoundException e) {
                DebugLog.error(TAG, e.toString());
            }
            pageViews.add(pageImageView);
        }

        pagerAdapter = new ImagePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // A limit of count minus one keeps every guide page attached. For example, four images
        // give a limit of 3.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
    }

    private void setCurrentDot(int position) {
        // Positions outside the pages, and the already selected one, are ignored. The new dot is
        // selected before the old one is cleared.
        if ((position < 0) || (position > pageViews.size() - 1) || (currentDot == position)) {
            return;
        }

        dots[position].setSelected(true);
        dots[currentDot].setSelected(false);
        currentDot = position;
    }

    public void onClick(View view) {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
        if (ResourceIds2.guide_enter == view.getId()) {
            // callback is called without a null check, so setCallback must be called before the
            // button can be clicked.
            callback.onEnterClicked();
        }

    }

    public void onPageScrollStateChanged(int state) {
        DebugLog.info(TAG, "onPageScrollStateChanged()");

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        DebugLog.info(TAG, "onPageScrolled()");

    }

    public void onPageSelected(int position) {
        DebugLog.info(TAG, "onPageSelected()");
        setCurrentDot(position);
        // The enter button appears only on the last index, for example 3 when there are four
        // images.
        if (position == guideImageIds.length - 1) {
            enterButton.setVisibility(View.VISIBLE);
        } else {
            enterButton.setVisibility(View.GONE);
        }
    }

    public interface OnEnterListener {
        void onEnterClicked();
    }

    /**
     * Replaces any earlier listener. The button click is delivered only to the listener set here.
     */
    public void setCallback(OnEnterListener onEnterListener) {
        callback = onEnterListener;
    }

}
