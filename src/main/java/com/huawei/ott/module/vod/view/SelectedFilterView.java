/*
 * Shows a one-line summary of the active VOD filters, and forwards taps on it to a
 * FilterClickListener. The layout is inflated once at construction. Each call to setData replaces
 * the single summary row in the container with a freshly built text. Both the filter icon and the
 * summary container call the same listener, so setShowMoveFilter has to be called before either
 * can be tapped.
 */
package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;

import nl.tmobiletv.vinson.R;

public class SelectedFilterView extends RelativeLayoutExt
{

    private Context context;

    private LayoutInflater inflater;

    private LinearLayoutExt container;

    private FilterClickListener filterListener;

    public SelectedFilterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;

        initViews();
    }

    public SelectedFilterView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        this.context = context;

        initViews();
    }

    public SelectedFilterView(Context context)
    {
        super(context);

        this.context = context;

        initViews();
    }

    private void initViews()
    {
        // The inflater comes from the stored context, which every constructor sets before calling
        // this method.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the layout's children directly, and the
        // returned view is this layout.
        View mView = inflater.inflate(R.layout.view_filter_selected, this);
        mView.setEnabled(true);
        mView.setClickable(true);

        container = (LinearLayoutExt) mView.findViewById(R.id.container_filter_selected);

        ((ImageViewExt) mView.findViewById(R.id.imageview_filter_selected)).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                filterListener.onFilterClick();

            }
        });

        container.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                filterListener.onFilterClick();
            }
        });

    }

    /**
     * Clears the container, adds one newly inflated row, and fills its text. The type always comes
     * first, followed by six spaces. Category, sort and order are appended only when they are
     * non-empty and differ from the localized "all" string. Example: type "Movies", category equal
     * to "all", sort "Newest" and order "" give "Movies      Newest      ".
     */
    public void setData(String type, String category, String sort, String order)
    {
        container.removeAllViews();

        // Inflated with no parent, so the wrap-content layout parameters are supplied when the row
        // is added below.
        RelativeLayoutExt textview = (RelativeLayoutExt) LayoutInflater.from(context).inflate(
                R.layout.view_item_selectedfilter, null);

        StringBuffer buffer = new StringBuffer();
        buffer.append(type);
        buffer.append("      ");

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(textview, layoutParams);

        String strAll = StringResolver.getInstance().getString(getResources(), R.string.new_all);

        if (!TextUtils.isEmpty(category) && !TextUtils.equals(strAll, category))
        {
            buffer.append(category);
            buffer.append("      ");
        }
        if (!TextUtils.isEmpty(sort) && !TextUtils.equals(strAll, sort))
        {
            buffer.append(sort);
            buffer.append("      ");
        }
        if (!TextUtils.isEmpty(order) && !TextUtils.equals(strAll, order))
        {
            // Order is the last item, so it gets no trailing spaces.
            buffer.append(order);
        }

        ((TextViewExt) textview.findViewById(R.id.textview_item_selectedfilter)).setText(buffer);

    }

    public void setShowMoveFilter(FilterClickListener filterListener)
    {
        this.filterListener = filterListener;
    }

    public interface FilterClickListener
    {
        public void onFilterClick();
    }

}
