/*
 * Provides a dropdown list popup tied to a SpinnerTextView. It lists strings, marks the entry that
 * matches the spinner's current text, and on a click writes the chosen string back into the
 * spinner and reports its position to a SpinnerSelectListener. When shown, the spinner's
 * background switches to the open look, and on dismiss it returns to normal. setItems or
 * setItemsWithStyle must run before showing, because updateSelection uses the adapter they create.
 * Subclasses change only the layout, through getLayoutId.
 */
package com.huawei.ott.module.mytv.recording.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class RecordSpinnerPopup extends PopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener
{

    private SpinnerTextView spinner;
    private Context context;

    private ListView listView;
    private SpinnerListAdapter adapter;

    private SpinnerSelectListener listener;

    private List<String> items;
    /**
     * Only checked for null in showAsDropDown. When it is unset, the keyboard-hiding delay is
     * skipped.
     */
    private View anchorView;

    public RecordSpinnerPopup(Context context, SpinnerSelectListener listener, SpinnerTextView spinner)
    {
        super(context);
        this.context = context;
        this.listener = listener;
        this.spinner = spinner;

        initView();
    }

    private void initView()
    {
        // getLayoutId is overridable and is called here from the constructor. A subclass override
        // therefore runs before the subclass's own fields are set, and must not depend on them.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        listView = (ListView) view.findViewById(R.id.record_pop_listview);
        FrameLayout fl = (FrameLayout) view.findViewById(R.id.record_pop_container);
        Drawable d = ViewBackgrounds.getInstance().getColorDrawable(context.getResources(), R.color.wl_C4);
        listView.setDivider(d);
        // The divider is half a density-independent pixel, converted to pixels for this screen.
        listView.setDividerHeight(DensityUtil.dip2px(context, 0.5f));
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        // Default height, kept while the list has 5 or more items. The item setters shrink it for
        // shorter lists.
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.record_pop_default_height));
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(this);
    }

    protected int getLayoutId()
    {
        return R.layout.record_pop_list;
    }

    /**
     * Sets the popup width to the spinner's width. It then makes the adapter's selected item equal
     * the spinner's trimmed text, leaving it alone if it already matches, and scrolls toward that
     * item. Requires the adapter to exist whenever spinner is non-null.
     */
    private void updateSelection()
    {
        if (spinner != null)
        {
            setWidth(spinner.getWidth());
            if (!TextUtils.isEmpty(adapter.getSelectedItem())
                    && adapter.getSelectedItem().equals(spinner.getText().toString().trim()))
            {

            }
            else
            {
                adapter.setSelectedItem(spinner.getText().toString().trim());
            }
            // indexOf returns -1 when the spinner text is not one of the items.
            listView.smoothScrollToPosition(items.indexOf(adapter.getSelectedItem()));
        }
    }

    public void onDismiss()
    {
        if (null != spinner)
        {
            spinner.setBackgroundResource(R.drawable.bg_spinner_normal);
            spinner.setRightDrawable(false);
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Dismissing first runs onDismiss, which resets the spinner's background before its text
        // changes.
        dismiss();

        if (null != spinner && null != items)
        {
            spinner.setText(items.get(position));
            adapter.setSelectedItem(items.get(position));

            if (null != listener)
            {
                // The listener gets the index into items. The chosen string is already in the
                // spinner by this point.
                listener.onItemSelected(position, spinner);
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        updateSelection();
        if (null != spinner)
        {
            spinner.setBackgroundResource(R.drawable.bg_spinner_show_down);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * isMini selects the smaller default height and the smaller row height. The adapter and click
     * listener are created for the first non-null list and again whenever a different list is given.
     * Later calls with the same list only adjust the height. A null list changes nothing except the mini height.
     */
    public void setItemsWithStyle(List<String> itemlist, boolean isMini)
    {
        if (isMini)
        {
            setHeight(context.getResources().getDimensionPixelSize(R.dimen.play_record_pop_default_height));
        }

        if (null != itemlist)
        {
            if (null == adapter || items != itemlist)
            {
                items = itemlist;
                adapter = new SpinnerListAdapter(context, items, isMini);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);

            }
            // Lists shorter than 5 rows get an exact height: 3 rows of 40px give 120px, and an
            // empty list gives 0. Longer lists keep the current height, either the default or the
            // mini one, and scroll.
            if (items.size() < 5)
            {
                int itemHeight = isMini ? context.getResources().getDimensionPixelSize(R.dimen.play_spinner_list_item_height)
                        : context.getResources().getDimensionPixelSize(R.dimen.spinner_list_item_height);
                setHeight(itemHeight * items.size());
            }
        }

    }

    public void setAnchorView(View anchorView)
    {
        this.anchorView = anchorView;
    }

    @Override
    public void showAsDropDown(final View anchor)
    {
        if (spinner != null)
        {
            spinner.setBackgroundResource(R.drawable.bg_spinner_show_down);
        }
        updateSelection();

        // Shows at once when there is no spinner, the spinner has no window token, or no anchor
        // view was set.
        if (spinner == null || spinner.getWindowToken() == null || anchorView == null)
        {
            super.showAsDropDown(anchor);
            return;
        }

        InputMethodManager imm = (InputMethodManager) OTTApplication.getInstance().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // When the input method is active, the keyboard is hidden first and the popup appears 300
        // ms later. Otherwise the popup shows straight away.
        if (imm == null || !imm.isActive())
        {
            super.showAsDropDown(anchor);
        }
        else
        {
            DebugLog.info("soft", "isActive");
            imm.hideSoftInputFromWindow(spinner.getWindowToken(), 0);
            // Give the soft keyboard time to hide before the popup is shown
            spinner.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    // Calls PopupWindow's method directly, so this override is not re-entered and
                    // the spinner setup is not repeated.
                    RecordSpinnerPopup.super.showAsDropDown(anchor);
                }
            }, 300);
        }
    }

    /**
     * Behaves like setItemsWithStyle with isMini false, and never switches to the mini default
     * height.
     */
    public void setItems(List<String> itemlist)
    {
        if (null != itemlist)
        {
            if (null == adapter || items != itemlist)
            {
                items = itemlist;
                adapter = new SpinnerListAdapter(context, items, false);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);

            }
            if (items.size() < 5)
            {
                int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.spinner_list_item_height);

                setHeight(itemHeight * items.size());
            }
        }

    }

    /**
     * Called after a row is clicked, once the spinner text has been updated.
     */
    public interface SpinnerSelectListener
    {
        void onItemSelected(int position, SpinnerTextView spinner);
    }
}
