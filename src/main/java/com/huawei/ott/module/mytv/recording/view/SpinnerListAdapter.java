/*
 * Feeds a spinner's drop-down list of strings and marks the row whose text equals selectedItem as
 * enabled with the wl_C3 background, with every other row disabled on wl_C1. Rows are inflated
 * once and reused through a ViewHolder kept in the row's tag; compact mode sets a shorter row
 * height and the T25 text style only when a row is inflated. setSelectedItem redraws the list.
 */
package com.huawei.ott.module.mytv.recording.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class SpinnerListAdapter extends BaseAdapter {
    class ViewHolder {
        private TextViewExt nameView;

        ViewHolder() {}
    }

    private List<String> items;
    private Context context;
    private boolean compact;
    private String selectedItem;

    public SpinnerListAdapter(Context context, List<String> items, boolean compact) {
        this.items = items;
        this.context = context;
        this.compact = compact;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    public void setSelectedItem(String selectedName) {
        selectedItem = selectedName;
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        // New rows get their styling here once; reused rows keep it and only their text and state
        // change below.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_spinner_list_item, parent,
                    false);
            holder.nameView = (TextViewExt) view.findViewById(R.id.spinner_item_name);
            holder.nameView.setTextColor(ViewBackgrounds.getInstance()
                    .getColorStateList(context.getResources(), R.color.wl_C2, R.color.wl_C2));

            if (compact) {
                holder.nameView.getLayoutParams().height = context.getResources()
                        .getDimensionPixelOffset(R.dimen.play_spinner_list_item_height);
                holder.nameView.invalidate();
                // setTextAppearance can replace the text colour, so the colour list is applied
                // again after it.
                holder.nameView.setTextAppearance(context, R.style.T25);
                holder.nameView.setTextColor(ViewBackgrounds.getInstance()
                        .getColorStateList(context.getResources(), R.color.wl_C2, R.color.wl_C2));

            }
            FontManager.getInstance().applyMetadata(holder.nameView, context);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.nameView.setText(items.get(position));
        // selectedItem is dereferenced for each row, so setSelectedItem has to be called before
        // the list is drawn; duplicate strings all show as selected.
        if(selectedItem.equals(items.get(position))){
            holder.nameView.setEnabled(true);
            holder.nameView.setBackgroundResource(R.color.wl_C3);
        }else{
            holder.nameView.setEnabled(false);
            holder.nameView.setBackgroundResource(R.color.wl_C1);
        }
        return view;
    }

    public String getSelectedItem() {
        return selectedItem;
    }

}
