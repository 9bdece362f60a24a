/*
 * Builds in code the view for one landscape poster cell: a vertical LinearLayoutExt stacking a
 * framed 16:9 image, a one-line title and a one-line introduction. The width comes from the screen
 * width: five posters with six paddings per row on tablets, two posters with one padding on
 * phones. The image, title and introduction carry ids TAGPOSTER3_ICON, TAGPOSTER3_NAME and
 * TAGPOSTER3_INTRODUCE; the frame has none.
 */
package com.huawei.ott.ui;

import nl.tmobiletv.vinson.R;

import android.content.Context;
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

public class PosterThreeLayout {
    /**
     * 横版海报视图
     */
    public static LinearLayoutExt createPosterView(final Context context){
        LinearLayoutExt linerlayout = new LinearLayoutExt(context);
        // AbsListView.LayoutParams makes the root usable as an item of a ListView or GridView.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        linerlayout.setOrientation(LinearLayout.VERTICAL);
        linerlayout.setLayoutParams(layoutParams);

        int screenWidth = DensityUtil.getScreenWidth(context);
        int posterWidth = 0;

        if (DeviceInfo.isPad()) {
            // Integer division truncates, e.g. a 1920 px screen with 20 px padding gives (1920 -
            // 120) / 5 = 360.
            posterWidth = (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.poster_padding) * 6) / 5;
        } else {
            // E.g. a 1080 px phone with 30 px padding gives (1080 - 30) / 2 = 525.
            posterWidth = (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.poster_padding) * 1) / 2;

        }
        //比例16:9
        int posterHeight = posterWidth * 9 / 16;

        // The height computed above is width × 9 / 16 in integer math, e.g. 360 gives 202.
        ImageView poster3Icon = new ImageViewExt(context);
        // The image matches its frame's size, and CENTER_CROP fills that box by cropping whatever
        // does not fit.
        poster3Icon.setLayoutParams(new FrameLayout.LayoutParams(posterWidth, posterHeight));
        poster3Icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        poster3Icon.setId(R.id.TAGPOSTER3_ICON);
        FrameLayout frameLayout = new FrameLayout(context);
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(posterWidth, posterHeight);
        frameParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.poster_margin_top);
        frameLayout.setLayoutParams(frameParams);
        frameLayout.addView(poster3Icon);
        linerlayout.addView(frameLayout);
        //新增焦点框
        ViewBackgrounds.getInstance().setFocusedBackground(frameLayout, R.color.C15, R.color.C209);
        TextViewExt nameView = new TextViewExt(context);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(posterWidth, LayoutParams.WRAP_CONTENT);
        // Title spacing below the image comes from its own dimension, separate from the frame's
        // top margin.
        nameParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.poster3_introduce_margin_top);
        nameView.setTextAppearance(context, R.style.T231);
        // Tablet and phone get the same title colour; only phones add left and right padding.
        if (DeviceInfo.isPad()) {
            nameView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C2));
        } else {
            nameView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.poster_name_padding_left),
                    0,
                    context.getResources().getDimensionPixelSize(R.dimen.poster_name_padding_right),
                    0);
            nameView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C2));
        }
        nameView.setLayoutParams(nameParams);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // One line ellipsized at the end keeps every cell the same height whatever the title
        // length.
        nameView.setSingleLine(true);
        nameView.setIncludeFontPadding(false);
        nameView.setId(R.id.TAGPOSTER3_NAME);
        FontManager.getInstance().applyHeadline2(nameView, context);

        linerlayout.addView(nameView);

        TextViewExt introduceView = new TextViewExt(context);
        LinearLayout.LayoutParams introduceParams = new LinearLayout.LayoutParams(posterWidth, LayoutParams.WRAP_CONTENT);
        // The gap between title and introduction reuses the progress_dialog_radius dimension.
        introduceParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.progress_dialog_radius);
        introduceParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.poster_name_margin_bottom);

        // Only phones pad the introduction, matching the title's padding so both lines start at
        // the same x.
        if (!DeviceInfo.isPad()) {
            introduceView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.poster_name_padding_left),
                    0,
                    context.getResources().getDimensionPixelSize(R.dimen.poster_name_padding_right),
                    0);
        }
        introduceView.setLayoutParams(introduceParams);
        introduceView.setTextAppearance(context, R.style.T24);
        introduceView.setEllipsize(TextUtils.TruncateAt.END);
        introduceView.setSingleLine(true);

        // The introduction uses colour wl_C5, unlike the title's wl_C2, to set the two lines
        // apart.
        introduceView.setTextColor(ColorResolver.getInstance().getColor(context.getResources(), R.color.wl_C5));

        introduceView.setIncludeFontPadding(false);
        introduceView.setId(R.id.TAGPOSTER3_INTRODUCE);
        // The input-field font is applied last, after the T24 text appearance.
        FontManager.getInstance().applyInputField(introduceView, context);

        linerlayout.addView(introduceView);

        return linerlayout;
    }
}
