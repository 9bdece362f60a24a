/*
 * A bottom-aligned tab label for picking a recording type, which switches background, text colour
 * and headline font between a selected and an unselected look. setType stores both background
 * resources and the label text, then applies the look through setIsSelected; the two text colours
 * are read once at construction. The flag lives in this class, so isSelected reports it rather
 * than View's own selected state.
 */
package com.huawei.ott.module.mytv.recording.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;

import nl.tmobiletv.vinson.R;

public class RecordTypeSelectView extends TextViewExt {
    private Context  context;
    private boolean          selected;
    private int       selectedBackgroundRes;
    private int unselectedBackgroundRes;
    private int selectedTextColor;
    private int unselectedTextColor;

    public RecordTypeSelectView(Context context) {
        super(context);
        initView();
    }

    public RecordTypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecordTypeSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Runs from every constructor; the background ids stay 0 until setType stores them.
     */
    private void initView() {
        context = getContext();
        setGravity(Gravity.BOTTOM);
        selectedTextColor = ColorResolver.getInstance().getColor(getResources(), R.color.wl_C2);
        unselectedTextColor = ColorResolver.getInstance().getColor(getResources(), R.color.wl_C5);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
        if (this.selected) {
            setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable2(getResources(), selectedBackgroundRes));
            setTextColor(selectedTextColor);
            FontManager.getInstance().applyHeadline1(this, context);
        } else {
            setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable2(getResources(), unselectedBackgroundRes));
            setTextColor(unselectedTextColor);
            FontManager.getInstance().applyHeadline2(this, context);
        }
    }

    /**
     * The ids are stored before setIsSelected runs because it reads them to pick the background;
     * select decides which look is applied first.
     */
    public void setType(int selectedRes, int unselectedRes, int stringResId, boolean select) {
        selectedBackgroundRes = selectedRes;
        unselectedBackgroundRes = unselectedRes;
        selected = select;
        setText(StringResolver.getInstance().getString(getResources(), stringResId));
        setIsSelected(selected);
    }
}
