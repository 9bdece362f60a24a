/*
 * Shows a list of ListItemData as poster cells in an AdapterView. Each cell has an image loaded
 * through OTTGlide, the item name and, for VR items, a logo to the right of the name. setItems
 * takes a snapshot of the caller's list and asks the view to redraw. getCount, getView and each
 * click handler then read that snapshot by position, and a tap on a poster image passes the
 * position and item id to the OnItemClickListener given to the constructor.
 */
package com.huawei.ott.adapter;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.composite.fixedlist.data.ListItemData;
import com.huawei.ott.dimens.Dimens;
import com.huawei.ott.dimens.ViewIds;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.ui.PosterOneLayout;

import java.util.ArrayList;
import java.util.List;

public class FixedListAdapter extends BaseAdapter {
    private static final String TAG = FixedListAdapter.class.getSimpleName();

    private Context mContext;

    /**
     * Null until setItems is first called; getCount reports zero rows for null or empty, so no row
     * is requested before then.
     */
    private List<ListItemData> mItems;

    private OnItemClickListener mListener;

    public FixedListAdapter(Context context, OnItemClickListener listener) {
        DebugLog.info(TAG, "FixedListAdapter ");
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return CollectionUtil.isEmpty(mItems) ? 0 : mItems.size();
    }

    /**
     * Returns the position itself, boxed, not the ListItemData: getItem(3) yields 3.
     */
    @Override
    public Object getItem(final int position) {
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = PosterOneLayout.createPosterView(mContext);
            viewHolder = new ViewHolder();

            viewHolder.mIcon = (ImageViewExt) convertView
                    .findViewById(ViewIds.TAGPOSTER1_ICON);
            viewHolder.mName = (TextViewExt) convertView
                    .findViewById(ViewIds.TAGPOSTER1_NAME);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ListItemData item = mItems.get(position);

        // A null entry returns the view unchanged, so a recycled view keeps the image, name and
        // click handler of whatever it showed before.
        if (item == null) {
            return convertView;
        }
        String url = "";
        List<String> resolutions = null;
        if (item.getPicture() != null) {
            url = item.getPicture().getUrl();
            resolutions = item.getPicture().getResolutions();
        }
        int placeHolder=DeviceInfo.isPad() ? R.drawable.default_image_vertical_168 : R.drawable.default_image_128;
        new OTTGlide().display(mContext, viewHolder.mIcon, url, resolutions, placeHolder);
        if (item.isVr()){
            Drawable drawable = ViewBackgrounds.getInstance().getDrawable2(mContext.getResources(), R.drawable.vr_vrlogo_and);
            // setCompoundDrawables draws with the bounds already on the drawable, so setBounds
            // must come first; the rect is left 0, top fixed_vr_logo_top, right
            // fixed_vr_logo_right, bottom fixed_vr_logo_bottom.
            drawable.setBounds(0,mContext.getResources().getDimensionPixelSize(Dimens.fixed_vr_logo_top), mContext.getResources().getDimensionPixelSize(Dimens.fixed_vr_logo_right),
                    mContext.getResources().getDimensionPixelSize(Dimens.fixed_vr_logo_bottom));
            viewHolder.mName.setCompoundDrawables(null,null,drawable, null);
        }else {
            // Views are recycled, so a non-VR item must clear any logo a VR item left on this
            // view.
            viewHolder.mName.setCompoundDrawables(null, null, null, null);
        }
        // A new handler is set on each bind so the captured position and item match the row now
        // shown.
        viewHolder.mIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mListener.onItemClick(v,position, item.getId());

            }
        });

        viewHolder.mName.setText(item.getName());

        return convertView;
    }

    /**
     * Copies the list, so later changes the caller makes to it show only after another setItems
     * call; a null argument makes the ArrayList constructor throw.
     */
    public void setItems(List<ListItemData> items) {
        mItems = new ArrayList<ListItemData>(items);
        notifyDataSetChanged();
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position, String id);
    }

    public static class ViewHolder {
        ImageViewExt mIcon;

        TextViewExt mName;
    }
}
