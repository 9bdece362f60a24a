/*
 * Builds in code the view for one portrait poster cell: a vertical LinearLayoutExt with a framed
 * cover image above a one-line title. calculatePosterWidth sizes the cell from the screen so a row
 * holds three posters on phones and six on tablets, and createPosterView derives a 5:7 height from
 * that width. The frame, image and title carry fixed ids so code holding the returned view can
 * look them up.
 */
package com.huawei.ott.ui;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public class PosterOneLayout {
    /**
     * 竖版海报视图
     */
    public static LinearLayoutExt createPosterView(final Context context){
        LinearLayoutExt linerlayout = new LinearLayoutExt(context);
        // AbsListView.LayoutParams makes the root usable as an item of a ListView or GridView.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        linerlayout.setOrientation(LinearLayout.VERTICAL);
        linerlayout.setLayoutParams(layoutParams);

        int posterWidth = calculatePosterWidth(context);

        // Height is 7/5 of the width in integer math, e.g. a width of 340 gives 476.
        int posterHeight = posterWidth * 7 / 5;
        ImageView poster1Icon = new ImageViewExt(context);
        // The image has the same size as its frame, and CENTER_CROP fills that box by cropping
        // whatever sticks out.
        poster1Icon.setLayoutParams(new FrameLayout.LayoutParams(posterWidth, posterHeight));
        poster1Icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        poster1Icon.setId(R.id.TAGPOSTER1_ICON);


        FrameLayout frameLayout = new FrameLayout(context);
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(posterWidth, posterHeight);


        // The top margin sits on the frame, so it separates this poster from the row above.
        frameParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.poster_name_margin_top);
        frameLayout.setLayoutParams(frameParams);
        frameLayout.setId(R.id.TAGPOSTER1_FRAME);
        frameLayout.addView(poster1Icon);
        //新增焦点框
        ViewBackgrounds.getInstance().setFocusedBackground(frameLayout, R.color.C15, R.color.C209);


        linerlayout.addView(frameLayout);

        TextViewExt nameView = new TextViewExt(context);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(posterWidth,
                LayoutParams.WRAP_CONTENT);
        nameParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.poster_name_margin_bottom);
        // The text appearance is applied first, so the colour and font set afterwards take its
        // place.
        nameView.setTextAppearance(context, R.style.T231);
        // Tablet and phone get the same colour and font; only phones add left and right padding to
        // the title.
        if (DeviceInfo.isPad()) {
            nameView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C2));
            FontManager.getInstance().applyHeadline2(nameView, context);
        } else {
            nameView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.poster_name_padding_left),
                    0,
                    context.getResources().getDimensionPixelSize(R.dimen.poster_name_padding_right),
                    0);
            nameView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C2));
            FontManager.getInstance().applyHeadline2(nameView, context);
        }
        nameView.setLayoutParams(nameParams);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // One line ellipsized at the end, so a long title never changes the cell height.
        nameView.setSingleLine(true);
        nameView.setIncludeFontPadding(false);
        nameView.setId(R.id.TAGPOSTER1_NAME);
        // Applied again after the branch, so every device ends with the same headline font.
        FontManager.getInstance().applyHeadline2(nameView, context);

        linerlayout.addView(nameView);
        return linerlayout;
    }
    /**
     * 计算每个海报的宽度
     *
     * @return the width based on the number of posters per line
     */
    public static int calculatePosterWidth(final Context context) {
        // Integer division truncates the width. E.g. a phone 1080 px wide with 30 px padding gives
        // (1080 - 60) / 3 = 340.
        final int screenWidth = DensityUtil.getScreenWidth(context);
        final int screenHeight = DensityUtil.getScreenHeight(context);

        int posterWidth = 0;

        if (DeviceInfo.isPad()) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // A tablet in portrait uses the screen height instead of the width.
                posterWidth = (screenHeight - context.getResources().getDimensionPixelSize(R.dimen.poster_padding) * 7) / 6;
            } else {
                // Seven paddings around six posters, e.g. (1920 - 7 × 20) / 6 = 296 for a 1920 px
                // wide tablet.
                posterWidth = (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.poster_padding) * 7) / 6;
            }
        } else {
            posterWidth = (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.poster_padding) * 2) / 3;
        }
        return posterWidth;
    }
}
