/*
 * Builds drawables and state-dependent backgrounds for views from color, dimension and drawable
 * resources, swapping in customized images where available. Colors come through ColorResolver.
 * Drawable resources go through getDrawable2, which replaces the packaged drawable with a png from
 * the customized resource folder named after the resource entry, caching decoded bitmaps in
 * ExtViewManager's cache. The set...Background methods wrap two or three such drawables in a
 * StateListDrawable and install it as an ImageView's image or another view's background. A
 * StateListDrawable uses the first state set that matches, so each builder adds the most specific
 * states first and the empty catch-all last.
 */
package com.huawei.ott.gadget.extview.helpers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

import java.io.File;

public class ViewBackgrounds {
    // /////////////////////////////////////////////////////////////////////////
    // Biz Code
    // /////////////////////////////////////////////////////////////////////////

    private static ViewBackgrounds instance = new ViewBackgrounds();

    public static ViewBackgrounds getInstance() {
        return instance;
    }

    /**
     * A pressed view shows resPressed, and every other state falls through to normal. For an
     * ImageView the list replaces the image content, not the background.
     */
    private void applyPressedState(View view, Drawable resPressed,
            Drawable normal) {

        StateListDrawable stateListDrawable = new StateListDrawable();

        stateListDrawable
                .addState(new int[] { android.R.attr.state_pressed }, resPressed);
        // The empty state set matches anything, so it must come after the pressed entry or the
        // pressed drawable would never show.
        stateListDrawable.addState(new int[] {}, normal);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(stateListDrawable);
        } else {
            view.setBackgroundDrawable(stateListDrawable);
        }
    }

    /**
     * Selected or checked views show resSelected; all others show resPressed, which
     * setSelectedBackground fills with the normal drawable.
     */
    private void applySelectedState(View view, Drawable resPressed,
            Drawable resSelected) {

        StateListDrawable shapDrable = new StateListDrawable();

        shapDrable.addState(new int[] { android.R.attr.state_selected }, resSelected);
        shapDrable.addState(new int[] { android.R.attr.state_checked }, resSelected);
        shapDrable.addState(new int[] {}, resPressed);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(shapDrable);
        } else {
            view.setBackgroundDrawable(shapDrable);
        }
    }

    // Loads a customized png for the resource entry, using the bitmap cache
    private Bitmap loadBitmap(String resourceEntryName) {
        String imagePath = ResourceUtils.getResourcePath() + ResourceUtils.getImagePath() + File.separator
                + resourceEntryName + ".png";
        if (new File(imagePath).exists()) {
            // The cache is keyed by the full path, so each file is decoded only on its first
            // request.
            Bitmap bitmap = ExtViewManager.getCache().getBitmap(imagePath);
            if (null == bitmap) {

                bitmap = BitmapFactory.decodeFile(imagePath);
                ExtViewManager.getCache().putBitmap(imagePath, bitmap);
            }
            return bitmap;
        }
        return null;
    }

    public void setPressedBackground(View view, Resources resources, int pressedRes,
            int normalBGRes, boolean isColor) {
        Drawable resPressed = null;
        Drawable resNormal = null;
        // In edit mode no resources are resolved, and the state list is still applied with null
        // drawables.
        if (!view.isInEditMode()) {

            if (isColor) {
                resPressed = getColorDrawable(resources, pressedRes);
                resNormal = getColorDrawable(resources, normalBGRes);
            } else {
                resPressed = getDrawable2(resources, pressedRes);
                resNormal = getDrawable2(resources, normalBGRes);
            }
        }
        applyPressedState(view, resPressed, resNormal);
    }

    /**
     * Enabled views show enabledDrawable, and disabled views fall through to normalDrawable.
     */
    private void applyEnabledState(View view, Drawable enabledDrawable,
            Drawable normalDrawable) {
        StateListDrawable shapDrable = new StateListDrawable();

        shapDrable.addState(new int[] { android.R.attr.state_enabled }, enabledDrawable);
        shapDrable.addState(new int[] {}, normalDrawable);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(shapDrable);
        } else {
            view.setBackgroundDrawable(shapDrable);
        }
    }

    /**
     * The argument order is normal then selected, unlike setPressedBackground, which takes pressed
     * then normal.
     */
    public void setSelectedBackground(View view, Resources resources, int normalBGRes,
            int selectedRes, boolean isColor) {
        Drawable resPressed = null;
        Drawable resSelected = null;
        if (!view.isInEditMode()) {

            if (isColor) {
                resPressed = getColorDrawable(resources, normalBGRes);
                resSelected = getColorDrawable(resources, selectedRes);
            } else {
                resPressed = getDrawable2(resources, normalBGRes);
                resSelected = getDrawable2(resources, selectedRes);
            }
        }
        applySelectedState(view, resPressed, resSelected);
    }

    /**
     * The color value comes from ColorResolver rather than straight from the resources.
     */
    public Drawable getColorDrawable(Resources res, int bgRes) {
        int bgColor = ColorResolver.getInstance().resolve(res, bgRes);
        return new ColorDrawable(bgColor);
    }

    // 焦点变化的背景颜色
    public void setFocusedBackground(View view, int unfocusColorResId, int focusColorResId) {
        Resources resources = view.getResources();
        Drawable resFocus = getColorDrawable(resources, focusColorResId);
        Drawable unfocus = getColorDrawable(resources, unfocusColorResId);

        StateListDrawable shapDrable = new StateListDrawable();
        shapDrable.addState(new int[] { android.R.attr.state_focused }, resFocus);
        shapDrable.addState(new int[] { android.R.attr.state_pressed }, resFocus);
        shapDrable.addState(new int[] {}, unfocus);
        if (view instanceof ImageView) {
            ((ImageView) view).setBackground(shapDrable);
        } else if (view instanceof FrameLayout) {
            ((FrameLayout) view).setForeground(shapDrable);
        }
    }

    // 获取合成背景颜色
    public GradientDrawable getRoundedDrawable(Resources resources, int resConnerRadius, int res) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(resources.getDimension(resConnerRadius));
        drawable.setColor(ColorResolver.getInstance().resolve(resources, res));
        return drawable;
    }

    // 有效无效背景不同
    public void setEnabledBackground(View view, Resources resources, int enabledRes, int normalBGRes,
            boolean isColor) {
        Drawable resEnabled = null;
        Drawable resNormal = null;
        if (isColor) {
            resEnabled = getColorDrawable(resources, enabledRes);
            resNormal = getColorDrawable(resources, normalBGRes);
        } else {
            resEnabled = getDrawable2(resources, enabledRes);
            resNormal = getDrawable2(resources, normalBGRes);
        }

        applyEnabledState(view, resEnabled, resNormal);
    }

    /**
     * There are three rounded filled drawables: enabled and pressed uses cornerPressedBgColor,
     * enabled alone uses cornerNormalBgColor, and disabled uses normalBgColor.
     */
    public void setGradientStateBackground(View view, int cornerNormalBgColor,
            int cornerPressedBgColor, int normalBgColor,
            int resConnerRadius) {

        Resources resources = view.getResources();
        GradientDrawable normalDrabble = getRoundedDrawable(resources, resConnerRadius, cornerNormalBgColor);
        GradientDrawable pressedDrable = getRoundedDrawable(resources, resConnerRadius, cornerPressedBgColor);
        GradientDrawable normalDrable = getRoundedDrawable(resources, resConnerRadius, normalBgColor);

        StateListDrawable shapDrable = new StateListDrawable();
        // Enabled plus pressed must come before plain enabled, because an enabled pressed view
        // also matches the enabled-only set.
        shapDrable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed },
                pressedDrable);
        shapDrable.addState(new int[] { android.R.attr.state_enabled }, normalDrabble);
        shapDrable.addState(new int[] {}, normalDrable);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(shapDrable);
        } else {
            view.setBackgroundDrawable(shapDrable);
        }
    }

    /**
     * Same state layout as setGradientStateBackground, but each drawable has only an outline in
     * the given color and no fill.
     */
    public void setStrokedStateBackground(View view, int cornerNormalBgColor,
            int cornerPressedBgColor, int normalBgColor,
            int resConnerRadius, int strokeWidth) {

        Resources resources = view.getResources();
        GradientDrawable normalDrabble = createStrokedDrawable(resources, resConnerRadius, cornerNormalBgColor, strokeWidth);
        GradientDrawable pressedDrable = createStrokedDrawable(resources, resConnerRadius, cornerPressedBgColor, strokeWidth);
        GradientDrawable normalDrable = createStrokedDrawable(resources, resConnerRadius, normalBgColor, strokeWidth);

        StateListDrawable shapDrable = new StateListDrawable();
        shapDrable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed },
                pressedDrable);
        shapDrable.addState(new int[] { android.R.attr.state_enabled }, normalDrabble);
        shapDrable.addState(new int[] {}, normalDrable);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(shapDrable);
        } else {
            view.setBackgroundDrawable(shapDrable);
        }
    }

    /**
     * Enabled views get the first color, and the empty second state set covers disabled ones; the
     * order matters because the first match wins.
     */
    public ColorStateList createColorStateList(Resources res, int enabled_disable_color,
            int default_color) {
        int cornerNormalBgColor = ColorResolver.getInstance().resolve(res, enabled_disable_color);
        int normalBgColor = ColorResolver.getInstance().resolve(res, default_color);

        final int[] colors = new int[] { cornerNormalBgColor, normalBgColor };
        final int[][] states = new int[2][];
        states[0] = new int[] { android.R.attr.state_enabled };
        states[1] = new int[] {};
        return new ColorStateList(states, colors);
    }

    /**
     * Starts from the packaged drawable and swaps in a BitmapDrawable of the customized png only
     * outside edit mode, when customized resources are enabled and the file exists; e.g. a
     * resource with entry name "bg_home" is replaced only if bg_home.png is present.
     */
    public Drawable getDrawable2(Resources res, int resId) {
        Drawable drawable = res.getDrawable(resId);

        if (!OTTSDK.isIsInEditMode()) {
            if (ResourceUtils.isNeedLoadResource()) {
                Bitmap bitmap = loadBitmap(res.getResourceEntryName(resId));
                if (bitmap != null) {
                    drawable = new BitmapDrawable(res, bitmap);
                }
            }
        }
        return drawable;
    }

    /**
     * A color resource gives a plain color drawable of its (customized) value; any other drawable
     * is loaded as {@link #getDrawable2}.
     */
    public Drawable getDrawable(Resources res, int resId) {
        if ("color".equals(res.getResourceTypeName(resId))) {
            return getColorDrawable(res, resId);
        }
        return getDrawable2(res, resId);
    }

    /**
     * Delegates to getDrawable, as drawable() below also does.
     */
    public Drawable resolveDrawable(Resources res, int resId) {
        return getDrawable(res, resId);
    }

    public Drawable drawable(Resources res, int resId) {
        return getDrawable(res, resId);
    }

    public ColorStateList getColorStateList(Resources res, int enabledColor, int defaultColor) {
        return createColorStateList(res, enabledColor, defaultColor);
    }

    /**
     * Re-resolves resId into the view's background when isBackground is true or the view is not an
     * ImageView, and otherwise into the ImageView's image. Only a current ColorDrawable or
     * BitmapDrawable is replaced, by a drawable of the same kind. A null drawable or any other
     * type, such as a StateListDrawable, is left as it is.
     */
    public void reapplyResourceDrawable(View v, int resId, boolean isBackground) {
        Drawable sourceDrawable = null;
        if (isBackground || !(v instanceof ImageView)) {
            sourceDrawable = v.getBackground();
        } else {
            sourceDrawable = ((ImageView) v).getDrawable();
        }
        if (sourceDrawable != null) {
            if (sourceDrawable instanceof ColorDrawable) {
                if (isBackground || !(v instanceof ImageView)) {
                    v.setBackgroundDrawable(ViewBackgrounds.getInstance().getColorDrawable(
                            v.getResources(), resId));
                } else {
                    ((ImageView) v).setImageDrawable(ViewBackgrounds.getInstance()
                            .getColorDrawable(v.getResources(), resId));
                }
            } else if (sourceDrawable instanceof BitmapDrawable) {
                if (isBackground || !(v instanceof ImageView)) {
                    v.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable2(
                            v.getResources(), resId));
                } else {
                    ((ImageView) v).setImageDrawable(ViewBackgrounds.getInstance().getDrawable2(
                            v.getResources(), resId));
                }
            }
        }
    }

    /**
     * An outline-only rectangle: strokeWidth goes straight to setStroke and so is in pixels, while
     * the radius comes from a dimension resource.
     */
    public GradientDrawable createStrokedDrawable(Resources res, int resConnerRadius,
            int strokeColorRes,
            int strokeWidth) {

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(res.getDimension(resConnerRadius));
        drawable.setStroke(strokeWidth, ColorResolver.getInstance().resolve(res, strokeColorRes));
        return drawable;
    }

    /**
     * cornerpx goes through DensityUtil.dip2px before being used as the radius.
     */
    public GradientDrawable createCornerDrawable(Context context, float cornerpx, int backgroundColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DensityUtil.dip2px(context, cornerpx));
        drawable.setColor(ColorResolver.getInstance().resolve(context.getResources(), backgroundColor));
        return drawable;
    }

    /**
     * The array goes to setCornerRadii as raw values, which GradientDrawable reads as four x/y
     * radius pairs in pixels, from top-left clockwise. A stroke is added only when neither
     * strokeColorRes nor stokePx is -1, and its width goes through dip2px.
     */
    public GradientDrawable createCornerStrokeDrawable(Context context, float[] cornerRadiisIds, int backgroundColor, int strokeColorRes, float stokePx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(cornerRadiisIds);
        drawable.setColor(ColorResolver.getInstance().resolve(context.getResources(), backgroundColor));
        if ((-1 != strokeColorRes) && (-1 != stokePx)) {
            drawable.setStroke(DensityUtil.dip2px(context, stokePx),
                    ColorResolver.getInstance().resolve(context.getResources(), strokeColorRes));
        }
        return drawable;
    }

    /**
     * Like createCornerStrokeDrawable, but the stroke is dashed: dashWidth and gapWidth also go
     * through dip2px. A stroke is drawn only when neither strokeColorRes nor strokePx is -1.
     */
    public GradientDrawable createPerSideStrokeDrawable(Context context, float[] cornerRadiisIds, int backgroundColor, int strokeColorRes,
            float strokePx, float dashWidth, float gapWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(cornerRadiisIds);
        drawable.setColor(ColorResolver.getInstance().resolve(context.getResources(), backgroundColor));
        if ((-1 != strokeColorRes) && (-1 != strokePx)) {
            drawable.setStroke(DensityUtil.dip2px(context, strokePx),
                    ColorResolver.getInstance().resolve(context.getResources(), strokeColorRes),
                    DensityUtil.dip2px(context, dashWidth),
                    DensityUtil.dip2px(context, gapWidth));
        }
        return drawable;
    }
}
