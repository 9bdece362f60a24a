/*
 * Tab label that inflates layout_tabview into itself and reads its checked state, fillParent flag
 * and text from styled attributes. setChecked switches the text between style T222 with color C23
 * and style T221 with color C25, and shows or hides the underline view to match.
 */
package com.huawei.ott.module.dlna.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;

import nl.tmobiletv.vinson.R;

public class TabItemView extends RelativeLayoutExt {

    /**
     * Initial state from the attributes only; setChecked does not update this field.
     */
    private boolean checked = false;

    private boolean fillParent = false;

    private String text;

    private TextViewExt tabText;

    private View tabLine;

    public TabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_tabview, this);
        // Attributes are read by index (0 is checked, 1 is fillParent, 2 is text), so the
        // styleable's attribute order must match. recycle is called once all three are read.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TabItemView);
        checked = a.getBoolean(0, false);
        text = a.getString(2);
        fillParent = a.getBoolean(1, false);
        a.recycle();
        initViews();
    }

    private void initViews() {
        tabText = (TextViewExt) findViewById(R.id.tabText);
        tabLine = findViewById(R.id.tabLine);
        tabText.setText(text);
        // Only a checked tab calls setChecked here; an unchecked one keeps the inflated layout's
        // styling until setChecked(false) is called.
        if (checked) {
            setChecked(checked);
        }

        // Stretches the text view to fill the tab in both directions.
        if (fillParent) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabText.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            tabText.setLayoutParams(params);
        }
    }

    public void setChecked(boolean checked) {
        if (checked) {
            // The color is set after the appearance so that it overrides any color the style sets.
            tabText.setTextAppearance(getContext(), R.style.T222);
            tabText.setTextColor(ColorResolver.getInstance().getColor(getResources(), R.color.C23));
            tabLine.setVisibility(VISIBLE);
        } else {
            tabText.setTextAppearance(getContext(), R.style.T221);
            tabText.setTextColor(ColorResolver.getInstance().getColor(getResources(), R.color.C25));
            tabLine.setVisibility(GONE);
        }
    }
}
