/*
 * Shows a list as one featured item followed by a four-column grid of at most eight more posters,
 * which is two full rows. setDataList fills the featured view from the first item and hands items
 * 1 to 8 to a RecyclerPosterAdapter, hiding whichever part has nothing to show. Taps on either
 * part reach the FixedListClickListener with the item's index in the full list: 0 for the featured
 * item, and adapter position plus one for grid items.
 */
package com.huawei.ott.composite.fixedlist.view;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.dimens.Dimens;
import com.huawei.ott.dimens.ViewIds;
import com.huawei.ott.adapter.RecyclerPosterAdapter;
import com.huawei.ott.adapter.SpacingItemDecoration;
import com.huawei.ott.composite.fixedlist.data.ListItemData;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

public class FixedView extends RelativeLayout implements RecyclerPosterAdapter.PosterClickListener {

    private static final String TAG = FixedGridListView.class.getSimpleName();
    private Context context;

    private RecyclerView recyclerView;

    private RecyclerPosterAdapter adapter;

    private FixedListClickListener listener;

    private List<ListItemData> dataList;

    private View firstItemView;

    /**
     * Cap on items shown, counting the featured one; the grid gets at most maxItemCount - 1 of
     * them.
     */
    private int maxItemCount = 9;

    public FixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initAdapter();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.fixedview, this);
        recyclerView = (RecyclerView) findViewById(ViewIds.recyclerview);
        firstItemView = findViewById(ViewIds.layout_first);
        // Four columns with vertical scrolling; together with the height set below, the grid has
        // room for two rows of four.
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.addItemDecoration(new SpacingItemDecoration());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Room for two rows of posters, each with the gap that SpacingItemDecoration leaves under it.
        layoutParams.height = (getResources().getDimensionPixelSize(Dimens.adapter_item_poster_height)
                + getResources().getDimensionPixelSize(Dimens.poster_padding_bottom)) * 2;
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Fills the separate first-item view; a null item returns early and leaves whatever that view
     * showed before.
     */
    private void setFirstDataView(final ListItemData listItemData) {
        ImageView imageView = (ImageViewExt) firstItemView.findViewById(ViewIds.poster_image);
        TextView textView = (TextViewExt) firstItemView.findViewById(ViewIds.poster_name);
        if (listItemData == null) {
            return;
        }
        String posterUrl = "";
        List<String> tags = null;
        // Without a poster, an empty URL and no tag list are passed on, with the default image
        // resource given to OTTGlide alongside them.
        if (listItemData.getPoster() != null) {
            posterUrl = listItemData.getPoster().getUrl();
            tags = listItemData.getPoster().getUrlList();
        }
        new OTTGlide().display(context, imageView, posterUrl, tags, R.drawable.default_image_240);

        // setCompoundDrawables uses the drawable's bounds as given, so they are set from dimension
        // resources first. The else branch clears the logo because the same view is refilled on
        // each setDataList call.
        if (listItemData.isVr()) {
            Drawable drawable = ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.vr_vrlogo_and);
            drawable.setBounds(0, context.getResources().getDimensionPixelSize(Dimens.fixed_vr_logo_top),
                    context.getResources().getDimensionPixelSize(Dimens.fixed_vr_logo_right),
                    context.getResources().getDimensionPixelSize(Dimens.fixed_vr_logo_bottom));
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }

        textView.setText(listItemData.getName());
        // The listener field is read at tap time, so a listener set after setDataList still
        // receives these taps.
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onItemClick(v, 0, listItemData.getId());
            }
        });
    }

    public void setDataList(List<ListItemData> dataList) {
        this.dataList = dataList;
        if (CollectionUtil.isEmpty(dataList)) {
            firstItemView.setVisibility(GONE);
            recyclerView.setVisibility(GONE);
        } else {
            firstItemView.setVisibility(VISIBLE);
            setFirstDataView(dataList.get(0));
            if (dataList.size() > 1) {
                // The end is capped at maxItemCount: 12 items give subList(1, 9), which is grid
                // items 1 to 8, and 3 items give subList(1, 3). The sublist is a view backed by
                // the caller's list.
                int size = dataList.size() > maxItemCount ? maxItemCount : dataList.size();
                recyclerView.setVisibility(VISIBLE);
                adapter.setItems(dataList.subList(1, size));
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(GONE);
            }
        }
    }

    public void setOnFixedListClickListener(FixedListClickListener listener) {
        this.listener = listener;
    }

    private void initAdapter() {
        adapter = new RecyclerPosterAdapter(context, this);
        recyclerView.setAdapter(adapter);
    }

    // The first item is shown separately, so adapter positions are shifted by one.
    @Override
    public void onPosterClick(View v, int index, String id) {
        DebugLog.debug(TAG, "index:" + index);
        listener.onItemClick(v, index + 1, id);
    }
}
